/*
 * AppBarLayout drag callback whose canDrag always returns false, so the app bar cannot be dragged
 * by touching it directly.
 */
package com.torlevia.cmarc.view.productinfo.distribution;

import com.google.android.material.appbar.AppBarLayout;

class NoDragCallback extends AppBarLayout.Behavior.DragCallback {
    final DistributionActivity activity;

    NoDragCallback(DistributionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean canDrag(AppBarLayout appBarLayout) {
        return false;
    }
}
