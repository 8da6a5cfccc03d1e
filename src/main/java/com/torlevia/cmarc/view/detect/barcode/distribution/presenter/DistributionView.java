/*
 * Marker view contract for the distribution screen, adding nothing to BaseView.
 */
package com.torlevia.cmarc.view.detect.barcode.distribution.presenter;

import app.ui.base.presenter.BaseView;

public interface DistributionView extends BaseView {
}
