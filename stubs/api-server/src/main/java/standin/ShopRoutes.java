// Stand-in backend, pharmacy part: catalogue, home page, cart, coupons, delivery charges, medicine
// orders and requests, loyalty programs. Part of the stand-in API server (see ApiServer).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import standin.ApiServer.ApiError;
import standin.ApiServer.Part;
import standin.ApiServer.Req;

import static standin.ApiServer.bad;
import static standin.ApiServer.dbl;
import static standin.ApiServer.notFound;
import static standin.ApiServer.num;
import static standin.ApiServer.obj;
import static standin.ApiServer.ok;
import static standin.ApiServer.route;
import static standin.ApiServer.str;

/**
 * Registers the pharmacy routes with ApiServer; they read and change the JSON held by the shared
 * Store: the catalogue lists plus each patient's cart, applied_coupons and medicine_orders arrays.
 * Catalogue routes filter and sort medicines, then return the slice from "from" up to "to" (ten
 * items past "from" by default) through products. Cart and order totals are worked out again from
 * catalogue unit prices, and deliveryFee charges by the lowest slab amount that the subtotal is
 * below. JSON orders, prescription uploads and buildSeedOrders all build orders through
 * buildOrder, which moves the wallet and sends a notification only when live is set. A coupon
 * counts as used once an order that is not cancelled carries it.
 */
class ShopRoutes {

    static Store st() {
        return ApiServer.store();
    }

    static void register() {
        route("GET", "patient/medicine-page-top-slider", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st().list("sliders")) {
                out.add(obj("image", e.getAsString()));
            }
            return obj("status", "success", "medicine_top_slider", out);
        });
        route("GET", "patient/medicine-homepage-products", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st().list("home_sections")) {
                JsonObject s = e.getAsJsonObject();
                List<JsonObject> items = section(str(s, "title"));
                out.add(obj("title", str(s, "title"), "best_selling_products", products(items, 0, num(s, "limit")),
                        "is_view_all_show", items.size() > num(s, "limit")));
            }
            return obj("medicine_homepage_products", out);
        });
        route("GET", "patient/category-products", true, r -> {
            String name = r.query.get("category_name");
            if (name == null || name.trim().isEmpty()) {
                throw bad("category_name is required");
            }
            int from = r.queryInt("from", 0);
            return obj("medicines", products(section(name.trim()), from, window(r, from)));
        });
        route("GET", "patient/search-medicines", true, r -> {
            String q = r.query.get("q") == null ? "" : r.query.get("q").trim().toLowerCase();
            if (q.isEmpty()) {
                throw bad("Type a medicine name to search");
            }
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject m : medicines()) {
                if ((str(m, "name") + " " + str(m, "generic") + " " + str(m, "manufacturer")).toLowerCase().contains(q)) {
                    hits.add(m);
                }
            }
            hits.sort(Comparator.comparing((JsonObject m) -> !str(m, "name").toLowerCase().startsWith(q))
                    .thenComparing(m -> str(m, "name")));
            int from = r.queryInt("from", 0);
            return obj("medicines", products(hits, from, window(r, from)));
        });
        route("GET", "patient/medicine-details", true, r -> {
            String id = r.query.get("id");
            JsonObject m;
            try {
                m = st().find("medicines", Integer.parseInt(id == null ? "" : id.trim()), "Medicine");
            } catch (NumberFormatException e) {
                throw bad("id is required");
            }
            List<JsonObject> related = sameGeneric(str(m, "generic"));
            related.remove(m);
            JsonObject generic = st().data.getAsJsonObject("generics").getAsJsonObject(str(m, "generic"));
            String lang = "bn".equals(r.query.get("lang")) ? "bn" : "en";
            return obj("related_medicines", products(related, 0, related.size()),
                    "medicine_details", generic == null ? new JsonObject() : generic.getAsJsonObject(lang));
        });
        route("GET", "patient/generic-products", true, r -> {
            String generic = r.query.get("generic_name");
            if (generic == null || generic.trim().isEmpty()) {
                throw bad("generic_name is required");
            }
            List<JsonObject> items = sameGeneric(generic.trim());
            int from = r.queryInt("from", 0);
            return obj("related_medicines", products(items, from, window(r, from)), "medicine_details", new JsonObject());
        });

        // ---- cart
        route("GET", "patient/cart", true, r -> {
            List<JsonObject> lines = new ArrayList<>();
            for (JsonElement e : r.patient.getAsJsonArray("cart")) {
                JsonObject c = e.getAsJsonObject();
                lines.add(line(st().find("medicines", num(c, "medicine_id"), "Medicine"), num(c, "quantity"),
                        str(c, "unit"), num(c, "id")));
            }
            return cartDetails(r.patient, lines);
        });
        route("POST", "patient/cart", true, ShopRoutes::addToCart);
        route("DELETE", "patient/cart/{}", true, r -> {
            String remove = r.json != null && r.json.isJsonObject() ? str(r.json.getAsJsonObject(), "remove") : null;
            JsonArray cart = r.patient.getAsJsonArray("cart");
            if ("all".equals(remove)) {
                while (cart.size() > 0) {
                    cart.remove(0);
                }
                return ok("Cart emptied");
            }
            if (remove != null && !remove.equals("single")) {
                throw bad("remove must be single or all");
            }
            JsonObject c = Store.byId(cart, r.paramInt(0, "Cart item"));
            if (c == null) {
                throw notFound("Cart item");
            }
            cart.remove(c);
            return ok("Removed from cart");
        });
        route("POST", "patient/medicine-cart-details", true, r -> {
            JsonObject body = r.jsonObject();
            if (!body.has("medicine_ids") || !body.get("medicine_ids").isJsonArray() || body.getAsJsonArray("medicine_ids").size() == 0) {
                throw bad("medicine_ids is required");
            }
            List<JsonObject> lines = new ArrayList<>();
            for (JsonElement id : body.getAsJsonArray("medicine_ids")) {
                JsonObject m = st().find("medicines", id.getAsInt(), "Medicine");
                lines.add(line(m, 1, str(m.getAsJsonArray("units").get(0).getAsJsonObject(), "unit"), null));
            }
            return cartDetails(r.patient, lines);
        });

        // ---- coupons
        route("GET", "patient/coupons", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st().list("coupons")) {
                if (!expired(e.getAsJsonObject()) && !used(r.patient, e.getAsJsonObject())) {
                    out.add(e);
                }
            }
            return obj("coupons", out);
        });
        route("GET", "patient/coupons/applied", true, r -> obj("coupons", applied(r.patient)));
        route("POST", "patient/coupons", true, r -> {
            JsonObject c = collect(r.patient, r.field("coupon"));
            return obj("status", "Coupon added", "coupons", c);
        });
        route("GET", "patient/apply-coupon-for-cart", true, r -> {
            JsonObject c = coupon(r.patient, r.query.get("coupon"));
            double subtotal = 0;
            for (JsonElement e : r.patient.getAsJsonArray("cart")) {
                JsonObject line = e.getAsJsonObject();
                subtotal += num(line, "quantity") * unitPrice(st().find("medicines", num(line, "medicine_id"), "Medicine"), str(line, "unit"));
            }
            if (subtotal < num(c, "minimum_order_value")) {
                throw bad("Minimum order value for this coupon is ৳" + num(c, "minimum_order_value"));
            }
            collect(r.patient, str(c, "code"));
            return obj("status", "Coupon applied", "coupons", c);
        });
        route("GET", "loyalty-programs", false, r -> obj("offers", st().list("loyalty_programs")));

        // ---- orders
        route("POST", "patient/medicine-requests", true, r -> {
            JsonObject body = r.jsonObject();
            String name = str(body, "medicine_name");
            if (name == null || name.trim().isEmpty()) {
                throw bad("Enter Medicine name");
            }
            JsonArray requests = st().data.has("medicine_requests") ? st().list("medicine_requests") : new JsonArray();
            st().data.add("medicine_requests", requests);
            requests.add(obj("id", st().nextId("medicine_requests"), "patient_id", num(r.patient, "id"),
                    "medicine_name", name.trim(), "category_name", str(body, "category_name"),
                    "manufacturer_name", str(body, "manufacturer_name"), "created_at", Store.now()));
            return ok("Thanks, we will try to bring " + name.trim());
        });
        route("POST", "patient/medicine-orders", true, r -> r.files.isEmpty() && r.json != null ? order(r) : prescriptionOrder(r));
        route("GET", "patient/medicine-orders", true, r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : r.patient.getAsJsonArray("medicine_orders")) {
                all.add(e.getAsJsonObject());
            }
            all.sort(Comparator.comparing((JsonObject o) -> str(o, "created_at")).thenComparing(o -> num(o, "id")).reversed());
            int from = r.queryInt("from", 0);
            int to = window(r, from);
            JsonArray newestFirst = new JsonArray();
            for (int i = from; i < Math.min(to, all.size()); i++) {
                newestFirst.add(all.get(i));
            }
            JsonArray oldestFirst = new JsonArray();
            for (int i = newestFirst.size() - 1; i >= 0; i--) {
                oldestFirst.add(newestFirst.get(i));
            }
            return obj("orders", oldestFirst, "reverse_orders", newestFirst);
        });
        route("PUT", "patient/medicine-orders/{}/cancel", true, r -> {
            JsonObject o = ownOrder(r.patient, r.paramInt(0, "Order"));
            String remarks = r.required("remarks", "Select a reason");
            if (!"Pending".equals(str(o, "status"))) {
                throw bad("Only a pending order can be cancelled");
            }
            o.addProperty("status", "Cancelled");
            o.addProperty("cancel_remarks", remarks);
            if (dbl(o, "redeem_amount") > 0) {
                st().walletMove(r.patient, dbl(o, "redeem_amount"), true, "refund", null, num(o, "id"));
            }
            return ok("Order cancelled");
        });
        route("POST", "patient/medicine-order-payment", true, r -> {
            JsonObject o = ownOrder(r.patient, ConsultRoutes.intField(r, "order_id"));
            if ("Cancelled".equals(str(o, "status"))) {
                throw bad("This order was cancelled");
            }
            if (!"cash".equals(str(o, "payment_method"))) {
                throw bad("This order is already paid");
            }
            ConsultRoutes.checkPayment(r, dbl(o, "total"));
            o.addProperty("payment_method", "digital");
            o.addProperty("paid_amount", r.field("amount"));
            o.addProperty("tran_id", r.field("tran_id"));
            return ok("Payment received");
        });
    }

    // ------------------------------------------------------------ catalogue

    static List<JsonObject> medicines() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st().list("medicines")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** A home section's medicines: its category, or (sort "sales") the best sellers. */
    static List<JsonObject> section(String title) {
        String sort = null;
        for (JsonElement e : st().list("home_sections")) {
            if (title.equalsIgnoreCase(str(e.getAsJsonObject(), "title"))) {
                sort = str(e.getAsJsonObject(), "sort");
            }
        }
        List<JsonObject> items = medicines();
        if ("sales".equals(sort)) {
            items.sort(Comparator.comparing((JsonObject m) -> -num(m, "sales")));
        } else {
            items.removeIf(m -> !title.equalsIgnoreCase(str(m, "category")));
            items.sort(Comparator.comparing(m -> str(m, "name")));
        }
        return items;
    }

    static List<JsonObject> sameGeneric(String generic) {
        List<JsonObject> items = medicines();
        items.removeIf(m -> !generic.equalsIgnoreCase(str(m, "generic")));
        items.sort(Comparator.comparing((JsonObject m) -> -num(m, "sales")));
        return items;
    }

    /** The "to" of a from/to window (default ten items). */
    static int window(Req r, int from) throws ApiError {
        int to = r.queryInt("to", from + 10);
        if (to < from) {
            throw bad("to must not be less than from");
        }
        return to;
    }

    static JsonArray products(List<JsonObject> items, int from, int to) {
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(to, items.size()); i++) {
            out.add(product(items.get(i)));
        }
        return out;
    }

    static JsonObject product(JsonObject m) {
        return obj("id", num(m, "id"), "medicine_name", str(m, "name"), "category_name", str(m, "category"),
                "generic_name", str(m, "generic"), "strength", str(m, "strength"),
                "manufacturer_name", str(m, "manufacturer"), "discount_type", str(m, "discount_type"),
                "discount_value", dbl(m, "discount_value"), "is_discountable", m.get("discountable").getAsBoolean(),
                "is_available", m.get("available").getAsBoolean(), "medicine_image", str(m, "image"),
                "unit_prices", m.getAsJsonArray("units"));
    }

    static double unitPrice(JsonObject m, String unit) throws ApiError {
        for (JsonElement e : m.getAsJsonArray("units")) {
            if (str(e.getAsJsonObject(), "unit").equals(unit)) {
                return dbl(e.getAsJsonObject(), "price");
            }
        }
        throw bad(str(m, "name") + " is not sold by " + unit);
    }

    static int unitSize(JsonObject m, String unit) {
        for (JsonElement e : m.getAsJsonArray("units")) {
            if (str(e.getAsJsonObject(), "unit").equals(unit)) {
                return num(e.getAsJsonObject(), "unit_size");
            }
        }
        return 1;
    }

    // ------------------------------------------------------------ cart

    static JsonObject line(JsonObject m, int quantity, String unit, Integer cartId) throws ApiError {
        JsonObject l = product(m);
        l.remove("is_available");
        l.addProperty("cart_id", cartId);
        l.addProperty("quantity", quantity);
        l.addProperty("unit", unit);
        l.addProperty("unit_size", unitSize(m, unit));
        l.addProperty("price", unitPrice(m, unit));
        return l;
    }

    static JsonObject delivery() {
        return st().data.getAsJsonObject("delivery");
    }

    /** The charge of the first slab (by amount) the subtotal stays below; none above all slabs. */
    static int deliveryFee(double subtotal) {
        List<JsonObject> slabs = new ArrayList<>();
        for (JsonElement e : delivery().getAsJsonArray("slabs")) {
            slabs.add(e.getAsJsonObject());
        }
        slabs.sort(Comparator.comparing(s -> num(s, "amount")));
        for (JsonObject s : slabs) {
            if (subtotal < num(s, "amount")) {
                return num(s, "delivery_charge");
            }
        }
        return 0;
    }

    static JsonObject cartDetails(JsonObject patient, List<JsonObject> lines) {
        double subtotal = 0;
        int freeAbove = 0;
        JsonArray medicines = new JsonArray();
        for (JsonObject l : lines) {
            subtotal += num(l, "quantity") * dbl(l, "price");
            medicines.add(l);
        }
        for (JsonElement s : delivery().getAsJsonArray("slabs")) {
            freeAbove = Math.max(freeAbove, num(s.getAsJsonObject(), "amount"));
        }
        return obj("medicines", medicines, "delivery_fee", deliveryFee(subtotal), "charge_free_order_amount", freeAbove,
                "minimum_order", num(delivery(), "minimum_order"), "coupons", applied(patient),
                "slabs", delivery().getAsJsonArray("slabs"));
    }

    /** Body {medicines: [{id, quantity, unit, unit_size}]}: sets each medicine's line in the cart. */
    static Object addToCart(Req r) throws ApiError {
        JsonObject body = r.jsonObject();
        if (!body.has("medicines") || !body.get("medicines").isJsonArray() || body.getAsJsonArray("medicines").size() == 0) {
            throw bad("medicines is required");
        }
        for (int pass = 0; pass < 2; pass++) { // check everything first, then write
            for (JsonElement e : body.getAsJsonArray("medicines")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject m = st().find("medicines", num(item, "id"), "Medicine");
                String unit = str(item, "unit") == null ? str(m.getAsJsonArray("units").get(0).getAsJsonObject(), "unit") : str(item, "unit");
                unitPrice(m, unit);
                if (num(item, "quantity") < 1) {
                    throw bad("Quantity must be greater than 0");
                }
                if (!m.get("available").getAsBoolean()) {
                    throw bad(str(m, "name") + " is out of stock");
                }
                if (pass == 1) {
                    JsonObject existing = null;
                    for (JsonElement c : r.patient.getAsJsonArray("cart")) {
                        if (num(c.getAsJsonObject(), "medicine_id") == num(m, "id")) {
                            existing = c.getAsJsonObject();
                        }
                    }
                    if (existing == null) {
                        existing = obj("id", st().nextId("cart"), "medicine_id", num(m, "id"));
                        r.patient.getAsJsonArray("cart").add(existing);
                    }
                    existing.addProperty("quantity", num(item, "quantity"));
                    existing.addProperty("unit", unit);
                }
            }
        }
        return ok("Cart updated");
    }

    // ------------------------------------------------------------ coupons

    static boolean expired(JsonObject coupon) {
        return LocalDate.parse(str(coupon, "expired_at").substring(0, 10)).isBefore(Store.today());
    }

    static boolean used(JsonObject patient, JsonObject coupon) {
        for (JsonElement e : patient.getAsJsonArray("medicine_orders")) {
            JsonElement c = e.getAsJsonObject().get("coupons");
            if (c != null && c.isJsonObject() && num(c.getAsJsonObject(), "id") == num(coupon, "id")
                    && !"Cancelled".equals(str(e.getAsJsonObject(), "status"))) {
                return true;
            }
        }
        return false;
    }

    /** The patient's collected coupons that can still be used. */
    static JsonArray applied(JsonObject patient) {
        JsonArray out = new JsonArray();
        for (JsonElement id : patient.getAsJsonArray("applied_coupons")) {
            JsonObject c = Store.byId(st().list("coupons"), id.getAsInt());
            if (c != null && !expired(c) && !used(patient, c)) {
                out.add(c);
            }
        }
        return out;
    }

    static JsonObject coupon(JsonObject patient, String code) throws ApiError {
        if (code == null || code.trim().isEmpty()) {
            throw bad("Enter Coupon code");
        }
        for (JsonElement e : st().list("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "code").equalsIgnoreCase(code.trim())) {
                if (expired(c)) {
                    throw bad("This coupon has expired");
                }
                if (used(patient, c)) {
                    throw bad("You have already used this coupon");
                }
                return c;
            }
        }
        throw bad("Invalid coupon code");
    }

    static JsonObject collect(JsonObject patient, String code) throws ApiError {
        JsonObject c = coupon(patient, code);
        JsonArray mine = patient.getAsJsonArray("applied_coupons");
        if (!mine.contains(c.get("id"))) {
            mine.add(c.get("id"));
        }
        return c;
    }

    // ------------------------------------------------------------ orders

    static JsonObject ownOrder(JsonObject patient, int id) throws ApiError {
        JsonObject o = Store.byId(patient.getAsJsonArray("medicine_orders"), id);
        if (o == null) {
            throw notFound("Order");
        }
        return o;
    }

    static JsonObject ownAddress(JsonObject patient, String id) throws ApiError {
        if (id == null || id.trim().isEmpty()) {
            throw bad("Add Address First !");
        }
        JsonObject a;
        try {
            a = Store.byId(patient.getAsJsonArray("addresses"), Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            throw bad("address_id must be a whole number");
        }
        if (a == null) {
            throw notFound("Address");
        }
        return a;
    }

    static void checkPaymentMethod(String method) throws ApiError {
        if (!"cash".equals(method) && !"digital".equals(method)) {
            throw bad("payment_method must be cash or digital");
        }
    }

    /** JSON body {medicines: [{id, medicine_name, quantity, unit, price}], coupon, address_id, ...}. */
    static Object order(Req r) throws ApiError {
        JsonObject body = r.jsonObject();
        JsonArray items = body.has("medicines") && body.get("medicines").isJsonArray() ? body.getAsJsonArray("medicines") : new JsonArray();
        if (items.size() == 0) {
            throw bad("Your Cart is empty !");
        }
        JsonObject address = ownAddress(r.patient, body.has("address_id") && !body.get("address_id").isJsonNull()
                ? body.get("address_id").getAsString() : null);
        String method = str(body, "payment_method");
        checkPaymentMethod(method);
        String remarks = str(body, "remarks");
        if (remarks != null && remarks.length() > 255) {
            throw bad("Remarks may have at most 255 characters");
        }
        double subtotal = 0;
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject m = st().find("medicines", num(item, "id"), "Medicine");
            if (num(item, "quantity") < 1) {
                throw bad("Quantity must be greater than 0");
            }
            if (!m.get("available").getAsBoolean()) {
                throw bad(str(m, "name") + " is out of stock");
            }
            subtotal += num(item, "quantity") * unitPrice(m, str(item, "unit"));
        }
        if (subtotal < num(delivery(), "minimum_order")) {
            throw bad("Minimum Order Value: " + num(delivery(), "minimum_order") + " BDT");
        }
        JsonObject coupon = null;
        if (body.has("coupon") && !body.get("coupon").isJsonNull()) {
            coupon = Store.byId(st().list("coupons"), body.get("coupon").getAsInt());
            if (coupon == null) {
                throw notFound("Coupon");
            }
            // A coupon that expired, was used, or whose minimum is not reached is left out.
            if (expired(coupon) || used(r.patient, coupon) || subtotal < num(coupon, "minimum_order_value")) {
                coupon = null;
            }
        }
        boolean usePoint = body.has("use_point") && body.get("use_point").getAsBoolean();
        boolean reminder = body.has("needs_reminder") && body.get("needs_reminder").getAsBoolean();
        JsonObject o = buildOrder(r.patient, items, address, coupon, usePoint, method, remarks, reminder, null,
                Store.now(), "Pending", true);
        JsonArray cart = r.patient.getAsJsonArray("cart");
        for (JsonElement e : items) {
            for (int i = cart.size() - 1; i >= 0; i--) {
                if (num(cart.get(i).getAsJsonObject(), "medicine_id") == num(e.getAsJsonObject(), "id")) {
                    cart.remove(i);
                }
            }
        }
        JsonObject res = ok("Order placed");
        res.addProperty("order_id", num(o, "id"));
        return res;
    }

    /** Multipart prescription_image, remarks, address_id, delivery_fee, payment_method, needs_reminder. */
    static Object prescriptionOrder(Req r) throws ApiError {
        Part image = r.files.get("prescription_image");
        if (image == null || image.data.length == 0) {
            throw bad("Prescription image is required");
        }
        JsonObject address = ownAddress(r.patient, r.field("address_id"));
        checkPaymentMethod(r.field("payment_method"));
        int id = st().nextId("medicine_orders");
        String path = AccountRoutes.saveUpload("prescriptions", id + "-" + image.filename, image);
        buildOrder(r.patient, new JsonArray(), address, null, false, r.field("payment_method"), r.field("remarks"),
                "true".equals(r.field("needs_reminder")), path, Store.now(), "Pending", true);
        return ok("Your prescription was received, we will call you to confirm the order");
    }

    /** Prices come from the catalogue; points (use_point) pay what is left, up to the wallet. */
    static JsonObject buildOrder(JsonObject patient, JsonArray items, JsonObject address, JsonObject coupon,
                                 boolean usePoint, String method, String remarks, boolean reminder,
                                 String prescription, String createdAt, String status, boolean live) throws ApiError {
        Store st = st();
        JsonArray meds = new JsonArray();
        double subtotal = 0;
        double discounts = 0;
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject m = st.find("medicines", num(item, "id"), "Medicine");
            String unit = str(item, "unit");
            double price = unitPrice(m, unit);
            int q = num(item, "quantity");
            subtotal += q * price;
            double dv = dbl(m, "discount_value");
            discounts += dv <= 0 ? 0 : "Percentage".equals(str(m, "discount_type")) ? q * price * dv / 100 : dv;
            meds.add(obj("id", num(m, "id"), "name", str(m, "name"), "quantity", q, "unit", unit,
                    "unit_size", unitSize(m, unit), "price", price, "is_available", m.get("available").getAsBoolean(),
                    "discount_value", dv, "discount_type", str(m, "discount_type"),
                    "discountable", m.get("discountable").getAsBoolean(), "strength", str(m, "strength"),
                    "manufacturer_name", str(m, "manufacturer"), "category_name", str(m, "category"),
                    "medicine_image", str(m, "image")));
        }
        if (coupon != null) {
            discounts += "Percentage".equals(str(coupon, "type")) ? subtotal * num(coupon, "value") / 100 : num(coupon, "value");
        }
        int fee = deliveryFee(subtotal);
        double left = Math.max(0, subtotal + fee - discounts);
        double redeem = usePoint ? Math.min(left, dbl(patient, "wallet")) : 0;
        int id = st.nextId("medicine_orders");
        boolean onTheWay = "Delivering".equals(status) || "Delivered".equals(status);
        JsonObject o = obj("id", id, "status", status, "created_at", createdAt, "medicines", meds,
                "delivery_fee", (double) fee, "handling_fee", 0.0, "coupons", coupon, "redeem_amount", redeem,
                "prescription_image", prescription, "payment_method", method, "address", address.deepCopy(),
                "delivery_man_details", onTheWay ? st.data.getAsJsonObject("delivery_man") : null,
                "remarks", remarks, "needs_reminder", reminder, "total", Math.max(0, left - redeem));
        patient.getAsJsonArray("medicine_orders").add(o);
        if (live) {
            if (redeem > 0) {
                st.walletMove(patient, redeem, false, "medicine order", null, id);
            }
            st.notify(patient, "normal", "Order placed", "Your order #" + id + " was placed.");
        }
        return o;
    }

    /** Seed orders are written short ({items, address_id, coupon_id ...}); build them like live ones. */
    static void buildSeedOrders(Store st) throws ApiError {
        for (JsonElement e : st.list("patients")) {
            JsonObject p = e.getAsJsonObject();
            JsonArray seeds = p.getAsJsonArray("medicine_orders");
            p.add("medicine_orders", new JsonArray());
            for (JsonElement s : seeds) {
                JsonObject seed = s.getAsJsonObject();
                JsonObject address = Store.byId(p.getAsJsonArray("addresses"), num(seed, "address_id"));
                JsonObject coupon = seed.has("coupon_id") ? Store.byId(st.list("coupons"), num(seed, "coupon_id")) : null;
                buildOrder(p, seed.getAsJsonArray("items"), address, coupon, false, str(seed, "payment_method"),
                        str(seed, "remarks"), false, str(seed, "prescription_image"), str(seed, "created_at"),
                        str(seed, "status"), false).addProperty("redeem_amount", dbl(seed, "redeem_amount"));
            }
        }
    }
}
