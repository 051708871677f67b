/*
 * Robolectric tests that put scene 1 on a fixed brightness percentage, let the service switch to
 * it, and run the Activity_Dummy screen that the service starts. They check the window brightness
 * the dummy applies and whether the flick switch shows again once the dummy is destroyed. Both
 * tests use switchToSceneWithBrightness, which stores the scene's brightness settings, selects the
 * scene and builds the dummy from the intent the service started.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BrightnessDummyTest {

    @Test
    public void theDummyAppliesTheWindowBrightnessFromTheServiceAndReportsBack() throws Exception {
        Activity main = StartApp.startToMainScreen();
        SceneSwitchSteps.showFlickSwitch(0);
        ActivityController<Activity_Dummy> dummy = switchToSceneWithBrightness(main, 40);
        // The service hid the flick switch while the brightness is applied.
        assertEquals(View.GONE, SceneSwitchSteps.flickSwitchView().getVisibility());

        // 40 percent gives 40 × 255 / 100 = 102 on the 0–255 scale, which the window holds as
        // 102/255, about 0.4.
        assertEquals(102 / 255f, dummy.get().getWindow().getAttributes().screenBrightness, 0.0001f);
        // Running the queued main-thread work lets the dummy finish itself after it has applied
        // the brightness.
        ShadowLooper.idleMainLooper();
        assertTrue(dummy.get().isFinishing());
        // Destroying the dummy sends the report back, and idling again lets the service act on it.
        dummy.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, SceneSwitchSteps.flickSwitchView().getVisibility());
    }

    @Test
    public void theReportDoesNotShowASwitchThatWaitsForTheScreenToTurnOn() throws Exception {
        Activity main = StartApp.startToMainScreen();
        // With trigger 1 instead of 0, the switch stays hidden after the report.
        SceneSwitchSteps.showFlickSwitch(1);
        ActivityController<Activity_Dummy> dummy = switchToSceneWithBrightness(main, 40);

        dummy.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, SceneSwitchSteps.flickSwitchView().getVisibility());
    }

    /** Selects scene 1 with a fixed brightness and starts the screen the service asks for. */
    private static ActivityController<Activity_Dummy> switchToSceneWithBrightness(Activity main, int percent) throws Exception {
        SharedPreferences pref = main.getSharedPreferences("SceneSwitch_Pref", 0);
        // commit writes synchronously, so both values are stored before the scene is selected.
        pref.edit().putInt("key_state_brightness_1", -9).putInt("key_state_brightspecify_1", percent).commit();
        SceneSwitchSteps.selectScene(1);
        SceneSwitchSteps.awaitScene(1);
        Intent started;
        // Skips any other activities that were started. Once the queue is empty,
        // getNextStartedActivity returns null and the loop throws, which fails the test.
        do {
            started = shadowOf(main.getApplication()).getNextStartedActivity();
        } while (!Activity_Dummy.class.getName().equals(started.getComponent().getClassName()));
        return Robolectric.buildActivity(Activity_Dummy.class, started).setup();
    }
}
