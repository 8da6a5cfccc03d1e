/*
 * Sends a password reset request for a login id and hands the reply to ResetCallback, which hides
 * the progress that requestReset shows before enqueuing.
 */
package com.torlevia.cmarc.view.account.findpasswd.reset;

import android.content.Context;

import app.api.ConsumerApi;
import app.ui.base.presenter.BasePresenter;

import com.torlevia.cmarc.util.GeoUtils;
import com.torlevia.cmarc.util.ServerConfig;

public class PasswordResetPresenterImpl extends BasePresenter implements PasswordResetPresenter {

    /**
     * Package-private so ResetCallback and ResultDialogListener can reach the view directly.
     */
    PasswordResetView view;

    @Override
    public void requestReset(Context context, String loginId) {
        view.showProgress();



        ServerConfig.buildRetrofit(context, 30)
                .create(ConsumerApi.class)
                .findPassword("101", GeoUtils.getCountryCode(context).toUpperCase(), loginId)
                .enqueue(new ResetCallback(this, context));

    }

    public PasswordResetPresenterImpl(PasswordResetView view) {
        super(view);
        this.view = view;
    }
}
