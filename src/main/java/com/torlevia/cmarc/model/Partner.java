/*
 * Groups an integer image and two URL strings, with no constructor or methods.
 */
package com.torlevia.cmarc.model;

public class Partner {
    int tempImage;
    String imageUrl;
    String WebUrl;
}
