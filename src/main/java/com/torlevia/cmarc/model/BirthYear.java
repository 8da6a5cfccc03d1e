/*
 * A year paired with a selection flag that starts false and is changed through setSelect.
 */
package com.torlevia.cmarc.model;

public class BirthYear {
    int year;
    boolean isSelect = false;

    public BirthYear(int year) {
        this.year = year;
    }

    public int getYear() {
        return year;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
