/*
 * Presenter contract for the privacy screen; it declares nothing beyond VersionChecker.
 */
package com.torlevia.cmarc.view.moremenu.privacy.presenter;

import app.ui.base.presenter.VersionChecker;

public interface PrivacyPresenter extends VersionChecker {
}
