/*
 * Presenter for phone-number sign-up. sendVerificationCode asks the server whether the phone is
 * already used as a login ID and shows an alert whose OK button, only on success, calls the view's
 * onUsableAccount. isValidPhone checks the number locally against an 11-digit pattern. signUp
 * sends the phone, the encrypted verification code and four Y/N consents; on success the returned
 * user is stored both in account preferences and in the app controller before the view is told.
 * Every request shows progress first and hides it in each callback path.
 */
package app.signup2;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import app.api.ConsumerApi;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.BaseResponse;
import com.torlevia.cmarc.model.User;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import base.BasePresenter2;
import com.torlevia.cmarc.util.AccountPrefs;
import com.torlevia.cmarc.util.AesUtil;
import app.util.GeoUtils;
import app.util.ServerConfig;

public class SignUpPresenterImpl extends BasePresenter2 implements SignUpPresenter {
    SignUpView view;

    /**
     * Exactly 11 digits starting with 1 and an allowed two-digit prefix, then 8 more digits;
     * "13812345678" matches, while "15412345678" fails because 5[^4\D] excludes 54.
     */
    Pattern phonePattern = Pattern.compile("^(?=\\d{11}$)^1(?:3\\d|4[57]|5[^4\\D]|66|7[^249\\D]|8\\d|9[89])\\d{8}$");
    /**
     * Reset and reused by each isValidPhone call.
     */
    Matcher matcher;

    public SignUpPresenterImpl(SignUpView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void sendVerificationCode(final Context context, String phone) {
        // Progress is shown before the asynchronous request; every callback path below hides it
        // again.
        view.showProgress();

        ConsumerApi consumerApi = ServerConfig.getService(context).create(ConsumerApi.class);
        // The answer arrives on the Retrofit callback; the returned result code, not the HTTP
        // status, decides which alert is shown.
        consumerApi.checkLoginIdRepetition("101", GeoUtils.getDefaultCountry(context), phone).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                String message;
                DialogInterface.OnClickListener onClickListener = null;
                // Result code 200 means the ID is free; only this listener notifies the view,
                // calling onUsableAccount before dismissing.
                if (response.body() != null && response.body().getResultCode() == 200) {
                    // 사용가능한 아이디
                    message = context.getResources().getString(R.string.SignUp_usableAccount);
                    onClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            view.onUsableAccount();
                            dialog.dismiss();
                        }
                    };
                } else {
                    // Retrofit gives a null body for unsuccessful HTTP responses or an empty
                    // reply, which shows the generic unknown-error text.
                    if (response.body() == null) {
                        // 시스템 에러
                        message = context.getResources().getString(R.string.errorUnknown);
                        onClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        };
                    } else {
                        if (response.body().getInvalidParameter() != null) {
                            // Logged only for diagnosis; the alert still uses the server's result
                            // message.
                            Log.e("InvalidParam", "invalidParameter : " + response.body().getInvalidParameter());
                        }

                        // 409 marks a duplicate ID; it and every other code show the server's
                        // message with a plain dismiss listener.
                        if (response.body() != null && response.body().getResultCode() == 409) {
                            // 중복 아이디
                            message = response.body().getResultMessage(context);
                            onClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            };
                        } else {
                            // 기타 에러
                            message = response.body().getResultMessage(context);
                            onClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            };
                        }
                    }
                }

                // Every response path reaches this alert, and progress is hidden after it is
                // shown.
                view.showAlert(message, onClickListener, null, false);
                view.hideProgress();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Called for transport failures such as no connection; progress is hidden before
                // the connection-error alert.
                view.hideProgress();
                DialogInterface.OnClickListener onClickListener;

                String message = context.getResources().getString(R.string.errorConnectionServer);
                onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                view.showAlert(message, onClickListener, null, false);
            }
        });
    }

    @Override
    public boolean isValidPhone(String phone) {
        // Cleared first so a missing pattern yields false instead of a stale result.
        matcher = null;
        boolean result = false;

        if (phonePattern != null) {
            // phone must not be null, since Pattern.matcher throws NullPointerException on null
            // input.
            matcher = phonePattern.matcher(phone);
        }

        if (matcher != null) {
            result = matcher.matches();
        }

        return result;
    }

    @Override
    public void signUp(final Context context, String phone, String authNumber, boolean isAgreedPManage, boolean isAgreedTermsOfUse, boolean isAgreedLocationTermsOfUse, boolean isAgreedNetMarketing) {
        // Progress is hidden in both callbacks and in the catch block below.
        view.showProgress();

        try {
            final ConsumerApi consumerApi = ServerConfig.getService(context).create(ConsumerApi.class);

            // The verification code is encrypted before sending, each consent flag becomes Y or N,
            // and the login type is always E.
            consumerApi.registerMemberWithLoginType("101"
                    , GeoUtils.getDefaultCountry(context)
                    , phone
                    , AesUtil.encryptWithConfigKey(authNumber)
                    , isAgreedPManage ? User.YESNO.Y : User.YESNO.N
                    , isAgreedTermsOfUse ? User.YESNO.Y : User.YESNO.N
                    , isAgreedLocationTermsOfUse ? User.YESNO.Y : User.YESNO.N
                    , isAgreedNetMarketing ? User.YESNO.Y : User.YESNO.N
                    , User.LOGINTYPE.E).enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    String message;
                    DialogInterface.OnClickListener onClickListener = null;
                    // Only result code 200 gets a listener; it dismisses the alert and then calls
                    // onSignUpSuccess.
                    if (response.body() != null && response.body().getResultCode() == 200) {
                        // 회원가입 처리
                        message = context.getResources().getString(R.string.SignUp_successSignUp);
                        onClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                view.onSignUpSuccess();
                            }
                        };

                        // The user is saved right away, before the alert is shown, not when the
                        // user taps OK.
                        AccountPrefs.saveUserFile(true, context, response.body());
                        AppController.getInstance().saveCurrentUser(response.body());
                    } else {
                        // On any error the listener stays null and the alert is shown without one.
                        if (response.body() == null) {
                            // 시스템 에러
                            message = context.getResources().getString(R.string.errorUnknown);
                        } else {
                            if (response.body().getInvalidParameter() != null) {
                                Log.e("InvalidParam", "invalidParameter : " + response.body().getInvalidParameter());
                            }

                            // 기타 에러
                            message = response.body().getResultMessage(context);
                        }
                    }

                    view.showAlert(message, onClickListener, null, false);
                    view.hideProgress();
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    view.hideProgress();
                    String message = context.getResources().getString(R.string.errorConnectionServer);
                    // Transport failures show the connection-error message with no listener.
                    view.showAlert(message, null, null, false);
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown while building the service or request, for example by
            // encryption, and reports them with the same connection-error message.
            String message = context.getResources().getString(R.string.errorConnectionServer);
            view.showAlert(message, null, null, false);
            view.hideProgress();
        }
    }
}
