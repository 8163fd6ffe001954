/*
 * Makes three do-not-disturb checkbox preferences behave like a radio group, so that exactly one
 * of them stays checked. The boxes are loaded from the preference XML and share one click
 * listener. Checking a box unchecks the other two, and unchecking the box that is on turns it back
 * on.
 */
package com.ixsarex.cootalk.view.function.setting;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.annotation.Nullable;

import com.ixsarex.cootalk.R;

public class XWPreferenceFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {

    private CheckBoxPreference openCheckBoxPre;

    private CheckBoxPreference openAtNightCheckBoxPre;

    private CheckBoxPreference closeCheckBoxPre;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The XML must be loaded before initUI. Otherwise findPreference finds nothing and the
        // listener calls below fail.
        addPreferencesFromResource(R.xml.preference_layout);
        initUI();

    }


    private void initUI() {

        // The keys must match those in the preference XML. A missing key leaves the field null,
        // and the next setOnPreferenceClickListener call throws.
        openCheckBoxPre = (CheckBoxPreference) findPreference("ck_no_disturb");
        openAtNightCheckBoxPre = (CheckBoxPreference) findPreference("ck_no_disturb_at_night");
        closeCheckBoxPre = (CheckBoxPreference) findPreference("ck_close_no_disturb");
        openCheckBoxPre.setOnPreferenceClickListener(this);
        openAtNightCheckBoxPre.setOnPreferenceClickListener(this);
        closeCheckBoxPre.setOnPreferenceClickListener(this);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        CheckBoxPreference checkBoxPre = (CheckBoxPreference) preference;
        // The checkbox has already toggled itself when this listener runs, so isCheck is the new
        // state. For example, tapping "ck_no_disturb_at_night" while it is off gives true here,
        // and the other two boxes are cleared.
        boolean isCheck = checkBoxPre.isChecked();
        switch (preference.getKey()) {
            case "ck_no_disturb":
                if (isCheck) {
                    openAtNightCheckBoxPre.setChecked(false);
                    closeCheckBoxPre.setChecked(false);
                } else {
                    // isCheck is false in this branch, so !isCheck is true and the box the user
                    // just turned off is checked again. The same pattern repeats for the other two
                    // keys.
                    openCheckBoxPre.setChecked(!isCheck);
                }
                break;
            case "ck_no_disturb_at_night":
                if (isCheck) {
                    openCheckBoxPre.setChecked(false);
                    closeCheckBoxPre.setChecked(false);
                } else {
                    openAtNightCheckBoxPre.setChecked(!isCheck);

                }
                break;
            case "ck_close_no_disturb":
                if (isCheck) {
                    openCheckBoxPre.setChecked(false);
                    openAtNightCheckBoxPre.setChecked(false);
                } else {
                    closeCheckBoxPre.setChecked(!isCheck);

                }
                break;
        }
        // Returning false leaves the click unconsumed, so the framework's own preference click
        // handling still applies.
        return false;
    }
}
