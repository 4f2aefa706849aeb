/*
 * Holds one prediction-result row as strings, each null until set. ResultsFragment fills it from
 * the server reply, and ResultsAdapter reads it, comparing points, winner and winner_choice
 * against fixed strings.
 */
package com.obsara.mtk.obsara.user.results;

public class ResultsAttr {

    private String home_team = null;
    private String visitor_team = null;
    private String home_score = null;
    private String visitor_score = null;
    /**
     * Must be non-null by bind time, since the adapter calls equals("0") on it. Only the exact
     * text "0" grays the row.
     */
    private String points = null;
    /**
     * Filled from the reply's winner_api. The adapter highlights the home score on "1" and the
     * visitor score on "2".
     */
    private String winner = null;
    /**
     * Filled from the reply's "winner". "1" shows G and local, "2" shows G and visitante, and "0"
     * shows E with the helper hidden.
     */
    private String winner_choice = null;
    private String league = null;

    public String getHomeTeam() {
        return home_team;
    }

    public String getVisitorTeam() {
        return visitor_team;
    }

    public String getHomeScore() {
        return home_score;
    }

    public String getVisitorScore() {
        return visitor_score;
    }

    public String getPoints() {
        return points;
    }

    public String getWinner() {
        return winner;
    }

    public String getWinnerChoice() {
        return winner_choice;
    }

    public String getLeague() {
        return league;
    }

    public void setHomeTeam(String home_team) {
        this.home_team = home_team;
    }

    public void setHomeScore(String home_score) {
        this.home_score = home_score;
    }

    public void setVisitorTeam(String visitor_team) {
        this.visitor_team = visitor_team;
    }

    public void setVisitorScore(String visitor_score) {
        this.visitor_score = visitor_score;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setWinner(String winner) {
        this.winner = winner;
    }

    public void setWinnerChoice(String winner_choice) {
        this.winner_choice = winner_choice;
    }

    public void setLeague(String league) {
        this.league = league;
    }
}
