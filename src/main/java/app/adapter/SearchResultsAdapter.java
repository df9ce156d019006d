/*
 * Shows search hits, one row per verse: a reference, then the verse text with its HTML markup
 * removed through Html.fromHtml. highlight then bolds each match of query, ignoring case. getItem
 * returns the Verse, and item ids are positions.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.data.Verse;

import br.com.ixvivia.biblialsg.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A row per verse found: its reference, then its text without markup, with the query in bold.
 */
public class SearchResultsAdapter extends BaseAdapter {

	public Context context;
	public ArrayList<Verse> verses;
	public Integer searchArea;
	public String query;

	public SearchResultsAdapter(Context context, ArrayList<Verse> verses, Integer searchArea, String query) {
		this.context = context;
		this.verses = verses;
		this.searchArea = searchArea;
		this.query = query;
	}

	@Override
	public int getCount() {
		return verses.size();
	}

	@Override
	public Object getItem(int position) {
		return verses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.text_busca_resultado, parent, false);
		// For book Jean, chapter 3 and verse 16 the reference reads "Jean 3:16". Markup is
		// stripped before highlighting, so match offsets count only the characters that are shown.
		Verse verse = verses.get(position);
		((TextView) convertView.findViewById(R.id.resultado_referencia))
				.setText(verse.bookName + " " + verse.chapter + ":" + verse.number);
		((TextView) convertView.findViewById(R.id.resultado_texto)).setText(highlight(Html.fromHtml(verse.text).toString()));
		return convertView;
	}

	/**
	 * Puts every occurrence of the query in bold, ignoring case as the search does.
	 */
	public SpannableString highlight(String text) {
		SpannableString styled = new SpannableString(text);
		// Offsets found in lower are used as they are on text, which relies on lowercasing leaving
		// the string's length unchanged.
		String lower = text.toLowerCase(Locale.ROOT);
		String needle = query.toLowerCase(Locale.ROOT);
		// Each search restarts just past the previous match, so matches never overlap: "aa" in
		// "aaaa" bolds 0–2 and 2–4. An empty query would match at index 0, so the length check
		// ends the loop before any span is added.
		for (int i = lower.indexOf(needle); needle.length() > 0 && i >= 0; i = lower.indexOf(needle, i + needle.length()))
			styled.setSpan(new StyleSpan(Typeface.BOLD), i, i + needle.length(), 0);
		return styled;
	}
}
