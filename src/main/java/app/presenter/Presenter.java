/*
 * Marker interface joining the base presenter contract with no added methods.
 */
package app.presenter;

import base.BasePresenter;

public interface Presenter extends BasePresenter {
}
