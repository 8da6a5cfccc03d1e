/*
 * Holds an integer image value and a point position; the constructor sets only these two, so both
 * URL strings stay null.
 */
package com.torlevia.cmarc.model;

public class Banner {
    int currentPoint;
    int tempImage;
    String imageUrl;
    String WebUrl;

    public Banner(int image, int point) {
        this.tempImage = image;
        this.currentPoint = point;
    }

    public int getCurrentPoint() {
        return currentPoint;
    }

    public int getTempImage() {
        return tempImage;
    }
}
