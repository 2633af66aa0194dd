// Stand-in for the app's backend (the clinic, pharmacy and lab API behind
// https://api.clinic-app.example/api/ and the registration form at
// https://api.patient-portal.example/api/patient/register/), which cannot be had here.
// A small HTTPS server on 127.0.0.1 that keeps its state in memory, seeded from one data file
// (stubs/api-server/data.json). A JVM hosts file and a trust store point the app at it.
// Start: java -cp <classes>:<gson.jar> standin.ApiServer keystore=<server.jks> [data=<data.json>]
//        [port=443] [log=<file>]   (or the system properties standin.keystore, standin.data,
//        standin.port, standin.log; the keystore password is standin.keystorePassword, default changeit)
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static HttpsServer server;
    private static Store store;
    private static PrintWriter logFile;
    private static final List<Route> routes = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        for (String arg : args) {
            int eq = arg.indexOf('=');
            if (eq > 0) {
                System.setProperty("standin." + arg.substring(0, eq), arg.substring(eq + 1));
            }
        }
        start();
        Thread.currentThread().join();
    }

    /** Starts the server once per JVM from the standin.* system properties; later calls do nothing. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            String keystore = System.getProperty("standin.keystore");
            if (keystore == null) {
                throw new IllegalStateException("standin.keystore (the server's keystore) is not set");
            }
            char[] password = System.getProperty("standin.keystorePassword", "changeit").toCharArray();
            int port = Integer.parseInt(System.getProperty("standin.port", "443"));
            String address = System.getProperty("standin.address", "127.0.0.1");
            String log = System.getProperty("standin.log");
            if (log != null) {
                logFile = new PrintWriter(new FileWriter(log, true), true);
            }
            store = new Store(System.getProperty("standin.data", "stubs/api-server/data.json"));
            ShopRoutes.buildSeedOrders(store);
            LabRoutes.buildSeedOrders(store);
            if (routes.isEmpty()) {
                AccountRoutes.register();
                ConsultRoutes.register();
                ShopRoutes.register();
                LabRoutes.register();
            }

            KeyStore ks = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream(keystore)) {
                ks.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, password);
            SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(kmf.getKeyManagers(), null, null);

            server = HttpsServer.create(new InetSocketAddress(address, port), 50);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/", ApiServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-api");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            log("stand-in API server listening on https://" + address + ":" + port);
        } catch (Exception e) {
            server = null;
            throw new IllegalStateException("stand-in API server failed to start: " + e, e);
        }
    }

    static Store store() {
        return store;
    }

    /** Writes a line to the file named by standin.log, or else to standard output. */
    static synchronized void log(String line) {
        if (logFile != null) {
            logFile.println(line);
        } else {
            System.out.println(line);
        }
    }

    // ---------------------------------------------------------------- routing

    interface Handler {
        Object handle(Req r) throws ApiError;
    }

    private static class Route {
        String method;
        String[] segs;
        boolean auth;
        Handler handler;
    }

    /** pattern: path below /api/ without slashes at the ends, "{}" stands for one segment. */
    static void route(String method, String pattern, boolean auth, Handler handler) {
        Route r = new Route();
        r.method = method;
        r.segs = pattern.split("/");
        r.auth = auth;
        r.handler = handler;
        routes.add(r);
    }

    /** An answer other than 200 JSON. */
    static class Reply {
        int status;
        Object body;
        String contentType = "application/json; charset=utf-8";

        Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    static class ApiError extends Exception {
        final int status;
        final JsonObject body;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
            this.body = obj("status", "error", "message", message);
        }

        ApiError with(String key, Object value) {
            body.add(key, tree(value));
            return this;
        }
    }

    static ApiError bad(String message) {
        return new ApiError(422, message);
    }

    static ApiError notFound(String what) {
        return new ApiError(404, what + " not found");
    }

    private static void handle(HttpExchange ex) throws IOException {
        int status;
        byte[] out;
        String type = "application/json; charset=utf-8";
        String rawPath = ex.getRequestURI().getRawPath();
        try {
            Req r = new Req(ex);
            Object result;
            synchronized (ApiServer.class) {
                Route found = null;
                boolean pathKnown = false;
                for (Route route : routes) {
                    if (r.matches(route.segs)) {
                        pathKnown = true;
                        if (route.method.equals(r.method)) {
                            found = route;
                            break;
                        }
                    }
                }
                if (found == null) {
                    throw pathKnown ? new ApiError(405, "Method " + r.method + " not allowed")
                            : new ApiError(404, "No endpoint " + r.method + " " + rawPath);
                }
                if (found.auth) {
                    r.patient = store.patientForAuth(ex.getRequestHeaders().getFirst("Authorization"));
                    if (r.patient == null) {
                        throw new ApiError(401, "Authentication credentials were not provided or are invalid");
                    }
                }
                result = found.handler.handle(r);
            }
            status = 200;
            if (result instanceof Reply) {
                status = ((Reply) result).status;
                type = ((Reply) result).contentType;
                result = ((Reply) result).body;
            }
            out = result instanceof byte[] ? (byte[]) result : GSON.toJson(tree(result)).getBytes(StandardCharsets.UTF_8);
        } catch (ApiError e) {
            status = e.status;
            out = GSON.toJson(e.body).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 500;
            out = GSON.toJson(obj("status", "error", "message", "Server error: " + e)).getBytes(StandardCharsets.UTF_8);
            e.printStackTrace();
        }
        log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // ---------------------------------------------------------------- request

    static class Part {
        String name;
        String filename;
        String contentType;
        byte[] data;
    }

    static class Req {
        final String method;
        final List<String> segs = new ArrayList<>();
        final List<String> params = new ArrayList<>();
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> form = new HashMap<>();
        final Map<String, Part> files = new HashMap<>();
        JsonElement json;
        JsonObject patient;

        Req(HttpExchange ex) throws IOException, ApiError {
            method = ex.getRequestMethod();
            for (String s : ex.getRequestURI().getRawPath().split("/")) {
                if (!s.isEmpty()) {
                    segs.add(decode(s.replace("+", "%2B")));
                }
            }
            // Both hosts serve everything below /api/; the lab items client may leave /api out.
            if (!segs.isEmpty() && segs.get(0).equals("api")) {
                segs.remove(0);
            }
            parsePairs(ex.getRequestURI().getRawQuery(), query);
            byte[] body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            ct = ct == null ? "" : ct;
            if (ct.startsWith("application/x-www-form-urlencoded")) {
                parsePairs(new String(body, StandardCharsets.UTF_8), form);
            } else if (ct.startsWith("multipart/form-data")) {
                parseMultipart(body, ct);
            } else if (ct.startsWith("application/json") && body.length > 0) {
                try {
                    json = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
                } catch (RuntimeException e) {
                    throw bad("Malformed JSON body");
                }
            }
        }

        boolean matches(String[] pattern) {
            if (pattern.length != segs.size()) {
                return false;
            }
            List<String> captured = new ArrayList<>();
            for (int i = 0; i < pattern.length; i++) {
                if (pattern[i].equals("{}")) {
                    captured.add(segs.get(i));
                } else if (!pattern[i].equals(segs.get(i))) {
                    return false;
                }
            }
            params.clear();
            params.addAll(captured);
            return true;
        }

        String param(int i) {
            return params.get(i);
        }

        int paramInt(int i, String what) throws ApiError {
            try {
                return Integer.parseInt(params.get(i));
            } catch (NumberFormatException e) {
                throw notFound(what);
            }
        }

        /** A form field (or multipart text part), trimmed; null when absent. */
        String field(String name) {
            String v = form.get(name);
            return v == null ? null : v.trim();
        }

        String required(String name, String message) throws ApiError {
            String v = field(name);
            if (v == null || v.isEmpty()) {
                throw bad(message);
            }
            return v;
        }

        int queryInt(String name, int def) throws ApiError {
            String v = query.get(name);
            if (v == null || v.isEmpty()) {
                return def;
            }
            try {
                int n = Integer.parseInt(v.trim());
                if (n < 0) {
                    throw bad(name + " must not be negative");
                }
                return n;
            } catch (NumberFormatException e) {
                throw bad(name + " must be a whole number");
            }
        }

        JsonObject jsonObject() throws ApiError {
            if (json == null || !json.isJsonObject()) {
                throw bad("A JSON object body is required");
            }
            return json.getAsJsonObject();
        }

        private void parseMultipart(byte[] body, String ct) throws ApiError {
            int b = ct.indexOf("boundary=");
            if (b < 0) {
                throw bad("Multipart body without boundary");
            }
            String boundary = ct.substring(b + 9).split(";")[0].replace("\"", "").trim();
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start += 2; // CRLF after the boundary line
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), start);
                if (headersEnd < 0 || next < 0) {
                    throw bad("Malformed multipart body");
                }
                Part part = new Part();
                for (String h : new String(body, start, headersEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                    String lower = h.toLowerCase();
                    if (lower.startsWith("content-disposition:")) {
                        part.name = attribute(h, "name");
                        part.filename = attribute(h, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        part.contentType = h.substring(13).trim();
                    }
                }
                part.data = Arrays.copyOfRange(body, headersEnd + 4, next);
                if (part.name != null) {
                    if (part.filename != null) {
                        files.put(part.name, part);
                    } else {
                        form.put(part.name, new String(part.data, StandardCharsets.UTF_8));
                    }
                }
                pos = next + 2;
            }
        }
    }

    private static String attribute(String header, String name) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            if (p.startsWith(name + "=")) {
                return p.substring(name.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void parsePairs(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- JSON helpers

    static JsonElement tree(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        return value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value);
    }

    /** obj("a", 1, "b", "x") builds {"a":1,"b":"x"}. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], tree(kv[i + 1]));
        }
        return o;
    }

    static JsonObject ok(String message) {
        return obj("status", "success", "message", message);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static double dbl(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }
}
