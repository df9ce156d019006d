/*
 * Runs the splash screen. It shows the app name, turns on the help-bar preference once the app is
 * old enough, and updates the launch statistics that RateDialog reads. It then starts
 * UpdateCheckTask. When the task reports back through onResult, the screen opens LivrosActivity
 * after a short delay and finishes itself. The static RateDialog fields set here decide whether
 * LivrosActivity shows the rate prompt.
 */
package br.com.ixvivia.biblia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.TextView;

import app.core.ContextHolder;
import app.core.RateDialog;
import app.task.UpdateCheckTask;

import br.com.ixvivia.biblialsg.R;

import java.util.Date;

public class MainActivity extends Activity implements UpdateCheckTask.Listener
{
    @Override
    public void onResult(Boolean invalidate)
    {
        final Intent intent = new Intent(getApplicationContext(), LivrosActivity.class);

        // Waits 100 ms, then opens the books screen and finishes, so back does not return to the
        // splash.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(intent);
                MainActivity.this.finish();
            }
        }, 100);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        TextView version = (TextView) this.findViewById(R.id.versao);
        TextView title = (TextView) this.findViewById(R.id.titulo);

        title.setText(getString(R.string.nome_projeto) + "\n" + getString(R.string.app_name));
        version.setText("v2.3.6");

        try
        {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            // CONFIG_EXIBIR_BARRA_AJUDA becomes true once the app has been installed for at least
            // 5 days; from then on this block is skipped.
            boolean hasShownTipBar = preferences.getBoolean("CONFIG_EXIBIR_BARRA_AJUDA", false);
            if(!hasShownTipBar)
            {
                ContextHolder.appContext = getApplicationContext();

                // Check installed for 5 days or more
                long firstInstall = 0;

                try
                {
                    PackageManager packageManager = this.getPackageManager();
                    PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                    // If the package lookup fails, firstInstall stays 0, so diff counts days since
                    // the epoch and passes the 5-day test.
                    firstInstall = packageInfo.firstInstallTime;
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    e.printStackTrace();
                }

                // Converts milliseconds to whole days, truncating: 4.9 days gives 4, which does
                // not pass.
                long diff = (System.currentTimeMillis() - firstInstall) / 1000 / 60 / 60 / 24;
                if(diff >= 5)
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("CONFIG_EXIBIR_BARRA_AJUDA", true).apply();
            }
        }
        catch(Exception ex) { }

        // A non-null placeholder is what lets LivrosActivity run its rate check at all.
        RateDialog.placeholder = new RateDialog.Placeholder(null);

        SharedPreferences preferences = getSharedPreferences("fz_rta", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // After opt-out the counters stop changing and RateDialog keeps its default static values.
        if(!preferences.getBoolean("rta_opt_out", false))
        {
            // The first counted launch fixes the start date; later launches keep it.
            if(preferences.getLong("fz_rta_last_date", 0) == 0)
            {
                editor.putLong("fz_rta_last_date", new Date().getTime());
            }

            editor.putInt("fz_rta_launch_times", preferences.getInt("fz_rta_launch_times", 0) + 1);
            editor.apply();

            // apply updates the in-memory preferences at once, so these reads already see this
            // launch; the third launch reads launchCount 3.
            RateDialog.firstLaunchDate = new Date(preferences.getLong("fz_rta_last_date", 0));
            RateDialog.launchCount = preferences.getInt("fz_rta_launch_times", 0);
            // Inside this branch rta_opt_out read false, so rateShown is always false here.
            RateDialog.rateShown   = preferences.getBoolean("rta_opt_out", false);
        }

        UpdateCheckTask checkTask = new UpdateCheckTask(this);
        checkTask.execute();
    }
}
