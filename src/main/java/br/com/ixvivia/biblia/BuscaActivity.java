/*
 * Builds the search screen: a text box, a radio group choosing where to search, and a book spinner
 * shown only when the book option is picked. onCreate fills the spinner with every book title from
 * the livro table in ordem order. It then wires the radio group to toggle the spinner and the
 * button to start BuscaResultadoActivity. The button sends the trimmed query under "query" and an
 * area code under "query_area", or shows a toast when the query is empty.
 */
package br.com.ixvivia.biblia;

import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import app.activity.BaseActivity;
import app.data.BooksQuery;

import br.com.ixvivia.biblialsg.R;

import java.util.ArrayList;

public class BuscaActivity extends BaseActivity
{
    public EditText searchQuery;
    public RadioGroup searchRadio;

    public Spinner   bookSpinner;
    public Button    searchButton;

    public BooksQuery booksQuery;
    public ArrayList<String> titles;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_busca);
        setTitle(R.string.search_hint);

        // Elements
        this.searchQuery  = (EditText) this.findViewById(R.id.search_query);
        this.searchRadio  = (RadioGroup) this.findViewById(R.id.search_radio);

        this.searchButton = (Button) this.findViewById(R.id.search_button);

        this.bookSpinner  = (Spinner) this.findViewById(R.id.search_livros);
        this.bookSpinner.setVisibility(View.GONE);

        // Database configuration
        this.booksQuery = new BooksQuery(this);
        // Titles are kept in ordem order, so spinner position p holds the (p+1)th book in that
        // order.
        ArrayList<String> bookTitles = new ArrayList<>();
        try {
            Cursor cursor = (this.booksQuery.database = this.booksQuery.getWritableDatabase())
                    .rawQuery("SELECT titulo FROM livro l ORDER BY ordem ASC", null);
            // moveToFirst returns false on an empty result, which leaves the spinner with no
            // items.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    bookTitles.add(cursor.getString(cursor.getColumnIndex("titulo")));
                } while (cursor.moveToNext());
            }
            if (cursor != null)
                cursor.close();
        } catch (SQLException e) {
            throw e;
        }
        this.titles = bookTitles;
        this.booksQuery.close();

        // Adapters
        ArrayAdapter<String> bookAdapter = new ArrayAdapter<String>(this.getApplicationContext(), R.layout.text_busca_spinner, this.titles);
        this.bookSpinner.setAdapter(bookAdapter);

        this.searchRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any choice other than the book option hides the spinner again.
                int visibility = View.GONE;
                if(checkedId == R.id.search_radio_book)
                    visibility = View.VISIBLE;
                BuscaActivity.this.bookSpinner.setVisibility(visibility);
            }
        });

        this.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String query = BuscaActivity.this.searchQuery.getText().toString().trim();

                // searchArea holds either a radio button id or, for the book option, a one-based
                // spinner position. BuscaResultadoActivity reads any value that is not one of its
                // other radio ids as a book id: the third spinner item gives 3, which becomes
                // id_livro = 3.
                int searchArea = BuscaActivity.this.searchRadio.getCheckedRadioButtonId();
                if(searchArea == R.id.search_radio_book)
                    searchArea = BuscaActivity.this.bookSpinner.getSelectedItemPosition() + 1;

                // Only a non-blank query opens the results; input of spaces alone trims to empty
                // and gets the toast.
                if(!query.equals("")) {
                    Intent intent = new Intent(getApplicationContext(), BuscaResultadoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("query", query);
                    bundle.putInt("query_area", searchArea);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                else
                {
                    Toast.makeText(BuscaActivity.this, getString(R.string.search_empty), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
