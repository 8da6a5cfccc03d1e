/*
 * Contract for the questions list presenter. The data source and row control are set separately,
 * and the callback that loadQuestions starts uses both, so they must be set before loading.
 */
package com.torlevia.cmarc.view.account.question.myquestions.presenter;

import android.content.Context;

import app.ui.base.presenter.VersionChecker;

import com.torlevia.cmarc.view.account.question.myquestions.adapter.QuestionAdapterControl;
import com.torlevia.cmarc.view.account.question.myquestions.adapter.QuestionDataSource;

public interface QuestionsPresenter extends VersionChecker
{
    void setDataAdapter(QuestionDataSource dataAdapter);

    void setItemAdapter(QuestionAdapterControl itemAdapter);

    void loadQuestions(Context context);
}
