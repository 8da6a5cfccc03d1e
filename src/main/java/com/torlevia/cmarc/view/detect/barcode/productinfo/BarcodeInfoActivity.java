/*
 * Displays the result of a scanned barcode: the barcode text taken from the intent, an optional
 * product image, and one RecyclerView that the presenter switches between a product-info list and
 * a list of distribution companies. The presenter drives the screen through the ProductInfoView
 * callbacks, and the two adapters are handed to it as its data sink and refresher and as its
 * company view and source. From here the user can open the barcode scanner for a result. Back
 * navigation goes to the sticker scan screen and also calls AppController.finishAllExceptMain.
 */
package com.torlevia.cmarc.view.detect.barcode.productinfo;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlevia.cmarc.view.detect.barcode.productinfo.presenter.ProductInfoPresenter;
import com.torlevia.cmarc.view.detect.barcode.productinfo.presenter.ProductInfoPresenterImpl;
import com.torlevia.cmarc.view.detect.barcode.productinfo.presenter.ProductInfoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.Accept;
import com.torlevia.cmarc.model.DSTCompany;
import com.torlevia.cmarc.view.detect.barcode.distribution.BarcodeDstDetailActivity;
import com.torlevia.cmarc.view.detect.detect1g.all.DetectStickerActivity;
import com.torlevia.cmarc.view.detect.detect1g.qrbarcode.DetectQRStickerActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import app.base2.BaseActivity;

import base.BasePresenter;

import com.torlevia.cmarc.view.detect.barcode.productinfo.adapter.CompanyAdapter;
import com.torlevia.cmarc.view.detect.barcode.productinfo.adapter.ProductInfoAdapter;

public class BarcodeInfoActivity extends BaseActivity implements View.OnClickListener, ProductInfoView {

    /**
     * Matched in onActivityResult: a RESULT_OK coming back for this code closes this screen as
     * well.
     */
    private int requestCode = 100;

    //Models
    ProductInfoPresenter presenter;

    //Views
    LinearLayout notExistProductLayout;
    LinearLayout notExistDistributionLayout;
    TextView listTitle;
    RecyclerView recyclerView;
    Button gotoDetectButton;
    TextView barcodeCodeText;
    CircleImageView productImage;

    String barcode;
    ArrayList<Accept> productList;
    ProductInfoAdapter productAdapter;
    CompanyAdapter distributionAdapter;

    /**
     * Shared by onBackPressed and finish(View). The clickable and enabled check keeps a second tap
     * from starting another sticker screen while the back button is still disabled. The button is
     * re-enabled only after a delay.
     */
    private void navigateToDetectSticker() {
        if (backButton.isClickable() && backButton.isEnabled()) {
            disableView(backButton);
            startActivity(new Intent(this, DetectStickerActivity.class));
            finish();
            AppController.finishAllExceptMain();
            enableViewDelayed(backButton);
        }
    }


    /**
     * One adapter is both the refresher and the data sink, so the presenter's data pushes and
     * refresh calls reach the same object.
     */
    private void setUpProductAdapter() {
        productAdapter = new ProductInfoAdapter(this);

        presenter.setRefresher(productAdapter);
        presenter.setDataSink(productAdapter);
    }

    /**
     * As with the product adapter, one CompanyAdapter serves as both the company view and the
     * company source.
     */
    private void setUpDistributionAdapter() {
        distributionAdapter = new CompanyAdapter(this);

        presenter.setCompanyAdapterView(distributionAdapter);
        presenter.setCompanySource(distributionAdapter);
    }

    /**
     * The product and company lists share one RecyclerView, so showing either one swaps in its
     * adapter.
     */
    @Override
    public void showProductInfo() {
        listTitle.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(productAdapter);
    }

    @Override
    public void showError() {
        notExistProductLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void finish(View view) {
        navigateToDetectSticker();
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    /**
     * Only the adapter changes here; the title's visibility is left as it was.
     */
    @Override
    public void showCompanyList() {
        recyclerView.setAdapter(distributionAdapter);
    }

    @Override
    public void showCompany(DSTCompany item) {
        // A null item is ignored. Otherwise the whole DSTCompany goes under the "item" extra, so
        // it must be Serializable or Parcelable for putExtra to accept it.
        if (item != null) {
            Intent intent = new Intent(this, BarcodeDstDetailActivity.class);
            intent.putExtra("item", item);
            startActivity(intent);
        }
    }

    /**
     * Hides both the list and its title and shows the no-distribution layout instead.
     */
    @Override
    public void showNoResult() {
        listTitle.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        notExistDistributionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanner is started with code 100. For example, DetectQRStickerActivity sets
        // RESULT_OK when its own child returns 200 or 400, so this screen then closes too. Any
        // other code or result leaves it open.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        navigateToDetectSticker();
    }

    @Override
    public void onClick(View v) {
        // The view is disabled first and re-enabled after a delay, so a double tap cannot start
        // two scanners.
        disableView(v);
        if (v.getId() == R.id.activity_barcoderesult_BT_GotoDetect) {
            Intent intent = new Intent(this, DetectQRStickerActivity.class);
            // BARCODE makes the scanner select camera detect mode 2 instead of 4.
            intent.putExtra("detectMode", DetectQRStickerActivity.DetectMode.BARCODE);
            startActivityForResult(intent, requestCode);
        }
        enableViewDelayed(v);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcoderesult);
        setTitleText(R.string.barcode);
        initBackButton();
        productList = new ArrayList<>();

        // The barcode may be null if the extra is absent. It is shown and passed to loadProduct as
        // it is.
        barcode = getIntent().getStringExtra("barcode");

        gotoDetectButton = (Button) findViewById(R.id.activity_barcoderesult_BT_GotoDetect);
        barcodeCodeText = (TextView) findViewById(R.id.activity_barcoderesult_TV_BarcodeCode);
        listTitle = (TextView) findViewById(R.id.activity_barcoderesult_TV_Listitle);
        notExistProductLayout = (LinearLayout) findViewById(R.id.activity_barcoderesult_LL_NotexistProduct);
        notExistDistributionLayout = (LinearLayout) findViewById(R.id.activity_barcoderesult_LL_NotexistDistribution);

        barcodeCodeText.setText(barcode);
        recyclerView = (RecyclerView) findViewById(R.id.activity_barcoderesult_RV_Recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The presenter exists only from this line on, and the adapter setup below depends on it.
        presenter = new ProductInfoPresenterImpl(this);
        presenter.loadProduct(this, barcode);

        gotoDetectButton.setOnClickListener(this);
        setUpDistributionAdapter();
        setUpProductAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void showProductPic(final String imageUrl) {

        // The image view is looked up again on every call.
        productImage = (CircleImageView) findViewById(R.id.activity_barcoderesult_IV_ProductImage);

        // A null or empty URL hides the image without starting a load.
        if (imageUrl != null && imageUrl.length() > 0) {
            // Posting to the view runs the Glide call on the UI thread after the view's pending
            // work.
            productImage.post(new Runnable() {
                @Override
                public void run() {
                    // Any exception thrown while starting the load is caught and ignored, and the
                    // view stays as it was.
                    try {
                        Glide.with(BarcodeInfoActivity.this)
                                .load(imageUrl)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        productImage.setVisibility(View.VISIBLE);
                                        // Returning false lets Glide set the drawable into the
                                        // target itself; the listener only toggles visibility.
                                        return false;
                                    }

                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        productImage.setVisibility(View.GONE);
                                        return false;
                                    }
                                })
                                .into(productImage);

                    } catch (Exception e) {

                    }

                }
            });
        } else productImage.setVisibility(View.GONE);
    }

}
