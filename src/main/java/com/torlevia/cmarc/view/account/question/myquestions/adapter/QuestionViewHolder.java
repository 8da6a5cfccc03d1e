/*
 * Holds the date, icon and content views looked up once in an inflated question row, so each bind
 * reuses them instead of searching the layout again.
 */
package com.torlevia.cmarc.view.account.question.myquestions.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlevia.cmarc.R;

public class QuestionViewHolder extends RecyclerView.ViewHolder
{
    public TextView contentView;

    public TextView dateView;

    public ImageView iconView;

    public QuestionViewHolder(View view)
    {
        super(view);

        // Each lookup yields null if the inflated layout lacks that id.
        dateView = view.findViewById(R.id.item_question_TV_Time);

        iconView = view.findViewById(R.id.item_question_IV_QuestionIcon);

        contentView = view.findViewById(R.id.item_question_TV_Content);
    }
}
