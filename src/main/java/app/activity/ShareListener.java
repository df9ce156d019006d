package app.activity;

import android.view.View;

/**
 * Shares the app when the help screen's share text is tapped.
 */
public class ShareListener implements View.OnClickListener {

	public HelpActivity activity;

	public ShareListener(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Only forwards the tap; HelpActivity builds and starts the share.
		activity.share();
	}
}
