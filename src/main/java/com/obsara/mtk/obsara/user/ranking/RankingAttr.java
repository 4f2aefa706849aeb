/*
 * Holds one ranking row's name, image source, score and friend count, all as strings that stay
 * null until set; RankingFragment fills them in and RankingAdapter reads them.
 */
package com.obsara.mtk.obsara.user.ranking;

public class RankingAttr {
    private String names = null;
    private String image = null;
    private String score = null;
    /**
     * Kept as text; RankingAdapter parses it to pick the singular or plural friends wording.
     */
    private String friends = null;

    public String getNames() {
        return names;
    }

    public String getImage() {
        return image;
    }

    public String getScore() {
        return score;
    }

    public String getFriends() {
        return friends;
    }

    public void setNames(String names) {
        this.names = names;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setFriends(String friends) {
        this.friends = friends;
    }
}
