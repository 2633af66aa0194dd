package com.calrador.daktar.daktarbondhu.home;

import android.content.Context;

import com.calrador.daktar.daktarbondhu.support.Session;

/** A newly registered patient (empty lists, wallet 0) for tests that change or need empty state. */
final class Patients {

    private Patients() {
    }

    /** Registers a new patient at the stand-in as sign-up does and stores the session like the app. */
    static String fresh(Context context) {
        return Session.freshPatient(context, "Nadia Islam", "30", "Dhaka", null);
    }

    /** Another new patient's own referral code, as its refer-a-friend page shows it. */
    static String newReferrerCode() {
        return Session.get("patient/refer-a-friend/?lang=en", Session.register("Nadia Islam", "30", "Dhaka", null))
                .get("referral_code").getAsString();
    }
}
