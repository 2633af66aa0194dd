// Stand-in backend, consultation part: departments, doctors with their free slots, appointments
// and their payment. Part of the stand-in API server (see ApiServer).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import standin.ApiServer.ApiError;
import standin.ApiServer.Req;

import static standin.ApiServer.bad;
import static standin.ApiServer.dbl;
import static standin.ApiServer.notFound;
import static standin.ApiServer.num;
import static standin.ApiServer.obj;
import static standin.ApiServer.route;
import static standin.ApiServer.str;

class ConsultRoutes {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
    /** How many days ahead a doctor's slots are offered. */
    static final int DAYS_AHEAD = 7;

    static Store st() {
        return ApiServer.store();
    }

    static void register() {
        route("GET", "patient/department", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st().list("departments")) {
                JsonObject d = e.getAsJsonObject();
                out.add(obj("id", num(d, "id"), "department", str(d, "name") + " (" + str(d, "name_bn") + ")",
                        "department_en", str(d, "name"), "department_image", str(d, "image")));
            }
            return obj("departments", out);
        });
        route("GET", "patient/department/{}", true, r -> {
            JsonObject dep = department(r.param(0));
            JsonArray out = new JsonArray();
            for (JsonElement e : st().list("doctors")) {
                JsonObject d = e.getAsJsonObject();
                if (num(d, "department") == num(dep, "id")) {
                    out.add(obj("id", num(d, "id"), "name", str(d, "name"), "description", str(d, "description"),
                            "degree", str(d, "degree"), "designation", str(d, "designation"),
                            "institution", str(d, "institution"), "avatar", str(d, "avatar"),
                            "experience", str(d, "experience"), "total_consultation", consultations(d),
                            "doctor_fee", dbl(d, "fee")));
                }
            }
            return obj("doctors", out);
        });
        route("GET", "patient/appointment/{}", true, r -> {
            JsonObject d = st().find("doctors", r.paramInt(0, "Doctor"), "Doctor");
            JsonArray schedules = new JsonArray();
            for (LocalDate day = Store.today(); day.isBefore(Store.today().plusDays(DAYS_AHEAD)); day = day.plusDays(1)) {
                List<String> free = freeTimes(d, day);
                if (!free.isEmpty()) {
                    schedules.add(obj("date", day.toString(), "times", free));
                }
            }
            return obj("doctor", obj("id", num(d, "id"), "name", str(d, "name"), "description", str(d, "description"),
                    "degree", str(d, "degree"), "institution", str(d, "institution"), "avatar", str(d, "avatar"),
                    "visit", dbl(d, "fee"), "bmdc_reg_no", str(d, "bmdc_reg_no"), "total_consultation", consultations(d),
                    "experience", str(d, "experience"), "about_doctor", str(d, "about"),
                    "specialisation", str(d, "specialisation"), "education", str(d, "education")),
                    "schedules", schedules);
        });
        route("POST", "patient/appointment", true, ConsultRoutes::book);
        route("GET", "patient/appointment", true, r -> {
            String pastParam = r.query.get("past");
            boolean past = pastParam != null && pastParam.equalsIgnoreCase("true");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : r.patient.getAsJsonArray("appointments")) {
                JsonObject a = e.getAsJsonObject();
                if (LocalDate.parse(str(a, "date")).isBefore(Store.today()) == past) {
                    list.add(a);
                }
            }
            list.sort((a, b) -> slot(a).compareTo(slot(b)));
            JsonArray out = new JsonArray();
            for (JsonObject a : list) {
                out.add(appointment(r.patient, a));
            }
            return obj("my_appointment", out, "what_next_video", str(st().data, "what_next_video"));
        });
        route("POST", "patient/payment", true, r -> {
            JsonObject a = Store.byId(r.patient.getAsJsonArray("appointments"), intField(r, "appointment_id"));
            if (a == null) {
                throw notFound("Appointment");
            }
            JsonObject d = st().find("doctors", num(a, "doctor_id"), "Doctor");
            if (a.has("paid") && a.get("paid").getAsBoolean()) {
                throw bad("This appointment is already paid");
            }
            checkPayment(r, dbl(d, "fee"));
            a.addProperty("paid", true);
            a.addProperty("tran_id", r.field("tran_id"));
            JsonObject details = appointment(r.patient, a);
            details.addProperty("what_next_video", str(st().data, "what_next_video"));
            JsonObject res = ApiServer.ok("Payment received");
            res.add("appointment_details", details);
            return res;
        });
        route("GET", "patient/telemedicine-home-popup", true, r -> obj("status", "success",
                "telemedicine_popup", st().list("telemedicine_popup")));
    }

    /** By "English (Bangla)" as listed, or by the English name. */
    static JsonObject department(String name) throws ApiError {
        for (JsonElement e : st().list("departments")) {
            JsonObject d = e.getAsJsonObject();
            String full = str(d, "name") + " (" + str(d, "name_bn") + ")";
            if (name.equalsIgnoreCase(full) || name.equalsIgnoreCase(str(d, "name"))) {
                return d;
            }
        }
        throw notFound("Department");
    }

    static int consultations(JsonObject doctor) {
        int n = num(doctor, "total_consultation");
        for (JsonElement p : st().list("patients")) {
            for (JsonElement a : p.getAsJsonObject().getAsJsonArray("appointments")) {
                if (num(a.getAsJsonObject(), "doctor_id") == num(doctor, "id")
                        && LocalDate.parse(str(a.getAsJsonObject(), "date")).isBefore(Store.today())) {
                    n++;
                }
            }
        }
        return n;
    }

    static LocalDateTime slot(JsonObject appointment) {
        return LocalDate.parse(str(appointment, "date")).atTime(LocalTime.parse(str(appointment, "time"), TIME));
    }

    /** The doctor's consultation times that day that nobody has booked and that are still ahead. */
    static List<String> freeTimes(JsonObject doctor, LocalDate day) {
        List<String> free = new ArrayList<>();
        String weekday = day.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH);
        if (!doctor.getAsJsonArray("days").contains(new com.google.gson.JsonPrimitive(weekday))) {
            return free;
        }
        for (JsonElement t : doctor.getAsJsonArray("times")) {
            LocalDateTime at = day.atTime(LocalTime.parse(t.getAsString(), TIME));
            if (at.isAfter(LocalDateTime.now()) && !taken(num(doctor, "id"), day.toString(), t.getAsString())) {
                free.add(t.getAsString());
            }
        }
        return free;
    }

    static boolean taken(int doctorId, String date, String time) {
        for (JsonElement p : st().list("patients")) {
            for (JsonElement e : p.getAsJsonObject().getAsJsonArray("appointments")) {
                JsonObject a = e.getAsJsonObject();
                if (num(a, "doctor_id") == doctorId && date.equals(str(a, "date")) && time.equals(str(a, "time"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Form date (yyyy-MM-dd), time (as listed), doctor_id; a taken slot answers 409. */
    static Object book(Req r) throws ApiError {
        int doctorId = intField(r, "doctor_id");
        JsonObject d = st().find("doctors", doctorId, "Doctor");
        String date = r.required("date", "Select a date");
        String time = r.required("time", "Select a time");
        LocalDate day;
        try {
            day = LocalDate.parse(date);
        } catch (RuntimeException e) {
            throw bad("date must be yyyy-MM-dd");
        }
        String weekday = day.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH);
        if (!d.getAsJsonArray("days").contains(new com.google.gson.JsonPrimitive(weekday))
                || !d.getAsJsonArray("times").contains(new com.google.gson.JsonPrimitive(time))) {
            throw bad("The doctor does not consult at that time");
        }
        if (!day.atTime(LocalTime.parse(time, TIME)).isAfter(LocalDateTime.now())
                || !day.isBefore(Store.today().plusDays(DAYS_AHEAD))) {
            throw bad("That time can not be booked now");
        }
        if (taken(doctorId, date, time)) {
            throw new ApiError(409, "Appointment Already Taken");
        }
        JsonObject a = obj("id", st().nextId("appointments"), "doctor_id", doctorId, "date", date, "time", time,
                "paid", false, "created_at", Store.now());
        r.patient.getAsJsonArray("appointments").add(a);
        st().notify(r.patient, "doctor_" + doctorId, "Appointment booked",
                "Your appointment with " + str(d, "name") + " is on " + date + " at " + time + ".");
        JsonObject res = ApiServer.ok("Appointment booked");
        res.add("appointment", obj("id", num(a, "id"), "date", date, "time", time));
        return res;
    }

    static JsonObject appointment(JsonObject patient, JsonObject a) throws ApiError {
        JsonObject d = st().find("doctors", num(a, "doctor_id"), "Doctor");
        JsonObject dep = Store.byId(st().list("departments"), num(d, "department"));
        return obj("id", num(a, "id"), "date", str(a, "date"), "time", str(a, "time"),
                "doctor", obj("name", str(d, "name"), "description", str(d, "description"), "degree", str(d, "degree"),
                        "designation", str(d, "designation"), "institution", str(d, "institution"),
                        "department", dep == null ? null : str(dep, "name"), "avatar", str(d, "avatar"),
                        "doctor_fee", String.valueOf((int) dbl(d, "fee")),
                        "is_payment_done", a.has("paid") && a.get("paid").getAsBoolean()),
                "patient", obj("name", str(patient, "name"), "gender", str(patient, "gender"), "age", str(patient, "age")));
    }

    static int intField(Req r, String name) throws ApiError {
        String v = r.required(name, name + " is required");
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw bad(name + " must be a whole number");
        }
    }

    /** The gateway's report (status, tran_id, amount ...) must show a completed payment of the price. */
    static void checkPayment(Req r, double price) throws ApiError {
        String status = r.field("status");
        if (status == null || !(status.equalsIgnoreCase("VALID") || status.equalsIgnoreCase("VALIDATED"))) {
            throw bad("Payment was not completed (status " + status + ")");
        }
        r.required("tran_id", "tran_id is required");
        double amount;
        try {
            amount = Double.parseDouble(r.required("amount", "amount is required"));
        } catch (NumberFormatException e) {
            throw bad("amount must be a number");
        }
        if (amount + 0.5 < price) {
            throw bad("Paid amount " + Store.money(amount) + " is less than " + Store.money(price));
        }
    }
}
