/*
 * Contract for sending a question's text, with the version check inherited from VersionChecker.
 */
package com.torlevia.cmarc.view.account.question.wirtequestion.presenter;

import android.content.Context;

import app.ui.base.presenter.VersionChecker;

public interface WriteQuestionPresenter extends VersionChecker{

    void sendQuestion(Context context, String question);

}
