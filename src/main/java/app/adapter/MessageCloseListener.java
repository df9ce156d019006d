/*
 * Records the close time in default preferences under data_ultima_mensagem. It then clears the
 * adapter's showMessage flag and redraws, so the row disappears at once.
 */
package app.adapter;

import android.preference.PreferenceManager;
import android.view.View;

/**
 * Closes the support message row; it comes back 15 days later.
 */
public class MessageCloseListener implements View.OnClickListener {

	public VerseAdapter adapter;

	public MessageCloseListener(VerseAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		PreferenceManager.getDefaultSharedPreferences(adapter.context).edit()
				.putLong("data_ultima_mensagem", System.currentTimeMillis()).apply();
		adapter.showMessage = false;
		adapter.notifyDataSetChanged();
	}
}
