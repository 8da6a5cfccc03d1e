/*
 * Shows a list of BirthYear rows in a RecyclerView and lets a presenter fill, redraw and scroll it
 * through the two interfaces it implements. The list is stored by reference, so the caller and the
 * adapter share one object. Null entries are drawn as invisible spacer rows, and each row's height
 * comes from the RecyclerView's height.
 */
package com.torlevia.cmarc.view.account.additionalinfo.a;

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

public class BirthYearAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements BirthYearDataSource, BirthYearListView {
  RecyclerView recyclerView;
  private ArrayList<BirthYear> birthYears;
  private Context context;

  public BirthYearAdapter(Context context, RecyclerView recyclerView) {
    this.context = context;
    this.recyclerView = recyclerView;
  }

  @Override
  public BirthYear getBirthYear(int position) {
    // Returns null while no list has been set; an index outside the list throws.
    return birthYears != null? birthYears.get(position) : null;
  }

  @Override
  public void addBirthYears(ArrayList<BirthYear> list) {
    // Needs setBirthYears first, because the list field starts null.
    birthYears.addAll(list);
  }

  @Override
  public void clearBirthYears() {
    if (birthYears != null) {
      birthYears.clear();
    }
  }

  @Override
  public void setBirthYears(ArrayList<BirthYear> birthYears) {
    // Keeps the caller's list itself, so later edits to that list appear here after a refresh.
    this.birthYears = birthYears;
  }

  @Override
  public void refresh() {
    notifyDataSetChanged();
  }

  @Override
  public void refreshItem(int index) {
    notifyItemChanged(index);
  }

  @Override
  public void scrollTo(int index) {
    recyclerView.scrollToPosition(index);
  }

  @Override
  public int getItemViewType(int position) {
    // Type 0 marks a null spacer entry and type 1 a real year.
    return birthYears.get(position) == null? 0 : 1;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_birthyear, parent, false);

    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)view.getLayoutParams();
    // Each row is the list height divided by 2.3, so a 690-pixel list gives 300-pixel rows and
    // about 2.3 rows on screen.
    layoutParams.height = (int)(recyclerView.getHeight() / 2.3);
    view.setLayoutParams(layoutParams);

    return new BirthYearViewHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    BirthYearViewHolder birthYearViewHolder = (BirthYearViewHolder)holder;

    if(birthYearViewHolder.getItemViewType() == 0) {
      // Invisible rather than gone, so the spacer still takes up its row height.
      birthYearViewHolder.itemView.setVisibility(View.INVISIBLE);
    } else {
      birthYearViewHolder.itemView.setVisibility(View.VISIBLE);

      if (birthYears.get(position).isSelect()) {
        birthYearViewHolder.yearText.setTextColor(Color.WHITE);
        birthYearViewHolder.yearText.setBackgroundResource(R.drawable.roundrect);
        birthYearViewHolder.yearText.getBackground().setColorFilter(ColorUtils.getColor(context, R.color.colorTeal), PorterDuff.Mode.SRC_ATOP);
      } else {
        birthYearViewHolder.yearText.setTextColor(ColorUtils.getColor(context, R.color.colorDarkGray));
        birthYearViewHolder.yearText.setBackground(null);
      }

      // Appending to an empty string passes text; setText with a plain int would be read as a
      // string resource ID.
      birthYearViewHolder.yearText.setText(birthYears.get(position).getYear() + "");
    }
  }

  @Override
  public int getItemCount() {
    // An unset list counts as empty.
    return birthYears == null? 0 : birthYears.size();
  }
}
