package com.mitara.logger.log4j;

import java.io.PrintStream;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Redirige la salida de System.out / System.err a los logs.
 *
 */
public class Log4JSystemStreams {

    /**
     * Fixed logger names let the log4j configuration route standard output and standard error
     * separately.
     */
    private static Logger sysOutLogger = Logger.getLogger("com.mitara.sysout");
    private static Logger sysErrLogger = Logger.getLogger("com.mitara.syserr");
    
	/**
	 * Variable para mantener el original del sysout
	 */
    public final static PrintStream sysout = System.out;

	/**
	 * Variable para mantener el original del syserr
	 */
    public final static PrintStream syserr = System.err;

    
    /**
     * Reemplazo los streams de sysout y syserr para utilizar el logger.
     * La salida del sysout sera con el nivel de INFO y la salida del syserr
     * con el nivel de ERROR
     */
    public static void bindSystemStreams() {
    	// Autoflush true makes each println flush, so each printed line becomes one log event.
    	System.setOut(new PrintStream(new Log4JOutputStream(sysOutLogger, Level.INFO), true));
    	System.setErr(new PrintStream(new Log4JOutputStream(sysErrLogger, Level.ERROR), true));
    }

    /**
     * Elimino la redireccion de sysout y syserr ( Reemplazo por las originales )
     */
    public static void unbindSystemStreams() {
      // Restores the streams captured when this class was loaded, which are not necessarily the
      // ones active just before bindSystemStreams. A partial line still buffered is logged first.
      System.out.flush();
      System.err.flush();
      System.setOut(sysout);
      System.setErr(syserr);
    }
    
}
