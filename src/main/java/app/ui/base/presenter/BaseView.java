/*
 * Callbacks a presenter uses to drive a screen: progress and toast feedback, confirm/cancel
 * alerts, the app-info-loaded and update-required signals, and app exit.
 */
package app.ui.base.presenter;

import android.content.DialogInterface;

public interface BaseView {
    void showProgress();
    void showToast(String message);
    void showAlertDialog(String message, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener, boolean cancelable);
    void onAppInfoLoaded();
    void showUpdateRequired();
    void exitApp();
    void hideProgress();
}
