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
        void onResult(Boolean invalidate);
    }

    public Context context;
    public Listener listener;

    public <T extends Context & Listener> UpdateCheckTask(T owner) {
        this.context = owner;
        this.listener = owner;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        BibleDatabase database = new BibleDatabase(context);
        // Checked before the helper opens anything, since opening creates the file.
        boolean copy = !database.databaseFile.exists();
        if (copy)
            database.copyDatabaseFromAssets();
        database.close();
        return copy;
    }

    @Override
    protected void onPostExecute(Boolean copied) {
        listener.onResult(copied);
    }
}
