/*
 * Drives the scene swap screen opened from the main screen's options menu: two list rows are
 * tapped, the swap button is pressed, and the results are read back from shared preferences, the
 * files directory and the scene database. The first test seeds settings, an image file and keys in
 * other features that hold scene numbers. It then checks that everything belonging to scenes 0 and
 * 3 changes places. The second test covers the list's selection rules. The helpers poll with
 * sleeps and looper idles because the screen finishes its work from another thread.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SceneSwapTest {

    @Test
    public void swappingTwoScenesExchangesTheirSettingsFilesAndReferencesAndTellsTheService() throws Exception {
        Activity main = StartApp.startToMainScreen();
        SharedPreferences pref = main.getSharedPreferences("SceneSwitch_Pref", 0);
        // Scene 3 gets a wifi state and a brightness, scene 0 gets neither. Schedule, flick switch
        // and relay keys name scene 0 or 3 as their value, so the swap can be seen rewriting
        // references both ways: 0 becomes 3 and 3 becomes 0.
        pref.edit().putInt("key_state_wifi_3", 1).putInt("key_state_brightautospecify_3", 80).putInt("key_schedule_scene_0", 0)
                .putInt("key_flickswitch_scenes_1", 3).putInt("key_flickswitch_sceneaftertemp_2", 0)
                .putInt("key_scenerelay_sceneno_1", 0).commit();
        // Known bytes in image_3.jpg let the test check that the file ends up as image_0.jpg with
        // nothing left under the old name.
        try (FileOutputStream out = new FileOutputStream(new File(main.getFilesDir(), "image_3.jpg"))) {
            out.write("three".getBytes());
        }

        Activity_SceneSwap swap = openSwapScreen(main);
        ListView list = swap.findViewById(R.id.lv_scenelist);
        // Rows 0 and 3 are taken as scenes 0 and 3; the assertions below depend on row position
        // matching scene number.
        tap(list, 0);
        tap(list, 3);
        swap.findViewById(R.id.btn_swap).performClick();
        TextView message = swap.findViewById(R.id.tv_message);
        // The first-scene prompt coming back marks that the swap has finished and the selection
        // has been reset.
        waitFor(() -> swap.getString(R.string.txt_SceneSwap_1stScene).equals(message.getText().toString()));

        assertEquals(main.getString(R.string.txt_Define_SceneName_OutOfOffice), pref.getString("key_scenename_0", null));
        assertEquals(main.getString(R.string.txt_Define_SceneName_Home), pref.getString("key_scenename_3", null));
        // A missing key reads as -1 here, so scene 3 must have lost its wifi key rather than kept
        // a copy.
        assertEquals(1, pref.getInt("key_state_wifi_0", -1));
        assertEquals(-1, pref.getInt("key_state_wifi_3", -1));
        assertEquals(80, pref.getInt("key_state_brightautospecify_0", 50));
        // Reading back the default 50 means scene 3 no longer holds the 80 it had.
        assertEquals(50, pref.getInt("key_state_brightautospecify_3", 50));
        assertEquals("three", new String(Files.readAllBytes(new File(main.getFilesDir(), "image_0.jpg").toPath())));
        assertFalse(new File(main.getFilesDir(), "image_3.jpg").exists());
        // Schedule 0 pointed at scene 0 and now points at 3. Flick switch 1 pointed at 3 and now
        // points at 0. The after-temp and relay entries pointed at 0 and now point at 3.
        assertEquals(3, pref.getInt("key_schedule_scene_0", -1));
        assertEquals(0, pref.getInt("key_flickswitch_scenes_1", -1));
        assertEquals(3, pref.getInt("key_flickswitch_sceneaftertemp_2", -1));
        assertEquals(3, pref.getInt("key_scenerelay_sceneno_1", -1));
        // The scene names in the database table are exchanged as well as the preference names.
        assertEquals(main.getString(R.string.txt_Define_SceneName_Home), sceneNameInDatabase(main, 3));
        assertEquals(main.getString(R.string.txt_Define_SceneName_OutOfOffice), sceneNameInDatabase(main, 0));
        // The service, told of the swap, follows the selected scene to its new number.
        assertEquals(3, pref.getInt("key_selected_scene", -1));
        // A freshly built row 0 shows the moved name, so the adapter reads the swapped data.
        assertTrue(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text)).getText().toString()
                .endsWith(main.getString(R.string.txt_Define_SceneName_OutOfOffice)));
    }

    @Test
    public void tappingASelectedSceneDeselectsItAndAThirdSceneShowsTheAlreadySelectedMessage() throws Exception {
        Activity main = StartApp.startToMainScreen();
        Activity_SceneSwap swap = openSwapScreen(main);
        ListView list = swap.findViewById(R.id.lv_scenelist);
        TextView message = swap.findViewById(R.id.tv_message);

        // Tapping the same row twice deselects it: the prompt returns and the swap button is
        // hidden.
        tap(list, 1);
        tap(list, 1);
        assertEquals(swap.getString(R.string.txt_SceneSwap_1stScene), message.getText().toString());
        assertEquals(View.GONE, swap.findViewById(R.id.btn_swap).getVisibility());

        // After two different rows are chosen, a third tap is refused with a toast, and the
        // two-scene state (Swapping message, visible button) stays.
        tap(list, 1);
        tap(list, 2);
        tap(list, 4);
        assertEquals(swap.getString(R.string.msg_SceneSwap_AlreadySelected), ShadowToast.getTextOfLatestToast());
        assertEquals(swap.getString(R.string.txt_SceneSwap_Swapping), message.getText().toString());
        assertEquals(View.VISIBLE, swap.findViewById(R.id.btn_swap).getVisibility());
    }

    /** Opens the swap screen from the main screen's options menu and waits for its scene list. */
    private static Activity_SceneSwap openSwapScreen(Activity main) throws Exception {
        // The real options menu is built and searched by title, so the item's id need not be
        // known. If no title matches, item stays null.
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        MenuItem item = null;
        for (int i = 0; i < menu.size(); i++) {
            if (main.getString(R.string.txt_Menu_SceneSwap).equals(menu.getItem(i).getTitle().toString())) item = menu.getItem(i);
        }
        main.onOptionsItemSelected(item);
        // The menu only records an activity start. The test builds the swap activity itself from
        // that recorded intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_SceneSwap.class.getName(), intent.getComponent().getClassName());
        Activity_SceneSwap swap = Robolectric.buildActivity(Activity_SceneSwap.class, intent).setup().get();
        ListView list = swap.findViewById(R.id.lv_scenelist);
        // The list's listeners are set by the same worker thread that then closes the wait dialog.
        waitFor(() -> list.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing());
        return swap;
    }

    private static void tap(ListView list, int position) {
        // The row is clicked with a newly made view and an id equal to its position. The idle then
        // runs the click's handlers and any toast.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times with 20 ms sleeps (about ten seconds), idling the main looper each
        // round so work posted from other threads runs. The final idle and assertion fail the test
        // if the condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        assertTrue(done.getAsBoolean());
    }

    private static String sceneNameInDatabase(Activity activity, int sceneNo) {
        // Opens its own database helper and reads the scene_name column for the given scene id.
        // The cursor and the database are closed on every path.
        SQLiteDatabase db = new Database_SceneInfo(activity).getReadableDatabase();
        try (Cursor cursor = db.rawQuery("select scene_name from scene_table where scene_id = ?", new String[]{Integer.toString(sceneNo)})) {
            cursor.moveToFirst();
            return cursor.getString(0);
        } finally {
            db.close();
        }
    }
}
