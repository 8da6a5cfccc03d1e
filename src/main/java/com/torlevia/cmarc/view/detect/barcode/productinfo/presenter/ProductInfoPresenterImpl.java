/*
 * Drives the barcode screen. loadProduct queues a Retrofit product query, and ProductInfoCallback
 * hands the response body to showProduct, which turns labelled, non-empty result fields into list
 * entries. When the call fails or returns no result, loadCompanies starts a CompanyFetchTask
 * thread; its main-thread tasks call showShippers to fill the company list or show no result.
 * Clicks on company rows come back through onItemSelected, because setCompanyAdapterView registers
 * the presenter as the list's listener. The sinks, refresher and company adapter are set from
 * outside and used without null checks.
 */
package com.torlevia.cmarc.view.detect.barcode.productinfo.presenter;

import android.content.Context;

import app.api.ConsumerApi;
import app.ui.base.presenter.BasePresenter;

import com.google.gson.JsonElement;
import com.torlevia.cmarc.R;
import com.torlevia.cmarc.model.DSTCompany;
import com.torlevia.cmarc.model.ProductInfoContents;
import com.torlevia.cmarc.model.Repo_BarcodeProduct;
import com.torlevia.cmarc.view.detect.barcode.productinfo.adapter.CompanyAdapterView;
import com.torlevia.cmarc.view.detect.barcode.productinfo.adapter.CompanyDataSource;
import com.torlevia.cmarc.view.detect.barcode.productinfo.adapter.ProductInfoDataSink;
import com.torlevia.cmarc.view.detect.barcode.productinfo.adapter.ProductInfoRefresher;
import com.torlevia.cmarc.view.detect.barcode.productinfo.listener.ItemSelectListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ProductInfoPresenterImpl extends BasePresenter
        implements ProductInfoPresenter, ItemSelectListener {

    /**
     * Package-private so the callback and task classes in this package can reach the view and
     * adapters directly.
     */
    ProductInfoView view;
    ProductInfoDataSink dataSink;
    ProductInfoRefresher refresher;
    CompanyDataSource companySource;
    CompanyAdapterView adapterView;
    HashMap<String, String> labels;

    public ProductInfoPresenterImpl(ProductInfoView view) {
        super(view);
        this.view = view;
    }

    void showProduct(Repo_BarcodeProduct product, String barcode) {
        // A null product, or an error status without a result, falls back to the shipper lookup
        // and leaves the product list untouched.
        if (product == null || product.getResult() == null) {
            this.view.showError();
            this.loadCompanies(barcode);
        }
        else {
            this.initLabels();

            ArrayList<ProductInfoContents> items = new ArrayList<>();
            // Worked case: a result with name "Milk", brand "" and pic "p.jpg" yields one entry,
            // the name with its label. Brand is empty and pic has no label, so neither is listed.
            Iterator entrySetIterator = product.getResult().entrySet().iterator();
            while (entrySetIterator.hasNext()) {
                Map.Entry element = (Map.Entry) entrySetIterator.next();
                if (((JsonElement) element.getValue()).getAsString().length() > 0)
                    if (this.labels.containsKey((String) element.getKey()))
                        items.add(new ProductInfoContents(this.labels.get((String) element.getKey()),
                                ((JsonElement) element.getValue()).getAsString()));
            }

            // The picture goes to the view separately; null tells it there is none.
            if (product.getResult().has("pic"))
                this.view.showProductPic(product.getResult().get("pic").getAsString());
            else
                this.view.showProductPic(null);
            // addItems does not redraw, so refresh must follow it.
            this.dataSink.addItems(items);
            this.refresher.refresh();
            this.view.showProductInfo();
            this.view.hideProgress();
        }
    }

    void showShippers(JSONObject object, String barcode) {
        try {
            // A missing "Shippers" key raises JSONException, which is logged and shown as no
            // result.
            JSONArray data = object.getJSONArray("Shippers");

            // An empty array is shown as no result and leaves the company list unchanged.
            if (data.length() == 0)
                this.view.showNoResult();
            else {
                ArrayList<DSTCompany> items = new ArrayList<>();
                // A missing ShipperName or ShipperCode in any element throws before addCompanies
                // runs, so no partial list is shown.
                for (int i = 0; i < data.length(); i++)
                    items.add(new DSTCompany(
                            data.getJSONObject(i).getString("ShipperName"),
                            data.getJSONObject(i).getString("ShipperCode"),
                            barcode
                    ));

                // Entries are appended to whatever the company list already holds.
                this.companySource.addCompanies(items);
                this.adapterView.refresh();
                this.view.showCompanyList();
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
            this.view.showNoResult();
        }
    }

    // Display labels for the product fields returned by the API
    private void initLabels() {
        // Rebuilt on every successful product response; only keys present here appear in the list.
        this.labels = new HashMap<>();
        this.labels.put("name", "名称");
        this.labels.put("ename", "英文名称");
        this.labels.put("unspsc", "UNSPSC分类");
        this.labels.put("brand", "品牌");
        this.labels.put("type", "规格型号");
        this.labels.put("width", "宽度");
        this.labels.put("height", "高度");
        this.labels.put("depth", "深度");
        this.labels.put("origincountry", "原产国");
        this.labels.put("originplace", "原产地");
        this.labels.put("assemblycountry", "装配国");
        this.labels.put("barcodetype", "条码类型");
        this.labels.put("catena", "产品系列");
        this.labels.put("isbasicunit", "是否是基本单元");
        this.labels.put("packagetype", "包装类型");
        this.labels.put("grossweight", "毛重");
        this.labels.put("netweight", "净重");
        this.labels.put("description", "描述");
        this.labels.put("keyword", "关键词");
        this.labels.put("price", "价格");
        this.labels.put("licensenum", "生产许可证");
        this.labels.put("healthpermitnum", "卫生许可证");
        this.labels.put("netcontent", "净含量");
        this.labels.put("company", "公司");
    }

    @Override
    public void setDataSink(ProductInfoDataSink dataSink) {
        this.dataSink = dataSink;
    }

    @Override
    public void setRefresher(ProductInfoRefresher refresher) {
        this.refresher = refresher;
    }

    @Override
    public void setCompanySource(CompanyDataSource dataSource) {
        this.companySource = dataSource;
    }

    @Override
    public void setCompanyAdapterView(CompanyAdapterView adapterView) {
        this.adapterView = adapterView;
        // Registers this presenter so row clicks reach onItemSelected.
        this.adapterView.setItemSelectListener(this);
    }

    @Override
    public void onItemSelected(int position) {
        // The position comes from the adapter's rows and is looked up in the company source, which
        // CompanyAdapter provides for the same list.
        this.view.showCompany(this.companySource.getCompany(position));
    }

    @Override
    public void loadProduct(Context context, String barcode) {
        // Progress stays shown until the callback or the shipper tasks hide it.
        this.view.showProgress();

        // A new Retrofit instance and API proxy are built for every lookup.
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(app.util.ServerConfig.route("https://api.jisuapi.com/"));
        builder.addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();
        ConsumerApi api = retrofit.create(ConsumerApi.class);
        // The API key is read from a string resource, so context must be non-null.
        Call<Repo_BarcodeProduct> call = api.getBarcodeProduct(
                context.getResources().getString(R.string.BarCodeProductApiKey),
                barcode
        );
        // enqueue runs the request off the main thread and returns at once.
        call.enqueue(new ProductInfoCallback(this, barcode));
    }

    public void loadCompanies(String barcode) {
        // Each call starts a new thread, and CompanyFetchTask posts its result back to the main
        // looper.
        new Thread(new CompanyFetchTask(this, barcode)).start();
    }
}
