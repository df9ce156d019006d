/*
 * Shows a rating prompt with three buttons and records the answer in the private "fz_rta"
 * preferences file. Rating opens the Play Store page for the running package and, like the "no"
 * button, sets the "rta_opt_out" flag. Choosing "later" or cancelling clears that file instead,
 * erasing any earlier opt-out.
 */
package app.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import br.com.ixvivia.biblialsg.R;

import java.util.Date;

/**
 * Class for displaying "Please rate this app" Alerts
 */
public class RateDialog {

    /**
     * Static fields live per process and reset when the process restarts.
     */
    public static Date firstLaunchDate = new Date();
    public static int launchCount = 0;
    public static boolean rateShown = false;
    public static Placeholder placeholder;

    /**
     * apply() updates the in-memory preferences at once and writes to disk asynchronously.
     */
    public static void optOut(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("fz_rta", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("rta_opt_out", true);
        editor.apply();

    }

    /**
     * The context must be able to host a dialog; the button listeners capture it to start the
     * store Intent and edit preferences.
     */
    public static void showRateDialog(final Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.fz_rta_title);
        builder.setMessage(R.string.fz_rta_message);
        builder.setPositiveButton(R.string.fz_rta_rate,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Builds the store URL from the running package name, so it targets
                        // whichever app id this build installs as.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                        optOut(context);
                    }
                });
        builder.setNeutralButton(R.string.fz_rta_no,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        optOut(context);
                    }
                });
        builder.setNegativeButton(R.string.fz_rta_later,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // clear() removes every key in "fz_rta", including "rta_opt_out", so
                        // "later" undoes a previous opt-out.
                        SharedPreferences prefs = context.getSharedPreferences("fz_rta", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.clear();
                        editor.apply();
                    }
                });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Dismissing with back or an outside tap behaves exactly like "later".
                SharedPreferences prefs = context.getSharedPreferences("fz_rta", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.clear();
                editor.apply();
            }
        });
        builder.create().show();
    }

    /**
     * Takes a RateDialogConfig but keeps nothing from it.
     */
    public static class Placeholder {
        public Placeholder(RateDialogConfig config)
        {
        }
    }
}
