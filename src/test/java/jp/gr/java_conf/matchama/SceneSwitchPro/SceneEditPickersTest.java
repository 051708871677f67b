/*
 * Drives the scene editor's pickers end to end under Robolectric. Each test reaches the main
 * screen through StartApp and taps row SCENE to start Activity_SceneEdit. It then triggers a
 * picker, builds that picker from the recorded for-result intent, acts on it, and passes its
 * result code and intent back to the editor with receiveResult. save presses the editor's OK and
 * waits until it finishes, and assertStored polls SharedPreferences because the pages write the
 * scene on their own threads. Each picker's result must reach the editor before save is called.
 * The waiting helpers alternate idling the main looper with short sleeps because lists, dialogs
 * and some requests come from worker threads.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The pickers that the scene editor's tabs open, each followed from the main screen: the editor
 * starts a picker for a result, the test builds the picker with that intent, acts on it as a user,
 * and hands its setResult back to the editor. The editor's OK then stores the scene.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneEditPickersTest {

    /**
     * Row tapped on the main screen in every test, and also the suffix of every preference key
     * read back, so the icon test reads key_sceneiconcode_2.
     */
    private static final int SCENE = 2;
    /**
     * Tab positions passed to TabHost.setCurrentTab: 1 is the Settings tab and 3 the App tab, as
     * the tests that use them show.
     */
    private static final int TAB_SETTINGS = 1;
    private static final int TAB_APP = 3;

    @Test
    public void sceneIconPickerStoresTheChosenBuiltInIconCode() throws Exception {
        Activity main = StartApp.startToMainScreen();
        Activity_SceneEdit editor = openEditor(main);

        IntentForResult request = tapForPicker(editor, R.id.imageView_sceneicon);
        Activity_IconSelect picker = Robolectric.buildActivity(Activity_IconSelect.class, request.intent).setup().get();
        // The grid item at position 6 is expected to be stored as icon code 7 below, so changing
        // either number means changing the other.
        clickItem(picker.findViewById(R.id.GridView01), 6);
        picker.findViewById(R.id.btn_ok).performClick();
        // Fails unless the picker's OK has already called finish; only then are its result code
        // and intent valid to forward.
        returnResult(editor, request, picker);

        SharedPreferences pref = save(editor);
        // The default -3 differs from the expected 7, so the poll keeps waiting until a save
        // thread has written the key.
        assertStored(7, () -> pref.getInt("key_sceneiconcode_" + SCENE, -3));
    }

    @Test
    public void iconPackPickerShowsItsNoPackDialogWhenThePackIsGone() throws Exception {
        Activity main = StartApp.startToMainScreen();
        PackageInfo pack = new PackageInfo();
        // Installing a package under the name getIconPackageName(1) returns is what makes the pack
        // button visible, as the next assertion checks.
        pack.packageName = SceneBitmapLib.getIconPackageName(1);
        shadowOf(main.getPackageManager()).installPackage(pack);
        Activity_SceneEdit editor = openEditor(main);
        IntentForResult request = tapForPicker(editor, R.id.imageView_sceneicon);
        Activity_IconSelect iconPicker = Robolectric.buildActivity(Activity_IconSelect.class, request.intent).setup().get();
        View packButton = iconPicker.findViewById(R.id.btn_iconpacks);
        assertEquals(View.VISIBLE, packButton.getVisibility());

        // The pack is removed while the icon picker is open.
        shadowOf(main.getPackageManager()).removePackage(pack.packageName);
        packButton.performClick();
        // The pack picker is started off the main thread, so its request is polled for rather than
        // read at once.
        IntentForResult packRequest = awaitRequest(iconPicker, Activity_IconPackSelect.class);
        Activity_IconPackSelect packPicker = Robolectric.buildActivity(Activity_IconPackSelect.class, packRequest.intent).setup().get();
        // Passing null accepts any showing AlertDialog, which here is the first one the pack
        // picker posts after finding its package gone.
        AlertDialog dialog = awaitDialog(null);
        assertEquals(main.getString(R.string.txt_IconPack_NotInstalled_Message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the finish posted by the dialog's button, so the picker's isFinishing and its
        // canceled result can be checked.
        ShadowLooper.idleMainLooper();
        assertTrue(packPicker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(packPicker).getResultCode());
    }

    @Test
    public void notifyIconPickerStoresTheChosenIconCode() throws Exception {
        Activity main = StartApp.startToMainScreen();
        Activity_SceneEdit editor = openEditor(main);

        IntentForResult request = tapForPicker(editor, R.id.imageView_notify_icon);
        Activity_NotifyIconSelect picker = Robolectric.buildActivity(Activity_NotifyIconSelect.class, request.intent).setup().get();
        // Grid position 9 is expected to be stored as small icon code 10.
        clickItem(picker.findViewById(R.id.GridView01), 9);
        picker.findViewById(R.id.btn_ok).performClick();
        returnResult(editor, request, picker);

        SharedPreferences pref = save(editor);
        assertStored(10, () -> pref.getInt("key_scenesmalliconcode_" + SCENE, -3));
    }

    @Test
    public void appTabStoresTheAppsToStartAndStopAndTheRelayScene() throws Exception {
        Activity main = StartApp.startToMainScreen();
        // Gives the app picker exactly one launchable entry labelled "Music", which pickFirstApp
        // expects at row 0.
        installApp(main, "com.example.music", "com.example.music.Player", "Music");
        Activity_SceneEdit editor = openEditor(main);
        showTab(editor, TAB_APP);

        // Checking "start app" with no app chosen opens the app picker in mode 1.
        editor.findViewById(R.id.checkBox_startapp).performClick();
        IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // The mode extra tells the picker what it is picking for; the default 0 makes an absent
        // extra fail the check.
        assertEquals(1, request.intent.getIntExtra("PARAM_SELECTION_MODE", 0));
        pickFirstApp(editor, request);
        // Checking "stop app" with no app chosen opens it in mode 2.
        editor.findViewById(R.id.checkBox_killapp).performClick();
        request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(2, request.intent.getIntExtra("PARAM_SELECTION_MODE", 0));
        pickFirstApp(editor, request);
        // Enabling the relay shows its spinner; position 4 is read back below as relay scene
        // number 4.
        editor.findViewById(R.id.checkBox_scenerelay).performClick();
        ((Spinner) editor.findViewById(R.id.spn_scenerelay_scenes)).setSelection(4);

        SharedPreferences pref = save(editor);
        // The start-app component is stored as "package/class", the flattened ComponentName form.
        assertStored("com.example.music/com.example.music.Player", () -> pref.getString("key_startapp_component_" + SCENE, ""));
        assertStored("com.example.music", () -> pref.getString("key_killapp_package_" + SCENE, ""));
        assertStored(4, () -> pref.getInt("key_scenerelay_sceneno_" + SCENE, -1));
        // Unlike the other keys, the on/off keys join the scene number with no underscore, giving
        // key_startapp_onoff2.
        assertEquals(1, pref.getInt("key_startapp_onoff" + SCENE, 0));
        assertEquals(1, pref.getInt("key_killapp_onoff" + SCENE, 0));
    }

    @Test
    public void appTabStoresAShortcutAndAContactNumberToStart() throws Exception {
        Activity main = StartApp.startToMainScreen();
        ComponentName creator = new ComponentName("com.example.music", "com.example.music.MakeShortcut");
        // Registering the shortcut maker with an ACTION_CREATE_SHORTCUT filter lets the package
        // manager resolve it and gives it the label "Music" used in the shortcut's display name.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(creator).nonLocalizedLabel = "Music";
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(creator, new IntentFilter(Intent.ACTION_CREATE_SHORTCUT));
        // Answers the editor's query for the picked contact row under the contacts authority;
        // without it the chosen Data URI would resolve to nothing.
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
        Activity_SceneEdit editor = openEditor(main);
        showTab(editor, TAB_APP);

        // Shortcut: with the shortcut option chosen, checking "start app" opens the system's
        // activity picker; it returns the shortcut maker, which is then started and returns the
        // shortcut.
        editor.findViewById(R.id.rb_startapp_specified_shortcut).performClick();
        editor.findViewById(R.id.checkBox_startapp).performClick();
        IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK_ACTIVITY, pick.intent.getAction());
        // Answers the activity picker with an intent naming the shortcut maker; the editor reacts
        // by starting that component for a result.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent(Intent.ACTION_CREATE_SHORTCUT).setComponent(creator));
        IntentForResult create = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(creator, create.intent.getComponent());
        // The returned shortcut carries its name and the intent to run; the intent's action is
        // what key_startsc_action_ stores.
        shadowOf(editor).receiveResult(create.intent, Activity.RESULT_OK, new Intent()
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Playlist")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent("com.example.PLAY").putExtra("list", 3)));
        // The shown name joins the maker's label and the shortcut name with a colon: "Music" and
        // "Playlist" give "Music:Playlist".
        assertEquals("Music:Playlist", ((TextView) editor.findViewById(R.id.text_startapp_shortcut_name)).getText().toString());

        // Contact: with the dial action the contact button lists phone numbers.
        editor.findViewById(R.id.rb_startapp_specified_action).performClick();
        ((Spinner) editor.findViewById(R.id.spn_startapp_action)).setSelection(1);
        editor.findViewById(R.id.imageView_contact).performClick();
        pick = shadowOf(editor).getNextStartedActivityForResult();
        // Choosing the dial action makes the contact button ask for phone numbers rather than
        // whole contacts.
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE, pick.intent.getType());
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "1")));

        SharedPreferences pref = save(editor);
        assertStored("0123456789", () -> pref.getString("key_startapp_param_" + SCENE, ""));
        assertStored("ACTION_DIAL", () -> pref.getString("key_startapp_action_" + SCENE, ""));
        assertStored("com.example.PLAY", () -> pref.getString("key_startsc_action_" + SCENE, ""));
        assertEquals("Music:Playlist", pref.getString("key_startshortcut_name_" + SCENE, ""));
        assertEquals(1, pref.getInt("key_startapp_runcode_" + SCENE, -1));
    }

    @Test
    public void settingsTabStoresTheNetworkLanguageTimeZoneAndScreenOffTime() throws Exception {
        Activity main = StartApp.startToMainScreen();
        WifiManager wifi = (WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Priorities 1 and 5 give "Office" the first row of the network list, so position 1 below
        // picks "Home".
        wifi.addNetwork(network("\"Home\"", 1));
        wifi.addNetwork(network("\"Office\"", 5));
        // The Wi-Fi connection and time-zone rows are open on this OS only with the OS-version
        // limits turned off in the options.
        Activity_SceneSwitchOption options = Robolectric.buildActivity(Activity_SceneSwitchOption.class).setup().get();
        ((PreferenceFragmentCompat) options.getSupportFragmentManager().getFragments().get(0))
                .findPreference("preference_RestrictByOsVersion").performClick();
        // This OS has no locale-change call, so only a scene that already sets a language keeps
        // its language row open.
        main.getSharedPreferences("SceneSwitch_Pref", 0).edit().putInt("key_state_setlocale_" + SCENE, 1).commit();
        Activity_SceneEdit editor = openEditor(main);
        showTab(editor, TAB_SETTINGS);

        // Wi-Fi network list, highest priority first.
        tap(editor.findViewById(R.id.imageView_wificonn_code));
        // Goes through clickEnabled because these rows are disabled until their icon is tapped or
        // the options allow them.
        clickEnabled(editor.findViewById(R.id.text_wificonn_name));
        AlertDialog dialog = awaitDialog(null);
        assertEquals("\"Office\"", dialog.getListView().getAdapter().getItem(0));
        // Position 1 is "Home", the lower-priority network, as the stored name below confirms.
        chooseAndOk(dialog, 1);
        // Language list.
        clickEnabled(editor.findViewById(R.id.text_locale_code));
        // Passing the earlier dialog keeps it from being returned again while the language list is
        // still being built.
        dialog = awaitDialog(dialog);
        // Position 3 of the list is expected to be Locale.getAvailableLocales()[3], the value
        // checked after saving.
        chooseAndOk(dialog, 3);
        // Time-zone list.
        tap(editor.findViewById(R.id.imageView_timezone));
        clickEnabled(editor.findViewById(R.id.text_timezone_id));
        dialog = awaitDialog(dialog);
        assertTrue(dialog.getListView().getAdapter() instanceof CustomSimpleAdapter);
        chooseAndOk(dialog, 5);
        // The expected time zone is the sixth entry of the timezone_values array, matching list
        // position 5.
        String zone = main.getResources().getStringArray(R.array.timezone_values)[5];
        // Screen-off time: the seventh tap reaches "specify" and opens the seek bar dialog.
        View backlight = editor.findViewById(R.id.imageView_backlightoff);
        for (int i = 0; i < 7; i++) {
            tap(backlight);
        }
        dialog = awaitDialog(dialog);
        ((SeekBar) dialog.findViewById(R.id.seekbar)).setProgress(23);
        dialog.findViewById(R.id.button_next).performClick();
        assertEquals("2'5\"", ((TextView) dialog.findViewById(R.id.seekbar_value)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        SharedPreferences pref = save(editor);
        assertStored("\"Home\"", () -> pref.getString("key_state_wificonn_name_" + SCENE, ""));
        // All values are polled because the settings page writes them on its own thread after the
        // editor finishes.
        assertStored(Locale.getAvailableLocales()[3].toString(), () -> pref.getString("key_state_localecode_" + SCENE, ""));
        assertStored(zone, () -> pref.getString("key_state_timezoneid_" + SCENE, ""));
        assertEquals(10, pref.getInt("key_state_wificonn_code_" + SCENE, -1));
        assertEquals(1, pref.getInt("key_state_settimezone_" + SCENE, -1));
        assertEquals(-9L, pref.getLong("key_state_backlightoff_" + SCENE, -1));
        assertEquals(24, pref.getInt("key_state_backlightoffspecify_" + SCENE, -1));
    }

    /** The contacts provider's phone rows, as the contact picker's result points at one. */
    public static class ContactsStandIn extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets the same single row with just the NUMBER column, whatever URI,
            // projection or selection it asks for.
            MatrixCursor cursor = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[] {"0123456789"});
            return cursor;
        }
        /**
         * Only query is used by the editor in these tests; the other operations report nothing
         * done.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Taps the scene's row on the main screen and starts the editor it asks for. */
    private static Activity_SceneEdit openEditor(Activity main) {
        // Clicks list position SCENE, so the editor is opened for the same scene whose keys the
        // tests read.
        shadowOf((ListView) main.findViewById(R.id.lv_scenelist)).performItemClick(SCENE);
        // The main screen starts the editor for a result, so its request is taken from the
        // for-result queue.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity_SceneEdit editor = Robolectric.buildActivity(Activity_SceneEdit.class, intent).setup().get();
        // Runs the work the editor posts during setup before a test touches its tabs.
        ShadowLooper.idleMainLooper();
        return editor;
    }

    /** Selects a tab as tapping it does (the host's TabHost gives its indicators no click). */
    private static void showTab(Activity editor, int tab) {
        ((TabHost) editor.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
        // Advances the main looper by one second so tasks the tab switch posts with a delay also
        // run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static void tap(View view) {
        // A DOWN then UP at (1,1) goes through the view's own touch handling; on UP the view posts
        // its click, which the idle below runs.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    /** A user can tap only an enabled view; performClick alone would ignore that. */
    private static void clickEnabled(View view) {
        assertTrue(view.isEnabled());
        view.performClick();
    }

    private static IntentForResult tapForPicker(Activity editor, int viewId) {
        tap(editor.findViewById(viewId));
        return shadowOf(editor).getNextStartedActivityForResult();
    }

    private static void clickItem(AdapterView<?> list, int position) {
        // Builds a real row view through the adapter so the click listener gets a view, and passes
        // the position as both position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void returnResult(Activity editor, IntentForResult request, Activity picker) {
        assertTrue(picker.isFinishing());
        // Forwards the picker's result code and intent unchanged, under the editor's own request
        // intent.
        shadowOf(editor).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Builds the app picker, waits for its list, taps the first app and OK. */
    private static void pickFirstApp(Activity editor, IntentForResult request) throws Exception {
        Activity_AppSelect picker = Robolectric.buildActivity(Activity_AppSelect.class, request.intent).setup().get();
        ListView apps = picker.findViewById(R.id.lv_applist);
        // The app list's adapter is set after a background load; this waits up to 200 rounds of 10
        // ms for it.
        for (int i = 0; i < 200 && apps.getAdapter() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Music", apps.getAdapter().getItem(0));
        shadowOf(apps).performItemClick(0);
        // Lets the selection the item click posts settle before OK reads it.
        ShadowLooper.idleMainLooper();
        picker.findViewById(R.id.btn_ok).performClick();
        returnResult(editor, request, picker);
    }

    private static void installApp(Activity main, String pkg, String cls, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // The application info carries the label, so the installed package shows as "Music".
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(main.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = cls;
        launcher.activityInfo.applicationInfo = info.applicationInfo;
        launcher.nonLocalizedLabel = label;
        // Registers the app under the MAIN/LAUNCHER intent so queries for launchable activities
        // return it with its class and label.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
    }

    private static WifiConfiguration network(String ssid, int priority) {
        WifiConfiguration config = new WifiConfiguration();
        // The SSID keeps its surrounding quotes, and the stored network name below is compared
        // with them.
        config.SSID = ssid;
        config.priority = priority;
        return config;
    }

    /** Picks started on a worker thread arrive later; other started activities are skipped. */
    private static IntentForResult awaitRequest(Activity from, Class<?> target) throws Exception {
        // Tries up to 200 times; it sleeps only when nothing was started, so a run of unrelated
        // requests is drained without delay.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
            // Matches on the explicit component's class name; implicit intents, having no
            // component, are skipped.
            if (next != null && next.intent.getComponent() != null
                    && target.getName().equals(next.intent.getComponent().getClassName())) {
                return next;
            }
            if (next == null) Thread.sleep(10);
        }
        throw new AssertionError("not started: " + target.getSimpleName());
    }

    /** Lists are built on worker threads and their dialogs posted to the main thread. */
    private static AlertDialog awaitDialog(Dialog previous) throws Exception {
        // Up to 300 rounds of 10 ms; a dialog must be showing and differ from previous, so a
        // dismissed or earlier dialog is never returned.
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest instanceof AlertDialog && latest != previous && latest.isShowing()) {
                return (AlertDialog) latest;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no dialog");
    }

    private static void chooseAndOk(AlertDialog dialog, int position) {
        // Clicks the list row with a null view, which marks that choice in the dialog's list
        // before the positive button confirms it.
        dialog.getListView().performItemClick(null, position, position);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Presses the editor's OK; the pages store the scene on their own threads. */
    private static SharedPreferences save(Activity editor) throws Exception {
        editor.findViewById(R.id.btn_ok).performClick();
        // Waits up to 100 rounds of 20 ms for the editor to finish, idling so posted save steps
        // run.
        for (int i = 0; i < 100 && !editor.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(editor.isFinishing());
        // The scene's settings live in the SceneSwitch_Pref file, the one every assertion reads.
        return editor.getSharedPreferences("SceneSwitch_Pref", 0);
    }

    private static void assertStored(Object expected, Callable<Object> stored) throws Exception {
        // Polls up to 200 times 10 ms; expected and stored must be the same boxed type, since an
        // Integer 4 never equals a Long 4.
        for (int i = 0; i < 200 && !expected.equals(stored.call()); i++) {
            Thread.sleep(10);
        }
        // Reads once more after the wait so a timeout fails showing the last stored value.
        assertEquals(expected, stored.call());
    }
}
