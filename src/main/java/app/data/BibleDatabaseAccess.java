/*
 * Constructs a BibleDatabase, triggering its first-run asset copy check.
 */
package app.data;

import android.content.Context;

import app.core.BibleDatabase;

public class BibleDatabaseAccess extends BibleDatabase {
    public BibleDatabaseAccess(Context context) {
        super(context);
    }
}
