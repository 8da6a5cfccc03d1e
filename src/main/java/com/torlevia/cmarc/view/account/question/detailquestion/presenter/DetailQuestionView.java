/*
 * View contract for the question detail screen; adds nothing to BaseView.
 */
package com.torlevia.cmarc.view.account.question.detailquestion.presenter;

import app.ui.base.presenter.BaseView;

public interface DetailQuestionView extends BaseView
{
}
