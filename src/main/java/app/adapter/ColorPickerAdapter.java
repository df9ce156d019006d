/*
 * Feeds a grid with one cell per entry of FavoriteEntry.COLORS. Each cell's background is its
 * colour, and the cell whose position equals selectedColor shows a check mark.
 */
package app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.data.FavoriteEntry;

/**
 * A cell per highlight colour; the selected one shows a check mark.
 */
public class ColorPickerAdapter extends BaseAdapter {

	public Context context;
	/**
	 * Holds the index into FavoriteEntry.COLORS. It starts at 0, so the first colour is checked by
	 * default.
	 */
	public int selectedColor = 0;

	public ColorPickerAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return FavoriteEntry.COLORS.length;
	}

	@Override
	public Object getItem(int position) {
		return FavoriteEntry.COLORS[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = (TextView) convertView;
		if (cell == null) {
			cell = new TextView(context);
			// The height is 48 density-independent pixels turned into pixels. On a screen of
			// density 2 that is 96 pixels.
			cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					(int) (48 * context.getResources().getDisplayMetrics().density)));
			cell.setGravity(Gravity.CENTER);
			cell.setTextSize(24);
		}
		cell.setBackgroundResource(FavoriteEntry.COLORS[position]);
		// Other positions get empty text because a recycled cell may still hold the check mark
		// from an earlier position.
		cell.setText(position == selectedColor ? "\u2713" : "");
		return cell;
	}
}
