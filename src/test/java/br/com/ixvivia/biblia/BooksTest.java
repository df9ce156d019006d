/*
 * Robolectric tests for the book index. They start the app through App, tap books and chapters,
 * and switch among grid, canonical list and alphabetical list from the menu. They also check when
 * the help bar shows. Each test drives real activities and reads their public fields and adapters,
 * so renaming those fields or reordering books breaks them. The menu and heading helpers build
 * views by hand instead of reading the rendered screen.
 */
package br.com.ixvivia.biblia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import app.data.Book;

import br.com.ixvivia.biblialsg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BooksTest {

    @Test
    public void gridOpensABooksChaptersAndAChapterOpensItsVerses() {
        LivrosActivity index = App.start();
        // There are 66 books. Position 0 is Genèse with 50 chapters. The chapter adapter's items
        // are chapter numbers as strings, so position 49 is "50".
        assertEquals(66, index.booksGrid.getAdapter().getCount());
        index.booksGrid.performItemClick(null, 0, 0);

        CapitulosActivity chapters = App.next(CapitulosActivity.class);
        assertEquals("Genèse", chapters.getTitle().toString());
        assertEquals(50, chapters.chaptersGrid.getAdapter().getCount());
        assertEquals("50", chapters.chaptersGrid.getAdapter().getItem(49));
        // Position 2 is the third chapter, hence capitulo 3 in the reading screen's intent.
        chapters.chaptersGrid.performItemClick(null, 2, 2);

        VersiculosActivity reading = App.next(VersiculosActivity.class);
        assertEquals(1, reading.getIntent().getIntExtra("id_livro", 0));
        assertEquals(3, reading.getIntent().getIntExtra("capitulo", 0));
    }

    @Test
    public void listModesAreChosenFromTheMenuAndRemembered() {
        LivrosActivity grid = App.start();
        // The menu item of the active mode is disabled, so the grid item is off while the grid
        // shows.
        assertFalse(menu(grid).findItem(R.id.menu_gridview).isEnabled());
        // Switching modes finishes this index and starts a new one, which is why App.next follows
        // and grid.isFinishing is checked.
        shadowOf(grid).clickMenuItem(R.id.menu_listview);

        LivrosActivity list = App.next(LivrosActivity.class);
        assertTrue(grid.isFinishing());
        assertFalse(menu(list).findItem(R.id.menu_listview).isEnabled());
        assertTrue(menu(list).findItem(R.id.menu_gridview).isEnabled());
        assertEquals(66, list.booksList.getAdapter().getCount());
        // In canonical order only the rows of books 1 and 40 show a heading. Position 39 is book
        // 40, Matthieu, the first New Testament book.
        assertEquals("Ancien Testament", heading(list, 0));
        assertEquals(null, heading(list, 1));
        assertEquals("Nouveau Testament", heading(list, 39));
        assertEquals("Matthieu", list.books.get(39).name);
        list.booksList.performItemClick(null, 39, 39);
        assertEquals(40, App.next(CapitulosActivity.class).bookId.intValue());

        shadowOf(list).clickMenuItem(R.id.menu_lista_alfabetica);
        LivrosActivity alpha = App.next(LivrosActivity.class);
        assertEquals("Abdias", alpha.books.get(0).name);
        assertEquals(null, heading(alpha, 0));
        // A fresh start opens in alphabetical mode, which shows the choice was stored.
        assertEquals("alpha", App.start().viewMode);
    }

    @Test
    public void alphabeticalOrderIgnoresAccentsDigitsAndSpacesThenSortsByNumeral() {
        LivrosActivity index = App.start();
        shadowOf(index).clickMenuItem(R.id.menu_lista_alfabetica);
        List<String> names = new ArrayList<>();
        for (Book book : App.next(LivrosActivity.class).books)
            names.add(book.name);

        // Leading digits are ignored for the main key, so "1 Corinthiens" sorts among the Cs after
        // Colossiens. Plain Jean comes before 1, 2 and 3 Jean, which then sort by their numeral.
        int corinthians = names.indexOf("1 Corinthiens");
        assertEquals(List.of("Colossiens", "1 Corinthiens", "2 Corinthiens", "Daniel"), names.subList(corinthians - 1, corinthians + 3));
        int john = names.indexOf("Jean");
        assertEquals(List.of("Jean", "1 Jean", "2 Jean", "3 Jean", "Job"), names.subList(john, john + 5));
        // Accents are ignored: Ésaïe sorts between Éphésiens and Esdras as if written without
        // accents.
        int isaiah = names.indexOf("Ésaïe");
        assertEquals(List.of("Éphésiens", "Ésaïe", "Esdras", "Esther"), names.subList(isaiah - 1, isaiah + 3));
    }

    @Test
    public void helpBarShowsFromTheFifthDayWithoutTheEasterEggAndOpensTheAdvancedHelp() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Installed 4 × 86,400,000 = 345,600,000 ms ago, which is one day short of the five the
        // bar needs, so it stays hidden.
        info.firstInstallTime = System.currentTimeMillis() - 4 * 86400000L;
        assertEquals(View.GONE, App.start().findViewById(R.id.include_barra_doacao).getVisibility());

        info.firstInstallTime = System.currentTimeMillis() - 5 * 86400000L;
        LivrosActivity index = App.start();
        assertEquals(View.VISIBLE, index.findViewById(R.id.include_barra_doacao).getVisibility());
        index.helpBar.performClick();
        App.next(SobreAvancadoActivity.class);

        // The bar also shows in list mode and on the chapters screen opened from the list.
        shadowOf(index).clickMenuItem(R.id.menu_listview);
        LivrosActivity list = App.next(LivrosActivity.class);
        assertEquals(View.VISIBLE, list.findViewById(R.id.include_barra_doacao).getVisibility());
        list.booksList.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, App.next(CapitulosActivity.class).findViewById(R.id.include_barra_doacao).getVisibility());

        // With the CONFIG_EASTER_EGG preference set, the bar stays hidden even past the fifth day.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("CONFIG_EASTER_EGG", true).apply();
        assertEquals(View.GONE, App.start().findViewById(R.id.include_barra_doacao).getVisibility());
    }

    /**
     * Runs onCreateOptionsMenu and then onPrepareOptionsMenu on a fresh RoboMenu, so item states
     * reflect the activity's current mode.
     */
    private static RoboMenu menu(LivrosActivity activity) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu;
    }

    /**
     * Binds a fresh row and returns its testament heading, or null when the heading is hidden, so
     * a hidden heading can be told apart from text.
     */
    private static String heading(LivrosActivity activity, int position) {
        TextView heading = activity.booksList.getAdapter().getView(position, null, activity.booksList).findViewById(R.id.livro_testamento);
        return heading.getVisibility() == View.VISIBLE ? heading.getText().toString() : null;
    }
}
