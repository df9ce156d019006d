/*
 * Gives every screen that extends it a fullscreen window, an IntentParams and an AppSettings built
 * in onCreate, plus one options-menu handler. The handler maps menu ids to opening other screens,
 * changing the book view type, font size or reading mode, sharing, rating, resuming reading and
 * opening a privacy page. The font, view and mode helpers write to prefs.store.preferences, so
 * they need onCreate to have run first. Only setView restarts the screen; the other setting
 * helpers just store a value for later reads.
 */
package app.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.core.AppSettings;
import app.core.IntentParams;
import app.core.RateDialog;

import br.com.ixvivia.biblia.BuscaActivity;
import br.com.ixvivia.biblia.FavoritosActivity;
import br.com.ixvivia.biblia.SobreAvancadoActivity;
import br.com.ixvivia.biblia.SobreBasicoActivity;
import br.com.ixvivia.biblia.VersiculosActivity;
import br.com.ixvivia.biblialsg.R;

/**
 * Every screen that extends this class gets fullscreen, intent params and prefs set up in onCreate.
 */
public abstract class BaseActivity extends Activity {

	/**
	 * Built from this activity in onCreate, so it is null before super.onCreate runs.
	 */
	public IntentParams params;
	public TextView helpBar;

	/**
	 * Its store.preferences is where the font, view, mode and reading-position keys are written
	 * and read.
	 */
	public AppSettings prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in the shared onCreate so each subclass window is fullscreen once it calls
		// super.onCreate.
		this.getWindow()
				.setFlags(LayoutParams.FLAG_FULLSCREEN,
						LayoutParams.FLAG_FULLSCREEN);
		this.params = new IntentParams(this);

		this.prefs = new AppSettings(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Ids are matched in a single if/else chain; an id with no branch does nothing here.
		int itemId = item.getItemId();

		try {
			if (itemId == R.id.menu_sobre) {
				startActivity(new Intent(BaseActivity.this, SobreBasicoActivity.class));
			} else if (itemId == R.id.menu_gridview) {
				setView("grid");
			} else if (itemId == R.id.menu_listview) {
				setView("list");
			} else if (itemId == R.id.menu_lista_alfabetica) {
				setView("alpha");
			} else if (itemId == R.id.menu_fonte_mais) {
				increaseFont();
			} else if (itemId == R.id.menu_fonte_menos) {
				decreaseFont();
			} else if (itemId == R.id.menu_fonte_padrao) {
				resetFont();
			} else if (itemId == R.id.menu_modo_normal) {
				setMode("normal");
			} else if (itemId == R.id.menu_modo_noturo) {
				setMode("noturno");
			} else if (itemId == R.id.menu_search) {
				onSearchRequested();
			} else if (itemId == R.id.menu_continue) {
				continueReading();
			} else if (itemId == R.id.menu_favoritos) {
				startActivity(new Intent(BaseActivity.this, FavoritosActivity.class));
			} else if (itemId == R.id.menu_compartilhar) {
				share();
			} else if (itemId == R.id.menu_avaliar) {
				RateDialog.showRateDialog(this);
			} else if (itemId == R.id.menu_aleatorio) {
				startActivity(new Intent(BaseActivity.this, VersiculosActivity.class));
			} else if (itemId == R.id.menu_privacy) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://bible-app.example/privacy/"));
		        startActivity(browserIntent);
			}
		} catch (Exception e) {
		}
		// The superclass result is returned whether or not a branch matched.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Replaces the system search with the app's search screen; returning true marks the request as
	 * handled.
	 */
	@Override
	public boolean onSearchRequested() {
		startActivity(new Intent(BaseActivity.this, BuscaActivity.class));
		return true;
	}

	// Ajuda
	public void setupHelpBar() {
		// Looks the view up in the current layout, so it only finds it after the content view is
		// set; layouts without the bar skip the whole setup.
		this.helpBar = (TextView) findViewById(R.id.barra_ajuda);

		if (this.helpBar != null) {
			LinearLayout lytDonation = (LinearLayout) findViewById(R.id.include_barra_doacao);
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

			// The donation bar is shown only when the help-bar flag is true, the layout exists and
			// the easter-egg flag is false; otherwise its layout visibility is left as is.
			if (prefs.getBoolean("CONFIG_EXIBIR_BARRA_AJUDA", false) && lytDonation != null) {
				// só apresenta a barra de ajuda, se não tiver apresentado o
				// easter egg
				if (!prefs.getBoolean("CONFIG_EASTER_EGG", false)) {
					lytDonation.setVisibility(View.VISIBLE);
				}
			}

			this.helpBar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(getApplicationContext(), SobreAvancadoActivity.class);
					startActivity(intent);
				}
			});
		}
	}

	public void increaseFont() {
		// Steps by 2 from the current size, e.g. 16 becomes 18. The value is only stored, and
		// screens pick it up on their next getFontSize read.
		int fontSize = this.prefs.getFontSize() + 2;
		this.prefs.store.preferences.edit().putInt("font_size", fontSize).apply();
	}

	public void share() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// The shared text is the app name plus a store link built from the package name.
		intent.putExtra(Intent.EXTRA_TEXT,
				getString(R.string.app_name) + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName());

		startActivity(Intent.createChooser(intent, getString(R.string.compartilhar)));
	}

	public void decreaseFont() {
		int fontSize = this.prefs.getFontSize() - 2;
		this.prefs.store.preferences.edit().putInt("font_size", fontSize).apply();
	}

	public void resetFont() {
		// Removes the key instead of writing a number, so later reads find no stored size.
		this.prefs.store.preferences.edit().remove("font_size").apply();
	}

	public final void setView(String type) {
		this.prefs.store.preferences.edit().putString("view_livros", type).apply();

		// Relaunches the same intent with its extras, then finishes this instance, so the rebuilt
		// screen reads the new "view_livros" value.
		startActivity(getIntent());
		this.finish();
	}

	public void setMode(String mode) {
		this.prefs.store.preferences.edit().putString("modo", mode).apply();
	}

	public final void continueReading() {
		// A stored 0, or no entry, means no position is saved and only a toast is shown; any other
		// value is passed on as the "pagina" extra.
		int onde_parei = this.prefs.store.preferences.getInt("onde_parei", 0);

		if (onde_parei == 0) {
			Toast.makeText(BaseActivity.this, R.string.texto_continuar_erro, Toast.LENGTH_LONG).show();
		} else {
			Intent it = new Intent(BaseActivity.this, VersiculosActivity.class);
			Bundle param = new Bundle();
			param.putInt("pagina", onde_parei);
			it.putExtras(param);
			startActivity(it);
		}
	}

}
