/*
 * Receives the adapter position of a clicked product-info row.
 */
package com.torlevia.cmarc.view.productinfo.info.listener;

public interface OnItemClickListener
{
    void onItemClick(int position);
}
