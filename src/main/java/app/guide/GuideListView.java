/*
 * Lets a caller set, extend and read the entries of a guide list.
 */
package app.guide;

import com.torlevia.cmarc.model.GuideList;

import java.util.ArrayList;

public interface GuideListView {
    void setGuides(ArrayList<GuideList> guides);
    void addGuides(ArrayList<GuideList> guides);
    GuideList getItem(int pos);
}
