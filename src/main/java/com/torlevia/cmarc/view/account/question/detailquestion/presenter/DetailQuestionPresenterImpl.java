/*
 * Question detail presenter that passes its view to BasePresenter and also keeps it in a field
 * typed as DetailQuestionView.
 */
package com.torlevia.cmarc.view.account.question.detailquestion.presenter;

import app.ui.base.presenter.BasePresenter;

public class DetailQuestionPresenterImpl extends BasePresenter implements DetailQuestionPresenter
{
    DetailQuestionView detailView;

    public DetailQuestionPresenterImpl(DetailQuestionView view)
    {
        super(view);
        detailView = view;
    }
}
