/*
 * Holds one birth year row and finds its year TextView once at construction, so binding need not
 * search the view again.
 */
package birthyear.list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlevia.cmarc.R;

public class BirthYearViewHolder extends RecyclerView.ViewHolder {
	TextView yearText;

	public BirthYearViewHolder(View itemView) {
		super(itemView);
		yearText = (TextView) itemView.findViewById(R.id.item_birth_TV_Year);
	}


}
