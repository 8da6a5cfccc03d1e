/*
 * Presenter contract for the hybrid screen; it declares nothing beyond VersionChecker.
 */
package com.torlevia.cmarc.view.moremenu.hybrid.mvp;

import app.ui.base.presenter.VersionChecker;

public interface HybridPresenter extends VersionChecker {
}
