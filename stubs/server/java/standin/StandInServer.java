// Stand-in for the vendor's server, used for running and testing the app. It is NOT the real server.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A JDK-only stand-in for the vendor's server, answering every call that the app makes.
 * Every answer is HTTP 200 with a JSON body computed from the in-memory {@link State}; paths are
 * matched without regard to case and the host is ignored.
 */
public final class StandInServer {

    private final HttpServer http;
    private final ExecutorService pool;
    private final State state = new State();
    private volatile boolean verbose;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private StandInServer(HttpServer http, ExecutorService pool) {
        this.http = http;
        this.pool = pool;
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port) with freshly seeded state. */
    public static StandInServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        StandInServer server = new StandInServer(http, pool);
        http.createContext("/", server::serve);
        http.setExecutor(pool);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Each request's method and URI (path and query string), oldest first. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** A copy of the notification log, oldest first (keys time, device_id, title, Subject). */
    public synchronized List<Map<String, String>> notifications() {
        synchronized (state) {
            List<Map<String, String>> copy = new ArrayList<>();
            for (Map<String, String> e : state.notifications) {
                copy.add(Collections.unmodifiableMap(new LinkedHashMap<>(e)));
            }
            return copy;
        }
    }

    /** A read-only snapshot of one order by OrderNo (or MP12Key), or null if unknown. */
    public synchronized Map<String, String> order(String orderNo) {
        synchronized (state) {
            for (State.Order o : state.orders.values()) {
                if (o.no.equalsIgnoreCase(String.valueOf(orderNo)) || o.key.equalsIgnoreCase(String.valueOf(orderNo))) {
                    return Collections.unmodifiableMap(state.snapshot(o));
                }
            }
            return null;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInServer server = start(port);
        server.verbose = true;
        System.out.println("Stand-in server (not the vendor's server) listening on " + server.url());
        synchronized (server.state) {
            for (State.User u : server.state.users.values()) {
                State.Company c = server.state.companies.get(u.company);
                System.out.println("  user " + u.key + "  " + u.email + " / " + u.user + " / password " + u.password
                        + "  -> " + c.key + " " + c.name + " (" + c.type + ")");
            }
        }
        new CountDownLatch(1).await();
    }

    // ================================================================ HTTP

    /** Request parameters; missing, empty and "null" values all read as null. */
    static final class Params {
        final Map<String, String> raw = new HashMap<>();

        String get(String name) {
            String v = raw.get(name);
            return State.isNull(v) ? null : v.trim();
        }

        String get(String name, String fallback) {
            String v = get(name);
            return v == null ? fallback : v;
        }

        boolean hasKey(String name) {
            return raw.containsKey(name);
        }

        void parse(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String name = decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                if (name.isEmpty()) {
                    continue; // the app sometimes sends one empty pair "="
                }
                String old = raw.get(name);
                if (old == null || State.isNull(old)) {
                    raw.put(name, value);
                }
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (IllegalArgumentException | IOException e) {
                return s;
            }
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            requests.add(method + " " + ex.getRequestURI());
            String rawPath = ex.getRequestURI().getRawPath();
            String path = Params.decode(rawPath == null ? "/" : rawPath);
            Params p = new Params();
            p.parse(ex.getRequestURI().getRawQuery());
            if ("POST".equalsIgnoreCase(method)) {
                p.parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            }
            String key = path.toLowerCase(Locale.ROOT).replaceAll("/+", "/");
            if (key.length() > 1 && key.endsWith("/")) {
                key = key.substring(0, key.length() - 1);
            }
            if (verbose) {
                System.out.println(method + " " + path + " " + summary(p));
            }
            if (key.startsWith("/track/")) {
                send(ex, "text/html; charset=UTF-8", trackPage(path.substring(path.indexOf('/', 1) + 1)));
                return;
            }
            Object answer;
            try {
                synchronized (state) {
                    answer = route(key, p);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                answer = failure("500", "Server error: " + e);
            }
            send(ex, "application/json; charset=UTF-8", Json.write(answer));
        } finally {
            ex.close();
        }
    }

    private static String summary(Params p) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : p.raw.entrySet()) {
            String v = e.getValue();
            sb.append(e.getKey()).append('=').append(v.length() > 40 ? v.substring(0, 40) + "...(" + v.length() + ")" : v).append(' ');
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String trackPage(String jobId) {
        String status = "Unknown job";
        synchronized (state) {
            for (State.Order o : state.orders.values()) {
                if (jobId.equals(o.jobId)) {
                    status = "Order " + o.no + " for " + o.customer.name + ", delivery by "
                            + state.companyName(o.deliveryCompany) + ", status " + o.status;
                }
            }
        }
        String job = escapeHtml(jobId);
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>Tracking " + job + "</title></head>"
                + "<body><h1>Tracking " + job + "</h1><p>" + escapeHtml(status) + "</p>"
                + "<p><small>Stand-in tracking page, not the real service.</small></p></body></html>";
    }

    private static String escapeHtml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ================================================================ answers

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    /** The /mall envelope. */
    private static Map<String, Object> mall(String code, String message, Object result) {
        Map<String, Object> m = obj("resultcode", code, "resultmessage", message);
        if (result != null) {
            m.put("result", result);
        }
        return m;
    }

    /** The /api envelope. */
    private static Map<String, Object> api(boolean error, String message, Object data) {
        return obj("iserror", error ? "true" : "false", "message", message, "Data", data);
    }

    /** The Table envelope of AddState / AddCity / AddArea. */
    private static Map<String, Object> table(boolean error, String message) {
        return obj("Table", list(obj("iserror", error ? "true" : "false", "message", message)));
    }

    /** An answer that fails under every success rule (unknown path, server error). */
    private static Map<String, Object> failure(String code, String message) {
        return obj("resultcode", code, "resultmessage", message, "iserror", "true", "message", message,
                "Data", new ArrayList<>(), "Table", list(obj("iserror", "true", "message", message)));
    }

    private static List<Object> list(Object... items) {
        List<Object> l = new ArrayList<>();
        Collections.addAll(l, items);
        return l;
    }

    private Object route(String path, Params p) {
        switch (path) {
            case "/mall/shopadminlogin.php": return login(p);
            case "/mall/shopadminforgotpassword.php": return forgotPassword(p);
            case "/mall/orderlist.php": return orderList(p);
            case "/mall/shopproductlist.php": return p.hasKey("deliverystatus") ? updateStatus(p) : productList(p);
            case "/mall/deliverylist.php": return deliveredList(p);
            case "/mall/assigndeliverycompanyload.php":
            case "/mall/assigndeliveryboyload.php": return assignLoad(p);
            case "/mall/deliverycompanyload.php": return deliveryCompanies(p);
            case "/mall/tradingorderlist.php": return statusList(p, true);
            case "/mall/othercompanyorderlist.php": return statusList(p, false);
            case "/mall/deliveryboyload.php": return deliveryBoys(p);
            case "/mall/assigndeliveryboyupdate.php": return assignBoy(p);
            case "/mall/pickorderload.php": return pickLoad(p);
            case "/mall/pickorderupdate.php": return pickUpdate(p);
            case "/gateway/action.aspx": return push(p);
            case "/api/checkemail": return checkEmail(p);
            case "/api/checkmobile": return checkMobile(p);
            case "/api/checkreferral": return checkReferral(p);
            case "/api/mobilecart/country": return places(state.countries, null);
            case "/api/mobilecart/state": return places(state.states, p.get("country"));
            case "/api/mobilecart/city": return places(state.cities, p.get("state"));
            case "/api/mobilecart/area": return places(state.areas, p.get("city"));
            case "/api/newshopregistration": return register(p);
            case "/api/gogetstatus": return obj("tracking_url", url() + "/track/" + encode(p.get("JobId", "unknown")));
            case "/api/assigndeliverycompany": return assignCompany(p);
            case "/api/addcategory": return addCategory(p);
            case "/api/loadcategorymapping": return categoryMappings(p);
            case "/api/addareamapping": return addAreaMapping(p);
            case "/api/loadareamapping": return areaMappings(p);
            case "/api/loadareaformapping": return areasForMapping(p);
            case "/androidapp/addstate.aspx": return addPlace(state.states, state.countries, p.get("State"), p.get("CountryID"), "ST", 3, null);
            case "/androidapp/addcity.aspx": return addPlace(state.cities, state.states, p.get("CityName"), p.get("StateID"), "CT", 5, null);
            case "/androidapp/addarea.aspx": return addPlace(state.areas, state.cities, p.get("AreaName"), p.get("MP03City"), "A", 50, p.get("CountryName"));
            case "/androidapp/showcatgory.aspx": return showCategories();
            case "/androidapp/communicationdetails.aspx": return communicationDetails(p);
            default: return failure("404", "Unknown path " + path);
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (IOException e) {
            return s;
        }
    }

    // ---------------------------------------------------------------- login and password

    private Object login(Params p) {
        String name = p.get("username");
        String password = p.get("password");
        if (name != null && password != null) {
            for (State.User u : state.users.values()) {
                if ((u.email.equalsIgnoreCase(name) || u.user.equalsIgnoreCase(name)) && u.password.equals(password)) {
                    return mall("200", "OK", list(state.loginRow(u)));
                }
            }
        }
        return mall("401", "Invalid login", null); // no "result" key on failure
    }

    private Object forgotPassword(Params p) {
        String email = p.get("emailid");
        if (email == null) {
            return mall("400", "Please enter your email", null);
        }
        State.User u = state.userByEmail(email);
        if (u == null) {
            return mall("404", "Email not registered", null);
        }
        state.log(u.email, "Password reset",
                "Dear " + u.user + ", your password for " + state.companyName(u.company) + " is " + u.password);
        return mall("200", "Mail sent", null);
    }

    // ---------------------------------------------------------------- registration

    private Object checkEmail(Params p) {
        String email = p.get("Email");
        if (email == null || !email.contains("@")) {
            return obj("iserror", "true", "message", "Please enter a valid email", "Check", "0", "Data", "x");
        }
        if (state.userByEmail(email) != null) {
            return obj("iserror", "true", "message", "Email already registered", "Check", "0", "Data", "x");
        }
        return obj("iserror", "false", "message", "Available", "Check", "0", "Data", "x");
    }

    private Object checkMobile(Params p) {
        String mobile = p.get("MobileNo");
        if (mobile == null) {
            return obj("iserror", "true", "message", "Please enter a mobile number", "Check", "0", "Data", "x");
        }
        if (state.userByMobile(mobile) != null) {
            return obj("iserror", "true", "message", "Mobile number already registered", "Check", "0", "Data", "x");
        }
        return obj("iserror", "false", "message", "Available", "Check", "0", "Data", "x");
    }

    private String referralOwner(String code) {
        if (code == null) {
            return null;
        }
        for (Map.Entry<String, String> e : state.referrals.entrySet()) {
            if (e.getKey().equalsIgnoreCase(code)) {
                return e.getValue();
            }
        }
        return null;
    }

    private Object checkReferral(Params p) {
        String owner = referralOwner(p.get("Referral"));
        if (owner == null) {
            return obj("iserror", "true", "message", "Invalid referral code", "Data", "x");
        }
        return obj("iserror", "false", "message", "Valid (" + state.companyName(owner) + ")", "Data", "x");
    }

    private Object places(List<State.Place> level, String parent) {
        List<Object> rows = new ArrayList<>();
        for (State.Place pl : level) {
            if (pl.parent == null || (parent != null && pl.parent.equalsIgnoreCase(parent))) {
                rows.add(obj("Text", pl.text, "Value", pl.value));
            }
        }
        return api(false, "", rows);
    }

    private Object addPlace(List<State.Place> level, List<State.Place> parents, String name, String parentKey,
                            String prefix, int start, String countryName) {
        if (name == null) {
            return table(true, "Please enter a name");
        }
        State.Place parent = State.find(parents, parentKey);
        if (parent == null) {
            return table(true, "Unknown parent " + parentKey);
        }
        if (countryName != null) { // AddArea: the country name must be the city's country
            State.Place country = state.countryOfCity(parent);
            if (country == null || !country.text.equalsIgnoreCase(countryName)) {
                return table(true, "City " + parent.value + " is not in " + countryName);
            }
        }
        if (State.nameTaken(level, name) || name.toLowerCase(Locale.ROOT).startsWith("select ")
                || name.toLowerCase(Locale.ROOT).startsWith("create new ")) {
            return table(true, "Name already exists");
        }
        State.Place added = new State.Place(state.newKey(prefix, start), name, parent.value);
        level.add(added);
        return table(false, "Added " + added.value);
    }

    private Object showCategories() {
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<String, String> e : state.categories.entrySet()) {
            rows.add(obj("iserror", "false", "message", "", "CategoryName", e.getValue(), "MP07key", e.getKey()));
        }
        return obj("Table", rows);
    }

    private Object register(Params p) {
        String shopName = p.get("UserName");
        String email = p.get("Email");
        String password = p.get("Password");
        String mobile = p.get("MobileNo");
        if (shopName == null || email == null || password == null || mobile == null) {
            return api(true, "Please fill shop name, email, password and mobile", new ArrayList<>());
        }
        if (state.userByEmail(email) != null) {
            return api(true, "Email already registered", new ArrayList<>());
        }
        if (state.userByMobile(mobile) != null) {
            return api(true, "Mobile number already registered", new ArrayList<>());
        }
        String type = p.get("CompanyType", "Trading");
        if (type.equalsIgnoreCase("Trading")) {
            type = "Trading";
        } else if (type.equalsIgnoreCase("Delivery")) {
            type = "Delivery";
        } else {
            return api(true, "Unknown company type " + type, new ArrayList<>());
        }
        State.Place city = State.find(state.cities, p.get("City"));
        if (city == null) {
            return api(true, "Please select a city", new ArrayList<>());
        }
        State.Place area = State.find(state.areas, p.get("area"));
        if (p.get("area") != null && (area == null || !area.parent.equals(city.value))) {
            return api(true, "Unknown area for the city", new ArrayList<>());
        }
        String referral = p.get("Referral");
        String referrer = referralOwner(referral);
        if (referral != null && referrer == null) {
            return api(true, "Invalid referral code", new ArrayList<>());
        }

        State.Company c = new State.Company();
        c.key = state.newKey("C", 201);
        c.name = shopName;
        c.type = type;
        c.description = p.get("Description", "");
        c.keyword = p.get("keyword", "");
        c.logo = p.get("base64Str", "");
        c.addrKey = state.newKey("ADR", 5);
        c.address = p.get("address", "");
        c.lat = p.get("Lattitude", "null");
        c.lng = p.get("Longitude", "null");
        c.city = city.value;
        c.state = city.parent;
        c.country = State.find(state.states, city.parent).parent;
        c.area = area == null ? null : area.value;
        c.referral = state.newReferral(shopName);
        state.referrals.put(c.referral, c.key);
        state.companies.put(c.key, c);
        if (referrer != null) {
            state.referralUses.add(new String[] {c.key, referral.toUpperCase(Locale.ROOT)});
        }

        State.User u = new State.User();
        u.key = state.newKey("U", 201);
        u.user = uniqueUserName(email);
        u.password = password;
        u.email = email;
        u.mobile = mobile;
        u.company = c.key;
        state.users.put(u.key, u);

        String category = p.get("category");
        if ("Trading".equals(type) && category != null && state.categories.containsKey(category)) {
            State.CatMap m = new State.CatMap();
            m.key = state.newKey("M", 3);
            m.company = c.key;
            m.category = category;
            m.user = u.key;
            state.catMaps.add(m);
        }
        return api(false, "Registered", list(state.loginRow(u)));
    }

    private String uniqueUserName(String email) {
        String base = email.substring(0, Math.max(0, email.indexOf('@') < 0 ? email.length() : email.indexOf('@')))
                .replaceAll("[^A-Za-z0-9._-]", "");
        if (base.isEmpty()) {
            base = "user";
        }
        String name = base;
        for (int n = 2; ; n++) {
            boolean taken = false;
            for (State.User u : state.users.values()) {
                taken |= u.user.equalsIgnoreCase(name);
            }
            if (!taken) {
                return name;
            }
            name = base + n;
        }
    }

    // ---------------------------------------------------------------- shop orders

    private Object orderList(Params p) {
        State.Company c = state.callerCompany(p.get("userid"));
        if (c == null) {
            return mall("401", "Unknown user", new ArrayList<>());
        }
        List<Object> rows = new ArrayList<>();
        for (State.Order o : state.orders.values()) {
            if (c.key.equals(o.trading) && "WAPHNLBK".contains(o.status)) {
                Map<String, Object> r = state.shopRow(o);
                r.put("customerdeviceid", o.customer.device);
                rows.add(r);
            }
        }
        return mall("200", "", rows);
    }

    private Object deliveredList(Params p) {
        State.Company c = state.callerCompany(p.get("userid"));
        if (c == null) {
            return mall("401", "Unknown user", new ArrayList<>());
        }
        List<Object> rows = new ArrayList<>();
        for (State.Order o : state.orders.values()) {
            if ((c.key.equals(o.trading) || c.key.equals(o.deliveryCompany)) && "DMC".contains(o.status)) {
                Map<String, Object> r = state.shopRow(o);
                r.put("Deliveryboyname", state.boyName(o));
                rows.add(r);
            }
        }
        return mall("200", "", rows);
    }

    private Object productList(Params p) {
        State.Order o = state.orders.get(p.get("orderid", ""));
        if (o == null) {
            return obj("resultcode", "404", "resultmessage", "Order not found", "TotalAmount", "0.00",
                    "deliverycharges", "0.00", "grandtotal", "0.00", "result", new ArrayList<>());
        }
        List<Object> rows = new ArrayList<>();
        for (State.Item i : o.items) {
            rows.add(obj("itemname", i.name, "Qty", i.qty, "priceamount", i.price,
                    "TotalAmount", State.money(State.num(i.qty) * State.num(i.price)), "DeliveryCharges", "0.00"));
        }
        double items = State.itemsTotal(o);
        double charges = State.num(o.charges);
        return obj("resultcode", "200", "resultmessage", "", "TotalAmount", State.money(items),
                "deliverycharges", State.money(charges), "grandtotal", State.money(items + charges), "result", rows);
    }

    private Object updateStatus(Params p) {
        State.Order o = state.orders.get(p.get("orderid", ""));
        if (o == null) {
            return mall("404", "Order not found", null);
        }
        String word = p.get("deliverystatus", "");
        String to;
        if (word.equalsIgnoreCase("Accept") || word.equalsIgnoreCase("Accepted")) {
            to = "A";
        } else if (word.equalsIgnoreCase("Packed")) {
            to = "P";
        } else if (word.equalsIgnoreCase("Delivered")) {
            to = "D";
        } else {
            return mall("400", "Unknown status " + word, null);
        }
        String from = o.status;
        boolean allowed = ("A".equals(to) && "W".equals(from))
                || ("P".equals(to) && ("W".equals(from) || "A".equals(from)))
                || ("D".equals(to) && "S".equals(o.type) && "WAP".contains(from));
        if (!allowed) {
            return mall("409", "Cannot change order " + o.no + " from " + from + " to " + to, null);
        }
        String amount = p.get("documentamount");
        if (State.isNumber(amount)) {
            double d = Double.parseDouble(amount);
            o.docAmount = d == 0 ? "0.0" : State.money(d);
        }
        o.status = to;
        return mall("200", "Updated", null);
    }

    private Object push(Params p) {
        state.log(p.get("device_id", ""), p.get("title", ""), p.get("Subject", ""));
        return mall("200", "Queued", null);
    }

    // ---------------------------------------------------------------- assignment and status lists

    private Object assignLoad(Params p) {
        State.Company c = state.callerCompany(p.get("userid"));
        if (c == null) {
            return mall("401", "Unknown user", new ArrayList<>());
        }
        List<Object> rows = new ArrayList<>();
        for (State.Order o : state.orders.values()) {
            if (State.inAssignSet(o, c)) {
                rows.add(state.assignRow(o));
            }
        }
        return mall("200", "", rows);
    }

    private Object deliveryCompanies(Params p) {
        if (state.callerCompany(p.get("userid")) == null) {
            return mall("401", "Unknown user", new ArrayList<>());
        }
        List<Object> rows = new ArrayList<>();
        for (State.Company c : state.companies.values()) {
            if ("Delivery".equals(c.type)) {
                rows.add(obj("MP01Key", c.key, "CompanyName", c.name));
            }
        }
        return rows.isEmpty() ? mall("404", "No delivery company", rows) : mall("200", "", rows);
    }

    private Object assignCompany(Params p) {
        State.Company trading = state.companies.get(p.get("CompanyId", ""));
        State.Company delivery = state.companies.get(p.get("DeliveryCompanyId", ""));
        State.Order o = state.orders.get(p.get("getorder", ""));
        if (trading == null || !"Trading".equals(trading.type)) {
            return api(true, "Unknown trading company", new ArrayList<>());
        }
        if (delivery == null || !"Delivery".equals(delivery.type)) {
            return api(true, "Please select a delivery company", new ArrayList<>());
        }
        if (o == null || !State.inAssignSet(o, trading)) {
            return api(true, "Order cannot be assigned", new ArrayList<>());
        }
        o.deliveryCompany = delivery.key;
        o.jobId = state.newKey("JOB", 5002);
        o.status = "H";
        return api(false, "Assigned to " + delivery.name, list(obj("job_id", o.jobId)));
    }

    private Object statusList(Params p, boolean trading) {
        State.Company c = state.callerCompany(p.get("userid"));
        if (c == null) {
            return mall("401", "Unknown user", new ArrayList<>());
        }
        List<Object> rows = new ArrayList<>();
        for (State.Order o : state.orders.values()) {
            String owner = trading ? o.trading : o.deliveryCompany;
            if (c.key.equals(owner) && "HNLBKMC".contains(o.status)) {
                rows.add(state.statusRow(o, trading));
            }
        }
        return mall("200", "", rows);
    }

    // ---------------------------------------------------------------- delivery boys

    private Object deliveryBoys(Params p) {
        State.Company c = state.callerCompany(p.get("userid"));
        if (c == null) {
            return mall("401", "Unknown user", new ArrayList<>());
        }
        List<Object> rows = new ArrayList<>();
        for (State.Boy b : state.boys.values()) {
            if (c.key.equals(b.company)) {
                rows.add(obj("StaffID", b.id, "FirstName", b.name, "MobileNo", b.mobile, "deliveryboydeviceid", b.device));
            }
        }
        return rows.isEmpty() ? mall("404", "No delivery boys", rows) : mall("200", "", rows);
    }

    private Object assignBoy(Params p) {
        State.Company c = state.companies.get(p.get("shopid", ""));
        State.Boy b = state.boys.get(p.get("staffid", ""));
        State.Order o = state.orders.get(p.get("orderid", ""));
        if (c == null) {
            return mall("404", "Unknown company", new ArrayList<>());
        }
        String type = p.get("companytype");
        if (type != null && !type.equalsIgnoreCase(c.type)) {
            return mall("400", "Company type does not match", new ArrayList<>());
        }
        if (b == null || !c.key.equals(b.company)) {
            return mall("404", "Delivery boy not found for this company", new ArrayList<>());
        }
        if (o == null || !State.inAssignSet(o, c)) {
            return mall("409", "Order cannot be assigned", new ArrayList<>());
        }
        o.boy = b.id;
        o.status = "P".equals(o.status) ? "N" : "L";
        if (o.otp == null) {
            o.otp = state.newOtp();
        }
        state.log(b.device, "Pickup OTP", "Pickup OTP for order " + o.no + " is " + o.otp);
        return mall("200", "Assigned", new ArrayList<>());
    }

    // ---------------------------------------------------------------- pick-up verification

    private Object pickLoad(Params p) {
        String shop = p.get("shopid", "");
        List<Object> rows = new ArrayList<>();
        for (State.Order o : state.orders.values()) {
            if ((shop.equals(o.trading) || shop.equals(o.deliveryCompany)) && "NL".contains(o.status)) {
                rows.add(state.pickRow(o));
            }
        }
        return mall(state.companies.containsKey(shop) ? "200" : "404", "", rows);
    }

    private Object pickUpdate(Params p) {
        State.Order o = state.orders.get(p.get("orderid", ""));
        if (o == null) {
            return mall("404", "Order not found", obj());
        }
        if (!"NL".contains(o.status)) {
            return mall("409", "Order is not waiting for pick-up", obj());
        }
        if (!o.no.equalsIgnoreCase(p.get("orderno", ""))) {
            return mall("400", "Order number does not match", obj());
        }
        if (o.otp == null || !o.otp.equals(p.get("otp", ""))) {
            return mall("401", "Invalid OTP", obj());
        }
        o.status = "N".equals(o.status) ? "B" : "K";
        return mall("200", "Verified", obj("OrderNo", o.no, "DeliveryStatus", o.status));
    }

    // ---------------------------------------------------------------- category mapping

    private Object categoryMappings(Params p) {
        String company = p.get("MP01Company", "");
        List<Object> rows = new ArrayList<>();
        for (State.CatMap m : state.catMaps) {
            if (m.company.equals(company)) {
                rows.add(obj("CategoryName", state.categories.get(m.category), "MP01Company", m.company,
                        "MP07ShopCategory", m.category, "MP14Key", m.key));
            }
        }
        return api(false, "", rows);
    }

    private Object addCategory(Params p) {
        String type = p.get("type", "");
        if (type.equalsIgnoreCase("Insert")) {
            String company = p.get("MP01Company", "");
            String category = p.get("MP07ShopCategory");
            if (!state.companies.containsKey(company)) {
                return api(true, "Unknown company", new ArrayList<>());
            }
            if (category == null || !state.categories.containsKey(category)) {
                return api(true, "Please select a category", new ArrayList<>());
            }
            for (State.CatMap m : state.catMaps) {
                if (m.company.equals(company) && m.category.equals(category)) {
                    return api(true, "Category already added", new ArrayList<>());
                }
            }
            State.CatMap m = new State.CatMap();
            m.key = state.newKey("M", 3);
            m.company = company;
            m.category = category;
            m.user = p.get("MP02User", "null");
            state.catMaps.add(m);
            return api(false, "Category added", list(obj("MP14Key", m.key)));
        }
        if (type.equalsIgnoreCase("Delete")) {
            String key = p.get("MP14Key", "");
            for (Iterator<State.CatMap> it = state.catMaps.iterator(); it.hasNext(); ) {
                if (it.next().key.equals(key)) {
                    it.remove();
                    return api(false, "Deleted", new ArrayList<>());
                }
            }
            return api(true, "Category mapping not found", new ArrayList<>());
        }
        return api(true, "Unknown type", new ArrayList<>());
    }

    // ---------------------------------------------------------------- area mapping

    private Object areaMappings(Params p) {
        String company = p.get("MP01Company", "");
        List<Object> rows = new ArrayList<>();
        for (State.AreaMap m : state.areaMaps) {
            if (m.company.equals(company)) {
                State.Place area = State.find(state.areas, m.area);
                rows.add(obj("AreaName", area == null ? m.area : area.text, "DirectDAmount", m.directAmount,
                        "DirectDelivery", m.direct, "Distance", m.distance, "FreeShippingAmount", m.freeShipping,
                        "MC01Key", m.key, "MP04Area", m.area));
            }
        }
        return api(false, "", rows);
    }

    private boolean mapped(String company, String area) {
        for (State.AreaMap m : state.areaMaps) {
            if (m.company.equals(company) && m.area.equals(area)) {
                return true;
            }
        }
        return false;
    }

    private Object areasForMapping(Params p) {
        State.Company c = state.companies.get(p.get("MP01Company", ""));
        if (c == null) {
            return api(true, "Unknown company", new ArrayList<>());
        }
        List<Object> rows = new ArrayList<>();
        for (State.Place a : state.areas) {
            if (a.parent.equals(c.city) && !mapped(c.key, a.value)) {
                rows.add(obj("AreaName", a.text, "MP04Key", a.value));
            }
        }
        return api(false, "", rows);
    }

    private Object addAreaMapping(Params p) {
        String type = p.get("type", "");
        if (type.equalsIgnoreCase("Insert")) {
            String company = p.get("MP01Company", "");
            State.Place area = State.find(state.areas, p.get("MP04Area"));
            if (!state.companies.containsKey(company)) {
                return api(true, "Unknown company", new ArrayList<>());
            }
            if (area == null) {
                return api(true, "Please select an area", new ArrayList<>());
            }
            if (mapped(company, area.value)) {
                return api(true, "Area already mapped", new ArrayList<>());
            }
            String free = p.get("FreeShippingAmt", "0");
            String direct = p.get("DirectDlvryAmount", "0");
            String distance = p.get("Distance", "0");
            if (!State.isNumber(free) || !State.isNumber(direct) || !State.isNumber(distance)) {
                return api(true, "Please enter valid amounts", new ArrayList<>());
            }
            State.AreaMap m = new State.AreaMap();
            m.key = state.newKey("AM", 3);
            m.company = company;
            m.area = area.value;
            m.direct = "Y".equalsIgnoreCase(p.get("DirectDlvry")) ? "Y" : "N";
            m.directAmount = State.money(Double.parseDouble(direct));
            m.freeShipping = State.money(Double.parseDouble(free));
            m.distance = distance;
            m.user = p.get("MP02User", "null");
            state.areaMaps.add(m);
            return api(false, "Area mapped", list(obj("MC01Key", m.key)));
        }
        if (type.equalsIgnoreCase("Delete")) {
            String key = p.get("MC01Key", "");
            for (Iterator<State.AreaMap> it = state.areaMaps.iterator(); it.hasNext(); ) {
                if (it.next().key.equals(key)) {
                    it.remove();
                    return api(false, "Deleted", new ArrayList<>());
                }
            }
            return api(true, "Area mapping not found", new ArrayList<>());
        }
        return api(true, "Unknown type", new ArrayList<>());
    }

    private Object communicationDetails(Params p) {
        State.Company c = state.companies.get(p.get("CompanyID", ""));
        if (c == null) {
            return table(true, "Unknown company");
        }
        State.Place country = State.find(state.countries, c.country);
        return obj("Table", list(obj("iserror", "false", "message", "", "MC01Key", c.addrKey, "Addresstype", "Shop",
                "MP03City", c.city, "CountryName", country == null ? "null" : country.text)));
    }
}
