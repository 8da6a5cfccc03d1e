/*
 * Presenter contract for the app screen that adds nothing to BasePresenter.
 */
package app.presenter2;

import base.BasePresenter;

public interface AppPresenter extends BasePresenter{

}
