/*
 * Lists the calls the birth-year screen makes on its presenter: attach the adapter as data source
 * and as list view, fill and preselect the years, update the selection after a scroll, and send
 * the profile save. The shown implementation uses both attached views in initWithEnterMode, so
 * both attach calls come first.
 */
package com.torlevia.cmarc.view.account.additionalinfo.b;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.presenter.VersionChecker;

import com.torlevia.cmarc.model.User;
import com.torlevia.cmarc.view.account.additionalinfo.UserAdditionalInfoActivity;
import com.torlevia.cmarc.view.account.additionalinfo.a.BirthYearDataSource;
import com.torlevia.cmarc.view.account.additionalinfo.a.BirthYearListView;

public interface UserAdditionalInfoPresenter extends VersionChecker {
  void attachListView(BirthYearDataSource yearDataSource);
  void attachScrollView(BirthYearListView yearScrollView);
  void initWithEnterMode(UserAdditionalInfoActivity.UserAdditionalInfoEnterMode enterMode);
  void onBirthYearScrolled(RecyclerView recyclerView);
  void saveUserInfo(Context context, User.Gender gender, int birthYear, String wechatId);
}
