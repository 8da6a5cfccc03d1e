/*
 * Screen callbacks for a successfully sent question and for a 403 logout.
 */
package com.torlevia.cmarc.view.account.question.wirtequestion.presenter;

import app.ui.base.presenter.BaseView;

public interface WriteQuestionView extends BaseView{

    void onSendSuccess();

    void onForbidden();
}
