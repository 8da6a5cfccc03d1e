/*
 * Draws a Watermark onto a copy of its base image. render loads the base bitmap, paints it onto a
 * new bitmap of the same size and config, then draws the text if any and then the overlay image if
 * any. The source bitmap itself is not drawn on. Both draw paths resolve a position through
 * PositionCalculator unless placement is CUSTOM, add the offsets and may rotate the canvas about
 * the mark's centre. They then draw once or tile over the clip. The Context given to the
 * constructor is used for fonts and resources.
 */
package app.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Pair;

public class WatermarkRenderer {

    /**
     * Static, so it is shared by all instances; each new renderer overwrites it with its own
     * context.
     */
    static Context appContext;

    public WatermarkRenderer(Context appContext) {
        WatermarkRenderer.appContext = appContext;
    }

    private void drawBitmap(Bitmap bitmap, Watermark watermark, Canvas canvas, int bitmapWidth, int bitmapHeight) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setUnderlineText(false);

        int watermarkAlpha = watermark.getAlpha();
        if (watermarkAlpha >= 0 && watermarkAlpha <= 255) {
            paint.setAlpha(watermarkAlpha);
        }

        Placement position = watermark.getPosition();
        int actualX = watermark.getX();
        int actualY = watermark.getY();
        if (position != Placement.CUSTOM) {
            // The overlay's own size drives placement. For example, a 200x100 base with a 40x20
            // overlay at BOTTOM_RIGHT gives (160, 100), then the y becomes 100 - 20 = 80 for the
            // top edge.
            Pair<Integer, Integer> res = PositionCalculator.computePosition(position, bitmapWidth, bitmapHeight, bitmap.getWidth(), bitmap.getHeight());
            actualX = res.first;
            // the computed y is the bottom edge; the bitmap is drawn from its top
            actualY = res.second - bitmap.getHeight();
        }

        int offsetX = watermark.getOffsetX();
        int offsetY = watermark.getOffsetY();
        actualX += offsetX;
        actualY += offsetY;

        float rotation = watermark.getRotation();
        if (rotation != 0) {
            // Rotates the canvas itself about the overlay's centre, so the following draw comes
            // out rotated.
            canvas.rotate(rotation, actualX + bitmap.getWidth()/2, actualY + bitmap.getHeight()/2);
        }
        if (position != Placement.TILE) {
            canvas.drawBitmap(bitmap, actualX, actualY, paint);
        } else {
            // TILE ignores the computed position and repeats the overlay from the canvas origin
            // across the whole clip, with the paint's alpha applied.
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            paint.setShader(shader);
            Rect clipBounds = canvas.getClipBounds();
            canvas.drawRect(clipBounds, paint);
        }
    }

    /**
     * getTextBounds gives the tight ink box, whose width and height are used for placement and
     * tiling height. measureText gives the advance width, used for the background box and the tile
     * bitmap width.
     */
    private void drawText(Watermark watermark, Canvas canvas, int bitmapWidth, int bitmapHeight) {
        Rect bounds = new Rect();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setUnderlineText(false);
        paint.setTextSize(watermark.getTextSize());

        String fontPath = watermark.getFontPath();
        if (!TextUtils.isEmpty(fontPath)) {
            // The font is loaded from the app's assets on each call when a path is set.
            Typeface typeface = Typeface.createFromAsset(appContext.getAssets(), fontPath);
            paint.setTypeface(typeface);
        }

        Shader textShader = watermark.getShader();
        if (textShader != null) {
            paint.setShader(textShader);
        }

        float shadowDx = watermark.getShadowDx();
        float shadowDy = watermark.getShadowDy();
        float shadowRadius = watermark.getShadowRadius();
        // The shadow layer is added only when at least one of offset or radius is non-zero, so the
        // default white shadow stays off.
        if (shadowDx != 0 || shadowDy != 0 || shadowRadius != 0) {
            paint.setShadowLayer(watermark.getShadowRadius(), watermark.getShadowDx(), watermark.getShadowDy(), watermark.getShadowColor());
        }

        String watermarkString = watermark.getText();
        paint.getTextBounds(watermarkString, 0, watermarkString.length(), bounds);
        int realWidth = bounds.width();
        float watermarkWidth = paint.measureText(watermarkString);
        int watermarkHeight = bounds.height();
        int actualX = watermark.getX();
        int actualY = watermark.getY();

        Placement position = watermark.getPosition();
        if (position != Placement.CUSTOM) {
            // The result y is the text baseline. For example, a 400x300 bitmap with 100x30 text at
            // CENTER gives (150, 165).
            Pair<Integer, Integer> res = PositionCalculator.computePosition(watermark.getPosition(), bitmapWidth, bitmapHeight, realWidth, watermarkHeight);
            actualX = res.first;
            actualY = res.second;
        }

        int offsetX = watermark.getOffsetX();
        int offsetY = watermark.getOffsetY();
        actualX += offsetX;
        actualY += offsetY;

        float rotation = watermark.getRotation();
        if (rotation != 0) {
            // Pivots at the baseline origin plus the bounds' centre, which lies above the baseline
            // because bounds are relative to it.
            canvas.rotate(rotation, actualX + bounds.exactCenterX(), actualY + bounds.exactCenterY());
        }

        // Color is set before alpha because setColor also replaces the paint's alpha, which would
        // undo an earlier setAlpha.
        paint.setColor(watermark.getTextColor());

        int watermarkAlpha = watermark.getAlpha();
        if (watermarkAlpha >= 0 && watermarkAlpha <= 255) {
            paint.setAlpha(watermarkAlpha);
        }

        if (position != Placement.TILE) {
            int backgroundColor = watermark.getBackgroundColor();
            if (backgroundColor != 0) {
                Paint bgPaint = new Paint();
                bgPaint.setColor(backgroundColor);
                // The box pads the text by 10 px on each side. It reaches from a text height plus
                // descent above the baseline to a descent below it, and extends right and down by
                // the shadow offsets. bgPaint does not take the watermark alpha.
                canvas.drawRect(actualX-10, actualY-bounds.height()-paint.getFontMetrics().descent-10, actualX+watermarkWidth+watermark.getShadowDx()+10, actualY+watermark.getShadowDy()+paint.getFontMetrics().descent+10, bgPaint);
            }
            canvas.drawText(watermarkString, actualX, actualY, paint);
        } else {
            // The text is rendered once into its own bitmap with the baseline at its bottom row.
            // That bitmap then becomes a repeating shader that replaces any text shader and fills
            // the clip bounds.
            Bitmap textBitmap = Bitmap.createBitmap((int)watermarkWidth, watermarkHeight, Bitmap.Config.ARGB_8888);
            Canvas textCanvas = new Canvas(textBitmap);
            textCanvas.drawText(watermark.getText(), 0, watermarkHeight, paint);
            BitmapShader shader = new BitmapShader(textBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            paint.setShader(shader);
            Rect clipBounds = canvas.getClipBounds();
            canvas.drawRect(clipBounds, paint);
        }
    }

    /**
     * Prefers the builder-supplied bitmap and decodes resId only when it is absent; returns null
     * if decoding yields nothing.
     */
    private Bitmap loadBitmap(Watermark watermark) {
        Bitmap bitmap = watermark.getBitmap();
        int resId = watermark.getResId();
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(appContext.getResources(), resId);
            if (bitmap == null) {
                return null;
            }
        }
        return bitmap;
    }

    public Bitmap render(Watermark watermark) {
        Bitmap bitmap = loadBitmap(watermark);
        // With no base image, null is returned and nothing is drawn.
        if (bitmap == null) {
            return bitmap;
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // Same size and config as the base so the copy is pixel-for-pixel; drawing with a null
        // paint copies it unchanged.
        Bitmap bitmapWithWatermark = Bitmap.createBitmap(w, h, bitmap.getConfig());
        Canvas canvas = new Canvas(bitmapWithWatermark);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // TextUtils.isEmpty covers both null and empty text. Text is drawn before the overlay, so
        // the overlay ends up on top.
        if (!TextUtils.isEmpty(watermark.getText())) {
            drawText(watermark, canvas, w, h);
        }
        if (watermark.getOverlay() != null) {
            drawBitmap(watermark.getOverlay(), watermark, canvas, w, h);
        }
        return bitmapWithWatermark;
    }


}
