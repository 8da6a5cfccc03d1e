/*
 * Declares the app-info presenter contract, adding no members beyond VersionChecker.
 */
package com.torlevia.cmarc.view.moremenu.appinfo.presenter;

import app.ui.base.presenter.VersionChecker;

public interface AppInfoPresenter extends VersionChecker {

}
