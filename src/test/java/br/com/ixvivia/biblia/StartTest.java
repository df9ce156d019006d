/*
 * Checks how the app's database is put in place. A first start must load all 66 books, and a
 * favourite written through FavoritesQuery must survive a second start. A BooksQuery built on the
 * bare application, before any activity, must still see the books. The bundled file must hold
 * every book and pages 1 to 1189 with no gaps.
 */
package br.com.ixvivia.biblia;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.data.BooksQuery;
import app.data.FavoritesQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartCopiesTheDatabaseAndASecondKeepsTheFavourites() {
        LivrosActivity index = App.start();
        assertEquals(66, index.books.size());

        FavoritesQuery favourites = new FavoritesQuery(index);
        // The row is inserted directly with a distinctive title so it can be recognised after the
        // next start.
        favourites.execSql("INSERT INTO favorito (id_livro, capitulo, versiculos, titulo, cor, data) VALUES (1, 1, '[0]', 'Gardé', 0, 1)");
        favourites.close();

        // Starting again must leave the existing database in place, or the favourite row read
        // below would be gone.
        App.start();
        FavoritesQuery again = new FavoritesQuery(index);
        assertEquals("Gardé", again.getFavorites().get(0).title);
        again.close();
    }

    @Test
    public void aQueryOpenedBeforeTheSplashCopiesTheDatabaseFirst() {
        // The query is built from the application rather than an activity, so no splash screen has
        // run first.
        BooksQuery books = new BooksQuery(RuntimeEnvironment.getApplication());
        assertEquals(66, books.getBooks().size());
        books.close();
    }

    @Test
    public void theBundledDatabaseHoldsEveryBookAndPage() {
        SQLiteDatabase db = new FavoritesQuery(App.start()).getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT (SELECT COUNT(*) FROM livro), MIN(pagina), MAX(pagina), COUNT(DISTINCT pagina) FROM versiculo", null);
        cursor.moveToFirst();
        assertEquals(66, cursor.getInt(0));
        assertEquals(1, cursor.getInt(1));
        assertEquals(1189, cursor.getInt(2));
        // A minimum of 1, a maximum of 1189 and 1189 distinct values together mean every page from
        // 1 to 1189 is present.
        assertEquals(1189, cursor.getInt(3));
        cursor.close();
        db.close();
    }
}
