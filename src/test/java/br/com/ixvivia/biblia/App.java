package br.com.ixvivia.biblia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import br.com.ixvivia.biblialsg.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the app as the launcher does and follows the screens it opens.
 */
final class App {

    /** Starts MainActivity and returns the book index that its splash opens. */
    static LivrosActivity start() {
        // setup runs the launch lifecycle; the splash then starts the book index.
        Robolectric.buildActivity(MainActivity.class).setup();
        return next(LivrosActivity.class);
    }

    /** From the start, taps a book in the grid and a chapter, both counted from 1. */
    static VersiculosActivity read(int book, int chapter) {
        // Book and chapter count from 1 and positions from 0, so book 43 taps position 42.
        start().booksGrid.performItemClick(null, book - 1, book - 1);
        next(CapitulosActivity.class).chaptersGrid.performItemClick(null, chapter - 1, chapter - 1);
        return next(VersiculosActivity.class);
    }

    /** Selects the verses at these list positions and saves them through the favourite dialog. */
    static Dialog favourite(VersiculosActivity reading, String title, int color, int... positions) {
        // Each tap selects the verse at that position in the reading list.
        for (int position : positions)
            reading.verseList.performItemClick(null, position, position);
        reading.favoriteButton.performClick();
        // Title and colour go into the latest dialog; color is a cell position in its colour grid.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.titulo_favorito)).setText(title);
        ((GridView) dialog.findViewById(R.id.grid_favorito_cores)).performItemClick(null, color, color);
        dialog.findViewById(R.id.salvar_favorito).performClick();
        return dialog;
    }

    /** Builds the screen started last, waiting for background work such as the splash's task. */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = null;
        // Up to 500 rounds of 100 ms of looper time, each followed by a 10 ms real sleep that lets
        // background threads run. That gives about 5 seconds before failing.
        for (int i = 0; intent == null && i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Taking the intent consumes it, so each started screen is seen once.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null)
                sleep();
        }
        assertNotNull("no screen was started", intent);
        // Fails if a screen other than the expected one was started.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The intent started last, such as a chooser or a link, which no screen of the app answers. */
    static Intent started() {
        // Pending main-thread work runs first, so a click's start is recorded. Returns null when
        // nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
