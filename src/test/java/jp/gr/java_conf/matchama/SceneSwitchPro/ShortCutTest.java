/*
 * Tests scene shortcuts in Robolectric, each starting from the main screen that
 * StartApp.startToMainScreen reaches, which also starts the service. Two tests open the shortcut
 * screen from the main screen's options menu through pinShortcutFromMainScreen. One test opens it
 * the way a launcher would, with an ACTION_CREATE_SHORTCUT intent resolved from the manifest.
 * chooseSceneAndPressOk waits for a worker thread to fill the scene list, then clicks a row and
 * presses OK. The menu path pins the shortcut through ShortcutManager, while the launcher path
 * returns it as the activity result and pins nothing.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.view.MenuItem;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShortCutTest {

    /**
     * Extra key that carries the scene number on the shortcut's intent; reads use default -1, so a
     * missing extra fails the equality.
     */
    private static final String EXTRA_SCENENO = "jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SELECTED_SCENENO";

    @Test
    public void creatingAShortcutFromTheMainScreenPinsOneThatStartsTheShortcutActivityForTheScene() throws Exception {
        Activity main = StartApp.startToMainScreen();

        // Row 2 of the scene list; the label check below expects it to be the first-start
        // Commuting scene.
        ShortcutInfo shortcut = pinShortcutFromMainScreen(main, 2);

        assertEquals(main.getString(R.string.txt_Define_SceneName_Commuting), shortcut.getShortLabel().toString());
        Intent intent = shortcut.getIntent();
        assertEquals(Activity_ShortCut.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra(EXTRA_SCENENO, -1));
    }

    @Test
    public void creatingAShortcutFromTheLauncherReturnsItAsTheResult() throws Exception {
        StartApp.startToMainScreen();
        Application app = RuntimeEnvironment.getApplication();
        // Takes the first activity in this package that answers ACTION_CREATE_SHORTCUT, and throws
        // if the package declares none.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_CREATE_SHORTCUT).setPackage(app.getPackageName()), 0).get(0);
        Intent launcherIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT)
                .setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));

        Activity_CreateShortCut create = Robolectric.buildActivity(Activity_CreateShortCut.class, launcherIntent).setup().get();
        chooseSceneAndPressOk(create, 3);

        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        Intent result = shadowOf(create).getResultIntent();
        assertEquals(app.getString(R.string.txt_Define_SceneName_OutOfOffice), result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertTrue(result.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON) instanceof Bitmap);
        Intent shortcutIntent = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(Activity_ShortCut.class.getName(), shortcutIntent.getComponent().getClassName());
        assertEquals(3, shortcutIntent.getIntExtra(EXTRA_SCENENO, -1));
        // The launcher path hands the shortcut back as a result, so nothing may be pinned.
        assertTrue(((ShortcutManager) app.getSystemService(ShortcutManager.class)).getPinnedShortcuts().isEmpty());
        assertTrue(create.isFinishing());
    }

    @Test
    public void launchingAShortcutSwitchesTheRunningServiceToItsSceneAndFinishes() throws Exception {
        Activity main = StartApp.startToMainScreen();
        Intent shortcutIntent = pinShortcutFromMainScreen(main, 4).getIntent();

        Activity_ShortCut shortCut = Robolectric.buildActivity(Activity_ShortCut.class, shortcutIntent).setup().get();
        // Runs the work the shortcut activity posted to the main looper before the stored scene is
        // checked.
        ShadowLooper.idleMainLooper();

        // The preference holding the selected scene must now equal the shortcut's scene, 4.
        assertEquals(4, main.getSharedPreferences("SceneSwitch_Pref", 0).getInt("key_selected_scene", -1));
        assertTrue(shortCut.isFinishing());
    }

    /** Main screen menu → shortcut screen → choose the scene → OK; returns the pinned shortcut. */
    private static ShortcutInfo pinShortcutFromMainScreen(Activity main, int sceneNo) throws Exception {
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        // Stays null if no menu title matches the create-shortcut text; if several match, the last
        // one wins.
        MenuItem item = null;
        for (int i = 0; i < menu.size(); i++) {
            if (main.getString(R.string.txt_Menu_CreateShortcut).equals(menu.getItem(i).getTitle().toString())) item = menu.getItem(i);
        }
        main.onOptionsItemSelected(item);
        // Selecting the item only records the started intent, so the test builds the shortcut
        // screen from it itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_CreateShortCut.class.getName(), intent.getComponent().getClassName());
        Activity_CreateShortCut create = Robolectric.buildActivity(Activity_CreateShortCut.class, intent).setup().get();
        chooseSceneAndPressOk(create, sceneNo);
        assertTrue(create.isFinishing());

        List<ShortcutInfo> pinned = main.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        // Exactly one pin is expected, which holds only when this is the only shortcut pinned in
        // the test.
        assertEquals(1, pinned.size());
        return pinned.get(0);
    }

    private static void chooseSceneAndPressOk(Activity create, int position) throws InterruptedException {
        ListView list = create.findViewById(R.id.lv_scenelist);
        // The list's listeners are set by the same worker thread that then closes the wait dialog.
        for (int i = 0; i < 500 && (list.getAdapter() == null || ShadowDialog.getLatestDialog().isShowing()); i++) {
            // At most 500 rounds of 20 ms, about 10 seconds; the loop stops once the adapter is
            // set and the wait dialog is closed, otherwise it falls through to the click anyway.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The position is passed as both position and row id, with a freshly inflated row view.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Lets work posted by the click run before OK is pressed.
        ShadowLooper.idleMainLooper();
        create.findViewById(R.id.btn_ok).performClick();
    }
}
