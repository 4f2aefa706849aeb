package com.obsara.mtk.obsara.user.tutorial;

/**
 * One tutorial card; the image is a drawable resource id. Every field stays null if never set.
 */
public class TutorialAttr {

    private String title;
    private String description;
    private Integer image;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Integer getImage() {
        return image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(Integer image) {
        this.image = image;
    }
}
