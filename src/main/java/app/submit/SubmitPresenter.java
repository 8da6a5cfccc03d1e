/*
 * Contract for a presenter that submits a result string using a Context.
 */
package app.submit;

import android.content.Context;

import base.BasePresenter;

public interface SubmitPresenter extends BasePresenter {

    void submit(Context context, String result);

}
