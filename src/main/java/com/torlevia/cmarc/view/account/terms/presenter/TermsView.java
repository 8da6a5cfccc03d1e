package com.torlevia.cmarc.view.account.terms.presenter;

import app.ui.base.presenter.BaseView;

/**
 * 사용자 동의 정보 변경 View
 */
public interface TermsView extends BaseView {
    void finishView();

}
