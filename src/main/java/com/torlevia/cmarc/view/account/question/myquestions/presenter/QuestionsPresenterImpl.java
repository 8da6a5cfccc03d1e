/*
 * Presenter for the questions list. It owns one question list that it hands to the data source and
 * registers itself as the row click listener. loadQuestions shows progress and sends an
 * asynchronous request whose QuestionsCallback refills that list. A click looks up the question at
 * the clicked position and asks the view to open its detail.
 */
package com.torlevia.cmarc.view.account.question.myquestions.presenter;

import android.content.Context;

import app.api.ConsumerApi;
import app.ui.base.presenter.BasePresenter;

import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.Question;
import com.torlevia.cmarc.util.GeoUtils;
import com.torlevia.cmarc.util.ServerConfig;
import com.torlevia.cmarc.view.account.question.myquestions.adapter.QuestionAdapterControl;
import com.torlevia.cmarc.view.account.question.myquestions.adapter.QuestionDataSource;
import com.torlevia.cmarc.view.account.question.myquestions.listener.ItemClickListener;

import java.util.ArrayList;

public class QuestionsPresenterImpl extends BasePresenter implements QuestionsPresenter, ItemClickListener
{
    QuestionDataSource dataAdapter;

    QuestionAdapterControl itemAdapter;

    MyQuestionsView questionsView;

    /**
     * Created once and shared with the data source, which edits this same list in place.
     */
    ArrayList<Question> questions = new ArrayList<>();

    public QuestionsPresenterImpl(MyQuestionsView view)
    {
        super(view);
        this.questionsView = view;
    }

    @Override
    public void setDataAdapter(QuestionDataSource dataAdapter)
    {
        this.dataAdapter = dataAdapter;

        this.dataAdapter.setQuestions(questions);
    }

    @Override
    public void setItemAdapter(QuestionAdapterControl itemAdapter)
    {
        this.itemAdapter = itemAdapter;

        this.itemAdapter.setItemClickListener(this);
    }

    @Override
    public void onItemClick(int position)
    {
        questionsView.openQuestionDetail(dataAdapter.getItem(position));
    }

    @Override
    public void loadQuestions(Context context)
    {
        questionsView.showProgress();

        // The request carries the current user's token and app user id plus the device country
        // code in upper case; the callback runs later, so progress stays shown until it returns.
        ServerConfig.getRetrofit(context).create(ConsumerApi.class)
                .getQuestionList("101",
                        AppController.getInstance().getCurrentUser().getToken(), AppController.getInstance().getCurrentUser().getAppUserId(),
                        GeoUtils.getCountryCode(context).toUpperCase())
                .enqueue(new QuestionsCallback(this, context));
    }
}
