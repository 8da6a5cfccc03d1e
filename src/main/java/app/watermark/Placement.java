/*
 * Watermark anchor choices; CUSTOM uses explicit coordinates and TILE repeats the mark.
 */
package app.watermark;

public enum Placement {
    TOP_LEFT,
    TOP_RIGHT,
    TOP_CENTER,
    CENTER_LEFT,
    CENTER_RIGHT,
    CENTER,
    BOTTOM_LEFT,
    BOTTOM_RIGHT,
    BOTTOM_CENTER,
    CUSTOM,
    TILE;
}
