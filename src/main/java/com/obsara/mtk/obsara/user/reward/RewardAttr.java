package com.obsara.mtk.obsara.user.reward;

/**
 * One achievement of the reward list; create_date is the text "null" while it is not earned. Every field stays null if never set.
 */
public class RewardAttr {

    private String title;
    private String description;
    private String points;
    private String create_date;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPoints() {
        return points;
    }

    public String getCreateDate() {
        return create_date;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setCreateDate(String create_date) {
        this.create_date = create_date;
    }
}
