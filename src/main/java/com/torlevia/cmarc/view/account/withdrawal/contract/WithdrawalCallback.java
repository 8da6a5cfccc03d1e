/*
 * Turns the outcome of the withdrawal request into a single alert dialog, then hides the progress
 * shown by the presenter. It keeps the presenter and context so that the success and 403 listeners
 * can reach the view and the preferences after the dialog is closed.
 */
package com.torlevia.cmarc.view.account.withdrawal.contract;

import android.content.Context;
import android.util.Log;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.model.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class WithdrawalCallback implements Callback<BaseResponse> {
	final WithdrawalPresenterImpl presenter;
	final Context context;

	WithdrawalCallback(WithdrawalPresenterImpl presenter, Context context) {
		this.presenter = presenter;
		this.context = context;
	}

	@Override
	public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
		// A body with result code 200 counts as success. A null body falls through to the
		// unknown-error dialog.
		if (response.body() != null && response.body().getResultCode() == 200) {
			presenter.view.showAlertDialog(context.getResources().getString(R.string.LeaveMember_successLeave), new LeaveSuccessListener(this), null, false);
		} else {
			if (response.body() != null) {
				// An invalid parameter is only logged, and the server message is still shown below
				// it.
				if(response.body().getInvalidParameter() != null) {
					Log.e("InvalidParam", "invalidParameter : "+response.body().getInvalidParameter());
				}
				// A 403 result gets a listener that logs out and exits. Any other code shows the
				// server message with no button action.
				if (response.body() != null && response.body().getResultCode() == 403) {
					presenter.view.showAlertDialog(response.body().getResultMessage(context), new ForbiddenListener(this), null, false);
				} else {
					presenter.view.showAlertDialog(response.body().getResultMessage(context), null, null, false);
				}
			} else {
				presenter.view.showAlertDialog(context.getResources().getString(R.string.errorUnknown), null, null, false);
			}
		}
		// Runs after every response branch, so the progress started in withdraw is cleared
		// whichever dialog was shown.
		presenter.view.hideProgress();
	}

	@Override
	public void onFailure(Call<BaseResponse> call, Throwable t) {
		// If the request fails with no response, a connection error is shown instead of a server
		// message.
		presenter.view.showAlertDialog(context.getResources().getString(R.string.errorConnectionServer), null, null, false);
		presenter.view.hideProgress();
	}
}
