/*
 * Handles the result of the asynchronous save request and keeps the submitted gender, birth year
 * and WeChat ID so that a success can be written into the cached current user and saved. On an
 * error it shows an alert through the presenter's view and picks the click listener by outcome:
 * 403, other codes, no body, or no response at all. Every path ends in exitApp, either at once or
 * when the alert is clicked.
 */
package com.torlevia.cmarc.view.account.additionalinfo.b;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import app.ui.base.presenter.BaseView;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.BaseResponse;
import com.torlevia.cmarc.model.User;
import com.torlevia.cmarc.util.AccountPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SaveUserInfoCallback implements Callback<BaseResponse> {
  final UserAdditionalInfoPresenterImpl presenter;
  final User.Gender gender;
  final int birthYear;
  final String wechatId;
  final Context context;

  SaveUserInfoCallback(UserAdditionalInfoPresenterImpl presenter, User.Gender gender, int birthYear, String wechatId, Context context) {
    this.presenter = presenter;
    this.gender = gender;
    this.birthYear = birthYear;
    this.wechatId = wechatId;
    this.context = context;
  }

  @Override
  public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
    // Success needs both a body and result code 200; anything else, including an empty body, goes
    // to the alert branch.
    if (response.body() != null && response.body().getResultCode() == 200) {
      // Writes the submitted values into the cached current user, then stores it through both
      // AccountPrefs calls.
      User user = AppController.getInstance().getCurrentUser();
      user.setGender(gender);
      user.setBirthDate(birthYear);
      user.setWechatId(wechatId);
      AccountPrefs.saveUser(context, user);
      AccountPrefs.saveUserFile(true, context, AppController.getInstance().getCurrentUser());
      presenter.additionalInfoView.exitApp();
    } else {
      BaseView view;
      String resultMsg;
      DialogInterface.OnClickListener onClickListener;
      if (response.body() != null) {
        // The invalid parameter is only logged; the user sees the result message.
        if (response.body().getInvalidParameter() != null) {
          Log.e("InvalidParam", "invalidParameter : " + response.body().getInvalidParameter());
        }

        // A 403 gets the listener that also logs the account out.
        if(response.body().getResultCode() == 403) {
          view = presenter.additionalInfoView;
          resultMsg = response.body().getResultMessage(context);
          onClickListener = new ForbiddenDialogListener(SaveUserInfoCallback.this);
        } else {
          view = presenter.additionalInfoView;
          resultMsg = response.body().getResultMessage(context);
          onClickListener = new DismissDialogListener(SaveUserInfoCallback.this);
        }
      } else {
        view = presenter.additionalInfoView;
        // Without a body there is no server message, so a generic unknown-error string is used.
        resultMsg = context.getResources().getString(R.string.errorUnknown);
        onClickListener = new UnknownErrorDialogListener(SaveUserInfoCallback.this);
      }

      view.showAlertDialog(resultMsg, onClickListener, null, false);
    }

    // Runs after both branches, so the progress shown by saveUserInfo is hidden whenever a
    // response arrives.
    presenter.additionalInfoView.hideProgress();
  }

  @Override
  public void onFailure(Call<BaseResponse> call, Throwable t) {
    // Retrofit calls this when the request produced no response; progress is hidden before the
    // connection-error alert appears.
    presenter.additionalInfoView.hideProgress();
    presenter.additionalInfoView.showAlertDialog(context.getResources().getString(R.string.errorConnectionServer), new ConnectionErrorDialogListener(SaveUserInfoCallback.this), null, false);
  }
}
