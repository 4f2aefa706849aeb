/*
 * Computes the great-circle distance between two latitude/longitude points with the spherical law
 * of cosines and converts it to the unit picked by defaultMeasure, which starts as 'M' with a
 * minimum of 10.0 in that unit.
 */
package com.obsara.mtk.obsara.utils;

public class Distance {

    public double minDistance;
    public char defaultMeasure;

    public Distance() {
        this.minDistance = 10.0;
        this.defaultMeasure = 'M';
    }

    public void setMinDistance(double distance) {
        this.minDistance = distance;
    }

    public double getMinDistance() {
        return this.minDistance;
    }

    public void setDefaultMeasure(char measure) {
        this.defaultMeasure = measure;
    }

    public char getDefaultMeasure() {
        return this.defaultMeasure;
    }

    public boolean hasMinDistance(double lat1, double lon1, double lat2, double lon2) {
        double distance = getDistance(lat1, lon1, lat2, lon2);
        // Strictly greater: a distance exactly equal to minDistance returns false.
        return getMinDistance() < distance;
    }

    public double getDistance(double lat1, double lon1, double lat2, double lon2) {
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) +
                Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) *
                        Math.cos(deg2rad(theta));
        // Rounding can put the cosine of (nearly) identical points just above 1, where acos is NaN.
        dist = Math.acos(Math.min(dist, 1));
        dist = rad2deg(dist);
        // Degrees of arc times 60 give nautical miles, and times 1.1515 statute miles; one degree
        // becomes 69.09, which 'K' turns into about 111.19, 'N' into about 60.0 and 'M' into about
        // 111,190. Any other letter leaves the value in miles.
        dist = dist * 60 * 1.1515;
        switch(getDefaultMeasure()){
            case 'K': {
                dist = dist * 1.609344;
                break;
            }

            case 'N': {
                dist = dist * 0.8684;
                break;
            }

            case 'M': {
                dist = dist * 1609.344;
                break;
            }

        }
        return dist;
    }

    private double deg2rad(double degree) { return (degree * Math.PI / 180.0); }
    private double rad2deg(double radian) { return (radian * 180.0 / Math.PI); }
}
