/*
 * Maps a Placement to drawing coordinates for a watermark of known size on a bitmap of known size.
 * x is 0, centred (bitmapWidth/2 - watermarkWidth/2) or right-aligned (bitmapWidth -
 * watermarkWidth). The bottom edge is watermarkHeight for TOP placements, bitmapHeight/2 +
 * watermarkHeight/2 for CENTER placements, or bitmapHeight for BOTTOM ones.
 */
package app.watermark;

import android.util.Pair;

public  class PositionCalculator {

    // Returns the x of the left edge and the y of the bottom edge (text baseline).
    public static Pair<Integer, Integer> computePosition(Placement position, int bitmapWidth, int bitmapHeight, int watermarkWidth, int watermarkHeight) {
        // Integer division truncates: a 101-wide bitmap with a 40-wide mark centres at 50 - 20 =
        // 30. A mark wider than the bitmap yields a negative x.
        switch(position) {
            case TOP_LEFT:
                return new Pair<> (0          , watermarkHeight);
            case TOP_CENTER:
                return new Pair<> (bitmapWidth/2 - watermarkWidth/2 , watermarkHeight);
            case TOP_RIGHT: 
                return new Pair<> (bitmapWidth - watermarkWidth  , watermarkHeight);
            case CENTER_LEFT: 
                return new Pair<> (0          , bitmapHeight/2 + watermarkHeight/2);
            case CENTER_RIGHT: 
                return new Pair<> (bitmapWidth - watermarkWidth  , bitmapHeight/2 + watermarkHeight/2);
            case CENTER:
                return new Pair<> (bitmapWidth/2 - watermarkWidth/2 , bitmapHeight/2 + watermarkHeight/2);
            case BOTTOM_LEFT: 
                return new Pair<> (0          , bitmapHeight);
            case BOTTOM_RIGHT: 
                return new Pair<> (bitmapWidth - watermarkWidth  , bitmapHeight);
            case BOTTOM_CENTER:
                return new Pair<> (bitmapWidth/2 - watermarkWidth/2 , bitmapHeight);
            default: 
                // CUSTOM and TILE land here and get the centre position; callers ignore it for
                // CUSTOM.
                return new Pair<> (bitmapWidth/2 - watermarkWidth/2 , bitmapHeight/2 + watermarkHeight/2);
        }
    }

}
