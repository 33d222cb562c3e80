/*
 * Runs a local HTTP server on a free port, so tests can point the app's feed and config addresses
 * at fixed answers. It also holds shared helpers: one installs the game package in Robolectric's
 * package manager, and one polls the main looper until a condition holds. Tests open a server in
 * try-with-resources so that close always stops it.
 */
package com.ixrarix.spinsandcoinsdaily.freespinlinks;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * An HTTP server on 127.0.0.1 for the tests, answering each path with a fixed status and body,
 * and the tests' shared steps.
 */
class FeedServer implements AutoCloseable {
    private final HttpServer server;
    /** How long each answer waits, so that a test can leave a screen while it loads. */
    volatile int delayMillis;

    FeedServer() throws IOException {
        // Port 0 asks the system for any free port, which serve reads back to build the address; a
        // backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
    }

    /** Serves body at path and returns the full address. */
    String serve(String path, int status, String body) {
        server.createContext(path, exchange -> {
            try {
                // The sleep runs on the server's own thread, so it delays only the answer and
                // never blocks the test thread.
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                // Restoring the interrupt flag keeps the interruption visible after the answer has
                // been sent.
                Thread.currentThread().interrupt();
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, not the character count, which matters for
            // non-ASCII bodies; an empty body gives 0, which this API treats as chunked encoding.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** Installs the game's package, as a device that has the game would have it. */
    static void installGame() {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.moonactive.coinmaster";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Example: a condition that is already true returns without idling. One that never turns
        // true runs at most about 10 000 / 20 = 500 rounds before the assertion fails.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Idling runs callbacks posted to the main looper, such as network results, which
            // Robolectric otherwise holds back; the sleep gives background threads time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }
}
