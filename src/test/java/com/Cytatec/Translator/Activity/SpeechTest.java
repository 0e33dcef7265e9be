/*
 * Drives MainActivity's speech recognition through Robolectric's recognizer shadow. Each test
 * opens the screen, clicks the speak button, fires recognizer callbacks by hand, then checks the
 * button, the listening animations, the text and the ad count. A custom shadow counts
 * startListening calls, since the last recognizer intent alone cannot tell two starts with the
 * same intent apart. Tests that reach a Snackbar or a delayed restart advance the main looper's
 * clock by hand.
 */
package com.Cytatec.Translator.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.Cytatec.Translator.Ads.InterstitialSingleton;
import com.hummesLLc.convertsoeechtotext_voicetotext.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowSpeechRecognizerImpl;

/** The speech jobs of MainActivity, with Robolectric's recognizer in place of a device's. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeechTest.CountingSpeechRecognizer.class)
public class SpeechTest {

    /** Counts startListening calls, so that a listening start shows even with the same intent. */
    @Implements(className = "android.speech.SpeechRecognizerImpl", isInAndroidSdk = false)
    public static class CountingSpeechRecognizer extends ShadowSpeechRecognizerImpl {
        /**
         * Static so the test class can read it; it outlives each test, which is why openMainScreen
         * sets it back to zero first.
         */
        static int starts;

        @Override
        @Implementation
        protected void startListening(Intent intent) {
            starts++;
            // Calls through so the shadow still records the intent that getLastRecognizerIntent
            // returns.
            super.startListening(intent);
        }
    }

    private MainActivity activity;
    private EditText text;
    private View speak;

    @Before
    public void openMainScreen() {
        CountingSpeechRecognizer.starts = 0;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        text = activity.findViewById(R.id.ContentText);
        speak = activity.findViewById(R.id.SpeakButton);
    }

    /**
     * The recognizer created most recently, so each call sees the one the speak button used.
     */
    private ShadowSpeechRecognizer recognizer() {
        return shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    private String languageSpokenAfterChoosing(int position) {
        Spinner languages = activity.findViewById(R.id.SpinnerLan);
        languages.setSelection(position);
        // Idles the main looper so work posted by the selection has run before the click reads the
        // language.
        shadowOf(Looper.getMainLooper()).idle();
        speak.performClick();
        return recognizer().getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE);
    }

    /**
     * Builds a results bundle as the recognizer delivers it, best hypothesis first; no words gives
     * an empty list, not a missing one.
     */
    private static Bundle hypotheses(String... words) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(words)));
        return results;
    }

    @Test
    public void choosingALanguageSetsItsCodeAndClearsTheText() {
        text.setText("dictated before");
        // Position 23 should give the Hindi code and 17 the UK English code; the text typed before
        // is gone after the first choice.
        assertEquals(activity.getString(R.string.hindi), languageSpokenAfterChoosing(23));
        assertEquals("", text.getText().toString());
        assertEquals(activity.getString(R.string.english_uk_code), languageSpokenAfterChoosing(17));
        // Every language maps to a code of its own.
        Set<String> codes = new HashSet<>();
        // All 65 positions go into a set, so 65 distinct entries means no two positions share a
        // code.
        for (int position = 0; position < 65; position++) {
            codes.add(languageSpokenAfterChoosing(position));
        }
        assertEquals(65, codes.size());
    }

    @Test
    public void speakOnlineDisablesTheButtonAndListens() {
        speak.performClick();

        assertFalse(speak.isEnabled());
        assertEquals(1, CountingSpeechRecognizer.starts);
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer().getLastRecognizerIntent().getAction());
    }

    @Test
    public void speakOfflineSaysSoAndDoesNotListen() {
        // With no active network info, the device reports no connection.
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        speak.performClick();
        // Idles so the Snackbar, shown through the main looper, is in the view tree when Screens
        // searches it.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(recognizer().getLastRecognizerIntent());
        assertEquals(0, CountingSpeechRecognizer.starts);
        assertTrue(speak.isEnabled());
        assertTrue(Screens.shows(activity, "No Internet connected"));
        // Lets the Snackbar go: the Snackbar queue is shared by all tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void aSessionShowsListeningUntilSpeechEnds() {
        speak.performClick();
        recognizer().triggerOnReadyForSpeech(new Bundle());

        // Ready-for-speech should switch to the listening look: button off, both animations shown,
        // tap hint hidden.
        assertFalse(speak.isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.left_gif).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.right_gif).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_tap_to_speak).getVisibility());

        recognizer().triggerOnEndOfSpeech();

        assertListeningOver();
    }

    @Test
    public void anErrorEndsTheSession() {
        speak.performClick();
        recognizer().triggerOnReadyForSpeech(new Bundle());
        // ERROR_NO_MATCH is one sample error; the test expects the same end state as a normal end
        // of speech.
        recognizer().triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);

        assertListeningOver();
    }

    private void assertListeningOver() {
        assertTrue(speak.isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.left_gif).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.right_gif).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_tap_to_speak).getVisibility());
    }

    @Test
    public void resultsAppendTheTopHypothesisAndEveryThirdShowsTheInterstitial() {
        // A one-element array lets the lambda change the count, since a captured local int must be
        // effectively final.
        int[] adsClosed = {0};
        // The interstitial used here reports closing as soon as it is shown, so each closing
        // counts one ad shown.
        InterstitialSingleton.getInstance(activity).setAdsListener(() -> adsClosed[0]++);
        speak.performClick();

        // Only the first hypothesis of each result is kept, so "yellow" never reaches the text.
        recognizer().triggerOnResults(hypotheses("hello", "yellow"));
        recognizer().triggerOnResults(hypotheses("world"));
        // Trimmed because the spacing around joined results is not pinned down.
        assertEquals("hello world", text.getText().toString().trim());

        // The result counter outlives the activity, but any three results in a row show one ad.
        recognizer().triggerOnResults(hypotheses("again"));
        // The count comes only from the listener set in this test.
        assertEquals(1, adsClosed[0]);
    }

    @Test
    public void aResultWithNoHypothesesLeavesTheText() {
        text.setText("kept");
        speak.performClick();

        // An empty hypothesis list must not clear or change what is there.
        recognizer().triggerOnResults(hypotheses());

        assertEquals("kept", text.getText().toString());
    }

    @Test
    public void listeningStartsAgainAfterASessionUntilTheTextIsCopied() {
        text.setText("some words");
        speak.performClick();
        recognizer().triggerOnReadyForSpeech(new Bundle());
        // Five seconds of looper time with the session still open gives no second start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, CountingSpeechRecognizer.starts);

        recognizer().triggerOnEndOfSpeech();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Within five seconds after end of speech one new start follows, so listening resumes on a
        // delay.
        assertEquals(2, CountingSpeechRecognizer.starts);

        activity.findViewById(R.id.btn_copy).performClick();
        // Twenty seconds after copying, the count stays at two: copying stops the restarts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(2, CountingSpeechRecognizer.starts);
    }
}
