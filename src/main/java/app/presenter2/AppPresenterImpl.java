/*
 * App presenter that hands its AppView to BasePresenter2 and keeps a typed reference.
 */
package app.presenter2;

import base.BasePresenter2;

public class AppPresenterImpl extends BasePresenter2 implements AppPresenter{

    AppView view;

    public AppPresenterImpl(AppView view) {
        super(view);
        this.view = view;
    }
}
