/*
 * Callback that asks the list display to redraw after its data has changed.
 */
package com.torlevia.cmarc.view.detect.barcode.distribution.accept;

public interface AcceptListRefresher {
    void refresh();
}
