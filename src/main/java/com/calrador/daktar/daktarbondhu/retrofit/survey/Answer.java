/*
 * One choice offered under a Question. Gson fills questionId, which ties it back to its question,
 * and ans, the option text.
 */
package com.calrador.daktar.daktarbondhu.retrofit.survey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One option of a question.
 */
public class Answer {

    @SerializedName("question_id")
    @Expose
    private Integer questionId;
    @SerializedName("ans")
    @Expose
    private String ans;

    public Integer getQuestionId() {
        return questionId;
    }

    public String getAns() {
        return ans;
    }
}
