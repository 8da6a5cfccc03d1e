/*
 * Marker interface that joins BasePresenter and adds no members.
 */
package base;

import app.base.BasePresenter;

public interface BaseContract extends BasePresenter {
}
