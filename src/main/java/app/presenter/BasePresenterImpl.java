/*
 * Generic presenter; stores its view locally and hands it to the base class.
 */
package app.presenter;

import base.BasePresenter2;

public class BasePresenterImpl extends BasePresenter2 implements Presenter {
  PresenterView view;

  public BasePresenterImpl(PresenterView basePresenter) {
    super(basePresenter);
    this.view = basePresenter;
  }
}
