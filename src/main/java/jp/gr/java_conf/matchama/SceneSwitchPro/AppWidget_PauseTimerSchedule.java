/*
 * For every widget id it builds the widget view, attaches the click pending intent from the
 * service, and pushes the view. It then starts the service with the pause-timer trigger so the
 * service draws the current pause state on the widgets.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

/**
 * スケジュールタイマー一時停止・解除ウィジェット。
 * Attaches the click broadcast and asks the service to draw the pause state; the service's
 * receiver handles the click itself.
 */
public class AppWidget_PauseTimerSchedule extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // With an empty id array no view is pushed, but the service is still started.
        for (int appWidgetId : appWidgetIds) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_pausetimerscheduleappwidget);
            SceneSwitchService.RegisterPauseTimerScheduleAppWidgetClickPendingIntent(context, remoteViews);
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }

        // サービスにウィジェットの表示更新を依頼
        final Intent intent = new Intent(context, SceneSwitchService.class);
        intent.putExtra(SceneSwitch.DEF_KEYOFSERVICETRIGGER, SceneSwitch.DEF_PENDINGINTENT_ADD_PAUSETIMER);
        // Android 8.0 and later require a foreground start for a service started from a widget
        // broadcast.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            context.startService(intent);
        } else {
            context.startForegroundService(intent);
        }
    }
}
