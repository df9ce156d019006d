/*
 * Shows the verses whose text contains the query passed by BuscaActivity, limited to the area
 * given in "query_area". onCreate builds a WHERE clause and fetches the matching verses through
 * VersesQuery. It hands them to SearchResultsAdapter together with the query and the stored
 * search-area preference. An empty result shows a message naming the query, and the search menu
 * item closes the screen.
 */
package br.com.ixvivia.biblia;

import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import app.activity.BaseActivity;
import app.adapter.SearchResultsAdapter;
import app.data.Verse;
import app.data.VersesQuery;
import app.SearchResultClickListener;

import br.com.ixvivia.biblialsg.R;

import java.util.ArrayList;

public class BuscaResultadoActivity extends BaseActivity
{
    public ArrayList<Verse> results = new ArrayList<>();

    public TextView emptyView;
    public Integer  searchArea;

    public SearchResultsAdapter adapter;
    public ListView resultList;

    public VersesQuery versesQuery;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_busca_resultado);

        this.searchArea = this.prefs.getSearchArea();
        this.emptyView = (TextView) this.findViewById(R.id.busca_vazia);

        String query;
        if(this.params.intent.hasExtra("query"))
            query = this.params.extras.getString("query");
        else
            query = "";

        int queryArea;
        // Without a "query_area" extra, the search covers all books.
        if(this.params.intent.hasExtra("query_area"))
            queryArea = this.params.extras.getInt("query_area");
        else
            queryArea = R.id.search_radio_all;

        setTitle(query);

        this.versesQuery = new VersesQuery(this);

        this.results.clear();

        // Quotes are doubled so the text stays inside the SQL literal
        String where = "v.texto LIKE '%" + String.valueOf(query).replace("'", "''") + "%'";
        // The old option keeps id_livro below 40 and the new option keeps 40 and above; any other
        // value is taken as a single book id, so 5 adds AND v.id_livro = 5.
        if(queryArea == R.id.search_radio_all)
            where = where + " AND 1 = 1 ";
        else if(queryArea == R.id.search_radio_old)
            where = where + " AND v.id_livro < 40 ";
        else if(queryArea == R.id.search_radio_new)
            where = where + " AND v.id_livro >= 40 ";
        else
            where = where + " AND v.id_livro = " + queryArea;
        // getVerses replaces the list object, so the clear() above only empties the list created
        // at field initialisation.
        this.results = this.versesQuery.getVerses(where);

        this.versesQuery.close();
        // The query is escaped and placed inside bold HTML for the "not found" message.
        this.emptyView.setText(Html.fromHtml(getString(R.string.search_notfound).replace("$query", "<b>" + Html.escapeHtml(query) + "</b>")));

        // searchArea here is the stored preference, not the queryArea used in the WHERE clause.
        this.adapter = new SearchResultsAdapter(this, this.results, this.searchArea, query);

        this.resultList = (ListView) this.findViewById(R.id.versiculos_busca);
        if(this.resultList != null)
        {
            this.resultList.setAdapter(this.adapter);
            this.resultList.setEmptyView(this.emptyView);
        }

        // Item clicks are wired only when at least one verse matched.
        if(this.resultList != null && this.results.size() > 0)
        {
            this.resultList.setOnItemClickListener(new SearchResultClickListener(this));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.menu_internas, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if(id == R.id.menu_search)
        {
            // BuscaActivity stays underneath after starting this screen, so finishing returns to
            // the search form.
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
