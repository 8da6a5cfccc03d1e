/*
 * View type for the notify screen that adds nothing to BaseView.
 */
package com.torlevia.cmarc.view.moremenu.setting.notify;

import app.ui.base.presenter.BaseView;

public interface NotifyView extends BaseView {}
