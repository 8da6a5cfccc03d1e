package guide.view;

/**
 * The pager side that guide.GuidePresenter moves on once the page layouts are handed over.
 */
public interface GuideNavigator {
    void showNextPage();
}
