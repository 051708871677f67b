/*
 * Exercises the scene widget, the pause-schedule widget, the popup opened from the widget or the
 * notification, and the start at boot. setUp stores two differing scenes through SceneDataLib and
 * selects scene 0. Each test places a widget or sends a broadcast, then runStartedServices feeds
 * every recorded service start into one ServiceController. awaitWork then joins the new worker
 * threads. Assertions come last and read the audio and wifi managers, the widget views and the
 * service's foreground notification. This order matters because the scene is applied off the main
 * thread.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Switching scenes: the popup opened from the scene widget or the notification, the service
 * applying a scene, the scene and pause-schedule widgets, and the start at boot.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneSwitchingTest {

    /**
     * Handles to the application, its preferences and framework managers, fetched again for each
     * test in setUp.
     */
    private Application app;
    private SharedPreferences pref;
    private AppWidgetManager widgets;
    private AudioManager audio;
    private WifiManager wifi;
    /** The one running service: every start the program makes is handed to it, as on a device. */
    private ServiceController<SceneSwitchService> service;
    /**
     * Counts start commands across a test, so each start gets the next id from 1 as onStartCommand
     * would see it.
     */
    private int startId;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        pref = app.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
        widgets = AppWidgetManager.getInstance(app);
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Permissions are granted up front; two tests below withdraw one to see the splash screen
        // instead.
        StartApp.grantEverything();
        // Two scenes that differ, stored the way the program stores them, with scene 0 selected.
        storeScene(0, "Home", 1, 3, 9, 0, 1);
        storeScene(1, "Meeting", 14, 1, 2, 1, 0);
        pref.edit().putInt("key_selected_scene", 0).commit();
    }

    @Test
    public void tapOnTheSceneWidgetOrTheNotificationOpensThePopupThatSelectsTheScene() throws Exception {
        int widgetId = placeWidget(SceneSwitch.class, R.layout.layout_main);
        // The started service must run before the widget's click leads anywhere.
        runStartedServices();

        // The widget click is itself a service start, so it is run before the popup activity can
        // be found.
        shadowOf(widgets).getViewFor(widgetId).findViewById(R.id.imageSelectedScene).performClick();
        runStartedServices();
        ActivityController<Activity_SceneSelect> select = startSceneSelect();
        ListView list = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.list_menu);
        // Two entries are expected, matching the two scenes stored in setUp with the menu flag
        // set.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Meeting", ((ScenePopup.MenuItem) list.getAdapter().getItem(1)).title);

        // Threads are recorded before the click so awaitWork can tell apart and join the worker
        // that the selection starts.
        Set<Thread> before = threads();
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, list.getAdapter().getItemId(1));
        awaitWork(before);
        assertEquals(1, pref.getInt("key_selected_scene", -1));
        // Choosing a scene also finishes the popup activity.
        assertTrue(select.get().isFinishing());

        // The notification's content intent goes the same way as the widget click: a service
        // start, then the popup.
        shadowOf(service.get()).getLastForegroundNotification().contentIntent.send();
        runStartedServices();
        startSceneSelect();
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    @Test
    public void serviceAppliesTheSelectedSceneThroughTheFrameworkManagers() throws Exception {
        int widgetId = placeWidget(SceneSwitch.class, R.layout.layout_main);
        runStartedServices();
        // Placing the widget alone makes the service apply the selected scene 0.
        assertApplied(0, "Home", 3, 9, AudioManager.RINGER_MODE_NORMAL, true);

        selectScene(1);
        assertApplied(1, "Meeting", 1, 2, AudioManager.RINGER_MODE_SILENT, false);
        assertEquals("Meeting", ((TextView) shadowOf(widgets).getViewFor(widgetId).findViewById(R.id.textSelectedScene)).getText().toString());

        // Switching back restores Home's values, so every selection is applied, not only the
        // first.
        selectScene(0);
        assertApplied(0, "Home", 3, 9, AudioManager.RINGER_MODE_NORMAL, true);
    }

    @Test
    public void placingTheSceneWidgetStartsTheServiceThatDrawsTheCurrentScene() throws Exception {
        pref.edit().putInt("key_selected_scene", 1).commit();
        int widgetId = placeWidget(SceneSwitch.class, R.layout.layout_main);
        // Placing a widget gives two service starts, ENABLED then UPDATE, read back in that order
        // from the trigger extra.
        assertEquals(List.of(SceneSwitch.DEF_PENDINGINTENT_START, SceneSwitch.DEF_PENDINGINTENT_UPDATE), runStartedServices());

        View widget = shadowOf(widgets).getViewFor(widgetId);
        assertEquals("Meeting", ((TextView) widget.findViewById(R.id.textSelectedScene)).getText().toString());
        // Meeting was stored with icon code 14, and the widget must show that scene's icon.
        assertEquals(R.drawable.ic_scene_014, imageResource(widget.findViewById(R.id.imageSelectedScene)));
    }

    @Test
    public void placingTheSceneWidgetWithoutTheOverlayPermissionOpensTheSplash() throws Exception {
        // Without the overlay permission no service starts. The splash is started with
        // FLAG_ACTIVITY_NEW_TASK, which a start from outside an activity requires.
        ShadowSettings.setCanDrawOverlays(false);
        placeWidget(SceneSwitch.class, R.layout.layout_main);

        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity_Splash.class.getName(), splash.getComponent().getClassName());
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(List.of(), runStartedServices());
    }

    @Test
    public void pauseWidgetStartsTheServiceAndEachClickTogglesThePause() throws Exception {
        int widgetId = placeWidget(AppWidget_PauseTimerSchedule.class, R.layout.layout_pausetimerscheduleappwidget);
        // Placing the pause widget gives one start carrying the add-pause-timer trigger.
        assertEquals(List.of(SceneSwitch.DEF_PENDINGINTENT_ADD_PAUSETIMER), runStartedServices());
        View image = shadowOf(widgets).getViewFor(widgetId).findViewById(R.id.PauseTimerScheduleImage);
        assertEquals(R.drawable.ic_widget_pausetimerschedule_running, imageResource(image));

        // Each click flips key_pause_timerschedule between 0 and 1 and swaps the image. The reads
        // use the opposite value as default, so an unwritten key fails.
        image.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, pref.getInt("key_pause_timerschedule", 0));
        assertEquals(R.drawable.ic_widget_pausetimerschedule_paused, imageResource(image));

        image.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, pref.getInt("key_pause_timerschedule", 1));
        assertEquals(R.drawable.ic_widget_pausetimerschedule_running, imageResource(image));
    }

    @Test
    public void bootStartsTheServiceWithThePermissionsElseOpensTheSplash() throws Exception {
        pref.edit().putInt("key_selected_scene", 1).commit();
        // With READ_PHONE_STATE denied, boot opens the splash and starts nothing. Once it is
        // granted, boot gives one start with the boot-up trigger, which applies the selected scene
        // 1.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity_Splash.class.getName(), splash.getComponent().getClassName());
        assertEquals(List.of(), runStartedServices());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(SceneSwitch.DEF_PENDINGINTENT_BOOTUP), runStartedServices());
        assertApplied(1, "Meeting", 1, 2, AudioManager.RINGER_MODE_SILENT, false);
    }

    /** Writes a scene through SceneDataLib, as the scene editor's values are stored. */
    private void storeScene(int sceneNo, String name, int iconCode, int ringVolume, int musicVolume, int silent, int wifiState) {
        // Loading the stored scene first keeps the fields not set here. The ring and music control
        // flags are turned on because assertApplied checks both volumes.
        SceneDataLib.SceneDataClass scene = new SceneDataLib.SceneDataClass();
        SceneDataLib.GetSceneData(app, sceneNo, scene);
        scene.strScenename = name;
        scene.iSceneIconCode = iconCode;
        scene.iDisplayMenu = 1;
        scene.iState_CtrlRing = 1;
        scene.iState_VolRing = ringVolume;
        scene.iState_CtrlMusic = 1;
        scene.iState_VolMusic = musicVolume;
        scene.iState_Silent = silent;
        scene.iState_Wifi = wifiState;
        SceneDataLib.PutSceneData(app, sceneNo, scene);
    }

    private void assertApplied(int sceneNo, String name, int ringVolume, int musicVolume, int ringerMode, boolean wifiOn) {
        // Everything is read back from the framework managers and from the last foreground
        // notification, whose text must be the scene name.
        assertEquals(sceneNo, pref.getInt("key_selected_scene", -1));
        assertEquals(ringVolume, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(musicVolume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(ringerMode, audio.getRingerMode());
        assertEquals(wifiOn, wifi.isWifiEnabled());
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(name, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** Sends the selection the scene popup sends. */
    private void selectScene(int sceneNo) throws InterruptedException {
        Set<Thread> before = threads();
        // Threads are recorded before the broadcast so the scene-applying worker it starts can be
        // joined.
        app.sendBroadcast(new Intent(SceneSwitch.EVENT_TO_SERVICE_SELECTED)
                .putExtra(SceneSwitch.EVENT_SELECTED_SCENENO, sceneNo)
                .putExtra(SceneSwitch.PARAM_SCENESELECT_TRIGGER, SceneSwitch.DEF_SCENESELECT_TRIGGER_POPUP));
        awaitWork(before);
    }

    /** Places a widget as the home screen does: the provider gets ENABLED, then UPDATE. */
    private int placeWidget(Class<? extends AppWidgetProvider> provider, int layout) throws InterruptedException {
        Set<Thread> before = threads();
        // createWidget delivers the provider's broadcasts; the provider's service starts stay
        // queued for runStartedServices.
        int id = shadowOf(widgets).createWidget(provider, layout);
        awaitWork(before);
        return id;
    }

    /** Hands every service start the program made to the one service; returns their triggers. */
    private List<Integer> runStartedServices() throws InterruptedException {
        List<Integer> triggers = new ArrayList<>();
        // Drains the queue of recorded service starts. A start made while one is handled is also
        // taken up, in a later pass of the loop. A start without the trigger extra reads as 1.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            assertEquals(SceneSwitchService.class.getName(), intent.getComponent().getClassName());
            triggers.add(intent.getIntExtra(SceneSwitch.DEF_KEYOFSERVICETRIGGER, 1));
            Set<Thread> before = threads();
            // Only the first start creates the service, so onCreate runs once. Later starts just
            // replace the intent on the same instance.
            if (service == null) {
                service = Robolectric.buildService(SceneSwitchService.class, intent).create();
            } else {
                service.withIntent(intent);
            }
            // Each command gets the next start id: 1, 2, 3 and so on across the test.
            service.startCommand(0, ++startId);
            awaitWork(before);
        }
        return triggers;
    }

    /** Starts the scene popup that the service asked for and lets it show. */
    private ActivityController<Activity_SceneSelect> startSceneSelect() {
        // Reads the popup activity that the service recorded as started and builds it from that
        // intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity_SceneSelect.class.getName(), intent.getComponent().getClassName());
        ActivityController<Activity_SceneSelect> controller = Robolectric.buildActivity(Activity_SceneSelect.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private static Set<Thread> threads() {
        // A copy of the live threads at this moment, so threads started later can be told apart.
        return new HashSet<>(Thread.getAllStackTraces().keySet());
    }

    /**
     * Lets the main looper deliver what is pending and waits for the worker threads the program
     * started meanwhile (the service applies a scene on its own thread; the widget asks for a
     * redraw from one).
     */
    private static void awaitWork(Set<Thread> before) throws InterruptedException {
        // Three rounds, because a worker may post to the main looper, and what it posts may start
        // another worker. Each new thread with the default "Thread-" name prefix is joined for up
        // to ten seconds; threads with other names are not waited for.
        for (int round = 0; round < 3; round++) {
            ShadowLooper.idleMainLooper();
            for (Thread thread : threads()) {
                if (!before.contains(thread) && thread.getName().startsWith("Thread-")) thread.join(10000);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private static int imageResource(View image) {
        // The resource id the image view's drawable was created from, as the shadow recorded it.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }
}
