package com.ixsarex.cootalk.view.function.setting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixsarex.cootalk.R;

/**
 * The do-not-disturb settings screen opened from the Me tab: hosts XWPreferenceFragment, whose
 * check boxes are kept in the default shared preferences.
 */
public class XWPreferenceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.activity_xw_preference_title);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new XWPreferenceFragment())
                    .commit();
        }
    }
}
