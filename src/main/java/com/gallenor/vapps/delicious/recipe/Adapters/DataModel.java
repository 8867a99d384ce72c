/*
 * Holds the title, description and image text of one feed entry; only title and description have
 * setters.
 */
package com.gallenor.vapps.delicious.recipe.Adapters;

// One item of the Latest tab's RSS feed.
public class DataModel {
    private String title;
    private String description;
    private String image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }
}
