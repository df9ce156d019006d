/*
 * Wraps an Activity's launching Intent and reads chapter, book id and title extras from it,
 * returning 0 or an empty string when an extra is absent.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class IntentParams {
    public Activity activity;
    public Intent intent;
    public Bundle extras;

    public IntentParams(Activity activity) {
        this.activity = activity;
        this.intent = activity.getIntent();
        this.extras = this.intent.getExtras();
    }

    public int getChapter() {
        // hasExtra is checked first, so extras is read only when the Intent actually carries a
        // bundle with this key.
        if (intent.hasExtra("capitulo"))
            return extras.getInt("capitulo");
        return 0;
    }

    public int getBookId() {
        if (intent.hasExtra("id_livro"))
            return extras.getInt("id_livro");
        return 0;
    }

    public String getTitle() {
        if (intent.hasExtra("titulo"))
            return extras.getString("titulo");
        return "";
    }
}
