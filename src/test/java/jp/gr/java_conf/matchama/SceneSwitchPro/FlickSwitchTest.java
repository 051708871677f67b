/*
 * Robolectric tests that turn on the service's flick switch, map directions to scenes through
 * SceneSwitchSteps, and flick the switch to check which scene becomes current. They also cover a
 * direction with no scene and turning the switch off again from the settings screen.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FlickSwitchTest {

    @Test
    public void withTheOptionOnAFlickRightSwitchesToTheSceneOfThatDirection() throws Exception {
        StartApp.startToMainScreen();
        SceneSwitchSteps.showFlickSwitch(0);
        SceneSwitchSteps.setDirection(2, 3, false, 30, false, -1);

        assertEquals(View.VISIBLE, SceneSwitchSteps.flickSwitchView().getVisibility());
        // A flick of 100 px to the right with no vertical movement reaches the direction set just
        // above.
        SceneSwitchSteps.flick(100, 0);
        SceneSwitchSteps.awaitScene(3);
    }

    @Test
    public void diagonalAndUnsetDirectionsAndTheOptionOff() throws Exception {
        Activity main = StartApp.startToMainScreen();
        SceneSwitchSteps.showFlickSwitch(0);
        SceneSwitchSteps.setDirection(8, 4, false, 30, false, -1);

        // Up-left is direction 8.
        SceneSwitchSteps.flick(-100, -100);
        SceneSwitchSteps.awaitScene(4);
        // Down has no scene: a message, and the scene stays.
        SceneSwitchSteps.flick(0, 100);
        // The toast carries the no-scene message, and awaitScene(4) then confirms that the current
        // scene did not change.
        assertEquals(main.getString(R.string.msg_FlickSwitch_Direction_NoScene), ShadowToast.getTextOfLatestToast());
        SceneSwitchSteps.awaitScene(4);

        // A fresh settings screen reads the stored option, so clicking the show item hides the
        // switch that showFlickSwitch(0) had shown.
        AppCompatActivity options = Robolectric.buildActivity(Activity_FlickSwitchSettings.class).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) options.getSupportFragmentManager().getFragments().get(0);
        fragment.findPreference("preference_showflickswitch").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, SceneSwitchSteps.flickSwitchView().getVisibility());
    }
}
