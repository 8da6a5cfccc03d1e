/*
 * Callbacks for a submit: success on result code 200, logout after the 403 dialog.
 */
package app.submit;

import base.BaseView;

public interface SubmitView extends BaseView {

    void onSuccess();
    void onLogout();

}
