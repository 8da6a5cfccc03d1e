package com.torlevia.cmarc.view.account.terms.presenter;

import android.content.Context;

import app.ui.base.presenter.VersionChecker;

import com.torlevia.cmarc.model.User;

/**
 * 사용자 동의 정보 변경 Presenter
 */
public interface TermsPresenter extends VersionChecker {
    /**
     * 사용자 변경 동의 사항 저장 처리
     * @param context 컨텍스트
     * @param operation 운영 정책
     * @param personal 개인 정책
     * @param location 위치 정보 정책
     * @param marketing 마케팅 정책
     */
    void saveTerms(Context context, User.YESNO operation, User.YESNO personal,
                   User.YESNO location, User.YESNO marketing);

    /**
     * 서버에 현재 사용자의 토큰 확인을 요청한다.
     * @param context 컨텍스트
     */
    void checkToken(Context context);
}
