/*
 * Holds one friend or group summary row as eight strings, each null until its setter runs.
 * ResultsGroupAdapter reads every field when binding a card.
 */
package com.obsara.mtk.obsara.user.results;

public class ResultsGroupAttr {

    /**
     * A field left null shows as empty text, since TextView.setText treats null as an empty
     * string.
     */
    private String names = null;
    /**
     * Passed to Glide as the load source for the circular avatar.
     */
    private String image = null;
    /**
     * Displayed after the adapter's fixed "Amigos desde : " prefix.
     */
    private String accepted_date = null;
    private String last_game_day = null;
    private String points_last_game_day = null;
    private String total_points = null;
    private String friends = null;
    private String points_shared = null;

    public String getNames() {
        return names;
    }

    public String getImage() {
        return image;
    }

    public String getAcceptedDate() {
        return accepted_date;
    }

    public String getLastGameDay() {
        return last_game_day;
    }

    public String getPointsLastGameDay() {
        return points_last_game_day;
    }

    public String getTotalPoints() {
        return total_points;
    }

    public String getFriends() {
        return friends;
    }

    public String getPointsShared() {
        return points_shared;
    }

    public void setNames(String names) {
        this.names = names;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setAcceptedDate(String accepted_date) {
        this.accepted_date = accepted_date;
    }

    public void setLastGameDay(String last_game_day) {
        this.last_game_day = last_game_day;
    }

    public void setPointsLastGameDay(String points_last_game_day) {
        this.points_last_game_day = points_last_game_day;
    }

    public void setTotalPoints(String total_points) {
        this.total_points = total_points;
    }

    public void setFriends(String friends) {
        this.friends = friends;
    }

    public void setPointsShared(String points_shared) {
        this.points_shared = points_shared;
    }
}
