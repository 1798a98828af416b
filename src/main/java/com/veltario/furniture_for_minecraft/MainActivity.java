/*
 * Entry screen with an image grid; tapping a cell opens GrupaActivity at that index, with StartApp
 * interstitial ads and an options menu for the about and privacy pages. When a network is active,
 * onCreate starts a thread that fetches a line-based settings reply over HTTP, packs six values
 * into a Bundle and sends it to PotrafiHndlr. The handler runs on the main thread and copies the
 * values into fields and the public static install values. Depending on the mode it may also
 * schedule a Custom Tab or a one-button dialog. The grid becomes visible at once without a
 * network, or after a delay with one.
 */
package com.veltario.furniture_for_minecraft;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.customtabs.CustomTabsIntent;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.startapp.android.publish.adsCommon.AutoInterstitialPreferences;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {
    /**
     * Install values are public statics, so they outlive this activity instance. onCreate resets
     * them to resource defaults, and handleMessage may overwrite them from the reply.
     */
    public static String strngPotrafiInstBtn;
    public static String strngPotrafiInstLnk;
    /**
     * Stays 0 unless a reply passes one of the handler's mode and prefix checks; server mode 26 is
     * stored as 6 and 25 as 5.
     */
    public static int intPotrafiInstMode;
    public static String strngPotrafiInstMsg;
    /**
     * Latest reply values. The delayed runnables read these fields when they run, not when they
     * were posted.
     */
    String DPotrafiLn;
    String DPotrafiTtl;
    String DPotrafiTxt;
    Handler PotrafiHndlr;
    String URPotrafiIm;
    String URPotrafiLn;

    @Override
    public void onBackPressed() {
        // Hands the back press to the StartApp SDK before super finishes the activity.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    public boolean onCreateOptionsMenu(Menu menu) {

// Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised first, then automatic interstitials are enabled and spaced at
        // least 35 seconds apart.
        StartAppSDK.init(this, getString(R.string.potrafisttarrtappccod), true);
        StartAppAd.enableAutoInterstitial();
        StartAppAd.setAutoInterstitialPreferences(
                new AutoInterstitialPreferences().setSecondsBetweenAds(35));
        setContentView(R.layout.activity_main);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Every onCreate resets the statics: empty link and mode 0 until a reply changes them.
        strngPotrafiInstBtn = getString(R.string.sseaarcggoobaac);
        strngPotrafiInstLnk = "";
        strngPotrafiInstMsg = getString(R.string.sseaarceero);
        intPotrafiInstMode = 0;

// СЕЙЧАС НАГРИДВЬЮ ПОСТАВЛЯЮ ИНТЕНТ ДЕЙСТВИЯ//
        final GridView PotrafiGridView = findViewById(R.id.grdViewPotrafiMain);
        PotrafiGridView.setAdapter(new PotrafiImgAdapter(this));
        // GridViewBigOnItemClickListener is a field initializer, so it is already set before
        // onCreate runs.
        PotrafiGridView.setOnItemClickListener(GridViewBigOnItemClickListener);
        // Opens URPotrafiLn in a Custom Tab and falls back to a plain ACTION_VIEW intent when no
        // activity can take the tab; errors in the fallback are ignored.
        Runnable DispDirectPotrafiNews = new Runnable() {
            @Override
            public void run() {
// Открываю ссылку HTTP(CHROME TAB) //
                try {
                    CustomTabsIntent.Builder PotrafiTabsBuilder = new CustomTabsIntent.Builder();
                    PotrafiTabsBuilder.setToolbarColor(Color.parseColor("#FEFEFE"));
                    PotrafiTabsBuilder.setShowTitle(false);
                    PotrafiTabsBuilder.enableUrlBarHiding();
                    CustomTabsIntent PotrafiTabsIntent = PotrafiTabsBuilder.build();

                    PotrafiTabsIntent.launchUrl(MainActivity.this, Uri.parse(URPotrafiLn));
                } catch (ActivityNotFoundException e) {
                    try {
                        Uri PotrafiAddr = Uri.parse(URPotrafiLn);
                        Intent SeePotrafiAddr = new Intent(Intent.ACTION_VIEW, PotrafiAddr);
                        MainActivity.this.startActivity(SeePotrafiAddr);
                    } catch (Exception e1) {
                    }
                }
            }
        };
/// DIALOG
        Runnable DispPotrafiDg = new Runnable() {
            public void run() {
                // Any exception while building or showing the dialog is dropped, and the screen
                // stays as it was.
                try {
                    AlertDialog.Builder PotrafiBuilder;
                    // API 21 and later get the Material alert theme explicitly; older versions use
                    // the default dialog theme.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        PotrafiBuilder = new AlertDialog.Builder(MainActivity.this, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        PotrafiBuilder = new AlertDialog.Builder(MainActivity.this);
                    }
                    // Back and outside taps do not dismiss it; only OK closes it, and OK also
                    // tries to open DPotrafiLn.
                    PotrafiBuilder.setCancelable(false);
                    PotrafiBuilder.setMessage(DPotrafiTxt).setTitle(DPotrafiTtl).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Uri Potrafiuri;
                            Potrafiuri = Uri.parse(DPotrafiLn);
                            Intent PotrafiMarketIntent = new Intent(Intent.ACTION_VIEW, Potrafiuri);
                            try {
                                MainActivity.this.startActivity(PotrafiMarketIntent);
                            } catch (Exception e) {
                            }
                        }
                    }).setIcon(android.R.drawable.ic_dialog_info).show();
                } catch (Exception ignored) {
                }
            }

        };

/// DIALOG
//// VIEW RUNNABLE ///
        Runnable ShowPotrafiGridView = new Runnable() {
            @Override
            public void run() {
                PotrafiGridView.setVisibility(View.VISIBLE);
            }
        };
/// handler.////
        PotrafiHndlr = new Handler() {
            @Override
            public void handleMessage(Message Potrafimsg) {
                // PotrafiRun always puts every key with a non-null value, an empty string when
                // there is nothing, so the startsWith calls below never see null.
                Bundle PotrafiMsgBndl = Potrafimsg.getData();
                DPotrafiLn = PotrafiMsgBndl.getString("Potrafidl");
                int PotrafiOnMode = PotrafiMsgBndl.getInt("Potrafionmode");
                DPotrafiTtl = PotrafiMsgBndl.getString("Potrafidt");
                DPotrafiTxt = PotrafiMsgBndl.getString("Potrafidx");
                URPotrafiIm = PotrafiMsgBndl.getString("Potrafiui");
                URPotrafiLn = PotrafiMsgBndl.getString("Potrafiul");
///////* INSTTTTTTT*////
                if (PotrafiOnMode == 5 & DPotrafiLn.startsWith("mark")) {
                    strngPotrafiInstMsg =  DPotrafiTxt;
                    intPotrafiInstMode =  5;
                    strngPotrafiInstBtn =  DPotrafiTtl;
                    strngPotrafiInstLnk =  DPotrafiLn;
                }
                // Mode 26 needs both links to start with http; it stores install mode 6 and opens
                // URPotrafiLn as well.
                if (PotrafiOnMode == 26 & URPotrafiLn.startsWith("http") & DPotrafiLn.startsWith("http")) {
                    strngPotrafiInstMsg =  DPotrafiTxt;
                    intPotrafiInstMode =  6;
                    strngPotrafiInstBtn =  DPotrafiTtl;
                    strngPotrafiInstLnk =  DPotrafiLn;
//Открываю ссылку Таб//
                    // This schedules the tab for URPotrafiLn about 72 ms later, on the main
                    // thread.
                    new Handler().postDelayed(DispDirectPotrafiNews, 72);
//Открываю ссылку Таб Заканчиваеться//
                }
                // For example, mode 25 with an http tab link and a download link starting with
                // mark stores install mode 5 and still opens the tab.
                if (PotrafiOnMode == 25 & URPotrafiLn.startsWith("http") & DPotrafiLn.startsWith("mark")) {
                    strngPotrafiInstMsg =  DPotrafiTxt;
                    intPotrafiInstMode =  5;
                    strngPotrafiInstBtn =  DPotrafiTtl;
                    strngPotrafiInstLnk =  DPotrafiLn;
//Открываю ссылку Таб//
                    new Handler().postDelayed(DispDirectPotrafiNews, 72);
//Открываю ссылку Таб Заканчиваеться//
                }
                // Modes 5 and 6 only store the install values and open nothing.
                if (PotrafiOnMode == 6 & DPotrafiLn.startsWith("http")) {
                    strngPotrafiInstMsg =  DPotrafiTxt;
                    intPotrafiInstMode =  6;
                    strngPotrafiInstBtn =  DPotrafiTtl;
                    strngPotrafiInstLnk =  DPotrafiLn;
                }

///////* INSTTTTTTT*///
// DIALOG
                if (PotrafiOnMode == 3 & DPotrafiLn.startsWith("mark")) {
                    new Handler().postDelayed(DispPotrafiDg, 232);
                }
//Завершение диалога//
// Выбираю страницу для просмотра в ChromeTab
                if (URPotrafiLn.startsWith("http") & PotrafiOnMode == 2) {
//Открываю ссылку Таб//
                    new Handler().postDelayed(DispDirectPotrafiNews, 71);
//Открываю ссылку Таб Заканчиваеться//
                }

            }
        };
/// Runnable PotrafiRun //
// Загружаю настройки с сервера и передаю их в handler //
        Runnable PotrafiRun = new Runnable() {
            @Override
            public void run() {
                // Defaults sent when the request throws, the status is not 200 or entry 0 is not
                // an integer: mode 0 and empty strings, which match no handler branch.
                String PotrafiUim ="";
                        String PotrafiUln="";
                        String PotrafiDLn = "";
                        String PotrafiDTxt ="";
                        String PotrafiDTtl ="";
                        int PotrafiOnMode=0;

                String Potrafiapplstr = getString(R.string.potrafiaapccod);
//Создаю сообщение handler.
                Message Potrafimsg = PotrafiHndlr.obtainMessage();
                Bundle PotrafiBndl = new Bundle();
                DisplayMetrics PotrafiDisplMetr = new DisplayMetrics();
                MainActivity.this.getWindowManager().getDefaultDisplay().getMetrics(PotrafiDisplMetr);
                int PotrafiScrnHH = PotrafiDisplMetr.heightPixels;
                String PotrafiUsrLang = Locale.getDefault().getLanguage();
                int PotrafiScrnWW = PotrafiDisplMetr.widthPixels;
                try {
                    // The query carries the app string resource, the default language code and the
                    // screen size in pixels. For example, language en on a 1080×1920 screen adds
                    // l=en&w=1080&h=1920.
                    URL Potrafiurl = new URL("https://config.example/f/?" + "i=" + Potrafiapplstr + "&l=" + PotrafiUsrLang + "&w=" + PotrafiScrnWW + "&h=" + PotrafiScrnHH);
                    HttpURLConnection PotrafiUrlConnect = (HttpURLConnection) Potrafiurl.openConnection();
                    PotrafiUrlConnect.connect();
                    int PotrafiResp = PotrafiUrlConnect.getResponseCode();
                    // Only a 200 reply is read; any other status disconnects, and the defaults are
                    // sent.
                    if (PotrafiResp == HttpURLConnection.HTTP_OK) {
                        try {

                            int PotrafiIndex = 0;
                            String PotrafiStringLine;
                            // Eleven empty slots, so entries the server leaves out stay empty
                            // strings, not null. A three-line reply leaves indices 3 to 10 empty,
                            // so the dialog title and text are blank.
                            String[] PotrafiStringArray = {"", "", "", "", "", "", "", "", "", "", ""};
                            BufferedReader PotrafiBufReader = new BufferedReader(new InputStreamReader(PotrafiUrlConnect.getInputStream()));
                            // Keeps at most 10 lines. & does not short-circuit, so once 10 are
                            // stored one more line is still read and dropped.
                            while (PotrafiIndex < 10 & (PotrafiStringLine = PotrafiBufReader.readLine()) != null) {
                                PotrafiStringArray[PotrafiIndex] = PotrafiStringLine;
                                PotrafiIndex++;
                            }
                            // Entry 0 must parse as an integer, or NumberFormatException reaches
                            // the outer catch and the defaults go out. Then come 1 image link, 2
                            // tab link, 3 title, 4 text, 5 download link.
                            PotrafiOnMode = Integer.parseInt(PotrafiStringArray[0]);
                            // With mode 0 every string stays empty, however many lines came back.
                            if (PotrafiOnMode != 0) {
                                PotrafiDLn = PotrafiStringArray[5];
                                PotrafiUln = PotrafiStringArray[2];
                                PotrafiUim = PotrafiStringArray[1];
                                PotrafiDTxt = PotrafiStringArray[4];
                                PotrafiDTtl = PotrafiStringArray[3];
                            }
                        } finally {
                            // finally disconnects even when parsing throws, before the outer catch
                            // drops the exception.
                            PotrafiUrlConnect.disconnect();
                        }
                    } else {
                        PotrafiUrlConnect.disconnect();
                    }


                } catch (Exception ignored) {
                }



                PotrafiBndl.putString("Potrafidx", PotrafiDTxt);
                PotrafiBndl.putString("Potrafiui", PotrafiUim);
                PotrafiBndl.putInt("Potrafionmode", PotrafiOnMode);
                PotrafiBndl.putString("Potrafiul", PotrafiUln);
                PotrafiBndl.putString("Potrafidt", PotrafiDTtl);
                PotrafiBndl.putString("Potrafidl", PotrafiDLn);
                Potrafimsg.setData(PotrafiBndl);
//Отправляю сообщение//
                PotrafiHndlr.sendMessage(Potrafimsg);

            }
        };


// ЗАГРУЖАЕМСЯ в ACTIVITY MAIN
        ConnectivityManager PotrafiConnectManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active; then no request is made and
        // the grid shows at once.
        NetworkInfo PotrafiActivNet = PotrafiConnectManager.getActiveNetworkInfo();
        if (PotrafiActivNet != null) {
            // The grid appears after 1627 ms whether or not the reply has arrived. The request
            // runs on its own thread because Android does not allow network calls on the main
            // thread.
            new Handler().postDelayed(ShowPotrafiGridView, 1627);
            Thread PotrafiThread = new Thread(PotrafiRun);
            PotrafiThread.start();
        } else {
            PotrafiGridView.setVisibility(View.VISIBLE);

        }

    }


    private AdapterView.OnItemClickListener GridViewBigOnItemClickListener
            = new AdapterView.OnItemClickListener() {


        @Override
        public void onItemClick(AdapterView<?> parent, View v, int PotrafiPosition, long id) {
            Intent PotrafiOtherIntent = new Intent(MainActivity.this, GrupaActivity.class);
            // Sent as a string because GrupaActivity reads it with getStringExtra and parses it
            // back to an int.
            PotrafiOtherIntent.putExtra("Potrafipos", String.valueOf(PotrafiPosition));
            MainActivity.this.startActivity(PotrafiOtherIntent);
        }

    };


    /**
     * Returns true for every item, including ids neither case matches, so the event always counts
     * as consumed.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
// Opens the about or privacy page in a Custom Tab, falling back to a browser.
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
                    try {
                        Intent SeePotrafiAddr = new Intent(Intent.ACTION_VIEW, PotrafiAddr);
                        startActivity(SeePotrafiAddr);
                    } catch (Exception e1) {
                    }
                }
                break;
            case R.id.action_privacy:
                // PotrafiAddr was declared in the about case; switch cases share one scope, so
                // here it is only reassigned.
                PotrafiAddr = Uri.parse(getString(R.string.potrafipolicylnk));
                try {
                    CustomTabsIntent.Builder PotrafiTabsBuilder = new CustomTabsIntent.Builder();
                    PotrafiTabsBuilder.setToolbarColor(Color.parseColor("#FEFEFE"));
                    PotrafiTabsBuilder.setShowTitle(false);
                    PotrafiTabsBuilder.enableUrlBarHiding();
                    CustomTabsIntent PotrafiTabsIntent = PotrafiTabsBuilder.build();
                    PotrafiTabsIntent.launchUrl(this, PotrafiAddr);
                } catch (ActivityNotFoundException e) {
                    try {
                        Intent SeePotrafiAddr = new Intent(Intent.ACTION_VIEW, PotrafiAddr);
                        startActivity(SeePotrafiAddr);
                    } catch (Exception e1) {
                    }
                }
                break;
        }
        return true;
    }

}
