/*
 * Holds the three string lists a device value is tested against: exact matches, prefixes and
 * substrings. Any list may be null when the JSON omits it or gives it empty, and RuleResolver
 * counts a hit in any one list as a match.
 */
package com.valdaza.cameramodule.rules;

import java.util.List;

public class Condition {
    public List<String> matches;
    public List<String> startsWith;
    public List<String> contains;

    public Condition() {
    }

    public List<String> getContains() {
        return contains;
    }

    public void setContains(List<String> contains) {
        this.contains = contains;
    }

    public List<String> getMatches() {
        return matches;
    }

    public void setMatches(List<String> matches) {
        this.matches = matches;
    }

    public List<String> getStartsWith() {
        return startsWith;
    }

    public void setStartsWith(List<String> startsWith) {
        this.startsWith = startsWith;
    }
}
