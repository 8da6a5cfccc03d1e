package distribution;

import listeners.DistributionItemListener;

public interface DistributionListPresenter {

    /**
     * Redraws every row from the current list; setItems and addItems do not redraw on their own.
     */
    void reload();

    void setOnItemClickListener(DistributionItemListener listener);
}
