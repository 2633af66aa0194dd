/*
 * The top-level body Gson serializes for a survey submit: the survey id plus one AnswerList per
 * answered question. Both are set once in the constructor, and there are no setters.
 */
package com.calrador.daktar.daktarbondhu.retrofit.survey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Request body of a survey submit.
 */
public class AnswerSend {

    @SerializedName("survey_id")
    @Expose
    private Integer surveyId;
    @SerializedName("answers")
    @Expose
    private List<AnswerList> answers;

    public AnswerSend(Integer surveyId, List<AnswerList> answers) {
        this.surveyId = surveyId;
        this.answers = answers;
    }
}
