/*
 * Holds every setting the renderer reads for one watermark: base bitmap or resource id, text and
 * its style, overlay image, placement, offsets, rotation, alpha and shadow. Instances come only
 * from Builder.build(), which passes the builder to the private constructor to copy each field.
 * The class has no setters, so settings are fixed once built. Fields without a Builder setter keep
 * the builder's initial values.
 */
package app.watermark;

import android.graphics.Bitmap;
import android.graphics.Shader;

public class Watermark {
    /**
     * Decoded by the renderer only when bitmap is null.
     */
    private int resId;
    private Bitmap bitmap;
    /**
     * x and y are used only for CUSTOM placement. For text, y is the baseline; for the overlay
     * image, it is the top edge.
     */
    private int x;
    private int y;
    private float rotation;
    private Bitmap overlay;
    private Placement position;
    private String text;
    private int textSize;
    private int textColor;
    /**
     * 0 means no background box is drawn behind the text.
     */
    private int backgroundColor;
    private String fontPath;
    /**
     * The renderer applies alpha only when it lies in 0..255; other values leave the paint opaque.
     */
    private int alpha;
    private Shader shader;
    private int shadowColor;
    private float shadowDx;
    private float shadowDy;
    private float shadowRadius;
    /**
     * Added after placement is resolved, CUSTOM included, so they shift any anchor.
     */
    private int offsetX;
    private int offsetY;

    private Watermark(Builder builder) {
        bitmap = builder.bitmap;
        resId = builder.resId;
        textSize = builder.textSize;
        textColor = builder.textColor;
        backgroundColor = builder.backgroundColor;
        fontPath = builder.fontPath;
        position = builder.position;
        text = builder.text;
        overlay = builder.overlay;
        alpha = builder.alpha;
        shader = builder.shader;
        rotation = builder.rotation;
        x = builder.x;
        y = builder.y;
        shadowColor = builder.shadowColor;
        shadowDx = builder.shadowDx;
        shadowDy = builder.shadowDy;
        shadowRadius = builder.shadowRadius;
        offsetX = builder.offsetX;
        offsetY = builder.offsetY;
    }

    public int getAlpha() {
        return alpha;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * The protected getters for resId and overlay are reachable from the renderer in the same
     * package.
     */
    protected int getResId() {
        return resId;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public float getRotation() {
        return rotation;
    }

    protected Bitmap getOverlay() {
        return overlay;
    }

    public Placement getPosition() {
        return position;
    }

    public String getText() {
        return text;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public Shader getShader() {
        return shader;
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public float getShadowDx() {
        return shadowDx;
    }

    public float getShadowDy() {
        return shadowDy;
    }

    public int getTextSize() {
        return textSize;
    }

    public String getFontPath() {
        return fontPath;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    /**
     * Fluent builder in which each setter returns the same Builder, so calls chain until build().
     */
    public static class Builder {
        private Bitmap bitmap;
        private int resId;
        private String text;
        /**
         * Text size in pixels, as Paint.setTextSize takes it.
         */
        private int textSize = 40;
        private Placement position = Placement.CENTER;
        /**
         * ARGB value: opaque black text by default.
         */
        private int textColor = 0xFF000000;
        private String fontPath;
        private int backgroundColor = 0;
        /**
         * 255 is fully opaque.
         */
        private int alpha = 255;
        /**
         * Opaque white; it matters only once a shadow offset or radius is non-zero.
         */
        private int shadowColor = 0xFFFFFFFF;
        private int x;
        private int y;
        private int offsetX;
        private int offsetY;
        private float rotation;
        private float shadowDx;
        private float shadowDy;
        private float shadowRadius;
        private Bitmap overlay;
        private Shader shader;

        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setPosition(Placement position) {
            this.position = position;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        /**
         * No range check here; out-of-range values are skipped at render time.
         */
        public Builder setAlpha(int alpha) {
            this.alpha = alpha;
            return this;
        }

        /**
         * Base image the watermark is drawn over; when it is not set, the renderer falls back to
         * resId.
         */
        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        /**
         * No validation is done: a null text simply makes the renderer skip the text pass.
         */
        public Watermark build() {

            return new Watermark(this);
        }

        public Builder setOffset(int x, int y) {
            this.offsetX = x;
            this.offsetY = y;
            return this;
        }

        /**
         * In degrees, as Canvas.rotate takes it; 0 means no rotation.
         */
        public Builder setRotation(float rotation) {
            this.rotation = rotation;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }
    }
}
