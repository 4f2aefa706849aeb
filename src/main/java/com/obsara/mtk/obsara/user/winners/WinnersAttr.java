/*
 * Holds one winner's name, image value for Glide and points as strings, filled through setters by
 * the fragment's add method and read by the adapter when binding.
 */
package com.obsara.mtk.obsara.user.winners;

public class WinnersAttr {

    private String names = null,image = null,points = null;

    public String getNames() {
        return names;
    }

    public String getImage() {
        return image;
    }

    public String getPoints() {
        return points;
    }

    public void setNames(String name) {
        this.names = name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPoints(String points) {
        this.points = points;
    }

}
