/*
 * Dialog button handler shown after the question request fails: it closes the dialog, then asks
 * the questions view to exit the app.
 */
package com.torlevia.cmarc.view.account.question.myquestions.presenter;

import android.content.DialogInterface;

class ConnectionRetryListener implements DialogInterface.OnClickListener
{
    final QuestionsCallback owner;

    ConnectionRetryListener(QuestionsCallback owner)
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
