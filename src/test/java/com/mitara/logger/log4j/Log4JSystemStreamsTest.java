/*
 * Checks that Log4JSystemStreams redirects System.out to INFO events on "com.mitara.sysout" and
 * System.err to ERROR events on "com.mitara.syserr", and that unbinding puts the original streams
 * back. It also checks that the servlet context listener binds on start and unbinds on stop. One
 * appender on both loggers collects the events in order into a single StringWriter.
 */
package com.mitara.logger.log4j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.PrintStream;
import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class Log4JSystemStreamsTest {

    private static final String NL = System.lineSeparator();

    /**
     * The real console streams are captured when the test instance is built, before any binding.
     */
    private final PrintStream out = System.out;
    private final PrintStream err = System.err;
    private final StringWriter events = new StringWriter();
    private final WriterAppender appender = new WriterAppender(new PatternLayout("%p %c %m%n"), events);

    @Before
    public void addAppender() {
        Logger.getLogger("com.mitara.sysout").addAppender(appender);
        Logger.getLogger("com.mitara.syserr").addAppender(appender);
    }

    @After
    public void restore() {
        // Restoring here puts the console back even when a test fails before it unbinds.
        System.setOut(out);
        System.setErr(err);
        Logger.getLogger("com.mitara.sysout").removeAppender(appender);
        Logger.getLogger("com.mitara.syserr").removeAppender(appender);
    }

    @Test
    public void bindSendsOutToInfoAndErrToErrorAndUnbindRestores() {
        Log4JSystemStreams.bindSystemStreams();
        System.out.println("hola");
        System.err.println("falla");
        Log4JSystemStreams.unbindSystemStreams();
        assertEquals("INFO com.mitara.sysout hola" + NL + "ERROR com.mitara.syserr falla" + NL, events.toString());
        assertSame(out, System.out);
        assertSame(err, System.err);
    }

    @Test
    public void listenerBindsOnStartAndUnbindsOnStop() {
        final Log4JSystemStreamServletContextListener listener = new Log4JSystemStreamServletContextListener();
        // The listener gets a null event, so binding must not depend on the servlet context.
        listener.contextInitialized(null);
        System.out.println("web");
        listener.contextDestroyed(null);
        // Only the "web" line is expected, since nothing is written to System.err in this test.
        assertEquals("INFO com.mitara.sysout web" + NL, events.toString());
        assertSame(out, System.out);
    }
}
