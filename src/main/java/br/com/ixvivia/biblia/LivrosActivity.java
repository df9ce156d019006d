/*
 * Shows the books in one of three modes: a grid, a list in stored order, or a list sorted by name.
 * The mode comes from the "view" extra, which is also saved as the view_livros preference; without
 * the extra the saved preference is used, and grid when that is empty. Each mode loads books
 * through BooksQuery, selects the book passed in params and attaches its matching click listener.
 * Before that, onCreate may show the rate dialog using the counters MainActivity stored in
 * RateDialog. onPrepareOptionsMenu disables the menu item for the current mode.
 */
package br.com.ixvivia.biblia;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.GridView;
import android.widget.ListView;

import app.activity.BaseActivity;
import app.adapter.BooksGridAdapter;
import app.adapter.BooksListAdapter;
import app.core.RateDialog;
import app.data.Book;
import app.data.BooksQuery;
import app.BookGridClickListener;
import app.BookListClickListener;

import br.com.ixvivia.biblialsg.R;

import java.util.ArrayList;
import java.util.Date;

public class LivrosActivity extends BaseActivity
{
    public Boolean alphabetical = false;
    public Integer selectedBook = 0;
    public String  viewMode;

    public ArrayList<Book> books = new ArrayList<>();

    public BooksQuery booksQuery;
    public GridView   booksGrid;
    public ListView   booksList;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Rate prompt after 10 launches or 7 days
        if(!RateDialog.rateShown && RateDialog.placeholder != null
                && (RateDialog.launchCount >= 10 || new Date().getTime() - RateDialog.firstLaunchDate.getTime() >= 604800 * 1000L))
            RateDialog.showRateDialog(this);

        // An extra wins and is saved, so later launches without it reopen in the same mode.
        String mode;
        if(this.params.intent.hasExtra("view"))
        {
            mode = this.params.extras.getString("view");
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("view_livros", mode).apply();
        }
        else
        {
            mode = PreferenceManager.getDefaultSharedPreferences(this).getString("view_livros", "");
            if(mode == null || mode.equals(""))
                mode = "grid";
        }
        this.viewMode = mode;

        if(this.viewMode.equals("grid"))
        {
            setContentView(R.layout.activity_livros_grid);
            // The grid keeps stored order, so book id 5 selects position 4; a value of 0 or less
            // selects nothing.
            this.selectedBook = this.params.getBookId();

            this.booksQuery = new BooksQuery(this);
            this.books = this.booksQuery.getBooks();
            this.booksQuery.close();

            this.booksGrid = (GridView) this.findViewById(R.id.grid_livros);
            this.booksGrid.setAdapter(new BooksGridAdapter(this, this.books));

            if(this.selectedBook > 0)
                this.booksGrid.setSelection(this.selectedBook - 1);

            this.booksGrid.setOnItemClickListener(new BookGridClickListener(this));
        } else {
            setContentView(R.layout.activity_livros_list);
            this.selectedBook = this.params.getBookId();
            this.alphabetical = this.viewMode.equals("alpha");

            this.booksQuery = new BooksQuery(this);
            // The sort ignores É and Ê accents, the digits 1 to 3 and spaces in titulo, so titles
            // differing only by a leading number sit together, ordered by numeral.
            if(alphabetical)
                this.booksQuery.orderBy = "replace(replace(replace(replace(replace(replace(titulo, 'É', 'E'), 'Ê', 'E'), '1', ''), '2', ''), '3', ''), ' ', '') ASC, numeral ASC";
            this.books = this.booksQuery.getBooks();
            this.booksQuery.close();

            // The list layout reuses the favoritos_lista id for its ListView.
            this.booksList = (ListView) this.findViewById(R.id.favoritos_lista);
            this.booksList.setAdapter(new BooksListAdapter(this, this.books, !alphabetical));

            // The list may be sorted by name, so the row is found by the book's id.
            if(this.selectedBook > 0)
                for(int i = 0; i < this.books.size(); i++)
                    if(this.books.get(i).id.equals(this.selectedBook))
                        this.booksList.setSelection(i);

            this.booksList.setOnItemClickListener(new BookListClickListener(this));
        }

        this.setupHelpBar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_livros, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {    
        // Only the current mode's item is disabled; an unknown mode disables none.
        if(this.viewMode.equals("alpha"))
            menu.findItem(R.id.menu_lista_alfabetica).setEnabled(false);
        else if(this.viewMode.equals("list"))
            menu.findItem(R.id.menu_listview).setEnabled(false);
        else if(this.viewMode.equals("grid"))
            menu.findItem(R.id.menu_gridview).setEnabled(false);
        return true;
    }
}
