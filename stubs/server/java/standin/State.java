// Stand-in for the vendor's server, used for running and testing the app. It is NOT the real server.
package standin;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The in-memory state of the stand-in server: entities, the seed data, key
 * generation and the row builders shared by the endpoints. Callers must hold the lock on this
 * object while using it.
 */
final class State {

    static final class Company {
        String key, name, type, description = "", keyword = "", logo = "";
        String addrKey, address = "", lat = "null", lng = "null", country, state, city, area;
        String referral = "null";
    }

    static final class User {
        String key, user, password, email, mobile, company;
    }

    static final class Customer {
        String name, email, mobile, address, device;
    }

    static final class Boy {
        String id, name, mobile, device, company;
    }

    static final class Item {
        final String name, qty, price;

        Item(String name, String qty, String price) {
            this.name = name;
            this.qty = qty;
            this.price = price;
        }
    }

    static final class Order {
        String key, no, trading, orderDate, deliveryDate, type, status, payment;
        String doc = "", docAmount = "0.0", charges = "null", paid = "null";
        String deliveryCompany, boy, jobId, otp; // null when not set
        Customer customer;
        final List<Item> items = new ArrayList<>();
    }

    /** A country, state, city or area; parent is the Value of the level above (null for a country). */
    static final class Place {
        final String value, text, parent;

        Place(String value, String text, String parent) {
            this.value = value;
            this.text = text;
            this.parent = parent;
        }
    }

    static final class CatMap {
        String key, company, category, user;
    }

    static final class AreaMap {
        String key, company, area, distance, direct, directAmount, freeShipping, user;
    }

    final Map<String, Company> companies = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Boy> boys = new LinkedHashMap<>();
    final List<Customer> customers = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>(); // by MP12Key
    final List<Place> countries = new ArrayList<>();
    final List<Place> states = new ArrayList<>();
    final List<Place> cities = new ArrayList<>();
    final List<Place> areas = new ArrayList<>();
    final Map<String, String> categories = new LinkedHashMap<>(); // MP07key -> CategoryName
    final List<CatMap> catMaps = new ArrayList<>();
    final List<AreaMap> areaMaps = new ArrayList<>();
    final Map<String, String> referrals = new LinkedHashMap<>(); // code -> owner MP01Key
    final List<String[]> referralUses = new ArrayList<>(); // {new company, code used}
    final List<Map<String, String>> notifications = new ArrayList<>();

    private final Set<String> usedKeys = new HashSet<>();
    private final Map<String, Integer> counters = new LinkedHashMap<>();
    private final Random random = new Random();

    State() {
        seed();
    }

    // ---------------------------------------------------------------- helpers

    static boolean isNull(String s) {
        return s == null || s.trim().isEmpty() || s.trim().equalsIgnoreCase("null");
    }

    static String money(double d) {
        return String.format(Locale.ROOT, "%.2f", d);
    }

    /** Parses numeric text; "null", empty and non-numeric text count as 0. */
    static double num(String s) {
        if (isNull(s)) {
            return 0;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean isNumber(String s) {
        if (isNull(s)) {
            return false;
        }
        try {
            double d = Double.parseDouble(s.trim());
            return !Double.isNaN(d) && !Double.isInfinite(d);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private String use(String key) {
        usedKeys.add(key);
        return key;
    }

    /** A new key prefix+n that was never seeded nor issued before. */
    String newKey(String prefix, int start) {
        int n = counters.getOrDefault(prefix, start);
        while (usedKeys.contains(prefix + n)) {
            n++;
        }
        counters.put(prefix, n + 1);
        return use(prefix + n);
    }

    String newOtp() {
        return String.format(Locale.ROOT, "%04d", random.nextInt(10000));
    }

    /** A new 4-character referral code: two letters of the name and two digits. */
    String newReferral(String name) {
        String letters = name == null ? "" : name.toUpperCase(Locale.ROOT).replaceAll("[^A-Z]", "");
        letters = (letters + "XX").substring(0, 2);
        for (int n = 10; n < 100; n++) {
            String code = letters + n;
            if (!referrals.containsKey(code)) {
                return code;
            }
        }
        String code;
        do {
            code = "R" + String.format(Locale.ROOT, "%03d", random.nextInt(1000));
        } while (referrals.containsKey(code));
        return code;
    }

    void log(String deviceId, String title, String subject) {
        Map<String, String> e = new LinkedHashMap<>();
        e.put("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        e.put("device_id", deviceId == null ? "" : deviceId);
        e.put("title", title == null ? "" : title);
        e.put("Subject", subject == null ? "" : subject);
        notifications.add(e);
    }

    User userByKey(String mp02Key) {
        return isNull(mp02Key) ? null : users.get(mp02Key.trim());
    }

    /** The company of the user whose MP02Key is given (the app's userid), or null. */
    Company callerCompany(String userid) {
        User u = userByKey(userid);
        return u == null ? null : companies.get(u.company);
    }

    User userByEmail(String email) {
        if (isNull(email)) {
            return null;
        }
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email.trim())) {
                return u;
            }
        }
        return null;
    }

    User userByMobile(String mobile) {
        if (isNull(mobile)) {
            return null;
        }
        for (User u : users.values()) {
            if (u.mobile.equals(mobile.trim())) {
                return u;
            }
        }
        return null;
    }

    static Place find(List<Place> level, String value) {
        if (isNull(value)) {
            return null;
        }
        for (Place p : level) {
            if (p.value.equalsIgnoreCase(value.trim())) {
                return p;
            }
        }
        return null;
    }

    static boolean nameTaken(List<Place> level, String text) {
        for (Place p : level) {
            if (p.text.equalsIgnoreCase(text.trim())) {
                return true;
            }
        }
        return false;
    }

    /** The country Place above a city. */
    Place countryOfCity(Place city) {
        Place st = find(states, city.parent);
        return st == null ? null : find(countries, st.parent);
    }

    String companyName(String key) {
        Company c = key == null ? null : companies.get(key);
        return c == null ? "null" : c.name;
    }

    String boyName(Order o) {
        Boy b = o.boy == null ? null : boys.get(o.boy);
        return b == null ? "null" : b.name;
    }

    /** True if the order is in the company's assign lists. */
    static boolean inAssignSet(Order o, Company c) {
        if (c == null || o.boy != null) {
            return false;
        }
        if ("Trading".equals(c.type)) {
            return c.key.equals(o.trading) && "D".equals(o.type) && "P".equals(o.status) && o.deliveryCompany == null;
        }
        return c.key.equals(o.deliveryCompany) && "H".equals(o.status);
    }

    // ---------------------------------------------------------------- amounts and rows

    static double itemsTotal(Order o) {
        double t = 0;
        for (Item i : o.items) {
            t += num(i.qty) * num(i.price);
        }
        return t;
    }

    static String total3(Order o) {
        return money(itemsTotal(o) + num(o.docAmount) + num(o.charges));
    }

    static String payable(Order o) {
        return isNull(o.paid) ? "null" : money(num(total3(o)) - num(o.paid));
    }

    Map<String, Object> loginRow(User u) {
        Company c = companies.get(u.company);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("MP02Key", u.key);
        r.put("CompanyName", c.name);
        r.put("mobile_no", u.mobile);
        r.put("email", u.email);
        r.put("MP01Key", c.key);
        r.put("CompanyType", c.type);
        r.put("MP02User", u.user);
        return r;
    }

    /** The row of orderlist and deliverylist. */
    Map<String, Object> shopRow(Order o) {
        double items = itemsTotal(o);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("OrderNo", o.no);
        r.put("MP12Key", o.key);
        r.put("username", o.customer.name);
        r.put("OrderDate", o.orderDate);
        r.put("orderamount", money(items));
        r.put("OrderDocumentAmount", o.docAmount);
        r.put("DeliveryDate", o.deliveryDate);
        r.put("DeliveryType", o.type);
        r.put("DeliveryStatus", o.status);
        r.put("NoOfProducts", String.valueOf(o.items.size()));
        r.put("PaymentStatus", o.payment);
        r.put("TotalAmount", money(items));
        r.put("TotalAmount2", money(items + num(o.docAmount)));
        r.put("TotalAmount3", total3(o));
        r.put("PaidAmount", isNull(o.paid) ? "null" : o.paid);
        r.put("OrderDocument", o.doc);
        r.put("DeliveryCharges", isNull(o.charges) ? "null" : o.charges);
        r.put("payableamount", payable(o));
        return r;
    }

    /** Row of assigndeliverycompanyload and assigndeliveryboyload. */
    Map<String, Object> assignRow(Order o) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("OrderNo", o.no);
        r.put("MP12Key", o.key);
        r.put("OrderDate", o.orderDate);
        r.put("DeliveryDate", o.deliveryDate);
        r.put("PaymentStatus", o.payment);
        r.put("customername", o.customer.name);
        r.put("email", o.customer.email);
        r.put("mobile_no", o.customer.mobile);
        r.put("CompanyName", companyName(o.trading));
        r.put("Address", o.customer.address);
        return r;
    }

    /** Row of tradingorderlist (withJob) and othercompanyorderlist. */
    Map<String, Object> statusRow(Order o, boolean withJob) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("MP12Key", o.key);
        r.put("OrderNo", o.no);
        r.put("DeliveryDate", o.deliveryDate);
        r.put("CustomerName", o.customer.name);
        r.put("ShopName", companyName(o.trading));
        r.put("DeliveryStatus", o.status);
        r.put("FirstName", o.boy == null ? "" : boyName(o));
        if (withJob) {
            r.put("job_id", o.jobId == null ? "null" : o.jobId);
        }
        return r;
    }

    Map<String, Object> pickRow(Order o) {
        Boy b = boys.get(o.boy);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("CompanyName", b == null ? "null" : companyName(b.company));
        r.put("MP12Key", o.key);
        r.put("OrderNo", o.no);
        r.put("OrderDate", o.orderDate);
        r.put("customername", o.customer.name);
        r.put("Address", o.customer.address);
        r.put("deliveryboyname", b == null ? "null" : b.name);
        r.put("DeliveryCharges", isNull(o.charges) ? "null" : o.charges);
        r.put("DeliveryStatus", o.status);
        r.put("OrderAmount", money(itemsTotal(o)));
        r.put("OrderDocumentAmount", o.docAmount);
        r.put("PaidAmount", isNull(o.paid) ? "null" : o.paid);
        r.put("PaymentStatus", o.payment);
        r.put("mobile_no", o.customer.mobile);
        r.put("TotalAmount3", total3(o));
        r.put("customerdeviceid", o.customer.device);
        r.put("deliverboydeviceid", b == null ? "null" : b.device);
        return r;
    }

    Map<String, String> snapshot(Order o) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("OrderNo", o.no);
        r.put("MP12Key", o.key);
        r.put("MP01Key", o.trading);
        r.put("DeliveryStatus", o.status);
        r.put("DeliveryType", o.type);
        r.put("DeliveryCompany", o.deliveryCompany == null ? "null" : o.deliveryCompany);
        r.put("StaffID", o.boy == null ? "null" : o.boy);
        r.put("job_id", o.jobId == null ? "null" : o.jobId);
        r.put("otp", o.otp == null ? "null" : o.otp);
        r.put("OrderDocumentAmount", o.docAmount);
        r.put("PaymentStatus", o.payment);
        r.put("TotalAmount3", total3(o));
        return r;
    }

    // ---------------------------------------------------------------- seed

    private void seed() {
        countries.add(new Place(use("1"), "Malaysia", null));
        states.add(new Place(use("ST1"), "Wilayah Persekutuan", "1"));
        states.add(new Place(use("ST2"), "Selangor", "1"));
        cities.add(new Place(use("CT1"), "Kuala Lumpur", "ST1"));
        cities.add(new Place(use("CT2"), "Putrajaya", "ST1"));
        cities.add(new Place(use("CT3"), "Shah Alam", "ST2"));
        cities.add(new Place(use("CT4"), "Petaling Jaya", "ST2"));
        areas.add(new Place(use("A11"), "Bangsar", "CT1"));
        areas.add(new Place(use("A12"), "Bukit Bintang", "CT1"));
        areas.add(new Place(use("A13"), "Cheras", "CT1"));
        areas.add(new Place(use("A14"), "Kepong", "CT1"));
        areas.add(new Place(use("A21"), "Presint 8", "CT2"));
        areas.add(new Place(use("A31"), "Seksyen 7", "CT3"));
        areas.add(new Place(use("A41"), "Damansara Utama", "CT4"));

        company("C001", "Fresh Mart", "Trading", "ADR1", "CT1", "A11", "22 Jalan Telawi, Bangsar", "FM01");
        company("C002", "Green Grocer", "Trading", "ADR2", "CT4", "A41", "5 Jalan SS21/37, Damansara Utama", "AB12");
        company("C101", "Swift Couriers", "Delivery", "ADR3", "CT3", "A31", "8 Persiaran Kayangan, Seksyen 7", "SW01");
        company("C102", "Rapid Riders", "Delivery", "ADR4", "CT1", "A14", "3 Jalan Kepong Baru, Kepong", "null");
        companies.get("C001").keyword = "fruits vegetables fresh";
        companies.get("C001").description = "Fresh produce delivered daily";

        user("U001", "freshadmin", "fresh123", "admin@freshmart.test", "0123456789", "C001");
        user("U101", "swiftops", "swift123", "ops@swift.test", "0187654321", "C101");
        // The "already registered" email and mobile for the registration checks.
        user("U002", "greengrocer", "green123", "taken@mail.test", "0100000000", "C002");

        boy("S01", "Ali", "0191111111", "dev-s01", "C001");
        boy("S02", "Ben", "0192222222", "dev-s02", "C001");
        boy("S11", "Chong", "0193333333", "dev-s11", "C101");
        boy("S12", "Dev", "0194444444", "dev-s12", "C101");

        Customer aisha = customer("Aisha", "aisha@mail.test", "0111111111", "12 Jalan Maarof, Bangsar, Kuala Lumpur", "dev-cust-aisha");
        Customer bala = customer("Bala", "bala@mail.test", "0122222222", "40 Jalan Cheras, Cheras, Kuala Lumpur", "dev-cust-bala");
        Customer chen = customer("Chen", "chen@mail.test", "0133333333", "7 Jalan Kepong, Kepong, Kuala Lumpur", "dev-cust-chen");

        categories.put(use("K1"), "Fruits");
        categories.put(use("K2"), "Vegetables");
        categories.put(use("K3"), "Dairy");
        categories.put(use("K4"), "Bakery");
        categories.put(use("K5"), "Beverages");
        catMap("M1", "C001", "K1", "U001");
        catMap("M2", "C001", "K2", "U001");
        areaMap("AM1", "C001", "A11", "3", "Y", "5.00", "50.00", "U001");
        areaMap("AM2", "C001", "A12", "6", "N", "0.00", "0.00", "U001");

        // Orders of C001 in each status; then two of C002 so the delivery lists show two shops.
        Order o = order(1001, "C001", aisha, "S", "W", "Pending", null, null, null, null);
        o.doc = "/uploads/ORD1001.pdf";
        o.docAmount = "25.00";
        order(1002, "C001", bala, "D", "W", "Pending", null, null, null, null);
        order(1003, "C001", chen, "D", "A", "Paid", null, null, null, null);
        order(1004, "C001", aisha, "D", "P", "Paid", null, null, null, null);
        o = order(1005, "C001", bala, "D", "P", "Pending", null, null, null, null);
        o.doc = "/uploads/ORD1005.pdf";
        o.docAmount = "12.50";
        order(1006, "C001", chen, "D", "P", "Paid", null, null, null, null);
        order(1007, "C001", aisha, "S", "P", "Pending", null, null, null, null);
        order(1008, "C001", bala, "D", "H", "Paid", "C101", null, "JOB5001", null);
        order(1009, "C001", chen, "D", "H", "Pending", "C101", null, null, null);
        order(1010, "C001", aisha, "D", "N", "Paid", null, "S01", null, "1111");
        order(1011, "C001", bala, "D", "N", "Pending", null, "S01", null, "2222");
        order(1012, "C001", chen, "D", "L", "Paid", "C101", "S11", null, "3333");
        order(1013, "C001", aisha, "D", "L", "Pending", "C101", "S11", null, "4444");
        order(1014, "C001", bala, "D", "B", "Paid", null, "S02", null, "5014");
        order(1015, "C001", chen, "D", "K", "Paid", "C101", "S12", null, "5015");
        order(1016, "C001", aisha, "S", "D", "Paid", null, null, null, null);
        o = order(1017, "C001", bala, "D", "M", "Paid", null, "S01", null, "5017");
        o.doc = "/uploads/ORD1017.pdf";
        o.docAmount = "8.00";
        order(1018, "C001", chen, "D", "M", "Pending", null, "S02", null, "5018");
        order(1019, "C001", aisha, "D", "C", "Paid", "C101", "S11", null, "5019");
        order(1020, "C001", bala, "D", "C", "Paid", "C101", "S12", null, "5020");
        order(2001, "C002", chen, "D", "H", "Paid", "C101", null, null, null);
        order(2002, "C002", aisha, "D", "C", "Paid", "C101", "S11", null, "5022");
        // Settle the paid amounts once documents are in place.
        for (Order x : orders.values()) {
            if ("Paid".equals(x.payment)) {
                x.paid = total3(x);
            }
        }
    }

    private void company(String key, String name, String type, String addrKey, String city, String area,
                         String address, String referral) {
        Company c = new Company();
        c.key = use(key);
        c.name = name;
        c.type = type;
        c.addrKey = use(addrKey);
        c.city = city;
        c.area = area;
        c.state = find(cities, city).parent;
        c.country = find(states, c.state).parent;
        c.address = address;
        c.lat = "3.1390";
        c.lng = "101.6869";
        if (!isNull(referral)) {
            c.referral = referral;
            referrals.put(referral, key);
        }
        companies.put(key, c);
    }

    private void user(String key, String name, String password, String email, String mobile, String company) {
        User u = new User();
        u.key = use(key);
        u.user = name;
        u.password = password;
        u.email = email;
        u.mobile = mobile;
        u.company = company;
        users.put(key, u);
    }

    private void boy(String id, String name, String mobile, String device, String company) {
        Boy b = new Boy();
        b.id = use(id);
        b.name = name;
        b.mobile = mobile;
        b.device = device;
        b.company = company;
        boys.put(id, b);
    }

    private Customer customer(String name, String email, String mobile, String address, String device) {
        Customer c = new Customer();
        c.name = name;
        c.email = email;
        c.mobile = mobile;
        c.address = address;
        c.device = device;
        customers.add(c);
        return c;
    }

    private void catMap(String key, String company, String category, String user) {
        CatMap m = new CatMap();
        m.key = use(key);
        m.company = company;
        m.category = category;
        m.user = user;
        catMaps.add(m);
    }

    private void areaMap(String key, String company, String area, String distance, String direct,
                         String directAmount, String freeShipping, String user) {
        AreaMap m = new AreaMap();
        m.key = use(key);
        m.company = company;
        m.area = area;
        m.distance = distance;
        m.direct = direct;
        m.directAmount = directAmount;
        m.freeShipping = freeShipping;
        m.user = user;
        areaMaps.add(m);
    }

    private static final String[][] PRODUCTS = {
        {"Apples 1kg", "10.00"}, {"Bananas 1kg", "6.50"}, {"Carrots 500g", "3.20"}, {"Fresh Milk 1L", "7.90"},
        {"Cheddar 200g", "12.00"}, {"Wholemeal Bread", "4.50"}, {"Spinach 250g", "2.80"}, {"Yogurt 4-pack", "9.60"},
    };
    private static final String[] FREE = {"Free Tote Bag", "Sample Cookie"};

    private Order order(int n, String trading, Customer c, String type, String status, String payment,
                        String deliveryCompany, String boy, String job, String otp) {
        Order o = new Order();
        o.no = use("ORD" + n);
        o.key = use("O" + n);
        o.trading = trading;
        o.customer = c;
        o.type = type;
        o.status = status;
        o.payment = payment;
        o.deliveryCompany = deliveryCompany;
        o.boy = boy;
        o.jobId = job == null ? null : use(job);
        o.otp = otp;
        int day = 1 + n % 20;
        o.orderDate = String.format(Locale.ROOT, "2024-06-%02d 10:%02d", day, n % 60);
        o.deliveryDate = String.format(Locale.ROOT, "2024-06-%02d", day + 2);
        o.charges = "D".equals(type) ? "5.00" : (n % 2 == 0 ? "0.00" : "null");
        o.paid = n % 3 == 0 ? "0.00" : "null";
        o.items.add(new Item(PRODUCTS[n % PRODUCTS.length][0], String.valueOf(1 + n % 3), PRODUCTS[n % PRODUCTS.length][1]));
        o.items.add(new Item(PRODUCTS[(n + 3) % PRODUCTS.length][0], "1", PRODUCTS[(n + 3) % PRODUCTS.length][1]));
        o.items.add(new Item(FREE[n % FREE.length], "1", "0.0"));
        orders.put(o.key, o);
        return o;
    }
}
