package savedstate;

public final class TagKeys {
    // View tag id under which the saved state registry owner is stored
    public static final int viewTagKey = 2131231565;
}
