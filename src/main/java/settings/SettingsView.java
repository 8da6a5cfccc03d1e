/*
 * Settings screen view; it adds nothing to BaseView.
 */
package settings;

import base.BaseView;

public interface SettingsView extends BaseView {
}
