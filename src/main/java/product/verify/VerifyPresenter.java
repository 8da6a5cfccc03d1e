/*
 * Fetches a product's verification details from the server and pushes them into a bound list and a
 * VerifyView. requestVerify calls the default consumer API. A result code of 999 hands off to
 * verifyAtRedirectUrl, which builds its own Retrofit client for the URL in the response and
 * handles results the same way, except for which error codes it recognizes. On success, both paths
 * append verification rows, add the detail rows to the list, prune and scan them in
 * fillProductInfo, then update the view and hide progress. bindListView must run before a success
 * response arrives. bindModel makes this presenter the item-click listener, whose clicks either
 * open a link or go through the download check.
 */
package product.verify;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.util.Log;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.ProductInfo;
import com.torlevia.cmarc.model.ProductInfoContents;

import app.api.ChinaConsumerApi;
import app.api.ConsumerApi;

import base.BasePresenter2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.torlevia.cmarc.view.productinfo.info.listener.OnItemClickListener;

import productinfo.ProductInfoItems;
import productinfo.ProductInfoListenerAware;

import com.torlevia.cmarc.util.AccountPrefs;
import app.util.GeoUtils;
import app.util.ServerConfig;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class VerifyPresenter extends BasePresenter2 implements ProductVerifier, OnItemClickListener {

    /**
     * Typed reference to the same view passed to super; every callback uses it for progress,
     * alerts and product display.
     */
    VerifyView view;
    /**
     * Set by bindListView and read in both success callbacks and in onItemClick, so it must be
     * bound before any of them runs.
     */
    ProductInfoItems    listView;
    ProductInfoListenerAware listModel;
    /**
     * Initial backing list handed to the list view in bindListView; responses add rows through
     * listView rather than through this field.
     */
    ArrayList<ProductInfoContents> contents = new ArrayList<>();
    public VerifyPresenter(VerifyView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void requestVerify(Context context, long sequence) {
        // Each callback branch below hides progress again; on a 999 result it is hidden and then
        // shown anew by verifyAtRedirectUrl.
        view.showProgress();

        String userToken = AppController.getInstance().getCurrentUser().getToken();
        // false makes appendVerifyInfo use the formatted last-detect time, while the redirect path
        // passes true; it is final so the anonymous callback can capture it.
        final boolean isDetectDate = false;

        // The call is asynchronous, so this method returns at once and all view updates happen in
        // the callback; the user's token, id and auth value are read at request time.
        ServerConfig.getServiceWithTimeout(context, 30).create(ConsumerApi.class).getDetailInfo(
                "101",
                userToken,
                AppController.getInstance().getCurrentUser().getAppUserId(),
                GeoUtils.getDefaultCountry(context).toUpperCase(),
                sequence,
                AppController.getInstance().getCurrentUser().getAuthCd()
        ).enqueue(new Callback<ProductInfo>() {

            @Override
            public void onFailure(Call<ProductInfo> call, Throwable e) {
                // A transport-level failure shows the server-connection error, and the view is
                // closed once the dialog button is pressed.
                view.hideProgress();
                view.showAlert(
                        context.getResources().getString(R.string.errorConnectionServer),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                view.finishView();
                            }
                        },
                        null,
                        false);
            }

            @Override
            public void onResponse(Call<ProductInfo> call, Response<ProductInfo> response) {

                // Success is decided by the result code inside the body, not by the HTTP status;
                // only 200 counts.
                if (response.body() != null && response.body().getResultCode() == 200) {

                    // Order matters: verification rows are appended to the response's detail list
                    // before that list goes to addItems and before fillProductInfo prunes and
                    // scans the list's items.
                    appendVerifyInfo(context, response.body(), isDetectDate);
                    listView.addItems(response.body().getDetail());
                    listView.setEditable(response.body().isExpireFlag());
                    // Works on listView.getItems(), removing incomplete rows in place and setting
                    // expiry, name and links on the view.
                    fillProductInfo(response.body().getBizLogoPath(), listView.getItems());
                    view.showProduct(response.body().getParamColor(), response.body().getTextColor());
                    view.setStatus(response.body().getLogisticsCount());
                    view.setMaterialImageUrl(response.body().getRawMaterialPath());
                    view.setNutritionImageUrl(response.body().getFoodNutritionPath());

                    // Refresh comes after every list change, including the rows fillProductInfo
                    // removed.
                    view.refreshList();

                    view.hideProgress();

                } else if (response.body() != null) {// response isn't 200.
                    // Every non-200 body first hides progress; a non-null invalid parameter is
                    // only logged and does not change which alert is shown.
                    view.hideProgress();

                    if (response.body().getInvalidParameter() != null) {
                        Log.e("InvalidParam", "invalidParameter : " + response.body().getInvalidParameter());
                    }

                    // 403 logs the user out through AccountPrefs before closing the view, using
                    // the server's own message as the alert text.
                    if (response.body() != null && response.body().getResultCode() == 403) {
                        view.showAlert(
                                response.body().getResultMessage(context),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        AccountPrefs.logout(context);
                                        view.finishView();
                                    }
                                },
                                null,
                                false);
                    }  else if (response.body() != null
                            && (response.body().getResultCode() == 404 || response.body().getResultCode() == 405)) {

                        // On this path 404 and 405 both show the not-enrolled message; the
                        // redirect path uses 415 for that message instead.
                        view.showAlert(
                                context.getResources().getString(R.string.notEnrolledProduct),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        view.finishView();
                                    }
                                },
                                null,
                                false);
                    } else if (response.body() != null && response.body().getResultCode() == 999) {
                        // 999: verification continues at the URL given in the response
                        verifyAtRedirectUrl(context, response.body().getUrl(), sequence);
                    } else {
                        // Any other code shows the server's message, resolved through
                        // getResultMessage with the context, and closes the view on confirmation.
                        view.showAlert(
                                response.body().getResultMessage(context),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        view.finishView();
                                    }
                                },
                                null,
                                false);
                    }
                } else { // response.body == null
                    // A null body covers both an empty successful response and any non-2xx HTTP
                    // status, since Retrofit only converts a body for successful responses.
                    view.hideProgress();
                    view.showAlert(
                            context.getResources().getString(R.string.errorUnknown),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    view.finishView();
                                }
                            },
                            null,
                            false);
                }
            }
        });
    }

    @Override
    public void bindListView(ProductInfoItems listView) {
        // The list view starts on this presenter's contents list; this must run before the first
        // success callback or onItemClick, which both use listView.
        this.listView = listView;
        listView.setItems(contents);
    }

    /**
     * Repeats the verify request against the host and path taken from a 999 response's URL, with
     * the same user parameters and sequence.
     */
    private void verifyAtRedirectUrl(final Context context, String url, long sequence){
        view.showProgress();
        String userToken = AppController.getInstance().getCurrentUser().getToken();
        // true makes appendVerifyInfo use getLastDetectDate instead of the formatted time; it is
        // effectively final, so the callback can capture it.
        boolean isDetectDate = true;

        // The value from ServerConfig.extractOrigin becomes the Retrofit base URL, and its first
        // occurrence in url is removed to leave the path passed to getProductInfoCn.
        String baseUrl = ServerConfig.extractOrigin(url);
        String path = url.replaceFirst(baseUrl, "");
        // A new Retrofit instance is built per call because the base URL comes from the response;
        // it uses ServerConfig's HTTP client and Gson to parse ProductInfo.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(ServerConfig.getHttpClient(context, 0))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // The path is sent as an argument so ChinaConsumerApi can target it on this host; the
        // remaining arguments mirror requestVerify's request.
        retrofit.create(ChinaConsumerApi.class).getProductInfoCn(
                path,
                "101", // type
                userToken,
                AppController.getInstance().getCurrentUser().getAppUserId(),
                GeoUtils.getDefaultCountry(context).toUpperCase(),
                sequence,
                AppController.getInstance().getCurrentUser().getAuthCd()
        ).enqueue(
                new Callback<ProductInfo>() {

                    @Override
                    public void onFailure(Call<ProductInfo> call, Throwable e) {
                        view.hideProgress();
                        view.showAlert(
                                context.getResources().getString(R.string.errorConnectionServer),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        view.finishView();
                                    }
                                },
                                null,
                                false);
                    }

                    @Override
                    public void onResponse(Call<ProductInfo> call, Response<ProductInfo> response) {

                        // Same success steps as requestVerify, in the same order, except that
                        // appendVerifyInfo receives isDetectDate true.
                        if (response.body() != null && response.body().getResultCode() == 200) {
                            appendVerifyInfo(context, response.body(), isDetectDate);
                            listView.addItems(response.body().getDetail());
                            listView.setEditable(response.body().isExpireFlag());
                            fillProductInfo(response.body().getBizLogoPath(), listView.getItems());
                            view.showProduct(response.body().getParamColor(), response.body().getTextColor());
                            view.setStatus(response.body().getLogisticsCount());
                            view.setMaterialImageUrl(response.body().getRawMaterialPath());
                            view.setNutritionImageUrl(response.body().getFoodNutritionPath());
                            view.refreshList();
                            view.hideProgress();

                        } else if (response.body() != null) {// response.body not is 200.
                            view.hideProgress();
                            if (response.body().getInvalidParameter() != null) {
                                Log.e("InvalidParam", "invalidParameter : " + response.body().getInvalidParameter());
                            }

                            // 403 behaves as on the default path: the server message is shown,
                            // then the user is logged out and the view closed.
                            if (response.body() != null && response.body().getResultCode() == 403) {
                                view.showAlert(
                                        response.body().getResultMessage(context),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                AccountPrefs.logout(context);
                                                view.finishView();
                                            }
                                        },
                                        null,
                                        false);
                            } else if (response.body() != null
                                    && response.body().getResultCode() == 415) {

                                // Here only 415 shows the not-enrolled message; 404 and 405 fall
                                // through to the generic branch below.
                                view.showAlert(
                                        context.getResources().getString(R.string.notEnrolledProduct),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                view.finishView();
                                            }
                                        },
                                        null,
                                        false);
                            } else {

                                // This branch also catches 999, so a redirect response is never
                                // followed a second time; the server's message is shown instead.
                                view.showAlert(
                                        response.body().getResultMessage(context),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                view.finishView();
                                            }
                                        },
                                        null,
                                        false);
                            }
                        } else {
                            view.hideProgress();

                            view.showAlert(
                                    context.getResources().getString(R.string.errorUnknown),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            view.finishView();
                                        }
                                    },
                                    null,
                                    false);
                        }

                    }
                });
    }


    /**
     * Prunes incomplete rows from the given list in place, reads the contents of four known titles
     * into the locals below, and sends expiry text, product name and links to the view.
     */
    private void fillProductInfo(String bizLogoPath, ArrayList<ProductInfoContents> product_details) {
        String product_name = "";
        String homepage_url = "";
        // "X" is what the view receives whenever expiry is hidden; expiry_text also stays "X" if
        // no remaining-time row exists.
        String expiry_display = "X";
        String expiry_text =  "X";
        String expiry_time =  "";
        
        // drop entries without a title or a value
        for (int i = product_details.size() - 1; i > -1; i--) {
            // Walking from the end keeps the indices of unvisited rows stable after remove(i);
            // this pass also guarantees every later getTitle() call is on a non-null title.
            if (product_details.get(i).getContent() == null || product_details.get(i).getContent().length() == 0
                    || product_details.get(i).getTitle() == null || product_details.get(i).getTitle().length() == 0) {
                product_details.remove(i);
            }
        }

        // Comparisons ignore case and there is no break, so if a title repeats, the last matching
        // row's content wins.
        for(int i = 0 ; i < product_details.size(); i++){
            if(product_details.get(i).getTitle().equalsIgnoreCase("商品名称")){
                product_name = product_details.get(i).getContent();
            }else if(product_details.get(i).getTitle().equalsIgnoreCase("公司网址")){
                homepage_url = product_details.get(i).getContent();
            }else if(product_details.get(i).getTitle().equalsIgnoreCase("保质期剩余时间")){
                expiry_text = product_details.get(i).getContent();
            }else if(product_details.get(i).getTitle().equalsIgnoreCase("产品保质期")){
                expiry_time = product_details.get(i).getContent();
            }
        }

        // Only the exact string "0" hides expiry. For example, expiry_time "0" removes the three
        // expiry-related rows and the view gets "X", while "" (no such row) or "12" keeps the rows
        // and shows expiry_text.
        if (expiry_time.equalsIgnoreCase("0")) {
            // A backward loop again, so removing a row does not skip the one after it.
            for(int i = product_details.size() - 1 ; i > -1 ; i--){
                if(product_details.get(i).getTitle().equalsIgnoreCase("保质期剩余时间")
                        || product_details.get(i).getTitle().equalsIgnoreCase("产品保质期")
                        || product_details.get(i).getTitle().equalsIgnoreCase("保质期至")){
                    product_details.remove(i);
                }
            }
        }else{
            expiry_display = expiry_text;
        }

        view.setExpiryText(expiry_display);
        view.setProductName(product_name);
        // product_name and homepage_url stay "" when their rows are missing or were pruned above.
        view.showProductLinks(bizLogoPath, homepage_url);

    }// END OF METHOD fillProductInfo.






    // Appends the verification count, last location and last time to the product details.
    public void appendVerifyInfo(final Context context, final ProductInfo productInfo, final boolean isDetectDate) {
        // Does nothing when the detail list is null or empty, so a product without details gets no
        // verification rows at all.
        if(productInfo.getDetail() != null && productInfo.getDetail().size() > 0){
            productInfo.getDetail().add(new ProductInfoContents("验证次数", String.valueOf(productInfo.getDetectCount())));

            // The address row is skipped when the raw address is empty or contains the text
            // "null"; if decryption throws, the exception is swallowed and only that row is left
            // out.
            if (productInfo.getLastAddress() != null && productInfo.getLastAddress().length() > 0 && !productInfo.getLastAddress().contains("null")) {
                try {
                    productInfo.getDetail().add(new ProductInfoContents("最近验证位置", productInfo.getDecryptedLastAddress(context)));
                } catch (Exception e) {
                }
            }

            if (productInfo.getFormattedLastDetectTime() != null && productInfo.getFormattedLastDetectTime().length() > 0) {
                try {
                    // false (default API) uses getFormattedLastDetectTime and true (redirect) uses
                    // getLastDetectDate; the emptiness check is on the formatted value either way,
                    // and an exception skips just this row.
                    productInfo.getDetail().add(new ProductInfoContents("最近验证时间", !isDetectDate ? productInfo.getFormattedLastDetectTime() : productInfo.getLastDetectDate()));
                } catch (Exception e) {
                }
            }

        }
    }// END OF METHOD appendVerifyInfo.




    /**
     * Builds the target path from the public Downloads directory and the URL's derived name. If
     * that file exists, the view is asked to handle the existing file; otherwise the view starts
     * the download.
     */
    private void handleDownload(String url) {
        String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
        String filePath = dirPath + "/" + fileNameFromUrl(url);
        File file = new File(filePath);

        if (file.exists()) {
            view.showExistingFileDialog(fileNameFromUrl(url), url);
            return;
        } else {
            view.startDownload(fileNameFromUrl(url), url);
        }
    }


    /**
     * Returns the last path segment before any query or fragment. For example, for
     * .../files/a.pdf?x=1#top the end is the '?' index and the last '/' before it precedes a.pdf,
     * so a.pdf is returned; a URL ending in '/' gives "".
     */
    public static String fileNameFromUrl(String urlStr) {
        if (urlStr == null) {
            return "";
        }
        int urlLen = urlStr.length();
        try {
            String host = new URL(urlStr).getHost();
            // A URL that ends with its host, that is, one with no path, has no file part, so "" is
            // returned.
            if (host.length() > 0 && urlStr.endsWith(host)) {
                // this url has no file
                return "";
            }
        } catch (MalformedURLException e) {
            // An unparseable URL gets this fixed fallback name instead of an empty one.
            return "下载";
        }

        int paramIndex = urlStr.lastIndexOf('?');
        if (paramIndex == -1) {
            paramIndex = urlLen;
        }

        int poundIndex = urlStr.lastIndexOf('#');
        if (poundIndex == -1) {
            poundIndex = urlLen;
        }

        // The name ends at whichever of the last '?' or last '#' comes first, or at the end of the
        // string when neither exists.
        int indexFileNameEnd = Math.min(paramIndex, poundIndex);
        // Searching back from just before the end finds the slash preceding the name; with no
        // slash, indexFileName becomes 0 and the name starts at the beginning.
        int slashIndex = urlStr.lastIndexOf('/', indexFileNameEnd - 1);
        int indexFileName = slashIndex + 1;

        return urlStr.substring(indexFileName, indexFileNameEnd);
    }


    @Override
    public void onItemClick(int position) {

        // position is resolved through listView, so bindListView must have run before any click
        // arrives.
        ProductInfoContents tempItem = listView.getItem(position);

        // Rows whose type is "download" in any case go through the existing-file check; all other
        // rows treat their content as a link to open.
        if(tempItem.getType() !=null && tempItem.getType().equalsIgnoreCase("download")) { //Download Mode
            handleDownload(tempItem.getContent());
        }else {
            String strUrl = tempItem.getContent();

            // drop the part before the first '|' and the separator itself
            if (strUrl.contains("|")) {
                // Example: "Shop|x|y" has the prefix "Shop". Removing it literally via
                // Pattern.quote gives "|x|y", and removing the first '|' leaves "x|y", so later
                // separators are kept.
                String tempUrl = strUrl.split("\\|")[0];
                strUrl = strUrl.replaceFirst(Pattern.quote(tempUrl), "").replaceFirst("\\|", "");
            }
            view.openUrl(strUrl);

        }
    }// END OF METHOD onItemClick.

    @Override
    public void bindModel(ProductInfoListenerAware listModel) {
        // Registers this presenter with the model as its item-click listener, so onItemClick
        // receives the model's clicks.
        this.listModel = listModel;
        listModel.setListener(this);
    }
}
