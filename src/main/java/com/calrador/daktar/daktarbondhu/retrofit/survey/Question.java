/*
 * Gson fills the question text, its type and the Answer options. getAnswerList returns null when
 * answer_list is missing, so callers must check before reading the options.
 */
package com.calrador.daktar.daktarbondhu.retrofit.survey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One survey question; type "radio" offers answerList as choices.
 */
public class Question {

    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("answer_list")
    @Expose
    private List<Answer> answerList;

    public String getQuestion() {
        return question;
    }

    public String getType() {
        return type;
    }

    public List<Answer> getAnswerList() {
        return answerList;
    }
}
