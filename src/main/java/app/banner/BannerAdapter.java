/*
 * Shows a list of Banner rows in a RecyclerView, each with an image and a switch. Tapping a row's
 * switch removes that banner from the backing list and animates the removal. It then stores the
 * current points of the remaining banners through AccountPrefs. The list comes from setBanners,
 * which must be called before the adapter is asked for items.
 */
package app.banner;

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

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerHolder> {

    /**
     * Null until setBanners runs; getItemCount and onBindViewHolder dereference it without a
     * check.
     */
    private ArrayList<Banner> banners;

    @Override
    public BannerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_banner, parent, false);
        return (new BannerHolder(view));
    }

    @Override
    public void onBindViewHolder(BannerHolder holder, int position) {
        // Binds the item at the holder's adapter position rather than the position argument.
        holder.bind(banners.get(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    public void setBanners(ArrayList<Banner> banners) {
        // The previous list is cleared only when the new one is a different, non-empty list. The
        // reference is replaced either way.
        if (this.banners != null && this.banners != banners && banners.size() > 0) this.banners.clear();
        this.banners = banners;
    }

    /**
     * Notifying only the removed row lets RecyclerView shift the later rows down by one instead of
     * rebinding everything.
     */
    public void removeBanner(int position) {
        banners.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Saves the remaining banners' points in list order, e.g. banners with points 3, 1, 5 after
     * removing index 1 save [3, 5].
     */
    private void saveBannerOrder(Context context) {
        ArrayList<Integer> order = new ArrayList<>();
        for (int i = 0; i < banners.size(); i++) {
            order.add(banners.get(i).getCurrentPoint());
        }
        AccountPrefs.saveBannerList(context, order);
    }

    class BannerHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private Switch toggle;

        BannerHolder(View view) {
            super(view);
            image = view.findViewById(R.id.item_banner_IV_Image);
            toggle = view.findViewById(R.id.sw_bannerAble);
        }

        public void bind(Banner banner) {
            image.setImageResource(banner.getTempImage());
            // When the adapter position is 0 the switch is hidden, so that row cannot be switched off.
            if (getAdapterPosition() == 0)
                toggle.setVisibility(View.GONE);
            else
                toggle.setVisibility(View.VISIBLE);
            // A new listener is set on every bind, and the position is read at click time because
            // earlier removals shift rows after binding.
            toggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // NO_POSITION means the holder is no longer tied to an item, so removing would
                    // use a bad index.
                    if (position == RecyclerView.NO_POSITION) return;
                    removeBanner(position);
                    saveBannerOrder(image.getContext());
                }
            });
        }
    }
}
