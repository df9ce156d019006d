/*
 * Tests the reading screen against sample chapters of five verses each. It covers verse and title
 * rows, paging through all 1189 chapters, and going back to the chapters or the index. It also
 * covers verse selection with share, copy and clear, favourites and their highlight colours, font
 * size, night mode, continue reading, a random chapter and the support message row. Screens open
 * through App, and rows are checked by binding fresh views from the verse adapter with the helpers
 * at the end.
 */
package br.com.ixvivia.biblia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.data.FavoriteEntry;
import app.data.FavoritesQuery;

import br.com.ixvivia.biblialsg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    @Test
    public void chapterListsItsVersesWithTitlesAndPagesThroughTheBible() {
        VersiculosActivity genesis = App.read(1, 1);
        // Five verses, while the adapter counts a sixth row for the support message, as the last
        // test shows.
        assertEquals(5, genesis.verses.size());
        View first = row(genesis, 0);
        assertEquals("1. Ici commence le chapitre 1 du livre Genèse, texte d'exemple.", text(first, R.id.versiculo_texto));
        assertEquals("Le commencement", text(first, R.id.titulo));
        // The title box shows only for verses that have a title, and the second verse has none.
        assertEquals(View.GONE, row(genesis, 1).findViewById(R.id.boxtitulo).getVisibility());
        // Book 1, chapter 1 is page 1, so there is no previous page.
        assertFalse(genesis.previousButton.isEnabled());

        // Paging finishes this screen and starts a new one for page 2, which is Genèse 2.
        genesis.nextButton.performClick();
        assertTrue(genesis.isFinishing());
        VersiculosActivity second = App.next(VersiculosActivity.class);
        assertEquals(2, second.pageNumber);
        assertEquals("Genèse", second.bookButton.getText().toString());
        assertEquals("2", second.chapterButton.getText().toString());
        second.previousButton.performClick();
        assertEquals(1, App.next(VersiculosActivity.class).chapterNumber);

        VersiculosActivity last = App.read(66, 22);
        // Book 66, chapter 22 is page 1189, the last one, so next is disabled.
        assertEquals(1189, last.pageNumber);
        assertFalse(last.nextButton.isEnabled());
        assertTrue(last.previousButton.isEnabled());
    }

    @Test
    public void bookButtonReturnsToTheIndexAndChapterButtonToTheChapters() {
        LivrosActivity index = App.start();
        index.booksGrid.performItemClick(null, 0, 0);
        CapitulosActivity chapters = App.next(CapitulosActivity.class);
        chapters.chaptersGrid.performItemClick(null, 0, 0);
        VersiculosActivity reading = App.next(VersiculosActivity.class);
        // Calling chapters.onResume lets the chapters screen react to the button used. After the
        // chapter button it stays open; after the book button it finishes too, leaving only the
        // index.
        reading.chapterButton.performClick();
        chapters.onResume();
        assertTrue(reading.isFinishing());
        assertFalse(chapters.isFinishing());

        chapters.chaptersGrid.performItemClick(null, 0, 0);
        reading = App.next(VersiculosActivity.class);
        reading.bookButton.performClick();
        chapters.onResume();
        assertTrue(reading.isFinishing());
        assertTrue(chapters.isFinishing());
        assertFalse(index.isFinishing());
    }

    @Test
    public void selectedVersesAreSharedInOrderWithoutMarkupCopiedAndCleared() {
        VersiculosActivity reading = App.read(1, 1);
        // The taps go to positions 2, 1, 0 and then 1 again. The second tap on 1 deselects it,
        // leaving 0 and 2, which are shared in verse order rather than tap order.
        reading.verseList.performItemClick(null, 2, 2);
        reading.verseList.performItemClick(null, 1, 1);
        reading.verseList.performItemClick(null, 0, 0);
        reading.verseList.performItemClick(null, 1, 1);
        assertEquals(View.VISIBLE, reading.optionsLayout.getVisibility());
        assertEquals(View.GONE, reading.topMenuLayout.getVisibility());
        // While verses are selected, the title shows book and chapter and the options bar replaces
        // the top menu.
        assertEquals("Genèse, 1", reading.getTitle().toString());

        // Verse 3's markup is stripped, and the book and chapter in parentheses close the text.
        String expected = "1. Ici commence le chapitre 1 du livre Genèse, texte d'exemple.\n"
                + "3. Ce verset d'essai porte un mot en italique pour la mise en forme.\n(Genèse, 1)";
        reading.shareButton.performClick();
        Intent chooser = App.started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(expected, chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT));

        reading.copyButton.performClick();
        ClipboardManager clipboard = reading.getSystemService(ClipboardManager.class);
        assertEquals(expected, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(reading.getString(R.string.texto_copiado), ShadowToast.getTextOfLatestToast());

        reading.clearButton.performClick();
        // selectedVerses is static, so clearing has to empty it for later screens and tests too.
        assertTrue(VersiculosActivity.selectedVerses.isEmpty());
        assertEquals(View.GONE, reading.optionsLayout.getVisibility());
        assertEquals(View.VISIBLE, reading.topMenuLayout.getVisibility());
    }

    @Test
    public void favouriteNeedsATitleThenHighlightsItsVersesWithTheNewestColour() {
        VersiculosActivity reading = App.read(1, 1);
        // A title of a single space is rejected: the dialog stays open with an error and nothing
        // is saved. The colour is 2 and the positions are 1 and 3.
        Dialog dialog = App.favourite(reading, " ", 2, 1, 3);
        assertTrue(dialog.isShowing());
        assertEquals(reading.getString(R.string.favoritos_label_titulo),
                ((EditText) dialog.findViewById(R.id.titulo_favorito)).getError().toString());
        assertEquals(0, favourites(reading).size());

        ((EditText) dialog.findViewById(R.id.titulo_favorito)).setText("L'aube");
        dialog.findViewById(R.id.salvar_favorito).performClick();
        assertFalse(dialog.isShowing());
        ArrayList<FavoriteEntry> saved = favourites(reading);
        assertEquals("L'aube", saved.get(0).title);
        // The verses are stored as a list string of the selected positions.
        assertEquals("[1, 3]", saved.get(0).verses);
        assertEquals(2, saved.get(0).color);
        assertEquals(View.VISIBLE, reading.topMenuLayout.getVisibility());
        // Colour index 2 maps to marca_azul, checked on row 3.
        assertEquals(colour(reading, R.color.marca_azul), highlight(reading, 3));

        // A newer favourite with colour 4 covers position 3 again. On reopening, position 3 shows
        // the newest colour, position 1 keeps the older blue, and position 0, never saved, has no
        // swatch background.
        App.favourite(reading, "Plus récent", 4, 3);
        VersiculosActivity again = App.read(1, 1);
        assertNull(again.versesAdapter.getView(0, null, again.verseList).findViewById(R.id.favorito_cor).getBackground());
        assertEquals(colour(again, R.color.marca_azul), highlight(again, 1));
        assertEquals(colour(again, R.color.marca_laranja), highlight(again, 3));
    }

    @Test
    public void fontSizeGrowsShrinksAndResets() {
        VersiculosActivity reading = App.read(1, 1);
        shadowOf(reading).clickMenuItem(R.id.menu_fonte_mais);
        // The default size is 20 sp and each step is 2 sp. One increase gives 22, two decreases
        // then give 18, and a reset returns to 20.
        assertEquals(22f, textSize(reading), 0.01);
        shadowOf(reading).clickMenuItem(R.id.menu_fonte_menos);
        shadowOf(reading).clickMenuItem(R.id.menu_fonte_menos);
        assertEquals(18f, textSize(reading), 0.01);
        shadowOf(reading).clickMenuItem(R.id.menu_fonte_padrao);
        assertEquals(20f, textSize(reading), 0.01);
    }

    @Test
    public void nightModeDarkensTheScreenAndSwapsTheMenuItem() {
        VersiculosActivity reading = App.read(1, 1);
        View screen = reading.findViewById(R.id.view_versiculos);
        shadowOf(reading).clickMenuItem(R.id.menu_modo_noturo);
        // Night mode paints the screen dark grey and the rows with the botao colour. It then swaps
        // which of the two mode items is visible.
        assertEquals(Color.DKGRAY, ((ColorDrawable) screen.getBackground()).getColor());
        assertEquals(colour(reading, R.color.botao), ((ColorDrawable) row(reading, 0).getBackground()).getColor());
        assertFalse(reading.optionsMenu.findItem(R.id.menu_modo_noturo).isVisible());
        assertTrue(reading.optionsMenu.findItem(R.id.menu_modo_normal).isVisible());

        shadowOf(reading).clickMenuItem(R.id.menu_modo_normal);
        assertEquals(colour(reading, R.color.fundo_claro), ((ColorDrawable) screen.getBackground()).getColor());
        assertTrue(reading.optionsMenu.findItem(R.id.menu_modo_noturo).isVisible());
    }

    @Test
    public void continueReadingReopensTheLastPageOrSaysThereIsNone() {
        LivrosActivity index = App.start();
        // With no page saved yet, continue only shows a toast and starts nothing.
        shadowOf(index).clickMenuItem(R.id.menu_continue);
        assertEquals(index.getString(R.string.texto_continuar_erro), ShadowToast.getTextOfLatestToast());
        assertNull(App.started());

        // Book 2, chapter 3 is page 53. Genèse has 50 chapters, so Exode 1 is page 51 and its
        // chapter 3 is page 53.
        shadowOf(App.read(2, 3)).clickMenuItem(R.id.menu_continue);
        VersiculosActivity reading = App.next(VersiculosActivity.class);
        assertEquals(53, reading.pageNumber);
        assertEquals("Exode", reading.bookTitle);
    }

    @Test
    public void randomChapterOpensSomePage() {
        shadowOf(App.start()).clickMenuItem(R.id.menu_aleatorio);
        VersiculosActivity random = App.next(VersiculosActivity.class);
        assertEquals(5, random.verses.size());
        assertTrue(random.pageNumber >= 1 && random.pageNumber <= 1189);
        // A random page is also saved as the continue point under onde_parei.
        assertEquals(random.pageNumber, random.prefs.store.preferences.getInt("onde_parei", 0));
    }

    @Test
    public void messageRowOpensTheHelpAndClosesForFifteenDays() {
        VersiculosActivity reading = App.read(1, 1);
        // Six rows are five verses plus the support message row, and tapping that row opens the
        // basic help.
        assertEquals(6, reading.versesAdapter.getCount());
        reading.verseList.performItemClick(null, 5, 5);
        App.next(SobreBasicoActivity.class);

        reading.versesAdapter.getView(5, null, reading.verseList).findViewById(R.id.fechar_mensagem).performClick();
        assertEquals(5, reading.versesAdapter.getCount());
        assertEquals(5, App.read(1, 1).versesAdapter.getCount());
        // 15 × 86,400,000 = 1,296,000,000 ms. Backdating the close by one millisecond more brings
        // the row back on a new screen.
        PreferenceManager.getDefaultSharedPreferences(reading).edit()
                .putLong("data_ultima_mensagem", System.currentTimeMillis() - 1296000001L).apply();
        VersiculosActivity stale = App.read(1, 1);
        assertEquals(6, stale.versesAdapter.getCount());

        // Closed on another screen: the row still shown here opens nothing and selects nothing.
        row(App.read(1, 1), 5).findViewById(R.id.fechar_mensagem).performClick();
        stale.verseList.performItemClick(null, 5, 5);
        assertTrue(VersiculosActivity.selectedVerses.isEmpty());
        assertNull(App.started());
    }

    private static ArrayList<FavoriteEntry> favourites(VersiculosActivity reading) {
        FavoritesQuery query = new FavoritesQuery(reading);
        ArrayList<FavoriteEntry> entries = query.getFavorites();
        query.close();
        return entries;
    }

    /**
     * Binds a fresh view for the position, so checks see what getView produces now rather than a
     * row already on screen.
     */
    private static View row(VersiculosActivity reading, int position) {
        return reading.versesAdapter.getView(position, null, reading.verseList);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads the swatch colour of a freshly bound row. The cast fails if that row has no colour
     * background.
     */
    private static int highlight(VersiculosActivity reading, int position) {
        return ((ColorDrawable) row(reading, position).findViewById(R.id.favorito_cor).getBackground()).getColor();
    }

    private static int colour(VersiculosActivity reading, int id) {
        return reading.getColor(id);
    }

    /**
     * Divides the size in pixels by the scaled density to get sp.
     */
    private static float textSize(VersiculosActivity reading) {
        TextView verse = row(reading, 0).findViewById(R.id.versiculo_texto);
        return verse.getTextSize() / reading.getResources().getDisplayMetrics().scaledDensity;
    }
}
