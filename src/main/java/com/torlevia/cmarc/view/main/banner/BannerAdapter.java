/*
 * RecyclerView adapter that shows each Banner as an image with a switch. Clicking the switch
 * removes that banner and saves the remaining banners' getCurrentPoint values through
 * AccountPrefs. setBanners keeps the caller's ArrayList, and removals change that list in place.
 * Each view holder keeps a reference back to its adapter so that its switch listener can reach
 * removeBanner and saveBannerIds.
 */
package com.torlevia.cmarc.view.main.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.model.Banner;
import com.torlevia.cmarc.util.AccountPrefs;

import java.util.ArrayList;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder> {

    private ArrayList<Banner> banners;

    /**
     * Collects getCurrentPoint from every remaining banner in list order and saves that list. An
     * empty adapter saves an empty list.
     */
    void saveBannerIds(Context context) {
        ArrayList<Integer> ids = new ArrayList<>();;
        for (int i = 0; i < banners.size(); i ++) {
            ids.add(banners.get(i).getCurrentPoint());
        }
        AccountPrefs.saveBannerList(context, ids);
    }

    @Override
    public void onBindViewHolder(BannerViewHolder holder, int position) {
        holder.bind(banners.get(holder.getAdapterPosition()));
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, parent, false);
        return new BannerViewHolder(root);
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    public void setBanners(ArrayList<Banner> banners) {
        // The old list is cleared only when a non-empty list replaces it. The new list is then
        // kept by reference.
        if(this.banners != null && banners.size() > 0) this.banners.clear();
        this.banners = banners;
    }

    /**
     * The position must be within the list, or remove throws. notifyItemRemoved updates just that
     * row.
     */
    public void removeBanner(int position) {
        this.banners.remove(position);
        notifyItemRemoved(position);
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {

        BannerAdapter adapter;
        ImageView image;
        private Switch bannerSwitch;

        BannerViewHolder(View item) {
            super(item);
            this.image = (ImageView)item.findViewById(R.id.item_banner_IV_Image);
            bannerSwitch = (Switch)item.findViewById(R.id.sw_bannerAble);
            this.adapter = BannerAdapter.this;
        }

        public void bind(Banner banner) {
            this.image.setImageResource(banner.getTempImage());
            // The switch is hidden when the adapter position is 0, so that row offers no remove action.
            bannerSwitch.setVisibility(this.getAdapterPosition() == 0 ? View.GONE : View.VISIBLE);

            bannerSwitch.setOnClickListener(new BannerSwitchClickListener(this));
        }
    }
}
