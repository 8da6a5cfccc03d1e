/*
 * Binds a list of BirthYear entries to a RecyclerView. A selected entry shows white text on a teal
 * rounded background, and any other shows dark gray text with no background. A null entry gets
 * view type 0 and is bound as an invisible row that still takes its space. setYears keeps the list
 * by reference, and clearYears and addYears change it in place. None of the store methods notify
 * the RecyclerView, so refresh or refreshItem must follow them before a change is drawn.
 */
package birthyear.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.model.BirthYear;

import app.util.ColorUtils;

import java.util.ArrayList;

public class BirthYearAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements BirthYearStore, BirthYearListControl {
    private Context context;
    private ArrayList<BirthYear> years;
    RecyclerView recyclerView;

    public BirthYearAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return years == null ? 0 : years.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Reached only for positions below getItemCount, so years is non-null here.
        if (years.get(position) == null) return 0;
        else return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BirthYearViewHolder holder = (BirthYearViewHolder) viewHolder;

        if (holder.getItemViewType() == 0) {
            // INVISIBLE rather than GONE keeps the row's height, and returning early skips the
            // year binding, which would fail on a null entry.
            holder.itemView.setVisibility(View.INVISIBLE);
            return;
        }

        // A recycled holder may have been hidden for a null entry, so visibility is restored on
        // every year row.
        holder.itemView.setVisibility(View.VISIBLE);

        if (years.get(position).isSelect()) {
            holder.yearText.setTextColor(Color.WHITE);
            holder.yearText.setBackgroundResource(R.drawable.roundrect);
            holder.yearText.getBackground().setColorFilter(ColorUtils.getColor(context, R.color.colorTeal), PorterDuff.Mode.SRC_ATOP);
        } else {
            holder.yearText.setTextColor(ColorUtils.getColor(context, R.color.colorDarkGray));
            holder.yearText.setBackground(null);
        }

        holder.yearText.setText(String.valueOf(years.get(position).getYear()));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_birthyear, parent, false);

        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();

        // Height comes from the RecyclerView at inflation time, e.g. a 460 px list gives 200 px
        // rows; before the list is laid out its height is 0, which yields 0 px rows.
        lp.height = (int) (recyclerView.getHeight() / 2.3);

        view.setLayoutParams(lp);
        return new BirthYearViewHolder(view);
    }

    @Override
    public void setYears(ArrayList<BirthYear> list) {
        // The caller's list is kept, not copied, so clearYears and addYears also change it.
        this.years = list;
    }

    @Override
    public BirthYear getYear(int position) {
        if (years != null) return years.get(position);
        return null;
    }

    @Override
    public void clearYears() {
        if (years != null) {
            years.clear();
        }
    }

    @Override
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    @Override
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public void scrollTo(int position) {
        recyclerView.scrollToPosition(position);
    }

    @Override
    public void addYears(ArrayList<BirthYear> list) {
        // Requires setYears to have been called first; unlike clearYears, this has no null check.
        years.addAll(list);
    }
}
