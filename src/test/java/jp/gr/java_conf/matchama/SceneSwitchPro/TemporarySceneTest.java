/*
 * Robolectric tests of temporary scenes started by a flick switch. Such a flick changes the scene
 * and schedules an RTC_WAKEUP alarm whose pending intent targets SceneSwitchService. Handing that
 * intent to the service, as the alarm firing would, switches back and clears the alarm. The second
 * test adds timer-driven changes during a high-priority temporary scene, a chained second
 * temporary scene and ending one from the popup. returnAlarm reads the next alarm scheduled on the
 * shadow AlarmManager.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TemporarySceneTest {

    @Test
    public void aTemporaryFlickSwitchesForItsTimeAndTheAlarmReturnsToThePreviousScene() throws Exception {
        Activity main = StartApp.startToMainScreen();
        SceneSwitchSteps.showFlickSwitch(0);
        SceneSwitchSteps.setDirection(1, 2, true, 10, false, -1);

        // The start time is read before the flick so that triggerAtTime minus start should be
        // about 600000 ms (10 × 60 × 1000), within the 1000 ms tolerance.
        long start = System.currentTimeMillis();
        SceneSwitchSteps.flick(0, -100);
        SceneSwitchSteps.awaitScene(2);

        ShadowAlarmManager.ScheduledAlarm alarm = returnAlarm(main);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(10 * 60 * 1000, alarm.triggerAtTime - start, 1000);
        // The saved intent is the one inside the alarm's PendingIntent, which is what would reach
        // the service at trigger time.
        Intent back = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(SceneSwitchService.class.getName(), back.getComponent().getClassName());
        // The intent is delivered as a start command with flags 0 and start id 2.
        StartApp.service.withIntent(back).startCommand(0, 2);
        SceneSwitchSteps.awaitScene(0);
        // After the return, no alarm is left scheduled.
        assertNull(returnAlarm(main));
    }

    @Test
    public void priorityHoldsOffSchedulesAChainKeepsTheFirstSceneAndAPopupChoiceEndsIt() throws Exception {
        Activity main = StartApp.startToMainScreen();
        SharedPreferences pref = main.getSharedPreferences("SceneSwitch_Pref", 0);
        SceneSwitchSteps.showFlickSwitch(0);
        SceneSwitchSteps.setDirection(1, 2, true, 10, true, -1);
        SceneSwitchSteps.setDirection(3, 1, true, 10, false, 4);

        SceneSwitchSteps.flick(0, -100);
        SceneSwitchSteps.awaitScene(2);
        // A schedule's change is held off by a high-priority temporary scene.
        main.sendBroadcast(new Intent(SceneSwitch.EVENT_TO_SERVICE_SELECTED).putExtra(SceneSwitch.EVENT_SELECTED_SCENENO, 3)
                .putExtra(SceneSwitch.PARAM_SCENESELECT_TRIGGER, SceneSwitch.DEF_SCENESELECT_TRIGGER_TIMER));
        ShadowLooper.idleMainLooper();
        // The timer broadcast asks for scene 3, yet the temporary-scene flag stays true.
        assertTrue(pref.getBoolean("key_tempscene_running", false));
        // A second temporary scene keeps the scene from before the first; its set scene wins on return.
        SceneSwitchSteps.flick(0, 100);
        SceneSwitchSteps.awaitScene(1);
        Intent back = shadowOf(returnAlarm(main).operation).getSavedIntent();
        // The chained scene carries scene 0 as the scene to return to, not scene 2, which was
        // current at the second flick.
        assertEquals(0, back.getIntExtra("PARAM_TEMPSCENE_OGINALSCENENO", -1));
        StartApp.service.withIntent(back).startCommand(0, 3);
        SceneSwitchSteps.awaitScene(4);

        // A popup choice ends a running temporary scene and its alarm.
        SceneSwitchSteps.flick(0, -100);
        SceneSwitchSteps.awaitScene(2);
        SceneSwitchSteps.selectScene(0);
        SceneSwitchSteps.awaitScene(0);
        assertFalse(pref.getBoolean("key_tempscene_running", true));
        assertNull(returnAlarm(main));
    }

    /**
     * Yields null when no alarm is scheduled, which the tests use to check that the return alarm
     * was cancelled.
     */
    private static ShadowAlarmManager.ScheduledAlarm returnAlarm(Context context) {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
    }
}
