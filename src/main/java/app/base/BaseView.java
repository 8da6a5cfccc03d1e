/*
 * Marker interface that places the app's view type under the shared base view contract.
 */
package app.base;

public interface BaseView extends base.BaseView {
}
