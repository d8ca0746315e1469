/*
 * Stand-in for the app's servers, for tests and for the start only (never compiled into the app):
 * the commands host (POST /doctor/services/<action>, JSON in, {"status","message","data"} out),
 * the version check, the chat API's form posts, S3 object PUT/GET for the TransferUtility, the
 * payment page (a billing stand-in: it answers unpaid unless a test sets it to paid), crash
 * reports, and the socket.io server (on the next port, see socketPort()). It keeps what the app
 * sends, in memory, and answers from it. The app is pointed here by the server setting of
 * network.NetworkMgr (system property "selnero.server").
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer {

    /** One command: the request body in, a reply out. */
    public interface Command {
        Reply handle(Map<String, Object> body);
    }

    public static class Reply {
        public final int status;
        public final String message;
        public final Object data;
        public final Map<String, Object> extra = new LinkedHashMap<>();

        public Reply(int status, String message, Object data) {
            this.status = status;
            this.message = message;
            this.data = data;
        }

        public Reply with(String key, Object value) {
            extra.put(key, value);
            return this;
        }
    }

    public static Reply ok(String message, Object data) {
        return new Reply(1, message, data);
    }

    public static Reply refuse(String message) {
        return new Reply(0, message, null);
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    public static final String PROPERTY = "selnero.server";

    private HttpServer http;
    private SocketRelay socket;
    private final AtomicInteger ids = new AtomicInteger(1);

    /** Records by table, as the app's add/edit/delete commands left them. */
    public final Map<String, List<Map<String, Object>>> tables = new ConcurrentHashMap<>();
    /** Commands by action; each area registers its own. */
    public final Map<String, Command> commands = new ConcurrentHashMap<>();
    /** Every request the app sent: [action, body]. */
    public final List<Object[]> received = new CopyOnWriteArrayList<>();
    /** Texts "sent" by SMS or call to a number: [mobile, text]. */
    public final List<String[]> outbox = new CopyOnWriteArrayList<>();
    /** S3 objects by path. */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    public final List<String> crashReports = new CopyOnWriteArrayList<>();
    /** The app's settings record (feature flags and app data), from app_settings.json. */
    public final Map<String, Object> settings;
    /** The payment page's answer; a billing stand-in: unpaid unless a test sets it. */
    volatile boolean paid;

    public StubServer() {
        try {
            settings = GSON.fromJson(new String(Files.readAllBytes(
                    Paths.get("stubs/server/stubserver/app_settings.json")), StandardCharsets.UTF_8),
                    new TypeToken<Map<String, Object>>() { }.getType());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        StartCommands.register(this);
        AppointmentCommands.register(this);
        HospitalCommands.register(this);
        HomeCommands.register(this);
        PatientCommands.register(this);
        PaymentCommands.register(this);
        PrescriptionCommands.register(this);
        TabletCommands.register(this);
        CommsCommands.register(this);
    }

    /** Starts on 127.0.0.1, on a free port P (HTTP) with P+1 free for the socket. */
    public StubServer start() throws IOException {
        for (int tries = 0; ; tries++) {
            int port;
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            try {
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                socket = new SocketRelay(port + 1);
                break;
            } catch (Exception e) {
                if (http != null) http.stop(0);
                if (tries > 20) throw new IOException(e);
            }
        }
        http.createContext("/", this::handle);
        http.start();
        System.setProperty(PROPERTY, url());
        return this;
    }

    public void stop() {
        System.clearProperty(PROPERTY);
        if (socket != null) socket.stop();
        if (http != null) http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public int socketPort() {
        return http.getAddress().getPort() + 1;
    }

    public SocketRelay socket() {
        return socket;
    }

    public String newId() {
        return String.valueOf(ids.getAndIncrement());
    }

    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>());
    }

    /** The bodies the app sent for one action, oldest first. */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> sent(String action) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object[] r : received) if (r[0].equals(action)) out.add((Map<String, Object>) r[1]);
        return out;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] body = readAll(ex.getRequestBody());
            if (path.contains("/doctor/services/") && method.equals("POST")) {
                String action = path.substring(path.lastIndexOf('/') + 1);
                send(ex, 200, "application/json", command(action, new String(body, StandardCharsets.UTF_8)));
            } else if (path.startsWith("/api/")) {
                Map<String, Object> form = parseForm(new String(body, StandardCharsets.UTF_8));
                send(ex, 200, "application/json", command(path.substring(5), GSON.toJson(form)));
            } else if (path.contains("/cashfree/")) {
                send(ex, 200, "text/html", paymentPage(ex.getRequestURI().getRawQuery()));
            } else if (path.startsWith("/rest/api/")) {
                crashReports.add(new String(body, StandardCharsets.UTF_8));
                send(ex, 201, "application/json", "{\"id\":\"" + crashReports.size() + "\"}");
            } else if (method.equals("PUT")) {
                byte[] data = S3Chunks.decode(ex.getRequestHeaders().getFirst("x-amz-content-sha256"), body);
                objects.put(path, data);
                ex.getResponseHeaders().add("ETag", "\"" + md5(data) + "\"");
                send(ex, 200, "text/plain", "");
            } else if (method.equals("GET") || method.equals("HEAD")) {
                byte[] data = object(path);
                if (data == null) {
                    send(ex, 404, "text/plain", "not found");
                } else {
                    ex.getResponseHeaders().add("Content-Type", "application/octet-stream");
                    ex.sendResponseHeaders(200, method.equals("HEAD") ? -1 : data.length);
                    if (!method.equals("HEAD")) ex.getResponseBody().write(data);
                    ex.close();
                }
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    /** An object by its path, or by its key under any bucket (display URLs drop the bucket). */
    private byte[] object(String path) {
        byte[] data = objects.get(path);
        if (data != null) return data;
        for (Map.Entry<String, byte[]> e : objects.entrySet()) {
            String k = e.getKey();
            if (k.endsWith(path) || path.endsWith(k.substring(k.indexOf('/', 1)))) return e.getValue();
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    String command(String action, String json) {
        Map<String, Object> body = json == null || json.trim().isEmpty() ? new LinkedHashMap<>()
                : (Map<String, Object>) GSON.fromJson(json, Map.class);
        if (body == null) body = new LinkedHashMap<>();
        received.add(new Object[]{action, body});
        Command c = commands.get(action);
        Reply r = c != null ? c.handle(body) : Records.generic(this, action, body);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", r.status);
        out.put("message", r.message);
        if (r.data != null) out.put("data", r.data);
        out.putAll(r.extra);
        return GSON.toJson(out);
    }

    private String paymentPage(String query) {
        String result = paid ? "SUCCESS" : "FAILED";
        return "<html><body><h3>Payment</h3><p id='status'>" + result + "</p><p>" + (query == null ? "" : query)
                + "</p></body></html>";
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    static Map<String, Object> parseForm(String s) throws IOException {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            m.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    /** All records of a table, newest last, as an unmodifiable list. */
    public List<Map<String, Object>> list(String table) {
        return Collections.unmodifiableList(table(table));
    }
}
