package com.calrador.daktar.daktarbondhu.model;

/**
 * A help video: its title and its video id (link).
 */
public class VideoModel {
    Integer id;
    String title;
    String link;

    public VideoModel(Integer id, String title, String link) {
        this.id = id;
        this.title = title;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
