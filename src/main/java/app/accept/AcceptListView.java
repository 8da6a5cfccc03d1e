/*
 * Lets a caller replace or extend the rows of an Accept list.
 */
package app.accept;

import com.torlevia.cmarc.model.Accept;

import java.util.ArrayList;

public interface AcceptListView {
    void setItems(ArrayList<Accept> data, boolean allClear);
}
