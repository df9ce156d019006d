/*
 * Help screen that fills up to four text views with HTML from string resources, turning
 * placeholder tokens into clickable links. setupTexts has to be called after a content view is
 * set, since onCreate only runs the base setup. The options menu comes from the help menu with the
 * share item forced visible.
 */
package app.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import br.com.ixvivia.biblialsg.R;

public class HelpActivity extends BaseActivity {

	public TextView helpText;
	public TextView signatureText;
	public TextView shareText;
	public TextView rateText;

	/**
	 * A view missing from the layout is skipped; each view found gets LinkMovementMethod so its
	 * anchors react to taps.
	 */
	public void setupTexts() {
		this.helpText = (TextView) findViewById(R.id.ajuda_texto);
		this.shareText = (TextView) findViewById(R.id.ajuda_texto_compartilhar);
		this.rateText = (TextView) findViewById(R.id.ajuda_texto_avaliar);
		this.signatureText = (TextView) findViewById(R.id.ajuda_assinatura);

		if (this.helpText != null) {
			this.helpText.setMovementMethod(LinkMovementMethod.getInstance());
			this.helpText.setText(formatHtml(R.string.ajuda_texto));
		}
		if (this.rateText != null) {
			this.rateText.setVisibility(View.VISIBLE);
			this.rateText.setMovementMethod(LinkMovementMethod.getInstance());
			this.rateText.setText(formatHtml(R.string.ajuda_texto_avaliar));
		}
		if (this.shareText != null) {
			this.shareText.setVisibility(View.VISIBLE);
			this.shareText.setMovementMethod(LinkMovementMethod.getInstance());
			this.shareText.setText(formatHtml(R.string.ajuda_texto_compartilhar));
			// The share anchor points to '#', so the action comes from this click listener.
			this.shareText.setOnClickListener(new ShareListener(this));
		}
		if (this.signatureText != null) {
			this.signatureText.setMovementMethod(LinkMovementMethod.getInstance());
			this.signatureText.setText(formatHtml(R.string.ajuda_assinatura));
		}
	}

	/**
	 * Replaces four tokens before parsing: email as a mailto anchor, site as an https anchor,
	 * share as a '#' anchor, rate as a store link. Labels are lowercased and ".debug" is stripped
	 * from the package name, e.g. "a.b.debug" gives "a.b". Strings without tokens are parsed
	 * unchanged.
	 */
	public final Spanned formatHtml(int idString) {
		return Html.fromHtml(getString(idString)
				.replace("$email", "<a href='mailto:" + getString(R.string.email_contato) + "'>"
						+ getString(R.string.email_contato) + "</a>")
				.replace("$link_site",
						"<a href='https://" + getString(R.string.link_site) + "'>" + getString(R.string.link_site) + "</a>")
				.replace("$link_compartilhar",
						"<a href='#'>" + getString(R.string.ajuda_compartilhar).toLowerCase() + "</a>")
				.replace("$link_avaliar", "<a href='http://play.google.com/store/apps/details?id="
						+ this.getPackageName().replace(".debug", "") + "'>"
						+ getString(R.string.ajuda_avaliar).toLowerCase() + "</a>"));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Sets no content view, so views stay unfound until a layout is set.
		super.onCreate(savedInstanceState);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Infla (Inflate - Controi) o menu com a definição de menu_ajuda.xml
		this.getMenuInflater().inflate(R.menu.menu_ajuda, menu);

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Keeps the superclass result so the base preparation still decides whether the menu is
		// shown.
		boolean returned = super.onPrepareOptionsMenu(menu);

		// The help menu must contain this id; otherwise findItem returns null and the next call
		// fails.
		MenuItem compartilhar = menu.findItem(R.id.menu_compartilhar);

		// Exibe a opção de compartilhamento
		compartilhar.setVisible(true);

		return returned;
	}
}
