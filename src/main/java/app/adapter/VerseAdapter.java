package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.AppSettings;
import app.core.ContextHolder;
import app.data.FavoriteEntry;
import app.data.FavoritesQuery;
import app.data.Verse;

import br.com.ixvivia.biblia.VersiculosActivity;
import br.com.ixvivia.biblialsg.R;

import java.util.ArrayList;

/**
 * 
 * Esta classe compõe o adapter onde são exibidos os versiculos do capitulo
 */

public class VerseAdapter extends BaseAdapter {

	public Context context;
	public ArrayList<Verse> verses;
	public ArrayList<FavoriteEntry> results;
	/**
	 * Capacity only; the list starts empty and gets one entry per verse in loadHighlights.
	 */
	public ArrayList<Integer> colors = new ArrayList<Integer>(999);
	public AppSettings prefs;
	public Boolean showMessage;
	public Boolean nightMode;
	public int fontSize;
	public int bookId;
	public int chapter;
	
	/**
	 * Highlights are loaded here, so bookId, chapter and verses must be set before loadHighlights
	 * runs.
	 */
	public VerseAdapter(Context context, ArrayList<Verse> verses, AppSettings prefs, int bookId, int chapter) {
		this.context = context;
		this.verses = verses;

		// Replaces the shared static context with the application context on every construction.
		ContextHolder.appContext = context.getApplicationContext();
		// Exibe a mensagem se a última foi há mais de 15 dias e o easter egg não foi apresentado
		showMessage = PreferenceManager.getDefaultSharedPreferences(context).getLong("data_ultima_mensagem", 0L)
				+ 1296000000L < System.currentTimeMillis()
				&& !prefs.store.preferences.getBoolean("CONFIG_EASTER_EGG", false);
		// The message check above reads prefs before this assignment, so a null prefs fails there
		// first.
		this.prefs = prefs;
		this.nightMode = prefs.isNightMode();
		this.fontSize = prefs.getFontSize();
		this.bookId = bookId;
		this.chapter = chapter;

		loadHighlights();
	}

	/**
	 * Rebuilds colors so index i holds the color resource of row i, or 0 when that row has no
	 * highlight.
	 */
	public void loadHighlights() {
		// Limpa as cores dos versiculos
		colors.clear();

		// Recupera as marcacoes
		FavoritesQuery query = new FavoritesQuery(context);
		// Entries are read oldest first, so when two entries share a verse the newest one's color
		// wins.
		query.orderBy = "data ASC";
		// The ids are ints, so only numbers are put into the filter.
		query.where = "f.id_livro = " + bookId + " AND f.capitulo = " + chapter;
		results = query.getFavorites();
		query.close();

		// Preenche o array de cores
		for (int i = 0; i < verses.size(); i++) {
			// Fills one 0 per verse so the remove/add pair below keeps every other index in place.
			colors.add(i, 0);
		}

		// Marca as cores dos versiculos salvos como favoritos
		if (results.size() > 0) {

			// Para todos os versiculos marcados.
			for (int i = 0; i < results.size(); i++) {
				String[] verses = results.get(i).parseVerses();

				// Uma mesma marcação pode ter muitos versículos
				for (int j = 0; j < verses.length; j++) {
					// The parsed number is used directly as a list index, so it must lie in
					// 0..verses.size()-1, or remove throws.
					int verse = Integer.parseInt(verses[j]);

					// Registra cor
					colors.remove(verse);
					colors.add(verse, FavoriteEntry.COLORS[results.get(i).color]);
				}
			}
		}

	}

	/**
	 * Reads only display settings again; highlights stay as loaded until loadHighlights is called.
	 */
	public void refresh() {
		this.nightMode = prefs.isNightMode();
		this.fontSize = prefs.getFontSize();

		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The extra row at the end is the message row.
		return showMessage ? verses.size() + 1 : verses.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint({ "InflateParams", "ViewHolder" })
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call, so a recycled convertView is never reused.
		convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.text_versiculos, null);
		TextView txtVersiculo = (TextView) convertView.findViewById(R.id.versiculo_texto);
		TextView txtTitulo = (TextView) convertView.findViewById(R.id.titulo);
		TextView txtSubtitulo = (TextView) convertView.findViewById(R.id.subtitulo);
		LinearLayout lytTitulo = (LinearLayout) convertView.findViewById(R.id.boxtitulo);
		View lytMargemTitulo = convertView.findViewById(R.id.marginTitulo);
		LinearLayout lytMarcacao = (LinearLayout) convertView.findViewById(R.id.favorito_cor);

		// Aplica o tamanho da fonte
		txtVersiculo.setTextSize(fontSize);
		// Title is one size larger and subtitle two sizes smaller than the verse text, e.g. 18
		// gives 19 and 16.
		txtTitulo.setTextSize(fontSize + 1);
		txtSubtitulo.setTextSize(fontSize - 2);

		// Menagem de "incentivo"
		if (showMessage && position + 1 == getCount()) {
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.text_versiculos_mensagem, parent,
					false);
			ImageView close = (ImageView) convertView.findViewById(R.id.fechar_mensagem);
			close.setOnClickListener(new MessageCloseListener(this));

		} else {
			// Versículo. Adiciona o numero antes do texto do versiculo
			final Verse v = verses.get(position);
			txtVersiculo.setText(Html.fromHtml(v.number + ". " + v.text));

			// Título
			if (v.title != null && v.title.length() > 0) {
				txtTitulo.setText(Html.fromHtml(v.title));
				txtTitulo.setVisibility(View.VISIBLE);
			} else {
				txtTitulo.setVisibility(View.GONE);
			}

			// Sub-título
			if (v.subtitle != null && v.subtitle.length() > 0) {
				txtSubtitulo.setText(Html.fromHtml(v.subtitle));
				txtSubtitulo.setVisibility(View.VISIBLE);
			} else {
				txtSubtitulo.setVisibility(View.GONE);
			}

			// Se o versículo tiver o título, a margem será exibida
			if (txtTitulo.getVisibility() == View.GONE && txtSubtitulo.getVisibility() == View.GONE) {
				lytTitulo.setVisibility(View.GONE);
			} else {
				// The first row hides the top margin so a title at position 0 has no gap above it.
				lytMargemTitulo.setVisibility((position <= 0 ? View.GONE : View.VISIBLE));
			}

			if (nightMode) {
				convertView.setBackgroundResource(R.color.botao);
				txtVersiculo.setTextColor(Color.LTGRAY);
				txtTitulo.setTextColor(Color.LTGRAY);
				txtSubtitulo.setTextColor(Color.LTGRAY);
			}

			// Indica que o versiculo esta selecionado
			if (VersiculosActivity.selectedVerses.size() > 0 && VersiculosActivity.selectedVerses.contains(position)) {
				if (nightMode) {
					convertView.setBackgroundResource(R.color.destaque_escuro);
				} else {
					convertView.setBackgroundResource(R.color.destaque_claro);
				}
			}

			// Indica que o versiculo está marcado como favorito
			if (colors.size() > 0 && colors.size() >= position + 1 && colors.get(position) > 0) {
				lytMarcacao.setBackgroundResource(colors.get(position));
			}
		}
		return convertView;
	}
}
