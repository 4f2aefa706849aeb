/*
 * A plain holder, filled through setters and read through getters, with no checks. Every value,
 * commerce_id included, is kept as text exactly as received.
 */
package com.obsara.mtk.obsara.user.directory;

/**
 * One commerce of the directory as received from the server; every field stays null if never set.
 */
public class DirectoryAttr {

    /**
     * The id is kept as text, so it is passed on without parsing.
     */
    private String commerce_id;
    private String logo;
    private String name;
    private String phone;
    /**
     * This String holds the commerce's activity text and is unrelated to Android's Activity class.
     */
    private String activity;
    private String description;

    public String getCommerceId() {
        return commerce_id;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getActivity() {
        return activity;
    }

    public String getDescription() {
        return description;
    }

    public void setCommerceId(String commerce_id) {
        this.commerce_id = commerce_id;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
