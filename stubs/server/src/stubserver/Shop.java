// Stand-in for the shop's API (see stubs/server/README.md): collections, products, search,
// customers, addresses, locations, cart checks and totals, coupons, checkout, orders, payments and
// pages, computed from the data file and the requests; customers, addresses and orders live in memory.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Dispatches each request on its first path segment in handle and reports errors by throwing Fail
 * with an HTTP status. Catalogue data is read from the parsed data map on every call. Stock counts
 * are copied from that map once, at construction, and are then reduced as orders are placed.
 * Placing an order validates the items and takes stock while holding the stock lock, then prices
 * the cart through totals. A web payment opens a checkout, and its complete step marks the order
 * paid or failed and redirects to the thank-you page.
 */
@SuppressWarnings("unchecked")
final class Shop {

    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    final Map<String, Object> data;
    private final String base;
    private final AtomicLong ids = new AtomicLong(7000);
    private final Map<String, Map<String, Object>> customers = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> checkouts = new HashMap<>();
    private final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    private final Map<String, Long> stock = new HashMap<>();

    Shop(Map<String, Object> data, String base) {
        this.data = data;
        this.base = base;
        for (Map<String, Object> p : maps(data.get("products")))
            for (Map<String, Object> v : maps(p.get("variants"))) stock.put(str(v.get("id")), num(v.get("stock")).longValue());
    }

    // ---- small helpers

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static <T> List<T> list(Object o) {
        return o == null ? new ArrayList<>() : (List<T>) o;
    }

    static List<Map<String, Object>> maps(Object o) {
        return list(o);
    }

    static Map<String, Object> obj(Object o) {
        return o == null ? new LinkedHashMap<>() : (Map<String, Object>) o;
    }

    static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    static Number num(Object o) {
        if (o instanceof Number) return (Number) o;
        String s = str(o).trim();
        return s.isEmpty() ? 0L : Double.valueOf(s);
    }

    private static int intParam(Map<String, Object> q, String k, int def) {
        String s = str(q.get(k));
        return s.isEmpty() ? def : num(s).intValue();
    }

    private String img(String colour, String size) {
        return base + "shop/images/" + size + "/" + colour + ".png";
    }

    private Map<String, Object> settings() {
        return obj(data.get("settings"));
    }

    private Map<String, Object> product(String id) {
        for (Map<String, Object> p : maps(data.get("products")))
            if (str(p.get("id")).equals(id)) return p;
        throw new Fail(404, "No product " + id);
    }

    private Map<String, Object> collection(String id) {
        for (Map<String, Object> c : maps(data.get("collections")))
            if (str(c.get("id")).equals(id)) return c;
        throw new Fail(404, "No collection " + id);
    }

    /** Variant id -> [product, variant]. */
    private Map<String, Object>[] variant(String id) {
        for (Map<String, Object> p : maps(data.get("products")))
            for (Map<String, Object> v : maps(p.get("variants")))
                if (str(v.get("id")).equals(id)) return new Map[]{p, v};
        throw new Fail(404, "No variant " + id);
    }

    private static double price(Map<String, Object> v) {
        return num(v.get("price")).doubleValue();
    }

    private static double minPrice(Map<String, Object> p) {
        double m = Double.MAX_VALUE;
        for (Map<String, Object> v : maps(p.get("variants"))) m = Math.min(m, price(v));
        return m;
    }

    private long stockOf(String variantId) {
        synchronized (stock) {
            return stock.getOrDefault(variantId, 0L);
        }
    }

    private static Map<String, Object> page(String key, List<?> all, Map<String, Object> q, int defLimit) {
        int limit = Math.max(1, intParam(q, "limit", defLimit));
        int page = Math.max(1, intParam(q, "page", 1));
        int from = Math.min(all.size(), (page - 1) * limit), to = Math.min(all.size(), from + limit);
        return map(key, new ArrayList<>(all.subList(from, to)), "page", (long) page, "total", (long) all.size(),
                "has_more", to < all.size());
    }

    // ---- routing

    Object[] handle(String method, String path, Map<String, Object> q) {
        String[] seg = path.split("/");
        boolean post = !"GET".equals(method);
        switch (seg[0]) {
            case "settings": return ok(settings());
            case "home": return ok(home());
            case "collections": return ok(page("collections", collections(str(q.get("kind"))), q, 10));
            case "banners": return ok(banner(obj(obj(data.get("banners")).get(seg.length > 1 ? seg[1].replace('-', '_') + "_header" : "home"))));
            case "products":
                if (seg.length > 1 && seg[1].endsWith(".html")) return productPage(seg[1].replace(".html", ""));
                if (seg.length > 1) return ok(productJson(product(seg[1])));
                return ok(page("products", products(q), q, 6));
            case "filters": return ok(map("filters", filters(inCollection(str(q.get("collection_id"))))));
            case "search": return ok(page("products", search(str(q.get("q"))), q, 6));
            case "customers": return customers(seg, post, q);
            case "countries": case "states": case "cities": return ok(map(seg[0], locations(seg[0], q)));
            case "pincode": return ok(pincode(q));
            case "cart":
                if (seg.length > 1 && seg[1].equals("validate")) return ok(validate(list(q.get("items"))));
                return ok(totals(list(q.get("items")), str(q.get("coupon"))));
            case "coupons": return ok(obj(totals(list(q.get("items")), seg.length > 1 ? seg[1] : str(q.get("code"))).get("coupon")));
            case "checkouts": return checkout(seg, post, q);
            case "thank_you": return thankYou(str(q.get("order")));
            case "orders": return orders(seg, post, q);
            case "payment-options": return ok(map("payment_options", data.get("payment_options")));
            case "payment-result": return ok(paymentResult(str(q.get("order"))));
            case "pages":
                if (seg.length > 1) {
                    Object h = obj(obj(data.get("pages")).get("html")).get(seg[1]);
                    List<Map<String, Object>> section = maps(obj(data.get("pages")).get(seg[1].replace(".html", "")));
                    if (h == null && !section.isEmpty()) {
                        StringBuilder b = new StringBuilder();
                        for (Map<String, Object> x : section)
                            b.append("<h3>").append(x.get("title")).append("</h3><p>").append(str(x.get("body")) + str(x.get("body_html"))).append("</p>");
                        h = b.toString();
                    }
                    if (h == null) throw new Fail(404, "No page " + seg[1]);
                    return StubServer.html(seg[1], str(h));
                }
                return ok(map("pages", obj(data.get("pages")).getOrDefault(str(q.get("section")), new ArrayList<>())));
            case "contact": return ok(data.get("contact"));
            case "account": return account(str(q.get("customer_id")));
            default: throw new Fail(404, "No such endpoint: /shop/" + path);
        }
    }

    private static Object[] ok(Object body) {
        return StubServer.json(200, body);
    }

    // ---- catalogue

    private Map<String, Object> home() {
        Map<String, Object> b = obj(data.get("banners"));
        List<Object> banners = new ArrayList<>(), tiles = new ArrayList<>();
        for (Map<String, Object> x : maps(b.get("home"))) banners.add(banner(x));
        for (Map<String, Object> x : maps(b.get("home_collections"))) tiles.add(banner(x));
        return map("banners", banners, "collections", tiles);
    }

    private Map<String, Object> banner(Map<String, Object> x) {
        Map<String, Object> m = new LinkedHashMap<>(x);
        m.put("image", img(str(x.get("image")), "720x360"));
        if ("category".equals(x.get("type"))) m.put("collection", collectionJson(collection(str(x.get("id")))));
        return m;
    }

    private Map<String, Object> collectionJson(Map<String, Object> c) {
        Map<String, Object> m = map("id", c.get("id"), "title", c.get("title"), "kind", c.get("kind"),
                "parent_id", str(c.get("parent_id")), "sort_order", c.get("sort_order"),
                "image", img(str(c.get("image")), "400x300"), "products_count", (long) inCollection(str(c.get("id"))).size());
        List<Object> children = new ArrayList<>();
        for (Map<String, Object> k : maps(data.get("collections")))
            if (str(k.get("parent_id")).equals(str(c.get("id")))) children.add(collectionJson(k));
        m.put("children", children);
        return m;
    }

    /** Top-level collections of a kind ("custom", "smart" or all), each with its children. */
    private List<Object> collections(String kind) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : maps(data.get("collections")))
            if (str(c.get("parent_id")).isEmpty() && (kind.isEmpty() || kind.equals(c.get("kind")))) out.add(collectionJson(c));
        return out;
    }

    private List<Map<String, Object>> inCollection(String id) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (id.isEmpty()) return new ArrayList<>(list(data.get("products")));
        Map<String, Object> c = collection(id);
        Map<String, Object> rule = obj(c.get("rule"));
        for (Map<String, Object> p : maps(data.get("products"))) {
            boolean in;
            if ("smart".equals(c.get("kind"))) {
                in = true;
                if (rule.containsKey("created_after")) in = str(p.get("created")).compareTo(str(rule.get("created_after"))) > 0;
                if (rule.containsKey("price_below")) in &= minPrice(p) < num(rule.get("price_below")).doubleValue();
                if (Boolean.TRUE.equals(rule.get("on_sale"))) {
                    boolean sale = false;
                    for (Map<String, Object> v : maps(p.get("variants")))
                        sale |= num(v.get("compare_at_price")).doubleValue() > price(v);
                    in &= sale;
                }
            } else {
                in = list(p.get("collections")).contains(id);
            }
            if (in) out.add(p);
        }
        return out;
    }

    /** products?collection_id=&sort=key-dir&filter=Name:a|b;Name2:c&page=&limit= */
    private List<Object> products(Map<String, Object> q) {
        List<Map<String, Object>> ps = inCollection(str(q.get("collection_id")));
        String sort = str(q.get("sort"));
        if (sort.isEmpty() && !str(q.get("collection_id")).isEmpty())
            sort = str(collection(str(q.get("collection_id"))).get("sort_order"));
        String filter = str(q.get("filter"));
        if (!filter.isEmpty()) {
            List<Map<String, Object>> kept = new ArrayList<>();
            for (Map<String, Object> p : ps) if (matches(p, filter)) kept.add(p);
            ps = kept;
        }
        Comparator<Map<String, Object>> c;
        String key = sort.contains("-") ? sort.substring(0, sort.lastIndexOf('-')) : sort;
        switch (key) {
            case "price": c = Comparator.comparingDouble(Shop::minPrice); break;
            case "title": c = Comparator.comparing(p -> str(p.get("title")).toLowerCase(Locale.ROOT)); break;
            case "created": c = Comparator.comparing(p -> str(p.get("created"))); break;
            case "best": c = Comparator.comparingLong(p -> num(p.get("sold")).longValue()); break;
            default: c = null;
        }
        if (c != null) ps.sort(sort.endsWith("-desc") ? c.reversed() : c);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : ps) out.add(productJson(p));
        return out;
    }

    private static String priceBand(double price) {
        return price < 500 ? "Under 500" : price <= 1500 ? "500 - 1500" : "Over 1500";
    }

    private boolean matches(Map<String, Object> p, String filter) {
        for (String group : filter.split(";")) {
            int i = group.indexOf(':');
            if (i < 0) continue;
            String name = group.substring(0, i);
            List<String> wanted = List.of(group.substring(i + 1).split("\\|"));
            boolean hit = false;
            if (name.equals("Vendor")) hit = wanted.contains(str(p.get("vendor")));
            else if (name.equals("Price")) hit = wanted.contains(priceBand(minPrice(p)));
            else {
                List<Map<String, Object>> opts = list(p.get("options"));
                for (int o = 0; o < opts.size(); o++) {
                    if (!str(opts.get(o).get("name")).equals(name)) continue;
                    for (Map<String, Object> v : maps(p.get("variants")))
                        hit |= wanted.contains(str(list(v.get("options")).get(o)));
                }
            }
            if (!hit) return false;
        }
        return true;
    }

    /** Filter groups for a product set: each option name, the vendor and a price band, with value counts. */
    private List<Object> filters(List<Map<String, Object>> ps) {
        Map<String, Map<String, Long>> groups = new LinkedHashMap<>();
        for (Map<String, Object> p : ps) {
            List<Map<String, Object>> opts = list(p.get("options"));
            for (int o = 0; o < opts.size(); o++) {
                String name = str(opts.get(o).get("name"));
                if (name.equals("Default Title")) continue;
                Map<String, Long> g = groups.computeIfAbsent(name, k -> new LinkedHashMap<>());
                for (Object val : list(opts.get(o).get("values"))) g.merge(str(val), 1L, Long::sum);
            }
            groups.computeIfAbsent("Vendor", k -> new LinkedHashMap<>()).merge(str(p.get("vendor")), 1L, Long::sum);
            groups.computeIfAbsent("Price", k -> new LinkedHashMap<>()).merge(priceBand(minPrice(p)), 1L, Long::sum);
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, Long>> g : groups.entrySet()) {
            List<Object> values = new ArrayList<>();
            for (Map.Entry<String, Long> v : g.getValue().entrySet()) values.add(map("name", v.getKey(), "count", v.getValue()));
            out.add(map("title", g.getKey(), "values", values));
        }
        return out;
    }

    private List<Object> search(String text) {
        List<Object> out = new ArrayList<>();
        String t = text.trim().toLowerCase(Locale.ROOT);
        if (t.isEmpty()) return out;
        for (Map<String, Object> p : maps(data.get("products"))) {
            String hay = (str(p.get("title")) + " " + str(p.get("vendor")) + " " + str(p.get("body_html"))).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : t.split("\\s+")) all &= hay.contains(w);
            if (all) out.add(productJson(p));
        }
        return out;
    }

    Map<String, Object> productJson(Map<String, Object> p) {
        String id = str(p.get("id"));
        List<Object> images = new ArrayList<>(), options = new ArrayList<>(), variants = new ArrayList<>();
        List<String> colours = list(p.get("images"));
        for (int i = 0; i < colours.size(); i++) images.add(map("url", img(colours.get(i), "600x600"), "position", (long) i + 1));
        List<Map<String, Object>> opts = list(p.get("options"));
        for (int i = 0; i < opts.size(); i++)
            options.add(map("id", id + "-" + (i + 1), "product_id", id, "name", opts.get(i).get("name"),
                    "position", (long) i + 1, "values", opts.get(i).get("values")));
        double shipping = num(obj(data.get("shipping")).get("charge")).doubleValue();
        boolean out = true;
        int n = 0;
        for (Map<String, Object> v : maps(p.get("variants"))) {
            long left = stockOf(str(v.get("id")));
            out &= left <= 0;
            variants.add(map("id", v.get("id"), "product_id", id, "sku", "SKU-" + v.get("id"),
                    "title", String.join(" / ", list(v.get("options"))), "options", v.get("options"),
                    "price", v.get("price"), "compare_at_price", v.get("compare_at_price"),
                    "inventory_management", true, "inventory_quantity", left,
                    "requires_shipping", true, "shipping_charge", shipping,
                    "image_position", (long) (n++ % Math.max(1, colours.size())) + 1));
        }
        return map("id", id, "title", p.get("title"), "vendor", p.get("vendor"), "description", p.get("body_html"),
                "url", base + "shop/products/" + id + ".html", "size_chart", str(p.get("size_chart")),
                "created", p.get("created"), "images", images, "options", options, "variants", variants, "out_of_stock", out);
    }

    private Object[] productPage(String id) {
        Map<String, Object> p = product(id);
        return StubServer.html(str(p.get("title")), "<h2>" + p.get("title") + "</h2>" + p.get("body_html")
                + "<p>From Rs. " + Math.round(minPrice(p)) + "</p>");
    }

    /** A feature tab's items [{title,text,image}]; the image colours become placeholder image URLs. */
    Object feature(String name) {
        List<Object> out = new ArrayList<>();
        Object f = obj(data.get("features")).get(name);
        if (f == null) throw new Fail(404, "No feature " + name);
        for (Map<String, Object> x : maps(f)) {
            Map<String, Object> m = new LinkedHashMap<>(x);
            if (!str(x.get("image")).isEmpty()) m.put("image", img(str(x.get("image")), "600x400"));
            out.add(m);
        }
        return out;
    }

    // ---- customers and addresses

    private Map<String, Object> customer(String id) {
        Map<String, Object> c = customers.get(id);
        if (c == null) throw new Fail(404, "No customer " + id);
        return c;
    }

    private static Map<String, Object> publicCustomer(Map<String, Object> c) {
        Map<String, Object> m = new LinkedHashMap<>(c);
        m.remove("password");
        return m;
    }

    private Object[] customers(String[] seg, boolean post, Map<String, Object> q) {
        synchronized (customers) {
            if (seg.length == 1 && post) {
                String email = str(q.get("email")).trim().toLowerCase(Locale.ROOT);
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(422, "Please enter a valid email address");
                if (str(q.get("password")).length() < 5) throw new Fail(422, "Password must have at least 5 characters");
                for (Map<String, Object> c : customers.values())
                    if (email.equals(c.get("email")) && !Boolean.TRUE.equals(c.get("guest"))) throw new Fail(409, "An account with this email already exists");
                return ok(publicCustomer(newCustomer(email, q, false)));
            }
            if (seg.length == 2 && seg[1].equals("login")) {
                String email = str(q.get("email")).trim().toLowerCase(Locale.ROOT);
                for (Map<String, Object> c : customers.values())
                    if (email.equals(c.get("email")) && str(q.get("password")).equals(c.get("password")) && !Boolean.TRUE.equals(c.get("guest")))
                        return ok(publicCustomer(c));
                throw new Fail(401, "Invalid email or password");
            }
            if (seg.length == 2 && seg[1].equals("guest")) {
                String email = str(q.get("email")).trim().toLowerCase(Locale.ROOT);
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(422, "Please enter a valid email address");
                return ok(publicCustomer(newCustomer(email, q, true)));
            }
            if (seg.length == 2 && seg[1].equals("form")) return ok(map("fields", obj(data.get("forms")).get(str(q.get("type")))));
            Map<String, Object> c = customer(seg.length > 1 ? seg[1] : "");
            if (seg.length == 2 && post) {
                // A refused update changes nothing.
                if (str(q.getOrDefault("first_name", c.get("first_name"))).trim().isEmpty()) throw new Fail(422, "Please enter your first name");
                for (String k : new String[]{"first_name", "last_name", "phone"})
                    if (q.containsKey(k)) c.put(k, str(q.get(k)).trim());
            }
            if (seg.length == 2) return ok(publicCustomer(c));
            if (seg[2].equals("cashback")) return ok(cashback(c));
            List<Object> addresses = list(c.get("addresses"));
            if (!post) return ok(map("addresses", addresses));
            Map<String, Object> a = new LinkedHashMap<>();
            for (String k : new String[]{"name", "mobile", "address", "city", "state", "country", "pincode"}) {
                String v = str(q.get(k)).trim();
                if (v.isEmpty()) throw new Fail(422, "Please enter the " + k);
                a.put(k, v);
            }
            if (!str(q.get("mobile")).matches("\\+?[0-9 -]{7,15}")) throw new Fail(422, "Please enter a valid mobile number");
            String id = str(q.get("id"));
            for (int i = 0; i < addresses.size(); i++)
                if (!id.isEmpty() && id.equals(str(obj(addresses.get(i)).get("id")))) {
                    a.put("id", id);
                    addresses.set(i, a);
                    return ok(a);
                }
            a.put("id", String.valueOf(ids.incrementAndGet()));
            addresses.add(a);
            return ok(a);
        }
    }

    /** Cashback: settings.cashback_percent of every paid or placed order of the customer. */
    private Map<String, Object> cashback(Map<String, Object> c) {
        double pct = num(settings().get("cashback_percent")).doubleValue(), balance = 0;
        List<Object> history = new ArrayList<>();
        synchronized (orders) {
            for (Map<String, Object> o : orders.values())
                if (str(o.get("customer_id")).equals(c.get("id")) && List.of("paid", "placed").contains(str(o.get("status")))) {
                    double amount = Math.round(num(o.get("total")).doubleValue() * pct) / 100.0;
                    balance += amount;
                    history.add(map("title", "Order " + o.get("number"), "amount", amount));
                }
        }
        return map("balance", balance, "history", history);
    }

    private Map<String, Object> newCustomer(String email, Map<String, Object> q, boolean guest) {
        String id = String.valueOf(ids.incrementAndGet());
        Map<String, Object> c = map("id", id, "email", email, "first_name", str(q.get("first_name")),
                "last_name", str(q.get("last_name")), "phone", str(q.get("phone")), "guest", guest,
                "password", str(q.get("password")), "addresses", new ArrayList<>());
        customers.put(id, c);
        return c;
    }

    private List<Object> locations(String what, Map<String, Object> q) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : maps(data.get("locations"))) {
            if (what.equals("countries")) { out.add(c.get("country")); continue; }
            if (!str(c.get("country")).equalsIgnoreCase(str(q.get("country")))) continue;
            for (Map<String, Object> s : maps(c.get("states"))) {
                if (what.equals("states")) out.add(s.get("state"));
                else if (str(s.get("state")).equalsIgnoreCase(str(q.get("state")))) out.addAll(list(s.get("cities")));
            }
        }
        if (out.isEmpty() && !what.equals("countries")) throw new Fail(404, "No " + what + " found");
        return out;
    }

    /** pincode?country=&state=&pincode=: delivered where the state's pincode prefix matches. */
    private Map<String, Object> pincode(Map<String, Object> q) {
        String pin = str(q.get("pincode")).trim();
        for (Map<String, Object> c : maps(data.get("locations")))
            if (str(c.get("country")).equalsIgnoreCase(str(q.get("country"))))
                for (Map<String, Object> s : maps(c.get("states")))
                    if (str(s.get("state")).equalsIgnoreCase(str(q.get("state"))) && pin.matches("\\d{5,6}")
                            && pin.startsWith(str(s.get("pincode_prefix"))))
                        return map("deliverable", true, "message", "Delivery available to " + pin);
        return map("deliverable", false, "message", "Sorry, we do not deliver to " + (pin.isEmpty() ? "this address" : pin) + " yet");
    }

    // ---- cart, coupons, totals

    /** items: [{variant_id, quantity}] -> per line availability and messages. */
    private Map<String, Object> validate(List<Object> items) {
        boolean valid = !items.isEmpty();
        List<Object> lines = new ArrayList<>();
        for (Object o : items) {
            Map<String, Object> it = obj(o);
            String vid = str(it.get("variant_id"));
            long qty = num(it.get("quantity")).longValue();
            List<Object> messages = new ArrayList<>();
            Map<String, Object>[] pv = variant(vid);
            long left = stockOf(vid);
            if (left <= 0) messages.add("Out of stock");
            else if (qty > left) messages.add("Only " + left + " left in stock");
            if (qty < 1) messages.add("Quantity must be at least 1");
            valid &= messages.isEmpty();
            lines.add(map("variant_id", vid, "product_id", pv[0].get("id"), "title", pv[0].get("title"),
                    "quantity", qty, "available", left, "valid", messages.isEmpty(), "messages", messages));
        }
        return map("valid", valid, "items", lines, "message", valid ? "Cart is valid" : items.isEmpty() ? "Your cart is empty" : "Some items are not available");
    }

    /** items + coupon -> order lines (sub total, discount, shipping), total and the coupon result. */
    Map<String, Object> totals(List<Object> items, String code) {
        double subtotal = 0, eligible = 0;
        int inCount = 0, outCount = 0;
        Map<String, Object> coupon = null;
        for (Map<String, Object> c : maps(data.get("coupons")))
            if (str(c.get("code")).equalsIgnoreCase(code.trim())) coupon = c;
        List<Object> restrict = coupon == null ? null : list(coupon.get("collections"));
        for (Object o : items) {
            Map<String, Object> it = obj(o);
            Map<String, Object>[] pv = variant(str(it.get("variant_id")));
            double line = price(pv[1]) * num(it.get("quantity")).longValue();
            subtotal += line;
            boolean ok = restrict == null || restrict.isEmpty();
            if (!ok) for (Object cid : restrict) ok |= inCollection(str(cid)).contains(pv[0]);
            if (ok) { eligible += line; inCount++; } else outCount++;
        }
        Map<String, Object> ship = obj(data.get("shipping"));
        double shipping = subtotal == 0 || subtotal >= num(ship.get("free_over")).doubleValue() ? 0 : num(ship.get("charge")).doubleValue();
        double discount = 0;
        Map<String, Object> result = null;
        if (!code.trim().isEmpty()) {
            String fail = null;
            if (coupon == null) fail = "Coupon code " + code.trim() + " is not valid";
            else if (Boolean.TRUE.equals(coupon.get("expired"))) fail = "This coupon has expired";
            else if (subtotal < num(coupon.get("min_subtotal")).doubleValue())
                fail = "Add items worth Rs. " + Math.round(num(coupon.get("min_subtotal")).doubleValue() - subtotal) + " more to use this coupon";
            else if (inCount == 0) fail = "This coupon is not valid for the items in your cart";
            if (fail != null) {
                result = map("code", code.trim(), "status", "status_coupon_fail", "applied", false, "message", fail,
                        "success_status", "", "failure_status", fail);
            } else {
                String type = str(coupon.get("type"));
                double value = num(coupon.get("value")).doubleValue();
                if (type.equals("percent")) discount = Math.round(eligible * value) / 100.0;
                else if (type.equals("fixed")) discount = Math.min(value, eligible);
                else if (type.equals("free_shipping")) shipping = 0;
                String ok = "Coupon " + coupon.get("code") + " applied" + (outCount > 0 ? " to " + inCount + " item(s)" : "");
                result = map("code", coupon.get("code"), "status", outCount > 0 ? "partial_success" : "success", "applied", true,
                        "message", ok, "success_status", ok,
                        "failure_status", outCount > 0 ? "Not valid for " + outCount + " item(s)" : "");
            }
        }
        List<Object> lines = new ArrayList<>();
        lines.add(map("type", "subtotal", "name", "Sub Total", "value", subtotal, "charge", true));
        if (discount > 0) lines.add(map("type", "discount", "name", "Discount (" + result.get("code") + ")", "value", discount, "charge", false));
        lines.add(map("type", "shipping", "name", "Shipping Charges", "value", shipping, "charge", true));
        return map("lines", lines, "subtotal", subtotal, "discount", discount, "shipping", shipping,
                "total", subtotal - discount + shipping, "coupon", result);
    }

    // ---- checkout, orders, payments

    private Map<String, Object> order(String id) {
        Map<String, Object> o = orders.get(id);
        if (o == null) throw new Fail(404, "No order " + id);
        return o;
    }

    /** Places an order for items (stock is checked and taken) with the coupon, customer, address and payment. */
    private Map<String, Object> placeOrder(Map<String, Object> q, String status) {
        List<Object> items = list(q.get("items"));
        synchronized (stock) {
            Map<String, Object> v = validate(items);
            if (!Boolean.TRUE.equals(v.get("valid"))) throw new Fail(409, str(v.get("message")));
            for (Object o : items) stock.merge(str(obj(o).get("variant_id")), -num(obj(o).get("quantity")).longValue(), Long::sum);
        }
        Map<String, Object> t = totals(items, str(q.get("coupon")));
        List<Object> lines = new ArrayList<>();
        for (Object o : items) {
            Map<String, Object>[] pv = variant(str(obj(o).get("variant_id")));
            lines.add(map("product_id", pv[0].get("id"), "variant_id", pv[1].get("id"), "title", pv[0].get("title"),
                    "options", pv[1].get("options"), "price", pv[1].get("price"), "quantity", obj(o).get("quantity")));
        }
        String id = String.valueOf(ids.incrementAndGet());
        Map<String, Object> payment = null;
        for (Map<String, Object> p : maps(data.get("payment_options")))
            if (str(p.get("id")).equals(str(q.get("payment")))) payment = p;
        if (status == null) {
            if (payment == null) throw new Fail(422, "Please choose a payment method");
            status = "web".equals(payment.get("kind")) ? "pending_payment" : "bank_deposit".equals(payment.get("kind")) ? "awaiting_deposit" : "placed";
        }
        Map<String, Object> order = map("id", id, "number", "#" + id, "customer_id", str(q.get("customer_id")),
                "created", java.time.LocalDate.now().toString(), "items", lines, "lines", t.get("lines"), "total", t.get("total"),
                "coupon", t.get("coupon"), "address", q.get("address"), "payment", str(q.get("payment")), "status", status,
                "requests", new ArrayList<>());
        if ("pending_payment".equals(status)) order.put("payment_url", base + "shop/checkouts/" + newCheckout(q, id));
        if ("awaiting_deposit".equals(status)) order.put("bank_deposit_detail", payment.get("bank_deposit_detail"));
        order.put("track_url", base + "shop/orders/" + id + "/track");
        synchronized (orders) { orders.put(id, order); }
        return order;
    }

    private String newCheckout(Map<String, Object> q, String orderId) {
        String id = "c" + ids.incrementAndGet();
        Map<String, Object> c = new LinkedHashMap<>(q);
        c.put("order_id", orderId);
        synchronized (checkouts) { checkouts.put(id, c); }
        return id;
    }

    private Object[] checkout(String[] seg, boolean post, Map<String, Object> q) {
        if (seg.length == 1) {
            if (!post) throw new Fail(405, "POST a cart to /shop/checkouts");
            Map<String, Object> v = validate(list(q.get("items")));
            if (!Boolean.TRUE.equals(v.get("valid"))) throw new Fail(409, str(v.get("message")));
            String id = newCheckout(q, "");
            Map<String, Object> t = totals(list(q.get("items")), str(q.get("coupon")));
            return ok(map("id", id, "web_url", base + "shop/checkouts/" + id, "total", t.get("total"),
                    "callback_urls", List.of("shop/thank_you")));
        }
        Map<String, Object> c;
        synchronized (checkouts) { c = checkouts.get(seg[1]); }
        if (c == null) throw new Fail(404, "No checkout " + seg[1]);
        if (seg.length == 2) {
            Map<String, Object> t = totals(list(c.get("items")), str(c.get("coupon")));
            StringBuilder b = new StringBuilder("<h2>Checkout</h2><ul>");
            for (Object o : list(c.get("items"))) {
                Map<String, Object>[] pv = variant(str(obj(o).get("variant_id")));
                b.append("<li>").append(pv[0].get("title")).append(" x ").append(obj(o).get("quantity")).append("</li>");
            }
            b.append("</ul><p>Total: Rs. ").append(Json.write(t.get("total"))).append("</p>")
                    .append("<a id=\"pay\" href=\"").append(base).append("shop/checkouts/").append(seg[1]).append("/complete?result=paid\">Pay now</a> ")
                    .append("<a id=\"fail\" href=\"").append(base).append("shop/checkouts/").append(seg[1]).append("/complete?result=failed\">Cancel payment</a>");
            return StubServer.html("Checkout", b.toString());
        }
        // complete: pay (or fail) the checkout, then go to the thank-you page the app watches for
        boolean paid = "paid".equals(str(q.get("result")));
        String orderId = str(c.get("order_id"));
        synchronized (checkouts) {
            if (orderId.isEmpty()) {
                orderId = str(placeOrder(c, paid ? "paid" : "payment_failed").get("id"));
                c.put("order_id", orderId);
            } else {
                order(orderId).put("status", paid ? "paid" : "payment_failed");
            }
        }
        return new Object[]{302, "text/html", "", base + "shop/thank_you?order=" + orderId};
    }

    private Object[] thankYou(String orderId) {
        Map<String, Object> r = paymentResult(orderId);
        return StubServer.html(str(r.get("title")), "<h2>" + r.get("title") + "</h2><p>" + r.get("message") + "</p>");
    }

    private Map<String, Object> paymentResult(String orderId) {
        Map<String, Object> o = order(orderId);
        boolean failed = "payment_failed".equals(o.get("status"));
        return map("order_id", orderId, "status", o.get("status"), "paid", !failed,
                "title", failed ? "Payment Failure" : str(settings().get("thank_you_title")),
                "message", failed ? "Payment for order " + o.get("number") + " did not go through. Nothing was charged."
                        : "Your order " + o.get("number") + " of Rs. " + Json.write(o.get("total")) + " is confirmed.",
                "track_url", o.get("track_url"), "total", o.get("total"));
    }

    private Object[] orders(String[] seg, boolean post, Map<String, Object> q) {
        if (seg.length == 1) {
            if (post) return ok(placeOrder(q, null));
            List<Object> mine = new ArrayList<>();
            synchronized (orders) {
                for (Map<String, Object> o : orders.values())
                    if (str(o.get("customer_id")).equals(str(q.get("customer_id")))) mine.add(0, o);
            }
            return ok(map("orders", mine));
        }
        Map<String, Object> o = order(seg[1]);
        if (seg.length == 2) return ok(o);
        if (seg[2].equals("track")) {
            return StubServer.html("Track order", "<h2>Order " + o.get("number") + "</h2><p>Status: "
                    + str(o.get("status")).replace('_', ' ') + "</p><p>Placed on " + o.get("created") + "</p>");
        }
        if (!post || !(seg[2].equals("return") || seg[2].equals("exchange"))) throw new Fail(404, "No such endpoint");
        if (!List.of("paid", "placed", "delivered").contains(str(o.get("status"))))
            throw new Fail(409, "Order " + o.get("number") + " cannot be " + (seg[2].equals("return") ? "returned" : "exchanged") + " now");
        if (str(q.get("reason")).trim().isEmpty()) throw new Fail(422, "Please give a reason");
        Map<String, Object> req = map("id", String.valueOf(ids.incrementAndGet()), "type", seg[2], "reason", q.get("reason"),
                "items", q.getOrDefault("items", o.get("items")), "status", "requested");
        list(o.get("requests")).add(req);
        o.put("status", seg[2] + "_requested");
        return ok(req);
    }

    private Object[] account(String customerId) {
        Map<String, Object> c = customer(customerId);
        StringBuilder b = new StringBuilder("<h2>My account</h2><p>" + c.get("first_name") + " " + c.get("last_name")
                + "<br/>" + c.get("email") + "</p><h3>Orders</h3><ul>");
        synchronized (orders) {
            for (Map<String, Object> o : orders.values())
                if (customerId.equals(o.get("customer_id")))
                    b.append("<li>").append(o.get("number")).append(" - ").append(o.get("status")).append("</li>");
        }
        return StubServer.html("My account", b.append("</ul>").toString());
    }
}
