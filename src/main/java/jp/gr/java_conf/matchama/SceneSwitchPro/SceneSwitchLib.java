package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.pm.PackageInfoCompat;
import androidx.core.content.res.ResourcesCompat;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Static helpers shared by the screens, the service and the receivers: view backgrounds, the wait
 * dialog, scene names and icons, screen and permission checks, the backlight scale, schedule
 * texts and values, dates, the notification channel, the package version and picture paths.
 */
public class SceneSwitchLib {

	/**
	 * Drawable ids of the built-in scene icons. Icon code n (1..200) is entry n-1, the same order
	 * as the grid of Activity_IconSelect.
	 */
	private static final int[] SCENE_ICON_IDS = {
		R.drawable.ic_scene_001, R.drawable.ic_scene_002, R.drawable.ic_scene_003, R.drawable.ic_scene_004, R.drawable.ic_scene_005,
		R.drawable.ic_scene_006, R.drawable.ic_scene_007, R.drawable.ic_scene_008, R.drawable.ic_scene_009, R.drawable.ic_scene_010,
		R.drawable.ic_scene_011, R.drawable.ic_scene_012, R.drawable.ic_scene_013, R.drawable.ic_scene_014, R.drawable.ic_scene_015,
		R.drawable.ic_scene_016, R.drawable.ic_scene_017, R.drawable.ic_scene_018, R.drawable.ic_scene_019, R.drawable.ic_scene_020,
		R.drawable.ic_scene_021, R.drawable.ic_scene_022, R.drawable.ic_scene_023, R.drawable.ic_scene_024, R.drawable.ic_scene_025,
		R.drawable.ic_scene_026, R.drawable.ic_scene_027, R.drawable.ic_scene_028, R.drawable.ic_scene_029, R.drawable.ic_scene_030,
		R.drawable.ic_scene_031, R.drawable.ic_scene_032, R.drawable.ic_scene_033, R.drawable.ic_scene_034, R.drawable.ic_scene_035,
		R.drawable.ic_scene_036, R.drawable.ic_scene_037, R.drawable.ic_scene_038, R.drawable.ic_scene_039, R.drawable.ic_scene_040,
		R.drawable.ic_scene_041, R.drawable.ic_scene_042, R.drawable.ic_scene_043, R.drawable.ic_scene_044, R.drawable.ic_scene_045,
		R.drawable.ic_scene_046, R.drawable.ic_scene_047, R.drawable.ic_scene_048, R.drawable.ic_scene_049, R.drawable.ic_scene_050,
		R.drawable.ic_scene_051, R.drawable.ic_scene_052, R.drawable.ic_scene_053, R.drawable.ic_scene_054, R.drawable.ic_scene_055,
		R.drawable.ic_scene_056, R.drawable.ic_scene_057, R.drawable.ic_scene_058, R.drawable.ic_scene_059, R.drawable.ic_scene_060,
		R.drawable.ic_scene_061, R.drawable.ic_scene_062, R.drawable.ic_scene_063, R.drawable.ic_scene_064, R.drawable.ic_scene_065,
		R.drawable.ic_scene_066, R.drawable.ic_scene_067, R.drawable.ic_scene_068, R.drawable.ic_scene_069, R.drawable.ic_scene_070,
		R.drawable.ic_scene_071, R.drawable.ic_scene_072, R.drawable.ic_scene_073, R.drawable.ic_scene_074, R.drawable.ic_scene_075,
		R.drawable.ic_scene_076, R.drawable.ic_scene_077, R.drawable.ic_scene_078, R.drawable.ic_scene_079, R.drawable.ic_scene_080,
		R.drawable.ic_scene_081, R.drawable.ic_scene_082, R.drawable.ic_scene_083, R.drawable.ic_scene_084, R.drawable.ic_scene_085,
		R.drawable.ic_scene_086, R.drawable.ic_scene_087, R.drawable.ic_scene_088, R.drawable.ic_scene_089, R.drawable.ic_scene_090,
		R.drawable.ic_scene_091, R.drawable.ic_scene_092, R.drawable.ic_scene_093, R.drawable.ic_scene_094, R.drawable.ic_scene_095,
		R.drawable.ic_scene_096, R.drawable.ic_scene_097, R.drawable.ic_scene_098, R.drawable.ic_scene_099, R.drawable.ic_scene_100,
		R.drawable.ic_scene_101, R.drawable.ic_scene_102, R.drawable.ic_scene_103, R.drawable.ic_scene_104, R.drawable.ic_scene_105,
		R.drawable.ic_scene_106, R.drawable.ic_scene_107, R.drawable.ic_scene_108, R.drawable.ic_scene_109, R.drawable.ic_scene_110,
		R.drawable.ic_scene_111, R.drawable.ic_scene_112, R.drawable.ic_scene_113, R.drawable.ic_scene_114, R.drawable.ic_scene_115,
		R.drawable.ic_scene_116, R.drawable.ic_scene_117, R.drawable.ic_scene_118, R.drawable.ic_scene_119, R.drawable.ic_scene_120,
		R.drawable.ic_scene_121, R.drawable.ic_scene_122, R.drawable.ic_scene_123, R.drawable.ic_scene_124, R.drawable.ic_scene_125,
		R.drawable.ic_scene_126, R.drawable.ic_scene_127, R.drawable.ic_scene_128, R.drawable.ic_scene_129, R.drawable.ic_scene_130,
		R.drawable.ic_scene_131, R.drawable.ic_scene_132, R.drawable.ic_scene_133, R.drawable.ic_scene_134, R.drawable.ic_scene_135,
		R.drawable.ic_scene_136, R.drawable.ic_scene_137, R.drawable.ic_scene_138, R.drawable.ic_scene_139, R.drawable.ic_scene_140,
		R.drawable.ic_scene_141, R.drawable.ic_scene_142, R.drawable.ic_scene_143, R.drawable.ic_scene_144, R.drawable.ic_scene_145,
		R.drawable.ic_scene_146, R.drawable.ic_scene_147, R.drawable.ic_scene_148, R.drawable.ic_scene_149, R.drawable.ic_scene_150,
		R.drawable.ic_scene_151, R.drawable.ic_scene_152, R.drawable.ic_scene_153, R.drawable.ic_scene_154, R.drawable.ic_scene_155,
		R.drawable.ic_scene_156, R.drawable.ic_scene_157, R.drawable.ic_scene_158, R.drawable.ic_scene_159, R.drawable.ic_scene_160,
		R.drawable.ic_scene_161, R.drawable.ic_scene_162, R.drawable.ic_scene_163, R.drawable.ic_scene_164, R.drawable.ic_scene_165,
		R.drawable.ic_scene_166, R.drawable.ic_scene_167, R.drawable.ic_scene_168, R.drawable.ic_scene_169, R.drawable.ic_scene_170,
		R.drawable.ic_scene_171, R.drawable.ic_scene_172, R.drawable.ic_scene_173, R.drawable.ic_scene_174, R.drawable.ic_scene_175,
		R.drawable.ic_scene_176, R.drawable.ic_scene_177, R.drawable.ic_scene_178, R.drawable.ic_scene_179, R.drawable.ic_scene_180,
		R.drawable.ic_scene_181, R.drawable.ic_scene_182, R.drawable.ic_scene_183, R.drawable.ic_scene_184, R.drawable.ic_scene_185,
		R.drawable.ic_scene_186, R.drawable.ic_scene_187, R.drawable.ic_scene_188, R.drawable.ic_scene_189, R.drawable.ic_scene_190,
		R.drawable.ic_scene_191, R.drawable.ic_scene_192, R.drawable.ic_scene_193, R.drawable.ic_scene_194, R.drawable.ic_scene_195,
		R.drawable.ic_scene_196, R.drawable.ic_scene_197, R.drawable.ic_scene_198, R.drawable.ic_scene_199, R.drawable.ic_scene_200
	};

	/**
	 * Drawable ids of the notification small icons. Small icon code n (1..115) is entry n-1, the
	 * same order as the grid of Activity_NotifyIconSelect.
	 */
	private static final int[] SMALL_ICON_IDS = {
		R.drawable.ic_notif_small_001, R.drawable.ic_notif_small_002, R.drawable.ic_notif_small_003, R.drawable.ic_notif_small_004, R.drawable.ic_notif_small_005,
		R.drawable.ic_notif_small_006, R.drawable.ic_notif_small_007, R.drawable.ic_notif_small_008, R.drawable.ic_notif_small_009, R.drawable.ic_notif_small_010,
		R.drawable.ic_notif_small_011, R.drawable.ic_notif_small_012, R.drawable.ic_notif_small_013, R.drawable.ic_notif_small_014, R.drawable.ic_notif_small_015,
		R.drawable.ic_notif_small_016, R.drawable.ic_notif_small_017, R.drawable.ic_notif_small_018, R.drawable.ic_notif_small_019, R.drawable.ic_notif_small_020,
		R.drawable.ic_notif_small_021, R.drawable.ic_notif_small_022, R.drawable.ic_notif_small_023, R.drawable.ic_notif_small_024, R.drawable.ic_notif_small_025,
		R.drawable.ic_notif_small_026, R.drawable.ic_notif_small_027, R.drawable.ic_notif_small_028, R.drawable.ic_notif_small_029, R.drawable.ic_notif_small_030,
		R.drawable.ic_notif_small_031, R.drawable.ic_notif_small_032, R.drawable.ic_notif_small_033, R.drawable.ic_notif_small_034, R.drawable.ic_notif_small_035,
		R.drawable.ic_notif_small_036, R.drawable.ic_notif_small_037, R.drawable.ic_notif_small_038, R.drawable.ic_notif_small_039, R.drawable.ic_notif_small_040,
		R.drawable.ic_notif_small_041, R.drawable.ic_notif_small_042, R.drawable.ic_notif_small_043, R.drawable.ic_notif_small_044, R.drawable.ic_notif_small_045,
		R.drawable.ic_notif_small_046, R.drawable.ic_notif_small_047, R.drawable.ic_notif_small_048, R.drawable.ic_notif_small_049, R.drawable.ic_notif_small_050,
		R.drawable.ic_notif_small_051, R.drawable.ic_notif_small_052, R.drawable.ic_notif_small_053, R.drawable.ic_notif_small_054, R.drawable.ic_notif_small_055,
		R.drawable.ic_notif_small_056, R.drawable.ic_notif_small_057, R.drawable.ic_notif_small_058, R.drawable.ic_notif_small_059, R.drawable.ic_notif_small_060,
		R.drawable.ic_notif_small_061, R.drawable.ic_notif_small_062, R.drawable.ic_notif_small_063, R.drawable.ic_notif_small_064, R.drawable.ic_notif_small_065,
		R.drawable.ic_notif_small_066, R.drawable.ic_notif_small_067, R.drawable.ic_notif_small_068, R.drawable.ic_notif_small_069, R.drawable.ic_notif_small_070,
		R.drawable.ic_notif_small_071, R.drawable.ic_notif_small_072, R.drawable.ic_notif_small_073, R.drawable.ic_notif_small_074, R.drawable.ic_notif_small_075,
		R.drawable.ic_notif_small_076, R.drawable.ic_notif_small_077, R.drawable.ic_notif_small_078, R.drawable.ic_notif_small_079, R.drawable.ic_notif_small_080,
		R.drawable.ic_notif_small_081, R.drawable.ic_notif_small_082, R.drawable.ic_notif_small_083, R.drawable.ic_notif_small_084, R.drawable.ic_notif_small_085,
		R.drawable.ic_notif_small_086, R.drawable.ic_notif_small_087, R.drawable.ic_notif_small_088, R.drawable.ic_notif_small_089, R.drawable.ic_notif_small_090,
		R.drawable.ic_notif_small_091, R.drawable.ic_notif_small_092, R.drawable.ic_notif_small_093, R.drawable.ic_notif_small_094, R.drawable.ic_notif_small_095,
		R.drawable.ic_notif_small_096, R.drawable.ic_notif_small_097, R.drawable.ic_notif_small_098, R.drawable.ic_notif_small_099, R.drawable.ic_notif_small_100,
		R.drawable.ic_notif_small_101, R.drawable.ic_notif_small_102, R.drawable.ic_notif_small_103, R.drawable.ic_notif_small_104, R.drawable.ic_notif_small_105,
		R.drawable.ic_notif_small_106, R.drawable.ic_notif_small_107, R.drawable.ic_notif_small_108, R.drawable.ic_notif_small_109, R.drawable.ic_notif_small_110,
		R.drawable.ic_notif_small_111, R.drawable.ic_notif_small_112, R.drawable.ic_notif_small_113, R.drawable.ic_notif_small_114, R.drawable.ic_notif_small_115
	};

	/**
	 * Small icon codes 1..85 follow the built-in scene icons; 86..115 are one per scene number.
	 */
	private static final int NUM_SMALLICON_NEAR = 85;
	private static final int NUM_SMALLICON_PERSCENE = 30;

	/** Separator between the labels of one schedule summary. */
	private static final String DEF_SUMMARY_SEPARATOR = SceneSwitch.DEF_PREFMULTISELECT_DEFAULT_SEPARATOR + " ";
	/** Separator between the weekday, nth-weekday and date parts of a schedule message. */
	private static final String DEF_MESSAGE_SEPARATOR = " / ";

	//=========================================================================
	//  View
	//=========================================================================
	/**
	 * Sets a drawable or colour resource as the view's background (used for the pressed look of
	 * the touchable items).
	 */
	static void SetImageViewBackground(Context context, View view, int iResId) {
		SetImageViewBackground(view, ResourcesCompat.getDrawable(context.getResources(), iResId, null));
	}

	/**
	 * Sets the given drawable object itself as the view's background, so getBackground() returns
	 * the same object.
	 */
	@SuppressWarnings("deprecation")
	static void SetImageViewBackground(View view, Drawable drawable) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackground(drawable);
		} else {
			view.setBackgroundDrawable(drawable);
		}
	}

	//=========================================================================
	//  Wait dialog
	//=========================================================================
	/**
	 * Builds the non-cancelable wait dialog (layout_progressfragment) with the message and no
	 * title, the same as ProgressFragment. It is returned hidden.
	 */
	static Dialog CreateProgressDialog(Context context, String strMessage) {
		Dialog dialog = new Dialog(context);
		// The layout carries its own title view, so the window title is not used.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_progressfragment);

		TextView tv_Title = (TextView)dialog.findViewById(R.id.title);
		TextView tv_Message = (TextView)dialog.findViewById(R.id.message);

		tv_Title.setVisibility(View.GONE);

		if (strMessage == null || strMessage.trim().equalsIgnoreCase("")) {
			tv_Message.setVisibility(View.GONE);
		} else {
			tv_Message.setVisibility(View.VISIBLE);
			tv_Message.setText(strMessage.trim());
		}

		//キャンセルキーを無効化
		dialog.setCancelable(false);

		return dialog;
	}

	/**
	 * Shows the dialog unless it is already showing. Call on the UI thread.
	 */
	static void ShowProgressDialog(Dialog dialog) {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Closes the dialog. Dialog.dismiss may be called from any thread and does nothing when the
	 * dialog is not showing.
	 */
	static void DismissProgressDialog(Dialog dialog) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	//=========================================================================
	//  Scene name and icons
	//=========================================================================
	/**
	 * Returns the stored name of the scene, or the no-settings name when none is stored.
	 */
	static String GetSceneName(Context context, int iSceneNo) {
		SharedPreferences pref = context.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
		String strNoneName = context.getResources().getString(R.string.txt_Define_SceneName_NoSettings);
		return pref.getString(SceneSwitch.KEY_SCENENAME_HEADER + Integer.toString(iSceneNo), strNoneName);
	}

	/**
	 * Maps a scene icon code to its drawable: 1..200 are the built-in icons, R.drawable.icon (the
	 * code stored by the clear paths) is the app icon, and anything else is the no-image icon.
	 * Codes -2 and -4 are bitmaps and are handled by the callers.
	 */
	static int getIconIdFromIconCode(Context context, int iIconCode) {
		if (iIconCode >= 1 && iIconCode <= SCENE_ICON_IDS.length) {
			return SCENE_ICON_IDS[iIconCode - 1];
		}
		if (iIconCode == R.drawable.icon) {
			return R.drawable.icon;
		}
		return R.drawable.ic_noimage;
	}

	/**
	 * Maps a small icon code 1..115 to its drawable. Any other code gives the first small icon.
	 */
	static int getSmallIconIdFromSmallIconCode(int iSmallIconCode) {
		if (iSmallIconCode >= 1 && iSmallIconCode <= SMALL_ICON_IDS.length) {
			return SMALL_ICON_IDS[iSmallIconCode - 1];
		}
		return SMALL_ICON_IDS[0];
	}

	/**
	 * Picks the small icon code used when none was chosen. A built-in scene icon (1..200) gives
	 * ((code-1) % 85) + 1; any other scene icon (picture, icon pack, none, app icon) gives the
	 * scene's own small icon 86 + (scene number % 30). The result is always 1..115.
	 */
	static int getNearSmallIconCode(Context context, int iSceneIconCode, int iSceneNo) {
		if (iSceneIconCode >= 1 && iSceneIconCode <= SCENE_ICON_IDS.length) {
			return ((iSceneIconCode - 1) % NUM_SMALLICON_NEAR) + 1;
		}
		// A negative scene number (none selected) still lands in the per-scene range.
		int iIndex = ((iSceneNo % NUM_SMALLICON_PERSCENE) + NUM_SMALLICON_PERSCENE) % NUM_SMALLICON_PERSCENE;
		return NUM_SMALLICON_NEAR + 1 + iIndex;
	}

	/**
	 * Returns the scene's icon as a bitmap for a home screen shortcut: the scene's own picture
	 * (-2), the icon pack icon (-4) or the built-in icon. Falls back to the no-image icon, so the
	 * result is not null.
	 */
	static Bitmap getSceneShortCutImage(Context context, int iSceneNo) {
		SharedPreferences pref = context.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
		String strSceneNo = Integer.toString(iSceneNo);
		int iSceneIconCode = pref.getInt(SceneSwitch.KEY_SCENEICONCODE_HEADER + strSceneNo, -3);

		Bitmap bitmap;
		if (iSceneIconCode == -2) {
			bitmap = SceneBitmapLib.LoadLocalBitmap(context, iSceneNo, false);
		} else if (iSceneIconCode == -4) {
			int iVol = pref.getInt(SceneSwitch.KEY_ICONPACK_VOL + strSceneNo, 0);
			int iNo = pref.getInt(SceneSwitch.KEY_ICONPACK_ICONNO + strSceneNo, 0);
			bitmap = SceneBitmapLib.getBitmapOfIconPack(context, iVol, iNo);
		} else {
			bitmap = getBitmapFromResource(context, getIconIdFromIconCode(context, iSceneIconCode));
		}

		if (bitmap == null) {
			bitmap = getBitmapFromResource(context, R.drawable.ic_noimage);
		}
		return bitmap;
	}

	/** Bitmap of a bitmap drawable resource, or null. */
	private static Bitmap getBitmapFromResource(Context context, int iResId) {
		Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), iResId, null);
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable)drawable).getBitmap();
		}
		return null;
	}

	//=========================================================================
	//  Screen state and special permissions
	//=========================================================================
	/**
	 * True while the screen is on (interactive). Also true when the power service is missing.
	 */
	@SuppressWarnings("deprecation")
	static boolean IsScreenOn(Context context) {
		PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		if (pm == null) {
			return true;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			return pm.isInteractive();
		}
		return pm.isScreenOn();
	}

	/**
	 * True when the app may draw over other apps. Always true below Android 6.0.
	 */
	static boolean checkOverlayPermission(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return Settings.canDrawOverlays(context);
		}
		return true;
	}

	/**
	 * True when the app may change system settings. Always true below Android 6.0.
	 */
	static boolean checkSystemSettingsWritable(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return Settings.System.canWrite(context);
		}
		return true;
	}

	/**
	 * True when the app has Do Not Disturb access. Always true below Android 6.0.
	 */
	static boolean checkNotificationPolicyAccessPermission(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			if (nm == null) {
				return false;
			}
			return nm.isNotificationPolicyAccessGranted();
		}
		return true;
	}

	//=========================================================================
	//  Backlight
	//=========================================================================
	/**
	 * Converts the screen-off seek bar position (0..359) to seconds in 5 second steps:
	 * 0 is 5 s, 5 is 30 s and 359 is 30 min.
	 */
	static int BacklightSeekbarValToSec(int iSeekbarValue) {
		return (iSeekbarValue + 1) * 5;
	}

	/**
	 * Formats seconds the way the seek bar dialogs do: 125 gives 2'5" and 45 gives 45".
	 */
	static String BackllightSecToText(Context context, int iSeconds) {
		int ind_min = iSeconds / 60;
		int ind_sec = iSeconds - ind_min * 60;
		if (ind_min > 0) {
			return String.valueOf(ind_min) + "'" + String.valueOf(ind_sec) + "\"";
		}
		return String.valueOf(ind_sec) + "\"";
	}

	//=========================================================================
	//  Schedule values and summaries
	//=========================================================================
	/**
	 * Adds the value of every selected day to lstValues: Mon 0 .. Sun 6, holidays 7, except
	 * holidays 8 (the values of Pref_dayOfTheWeek2).
	 */
	static void MakeDayOfTheWeekPrefValues(ArrayList<String> lstValues,
			boolean bMon, boolean bTue, boolean bWed, boolean bThu, boolean bFri, boolean bSat, boolean bSun,
			boolean bHoliday, boolean bExHoliday) {
		if (bMon) lstValues.add(Integer.toString(SceneSwitch.DEF_DAYOFTHEWEEK_CODE_MON));
		if (bTue) lstValues.add(Integer.toString(SceneSwitch.DEF_DAYOFTHEWEEK_CODE_TUE));
		if (bWed) lstValues.add(Integer.toString(SceneSwitch.DEF_DAYOFTHEWEEK_CODE_WED));
		if (bThu) lstValues.add(Integer.toString(SceneSwitch.DEF_DAYOFTHEWEEK_CODE_THU));
		if (bFri) lstValues.add(Integer.toString(SceneSwitch.DEF_DAYOFTHEWEEK_CODE_FRI));
		if (bSat) lstValues.add(Integer.toString(SceneSwitch.DEF_DAYOFTHEWEEK_CODE_SAT));
		if (bSun) lstValues.add(Integer.toString(SceneSwitch.DEF_DAYOFTHEWEEK_CODE_SUN));
		if (bHoliday) lstValues.add(Integer.toString(SceneSwitch.DEF_DAYOFTHEWEEK_CODE_HOLIDAY));
		if (bExHoliday) lstValues.add(Integer.toString(SceneSwitch.DEF_DAYOFTHEWEEK_CODE_EXHOLIDAY));
	}

	/**
	 * Adds the index of every selected nth weekday to lstValues; index = (week-1)*7 + day, Mon 0.
	 */
	static void MakeDayOfTheWeekNoPrefValues(ArrayList<String> lstValues, boolean[] bDayOfWeekNo) {
		for (int i = 0; i < bDayOfWeekNo.length; i++) {
			if (bDayOfWeekNo[i]) {
				lstValues.add(Integer.toString(i));
			}
		}
	}

	/**
	 * Adds the index of every selected date to lstValues; index = date-1.
	 */
	static void MakeDateOfMonthPrefValues(ArrayList<String> lstValues, boolean[] bDateOfMonth) {
		for (int i = 0; i < bDateOfMonth.length; i++) {
			if (bDateOfMonth[i]) {
				lstValues.add(Integer.toString(i));
			}
		}
	}

	/**
	 * Summary of the selected days, e.g. "Monday, Friday", or the none-selected text.
	 */
	static String getRepeatDayOfTheWeekString(Context context,
			boolean bMon, boolean bTue, boolean bWed, boolean bThu, boolean bFri, boolean bSat, boolean bSun,
			boolean bHoliday, boolean bExHoliday) {
		String str = getDayOfTheWeekLabels(context, bMon, bTue, bWed, bThu, bFri, bSat, bSun, bHoliday, bExHoliday);
		return str.equals("") ? context.getString(R.string.txt_Schedule_Summary_NoneSelected) : str;
	}

	/**
	 * Summary of the selected nth weekdays, e.g. "1st Mon, 3rd Fri", or the none-selected text.
	 */
	static String getRepeatDayOfTheWeekNoString(Context context, boolean[] bDayOfWeekNo) {
		String str = getDayOfTheWeekNoLabels(context, bDayOfWeekNo);
		return str.equals("") ? context.getString(R.string.txt_Schedule_Summary_NoneSelected) : str;
	}

	/**
	 * Summary of the selected dates, e.g. "1st, 15th", or the none-selected text.
	 */
	static String getRepeatDateOfMonthString(Context context, boolean[] bDateOfMonth) {
		String str = getDateOfMonthLabels(context, bDateOfMonth);
		return str.equals("") ? context.getString(R.string.txt_Schedule_Summary_NoneSelected) : str;
	}

	/**
	 * Schedule list message: the selected days, nth weekdays and dates, each part only when
	 * something is selected. With nothing selected the schedule runs once
	 * (TimerAlarmBroadcastReceiver), which the once text says.
	 */
	static String GetScheduleMessage(Context context,
			boolean bMon, boolean bTue, boolean bWed, boolean bThu, boolean bFri, boolean bSat, boolean bSun,
			boolean bHoliday, boolean bExHoliday,
			boolean[] bDayOfWeekNo, boolean[] bDateOfMonth) {
		String[] strParts = {
				getDayOfTheWeekLabels(context, bMon, bTue, bWed, bThu, bFri, bSat, bSun, bHoliday, bExHoliday),
				getDayOfTheWeekNoLabels(context, bDayOfWeekNo),
				getDateOfMonthLabels(context, bDateOfMonth)
		};
		StringBuilder sb = new StringBuilder();
		for (String strPart : strParts) {
			if (strPart.equals("")) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(DEF_MESSAGE_SEPARATOR);
			}
			sb.append(strPart);
		}
		if (sb.length() == 0) {
			return context.getString(R.string.txt_Schedule_Message_Once);
		}
		return sb.toString();
	}

	/** Labels of the selected days, or "" when none is selected. */
	private static String getDayOfTheWeekLabels(Context context,
			boolean bMon, boolean bTue, boolean bWed, boolean bThu, boolean bFri, boolean bSat, boolean bSun,
			boolean bHoliday, boolean bExHoliday) {
		ArrayList<String> lstValues = new ArrayList<String>();
		MakeDayOfTheWeekPrefValues(lstValues, bMon, bTue, bWed, bThu, bFri, bSat, bSun, bHoliday, bExHoliday);
		return getEntryLabels(context, R.array.pref_list_dayoftheweek_entries, R.array.pref_list_dayoftheweek_values, lstValues);
	}

	/** Labels of the selected nth weekdays, or "" when none is selected. */
	private static String getDayOfTheWeekNoLabels(Context context, boolean[] bDayOfWeekNo) {
		ArrayList<String> lstValues = new ArrayList<String>();
		MakeDayOfTheWeekNoPrefValues(lstValues, bDayOfWeekNo);
		return getEntryLabels(context, R.array.pref_list_dayoftheweekno_entries, R.array.pref_list_dayoftheweekno_values, lstValues);
	}

	/** Labels of the selected dates, or "" when none is selected. */
	private static String getDateOfMonthLabels(Context context, boolean[] bDateOfMonth) {
		ArrayList<String> lstValues = new ArrayList<String>();
		MakeDateOfMonthPrefValues(lstValues, bDateOfMonth);
		return getEntryLabels(context, R.array.pref_list_dateofmonth_entries, R.array.pref_list_dateofmonth_values, lstValues);
	}

	/**
	 * Joins the entries whose values are in lstValues, in the order of lstValues.
	 */
	private static String getEntryLabels(Context context, int iEntriesId, int iValuesId, ArrayList<String> lstValues) {
		String[] strEntries = context.getResources().getStringArray(iEntriesId);
		String[] strValues = context.getResources().getStringArray(iValuesId);
		StringBuilder sb = new StringBuilder();
		for (String strValue : lstValues) {
			for (int i = 0; i < strValues.length && i < strEntries.length; i++) {
				if (strValues[i].equals(strValue)) {
					if (sb.length() > 0) {
						sb.append(DEF_SUMMARY_SEPARATOR);
					}
					sb.append(strEntries[i]);
					break;
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Resets every key of the schedule to the value its readers use when the key is missing:
	 * off, no scene, 00:00, no day, nth weekday or date, ringer and vibrate off, no ringer
	 * sound, ringer time 2. Committed before returning.
	 */
	static void ClearTimerSettingsPreference(Context context, int iScheduleNo) {
		SharedPreferences pref = context.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		String Tag = Integer.toString(iScheduleNo);

		editor.putBoolean(SceneSwitch.KEY_SCHEDULE_ONOFF_HEADER + Tag, false);
		editor.putInt(SceneSwitch.KEY_SCHEDULE_SCENE_HEADER + Tag, SceneSwitch.SCENE_NOT_SELECTED);
		editor.putInt(SceneSwitch.KEY_SCHEDULE_HOUR_HEADER + Tag, SceneSwitch.DEF_SCHEDULE_INITIAL_HOUR);
		editor.putInt(SceneSwitch.KEY_SCHEDULE_MINUTE_HEADER + Tag, SceneSwitch.DEF_SCHEDULE_INITIAL_MINUTE);

		editor.putBoolean(SceneSwitch.KEY_SCHEDULE_MON_HEADER + Tag, SceneSwitch.DEF_SCHEDULE_INITIAL_MON);
		editor.putBoolean(SceneSwitch.KEY_SCHEDULE_TUE_HEADER + Tag, SceneSwitch.DEF_SCHEDULE_INITIAL_TUE);
		editor.putBoolean(SceneSwitch.KEY_SCHEDULE_WED_HEADER + Tag, SceneSwitch.DEF_SCHEDULE_INITIAL_WED);
		editor.putBoolean(SceneSwitch.KEY_SCHEDULE_THU_HEADER + Tag, SceneSwitch.DEF_SCHEDULE_INITIAL_THU);
		editor.putBoolean(SceneSwitch.KEY_SCHEDULE_FRI_HEADER + Tag, SceneSwitch.DEF_SCHEDULE_INITIAL_FRI);
		editor.putBoolean(SceneSwitch.KEY_SCHEDULE_SAT_HEADER + Tag, SceneSwitch.DEF_SCHEDULE_INITIAL_SAT);
		editor.putBoolean(SceneSwitch.KEY_SCHEDULE_SUN_HEADER + Tag, SceneSwitch.DEF_SCHEDULE_INITIAL_SUN);
		editor.putBoolean(SceneSwitch.KEY_SCHEDULE_HOLIDAY_HEADER + Tag, SceneSwitch.DEF_SCHEDULE_INITIAL_HOLIDAY);
		editor.putBoolean(SceneSwitch.KEY_SCHEDULE_EXHOLIDAY_HEADER + Tag, SceneSwitch.DEF_SCHEDULE_INITIAL_EXHOLIDAY);

		for (int i = 0; i < SceneSwitch.DEF_DAYOFWEEKNO_ARRAY_NUMBER; i++) {
			editor.putBoolean(SceneSwitch.KEY_SCHEDULE_DAYOFWEEKNO_HEADER + Integer.toString(i) + "_" + Tag, false);
		}
		for (int i = 0; i < SceneSwitch.DEF_DATEOFMONTH_ARRAY_NUMBER; i++) {
			editor.putBoolean(SceneSwitch.KEY_SCHEDULE_DATEOFMONTH_HEADER + Integer.toString(i) + "_" + Tag, false);
		}

		editor.putBoolean(SceneSwitch.KEY_SCHEDULE_RINGER_HEADER + Tag, SceneSwitch.DEF_SCHEDULE_INITIAL_RINGER);
		editor.putString(SceneSwitch.KEY_SCHEDULE_RINGERSOUND_HEADER + Tag, SceneSwitch.DEF_SCHEDULE_INITIAL_RINGERSOUND);
		editor.putInt(SceneSwitch.KEY_SCHEDULE_RINGERTIME_HEADER + Tag, SceneSwitch.DEF_SCHEDULE_INITIAL_RINGERTIME);
		editor.putBoolean(SceneSwitch.KEY_SCHEDULE_VIBRATE_HEADER + Tag, SceneSwitch.DEF_SCHEDULE_INITIAL_VIBRATE);

		editor.commit();
	}

	//=========================================================================
	//  Additional holidays
	//=========================================================================
	/**
	 * True when year/month/day (month 1..12) is a real calendar date.
	 */
	static boolean checkDate(int iYear, int iMonth, int iDay) {
		if (iYear < 1 || iMonth < 1 || iMonth > 12 || iDay < 1) {
			return false;
		}
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(iYear, iMonth - 1, 1);
		return iDay <= cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Formats an additional holiday like the holiday list, e.g. "2031/01/05" (month 1..12).
	 */
	static String getDateFormatForAdditionalHolidays(Context context, int iYear, int iMonth, int iDay) {
		return String.format(Locale.US, "%04d/%02d/%02d", iYear, iMonth, iDay);
	}

	//=========================================================================
	//  Service
	//=========================================================================
	/**
	 * Creates the notification channels the app posts to (Android 8.0 and later): the silent
	 * channel of the service's ongoing notification.
	 */
	static void CreateAllNotificationChannels(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			return;
		}
		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm == null) {
			return;
		}
		// The notification is posted again on every scene change, so the channel makes no sound.
		NotificationChannel channel = new NotificationChannel(SceneSwitch.DEF_NOTIFCHID_FORESERVICE,
				context.getString(R.string.txt_NotifChannel_ForeService_Name),
				NotificationManager.IMPORTANCE_LOW);
		nm.createNotificationChannel(channel);
	}

	/**
	 * Version code of this app, or -1 when it cannot be read.
	 */
	static long GetPackageVersionCode(Context context) {
		long lVersionCode = -1;
		PackageManager pm = context.getPackageManager();
		if (pm != null) {
			try {
				PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
				lVersionCode = PackageInfoCompat.getLongVersionCode(info);
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return lVersionCode;
	}

	//=========================================================================
	//  Picture path
	//=========================================================================
	/**
	 * File path of a picked picture: file uris, media content uris, and the documents of the
	 * external storage, downloads and media providers. Returns "" when no path can be found.
	 */
	static String getRealPathFromURI(Context context, Uri uri) {
		String strPath = null;
		if (uri == null) {
			return "";
		}
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
				String strAuthority = uri.getAuthority();
				String strDocId = DocumentsContract.getDocumentId(uri);
				if (SceneSwitch.DOC_EXTERNALSTORAGEPROVIDER_HEADER.equals(strAuthority)) {
					// "primary:DCIM/a.jpg", or "<volume uuid>:DCIM/a.jpg" for a removable volume
					String[] split = strDocId.split(":", 2);
					String strRelative = (split.length > 1) ? split[1] : "";
					String strVolumePath;
					if ("primary".equalsIgnoreCase(split[0])) {
						strVolumePath = Environment.getExternalStorageDirectory().getPath();
					} else {
						strVolumePath = getVolumePathFromUuid(context, split[0]);
					}
					if (strVolumePath != null) {
						strPath = strVolumePath + "/" + strRelative;
					}
				} else if (SceneSwitch.DOC_DOWNLOADPROVIDER_HEADER.equals(strAuthority)) {
					if (strDocId.startsWith("raw:")) {
						strPath = strDocId.substring("raw:".length());
					} else {
						try {
							Uri contentUri = ContentUris.withAppendedId(
									Uri.parse("content://downloads/public_downloads"), Long.parseLong(strDocId));
							strPath = getDataColumn(context, contentUri, null, null);
						} catch (NumberFormatException e) {
						}
					}
				} else if (SceneSwitch.DOC_MEDIAPROVIDER_HEADER.equals(strAuthority)) {
					// "image:123"
					String[] split = strDocId.split(":", 2);
					Uri contentUri = null;
					if ("image".equals(split[0])) {
						contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					} else if ("video".equals(split[0])) {
						contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
					} else if ("audio".equals(split[0])) {
						contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
					}
					if (contentUri != null && split.length > 1) {
						strPath = getDataColumn(context, contentUri, "_id=?", new String[] { split[1] });
					}
				}
			} else if ("content".equalsIgnoreCase(uri.getScheme())) {
				strPath = getDataColumn(context, uri, null, null);
			} else if ("file".equalsIgnoreCase(uri.getScheme())) {
				strPath = uri.getPath();
			}
		} catch (Exception e) {
			strPath = null;
		}
		return (strPath == null) ? "" : strPath;
	}

	/** The DATA column of the first row the query returns, or null. */
	private static String getDataColumn(Context context, Uri uri, String strSelection, String[] strSelectionArgs) {
		String strPath = null;
		String[] projection = { MediaStore.MediaColumns.DATA };
		Cursor cursor = context.getContentResolver().query(uri, projection, strSelection, strSelectionArgs, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					int iIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
					if (iIndex >= 0) {
						strPath = cursor.getString(iIndex);
					}
				}
			} finally {
				cursor.close();
			}
		}
		return strPath;
	}

	/**
	 * Mount path of the storage volume with the given uuid, looked up through the StorageManager
	 * volume list by reflection. Null when it is not found.
	 */
	private static String getVolumePathFromUuid(Context context, String strUuid) {
		try {
			StorageManager sm = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
			if (sm == null) {
				return null;
			}
			Method getVolumeList = sm.getClass().getMethod(SceneSwitch.DEF_METHODNAME_GETVOLUMELIST);
			Object volumes = getVolumeList.invoke(sm);
			if (volumes == null) {
				return null;
			}
			int iLength = Array.getLength(volumes);
			for (int i = 0; i < iLength; i++) {
				Object volume = Array.get(volumes, i);
				Method getUuid = volume.getClass().getMethod(SceneSwitch.DEF_METHODNAME_GETUUID);
				String strVolumeUuid = (String)getUuid.invoke(volume);
				if (strVolumeUuid != null && strVolumeUuid.equalsIgnoreCase(strUuid)) {
					Method getPath = volume.getClass().getMethod(SceneSwitch.DEF_METHODNAME_GETPATH);
					return (String)getPath.invoke(volume);
				}
			}
		} catch (Exception e) {
		}
		return null;
	}
}
