/*
 * Callback that receives the adapter position of a clicked question row.
 */
package com.torlevia.cmarc.view.account.question.myquestions.listener;

public interface ItemClickListener
{
    void onItemClick(int position);
}
