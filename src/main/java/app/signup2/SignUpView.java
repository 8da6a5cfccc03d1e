/*
 * Callbacks the sign-up presenter calls after the usable-ID alert and after a successful
 * registration.
 */
package app.signup2;

import base.BaseView;

public interface SignUpView extends BaseView {
    void onUsableAccount();

    void onSignUpSuccess();
}
