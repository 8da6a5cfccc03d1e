/*
 * List access DistributionAdapter provides: replace, append to, or read its distribution items.
 */
package distribution;

import com.torlevia.cmarc.model.Distribution;

import java.util.ArrayList;

public interface DistributionDataSource {

    void setItems(ArrayList<Distribution> items);

    void addItems(ArrayList<Distribution> items);

    Distribution getItem(int position);
}
