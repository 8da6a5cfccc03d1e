package j5;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import guide.view.GuideNavigator;
import guide.view.GuidePageView;

import java.util.ArrayList;

/**
 * Pages of a guide screen: one page per layout id the guide presenter hands over, in that order.
 * showNextPage shows the pages handed over last.
 */
public class GuidePagerAdapter extends FragmentStatePagerAdapter implements GuidePageView, GuideNavigator {
    private final ArrayList<Integer> layoutIds = new ArrayList<>();

    public GuidePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public void setLayoutIds(ArrayList<Integer> ids) {
        layoutIds.clear();
        if (ids != null) {
            layoutIds.addAll(ids);
        }
    }

    @Override
    public void showNextPage() {
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return GuidePageFragment.newInstance(layoutIds.get(position));
    }

    @Override
    public int getCount() {
        return layoutIds.size();
    }

    /**
     * One guide page: inflates the layout id it was created with.
     */
    public static class GuidePageFragment extends Fragment {
        private static final String ARG_LAYOUT_ID = "layoutId";

        public static GuidePageFragment newInstance(int layoutId) {
            GuidePageFragment fragment = new GuidePageFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_LAYOUT_ID, layoutId);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(getArguments().getInt(ARG_LAYOUT_ID), container, false);
        }
    }
}
