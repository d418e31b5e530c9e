// Part of the stand-in for the app's web service (stubs/server; the real server is not to be had here).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the app's web service (test scope, not part of the app): the JDK's HTTP server on
 * 127.0.0.1, routes by ApiService path, state in memory per Server instance. Start from the
 * command line with main (port argument, default 8765) or in tests with start(port).
 */
public class Server {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, Object> shared = new ConcurrentHashMap<>();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> tokens = new HashMap<>();

    public static void main(String[] a) {
        Server s = start(a.length > 0 ? Integer.parseInt(a[0]) : 8765);
        System.out.println("Stub server listening at " + s.url());
    }

    /** Binds 127.0.0.1:port (0 = any free port), registers every feature's routes and starts. */
    public static Server start(int port) {
        try {
            return new Server(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
    }

    private Server(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        AccountRoutes.register(this);
        HomeRoutes.register(this);
        TestRoutes.register(this);
        FavShopRoutes.register(this);
        SupportRoutes.register(this);
        PlanRoutes.register(this);
        ExamRoutes.register(this);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.start();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Registers a handler for an ApiService path (no leading slash; matched case-insensitively). */
    public void route(String path, Handler h) {
        routes.put(path.toLowerCase(), h);
    }

    /** The one object kept under key for this server, made by init on first use. */
    @SuppressWarnings("unchecked")
    public <T> T shared(String key, Supplier<T> init) {
        return (T) shared.computeIfAbsent(key, k -> init.get());
    }

    /** All accounts (seeded by AccountRoutes, grown by sign-up). Guard changes with the server lock. */
    public List<Account> accounts() {
        return accounts;
    }

    public Account byMobile(String mobile) {
        for (Account a : accounts)
            if (a.mobile.equals(mobile))
                return a;
        return null;
    }

    /** Gives the account a new token; earlier tokens stay valid until the server stops. */
    public String issueToken(Account a) {
        a.token = UUID.randomUUID().toString();
        tokens.put(a.token, a);
        return a.token;
    }

    Account byToken(String token) {
        return tokens.get(token);
    }

    private void exchange(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        try {
            Object res;
            Handler h = routes.get(path.toLowerCase());
            if (h == null)
                h = routes.get(path.trim().toLowerCase());
            if (h == null && path.toLowerCase().matches("img/.*\\.png") && "GET".equals(ex.getRequestMethod())) {
                res = png(path);
            } else if (h == null) {
                code = 404;
                res = Resp.fail("Not found: " + path);
            } else {
                Req r = new Req(this, query(ex.getRequestURI().getRawQuery()), body(ex.getRequestBody()),
                        ex.getRequestHeaders().getFirst("Token"));
                synchronized (this) {
                    res = h.handle(r);
                }
            }
            if (res instanceof byte[]) {
                type = path.toLowerCase().endsWith(".png") ? "image/png" : "application/octet-stream";
                out = (byte[]) res;
            } else
                out = GSON.toJson(res).getBytes(StandardCharsets.UTF_8);
        } catch (Unauthorized e) {
            code = 401;
            out = GSON.toJson(Resp.fail("\u0646\u0634\u0633\u062a \u0634\u0645\u0627 \u0645\u0646\u0642\u0636\u06cc \u0634\u062f\u0647 \u0627\u0633\u062a\u061b \u062f\u0648\u0628\u0627\u0631\u0647 \u0648\u0627\u0631\u062f \u0634\u0648\u06cc\u062f")).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = GSON.toJson(Resp.fail(String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null)
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                String k = dec(i < 0 ? kv : kv.substring(0, i)).toLowerCase();
                if (!k.isEmpty())
                    q.put(k, i < 0 ? "" : dec(kv.substring(i + 1)));
            }
        return q;
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static JsonObject body(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; )
            b.write(buf, 0, n);
        String s = new String(b.toByteArray(), StandardCharsets.UTF_8).trim();
        try {
            JsonElement e = s.isEmpty() ? null : JsonParser.parseString(s);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** A 32x32 PNG of one colour taken from the file name. */
    static byte[] png(String name) {
        int rgb = name.hashCode() & 0x7f7f7f | 0x404040, w = 32;
        byte[] raw = new byte[w * (1 + 3 * w)];
        for (int y = 0; y < w; y++)
            for (int x = 0; x < w; x++) {
                int o = y * (1 + 3 * w) + 1 + 3 * x;
                raw[o] = (byte) (rgb >> 16);
                raw[o + 1] = (byte) (rgb >> 8);
                raw[o + 2] = (byte) rgb;
            }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] z = new byte[raw.length + 64];
        int zn = d.deflate(z);
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).array(), 13);
        chunk(out, "IDAT", z, zn);
        chunk(out, "IEND", new byte[0], 0);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data, int len) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data, 0, len);
        out.write(ByteBuffer.allocate(4).putInt(len).array(), 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, len);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
