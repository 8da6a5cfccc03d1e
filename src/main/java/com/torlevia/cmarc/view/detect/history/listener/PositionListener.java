/*
 * Callback that reports the position of a selected item.
 */
package com.torlevia.cmarc.view.detect.history.listener;

public interface PositionListener {
    void onItemSelected(int position);
}
