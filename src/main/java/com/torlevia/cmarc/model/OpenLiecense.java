package com.torlevia.cmarc.model;

public class OpenLiecense {
    String content;
    String link;
    String copyRight;
    /**
     * Three kinds an entry can be; getType returns the one passed to the constructor.
     */
    public enum Type {
        HEADER, CONTENT, FOOTER
    }

    Type mType;

    public OpenLiecense(Type mType, String content, String link, String copyRight) {
        this.mType = mType;
        this.content = content;
        this.link = link;
        this.copyRight = copyRight;
    }

    public String getContent() {
        return content;
    }

    public String getCopyRight() {
        return copyRight;
    }

    public String getLink() {
        return link;
    }

    public Type getType() {
        return mType;
    }
}
