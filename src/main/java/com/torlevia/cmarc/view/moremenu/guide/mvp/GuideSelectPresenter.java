/*
 * Builds the fixed list of guide entries from app resources and feeds it to the attached adapter.
 * It also registers itself with the router so row taps come back to onItemClick. A tap position is
 * turned into the adapter's item, which is passed to the view to show. loadGuides and onItemClick
 * dereference adapter and router, so setAdapter and setRouter must run before either of them.
 */
package com.torlevia.cmarc.view.moremenu.guide.mvp;

import android.content.Context;

import app.ui.base.presenter.BasePresenter;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.model.GuideList;
import com.torlevia.cmarc.view.detect.guide.label.GuideLabelActivity;
import com.torlevia.cmarc.view.detect.guide.sticker.GuideStickerActivity;
import com.torlevia.cmarc.view.moremenu.guide.adapter.GuideAdapterView;
import com.torlevia.cmarc.view.moremenu.guide.adapter.GuideClickable;
import com.torlevia.cmarc.view.moremenu.guide.listener.ItemClickListener;

import java.util.ArrayList;

public class GuideSelectPresenter extends BasePresenter implements GuidePresenter, ItemClickListener {
    GuideAdapterView adapter;
    GuideClickable router;
    GuideView view;
    /**
     * Passed to adapter.setItems as soon as an adapter is attached.
     */
    ArrayList<GuideList> guides = new ArrayList<>();

    public GuideSelectPresenter(GuideView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void onItemClick(int position) {
        // Resolves the position through the adapter, so it must be a valid index into the
        // adapter's items.
        view.showGuides(adapter.getItem(position));
    }

    @Override
    public void setAdapter(GuideAdapterView adapter) {
        this.adapter = adapter;
        // Seeds the newly attached adapter immediately.
        adapter.setItems(guides);
    }

    @Override
    public void setRouter(GuideClickable router) {
        this.router = router;
    }

    @Override
    public void loadGuides(Context context) {
        // Entries are added sticker first and label second. Each one pairs two drawables with
        // three strings and the activity class to open.
        ArrayList<GuideList> guides = new ArrayList<>();
        //Sticker Guide
        GuideList sticker = new GuideList(R.drawable.g_sticker, R.drawable.ic_sticker,
                context.getResources().getString(R.string.ICSGuideSelect_stickerImageText)
                , context.getResources().getString(R.string.ICSGuideSelect_stickerTitle)
                , context.getResources().getString(R.string.ICSGuideSelect_stickerSubTitle)
                , GuideStickerActivity.class);
        guides.add(sticker);
        //Label Guide
        GuideList label = new GuideList(R.drawable.g_package, R.drawable.ic_label,
                context.getResources().getString(R.string.ICSGuideSelect_labelImageText)
                , context.getResources().getString(R.string.ICSGuideSelect_labelTitle)
                , context.getResources().getString(R.string.ICSGuideSelect_labelSubTitle)
                , GuideLabelActivity.class);
        guides.add(label);
        //ItemList
        adapter.addItems(guides);
        // Registered only after the items are added, so clicks reach onItemClick once rows exist.
        router.setListener(this);
    }
}
