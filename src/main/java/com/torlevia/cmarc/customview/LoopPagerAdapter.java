/*
 * Wraps another PagerAdapter so a ViewPager can cycle: with looping on, two extra view positions
 * copy the last and first real pages, and toWrappedPosition maps every view position onto a real
 * one. instantiateItem and destroyItem translate positions before delegating, except for a
 * FragmentPagerAdapter, whose positions pass through unchanged. With cacheEdges on, items at the
 * first and last real positions are parked in pages on destroy and handed back on the next
 * instantiate at that position. The other callbacks forward directly to the wrapped adapter.
 */
package com.torlevia.cmarc.customview;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

/*
    페이지가 순환하게 하는 Adapter (ViewPager 커스텀)
 */
public class LoopPagerAdapter extends PagerAdapter {
    /*
        Page Holder 객체
     */
    static class PageHolder {
        ViewGroup container;
        int position;
        Object item;

        public PageHolder(ViewGroup container, int position, Object item) {
            this.container = container;
            this.position = position;
            this.item = item;
        }
    }

    private PagerAdapter wrappedAdapter; // 전달받은 어댑터
    private SparseArray<PageHolder> pages = new SparseArray<>(); // 페이지 정보
    private boolean cacheEdges = true; // 양 끝 페이지 캐싱
    private boolean looping = true; // 페이지 순환 여부

    LoopPagerAdapter(PagerAdapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
    }

    private int getLeadingOffset() { // 페이지 시작 오프셋 얻기
        return looping ? 1 : 0;
    }

    /**
     * With 3 real pages this is 3 when looping (real pages at positions 1 to 3, after the copy at
     * 0) and 2 when not.
     */
    private int getLastIndex() { // 페이지 마지막 인덱스 얻기
        return getLeadingOffset() + getRealCount() - 1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object item) {
        int leadingOffset = this.getLeadingOffset();
        int last = getLastIndex();
        int wrappedPosition;

        // Positions for a FragmentPagerAdapter are passed through as they are, without the loop mapping.
        if (this.wrappedAdapter instanceof FragmentPagerAdapter)
            wrappedPosition = position;
        else
            wrappedPosition = this.toWrappedPosition(position);

        // Parked items are keyed by view position, so only an instantiateItem at that same
        // position can reuse them; every other position is destroyed through the wrapped adapter
        // with its mapped position.
        if (this.cacheEdges && (position == leadingOffset || position == last)) {
            pages.put(position, new PageHolder(container, wrappedPosition, item));
        } else {
            this.wrappedAdapter.destroyItem(container, wrappedPosition, item);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        this.wrappedAdapter.finishUpdate(container);
    }

    @Override
    public int getCount() {
        int realCount = this.getRealCount();
        // 3 real pages give 5 positions when looping, numbered 0 to 4.
        return this.looping ? realCount + 2 : realCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int wrappedPosition;

        if (this.wrappedAdapter instanceof FragmentPagerAdapter)
            wrappedPosition = position;
        else
            wrappedPosition = this.toWrappedPosition(position);

        if (this.cacheEdges) {
            PageHolder pageHolder = pages.get(position);
            if (pageHolder != null) {
                // Removing the entry as it is returned means each parked item is handed back once.
                pages.remove(position);
                return pageHolder.item;
            }
        }

        return this.wrappedAdapter.instantiateItem(container, wrappedPosition);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return this.wrappedAdapter.isViewFromObject(view, object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        this.wrappedAdapter.restoreState(state, loader);
    }

    @Override
    public Parcelable saveState() {
        return this.wrappedAdapter.saveState();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Unlike instantiateItem and destroyItem, the view position goes to the wrapped adapter
        // without toWrappedPosition.
        this.wrappedAdapter.setPrimaryItem(container, position, object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        this.wrappedAdapter.startUpdate(container);
    }


    public PagerAdapter getWrappedAdapter() {
        return this.wrappedAdapter;
    }

    public int getRealCount() {
        return this.wrappedAdapter.getCount();
    }

    void setCacheEdges(boolean cacheEdges) {
        this.cacheEdges = cacheEdges;
    }

    void setLooping(boolean looping) {
        this.looping = looping;
    }

    public int toOffsetPosition(int wrappedPosition) {
        // Wrapped position 0 becomes view position 1 when looping.
        return this.looping ? wrappedPosition + 1 : wrappedPosition;
    }


    /**
     * Drops the leading copy by subtracting one, then wraps with modulo; Java's % keeps the
     * dividend's sign, so a negative remainder is corrected by adding the count. With 3 pages: 0
     * gives -1 % 3 = -1, then 3 - 1 = 2 (last page); 4 gives 3 % 3 = 0 (first page); 2 gives 1. An
     * empty wrapped adapter maps to 0, and without looping the position is returned unchanged.
     */
    int toWrappedPosition(int position) { // 원본 어댑터 포지션 얻기
        int wrappedCount = this.getRealCount();
        if (wrappedCount == 0) { // 페이지가 없으면 0
            return 0;
        }

        if (this.looping) {
            position -= 1;
            int i = position % wrappedCount;
            if (i < 0) {
                position = wrappedCount + i;
            } else {
                position = i;
            }
        }

        return position;
    }
}
