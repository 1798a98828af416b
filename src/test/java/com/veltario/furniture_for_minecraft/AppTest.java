/*
 * Walks the app's screens the way the manifest links them. The launcher opens the grid in
 * MainActivity, a grid tap opens GrupaActivity's pager, install opens NajpierwActivity and its
 * second button opens PotemActivity. The rate dialog and the about and privacy menu items on every
 * screen are checked too. Workers on these screens run off the main thread, so the tests poll with
 * AppStart.idleUntil rather than idling once. MainActivity's static install fields are shared
 * state, which finishedPotem sets before it builds PotemActivity.
 */
package com.veltario.furniture_for_minecraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The screens as the manifest joins them. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private static String startedClass(Activity activity) {
        // Throws NullPointerException when the screen started nothing, so a missing navigation
        // fails the test here.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static MainActivity mainWithoutNetwork() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how Robolectric's connectivity shadow reports no connection.
        // MainActivity is then built with no network.
        shadowOf(network).setActiveNetworkInfo(null);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Every text that the view is given from now on. */
    private static List<String> textsOf(TextView view) {
        List<String> texts = new ArrayList<>();
        view.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            // Each change records the view's whole new text, so a list like ["10x", "50x", "100x"]
            // shows every step the worker posted. Texts set before the listener is attached are
            // missed.
            public void onTextChanged(CharSequence s, int start, int before, int count) { texts.add(s.toString()); }
            public void afterTextChanged(Editable s) {}
        });
        return texts;
    }

    /** Leaves the screen while its worker runs: nothing that the worker posts may show after that. */
    private static void leaveAndCheckHidden(ActivityController<?> screen, int button) throws InterruptedException {
        // The screen is destroyed while its worker is still running.
        screen.pause().stop().destroy();
        // The sleep gives the worker time to post its remaining updates, and idle runs them. The
        // button being visible afterwards would mean a late post still changed the destroyed
        // screen.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, screen.get().findViewById(button).getVisibility());
    }

    @Test
    public void launcherOpensTheGridOfEighteenPicturesUnderTheAppAndBackClosesIt() throws Exception {
        Activity shown = AppStart.launch();
        assertTrue(shown.getApplication() instanceof AppPotrafiMtric);
        GridView grid = shown.findViewById(R.id.grdViewPotrafiMain);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Eighteen items, indexed 0 to 17, so item 17 is the last one, grupa17.
        assertEquals(18, grid.getAdapter().getCount());
        assertEquals(R.drawable.grupa17, grid.getAdapter().getItem(17));
        shown.onBackPressed();
        assertTrue(shown.isFinishing());

        // MainActivity with no network still shows its grid.
        assertEquals(View.VISIBLE, mainWithoutNetwork().findViewById(R.id.grdViewPotrafiMain).getVisibility());
    }

    @Test
    public void gridTapOpensThePagerAtThatPictureAndInstallOpensTheFirstProgressScreen() throws Exception {
        MainActivity main = mainWithoutNetwork();
        GridView grid = main.findViewById(R.id.grdViewPotrafiMain);
        // A tap at position 4 must reach GrupaActivity as the string "4" under the extra
        // Potrafipos.
        grid.performItemClick(null, 4, 4);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("4", started.getStringExtra("Potrafipos"));
        GrupaActivity grupa = Robolectric.buildActivity(GrupaActivity.class, started).setup().get();
        ViewPager pager = grupa.findViewById(R.id.PotrafiViewPagerGrupa);
        // The pager has one page per file in the grupa assets folder and opens on the tapped
        // position.
        assertEquals(grupa.getAssets().list("grupa").length, pager.getAdapter().getCount());
        assertEquals(4, pager.getCurrentItem());
        grupa.findViewById(R.id.PotrafiBtnInstall).performClick();
        assertEquals(NajpierwActivity.class.getName(), startedClass(grupa));
    }

    @Test
    public void rateDialogShowsFiveStarsForTheAppAndRateOpensItsStorePage() {
        NajpierwActivity najpierw = Robolectric.buildActivity(NajpierwActivity.class).setup().get();
        // Idling lets the pending fragment transaction run, so the dialog tagged custom-dialog
        // exists and is showing.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment rate = (DialogFragment) najpierw.getFragmentManager().findFragmentByTag("custom-dialog");
        assertTrue(rate.getDialog().isShowing());
        // This walk follows the view tree built by RateMeDialog. The content's first child is the
        // body. The body's child 0 is the header, whose child 1 is the name. Child 2 is the rating
        // bar and child 3 is the Rate button.
        ViewGroup body = (ViewGroup) ((ViewGroup) rate.getDialog().findViewById(android.R.id.content)).getChildAt(0);
        TextView name = (TextView) ((ViewGroup) body.getChildAt(0)).getChildAt(1);
        assertEquals(najpierw.getString(R.string.app_name), name.getText().toString());
        // getRating returns a float, so it is cast before comparing with 5.
        assertEquals(5, (int) ((RatingBar) body.getChildAt(2)).getRating());
        body.getChildAt(3).performClick();
        Intent store = shadowOf(najpierw).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link carries the app's own package name.
        assertEquals("market://details?id=com.veltario.furniture_for_minecraft", store.getDataString());
    }

    @Test
    public void firstProgressScreenRunsBothPhasesThenOpensTheSecond() throws Exception {
        NajpierwActivity najpierw = Robolectric.buildActivity(NajpierwActivity.class).setup().get();
        TextView progress = najpierw.findViewById(R.id.txtViewPotrafiProgr);
        // The recorder is attached before the click, so no progress text posted by the worker is
        // missed.
        List<String> texts = textsOf(progress);
        najpierw.findViewById(R.id.btnNajpierw).performClick();
        View potem = najpierw.findViewById(R.id.btnPotem);
        // The Potem button appears only once the whole run has ended.
        AppStart.idleUntil(() -> potem.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, potem.getVisibility());
        // Some text during the run was "100" followed by ddownnsttr3, while the text left at the
        // end is ddownnsttr4.
        assertTrue(texts.contains("100" + najpierw.getString(R.string.ddownnsttr3)));
        assertEquals(najpierw.getString(R.string.ddownnsttr4), progress.getText().toString());
        potem.performClick();
        // Clicking empties the progress text before PotemActivity is started.
        assertEquals("", progress.getText().toString());
        assertEquals(PotemActivity.class.getName(), startedClass(najpierw));

        // A second screen is left while its worker runs, to check that nothing it posts late
        // shows.
        ActivityController<NajpierwActivity> left = Robolectric.buildActivity(NajpierwActivity.class).setup();
        left.get().findViewById(R.id.btnNajpierw).performClick();
        leaveAndCheckHidden(left, R.id.btnPotem);
    }

    private static PotemActivity finishedPotem(int mode, String link) throws Exception {
        // All four statics are set before the screen is built. They are shared, so a value left
        // over from an earlier test would otherwise leak in.
        MainActivity.intPotrafiInstMode = mode;
        MainActivity.strngPotrafiInstLnk = link;
        MainActivity.strngPotrafiInstMsg = "Message";
        MainActivity.strngPotrafiInstBtn = "Button";
        // Only create runs here, so the recorder can be attached to existing views before start
        // and resume trigger the progress run.
        ActivityController<PotemActivity> screen = Robolectric.buildActivity(PotemActivity.class).create();
        PotemActivity potem = screen.get();
        List<String> texts = textsOf(potem.findViewById(R.id.txtViewPotrafiProgr));
        screen.start().postCreate(null).resume().visible();
        View button = potem.findViewById(R.id.btnOtoBack);
        AppStart.idleUntil(() -> button.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, button.getVisibility());
        // The run went through "100" followed by ggaamsttr3, then ended on ggaamsttr4, with the
        // error text shown.
        assertTrue(texts.contains("100" + potem.getString(R.string.ggaamsttr3)));
        assertEquals(View.VISIBLE, potem.findViewById(R.id.txtViewPotrafiError).getVisibility());
        assertEquals(potem.getString(R.string.ggaamsttr4), ((TextView) potem.findViewById(R.id.txtViewPotrafiProgr)).getText().toString());
        // The button is clicked before returning, so callers check what it did under the given
        // mode.
        button.performClick();
        return potem;
    }

    @Test
    public void secondProgressScreenEndsWithAButtonThatFollowsTheInstallMode() throws Exception {
        // Mode 0 shows sseaarceero as the error text, and the button finishes the screen.
        PotemActivity potem = finishedPotem(0, "");
        assertEquals(potem.getString(R.string.sseaarceero), ((TextView) potem.findViewById(R.id.txtViewPotrafiError)).getText().toString());
        assertTrue(potem.isFinishing());

        // Mode 5 shows the message and button text from the statics and opens the link as a plain
        // view intent with no custom-tab session.
        potem = finishedPotem(5, "market://go");
        assertEquals("Message", ((TextView) potem.findViewById(R.id.txtViewPotrafiError)).getText().toString());
        assertEquals("Button", ((TextView) potem.findViewById(R.id.btnOtoBack)).getText().toString());
        Intent started = shadowOf(potem).getNextStartedActivity();
        assertEquals("market://go", started.getDataString());
        assertFalse(started.hasExtra(CustomTabsIntent.EXTRA_SESSION));

        // Mode 6 opens the link in a custom tab, so the intent carries EXTRA_SESSION.
        started = shadowOf(finishedPotem(6, "https://go.example/")).getNextStartedActivity();
        assertEquals("https://go.example/", started.getDataString());
        assertTrue(started.hasExtra(CustomTabsIntent.EXTRA_SESSION));

        // The screen is stopped before visible, while its worker still runs.
        leaveAndCheckHidden(Robolectric.buildActivity(PotemActivity.class).create().start().resume(), R.id.btnOtoBack);
    }

    @Test
    public void aboutAndPrivacyOpenTheirPagesFromEveryScreen() {
        for (Class<? extends Activity> screen : Arrays.asList(MainActivity.class, GrupaActivity.class, NajpierwActivity.class, PotemActivity.class)) {
            // The Potrafipos extra gives GrupaActivity its start position. The same intent is
            // given to every screen.
            Activity activity = Robolectric.buildActivity(screen, new Intent().putExtra("Potrafipos", "0")).setup().get();
            shadowOf(activity).clickMenuItem(R.id.action_about);
            assertEquals(activity.getString(R.string.potrafiaboutlnk), shadowOf(activity).getNextStartedActivity().getDataString());
            shadowOf(activity).clickMenuItem(R.id.action_privacy);
            assertEquals(activity.getString(R.string.potrafipolicylnk), shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }
}
