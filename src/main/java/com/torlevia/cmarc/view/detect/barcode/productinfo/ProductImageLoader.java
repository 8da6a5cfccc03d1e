/*
 * Starts a Glide request that loads the product image URL into the activity's productImage view. A
 * listener shows or hides that view depending on whether the load succeeds.
 */
package com.torlevia.cmarc.view.detect.barcode.productinfo;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

class ProductImageLoader implements Runnable {
    final BarcodeInfoActivity activity;
    final String imageUrl;

    ProductImageLoader(BarcodeInfoActivity activity, String imageUrl) {
        this.activity = activity;
        this.imageUrl = imageUrl;
    }

    @Override
    public void run() {
        try {
            RequestBuilder<Drawable> builder = Glide.with(activity).load(imageUrl);
            builder.listener(new ProductImageRequestListener(this));
            builder.into(activity.productImage);
        } catch (Exception e) {
        }
    }
}
