/*
 * Presenter for the authority screen that holds the view passed in and defines nothing else.
 */
package com.torlevia.cmarc.view.autority.contract;

public class AuthorityPresenterImpl implements AuthorityPresenter {

	AuthorityView view;

	public AuthorityPresenterImpl(AuthorityView v) {
		view = v;
	}
}
