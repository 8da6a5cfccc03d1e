/*
 * Empty view contract that only inherits BaseView and declares no methods of its own.
 */
package com.torlevia.cmarc.view.moremenu.more.base;

import app.ui.base.presenter.BaseView;

public interface MoreMenuView extends BaseView
{
}
