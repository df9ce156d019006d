/*
 * Loads every row of the "livro" table into Book objects, ordered by the public orderBy clause,
 * with a per-book verse count from a correlated subquery. Construction runs the BibleDatabase
 * asset check, and getBooks reuses the inherited database field.
 */
package app.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import java.util.ArrayList;

import app.core.BibleDatabase;

public class BooksQuery extends BibleDatabase {
    /**
     * Concatenated directly into the SQL, so it must be a valid ORDER BY expression; the default
     * sorts by the "ordem" column.
     */
    public String orderBy = "ordem ASC";

    public BooksQuery(Context context) {
        super(context);
    }

    public ArrayList<Book> getBooks() {
        ArrayList<Book> livros = new ArrayList<>();

        try {
            database = getWritableDatabase();
            String sql = "SELECT (SELECT COUNT(*) FROM versiculo v WHERE v.id_livro = l._id) total_versiculos, * FROM livro l ORDER BY " + orderBy;
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor != null&&cursor.moveToFirst()) {
                do {
                    Book livro = new Book();
                    livro.id = cursor.getInt(cursor.getColumnIndex("_id"));
                    livro.name = cursor.getString(cursor.getColumnIndex("titulo"));
                    // These reads still need the columns in the result, because a missing column
                    // gives index -1 and the get call fails.
                    cursor.getString(cursor.getColumnIndex("descricao"));
                    cursor.getInt(cursor.getColumnIndex("ordem"));
                    livro.abbreviation = cursor.getString(cursor.getColumnIndex("sigla"));
                    livro.numeral = cursor.getInt(cursor.getColumnIndex("numeral"));
                    cursor.getInt(cursor.getColumnIndex("total_versiculos"));

                    livros.add(livro);
                } while (cursor.moveToNext());
            }
            // An empty table yields an empty list; the cursor is closed whenever no exception
            // occurred.
            if (cursor != null)
                cursor.close();
        } catch (SQLException sqle) {
            throw sqle;
        }

        return livros;
    }
}
