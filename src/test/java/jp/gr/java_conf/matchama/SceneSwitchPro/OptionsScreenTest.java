/*
 * Robolectric tests for the options screen: each checks that a stored or chosen setting shows as
 * the preference summary and lands in SceneSwitch_Pref, and one opens the holiday list for a
 * chosen locale. The static helpers at the end are shared with FlickSwitchSettingsTest.
 * openOptionsFromMainScreen starts the options screen as the main menu does, and screenOf returns
 * its preference fragment. click, chooseListEntry and setSeekBarDialog act on preferences through
 * their dialogs, and each drains the main looper so listeners have run before the caller asserts.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class OptionsScreenTest {

    @Test
    public void optionsScreenShowsStoredPopupTextSizeAsSummary() {
        Activity_SceneSwitchOption activity = Robolectric.buildActivity(Activity_SceneSwitchOption.class).setup().get();
        // The first build only supplies a context. The value is written before a second build so
        // that the new fragment reads it when it is created.
        activity.getSharedPreferences("SceneSwitch_Pref", 0).edit().putInt("key_popup_textsize_code", 3).commit();
        activity = Robolectric.buildActivity(Activity_SceneSwitchOption.class).setup().get();

        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) activity.getSupportFragmentManager().getFragments().get(0);
        ListPreference textSize = fragment.findPreference("preference_popupmenu_textsize");
        // Stored code 3 shows the entry at index 2, the third entry.
        assertEquals(activity.getResources().getStringArray(R.array.preference_list_textsize_entries)[2], textSize.getSummary());
    }

    @Test
    public void optionsFromTheMainMenuStoreEachSettingAndListTheChosenLocalesHolidays() throws Exception {
        FragmentActivity options = openOptionsFromMainScreen();
        PreferenceFragmentCompat screen = screenOf(options);
        SharedPreferences pref = options.getSharedPreferences("SceneSwitch_Pref", 0);

        // Each row holds the preference key, the value to choose, and the SharedPreferences key
        // under which the choice must be stored as an int.
        String[][] lists = {
                {"preference_popupmenu_textsize", "3", "key_popup_textsize_code"},
                {"preference_popupmenu_textstyle", "1", "key_popup_textstyle_code"},
                {"preference_popupmenu_bgcolorselect", "2", "key_popup_bgcolor_select"},
                {"preference_popupmenu_bgcoloredit", "2", "key_popup_bgcolor_edit"},
                {"preference_popupmenu_popupwidth", "5", "key_popup_popupwidth_code"},
                {"preference_popupmenu_textcolorselect", "2", "key_popup_textcolor_select"},
                {"preference_popupmenu_textcoloredit", "2", "key_popup_textcolor_edit"},
                {"preference_popupmenu_texteffect", "5", "key_popup_texteffect_code"}};
        for (String[] list : lists) {
            ListPreference preference = chooseListEntry(screen, list[0], list[1]);
            assertEquals(preference.getEntry(), preference.getSummary());
            // The SharedPreferences key is the failure message, so a failure names its row.
            assertEquals(list[2], Integer.parseInt(list[1]), pref.getInt(list[2], -1));
        }
        click(screen, "preference_RestrictByOsVersion");
        // Reading with a default of true means the check passes only if the click actually stored
        // false.
        assertFalse(pref.getBoolean("key_RestrictByOsVersion", true));
        click(screen, "preference_pausetimerschedule");
        assertEquals(1, pref.getInt("key_pause_timerschedule", 0));

        chooseListEntry(screen, "preference_option_holidaylocale", "US");
        assertEquals("US", pref.getString("key_schedule_holidaylocale", null));
        click(screen, "preference_option_showholidays");
        Dialog holidays = ShadowDialog.getLatestDialog();
        // The dialog's custom frame holds a scroll container, and the container's first child is
        // the text view holding the list.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) holidays.findViewById(android.R.id.custom)).getChildAt(0);
        String text = ((TextView) scroll.getChildAt(0)).getText().toString();
        // The list starts on January 1 of the current year and runs into the next year, so a date
        // from each year is checked.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertTrue(text, text.startsWith(year + "/01/01 " + options.getString(R.string.txt_Holidays_Us_NewYearsDay)));
        assertTrue(text, text.contains((year + 1) + "/07/04 " + options.getString(R.string.txt_Holidays_Us_IndependenceDay)));
        assertFalse(text, text.contains(options.getString(R.string.txt_Holidays_Jp_ComingOfAgeDay)));
    }

    @Test
    public void mobileDataControlMethodShowsTheMethodTheServiceFixed() throws Exception {
        // On this host the service finds the data switch methods and fixes method 1 at start.
        FragmentActivity options = openOptionsFromMainScreen();
        ListPreference method = screenOf(options).findPreference("preference_3gnetworkcontrolmethod");

        // The item is disabled and shows entry 1, which matches the value 1 stored for the method.
        assertFalse(method.isEnabled());
        assertEquals(options.getResources().getStringArray(R.array.pref_list_3gnetworkcontrolmethod_entries)[1], method.getSummary());
        assertEquals(1, options.getSharedPreferences("SceneSwitch_Pref", 0).getInt("key_3GNetControlMethod", -1));
    }

    /** Starts the program to its main screen and opens the options screen from its menu. */
    static FragmentActivity openOptionsFromMainScreen() throws Exception {
        Activity main = StartApp.startToMainScreen();
        // Menu item id 1 opens the options screen. It is started for a result, so
        // getNextStartedActivityForResult finds it.
        shadowOf(main).clickMenuItem(1);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        FragmentActivity options = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        ShadowLooper.idleMainLooper();
        return options;
    }

    static PreferenceFragmentCompat screenOf(FragmentActivity activity) {
        // Takes the first fragment the activity holds as its preference screen.
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().getFragments().get(0);
    }

    static void click(PreferenceFragmentCompat screen, String key) {
        screen.findPreference(key).performClick();
        // Idling runs the listeners and any work the click posted, so callers can assert right
        // after the call.
        ShadowLooper.idleMainLooper();
    }

    /** Opens the list's dialog and taps the entry of the value, as a user would. */
    static ListPreference chooseListEntry(PreferenceFragmentCompat screen, String key, String value) {
        ListPreference preference = screen.findPreference(key);
        click(screen, key);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A value that is not in the list gives index -1.
        int index = preference.findIndexOfValue(value);
        // The view argument is null, and the position and id are both the entry's index.
        dialog.getListView().performItemClick(null, index, index);
        ShadowLooper.idleMainLooper();
        return preference;
    }

    /** Opens the preference's seek bar dialog, moves the bar to the value and presses OK. */
    static Preference setSeekBarDialog(PreferenceFragmentCompat screen, String key, int value, int min) {
        click(screen, key);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.seekbar)).setProgress(value - min);
        // The bar counts from zero, so it was moved to the value minus the minimum: 15 with
        // minimum 1 is progress 14. Pressing OK stores it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Looked up again so the caller reads the summary after the dialog has closed.
        return screen.findPreference(key);
    }
}
