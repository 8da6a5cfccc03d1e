/*
 * Presenter contract that declares nothing of its own beyond what VersionChecker already requires.
 */
package com.torlevia.cmarc.view.detect.successqr.detectqr.presenter;

import app.ui.base.presenter.VersionChecker;

public interface DetectQRPresenter extends VersionChecker {
}
