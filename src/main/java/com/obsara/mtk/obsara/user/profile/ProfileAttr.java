package com.obsara.mtk.obsara.user.profile;

/**
 * One achievement row of the profile as received from the server; every field stays null if never set.
 */
public class ProfileAttr {

    private String title;
    private String description;
    private String point;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPoint() {
        return point;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPoint(String point) {
        this.point = point;
    }
}
