package jp.gr.java_conf.matchama.SceneSwitchPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Steps a user or the system takes with the running service, shared by the service's job tests. */
final class SceneSwitchSteps {

    private SceneSwitchSteps() {
    }

    /** Selects a scene as the popup does. */
    static void selectScene(int scene) {
        Intent intent = new Intent(SceneSwitch.EVENT_TO_SERVICE_SELECTED)
                .putExtra(SceneSwitch.EVENT_SELECTED_SCENENO, scene)
                .putExtra(SceneSwitch.PARAM_SCENESELECT_TRIGGER, SceneSwitch.DEF_SCENESELECT_TRIGGER_POPUP);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    /** Waits until the service's scene-change thread has made the scene the selected one and has finished. */
    static void awaitScene(int scene) throws InterruptedException {
        SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("SceneSwitch_Pref", 0);
        for (int i = 0; i < 250 && pref.getInt("key_selected_scene", -1) != scene; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // A scene change runs synchronized on the service; once its monitor is free, the change is done.
        Object service = StartApp.service.get();
        Thread done = new Thread(() -> {
            synchronized (service) {
            }
        });
        done.start();
        for (int i = 0; i < 250 && done.isAlive(); i++) {
            done.join(20);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        assertEquals(scene, pref.getInt("key_selected_scene", -1));
    }

    /** Picks when the flick switch shows and ticks "show flick switch" on the flick switch options screen. */
    static void showFlickSwitch(int trigger) {
        AppCompatActivity options = Robolectric.buildActivity(Activity_FlickSwitchSettings.class).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) options.getSupportFragmentManager().getFragments().get(0);
        fragment.findPreference("preference_showflickswitch_triggerofshowing").callChangeListener(Integer.toString(trigger));
        fragment.findPreference("preference_showflickswitch").performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Sets one direction on its settings screen, as the user's choices in its lists and boxes do. */
    static void setDirection(int direction, int scene, boolean temporary, int minutes, boolean priority, int sceneAfter) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_FlickSwitchDirectionSettings.class)
                .putExtra("PARAM_DIRECTION_NO", direction);
        AppCompatActivity screen = Robolectric.buildActivity(Activity_FlickSwitchDirectionSettings.class, intent).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) screen.getSupportFragmentManager().getFragments().get(0);
        fragment.findPreference("preference_flickswitch_direction").callChangeListener(Integer.toString(scene));
        fragment.findPreference("preference_flickswitch_cb_tempscene").callChangeListener(temporary);
        fragment.findPreference("preference_flickswitch_ssb_temptime").callChangeListener(minutes);
        fragment.findPreference("preference_flickswitch_cb_prioritymode").callChangeListener(priority);
        fragment.findPreference("preference_flickswitch_lp_sceneaftertemp").callChangeListener(Integer.toString(sceneAfter));
        ShadowLooper.idleMainLooper();
    }

    /** The overlay view that the service added through the window manager. */
    static View flickSwitchView() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                return view;
            }
        }
        return null;
    }

    /** A finger put down on the flick switch and moved by (dx, dy) pixels. */
    static void flick(int dx, int dy) {
        View view = flickSwitchView();
        assertNotNull(view);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, lp.x + 10, lp.y + 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, lp.x + 10 + dx, lp.y + 10 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, lp.x + 10 + dx, lp.y + 10 + dy, 0));
        ShadowLooper.idleMainLooper();
    }
}
