/*
 * Base presenter that hands its view to the parent and keeps its own typed reference.
 */
package app.base;

public class BasePresenterImpl extends base.BasePresenter2 implements BasePresenter {
    BaseView view;

    public BasePresenterImpl(BaseView view) {
        super(view);
        this.view = view;
    }
}
