/*
 * Presenter contract for member registration: one call takes credentials, four consent flags,
 * profile fields, an image reference and login type.
 */
package app.signup;

import android.content.Context;

import base.BasePresenter;

import com.torlevia.cmarc.model.User;

public interface SignUpPresenter extends BasePresenter {
    void register(Context context, String loginId, String password, boolean manageAgreed, boolean personalInfoAgreed, boolean locationAgreed, boolean marketingAgreed, User.Gender gender, String birthYear, String registerImage, User.LOGINTYPE loginType, String wechatId);
}
