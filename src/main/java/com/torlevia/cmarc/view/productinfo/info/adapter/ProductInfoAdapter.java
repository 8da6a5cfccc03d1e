/*
 * Binds product detail rows, each a title and a content string, into RecyclerView items and routes
 * their clicks back through one shared listener. The presenter supplies the backing list through
 * setContents and registers itself through setItemClickListener. onBindViewHolder then picks a
 * look for each row: a download button for rows typed "download", red text for expired or sold
 * rows, and a sky-coloured clickable website row. Content of the form flag|text shows only the
 * text, sky-coloured and clickable when the flag is y, otherwise dark grey. Each click listener
 * captures the adapter and the bound position.
 */
package com.torlevia.cmarc.view.productinfo.info.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.model.ProductInfoContents;
import app.util.ColorUtils;
import com.torlevia.cmarc.view.productinfo.info.ProductInfoActivity;
import com.torlevia.cmarc.view.productinfo.info.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class ProductInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ClickListenerSetter, ProductInfoListView
{

    private ProductInfoActivity activity;
    /**
     * Holds the reference setContents received, not a copy; the presenter's attachView passes its
     * own list, so both refer to one list.
     */
    private ArrayList<ProductInfoContents> contents;
    /**
     * Package-visible so the click listener classes can read it when a click happens; null until
     * setItemClickListener runs.
     */
    OnItemClickListener itemClickListener;
    private boolean enabled;

    public ProductInfoAdapter(ProductInfoActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void setItemClickListener(OnItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Every row uses the same layout and viewType is ignored; attachToRoot is false because
        // RecyclerView attaches the item view itself.
        return new ProductInfoViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_productinfo, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Throws if setContents never supplied a list or position is out of range, since get is
        // called directly.
        ProductInfoContents info = contents.get(position);

        ProductInfoViewHolder productInfoViewHolder = (ProductInfoViewHolder) holder;
        productInfoViewHolder.titleView.setText(info.getTitle());
        productInfoViewHolder.contentView.setText(info.getContent());
        // Visibility is reset first because holders are recycled; a holder last used for a
        // download row would otherwise keep its content text hidden.
        productInfoViewHolder.downloadLayout.setVisibility(View.GONE);
        productInfoViewHolder.contentView.setVisibility(View.VISIBLE);

        // Content may carry a "flag|text" prefix; the flag "y" marks it clickable
        String[] split = info.getContent().split("\\|");

        // Download rows show only the button; its click reaches the presenter's onItemClick, which
        // treats the row content as a file URL.
        if (info.getType() != null && info.getType().equalsIgnoreCase("download"))
        {
            productInfoViewHolder.downloadView.setOnClickListener(new DownloadClickListener(this, position));
            productInfoViewHolder.downloadLayout.setVisibility(View.VISIBLE);
            productInfoViewHolder.contentView.setVisibility(View.GONE);
        }
        else if (info.getTitle().equals("保质期剩余时间") && info.getContent().equals("已过保质期") ||
                info.getTitle() != null && info.getTitle().equalsIgnoreCase("销售情况") && info.getContent() != null && info.getContent().equalsIgnoreCase("已销售产品"))
        {
            // The listener is cleared because a recycled holder may still carry a clickable
            // listener from an earlier row.
            productInfoViewHolder.contentView.setTextColor(ColorUtils.getColor(activity, R.color.colorRed));
            productInfoViewHolder.contentView.setOnClickListener(null);
        }
        else if (info.getTitle().equals("公司网址"))
        {
            // The website row is clickable whatever its flag; when it has a flag|text prefix, only
            // the text part is displayed.
            productInfoViewHolder.contentView.setOnClickListener(new WebsiteClickListener(this, position));

            if (split.length > 1)
            {
                // Same prefix stripping as the general flag branch below.
                String replaceFirst = info.getContent().replaceFirst(Pattern.quote(split[0]), "").replaceFirst("\\|", "");
                productInfoViewHolder.contentView.setText(replaceFirst);
            }

            productInfoViewHolder.contentView.setTextColor(ColorUtils.getColor(activity, R.color.colorSky));
        }
        else if (split.length > 1)
        {
            // Pattern.quote makes the flag match literally, then the first '|' is removed.
            // Example: "y|abc" splits into ["y","abc"] and leaves "abc"; "n|a|b" leaves "a|b"
            // because only the first separator is dropped.
            String replaceFirst = info.getContent().replaceFirst(Pattern.quote(split[0]), "").replaceFirst("\\|", "");
            productInfoViewHolder.contentView.setText(replaceFirst);
            // The flag comparison ignores case, so "Y" also makes the row clickable.
            if (split[0].equalsIgnoreCase("y"))
            {
                productInfoViewHolder.contentView.setOnClickListener(new ContentClickListener(this, position));
                productInfoViewHolder.contentView.setTextColor(ColorUtils.getColor(activity, R.color.colorSky));
            }
            else
            {
                productInfoViewHolder.contentView.setOnClickListener(null);
                productInfoViewHolder.contentView.setTextColor(ColorUtils.getColor(activity, R.color.colorDarkGray));
            }
        }
        else
        {
            // Also reached for content such as "n|", because split drops trailing empty strings
            // and returns one element, so the text is shown unchanged.
            productInfoViewHolder.contentView.setTextColor(ColorUtils.getColor(activity, R.color.colorDarkGray));
            productInfoViewHolder.contentView.setOnClickListener(null);
            productInfoViewHolder.downloadView.setOnClickListener(null);
        }
    }

    @Override
    public void setContents(ArrayList<ProductInfoContents> contents)
    {
        // Stores the reference only; no change notification is sent here.
        this.contents = contents;
    }

    @Override
    public ArrayList<ProductInfoContents> getContents()
    {
        return contents;
    }

    @Override
    public void addContents(ArrayList<ProductInfoContents> newContents)
    {
        // Ignored until setContents has supplied a list; it appends in place, so the list shared
        // with the presenter grows too.
        if (contents != null)
        {
            contents.addAll(newContents);
        }
    }

    @Override
    public int getItemCount()
    {
        // Zero rows before setContents.
        return contents == null ? 0 : contents.size();
    }

    @Override
    public ProductInfoContents getItem(int position)
    {
        // Null before setContents; otherwise the position must be in range or get throws.
        return contents != null ? contents.get(position) : null;
    }
}
