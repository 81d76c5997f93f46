/*
 * Stand-in for the station server the app downloads its station list and logos from (not the real
 * server): it serves the files of a local folder over HTTP on 127.0.0.1.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Answers GET /<path> with the file root/<path> (ffdbu/version.json, ffdbu/rdb.db,
 * ffdbu/logos/<id>.png), or 404 when there is none.
 */
public class StationServer extends LocalServer {

    private static final int THREADS = 4;

    private final File mRoot;

    /**
     * Binds 127.0.0.1 at once; port 0 takes any free port (see getPort). The root is normally
     * new File("stubs/station-server").
     */
    public StationServer(int port, File root) throws IOException {
        super(port, THREADS);
        mRoot = root;
    }

    @Override
    void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            File file = new File(mRoot, path);
            if (path.contains("..") || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", contentType(path));
            // For sendResponseHeaders, -1 means no body and 0 an unknown length.
            long length = file.length();
            exchange.sendResponseHeaders(200, length == 0 ? -1 : length);
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(file.toPath(), out);
            }
        } finally {
            exchange.close();
        }
    }

    private static String contentType(String path) {
        if (path.endsWith(".json")) {
            return "application/json";
        } else if (path.endsWith(".png")) {
            return "image/png";
        }
        return "application/octet-stream";
    }
}
