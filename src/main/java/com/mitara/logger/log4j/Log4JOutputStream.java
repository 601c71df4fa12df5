package com.mitara.logger.log4j;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * OutputStream que emite sus informacion a traves de un
 * objeto de tipo Log4J.
 *
 */
public class Log4JOutputStream extends OutputStream {

    /**
     * Initial capacity and also the growth step: a full 2048-byte buffer grows to 4096, then 6144.
     */
    private static final int DEFAULT_BUFFER_LENGTH = 2048;
    private static final String LINE_SEPERATOR = System.getProperty("line.separator");

    /**
     * Logger al que se envían los datos enviados
     */
    private Logger logger;

    /**
     * Cada vez que hay un flush() los datos son enviados
     * al logger utiliznado este nivel.
     * 
     */
    private Level level;

    /**
     * Number of valid bytes in buffer. bufferLength always equals buffer.length.
     */
    private int count;
    private int bufferLength;
    private byte[] buffer;
    private boolean hasBeenClosed = false;

    /**
     * Creo una nueva instancia del stream.
     *  
     * @param logger
     * @param level
     * @throws IllegalArgumentException Si logger o level son nulos
     */
    public Log4JOutputStream(final Logger logger, final Level level) throws IllegalArgumentException {
    	super();
        if (logger == null) { throw new IllegalArgumentException("logger == null"); }
        if (level == null) { throw new IllegalArgumentException("level == null"); }
        
        this.count = 0;
        this.level = level;
        this.logger = logger;
        this.bufferLength = DEFAULT_BUFFER_LENGTH;
        this.buffer = new byte[DEFAULT_BUFFER_LENGTH];
    }

    /**
     * Este evento se llama cuando el proceso final. Busca que
     * los ultimos bytes que quedaron en el buffer sean enviados
     * antes de cerrar el stream
     */
    public void close() {
       flush();
       this.hasBeenClosed = true;
    }

    /**
     * Escribo un byte en el stream
     */
    public void write(final int b) throws IOException {
       // Writes after close() are rejected, but flush() does not check this flag.
       if (this.hasBeenClosed) { throw new IOException("El stream ya fue cerrado."); }

       // Veo si el caracter está vacion, es mejor tirarlo a la basura
       // y no enviar el flush par aescribir nada.
       if (b == 0) { return; }

       // Reviso si el buffer no es muy pequeño...
       if (count == bufferLength) {
          // The buffer grows by a fixed step rather than doubling, copying every byte already
          // held.
          final int newBufferLength = bufferLength + DEFAULT_BUFFER_LENGTH;
          final byte[] newBuffer = new byte[newBufferLength];
          System.arraycopy(buffer, 0, newBuffer, 0, bufferLength);
          buffer = newBuffer;
          bufferLength = newBufferLength;
       }

       buffer[count] = (byte) b;
       count++;
    }

    /**
     * Envío los bytes acumulados al logger.
     */
    public void flush() {
       // Verifico que sea una linea vacia, no enviar una linea vacia
       // al flush
       if (count == 0) { return; }

       // A buffer holding only the line separator ("\n" as 1 byte or "\r\n" as 2) is discarded, so
       // a bare line break does not become an empty log entry.
       if (count == LINE_SEPERATOR.length()) {
          if (buffer[0] == LINE_SEPERATOR.charAt(0) && (count == 1 || count == 2 && buffer[1] == LINE_SEPERATOR.charAt(1))) {
             reset();
             return;
          }
       }

       // A trailing line separator is left out, since the layout ends each entry on its own.
       int length = count;
       if (count > LINE_SEPERATOR.length() && LINE_SEPERATOR.equals(new String(buffer, count - LINE_SEPERATOR.length(), LINE_SEPERATOR.length()))) {
          length -= LINE_SEPERATOR.length();
       }

       // Only the first length bytes are sent. The array may be larger from earlier growth.
       final byte[] bufferBytes = new byte[length];
       System.arraycopy(buffer, 0, bufferBytes, 0, length);

       // Bytes are decoded with the platform default charset.
       final String message = new String(bufferBytes);

       logger.log(level, message);
       reset();
    }

    /**
     * The grown array is kept, and only the count is cleared.
     */
    private void reset() {
       count = 0;
    }

}
