/*
 * Tests the help screens, sharing, the privacy link, the rate prompt and the support library's
 * ResultReceiver. Screens and dialogs are reached through App and Robolectric shadows. App.started
 * picks up intents that no app screen answers, such as the share chooser or a web page. The rate
 * prompt tests write the fz_rta preferences directly to fake launch counts and dates. The last two
 * tests build parcels by hand to see whether ResultReceiver keeps a local stub or wraps a foreign
 * binder.
 */
package br.com.ixvivia.biblia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.os.IResultReceiver;
import android.support.v4.os.ResultReceiver;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import br.com.ixvivia.biblialsg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    /**
     * This is the store page that both the shared text and the rate prompt's positive answer must
     * carry. The basic help's rate link is expected in its http form instead.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=br.com.ixvivia.biblialsg";

    @Test
    public void helpScreensShowTheirLinksAndShareTheApp() {
        shadowOf(App.start()).clickMenuItem(R.id.menu_sobre);
        SobreBasicoActivity basic = App.next(SobreBasicoActivity.class);
        assertEquals(List.of("mailto:contact@bible-app.example", "https://bible-app.example"), links(basic.helpText));
        assertEquals(List.of("http://play.google.com/store/apps/details?id=br.com.ixvivia.biblialsg"), links(basic.rateText));
        assertEquals(View.VISIBLE, basic.shareText.getVisibility());
        RoboMenu menu = new RoboMenu(basic);
        basic.onCreateOptionsMenu(menu);
        // The share item is hidden when the menu is created and only becomes visible once
        // onPrepareOptionsMenu runs.
        assertFalse(menu.findItem(R.id.menu_compartilhar).isVisible());
        basic.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.menu_compartilhar).isVisible());

        // The tap goes through ShareListener to the activity's share, which starts a chooser.
        basic.shareText.performClick();
        assertShared(App.started());
        shadowOf(basic).clickMenuItem(R.id.menu_privacy);
        assertEquals("https://bible-app.example/privacy/", App.started().getDataString());
    }

    @Test
    public void menuSharesTheAppRatesItAndOpensThePrivacyPage() {
        LivrosActivity index = App.start();
        shadowOf(index).clickMenuItem(R.id.menu_compartilhar);
        assertShared(App.started());
        shadowOf(index).clickMenuItem(R.id.menu_privacy);
        Intent privacy = App.started();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://bible-app.example/privacy/", privacy.getDataString());
        shadowOf(index).clickMenuItem(R.id.menu_avaliar);
        assertEquals(index.getString(R.string.fz_rta_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void ratePromptComesAfterTenLaunchesOrSevenDaysAndItsAnswersAreKept() {
        LivrosActivity index = App.start();
        // No rate prompt appears on a first launch.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        SharedPreferences rate = index.getSharedPreferences("fz_rta", Context.MODE_PRIVATE);
        // With nine launches stored, the next start is the tenth and shows the prompt. Rating
        // opens the store page and sets the opt-out flag for good.
        rate.edit().putInt("fz_rta_launch_times", 9).apply();
        App.start();
        assertEquals(STORE, answer(DialogInterface.BUTTON_POSITIVE).getDataString());
        assertTrue(rate.getBoolean("rta_opt_out", false));

        // Clearing the counts and backdating the last date by 7 × 86,400,000 ms tests the
        // seven-day path on its own.
        rate.edit().clear().putLong("fz_rta_last_date", System.currentTimeMillis() - 7 * 86400000L).apply();
        App.start();
        // The neutral answer also sets the opt-out flag.
        answer(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(rate.getBoolean("rta_opt_out", false));

        rate.edit().putBoolean("rta_opt_out", false).apply();
        App.start();
        // The negative answer resets the prompt's state, leaving its preferences empty.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(rate.getAll().isEmpty());

        // Even at twenty launches, cancelling the dialog leaves nothing stored.
        rate.edit().putInt("fz_rta_launch_times", 20).apply();
        App.start();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        App.started();
        assertTrue(rate.getAll().isEmpty());
    }

    @Test
    public void resultReceiverKeepsItsLocalStubAcrossAParcelAndReceivesTransactions() throws Exception {
        final List<String> received = new ArrayList<>();
        // A parcel holding a null binder gives a receiver with no binder yet, so receiver.receiver
        // starts null.
        Parcel empty = Parcel.obtain();
        empty.writeStrongBinder(null);
        empty.setDataPosition(0);
        ResultReceiver receiver = new ResultReceiver(empty) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                received.add(resultCode + ":" + (resultData == null ? null : resultData.getString("k")));
            }
        };
        assertNull(receiver.receiver);

        Parcel parcel = Parcel.obtain();
        // Writing to a parcel gives the receiver its local stub. Reading the parcel back in the
        // same process returns that same stub, not a proxy.
        receiver.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ResultReceiver copy = ResultReceiver.CREATOR.createFromParcel(parcel);
        assertSame(receiver.receiver, copy.receiver);

        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        // Each transaction carries the layout that result() writes and ends in the original's
        // onReceiveResult, both with and without a bundle.
        copy.receiver.asBinder().transact(1, result(7, bundle), null, 0);
        copy.receiver.asBinder().transact(1, result(8, null), null, 0);
        assertEquals(List.of("7:v", "8:null"), received);
    }

    @Test
    public void resultReceiverWrapsAForeignBinderInAProxy() {
        // A plain Binder has no ResultReceiver stub behind it, so reading it back yields a proxy
        // around that binder.
        Binder foreign = new Binder();
        Parcel parcel = Parcel.obtain();
        parcel.writeStrongBinder(foreign);
        parcel.setDataPosition(0);
        ResultReceiver remote = ResultReceiver.CREATOR.createFromParcel(parcel);
        assertTrue(remote.receiver instanceof IResultReceiver.ResultReceiverStub.ResultReceiverProxy);
        assertSame(foreign, remote.receiver.asBinder());
    }

    /**
     * Writes the interface token, the result code, a 0 or 1 flag for whether a bundle follows,
     * then the bundle itself. It rewinds the parcel so it can be read from the start.
     */
    private static Parcel result(int code, Bundle bundle) {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("android.support.v4.os.IResultReceiver");
        data.writeInt(code);
        data.writeInt(bundle == null ? 0 : 1);
        if (bundle != null)
            bundle.writeToParcel(data, 0);
        data.setDataPosition(0);
        return data;
    }

    /**
     * Asserts that the prompt is showing, presses the given button, and returns the intent that
     * press started, or null.
     */
    private static Intent answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        return App.started();
    }

    /**
     * A share is a chooser wrapping an intent whose text is the app name, a newline and the store
     * URL.
     */
    private static void assertShared(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Bible Louis Segond\n" + STORE, chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Collects the URLs of all link spans in the view's text, which must be Spanned for the cast
     * to work.
     */
    private static List<String> links(TextView view) {
        List<String> urls = new ArrayList<>();
        for (URLSpan span : ((Spanned) view.getText()).getSpans(0, view.length(), URLSpan.class))
            urls.add(span.getURL());
        return urls;
    }
}
