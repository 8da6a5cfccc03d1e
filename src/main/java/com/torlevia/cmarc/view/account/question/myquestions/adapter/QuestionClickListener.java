/*
 * Per-row click handler that forwards its stored position to the adapter's item listener, skipping
 * the call when no listener is set.
 */
package com.torlevia.cmarc.view.account.question.myquestions.adapter;

import android.view.View;

class QuestionClickListener implements View.OnClickListener
{
    final QuestionAdapter adapter;

    final int position;

    QuestionClickListener(QuestionAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        if(adapter.listener != null)
        {
            adapter.listener.onItemClick(position);
        }
    }
}
