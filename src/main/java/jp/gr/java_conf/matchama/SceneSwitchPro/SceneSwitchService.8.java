package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Service;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

public class SceneSwitchService extends Service{
	
	private Handler mHandler = null;
	private int miToastLength = 0;
	private int mScene_Max = 10;
	
	private View mFlickSwitch = null;
	private boolean mbShowFlickSwitch = false;
	private int mTriggerOfShowing = 0;
	
	private boolean mbFlickSwitchSetVisible;
	private Object mFlickSwitchVisibleLockObject;
	
	// Handler that shows the toast messages
	private final Handler ToastMsghandler;
  
	/**
	 * Change Wi-Fi network configuration.
	 */
	private int Change_WiFiNetworkConfiguration(WifiManager wifiman, int iConnCode, String strSSid, int iNetworkId, boolean bHidden, int iRetry, long lInterval) {
		if (wifiman == null) {
			return -1;
		}

		List<WifiConfiguration> NetworkList = null;
		NetworkList = WiFiConfLib.WiFiConfGetNetworkConfigs(wifiman, iRetry, lInterval);
		if (NetworkList == null) {
			return -1;
		}
		int iIndex = WiFiConfLib.WiFiConfGetIndex(NetworkList, strSSid, iNetworkId);
		if (iIndex < 0) {
			return -2;
		}

		// Hidden +++++
		int i = iIndex;
		boolean bRes;
		WifiConfiguration wfconf = NetworkList.get(i);
		int iNetId = wfconf.networkId;

		bRes = false;
		// The configuration is updated and saved only when the hidden flag actually changes.
		// Either call failing returns -1 before any connection attempt.
		if (wfconf.hiddenSSID != bHidden) {
			wfconf.hiddenSSID = bHidden;
			bRes = true;
		}
		if (bRes) {
			if (wifiman.updateNetwork(wfconf) == -1) {
				return -1;
			}
			if (wifiman.saveConfiguration() == false) {
				return -1;
			}
		}
		// Hidden -----

		int iRet = 0;
		// Connect Network
		switch (iConnCode) {
		// A connection code other than 10 or 11 leaves iRet at 0, so the network id is returned
		// without connecting.
		case 10:
			iRet = WiFiConfLib.WiFiConfConnectFixNetwork(wifiman, iNetId, 60, 500L);
			break;
		case 11:
			iRet = WiFiConfLib.WiFiConfConnectPriorityNetwork(wifiman, iNetId, 60, 500L);
			break;
		}
		// The return is -1 on any failure, -2 if no stored network matches the SSID and id,
		// otherwise the network id.
		if (iRet != 0) {
			return -1;
		} else {
			return iNetId;
		}
	}

	/**
	 * Change locale.
	 */
	private synchronized int ChangeSettings_Locale(Context context, int iState, String strLocaleCode) {
		// An iState of -1 means this setting is not applied. The other ChangeSettings methods
		// treat it the same way.
		if (iState == -1) {
			return -1;
		}
		int iRet = -1;

		// An empty code returns -1 without a toast. A null code would throw here.
		if (strLocaleCode.equalsIgnoreCase("")) {
			return -1;
		}

		try {
			Class<?> amn = Class.forName("android.app.ActivityManagerNative");
			Method getDefault = amn.getMethod("getDefault");
			getDefault.setAccessible(true);
			Object objectActivityManagerNative = getDefault.invoke(amn);
			Method getConfiguration = amn.getMethod("getConfiguration");
			getConfiguration.setAccessible(true);
			Configuration config = (Configuration) getConfiguration.invoke(objectActivityManagerNative);
			// set the userSetLocale property on configuration
			Field clsFieldUserSetLocale = config.getClass().getField("userSetLocale");
			// userSetLocale is set before updateConfiguration so the new locale is applied as a
			// user choice. Any reflection failure below leaves iRet at -1 and shows the failure
			// toast.
			clsFieldUserSetLocale.setBoolean(config, true);
			// Change Locale +++++
			Locale desiredLocale = CreateNewLocaleFromLocaleCode(strLocaleCode);
			if (desiredLocale != null) {
				config.locale = desiredLocale;
				// update the configuration
				Method updateConfiguration = amn.getMethod("updateConfiguration", android.content.res.Configuration.class);
				updateConfiguration.setAccessible(true);
				updateConfiguration.invoke(objectActivityManagerNative, config);
				iRet = 0;
			}
			// Change Locale -----
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		if (iRet != 0) {
			String msg = context.getResources().getString(R.string.msg_Locale_Set_Failed);
			ShowMessage(msg, Toast.LENGTH_LONG);
		}
		return iRet;
	}

	/**
	 * Create new locale.
	 */
	private Locale CreateNewLocaleFromLocaleCode(String strLocaleCode) {
		Locale locale = null;
		// Only the first underscore splits the code. "ja_JP" gives language "ja" and country "JP",
		// "en" gives a language-only locale, and "zh_CN_x" gives country "CN_x".
		int indexOfSeparator = strLocaleCode.indexOf("_");
		if (indexOfSeparator < 0) {
		    locale = new Locale(strLocaleCode);
		} else {
		    String language = strLocaleCode.substring(0, indexOfSeparator);
		    String country   = strLocaleCode.substring(indexOfSeparator + 1, strLocaleCode.length());
		    locale = new Locale(language, country);
		}
		return locale;
	}

	/**
	 * Change time zone.
	 */
	private synchronized int ChangeSettings_Timezone(Context context, int iState, String strTimezoneId) {
		if (iState == -1) {
			return -1;
		}
		int iRet = -1;

		if (strTimezoneId.equalsIgnoreCase("")) {
			return -1;
		}
		AlarmManager objalarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (objalarm != null) {
			// Any failure is swallowed and -1 is returned with no toast, unlike the locale change.
			try {
				objalarm.setTimeZone(strTimezoneId);
				iRet = 0;
			} catch (Exception e) {
			}
		}
		return iRet;
	}

	// Sound item:
	// * Sound Name
	private void ChangeSettings_SoundName(Context context, int iType, int iState, String strSoundName) {
		if (iState == -1) {
			return;
		}
		Uri uri = null;
		// An empty name leaves the uri null, so the current sound is left unchanged rather than
		// cleared.
		if (!strSoundName.equalsIgnoreCase("")) {
			uri = Uri.parse(strSoundName);
		}

		if (uri != null) {
			try {
				RingtoneManager.setActualDefaultRingtoneUri(context, iType, uri);
			} catch (SecurityException e) {
				// Node android.permission.WRITE_SETTINGS
				String msg = context.getResources().getString(R.string.msg_Doesnt_Grant_NotificationPolicyAccessPermission);
				ShowMessage(msg, Toast.LENGTH_LONG);
			} catch (Exception e) {
				String msg = context.getResources().getString(R.string.msg_Cannot_Set_SoundName);
				ShowMessage(msg, Toast.LENGTH_LONG);
			}
		}
	}
	
	// Sound item:
	// * Audio Level
	private void ChangeSettings_SoundVolume(Context context, int iMode, int iState, int iValue) {
		if (iState == -1) {
			return;
		}
		AudioManager amanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (amanager == null) {
			String msg = context.getResources().getString(R.string.msg_Doesnt_Support_Audio);
			ShowMessage(msg, Toast.LENGTH_LONG);
			return;
		}

		try {
			// Flags of 0 change the volume without showing the system volume UI. iMode is the
			// stream type.
			amanager.setStreamVolume(iMode, iValue, 0);
		} catch (SecurityException e) {
			String msg = context.getResources().getString(R.string.msg_Doesnt_Grant_NotificationPolicyAccessPermission);
			ShowMessage(msg, Toast.LENGTH_LONG);
		}
	}

	/**
	 * Translate Color Number to RGB Number.
	 */
	private int getColorFromCode(int iColorCode) {
		// Codes with no case, including 0 and 7, fall back to black.
		int iColor = SceneSwitch.DEF_COLOR_BLACK;
		switch (iColorCode) {
		case 1:
			iColor = SceneSwitch.DEF_COLOR_WHITE;
			break;
		case 2:
			iColor = SceneSwitch.DEF_COLOR_RED;
			break;
		case 3:
			iColor = SceneSwitch.DEF_COLOR_ORANGE;
			break;
		case 4:
			iColor = SceneSwitch.DEF_COLOR_YELLOW;
			break;
		case 5:
			iColor = SceneSwitch.DEF_COLOR_GREEN;
			break;
		case 6:
			iColor = SceneSwitch.DEF_COLOR_BLUE;
			break;
		case 8:
			iColor = SceneSwitch.DEF_COLOR_GRAY;
			break;
		}

		return iColor;
	}

	/**
	 * Get icon resource ID.
	 */
	private int getSceneSwitchIconIdFromSceneNo(int iSceneNo) {
		int iStateIconId = R.drawable.icon;
		// Scene numbers start at 0 (0 maps to icon_scene_1). Numbers at or above mScene_Max, and
		// negative numbers, get the generic icon.
		if (iSceneNo >= mScene_Max) {
			return iStateIconId;
		}
		switch (iSceneNo) {
		case 0:
			iStateIconId = R.drawable.icon_scene_1;
			break;
		case 1:
			iStateIconId = R.drawable.icon_scene_2;
			break;
		case 2:
			iStateIconId = R.drawable.icon_scene_3;
			break;
		case 3:
			iStateIconId = R.drawable.icon_scene_4;
			break;
		case 4:
			iStateIconId = R.drawable.icon_scene_5;
			break;
		case 5:
			iStateIconId = R.drawable.icon_scene_6;
			break;
		case 6:
			iStateIconId = R.drawable.icon_scene_7;
			break;
		case 7:
			iStateIconId = R.drawable.icon_scene_8;
			break;
		case 8:
			iStateIconId = R.drawable.icon_scene_9;
			break;
		case 9:
			iStateIconId = R.drawable.icon_scene_10;
			break;
		case 10:
			iStateIconId = R.drawable.icon_scene_11;
			break;
		case 11:
			iStateIconId = R.drawable.icon_scene_12;
			break;
		case 12:
			iStateIconId = R.drawable.icon_scene_13;
			break;
		case 13:
			iStateIconId = R.drawable.icon_scene_14;
			break;
		case 14:
			iStateIconId = R.drawable.icon_scene_15;
			break;
		case 15:
			iStateIconId = R.drawable.icon_scene_16;
			break;
		case 16:
			iStateIconId = R.drawable.icon_scene_17;
			break;
		case 17:
			iStateIconId = R.drawable.icon_scene_18;
			break;
		case 18:
			iStateIconId = R.drawable.icon_scene_19;
			break;
		case 19:
			iStateIconId = R.drawable.icon_scene_20;
			break;
		case 20:
			iStateIconId = R.drawable.icon_scene_21;
			break;
		case 21:
			iStateIconId = R.drawable.icon_scene_22;
			break;
		case 22:
			iStateIconId = R.drawable.icon_scene_23;
			break;
		case 23:
			iStateIconId = R.drawable.icon_scene_24;
			break;
		case 24:
			iStateIconId = R.drawable.icon_scene_25;
			break;
		case 25:
			iStateIconId = R.drawable.icon_scene_26;
			break;
		case 26:
			iStateIconId = R.drawable.icon_scene_27;
			break;
		case 27:
			iStateIconId = R.drawable.icon_scene_28;
			break;
		case 28:
			iStateIconId = R.drawable.icon_scene_29;
			break;
		case 29:
			iStateIconId = R.drawable.icon_scene_30;
			break;
		}
		return iStateIconId;
	}

	/**
	 * Toast display.
	 */
	private void ShowMessage(String strMsg, int iToastLength) {
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("errormsg", strMsg);
		message.setData(bundle);
		// The toast length goes through the shared field miToastLength, not the message. Only the
		// text travels, under the key "errormsg".
		miToastLength = iToastLength;
		ToastMsghandler.sendMessage(message);
	}

	/**
	 * Change wallpaper.
	 */
	private void ChangeSettings_Wallpaper(Context context, String strWpPath) {
		// Node android.permission.SET_WALLPAPER
		WallpaperManager wm = WallpaperManager.getInstance(context);
		// An empty path, a missing file or an unreadable image each show a message and clear the
		// wallpaper rather than leave the old one.
		if (strWpPath.equals("")){
			String msg = context.getResources().getString(R.string.msg_Cannot_LoadWallpaper);
			ShowMessage(msg, Toast.LENGTH_LONG);
			try {
				wm.clear();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return;
		}
		File objFile = new File(strWpPath);
		if (!objFile.exists()) {
			String msg = context.getResources().getString(R.string.msg_Cannot_LoadWallpaper);
			ShowMessage(msg, Toast.LENGTH_LONG);
			try {
				wm.clear();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return;
		}

		int iExifOrientation = SceneBitmapLib.getExifOrientation(strWpPath);
		int dispWidth = wm.getDesiredMinimumWidth();
		int dispHeight = wm.getDesiredMinimumHeight();
		if ((dispWidth <= 0) || (dispHeight <= 0)) {
			// These are fallback dimensions for when the wallpaper manager reports no desired size
			// (zero or less).
			dispWidth = 960;
			dispHeight = 854;
		}
		BitmapFactory.Options objOptions = new BitmapFactory.Options();
		// This first decode only reads the image bounds and allocates no pixels. Zero or negative
		// bounds mean the file could not be read as an image.
		objOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(strWpPath, objOptions);
		int iOriginalWidth = objOptions.outWidth;
		int iOriginalHeight = objOptions.outHeight;
		if ((iOriginalWidth <= 0) || (iOriginalHeight <= 0)) {
			String msg = context.getResources().getString(R.string.msg_Cannot_LoadWallpaper);
			ShowMessage(msg, Toast.LENGTH_LONG);
			try {
				wm.clear();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return;
		}

		int iScale = 0;
		int on_Rotate = 0;
		// Determine whether display image flip or not depending on orientations
		switch (iExifOrientation) {
			// The decode happens before rotation, so for 90 and 270 degree images the display
			// width and height are swapped when choosing the sample size; the image is measured
			// against the screen as it will stand after turning.
			case ExifInterface.ORIENTATION_ROTATE_270: iScale = SceneBitmapLib.getBitmapScale(dispHeight, dispWidth, iOriginalWidth, iOriginalHeight); break;
			case ExifInterface.ORIENTATION_ROTATE_90: iScale = SceneBitmapLib.getBitmapScale(dispHeight, dispWidth, iOriginalWidth, iOriginalHeight); break;
			default: iScale = SceneBitmapLib.getBitmapScale(dispWidth, dispHeight, iOriginalWidth, iOriginalHeight); break;
		}
		objOptions.inJustDecodeBounds = false;
		objOptions.inSampleSize = iScale;

		Bitmap bmpWallpaper = null;
		try {
			bmpWallpaper = BitmapFactory.decodeFile(strWpPath, objOptions);
		} catch (final OutOfMemoryError e) {
			// There is only one retry, at double the sample size (2 becomes 4). A second
			// OutOfMemoryError gives up with a message and, unlike the other failures, leaves the
			// current wallpaper in place.
			objOptions.inSampleSize *= 2;
			try {
				String msg = context.getString(R.string.msg_WallpaperLowResolution);
				ShowMessage(msg, Toast.LENGTH_LONG);
				bmpWallpaper = BitmapFactory.decodeFile(strWpPath, objOptions);
			} catch (final OutOfMemoryError e2) {
				String msg = context.getString(R.string.msg_InsufficientMemory);
				ShowMessage(msg, Toast.LENGTH_LONG);
				return;
			}
		}
		if (bmpWallpaper == null) {
			String msg = context.getResources().getString(R.string.msg_Cannot_LoadWallpaper);
			ShowMessage(msg, Toast.LENGTH_LONG);
			return;
		}

		int w = bmpWallpaper.getWidth();
		int h = bmpWallpaper.getHeight();
		Matrix mtx = new Matrix();
		switch (iExifOrientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				on_Rotate = 1;
				mtx.postRotate(90);
				int itmp = w;
				w = h;
				h = itmp;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				on_Rotate = 1;
				mtx.postRotate(180);
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				on_Rotate = 1;
				mtx.postRotate(270);
				itmp = w;
				w = h;
				h = itmp;
				break;
		}

		// The ratio uses the post-rotation width and height, so it matches the screen's
		// orientation. For example, a 2000x1500 bitmap on a 960x854 screen gives 2.083 and 1.756;
		// the larger one, 2.083, scales it to 960x720, so both sides fit.
		float toWidth = ((float) w) / dispWidth;
		float toHeight = ((float) h) / dispHeight;
		float toRatio = Math.max(toWidth, toHeight);

		Bitmap bmpWallpaperResized = null;
		Bitmap bmpWallpaperRotated = null;
		try {
			// Only shrinks, never enlarges. A ratio of 1.0 or less keeps the decoded size. The
			// scale is uniform, so applying it to the unrotated bitmap gives the same result as
			// scaling after rotation.
			if (toRatio > 1.0f) {
				// Scale the decoded (not yet rotated) bitmap
				bmpWallpaperResized = Bitmap.createScaledBitmap(bmpWallpaper, (int)(bmpWallpaper.getWidth() / toRatio), (int)(bmpWallpaper.getHeight() / toRatio), false);
			} else {
				bmpWallpaperResized = Bitmap.createBitmap(bmpWallpaper);
			}
			if (on_Rotate == 1) {
				bmpWallpaperRotated = Bitmap.createBitmap(bmpWallpaperResized, 0, 0, bmpWallpaperResized.getWidth(), bmpWallpaperResized.getHeight(), mtx, false);
			} else {
				bmpWallpaperRotated = Bitmap.createBitmap(bmpWallpaperResized);
			}
			wm.setBitmap(bmpWallpaperRotated);
		} catch (final OutOfMemoryError e) {
			String msg = context.getString(R.string.msg_InsufficientMemory);
			ShowMessage(msg, Toast.LENGTH_LONG);
		} catch (IOException e) {
			String msg = e.getMessage();
			ShowMessage(msg, Toast.LENGTH_LONG);
		}

		try {
			// The bitmaps are recycled after setBitmap, or after a failure, so their pixel memory
			// is released at once.
			if (bmpWallpaperRotated != null) {
				bmpWallpaperRotated.recycle();
			}
			if (bmpWallpaperResized != null) {
				bmpWallpaperResized.recycle();
			}
			if (bmpWallpaper != null) {
				bmpWallpaper.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// App Components.
	private void Startup_AppComponent(Context context, String strAppName, String strAppComponent) {
		if (strAppComponent.equalsIgnoreCase("")) {
			String msg = context.getString(R.string.msg_StartApp_Cannot_StartApp);
			ShowMessage(msg, Toast.LENGTH_LONG);
			return;
		}

		Intent intent = new Intent(Intent.ACTION_MAIN);
		// The component string is a flattened "package/class" name. FLAG_ACTIVITY_NEW_TASK is
		// needed to start an activity from a service.
		intent.setComponent(ComponentName.unflattenFromString(strAppComponent));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			context.startActivity(intent);
		} catch (Exception e) {
			String msg = context.getString(R.string.msg_StartApp_Cannot_StartApp);
			msg += "\n\n";
			// The app name is appended so the user can see which launch failed.
			msg = msg + "[" + strAppName + "]";
			ShowMessage(msg, Toast.LENGTH_LONG);
		}
	}

	// Kill App Components.
	private void Kill_AppPackage(Context context, String strAppPackage) {
		if (strAppPackage.equalsIgnoreCase("")) {
			String msg = context.getString(R.string.msg_KillApp_Cannot_KillApp);
			ShowMessage(msg, Toast.LENGTH_LONG);
			return;
		}
		ActivityManager activitymanager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (activitymanager == null) {
			String msg = context.getString(R.string.msg_KillApp_Cannot_KillApp);
			ShowMessage(msg, Toast.LENGTH_LONG);
			return;
		}
		if (Build.VERSION.SDK_INT < 8) {
			//The method "killBackgroundProcesses(String)" is required the API level 8 or more.
			activitymanager.restartPackage(strAppPackage);
		} else {
			activitymanager.restartPackage(strAppPackage);
		}
	}

	// Shortcut Components
	private void Startup_ShortcutComponent(Context context, String strShortcutName,
			String strAction, String strComponent, String strType, int iFlag, String strUri,
			int iExtraNum, List<String> strExtraTblKey, List<String> strExtraTblCls, List<String> strExtraTblVal) {
		Intent intent = null;
		if (!strAction.equalsIgnoreCase("")) {
			intent = new Intent(strAction);
		} else {
			intent = new Intent();
		}
		if (!strType.equalsIgnoreCase("")) {
			intent.setType(strType);
		}
		if (!strComponent.equalsIgnoreCase("")) {
			intent.setComponent(ComponentName.unflattenFromString(strComponent));
		}
		int iFlags = 0;
		if (iFlag != 0) {
			iFlags = iFlag;
		}
		if (!strUri.equalsIgnoreCase("")) {
			intent.setData(Uri.parse(strUri));
		}
		// The three lists are read in parallel, and each must hold at least iExtraNum entries. An
		// entry with an empty key, class or value is skipped, and an unrecognised class name adds
		// nothing.
		for (int i = 0; i < iExtraNum; i++) {
			String strKey = strExtraTblKey.get(i);
			if (strKey.equalsIgnoreCase("")) {
				continue;
			}
			String strCls = strExtraTblCls.get(i);
			if (strCls.equalsIgnoreCase("")) {
				continue;
			}
			String strVal = strExtraTblVal.get(i);
			if (strVal.equalsIgnoreCase("")) {
				continue;
			}
			if (strCls.equalsIgnoreCase("String")) {
				intent.putExtra(strKey, strVal);
			} else if (strCls.equalsIgnoreCase("Integer")) {
				// A value that does not parse throws out of this method. Only the startActivity
				// call below is guarded.
				intent.putExtra(strKey, Integer.parseInt(strVal));
			} else if (strCls.equalsIgnoreCase("Boolean")) {
				intent.putExtra(strKey, Boolean.valueOf(Boolean.parseBoolean(strVal)));
			} else if (strCls.equalsIgnoreCase("Byte")) {
				intent.putExtra(strKey, Byte.valueOf(Byte.parseByte(strVal)));
			} else if (strCls.equalsIgnoreCase("Character")) {
				// Only the first character is kept. CharSequence below is stored as a String.
				// parseBoolean gives false for anything but "true".
				intent.putExtra(strKey, strVal.charAt(0));
			} else if (strCls.equalsIgnoreCase("Float")) {
				intent.putExtra(strKey, Float.parseFloat(strVal));
			} else if (strCls.equalsIgnoreCase("Double")) {
				intent.putExtra(strKey, Double.valueOf(Double.parseDouble(strVal)));
			} else if (strCls.equalsIgnoreCase("Long")) {
				intent.putExtra(strKey, Long.valueOf(Long.parseLong(strVal)));
			} else if (strCls.equalsIgnoreCase("Short")) {
				intent.putExtra(strKey, Short.valueOf(Short.parseShort(strVal)));
			} else if (strCls.equalsIgnoreCase("CharSequence")) {
				intent.putExtra(strKey, strVal);
			}
		}
		// setFlags replaces all flags, so the caller's flags are OR'ed in to keep
		// FLAG_ACTIVITY_NEW_TASK, which a service context needs.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | iFlags);

		try {
			context.startActivity(intent);
		} catch (Exception e) {
			String msg = context.getString(R.string.msg_StartApp_Cannot_Start_Shortcut);
			msg += "\n\n";
			msg = msg + "[" + strShortcutName + "]";
			ShowMessage(msg, Toast.LENGTH_LONG);
		}
	}

	// Action Components
	private void Startup_ActionComponent(Context context, String strAction, String strAppParameter) {
		if (strAction.equalsIgnoreCase("ACTION_DIAL")) {
			// Every non-digit is stripped, including a leading '+', so "+81 (3) 1234" becomes
			// "tel:8131234". This rewrite runs before the action name is checked.
			strAppParameter = "tel:" + strAppParameter.replaceAll("[^0-9]", "");
		} else if (strAction.equalsIgnoreCase("ACTION_SENDTO")) {
			strAppParameter = "mailto:" + strAppParameter.trim();
		}
		// Only ACTION_VIEW, ACTION_DIAL and ACTION_SENDTO are mapped. Any other name yields "" and
		// the launch is refused.
		String strActionIntent = getActionIntent(strAction);
		if (strActionIntent.equalsIgnoreCase("")) {
			String msg = context.getString(R.string.msg_StartApp_Cannot_StartApp);
			ShowMessage(msg, Toast.LENGTH_LONG);
			return;
		}

		Intent intent = new Intent(strActionIntent);
		if (!strAppParameter.equalsIgnoreCase("")) {
			intent.setData(Uri.parse(strAppParameter));
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			String msg = context.getString(R.string.msg_StartApp_Cannot_StartAction);
			ShowMessage(msg, Toast.LENGTH_LONG);
		}
	}

	private String getActionIntent(String strAction) {
		String strIntent = "";
		if (strAction.equalsIgnoreCase("ACTION_VIEW")) {
			strIntent = "android.intent.action.VIEW";
		} else if (strAction.equalsIgnoreCase("ACTION_DIAL")) {
			strIntent = "android.intent.action.DIAL";
		} else if (strAction.equalsIgnoreCase("ACTION_SENDTO")) {
			strIntent = "android.intent.action.SENDTO";
		}
		return strIntent;
	}

	private void ChangeBrightnessImmediately(Context context, int iBrightness) {
		if ((mbShowFlickSwitch) && (mFlickSwitch != null)) {
			synchronized (mFlickSwitchVisibleLockObject) {
				boolean bFlickSwichCurrentState = false;
				// The switch counts as shown when mTriggerOfShowing is 0, or when it has been made
				// visible. The lock keeps that reading consistent with whoever sets
				// mbFlickSwitchSetVisible.
				if ((mTriggerOfShowing == 0) || (mbFlickSwitchSetVisible)) {
					bFlickSwichCurrentState = true;
				}
				// Hide flick switch.
				if (bFlickSwichCurrentState) {
					// The view change is posted to mHandler rather than made here, so the view is
					// only touched on the handler's thread. The switch is hidden before the
					// brightness activity starts.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mFlickSwitch.setVisibility(View.GONE);
						}
					});
				}
			}
		}

		// The brightness value travels as the "BrightnessValue" extra. FLAG_ACTIVITY_NEW_TASK is
		// required because the activity is started from a service context.
		Intent intent = new Intent(context, Activity_Dummy.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("BrightnessValue", iBrightness);
		context.startActivity(intent);
  }

}
