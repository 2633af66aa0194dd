package com.calrador.daktar.daktarbondhu.model;

/**
 * One section of the help page. The non-null field says which section it is: title (support
 * contacts), video or question (FAQ).
 */
public class HelpModel {
    String title;
    String video;
    String question;

    public HelpModel(String title, String video, String question) {
        this.title = title;
        this.video = video;
        this.question = question;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo() {
        return video;
    }

    public String getQuestion() {
        return question;
    }
}
