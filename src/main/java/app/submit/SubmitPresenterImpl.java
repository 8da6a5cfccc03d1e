/*
 * Sends a result string for the current user to the server asynchronously and turns the reply into
 * a view callback or a dialog. The loading indicator is shown before the request and hidden on
 * every outcome.
 */
package app.submit;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import app.api.ConsumerApi;
import com.torlevia.cmarc.util.AccountPrefs;
import app.util.GeoUtils;
import app.util.ServerConfig;
import com.torlevia.cmarc.model.BaseResponse;

import base.BasePresenter2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubmitPresenterImpl extends BasePresenter2 implements SubmitPresenter {

    SubmitView view;

    public SubmitPresenterImpl(SubmitView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void submit(final Context context, String result) {
        view.showLoading();
        String token = AppController.getInstance().getCurrentUser().getToken();
        ConsumerApi consumerApi = ServerConfig.getService(context).create(ConsumerApi.class);

        // Besides the result text, the request carries the user's token and id, the current
        // Shanghai time and the upper-cased default country.
        final Call<BaseResponse> call = consumerApi.registerQuestion(
                "101",
                token,
                AppController.getInstance().getCurrentUser().getAppUserId(),
                GeoUtils.nowInShanghai(),
                GeoUtils.getDefaultCountry(context).toUpperCase(),
                result
        );

        // onFailure receives transport failures as a Throwable; onResponse receives any reply, and its body may be
        // null.
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Loading is hidden first, then the generic connection error text is shown.
                view.hideLoading();
                String message = context.getResources().getString(R.string.errorConnectionServer);

                view.showDialog(
                        message,
                        null,
                        null,
                        false
                );
            }

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The result code comes from the body, not the HTTP status. A null body, as
                // Retrofit gives for an unsuccessful status, skips both checks and ends in the
                // error branch.
                if (response.body() != null && response.body().getResultCode() == 200) {
                    view.onSuccess();

                } else if (response.body() != null && response.body().getResultCode() == 403) {
                    // A 403 result code shows the server's message, and the button logs out and
                    // calls onLogout.
                    String message = response.body().getResultMessage(context);
                    view.showDialog(
                            message,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AccountPrefs.logout(context);
                                    view.onLogout();
                                }
                            },
                            null,
                            false
                    );

                } else {
                    // The generic unknown-error text stays only when there is no body; otherwise
                    // the server's message replaces it and any invalid parameter is logged.
                    String message = context.getResources().getString(R.string.errorUnknown);
                    if (response.body() != null) {
                        if (response.body().getInvalidParameter() != null){
                            Log.e("InvalidParam", "invalidParameter : " + response.body().getInvalidParameter());
                        }
                        message = response.body().getResultMessage(context);
                    }

                    view.showDialog(
                            message,
                            null,
                            null,
                            false
                    );

                }

                // Runs after whichever branch fired, so in these branches the dialog is requested
                // before loading is hidden.
                view.hideLoading();
            }
        });
    }

}
