/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on 127.0.0.1 (the
 * JDK's own com.sun.net.httpserver). The app reaches it when the system property app.server names
 * it (see NetUtils.serverUrl).
 * - POST /<path> answers the envelope {"code":0,"error":"","result":...} held in
 *   <dataDir>/<path>.json, or the one a test set with answer(); without either it answers code 404
 *   with the path in error. dataDir is the system property app.backend.data (default stubs/backend).
 * - PUT /<bucket>/<key> (object storage uploads) keeps the bytes; GET of that path gives them back.
 *   GET of any other path serves <dataDir>/files/<path>, else 404.
 * - An answer that hands out an access_token ({"uid":..,"token_key":..}, as a login does) is kept
 *   by its token_key; POST /connect answers, in place of its data file's access_token, the one kept
 *   for the access_token it is sent (the data file's, a visitor's, for none or an unknown one).
 * Every request is kept (method, path, body) for a run to read.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubBackend {

    /**
     * One request as it came: method, path without the leading slash, body as UTF-8 text.
     */
    public static class Received {
        public final String method;
        public final String path;
        public final String body;

        Received(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " /" + path + " " + body;
        }
    }

    private final File dataDir = new File(System.getProperty("app.backend.data", "stubs/backend"));
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final List<Received> received = new CopyOnWriteArrayList<>();
    /** The access tokens handed out, by their token_key. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private static final Pattern TOKEN = Pattern.compile("\"access_token\"\\s*:\\s*(\\{[^{}]*\"token_key\"\\s*:\\s*\"([^\"]*)\"[^{}]*})");
    private static final Pattern SENT_TOKEN = Pattern.compile("\"access_token\"\\s*:\\s*\"([^\"]*)\"");
    private HttpServer server;
    private ExecutorService executor;

    /**
     * Starts a stand-in on 127.0.0.1:port; 0 takes any free port.
     */
    public static StubBackend start(int port) throws IOException {
        StubBackend backend = new StubBackend();
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        backend.executor = Executors.newCachedThreadPool();
        backend.server.setExecutor(backend.executor);
        backend.server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                backend.handle(exchange);
            }
        });
        backend.server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /**
     * The value for the system property app.server, e.g. http://127.0.0.1:8080.
     */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * Sets the envelope POST /path answers from now on, in place of its data file.
     */
    public void answer(String path, String envelopeJson) {
        answers.put(trim(path), envelopeJson);
    }

    /**
     * Drops the answers set with answer() and the tokens handed out: every path answers from its
     * data file again, as when the stand-in started.
     */
    public void forgetAnswers() {
        answers.clear();
        tokens.clear();
    }

    /**
     * All requests so far, oldest first.
     */
    public List<Received> received() {
        return new ArrayList<>(received);
    }

    /**
     * The body of the last request to path, or null when there was none.
     */
    public String lastBody(String path) {
        String key = trim(path);
        String body = null;
        for (Received r : received) {
            if (r.path.equals(key)) {
                body = r.body;
            }
        }
        return body;
    }

    /**
     * How many requests went to path.
     */
    public int count(String path) {
        String key = trim(path);
        int n = 0;
        for (Received r : received) {
            if (r.path.equals(key)) {
                n++;
            }
        }
        return n;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = trim(exchange.getRequestURI().getPath());
        byte[] body = readAll(exchange.getRequestBody());
        received.add(new Received(method, path, new String(body, StandardCharsets.UTF_8)));
        if ("POST".equals(method)) {
            String answer = answers.get(path);
            File file = new File(dataDir, path + ".json");
            if (answer == null && file.isFile()) {
                answer = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            }
            if (answer != null) {
                answer = withKeptToken(path, new String(body, StandardCharsets.UTF_8), answer);
                send(exchange, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
            } else {
                String missing = "{\"code\":404,\"error\":\"no stand-in data for /" + path + "\",\"result\":\"\"}";
                send(exchange, 200, "application/json; charset=utf-8", missing.getBytes(StandardCharsets.UTF_8));
            }
        } else if ("PUT".equals(method)) {
            objects.put(path, body);
            exchange.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
            send(exchange, 200, null, new byte[0]);
        } else if ("GET".equals(method)) {
            byte[] object = objects.get(path);
            File file = new File(dataDir, "files/" + path);
            if (object != null) {
                send(exchange, 200, contentType(path), object);
            } else if (file.isFile()) {
                send(exchange, 200, contentType(path), Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", ("no file /" + path).getBytes(StandardCharsets.UTF_8));
            }
        } else {
            send(exchange, 405, null, new byte[0]);
        }
    }

    /**
     * Keeps the access token that an answer hands out; a connect answers the one kept for the
     * token it is sent.
     */
    private String withKeptToken(String path, String request, String answer) {
        Matcher sent = SENT_TOKEN.matcher(request);
        Matcher given = TOKEN.matcher(answer);
        if (!given.find()) {
            return answer;
        }
        String kept = "connect".equals(path) && sent.find() ? tokens.get(sent.group(1)) : null;
        if (kept != null) {
            return answer.substring(0, given.start(1)) + kept + answer.substring(given.end(1));
        }
        tokens.put(given.group(2), given.group(1));
        return answer;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        // one exchange a connection: no client waits on a kept-alive connection that the server's idle timer closes
        exchange.getResponseHeaders().set("Connection", "close");
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String contentType(String path) {
        String type = URLConnection.guessContentTypeFromName(path);
        return type == null ? "application/octet-stream" : type;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        return out.toByteArray();
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String trim(String path) {
        return path.replaceAll("^/+", "");
    }

    /**
     * Runs a stand-in on the port given (default 8080) until the process ends.
     */
    public static void main(String[] args) throws IOException {
        StubBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in at " + backend.url() + ", data from " + backend.dataDir.getAbsolutePath());
    }
}
