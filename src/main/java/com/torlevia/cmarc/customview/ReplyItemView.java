/*
 * A reply row. The constructor inflates item_reply into this LinearLayout and keeps its time and
 * content TextViews, which setData fills directly with the given strings.
 */
package com.torlevia.cmarc.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlevia.cmarc.R;

public class ReplyItemView extends LinearLayout {

    TextView timeText;
    TextView contentText;

    public ReplyItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false, so the inflated root is added by the addView call that follows,
        // which makes it the only child.
        View view = mInflater.inflate(R.layout.item_reply, this, false);
        addView(view);
        timeText = view.findViewById(R.id.item_question_TV_Time);
        contentText = view.findViewById(R.id.item_reply_TV_Content);
    }

    public void setData(String time, String content) {
        timeText.setText(time);
        contentText.setText(content);
    }
}
