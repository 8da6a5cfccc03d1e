/*
 * Shows one product image in a zoomable PhotoView, with the app name tiled over it as a watermark.
 * onCreate creates the presenter and picks the title from the "initMode" extra. It then has Glide
 * fetch the "imageURL" bitmap. The request listener renders a watermarked copy and hands it to the
 * view on the UI thread.
 */
package com.torlevia.cmarc.view.productinfo.infoimage;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.torlevia.cmarc.R;

import base.BasePresenter;

import com.torlevia.cmarc.view.productinfo.infoimage.presenter.ProductImageInfoPresenter;
import com.torlevia.cmarc.view.productinfo.infoimage.presenter.ProductImageInfoPresenterImpl;
import com.torlevia.cmarc.view.productinfo.infoimage.presenter.ProductImageInfoView;

import app.base2.BaseActivity;

import app.watermark.Placement;
import app.watermark.Watermark;
import app.watermark.WatermarkRenderer;

public class ProductImageInfoActivity extends BaseActivity implements ProductImageInfoView {
    ProductImageInfoPresenter presenter;
    PhotoView photoView;

    public enum InfoMode{
        MATERIAL,
        DIETETIC
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productimageinfo);
        presenter = new ProductImageInfoPresenterImpl(this);
        Object infoMode = getIntent().getSerializableExtra("initMode");
        // Enum constants keep their identity through Serializable extras, so == works here. Any
        // value other than MATERIAL gets the dietetic title, including a missing extra (null).
        setTitleText(infoMode == InfoMode.MATERIAL ? R.string.ProductImageInfo_titleMaterial : R.string.ProductImageInfo_titleDietetic);
        initBackButton();
        String url = getIntent().getStringExtra("imageURL");
        photoView = (PhotoView)findViewById(R.id.activity_productimageinfo_IV_Image);
        // submit() loads the bitmap without binding it to any view, so the only way it reaches
        // photoView is the onResourceReady callback below. thumbnail(0.5f) also requests a
        // half-size version of the same image.
        Glide.with(ProductImageInfoActivity.this).asBitmap().load(url).thumbnail(0.5f).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // On failure nothing is drawn: photoView keeps whatever the layout gave it, and
                // Glide reports the error in its usual way.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // Builds a watermark from the loaded bitmap: the app name padded with a space on
                // each side, tiled across the image, rotated 30 degrees, in grey #606060 at alpha
                // 100 and text size 100.
                Watermark watermark = new Watermark.Builder()
                        .setBitmap(resource)
                        .setText(" "+ getResources().getString(R.string.app_name)+" ")
                        .setPosition(Placement.TILE)
                        .setAlpha(100)
                        .setOffset(100, 30)
                        .setRotation(30.0f)
                        .setTextColor(Color.parseColor("#606060"))
                        .setTextSize(100)
                        .build();
                // The renderer draws onto a new bitmap returned by render(); photoView gets that
                // result, not the raw resource.
                WatermarkRenderer watermarkRenderer = new WatermarkRenderer(ProductImageInfoActivity.this);
                final Bitmap watermarked = watermarkRenderer.render(watermark);
                // submit() may call back on a Glide worker thread, so the view is set on the UI thread.
                runOnUiThread(new Runnable() { public void run() { photoView.setImageBitmap(watermarked); } });
                // Returning false lets Glide finish its normal handling.
                return false;
            }
        }).submit();
    }
}
