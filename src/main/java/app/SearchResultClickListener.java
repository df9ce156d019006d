/*
 * Starts the reading screen for a tapped search hit. It passes the verse's book id, book name and
 * chapter, a search flag set to true, and the verse's 0-based position as intent extras.
 */
package app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.data.Verse;

import br.com.ixvivia.biblia.BuscaResultadoActivity;
import br.com.ixvivia.biblia.VersiculosActivity;

/**
 * Opens the chapter of the verse tapped, scrolled to that verse, in search mode.
 */
public class SearchResultClickListener implements AdapterView.OnItemClickListener {
    public BuscaResultadoActivity activity;

    public SearchResultClickListener(BuscaResultadoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly on activity.results, so that list must hold the hits in
        // the order their rows are shown.
        Verse verse = activity.results.get(position);
        Intent intent = new Intent(activity, VersiculosActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id_livro", verse.bookId);
        bundle.putString("titulo", verse.bookName);
        bundle.putInt("capitulo", verse.chapter);
        bundle.putBoolean("busca", true);
        // The reading screen takes a 0-based list position.
        bundle.putInt("versiculo", verse.number - 1);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
