/*
 * Displays one question and its replies, taken from the Serializable "item" extra of the starting
 * intent. onCreate reads the extra. If it is absent, onCreate shows an error dialog whose button
 * finishes the activity and fills no views. Otherwise initQuestionViews fills the content and
 * time, then initReplies appends one ReplyItemView per answer.
 */
package com.torlevia.cmarc.view.account.question.detailquestion;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base2.BaseActivity;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.model.Question;
import com.torlevia.cmarc.model.Reply;

import com.torlevia.cmarc.view.account.question.detailquestion.presenter.DetailQuestionPresenter;
import com.torlevia.cmarc.view.account.question.detailquestion.presenter.DetailQuestionPresenterImpl;
import com.torlevia.cmarc.view.account.question.detailquestion.presenter.DetailQuestionView;

import base.BasePresenter;

import com.torlevia.cmarc.customview.ReplyItemView;

public class DetailQuestionActivity extends BaseActivity implements DetailQuestionView{


    DetailQuestionPresenter presenter;

    LinearLayout replyLayout;

    TextView contentText;
    TextView timeText;

    Question question;

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    /**
     * An exception while reading or formatting the question is swallowed, leaving the text views
     * empty.
     */
    public void initQuestionViews(){
        contentText = (TextView)findViewById(R.id.activity_detailquestion_TV_Content);
        timeText = (TextView) findViewById(R.id.activity_detailquestion_TV_Time);

        try {
            contentText.setText(question.getContent());
            timeText.setText(question.getFormattedRegistrationTime());
        }catch (Exception e){

        }

    }

    /**
     * Needs contentText from initQuestionViews. Replies are appended in list order. A reply whose
     * view throws is skipped, while later replies are still added, and an empty answer list adds
     * nothing.
     */
    public void initReplies(){
        replyLayout = (LinearLayout)findViewById(R.id.activity_detailquestion_LL_ReplyLayout);

        contentText.setText(question.getContent());

        for(int i=0; i<question.getAnswers().size(); i++){
            Reply reply = question.getAnswers().get(i);

            try {
                ReplyItemView item = new ReplyItemView(this);
                item.setData(reply.getFormattedRegistrationTime(), reply.getContent());
                replyLayout.addView(item);
            } catch (Exception e){

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qnadetail);

        presenter = new DetailQuestionPresenterImpl(this);

        initBackButton();
        setTitleText(R.string.QnaDetail_title);

        question = (Question)getIntent().getSerializableExtra("item");

        // The return keeps initQuestionViews and initReplies from running against a null question.
        if(question == null) {

            showConfirmDialog(getResources().getString(R.string.errorUnknown), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    finish();
                }
            }, null, false);

            return;
        }

        initQuestionViews();
        initReplies();
    }
}
