/*
 * A Glide listener that draws a watermark once a bitmap has loaded. It builds a b_2 from the
 * activity and the loaded bitmap, then configures a c_2 holding the app name string through a
 * series of calls. It adds the c_2 to the b_2 and applies the result to the activity's photoView.
 */
package com.torlevia.cmarc.view.productinfo.infoimage;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

import c.f.a.a.c_2;
import c.f.a.b_2;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.torlevia.cmarc.R;

class ImageWatermarkListener implements RequestListener<Bitmap> {

    final ProductImageInfoActivity activity;

    ImageWatermarkListener(ProductImageInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        // Returning false lets Glide run its normal failure handling.
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

        b_2 watermark = b_2.a(activity, resource);

        // The text is the app_name string resource, drawn with grey colour #606060 and
        // fill-and-stroke paint style.
        c_2 text = new c_2(activity.getResources().getString(R.string.app_name));
        text.a(0.5);
        text.b(0.5);
        text.b(Color.parseColor("#606060"));
        text.a(100);
        text.c(30.0);
        text.a(Paint.Style.FILL_AND_STROKE);
        text.d(20.0);

        watermark.a(text);
        watermark.a(true);
        watermark.a().a(activity.photoView);
        // Returning false lets Glide still deliver the bitmap to its target after the watermark is
        // applied.
        return false;
    }
}
