// Stand-in backend, diagnostics part: lab tests with their labs and prices (search, filters, sort,
// limit/offset paging), lab orders, and the report PDF of a completed test.
// Part of the stand-in API server (see ApiServer).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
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
import static standin.ApiServer.route;
import static standin.ApiServer.str;

class LabRoutes {

    /** Base of report links; the host is one the app reaches (the link is absolute). */
    static final String REPORT_BASE = "https://api.clinic-app.example/media/reports/";

    static Store st() {
        return ApiServer.store();
    }

    static void register() {
        route("GET", "patient/diagnostic-tests", true, r -> {
            String q = r.query.get("q") == null ? "" : r.query.get("q").trim().toLowerCase();
            List<JsonObject> tests = tests();
            tests.removeIf(t -> !(str(t, "name") + " " + str(t, "description")).toLowerCase().contains(q));
            return page(r, tests);
        });
        route("GET", "diagnostic/diagnostic-test-item", false, r -> {
            List<JsonObject> tests = tests();
            String category = r.query.get("category_test__category__slug");
            String city = r.query.get("testitem__branch__location__name");
            String lab = r.query.get("testitem__branch__lab__name");
            if (category != null) {
                tests.removeIf(t -> !t.getAsJsonArray("categories").contains(new com.google.gson.JsonPrimitive(category)));
            }
            if (city != null || (lab != null && !lab.equalsIgnoreCase("all"))) {
                tests.removeIf(t -> {
                    for (JsonObject l : labsOf(t)) {
                        if ((city == null || city.equalsIgnoreCase(str(l, "location")))
                                && (lab == null || lab.equalsIgnoreCase("all") || lab.equalsIgnoreCase(str(l, "name")))) {
                            return false;
                        }
                    }
                    return true;
                });
            }
            String ordering = r.query.get("ordering");
            if (ordering != null) {
                Comparator<JsonObject> by = ordering.replace("-", "").equals("name") ? Comparator.comparing(t -> str(t, "name"))
                        : ordering.replace("-", "").equals("price") ? Comparator.comparing(LabRoutes::bestPrice)
                        : Comparator.comparing(t -> num(t, "id"));
                tests.sort(ordering.startsWith("-") ? by.reversed() : by);
            }
            return page(r, tests);
        });
        route("POST", "patient/diagnostic-tests/orders", true, LabRoutes::order);
        route("GET", "patient/diagnostic-tests/orders", true, r -> obj("results", r.patient.getAsJsonArray("lab_orders")));
        route("PUT", "patient/diagnostic-test/{}", true, r -> {
            JsonObject o = Store.byId(r.patient.getAsJsonArray("lab_orders"), r.paramInt(0, "Lab order"));
            if (o == null) {
                throw notFound("Lab order");
            }
            if (o.has("paid") && o.get("paid").getAsBoolean()) {
                throw bad("This order is already paid");
            }
            ConsultRoutes.checkPayment(r, Double.parseDouble(str(o, "total_price")));
            o.addProperty("paid", true);
            return ApiServer.ok("Payment received");
        });
    }

    static List<JsonObject> tests() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st().list("tests")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    static List<JsonObject> labsOf(JsonObject test) {
        List<JsonObject> out = new ArrayList<>();
        for (String labId : test.getAsJsonObject("prices").keySet()) {
            out.add(Store.byId(st().list("labs"), Integer.parseInt(labId)));
        }
        return out;
    }

    static double bestPrice(JsonObject test) {
        double best = Double.MAX_VALUE;
        for (String labId : test.getAsJsonObject("prices").keySet()) {
            best = Math.min(best, dbl(test.getAsJsonObject("prices"), labId));
        }
        return best;
    }

    /** A lab's offer of a test is one test item, id = test id * 100 + lab id. */
    static JsonObject testLab(JsonObject test, JsonObject lab) {
        return obj("lab_id", num(lab, "id"), "test_id", num(test, "id") * 100 + num(lab, "id"), "name", str(lab, "name"),
                "branch", str(lab, "branch"), "logo", str(lab, "logo"),
                "price", dbl(test.getAsJsonObject("prices"), String.valueOf(num(lab, "id"))));
    }

    static JsonObject page(Req r, List<JsonObject> tests) throws ApiError {
        int limit = r.queryInt("limit", 10);
        int offset = r.queryInt("offset", 0);
        JsonArray results = new JsonArray();
        for (int i = offset; i < Math.min(offset + limit, tests.size()); i++) {
            JsonObject t = tests.get(i);
            JsonArray labs = new JsonArray();
            for (JsonObject lab : labsOf(t)) {
                labs.add(testLab(t, lab));
            }
            results.add(obj("id", num(t, "id"), "name", str(t, "name"), "description", str(t, "description"),
                    "best_price", String.valueOf((int) Math.round(bestPrice(t))), "image", str(t, "image"),
                    "test_labs", labs));
        }
        return obj("count", tests.size(), "results", results);
    }

    /** Body {address_id (one of the patient's), name, gender, phone, age, sample_collection_date (yyyy-MM-dd), tests: [test item ids of one lab]}. */
    static Object order(Req r) throws ApiError {
        JsonObject body = r.jsonObject();
        String name = str(body, "name");
        if (name == null || name.trim().isEmpty()) {
            throw bad("Enter name");
        }
        if (num(body, "age") < 1 || num(body, "age") > 130) {
            throw bad("Enter age Properly");
        }
        if (str(body, "gender") == null || str(body, "gender").trim().isEmpty()) {
            throw bad("Nothing selected");
        }
        if (Store.normalizePhone(str(body, "phone")) == null) {
            throw bad("Enter validate phone number");
        }
        if (!body.has("address_id") || body.get("address_id").isJsonNull()) {
            throw bad("Please add address.");
        }
        JsonObject address = ShopRoutes.ownAddress(r.patient, body.get("address_id").getAsString());
        try {
            java.time.LocalDate.parse(String.valueOf(str(body, "sample_collection_date")));
        } catch (java.time.format.DateTimeParseException e) {
            throw bad("Please select date.");
        }
        JsonArray items = body.has("tests") && body.get("tests").isJsonArray() ? body.getAsJsonArray("tests") : new JsonArray();
        JsonObject o = labOrder(r.patient, body, address, items, Store.now(), "pending");
        st().notify(r.patient, "normal", "Lab order placed", "Your lab order " + str(o, "order_id_char") + " was placed.");
        JsonObject res = ApiServer.ok("Order Place Success!");
        res.addProperty("id", num(o, "id"));
        res.addProperty("order_id_char", str(o, "order_id_char"));
        return res;
    }

    /** who holds the name, gender, age, phone, sample_collection_date and, for a seed, each test's result lines. */
    static JsonObject labOrder(JsonObject patient, JsonObject who, JsonObject address, JsonArray items, String createdAt, String status)
            throws ApiError {
        if (items.size() == 0) {
            throw bad("Select at least one test");
        }
        JsonObject fees = st().data.getAsJsonObject("lab_fees");
        long total = num(fees, "material") + num(fees, "collection");
        JsonArray lines = new JsonArray();
        int labId = -1;
        int id = st().nextId("lab_orders");
        for (JsonElement e : items) {
            int item = e.getAsInt();
            JsonObject test = Store.byId(st().list("tests"), item / 100);
            JsonObject lab = Store.byId(st().list("labs"), item % 100);
            if (test == null || lab == null || !test.getAsJsonObject("prices").has(String.valueOf(item % 100))) {
                throw notFound("Test " + item);
            }
            if (labId != -1 && labId != num(lab, "id")) {
                throw bad("All tests of an order must be from one lab");
            }
            labId = num(lab, "id");
            JsonObject tl = testLab(test, lab);
            total += Math.round(dbl(tl, "price"));
            lines.add(obj("test_id", item, "lab_id", labId, "test_name", str(test, "name"),
                    "description", str(test, "description"), "price", dbl(tl, "price"), "name", str(lab, "name"),
                    "branch", str(lab, "branch"), "logo", str(lab, "logo"),
                    "report", "completed".equals(status) ? REPORT_BASE + id + "-" + item + ".pdf" : null,
                    "result", who.has("results") ? who.getAsJsonObject("results").get(String.valueOf(item)) : null));
        }
        JsonObject o = obj("id", id, "order_id_char", String.format("LAB%05d", id), "created_at", createdAt,
                "total_price", String.valueOf(total), "status", status, "order_items", lines,
                "address", str(address, "address"), "address_phone", str(who, "phone"),
                "sample_collection_date", str(who, "sample_collection_date"),
                "sample_collection_time", "09:00 AM", "patient_name", str(who, "name"), "gender", str(who, "gender"),
                "age", num(who, "age"), "paid", false);
        patient.getAsJsonArray("lab_orders").add(o);
        return o;
    }

    /** Seed lab orders are written short ({created_at, status, tests, name ...}). */
    static void buildSeedOrders(Store st) throws ApiError {
        for (JsonElement e : st.list("patients")) {
            JsonObject p = e.getAsJsonObject();
            JsonArray seeds = p.getAsJsonArray("lab_orders");
            p.add("lab_orders", new JsonArray());
            for (JsonElement s : seeds) {
                JsonObject seed = s.getAsJsonObject();
                labOrder(p, seed, Store.byId(p.getAsJsonArray("addresses"), num(seed, "address_id")),
                        seed.getAsJsonArray("tests"), str(seed, "created_at"), str(seed, "status"));
            }
        }
    }

    /** The PDF of "reports/<order id>-<test item id>.pdf" when that test of that order is completed. */
    static Part reportPdf(String folder, String file) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)-(\\d+)\\.pdf").matcher(file);
        if (!folder.equals("reports") || !m.matches()) {
            return null;
        }
        for (JsonElement p : st().list("patients")) {
            JsonObject o = Store.byId(p.getAsJsonObject().getAsJsonArray("lab_orders"), Integer.parseInt(m.group(1)));
            if (o == null || !"completed".equals(str(o, "status"))) {
                continue;
            }
            for (JsonElement line : o.getAsJsonArray("order_items")) {
                JsonObject item = line.getAsJsonObject();
                if (String.valueOf(num(item, "test_id")).equals(m.group(2))) {
                    Part pdf = new Part();
                    pdf.contentType = "application/pdf";
                    List<String> lines = new ArrayList<>(java.util.Arrays.asList("Lab report " + str(o, "order_id_char"),
                            "Lab: " + str(item, "name") + ", " + str(item, "branch"),
                            "Patient: " + str(o, "patient_name") + ", " + num(o, "age") + ", " + str(o, "gender"),
                            "Test: " + str(item, "test_name"), "Sample collected: " + str(o, "sample_collection_date"), "Results:"));
                    for (JsonElement result : item.getAsJsonArray("result")) {
                        lines.add("  " + result.getAsString());
                    }
                    pdf.data = pdf(lines.toArray(new String[0]));
                    return pdf;
                }
            }
        }
        return null;
    }

    /** A one-page PDF with the lines in Helvetica. */
    static byte[] pdf(String[] lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 50 780 Td 18 TL");
        for (String line : lines) {
            text.append(" (").append(line.replaceAll("[()\\\\]", "").replaceAll("[^\\x20-\\x7e]", "?")).append(") '");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int start = out.size();
        write(out, xref + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        out.write(b, 0, b.length);
    }
}
