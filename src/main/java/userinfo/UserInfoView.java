/*
 * User-info screen view, adding only a way to show the picked birth year.
 */
package userinfo;

import base.BaseView;

public interface UserInfoView extends BaseView {
    void showSelectedYear(int year);
}
