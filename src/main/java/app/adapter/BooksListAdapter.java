package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.data.Book;

import br.com.ixvivia.biblialsg.R;

import java.util.ArrayList;

/**
 * A row per book. In canonical order the rows of books 1 and 40 also carry their testament's
 * heading, so that there is still one row per book.
 */
public class BooksListAdapter extends BooksGridAdapter {

	/**
	 * False for the alphabetical list, where no row shows a heading.
	 */
	public boolean canonical;

	public BooksListAdapter(Context context, ArrayList<Book> books, boolean canonical) {
		super(context, books);
		this.canonical = canonical;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.text_livros_lista, parent, false);
		Book book = books.get(position);
		TextView heading = (TextView) convertView.findViewById(R.id.livro_testamento);
		// Set on every call because rows are recycled; otherwise a reused heading row would show
		// it on another book.
		heading.setVisibility(canonical && (book.id == 1 || book.id == 40) ? View.VISIBLE : View.GONE);
		// Ids below 40 are the Old Testament. The text is set even when the heading is hidden.
		heading.setText(book.id < 40 ? R.string.antigo_testamento : R.string.novo_testamento);
		((TextView) convertView.findViewById(R.id.livro_nome)).setText(book.name);
		return convertView;
	}
}
