/*
 * Lets the presenter append product field entries to the displayed list.
 */
package com.torlevia.cmarc.view.detect.barcode.productinfo.adapter;

import com.torlevia.cmarc.model.ProductInfoContents;

import java.util.ArrayList;

public interface ProductInfoDataSink {
    void addItems(ArrayList<ProductInfoContents> items);
}
