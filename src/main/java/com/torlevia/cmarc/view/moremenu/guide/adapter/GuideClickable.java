/*
 * Lets callers register the listener that receives guide row clicks.
 */
package com.torlevia.cmarc.view.moremenu.guide.adapter;

import com.torlevia.cmarc.view.moremenu.guide.listener.ItemClickListener;

public interface GuideClickable {
    void setListener(ItemClickListener listener);
}
