/*
 * Callback a list uses to report the position of the row the user selected.
 */
package com.torlevia.cmarc.view.productinfo.distribution.callback;

public interface ItemSelectListener {

    void onItemSelected(int position);
}
