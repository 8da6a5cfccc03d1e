package app.submit;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import app.api.ConsumerApi;
import app.util.AccountStore;
import app.util.GeoUtils;
import app.util.ServerConfig;
import com.torlevia.cmarc.model.BaseResponse;

import base.BasePresenter2;

import app.http.b_2;
import app.http.d_2;
import app.http.y_2;

public class SubmitPresenterImpl extends BasePresenter2 implements SubmitPresenter {

    SubmitView view;

    public SubmitPresenterImpl(SubmitView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void submit(final Context context, String result) {
        // Every callback path below ends in hideLoading, so the indicator stays up until a reply
        // or a failure arrives.
        view.showLoading();
        String token = AppController.getInstance().getCurrentUser().getToken();
        ConsumerApi consumerApi = ServerConfig.getService(context).c(ConsumerApi.class);

        final b_2<BaseResponse> call = consumerApi.registerQuestion(
                "101",
                token,
                AppController.getInstance().getCurrentUser().getUserType(),
                GeoUtils.nowInShanghai(),
                GeoUtils.getDefaultCountry(context).toUpperCase(),
                result
        );

        // a receives transport failures as a Throwable; b receives any reply, and its body may be
        // null.
        call.G(new d_2<BaseResponse>() {
            @Override
            public void a(b_2<BaseResponse> call, Throwable t) {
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
            public void b(b_2<BaseResponse> call, y_2<BaseResponse> response) {
                // A null body fails both checks and ends in the generic errorUnknown dialog.
                if (response.a() != null && response.a().getResultCode() == 200) {
                    view.onSuccess();

                } else if (response.a() != null && response.a().getResultCode() == 403) {
                    // Logout happens only when the user clicks the dialog, not when the dialog is
                    // shown.
                    String message = response.a().getResultMessage(context);
                    view.showDialog(
                            message,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AccountStore.logout(context);
                                    view.onLogout();
                                }
                            },
                            null,
                            false
                    );

                } else {
                    String message = context.getResources().getString(R.string.errorUnknown);
                    if (response.a() != null) {
                        if (response.a().getInvalidParameter() != null){
                            Log.e("InvalidParam", "invalidParameter : " + response.a().getInvalidParameter());
                        }
                        // When a body exists, its own message replaces errorUnknown; the invalid
                        // parameter is only logged.
                        message = response.a().getResultMessage(context);
                    }

                    view.showDialog(
                            message,
                            null,
                            null,
                            false
                    );

                }

                // Runs after onSuccess or after the dialog is requested.
                view.hideLoading();
            }
        });
    }

}
