/*
 * Shows the help layout as the advanced about screen, then fills its texts through
 * HelpActivity.setupTexts.
 */
package br.com.ixvivia.biblia;

import android.os.Bundle;

import app.activity.HelpActivity;

import br.com.ixvivia.biblialsg.R;

public class SobreAvancadoActivity extends HelpActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ajuda);

        this.setupTexts();
    }
}
