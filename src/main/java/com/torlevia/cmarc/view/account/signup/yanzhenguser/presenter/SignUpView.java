package com.torlevia.cmarc.view.account.signup.yanzhenguser.presenter;

import app.ui.base.presenter.BaseView;

/**
 * 회원가입 View
 */
public interface SignUpView extends BaseView {
    /** 중복되지 않은 아이디(전화번호)로 판정되는 경우 Alert창을 통해 표시된 이후 처리될 로직 */
    void onUsableAccountConfirmed();

    /** 회원가입에 성공한 경우 Alert창을 통해 표시된 이후 처리될 로직 */
    void onSignUpSuccessConfirmed();
}
