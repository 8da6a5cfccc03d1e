/*
 * Callback contract that reports a tapped list row by its position.
 */
package com.torlevia.cmarc.view.moremenu.guide.listener;

public interface ItemClickListener {
    void onItemClick(int position);
}
