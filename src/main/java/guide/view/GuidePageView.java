package guide.view;

import java.util.ArrayList;

/**
 * The pager side that guide.GuidePresenter hands the guide page layout ids to, in page order.
 */
public interface GuidePageView {
    void setLayoutIds(ArrayList<Integer> layoutIds);
}
