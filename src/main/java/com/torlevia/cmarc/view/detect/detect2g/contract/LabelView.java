/*
 * View contract for label detection; adds nothing to DetectView.
 */
package com.torlevia.cmarc.view.detect.detect2g.contract;

import app.ui.detect.presenter.DetectView;

public interface LabelView extends DetectView {
}
