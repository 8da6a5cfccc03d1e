/*
 * Tests one device string, held as pattern, against entries taken from rule conditions: exact,
 * prefix or substring, all case-sensitive. Entries that are null or begin with "//", such as "//
 * older models", never match, so rule lists can carry notes. An empty entry matches every device
 * in containsText and startsWithText, since every string contains and starts with the empty
 * string.
 */
package com.valdaza.cameramodule.rules;

public class StringMatcher {
    public String pattern = "";

    public StringMatcher(String pattern) {
        this.pattern = pattern;
    }


    private boolean isComment(String data) {
        if (data == null)
            return false;

        return data.startsWith("//");
    }

    public boolean containsText(String data) {

        if (data == null || isComment(data))
            return false;

        return pattern.contains(data);
    }

    public boolean equalsText(String data) {

        if (data == null || isComment(data))
            return false;

        // compareTo equal to zero is plain case-sensitive equality, so "samsung" does not equal
        // "Samsung".
        return pattern.compareTo(data) == 0;
    }


    public boolean startsWithText(String data) {

        if (data == null || isComment(data))
            return false;

        return pattern.startsWith(data);

    }
}
