// Replacement API server (stand-in for the real API, which can't be had): HTTP server, routing, tokens and files.
package apiserver;

import apiserver.Models.Customer;
import apiserver.Models.Resp;
import apiserver.Models.Token;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves {@code POST token}, {@code api/...} (bearer token required) and {@code files/...} (document
 * files, article images, uploaded avatars) at the root of {@link #baseUrl()}.
 */
public class ApiServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final int TOKEN_SECONDS = 86399;

    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(8);
    private final Store store = new Store();
    private final ArticleApi articleApi = new ArticleApi(store);
    private final CustomerApi customerApi = new CustomerApi(store);
    private final DocApi docApi = new DocApi(store);
    /** App version sent in each reply's VersionName; one above the app's own makes it offer an upgrade. */
    public volatile String version = System.getProperty("apiserver.version", "1.2.0");
    public volatile boolean upgradeRequired = Boolean.getBoolean("apiserver.upgradeRequired");

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public Store store() {
        return store;
    }

    public static void main(String[] args) throws InterruptedException {
        ApiServer s = start(Integer.getInteger("apiserver.port", 8089));
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- routing

    private void handle(HttpExchange ex) throws IOException {
        try {
            // trimmed too: ArticleService.SearchByKeyword's path is declared with a leading space
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "").trim();
            String[] seg = path.split("/");
            String head = seg[0].toLowerCase(Locale.ROOT);
            if (head.equals("token") && seg.length == 1) {
                token(ex);
                return;
            }
            if (head.equals("files")) {
                file(ex, path);
                return;
            }
            if (!head.equals("api") || seg.length < 3) throw new HttpError(404, fail("Không tìm thấy địa chỉ /" + path));
            Token t = auth(ex);
            if (t == null) {
                ex.getResponseHeaders().add("WWW-Authenticate", "Bearer");
                send(ex, 401, fail("Phiên làm việc không hợp lệ hoặc đã hết hạn"));
                return;
            }
            Req r = new Req(ex, Arrays.asList(seg).subList(3, seg.length), base(ex), t);
            String service = seg[1].toLowerCase(Locale.ROOT), name = seg[2].toLowerCase(Locale.ROOT);
            Object out;
            synchronized (store) {
                switch (service) {
                    case "article": out = articleApi.handle(name, r); break;
                    case "customer": out = customerApi.customer(name, r); break;
                    case "message": out = customerApi.message(name, r); break;
                    case "docs": out = docApi.docs(name, r); break;
                    case "dictionary": out = docApi.dictionary(name, r); break;
                    default: out = null;
                }
            }
            if (out == null) throw new HttpError(404, fail("Không tìm thấy địa chỉ /" + path));
            send(ex, 200, out);
        } catch (HttpError e) {
            send(ex, e.code, e.body);
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            send(ex, 400, fail("Tham số không hợp lệ"));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, fail("Lỗi máy chủ"));
        } finally {
            ex.close();
        }
    }

    /** The base URL as the client reached it, for the absolute URLs in replies. */
    private String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return host == null || host.isBlank() ? baseUrl() : "http://" + host.trim() + "/";
    }

    private Token auth(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        if (h == null) return null;
        String[] p = h.trim().split("\\s+", 2);
        if (p.length < 2 || !p[0].equalsIgnoreCase("bearer")) return null;
        synchronized (store) {
            Token t = store.tokens.get(p[1].trim());
            if (t != null && t.expiresAt < System.currentTimeMillis()) {
                store.tokens.remove(p[1].trim());
                return null;
            }
            return t;
        }
    }

    // ---------------------------------------------------------------- token

    private void token(HttpExchange ex) throws IOException {
        Map<String, String> form = parseQuery(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Map<String, Object> out;
        synchronized (store) {
            out = grant(form.getOrDefault("grant_type", ""), form.getOrDefault("username", ""), form.getOrDefault("password", ""));
        }
        send(ex, out.containsKey("error") ? 400 : 200, out);
    }

    /** Password grant: nologin/nologin = guest (userId 0); user name + password; social id + provider id (1, 2, 3). */
    private Map<String, Object> grant(String grantType, String user, String pass) {
        if (!grantType.equals("password")) return tokenError("unsupported_grant_type", "Kiểu cấp quyền không được hỗ trợ");
        int id = 0;
        String roles = "";
        if (!(user.equals("nologin") && pass.equals("nologin"))) {
            Customer c = store.byName(user);
            boolean social = pass.matches("[123]");
            if (c == null || !pass.equals(c.password)) {
                Customer s = social ? store.byOpenId(user, pass.charAt(0) - '0') : null;
                if (s == null) {
                    return tokenError("invalid_grant", social && c == null ? "Tài khoản không tồn tại"
                            : "Tên đăng nhập hoặc mật khẩu không đúng");
                }
                c = s;
            }
            id = c.CustomerId;
            roles = c.roles == null ? "" : c.roles;
        }
        Token t = new Token();
        t.customerId = id;
        t.userName = user;
        t.expiresAt = System.currentTimeMillis() + TOKEN_SECONDS * 1000L;
        String access = randomToken();
        store.tokens.put(access, t);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("access_token", access);
        out.put("token_type", "bearer");
        out.put("expires_in", TOKEN_SECONDS);
        out.put("userName", user);
        out.put("roles", roles);
        out.put("userId", String.valueOf(id));
        out.put("refresh_token", randomToken());
        return out;
    }

    private static Map<String, Object> tokenError(String error, String description) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("error", error);
        out.put("error_description", description);
        return out;
    }

    static String randomToken() {
        return UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
    }

    // ---------------------------------------------------------------- files

    private void file(HttpExchange ex, String path) throws IOException {
        String[] seg = path.split("/");
        byte[] data;
        synchronized (store) {
            data = store.files.get(path);
            if (data == null && seg.length == 3 && seg[1].equals("images") && seg[2].matches("\\d+\\.png")
                    && store.articles.containsKey(Integer.parseInt(seg[2].replace(".png", "")))) {
                data = Blobs.png(Integer.parseInt(seg[2].replace(".png", "")));
            }
            if (data == null && seg.length == 4 && seg[1].equals("docs") && seg[2].matches("\\d+")) {
                data = docApi.fileBytes(Integer.parseInt(seg[2]), seg[3]);
            }
        }
        if (data == null) {
            send(ex, 404, fail("Không tìm thấy tệp"));
            return;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        String type = lower.endsWith(".png") ? "image/png" : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                : lower.endsWith(".pdf") ? "application/pdf" : lower.endsWith(".doc") ? "application/msword" : "application/octet-stream";
        sendBytes(ex, 200, type, data);
    }

    // ---------------------------------------------------------------- replies

    private void send(HttpExchange ex, int code, Object body) throws IOException {
        if (body instanceof Resp) {
            Resp r = (Resp) body;
            r.VersionName = version;
            r.UpgradeRequired = upgradeRequired ? 1 : 0;
            r.VersionMessage = "Đã có phiên bản " + version + ". Vui lòng cập nhật ứng dụng để dùng các tính năng mới.";
        }
        sendBytes(ex, code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    static Resp ok(Object data) {
        return ok(data, "Thành công");
    }

    static Resp ok(Object data, String message) {
        Resp r = new Resp();
        r.Status = 1;
        r.Message = message;
        r.Data = data;
        return r;
    }

    static Resp fail(String message) {
        return fail(message, null);
    }

    static Resp fail(String message, Object data) {
        Resp r = ok(data, message);
        r.Status = 0;
        return r;
    }

    /** A detached copy of a model with only its wire fields. */
    @SuppressWarnings("unchecked")
    static <T> T copy(T o) {
        return (T) GSON.fromJson(GSON.toJson(o), o.getClass());
    }

    static String abs(String base, String rel) {
        return rel == null || rel.isEmpty() || rel.startsWith("http") ? rel : base + rel;
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8).toLowerCase(Locale.ROOT), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    static class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final Object body;

        HttpError(int code, Object body) {
            super(String.valueOf(code));
            this.code = code;
            this.body = body;
        }
    }

    /** One API request: path values after the endpoint name, query (keys lower-cased), body, caller's token. */
    static final class Req {
        final List<String> args;
        final Map<String, String> query;
        final byte[] body;
        final String contentType, base;
        final Token token;

        Req(HttpExchange ex, List<String> args, String base, Token token) throws IOException {
            this.args = new ArrayList<>(args);
            this.query = parseQuery(ex.getRequestURI().getRawQuery());
            this.body = ex.getRequestBody().readAllBytes();
            this.contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            this.base = base;
            this.token = token;
        }

        int arg(int i) {
            return Integer.parseInt(args.get(i).trim());
        }

        String q(String key) {
            return query.getOrDefault(key.toLowerCase(Locale.ROOT), "");
        }

        int qi(String key) {
            return Integer.parseInt(q(key).trim());
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        J json() {
            try {
                JsonElement e = JsonParser.parseString(text());
                if (e.isJsonObject()) return new J(e.getAsJsonObject());
            } catch (Exception ignored) {
                // not JSON: read as empty
            }
            return new J(new JsonObject());
        }
    }

    /** A JSON request body read with case-insensitive keys. */
    static final class J {
        final JsonObject raw;
        private final Map<String, JsonElement> m = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        J(JsonObject o) {
            raw = o;
            for (Map.Entry<String, JsonElement> e : o.entrySet()) m.put(e.getKey(), e.getValue());
        }

        JsonElement get(String k) {
            JsonElement e = m.get(k);
            return e == null || e.isJsonNull() ? null : e;
        }

        boolean has(String k) {
            return get(k) != null;
        }

        String s(String k) {
            JsonElement e = get(k);
            return e == null ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        int i(String k) {
            try {
                JsonElement e = get(k);
                return e == null ? 0 : e.getAsInt();
            } catch (Exception ex) {
                return 0;
            }
        }

        List<Integer> ints(String k) {
            JsonElement e = get(k);
            if (e == null) return null;
            List<Integer> l = new ArrayList<>();
            for (JsonElement x : e.isJsonArray() ? e.getAsJsonArray() : List.of(e)) {
                try {
                    l.add(x.getAsInt());
                } catch (Exception ignored) {
                    // a value that is no number restricts nothing
                }
            }
            return l;
        }
    }
}
