/*
 * Redraw and scroll commands for the birth year list.
 */
package birthyear.list;

public interface BirthYearListControl {
	void refresh();
	void refreshItem(int position);
	void scrollTo(int position);
}
