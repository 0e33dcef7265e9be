/*
 * Clicks each toolbar and text button of MainActivity in Robolectric and checks what follows: the
 * clipboard, the text box, started intents, Toasts, Snackbars and dialogs. The click helper idles
 * the main looper so posted work has run before the checks. Started activities are read in order
 * from Robolectric's queue, which setup empties of the permission request first, so each test sees
 * only its own. The suggestion tests feed local JSON files through file URIs.
 */
package com.Cytatec.Translator.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.hummesLLc.convertsoeechtotext_voicetotext.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The text and screen actions of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class TextActionsTest {

    /**
     * The store link that rating should open, both from the rate button and from the back dialog.
     */
    private static final String MARKET = "market://details?id=com.hummesLLc.convertsoeechtotext_voicetotext";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity activity;
    private EditText text;

    @Before
    public void openMainScreen() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        text = activity.findViewById(R.id.ContentText);
        // Takes the permission request, the one activity that opening the screen starts.
        shadowOf(activity).getNextStartedActivity();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ClipboardManager clipboard() {
        return (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        text.setText("hello there");
        click(R.id.btn_copy);

        // The clip's first item carries the text, and the Toast confirms the copy.
        assertEquals("hello there", clipboard().getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copy text", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearEmptiesTheText() {
        text.setText("hello there");
        click(R.id.btn_delete);

        assertEquals("", text.getText().toString());
    }

    @Test
    public void shareOffersTheTextInAChooser() {
        text.setText("hello there");
        click(R.id.btn_share);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share text to..", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the real send intent in EXTRA_INTENT, where the plain text and its
        // MIME type are checked.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("hello there", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void blankTextIsNotCopiedClearedOrShared() {
        // Each of the three buttons gets two spaces, which count as no text, and must leave them
        // untouched.
        for (int id : new int[] {R.id.btn_copy, R.id.btn_delete, R.id.btn_share}) {
            text.setText("  ");
            click(id);
            assertTrue(Screens.shows(activity, "No text found"));
            assertEquals("  ", text.getText().toString());
            // The Snackbar goes before the next button, which must show its own; the Snackbar
            // queue is shared by all tests.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // Confirms the Snackbar went away, so the next pass sees a new one and not this one.
            assertFalse(Screens.shows(activity, "No text found"));
        }
        // After all three passes nothing was copied and no share chooser was started.
        assertFalse(clipboard().hasPrimaryClip());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rateOpensTheStorePage() {
        click(R.id.rate_button);

        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse(MARKET), rate.getData());
        // With the store link resolved, the screen stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rateFallsBackToTheWebPageWithoutAStoreAppAndCloses() {
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://market.android.com/details?id=com.hummesLLc.convertsoeechtotext_voicetotext"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registers a browser for the web link only; with checkActivities on, Robolectric throws
        // ActivityNotFoundException for any intent nothing resolves, so the store link fails and
        // the web link is started.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(activity.getApplication()).checkActivities(true);

        click(R.id.rate_button);

        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
        // The fallback path also finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutOpensTheAboutScreen() {
        click(R.id.about_button);

        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // Starts the about screen from that same intent and looks for the about text in its views.
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertTrue(Screens.shows(screen, screen.getString(R.string.about_text)));
    }

    @Test
    public void backAsksForARatingInsteadOfLeaving() {
        // Back shows a dialog and does not finish; the positive button leads to the store page.
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse(MARKET), shadowOf(activity).getNextStartedActivity().getData());

        // A second back press and the negative button then close the screen.
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * Writes a reply to a temporary file, which the rule deletes after the test, and returns its
     * file: URI for the download code to read.
     */
    private String reply(String json) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        return file.toURI().toString();
    }

    @Test
    public void theOnlineSuggestionTaskPutsTheFirstSuggestionInTheText() throws Exception {
        // A status string followed by a list whose entry holds the word and its suggestions; the
        // first suggestion, "suggestion one", should reach the text.
        String url = reply("[\"SUCCESS\",[[\"namaste\",[\"suggestion one\",\"suggestion two\"],[],{}]]]");

        // GoogleTransaltor is an inner class, so it needs the activity instance; get() waits for
        // its result, and idling then runs anything it posted to the main thread.
        activity.new GoogleTransaltor().execute(url).get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("suggestion one", text.getText().toString());
    }

    @Test
    public void aFailedDownloadOrAnotherReplyLeavesTheText() throws Exception {
        text.setText("as it was");

        // Three failing replies: a file that does not exist, an array with only the status, and a
        // JSON object; none may change the text.
        activity.goForOnlineSuggetions(new File(folder.getRoot(), "missing").toURI().toString());
        activity.goForOnlineSuggetions(reply("[\"SUCCESS\"]"));
        activity.goForOnlineSuggetions(reply("{\"suggestions\":[]}"));

        assertEquals("as it was", text.getText().toString());
    }
}
