/*
 * Redraw and row-click hooks that DistributionAdapter implements for its callers.
 */
package distribution;

import com.torlevia.cmarc.view.productinfo.distribution.callback.ItemSelectListener;

public interface DistributionListPresenter {

    void reload();

    void setOnItemClickListener(ItemSelectListener listener);
}
