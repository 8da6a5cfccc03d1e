/*
 * Marker view interface for whatever hosts the guide presenter; it adds no members.
 */
package guide;

import app.base.BaseView;

public interface GuideHost extends BaseView {}
