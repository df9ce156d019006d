/*
 * Lists the chapters of one book in a grid and opens VersiculosActivity for the tapped chapter.
 * The book id, title and current chapter come from params, and the distinct chapter numbers are
 * read from versiculo in ascending order. onCreate records this class name as the back-stack entry
 * in prefs. onResume finishes the screen when the stored entry names another activity, so
 * returning here after another screen has written its own name closes this one.
 */
package br.com.ixvivia.biblia;

import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import app.activity.BaseActivity;
import app.data.BibleDatabaseAccess;

import br.com.ixvivia.biblialsg.R;

import java.util.ArrayList;

public class CapitulosActivity extends BaseActivity
{
    public GridView  chaptersGrid;
    public ArrayList<String> chapters = new ArrayList<>();
    public ArrayAdapter<String> chaptersAdapter;

    public BibleDatabaseAccess databaseAccess;

    public String  bookTitle = "";
    public Integer bookId;
    public Integer selectedChapter = 0;

    public Cursor chapterCursor;

    @Override
    public void onBackPressed()
    {
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capitulos);

        this.databaseAccess = new BibleDatabaseAccess(this);

        this.bookId = this.params.getBookId();
        this.bookTitle = this.params.getTitle();
        this.selectedChapter = this.params.getChapter();
        setTitle(bookTitle);

        try {
            // DISTINCT gives one row per chapter; each value is read as a string for the
            // ArrayAdapter labels.
            chapterCursor = (this.databaseAccess.database = this.databaseAccess.getWritableDatabase())
                    .rawQuery("SELECT DISTINCT(capitulo) AS capitulo FROM versiculo WHERE id_livro = '" + this.bookId
                    + "' ORDER BY capitulo ASC", null);
            // An empty result leaves the grid empty.
            if (chapterCursor != null && chapterCursor.moveToFirst()) {
                do {
                    this.chapters.add(chapterCursor.getString(chapterCursor.getColumnIndex("capitulo")));
                } while (chapterCursor.moveToNext());
            }
            if (chapterCursor != null)
                chapterCursor.close();
        } catch (SQLException e) {
            throw e;
        }
        this.databaseAccess.close();

        this.chaptersGrid = (GridView) this.findViewById(R.id.grid_capitulos);
        this.chaptersAdapter = new ArrayAdapter<String>(this, R.layout.text_capitulos, chapters);
        this.chaptersGrid.setAdapter(chaptersAdapter);

        // selectedChapter is one-based and grid positions start at 0, so chapter 3 selects
        // position 2.
        this.chaptersGrid.setSelection(this.selectedChapter - 1);
        this.chaptersGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent(CapitulosActivity.this.getApplicationContext(), VersiculosActivity.class);
                Bundle bundle = new Bundle();
                // Verses from selected chapter
                bundle.putInt("id_livro", CapitulosActivity.this.bookId);
                bundle.putString("titulo", bookTitle);
                // Position 0 becomes chapter 1; this matches the tapped label only when chapters
                // are numbered consecutively from 1.
                bundle.putInt("capitulo", position + 1);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // This name is what onResume later compares against the stored value.
        this.prefs.setBackStack(this.getClass().getSimpleName());

        this.setupHelpBar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_internas, menu);
        return true;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The empty default means a missing key also finishes the screen.
        if(!this.prefs.store.preferences.getString("back_stack", "").equals(this.getClass().getSimpleName()))
            this.finish();
    }
}
