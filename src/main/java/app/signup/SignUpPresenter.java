package app.signup;

import android.content.Context;

import base.BasePresenter;

import com.torlevia.cmarc.model.User;

/**
 * Sign-up contract for the screen. register returns at once and reports its result through
 * SignUpView.
 */
public interface SignUpPresenter extends BasePresenter {
    /**
     * Each consent flag is sent to the server as Y when true and N when false.
     */
    void register(Context context, String itv_email, String itv_password, boolean checkAge, boolean checkLocation, boolean checkTc, boolean checkPrivacy, User.Gender gender, String nickname, String registerImage, User.LOGINTYPE loginType, String parentEmail);
}
