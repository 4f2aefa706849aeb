/*
 * Holds one request row as strings, each null until its setter runs.
 */
package com.obsara.mtk.obsara.user.request;

public class RequestAttr {

    private String names = null;
    private String image = null;
    private String company_id = null;
    private String request = null;
    private String group = null;

    public String getNames() {
        return names;
    }

    public String getImage() {
        return image;
    }

    /**
     * Returns the company_id field, which the fragment fills from the reply's request_per_user_id.
     * The adapter sends it back under that key.
     */
    public String getId() {
        return company_id;
    }

    public String getRequest() {
        return request;
    }

    public String getGroup() {
        return group;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setNames(String names) {
        this.names = names;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setId(String company_id) {
        this.company_id = company_id;
    }

    public void setRequest(String request) {
        this.request = request;
    }
}
