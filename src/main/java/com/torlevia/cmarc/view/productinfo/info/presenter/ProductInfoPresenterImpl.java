/*
 * Drives the product-info screen. loadProductInfo requests the product detail for the signed-in
 * account, and the response handlers feed the rows into the attached list. applyContents then
 * prunes them and pushes the product name, shelf life and company info to the view. The presenter
 * hands its own contents list to the adapter in attachView, so appends and removals act on one
 * shared list. It also registers itself as the adapter's click listener. A click on a download row
 * starts or offers a download into the public Downloads folder; other clicks show the row text
 * without its flag prefix.
 */
package com.torlevia.cmarc.view.productinfo.info.presenter;

import android.content.Context;
import android.os.Environment;

import app.api.ConsumerApi;
import app.api.ConsumerApiCN;
import app.ui.base.presenter.BasePresenter;

import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.ProductInfo;
import com.torlevia.cmarc.model.ProductInfoContents;
import com.torlevia.cmarc.util.GeoUtils;
import com.torlevia.cmarc.util.ServerConfig;
import com.torlevia.cmarc.view.productinfo.info.adapter.ClickListenerSetter;
import com.torlevia.cmarc.view.productinfo.info.adapter.ProductInfoListView;
import com.torlevia.cmarc.view.productinfo.info.listener.OnItemClickListener;

import g.M;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class ProductInfoPresenterImpl extends BasePresenter implements ProductInfoPresenter, OnItemClickListener
{
    /**
     * Screen callbacks; the response and dialog handlers in this package also read this field
     * directly.
     */
    ProductInfoView view;
    /**
     * Set by attachView; the response handlers dereference it, so attachView must run before a
     * response arrives.
     */
    ProductInfoListView adapterView;
    ClickListenerSetter adapterListener;
    /**
     * Created with the presenter and given to the list by attachView, so rows appended there land
     * here.
     */
    ArrayList<ProductInfoContents> contents = new ArrayList<>();

    public ProductInfoPresenterImpl(ProductInfoView view)
    {
        super(view);
        this.view = view;
    }

    /**
     * Repeats the detail request against the server named in a 999 result. The base URL is split
     * off the full URL, and the remainder is passed as the request path.
     */
    void requestProductInfoFromUrl(Context context, String url, long requestTime)
    {
        view.showProgress();
        String sessionId = AppController.getInstance().getAccount().getSessionId();
        String baseUrl = ServerConfig.extractBaseUrl(url);
        M retrofit = new M.a_2()
                .a(baseUrl)
                .a(ServerConfig.buildClient(context, 0))
                .a(g.a.a.a_2.a())
                .a();
        // Same arguments as loadProductInfo, including the original requestTime, with the
        // remaining path added first.
        g.b_2<ProductInfo> call = retrofit.a(ConsumerApiCN.class).getProductDetailCN(
                url.replaceFirst(baseUrl, ""),
                "101",
                sessionId,
                AppController.getInstance().getAccount().getUserId(),
                GeoUtils.getCountryCode(context).toUpperCase(),
                requestTime,
                AppController.getInstance().getAccount().getDeviceId());
        // The outcome goes to ProductInfoRefreshCallback, which has no redirect case of its own.
        call.a(new ProductInfoRefreshCallback(this, context));
    }

    // Drops empty rows and hides the shelf-life rows when the shelf life is "0"
    void applyContents(String bizLogoPath, ArrayList<ProductInfoContents> data)
    {
        // Walks backwards so removing index i does not shift rows still to be checked; a row goes
        // if its title or content is null or empty.
        for (int i = data.size() - 1; i > -1; i--)
        {
            if (data.get(i).getContent() == null || data.get(i).getContent().length() == 0 || data.get(i).getTitle() == null || data.get(i).getTitle().length() == 0)
            {
                data.remove(i);
            }
        }

        String productName = "";
        // "X" is reported when no remaining-shelf-life row exists; the other fields default to
        // empty strings.
        String shelfLife = "X";
        String shelfLifeInt = "";
        String companyUrl = "";

        // Titles match ignoring case; if a title appears twice, the later row wins.
        for (int i = 0; i < data.size(); i++)
        {
            if (data.get(i).getTitle().equalsIgnoreCase("商品名称"))
            {
                productName = data.get(i).getContent();
            }
            else if (data.get(i).getTitle().equalsIgnoreCase("公司网址"))
            {
                companyUrl = data.get(i).getContent();
            }
            else if (data.get(i).getTitle().equalsIgnoreCase("保质期剩余时间"))
            {
                shelfLife = data.get(i).getContent();
            }
            else if (data.get(i).getTitle().equalsIgnoreCase("产品保质期"))
            {
                shelfLifeInt = data.get(i).getContent();
            }
        }

        // Shelf life "0" removes the three shelf-life rows and reports "X". Example: rows 商品名称=A,
        // 产品保质期=0, 保质期剩余时间=5 leave only the name row, and showShelfLife receives X.
        if (shelfLifeInt.equalsIgnoreCase("0"))
        {
            for (int i = data.size() - 1; i > -1; i--)
            {
                if (data.get(i).getTitle().equalsIgnoreCase("保质期剩余时间") ||
                        data.get(i).getTitle().equalsIgnoreCase("产品保质期") ||
                        data.get(i).getTitle().equalsIgnoreCase("保质期至"))
                {
                    data.remove(i);
                }
            }

            shelfLife = "X";
        }

        // The view is updated even when every row was removed, using the defaults.
        view.showShelfLife(shelfLife);
        view.showProductName(productName);
        view.showCompanyInfo(bizLogoPath, companyUrl);
    }

    // Last path segment of the URL, without query or fragment
    public static String getFileName(String url)
    {
        // Null input gives an empty name.
        if (url == null)
        {
            return "";
        }
        try
        {
            URL resource = new URL(url);
            String host = resource.getHost();
            // A URL that ends right after its host has no path segment to name a file, so the name
            // is empty.
            if (host.length() > 0 && url.endsWith(host))
            {
                return "";
            }
        }
        catch (MalformedURLException e)
        {
            // Unparseable input falls back to the fixed name 下载.
            return "下载";
        }

        int length = url.length();
        int lastQMPos = url.lastIndexOf('?');
        if (lastQMPos == -1)
        {
            lastQMPos = length;
        }

        int lastHashPos = url.lastIndexOf('#');
        if (lastHashPos == -1)
        {
            lastHashPos = length;
        }

        // The name ends at whichever comes first of the last '?' and the last '#', or at the
        // string's end if neither exists.
        int endIndex = Math.min(lastQMPos, lastHashPos);
        // Starts after the last '/' before that end; with none, lastIndexOf gives -1 and the name
        // starts at 0. Example: a URL ending in /d/f.pdf?v=1#t yields f.pdf.
        int startIndex = url.lastIndexOf('/', endIndex - 1) + 1;
        return url.substring(startIndex, endIndex);
    }

    private void handleDownload(String url)
    {
        // Target is the public Downloads folder plus the derived name; an existing file leads to a
        // dialog instead of a new download.
        File destinationFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + getFileName(url));
        if (destinationFile.exists())
        {
            view.showExistingFileDialog(getFileName(url), url);
        }
        else
        {
            view.startDownload(getFileName(url), url);
        }
    }

    @Override
    public void onItemClick(int position)
    {
        // The row is looked up in the attached list by the clicked position.
        ProductInfoContents fileURL = adapterView.getItem(position);
        // Download rows carry the file URL as their content.
        if (fileURL.getType() != null && fileURL.getType().equalsIgnoreCase("download"))
        {
            handleDownload(fileURL.getContent());
        }
        else
        {
            String content = fileURL.getContent();
            // Drops everything up to and including the first '|', so "y|note" shows "note";
            // content without '|' is shown whole.
            String finalContent = content.contains("|") ?
                    content.substring(content.indexOf('|') + 1) :
                    content;
            view.showDescription(finalContent);
        }
    }

    @Override
    public void loadProductInfo(final Context context, long requestTime)
    {
        // Progress stays visible until one of ProductInfoCallback's branches hides it.
        view.showProgress();
        String sessionId = AppController.getInstance().getAccount().getSessionId();
        M retrofit = ServerConfig.buildRetrofit(context, 30);
        ConsumerApi consumerApi = retrofit.a(ConsumerApi.class);
        // The country code is upper-cased; requestTime is sent as is and also kept in the callback
        // for a possible redirect.
        g.b_2<ProductInfo> call = consumerApi.getProductDetail(
                "101",
                sessionId,
                AppController.getInstance().getAccount().getUserId(),
                GeoUtils.getCountryCode(context).toUpperCase(),
                requestTime,
                AppController.getInstance().getAccount().getDeviceId());
        call.a(new ProductInfoCallback(this, context, requestTime));
    }

    public void appendVerifyInfo(Context context, ProductInfo response, boolean isRefresh)
    {
        // Rows are added only when the server sent at least one detail row, so an empty product
        // stays empty.
        if (response.getDetail() != null && response.getDetail().size() > 0)
        {
            // The verification-count row is always the first of the added rows.
            response.getDetail().add(new ProductInfoContents("验证次数", String.valueOf(response.getDetectCount())));

            // A location containing "null" anywhere counts as missing.
            if (response.getLastAddress() != null && response.getLastAddress().length() > 0 && !response.getLastAddress().contains("null"))
            {
                // Any exception while decrypting drops the location row without an error.
                try
                {
                    response.getDetail().add(new ProductInfoContents("最近验证位置", response.getDecryptedLastAddress(context)));
                }
                catch (Exception ignored)
                {

                }
            }

            if (response.getDisplayLastDetectTime() != null && response.getDisplayLastDetectTime().length() > 0)
            {
                try
                {
                    // The first request uses the time string and the redirected one the date
                    // string; the guard above checks only the time string.
                    String datetime = !isRefresh ?
                            response.getDisplayLastDetectTime() :
                            response.getDisplayLastDetectDate();
                    response.getDetail().add(new ProductInfoContents("最近验证时间", datetime));
                }
                catch (Exception ignored)
                {

                }
            }
        }
    }

    @Override
    public void attachView(ProductInfoListView view)
    {
        this.adapterView = view;
        // From here on the adapter and presenter refer to the same contents list.
        adapterView.setContents(contents);
    }

    @Override
    public void attachClickListener(ClickListenerSetter listener)
    {
        this.adapterListener = listener;
        // Registers this presenter so adapter row clicks reach onItemClick.
        this.adapterListener.setItemClickListener(this);
    }
}
