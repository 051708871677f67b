/*
 * Robolectric tests of app start-up, driven through the StartApp helpers. When everything is
 * granted, the launcher activity hands off to Activity_SceneSwitchMain and finishes. When only the
 * contacts permission is denied, it shows an explanation dialog and finishes without opening the
 * main screen. A third test checks the preferences written on first start and the main screen's
 * scene list.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensMainScreenWhenEverythingIsGranted() throws Exception {
        StartApp.grantEverything();
        Activity splash = StartApp.startLauncherActivity();

        // The returned intent is the one the splash started, so its component class shows where
        // the launch path leads.
        Intent next = StartApp.followSplash(splash);
        assertEquals(Activity_SceneSwitchMain.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashStopsWithItsDialogWhenARuntimePermissionIsDenied() throws Exception {
        Activity splash = StartApp.startLauncherActivity();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Answers are built for each requested permission so that only READ_CONTACTS is denied,
        // whatever the count or order requested; a request of three with contacts second gives
        // granted, denied, granted.
        int[] answers = new int[request.requestedPermissions.length];
        for (int i = 0; i < answers.length; i++) {
            answers[i] = Manifest.permission.READ_CONTACTS.equals(request.requestedPermissions[i])
                    ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        }
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, answers);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The check uses startsWith because the dialog text may continue after the contacts
        // explanation.
        assertTrue(message.startsWith(splash.getString(R.string.msg_PermissionExplain_Contacts)));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work posted by the click before finishing is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(splash.isFinishing());
        // Every started intent is drained; any that name the main screen fail the test, while
        // intents with no component pass.
        for (Intent started; (started = shadowOf(splash).getNextStartedActivity()) != null; ) {
            assertFalse(started.getComponent() != null
                    && Activity_SceneSwitchMain.class.getName().equals(started.getComponent().getClassName()));
        }
    }

    @Test
    public void firstStartWritesTheDefaultScenesAndTheMainScreenListsThem() throws Exception {
        Activity main = StartApp.startToMainScreen();

        SharedPreferences pref = main.getSharedPreferences("SceneSwitch_Pref", 0);
        // The -1 default tells a missing key apart from scene 0 being stored as selected.
        assertEquals(0, pref.getInt("key_selected_scene", -1));
        assertEquals(main.getString(R.string.txt_Define_SceneName_Meeting), pref.getString("key_scenename_4", null));
        assertEquals(14, pref.getInt("key_sceneiconcode_4", -3));
        ListView list = main.findViewById(R.id.lv_scenelist);
        assertEquals(30, list.getAdapter().getCount());
        // Shown labels number from 1 while the stored selection index is 0, so item 0 reads "[1] "
        // plus the Home name.
        assertEquals("[1] " + main.getString(R.string.txt_Define_SceneName_Home), list.getAdapter().getItem(0).toString());
    }
}
