package com.calrador.daktar.daktarbondhu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A question with its answer: a FAQ entry (also read from the referral page's "faqs") or a row of
 * a doctor's profile.
 */
public class QuestionAnswerDoctorAbout {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("answer")
    @Expose
    private String answer;

    public QuestionAnswerDoctorAbout(Integer id, String question, String answer) {
        this.id = id;
        this.question = question;
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
