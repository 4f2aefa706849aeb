package com.obsara.mtk.obsara.user.gifts;

/**
 * One prize picture, by its address; it stays null if never set.
 */
public class GiftsAttr {

    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
