/*
 * Declares the app-version presenter contract, adding no members beyond VersionChecker.
 */
package com.torlevia.cmarc.view.moremenu.appversion.presenter;

import app.ui.base.presenter.VersionChecker;

public interface AppVersionPresenter extends VersionChecker {
}
