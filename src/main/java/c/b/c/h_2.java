package c.b.c;

import android.app.Activity;

/**
 * The app's base screen class; f.a() runs the platform's default Back, whatever the screen
 * overrides.
 */
public class h_2 extends Activity {

	public final DefaultBack f = new DefaultBack();

	public class DefaultBack {
		public void a() {
			h_2.super.onBackPressed();
		}
	}
}
