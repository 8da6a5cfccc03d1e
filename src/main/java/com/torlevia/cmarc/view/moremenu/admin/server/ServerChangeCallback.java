/*
 * Presenter contract for switching the app between the operation and test servers from the admin
 * radio choices.
 */
package com.torlevia.cmarc.view.moremenu.admin.server;

import android.content.Context;

import app.ui.base.presenter.VersionChecker;

public interface ServerChangeCallback extends VersionChecker {

    void applyServer(Context context, boolean operationChecked, boolean testChecked);
}
