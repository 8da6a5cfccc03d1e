/*
 * Handles the result of the question list request. A body with result code 200 replaces the
 * adapter's questions with the returned data and redraws the list. Any other outcome shows a
 * non-cancelable alert whose button handler depends on the case: code 403, another code, or no
 * body at all. A network failure shows a connection error alert instead. The progress indicator is
 * hidden on every path.
 */
package com.torlevia.cmarc.view.account.question.myquestions.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import app.ui.base.presenter.BaseView;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.model.Repo_QuestionArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class QuestionsCallback implements Callback<Repo_QuestionArray>
{
    final QuestionsPresenterImpl presenter;

    final Context context;

    QuestionsCallback(QuestionsPresenterImpl presenter, Context context)
    {
        this.presenter = presenter;

        this.context = context;
    }

    @Override
    public void onResponse(Call<Repo_QuestionArray> call, Response<Repo_QuestionArray> response)
    {
        // The result code is read from the body, and Retrofit gives no body for a non-2xx HTTP
        // status, so such responses take the no-body branch.
        if(response.body() != null && response.body().getResultCode() == 200)
        {
            // Clearing before adding makes each load replace the shown questions instead of
            // appending to them.
            presenter.dataAdapter.clearQuestions();

            presenter.dataAdapter.addQuestions(response.body().getData());

            presenter.itemAdapter.refresh();
        }
        else
        {
            BaseView view;

            String msg;

            DialogInterface.OnClickListener listener;

            if(response.body() != null)
            {
                if(response.body().getInvalidParameter() != null)
                {
                    Log.e("InvalidParam", "invalidParameter : " + response.body().getInvalidParameter());
                }

                // Code 403 gets a handler that logs out before exiting; any other code gets one
                // that only exits.
                if(response.body().getResultCode() == 403)
                {
                    view = presenter.questionsView;

                    msg = response.body().getResultMessage(context);

                    listener = new SessionExpiredListener(this);
                }
                else
                {
                    view = presenter.questionsView;

                    msg = response.body().getResultMessage(context);

                    listener = new RetryOnClickListener(this);
                }
            }
            else
            {
                view = presenter.questionsView;

                msg = context.getResources().getString(R.string.errorUnknown);

                listener = new ReloadListener(this);
            }

            view.showAlertDialog(msg, listener, null, false);
        }

        presenter.questionsView.hideProgress();
    }

    @Override
    public void onFailure(Call<Repo_QuestionArray> call, Throwable t)
    {
        presenter.questionsView.hideProgress();

        presenter.questionsView.showAlertDialog(context.getResources().getString(R.string.errorConnectionServer),
                new ConnectionRetryListener(this), null, false);
    }
}
