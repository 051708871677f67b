/*
 * Converts between dp and pixels by multiplying or dividing by DisplayMetrics.density. The plain
 * methods cast the context to Activity and read its window's display, so they require an Activity.
 * The Svc_ methods read the display through the WindowManager system service and can take a
 * Service context. For example, at density 2.0, 24 dp becomes 48 px.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * ディスプレイ関連ユーティリティ
 */
public class AndroidDisplayUtil
{
    /**
     * コンストラクタ
     */
    private AndroidDisplayUtil()
    {
        // インスタンス化を禁止する
    }

    /**
     * ディスプレイに関する情報の取得
     * @param context Context
     * @return DisplayMetrics
     */
    public static final DisplayMetrics getDisplayMetrics(Context context)
    {
        // Passing a context that is not an Activity throws ClassCastException at this cast.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager()
                .getDefaultDisplay()
                .getMetrics(dm);

        return dm;
    }

    public static final float dipToPixcelFloat(Context context, float dip)
    {
        // Example: 10 dp at density 2.75 gives 27.5f.
        return dip * getDisplayMetrics(context).density;
    }

    public static final int dipToPixel(Context context, int dipInt)
    {
        // Rounds to the nearest pixel, so 27.5 becomes 28.
        return (int) Math.round(dipToPixcelFloat(context, dipInt));
    }

    public static int pixelToDip(Context context, int px) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        // The division is truncated toward zero, so 49 px at density 2.0 gives 24 dp, not 25.
        return (int)(px / metrics.density);
    }


    /**
     * <PRE>
     * Serviceからディスプレイに関する情報を取得する。
     * </PRE>
     *
     * @param context
     * @return DisplayMetrics
     */
    public static final DisplayMetrics Svc_getDisplayMetrics(Context context)
    {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager  wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        // If no WindowManager is returned, dm is returned as constructed, without values read from
        // any display.
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm;
    }

    /**
     * <PRE>
     * Serviceからのdpi値をピクセルに変換する。
     * </PRE>
     *
     * @param context
     * @param dip
     * @return float
     */
    public static final float Svc_dipToPixcelFloat(Context context, float dip)
    {
        // Uses the service-context metrics, so it works where getDisplayMetrics would fail on the
        // Activity cast.
        return dip * Svc_getDisplayMetrics(context).density;
    }

    /**
     * <PRE>
     * Serviceからのdpi値をピクセルに変換する。
     * </PRE>
     * @param context
     * @param dipInt
     * @return int
     */
    public static final int Svc_dipToPixel(Context context, int dipInt)
    {
        // Rounds the same way as dipToPixel: 27.5 becomes 28.
        return (int) Math.round(Svc_dipToPixcelFloat(context, dipInt));
    }
}
