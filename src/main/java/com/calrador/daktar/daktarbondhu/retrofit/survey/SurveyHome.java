package com.calrador.daktar.daktarbondhu.retrofit.survey;

import java.util.List;

/**
 * One row of the survey dialog: the survey description, the questions or the submit row
 * ("status"). Built on the phone, never read from JSON.
 */
public class SurveyHome {

    private Survey survey;
    private List<Question> questions;

    public SurveyHome(String status, Survey survey, List<Question> questions) {
        this.survey = survey;
        this.questions = questions;
    }

    public Survey getSurvey() {
        return survey;
    }

    public List<Question> getQuestions() {
        return questions;
    }
}
