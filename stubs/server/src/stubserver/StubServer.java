// Stand-in for the app maker's backend and the shop's API (see stubs/server/README.md): a small
// loopback HTTP server over stubs/server/data/shop.json with in-memory customers, carts and orders.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class StubServer implements AutoCloseable {

    static final String DATA_BASE = "http://127.0.0.1:8185/";

    private final HttpServer http;
    final String base;
    final Shop shop;
    final List<Object> analytics = new ArrayList<>();
    final List<Object> exceptions = new ArrayList<>();
    final List<Object> devices = new ArrayList<>();
    final List<Object> submissions = new ArrayList<>();

    private StubServer(int port, String dataFile) throws IOException {
        @SuppressWarnings("unchecked")
        Map<String, Object> data = (Map<String, Object>) Json.parse(
                new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        shop = new Shop(data, base);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /** Starts the stand-in on 127.0.0.1:port (0 picks a free port) over the data file of system property stub.data. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port, System.getProperty("stub.data", "stubs/server/data/shop.json"));
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The init reply a successful licence check would carry: the data file's app object, addressed to this server. */
    public String appConfig() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error", 0L);
        m.put("message", "");
        m.put("status", 200L);
        m.put("app", shop.data.get("app"));
        return local(Json.write(m));
    }

    /** What the app has sent to the maker API, as GET /records answers it. */
    public String records() {
        return Json.write(Shop.map("analytics", copy(analytics), "exceptions", copy(exceptions), "devices", copy(devices),
                "submissions", copy(submissions)));
    }

    private static List<Object> copy(List<Object> list) {
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    /** Changes one of the shop's settings (the data file's settings), as the shop's owner would. */
    public void setting(String name, Object value) {
        Shop.obj(shop.data.get("settings")).put(name, value);
    }

    @Override
    public void close() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 8185);
        StubServer s = start(port);
        System.out.println("stub server listening on " + s.base);
    }

    String local(String text) {
        return text.replace(DATA_BASE, base);
    }

    private void handle(HttpExchange ex) throws IOException {
        Req r = new Req(ex);
        Object[] res;
        try {
            res = route(r);
        } catch (Shop.Fail f) {
            res = json(f.status, Shop.map("error", f.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            res = json(400, Shop.map("error", String.valueOf(e)));
        }
        byte[] body = res[2] instanceof byte[] ? (byte[]) res[2] : local((String) res[2]).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (String) res[1]);
        if (res.length > 3) ex.getResponseHeaders().set("Location", local((String) res[3]));
        ex.sendResponseHeaders((Integer) res[0], body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static Object[] json(int status, Object body) {
        return new Object[]{status, "application/json; charset=utf-8", Json.write(body)};
    }

    static Object[] html(String title, String body) {
        return new Object[]{200, "text/html; charset=utf-8",
                "<html><head><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
                        + "</title></head><body>" + body + "</body></html>"};
    }

    private Object[] route(Req r) throws IOException {
        String p = r.path;
        switch (p) {
            case "base-url":
                return json(200, Shop.map("base_url", base));
            case "init":
                // The licence answer: this app has expired, whatever is asked.
                return json(200, Shop.map("error", 1L, "status", 404L,
                        "message", "This app has expired. Please contact the app owner to renew it."));
            case "analytics":
                synchronized (analytics) { analytics.add(r.params); }
                return json(200, Shop.map("error", 0L, "status", 200L, "message", "Analytics recorded"));
            case "exception":
                synchronized (exceptions) { exceptions.add(r.params); }
                return json(200, Shop.map("error", 0L, "status", 200L, "message", "Exception recorded"));
            case "register-device":
                if (Shop.str(r.params.get("device_token")).isEmpty()) throw new Shop.Fail(422, "device_token is required");
                synchronized (devices) { devices.add(r.params); }
                return json(200, Shop.map("error", 0L, "status", 200L, "message", "Device registered"));
            case "records":
                return new Object[]{200, "application/json; charset=utf-8", records()};
            default:
        }
        if (p.startsWith("features/") && !"GET".equals(r.method)) {
            // enquiry, reservation and feedback forms
            if (Shop.str(r.params.get("name")).trim().isEmpty() || Shop.str(r.params.get("message")).trim().isEmpty())
                throw new Shop.Fail(422, "Please enter your name and a message");
            r.params.put("feature", p.substring(9));
            synchronized (submissions) { submissions.add(r.params); }
            return json(200, Shop.map("error", 0L, "status", 200L, "message", "Thank you, we will get back to you soon"));
        }
        if (p.startsWith("features/")) return json(200, shop.feature(p.substring(9)));
        if (p.startsWith("shop/images/")) return image(p.substring(12));
        if (p.startsWith("shop/")) return shop.handle(r.method, p.substring(5), r.params);
        throw new Shop.Fail(404, "No such endpoint: /" + p);
    }

    /** images/WxH/RRGGBB.png: a plain PNG of one colour. */
    private static Object[] image(String spec) throws IOException {
        String[] parts = spec.replace(".png", "").split("[/x]");
        int w = Math.min(Integer.parseInt(parts[0]), 2000), h = Math.min(Integer.parseInt(parts[1]), 2000);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new Color(Integer.parseInt(parts[2], 16)));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Object[]{200, "image/png", out.toByteArray()};
    }

    /** One request: method, path without the leading slash, and query, form or JSON body parameters merged. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, Object> params = new LinkedHashMap<>();

        @SuppressWarnings("unchecked")
        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            form(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) params.putAll((Map<String, Object>) Json.parse(body));
            else form(body);
        }

        private void form(String q) {
            if (q == null || q.isEmpty()) return;
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                String k = i < 0 ? kv : kv.substring(0, i);
                String v = i < 0 ? "" : kv.substring(i + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
    }
}
