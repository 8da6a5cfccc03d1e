/*
 * Switch click handler that removes its holder's banner from the adapter and then saves the
 * remaining banner ids.
 */
package com.torlevia.cmarc.view.main.banner;

import android.view.View;

class BannerSwitchClickListener implements View.OnClickListener {

    final BannerAdapter.BannerViewHolder holder;

    BannerSwitchClickListener(BannerAdapter.BannerViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = this.holder.getAdapterPosition();
        // A negative position means the holder is no longer bound to a row, such as right after a
        // removal, so nothing is removed or saved.
        if (position < 0) {
            return;
        }
        this.holder.adapter.removeBanner(position);
        this.holder.adapter.saveBannerIds(this.holder.image.getContext());
    }
}
