/*
 * Sends the account withdrawal request. It shows progress, builds the call from the current user's
 * token and app user id, the upper-cased country code and the password, then queues it with
 * WithdrawalCallback, which shows the result and hides the progress.
 */
package com.torlevia.cmarc.view.account.withdrawal.contract;

import android.content.Context;

import app.api.ConsumerApi;
import app.ui.base.presenter.BasePresenter;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.User;
import com.torlevia.cmarc.util.AesUtil;
import com.torlevia.cmarc.util.GeoUtils;
import com.torlevia.cmarc.util.ServerConfig;

public class WithdrawalPresenterImpl extends BasePresenter implements WithdrawalPresenter {
	WithdrawalView view;

	public WithdrawalPresenterImpl(WithdrawalView view) {
		super(view);
		this.view = view;
	}

	// 회원탈퇴
	public void withdraw(Context context, String passwd, User.LOGINTYPE loginTypeCd) {
		// Stays null unless the login type is E, so other login types send no password.
		String encryptedPassWord = null;
		view.showProgress();
		try {
			// Only type E logins have their password encrypted with the configured key before it
			// is sent.
			if(loginTypeCd == User.LOGINTYPE.E) {
				encryptedPassWord = AesUtil.encryptWithConfigKey(passwd);
			}
			ServerConfig.getRetrofit(context).create(ConsumerApi.class).withdrawMember("101",
					AppController.getInstance().getCurrentUser().getToken(), GeoUtils.getCountryCode(context).toUpperCase(),
					AppController.getInstance().getCurrentUser().getAppUserId(), encryptedPassWord, loginTypeCd).enqueue(new WithdrawalCallback(this, context));
		} catch (Exception e) {
			// An exception while building or queuing the call is reported as a connection error.
			// Progress is hidden here because the callback was never queued.
			view.showAlertDialog(context.getResources().getString(R.string.errorConnectionServer), null, null, false);
			view.hideProgress();
		}
	}
}
