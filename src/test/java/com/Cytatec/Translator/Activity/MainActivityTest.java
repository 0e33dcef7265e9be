/*
 * Opens the launcher screen once in Robolectric and checks what it shows at start: the language
 * list, the text box's font, the banner view and the microphone permission request. The request is
 * read from Robolectric's record of the activity, not from a dialog.
 */
package com.Cytatec.Translator.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Typeface;
import android.widget.EditText;
import android.widget.Spinner;

import com.hummesLLc.convertsoeechtotext_voicetotext.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app's launcher screen in Robolectric, as the README's start command does. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void mainScreenOpensWithLanguagesFontBannerAndPermissionRequest() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Spinner languages = activity.findViewById(R.id.SpinnerLan);
        // 65 is the number of language choices; SpeechTest walks the same positions 0 to 64.
        assertEquals(65, languages.getAdapter().getCount());
        // Only checks that the text box no longer uses the default typeface, not which font it
        // got.
        assertNotSame(Typeface.DEFAULT, ((EditText) activity.findViewById(R.id.ContentText)).getTypeface());
        assertNotNull(activity.findViewById(R.id.publisherAdView));
        List<String> asked = Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.contains(Manifest.permission.RECORD_AUDIO));
    }
}
