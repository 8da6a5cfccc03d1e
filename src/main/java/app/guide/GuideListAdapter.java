/*
 * Shows GuideList entries as image cards in a RecyclerView and reports taps, by row position, to
 * one ItemClickListener. setGuides installs the list that getItemCount, getItem and
 * onBindViewHolder all read, and addGuides appends to that same list. Neither method notifies the
 * RecyclerView, so after changing data the caller has to trigger the redraw itself.
 */
package app.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.model.GuideList;

import com.torlevia.cmarc.view.moremenu.guide.listener.ItemClickListener;

import java.util.ArrayList;

public class GuideListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements GuideListView, GuideClickListenerSetter {

    private Context context;
    private ArrayList<GuideList> guides;
    /**
     * Read at tap time rather than at bind time, so a listener set after rows are bound still gets
     * their clicks; while it is null, taps are ignored.
     */
    ItemClickListener listener;

    public GuideListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Zero rows until setGuides has supplied a non-null list.
        return guides == null ? 0 : guides.size();
    }

    @Override
    public GuideList getItem(int pos) {
        return guides.get(pos);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        GuideList guideItem = guides.get(position);
        GuideViewHolder guideViewHolder = ((GuideViewHolder) holder);

        guideViewHolder.imageBackground.setImageResource(guideItem.getBackground());
        guideViewHolder.image.setImageResource(guideItem.getImageResource());
        guideViewHolder.titleText.setText(guideItem.getTitle());
        guideViewHolder.subTitleText.setText(guideItem.getSubTitle());
        guideViewHolder.imageTitleText.setText(guideItem.getImageTitle());

        guideViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.item_guide, parent, false);
        return new GuideViewHolder(view);
    }

    @Override
    public void setGuides(ArrayList<GuideList> guides) {
        // Keeps the caller's list object itself, so addGuides later appends to that same list and
        // outside changes to it show up on the next bind.
        this.guides = guides;
    }

    @Override
    public void addGuides(ArrayList<GuideList> guides) {
        // Does nothing until setGuides has supplied a list.
        if(this.guides != null)
            this.guides.addAll(guides);
    }

    @Override
    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
