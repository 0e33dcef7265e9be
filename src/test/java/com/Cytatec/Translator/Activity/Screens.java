/*
 * Searches an activity's whole view tree, depth first from the window's decor view, for a TextView
 * whose text equals a message exactly, so tests can see a Snackbar without knowing its view id.
 */
package com.Cytatec.Translator.Activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds what a screen shows a person, such as a Snackbar's message. */
final class Screens {

    private Screens() {
    }

    static boolean shows(Activity activity, String message) {
        return shows(activity.getWindow().getDecorView(), message);
    }

    private static boolean shows(View view, String message) {
        if (view instanceof TextView && message.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Stops at the first match; a view that is neither a TextView nor a ViewGroup ends its
            // branch.
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), message)) {
                    return true;
                }
            }
        }
        return false;
    }
}
