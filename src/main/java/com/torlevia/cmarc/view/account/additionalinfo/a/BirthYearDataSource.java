/*
 * Lets a presenter give the adapter its year list and then read or change entries by index.
 */
package com.torlevia.cmarc.view.account.additionalinfo.a;

import com.torlevia.cmarc.model.BirthYear;

import java.util.ArrayList;

public interface BirthYearDataSource {
  void addBirthYears(ArrayList<BirthYear> years);
  void clearBirthYears();
  void setBirthYears(ArrayList<BirthYear> birthYears);
  BirthYear getBirthYear(int index);
}
