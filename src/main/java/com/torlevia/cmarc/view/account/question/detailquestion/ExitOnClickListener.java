/*
 * Dialog button handler for the question detail screen: a click closes the dialog, then finishes
 * the activity it was built with.
 */
package com.torlevia.cmarc.view.account.question.detailquestion;

import android.content.DialogInterface;

class ExitOnClickListener implements DialogInterface.OnClickListener
{
    final DetailQuestionActivity activity;

    ExitOnClickListener(DetailQuestionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();

        activity.finish();
    }
}
