/*
 * Reads rows of the "favorito" table into FavoriteEntry objects, each with its book title looked
 * up from "livro" by a correlated subquery. Callers narrow and sort the result by setting where
 * and orderBy before calling getFavorites, since both are pasted into the SQL text.
 */
package app.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import java.util.ArrayList;

import app.core.BibleDatabase;

public class FavoritesQuery extends BibleDatabase {
    /**
     * The default condition always holds, so every favourite is returned.
     */
    public String where = "1 = 1";
    /**
     * Newest first by the stored "data" value.
     */
    public String orderBy = "data DESC";
    /**
     * Holds only the entry being built inside the loop; it is set to null after each add, so it is
     * null once getFavorites returns.
     */
    public FavoriteEntry favorito;

    public FavoritesQuery(Context context) {
        super(context);
    }

    public ArrayList<FavoriteEntry> getFavorites() {
        ArrayList<FavoriteEntry> entries = new ArrayList<>();

        try {
            database = getWritableDatabase();
            // The subquery is aliased "livro" so it can be read into bookName; a favourite whose
            // book id matches no row gets null there.
            String sql = "SELECT f.*, (SELECT titulo FROM livro l WHERE l._id = f.id_livro) as livro FROM favorito f WHERE " + where + " ORDER BY " + orderBy;
            Cursor cursor = database.rawQuery(sql, null);

            if (cursor != null&&cursor.moveToFirst()) {
                do {
                    favorito = new FavoriteEntry();
                    favorito.id = cursor.getInt(cursor.getColumnIndex("_id"));
                    favorito.bookId = cursor.getInt(cursor.getColumnIndex("id_livro"));
                    favorito.chapter = cursor.getInt(cursor.getColumnIndex("capitulo"));
                    favorito.verses = cursor.getString(cursor.getColumnIndex("versiculos"));
                    favorito.title = cursor.getString(cursor.getColumnIndex("titulo"));
                    favorito.color = cursor.getInt(cursor.getColumnIndex("cor"));
                    favorito.date = cursor.getLong(cursor.getColumnIndex("data"));
                    favorito.bookName = cursor.getString(cursor.getColumnIndex("livro"));

                    entries.add(favorito);
                    favorito = null;
                } while (cursor.moveToNext());
            }
            if (cursor != null)
                cursor.close();
        } catch (SQLException sqle) {
            throw sqle;
        }

        return entries;
    }
}
