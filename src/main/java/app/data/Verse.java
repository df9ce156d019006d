/*
 * Row model for one verse joined with its book title and optional section heading; the Cursor
 * constructor maps one result row of VersesQuery's join.
 */
package app.data;

import android.database.Cursor;

public class Verse {

    public Integer bookId;
    public String bookName;
    public Integer chapter;
    public Integer number;
    public Integer page;

    public String text;
    public String title;
    public String subtitle;

    /**
     * The cursor must already sit on a row containing every column named here; the LEFT JOIN in
     * VersesQuery leaves "titulo" and "subtitulo" null for verses without a heading.
     */
    public Verse(Cursor cursor) {
        cursor.getInt(cursor.getColumnIndex("_id"));
        bookId = cursor.getInt(cursor.getColumnIndex("id_livro"));
        chapter = cursor.getInt(cursor.getColumnIndex("capitulo"));
        number = cursor.getInt(cursor.getColumnIndex("numero"));
        page = cursor.getInt(cursor.getColumnIndex("pagina"));
        text = cursor.getString(cursor.getColumnIndex("texto"));
        bookName = cursor.getString(cursor.getColumnIndex("livro"));
        title = cursor.getString(cursor.getColumnIndex("titulo"));
        subtitle = cursor.getString(cursor.getColumnIndex("subtitulo"));
    }

    /**
     * Empty constructor for building a Verse field by field.
     */
    public Verse() {
    }
}
