/*
 * Gson fills the whole refer-a-friend screen in one object: the patient's referral code, the page
 * texts, the list of MyReferral entries and the FAQ list. The FAQ list reuses the
 * QuestionAnswerDoctorAbout model from elsewhere in the app.
 */
package com.calrador.daktar.daktarbondhu.retrofit.referral;

import com.calrador.daktar.daktarbondhu.model.QuestionAnswerDoctorAbout;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The refer-a-friend page: own code, texts, referrals made and FAQs.
 */
public class ReferResponse {

    @SerializedName("referral_code")
    @Expose
    private String referralCode;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("subtitle")
    @Expose
    private String subtitle;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * referralGiveaway is kept as text, and nothing here parses an amount from it.
     */
    @SerializedName("referral_giveaway")
    @Expose
    private String referralGiveaway;
    /**
     * myReferrals and faqs stay null, not empty, when their keys are missing, so an adapter fed
     * from them needs a null check.
     */
    @SerializedName("my_referrals")
    @Expose
    private List<MyReferral> myReferrals;
    @SerializedName("faqs")
    @Expose
    private List<QuestionAnswerDoctorAbout> faqs;

    public String getReferralCode() {
        return referralCode;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getMessage() {
        return message;
    }

    public String getReferralGiveaway() {
        return referralGiveaway;
    }

    public List<MyReferral> getMyReferrals() {
        return myReferrals;
    }

    public List<QuestionAnswerDoctorAbout> getFaqs() {
        return faqs;
    }
}
