/*
 * Starts the chapters screen for a tapped book. The tapped position indexes activity.books, and
 * that book's id and name are passed as intent extras.
 */
package app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.data.Book;

import br.com.ixvivia.biblia.CapitulosActivity;
import br.com.ixvivia.biblia.LivrosActivity;

/**
 * Opens the chapters of the book tapped in the book index.
 */
public class BookGridClickListener implements AdapterView.OnItemClickListener {
    public LivrosActivity activity;

    public BookGridClickListener(LivrosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly on activity.books, so that list must be in the same order
        // as the cells the grid shows. BooksTest taps position 39 of the canonical list and
        // expects book 40.
        Book book = activity.books.get(position);
        Intent intent = new Intent(activity, CapitulosActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id_livro", book.id);
        bundle.putString("titulo", book.name);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
