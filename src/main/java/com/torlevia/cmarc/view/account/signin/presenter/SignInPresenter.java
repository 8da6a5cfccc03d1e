/*
 * Starts the sign-in screen's server calls and hands each reply to a callback class that reports
 * back through the view field. Phone sign-in is checked locally, then signInWithAccount sends it
 * and LoginCallback handles the answer. WeChat sign-in chains requestWechatToken,
 * WechatTokenCallback, fetchWechatUser, WechatUserCallback and finally signInWithAccount.
 * updateAgreements sends the terms choices, and SignUpCallback handles the reply. Each request
 * shows progress first, and the callbacks or the catch block hide it.
 */
package com.torlevia.cmarc.view.account.signin.presenter;

import android.content.Context;

import app.api.ConsumerApi;
import app.dialog.TermsDialog;
import app.ui.base.presenter.BasePresenter;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.BaseResponse;
import com.torlevia.cmarc.model.User;
import com.torlevia.cmarc.model.WeChatUser;
import com.torlevia.cmarc.model.WechatToken;
import com.torlevia.cmarc.util.AesUtil;
import com.torlevia.cmarc.util.GeoUtils;
import com.torlevia.cmarc.util.ServerConfig;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.regex.Pattern;

public class SignInPresenter extends BasePresenter implements SignInPresenterContract {

    /**
     * The field is kept as the narrower contract type so the callbacks in this package can reach
     * onLoginSuccess, goToSignUpSns and showDialog.
     */
    SignInViewContract view;

    public SignInPresenter(SignInViewContract view) {
        super(view);
        this.view = view;
    }

    /**
     * The trailing parameters go only into LoginCallback, which forwards them if the server
     * answers 420. The phone path passes null for all of them.
     */
    final void signInWithAccount(Context context, String account, String passwd, User.LOGINTYPE loginType,
                                 User.Gender gender, String nickname, String profileId, String wechatId) {
        Retrofit retrofit = ServerConfig.getRetrofit(context);
        ConsumerApi api = retrofit.create(ConsumerApi.class);
        view.showProgress();

        try {
            // Only the encrypted value is sent, while the callback still gets the plain passwd. If
            // encryption or building the call throws, the catch hides progress and shows the
            // check-your-account alert.
            String pwd = AesUtil.encryptWithConfigKey(passwd);
            Call<User> call = api.memberLogin("101", GeoUtils.getCountryCode(context).toUpperCase(),
                    account, pwd, loginType);
            call.enqueue(new LoginCallback(this, context, account, gender, nickname, profileId, loginType, wechatId, passwd));
        } catch (Exception ignored) {
            view.hideProgress();
            view.showAlertDialog(context.getResources().getString(R.string.SignIn_checkYourAccount), null, null, false);
        }
    }

    final void fetchWechatUser(Context context, String accessToken, String openid) {
        view.showProgress();

        // WeChat profile requests use their own Retrofit with a Gson converter, separate from the
        // app server client.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(app.util.ServerConfig.route("https://api.weixin.qq.com/sns/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ConsumerApi api = retrofit.create(ConsumerApi.class);
        Call<WeChatUser> call = api.getWeChatUser(accessToken, openid);
        call.enqueue(new WechatUserCallback(this, context));
    }

    @Override
    public void updateAgreements(Context context,
                                 final TermsDialog dialog,
                                 final User.YESNO agreeService,
                                 final User.YESNO agreePersonal,
                                 final User.YESNO agreeLocation,
                                 final User.YESNO agreeMarketing) {
        view.showProgress();

        Retrofit r = ServerConfig.getRetrofit(context);
        ConsumerApi api = r.create(ConsumerApi.class);
        // This expects AppController to hold a current user, because its token and app user id go
        // into the request.
        Call<BaseResponse> call = api.modifyUserAgreements("101", AppController.getInstance().getCurrentUser().getToken(),
                GeoUtils.getCountryCode(context), AppController.getInstance().getCurrentUser().getAppUserId(),
                agreeService, agreePersonal, agreeLocation, agreeMarketing);
        call.enqueue(new SignUpCallback(this, agreeService, agreePersonal, agreeLocation, agreeMarketing, context, dialog));
    }

    @Override
    public void signInWithPhone(Context context, String account, String passwd) {
        // The pattern accepts exactly 11 digits that start with 1 and an allowed second and third
        // digit. For example, 13812345678 passes through 3\d, while 14412345678 fails because 4
        // must be followed by 5 or 7.
        Pattern p = Pattern.compile("^(?=\\d{11}$)^1(?:3\\d|4[57]|5[^4\\D]|66|7[^249\\D]|8\\d|9[89])\\d{8}$");
        // The password must be 6 to 12 characters long, inclusive. A failing number or length
        // shows the alert and sends no request.
        if (p.matcher(account).matches() && passwd.length() >= 6 && passwd.length() <= 12) {
            signInWithAccount(context, account, passwd, User.LOGINTYPE.E, null, null, null, null);
        } else {
            view.showAlertDialog(context.getResources().getString(R.string.SignIn_checkYourAccount), null, null, false);
        }
    }

    @Override
    public void requestWechatToken(Context context, String code) {
        view.showProgress();
        Retrofit retrofit = ServerConfig.getRetrofit(context);
        ConsumerApi api = retrofit.create(ConsumerApi.class);
        Call<WechatToken> call = api.getWechatToken("101", code);
        call.enqueue(new WechatTokenCallback(this, context));
    }

}
