package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Host stand-in: Robolectric's AppWidgetManager drops updateAppWidget(ComponentName, RemoteViews)
 * (it has no widget service behind it), which is the form the service uses for every redraw. A
 * device applies the views to every placed instance of that provider; so does this host.
 */
@Implements(AppWidgetManager.class)
public class ShadowAppWidgetManagerByProvider extends ShadowAppWidgetManager {
    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
