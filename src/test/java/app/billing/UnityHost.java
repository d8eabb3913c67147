package app.billing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * Plays Unity's part in tests: launches MainActivity, gets the bridge and records what it answers.
 */
class UnityHost implements UnityCallback {
    final List<String> callbacks = new ArrayList<String>();
    final List<String> events = new ArrayList<String>();
    final MainActivity activity;
    final GooglePlayPay bridge;

    /**
     * The callback is set before idle() so answers to work posted during start-up are recorded
     * here.
     */
    UnityHost() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        bridge = UnityBridge.getInstance();
        bridge.setCallback(this);
        idle();
    }

    @Override
    public void onCallback(int callbackId, String data) {
        callbacks.add(callbackId + " " + data);
    }

    @Override
    public void onEvent(String eventType, String data) {
        events.add(eventType + " " + data);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work on other threads; fails after 5 s. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each 20 ms sleep; 5000 ms allows about 250 turns.
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
        }
    }

    /**
     * An HTTP server on this machine answering every request with the status and body; the
     * requests' bodies are kept in received.
     */
    static HttpServer serve(int status, String body, List<String> received) throws Exception {
        // Port 0 lets the system pick a free port; url() reads it back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            // An entry reads like "POST /pay application/json body"; a missing Content-Type prints
            // as null.
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("Content-Type") + " " + bytes);
            byte[] answer = body.getBytes("UTF-8");
            // For an empty body the length is 0, which HttpServer takes as chunked with any
            // length; close() ends it.
            exchange.sendResponseHeaders(status, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        });
        server.start();
        return server;
    }

    static String url(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }
}
