/*
 * Robolectric tests that go from the main screen into the flick switch settings and one
 * per-direction screen. Each preference is set through its real dialog, and the tests check both
 * the values stored in SceneSwitch_Pref and the effect on the overlay window the service adds.
 * startNext opens each next screen from the intent a click started, and servicesFlickSwitch finds
 * the overlay among the shadow window manager's views. flick sends a touch gesture to the overlay,
 * then waits on the service's wake lock so the scene-switch results are stored before they are
 * asserted.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import static jp.gr.java_conf.matchama.SceneSwitchPro.OptionsScreenTest.chooseListEntry;
import static jp.gr.java_conf.matchama.SceneSwitchPro.OptionsScreenTest.click;
import static jp.gr.java_conf.matchama.SceneSwitchPro.OptionsScreenTest.openOptionsFromMainScreen;
import static jp.gr.java_conf.matchama.SceneSwitchPro.OptionsScreenTest.screenOf;
import static jp.gr.java_conf.matchama.SceneSwitchPro.OptionsScreenTest.setSeekBarDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FlickSwitchSettingsTest {

    @Test
    public void flickSwitchSettingsFromTheOptionsShowHideAndTuneTheServicesFlickSwitch() throws Exception {
        FragmentActivity settings = startNext(openOptionsFromMainScreen(), "Flick_switch_settings");
        PreferenceFragmentCompat screen = screenOf(settings);
        SharedPreferences pref = settings.getSharedPreferences("SceneSwitch_Pref", 0);
        View flickSwitch = servicesFlickSwitch();
        // The overlay window already exists but stays hidden until the show preference is clicked.
        assertEquals(View.GONE, flickSwitch.getVisibility());

        click(screen, "preference_showflickswitch");
        assertEquals(1, pref.getInt("key_show_flickswitch", 0));
        assertEquals(View.VISIBLE, flickSwitch.getVisibility());

        // Trigger 2 hides the switch again and enables the shake-level item.
        chooseListEntry(screen, "preference_showflickswitch_triggerofshowing", "2");
        assertEquals(2, pref.getInt("key_flickswitch_trigger", -1));
        assertEquals(View.GONE, flickSwitch.getVisibility());
        assertTrue(screen.findPreference("preference_flickswitch_shakelevel").isEnabled());

        // The bar's minimum is 1, so 10 seconds is set as progress 9. The summary is the number
        // followed by the seconds unit string.
        assertEquals("10" + settings.getString(R.string.txt_Unit_Second),
                setSeekBarDialog(screen, "preference_showflickswitch_timetodisappear_ssb", 10, 1).getSummary());
        assertEquals(10, pref.getInt("key_flickswitch_timedisappear", -1));
        setSeekBarDialog(screen, "preference_flickswitch_shakelevel", 3, 1);
        assertEquals(3, pref.getInt("key_flickswitch_shakelevel", -1));
        // Transparency has minimum 0, so progress is 20, and the overlay's alpha becomes 1 −
        // 20/100 = 0.8.
        setSeekBarDialog(screen, "preference_flickswitchtransparency", 20, 0);
        assertEquals(20, pref.getInt("key_flickswitch_trans", -1));
        assertEquals(0.8f, ((WindowManager.LayoutParams) flickSwitch.getLayoutParams()).alpha, 0.001f);
    }

    @Test
    public void directionSettingsGiveTheSceneTheServicesFlickSwitchStartsThatWay() throws Exception {
        FragmentActivity settings = startNext(openOptionsFromMainScreen(), "Flick_switch_settings");
        PreferenceFragmentCompat screen = screenOf(settings);
        // The switch is shown first so that the later flick has a window to touch.
        click(screen, "preference_showflickswitch");

        FragmentActivity direction = startNext(settings, "preference_flickswitch_main_direction_3");
        PreferenceFragmentCompat directionScreen = screenOf(direction);
        // The direction screen takes its title from the _3 string, which matches the item it was
        // opened from.
        assertEquals(direction.getString(R.string.txt_Option_Title_FlickSwitch_Scene_3),
                directionScreen.findPreference("preference_flickswitch_direction_title").getTitle());
        chooseListEntry(directionScreen, "preference_flickswitch_direction", "2");
        click(directionScreen, "preference_flickswitch_cb_tempscene");
        setSeekBarDialog(directionScreen, "preference_flickswitch_ssb_temptime", 15, 1);
        click(directionScreen, "preference_flickswitch_cb_prioritymode");
        chooseListEntry(directionScreen, "preference_flickswitch_lp_sceneaftertemp", "4");
        SharedPreferences pref = direction.getSharedPreferences("SceneSwitch_Pref", 0);
        // The direction item on the main settings screen now shows the chosen scene's name as its
        // summary.
        assertEquals(pref.getString("key_scenename_2", null),
                screen.findPreference("preference_flickswitch_main_direction_3").getSummary());

        // A downward flick of 100 px reaches the direction edited on the direction-3 screen. Scene
        // 2 becomes current, and the choices made on that screen land in the tempscene keys.
        flick(servicesFlickSwitch(), 0, 100);
        assertEquals(2, pref.getInt("key_work_selected_current_scene", -1));
        assertEquals(2, pref.getInt("key_tempscene_tempsceneno", -1));
        assertEquals(4, pref.getInt("key_tempscene_redirsceneno", -1));
        assertTrue(pref.getBoolean("key_tempscene_priority_high", false));
        // A temporary time of 15 minutes spans 15 × 60 × 1000 = 900000 ms between the start and
        // end times.
        assertEquals(15 * 60 * 1000L, pref.getLong("key_tempscene_endtime", 0) - pref.getLong("key_tempscene_starttime", 0));
    }

    /** Clicks the preference and starts the screen it asks for. */
    private static FragmentActivity startNext(FragmentActivity from, String key) throws Exception {
        // The preference must start its screen for a result; otherwise
        // getNextStartedActivityForResult finds nothing and the next line fails.
        click(screenOf(from), key);
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        FragmentActivity next = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Runs the work the new screen posted during setup before the screen is used.
        ShadowLooper.idleMainLooper();
        return next;
    }

    /** The overlay window the service adds for its flick switch. */
    private static View servicesFlickSwitch() {
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            // The first view whose window type is an application overlay is taken as the switch,
            // and all other windows are skipped.
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                return view;
            }
        }
        throw new AssertionError("no flick switch window");
    }

    private static void flick(View flickSwitch, int dx, int dy) throws InterruptedException {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) flickSwitch.getLayoutParams();
        // Touches 10 px inside the window's position so that the gesture starts on the switch.
        int x = params.x + 10;
        int y = params.y + 10;
        long time = SystemClock.uptimeMillis();
        flickSwitch.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // The move comes 50 ms after the down and the up 10 ms after the move, so the gesture is a
        // short flick by dx, dy.
        flickSwitch.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        flickSwitch.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // Runs the handlers queued by the touch before polling starts.
        ShadowLooper.idleMainLooper();
        // The service switches the scene on its own thread, under a wake lock it releases when done.
        for (int i = 0; i < 100 && !sceneSwitchDone(); i++) {
            // Polls at most 100 times at 20 ms, about two seconds. If the switch has not finished
            // by then, the method returns anyway and the caller's assertions decide the result.
            Thread.sleep(20);
        }
        // Runs whatever the service posted to the main thread when it finished.
        ShadowLooper.idleMainLooper();
    }

    private static boolean sceneSwitchDone() {
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        // Only the latest wake lock is checked: it must carry the scene-change tag and be
        // released. A lock not yet taken, or one with another tag, keeps the wait going.
        return lock != null && "SceneSwitch:ChangeSceneWakeLock".equals(shadowOf(lock).getTag()) && !lock.isHeld();
    }
}
