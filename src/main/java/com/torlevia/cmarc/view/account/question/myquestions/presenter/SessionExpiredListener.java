/*
 * Dialog button handler for result code 403: it calls AccountPrefs.logout with the callback's
 * context, then asks the questions view to exit the app.
 */
package com.torlevia.cmarc.view.account.question.myquestions.presenter;

import android.content.DialogInterface;

import com.torlevia.cmarc.util.AccountPrefs;

class SessionExpiredListener implements DialogInterface.OnClickListener
{
    final QuestionsCallback owner;

    SessionExpiredListener(QuestionsCallback owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        AccountPrefs.logout(owner.context);

        owner.presenter.questionsView.exitApp();
    }
}
