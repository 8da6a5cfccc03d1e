/*
 * Marker interface that places the app's presenter type under the shared base presenter contract.
 */
package app.base;

public interface BasePresenter extends base.BasePresenter {
}
