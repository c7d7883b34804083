/*
 * A replacement for the shop app's PHP backend, which can't be had. It serves the same calls
 * (baseUrl + "login.php" etc., form-encoded POST bodies, replies shaped
 * {"status", "message", "contents"}) from seed data in /backend/seed.json plus in-memory state
 * (users, carts, orders, feedback), the Firebase "VersionControl" node under firebase/, and a
 * placeholder PNG for every image URL. Used by the tests and by the start command (main).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class Backend {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final List<String> SIZES = Arrays.asList("s", "m", "l", "xl", "xxl", "2xl", "3xl", "4xl", "5xl", "6xl");
    private static final Set<String> IMAGE_KEYS = Set.of("image", "image1", "image2", "image3", "dog_image", "dog_image2", "dog_image3");
    private static final String[] PROFILE = {"name", "email", "number", "address", "landmark", "state_county", "state", "zip", "town_city", "alt_number"};
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final HttpServer server;
    private final ExecutorService pool;
    private final byte[] png;
    private final JsonObject seed;
    private final JsonArray products;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final List<JsonObject> cart = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private int nextUser = 1, nextLine = 1, nextOrder = 1, nextAddress = 1;
    private String base; // base URL of the request being answered, for image URLs

    /** Starts a server on 127.0.0.1:port (0 = a free port) with fresh state from seed.json. */
    public static Backend start(int port) {
        try {
            return new Backend(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        Backend b = start(Integer.getInteger("backend.port", 8080));
        System.out.println(b.baseUrl());
        Thread.currentThread().join();
    }

    private Backend(int port) throws IOException {
        seed = JsonParser.parseString(new String(resource("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        png = resource("placeholder.png");
        products = seed.getAsJsonArray("products");
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            users.put(s(u, "id"), u);
            nextUser = Math.max(nextUser, num(s(u, "id")) + 1);
            nextAddress = Math.max(nextAddress, num(s(u, "addressid")) + 1);
        }
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            orders.add(e.getAsJsonObject());
            nextOrder = Math.max(nextOrder, num(s(e.getAsJsonObject(), "id")) + 1);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() { server.stop(0); pool.shutdownNow(); }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream("/backend/" + name)) {
            if (in == null) throw new IOException("resource /backend/" + name + " not on the class path");
            return in.readAllBytes();
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("images/")) {
                send(ex, 200, "image/png", png);
                return;
            }
            // Only reads are served and the URL query is ignored: every request method on a
            // firebase/….json path returns the node. The Firebase Realtime Database REST API
            // differs: PUT, PATCH, POST and DELETE write data there, and parameters such as
            // shallow or orderBy shape the reply.
            if (path.startsWith("firebase/") && path.endsWith(".json")) {
                JsonElement node;
                synchronized (this) {
                    node = seed.get("firebase");
                    for (String seg : path.substring(9, path.length() - 5).split("/")) {
                        if (seg.isEmpty()) continue;
                        node = node != null && node.isJsonObject() && node.getAsJsonObject().has(seg)
                                ? node.getAsJsonObject().get(seg) : JsonNull.INSTANCE;
                    }
                    node = node.deepCopy();
                }
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(node).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            String host = ex.getRequestHeaders().getFirst("Host");
            String body;
            synchronized (this) {
                base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port() : host) + "/";
                JsonObject reply = call(path, p);
                body = reply == null ? null : GSON.toJson(urls(reply, ""));
            }
            if (body == null) send(ex, 404, "application/json; charset=utf-8", fail("Not found: /" + path).toString().getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "application/json; charset=utf-8", fail("Server error: " + e).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            into.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** Copy of e in which image names under image keys become URLs on this server. */
    private JsonElement urls(JsonElement e, String key) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) o.add(m.getKey(), urls(m.getValue(), m.getKey()));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(urls(x, key));
            return a;
        }
        if (IMAGE_KEYS.contains(key) && e.isJsonPrimitive()) {
            String v = e.getAsString();
            if (!v.isEmpty() && !v.equals("null") && !v.startsWith("http")) return new JsonPrimitive(base + "images/" + v + ".png");
        }
        return e.deepCopy();
    }

    // ---- replies ----

    private static JsonObject reply(String status, String message, JsonArray contents) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("message", message);
        r.add("contents", contents);
        return r;
    }

    private static JsonObject ok(String message, JsonObject... items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o);
        return reply("success", message, a);
    }

    private static JsonObject ok(String message, List<JsonObject> items) { return ok(message, items.toArray(new JsonObject[0])); }

    private static JsonObject fail(String message) { return reply("failed", message, new JsonArray()); }

    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1] == null || kv[i + 1].isEmpty() ? "null" : kv[i + 1]);
        return o;
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "null" : e.getAsString();
    }

    private static String g(Map<String, String> p, String k) { return p.getOrDefault(k, "").trim(); }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String[] list(String s) {
        String[] a = s.split(",");
        for (int i = 0; i < a.length; i++) a[i] = a[i].trim();
        return s.trim().isEmpty() ? new String[0] : a;
    }

    private JsonObject seedList(String key, String message) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) l.add(e.getAsJsonObject());
        return l.isEmpty() ? fail("Nothing found") : ok(message, l);
    }

    // ---- dispatch ----

    private JsonObject call(String name, Map<String, String> p) {
        switch (name) {
            case "login.php": return login(p);
            case "dashboard.php": {
                JsonObject u = users.get(g(p, "user_id"));
                return u == null ? fail("User not found") : ok("Profile", profile(u));
            }
            case "editprofile.php": return editProfile(p);
            case "changepassword.php": {
                JsonObject u = users.get(g(p, "user_id"));
                if (u == null) return fail("User not found");
                if (g(p, "password").isEmpty()) return fail("Please enter a password");
                u.addProperty("password", g(p, "password"));
                return ok("Password changed successfully");
            }
            case "forgotpassword.php": {
                String email = g(p, "email");
                if (email.isEmpty()) return fail("Please enter your email");
                for (JsonObject u : users.values())
                    if (s(u, "email").equalsIgnoreCase(email)) return ok("Password reset instructions have been sent to " + email);
                return fail("No account found with this email");
            }
            case "home_api.php": return home();
            case "banner.php": return banners();
            case "coupon_bar.php": return seedList("coupon_bar", "Coupon bar");
            case "get_number_url.php": return seedList("links", "Links");
            case "contactdetail.php": return seedList("contact", "Contact details");
            case "aboutuscontant.php": return seedList("about", "About us");
            case "aboutusmembers.php": return seedList("members", "Members");
            case "privacy_policy.php": return seedList("terms", "Terms");
            case "get_dogs_detail.php": return seedList("dogs", "Dogs");
            case "shipping_charges.php": return seedList("shipping", "Shipping charges");
            case "search.php": {
                String k = g(p, "keyword").toLowerCase(Locale.ROOT);
                if (k.isEmpty()) return fail("Please enter a keyword");
                return products(pr -> s(pr, "product_name").toLowerCase(Locale.ROOT).contains(k)
                        || s(pr, "product_detail").replaceAll("<[^>]*>", " ").toLowerCase(Locale.ROOT).contains(k), "");
            }
            case "getourproduct.php": return products(pr -> s(pr, "category_id").equals(g(p, "category_id")), "");
            case "getsub_ourproduct.php": return products(pr -> s(pr, "sub_category_id").equals(g(p, "sub_category_id")), "");
            case "sort_by_with_cate.php": return products(pr -> s(pr, "category_id").equals(g(p, "category_id")), g(p, "sortby"));
            case "sort_by_with_subcate.php": return products(pr -> s(pr, "sub_category_id").equals(g(p, "subcategory_id")), g(p, "sortby"));
            case "add_to_cart.php": return addToCart(p);
            case "view_add_to_cart.php": return viewCart(p);
            case "editqty.php": return editQty(p);
            case "delete_add_to_cart_product.php": {
                if (!users.containsKey(g(p, "user_id"))) return fail("User not found");
                boolean gone = cart.removeIf(l -> s(l, "user_id").equals(g(p, "user_id")) && s(l, "id").equals(g(p, "id")));
                return gone ? ok("Item removed from cart") : fail("Cart item not found");
            }
            case "coupon_apply.php": {
                if (!users.containsKey(g(p, "user_id"))) return fail("User not found");
                for (JsonElement e : seed.getAsJsonArray("coupons"))
                    if (s(e.getAsJsonObject(), "coupon_code").equalsIgnoreCase(g(p, "coupon_code")))
                        return ok("Coupon applied", e.getAsJsonObject());
                return fail("Invalid coupon code");
            }
            case "order_submit.php": return submitOrder(p);
            case "order_history.php": return orderHistory(p);
            case "cancel_product.php": return cancel(p);
            case "contactus.php": {
                if (g(p, "msg").isEmpty()) return fail("Please enter a message");
                feedback.add(obj("name", g(p, "name"), "email", g(p, "email"), "subject", g(p, "subject"),
                        "msg", g(p, "msg"), "date", LocalDateTime.now().format(DATE)));
                return ok("Thank you! We will get back to you soon.");
            }
            default: return null;
        }
    }

    // ---- users ----

    private JsonObject login(Map<String, String> p) {
        String phone = g(p, "phone");
        if (phone.isEmpty()) return fail("Please enter your phone number");
        JsonObject u = null;
        for (JsonObject x : users.values()) if (s(x, "phone").equals(phone)) u = x;
        boolean created = u == null;
        if (created) {
            u = obj("id", String.valueOf(nextUser++), "phone", phone, "number", phone, "addressid", "null", "password", "null");
            for (String f : PROFILE) if (!u.has(f)) u.addProperty(f, "null");
            users.put(s(u, "id"), u);
        }
        u.addProperty("usertype", g(p, "usertype").isEmpty() ? "null" : g(p, "usertype"));
        u.addProperty("token", g(p, "token").isEmpty() ? "null" : g(p, "token"));
        JsonObject c = obj("id", s(u, "id"), "phone", phone, "addressid", s(u, "addressid"));
        c.addProperty("name", s(u, "name").equals("null") ? "" : s(u, "name"));
        c.addProperty("email", s(u, "email").equals("null") ? "" : s(u, "email"));
        return ok(created ? "Registered successfully" : "Logged in successfully", c);
    }

    private static JsonObject profile(JsonObject u) {
        JsonObject o = obj("id", s(u, "id"));
        for (String f : PROFILE) {
            if (f.equals("alt_number")) o.addProperty("addressid", s(u, "addressid"));
            o.addProperty(f, s(u, f));
        }
        return o;
    }

    private JsonObject editProfile(Map<String, String> p) {
        JsonObject u = users.get(g(p, "user_id"));
        if (u == null) return fail("User not found");
        for (String f : PROFILE) if (p.containsKey(f)) u.addProperty(f, g(p, f).isEmpty() ? "null" : g(p, f));
        if (s(u, "addressid").equals("null")) u.addProperty("addressid", String.valueOf(nextAddress++));
        return ok("Profile updated successfully", profile(u));
    }

    // ---- products ----

    private JsonObject product(String id) {
        for (JsonElement e : products) if (s(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static boolean single(JsonObject pr) { return s(pr, "product_type").equals("0"); }

    /** The shown price: product_price for type "0", else the S price (as the listing shows). */
    private static int shownPrice(JsonObject pr) { return num(s(pr, single(pr) ? "product_price" : "s_price")); }

    private JsonObject products(Predicate<JsonObject> filter, String sortBy) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : products) if (filter.test(e.getAsJsonObject())) l.add(e.getAsJsonObject());
        Comparator<JsonObject> byId = Comparator.comparingInt(pr -> num(s(pr, "id")));
        if (sortBy.equals("1")) l.sort(byId.reversed());
        else if (sortBy.equals("3")) l.sort(Comparator.comparingInt(Backend::shownPrice).thenComparing(byId));
        else if (sortBy.equals("4")) l.sort(Comparator.comparingInt(Backend::shownPrice).reversed().thenComparing(byId));
        else l.sort(byId);
        return l.isEmpty() ? fail("No product found") : ok("Products", l);
    }

    /** Key prefix of a size ("XL" -> "xl"), or null when it isn't one of the product sizes. */
    private static String sizeKey(String size) {
        String k = size.trim().toLowerCase(Locale.ROOT);
        return SIZES.contains(k) ? k : null;
    }

    private static int stock(JsonObject pr, String size) { return num(s(pr, single(pr) ? "product_quantity" : sizeKey(size) + "_qty")); }

    private static int price(JsonObject pr, String size) { return num(s(pr, single(pr) ? "product_price" : sizeKey(size) + "_price")); }

    /** Adds delta to the stock of one size (and to product_quantity, the total), never below 0. */
    private static void addStock(JsonObject pr, String size, int delta) {
        if (!single(pr) && sizeKey(size) != null) {
            String k = sizeKey(size) + "_qty";
            pr.addProperty(k, String.valueOf(Math.max(0, num(s(pr, k)) + delta)));
        }
        if (single(pr) || sizeKey(size) != null)
            pr.addProperty("product_quantity", String.valueOf(Math.max(0, num(s(pr, "product_quantity")) + delta)));
    }

    // ---- cart ----

    private List<JsonObject> lines(String userId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : cart) if (s(c, "user_id").equals(userId)) l.add(c);
        return l;
    }

    private JsonObject addToCart(Map<String, String> p) {
        String uid = g(p, "user_id");
        if (!users.containsKey(uid)) return fail("User not found");
        JsonObject pr = product(g(p, "proid"));
        if (pr == null) return fail("Product not found");
        String size = g(p, "prosize").isEmpty() ? "Free Size" : g(p, "prosize");
        if (!single(pr)) {
            if (sizeKey(size) == null) return fail("Please select a size");
            size = size.toUpperCase(Locale.ROOT);
        }
        int add = g(p, "proqty").isEmpty() ? 1 : num(g(p, "proqty"));
        if (add < 1) return fail("Invalid quantity");
        JsonObject line = null;
        for (JsonObject c : lines(uid))
            if (s(c, "product_id").equals(s(pr, "id")) && s(c, "prosize").equalsIgnoreCase(size)) line = c;
        int qty = add + (line == null ? 0 : num(s(line, "qty")));
        int stock = stock(pr, size);
        if (qty > stock) return fail(stock <= 0 ? "This product is out of stock." : "Only " + stock + " left in stock.");
        if (line == null) {
            line = obj("id", String.valueOf(nextLine++), "user_id", uid, "product_id", s(pr, "id"), "prosize", size, "catid", s(pr, "category_id"));
            cart.add(line);
        }
        line.addProperty("qty", String.valueOf(qty));
        return ok("Product added to cart");
    }

    private JsonObject viewCart(Map<String, String> p) {
        String uid = g(p, "user_id");
        if (!users.containsKey(uid)) return fail("User not found");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : lines(uid)) {
            JsonObject pr = product(s(c, "product_id"));
            int qty = num(s(c, "qty")), price = price(pr, s(c, "prosize"));
            out.add(obj("id", s(c, "id"), "product_id", s(pr, "id"), "qty", String.valueOf(qty), "price", String.valueOf(price),
                    "totalprice", String.valueOf(qty * price), "productname", s(pr, "product_name"), "image", s(pr, "image1"),
                    "prosize", s(c, "prosize"), "tqty", String.valueOf(stock(pr, s(c, "prosize"))), "old_price", s(pr, "old_price")));
        }
        return out.isEmpty() ? fail("Your cart is empty") : ok("Cart", out);
    }

    /** proid is the product id (as ViewCartAdapter sends it); price picks the size line when there are several. */
    private JsonObject editQty(Map<String, String> p) {
        String uid = g(p, "user_id");
        if (!users.containsKey(uid)) return fail("User not found");
        JsonObject line = null;
        for (JsonObject c : lines(uid)) {
            if (!s(c, "product_id").equals(g(p, "proid"))) continue;
            if (line == null || String.valueOf(price(product(s(c, "product_id")), s(c, "prosize"))).equals(g(p, "price"))) line = c;
        }
        if (line == null) return fail("Cart item not found");
        int qty = num(g(p, "proqty")), stock = stock(product(s(line, "product_id")), s(line, "prosize"));
        if (qty < 1) return fail("Invalid quantity");
        if (qty > stock) return fail("Only " + stock + " left in stock.");
        line.addProperty("qty", String.valueOf(qty));
        return ok("Quantity updated");
    }

    // ---- orders ----

    private JsonObject submitOrder(Map<String, String> p) {
        String uid = g(p, "user_id");
        if (!users.containsKey(uid)) return fail("User not found");
        String[] ids = list(g(p, "product_id")), sizes = list(g(p, "prosize")), qtys = list(g(p, "proqty"));
        if (ids.length == 0) return fail("No products in the order");
        if (sizes.length != ids.length || qtys.length != ids.length) return fail("Product, size and quantity lists don't match");
        for (int i = 0; i < ids.length; i++) {
            if (product(ids[i]) == null) return fail("Product not found: " + ids[i]);
            if (num(qtys[i]) < 1) return fail("Invalid quantity: " + qtys[i]);
        }
        String date = LocalDateTime.now().format(DATE);
        JsonObject o = obj("id", String.valueOf(nextOrder++), "user_id", uid);
        for (String f : new String[]{"payment_id", "product_id", "proname", "prosize", "proqty", "product_price",
                "paid_amount", "coupon_code", "payment_status", "addressid"}) o.addProperty(f, g(p, f).isEmpty() ? "null" : g(p, f));
        o.addProperty("order_status", "1");
        o.addProperty("order_date", date);
        o.addProperty("track_id", "null");
        orders.add(o);
        changeStock(o, -1);
        cart.removeIf(c -> s(c, "user_id").equals(uid));
        return ok("Order placed successfully", obj("id", s(o, "id"), "order_date", date));
    }

    private void changeStock(JsonObject order, int sign) {
        String[] ids = list(s(order, "product_id")), sizes = list(s(order, "prosize")), qtys = list(s(order, "proqty"));
        for (int i = 0; i < ids.length && i < sizes.length && i < qtys.length; i++) {
            JsonObject pr = product(ids[i]);
            if (pr != null && num(qtys[i]) > 0) addStock(pr, sizes[i], sign * num(qtys[i]));
        }
    }

    private JsonObject orderHistory(Map<String, String> p) {
        String uid = g(p, "user_id");
        if (!users.containsKey(uid)) return fail("User not found");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orders) {
            if (!s(o, "user_id").equals(uid)) continue;
            JsonObject c = o.deepCopy();
            String[] ids = list(s(o, "product_id")), names = list(s(o, "proname"));
            JsonArray items = new JsonArray();
            for (int i = 0; i < ids.length; i++) {
                JsonObject pr = product(ids[i]);
                items.add(obj("image", pr == null ? "null" : s(pr, "image1"), "product_id", ids[i],
                        "product_name", pr != null ? s(pr, "product_name") : i < names.length ? names[i] : "null"));
            }
            c.add("products", items);
            out.add(c);
        }
        out.sort(Comparator.comparingInt((JsonObject o) -> num(s(o, "id"))).reversed());
        return out.isEmpty() ? fail("No orders yet") : ok("Order history", out);
    }

    private JsonObject cancel(Map<String, String> p) {
        JsonObject o = null;
        for (JsonObject x : orders) if (s(x, "id").equals(g(p, "order_id"))) o = x;
        if (o == null) return fail("Order not found");
        if (s(o, "order_status").equals("0")) return fail("Order is already cancelled");
        if (s(o, "payment_id").contains("pay")) return fail("Orders paid online can't be cancelled");
        if (!Arrays.asList("", "null", "0").contains(s(o, "track_id"))) return fail("Order has already shipped");
        o.addProperty("order_status", "0");
        changeStock(o, 1);
        return ok("Order cancelled successfully");
    }

    // ---- shop home ----

    private JsonObject home() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            JsonObject cat = e.getAsJsonObject(), c = obj("id", s(cat, "id"), "cname", s(cat, "cname"));
            JsonArray subs = new JsonArray();
            for (JsonElement x : cat.getAsJsonArray("subs")) {
                JsonObject sub = x.getAsJsonObject();
                JsonObject o = obj("subcatid", s(sub, "subcatid"), "cat_id", s(cat, "id"), "sub_category_name", s(sub, "sub_category_name"), "image", s(sub, "image"));
                o.addProperty("banner", s(sub, "banner")); // "" stays "" (no banner)
                subs.add(o);
            }
            c.add("sub_category", subs);
            out.add(c);
        }
        return out.isEmpty() ? fail("No categories") : ok("Home", out);
    }

    private JsonObject banners() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            String name = "null";
            for (JsonElement c : seed.getAsJsonArray("categories"))
                if (s(c.getAsJsonObject(), "id").equals(s(b, "cat_id"))) name = s(c.getAsJsonObject(), "cname");
            out.add(obj("id", s(b, "id"), "cat_id", s(b, "cat_id"), "image", s(b, "image"), "cat_name", name, "sub_cat", s(b, "sub_cat")));
        }
        return out.isEmpty() ? fail("No banners") : ok("Banners", out);
    }
}
