/*
 * Renders questions as RecyclerView rows that show the date part of the registration time, the
 * content, and an icon tinted by whether the question has answers. The list is held by reference:
 * setQuestions installs it, clearQuestions and addQuestions change it in place, and refresh
 * redraws all rows. Each row's click goes through a QuestionClickListener to the ItemClickListener
 * set here.
 */
package com.torlevia.cmarc.view.account.question.myquestions.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.model.Question;
import app.util.ColorUtils;
import com.torlevia.cmarc.view.account.question.myquestions.listener.ItemClickListener;

import java.util.ArrayList;

public class QuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements QuestionAdapterControl, QuestionDataSource
{
    /**
     * Read by QuestionClickListener at click time; while it is null, row clicks do nothing.
     */
    ItemClickListener listener;

    /**
     * Null until setQuestions runs, then the same object the caller passed, not a copy.
     */
    private ArrayList<Question> questions;

    private Context context;


    public QuestionAdapter(Context context)
    {
        this.context = context;
    }

    @Override
    public void setItemClickListener(ItemClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new QuestionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_question, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        Question question = questions.get(position);

        QuestionViewHolder itemViewHolder = (QuestionViewHolder) viewHolder;

        // An exception while filling the two texts, such as a null registration time, is
        // swallowed, so the icon tint and click handler below are still set.
        try
        {
            // The first 10 characters of the display time are shown, e.g. "2020-01-31 09:00" gives
            // "2020-01-31"; a shorter string is shown whole.
            String time = question.getFormattedRegistrationTime();
            itemViewHolder.dateView.setText(time.length() > 10 ? time.substring(0,10) : time);

            itemViewHolder.contentView.setText(question.getContent());
        }
        catch (Exception ignore){}

        // At least one answer gives the accent color; a null or empty answer list gives dark gray.
        if(question.getAnswers() != null && question.getAnswers().size() > 0)
        {
            // Below Lollipop the color becomes the icon's background; otherwise a SRC_ATOP filter
            // tints the icon's own drawn pixels.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            {
                itemViewHolder.iconView.setBackgroundColor(ColorUtils.getColor(context, R.color.colorAccent));
            }
            else
            {
                itemViewHolder.iconView.setColorFilter(ColorUtils.getColor(context, R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
            }
        }
        else
        {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            {
                itemViewHolder.iconView.setBackgroundColor(ColorUtils.getColor(context, R.color.colorDarkGray));
            }
            else
            {
                itemViewHolder.iconView.setColorFilter(ColorUtils.getColor(context, R.color.colorDarkGray), PorterDuff.Mode.SRC_ATOP);
            }
        }

        // A new listener is made on each bind and captures this bind's position, so a click
        // reports the position the row was last bound to.
        itemViewHolder.itemView.setOnClickListener(new QuestionClickListener(this, position));
    }

    @Override
    public void refresh()
    {
        notifyDataSetChanged();
    }

    @Override
    public void setQuestions(ArrayList<Question> questions)
    {
        this.questions = questions;
    }

    @Override
    public void clearQuestions()
    {
        // Empties the list in place, so the presenter's list, handed over through setDataAdapter,
        // empties too.
        if(questions != null)
        {
            questions.clear();
        }
    }

    @Override
    public void addQuestions(ArrayList<Question> questions)
    {
        // Does nothing before setQuestions has installed a list.
        if(this.questions != null)
        {
            this.questions.addAll(questions);
        }
    }

    @Override
    public Question getItem(int position)
    {
        if(questions != null)
        {
            return questions.get(position);
        }

        return null;
    }

    @Override
    public int getItemCount()
    {
        // Zero rows while no list is installed, so no bind reads a null list.
        if(questions == null)
        {
            return 0;
        }

        return questions.size();
    }
}
