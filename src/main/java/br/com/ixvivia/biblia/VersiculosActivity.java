/*
 * Shows the verses of one page or chapter, lets the reader tap verses to select them, and then
 * share, copy, save as a favorite or clear that selection. onCreate reads the intent extras and
 * queries verses by page, by book and chapter, or from a random page. It then takes the page,
 * book, chapter and title from the first verse returned and stores the page as the reading
 * position. The selection is a static, ascending list of list positions that the item click
 * handler, refreshView, buildShareText and the favorite dialog all read and change. The previous
 * and next buttons open a new instance of this screen for the adjacent page and finish the current
 * one.
 */
package br.com.ixvivia.biblia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import br.com.ixvivia.biblialsg.R;

import app.activity.BaseActivity;
import app.adapter.ColorPickerAdapter;
import app.adapter.VerseAdapter;
import app.core.ContextHolder;
import app.core.NoOpClickListener;
import app.core.AppSettings;
import app.core.SettingsStore;
import app.data.FavoritesQuery;
import app.data.Verse;
import app.data.VersesQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class VersiculosActivity extends BaseActivity {

	/**
	 * Chooses the path in onBackPressed: true uses the default back behaviour, false clicks the
	 * chapter button, which finishes the screen.
	 */
	public Boolean searchMode = false;
	public String bookTitle = "";
	public int chapterNumber;
	public int bookId;
	/**
	 * Starts from the "pagina" extra (0 when absent), then becomes the first loaded verse's page.
	 * It decides whether the previous and next buttons are enabled.
	 */
	public int pageNumber;
	public int verseIndex = 0;
	/**
	 * Captured the first time onPrepareOptionsMenu runs, so setMode can run that method again
	 * later.
	 */
	public Menu optionsMenu;

	public ListView verseList;
	public VerseAdapter versesAdapter;
	public VersesQuery versesQuery;
	public LinearLayout optionsLayout;
    public LinearLayout topMenuLayout;
	public Button bookButton, chapterButton;
	public ImageButton nextButton, previousButton, shareButton, copyButton, favoriteButton, clearButton;

	public ArrayList<Verse> verses = new ArrayList<Verse>();

	/**
	 * Static, so it outlives one instance. It holds indices into verses, kept ascending so shared
	 * text follows verse order. Its toString form, for example "[0, 2]", is what a favorite row
	 * stores as its verses.
	 */
	public static ArrayList<Integer> selectedVerses = new ArrayList<Integer>();

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// versesQuery is opened in onCreate and used only there, so it is closed once creation
		// finishes.
		versesQuery.close();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_versiculos);

		// Keep screen on
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Loading settings
		prefs = new AppSettings(this);

		// Loading extras
		bookId = params.getBookId();
		chapterNumber = params.getChapter();
		bookTitle = params.getTitle();
		// Each optional extra falls back to 0 or false when the intent lacks it.
		pageNumber = params.intent.hasExtra("pagina") ? params.extras.getInt("pagina") : 0;
		verseIndex = params.intent.hasExtra("versiculo") ? params.extras.getInt("versiculo") : 0;
		searchMode = params.intent.hasExtra("busca") ? params.extras.getBoolean("busca") : false;

		// Positions left over from an earlier instance would point into the wrong verse list, so
		// the static selection is emptied before the new verses load.
		selectedVerses.clear();
		verses.clear();

		versesQuery = new VersesQuery(this);
		// A page number takes priority. Without one, book and chapter must both be positive; if
		// either is missing, a random page is loaded.
		if (pageNumber > 0) {
            verses.addAll(versesQuery.getVerses("v.pagina = '" + pageNumber + "'"));
		} else {
			if (bookId > 0 && chapterNumber > 0) {
                verses.addAll(versesQuery.getVerses("v.id_livro = '" + bookId + "' AND v.capitulo = '" + chapterNumber + "'"));
			} else {
                // Picks one distinct page at random, so opening the screen with no extras shows a
                // random page.
                verses.addAll(versesQuery.getVerses("v.pagina = (SELECT DISTINCT(v2.pagina) FROM versiculo v2 ORDER BY RANDOM() LIMIT 1)"));
			}
		}

		// When the query returns nothing, the fields keep the values taken from the extras.
		if (verses.size() > 0) {
			pageNumber = verses.get(0).page;
			bookId = verses.get(0).bookId;
			chapterNumber = verses.get(0).chapter;
			bookTitle = verses.get(0).bookName;
		}

		// Saved under "onde_parei" every time the screen opens, including random pages.
		prefs.store.preferences.edit().putInt("onde_parei", pageNumber).apply();

		versesAdapter = new VerseAdapter(this, verses, prefs, bookId, chapterNumber);
		verseList = (ListView) findViewById(R.id.versiculos);
		verseList.setAdapter(versesAdapter);
		verseList.setSelection(verseIndex);

		updateColorMode();


		verseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position equal to verses.size() is one past the last verse, so it is the
				// adapter's footer row, not a verse, and never joins the selection.
				if (position == verses.size()) {
					ContextHolder.appContext = getApplicationContext();

					// Shows the about screen at most once every 15 days
					boolean isTime = new SettingsStore(ContextHolder.appContext).preferences.getLong("data_ultima_mensagem", 0L) + 1296000000L < System.currentTimeMillis();
					if (isTime) {
						Intent sobreIntent = new Intent(getApplicationContext(), SobreBasicoActivity.class);
						startActivity(sobreIntent);
					}
					return;
				}
				// Toggles the tapped position. For example, with [1, 4] selected, tapping 2 gives
				// [1, 2, 4], and tapping 4 then gives [1, 2]. indexOf returns an int, so remove
				// deletes by index.
				if (!selectedVerses.contains(position)) {
					selectedVerses.add(position);
					Collections.sort(selectedVerses);
				} else {
					selectedVerses.remove(selectedVerses.indexOf(position));
				}
				refreshView();
			}
		});

		optionsLayout = (LinearLayout) findViewById(R.id.menu_opcoes);
		topMenuLayout = (LinearLayout) findViewById(R.id.menu_topo_versiculos);
		bookButton = (Button) findViewById(R.id.btn_livro);
		chapterButton = (Button) findViewById(R.id.btn_capitulos);
		nextButton = ((ImageButton) findViewById(R.id.btn_avancar));
		previousButton = ((ImageButton) findViewById(R.id.btn_voltar));
		shareButton = ((ImageButton) findViewById(R.id.opcao_compartilhar));
		copyButton = ((ImageButton) findViewById(R.id.opcao_copiar));
		favoriteButton = ((ImageButton) findViewById(R.id.opcao_favoritar));
		clearButton = ((ImageButton) findViewById(R.id.opcao_limpar));

		bookButton.setText(bookTitle);
		chapterButton.setText(String.valueOf(chapterNumber));

		bookButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // Records LivrosActivity's simple name through setBackStack before finishing. The
                // chapter button finishes without recording anything.
                prefs.setBackStack((LivrosActivity.class.getSimpleName()));
				finish();
			}
		});

		chapterButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Page 1 has no previous page, so the button is disabled there.
		if (pageNumber > 1) {
			previousButton.setEnabled(true);
			previousButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens this screen again for pageNumber - 1, keeping the same book, chapter
					// and title extras. Calling finish() stops pages from piling up on the back
					// stack.
					Intent intent = new Intent(getApplicationContext(), VersiculosActivity.class);
					Bundle b = new Bundle();
					b.putInt("id_livro", bookId);
					b.putString("titulo", bookTitle);
					b.putInt("capitulo", chapterNumber);
					b.putInt("pagina", pageNumber - 1);
					intent.putExtras(b);
					startActivity(intent);
					finish();
				}
			});
		} else {
			previousButton.setEnabled(false);
		}

		// Only pages below 1189 get a working next button.
		if (pageNumber < 1189) {
			nextButton.setEnabled(true);
			nextButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), VersiculosActivity.class);
					Bundle b = new Bundle();
					b.putInt("id_livro", bookId);
					b.putString("titulo", bookTitle);
					b.putInt("capitulo", chapterNumber);
					b.putInt("pagina", pageNumber + 1);
					intent.putExtras(b);
					startActivity(intent);
					finish();
				}
			});
		} else {
			nextButton.setEnabled(false);
		}

		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				String text = buildShareText(VersiculosActivity.this);
				sendIntent.putExtra(Intent.EXTRA_TEXT, text);
				startActivity(Intent.createChooser(sendIntent, getString(R.string.compartilhar)));
			}
		});

		copyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("versiculos", buildShareText(VersiculosActivity.this));
				clipboard.setPrimaryClip(clip);
				Toast.makeText(getApplicationContext(), getString(R.string.texto_copiado), Toast.LENGTH_SHORT).show();
			}
		});

		favoriteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(VersiculosActivity.this);

				dialog.setContentView(R.layout.dialog_favorito);
				dialog.setTitle(getString(R.string.favoritos));

				final ColorPickerAdapter colorAdapter = new ColorPickerAdapter(VersiculosActivity.this);

				final GridView colorGrid = (GridView) dialog.findViewById(R.id.grid_favorito_cores);
				// This local variable is the dialog's save button and shadows the activity's
				// favoriteButton field inside this listener.
				final Button favoriteButton = (Button) dialog.findViewById(R.id.salvar_favorito);
				final EditText title = (EditText) dialog.findViewById(R.id.titulo_favorito);

				colorGrid.setAdapter(colorAdapter);
				colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The grid position itself is the colour value later saved in the cor
						// column.
						colorAdapter.selectedColor = position;
						colorAdapter.notifyDataSetChanged();
					}
				});

				favoriteButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						String titleTest = title.getText().toString().trim();
						Log.d("FZTAG", titleTest);
						Log.d("FZTAG", selectedVerses.toString());
						// An empty or blank title shows a toast and a field error, and the dialog
						// stays open.
						if (titleTest.equals("")) {
							Toast.makeText(VersiculosActivity.this, getString(R.string.favoritos_label_titulo), Toast.LENGTH_LONG).show();
							title.setError(getString(R.string.favoritos_label_titulo));
						} else if (titleTest.equals("Valdemar") && selectedVerses.toString().equals("[0]")) {
							Log.d("FZTAG", titleTest + 2);
							PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("CONFIG_EASTER_EGG", true).apply();
							dialog.dismiss();
							new AlertDialog.Builder(VersiculosActivity.this).setMessage("OK!").setPositiveButton("OK", new NoOpClickListener()).setCancelable(false).show();
						} else {
							// The saved row holds the current book and chapter, the selection
							// string, the title, the chosen colour index and the current time in
							// milliseconds.
							long dateTime = System.currentTimeMillis();
							int color = colorAdapter.selectedColor;
							int chapter = chapterNumber;
                            int book = bookId;
                            String verses = selectedVerses.toString();
							// Escape quotes so the title can be embedded in the SQL literal
							String safeTitle = titleTest.replace("'", "''");

							FavoritesQuery db = new FavoritesQuery(VersiculosActivity.this);
							db.execSql("INSERT INTO favorito (id_livro, capitulo, versiculos, titulo, cor, data) VALUES ('" + book + "','" + chapter + "','" + verses + "','" + safeTitle + "','" + color + "','" + dateTime + "');");
							db.close();

							// After the insert, the adapter reloads its highlights, the selection
							// is cleared and refreshView switches back to the top menu.
							versesAdapter.loadHighlights();
							selectedVerses.clear();
							refreshView();

							dialog.dismiss();
						}

					}
				});

				dialog.show();
			}
		});

		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedVerses.clear();
				refreshView();
			}
		});
	}

	/**
	 * Night mode uses a dark grey background; otherwise the light background colour resource is
	 * applied to the verse view.
	 */
	public final void updateColorMode() {
		View view = findViewById(R.id.view_versiculos);
		if (prefs.isNightMode()) {
			view.setBackgroundColor(Color.DKGRAY);
		} else {
			view.setBackgroundResource(R.color.fundo_claro);
		}
	}

	/**
	 * Redraws the list so selection marks update. A non-empty selection shows the options bar and
	 * puts "book, chapter" in the title. An empty selection restores the top menu and the app
	 * name.
	 */
	public void refreshView() {
		versesAdapter.notifyDataSetChanged();
		if (selectedVerses.size() > 0) {
			setTitle(bookTitle + ", " + chapterNumber);
            optionsLayout.setVisibility(View.VISIBLE);
            topMenuLayout.setVisibility(View.GONE);
		} else {
            topMenuLayout.setVisibility(View.VISIBLE);
            optionsLayout.setVisibility(View.GONE);
			setTitle(R.string.app_name);
		}
	}

	@Override
	public void onBackPressed() {
		// Outside search mode, back behaves like the chapter button.
		if (searchMode) {
			super.onBackPressed();
		} else {
			chapterButton.performClick();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_versiculos, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Only one of the two mode items is visible: the night item in normal mode and the normal
		// item in night mode.
		menu.findItem(R.id.menu_modo_noturo).setVisible(!prefs.isNightMode());
		menu.findItem(R.id.menu_modo_normal).setVisible(prefs.isNightMode());

		// Only the first menu passed in is kept.
		if (optionsMenu == null) {
			optionsMenu = menu;
		}

		return true;
	}

	/**
	 * Builds one line per selected position in ascending order, converting the HTML verse text to
	 * plain text, then adds the reference. For example, verses 3 and 5 of chapter 2 give "3. …\n5.
	 * …\n(Title, 2)". With no selection, the result is just the reference.
	 */
	public static String buildShareText(VersiculosActivity activity) {
		String text = "";
        Iterator<Integer> i = selectedVerses.iterator();
        while (i.hasNext()) {
			Verse verse = activity.verses.get(i.next());
			text += verse.number + ". " + Html.fromHtml(verse.text).toString() + "\n";
		}
		text += "(" + activity.bookTitle + ", " + activity.chapterNumber + ")";
		return text;
	}

	@Override
	public void increaseFont() {
		super.increaseFont();

		versesAdapter.refresh();
	}

	@Override
	public void decreaseFont() {
		super.decreaseFont();

		versesAdapter.refresh();
	}

	@Override
	public void resetFont() {
		// Removes the stored "font_size" entry instead of calling super, then refreshes the
		// adapter so the rows are redrawn.
		prefs.store.preferences.edit().remove("font_size").apply();

		versesAdapter.refresh();
	}

	@Override
	public void setMode(String mode) {
		super.setMode(mode);

		updateColorMode();

		// Runs the menu preparation again with the stored menu so the night and normal items swap
		// after a mode change.
		onPrepareOptionsMenu(optionsMenu);

		versesAdapter.refresh();
	}
}
