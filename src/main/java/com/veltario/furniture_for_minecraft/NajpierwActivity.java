/*
 * Runs a screen where a button starts a background thread that walks a counter through two timed
 * 0–100 phases. Each step is posted through a Handler to the UI thread, which updates a progress
 * bar and a text view. The counter is a volatile field shared by the worker and those posted
 * updates. A second button appears only after both phases end; it resets the screen and opens
 * PotemActivity. A rating dialog appears on each onCreate, and the options menu opens two link
 * strings.
 */
package com.veltario.furniture_for_minecraft;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.customtabs.CustomTabsIntent;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidsx.rateme.RateMeDialog;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.Random;

public class NajpierwActivity extends AppCompatActivity {

    private Button NajpierwButton, PotemButton;
    private ProgressBar NajpierwProgressBar;
    /**
     * Volatile because the worker thread writes it and runnables posted to the UI thread read it;
     * it runs 1 to 100 in each phase and is reset to 0 between and after them.
     */
    private volatile int NajpierwProgressStatus = 0;
    private Thread Najpierw_thread;
    /**
     * Created on the UI thread with the activity, so everything posted to it runs where the views
     * may be changed.
     */
    private Handler NajpierwHandler = new Handler();
    private TextView NajpierwProgressTextView;


    @Override
    public void onBackPressed() {
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_najpierw);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        NajpierwProgressTextView = findViewById(R.id.txtViewPotrafiProgr);

        PotemButton = findViewById(R.id.btnPotem);
        // Kept hidden until the worker's final post shows it, so the next screen cannot be opened
        // during a run.
        PotemButton.setVisibility(View.INVISIBLE);

        NajpierwButton = findViewById(R.id.btnNajpierw);
        NajpierwProgressBar = findViewById(R.id.NajpierwProgrBar);

        // Worker body: a pause, a first phase of 100 steps, a label, a second pause, a second
        // phase of 100 steps, then a final post. Each step only sleeps and posts; no other work is
        // done.
        final Runnable runnable_Najpierw = new Runnable() {
            public void run() {
                SystemClock.sleep(647);

                while (NajpierwProgressStatus < 100) {
                    NajpierwProgressStatus++;
                    // Each step sleeps 8 + 0..328 ms, so 8 to 336 ms, and 100 steps take 0.8 to
                    // 33.6 s, about 17 s on average. SystemClock.sleep does not throw on interrupt
                    // but keeps the flag set, so the flag is checked right after it.
                    SystemClock.sleep(8 + new Random().nextInt(329));
                    if (Thread.currentThread().isInterrupted()) return;

                    // The posted code reads the field when it runs, not when it was posted, so a
                    // late update can show a higher number than the step that queued it; at 100
                    // the text is "100" followed by the suffix string.
                    NajpierwHandler.post(new Runnable() {
                        public void run() {
                            NajpierwProgressTextView.setText(String.valueOf(NajpierwProgressStatus) + getString(R.string.ddownnsttr1));
                            NajpierwProgressBar.setProgress(NajpierwProgressStatus);
                        }
                    });
                }

                // The worker resets the counter itself after the pause, so the second loop
                // always starts from 0, however late the UI thread runs the posted text.
                NajpierwHandler.post(new Runnable() {
                    public void run() {
                        NajpierwProgressTextView.setText(getString(R.string.ddownnsttr2));
                    }
                });

                SystemClock.sleep(856);
                NajpierwProgressStatus = 0;

                while (NajpierwProgressStatus < 100) {
                    NajpierwProgressStatus++;
                    // The second phase is faster: 8 + 0..173 ms, so 8 to 181 ms a step and 0.8 to
                    // 18.1 s for 100 steps.
                    SystemClock.sleep(8 + new Random().nextInt(174));
                    if (Thread.currentThread().isInterrupted()) return;

                    NajpierwHandler.post(new Runnable() {
                        public void run() {
                            NajpierwProgressTextView.setText(String.valueOf(NajpierwProgressStatus) + getString(R.string.ddownnsttr3));
                            NajpierwProgressBar.setProgress(NajpierwProgressStatus);
                        }
                    });
                }
                // Last UI step: it shows the closing text, reveals the next button and clears the
                // counter. The start button stays disabled until the next button is pressed.
                NajpierwHandler.post(new Runnable() {
                    public void run() {
                        NajpierwProgressTextView.setText(getString(R.string.ddownnsttr4));
                        PotemButton.setVisibility(View.VISIBLE);
                        NajpierwProgressStatus = 0;
                    }
                });

            }
        };

        //ShowRateDialog
        RateMeDialog.Builder rateME = new RateMeDialog.Builder(getPackageName(), getString(R.string.app_name))
                .setBodyBackgroundColor(getResources().getColor(R.color.dlg_primary_light))
                .setRateButtonPressedBackgroundColor(getResources().getColor(R.color.dlg_btn_primary))
                .setRateButtonBackgroundColor(getResources().getColor(R.color.dlg_btn_primary))
                .setIconCloseColorFilter(getResources().getColor(R.color.dlg_primary_light))
                .setDefaultNumberOfStars(5)
                .setHeaderBackgroundColor(getResources().getColor(R.color.dlg_primary))
                .setRateButtonTextColor(getResources().getColor(R.color.dlg_txt_foreground))
                .setBodyTextColor(getResources().getColor(R.color.dlg_txt_foreground))
                .showAppIcon(R.mipmap.ic_launcher);

        // Called unconditionally, so the dialog appears every time onCreate runs, including when
        // the activity is recreated.
        rateME.build().show(getFragmentManager(), "custom-dialog");


        //Button Najpierw

        NajpierwButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NajpierwProgressBar.setVisibility(View.VISIBLE);
                PotemButton.setVisibility(View.INVISIBLE);
                // Disabled so that a second press cannot start another thread on the same counter
                // while one is running.
                NajpierwButton.setEnabled(false);
                // A new Thread is made for each press, since a finished Thread cannot be started
                // again; the field keeps only the latest one for onDestroy.
                Najpierw_thread = new Thread(runnable_Najpierw);
                Najpierw_thread.start();
            }
        });

        PotemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the screen to its starting state before leaving, so on return the start
                // button works again and the counter begins at 0.
                NajpierwProgressStatus = 0;
                NajpierwProgressBar.setVisibility(View.INVISIBLE);
                PotemButton.setVisibility(View.INVISIBLE);
                NajpierwButton.setEnabled(true);
                NajpierwProgressTextView.setText("");
                Intent DisplPotemIntent = new Intent(NajpierwActivity.this, PotemActivity.class);
                startActivity(DisplPotemIntent);
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Stops the worker and drops its pending updates, so neither outlives the screen.
        if (Najpierw_thread != null) Najpierw_thread.interrupt();
        // A null token removes every pending callback and message on this Handler, including
        // progress updates already queued.
        NajpierwHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both items parse a link from a string resource and try a Custom Tab that has no title
        // and a URL bar that hides. On ActivityNotFoundException they fall back to a plain view
        // intent, and any failure of that is ignored, so the tap then does nothing. Every path,
        // including unknown items, returns true.
        switch (item.getItemId()) {
            case R.id.action_about:
                Uri PotrafiAddr = Uri.parse(getString(R.string.potrafiaboutlnk));
                try {
                    CustomTabsIntent.Builder PotrafiTabsBuilder = new CustomTabsIntent.Builder();
                    PotrafiTabsBuilder.setToolbarColor(Color.parseColor("#FEFEFE"));
                    PotrafiTabsBuilder.setShowTitle(false);
                    PotrafiTabsBuilder.enableUrlBarHiding();
                    CustomTabsIntent PotrafiTabsIntent = PotrafiTabsBuilder.build();
                    PotrafiTabsIntent.launchUrl(this, PotrafiAddr);
                } catch (ActivityNotFoundException e) {
                    //No chromeTabs
                    try {
                        Intent SeePotrafiAddr = new Intent(Intent.ACTION_VIEW, PotrafiAddr);
                        startActivity(SeePotrafiAddr);
                    } catch (Exception ignored) {
                    }
                }
                break;

            //Privacy Policy - Web Browser call
            case R.id.action_privacy:
                Uri PotrafiPrivLink = Uri.parse(getString(R.string.potrafipolicylnk));
                try {
                    CustomTabsIntent.Builder PotrafiTabsBuilder = new CustomTabsIntent.Builder();
                    PotrafiTabsBuilder.setToolbarColor(Color.parseColor("#FEFEFE"));
                    PotrafiTabsBuilder.setShowTitle(false);
                    PotrafiTabsBuilder.enableUrlBarHiding();
                    CustomTabsIntent PotrafiTabsIntent = PotrafiTabsBuilder.build();
                    PotrafiTabsIntent.launchUrl(this, PotrafiPrivLink);
                } catch (ActivityNotFoundException e) {
                    //No chromeTabs
                    try {
                        Intent SeePotrafiPrivLnk = new Intent(Intent.ACTION_VIEW, PotrafiPrivLink);
                        startActivity(SeePotrafiPrivLnk);
                    } catch (Exception ignored) {
                    }
                }
                break;
            default:
                return true;
            }

            return true;
    }
}
