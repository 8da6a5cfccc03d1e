/*
 * Marker view interface adding nothing to the base view contract.
 */
package app.presenter;

import base.BaseView;

public interface PresenterView extends BaseView {
}
