/*
 * Describes one guide entry: a background and image resource id, three text strings and a Class
 * object, all set by the constructor and read through getters.
 */
package com.torlevia.cmarc.model;

public class GuideList {
    String imageTitle;
    String title;
    String subTitle;
    int background;
    int imageResource;
    /**
     * The wildcard type lets any class be stored with the entry.
     */
    Class<?> cls;

    /**
     * Argument order differs from field order: bg and resID come first and cls last, so pass them
     * by position, not by field layout.
     */
    public GuideList(int bg, int resID, String imageTitle, String title, String subTitle, Class<?> cls) {
        this.background = bg;
        this.imageResource = resID;
        this.imageTitle = imageTitle;
        this.title = title;
        this.subTitle = subTitle;
        this.cls = cls;
    }

    public int getBackground() {
        return background;
    }

    public Class<?> getCls() {
        return cls;
    }

    public int getImageResource() {
        return imageResource;
    }

    public String getImageTitle() {
        return imageTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }
}
