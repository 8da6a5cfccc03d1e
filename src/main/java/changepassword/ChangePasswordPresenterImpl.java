/*
 * Sends a password change request for the current user and turns the server reply into dialogs on
 * the view. changePassword shows loading, then builds a Retrofit call with the user's token, the
 * user's id, the default country and both passwords passed through AesUtil.encryptWithConfigKey,
 * and enqueues it. The callback then either marks the stored user as no longer on a temporary
 * password or reports the error. Every path ends with hideLoading, whether the call fails, gets a
 * reply, or throws while being built.
 */
package changepassword;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.BaseResponse;
import com.torlevia.cmarc.model.User;

import app.api.ConsumerApi;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import com.torlevia.cmarc.util.AccountPrefs;
import com.torlevia.cmarc.util.AesUtil;
import app.util.GeoUtils;
import app.util.ServerConfig;

import base.BasePresenter2;

public class ChangePasswordPresenterImpl extends BasePresenter2 implements ChangePasswordPresenter {

    /**
     * Same object handed to the base class, kept here with its ChangePasswordView type for the
     * callbacks.
     */
    ChangePasswordView view;

    public ChangePasswordPresenterImpl(ChangePasswordView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void changePassword(final Context context, String oldPw, String newPw) {
        view.showLoading();

        // Anything thrown while building the call lands in the catch and is shown as a connection
        // error rather than escaping. This includes a throw from the encryption helper or a null
        // current user.
        try {


            // Get the Retrofit instance
            Retrofit retrofit = ServerConfig.getService(context);

            // Create the request
            Call<BaseResponse> call = retrofit.create(ConsumerApi.class).modifyPassword(
                    "101"
                    , AppController.getInstance().getCurrentUser().getToken()
                    , GeoUtils.getDefaultCountry(context)
                    , AppController.getInstance().getCurrentUser().getAppUserId(),
                    AesUtil.encryptWithConfigKey(oldPw), AesUtil.encryptWithConfigKey(newPw)
            );

            // Enqueue the request
            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    // Network failure means no reply at all, so only the generic connection error
                    // is shown, with no dialog action.
                    view.hideLoading();
                    view.showMessage(context.getResources().getString(R.string.errorConnectionServer),
                            null,null,false);
                }

                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    // Success needs both a parsed body and result code 200. Any other code, or a
                    // missing body, goes to the else branch.
                    if (response.body() != null && response.body().getResultCode() == 200) {

                        User user = AppController.getInstance().getCurrentUser();
                        // Clears the temporary password flag on the in-memory user, then writes
                        // that same object through both AccountPrefs save calls.
                        user.setTmpPwYn(User.YESNO.N);

                        AccountPrefs.saveUser(context, user);
                        AccountPrefs.saveUserFile(true, context, user);

                        view.showMessage(context.getResources().getString(R.string.ChangePassword_successSave),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface v, int which) {
                                        v.dismiss();
                                        // The screen closes only once the user dismisses the
                                        // success dialog.
                                        view.finishView();
                                    }
                                },null ,false
                        );

                    } else {
                        if (response.body() != null) {

                            if (response.body().getInvalidParameter() != null) {
                                // Logged only; the user sees the server message chosen below.
                                Log.e("InvalidParam", "invalidParameter : " + response.body().getInvalidParameter());
                            }

                            // A 403 reply logs the user out and closes the screen when its dialog
                            // is clicked; other codes just show the server's message.
                            if (response.body() != null && response.body().getResultCode() == 403) {
                                view.showMessage(response.body().getResultMessage(context),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface v, int which) {
                                                v.dismiss();
                                                AccountPrefs.logout(context);
                                                view.finishView();
                                            }
                                        }, null, false);
                            } else {
                                view.showMessage(response.body().getResultMessage(context),null,null,false);
                            }

                        } else {
                            // No body at all, as for a non-2xx reply that Retrofit does not parse
                            // into body(), falls back to the unknown error text.
                            view.showMessage(context.getResources().getString(R.string.errorUnknown),
                                    null,null,false);
                        }
                    }
                    // Runs after whichever dialog was shown, so the dialog appears while loading
                    // is still up and loading is removed right after.
                    view.hideLoading();

                }
            });

        } catch (Exception e) {
            view.hideLoading();
            view.showMessage(context.getResources().getString(R.string.errorConnectionServer),
                    null,null,false);

        }
    }
}
