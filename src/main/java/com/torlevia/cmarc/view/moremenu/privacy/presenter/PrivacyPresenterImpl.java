/*
 * Presenter for the privacy screen. It keeps its own typed reference to the view as well as
 * passing it to BasePresenter.
 */
package com.torlevia.cmarc.view.moremenu.privacy.presenter;

import app.ui.base.presenter.BasePresenter;

public class PrivacyPresenterImpl extends BasePresenter implements PrivacyPresenter {
  PrivacyView view;

  public PrivacyPresenterImpl(final PrivacyView view) {
    super(view);
    this.view = view;
  }
}
