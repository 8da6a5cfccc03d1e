package app.signup2;

import mvp.MvpView;

/**
 * onUsableAccount runs only after the available-account alert is dismissed.
 */
public interface SignUpView extends MvpView {
    void onUsableAccount();

    void onSignUpSuccess();
}
