/*
 * Narrow view of the question adapter for redrawing its rows and choosing who hears row clicks.
 */
package com.torlevia.cmarc.view.account.question.myquestions.adapter;

import com.torlevia.cmarc.view.account.question.myquestions.listener.ItemClickListener;

public interface QuestionAdapterControl
{
    void refresh();

    void setItemClickListener(ItemClickListener listener);
}
