/*
 * View for the password screen, adding nothing to BaseView.
 */
package changepassword;

import base.BaseView;

public interface ChangePasswordView extends BaseView {
}
