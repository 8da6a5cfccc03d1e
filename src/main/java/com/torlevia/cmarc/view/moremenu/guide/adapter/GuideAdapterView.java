/*
 * Lets callers replace, extend and read an adapter's guide items without depending on its concrete
 * class.
 */
package com.torlevia.cmarc.view.moremenu.guide.adapter;

import com.torlevia.cmarc.model.GuideList;

import java.util.ArrayList;

public interface GuideAdapterView {
    void setItems(ArrayList<GuideList> items);
    void addItems(ArrayList<GuideList> items);
    GuideList getItem(int position);
}
