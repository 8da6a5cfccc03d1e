/*
 * Lets the presenter redraw the product list after appending entries.
 */
package com.torlevia.cmarc.view.detect.barcode.productinfo.adapter;

public interface ProductInfoRefresher {
    void refresh();
}
