package com.torlevia.cmarc.view.main.banner;

import android.view.View;

/**
 * Switch handler that removes its banner and then stores the remaining banner list.
 */
class BannerSwitchClickListener implements View.OnClickListener {

    final BannerAdapter.BannerViewHolder holder;

    BannerSwitchClickListener(BannerAdapter.BannerViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        this.holder.adapter.removeBanner(this.holder.getAdapterPosition());
        // Saving after removal means the stored list never includes the banner just removed.
        this.holder.adapter.saveBannerIds(this.holder.image.getContext());
    }
}
