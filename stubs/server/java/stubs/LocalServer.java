/*
 * Shared part of the server stand-ins (StationServer, RadioStreamServer), no real counterpart of
 * its own: an HTTP server on 127.0.0.1 whose threads are daemon threads, so a test run never
 * waits for them.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Binds 127.0.0.1 at once; port 0 takes any free port (see getPort). Subclasses answer every
 * request in handle.
 */
abstract class LocalServer {

    private final HttpServer mServer;
    private final ExecutorService mExecutor;

    LocalServer(int port, int threads) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        mServer.createContext("/", this::handle);
        mExecutor = Executors.newFixedThreadPool(threads, LocalServer::newThread);
        mServer.setExecutor(mExecutor);
    }

    abstract void handle(HttpExchange exchange) throws IOException;

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /**
     * Starts the server from a daemon thread: its dispatcher thread inherits the daemon flag.
     */
    public void start() {
        Thread starter = newThread(mServer::start);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    private static Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setDaemon(true);
        return thread;
    }
}
