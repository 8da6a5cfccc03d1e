package base;

import android.content.DialogInterface;

/**
 * The view side that app.base2.BaseActivity implements. Presenters written against
 * app.ui.base.presenter.BaseView, or under older method names, reach the same dialog, progress and
 * finish code through the default methods.
 */
public interface BaseView extends app.ui.base.presenter.BaseView {
    void onEmptyResult();
    void showToast(String message);
    void showUpdateDialog();
    void exitActivity();
    void showConfirmDialog(String text, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener, boolean showCancelBtn);
    void dismissProgressDialog();
    void showProgressDialog();

    default void showProgress() { showProgressDialog(); }
    default void hideProgress() { dismissProgressDialog(); }
    default void showLoading() { showProgressDialog(); }
    default void hideLoading() { dismissProgressDialog(); }
    default void onAppInfoLoaded() { onEmptyResult(); }
    default void showUpdateRequired() { showUpdateDialog(); }
    default void exitApp() { exitActivity(); }
    default void finishView() { exitActivity(); }
    default void closeView() { exitActivity(); }
    default void showMessage(String message) { showToast(message); }

    default void showAlertDialog(String message, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener, boolean showCancelBtn) {
        showConfirmDialog(message, confirmListener, cancelListener, showCancelBtn);
    }
    default void showAlert(String message, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener, boolean showCancelBtn) {
        showConfirmDialog(message, confirmListener, cancelListener, showCancelBtn);
    }
    default void showMessage(String message, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener, boolean showCancelBtn) {
        showConfirmDialog(message, confirmListener, cancelListener, showCancelBtn);
    }
    default void showDialog(String message, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener, boolean showCancelBtn) {
        showConfirmDialog(message, confirmListener, cancelListener, showCancelBtn);
    }
    default void showMessageDialog(String message, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener, boolean showCancelBtn) {
        showConfirmDialog(message, confirmListener, cancelListener, showCancelBtn);
    }
}
