package com.veltario.furniture_for_minecraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.customtabs.CustomTabsIntent;

import com.sun.net.httpserver.HttpsServer;

import example.config.ConfigServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.util.Arrays;

/** MainActivity asks the config server stand-in, under the app's id, and acts on the reply. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    /**
     * Sent as the third reply line, which the two-digit modes and mode 2 open in a custom tab.
     */
    private static final String TAB = "https://tab.example/";

    /**
     * JUnit makes a new folder for each test and deletes it afterwards, so no reply file carries
     * over.
     */
    @Rule
    public TemporaryFolder replies = new TemporaryFolder();
    private HttpsServer server;

    @Before
    public void startServer() throws Exception {
        // The port is fixed, so only one server can run at a time, and stopServer must free it
        // after each test.
        server = ConfigServer.start(replies.getRoot().toPath());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Keeps the reply lines under the app's own id (none: no file, so 404) and launches the app. */
    private MainActivity launchWithReply(String... lines) throws Exception {
        // With no lines, no file is written, and the server answers 404.
        if (lines.length > 0) {
            String appId = RuntimeEnvironment.getApplication().getString(R.string.potrafiaapccod);
            // Files.write ends every line with a line separator, including the last one.
            Files.write(replies.getRoot().toPath().resolve(appId), Arrays.asList(lines));
        }
        return (MainActivity) AppStart.launch();
    }

    @Test
    public void mode3ShowsADialogThatOnlyOkClosesAndOpensTheLink() throws Exception {
        // Line order: mode, an empty line, an empty tab link, title, text, and the link the dialog
        // opens.
        MainActivity main = launchWithReply("3", "", "", "Title", "Text", "market://details?id=other");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Title", shadowOf(dialog).getTitle());
        assertEquals("Text", shadowOf(dialog).getMessage());
        // A dialog that cannot be cancelled cannot be dismissed with back, which leaves OK as the
        // only way out.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the OK click posted, so the started intent is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=other", started.getDataString());
    }

    @Test
    public void mode2OpensTheTabLinkInACustomTab() throws Exception {
        MainActivity main = launchWithReply("2", "", TAB, "", "", "");
        Intent started = shadowOf(main).getNextStartedActivity();
        assertTrue(started.hasExtra(CustomTabsIntent.EXTRA_SESSION));
        assertEquals(TAB, started.getDataString());
    }

    @Test
    public void installModesSetTheInstallFieldsAnd25And26AlsoOpenTheTab() throws Exception {
        String[][] cases = {{"5", "market://go"}, {"6", "https://go.example/"}, {"25", "market://go"}, {"26", "https://go.example/"}};
        for (String[] reply : cases) {
            MainActivity main = launchWithReply(reply[0], "", TAB, "Button", "Message", reply[1]);
            // The mode kept is the last digit. For example, "25" gives 5 and "26" gives 6, the
            // same as "5" and "6".
            assertEquals(reply[0].endsWith("5") ? 5 : 6, MainActivity.intPotrafiInstMode);
            assertEquals("Message", MainActivity.strngPotrafiInstMsg);
            assertEquals("Button", MainActivity.strngPotrafiInstBtn);
            assertEquals(reply[1], MainActivity.strngPotrafiInstLnk);
            Intent started = shadowOf(main).getNextStartedActivity();
            // Only the two-digit modes also open the tab link. The single-digit ones start
            // nothing.
            if (reply[0].length() == 2) {
                assertEquals(TAB, started.getDataString());
            } else {
                assertNull(started);
            }
        }
    }

    @Test
    public void noReplyFileOrANonNumericModeKeepsTheDefaults() throws Exception {
        // Null launches with no reply file, so the server answers 404. "x" is a reply whose mode
        // is not a number.
        for (String mode : new String[]{null, "x"}) {
            MainActivity main = mode == null ? launchWithReply() : launchWithReply(mode, "", TAB, "B", "M", "market://go");
            assertEquals(0, MainActivity.intPotrafiInstMode);
            // The defaults are the strings sseaarceero and sseaarcggoobaac with an empty link.
            assertEquals(main.getString(R.string.sseaarceero), MainActivity.strngPotrafiInstMsg);
            assertEquals(main.getString(R.string.sseaarcggoobaac), MainActivity.strngPotrafiInstBtn);
            assertEquals("", MainActivity.strngPotrafiInstLnk);
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }
}
