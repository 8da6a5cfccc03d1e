/*
 * Submits a question to the server. sendQuestion shows progress, then builds a registerQuestion
 * call from the current user's token and id, the current Shanghai time, the upper-cased country
 * code and the text, and enqueues it. SendQuestionCallback later reads the view field to report
 * the result.
 */
package com.torlevia.cmarc.view.account.question.wirtequestion.presenter;

import android.content.Context;

import app.api.ConsumerApi;
import app.ui.base.presenter.BasePresenter;

import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.BaseResponse;
import com.torlevia.cmarc.util.GeoUtils;
import com.torlevia.cmarc.util.ServerConfig;

public class WriteQuestionPresenterImpl extends BasePresenter implements WriteQuestionPresenter {

    WriteQuestionView view;

    public WriteQuestionPresenterImpl(WriteQuestionView view) {
        super(view);
        this.view = view;

    }

    @Override
    public void sendQuestion(Context context, String content) {
        view.showProgress();
        // Requires AppController to hold a current user before this is called.
        String token = AppController.getInstance().getCurrentUser().getToken();

        ConsumerApi api = ServerConfig.getRetrofit(context).create(ConsumerApi.class);
        retrofit2.Call<BaseResponse> call = api.registerQuestion("101", token, AppController.getInstance().getCurrentUser().getAppUserId(),
                GeoUtils.currentShanghaiTime(), GeoUtils.getCountryCode(context).toUpperCase(),
                content);
        call.enqueue(new SendQuestionCallback(this, context));
    }
}
