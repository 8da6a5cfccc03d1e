package com.torlevia.cmarc.view.account.signin.presenter;

import android.content.Context;

import app.dialog.TermsDialog;
import app.ui.base.presenter.BaseView;

import com.torlevia.cmarc.model.User;

/**
 * View side of sign-in; every outcome of a request ends with hideProgress plus either a success
 * callback, a sign-up redirect or an alert.
 */
public interface SignInViewContract extends BaseView {

    /**
     * 利用約款ダイアログをを表示する
     */
    void showDialog(TermsDialog dialog);

    /**
     * ログインに成功した時コールバックされる
     *
     * @param user ユーザー
     */
    void onLoginSuccess(User user);

    /**
     * 初めてのログインの為、利用約款の同意が必要する
     *
     * @param account    アカウント
     * @param loginType  ログインタイプ
     * @param gender     性別
     * @param nickname   ニックネーム
     * @param token      トクン
     * @param wechatId   WeChat ID
     * @param snsId      プロフィールID
     */
    void goToSignUpSns(String account, User.Gender gender, String nickname, String token, User.LOGINTYPE loginType,
                       String wechatId, String snsId);

    /**
     * アプリケーションコンテキトスを取得する
     *
     */
    Context getContext();

}
