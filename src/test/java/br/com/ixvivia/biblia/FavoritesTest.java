/*
 * Covers the favourites screen end to end. It checks the empty state, then saves two favourites
 * from different chapters and expects the newest listed first. Tapping a favourite reopens its
 * chapter at its earliest verse. Deletion happens only when the confirm dialog's positive button
 * is pressed.
 */
package br.com.ixvivia.biblia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import app.data.FavoritesQuery;

import br.com.ixvivia.biblialsg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @Test
    public void favouritesOpenNewestFirstAndAreDeletedOnlyOnceConfirmed() {
        shadowOf(App.start()).clickMenuItem(R.id.menu_favoritos);
        FavoritosActivity empty = App.next(FavoritosActivity.class);
        assertEquals(View.VISIBLE, empty.emptyView.getVisibility());

        // The first favourite is Genèse 1, position 0, colour 0. The second is book 43, chapter 3,
        // with colour 1 and positions 4 and 2 tapped in that order.
        App.favourite(App.read(1, 1), "Ancien", 0, 0);
        VersiculosActivity reading = App.read(43, 3);
        App.favourite(reading, "Récent", 1, 4, 2);
        shadowOf(reading).clickMenuItem(R.id.menu_favoritos);
        FavoritosActivity list = App.next(FavoritosActivity.class);
        assertEquals(View.GONE, list.emptyView.getVisibility());
        View row = list.adapter.getView(0, null, list.favoritesList);
        assertEquals("Récent", ((TextView) row.findViewById(R.id.favorito_titulo)).getText().toString());
        assertEquals("Jean, 3", ((TextView) row.findViewById(R.id.favorito_referencia)).getText().toString());
        // Colour index 1 maps to the marca_verde resource.
        assertEquals(list.getColor(R.color.marca_verde), ((ColorDrawable) row.findViewById(R.id.favorito_cor).getBackground()).getColor());

        list.favoritesList.performItemClick(null, 0, 0);
        VersiculosActivity opened = App.next(VersiculosActivity.class);
        assertEquals("Jean", opened.bookTitle);
        assertEquals(3, opened.chapterNumber);
        // verseIndex 2 is the lower of the saved positions 4 and 2, so the chapter opens at the
        // earliest verse rather than the first one tapped.
        assertEquals(2, opened.verseIndex);

        // The row bound before any deletion is reused here; its delete tag still holds position 0.
        row.findViewById(R.id.favorito_excluir).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Supprimer le favori « Récent » ?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // App.started idles the main looper so the dialog's click finishes before the list is
        // checked.
        App.started();
        assertEquals(2, list.favorites.size());

        row.findViewById(R.id.favorito_excluir).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.started();
        assertEquals("Ancien", list.favorites.get(0).title);
        assertEquals(1, list.favoritesList.getAdapter().getCount());
        // A fresh query confirms that the deletion reached storage and not just the in-memory
        // list.
        FavoritesQuery query = new FavoritesQuery(list);
        assertEquals(1, query.getFavorites().size());
        query.close();
    }
}
