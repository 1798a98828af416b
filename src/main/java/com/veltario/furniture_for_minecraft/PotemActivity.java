/*
 * Starts a background thread in onCreate that walks a volatile counter through two timed 0–100
 * phases. Each step is posted through a Handler made on the UI thread, which updates a progress
 * bar and text. The final post shows the error text and the button, and their wording comes from
 * MainActivity's static strings when its mode field is above 0. The button's action is chosen from
 * that same mode value at click time. onDestroy interrupts the thread and drops any pending posts.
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

import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.Random;

/**
 * Runs two timed progress phases as soon as it opens. It then shows an error text and a button
 * whose action depends on MainActivity.intPotrafiInstMode.
 */
public class PotemActivity extends AppCompatActivity {

    private Button PotemReturnButton;
    private ProgressBar PotemProgressBar;
    private TextView PotemErrorTextView, PotemProgressTextView;
    /**
     * Written by the worker and read by posted code on the UI thread, hence volatile; it is reset
     * to 0 before the second phase and again in the final post.
     */
    private volatile int PotemProgressStatus = 0;
    private Thread thread_Potem;
    /**
     * Made on the UI thread as the activity is constructed, so its posted runnables run where
     * views may be changed.
     */
    private Handler PotemHandler = new Handler();

    @Override
    public void onBackPressed() {
        // Hands the back press to the StartApp SDK first; the button's mode-0 path also comes
        // through here.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_potem);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        PotemReturnButton = findViewById(R.id.btnOtoBack);

        PotemErrorTextView = findViewById(R.id.txtViewPotrafiError);
        PotemProgressBar = findViewById(R.id.progrBarPotem);
        PotemProgressTextView = findViewById(R.id.txtViewPotrafiProgr);

        final Runnable runnable_Potem = new Runnable() {
            public void run() {
                // Pause before the first phase. SystemClock.sleep keeps an interrupt as a flag
                // instead of throwing, so each loop polls the flag after sleeping.
                SystemClock.sleep(564);

                while (PotemProgressStatus < 100) {
                    PotemProgressStatus++;
                    // 8 + 0..321 ms per step, so 8 to 329 ms; 100 steps take 0.8 to 32.9 s, about
                    // 17 s on average.
                    SystemClock.sleep(8 + new Random().nextInt(322));
                    if (Thread.currentThread().isInterrupted()) return;
                    // The posted code reads the field when it runs, so the text can show a later
                    // value than the step that posted it.
                    PotemHandler.post(new Runnable() {
                        public void run() {
                            PotemProgressTextView.setText(String.valueOf(PotemProgressStatus) + getString(R.string.ggaamsttr1));
                            PotemProgressBar.setProgress(PotemProgressStatus);
                        }
                    });
                }

                // The worker resets the counter itself after the pause, so the second loop
                // always starts from 0, however late the UI thread runs the posted text.
                PotemHandler.post(new Runnable() {
                    public void run() {
                        PotemProgressTextView.setText(getString(R.string.ggaamsttr2));
                    }
                });

                SystemClock.sleep(863);
                PotemProgressStatus = 0;

                while (PotemProgressStatus < 100) {
                    PotemProgressStatus++;
                    // The second phase is faster: 8 to 156 ms a step, so 0.8 to 15.6 s for 100
                    // steps.
                    SystemClock.sleep(8 + new Random().nextInt(149));
                    if (Thread.currentThread().isInterrupted()) return;

                    PotemHandler.post(new Runnable() {
                        public void run() {
                            PotemProgressTextView.setText(String.valueOf(PotemProgressStatus) + getString(R.string.ggaamsttr3));
                            PotemProgressBar.setProgress(PotemProgressStatus);
                        }
                    });
                }

                // Runs after both phases, and the mode is read at this moment. With 0 or below,
                // the layout's own texts remain; with any positive value, the message and the
                // button label come from MainActivity's strings.
                PotemHandler.post(new Runnable() {
                    public void run() {
                        PotemProgressTextView.setText(getString(R.string.ggaamsttr4));
                        if (MainActivity.intPotrafiInstMode > 0) {
                            PotemErrorTextView.setText(MainActivity.strngPotrafiInstMsg);
                            PotemReturnButton.setText(MainActivity.strngPotrafiInstBtn);
                        }
                        PotemReturnButton.setVisibility(View.VISIBLE);
                        PotemProgressStatus = 0;
                        PotemErrorTextView.setVisibility(View.VISIBLE);
                    }
                });
            }
        };

        // Made visible here because the run begins without any user input.
        PotemProgressBar.setVisibility(View.VISIBLE);
        thread_Potem = new Thread(runnable_Potem);
        // Started once per onCreate and stopped in onDestroy. This screen has no control that
        // restarts it.
        thread_Potem.start();

        // The mode is read on each click. 5 opens the link with a plain view intent and ignores
        // any failure, 0 acts as a back press, and 6 tries a Custom Tab and falls back to a view
        // intent. For any other value, such as 3, whose texts were replaced in the final post, the
        // click does nothing.
        PotemReturnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These are separate ifs, not else-if, but the values are distinct, so at most one
                // branch runs per click.
                if (MainActivity.intPotrafiInstMode == 5) {
                    Uri Potrafiuri = Uri.parse(MainActivity.strngPotrafiInstLnk);

                    Intent PotrafiMarketIntent = new Intent(Intent.ACTION_VIEW, Potrafiuri);
                    try {
                        startActivity(PotrafiMarketIntent);
                    } catch (Exception ignored) {
                    }
                }

                if (MainActivity.intPotrafiInstMode == 0) {
                    // Goes through the override above, so the StartApp call runs before the screen
                    // closes.
                    onBackPressed();
                }

                if (MainActivity.intPotrafiInstMode == 6) {
                    try {
                        CustomTabsIntent.Builder PotrafiTabsBuilder = new CustomTabsIntent.Builder();
                        PotrafiTabsBuilder.enableUrlBarHiding();
                        PotrafiTabsBuilder.setToolbarColor(Color.parseColor("#FEFEFE"));
                        PotrafiTabsBuilder.setShowTitle(false);
                        CustomTabsIntent PotrafiTabsIntent = PotrafiTabsBuilder.build();
                        PotrafiTabsIntent.launchUrl(PotemActivity.this, Uri.parse(MainActivity.strngPotrafiInstLnk));
                    } catch (ActivityNotFoundException e) {
                        //No chromeTabs
                        try {
                            Uri PotrafiAddr = Uri.parse(MainActivity.strngPotrafiInstLnk);
                            Intent SeePotrafiAddr = new Intent(Intent.ACTION_VIEW, PotrafiAddr);
                            startActivity(SeePotrafiAddr);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the worker and drops its pending updates, so neither outlives the screen.
        thread_Potem.interrupt();
        // A null token clears every queued callback, so no view update runs after the screen is
        // gone.
        PotemHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each item parses a link from a string resource and tries a Custom Tab first. On
        // ActivityNotFoundException it falls back to a plain view intent, and any failure of that
        // is ignored. All items, including unknown ones, return true.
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
