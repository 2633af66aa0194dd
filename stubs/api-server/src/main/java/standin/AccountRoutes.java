// Stand-in backend, accounts part: sign-in by phone code or social account, registration, profile,
// addresses, wallet, referrals, survey, notifications, prescriptions and health reports.
// Part of the stand-in API server (see ApiServer).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import standin.ApiServer.ApiError;
import standin.ApiServer.Part;
import standin.ApiServer.Reply;
import standin.ApiServer.Req;

import static standin.ApiServer.bad;
import static standin.ApiServer.dbl;
import static standin.ApiServer.notFound;
import static standin.ApiServer.num;
import static standin.ApiServer.obj;
import static standin.ApiServer.ok;
import static standin.ApiServer.route;
import static standin.ApiServer.str;

class AccountRoutes {

    static final String[] GENDERS = {"Male", "Female", "Common", "Other"};

    static Store st() {
        return ApiServer.store();
    }

    static void register() {
        // ---- sign-in
        route("GET", "send-otp/{}", false, r -> {
            String phone = Store.normalizePhone(r.param(0));
            if (phone == null) {
                throw bad("Enter a valid mobile number");
            }
            // The code is only written to the server log here and is not delivered anywhere,
            // although the reply says it was sent to the number.
            ApiServer.log("OTP " + r.param(0) + " " + st().newOtp(phone));
            return ok("A code was sent to " + r.param(0));
        });
        route("POST", "verify-otp", false, r -> {
            String phone = Store.normalizePhone(r.required("phone", "phone is required"));
            if (phone == null) {
                throw bad("Enter a valid mobile number");
            }
            st().checkOtp(phone, r.required("code", "code is required"));
            JsonObject res = ok("Phone number verified");
            res.addProperty("token", st().issue("phone", obj("phone_number", phone), null));
            return res;
        });
        route("POST", "patient/login", false, AccountRoutes::login);
        route("POST", "patient/register", false, AccountRoutes::registerPatient);

        // ---- profile
        route("GET", "patient/profile", true, r -> obj("patients", obj("name", str(r.patient, "name"),
                "gender", str(r.patient, "gender"), "age", str(r.patient, "age"), "address", str(r.patient, "address"),
                "phone", str(r.patient, "phone"), "avatar", str(r.patient, "avatar"))));
        route("POST", "patient/profile", true, AccountRoutes::updateProfile);
        route("POST", "firebase", true, r -> {
            String token = r.required("token", "token is required");
            JsonArray tokens = r.patient.getAsJsonArray("fcm_tokens");
            if (!tokens.contains(new com.google.gson.JsonPrimitive(token))) {
                tokens.add(token);
            }
            return ok("Device registered");
        });

        // ---- addresses
        route("GET", "patient/address", true, r -> obj("phone", str(r.patient, "phone"),
                "address", r.patient.getAsJsonArray("addresses")));
        route("POST", "patient/address", true, r -> {
            JsonObject a = address(r, new JsonObject());
            a.addProperty("id", st().nextId("addresses"));
            r.patient.getAsJsonArray("addresses").add(a);
            JsonObject res = ok("Address added");
            res.addProperty("id", num(a, "id"));
            return res;
        });
        route("PUT", "patient/address/{}", true, r -> {
            address(r, ownAddress(r.patient, r.paramInt(0, "Address")));
            return ok("Address updated");
        });
        route("DELETE", "patient/address/{}", true, r -> {
            r.patient.getAsJsonArray("addresses").remove(ownAddress(r.patient, r.paramInt(0, "Address")));
            return ok("Address deleted");
        });

        // ---- wallet and referrals
        route("GET", "patient/my-wallet", true, r -> obj("my_wallet", Store.money(dbl(r.patient, "wallet"))));
        route("GET", "patient/my-wallet-transaction-history", true, r -> obj("status", "success",
                "my_wallet", r.patient.getAsJsonArray("wallet_history")));
        route("GET", "patient/refer-a-friend", true, AccountRoutes::referPage);
        route("POST", "patient/use-referral", true, r -> {
            double amount;
            try {
                amount = useReferral(r.patient, r.field("code"));
            } catch (ApiError e) {
                throw e.with("amount", 0);
            }
            JsonObject res = ok("You have successfully added a referral code");
            res.addProperty("amount", amount);
            return res;
        });

        // ---- survey, notifications, prescriptions, reports
        route("GET", "customer-survey", true, AccountRoutes::survey);
        route("POST", "customer-survey", true, AccountRoutes::answerSurvey);
        route("GET", "patient/notifications", true, r -> obj("notifications", r.patient.getAsJsonArray("notifications")));
        route("GET", "patient/prescription", true, r -> obj("prescriptions", r.patient.getAsJsonArray("prescriptions")));
        route("GET", "patient/investigation-report", true, r -> obj("reports", r.patient.getAsJsonArray("reports")));
        route("POST", "patient/investigation-report", true, r -> {
            String name = r.required("name", "Name is required");
            Part image = r.files.get("image");
            if (image == null || image.data.length == 0) {
                throw bad("Image is required");
            }
            int id = st().nextId("reports");
            String path = saveUpload("reports", id + "-" + image.filename, image);
            r.patient.getAsJsonArray("reports").add(obj("id", id, "name", name, "image", path, "created_at", Store.now()));
            return ok("Report uploaded");
        });
        route("GET", "media/{}/{}", false, r -> {
            Part file = MEDIA.get(r.param(0) + "/" + r.param(1));
            if (file == null) {
                file = LabRoutes.reportPdf(r.param(0), r.param(1));
            }
            if (file == null) {
                throw notFound("File");
            }
            Reply reply = new Reply(200, file.data);
            reply.contentType = file.contentType == null ? "application/octet-stream" : file.contentType;
            return reply;
        });
    }

    /** Files uploaded by the app, by "folder/name". */
    static final java.util.Map<String, Part> MEDIA = new java.util.HashMap<>();

    static String saveUpload(String folder, String name, Part file) {
        String key = folder + "/" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        // Uploads are kept only in this in-memory map, so they are lost when the JVM stops, and a
        // later upload whose folder and cleaned name match an earlier one replaces it.
        MEDIA.put(key, file);
        return "media/" + key;
    }

    // ------------------------------------------------------------ sign-in

    /**
     * token: the phone token from verify-otp, or a social provider's token (JWT-shaped, claims
     * provider "google"|"facebook", uid, name). A known patient gets a session token; otherwise
     * new_user is true and the token is a registration token for patient/register/.
     */
    static Object login(Req r) throws ApiError {
        String token = r.required("token", "token is required");
        JsonObject phoneToken = st().token(token, "phone");
        if (phoneToken != null) {
            String phone = str(phoneToken.getAsJsonObject("claims"), "phone_number");
            JsonObject p = st().patientBy("phone", phone);
            st().forget(token);
            if (p != null) {
                return signedIn(p);
            }
            // No "name" claim: the registration screen then takes the phone from this token.
            return obj("token", st().issue("registration", obj("phone_number", phone), null), "new_user", true,
                    "message", "New patient, please register");
        }
        JsonObject claims = providerClaims(token);
        if (claims == null) {
            throw new ApiError(401, "Invalid sign-in token");
        }
        String uid = str(claims, "uid");
        JsonObject p = st().patientBy("google_uid", uid);
        if (p != null) {
            return signedIn(p);
        }
        String name = str(claims, "name");
        return obj("token", st().issue("registration", obj("name", name == null ? "" : name, "google_uid", uid), null),
                "new_user", true, "message", "New patient, please register");
    }

    private static JsonObject signedIn(JsonObject p) {
        return obj("token", st().sessionToken(p), "new_user", false, "message", "Signed in");
    }

    /** The claims of a social provider's token (the stand-in cannot ask the provider), or null. */
    private static JsonObject providerClaims(String token) {
        String[] parts = token.split("\\.");
        if (parts.length != 3) {
            return null;
        }
        try {
            JsonObject claims = new JsonParser().parse(new String(Base64.getUrlDecoder().decode(parts[1]),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            String provider = str(claims, "provider");
            boolean known = "google".equals(provider) || "facebook".equals(provider);
            return known && str(claims, "uid") != null && !str(claims, "uid").isEmpty() ? claims : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Form name, age, address, gender, phone, parent_referral_code, token (registration token). */
    static Object registerPatient(Req r) throws ApiError {
        JsonObject reg = st().token(r.field("token"), "registration");
        if (reg == null) {
            throw new ApiError(401, "Invalid or expired registration token");
        }
        JsonObject claims = reg.getAsJsonObject("claims");
        String phone = Store.normalizePhone(str(claims, "phone_number"));
        if (phone == null) {
            phone = Store.normalizePhone(r.field("phone"));
        }
        if (phone == null) {
            throw bad("Enter a valid phone number");
        }
        if (st().patientBy("phone", phone) != null) {
            throw bad("This phone number is already registered, please sign in");
        }
        JsonObject p = obj("id", st().nextId("patients"), "name", "Patient", "phone", phone, "gender", null,
                "age", null, "address", null, "avatar", null, "google_uid", str(claims, "google_uid"), "wallet", 0.0,
                "created_at", Store.now());
        String claimedName = str(claims, "name");
        if (claimedName != null && !claimedName.isEmpty()) {
            p.addProperty("name", claimedName);
        }
        profileFields(r, p);
        String code = r.field("parent_referral_code");
        JsonObject referrer = null;
        if (code != null && !code.isEmpty()) {
            referrer = st().patientBy("referral_code", code.toUpperCase());
            if (referrer == null) {
                throw bad("Invalid referral code");
            }
        }
        String prefix = str(p, "name").replaceAll("[^A-Za-z]", "").toUpperCase();
        p.addProperty("referral_code", (prefix.isEmpty() ? "PATIENT" : prefix.substring(0, Math.min(6, prefix.length())))
                + num(p, "id"));
        for (String name : Store.PATIENT_LISTS) {
            p.add(name, new JsonArray());
        }
        st().list("patients").add(p);
        if (referrer != null) {
            useReferral(p, code);
        }
        st().forget(r.field("token"));
        st().notify(p, "normal", "Welcome", "Your account is ready.");
        return obj("status", "success", "message", "Account created", "token", st().sessionToken(p));
    }

    /** Multipart name, age, gender, address, phone, parent_referral_code and an optional picture. */
    static Object updateProfile(Req r) throws ApiError {
        JsonObject p = r.patient;
        String phone = r.field("phone");
        if (phone != null && !phone.isEmpty()) {
            String normalized = Store.normalizePhone(phone);
            JsonObject owner = st().patientBy("phone", normalized);
            if (normalized == null) {
                throw bad("Enter a valid phone number");
            }
            if (owner != null && owner != p) {
                throw bad("This phone number belongs to another account");
            }
        }
        JsonObject changed = p.deepCopy();
        profileFields(r, changed);
        String code = r.field("parent_referral_code");
        if (code != null && !code.isEmpty() && !p.has("referred_by")) {
            useReferral(p, code);
        }
        for (String key : new String[]{"name", "age", "gender", "address"}) {
            p.add(key, changed.get(key));
        }
        if (phone != null && !phone.isEmpty()) {
            p.addProperty("phone", Store.normalizePhone(phone));
        }
        for (Part file : r.files.values()) {
            p.addProperty("avatar", saveUpload("avatars", num(p, "id") + "-" + file.filename, file));
        }
        return ok("Profile updated");
    }

    private static void profileFields(Req r, JsonObject p) throws ApiError {
        String name = r.field("name");
        if (name != null) {
            if (name.isEmpty()) {
                throw bad("Name is required");
            }
            p.addProperty("name", name);
        }
        String age = r.field("age");
        if (age != null && !age.isEmpty()) {
            if (!age.matches("\\d{1,3}") || Integer.parseInt(age) < 1 || Integer.parseInt(age) > 130) {
                throw bad("Enter a valid age");
            }
            p.addProperty("age", String.valueOf(Integer.parseInt(age)));
        }
        String gender = r.field("gender");
        if (gender != null && !gender.isEmpty()) {
            if (!java.util.Arrays.asList(GENDERS).contains(gender)) {
                throw bad("Gender must be one of Male, Female, Common, Other");
            }
            p.addProperty("gender", gender);
        }
        String address = r.field("address");
        if (address != null && !address.isEmpty()) {
            p.addProperty("address", address);
        }
    }

    // ------------------------------------------------------------ addresses

    private static JsonObject ownAddress(JsonObject patient, int id) throws ApiError {
        JsonObject a = Store.byId(patient.getAsJsonArray("addresses"), id);
        if (a == null) {
            throw notFound("Address");
        }
        return a;
    }

    /** Checks the address form and writes it into a. */
    private static JsonObject address(Req r, JsonObject a) throws ApiError {
        String label = r.field("address_name");
        label = label == null || label.isEmpty() ? "Home" : label;
        if (!label.equals("Home") && !label.equals("Work") && !label.equals("Other")) {
            throw bad("Label must be Home, Work or Other");
        }
        String text = r.required("address", "Address is required");
        String phone = r.required("phone", "Number is required");
        if (Store.normalizePhone(phone) == null) {
            throw bad("Number is not valid!");
        }
        String alternative = r.field("alternative_phone");
        if (alternative != null && !alternative.isEmpty() && Store.normalizePhone(alternative) == null) {
            throw bad("Alternative number is not valid!");
        }
        a.addProperty("address_name", label);
        a.addProperty("address", text);
        a.addProperty("phone", phone);
        a.addProperty("alternative_phone", alternative == null ? "" : alternative);
        return a;
    }

    // ------------------------------------------------------------ referrals

    /** Credits the patient (and the code's owner) with the referral giveaway; returns the amount. */
    static double useReferral(JsonObject patient, String code) throws ApiError {
        if (code == null || code.trim().isEmpty()) {
            throw bad("Referral code is required");
        }
        if (patient.has("referred_by")) {
            throw bad("You have already used a referral code");
        }
        JsonObject referrer = st().patientBy("referral_code", code.trim().toUpperCase());
        if (referrer == null) {
            throw bad("Invalid referral code");
        }
        if (referrer == patient) {
            throw bad("You cannot use your own referral code");
        }
        double amount = dbl(st().data.getAsJsonObject("referral"), "giveaway");
        patient.addProperty("referred_by", num(referrer, "id"));
        st().walletMove(patient, amount, true, "referral", null, null);
        st().walletMove(referrer, amount, true, "referral", null, null);
        referrer.getAsJsonArray("referrals").add(obj("name", str(patient, "name"), "created_at", Store.now()));
        st().notify(referrer, "normal", "Referral bonus", str(patient, "name") + " used your referral code.");
        return amount;
    }

    static Object referPage(Req r) {
        JsonObject ref = st().data.getAsJsonObject("referral");
        String lang = "bn".equals(r.query.get("lang")) ? "bn" : "en";
        JsonObject text = ref.getAsJsonObject(lang);
        String code = str(r.patient, "referral_code");
        String giveaway = String.valueOf(num(ref, "giveaway"));
        return obj("referral_code", code, "title", str(text, "title"), "subtitle", str(text, "subtitle"),
                "message", str(text, "message").replace("{code}", code).replace("{amount}", giveaway),
                "referral_giveaway", giveaway, "my_referrals", r.patient.getAsJsonArray("referrals"),
                "faqs", ref.getAsJsonObject("faqs").getAsJsonArray(lang));
    }

    // ------------------------------------------------------------ survey

    private static boolean answered(JsonObject patient, int surveyId) {
        for (JsonElement e : patient.getAsJsonArray("survey_answers")) {
            if (num(e.getAsJsonObject(), "survey_id") == surveyId) {
                return true;
            }
        }
        return false;
    }

    static Object survey(Req r) throws ApiError {
        JsonObject s = st().data.getAsJsonObject("survey");
        if (answered(r.patient, num(s, "id"))) {
            throw new ApiError(404, "No survey for you now");
        }
        JsonArray questions = new JsonArray();
        for (JsonElement e : s.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            JsonArray answers = new JsonArray();
            for (JsonElement option : q.getAsJsonArray("options")) {
                answers.add(obj("question_id", num(q, "id"), "ans", option.getAsString()));
            }
            questions.add(obj("id", num(q, "id"), "question", str(q, "question"), "type", str(q, "type"),
                    "answer_list", answers));
        }
        return obj("survey", obj("id", num(s, "id"), "survey_name", str(s, "survey_name"),
                "survey_description", str(s, "survey_description")), "questions", questions);
    }

    /** Body {survey_id, answers: [{question_id, answer: [text]}]}: every question, known options only. */
    static Object answerSurvey(Req r) throws ApiError {
        JsonObject s = st().data.getAsJsonObject("survey");
        JsonObject body = r.jsonObject();
        if (num(body, "survey_id") != num(s, "id")) {
            throw notFound("Survey");
        }
        if (answered(r.patient, num(s, "id"))) {
            throw bad("You have already answered this survey");
        }
        JsonArray answers = body.has("answers") && body.get("answers").isJsonArray() ? body.getAsJsonArray("answers") : new JsonArray();
        Set<Integer> done = new HashSet<>();
        for (JsonElement e : answers) {
            JsonObject a = e.getAsJsonObject();
            JsonObject q = Store.byId(s.getAsJsonArray("questions"), num(a, "question_id"));
            if (q == null) {
                throw notFound("Question " + num(a, "question_id"));
            }
            JsonArray chosen = a.has("answer") && a.get("answer").isJsonArray() ? a.getAsJsonArray("answer") : new JsonArray();
            if (chosen.size() == 0) {
                throw bad("Please answer all questions");
            }
            for (JsonElement c : chosen) {
                if (!q.getAsJsonArray("options").contains(c)) {
                    throw bad("\"" + c.getAsString() + "\" is not an answer to: " + str(q, "question"));
                }
            }
            done.add(num(q, "id"));
        }
        for (Iterator<JsonElement> it = s.getAsJsonArray("questions").iterator(); it.hasNext(); ) {
            if (!done.contains(num(it.next().getAsJsonObject(), "id"))) {
                throw bad("Please answer all questions");
            }
        }
        r.patient.getAsJsonArray("survey_answers").add(obj("survey_id", num(s, "id"), "answers", answers,
                "created_at", Store.now()));
        return ok("Thank you for your answers");
    }
}
