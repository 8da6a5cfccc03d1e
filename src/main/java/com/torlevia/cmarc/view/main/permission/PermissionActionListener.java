/*
 * View callbacks for a granted general request and a granted label-detect request.
 */
package com.torlevia.cmarc.view.main.permission;

import app.ui.base.presenter.BaseView;

public interface PermissionActionListener extends BaseView {

    void onGranted();

    void onLabelDetectGranted();
}
