/*
 * Wraps whatever adapter is set in a LoopPagerAdapter and converts between the pager's own
 * positions and the positions shown to callers, using toWrappedPosition on the way out and
 * toOffsetPosition on the way in. Listeners added by callers go into a private list rather than to
 * ViewPager; only internalListener is registered with the superclass, and it forwards each event
 * with converted positions. When a scroll comes to rest on the first or last pager position, the
 * pager jumps without animation to the converted position. setCurrentItem dereferences
 * wrappedAdapter, so setAdapter must come first.
 */
package com.torlevia.cmarc.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class LoopViewPager extends ViewPager {

  private LoopPagerAdapter wrappedAdapter;
  private List<OnPageChangeListener> pageListeners;
  /**
   * Stored here so they apply to any adapter set later; the setters also push a change to the
   * current adapter.
   */
  private boolean boundaryCaching = false, boundaryLooping = true;

  private OnPageChangeListener internalListener = new OnPageChangeListener() {

    // Both start at -1, so the first selection is always forwarded and the first scroll callback
    // cannot trigger the edge jump.
    private float lastSelected = -1, lastOffset = -1;

    @Override
    public void onPageScrollStateChanged(int state) {
      if (wrappedAdapter != null) {
        int position = LoopViewPager.super.getCurrentItem();
        int realPosition = wrappedAdapter.toWrappedPosition(position);
        // Jumps only in the idle state and only at position 0 or the last pager position, without
        // animation.
        if (state == ViewPager.SCROLL_STATE_IDLE
                && (position == 0 || position == wrappedAdapter.getCount() - 1)) {
          setCurrentItem(realPosition, false);
        }
      }
      if (pageListeners != null) {
        for (int i = 0; i < pageListeners.size(); i++) {
          OnPageChangeListener listener = pageListeners.get(i);
          if (listener != null) {
            listener.onPageScrollStateChanged(state);
          }
        }
      }
    }

    @Override
    public void onPageSelected(int position) {
      int realPosition = wrappedAdapter.toWrappedPosition(position);
      // Repeated selections of the same converted position reach listeners only once.
      if (lastSelected != realPosition) {
        lastSelected = realPosition;
        if (pageListeners != null) {
          for (int i = 0; i < pageListeners.size(); i++) {
            OnPageChangeListener listener = pageListeners.get(i);
            if (listener != null) {
              listener.onPageSelected(realPosition);
            }
          }
        }
      }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      if (wrappedAdapter != null) {
        int realPosition = wrappedAdapter.toWrappedPosition(position);
        // Requires a zero offset on this callback and on the one before it, so the jump happens
        // only after two consecutive at-rest callbacks.
        if (positionOffset == 0 && lastOffset == 0
                && (position == 0 || position == wrappedAdapter.getCount() - 1)) {
          setCurrentItem(realPosition, false);
        }
        position = realPosition;
      }
      lastOffset = positionOffset;
      if (pageListeners != null) {
        for (int i = 0; i < pageListeners.size(); i++) {
          OnPageChangeListener listener = pageListeners.get(i);
          if (listener != null) {
            // On the last real page listeners get no partial offset: past halfway they are told
            // page 0 at offset 0, otherwise the last page at offset 0.
            if (position != wrappedAdapter.getRealCount() - 1) {
              listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            } else {
              if (positionOffset > .5) {
                listener.onPageScrolled(0, 0, 0);
              } else {
                listener.onPageScrolled(position, 0, 0);
              }
            }
          }
        }
      }
    }

  };

  public LoopViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    setupInternalListener(context);
  }

  private void setupInternalListener(Context context) {
    if (internalListener != null) {
      super.removeOnPageChangeListener(internalListener);
    }
    // Calls super because this class's addOnPageChangeListener only stores into pageListeners.
    super.addOnPageChangeListener(internalListener);
  }

  @Override
  public void setCurrentItem(int item, boolean smoothScroll) {
    // Converts the caller's position to a pager position, so an adapter must already be set.
    item = wrappedAdapter.toOffsetPosition(item);
    super.setCurrentItem(item, smoothScroll);
  }

  @Override
  public void addOnPageChangeListener(OnPageChangeListener listener) {
    if (pageListeners == null) {
      pageListeners = new ArrayList<>();
    }
    pageListeners.add(listener);
  }

  @Override
  public void removeOnPageChangeListener(OnPageChangeListener listener) {
    if (pageListeners != null) {
      pageListeners.remove(listener);
    }
  }

  @Override
  public void clearOnPageChangeListeners() {
    if (pageListeners != null) {
      pageListeners.clear();
    }
  }

  @Override
  public PagerAdapter getAdapter() {
    return (wrappedAdapter != null) ? wrappedAdapter.getWrappedAdapter() : wrappedAdapter;
  }

  @Override
  public int getCurrentItem() {
    return (wrappedAdapter != null)
            ? wrappedAdapter.toWrappedPosition(super.getCurrentItem())
            : 0;
  }

  @Override
  public void setAdapter(PagerAdapter adapter) {
    wrappedAdapter = new LoopPagerAdapter(adapter);
    wrappedAdapter.setCacheEdges(boundaryCaching);
    wrappedAdapter.setLooping(boundaryLooping);
    super.setAdapter(wrappedAdapter);
    // Every adapter change goes back to caller position 0, converted to its pager position.
    setCurrentItem(0, false);
  }

  public void setBoundaryCaching(boolean flag) {
    boundaryCaching = flag;
    if (wrappedAdapter != null) {
      wrappedAdapter.setCacheEdges(boundaryCaching);
    }
  }

  public void setBoundaryLooping(boolean flag) {
    boundaryLooping = flag;
    if (wrappedAdapter != null) {
      wrappedAdapter.setLooping(boundaryLooping);
    }
  }

  @Override
  public void setCurrentItem(int item) {
    // Compares in caller positions, so asking for the current page does nothing; any other page is
    // scrolled to smoothly.
    if (getCurrentItem() != item) {
      setCurrentItem(item, true);
    }
  }

  @Override
  public void setOnPageChangeListener(OnPageChangeListener listener) {
    // Adds to the list rather than replacing an earlier listener, so repeated calls accumulate.
    addOnPageChangeListener(listener);
  }

}
