/*
 * Stand-in for an internet radio station (not a real one): an ICY (SHOUTcast-style) stream over
 * HTTP on 127.0.0.1 whose body is filler bytes, not audio, with stream titles as ICY metadata.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Answers any GET with an endless stream at about 16 KB/s ("icy-br: 128"); a path ending in
 * "/fail" answers 500, one ending in "/end" ends the stream after END_BYTES. When asked with "Icy-MetaData: 1" it sends "icy-metaint: 8192" and a
 * metadata block after every 8192 bytes: the titles in turn, each for a few blocks, the next one
 * sent when it takes over and empty blocks in between.
 */
public class RadioStreamServer extends LocalServer {

    private static final int THREADS = 8;
    private static final int META_INT = 8192;
    private static final int BYTES_PER_SECOND = 16 * 1024;
    private static final int BLOCKS_PER_TITLE = 4;
    private static final int WRITE_SIZE = 1024;
    public static final int END_BYTES = 4 * META_INT;

    private final String[] mTitles;
    private volatile boolean mStopped;

    /**
     * Binds 127.0.0.1 at once; port 0 takes any free port (see getPort).
     */
    public RadioStreamServer(int port, String... titles) throws IOException {
        super(port, THREADS);
        mTitles = titles;
    }

    /**
     * Closes every open stream too.
     */
    @Override
    public void stop() {
        mStopped = true;
        super.stop();
    }

    @Override
    void handle(HttpExchange exchange) {
        try {
            if (exchange.getRequestURI().getPath().endsWith("/fail")) {
                exchange.sendResponseHeaders(500, -1);
                return;
            }
            boolean metadata = "1".equals(exchange.getRequestHeaders().getFirst("Icy-MetaData"));
            exchange.getResponseHeaders().set("icy-br", "128");
            exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
            if (metadata) {
                exchange.getResponseHeaders().set("icy-metaint", String.valueOf(META_INT));
            }
            // Length 0: no Content-Length, the body is sent chunked until the connection ends.
            exchange.sendResponseHeaders(200, 0);
            long limit = exchange.getRequestURI().getPath().endsWith("/end") ? END_BYTES : Long.MAX_VALUE;
            stream(exchange.getResponseBody(), metadata, limit);
        } catch (IOException | InterruptedException e) {
            // The client closed the connection or the server stopped.
        } finally {
            exchange.close();
        }
    }

    private void stream(OutputStream out, boolean metadata, long limit) throws IOException, InterruptedException {
        byte[] filler = new byte[WRITE_SIZE];
        long startNanos = System.nanoTime();
        long sent = 0;
        int block = 0;
        while (!mStopped && sent < limit) {
            for (int written = 0; written < META_INT; written += WRITE_SIZE) {
                out.write(filler);
                out.flush();
                sent += WRITE_SIZE;
                // Sleeps until the time at which the bytes sent so far are due.
                long dueMillis = sent * 1000 / BYTES_PER_SECOND - (System.nanoTime() - startNanos) / 1_000_000;
                if (dueMillis > 0) {
                    Thread.sleep(dueMillis);
                }
            }
            if (metadata) {
                out.write(metadataBlock(block++));
                out.flush();
            }
        }
    }

    /**
     * The block after the given count of 8192-byte runs: a length byte (times 16), then the padded
     * text, or only a 0 byte when the title does not change.
     */
    private byte[] metadataBlock(int block) {
        if (mTitles.length == 0 || block % BLOCKS_PER_TITLE != 0) {
            return new byte[] {0};
        }
        String title = mTitles[(block / BLOCKS_PER_TITLE) % mTitles.length];
        byte[] text = ("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8);
        int length = (text.length + 15) / 16;
        byte[] result = new byte[1 + length * 16];
        result[0] = (byte) length;
        System.arraycopy(text, 0, result, 1, text.length);
        return result;
    }
}
