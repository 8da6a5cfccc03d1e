/*
 * Drives the signup screen: it checks a phone number locally and sends the duplicate-ID check and
 * the registration request to the server through ConsumerApi. Both network methods show progress
 * on the view first, then enqueue the call with a callback that holds this presenter and reads its
 * view field to report the result.
 */
package com.torlevia.cmarc.view.account.signup.yanzhenguser.presenter;

import android.content.Context;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.model.BaseResponse;
import com.torlevia.cmarc.model.User;

import app.api.ConsumerApi;
import app.ui.base.presenter.BasePresenter;
import com.torlevia.cmarc.util.AesUtil;
import com.torlevia.cmarc.util.GeoUtils;
import com.torlevia.cmarc.util.ServerConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 회원가입 Presenter 구현부
 */
public class SignUpPresenterImpl extends BasePresenter implements SignUpPresenter {
    /**
     * Accepts exactly 11 digits that start with 1 and an allowed second and third digit; for
     * example 13812345678 matches as 1, 38, then 8 digits, while 15412345678 fails because 5 may
     * not be followed by 4.
     */
    Pattern phonePattern = Pattern.compile("^(?=\\d{11}$)^1(?:3\\d|4[57]|5[^4\\D]|66|7[^249\\D]|8\\d|9[89])\\d{8}$");
    Matcher matcher;
    SignUpView view;

    /**
     * Presenter 생성자
     * @param view 결과를 표시할 View
     */
    public SignUpPresenterImpl(SignUpView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void register(Context context, String phoneNo, String pw, boolean service, boolean info, boolean location, boolean marketing) {
        view.showProgress();
        try {
            Retrofit retrofit = ServerConfig.getRetrofit(context);
            ConsumerApi api = retrofit.create(ConsumerApi.class);
            // Each consent flag becomes User.YESNO.Y when true and N when false, and the password
            // is passed through AesUtil.encryptWithConfigKey before it is sent.
            Call<User> responseCall = api.registerMemberWithLoginType("101", GeoUtils.getCountryCode(context),
                    phoneNo, AesUtil.encryptWithConfigKey(pw), service ? User.YESNO.Y : User.YESNO.N, info ? User.YESNO.Y : User.YESNO.N,
                    location ? User.YESNO.Y : User.YESNO.N, marketing ? User.YESNO.Y : User.YESNO.N, User.LOGINTYPE.E);
            responseCall.enqueue(new SignUpRegisterCallback(this, context));
        } catch (Exception e) {
            view.showAlertDialog(context.getResources().getString(R.string.errorConnectionServer), null, null, false);
            view.hideProgress();
        }
    }

    @Override
    public boolean isValidPhone(String phoneNo) {
        // The matcher is kept in a field and replaced on each call; matches() requires the whole
        // string to fit the pattern.
        matcher = phonePattern.matcher(phoneNo);
        return matcher != null && matcher.matches();
    }

    @Override
    public void checkDuplicate(Context context, String phoneNo) {
        view.showProgress();
        Retrofit retrofit = ServerConfig.getRetrofit(context);
        ConsumerApi api = retrofit.create(ConsumerApi.class);
        Call<BaseResponse> rspCall = api.checkLoginIdRepetition("101", GeoUtils.getCountryCode(context),
                phoneNo);
        rspCall.enqueue(new SignUpCheckCallback(this, context));
    }
}
