/*
 * Holds one row's year TextView, looked up once when the holder is created so that each bind can
 * reuse it.
 */
package com.torlevia.cmarc.view.account.additionalinfo.a;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlevia.cmarc.R;

public class BirthYearViewHolder extends RecyclerView.ViewHolder {
  TextView yearText;

  public BirthYearViewHolder(View itemView) {
    super(itemView);
    yearText = itemView.findViewById(R.id.item_birth_TV_Year);
  }
}
