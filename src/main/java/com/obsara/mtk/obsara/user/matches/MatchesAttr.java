/*
 * Holds one match as received from the server, plus the user's pick, as plain string fields that
 * the fragment fills and the adapter reads on each bind.
 */
package com.obsara.mtk.obsara.user.matches;

/**
 * Every field starts null. The fragment's add sets all of them except the two image fields and
 * pick, and the adapter sets pick, so getters for fields left unset return null.
 */
public class MatchesAttr {


    private String visitor = null;
    private String local = null;
    private String match_time = null;
    private String match_date = null;
    private String local_image = null;
    private String visitor_image = null;
    private String done = null;
    private String local_score = null;
    private String visitor_score = null;
    private String winner = null;
    private String visitor_catalog_team_id = null;
    private String home_catalog_team_id = null;
    private String league = null;
    private String winner_choosen = null;
    private String pick = null;



    // getters
    public String getLocal() { return local; }

    public String getVisitor() { return visitor; }

    /**
     * Returns the match_time field, which setDateTimeMatch writes; the fragment fills it from the
     * reply's match_time string.
     */
    public String getDateTimeMatch() { return match_time; }

    public String getDateMatch() { return match_date; }

    public String getLocalImage() { return local_image; }

    public String getVisitorImage() { return visitor_image; }

    /**
     * The adapter compares this with "1" to choose between the final score panel and the
     * checkboxes.
     */
    public String getDone() { return done; }

    public String getLocalScore() { return local_score; }

    public String getVisitorScore() { return visitor_score; }

    /**
     * The server's winner as loaded; the user's pick is kept apart, in pick.
     */
    public String getWinner() { return winner; }

    public String getVisitorCatalogTeamId() { return visitor_catalog_team_id; }

    public String getHomeCatalogTeamId() { return home_catalog_team_id; }

    public String getLeague() { return league; }

    /**
     * Filled from the reply key "winner_choseen"; the adapter reads it only when filled is "true",
     * where "0", "1" and "2" choose the marker shown.
     */
    public String getWinnerChoosen() { return winner_choosen; }

    /** The user's pick ("0", "1" or "2"), which the adapter sets on each bind. */
    public String getPick() { return pick; }



    //setter

    public void setLocal(String local) {
        this.local = local;
    }

    public void setVisitor(String visitor) {
        this.visitor = visitor;
    }

    public void setDateTimeMatch(String dateTimeMatch) {
        this.match_time = dateTimeMatch;
    }

    public void setDateMatch(String match_date) {
        this.match_date = match_date;
    }

    public void setLocalImage(String localImage) {
        this.local_image = localImage;
    }

    public void setVisitorImage(String visitorImage) {
        this.visitor_image = visitorImage;
    }

    public void setDone(String done) {
        this.done = done;
    }

    public void setLocalScore(String localScore) {
        this.local_score = localScore;
    }

    public void setVisitorScore(String visitorScore) {
        this.visitor_score = visitorScore;
    }

    public void setWinner(String winner) {
        this.winner = winner;
    }

    public void setVisitorCatalogTeamId(String visitor_catalog_team_id) {
        this.visitor_catalog_team_id = visitor_catalog_team_id;
    }

    public void setHomeCatalogTeamId(String home_catalog_team_id) {
        this.home_catalog_team_id = home_catalog_team_id;
    }

    public void setLeague(String league) {
        this.league = league;
    }

    public void setWinnerChoosen(String winner_choosen) {
        this.winner_choosen = winner_choosen;
    }

    /**
     * Overwritten on every bind of the row, so the value the send button reads reflects the
     * checkbox arrays at that row's latest bind.
     */
    public void setPick(String pick) {
        this.pick = pick;
    }


}
