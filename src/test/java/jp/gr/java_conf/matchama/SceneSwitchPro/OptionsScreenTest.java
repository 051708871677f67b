package jp.gr.java_conf.matchama.SceneSwitchPro;

import static org.junit.Assert.assertEquals;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionsScreenTest {

    @Test
    public void optionsScreenShowsStoredPopupTextSizeAsSummary() {
        Activity_SceneSwitchOption activity = Robolectric.buildActivity(Activity_SceneSwitchOption.class).setup().get();
        activity.getSharedPreferences("SceneSwitch_Pref", 0).edit().putInt("key_popup_textsize_code", 3).commit();
        activity = Robolectric.buildActivity(Activity_SceneSwitchOption.class).setup().get();

        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) activity.getSupportFragmentManager().getFragments().get(0);
        ListPreference textSize = fragment.findPreference("preference_popupmenu_textsize");
        assertEquals(activity.getResources().getStringArray(R.array.preference_list_textsize_entries)[2], textSize.getSummary());
    }
}
