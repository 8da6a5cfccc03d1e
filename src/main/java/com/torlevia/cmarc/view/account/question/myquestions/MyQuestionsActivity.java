/*
 * Lists the user's own questions and lets them write a new one or open one in detail. onCreate
 * builds a QuestionsPresenterImpl, gives it the QuestionAdapter as both its data adapter and its
 * item adapter, attaches that same adapter to the RecyclerView and then asks the presenter to
 * load. The presenter reaches back through the MyQuestionsView callback openQuestionDetail. The
 * write button starts WriteQuestionActivity with request code 1, and onActivityResult reloads on
 * RESULT_OK or closes on 403, the two codes that activity sets in onSuccess and onLogout. The
 * button's side of the screen follows the "lefthand" setting and is reapplied on every resume.
 */
package com.torlevia.cmarc.view.account.question.myquestions;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torlevia.cmarc.R;
import com.torlevia.cmarc.model.Question;
import com.torlevia.cmarc.view.account.question.detailquestion.DetailQuestionActivity;
import com.torlevia.cmarc.view.account.question.wirtequestion.WriteQuestionActivity;

import com.torlevia.cmarc.view.account.question.myquestions.adapter.QuestionAdapter;
import app.base2.BaseActivity;
import base.BasePresenter;
import com.torlevia.cmarc.view.account.question.myquestions.presenter.MyQuestionsView;
import com.torlevia.cmarc.view.account.question.myquestions.presenter.QuestionsPresenter;
import com.torlevia.cmarc.view.account.question.myquestions.presenter.QuestionsPresenterImpl;

public class MyQuestionsActivity extends BaseActivity implements View.OnClickListener, MyQuestionsView
{

    /**
     * One adapter instance serves as the presenter's data adapter, its item adapter and the list's
     * adapter, so all three see the same rows.
     */
    QuestionAdapter adapter;
    RecyclerView recyclerView;
    FloatingActionButton writeFab;
    QuestionsPresenter presenter;

    /**
     * Must run in onCreate, before the first onResume, because applyHandedFabPosition dereferences
     * writeFab.
     */
    private void initWriteFab()
    {
        writeFab =  findViewById(R.id.activity_myquestions_fab_write);
        writeFab.setOnClickListener(this);
    }

    /**
     * 关键业务逻辑说明：
     * 根据用户的惯用手偏好，动态调整悬浮写入按钮（FAB）在界面上的位置：
     * 1. isLeftHand，是用户在SharedPreferences中保存的设置，true表示左手模式，false表示右手模式。
     * 2. 左手模式下，FAB放在屏幕左侧；右手模式下，放在屏幕右侧。
     * 3. RelativeLayout.LayoutParams用于动态调整控件在相对布局中的位置，
     *    RelativeLayout.ALIGN_PARENT_LEFT/RIGHT分别表示对齐父容器的左/右侧。
     * 4. 每次页面恢复时重新计算按钮位置。
     */
    private void applyHandedFabPosition()
    {
        SharedPreferences prefs = getSharedPreferences("settings", MODE_PRIVATE);
        boolean isLeftHand = prefs.getBoolean("lefthand", false);

        // The cast assumes the FAB's parent in the layout is a RelativeLayout. Both rules are
        // written each time, the unused one with 0, so flipping the setting never leaves the
        // button aligned to both edges.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) writeFab.getLayoutParams();
        if (isLeftHand) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        } else {
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        }
        // Setting the params again makes the view take the changed rules.
        writeFab.setLayoutParams(lp);
    }

    @Override
    public void openQuestionDetail(Question question)
    {
        Intent intent = new Intent(this, DetailQuestionActivity.class);
        // putExtra with an object only compiles when Question is Serializable or Parcelable. The
        // detail screen receives it under the "item" key.
        intent.putExtra("item", question);
        startActivity(intent);
    }

    @Override
    protected BasePresenter getPresenter()
    {
        return presenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1 is the write screen started in onClick. A posted question (RESULT_OK) triggers a
        // reload, and a logout there (403) closes this list as well. Any other result changes
        // nothing.
        if ((requestCode == 1) && (resultCode == RESULT_OK))
        {
            presenter.loadQuestions(MyQuestionsActivity.this);
        }
        else if ((requestCode == 1) && (resultCode == 403))
        {
            finish();
        }
    }

    @Override
    public void onClick(View v)
    {
        disableView(v);

        if (v.getId() == R.id.activity_myquestions_fab_write)
        {
            Intent intent = new Intent(this, WriteQuestionActivity.class);
            startActivityForResult(intent, 1);
        }
        enableViewDelayed(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myquestions);

        setTitleText(R.string.QnaList_title);
        presenter = new QuestionsPresenterImpl(this);

        // Created before setDataAdapter and setItemAdapter, so the presenter is handed a real
        // adapter rather than null.
        adapter = new QuestionAdapter(this);

        presenter.setDataAdapter(adapter);
        presenter.setItemAdapter(adapter);

        recyclerView = findViewById(R.id.activity_myquestions_rv_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        initBackButton();
        initWriteFab();

        // Loading comes last, after the list already has its layout manager and adapter.
        presenter.loadQuestions(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        applyHandedFabPosition();
    }
}
