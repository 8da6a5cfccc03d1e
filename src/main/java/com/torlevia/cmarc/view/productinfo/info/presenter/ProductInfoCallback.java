/*
 * Handles the outcome of the first product-detail request, which loadProductInfo starts. On result
 * code 200 it appends the verification rows and feeds the detail rows to the attached list.
 * applyContents then filters them and fills the header, and the remaining fields are shown before
 * progress is hidden. Any other result code ends in an alert whose button exits the app. The
 * exception is 999, which repeats the request at the URL the server returned and leaves that
 * outcome to ProductInfoRefreshCallback. A failed call shows a connection-error alert.
 */
package com.torlevia.cmarc.view.productinfo.info.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import app.ui.base.presenter.BaseView;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.model.ProductInfo;

import g.K;

class ProductInfoCallback implements g.d_2<ProductInfo>
{
    final ProductInfoPresenterImpl presenter;
    final Context context;
    /**
     * Kept so a 999 redirect repeats the request with the same time value.
     */
    final long requestTime;

    ProductInfoCallback(ProductInfoPresenterImpl presenter, Context context, long requestTime)
    {
        super();
        this.presenter = presenter;
        this.context = context;
        this.requestTime = requestTime;
    }

    @Override
    public void a(g.b_2<ProductInfo> call, K<ProductInfo> response)
    {
        // Result code 200 is the only path that fills the screen.
        if (response.a() != null && response.a().getResultCode() == 200)
        {
            // false makes the last-detect row use getDisplayLastDetectTime.
            presenter.appendVerifyInfo(context, response.a(), false);
            // Runs after appendVerifyInfo so the verification rows just added to the detail list
            // reach the list too.
            presenter.adapterView.addContents(response.a().getDetail());
            presenter.adapterView.setEnabled(response.a().isExpireFlag());
            // Filters the whole attached list, which is the presenter's own contents list, so it
            // must follow addContents.
            presenter.applyContents(response.a().getBizLogoPath(), presenter.adapterView.getContents());
            presenter.view.showVerifyRecord(response.a().getParamColor(), response.a().getTextColor());
            presenter.view.showVerifyCount(response.a().getLogisticsCount());
            presenter.view.showStatus(response.a().getRawMaterialPath());
            presenter.view.showManufacturer(response.a().getFoodNutritionPath());
            // Progress is hidden only after the contents are shown.
            presenter.view.showContents();
            presenter.view.hideProgress();
        }
        else if (response.a() != null)
        {
            // Hidden on every error branch before the alert, including 999, whose new request
            // shows progress again.
            presenter.view.hideProgress();
            if (response.a().getInvalidParameter() != null)
            {
                Log.e("InvalidParam", "invalidParameter : " + response.a().getInvalidParameter());
            }

            BaseView view;
            String errorMessage;
            DialogInterface.OnClickListener clickListener;
            if (response.a() != null && response.a().getResultCode() == 403)
            {
                // 403 uses the server's message and a button that logs out before exiting.
                view = presenter.view;
                errorMessage = response.a().getResultMessage(context);
                clickListener = new ConfirmClickListener(this);
            }
            else if (response.a() != null && (response.a().getResultCode() == 404 || response.a().getResultCode() == 405))
            {
                // 404 and 405 show the local not-enrolled text instead of the server's message.
                view = presenter.view;
                errorMessage = context.getResources().getString(R.string.notEnrolledProduct);
                clickListener = new ExitClickListener(this);
            }
            else if(response.a() != null && response.a().getResultCode() == 999)
            {
                // The server points to another host that holds the product
                presenter.requestProductInfoFromUrl(context, response.a().getUrl(), requestTime);
                // Returning skips the alert; the redirected request reports through
                // ProductInfoRefreshCallback instead.
                return;
            }
            else
            {
                view = presenter.view;
                errorMessage = response.a().getResultMessage(context);
                clickListener = new CancelClickListener(this);
            }

            // Whichever listener was chosen, its button ends with exitApp.
            view.showAlertDialog(errorMessage, clickListener, null, false);
        }
        else
        {
            // No result object at all: a fixed unknown-error text is shown, and its button
            // dismisses and exits.
            presenter.view.showAlertDialog(context.getResources().getString(R.string.errorUnknown), new DismissClickListener(this), null, false);
        }
    }

    @Override
    public void a(g.b_2<ProductInfo> call, Throwable t)
    {
        // The call itself failed. ReloadClickListener, despite its name, dismisses the dialog and
        // exits the app.
        presenter.view.hideProgress();
        presenter.view.showAlertDialog(context.getResources().getString(R.string.errorConnectionServer), new ReloadClickListener(this), null, false);
    }
}
