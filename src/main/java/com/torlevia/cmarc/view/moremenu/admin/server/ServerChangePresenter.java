/*
 * Presenter that logs the account out and then saves the chosen server type.
 */
package com.torlevia.cmarc.view.moremenu.admin.server;

import android.content.Context;

import app.ui.base.presenter.BasePresenter;

import com.torlevia.cmarc.util.AccountPrefs;
import com.torlevia.cmarc.util.ServerConfig;

public class ServerChangePresenter extends BasePresenter implements ServerChangeCallback {

    ServerChangeView view;

    public ServerChangePresenter(ServerChangeView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void applyServer(Context context, boolean operationChecked, boolean testChecked) {

        AccountPrefs.logout(context);
        // Only operationChecked decides: true gives OPERATION, and false gives TEST whatever
        // testChecked holds, so leaving both unchecked also selects TEST.
        ServerConfig.ServerType serverType = operationChecked ? ServerConfig.ServerType.OPERATION : ServerConfig.ServerType.TEST;
        ServerConfig.setServerType(context, serverType);
    }
}
