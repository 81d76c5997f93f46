/*
 * Helper of the server stand-ins (StationServer, RadioStreamServer), itself a stand-in part with no
 * real counterpart: keeps their threads daemon threads so a test run never waits for them.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

/**
 * Daemon threads for the server stand-ins.
 */
final class Daemon {

    private Daemon() {
    }

    static Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setDaemon(true);
        return thread;
    }

    /**
     * Starts the server from a daemon thread: its dispatcher thread inherits the daemon flag.
     */
    static void start(HttpServer server) {
        Thread starter = newThread(server::start);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
