/*
 * Dialog button handler for the no-body error case: it closes the dialog, then asks the questions
 * view to exit the app.
 */
package com.torlevia.cmarc.view.account.question.myquestions.presenter;

import android.content.DialogInterface;

class ReloadListener implements DialogInterface.OnClickListener
{
    final QuestionsCallback owner;

    ReloadListener(QuestionsCallback owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();

        owner.presenter.questionsView.exitApp();
    }
}
