/*
 * Holds a title and content pair, set by the constructor.
 */
package com.torlevia.cmarc.model;

public class ProductInfoContents{

    String type;
    String title;
    String content;
    String titleCode;

    public ProductInfoContents(String title, String content){
        this.title = title;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The constructor does not set type, so this returns null unless it is assigned elsewhere in
     * the package.
     */
    public String getType() {
        return type;

    }

}
