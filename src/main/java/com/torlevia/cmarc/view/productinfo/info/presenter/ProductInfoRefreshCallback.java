/*
 * Handles the outcome of the request that requestProductInfoFromUrl sends after a 999 redirect.
 * Success takes the same steps as ProductInfoCallback, except that appendVerifyInfo is told this
 * is a refresh, so the last-detect row uses the date form. On errors, 403 logs out, 415 shows the
 * local not-enrolled text and other codes show the server's message. A missing result or a failed
 * call shows a fixed error text, and every alert button ends by exiting the app. There is no 999
 * case here, so a further redirect falls into the server-message branch.
 */
package com.torlevia.cmarc.view.productinfo.info.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import app.ui.base.presenter.BaseView;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.model.ProductInfo;

import g.K;

class ProductInfoRefreshCallback implements g.d_2<ProductInfo>
{
    final ProductInfoPresenterImpl presenter;
    /**
     * No requestTime is kept, because this handler never repeats the request.
     */
    final Context context;

    ProductInfoRefreshCallback(ProductInfoPresenterImpl presenter, Context context)
    {
        super();
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void a(g.b_2<ProductInfo> call, K<ProductInfo> response)
    {
        if (response.a() != null && response.a().getResultCode() == 200)
        {
            // true selects getDisplayLastDetectDate for the last-detect row.
            presenter.appendVerifyInfo(context, response.a(), true);
            presenter.adapterView.addContents(response.a().getDetail());
            presenter.adapterView.setEnabled(response.a().isExpireFlag());
            presenter.applyContents(response.a().getBizLogoPath(), presenter.adapterView.getContents());
            presenter.view.showVerifyRecord(response.a().getParamColor(), response.a().getTextColor());
            presenter.view.showVerifyCount(response.a().getLogisticsCount());
            presenter.view.showStatus(response.a().getRawMaterialPath());
            presenter.view.showManufacturer(response.a().getFoodNutritionPath());
            presenter.view.showContents();
            presenter.view.hideProgress();
        }
        else if (response.a() != null)
        {
            // Progress is hidden before any alert is built.
            presenter.view.hideProgress();
            if (response.a().getInvalidParameter() != null)
            {
                Log.e("InvalidParam", "invalidParameter : " + response.a().getInvalidParameter());
            }

            BaseView view;
            String message;
            DialogInterface.OnClickListener listener;
            if (response.a() != null && response.a().getResultCode() == 403)
            {
                view = presenter.view;
                message = response.a().getResultMessage(context);
                listener = new LoginConfirmListener(this);
            }
            else if (response.a() != null && response.a().getResultCode() == 415)
            {
                // Here 415, not 404 or 405, selects the not-enrolled text.
                view = presenter.view;
                message = context.getResources().getString(R.string.notEnrolledProduct);
                listener = new LoginDismissListener(this);
            }
            else
            {
                view = presenter.view;
                message = response.a().getResultMessage(context);
                listener = new LoginExitListener(this);
            }

            // Each branch's button listener ends with exitApp.
            view.showAlertDialog(message, listener, null, false);
        }
        else
        {
            // No result object: progress is hidden and a fixed unknown-error text is shown.
            presenter.view.hideProgress();
            presenter.view.showAlertDialog(context.getResources().getString(R.string.errorUnknown), new LoginCancelListener(this), null, false);
        }
    }

    @Override
    public void a(g.b_2<ProductInfo> call, Throwable t)
    {
        // The call itself failed; LoginReloadListener dismisses the dialog and exits like the
        // others.
        presenter.view.hideProgress();
        presenter.view.showAlertDialog(context.getResources().getString(R.string.errorConnectionServer), new LoginReloadListener(this), null, false);
    }
}
