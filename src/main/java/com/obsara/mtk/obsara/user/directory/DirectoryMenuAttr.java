package com.obsara.mtk.obsara.user.directory;

/**
 * One dish of a commerce menu; the price is stored ready for display. Every field stays null if never set.
 */
public class DirectoryMenuAttr {

    private String image;
    private String name;
    private String price;
    private String description;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
