/*
 * Wraps one device string and tests it against rule values by exact equality, prefix or substring.
 * A rule value that is null or begins with "//" never matches, so such entries in the rule lists
 * are ignored.
 */
package app.model;

public class StringMatcher {
    public String value;

    public StringMatcher(String value) {
        this.value = value;
    }

    private boolean isComment(String s) {
        if (s == null)
            return false;
        // Values starting with "//" count as comments and are skipped by all three tests.
        return s.startsWith("//");
    }

    public boolean containsText(String s) {
        if (s == null)
            return false;
        if (!isComment(s)) {
            // value is used without a null check, so the wrapped string must be non-null whenever
            // the rule value is neither null nor a comment.
            if (value.contains(s))
                return true;
        }
        return false;
    }

    public boolean equalsText(String s) {
        if (s == null)
            return false;
        if (!isComment(s)) {
            // compareTo returning 0 means exact, case-sensitive equality.
            if (value.compareTo(s) == 0)
                return true;
        }
        return false;
    }

    public boolean startsWithText(String s) {
        if (s == null)
            return false;
        if (!isComment(s)) {
            if (value.startsWith(s))
                return true;
        }
        return false;
    }
}
