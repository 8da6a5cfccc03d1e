/*
 * Empty presenter contract that only inherits VersionChecker and declares no methods of its own.
 */
package com.torlevia.cmarc.view.moremenu.more.base;

import app.ui.base.presenter.VersionChecker;

public interface MoreMenuPresenter extends VersionChecker
{
}
