package com.torlevia.cmarc.view.account.signup.yanzhenguser.presenter;

import android.content.Context;

import app.ui.base.presenter.VersionChecker;

/**
 * 회원가입 Presenter
 */
public interface SignUpPresenter extends VersionChecker {
    /**
     * 회원가입 처리
     * @param context 컨텍스트
     * @param phoneNo 전화번호
     * @param pw 비밀번호
     * @param service 서비스 약관 동의 여부 (True면 Y)
     * @param info 개인정보 약관 동의 여부 (True면 Y)
     * @param location 위치정보 약관 동의 여부 (True면 Y)
     * @param marketing 마케팅 약관 동의 여부 (True면 Y)
     */
    void register(Context context, String phoneNo, String pw, boolean service, boolean info, boolean location, boolean marketing);

    /**
     * 문자열 패턴이 휴대전화번호 형식에 맞는지 여부를 반환한다.
     * @param phoneNo 실제 전화번호
     * @return 패턴 일치여부 (Match면 True)
     */
    boolean isValidPhone(String phoneNo);

    /**
     * 아이디(전화번호) 중복확인 처리
     * @param context 컨텍스트
     * @param phoneNo 아이디(전화번호)
     */
    void checkDuplicate(Context context, String phoneNo);
}
