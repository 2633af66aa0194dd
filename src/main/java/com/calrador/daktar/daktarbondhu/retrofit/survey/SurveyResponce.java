/*
 * Gson fills the current Survey and its Question list from one response, and either getter returns
 * null if its key is missing.
 */
package com.calrador.daktar.daktarbondhu.retrofit.survey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The current survey with its questions.
 */
public class SurveyResponce {

    @SerializedName("survey")
    @Expose
    private Survey survey;
    @SerializedName("questions")
    @Expose
    private List<Question> questions;

    public Survey getSurvey() {
        return survey;
    }

    public List<Question> getQuestions() {
        return questions;
    }
}
