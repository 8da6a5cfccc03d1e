package com.valdaza.cameramodule.rules;

/**
 * A dotted version number such as "1", "29" or "4.1.2", compared part by part as numbers. A text
 * with no number in it is empty, and RuleResolver then ignores that bound.
 */
public class Version implements Comparable<Version> {
    private final int[] parts;

    public Version(String text) {
        String[] items = text == null ? new String[0] : text.trim().split("\\.");
        int[] values = new int[items.length];
        int count = 0;
        for (String item : items) {
            try {
                values[count] = Integer.parseInt(item.trim());
                count++;
            } catch (NumberFormatException ex) {
                // a part that is not a number ends the version
                break;
            }
        }
        parts = new int[count];
        System.arraycopy(values, 0, parts, 0, count);
    }

    public boolean isEmpty() {
        return parts.length == 0;
    }

    /**
     * Missing parts count as 0, so "4.1" equals "4.1.0".
     */
    @Override
    public int compareTo(Version other) {
        int length = Math.max(parts.length, other.parts.length);
        for (int i = 0; i < length; i++) {
            int mine = i < parts.length ? parts[i] : 0;
            int theirs = i < other.parts.length ? other.parts[i] : 0;
            if (mine != theirs) {
                return mine < theirs ? -1 : 1;
            }
        }
        return 0;
    }
}
