/*
 * Gson fills the survey's id, name and description from their keys. id is a boxed Integer, the
 * same type AnswerSend takes as its survey id, and stays null if the key is missing.
 */
package com.calrador.daktar.daktarbondhu.retrofit.survey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Name and description of the current customer survey.
 */
public class Survey {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("survey_name")
    @Expose
    private String surveyName;
    @SerializedName("survey_description")
    @Expose
    private String surveyDescription;

    public Integer getId() {
        return id;
    }

    public String getSurveyName() {
        return surveyName;
    }

    public String getSurveyDescription() {
        return surveyDescription;
    }
}
