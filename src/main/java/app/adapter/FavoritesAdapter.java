/*
 * Feeds the favourites list from a list of FavoriteEntry objects. Each row shows a colour swatch,
 * the title and a reference of book name and chapter, such as "Jean, 3". Item ids come from each
 * entry's id field, not its position. The delete button's tag lets a click handler find the row's
 * entry.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.data.FavoriteEntry;

import br.com.ixvivia.biblialsg.R;

import java.util.ArrayList;

/**
 * A row per favourite: its colour, title and reference, and a delete button whose tag is the row's
 * position.
 */
public class FavoritesAdapter extends BaseAdapter {

	public Context context;
	public ArrayList<FavoriteEntry> favorites;

	public FavoritesAdapter(Context context, ArrayList<FavoriteEntry> favorites) {
		this.context = context;
		this.favorites = favorites;
	}

	@Override
	public int getCount() {
		return favorites.size();
	}

	@Override
	public Object getItem(int position) {
		return favorites.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the entry's own id rather than its position, so the id stays with the entry when
		// rows are reordered or removed.
		return favorites.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.text_favoritos, parent, false);
		FavoriteEntry entry = favorites.get(position);
		// entry.color is an index into FavoriteEntry.COLORS, so it must fall within that array.
		convertView.findViewById(R.id.favorito_cor).setBackgroundResource(FavoriteEntry.COLORS[entry.color]);
		((TextView) convertView.findViewById(R.id.favorito_titulo)).setText(entry.title);
		((TextView) convertView.findViewById(R.id.favorito_referencia)).setText(entry.bookName + ", " + entry.chapter);
		// The tag is reset on every bind because a recycled row would otherwise keep the position
		// of the row it showed before.
		convertView.findViewById(R.id.favorito_excluir).setTag(position);
		return convertView;
	}
}
