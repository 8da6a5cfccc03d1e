package com.torlevia.cmarc.view.moremenu.guide.adapter;

import android.view.View;

/**
 * Forwards a click on an item view to the adapter's listener with the item position.
 */
class GuideClickListener implements View.OnClickListener {

    final GuideAdapter listener;
    final int position;

    /**
     * The position is fixed when the view is bound.
     */
    GuideClickListener(GuideAdapter clickListener, int position) {
        this.listener = clickListener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A click before any listener is set does nothing.
        if (listener.listener != null)
            listener.listener.onItemClick(position);
    }
}
