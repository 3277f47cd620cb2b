// Stand-in for the app's own server (ringtone/image storage and the feedback endpoint): a small local
// HTTP server on 127.0.0.1. GET serves the files below a root folder (404 when absent); every POST body
// is recorded and answered with a JSON status. Not the real server.
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppServerStandIn {
    /** The default root, relative to the project folder (the working directory of the build and of the start command). */
    public static final String DEFAULT_ROOT = "stubs/appserver/files";
    static final String POST_ANSWER = "{\"status\":1,\"message\":\"ok\"}";

    /** One POST the server received. */
    public static final class RecordedPost {
        private final String path;
        private final String body;

        RecordedPost(String path, String body) {
            this.path = path;
            this.body = body;
        }

        /** The request path with its query, e.g. "/rest/feedback?x=1". */
        public String getPath() {
            return path;
        }

        /** The body as UTF-8 text. */
        public String getBody() {
            return body;
        }

        @Override
        public String toString() {
            return "POST " + path + " " + body;
        }
    }

    private final Path root;
    private final List<RecordedPost> recordedPosts = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private ExecutorService executor;

    public AppServerStandIn() {
        this(new File(DEFAULT_ROOT));
    }

    public AppServerStandIn(File root) {
        this.root = root.toPath().toAbsolutePath().normalize();
    }

    /** Binds 127.0.0.1 on a free port and starts serving. */
    public synchronized void start() throws IOException {
        if (server != null) {
            throw new IllegalStateException("already started");
        }
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        httpServer.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "app-server-stand-in");
            t.setDaemon(true);
            return t;
        });
        httpServer.setExecutor(executor);
        httpServer.start();
        server = httpServer;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    /** "http://127.0.0.1:<port>" (no trailing slash); only valid while started. */
    public synchronized String getBaseUrl() {
        if (server == null) {
            throw new IllegalStateException("not started");
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The POSTs received so far, oldest first. */
    public List<RecordedPost> getRecordedPosts() {
        return new ArrayList<>(recordedPosts);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            if ("GET".equals(method)) {
                serveFile(exchange);
            } else if ("POST".equals(method)) {
                recordPost(exchange);
            } else {
                exchange.getResponseHeaders().set("Allow", "GET, POST");
                send(exchange, 405, "text/plain; charset=utf-8", "method not allowed".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Path file = root.resolve(path.replaceFirst("^/+", "")).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.getFileName().toString());
        send(exchange, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(file));
    }

    private void recordPost(HttpExchange exchange) throws IOException {
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        recordedPosts.add(new RecordedPost(exchange.getRequestURI().toString(), body));
        send(exchange, 200, "application/json; charset=utf-8", POST_ANSWER.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** Runs the server on its own: {@code AppServerStandIn [rootFolder]}; prints its URL and serves until stopped. */
    public static void main(String[] args) throws Exception {
        final AppServerStandIn standIn = new AppServerStandIn(new File(args.length > 0 ? args[0] : DEFAULT_ROOT));
        standIn.start();
        final CountDownLatch stopped = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            standIn.stop();
            stopped.countDown();
        }));
        System.out.println("App server stand-in serving " + standIn.root + " at " + standIn.getBaseUrl());
        System.out.flush();
        stopped.await();
    }
}
