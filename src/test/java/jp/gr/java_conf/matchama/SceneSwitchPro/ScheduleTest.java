/*
 * Covers schedules from the list on the main screen and the settings screen, through the alarms
 * the service arms, to the alarm receiver's day rules and holiday tables. A schedule is stored as
 * preference keys ending in its number, its alarm is found by the data URI of the alarm's intent,
 * and alarms are fired through the shadow alarm manager. The program reads the wall clock and does
 * its work on its own threads. So setUp moves the default zone to around midday, tearDown puts it
 * back, and waitFor idles and polls until the expected state shows.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/**
 * Schedules: the list on the main screen, a schedule's settings, the alarms the service arms and
 * the alarm receiver that switches the scene.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    /**
     * Indexed by Calendar.DAY_OF_WEEK, which runs from Sunday = 1 to Saturday = 7, so index 0 is
     * never used.
     */
    private static final String[] DAY_KEYS = {"", "sun", "mon", "tue", "wed", "thu", "fri", "sat"};

    /**
     * The zone in force before setUp changed it, restored in tearDown.
     */
    private TimeZone mOriginalZone;
    private Application mApp;
    private SharedPreferences mPref;
    /**
     * Each switchesOnAlarm call takes a fresh schedule number, so flags set by an earlier call do
     * not carry into a later one.
     */
    private int mNextRuleSchedule = 0;

    /**
     * The program reads the wall clock (new Date(), Calendar.getInstance()). The default zone is
     * set so that it is about noon there now: the date cannot change while a test runs, whatever
     * hour it runs at, and "today" in a test is the program's today.
     */
    @Before
    public void setUp() {
        mOriginalZone = TimeZone.getDefault();
        // At 03 UTC the zone becomes GMT+09:00, where it is 12. At 20 UTC it becomes GMT-08:00,
        // where it is also 12. Offsets therefore range from +12 to -11.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(zoneOfOffset(12 - utcHour));
        mApp = RuntimeEnvironment.getApplication();
        mPref = mApp.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(mOriginalZone);
    }

    @Test
    public void scheduleRowShowsItsScheduleAndItsSwitchArmsAndCancelsTheAlarm() throws Exception {
        // The app is started first; the schedule is written afterwards and shows only when the
        // main screen is built again.
        StartApp.startToMainScreen();
        // A schedule stored earlier: scene 3 at 07:05 on Mondays and Fridays, the first Monday
        // and the 15th, vibrating for 5 seconds. The main screen is opened again to show it.
        mPref.edit().putInt("key_schedule_scene_0", 3).putInt("key_schedule_hour_0", 7).putInt("key_schedule_minute_0", 5)
                .putBoolean("key_schedule_mon_0", true).putBoolean("key_schedule_fri_0", true)
                .putBoolean("key_schedule_dayofweekno_0_0", true).putBoolean("key_schedule_dateofmonth_14_0", true)
                .putBoolean("key_schedule_vibrate_0", true).putInt("key_schedule_ringertime_0", 5).commit();
        Intent mainIntent = StartApp.followSplash(StartApp.startLauncherActivity());
        Activity main = Robolectric.buildActivity(Activity_SceneSwitchMain.class, mainIntent).setup().get();
        ShadowLooper.idleMainLooper();

        View page = schedulePage(main).getView();
        // The title pads hour and minute to two digits, then joins them with the scene's name.
        assertEquals("07:05 - " + mPref.getString("key_scenename_3", null), text(page, R.id.tv_schedule_0_title));
        // The row joins weekdays, nth weekday and dates with " / ". Index 0 of dayofweekno is the
        // first Monday and index 14 of dateofmonth is the 15th, so both count from 0.
        assertEquals("Monday, Friday / 1st Mon / 15th", text(page, R.id.tv_schedule_0_message));
        assertEquals("5 sec", text(page, R.id.tv_schedule_0_ringertime));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_schedule_0_ringertime).getVisibility());
        assertEquals(main.getString(R.string.txt_Schedule_NoSchedule), text(page, R.id.tv_schedule_1_title));
        // A row with no schedule set has its switch disabled.
        assertFalse(page.findViewById(R.id.tb_schedule_1).isEnabled());

        ToggleButton onOff = page.findViewById(R.id.tb_schedule_0);
        // Turning the switch on stores the flag and arms an alarm for the next 07:05. Comparing
        // whole seconds ignores milliseconds.
        onOff.performClick();
        assertTrue(mPref.getBoolean("key_schedule_onoff_0", false));
        waitFor(() -> scheduleAlarm(0) != null);
        assertEquals(nextAt(7, 5) / 1000, scheduleAlarm(0).getTriggerAtMs() / 1000);

        // Turning it off stores the flag and cancels the alarm.
        onOff.performClick();
        assertFalse(mPref.getBoolean("key_schedule_onoff_0", true));
        waitFor(() -> scheduleAlarm(0) == null);
    }

    @Test
    public void scheduleSettingsStoreEachValueTheRowFollowsAndClearResetsTheSchedule() throws Exception {
        Activity main = StartApp.startToMainScreen();
        View page = schedulePage(main).getView();

        // A row click shows a wait spinner, which must be gone once the settings screen it started
        // is up.
        page.findViewById(R.id.ll_schedule_2).performClick();
        Dialog waitSpinner = ShadowDialog.getLatestDialog();
        assertTrue(waitSpinner.isShowing());
        ActivityController<Activity_ScheduleSettings> settings = openScheduleSettings(main, 2);
        assertFalse(waitSpinner.isShowing());
        PreferenceFragmentCompat screen = settingsScreen(settings);

        // choose does what a dialog's OK does: value "3" picks scene 3.
        choose(screen.findPreference("Pref_Scene"), "3");
        screen.findPreference("Pref_Time").performClick();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(6, 30);
        timePicker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        choose(screen.findPreference("Pref_dayOfTheWeek2"), "1", "8");     // Tuesday, except holidays
        // Index 16 is the third Wednesday: (3 - 1) * 7 + (4 + 5) % 7 = 14 + 2, with weeks laid out
        // Monday first.
        choose(screen.findPreference("Pref_dayOfTheWeekNo2"), "16");       // 3rd Wednesday
        // Date indices are the day of the month minus one, so "30" is the 31st.
        choose(screen.findPreference("Pref_dateOfMonth2"), "0", "30");     // 1st, 31st
        // The ringer and vibrate switches are two-state preferences, so a click turns each on.
        screen.findPreference("Pref_RingerSwicth").performClick();
        choose(screen.findPreference("Pref_RingerSound"), "content://media/internal/audio/media/7");
        choose(screen.findPreference("Pref_RingerTimeBar"), 10);
        screen.findPreference("Pref_VibrateSwicth").performClick();

        // Each summary follows the value just chosen.
        assertEquals(mPref.getString("key_scenename_3", null), screen.findPreference("Pref_Scene").getSummary());
        assertEquals("06:30", screen.findPreference("Pref_Time").getSummary());
        assertEquals("Tuesday, Except holidays", screen.findPreference("Pref_dayOfTheWeek2").getSummary());
        assertEquals(3, mPref.getInt("key_schedule_scene_2", -1));
        assertEquals(6, mPref.getInt("key_schedule_hour_2", -1));
        assertEquals(30, mPref.getInt("key_schedule_minute_2", -1));
        // "8" in the weekday list sets except-holidays alongside Tuesday, while the holiday key
        // stays off.
        assertTrue(mPref.getBoolean("key_schedule_tue_2", false) && mPref.getBoolean("key_schedule_exholiday_2", false));
        assertFalse(mPref.getBoolean("key_schedule_holiday_2", true));
        assertTrue(mPref.getBoolean("key_schedule_dayofweekno_16_2", false));
        assertTrue(mPref.getBoolean("key_schedule_dateofmonth_30_2", false));
        assertTrue(mPref.getBoolean("key_schedule_ringer_2", false));
        assertEquals("content://media/internal/audio/media/7", mPref.getString("key_schedule_ringersound_2", null));
        assertEquals(10, mPref.getInt("key_schedule_ringertime_2", -1));
        assertTrue(mPref.getBoolean("key_schedule_vibrate_2", false));

        // Back on the main screen the row shows the new schedule.
        settings.pause().stop().destroy();
        // Destroying the settings screen returns control to the main screen, whose row redraws
        // later, so the test polls for the new text.
        waitFor(() -> text(page, R.id.tv_schedule_2_title).equals("06:30 - " + mPref.getString("key_scenename_3", null))
                && text(page, R.id.tv_schedule_2_message).equals("Tuesday, Except holidays / 3rd Wed / 1st, 31st")
                && text(page, R.id.tv_schedule_2_ringertime).equals("10 sec"));
        // With a scene set, the row's switch becomes usable.
        assertTrue(page.findViewById(R.id.tb_schedule_2).isEnabled());

        // Clear, answered Yes, resets the schedule; the screen and the row show it unset.
        page.findViewById(R.id.ll_schedule_2).performClick();
        // A second row click starts a fresh settings screen for the same schedule.
        settings = openScheduleSettings(main, 2);
        settings.get().findViewById(R.id.btn_clear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        screen = settingsScreen(settings);
        // Clear stores scene -1, read with default 0 so a missing key would fail. It also turns
        // the weekday, date and vibrate flags off and shows the time as 00:00.
        assertEquals(-1, mPref.getInt("key_schedule_scene_2", 0));
        assertFalse(mPref.getBoolean("key_schedule_tue_2", true));
        assertFalse(mPref.getBoolean("key_schedule_dateofmonth_30_2", true));
        assertFalse(mPref.getBoolean("key_schedule_vibrate_2", true));
        assertEquals(main.getString(R.string.txt_Define_SceneName_NoSettings), screen.findPreference("Pref_Scene").getSummary());
        assertEquals("00:00", screen.findPreference("Pref_Time").getSummary());
        assertTrue(((MultiSelectListPreference) screen.findPreference("Pref_dateOfMonth2")).getValues().isEmpty());
        // The row returns to the no-schedule title and the one-time message, and its switch is
        // disabled.
        waitFor(() -> text(page, R.id.tv_schedule_2_title).equals(main.getString(R.string.txt_Schedule_NoSchedule))
                && text(page, R.id.tv_schedule_2_message).equals(main.getString(R.string.txt_Schedule_Message_Once))
                && !page.findViewById(R.id.tb_schedule_2).isEnabled());
    }

    @Test
    public void serviceArmsAnExactAlarmForEachScheduleThatIsOnAndReArmsThemOnATimeZoneChange() throws Exception {
        // Schedules 0 and 1 are on and 2 is off, with no weekday flags set.
        storeSchedule(0, true, 1, 23, 30);
        storeSchedule(1, true, 2, 6, 0);
        storeSchedule(2, false, 3, 9, 0);

        StartApp.startToMainScreen();
        // With the clock near noon, the next 23:30 is today and the next 06:00 is tomorrow.
        waitFor(() -> scheduleAlarm(0) != null && scheduleAlarm(1) != null);
        assertEquals(nextAt(23, 30) / 1000, scheduleAlarm(0).getTriggerAtMs() / 1000);
        assertEquals(nextAt(6, 0) / 1000, scheduleAlarm(1).getTriggerAtMs() / 1000);
        // The alarm is exact, allowed while idle, and of the RTC_WAKEUP type.
        assertTrue(scheduleAlarm(0).isAllowWhileIdle());
        assertEquals(AlarmManager.RTC_WAKEUP, scheduleAlarm(0).getType());
        assertNull(scheduleAlarm(2));

        // The zone moves three hours (west when east of Greenwich, else east): 23:30 there
        // comes three hours later or sooner.
        long before = scheduleAlarm(0).getTriggerAtMs();
        // Offsets from setUp are whole hours, so integer division loses nothing.
        int offset = TimeZone.getDefault().getRawOffset() / 3600000;
        int shift = offset >= 0 ? -3 : 3;
        // Etc/GMT ids count the other way: Etc/GMT-3 is three hours east of Greenwich.
        ((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE)).setTimeZone(
                String.format(Locale.US, "Etc/GMT%+d", -(offset + shift)));
        // The broadcast prompts the program to re-arm its alarms. The assertion after it checks
        // that the default zone followed the alarm manager's change.
        mApp.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals((offset + shift) * 3600000, TimeZone.getDefault().getRawOffset());
        assertEquals(nextAt(23, 30) / 1000, scheduleAlarm(0).getTriggerAtMs() / 1000);
        // Moving the zone three hours west makes the local 23:30 come 10,800,000 ms later in
        // absolute time (before - (-3) * 3600000), within one second.
        assertEquals(before - shift * 3600000L, scheduleAlarm(0).getTriggerAtMs(), 1000);
        assertEquals(nextAt(6, 0) / 1000, scheduleAlarm(1).getTriggerAtMs() / 1000);
    }

    @Test
    public void alarmSwitchesToTheSceneOnAMatchingDayAndNotOnAnotherAndReArms() throws Exception {
        // Read in the noon zone, today and tomorrow cannot change while the test runs.
        Calendar today = Calendar.getInstance();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        storeSchedule(0, true, 3, 7, 0);
        // Schedule 0 is set for today's weekday and schedule 1 for tomorrow's, so only schedule 0
        // matches when it fires.
        mPref.edit().putBoolean("key_schedule_" + DAY_KEYS[today.get(Calendar.DAY_OF_WEEK)] + "_0", true)
                .putBoolean("key_schedule_vibrate_0", true).putInt("key_schedule_ringertime_0", 30).commit();
        storeSchedule(1, true, 4, 8, 0);
        mPref.edit().putBoolean("key_schedule_" + DAY_KEYS[tomorrow.get(Calendar.DAY_OF_WEEK)] + "_1", true).commit();
        StartApp.startToMainScreen();
        waitFor(() -> scheduleAlarm(0) != null && scheduleAlarm(1) != null);
        AlarmManager am = (AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE);

        // Firing schedule 1 on a day it does not match leaves the selected scene at 0. Seeing the
        // alarm listed again shows it was re-armed anyway.
        shadowOf(am).fireAlarm(scheduleAlarm(1));
        waitFor(() -> scheduleAlarm(1) != null);
        assertEquals(0, mPref.getInt("key_selected_scene", -1));

        // The phone is in vibrate mode, so the schedule's notice vibrates.
        ((AudioManager) mApp.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        shadowOf(am).fireAlarm(scheduleAlarm(0));
        // Schedule 0 switches to scene 3, and its 30-second notice vibrates because the phone is
        // set to vibrate.
        waitFor(() -> mPref.getInt("key_selected_scene", -1) == 3 && scheduleAlarm(0) != null);
        assertTrue(shadowOf((Vibrator) mApp.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // Ends the notice the alarm began.
        TimerAlarmBroadcastReceiver.StopRingerAndVibrate();
    }

    @Test
    public void oneShotScheduleSwitchesOnceAndTurnsItselfOffAndPauseSwitchesNothing() throws Exception {
        storeSchedule(0, true, 2, 7, 0);   // no repeat chosen
        storeSchedule(1, true, 3, 8, 0);
        // All seven weekdays are set, so schedule 1 matches whatever day the test runs on.
        SharedPreferences.Editor everyDay = mPref.edit();
        for (int day = 1; day <= 7; day++) everyDay.putBoolean("key_schedule_" + DAY_KEYS[day] + "_1", true);
        everyDay.commit();
        Activity main = StartApp.startToMainScreen();
        View page = schedulePage(main).getView();
        waitFor(() -> scheduleAlarm(0) != null && scheduleAlarm(1) != null);
        AlarmManager am = (AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE);
        assertTrue(((ToggleButton) page.findViewById(R.id.tb_schedule_0)).isChecked());

        // A schedule with no repeat switches once, then turns itself off: scene 2 is selected, the
        // flag and the switch go off, and no alarm is left.
        shadowOf(am).fireAlarm(scheduleAlarm(0));
        waitFor(() -> mPref.getInt("key_selected_scene", -1) == 2
                && !((ToggleButton) page.findViewById(R.id.tb_schedule_0)).isChecked());
        assertFalse(mPref.getBoolean("key_schedule_onoff_0", true));
        assertNull(scheduleAlarm(0));

        // Pause, checked on the options screen: the alarm is re-armed but switches nothing.
        ActivityController<Activity_SceneSwitchOption> options = Robolectric.buildActivity(Activity_SceneSwitchOption.class).setup();
        PreferenceFragmentCompat optionScreen = (PreferenceFragmentCompat) options.get().getSupportFragmentManager().getFragments().get(0);
        // The click checks the pause preference; the options screen is destroyed before the alarm
        // fires.
        optionScreen.findPreference("preference_pausetimerschedule").performClick();
        options.pause().stop().destroy();
        shadowOf(am).fireAlarm(scheduleAlarm(1));
        waitFor(() -> scheduleAlarm(1) != null);
        // Schedule 1 would have selected scene 3, so the scene staying at 2 shows the paused alarm
        // switched nothing.
        assertEquals(2, mPref.getInt("key_selected_scene", -1));
    }

    /**
     * The receiver's day rules, run through the alarm's intent: weekday, nth weekday and date of
     * the month against today, holidays and except-holidays against a date the user added as a
     * holiday, and the Japanese and US holiday rules on known dates.
     */
    @Test
    public void alarmDayMatchingRules() throws Exception {
        Calendar today = Calendar.getInstance();
        int dayOfWeek = today.get(Calendar.DAY_OF_WEEK);
        // Monday-first slots: (dayOfWeek + 5) % 7 maps Monday (2) to 0 and Sunday (1) to 6. So the
        // second Sunday is (2 - 1) * 7 + 6 = 13.
        int nthIndex = (today.get(Calendar.DAY_OF_WEEK_IN_MONTH) - 1) * 7 + (dayOfWeek + 5) % 7;
        // The day of the month minus one, so the 31st is 30.
        int dateIndex = today.get(Calendar.DAY_OF_MONTH) - 1;
        List<Intent> sent = new ArrayList<>();
        IntentFilter filter = new IntentFilter(SceneSwitch.EVENT_TO_SERVICE_SELECTED);
        filter.addAction(SceneSwitch.EVENT_SCHEDULE_TIMER_ONOFF);
        // Records each scene selection and timer on/off broadcast the alarm receiver sends, in
        // order.
        mApp.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, filter);
        mPref.edit().putString("key_schedule_holidaylocale", "-").commit();   // only the user's added holidays

        assertTrue(switchesOnAlarm(sent, "key_schedule_" + DAY_KEYS[dayOfWeek] + "_"));
        // The next weekday, wrapping Saturday (7) round to Sunday (1).
        assertFalse(switchesOnAlarm(sent, "key_schedule_" + DAY_KEYS[dayOfWeek % 7 + 1] + "_"));
        assertTrue(switchesOnAlarm(sent, "key_schedule_dayofweekno_" + nthIndex + "_"));
        // The same weekday one week later in the 35-slot grid, wrapping week five back to week
        // one.
        assertFalse(switchesOnAlarm(sent, "key_schedule_dayofweekno_" + (nthIndex + 7) % 35 + "_"));
        assertTrue(switchesOnAlarm(sent, "key_schedule_dateofmonth_" + dateIndex + "_"));
        // The next date, wrapping the 31st back to the 1st.
        assertFalse(switchesOnAlarm(sent, "key_schedule_dateofmonth_" + (dateIndex + 1) % 31 + "_"));
        // With no holiday known for today, a schedule set for holidays only does not switch.
        assertFalse(switchesOnAlarm(sent, "key_schedule_holiday_"));
        // Adding today as a user holiday makes the holiday flag match, and makes today's weekday
        // with except-holidays fail.
        mPref.edit().putBoolean("key_additionalholidays_set_0", true).putInt("key_additionalholidays_year_0", today.get(Calendar.YEAR))
                .putInt("key_additionalholidays_month_0", today.get(Calendar.MONTH) + 1)
                .putInt("key_additionalholidays_day_0", today.get(Calendar.DAY_OF_MONTH)).commit();
        assertTrue(switchesOnAlarm(sent, "key_schedule_holiday_"));
        assertFalse(switchesOnAlarm(sent, "key_schedule_" + DAY_KEYS[dayOfWeek] + "_", "key_schedule_exholiday_"));

        // Clears the added holiday so the table checks below do not see it.
        mPref.edit().putBoolean("key_additionalholidays_set_0", false).commit();
        // Japan (0): second Monday of January, Sunday substitutes, the day between Respect for
        // the Aged Day and the equinox, the 2019 and 2021 one-off dates.
        for (String date : Arrays.asList("2024-01-08", "2024-02-12", "2020-02-24", "2024-09-23", "2026-09-22", "2019-05-01", "2021-07-23")) {
            assertTrue(date, isHoliday(0, date));
        }
        for (String date : Arrays.asList("2024-06-10", "2021-10-11", "2019-12-23", "2024-11-28")) {
            assertFalse(date, isHoliday(0, date));
        }
        // US (1): Monday holidays, Thanksgiving, Saturday and Sunday holidays observed on Friday
        // and Monday, a Saturday New Year's Day on the Friday before.
        for (String date : Arrays.asList("2024-01-15", "2024-05-27", "2024-11-28", "2021-12-24", "2021-12-31", "2022-12-26", "2020-07-03")) {
            assertTrue(date, isHoliday(1, date));
        }
        for (String date : Arrays.asList("2024-11-29", "2024-01-08", "2024-05-03")) {
            assertFalse(date, isHoliday(1, date));
        }
    }

    /**
     * Stores a repeating schedule that is on, with the given flags set, sends it the alarm's
     * intent and waits for the receiver to re-arm it. True when it asked the service to switch.
     */
    private boolean switchesOnAlarm(List<Intent> sent, String... flagKeys) throws InterruptedException {
        int no = mNextRuleSchedule++;
        // Flag keys get the schedule number appended, so "key_schedule_holiday_" becomes, say,
        // "key_schedule_holiday_5". Scene 4 marks this call's selection. No hour or minute is
        // stored, since the alarm's intent is sent directly.
        SharedPreferences.Editor editor = mPref.edit().putBoolean("key_schedule_onoff_" + no, true).putInt("key_schedule_scene_" + no, 4);
        for (String key : flagKeys) editor.putBoolean(key + no, true);
        editor.commit();
        // Cleared only after storing, so only this alarm's broadcasts are counted.
        sent.clear();
        mApp.sendBroadcast(new Intent(mApp, TimerAlarmBroadcastReceiver.class).setAction(SceneSwitch.EVENT_SCHEDULE_ALARM)
                .putExtra("PARAM_SCHEDULE_NO", no));
        // Both outcomes end with the timer on/off event as the last broadcast, so the wait ends
        // there. The first broadcast then tells whether scene 4 was selected.
        waitFor(() -> !sent.isEmpty() && SceneSwitch.EVENT_SCHEDULE_TIMER_ONOFF.equals(sent.get(sent.size() - 1).getAction()));
        return sent.get(0).getAction().equals(SceneSwitch.EVENT_TO_SERVICE_SELECTED)
                && sent.get(0).getIntExtra(SceneSwitch.EVENT_SELECTED_SCENENO, -1) == 4;
    }

    private boolean isHoliday(int locale, String date) {
        // Splits "yyyy-mm-dd" and passes the month as written, starting from 1.
        String[] ymd = date.split("-");
        return Holidays.isHoliday(mApp, locale, Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
    }

    private void storeSchedule(int no, boolean on, int sceneNo, int hour, int minute) {
        // Stores the schedule's on flag, scene and time; weekday and other flags are left as they
        // are.
        mPref.edit().putBoolean("key_schedule_onoff_" + no, on).putInt("key_schedule_scene_" + no, sceneNo)
                .putInt("key_schedule_hour_" + no, hour).putInt("key_schedule_minute_" + no, minute).commit();
    }

    /** Opens the settings screen that a row click of the schedule list started. */
    private static ActivityController<Activity_ScheduleSettings> openScheduleSettings(Activity main, int scheduleNo) {
        // Reads the activity start that the row click recorded and checks it carries the schedule
        // number.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_ScheduleSettings.class.getName(), intent.getComponent().getClassName());
        assertEquals(scheduleNo, intent.getIntExtra("PARAM_SCHEDULE_NO", -1));
        ActivityController<Activity_ScheduleSettings> controller = Robolectric.buildActivity(Activity_ScheduleSettings.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private static PreferenceFragmentCompat settingsScreen(ActivityController<Activity_ScheduleSettings> settings) {
        // The preference fragment is looked up by its container id in the settings layout.
        return (PreferenceFragmentCompat) settings.get().getSupportFragmentManager().findFragmentById(R.id.fragment_schedulesettings);
    }

    /** What a preference's dialog does when the user picks values and presses OK. */
    private static void choose(Preference preference, Object... values) {
        // The listener runs first, and the value is saved only when it returns true. Multi-select
        // takes a String set, list and ringtone preferences take a String, and any other
        // preference is cast to the step seek bar and given an Integer.
        if (preference instanceof MultiSelectListPreference) {
            HashSet<String> set = new HashSet<>();
            for (Object value : values) set.add((String) value);
            if (preference.callChangeListener(set)) ((MultiSelectListPreference) preference).setValues(set);
        } else if (preference instanceof ListPreference) {
            if (preference.callChangeListener(values[0])) ((ListPreference) preference).setValue((String) values[0]);
        } else if (preference instanceof RingtoneDialogPreference) {
            if (preference.callChangeListener(values[0])) ((RingtoneDialogPreference) preference).saveValueName((String) values[0]);
        } else if (preference.callChangeListener(values[0])) {
            ((StepSeekBarDialogPreference) preference).saveValueName((Integer) values[0]);
        }
    }

    /** The first page (schedules 1-10) of the schedule list on the main screen. */
    private static Fragment schedulePage(Activity main) {
        // The first page is looked up by the tag "f0" in the list fragment's child fragment
        // manager.
        Fragment listMain = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.fragment_schedulelist_main);
        return listMain.getChildFragmentManager().findFragmentByTag("f0");
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private ShadowAlarmManager.ScheduledAlarm scheduleAlarm(int scheduleNo) {
        AlarmManager am = (AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE);
        // Alarms are told apart by the data string of their saved intent, one URI per schedule
        // number. The result is null when that schedule has no alarm armed.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (("SCHEME://SCENESWITCH/TIMER/" + scheduleNo + "/").equals(intent.getDataString())) {
                return alarm;
            }
        }
        return null;
    }

    /** The next hour:minute from now in the default zone. */
    private static long nextAt(int hour, int minute) {
        // Today's time if it is still ahead, else the same time tomorrow; an equal time counts as
        // past. At 12:10, nextAt(23, 30) is today and nextAt(7, 5) is tomorrow.
        Calendar now = Calendar.getInstance();
        Calendar at = (Calendar) now.clone();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        if (!at.after(now)) at.add(Calendar.DATE, 1);
        return at.getTimeInMillis();
    }

    private static TimeZone zoneOfOffset(int hours) {
        // "%+03d" gives a sign and two digits: 9 becomes "GMT+09:00" and -8 becomes "GMT-08:00".
        return TimeZone.getTimeZone(String.format(Locale.US, "GMT%+03d:00", hours));
    }

    /** Idles the main looper until done holds; the program hands work to its own threads. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of idle, check, then a 10 ms sleep: about five seconds plus idle time.
        // Checking right after each idle lets a condition met by posted work end the wait at once.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
