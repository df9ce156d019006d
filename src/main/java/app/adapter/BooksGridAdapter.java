/*
 * Feeds the book grid from a shared books list, with one cell per entry. getItem returns the Book
 * at a position, and item ids are just positions.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.data.Book;

import br.com.ixvivia.biblialsg.R;

import java.util.ArrayList;

/**
 * A grid cell per book, with its abbreviation above its name.
 */
public class BooksGridAdapter extends BaseAdapter {

	public Context context;
	public ArrayList<Book> books;

	public BooksGridAdapter(Context context, ArrayList<Book> books) {
		this.context = context;
		this.books = books;
	}

	@Override
	public int getCount() {
		return books.size();
	}

	@Override
	public Object getItem(int position) {
		return books.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated only when the grid has none to reuse. A reused cell still shows
		// its old book, so both texts are set on every call.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.text_livros_grid, parent, false);
		Book book = books.get(position);
		((TextView) convertView.findViewById(R.id.livro_sigla)).setText(book.abbreviation);
		((TextView) convertView.findViewById(R.id.livro_nome)).setText(book.name);
		return convertView;
	}
}
