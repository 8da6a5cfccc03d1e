/*
 * Renders product rows of title and content, and decides per row whether the content shows as grey
 * text, a red warning, a sky-coloured clickable link or a download link. Clicks forward only the
 * row position to the one listener set through setListener. The list is held by reference:
 * setItems stores it, addItems appends to it only once one exists, and getItems returns it, so
 * callers share one mutable list. Holders are recycled, so binding resets visibility, and every
 * branch except download resets the content colour and click handler.
 */
package productinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.model.ProductInfoContents;
import com.torlevia.cmarc.view.productinfo.info.ProductInfoActivity;

import app.util.ColorUtils;

import com.torlevia.cmarc.view.productinfo.info.listener.OnItemClickListener;

import java.util.ArrayList;

public class ProductInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ProductInfoListenerAware, ProductInfoItems {

    OnItemClickListener listener;
    private ArrayList<ProductInfoContents> items;
    private ProductInfoActivity activity;
    private boolean isEditable;

    public ProductInfoAdapter(ProductInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // A missing list means zero rows, so the adapter can be attached before setItems is
        // called.
        if (items == null)
            return 0;
        else
            return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final ProductInfoContents item = items.get(position);
        ProductInfoViewHolder productHolder = (ProductInfoViewHolder) holder;
        productHolder.title.setText(item.getTitle());
        productHolder.content.setText(item.getContent());

        // Reset to the default because a recycled holder may still show the file layout from an
        // earlier download row.
        productHolder.fileLayout.setVisibility(View.GONE);
        productHolder.content.setVisibility(View.VISIBLE);

        // Content may carry a marker before a bar: "y|text" splits into ["y", "text"], and content
        // with no bar gives a single element.
        String[] split = item.getContent().split("\\|");
        //下载资料
        if (item.getType() != null && item.getType().equalsIgnoreCase("download")) {
            // Download rows hide the content text and show only the file link, whose click reports
            // the row position.
            productHolder.fileLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onItemClick(position);
                }
            });
            productHolder.fileLayout.setVisibility(View.VISIBLE);
            productHolder.content.setVisibility(View.GONE);
        } else {
            //销售状态、保质期剩余时间显示红色
            if (item.getTitle().equals("保质期剩余时间") && item.getContent().equals("已过保质期") || (item.getTitle() != null && item.getTitle().equalsIgnoreCase("销售情况") &&
                    item.getContent() != null && item.getContent().equalsIgnoreCase("已销售产品"))) {
                // Red is used when the title is remaining shelf life and the content says expired,
                // or the title is sales status and the content says sold; && binds tighter than
                // ||, so each pair is tested as a whole.
                productHolder.content.setTextColor(ColorUtils.getColor(activity, R.color.colorRed));
                // Cleared so a recycled row that was clickable before does not stay clickable.
                productHolder.content.setOnClickListener(null);

            } else if (item.getTitle().equals("公司网址")) {
                // Company website row: clicking reports the position, and the text is shown in sky
                // colour.
                productHolder.content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(position);
                    }
                });
                if (split.length > 1)
                    productHolder.content.setText(item.getContent().replaceFirst(split[0], "").replaceFirst("\\|", ""));
                productHolder.content.setTextColor(ColorUtils.getColor(activity, R.color.colorSky));

            } else {
                //内容格式为"标记|文本"，标记为y时可点击
                if (split.length > 1) {
                    // "n|note" shows "note" in grey and not clickable; "Y|note" shows "note" in
                    // sky colour and clickable, since the marker check ignores case.
                    String text = item.getContent().replaceFirst(split[0], "").replaceFirst("\\|", "");
                    productHolder.content.setText(text);
                    if (!split[0].equalsIgnoreCase("y")) {
                        productHolder.content.setOnClickListener(null);
                        productHolder.content.setTextColor(ColorUtils.getColor(activity, R.color.colorDarkGray));
                    } else {
                        productHolder.content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null)
                                    listener.onItemClick(position);
                            }
                        });
                        productHolder.content.setTextColor(ColorUtils.getColor(activity, R.color.colorSky));
                    }

                } else {
                    // No marker: plain grey text, with both click targets cleared for recycling.
                    productHolder.content.setTextColor(ColorUtils.getColor(activity, R.color.colorDarkGray));
                    productHolder.content.setOnClickListener(null);
                    productHolder.fileLink.setOnClickListener(null);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed for layout parameters, and attachToRoot is false because
        // RecyclerView attaches the row itself.
        View v = LayoutInflater.from(activity).inflate(R.layout.item_productinfo, parent, false);
        return new ProductInfoViewHolder(v);
    }

    @Override
    public ProductInfoContents getItem(int position) {
        // Null only when no list is set; an out-of-range position still throws from ArrayList.get.
        return items != null ? items.get(position) : null;
    }

    @Override
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ArrayList<ProductInfoContents> getItems() {
        return items;
    }

    @Override
    public void setEditable(boolean editable) {
        isEditable = editable;
    }

    @Override
    public void setItems(ArrayList<ProductInfoContents> items) {
        // Stores the caller's list itself, not a copy, and does not notify the adapter, so the
        // caller must refresh the view.
        this.items = items;
    }

    @Override
    public void addItems(ArrayList<ProductInfoContents> items) {
        // Items added before any setItems call are silently dropped.
        if (this.items != null) {
            this.items.addAll(items);
        }
    }
}
