/*
 * Presenter contract for label detection; adds nothing to DetectPresenter.
 */
package com.torlevia.cmarc.view.detect.detect2g.contract;

import app.ui.detect.presenter.DetectPresenter;

public interface LabelPresenter extends DetectPresenter {
}
