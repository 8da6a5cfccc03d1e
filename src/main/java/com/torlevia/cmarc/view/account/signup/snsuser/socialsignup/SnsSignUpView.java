/*
 * Presenter contract for social sign-up. It takes the account id, password, four consent flags,
 * gender, nickname, profile image URL, login type and an invitation code.
 */
package com.torlevia.cmarc.view.account.signup.snsuser.socialsignup;

import android.content.Context;

import app.ui.base.presenter.VersionChecker;

import com.torlevia.cmarc.model.User;

public interface SnsSignUpView extends VersionChecker {

	void signUp(Context context,
	            String id,
	            String passwd,
	            boolean emailAgreed,
	            boolean phoneAgreed,
	            boolean locationAgreed,
	            boolean personalAgreed,
	            User.Gender gender,
	            String nickName,
	            String imgUrl,
	            User.LOGINTYPE loginType,
	            String invitationCode
	);
}
