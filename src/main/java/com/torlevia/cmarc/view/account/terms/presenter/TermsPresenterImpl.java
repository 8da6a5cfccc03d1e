/*
 * Sends consent changes and token checks for the signed-in user to the server. Both methods show
 * progress, build a ConsumerApi call with the token and app user ID of the user cached in
 * AppController, and enqueue a callback that reports back through this presenter's view field. A
 * current user must therefore be cached before either method is called.
 */
package com.torlevia.cmarc.view.account.terms.presenter;

import android.content.Context;

import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.BaseResponse;
import com.torlevia.cmarc.model.User;

import app.api.ConsumerApi;
import app.ui.base.presenter.BasePresenter;
import com.torlevia.cmarc.util.GeoUtils;
import com.torlevia.cmarc.util.ServerConfig;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 사용자 동의 정보 변경 Presenter 구현부
 */
public class TermsPresenterImpl extends BasePresenter implements TermsPresenter {

    TermsView view;

    /**
     * Presenter 생성자
     * @param view 결과를 표시할 View
     */
    public TermsPresenterImpl(TermsView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void saveTerms(Context context, User.YESNO operation, User.YESNO userInfo, User.YESNO location, User.YESNO marketing) {
        view.showProgress();
        Retrofit retrofit = ServerConfig.getRetrofit(context);
        ConsumerApi api = retrofit.create(ConsumerApi.class);
        Call<BaseResponse> responseCall = api.modifyUserAgreements("101", AppController.getInstance().getCurrentUser().getToken(),
                GeoUtils.getCountryCode(context), AppController.getInstance().getCurrentUser().getAppUserId(), operation, userInfo, location, marketing);
        // The callback keeps the four choices so it can copy them onto the cached user only after
        // the server accepts them.
        responseCall.enqueue(new TermsSaveCallback(this, operation, userInfo, location, marketing, context));
    }

    @Override
    public void checkToken(Context context) {
        view.showProgress();
        Retrofit retrofit = ServerConfig.getRetrofit(context);
        ConsumerApi api = retrofit.create(ConsumerApi.class);
        Call<BaseResponse> responseCall = api.checkToken("101", AppController.getInstance().getCurrentUser().getToken(),
                GeoUtils.getCountryCode(context), AppController.getInstance().getCurrentUser().getAppUserId());
        responseCall.enqueue(new TermsLoadCallback(this, context));
    }
}
