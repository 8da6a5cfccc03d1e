/*
 * Contract for the guide-list presenter. Callers attach an adapter and a router, then call
 * loadGuides with a Context so the guide entries are built from its resources.
 */
package com.torlevia.cmarc.view.moremenu.guide.mvp;

import android.content.Context;

import app.ui.base.presenter.VersionChecker;

import com.torlevia.cmarc.view.moremenu.guide.adapter.GuideAdapterView;
import com.torlevia.cmarc.view.moremenu.guide.adapter.GuideClickable;

public interface GuidePresenter extends VersionChecker {
    void setAdapter(GuideAdapterView adapter);

    void setRouter(GuideClickable router);

    void loadGuides(Context context);
}
