package com.torlevia.cmarc.view.moremenu.guide;

import static com.torlevia.cmarc.support.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.view.detect.guide.label.GuideLabelActivity;
import com.torlevia.cmarc.view.detect.guide.sticker.GuideStickerActivity;
import com.torlevia.cmarc.view.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideSelectActivityTest {

    private GuideSelectActivity select;

    @Before
    public void setUp() {
        backend();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.activity_main_RL_Guide).performClick();
        select = launch(nextStarted(main));
    }

    private Intent open(int row) {
        RecyclerView list = select.findViewById(R.id.activity_guideselect_RV_RecyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(row).performClick();
        return nextStarted(select);
    }

    @Test
    public void theStickerGuidePagesThroughToItsEnd() {
        GuideStickerActivity guide = launch(open(0));
        ViewPager pager = guide.findViewById(R.id.activity_guide_VP_ViewPager);
        assertEquals(5, pager.getAdapter().getCount());
        assertNotNull(pager.findViewById(R.id.fragment_guidesticker1_IV_Sticker));

        guide.findViewById(R.id.activity_guide_IV_Next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(3, false);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.activity_guide_BT_Done).getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.activity_guide_BT_Skip).getVisibility());
        // Paging on past the last guide page onto the closing page ends the guide.
        pager.setCurrentItem(4, false);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void theLabelGuideClosesFromSkip() {
        GuideLabelActivity guide = launch(open(1));
        ViewPager pager = guide.findViewById(R.id.activity_guide_VP_ViewPager);
        assertEquals(4, pager.getAdapter().getCount());
        assertNotNull(pager.findViewById(R.id.fragment_guidelabel1_IV_Water));
        guide.findViewById(R.id.activity_guide_BT_Skip).performClick();
        assertTrue(guide.isFinishing());
        assertEquals(null, shadowOf(guide).getNextStartedActivity());
    }
}
