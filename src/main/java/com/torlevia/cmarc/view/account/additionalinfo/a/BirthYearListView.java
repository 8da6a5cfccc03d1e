/*
 * Lets a presenter redraw one row or every row, and scroll.
 */
package com.torlevia.cmarc.view.account.additionalinfo.a;

public interface BirthYearListView {
  void refreshItem(int index);
  void refresh();
  void scrollTo(int index);
}
