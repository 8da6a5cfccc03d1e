/*
 * Names the preferences screen's view type; everything the presenter calls on it comes from
 * BaseView.
 */
package app.prefs;

import base.BaseView;

public interface PrefsView extends BaseView {
}
