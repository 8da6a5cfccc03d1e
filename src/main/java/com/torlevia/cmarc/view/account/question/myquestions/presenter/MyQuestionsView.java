/*
 * Questions list view contract, adding a way to open the detail screen for one chosen question.
 */
package com.torlevia.cmarc.view.account.question.myquestions.presenter;

import app.ui.base.presenter.BaseView;

import com.torlevia.cmarc.model.Question;

public interface MyQuestionsView extends BaseView
{
    void openQuestionDetail(Question question);
}
