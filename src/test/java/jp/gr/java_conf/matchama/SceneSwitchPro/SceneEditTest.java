/*
 * Exercises Activity_SceneEdit from the main screen under Robolectric. openEditor taps a scene
 * row, checks the wait dialog, pauses the main screen, starts the editor from the main screen's
 * next intent and sizes the pager's view cache. Tests then switch tabs with showTab, act on views
 * with tap, and call save, which presses OK and idles until the editor finishes. Assertions read
 * SceneSwitch_Pref keys ending in the scene number and, through sceneNameInDatabase, the
 * scene_table row. backToMainScreen delivers the editor's result so the main list can be checked.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SceneEditTest {

    @Test
    public void editingEveryTabAndSavingStoresTheSceneAndTheMainScreenShowsTheNewName() throws Exception {
        Activity main = StartApp.startToMainScreen();
        SharedPreferences pref = main.getSharedPreferences("SceneSwitch_Pref", 0);
        // A start app set before editing; its name is checked after saving to show that editing
        // other tabs leaves it as it was.
        pref.edit().putString("key_startapp_component_1", main.getPackageName() + "/" + Activity_Splash.class.getName())
                .putString("key_startapp_name_1", "Scene Switch").commit();
        Activity_SceneEdit edit = openEditor(main, 1);

        ((EditText) edit.findViewById(R.id.sceneedit_scenename)).setText("Garden");
        showTab(edit, 1);
        tap(edit.findViewById(R.id.imageView_autorotate));
        // Reads the state text right after the tap, before saving changes anything.
        String autorotate = ((TextView) edit.findViewById(R.id.text_autorotate_state)).getText().toString();
        showTab(edit, 2);
        tap(edit.findViewById(R.id.imageView_volume_ring));
        ((SeekBar) edit.findViewById(R.id.progressBar_volume_ring)).setProgress(3);
        showTab(edit, 3);
        ((CheckBox) edit.findViewById(R.id.checkBox_scenerelay)).performClick();
        ((Spinner) edit.findViewById(R.id.spn_scenerelay_scenes)).setSelection(4);

        // Returns the editor's result intent, which carries the new name for the main screen.
        Intent result = save(edit);

        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("Garden", result.getStringExtra("selected_scenename"));
        assertEquals("Garden", pref.getString("key_scenename_1", null));
        assertEquals(edit.getString(R.string.txt_On), autorotate);
        assertEquals(1, pref.getInt("key_state_autorotate_1", 0));
        assertEquals(1, pref.getInt("key_state_ctrl_ring_1", 0));
        assertEquals(3, pref.getInt("key_state_vol_ring_1", 0));
        assertTrue(pref.getBoolean("key_scenerelay_onoff_1", false));
        assertEquals(4, pref.getInt("key_scenerelay_sceneno_1", 0));
        assertEquals("Scene Switch", pref.getString("key_startapp_name_1", null));
        assertEquals("Garden", sceneNameInDatabase(main, 1));
        // Delivers the result and resumes the main screen, after which row 1 of its list reads
        // "[2] Garden".
        backToMainScreen(main, edit);
        ListView list = main.findViewById(R.id.lv_scenelist);
        assertEquals("[2] Garden", list.getAdapter().getItem(1).toString());
    }

    @Test
    public void aBlankNameIsRefusedWithTheViewTabsMessageAndNothingIsSaved() throws Exception {
        Activity main = StartApp.startToMainScreen();
        SharedPreferences pref = main.getSharedPreferences("SceneSwitch_Pref", 0);
        String name = pref.getString("key_scenename_1", null);
        Activity_SceneEdit edit = openEditor(main, 1);
        showTab(edit, 1);
        tap(edit.findViewById(R.id.imageView_autorotate));
        // Baseline read after the tap; the default -5 stands for a missing key, so the later check
        // shows that a refused save writes nothing.
        int autorotate = pref.getInt("key_state_autorotate_1", -5);
        showTab(edit, 0);
        ((EditText) edit.findViewById(R.id.sceneedit_scenename)).setText("  ");

        save(edit);

        // The editor stays open, so save returns after its 50 rounds of waiting without the editor
        // finishing.
        assertFalse(edit.isFinishing());
        assertEquals(edit.getString(R.string.msg_SceneName_Blank), ShadowToast.getTextOfLatestToast());
        assertEquals(name, pref.getString("key_scenename_1", null));
        assertEquals(autorotate, pref.getInt("key_state_autorotate_1", -5));
    }

    @Test
    public void clearingResetsEveryTabToTheClearedValuesOnSave() throws Exception {
        Activity main = StartApp.startToMainScreen();
        SharedPreferences pref = main.getSharedPreferences("SceneSwitch_Pref", 0);
        // Non-default values on every tab, so each reset to its cleared value is visible after
        // saving.
        pref.edit().putInt("key_namecolor_1", 2).putInt("key_state_autorotate_1", 1).putInt("key_state_ctrl_ring_1", 1)
                .putInt("key_state_sound_ctrl_ring_1", 1).putString("key_state_sound_name_ring_1", "content://media/internal/audio/media/7")
                .putBoolean("key_scenerelay_onoff_1", true).putInt("key_scenerelay_sceneno_1", 4).putInt("key_startapp_onoff1", 1).putInt("key_scenesmalliconcode_1", 40).commit();
        Activity_SceneEdit edit = openEditor(main, 1);

        edit.findViewById(R.id.btn_clear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The View page had its fragment when clearing; Settings and Volume are created after it;
        // the App page has none when saving, so the editor clears its values itself.
        showTab(edit, 2);
        save(edit);

        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        String cleared = edit.getString(R.string.txt_Define_SceneName_NoSettings);
        assertEquals(cleared, pref.getString("key_scenename_1", null));
        assertEquals(cleared, sceneNameInDatabase(main, 1));
        // After clearing, the scene icon is the app's own R.drawable.icon and the small icon code
        // is -3.
        assertEquals(R.drawable.icon, pref.getInt("key_sceneiconcode_1", 0));
        assertEquals(0, pref.getInt("key_namecolor_1", -5));
        assertEquals(-3, pref.getInt("key_scenesmalliconcode_1", 0));
        assertEquals(-1, pref.getInt("key_state_autorotate_1", 0));
        assertEquals(-1, pref.getInt("key_state_ctrl_ring_1", 0));
        assertEquals(-1, pref.getInt("key_state_sound_ctrl_ring_1", 0));
        assertEquals("", pref.getString("key_state_sound_name_ring_1", null));
        assertFalse(pref.getBoolean("key_scenerelay_onoff_1", true));
        // Clearing turns the relay off and sets its scene to 1 rather than keeping 4.
        assertEquals(1, pref.getInt("key_scenerelay_sceneno_1", 0));
        assertEquals(0, pref.getInt("key_startapp_onoff1", -5));
    }

    @Test
    public void volumeTabStoresStreamVolumesAndThePickedRingtone() throws Exception {
        Activity main = StartApp.startToMainScreen();
        SharedPreferences pref = main.getSharedPreferences("SceneSwitch_Pref", 0);
        Activity_SceneEdit edit = openEditor(main, 1);
        showTab(edit, 2);

        tap(edit.findViewById(R.id.imageView_volume_ring));
        ((SeekBar) edit.findViewById(R.id.progressBar_volume_ring)).setProgress(2);
        tap(edit.findViewById(R.id.imageView_volume_alarm));
        ((SeekBar) edit.findViewById(R.id.progressBar_volume_alarm)).setProgress(5);
        tap(edit.findViewById(R.id.imageView_sound_ring));
        edit.findViewById(R.id.text_sound_ring_name).performClick();
        Intent picker = null;
        // The ringtone picker intent is started later, so this polls up to 50 times 20 ms; peek
        // leaves it queued.
        for (int i = 0; i < 50 && picker == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            picker = shadowOf(edit).peekNextStartedActivity();
        }
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        assertEquals(RingtoneManager.TYPE_RINGTONE, picker.getIntExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, -1));
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        // Answers the picker with the chosen tone URI, which is stored as its string form.
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        save(edit);

        assertEquals(1, pref.getInt("key_state_ctrl_ring_1", 0));
        assertEquals(2, pref.getInt("key_state_vol_ring_1", 0));
        assertEquals(1, pref.getInt("key_state_ctrl_alarm_1", 0));
        assertEquals(5, pref.getInt("key_state_vol_alarm_1", 0));
        // The music stream was never tapped, so its control key keeps -1.
        assertEquals(-1, pref.getInt("key_state_ctrl_music_1", 0));
        assertEquals(1, pref.getInt("key_state_sound_ctrl_ring_1", 0));
        assertEquals(tone.toString(), pref.getString("key_state_sound_name_ring_1", null));
    }

    @Test
    public void aStoredRelaySceneOutOfRangeFallsBackToScene2AndTheRelayListKeepsEveryScene() throws Exception {
        Activity main = StartApp.startToMainScreen();
        // Scene 99 lies beyond the relay list, whose 30 entries are checked below.
        main.getSharedPreferences("SceneSwitch_Pref", 0).edit().putInt("key_scenerelay_sceneno_1", 99).commit();
        Activity_SceneEdit edit = openEditor(main, 1);
        showTab(edit, 3);

        Spinner relay = edit.findViewById(R.id.spn_scenerelay_scenes);
        assertEquals(30, relay.getCount());
        // With the stored value out of range, the spinner ends at position 1.
        assertEquals(1, relay.getSelectedItemPosition());
    }

    /** Taps a row of the main screen's scene list and starts the editor it asks for. */
    static Activity_SceneEdit openEditor(Activity main, int row) {
        ListView list = main.findViewById(R.id.lv_scenelist);
        shadowOf(list).performItemClick(row);
        Dialog waitSpinner = ShadowDialog.getLatestDialog();
        // Tapping a row shows a wait dialog until the editor has started.
        assertTrue(waitSpinner.isShowing());
        // Pauses the main screen as a device would when the editor covers it.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        Intent intent = shadowOf(main).getNextStartedActivity();
        Activity_SceneEdit edit = Robolectric.buildActivity(Activity_SceneEdit.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // The wait dialog is gone once the editor is set up and the looper idled.
        assertFalse(waitSpinner.isShowing());
        // On a device RecyclerView's prefetch (GapWorker) adds one to the pager's view cache of two,
        // so the four pages stay alive once visited. Robolectric never draws the window, the views'
        // drawing time stays 0 and GapWorker skips its work; the cache is set to what it gives.
        ViewPager2 pager = edit.findViewById(R.id.pager);
        ((RecyclerView) pager.getChildAt(0)).setItemViewCacheSize(3);
        return edit;
    }

    static void showTab(Activity edit, int tab) {
        ((TabHost) edit.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
        // Runs the page creation and other work the tab switch posts.
        ShadowLooper.idleMainLooper();
    }

    static void tap(View view) {
        // The view posts its click on ACTION_UP; it runs only when the main looper is next idled.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Presses Save and waits for the pages' save threads; returns the editor's result. */
    static Intent save(Activity edit) throws InterruptedException {
        edit.findViewById(R.id.btn_ok).performClick();
        // Up to 50 rounds of 20 ms; the final idle runs whatever the last round posted.
        for (int i = 0; i < 50 && !edit.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        // Returns the result intent even when the editor stayed open, as it does for a blank name.
        return shadowOf(edit).getResultIntent();
    }

    static void backToMainScreen(Activity main, Activity edit) {
        // Returns the editor's result to the main screen under the intent that started the editor,
        // then resumes it as when the editor closes.
        shadowOf(main).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
    }

    static String sceneNameInDatabase(Activity main, int sceneNo) {
        // Try-with-resources closes both the helper and the cursor; the method returns null when
        // the scene has no row.
        try (Database_SceneInfo helper = new Database_SceneInfo(main);
             Cursor c = helper.getReadableDatabase().rawQuery("select scene_name from scene_table where scene_id = ?",
                     new String[]{Integer.toString(sceneNo)})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
