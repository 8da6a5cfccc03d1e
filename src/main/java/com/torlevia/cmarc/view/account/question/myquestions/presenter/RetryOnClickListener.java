/*
 * Dialog button handler for a non-403 error result: it closes the dialog, then asks the questions
 * view to exit the app.
 */
package com.torlevia.cmarc.view.account.question.myquestions.presenter;

import android.content.DialogInterface;

class RetryOnClickListener implements DialogInterface.OnClickListener
{
    final QuestionsCallback owner;

    RetryOnClickListener(QuestionsCallback owner)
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
