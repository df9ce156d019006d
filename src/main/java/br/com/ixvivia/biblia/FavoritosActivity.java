/*
 * Shows saved favourite verses, newest first, and lets the user open one or delete it after
 * confirmation. loadFavorites refills the shared favorites list in place, so the adapter built
 * over that same list in onCreate shows each reload after notifyDataSetChanged. deleteFavorito
 * takes a view whose tag holds a row position; on confirmation it deletes that row by id and
 * removes it from the list. The screen registers itself as the back-stack entry and finishes on
 * resume if another screen has replaced it.
 */
package br.com.ixvivia.biblia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.activity.BaseActivity;
import app.adapter.FavoritesAdapter;
import app.data.FavoriteEntry;
import app.data.FavoritesQuery;

import br.com.ixvivia.biblialsg.R;

import java.util.ArrayList;

public class FavoritosActivity extends BaseActivity
{
    public ArrayList<FavoriteEntry> favorites = new ArrayList<>();
    public ListView favoritesList;

    public TextView emptyView;

    public FavoritesAdapter adapter;

    public FavoritesQuery favoritesQuery;

    public void loadFavorites()
    {
        // Clearing and refilling, rather than reassigning, keeps the adapter pointing at the same
        // list.
        this.favorites.clear();

        this.favoritesQuery = new FavoritesQuery(this);
        // Sorting by the data column descending puts the latest entry first.
        this.favoritesQuery.orderBy = "data DESC";

        this.favorites.addAll(this.favoritesQuery.getFavorites());
        this.favoritesQuery.close();
    }

    /**
     * Does nothing for a view without a tag; otherwise the tag is cast to an int index into
     * favorites.
     */
    public void deleteFavorito(View view)
    {
        if(view.getTag() != null)
        {
            // Both values are final so the dialog callback can still use them after this method
            // returns.
            final int position = (int) view.getTag();
            final FavoriteEntry entry = this.favorites.get(position);
            new AlertDialog.Builder(this)
            .setMessage(getString(R.string.favoritos_confirmar_exclusao).replace("$favorito", entry.title))
            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which)
                {
                    FavoritosActivity.this.favoritesQuery = new FavoritesQuery(FavoritosActivity.this.getApplicationContext());
                    // The row is deleted by the entry's _id; the same index is then dropped from
                    // the list so the view updates without reloading.
                    FavoritosActivity.this.favoritesQuery.execSql("DELETE FROM favorito WHERE _id = " + entry.id);
                    FavoritosActivity.this.favoritesQuery.close();

                    FavoritosActivity.this.favorites.remove(position);
                    FavoritosActivity.this.adapter.notifyDataSetChanged();
                }
            })
            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            })
            .show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favoritos);

        this.favoritesList = (ListView) this.findViewById(R.id.favoritos_lista);
        this.emptyView = (TextView) this.findViewById(R.id.favoritos_vazio);

        this.loadFavorites();

        this.adapter = new FavoritesAdapter(this, this.favorites);

        this.favoritesList.setEmptyView(this.emptyView);
        this.favoritesList.setAdapter(this.adapter);
        this.favoritesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent(FavoritosActivity.this.getApplicationContext(), VersiculosActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id_livro", FavoritosActivity.this.favorites.get(position).bookId);
                bundle.putInt("capitulo", FavoritosActivity.this.favorites.get(position).chapter);
                bundle.putString("titulo", FavoritosActivity.this.favorites.get(position).bookName);
                // Opens at the first verse of the favourite; parseInt throws NumberFormatException
                // if parseVerses()[0] is not a number.
                bundle.putInt("versiculo", Integer.parseInt(FavoritosActivity.this.favorites.get(position).parseVerses()[0]));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        this.prefs.setBackStack(this.getClass().getSimpleName());
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if(!this.prefs.store.preferences.getString("back_stack", "").equals(this.getClass().getSimpleName()))
            this.finish();
        else
        {
            // Reloading on resume shows favourites that were added while other screens were open.
            this.loadFavorites();
            this.adapter.notifyDataSetChanged();
        }
    }
}
