package app.signup;

import base.BaseView;

import com.torlevia.cmarc.model.User;

/**
 * View side of sign-up. The presenter calls it after registration has finished.
 */
public interface SignUpView extends BaseView {
    /**
     * Called only after the user confirms the success dialog. It receives the gender and birth year
     * that were passed to register.
     */
    void onSignUpDone(User.Gender gender, String birthYear);
}
