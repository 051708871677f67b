/*
 * Checks the scene relay by writing relay keys for scene 1 into the shared preferences, selecting
 * scene 1 through the popup's broadcast, then advancing the main looper's clock by chosen amounts
 * and reading which scene is selected. The first test pins the switch to the stored delay. The
 * second shows that a delay above thirty seconds is cut to thirty, and that the scene reached by a
 * relay does not start its own relay.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SceneRelayTest {

    @Test
    public void aSceneWithRelayOnSwitchesOnToItsNextSceneAfterItsDelay() throws Exception {
        Activity main = StartApp.startToMainScreen();
        SharedPreferences pref = main.getSharedPreferences("SceneSwitch_Pref", 0);
        // The relay of scene 1 as the scene editor's app page saves it.
        pref.edit().putBoolean("key_scenerelay_onoff_1", true).putInt("key_scenerelay_sceneno_1", 3)
                .putInt("key_scenerelay_time_1", 5).commit();

        SceneSwitchSteps.selectScene(1);
        SceneSwitchSteps.awaitScene(1);
        // 4900 ms is just short of the stored 5-second delay, so scene 1 must still be selected.
        // The next 100 ms reaches exactly 5000 ms, when scene 3 must follow.
        ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
        assertEquals(1, pref.getInt("key_selected_scene", -1));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        SceneSwitchSteps.awaitScene(3);
    }

    @Test
    public void theDelayIsAtMostThirtySecondsAndARelayedSceneDoesNotRelayOn() throws Exception {
        Activity main = StartApp.startToMainScreen();
        SharedPreferences pref = main.getSharedPreferences("SceneSwitch_Pref", 0);
        pref.edit().putBoolean("key_scenerelay_onoff_1", true).putInt("key_scenerelay_sceneno_1", 3)
                .putInt("key_scenerelay_time_1", 45)
                .putBoolean("key_scenerelay_onoff_3", true).putInt("key_scenerelay_sceneno_3", 1)
                .putInt("key_scenerelay_time_3", 1).commit();

        SceneSwitchSteps.selectScene(1);
        SceneSwitchSteps.awaitScene(1);
        // The stored delay is 45 seconds, yet scene 3 is awaited after only 30, so the delay is
        // capped at 30.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        SceneSwitchSteps.awaitScene(3);
        // Scene 3 has its own 1-second relay back to scene 1. Idling 5 seconds and sleeping for
        // worker threads, then still finding scene 3, shows that relay never ran.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Thread.sleep(200);
        SceneSwitchSteps.awaitScene(3);
    }
}
