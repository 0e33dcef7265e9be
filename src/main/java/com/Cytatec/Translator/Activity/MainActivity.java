/*
 * A dictation screen. Android's SpeechRecognizer turns speech into text, which is appended to an
 * edit field; a spinner chooses the recognition language, and buttons copy, clear or share the
 * text. onCreate wires the views, asks for permissions, creates the recognizer and its intent, and
 * fills the spinner; each spinner pick maps the shown name to a language tag in getLangCode and
 * writes it into that same intent. A Speak tap starts listening and posts a 5-second polling
 * Runnable, while SpeechRecognitionListener flips IsSttActive and the listening visuals, so the
 * poller restarts the recognizer after each session until copy, delete, share or onDestroy removes
 * it. Each recognised result is appended to the field, and every third one tries to show an
 * interstitial ad. A separate path, GoogleTransaltor, downloads a URL to a private file, reads it
 * back and parses a nested JSON array, putting the first suggestion it finds into the field.
 */
package com.Cytatec.Translator.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.Cytatec.Translator.Ads.AdIntegration;
import com.Cytatec.Translator.Ads.InterstitialSingleton;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.hummesLLc.convertsoeechtotext_voicetotext.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implementing View.OnClickListener lets a single onClick switch serve the Speak, copy, delete and
 * share buttons that IntializeViews registers with this activity.
 */
public class MainActivity extends AdIntegration implements View.OnClickListener {
    /**
     * Request code handed to ActivityCompat.requestPermissions in checkAndRequestPermissions, so a
     * permission result callback can tell this request apart from others.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 40;
    private Spinner SpinnerLan;
    /**
     * When true, the next spinner selection event restores the item at LangPosition instead of
     * taking the tapped position, and then clears itself.
     */
    private boolean LangLastPosition;
    /**
     * Spinner index of the last language taken from a tap; it matches the order in which
     * LanguagesList adds names.
     */
    private int LangPosition;
    /**
     * Display name of the chosen language; getLangCode compares it against the name strings to
     * find the tag.
     */
    private String LangName;
    /**
     * Language tag found by getLangCode. It is null until the first match, and it keeps its
     * previous value when a name matches no branch.
     */
    private String LangCode;
    private EditText ContentText;
    private SpeechRecognizer mSpeechRecognizer;
    private Intent mSpeechRecognizerIntent;
    /**
     * True from onReadyForSpeech until onEndOfSpeech or onError. The polling runnable reads it so
     * it only restarts the recognizer between sessions.
     */
    private boolean IsSttActive;
    private TextView Title;
    private Toolbar toolbar;
    public ImageButton ratebutton, about;
    AppCompatImageButton SpeakButton;
    private String content;
    private TextView LanTitle, FontTitle;
    private CheckBox CheckAutoStt;
    private boolean FontLastPosition;
    private int FontPosition;
    private String FontCode;
    private String FontName;
    public ImageButton menuButton;
    private PopupMenu popup;
    private AdView adView;
    private View leftGif, rightGif;
    private String lang_name;
    private TextView FontTestEn;
    private TextView FontTestAr;
    public ImageView copy_click, delete_click, share_click;
    public AlertDialog alertDialog;
    /**
     * Created with no looper argument while the activity is constructed on the main thread, so the
     * runnable it posts runs on the main thread, next to the recognizer calls and view updates.
     */
    private Handler handler = new Handler();
    /**
     * Polling task that starts listening again when no session is active. The Speak handler posts
     * it when the user starts dictating. It always reposts itself
     * 5000 ms later, so once posted it runs until handler.removeCallbacks(runnable) is called.
     * That happens in onDestroy and in the copy, delete and share handlers.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Restarts only after the listener has marked the previous session as ended, so a
                // live session is not restarted in the middle of speech.
                if (!IsSttActive) {
                    try {
                        mSpeechRecognizer.startListening(mSpeechRecognizerIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The repost sits outside both try blocks, so a restart that throws still keeps the
            // chain alive for the next tick.
            handler.postDelayed(runnable, 5000);
        }
    };
    /**
     * Shared ad holder obtained in initInterstitial; showInterstitialAd reads its ad both at
     * start-up and from onResults.
     */
    InterstitialSingleton interstitialSingleton;
    /**
     * Pulse animation played on the Speak button each time a dictation is started from a tap.
     */
    private Animation zoom_in_and_out_fast;
    private AdRequest adRequest;
    /**
     * Static, so the count of results since the last interstitial carries over across instances of
     * this activity within the process. It cycles 1, 2, 3, then back to 1.
     */
    private static int counter = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: IntializeViews must run before the click listeners below, because
        // they dereference ratebutton and about; LanguagesList must fill the spinner before its
        // selection listener is attached.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_updated);
        IntializeViews();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // requestPermissions returns at once, so onCreate carries on without waiting for the
        // user's answer.
        checkAndRequestPermissions();
        initInterstitial();
        // The recognizer is created before any click can reach startListening. Both the Speak
        // handler and the polling runnable share this one instance.
        mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        mSpeechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // "hi" is only the starting language; getLangCode replaces this extra whenever a spinner
        // pick matches a name.
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "hi");
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                getPackageName());
        // Registered once; every session started from either the button or the poller reports to
        // the same listener instance.
        mSpeechRecognizer.setRecognitionListener(new SpeechRecognitionListener());
        ratebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateApp();
            }
        });
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, AboutActivity.class);
                startActivity(i);
            }
        });
        LanguagesList();
        SpinnerLan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any language change empties the field, so text from two languages is never mixed
                // in one transcript.
                if (!ContentText.getText().toString().trim().equals("")) {
                    ContentText.getText().clear();
                }
                // The restore branch reselects LangPosition on the spinner and uses that item's
                // name, ignoring the position the event carried.
                if (LangLastPosition) {
                    LangName = parent.getItemAtPosition(LangPosition).toString();
                    SpinnerLan.setSelection(LangPosition);
                    LangLastPosition = false;
                } else {
                    LangName = parent.getItemAtPosition(position).toString();
                    LangPosition = position;
                }
                // getLangCode reads the LangName just set, so it must run after both branches
                // above.
                getLangCode();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
        // The animated views are looked up after the recognizer exists, but before any session can
        // start, so the listener callbacks always find them assigned.
        leftGif = findViewById(R.id.left_gif);
        rightGif = findViewById(R.id.right_gif);

    }
    /**
     * Fetches the shared interstitial holder and shows its ad right away only if one has already
     * loaded. If none has loaded, nothing appears now, and the next attempt comes from onResults.
     */
    private void initInterstitial() {
        interstitialSingleton = InterstitialSingleton.getInstance(this);
        showInterstitialAd();
    }

    /**
     * isLoaded guards show, so an ad that is still loading or failed to load is skipped silently
     * instead of being shown.
     */
    private void showInterstitialAd() {
        if (interstitialSingleton.getInterstitialAd().isLoaded()) {
            interstitialSingleton.getInterstitialAd().show();
        }
    }

    /**
     * Binds the views, routes the four action buttons to this activity's onClick, sets the
     * transcript font from the asset and starts loading the banner ad.
     */
    public void IntializeViews() {
        // The font is read from the app's assets folder; a missing asset makes createFromAsset
        // throw at start-up.
        Typeface face = Typeface.createFromAsset(getAssets(), "tradi.ttf");
        SpinnerLan = findViewById(R.id.SpinnerLan);
        ContentText = findViewById(R.id.ContentText);
        toolbar = findViewById(R.id.toolbar);
        ratebutton = findViewById(R.id.rate_button);
        about = findViewById(R.id.about_button);
        copy_click = findViewById(R.id.btn_copy);
        SpeakButton = findViewById(R.id.SpeakButton);
        delete_click = findViewById(R.id.btn_delete);
        share_click = findViewById(R.id.btn_share);
        copy_click.setOnClickListener(this);
        delete_click.setOnClickListener(this);
        share_click.setOnClickListener(this);
        SpeakButton.setOnClickListener(this);
        ContentText.setTypeface(face);
        // Turning off long click removes the field's own selection menu, so copying goes through
        // btn_copy and setClipboard.
        ContentText.setLongClickable(false);
        zoom_in_and_out_fast = AnimationUtils.loadAnimation(this, R.anim.zoom_in_and_out_fast);
        adView = findViewById(R.id.publisherAdView);
        adRequest = new AdRequest.Builder().build();
        // The banner request is sent as soon as the view is bound, independent of the interstitial
        // loaded in initInterstitial.
        adView.loadAd(adRequest);


    }

    /**
     * The order of the names here fixes the spinner positions that LangPosition stores. Each of
     * the 65 names added here has a matching branch in getLangCode, which is what lets a pick
     * become a language tag.
     */
    public void LanguagesList() {
        List<String> lista = new ArrayList<>();
        lista.add(getResources().getString(R.string.arabic_kuwait_name));
        lista.add(getResources().getString(R.string.arabic_qatar_name));
        lista.add(getResources().getString(R.string.arabic_uae_name));
        lista.add(getResources().getString(R.string.arabic_morocco_name));
        lista.add(getResources().getString(R.string.arabic_algeria_name));
        lista.add(getResources().getString(R.string.arabic_saudi_arabia_name));
        lista.add(getResources().getString(R.string.arabic_egypt_name));
        lista.add(getResources().getString(R.string.afrikaans_name));
        lista.add(getResources().getString(R.string.basque_name));
        lista.add(getResources().getString(R.string.bulgarian_name));
        lista.add(getResources().getString(R.string.catalan_name));
        lista.add(getResources().getString(R.string.czech_name));
        lista.add(getResources().getString(R.string.dutch_name));
        lista.add(getResources().getString(R.string.english_australia_name));
        lista.add(getResources().getString(R.string.english_india_name));
        lista.add(getResources().getString(R.string.english_new_zealand_name));
        lista.add(getResources().getString(R.string.english_south_frica_name));
        lista.add(getResources().getString(R.string.english_uk_name));
        lista.add(getResources().getString(R.string.english_us_name));
        lista.add(getResources().getString(R.string.finnish_name));
        lista.add(getResources().getString(R.string.french_name));
        lista.add(getResources().getString(R.string.galician_name));
        lista.add(getResources().getString(R.string.german_name));
        lista.add(getResources().getString(R.string.hindi_name));
        lista.add(getResources().getString(R.string.hebrew_name));
        lista.add(getResources().getString(R.string.hungarian_name));
        lista.add(getResources().getString(R.string.icelandic_name));
        lista.add(getResources().getString(R.string.italian_name));
        lista.add(getResources().getString(R.string.indonesian_name));
        lista.add(getResources().getString(R.string.japanese_name));
        lista.add(getResources().getString(R.string.korean_name));
        lista.add(getResources().getString(R.string.latin_name));
        lista.add(getResources().getString(R.string.mandarin_chinese_name));
        lista.add(getResources().getString(R.string.malaysian_name));
        lista.add(getResources().getString(R.string.norwegian_name));
        lista.add(getResources().getString(R.string.polish_name));
        lista.add(getResources().getString(R.string.portuguese_name));
        lista.add(getResources().getString(R.string.romanian_name));
        lista.add(getResources().getString(R.string.russian_name));
        lista.add(getResources().getString(R.string.serbian_name));
        lista.add(getResources().getString(R.string.slovak_name));
        lista.add(getResources().getString(R.string.spanish_spain_name));
        lista.add(getResources().getString(R.string.spanish_us_name));
        lista.add(getResources().getString(R.string.spanish_argentina_name));
        lista.add(getResources().getString(R.string.spanish_bolivia_name));
        lista.add(getResources().getString(R.string.spanish_domi_repub_name));
        lista.add(getResources().getString(R.string.spanish_ecuador_name));
        lista.add(getResources().getString(R.string.spanish_el_salvador_name));
        lista.add(getResources().getString(R.string.spanish_guatemala_name));
        lista.add(getResources().getString(R.string.spanish_honduras_name));
        lista.add(getResources().getString(R.string.spanish_mexico_name));
        lista.add(getResources().getString(R.string.spanish_nicaragua_name));
        lista.add(getResources().getString(R.string.spanish_panama_name));
        lista.add(getResources().getString(R.string.spanish_paraguay_name));
        lista.add(getResources().getString(R.string.spanish_peru_name));
        lista.add(getResources().getString(R.string.spanish_puerto_rico_name));
        lista.add(getResources().getString(R.string.spanish_uruguay_name));
        lista.add(getResources().getString(R.string.spanish_venezuela_name));
        lista.add(getResources().getString(R.string.swedish_name));
        lista.add(getResources().getString(R.string.simplified_hong_kong_name));
        lista.add(getResources().getString(R.string.tamil_name));
        lista.add(getResources().getString(R.string.traditional_taiwan_name));
        lista.add(getResources().getString(R.string.turkish_name));
        lista.add(getResources().getString(R.string.yue_chinese_tradi_hk_name));
        lista.add(getResources().getString(R.string.zulu_name));

        // spinner_item styles the closed spinner, and the support dropdown layout styles the open
        // list.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this,
                R.layout.spinner_item, lista);
        arrayAdapter.setDropDownViewResource(android.support.design.R.layout.support_simple_spinner_dropdown_item);
        SpinnerLan.setAdapter(arrayAdapter);
    }

    /**
     * Walks the names in order, comparing LangName with each resource string; the first equal one
     * sets LangCode, so two resources with the same text would resolve to the earlier branch. For
     * example, position 18 is english_us_name, which matches its branch and sets LangCode to
     * english_us_code. A null LangName throws inside the try, and the intent is left as it was.
     */
    public void getLangCode() {
        try {
            if (LangName.equals(getResources().getString(R.string.afrikaans_name))) {
                LangCode = getResources().getString(R.string.afrikaans_code);
            } else if (LangName.equals(getResources().getString(R.string.hindi_name))) {
                LangCode = getResources().getString(R.string.hindi);

            } else if (LangName.equals(getResources().getString(R.string.tamil_name))) {
                LangCode = getResources().getString(R.string.tamil);

            } else if (LangName.equals(getResources().getString(R.string.basque_name))) {
                LangCode = getResources().getString(R.string.basque_code);
            } else if (LangName.equals(getResources().getString(R.string.bulgarian_name))) {
                LangCode = getResources().getString(R.string.bulgarian_code);

            } else if (LangName.equals(getResources().getString(R.string.catalan_name))) {
                LangCode = getResources().getString(R.string.catalan_code);

            } else if (LangName.equals(getResources().getString(R.string.arabic_egypt_name))) {
                LangCode = getResources().getString(R.string.arabic_egypt_code);

            } else if (LangName.equals(getResources().getString(R.string.arabic_kuwait_name))) {
                LangCode = getResources().getString(R.string.arabic_kuwait_code);

            } else if (LangName.equals(getResources().getString(R.string.arabic_qatar_name))) {
                LangCode = getResources().getString(R.string.arabic_qatar_code);

            } else if (LangName.equals(getResources().getString(R.string.arabic_uae_name))) {
                LangCode = getResources().getString(R.string.arabic_uae_code);

            } else if (LangName.equals(getResources().getString(R.string.arabic_morocco_name))) {
                LangCode = getResources().getString(R.string.arabic_morocco_code);

            } else if (LangName.equals(getResources().getString(R.string.arabic_algeria_name))) {
                LangCode = getResources().getString(R.string.arabic_algeria_code);

            } else if (LangName.equals(getResources().getString(R.string.arabic_saudi_arabia_name))) {
                LangCode = getResources().getString(R.string.arabic_saudi_arabia_code);

            } else if (LangName.equals(getResources().getString(R.string.czech_name))) {
                LangCode = getResources().getString(R.string.czech_code);

            } else if (LangName.equals(getResources().getString(R.string.dutch_name))) {
                LangCode = getResources().getString(R.string.dutch_code);

            } else if (LangName.equals(getResources().getString(R.string.english_australia_name))) {
                LangCode = getResources().getString(R.string.english_australia_code);

            } else if (LangName.equals(getResources().getString(R.string.english_india_name))) {
                LangCode = getResources().getString(R.string.english_india_code);

            } else if (LangName.equals(getResources().getString(R.string.english_new_zealand_name))) {
                LangCode = getResources().getString(R.string.english_new_zealand_code);

            } else if (LangName.equals(getResources().getString(R.string.english_south_frica_name))) {
                LangCode = getResources().getString(R.string.english_south_frica_code);

            } else if (LangName.equals(getResources().getString(R.string.english_uk_name))) {
                LangCode = getResources().getString(R.string.english_uk_code);

            } else if (LangName.equals(getResources().getString(R.string.english_us_name))) {
                LangCode = getResources().getString(R.string.english_us_code);

            } else if (LangName.equals(getResources().getString(R.string.finnish_name))) {
                LangCode = getResources().getString(R.string.finnish_code);

            } else if (LangName.equals(getResources().getString(R.string.french_name))) {
                LangCode = getResources().getString(R.string.french_code);

            } else if (LangName.equals(getResources().getString(R.string.galician_name))) {
                LangCode = getResources().getString(R.string.galician_code);

            } else if (LangName.equals(getResources().getString(R.string.german_name))) {
                LangCode = getResources().getString(R.string.german_code);

            } else if (LangName.equals(getResources().getString(R.string.hebrew_name))) {
                LangCode = getResources().getString(R.string.hebrew_code);

            } else if (LangName.equals(getResources().getString(R.string.hungarian_name))) {
                LangCode = getResources().getString(R.string.hungarian_code);

            } else if (LangName.equals(getResources().getString(R.string.icelandic_name))) {
                LangCode = getResources().getString(R.string.icelandic_code);

            } else if (LangName.equals(getResources().getString(R.string.italian_name))) {
                LangCode = getResources().getString(R.string.italian_code);

            } else if (LangName.equals(getResources().getString(R.string.indonesian_name))) {
                LangCode = getResources().getString(R.string.indonesian_code);

            } else if (LangName.equals(getResources().getString(R.string.japanese_name))) {
                LangCode = getResources().getString(R.string.japanese_code);

            } else if (LangName.equals(getResources().getString(R.string.korean_name))) {
                LangCode = getResources().getString(R.string.korean_code);

            } else if (LangName.equals(getResources().getString(R.string.latin_name))) {
                LangCode = getResources().getString(R.string.latin_code);

            } else if (LangName.equals(getResources().getString(R.string.mandarin_chinese_name))) {
                LangCode = getResources().getString(R.string.mandarin_chinese_code);

            } else if (LangName.equals(getResources().getString(R.string.traditional_taiwan_name))) {
                LangCode = getResources().getString(R.string.traditional_taiwan_code);

            } else if (LangName.equals(getResources().getString(R.string.simplified_hong_kong_name))) {
                LangCode = getResources().getString(R.string.simplified_hong_kong_code);

            } else if (LangName.equals(getResources().getString(R.string.yue_chinese_tradi_hk_name))) {
                LangCode = getResources().getString(R.string.yue_chinese_tradi_hk_code);

            } else if (LangName.equals(getResources().getString(R.string.malaysian_name))) {
                LangCode = getResources().getString(R.string.malaysian_code);

            } else if (LangName.equals(getResources().getString(R.string.norwegian_name))) {
                LangCode = getResources().getString(R.string.norwegian_code);

            } else if (LangName.equals(getResources().getString(R.string.polish_name))) {
                LangCode = getResources().getString(R.string.polish_code);

            } else if (LangName.equals(getResources().getString(R.string.portuguese_name))) {
                LangCode = getResources().getString(R.string.portuguese_code);

            } else if (LangName.equals(getResources().getString(R.string.romanian_name))) {
                LangCode = getResources().getString(R.string.romanian_code);

            } else if (LangName.equals(getResources().getString(R.string.russian_name))) {
                LangCode = getResources().getString(R.string.russian_code);

            } else if (LangName.equals(getResources().getString(R.string.serbian_name))) {
                LangCode = getResources().getString(R.string.serbian_code);

            } else if (LangName.equals(getResources().getString(R.string.slovak_name))) {
                LangCode = getResources().getString(R.string.slovak_code);

            } else if (LangName.equals(getResources().getString(R.string.turkish_name))) {
                LangCode = getResources().getString(R.string.turkish_code);

            } else if (LangName.equals(getResources().getString(R.string.spanish_spain_name))) {
                LangCode = getResources().getString(R.string.spanish_spain_code);

            } else if (LangName.equals(getResources().getString(R.string.spanish_us_name))) {
                LangCode = getResources().getString(R.string.spanish_us_code);

            } else if (LangName.equals(getResources().getString(R.string.spanish_argentina_name))) {
                LangCode = getResources().getString(R.string.spanish_argentina_code);

            } else if (LangName.equals(getResources().getString(R.string.spanish_bolivia_name))) {
                LangCode = getResources().getString(R.string.spanish_bolivia_code);

            } else if (LangName.equals(getResources().getString(R.string.spanish_domi_repub_name))) {
                LangCode = getResources().getString(R.string.spanish_domi_repub_code);

            } else if (LangName.equals(getResources().getString(R.string.spanish_ecuador_name))) {
                LangCode = getResources().getString(R.string.spanish_ecuador_code);

            } else if (LangName.equals(getResources().getString(R.string.spanish_el_salvador_name))) {
                LangCode = getResources().getString(R.string.spanish_el_salvador_code);

            } else if (LangName.equals(getResources().getString(R.string.spanish_guatemala_name))) {
                LangCode = getResources().getString(R.string.spanish_guatemala_code);

            } else if (LangName.equals(getResources().getString(R.string.spanish_honduras_name))) {
                LangCode = getResources().getString(R.string.spanish_honduras_code);

            } else if (LangName.equals(getResources().getString(R.string.spanish_mexico_name))) {
                LangCode = getResources().getString(R.string.spanish_mexico_code);

            } else if (LangName.equals(getResources().getString(R.string.spanish_nicaragua_name))) {
                LangCode = getResources().getString(R.string.spanish_nicaragua_code);

            } else if (LangName.equals(getResources().getString(R.string.spanish_panama_name))) {
                LangCode = getResources().getString(R.string.spanish_panama_code);

            } else if (LangName.equals(getResources().getString(R.string.spanish_paraguay_name))) {
                LangCode = getResources().getString(R.string.spanish_paraguay_code);

            } else if (LangName.equals(getResources().getString(R.string.spanish_peru_name))) {
                LangCode = getResources().getString(R.string.spanish_peru_code);

            } else if (LangName.equals(getResources().getString(R.string.spanish_puerto_rico_name))) {
                LangCode = getResources().getString(R.string.spanish_puerto_rico_code);

            } else if (LangName.equals(getResources().getString(R.string.spanish_uruguay_name))) {
                LangCode = getResources().getString(R.string.spanish_uruguay_code);

            } else if (LangName.equals(getResources().getString(R.string.spanish_venezuela_name))) {
                LangCode = getResources().getString(R.string.spanish_venezuela_code);

            } else if (LangName.equals(getResources().getString(R.string.swedish_name))) {
                LangCode = getResources().getString(R.string.swedish_code);

            } else if (LangName.equals(getResources().getString(R.string.zulu_name))) {
                LangCode = getResources().getString(R.string.zulu_code);

            }
            // putExtra replaces the earlier value under the same key, including the initial "hi".
            // The intent object is the one passed to every startListening call, so the new
            // language applies from the next session started.
            mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
                    LangCode);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes the polling callbacks before destroying the recognizer, so no queued tick can call
     * startListening on a destroyed instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            handler.removeCallbacks(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Releases the recognizer; each call is wrapped separately, so a failure in one step
            // does not skip the other.
            mSpeechRecognizer.destroy();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An inner class, so its callbacks can reach the activity's views, IsSttActive and counter
     * directly. SpeechRecognizer delivers these callbacks on the main thread, so touching views
     * here needs no thread hop.
     */
    protected class SpeechRecognitionListener implements RecognitionListener {

        @Override
        @SuppressLint("WrongConstant")
        public void onReadyForSpeech(Bundle params) {

            try {
                // Disabling Speak while the session is ready stops a second tap from starting an
                // overlapping session; onEndOfSpeech and onError enable it again.
                SpeakButton.setEnabled(false);
                leftGif.setVisibility(View.VISIBLE);
                rightGif.setVisibility(View.VISIBLE);
                // Setting this flag is what makes the polling runnable leave the recognizer alone
                // until the session ends.
                IsSttActive = true;
                findViewById(R.id.tv_tap_to_speak).setVisibility(View.GONE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {

        }

        @Override
        public void onBufferReceived(byte[] buffer) {

        }

        @Override
        public void onEndOfSpeech() {
            try {
                // Clearing the flag here lets the next polling tick start a new session, which is
                // how dictation continues hands-free. The text itself arrives later, in onResults.
                IsSttActive = false;
                SpeakButton.setEnabled(true);
                leftGif.setVisibility(View.GONE);
                rightGif.setVisibility(View.GONE);

                findViewById(R.id.tv_tap_to_speak).setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }

        @Override
        public void onError(int error) {
            try {
                // Performs the same reset as onEndOfSpeech and ignores the error code, so after a
                // failed session the poller simply tries again on its next tick.
                SpeakButton.setEnabled(true);
                leftGif.setVisibility(View.GONE);
                rightGif.setVisibility(View.GONE);
                IsSttActive = false;
                findViewById(R.id.tv_tap_to_speak).setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }

        @Override
        public void onResults(Bundle results) {

            try {

                // Appends the first, top-ranked hypothesis after a space. For example, a field
                // holding "hello" with results ["world", "word"] becomes "hello world", while an
                // empty field gives " world". A null or empty result list throws here, and the
                // catch leaves both the field and counter unchanged.
                content = ContentText.getText().toString() + " " +
                        results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION).get(0);

                // The joined text is set as plain text, so line breaks and markup characters
                // already in the field stay as they are.
                ContentText.setText(content);

                // Show an interstitial on every third result
                if (counter == 3) {
                    showInterstitialAd();
                    counter = 1;
                } else {
                    // Starting at 1, the first two results raise the counter to 2 and then 3, and
                    // the third result shows the ad and resets it. Ads therefore fall on results
                    // 3, 6, 9 and so on, each only if one is loaded.
                    counter += 1;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        @Override
        public void onPartialResults(Bundle partialResults) {

        }

        @Override
        public void onEvent(int eventType, Bundle params) {

        }
    }

    /**
     * Runs goForOnlineSuggetions off the main thread with the first argument as the URL. Any
     * exception is kept in exception rather than thrown, and the result passed on is always null.
     */
    public class GoogleTransaltor extends AsyncTask<String, String, String> {
        private Exception exception;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            try {
                // Needs at least one argument; with none, the index error is caught and stored
                // like any other exception.
                goForOnlineSuggetions(urls[0]);

            } catch (Exception e) {
                this.exception = e;
            }
            return null;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    public void goForOnlineSuggetions(String aURL) {
        // A permit-all thread policy for the calling thread stops StrictMode from blocking the
        // network and file access that downloadFile and readTxtFile do on it.
        StrictMode.ThreadPolicy policy =
                new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // A failed download returns at once without touching the field.
        if (downloadFile(aURL)) {
            String myData = readTxtFile();
            try {
                JSONArray jArray = new JSONArray(myData);
                // The parser expects element 1 to be an array whose element 0 is also an array. A
                // one-element array throws JSONException at getJSONArray(1), which the catch below
                // logs.
                if (jArray.length() > 0) {
                    JSONArray jsonArray = jArray.getJSONArray(1);
                    JSONArray jsonArray1 = jsonArray.getJSONArray(0);

                    for (int i = 0; i < jsonArray1.length(); i++) {
                        if (i == 0) {
                            String TargetWordStart = jsonArray1.getString(i);
                            String TargetWordEnd = jsonArray.get(0).toString();
                            String TargetWord = TargetWordStart + TargetWordEnd;
                        } else if (i == 1) {
                            String TargetWord = jsonArray1.getString(i);
                            // Example: if element 1 is the array ["hola","hi"], getString returns
                            // its JSON text. Stripping brackets and quotes leaves hola,hi, and the
                            // split yields hola. A suggestion that itself contains a comma is cut
                            // at that comma.
                            TargetWord = TargetWord.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\"", "");
                            String Target[] = TargetWord.split(",");
                            // Only the first piece, j == 0, is used; the later pieces are skipped.
                            for (int j = 0; j < Target.length; j++) {
                                if (j == 0) {
                                    TargetWord = Target[j].toString();
                                    Log.e("TargetWord", i + "=" + TargetWord);
                                    // This method runs in the background task, so the field is
                                    // set on the UI thread.
                                    final String suggestion = TargetWord;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ContentText.setText(suggestion);
                                        }
                                    });
                                }
                            }
                        } else {
                            // Parsing stops after index 1, so entries from index 2 onward are
                            // never read.
                            return;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Streams the URL's body into text.txt in the app's private "filesdir" directory and returns
     * true. Any exception returns false once the streams are closed. Reads time out after 5 s and
     * connecting after 10 s.
     */
    public boolean downloadFile(String url) {
        InputStream inputStream = null;
        FileOutputStream fos = null;
        try {
            URL urlc = new URL(url);
            URLConnection urlConnection = urlc.openConnection();
            urlConnection.setReadTimeout(5000);
            urlConnection.setConnectTimeout(10000);
            inputStream = urlConnection.getInputStream();
            BufferedInputStream in = new BufferedInputStream(inputStream, 5 * 1024);
            // readTxtFile builds exactly the same path, so the two methods meet through this file.
            File file = new File(getDir("filesdir", Context.MODE_PRIVATE) + "/text.txt");
            // Deleting and recreating the file means it holds only this download, with nothing
            // left over from a previous one.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[5 * 1024];
            int byteRead = 0;
            // read returns -1 at end of stream; only byteRead bytes of each 5 KB chunk are
            // written, so a short final chunk is not padded.
            while ((byteRead = in.read(buffer)) != -1) {
                fos.write(buffer, 0, byteRead);

            }
            fos.flush();
            fos.close();
            // Closing the buffered wrapper also closes the connection's inputStream beneath it.
            in.close();
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("exce", e.toString());
            // Both streams are closed on failure too, each in its own try block.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ignored) {
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ignored) {
            }
            return false;

        }
    }

    /**
     * goForOnlineSuggetions calls this only after downloadFile returned true, so the file it opens
     * has just been written.
     */
    public String readTxtFile() {
        String str = "";
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(new File(getDir("filesdir", Context.MODE_PRIVATE) + "/text.txt")));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            String temp;
            while ((temp = br.readLine()) != null)
                str += temp;
            br.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return str;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.SpeakButton:
                SpeakButton.setClickable(true);
                // Without an active, connected network, only a Snackbar is shown, and neither the
                // recognizer nor the polling task starts.
                if (isInternetOn()) {
                    try {
                        SpeakButton.startAnimation(zoom_in_and_out_fast);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        // Speak stays disabled until the listener's onEndOfSpeech or onError
                        // enables it again.
                        SpeakButton.setEnabled(false);
                        mSpeechRecognizer.startListening(mSpeechRecognizerIntent);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Starts the hands-free polling task, one chain at a time.
                    handler.removeCallbacks(runnable);
                    // The first tick lands 5000 ms after the tap and restarts listening only if
                    // the listener has already cleared IsSttActive.
                    handler.postDelayed(runnable, 5000);
                } else {
                    Snackbar.make(findViewById(android.R.id.content), "No Internet connected", Snackbar.LENGTH_LONG).show();
                }
                break;
            case R.id.btn_copy:
                // Copy, delete and share each stop the polling chain first, which ends hands-free
                // dictation even when the field turns out to be empty.
                handler.removeCallbacks(runnable);
                // trim makes a field holding only spaces, such as the leading space onResults can
                // add, count as empty.
                if (ContentText.getText().toString().trim().equals("")) {
                    Snackbar.make(findViewById(android.R.id.content), "No text found", Snackbar.LENGTH_LONG).show();
                } else {
                    // Copies the untrimmed text exactly as it appears in the field.
                    setClipboard(getApplicationContext(), ContentText.getText().toString());
                }
                break;

            case R.id.btn_delete:
                handler.removeCallbacks(runnable);
                if (ContentText.getText().toString().trim().equals("")) {
                    Snackbar.make(findViewById(android.R.id.content), "No text found", Snackbar.LENGTH_LONG).show();
                } else {
                    // Clearing the Editable in place keeps the same text object and typeface set
                    // in IntializeViews.
                    ContentText.getText().clear();
                }
                break;
            case R.id.btn_share:
                handler.removeCallbacks(runnable);
                if (ContentText.getText().toString().trim().equals("")) {
                    Snackbar.make(findViewById(android.R.id.content), "No text found", Snackbar.LENGTH_LONG).show();
                } else {
                    try {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, ContentText.getText().toString());
                        sendIntent.setType("text/plain");
                        // The chooser lets the user pick a target app each time; the catch covers
                        // the case where startActivity fails.
                        startActivity(Intent.createChooser(sendIntent, "Share text to.."));
                    } catch (Exception ex) {

                        ex.printStackTrace();
                    }
                }
        }
    }

    private void setClipboard(Context context, String text) {
        // Uses the application context for the service, so the clip is independent of this
        // activity's lifetime.
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", text);
        clipboard.setPrimaryClip(clip);
        // The toast confirms the copy, because the clipboard gives no visible sign of its own.
        Toast.makeText(getApplicationContext(), "Copy text", Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the store page for this package through the market scheme. When no app handles that
     * scheme, startActivity throws and the catch tries the web address instead.
     */
    private void rateApp() {
        try {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW);
            rateIntent.setData(Uri.parse("market://details?id=" + getPackageName()));
            startActivity(rateIntent);
        } catch (Exception e) {
            // No market app installed, fall back to the web page
            try {
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://market.android.com/details?id=" + getPackageName()));
                startActivity(rateIntent);
                // Only the fallback path closes this screen, and only after the browser page has
                // started.
                finish();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Builds a plain-text share that carries a subject as well as the body, unlike the share
     * button, which sends only the text.
     */
    private void shareMessage(String title, String content) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, title);
        share.putExtra(Intent.EXTRA_TEXT, content);
        startActivity(Intent.createChooser(share, "Share via"));
    }

    /**
     * Returns true only when an active network exists and reports itself both connected and
     * available. With no active network, for example in airplane mode, getActiveNetworkInfo
     * returns null and the result is false.
     */
    public boolean isInternetOn() {

        // get Connectivity Manager object to check connection
        ConnectivityManager connec =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connec.getActiveNetworkInfo();

        // Check for network connections
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()
                && activeNetworkInfo.isAvailable()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Collects whichever of the three permissions are not yet granted and asks for them in one
     * request. It returns false when a request was made and true when all three were already
     * granted.
     */
    private boolean checkAndRequestPermissions() {
        int recordAudio = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        int writeExternals = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readExternals = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (recordAudio != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
        }
        if (writeExternals != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (readExternals != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }


        if (!listPermissionsNeeded.isEmpty()) {
            // The array is sized exactly to the list, so toArray fills it rather than allocating
            // another.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * YES goes to rateApp, which leaves this screen only in its web fallback; NO finishes the
     * activity. The dialog is kept in alertDialog.
     */
    public void exitAlert() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);

        alertDialogBuilder.setTitle("Rate Us");
        alertDialogBuilder.setMessage("We would like to know your experience, please give us your feedback.");
        alertDialogBuilder.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        rateApp();
                    }
                });

        alertDialogBuilder.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });


        alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * super is not called, so Back never closes the screen by itself; leaving goes through the
     * dialog that exitAlert shows.
     */
    @Override
    public void onBackPressed() {
        exitAlert();
    }
}
