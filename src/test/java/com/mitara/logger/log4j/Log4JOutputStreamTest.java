/*
 * Checks that Log4JOutputStream turns bytes written to it into WARN events on the
 * "com.mitara.test" logger. A WriterAppender collects those events as text in a StringWriter, and
 * each test compares that text with the expected events. JUnit builds a new instance for each
 * test, so every test gets its own writer and stream; only the logger, looked up by name, is
 * shared.
 */
package com.mitara.logger.log4j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.IOException;
import java.io.PrintStream;
import java.io.StringWriter;
import java.util.Arrays;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class Log4JOutputStreamTest {

    private static final String NL = System.lineSeparator();

    private final Logger logger = Logger.getLogger("com.mitara.test");
    private final StringWriter events = new StringWriter();
    /**
     * The layout prints the level, the logger name, the message and a line separator, so each
     * event becomes one line such as "WARN com.mitara.test uno" + NL.
     */
    private final WriterAppender appender = new WriterAppender(new PatternLayout("%p %c %m%n"), events);
    private final Log4JOutputStream stream = new Log4JOutputStream(logger, Level.WARN);

    @Before
    public void addAppender() {
        logger.addAppender(appender);
    }

    @After
    public void removeAppender() {
        // A logger looked up by name is the same object for every test, so the appender is
        // detached here to keep it from staying attached after this test.
        logger.removeAppender(appender);
    }

    @Test
    public void eachPrintlnIsOneEvent() {
        // Auto-flush makes each println flush the stream, which is what splits "uno" and "dos"
        // into two events.
        final PrintStream out = new PrintStream(stream, true);
        out.println("uno");
        out.println("dos");
        assertEquals("WARN com.mitara.test uno" + NL + "WARN com.mitara.test dos" + NL, events.toString());
    }

    @Test
    public void emptyFlushesBareLineBreaksAndNulBytesAreDropped() {
        final PrintStream out = new PrintStream(stream, true);
        out.println();
        out.flush();
        out.println("a\0b");
        // Only "ab" is logged: the bare line break and the empty flush give no event, and the NUL
        // byte is removed from the message.
        assertEquals("WARN com.mitara.test ab" + NL, events.toString());
    }

    @Test
    public void bufferGrowsToHoldOneEvent() throws IOException {
        final byte[] bytes = new byte[5000];
        Arrays.fill(bytes, (byte) 'x');
        // The 5000 bytes arrive in one write with no line break and come out as a single event on
        // flush.
        stream.write(bytes);
        stream.flush();
        assertEquals("WARN com.mitara.test " + new String(bytes) + NL, events.toString());
    }

    @Test
    public void closeFlushesAndLaterWritesFail() throws IOException {
        stream.write('z');
        stream.close();
        assertEquals("WARN com.mitara.test z" + NL, events.toString());
        // Once closed, the stream refuses further writes with an IOException.
        assertThrows(IOException.class, () -> stream.write('z'));
    }

    @Test
    public void nullArgumentsAreRefused() {
        assertThrows(IllegalArgumentException.class, () -> new Log4JOutputStream(null, Level.WARN));
        assertThrows(IllegalArgumentException.class, () -> new Log4JOutputStream(logger, null));
    }
}
