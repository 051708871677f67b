package jp.gr.java_conf.matchama.SceneSwitchPro;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.io.FileOutputStream;

/**
 * Starts the program in its Robolectric host: the launcher activity from the manifest, the
 * splash with everything granted as a user accepting its dialogs and settings screens would,
 * the service, the first-start scene creation and the main screen. Prints the main screen's
 * texts and writes target/main-screen.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class StartApp {

    /** The service that startToMainScreen started, for tests that hand it further commands. */
    static ServiceController<SceneSwitchService> service;

    @Test
    public void start() throws Exception {
        Activity main = startToMainScreen();
        System.out.println("Main screen texts:");
        printTexts(main.getWindow().getDecorView());
        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main-screen.png");
    }

    /** Grants what the splash asks for, as a user accepting its dialogs and settings screens would. */
    static void grantEverything() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
    }

    /** Starts the launcher activity that the manifest names. */
    static Activity startLauncherActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class)).setup().get();
    }

    /** Accepts the splash's battery-optimization dialog and returns the screen it then starts. */
    static Intent followSplash(Activity splash) {
        AlertDialog dozeDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (dozeDialog != null && dozeDialog.isShowing()) {
            dozeDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Follows the splash, with everything granted, to the main screen, through the first start. */
    static Activity startToMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        grantEverything();
        Intent mainIntent = followSplash(startLauncherActivity());
        ActivityController<? extends Activity> mainController =
                Robolectric.buildActivity(Class.forName(mainIntent.getComponent().getClassName()).asSubclass(Activity.class), mainIntent).setup();

        // The service that the main screen starts; on first start it opens the initial-scene screen.
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        service = Robolectric.buildService(SceneSwitchService.class, serviceIntent).create().startCommand(0, 1);
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null && Activity_SceneSwitchInitial.class.getName().equals(next.getComponent().getClassName())) {
            Activity initial = Robolectric.buildActivity(Activity_SceneSwitchInitial.class, next).setup().get();
            initial.findViewById(R.id.btn_ok).performClick();
            for (int i = 0; i < 50 && !initial.isFinishing(); i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            // Back on the main screen.
            mainController.pause().resume();
        }
        ShadowLooper.idleMainLooper();
        return mainController.get();
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
