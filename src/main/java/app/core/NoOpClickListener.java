package app.core;

import android.content.DialogInterface;

/**
 * Listener that doesn't perform any action
 */
public final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No op
    }
}
