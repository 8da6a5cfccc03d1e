/*
 * Glide listener that ties productImage visibility to the load result: the view is shown once a
 * drawable is ready and hidden when loading fails. Both callbacks return false, so Glide still
 * performs its default handling of the target after the visibility change.
 */
package com.torlevia.cmarc.view.detect.barcode.productinfo;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class ProductImageRequestListener implements RequestListener<Drawable> {
    final ProductImageLoader loader;

    ProductImageRequestListener(ProductImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        loader.activity.productImage.setVisibility(View.VISIBLE);
        return false;
    }
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // GONE removes the image's space from the layout, so surrounding views close the gap.
        loader.activity.productImage.setVisibility(View.GONE);
        return false;
    }
}
