package com.torlevia.cmarc.view.productinfo;

import static com.torlevia.cmarc.support.AppRun.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.view.productinfo.infoimage.ProductImageInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPaint;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProductImageInfoActivityTest.TextBoundsPaint.class)
public class ProductImageInfoActivityTest {

    /**
     * Robolectric's paint (legacy graphics, the mode on every host) measures text widths but no text bounds;
     * here the bounds are that width and one line of the text size, as a device would measure them.
     */
    @Implements(Paint.class)
    public static class TextBoundsPaint extends ShadowPaint {
        @Implementation
        protected void getTextBounds(String text, int start, int end, Rect bounds) {
            bounds.set(0, -(int) getTextSize(), (int) measureText(text, start, end), 0);
        }
    }

    @Test
    public void showsTheImageWithTheAppNameTiledOverIt() {
        Backend backend = backend();
        ProductImageInfoActivity screen = launch(new Intent(app(), ProductImageInfoActivity.class)
                .putExtra("imageURL", backend.urlFor("img.vendor.example", "product/oats-material.png"))
                .putExtra("initMode", ProductImageInfoActivity.InfoMode.MATERIAL));
        assertEquals(screen.getString(R.string.ProductImageInfo_titleMaterial), ((TextView) screen.findViewById(R.id.TV_Title)).getText().toString());

        ImageView image = screen.findViewById(R.id.activity_productimageinfo_IV_Image);
        waitFor("the image", () -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(480, shown.getWidth());
        assertEquals(320, shown.getHeight());
        // The image from the back-end is one colour (230 200 150); what is shown has the watermark drawn over it.
        int marked = 0;
        for (int y = 0; y < shown.getHeight(); y += 4) {
            for (int x = 0; x < shown.getWidth(); x += 4) {
                if (shown.getPixel(x, y) != 0xffe6c896) marked++;
            }
        }
        assertTrue(marked > 0);
    }
}
