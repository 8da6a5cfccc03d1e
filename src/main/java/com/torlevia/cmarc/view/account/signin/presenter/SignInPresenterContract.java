package com.torlevia.cmarc.view.account.signin.presenter;

import android.content.Context;

import app.dialog.TermsDialog;
import app.ui.base.presenter.VersionChecker;

import com.torlevia.cmarc.model.User;

/**
 * Presenter side of the sign-in screen; callers get progress and results back through
 * SignInViewContract rather than return values.
 */
public interface SignInPresenterContract extends VersionChecker {

    /**
     * 利用約款の同意情報を更新する
     *
     * @param context            アプリケーションコンテキスト
     * @param dialog             利用約款ダイアログ
     * @param termOfServiceAgree サービス利用約款
     * @param termOfUserAgree    対個人情報関す事項
     * @param termOfLocationAgree     対位置情報関する事項
     * @param termOfMarketingAgree 対マーケティング関する事項
     */
    void updateAgreements(Context context,
                          TermsDialog dialog,
                          User.YESNO termOfServiceAgree,
                          User.YESNO termOfUserAgree,
                          User.YESNO termOfLocationAgree,
                          User.YESNO termOfMarketingAgree);

    /**
     * 電話アカウントでログインする
     *
     * @param context  アプリケーション コンテキスト
     * @param phone    電話番号
     * @param password パスワード
     */
    void signInWithPhone(Context context, String phone, String password);

    /**
     * WeChat の認証コードでアクセストークンを取得する
     *
     * @param context アプリケーション コンテキスト
     * @param code    WeChats アイデンティティコード
     */
    void requestWechatToken(Context context, String code);

}
