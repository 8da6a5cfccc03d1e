/*
 * Marker interface that lets a model be passed wherever a BaseView is expected.
 */
package base;

import app.base.BaseView;

public interface BaseModel extends BaseView {}
