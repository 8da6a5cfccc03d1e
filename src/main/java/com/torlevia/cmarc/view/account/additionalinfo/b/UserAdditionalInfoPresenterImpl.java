/*
 * Builds the birth-year list, keeps one year marked as the list scrolls, reports the chosen year
 * to the view and sends the profile save. attachListView gives the adapter the field list by
 * reference, so the presenter and the adapter share one list, and later fills clear and refill
 * that same object. Positions count a null spacer at each end.
 */
package com.torlevia.cmarc.view.account.additionalinfo.b;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ConsumerApi;
import app.ui.base.presenter.BasePresenter;

import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.BirthYear;
import com.torlevia.cmarc.model.User;
import com.torlevia.cmarc.util.GeoUtils;
import com.torlevia.cmarc.util.ServerConfig;
import com.torlevia.cmarc.view.account.additionalinfo.UserAdditionalInfoActivity;
import com.torlevia.cmarc.view.account.additionalinfo.a.BirthYearDataSource;
import com.torlevia.cmarc.view.account.additionalinfo.a.BirthYearListView;

import java.util.ArrayList;
import java.util.Calendar;

public class UserAdditionalInfoPresenterImpl extends BasePresenter implements UserAdditionalInfoPresenter {
  UserAdditionalInfoView additionalInfoView;
  BirthYearDataSource birthYearDataSource;
  BirthYearListView birthYearScrollView;
  ArrayList<BirthYear> birthYears = new ArrayList<>();
  /**
   * An index into the padded list, spacers included; -1 means no selection yet.
   */
  private int selectedPosition;

  public UserAdditionalInfoPresenterImpl(UserAdditionalInfoView view) {
    super(view);
    this.additionalInfoView = view;
  }

  @Override
  public void attachListView(BirthYearDataSource yearListView) {
    this.birthYearDataSource = yearListView;
    birthYearDataSource.setBirthYears(birthYears);
  }

  @Override
  public void attachScrollView(BirthYearListView yearScrollView) {
    this.birthYearScrollView = yearScrollView;
  }

  /**
   * With isFirstAdd the shared list is emptied before the new rows are appended; otherwise they
   * are added after the existing rows. All rows are redrawn either way.
   */
  public void replaceBirthYears(ArrayList<BirthYear> list, boolean isFirstAdd) {
    if (isFirstAdd) {
      birthYearDataSource.clearBirthYears();
    }

    birthYearDataSource.addBirthYears(list);

    birthYearScrollView.refresh();
  }

  @Override
  public void initWithEnterMode(UserAdditionalInfoActivity.UserAdditionalInfoEnterMode enterMode) {
    selectedPosition = -1;

    // A local list that hides the field; replaceBirthYears copies its contents into the shared
    // list.
    ArrayList<BirthYear> birthYears = new ArrayList<>();
    Calendar cal = Calendar.getInstance();
    int currentYear = cal.get(Calendar.YEAR);
    int i;

    // Years from the current year Y back to Y-99, newest first.
    for(i = 0; i < 100; i++) {
      birthYears.add(new BirthYear(currentYear - i));
    }
    if (AppController.getInstance().getCurrentUser().getBirthDate() != 0) {
      // A stored year older than the list is handled by adding older years. For example, a stored
      // year of Y-103 adds Y-100, Y-101, Y-102 and Y-103 at the end.
      if ((currentYear - 99) > AppController.getInstance().getCurrentUser().getBirthDate()) {  // 생년이 목록 범위보다 이전인 경우
        for (int j = 0; j < (currentYear - 99) - AppController.getInstance().getCurrentUser().getBirthDate(); j++) {
          birthYears.add(new BirthYear(currentYear - 100 - j));
        }
      }

      for(i = 0; i < birthYears.size(); i++) {
        if(birthYears.get(i).getYear() == AppController.getInstance().getCurrentUser().getBirthDate()) {
          // Adds one for the leading null spacer inserted below, so a stored year Y-5 found at
          // index 5 becomes position 6.
          selectedPosition = i + 1;
          break;
        }
      }
    }

    if(selectedPosition == -1) {
      // Position 21 after padding holds Y-20.
      selectedPosition = 21;
    }

    // Spacers at both ends, which the adapter draws invisible.
    birthYears.add(0, null);
    birthYears.add(null);
    birthYears.get(selectedPosition).setSelect(true);
    replaceBirthYears(birthYears, true);
    // Targets the row above the selected one, so with rows 1/2.3 of the list high the selected row
    // lands second, near the middle.
    birthYearScrollView.scrollTo(selectedPosition - 1);
    // Passes the year value, read back through the adapter.
    additionalInfoView.setSelectedYearPosition(birthYearDataSource.getBirthYear(selectedPosition).getYear());
  }

  @Override
  public void onBirthYearScrolled(RecyclerView recyclerView) {
    // Integer average of the first and last visible positions: 4 and 6 give 5, and 4 and 5 give 4.
    // When nothing is visible both are -1, and the result is -1.
    int centerPosition = (((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition() +
      ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition()) / 2;

    // Unmarks the old row before marking the new one, so only one year stays selected.
    if(selectedPosition != -1) {
      birthYears.get(selectedPosition).setSelect(false);
      birthYearScrollView.refreshItem(selectedPosition);
    }

    // If no center was found, the previous selection is kept and reported.
    if(centerPosition != -1) {
      birthYears.get(centerPosition).setSelect(true);
      birthYearScrollView.refreshItem(centerPosition);
      selectedPosition = centerPosition;
    }

    additionalInfoView.setSelectedYearPosition(birthYearDataSource.getBirthYear(selectedPosition).getYear());
  }

  @Override
  public void saveUserInfo(final Context context, final User.Gender gender, final int birthYear, final String wechatId) {
    // SaveUserInfoCallback hides the progress once the asynchronous request finishes or fails.
    additionalInfoView.showProgress();

    ServerConfig.getRetrofit(context).create(ConsumerApi.class).modifyUserInfo("101", AppController.getInstance().getCurrentUser().getToken(), GeoUtils.getCountryCode(context).toUpperCase(), AppController.getInstance().getCurrentUser().getAppUserId(),
      gender, String.valueOf(birthYear), wechatId, null).enqueue(new SaveUserInfoCallback(UserAdditionalInfoPresenterImpl.this, gender, birthYear, wechatId, context));
  }
}
