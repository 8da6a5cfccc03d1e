/*
 * Lets a caller register the PositionListener that receives row clicks without depending on the
 * adapter class.
 */
package com.torlevia.cmarc.view.detect.history.adapter;

import com.torlevia.cmarc.view.detect.history.listener.PositionListener;

public interface HistoryAdapterListener {
    void setItemListener(PositionListener listener);
}
