/*
 * Contract for the sign-up presenter: checking a phone number as a login ID with the server,
 * validating its format, and registering with consent flags.
 */
package app.signup2;

import android.content.Context;

import base.BasePresenter;

public interface SignUpPresenter extends BasePresenter {
    void sendVerificationCode(Context context, String phone);

    boolean isValidPhone(String phone);

    void signUp(Context context, String phone, String verifyCode, boolean isAgreedPManage, boolean isAgreedTermsOfUse, boolean isAgreedLocationTermsOfUse, boolean isAgreedNetMarketing);
}
