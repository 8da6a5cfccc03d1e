/*
 * Delayed task from enableViewDelayed that makes the view clickable and enabled again, undoing
 * disableView.
 */
package app.ui.base;

import android.view.View;

class EnableViewTask implements Runnable {
    final BaseActivity host;
    final View view;
    EnableViewTask(BaseActivity host, View view) {
        this.host = host;
        this.view = view;
    }
    @Override
    public void run() {
        view.setClickable(true);
        view.setEnabled(true);
    }
}
