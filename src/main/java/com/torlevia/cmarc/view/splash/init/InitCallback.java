/*
 * Handles the asynchronous sequence-info reply that checkVersion enqueues, and every path ends
 * either on the main screen or in a retry/exit dialog. A reply with a body and result code 200
 * marks data ready and refreshes the stored sequences. Any other reply, or a transport failure,
 * falls back to sequences already in storage. Only when none are stored does it show the error
 * dialog, whose listeners reach the presenter and context through this object.
 */
package com.torlevia.cmarc.view.splash.init;

import android.content.Context;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.Repo_SeqInfo;
import com.torlevia.cmarc.util.SequenceStorage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class InitCallback implements Callback<Repo_SeqInfo>
{
    final SplashPresenterImpl presenter;
    final Context context;

    InitCallback(SplashPresenterImpl presenter, Context context)
    {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void onResponse(Call<Repo_SeqInfo> call, Response<Repo_SeqInfo> response)
    {
        if ((response.body() != null) && (response.body().getResultCode() == 200))
        {
            AppController.getInstance().setDataReady(true);
            SequenceStorage.saveSequences(this.context, response.body().getSequenceInfoList());
            // Sequences are reloaded from storage rather than taken straight from the reply, so
            // memory holds exactly what was saved.
            AppController.getInstance().setSequenceInfos(SequenceStorage.loadSequences(this.context));
            this.presenter.view.navigateToMain();
            return;
        }
        if (!SequenceStorage.sequencesExist(this.context))
        {
            this.presenter.view.showAlertDialog(this.context.getResources().getString(R.string.errorInitApp), new RetryInitListener(this), new ExitAppListener(this), true);
            return;
        }
        AppController.getInstance().setSequenceInfos(SequenceStorage.loadSequences(this.context));
        this.presenter.view.navigateToMain();
    }

    @Override
    public void onFailure(Call<Repo_SeqInfo> call, Throwable t)
    {
        if (SequenceStorage.sequencesExist(this.context))
        {
            AppController.getInstance().setSequenceInfos(SequenceStorage.loadSequences(this.context));
            this.presenter.view.navigateToMain();
            return;
        }
        this.presenter.view.showAlertDialog(this.context.getResources().getString(R.string.errorInitApp), new RetryInitFailListener(this), new ExitInitFailListener(this), true);
    }
}
