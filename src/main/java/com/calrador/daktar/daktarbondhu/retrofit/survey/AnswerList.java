/*
 * Built on the phone and serialized by Gson as the answers to one question. answer holds a list of
 * strings, so it can carry more than one choice, and setAnswer replaces the whole list.
 */
package com.calrador.daktar.daktarbondhu.retrofit.survey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The chosen answers to one question, as sent back.
 */
public class AnswerList {

    @SerializedName("question_id")
    @Expose
    private Integer questionId;
    @SerializedName("answer")
    @Expose
    private List<String> answer;

    /**
     * The empty constructor leaves both fields null, and by default Gson leaves null fields out of
     * the JSON it writes.
     */
    public AnswerList() {
    }

    public AnswerList(Integer questionId, List<String> answer) {
        this.questionId = questionId;
        this.answer = answer;
    }

    public Integer getQuestionId() {
        return questionId;
    }

    public void setAnswer(List<String> answer) {
        this.answer = answer;
    }
}
