package com.torlevia.cmarc.view.account.additionalinfo.b;

import app.ui.base.presenter.BaseView;

public interface UserAdditionalInfoView extends BaseView {
  /**
   * Receives the selected year value.
   */
  void setSelectedYearPosition(int year);
}
