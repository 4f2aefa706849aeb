/*
 * Holds one search result row: image, names, last connection, company id and request label, each
 * null until its setter is called.
 */
package com.obsara.mtk.obsara.user.search;

public class SearchAttr {
    private String image = null;
    private String names = null;
    private String last_connection = null;
    private String company_id = null;
    private String group_id = null;
    private String request = null;

    public String getNames() {
        return names;
    }

    public String getImage() {
        return image;
    }

    public String getLastConnection() {
        return last_connection;
    }

    /**
     * Returns company_id; setId stores the same field, and the adapter sends it as the company_id
     * request parameter.
     */
    public String getId() {
        return company_id;
    }

    public String getRequest() {
        return request;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setNames(String names) {
        this.names = names;
    }

    public void setLastConnection(String last_connection) {
        this.last_connection = last_connection;
    }

    public void setId(String company_id) {
        this.company_id = company_id;
    }

    /**
     * The adapter overwrites this after a friend request reply to show the server's new label.
     */
    public void setRequest(String request) {
        this.request = request;
    }
}
