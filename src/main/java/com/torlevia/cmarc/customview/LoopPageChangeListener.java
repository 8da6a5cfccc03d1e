/*
 * Sits between a LoopViewPager and its outside page listeners. Each callback maps the raw pager
 * position to a real one through loopAdapter.toRealPosition and forwards it to every non-null
 * entry of pager.outerPageChangeListeners. At the raw edge positions 0 and b() - 1, once scrolling
 * has come to rest, it calls pager.a(realPosition, false). The lastOffset and lastSelected fields
 * carry state from one callback to the next.
 */
package com.torlevia.cmarc.customview;

import androidx.viewpager.widget.ViewPager;

class LoopPageChangeListener implements ViewPager.f_2 {
    /**
     * Holds the offset from the previous call to a; both this and the current offset must be zero
     * before an edge position is acted on.
     */
    private float lastOffset;
    private float lastSelected;

    final LoopViewPager pager;

    LoopPageChangeListener(LoopViewPager pager) {
        this.pager = pager;
        // -1 marks that there was no earlier callback, so the first offset and the first selection
        // differ from the stored value unless they are -1 themselves.
        this.lastOffset = -1;
        this.lastSelected = -1;
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
        int realPosition = position;
        if (pager.loopAdapter != null) {
            realPosition = pager.loopAdapter.toRealPosition(position);

            if (positionOffset == 0
                    && lastOffset == 0
                    && (position == 0 || position == pager.loopAdapter.b() - 1)) {
                pager.a(realPosition, false);
            }
        }

        lastOffset = positionOffset;

        if (pager.outerPageChangeListeners != null) {
            for (int i = 0; i < pager.outerPageChangeListeners.size(); i++) {
                ViewPager.f_2 listener = (ViewPager.f_2) pager.outerPageChangeListeners.get(i);

                if (listener != null) {
                    // On the last real page the fractional offset is not forwarded. For example,
                    // with 3 real pages and realPosition 2, an offset of 0.7 reaches listeners as
                    // (0, 0, 0) and an offset of 0.3 as (2, 0, 0).
                    if (realPosition != pager.loopAdapter.getRealCount() - 1) {
                        // we are not on the last indicator
                        listener.a(realPosition, positionOffset, positionOffsetPixels);
                    } else {
                        // we are on the last indicator
                        if (positionOffset > .5) {
                            listener.a(0, 0.f, 0);
                        } else {
                            listener.a(realPosition, 0.f, 0);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void c(int state) {
        if (pager.loopAdapter != null) {
            // Reads the raw item so the edge check below tests the unmapped position, then maps it
            // for the call to pager.a.
            int position = LoopViewPager.getRawCurrentItem(pager);
            int realPosition = pager.loopAdapter.toRealPosition(position);

            // 0 is the idle scroll state
            if (state == 0
                    && (position == 0 || position == pager.loopAdapter.b() - 1)
            ) {
                pager.a(realPosition, false);
            }
        }

        if (pager.outerPageChangeListeners != null) {
            for (int i = 0; i < pager.outerPageChangeListeners.size(); i++) {
                ViewPager.f_2 listener = (ViewPager.f_2) pager.outerPageChangeListeners.get(i);
                if (listener != null) {
                    listener.c(state);
                }
            }
        }
    }

    @Override
    public void d(int position) {
        int realPosition = pager.loopAdapter.toRealPosition(position);

        // Selections are forwarded only when the real position changes, so two raw positions that
        // map to the same real page notify listeners once.
        if (lastSelected != realPosition) {
            lastSelected = realPosition;

            if (pager.outerPageChangeListeners != null) {
                for (int i = 0; i < pager.outerPageChangeListeners.size(); i++) {
                    ViewPager.f_2 listener = (ViewPager.f_2) pager.outerPageChangeListeners.get(i);

                    if (listener != null) {
                        listener.d(realPosition);
                    }
                }
            }
        }
    }
}
