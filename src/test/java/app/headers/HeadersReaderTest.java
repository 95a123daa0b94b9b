/*
 * Feeds raw header text to HeadersReader and checks that it parses header lines loosely up to the
 * first blank line, and that it fails on header text far longer than any real response sends.
 */
package app.headers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.EOFException;

import okhttp3.Headers;
import okio.Buffer;

import org.junit.Test;

public class HeadersReaderTest {
    @Test
    public void readsLinesLenientlyUpToTheBlankLine() throws Exception {
        // Three lines: a normal header, one with no colon, and one that starts with a colon. The
        // last two are kept with an empty name, and the leading colon is dropped from the value.
        Buffer source = new Buffer().writeUtf8("Content-Type: text/plain\r\nno-colon\r\n: starts-with-colon\r\n\r\nbody");
        Headers headers = new HeadersReader(source).readHeaders();
        assertEquals(3, headers.size());
        assertEquals("text/plain", headers.get("Content-Type"));
        assertEquals("", headers.name(1));
        assertEquals("no-colon", headers.value(1));
        assertEquals("starts-with-colon", headers.value(2));
        // Reading stops at the blank line, so the body stays unread in the buffer.
        assertEquals("body", source.readUtf8());
    }

    @Test
    public void headersPastTheLimitFail() {
        StringBuilder lines = new StringBuilder();
        // 300 lines of 1,012 bytes each (10 for the name, 1,000 for the value, 2 for CRLF) make
        // 303,600 bytes before the blank line, and reading them ends in EOFException.
        for (int i = 0; i < 300; i++) {
            lines.append("X-Filler: ").append("x".repeat(1000)).append("\r\n");
        }
        HeadersReader reader = new HeadersReader(new Buffer().writeUtf8(lines + "\r\n"));
        assertThrows(EOFException.class, reader::readHeaders);
    }
}
