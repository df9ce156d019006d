/*
 * Fetches verses matching a caller-supplied SQL condition, joins each with its book title and any
 * section heading, and returns them as Verse objects in book, chapter and verse order.
 */
package app.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import java.util.ArrayList;

import app.core.BibleDatabase;

public class VersesQuery extends BibleDatabase {
    public VersesQuery(Context context) {
        super(context);
    }

    public final ArrayList<Verse> getVerses(String condicao) {
        ArrayList<Verse> versiculos = new ArrayList<>();

        try {
            database = getWritableDatabase();
            // condicao replaces ":where" verbatim, so it must be a complete SQL boolean expression
            // over the v, l and t aliases, e.g. "v.id_livro = 1 AND v.capitulo = 3"; aliasing the
            // book title as 'livro' keeps it apart from t.titulo.
            String sql = "SELECT v.*, l.titulo as 'livro', t.titulo, t.subtitulo FROM versiculo AS v INNER JOIN livro AS l ON l._id = v.id_livro LEFT JOIN titulo AS t ON t.id_livro = v.id_livro AND t.capitulo = v.capitulo AND t.versiculo = v.numero WHERE :where ORDER BY v.id_livro, v.capitulo, v.numero ASC".replace(":where", condicao);
            Cursor cursor = database.rawQuery(sql, null);

            // A condition that matches no rows returns an empty list.
            if (cursor != null&&cursor.moveToFirst()) {
                do {
                    versiculos.add(new Verse(cursor));
                } while (cursor.moveToNext());
            }
            if (cursor != null)
                cursor.close();
        } catch (SQLException sqle) {
            throw sqle;
        }

        return versiculos;
    }
}
