package com.Cytatec.Translator.Ads;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

/**
 * integration for ads
 */
public class AdIntegration extends AppCompatActivity {


    /**
     * Method to show the ads
    *
     * */
    public void showAdd(Context context, LinearLayout linearLayoutEnter, boolean shouldCallAdmob)
    {
    }


}
