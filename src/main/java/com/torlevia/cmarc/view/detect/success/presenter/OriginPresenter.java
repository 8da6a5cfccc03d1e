/*
 * Presenter contract that declares nothing of its own beyond what VersionChecker already requires.
 */
package com.torlevia.cmarc.view.detect.success.presenter;

import app.ui.base.presenter.VersionChecker;

public interface OriginPresenter extends VersionChecker {
}
