/*
 * View contract for the profile image screen, which launches intents and hears about finished
 * uploads.
 */
package com.torlevia.cmarc.view.account.mypage.profileimage;

import android.content.Intent;

import app.ui.base.presenter.BaseView;

public interface ProfileImageView extends BaseView {


    // Activity에서 호출해야 하기 때문에
    void launchForResult(Intent intent, int id);

    void onProfileImageChanged();

}
