/*
 * Presenter base that passes the model to BasePresenter2 and also keeps its own package-private
 * reference to it.
 */
package base;

import base.BasePresenter2;

public class BaseController extends BasePresenter2 implements BaseContract {

    BaseModel model;

    public BaseController(BaseModel model) {
        super(model);
        this.model = model;
    }
}
