/*
 * Replace, read by position, clear and append operations on the birth year list.
 */
package birthyear.list;

import com.torlevia.cmarc.model.BirthYear;

import java.util.ArrayList;

public interface BirthYearStore {
	void setYears(ArrayList<BirthYear> list);
	BirthYear getYear(int position);
	void clearYears();
	void addYears(ArrayList<BirthYear> list);
}
