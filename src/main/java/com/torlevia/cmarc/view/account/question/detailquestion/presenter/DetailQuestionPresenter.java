/*
 * Question detail presenter contract; declares nothing beyond what VersionChecker declares.
 */
package com.torlevia.cmarc.view.account.question.detailquestion.presenter;

import app.ui.base.presenter.VersionChecker;

public interface DetailQuestionPresenter extends VersionChecker
{

}
