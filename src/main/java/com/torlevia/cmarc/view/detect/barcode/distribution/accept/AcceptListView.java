/*
 * Receives a batch of Accept entries, optionally replacing those already held.
 */
package com.torlevia.cmarc.view.detect.barcode.distribution.accept;

import com.torlevia.cmarc.model.Accept;

import java.util.ArrayList;

public interface AcceptListView {
    void addAccepts(ArrayList<Accept> accepts, boolean clear);
}
