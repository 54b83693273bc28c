package cn.lornelor.broadcast.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Backend stand-in (not the station's servers): one small HTTP server on this machine that
 * answers every host the app calls (stubs/hosts points their names here). Each *Routes class
 * registers its paths; the data comes from the store in stubs/data (see Store).
 */
public final class StubServer {

    /** Answers one request: a String is sent as JSON text, a byte[] as it is, anything else as Gson JSON. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** One request: host, path, and the query and form parameters merged. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final String body;
        public String contentType = "application/json; charset=utf-8";
        public int status = 200;

        Request(String method, String host, String path, String query, String body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.body = body;
            parse(query);
            parse(body);
        }

        private void parse(String form) {
            if (form == null || form.isEmpty() || form.startsWith("{") || form.startsWith("[")) return;
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                    params.put(key, value);
                }
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name, String.valueOf(fallback)).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    private static final Map<String, Handler> routes = new LinkedHashMap<>();
    private static boolean started;

    private StubServer() {
    }

    /** Registers a path; a path ending in '*' matches every path that starts with what stands before it. */
    public static void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Starts the server once per JVM. */
    public static synchronized void start() throws IOException {
        if (started) return;
        NewsRoutes.register();
        RadioRoutes.register();
        VodRoutes.register();
        AccountRoutes.register();
        MediaRoutes.register();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 64);
        http.createContext("/", StubServer::serve);
        http.start();
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 64);
        https.setHttpsConfigurator(new HttpsConfigurator(AccountRoutes.sslContext()));
        https.createContext("/", StubServer::serve);
        https.start();
        started = true;
    }

    static Handler find(String path) {
        Handler exact = routes.get(path);
        if (exact != null) return exact;
        String best = null;
        for (String key : routes.keySet()) {
            if (key.endsWith("*") && path.startsWith(key.substring(0, key.length() - 1))
                    && (best == null || key.length() > best.length())) best = key;
        }
        return best == null ? null : routes.get(best);
    }

    static void serve(HttpExchange exchange) throws IOException {
        byte[] out;
        int status;
        String type;
        try {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String host = exchange.getRequestHeaders().getFirst("Host");
            Request request = new Request(exchange.getRequestMethod(), host == null ? "" : host.replaceAll(":\\d+$", ""),
                    exchange.getRequestURI().getRawPath(), exchange.getRequestURI().getRawQuery(), body);
            Handler handler = find(request.path);
            Object answer = handler == null ? null : handler.handle(request);
            if (answer == null) {
                status = 404;
                type = "text/plain";
                out = ("no such path: " + request.path).getBytes(StandardCharsets.UTF_8);
            } else {
                status = request.status;
                type = request.contentType;
                out = answer instanceof byte[] ? (byte[]) answer
                        : (answer instanceof String ? (String) answer : Store.GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            type = "text/plain";
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
        return buffer.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("stub server on 127.0.0.1:80 (and :443)");
    }
}
