package com.dorreto.ufs.client.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;

public class StreamUtilTest {

    /** Records the calls that transferStream makes on its monitor. */
    private static class RecordingMonitor implements IStreamMonitor {
        final StringBuilder calls = new StringBuilder();
        int transferred;
        Exception exception;

        public void onStart() {
            calls.append("start ");
        }

        public void onTransfer(int len) {
            transferred += len;
        }

        public void onFinish() {
            calls.append("finish ");
        }

        public void onException(Exception ex) {
            calls.append("exception ");
            exception = ex;
        }
    }

    @Test
    public void transferStreamCopiesEverythingAndReportsToTheMonitor() throws IOException {
        byte[] body = new byte[5000];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        RecordingMonitor monitor = new RecordingMonitor();

        assertTrue(StreamUtil.transferStream(new ByteArrayInputStream(body), out, monitor));
        assertArrayEquals(body, out.toByteArray());
        assertEquals("start finish ", monitor.calls.toString());
        assertEquals(body.length, monitor.transferred);

        // A stream over a file larger than 2 GB reports Integer.MAX_VALUE as available.
        InputStream huge = new ByteArrayInputStream(body) {
            @Override
            public synchronized int available() {
                return Integer.MAX_VALUE;
            }
        };
        out.reset();
        assertTrue(StreamUtil.transferStream(huge, out, null));
        assertArrayEquals(body, out.toByteArray());
    }

    @Test
    public void transferStreamReportsAFailureAndRethrowsIt() {
        final IOException broken = new IOException("broken");
        InputStream failing = new InputStream() {
            @Override
            public int read() throws IOException {
                throw broken;
            }
        };
        RecordingMonitor monitor = new RecordingMonitor();
        try {
            StreamUtil.transferStream(failing, new ByteArrayOutputStream(), monitor);
            fail("expected IOException");
        } catch (IOException e) {
            assertSame(broken, e);
        }
        assertEquals("start exception ", monitor.calls.toString());
        assertSame(broken, monitor.exception);
    }

    @Test
    public void countInputStreamLengthCountsAndClosesWhenAsked() throws IOException {
        final boolean[] closed = {false};
        InputStream in = new ByteArrayInputStream(new byte[1234]) {
            @Override
            public void close() {
                closed[0] = true;
            }
        };
        assertEquals(1234, StreamUtil.countInputStreamLength(in, true));
        assertTrue(closed[0]);
    }
}
