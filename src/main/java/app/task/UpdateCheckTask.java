package app.task;

import android.content.Context;
import android.os.AsyncTask;

import app.core.BibleDatabase;

/**
 * Puts the bundled database in place on the first start, then tells the listener whether it was
 * copied.
 */
public class UpdateCheckTask extends AsyncTask<String, Void, Boolean> {

    public interface Listener {
        /**
         * True when the database was just copied.
         */
        void onResult(Boolean invalidate);
    }

    public Context context;
    public Listener listener;

    /**
     * One owner serves as both context and listener, so it must be a Context that implements
     * Listener.
     */
    public <T extends Context & Listener> UpdateCheckTask(T owner) {
        this.context = owner;
        this.listener = owner;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Checked before the helper is made, since making it copies the missing file.
        boolean copy = !context.getDatabasePath("biblia-lsg.sqlite").exists();
        BibleDatabase database = new BibleDatabase(context);
        // Closed at once; the helper is made only for the copy.
        database.close();
        return copy;
    }

    @Override
    protected void onPostExecute(Boolean copied) {
        // Runs on the main thread, so the listener may touch views.
        listener.onResult(copied);
    }
}
