/*
 * View contract for the hybrid screen; it declares nothing beyond BaseView.
 */
package com.torlevia.cmarc.view.moremenu.hybrid.mvp;

import app.ui.base.presenter.BaseView;

public interface HybridView extends BaseView {
}
