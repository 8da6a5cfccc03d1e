/*
 * Marker view contract for the label guide, adding nothing to BaseView.
 */
package com.torlevia.cmarc.view.detect.guide.label.contract;

import app.ui.base.presenter.BaseView;

public interface LabelView extends BaseView {

}
