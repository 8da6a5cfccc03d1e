/*
 * Forwards the end of each scroll on the activity's year list to a single presenter call, so the
 * selected birth year is worked out again only after scrolling settles.
 */
package com.torlevia.cmarc.view.account.additionalinfo;

import androidx.recyclerview.widget.RecyclerView;

class AdditionalInfoScrollListener extends RecyclerView.OnScrollListener {
  final UserAdditionalInfoActivity activity;

  AdditionalInfoScrollListener(UserAdditionalInfoActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    if(newState == RecyclerView.SCROLL_STATE_IDLE) {
      activity.presenter.onYearListScrolled(activity.recyclerView);
    }
  }
}
