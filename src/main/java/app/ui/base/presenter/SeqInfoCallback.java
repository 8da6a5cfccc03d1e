/*
 * Stores the sequence-info list that checkVersion requested in AppController, but only when the
 * server reports result code 200.
 */
package app.ui.base.presenter;

import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.Repo_SeqInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SeqInfoCallback implements Callback<Repo_SeqInfo> {
    final BasePresenter presenter;
    SeqInfoCallback(BasePresenter presenter) {
        this.presenter = presenter;
    }
    @Override
    public void onResponse(Call<Repo_SeqInfo> call, Response<Repo_SeqInfo> response) {
        if (response.body() != null) {
            // Any other code, a missing body or a failed call leaves AppController untouched and
            // shows the user nothing.
            if (response.body().getResultCode() == 200) {
                AppController.getInstance().setDataReady(true);
                AppController.getInstance().setSequenceInfos(response.body().getSequenceInfoList());
            }
        }
    }
    @Override
    public void onFailure(Call<Repo_SeqInfo> call, Throwable t) {
    }
}
