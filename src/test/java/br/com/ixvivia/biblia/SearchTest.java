/*
 * Drives the search screen through Robolectric. Each test opens it from the start screen's menu,
 * types a query, picks a scope radio and presses the search button, then inspects the results
 * activity that the click started. The helpers chain that flow: open reaches the search screen,
 * find runs one query and returns the started results activity, books reduces results to sorted
 * distinct book ids, and assertBold checks the highlighting span. The expected counts come from
 * the bundled database the app reads.
 */
package br.com.ixvivia.biblia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import app.data.Verse;

import br.com.ixvivia.biblialsg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void scopeLimitsTheResultsToATestamentOrOneBook() {
        BuscaActivity search = open();
        // The book spinner stays hidden until the single-book scope is chosen, as the later
        // visibility check confirms.
        assertEquals(View.GONE, search.bookSpinner.getVisibility());
        TreeSet<Integer> all = books(find(search, "lumière", R.id.search_radio_all));
        // The TreeSet collapses repeated verses into distinct book ids, so 66 means every book has
        // at least one hit for this word.
        assertEquals(66, all.size());

        TreeSet<Integer> old = books(find(search, "lumière", R.id.search_radio_old));
        // The old scope must end at id 39 and the new scope must start at id 40, so the two scopes
        // split the 66 books as 39 + 27.
        assertEquals(39, old.size());
        assertEquals(39, old.last().intValue());
        TreeSet<Integer> recent = books(find(search, "lumière", R.id.search_radio_new));
        assertEquals(27, recent.size());
        assertEquals(40, recent.first().intValue());

        search.searchRadio.check(R.id.search_radio_book);
        assertEquals(View.VISIBLE, search.bookSpinner.getVisibility());
        // Spinner positions are zero-based while book ids start at 1, so position 42 expects only
        // book 43.
        search.bookSpinner.setSelection(42);
        assertEquals("[43]", books(find(search, "lumière", R.id.search_radio_book)).toString());
    }

    @Test
    public void emptyUnknownAndQuotedQueries() {
        BuscaActivity search = open();
        search.searchQuery.setText("   ");
        search.searchButton.performClick();
        assertEquals(search.getString(R.string.search_empty), ShadowToast.getTextOfLatestToast());
        // A blank query only raises the toast, and no activity is expected to start.
        assertNull(App.started());

        BuscaResultadoActivity none = find(search, "zèbre", R.id.search_radio_all);
        assertEquals(0, none.resultList.getAdapter().getCount());
        assertEquals(View.VISIBLE, none.emptyView.getVisibility());
        assertEquals("Aucun verset ne contient zèbre.", none.emptyView.getText().toString());
        assertBold((Spanned) none.emptyView.getText(), "zèbre");

        // A query containing an apostrophe is expected to return 1189 verses.
        assertEquals(1189, find(search, "d'essai", R.id.search_radio_all).results.size());
    }

    @Test
    public void resultShowsItsVerseAndOpensItsChapterAtThatVerse() {
        BuscaActivity search = open();
        search.searchRadio.check(R.id.search_radio_book);
        search.bookSpinner.setSelection(18);
        // The query in capitals must still match the lowercase word in the verse, and the bold
        // span must cover the word as the verse writes it.
        BuscaResultadoActivity results = find(search, "ITALIQUE", R.id.search_radio_book);
        // Asking the adapter directly for row 22, the 23rd result, tests its binding without
        // scrolling the list.
        View row = results.adapter.getView(22, null, results.resultList);
        assertEquals("Psaumes 23:3", ((TextView) row.findViewById(R.id.resultado_referencia)).getText().toString());
        TextView text = row.findViewById(R.id.resultado_texto);
        assertEquals("Ce verset d'essai porte un mot en italique pour la mise en forme.", text.getText().toString());
        assertBold((Spanned) text.getText(), "italique");

        results.resultList.performItemClick(null, 22, 22);
        VersiculosActivity reading = App.next(VersiculosActivity.class);
        assertEquals("Psaumes", reading.bookTitle);
        assertEquals(23, reading.chapterNumber);
        // The index is zero-based, so the verse shown as 23:3 opens at index 2.
        assertEquals(2, reading.verseIndex);
        reading.onBackPressed();
        assertTrue(reading.isFinishing());

        // Choosing search from the results menu must finish the results screen.
        shadowOf(results).clickMenuItem(R.id.menu_search);
        assertTrue(results.isFinishing());
    }

    private static BuscaActivity open() {
        shadowOf(App.start()).clickMenuItem(R.id.menu_search);
        return App.next(BuscaActivity.class);
    }

    private static BuscaResultadoActivity find(BuscaActivity search, String query, int scope) {
        search.searchQuery.setText(query);
        search.searchRadio.check(scope);
        search.searchButton.performClick();
        // The results screen is read back from the activity start that the click triggered.
        return App.next(BuscaResultadoActivity.class);
    }

    private static TreeSet<Integer> books(BuscaResultadoActivity results) {
        TreeSet<Integer> books = new TreeSet<>();
        for (Verse verse : results.results)
            books.add(verse.bookId);
        return books;
    }

    private static void assertBold(Spanned text, String word) {
        // Exactly one StyleSpan may exist over the whole text, so any extra styling fails the
        // check; that span must be bold and cover exactly the given word.
        StyleSpan[] spans = text.getSpans(0, text.length(), StyleSpan.class);
        assertEquals(1, spans.length);
        assertEquals(Typeface.BOLD, spans[0].getStyle());
        assertEquals(word, text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
    }
}
