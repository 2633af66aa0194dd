/*
 * Describes one onboarding slide as a drawable resource id plus a heading and description;
 * ViewPagerAdapter reads all three to fill each page.
 */
package com.calrador.daktar.daktarbondhu.model;

public class OnBoard {
    /**
     * Holds a drawable resource id that ViewPagerAdapter passes to setImageResource.
     */
    int images;
    String headings;
    String description;

    public OnBoard(int images, String headings, String description) {
        this.images = images;
        this.headings = headings;
        this.description = description;
    }

    public int getImages() {
        return images;
    }

    public void setImages(int images) {
        this.images = images;
    }

    public String getHeadings() {
        return headings;
    }

    public void setHeadings(String headings) {
        this.headings = headings;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
