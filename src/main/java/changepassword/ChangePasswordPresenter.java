/*
 * Contract for changing the signed-in user's password from the old and new values.
 */
package changepassword;

import android.content.Context;

import base.BasePresenter;

public interface ChangePasswordPresenter extends BasePresenter {

    void changePassword(Context context, String oldPw, String newPw);

}
