/*
 * Both methods send one ConsumerApi request built from ServerConfig. Each passes the constant
 * "101" plus the current user's token, the default country and the app user id taken from
 * AppController. syncUser acts only on a bad result: a 200 just hides the loading indicator. Any
 * other result shows a message whose button closes the view, and on 403 it logs out first.
 * saveOptions, on 200, copies the four options into the current user, saves that user through
 * AccountPrefs, and shows a success message that closes the view. showLoading runs before each
 * request, and every response or failure path calls hideLoading.
 */
package app.prefs;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.BaseResponse;
import com.torlevia.cmarc.model.User;

import app.api.ConsumerApi;
import com.torlevia.cmarc.util.AccountPrefs;
import app.util.GeoUtils;
import app.util.ServerConfig;

import base.BasePresenter2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrefsPresenterImpl extends BasePresenter2 implements PrefsPresenter {
    /**
     * The same object given to super, kept here with its PrefsView type.
     */
    PrefsView view;

    public PrefsPresenterImpl(PrefsView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void syncUser(final Context context) {
        view.showLoading();
        // The request is enqueued, so the method returns at once and the context is used later
        // inside the callbacks.
        ServerConfig.getService(context).create(ConsumerApi.class).checkToken("101", AppController.getInstance().getCurrentUser().getToken(), GeoUtils.getDefaultCountry(context), AppController.getInstance().getCurrentUser().getAppUserId()).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                view.hideLoading();
                // Empty branch on purpose: a 200 leaves the screen open with nothing shown.
                if (response.body() != null && response.body().getResultCode() == 200) {
                } else {
                    if (null != response.body()) {
                        if (response.body().getInvalidParameter() != null) {
                            Log.e("InvalidParam", "invalidParameter : " + response.body().getInvalidParameter());
                        }
                        // The null test repeats the outer check. A 403 gets a button that logs the
                        // account out via AccountPrefs before closing the view.
                        if (response.body() != null && response.body().getResultCode() == 403) {
                            view.showMessage(response.body().getResultMessage(context), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    AccountPrefs.logout(context);
                                    view.closeView();
                                }
                            }, null, false);
                        } else {
                            view.showMessage(response.body().getResultMessage(context), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    view.closeView();
                                }
                            }, null, false);
                        }
                    } else {
                        // Reached when Retrofit gives no parsed body, as it does for unsuccessful
                        // HTTP responses; a generic unknown-error message closes the view.
                        view.showMessage(context.getResources().getString(R.string.errorUnknown), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                view.closeView();
                            }
                        }, null, false);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable error) {
                view.hideLoading();
                // A connection failure also closes the view once the message is acknowledged.
                view.showMessage(context.getResources().getString(R.string.errorConnectionServer), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						view.closeView();
						dialogInterface.dismiss();
					}
				}, null, false);
            }
        });
    }

    @Override
    public void saveOptions(final Context context, final User.YESNO manageYn, final User.YESNO personalInfoYn, final User.YESNO locationYn, final User.YESNO marketingYn) {
        view.showLoading();
        ServerConfig.getService(context).create(ConsumerApi.class).modifyUserAgreements("101", AppController.getInstance().getCurrentUser().getToken(), GeoUtils.getDefaultCountry(context), AppController.getInstance().getCurrentUser().getAppUserId(), manageYn, personalInfoYn, locationYn, marketingYn).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The user is only changed after the server confirms. The setters act on the
                // object getCurrentUser returns, and saveUser then stores it.
                if (response.body() != null && response.body().getResultCode() == 200) {
                    User user = AppController.getInstance().getCurrentUser();
                    user.setManageYn(manageYn);
                    user.setPersonalInfoYn(personalInfoYn);
                    user.setLocationYn(locationYn);
                    user.setMarketingYn(marketingYn);
                    AccountPrefs.saveUser(context, user);
                    view.showMessage(context.getResources().getString(R.string.successSave), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            view.closeView();
                            dialogInterface.dismiss();
                        }
                    }, null, false);
                } else {
                    if (null != response.body()) {
                        if (response.body().getInvalidParameter() != null) {
                            Log.e("InvalidParam", "invalidParameter : " + response.body().getInvalidParameter());
                        }
                        if (response.body() != null && response.body().getResultCode() == 403) {
                            view.showMessage(response.body().getResultMessage(context), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    AccountPrefs.logout(context);
                                    view.closeView();
                                }
                            }, null, false);
                        } else {
                            // Unlike syncUser, non-403 errors pass no listener here, so the view
                            // stays open and the user can retry.
                            view.showMessage(response.body().getResultMessage(context), null, null, false);
                        }
                    } else {
                        view.showMessage(context.getString(R.string.errorUnknown), null, null, false);
                    }
                }
                // hideLoading runs after whichever message the branches above showed, on every
                // onResponse path.
                view.hideLoading();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable error) {
                view.hideLoading();
                view.showMessage(context.getResources().getString(R.string.errorConnectionServer), null, null, false);
            }
        });
    }
}
