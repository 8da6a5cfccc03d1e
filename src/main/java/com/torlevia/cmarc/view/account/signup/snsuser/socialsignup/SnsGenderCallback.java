/*
 * View contract that receives the chosen gender and nickname after social sign-up succeeds.
 */
package com.torlevia.cmarc.view.account.signup.snsuser.socialsignup;

import app.ui.base.presenter.BaseView;

import com.torlevia.cmarc.model.User;

public interface SnsGenderCallback extends BaseView {
	void onGenderSelected(User.Gender gender, String nickName);
}
