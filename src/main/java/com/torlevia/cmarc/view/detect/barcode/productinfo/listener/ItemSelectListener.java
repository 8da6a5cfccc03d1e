/*
 * Callback fired with the adapter position of a clicked company row.
 */
package com.torlevia.cmarc.view.detect.barcode.productinfo.listener;

public interface ItemSelectListener {
    void onItemSelected(int position);
}
