/*
 * Starts a password change by showing progress and then sending the user's token, country code,
 * app user id and both passwords through an asynchronous Retrofit call. Each password is encrypted
 * with AesUtil.encryptWithConfigKey first. ChangePwCallback handles the reply.
 */
package com.torlevia.cmarc.view.account.chagepasswd.presenter;

import android.content.Context;

import app.api.ConsumerApi;
import app.ui.base.presenter.BasePresenter;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.util.AesUtil;
import com.torlevia.cmarc.util.GeoUtils;
import com.torlevia.cmarc.util.ServerConfig;

public class ChangePwPresenterImpl extends BasePresenter implements ChangePwPresenter {
    /**
     * This is typed as ChangePwView so that ChangePwCallback and the dialog listeners can reach
     * the view through this presenter.
     */
    ChangePwView view;

    public ChangePwPresenterImpl(ChangePwView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void changePassword(Context context, String prePassword, String newPassword) {
        view.showProgress();
        try {
            ServerConfig.getRetrofit(context).create(ConsumerApi.class)
                    .modifyPassword("101",
                            AppController.getInstance().getCurrentUser().getToken(),
                            GeoUtils.getCountryCode(context),
                            AppController.getInstance().getCurrentUser().getAppUserId(),
                            AesUtil.encryptWithConfigKey(prePassword),
                            AesUtil.encryptWithConfigKey(newPassword))
                    .enqueue(new ChangePwCallback(this, context));

        } catch (Exception exception) {
            // This runs if anything before enqueue throws. In that case no callback will run, so
            // progress has to be hidden here.
            view.hideProgress();
            view.showAlertDialog(context.getResources().getString(R.string.errorConnectionServer),
                    null, null, false);
        }
    }
}
