package com.Cytatec.Translator.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.hummesLLc.convertsoeechtotext_voicetotext.R;

/**
 * Screen opened from the toolbar's about button: the app's name and what it does.
 */
public class AboutActivity extends AppCompatActivity {

    /**
     * All content comes from the layout; the class reads nothing from its intent or saved state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
