package base;

/**
 * Presenter base for views of the base.BaseView family: the start-up checks of
 * app.ui.base.presenter.BasePresenter, run for base.BasePresenter's names.
 */
public abstract class BasePresenter2 extends app.ui.base.presenter.BasePresenter {
    public BasePresenter2(BaseView view) {
        super(view);
    }
}
