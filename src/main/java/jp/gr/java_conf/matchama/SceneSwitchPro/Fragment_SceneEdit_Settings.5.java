package jp.gr.java_conf.matchama.SceneSwitchPro;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Edit screen for one scene's settings. Each mState_ field holds the chosen value for one row.
 * ClearEditSettings shows -1 as the "no change" value for every one of them.
 */
public class Fragment_SceneEdit_Settings extends Fragment {

	/**
	 * Starts null. ClearEditSettings dereferences it without a check, so it must be set to the
	 * fragment's root view before that method runs.
	 */
	private View mMainView = null;

	private	int					mState_Apn;
	private	int					mState_Wifi;
	private	int					mState_Bluetooth;
	private	int					mState_Gps;
	private	int					mState_Brightness;
	/**
	 * These two specify values are kept apart from mState_Brightness. A reset sets them to 50 even
	 * while brightness is "no change".
	 */
	private	int					mState_BrightAutoSpecifyValue;
	private int					mState_BrightSpecifyValue;
	/**
	 * This is a long, unlike its neighbours, but it uses the same -1 "no change" value. Keep any
	 * comparison or storage of it in long so it is not narrowed.
	 */
	private	long				mState_Backlightoff;
	private int					mState_BacklightSpecifyValue;
	private	int					mState_Autorotate;
	private	int					mState_Silentmode;
	private	int					mState_Vibratemode;
	private	int					mState_Airplanemode;
	private	int					mState_Autosync;

	private	int					mState_ScreenLockSnd;
	private	int					mState_HapticFeedback;
	private	int					mState_StayAwake;
	private	int					mState_SkipSlideLock;
	private	int					mState_BluetoothTethering;
	private	int					mState_SoundEffects;
	private	int					mState_AudibleTouch;
	private	int					mState_WifiTethering;
	private	int					mState_UsbTethering;
	
	private	int					mState_SetLocale;
	private	String				mState_LocaleCode;
	private	int					mState_SetTimezone;
	private	String				mState_TimezoneId;
	private	int					mState_LockScreen;
	private	int					mState_VisiblePattern;
	/**
	 * These four fields describe one Wi-Fi connection choice and are reset together. Code -1 goes
	 * with an empty name, net ID -1 and hidden false.
	 */
	private	int					mState_WiFiConn_Code;
	private	String				mState_WiFiConn_Name;
	private	int					mState_WiFiConn_NetId;
	private	boolean				mState_WiFiConn_Hidden;
	
	/**
	 * Puts every setting row back to its "no change" look and resets the matching state field to
	 * -1, so none is applied. mMainView must already hold the inflated layout, and each row ID
	 * must exist in it; otherwise findViewById returns null and the first setter call throws
	 * NullPointerException.
	 */
	private void ClearEditSettings()
	{
		// vIcon, vTitle and vState are reused for every row. Each block must reassign whichever of
		// them it touches, or the call lands on the previous row's view.
		ImageView vIcon = (ImageView)mMainView.findViewById(R.id.imageView_apn);
		TextView vTitle = (TextView)mMainView.findViewById(R.id.text_apn_title);
		TextView vState = (TextView)mMainView.findViewById(R.id.text_apn_state);
		vIcon.setImageResource(R.drawable.ic_apn_nc);
		vState.setText(R.string.txt_NoChange);
		vState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		vTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		mState_Apn = -1;

		vIcon = (ImageView)mMainView.findViewById(R.id.imageView_wifi);
		vTitle = (TextView)mMainView.findViewById(R.id.text_wifi_title);
		vState = (TextView)mMainView.findViewById(R.id.text_wifi_state);
		vIcon.setImageResource(R.drawable.ic_wifi_nc);
		vState.setText(R.string.txt_NoChange);
		vState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		vTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		mState_Wifi = -1;

		vIcon = (ImageView)mMainView.findViewById(R.id.imageView_bluetooth);
		vTitle = (TextView)mMainView.findViewById(R.id.text_bluetooth_title);
		vState = (TextView)mMainView.findViewById(R.id.text_bluetooth_state);
		vIcon.setImageResource(R.drawable.ic_bluetooth_nc);
		vState.setText(R.string.txt_NoChange);
		vState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		vTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		mState_Bluetooth = -1;

		vIcon = (ImageView)mMainView.findViewById(R.id.imageView_gps);
		vTitle = (TextView)mMainView.findViewById(R.id.text_gps_title);
		vState = (TextView)mMainView.findViewById(R.id.text_gps_state);
		vIcon.setImageResource(R.drawable.ic_gps_nc);
		vState.setText(R.string.txt_NoChange);
		vState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		vTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		mState_Gps = -1;

		vIcon = (ImageView)mMainView.findViewById(R.id.imageView_silentmode);
		vTitle = (TextView)mMainView.findViewById(R.id.text_silentmode_title);
		vState = (TextView)mMainView.findViewById(R.id.text_silentmode_state);
		vIcon.setImageResource(R.drawable.ic_silentmode_nc);
		vState.setText(R.string.txt_NoChange);
		vState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		vTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		mState_Silentmode = -1;

		vIcon = (ImageView)mMainView.findViewById(R.id.imageView_vibratemode);
		vTitle = (TextView)mMainView.findViewById(R.id.text_vibratemode_title);
		vState = (TextView)mMainView.findViewById(R.id.text_vibratemode_state);
		vIcon.setImageResource(R.drawable.ic_vibratemode_nc);
		vState.setText(R.string.txt_NoChange);
		vState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		vTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		mState_Vibratemode = -1;

		vIcon = (ImageView)mMainView.findViewById(R.id.imageView_airplanemode);
		vTitle = (TextView)mMainView.findViewById(R.id.text_airplanemode_title);
		vState = (TextView)mMainView.findViewById(R.id.text_airplanemode_state);
		vIcon.setImageResource(R.drawable.ic_airplanemode_nc);
		vState.setText(R.string.txt_NoChange);
		vState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		vTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		mState_Airplanemode = -1;

		vIcon = (ImageView)mMainView.findViewById(R.id.imageView_autosync);
		vTitle = (TextView)mMainView.findViewById(R.id.text_autosync_title);
		vState = (TextView)mMainView.findViewById(R.id.text_autosync_state);
		vIcon.setImageResource(R.drawable.ic_autosync_nc);
		vState.setText(R.string.txt_NoChange);
		vState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		vTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		mState_Autosync = -1;

		vIcon = (ImageView)mMainView.findViewById(R.id.imageView_brightness);
		vTitle = (TextView)mMainView.findViewById(R.id.text_brightness_title);
		vState = (TextView)mMainView.findViewById(R.id.text_brightness_state);
		vIcon.setImageResource(R.drawable.ic_brightness_nc);
		vState.setText(R.string.txt_NoChange);
		vState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		vTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		mState_Brightness = -1;
		// Both brightness values are reset as well as the mode. Otherwise a value left from an
		// earlier edit would stay in the field after the row reads "no change".
		mState_BrightSpecifyValue = 50;
		mState_BrightAutoSpecifyValue = 50;

		vIcon = (ImageView)mMainView.findViewById(R.id.imageView_backlightoff);
		vTitle = (TextView)mMainView.findViewById(R.id.text_backlightoff_title);
		vState = (TextView)mMainView.findViewById(R.id.text_backlightoff_state);
		vIcon.setImageResource(R.drawable.ic_backlightoff_nc);
		vState.setText(R.string.txt_NoChange);
		vState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		vTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		// The backlight value gets its own default of 5, separate from the brightness defaults of
		// 50.
		mState_Backlightoff = -1;
		mState_BacklightSpecifyValue = 5;

		vIcon = (ImageView)mMainView.findViewById(R.id.imageView_autorotate);
		vTitle = (TextView)mMainView.findViewById(R.id.text_autorotate_title);
		vState = (TextView)mMainView.findViewById(R.id.text_autorotate_state);
		vIcon.setImageResource(R.drawable.ic_autorotate_nc);
		vState.setText(R.string.txt_NoChange);
		vState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		vTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		mState_Autorotate = -1;

		vIcon = (ImageView)mMainView.findViewById(R.id.imageView_soundeffects);
		vTitle = (TextView)mMainView.findViewById(R.id.text_soundeffects_title);
		vState = (TextView)mMainView.findViewById(R.id.text_soundeffects_state);
		vIcon.setImageResource(R.drawable.ic_soundeffects_nc);
		vState.setText(R.string.txt_NoChange);
		vState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		vTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		mState_SoundEffects = -1;

		vIcon = (ImageView)mMainView.findViewById(R.id.imageView_audibletouchtones);
		vTitle = (TextView)mMainView.findViewById(R.id.text_audibletouchtones_title);
		vState = (TextView)mMainView.findViewById(R.id.text_audibletouchtones_state);
		vIcon.setImageResource(R.drawable.ic_audibletouchtones_nc);
		vState.setText(R.string.txt_NoChange);
		vState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		vTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		mState_AudibleTouch = -1;

		vIcon = (ImageView)mMainView.findViewById(R.id.imageView_screenlocksounds);
		vTitle = (TextView)mMainView.findViewById(R.id.text_screenlocksounds_title);
		vState = (TextView)mMainView.findViewById(R.id.text_screenlocksounds_state);
		vIcon.setImageResource(R.drawable.ic_screenlocksounds_nc);
		vState.setText(R.string.txt_NoChange);
		vState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		vTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		mState_ScreenLockSnd = -1;

		vIcon = (ImageView)mMainView.findViewById(R.id.imageView_hapticfeedback);
		vTitle = (TextView)mMainView.findViewById(R.id.text_hapticfeedback_title);
		vState = (TextView)mMainView.findViewById(R.id.text_hapticfeedback_state);
		vIcon.setImageResource(R.drawable.ic_hapticfeedback_nc);
		vState.setText(R.string.txt_NoChange);
		vState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		vTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		mState_HapticFeedback = -1;

		vIcon = (ImageView)mMainView.findViewById(R.id.imageView_stayawake);
		vTitle = (TextView)mMainView.findViewById(R.id.text_stayawake_title);
		vState = (TextView)mMainView.findViewById(R.id.text_stayawake_state);
		vIcon.setImageResource(R.drawable.ic_stayawake_nc);
		vState.setText(R.string.txt_NoChange);
		vState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		vTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		mState_StayAwake = -1;

		vIcon = (ImageView)mMainView.findViewById(R.id.imageView_skipslidelock);
		vTitle = (TextView)mMainView.findViewById(R.id.text_skipslidelock_title);
		vState = (TextView)mMainView.findViewById(R.id.text_skipslidelock_state);
		vIcon.setImageResource(R.drawable.ic_skipslidelock_nc);
		vState.setText(R.string.txt_NoChange);
		vState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		vTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		mState_SkipSlideLock = -1;

		vIcon = (ImageView)mMainView.findViewById(R.id.imageView_wifitethering);
		vTitle = (TextView)mMainView.findViewById(R.id.text_wifitethering_title);
		vState = (TextView)mMainView.findViewById(R.id.text_wifitethering_state);
		vIcon.setImageResource(R.drawable.ic_wifitether_nc);
		vState.setText(R.string.txt_NoChange);
		vState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		vTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		mState_WifiTethering = -1;

		vIcon = (ImageView)mMainView.findViewById(R.id.imageView_usbtethering);
		vTitle = (TextView)mMainView.findViewById(R.id.text_usbtethering_title);
		vState = (TextView)mMainView.findViewById(R.id.text_usbtethering_state);
		vIcon.setImageResource(R.drawable.ic_usbtether_nc);
		vState.setText(R.string.txt_NoChange);
		vState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		vTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		mState_UsbTethering = -1;

		vIcon = (ImageView)mMainView.findViewById(R.id.imageView_bluetoothtethering);
		vTitle = (TextView)mMainView.findViewById(R.id.text_bluetoothtethering_title);
		vState = (TextView)mMainView.findViewById(R.id.text_bluetoothtethering_state);
		vIcon.setImageResource(R.drawable.ic_bluetoothtether_nc);
		vState.setText(R.string.txt_NoChange);
		vState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		vTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		mState_BluetoothTethering = -1;

		// The Wi-Fi code row is the main row for the connection group. The name and hidden
		// sub-rows below it are cleared in the same call.
		vIcon = (ImageView)mMainView.findViewById(R.id.imageView_wificonn_code);
		vTitle = (TextView)mMainView.findViewById(R.id.text_wificonn_code_title);
		vState = (TextView)mMainView.findViewById(R.id.text_wificonn_code_state);
		vIcon.setImageResource(R.drawable.ic_wificonn_code_nc);
		vState.setText(R.string.txt_NoChange);
		vState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		vTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		mState_WiFiConn_Code = -1;
		// The name is reset to an empty string, not null, and the net ID goes back to -1 along
		// with the code. This keeps the connection fields consistent with "no change".
		mState_WiFiConn_Name = "";
		mState_WiFiConn_NetId = -1;
		mState_WiFiConn_Hidden = false;

		// Only vTitle and vState are reassigned here; vIcon still refers to the Wi-Fi code icon.
		// This sub-row is disabled, greyed and given a light grey background while the code is "no
		// change". Its title text is reset as well as its state text.
		vTitle = (TextView)mMainView.findViewById(R.id.text_wificonn_name_title);
		vState = (TextView)mMainView.findViewById(R.id.text_wificonn_name);
		vTitle.setText(R.string.txt_WifiConnName_Title);
		vState.setText(R.string.txt_WifiConnCode_NotSet);
		vTitle.setEnabled(false);
		vState.setBackgroundColor(Color.LTGRAY);
		vState.setTextColor(SceneSwitch.DEF_COLOR_MIDLIGHTGRAY);
		vState.setEnabled(false);

		// vTitle still refers to the Wi-Fi name title from the block above, and only the icon and
		// state are touched here. The hidden toggle is disabled, shows the disabled icon and reads
		// as off, matching mState_WiFiConn_Hidden = false.
		vIcon = (ImageView)mMainView.findViewById(R.id.imageView_wificonn_hidden);
		vIcon.setEnabled(false);
		vIcon.setImageResource(R.drawable.ic_color_white_dis);
		vState = (TextView)mMainView.findViewById(R.id.text_wificonn_hidden_state);
		vState.setText(R.string.txt_WifiConnHIdden_Off);

		vIcon = (ImageView)mMainView.findViewById(R.id.imageView_locale);
		vTitle = (TextView)mMainView.findViewById(R.id.text_locale_title);
		vState = (TextView)mMainView.findViewById(R.id.text_locale_state);
		vIcon.setImageResource(R.drawable.ic_locale_nc);
		vState.setText(R.string.txt_NoChange);
		vState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		vTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		mState_SetLocale = -1;
		// The locale code is reset to an empty string together with mState_SetLocale = -1.
		mState_LocaleCode = "";

		// The locale description row is disabled and greyed in the same way as the Wi-Fi name row.
		// Its title and "not set" text are both restored.
		vTitle = (TextView)mMainView.findViewById(R.id.text_locale_desc_title);
		vState = (TextView)mMainView.findViewById(R.id.text_locale_code);
		vTitle.setText(R.string.txt_LocaleDesc_Title);
		vState.setText(R.string.txt_Locale_NotSet);
		vTitle.setEnabled(false);
		vState.setBackgroundColor(Color.LTGRAY);
		vState.setTextColor(SceneSwitch.DEF_COLOR_MIDLIGHTGRAY);
		vState.setEnabled(false);

		vIcon = (ImageView)mMainView.findViewById(R.id.imageView_timezone);
		vTitle = (TextView)mMainView.findViewById(R.id.text_timezone_title);
		vState = (TextView)mMainView.findViewById(R.id.text_timezone_state);
		vIcon.setImageResource(R.drawable.ic_timezone_nc);
		vState.setText(R.string.txt_NoChange);
		vState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		vTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		mState_SetTimezone = -1;
		// The timezone ID is reset to an empty string together with mState_SetTimezone = -1.
		mState_TimezoneId = "";

		// The timezone description row follows the same disabled, light-grey pattern as the locale
		// row.
		vTitle = (TextView)mMainView.findViewById(R.id.text_timezone_desc_title);
		vState = (TextView)mMainView.findViewById(R.id.text_timezone_id);
		vTitle.setText(R.string.txt_TimeZoneDesc_Title);
		vState.setText(R.string.txt_TimeZone_NotSet);
		vTitle.setEnabled(false);
		vState.setBackgroundColor(Color.LTGRAY);
		vState.setTextColor(SceneSwitch.DEF_COLOR_MIDLIGHTGRAY);
		vState.setEnabled(false);

		vIcon = (ImageView)mMainView.findViewById(R.id.imageView_lockscreen);
		vTitle = (TextView)mMainView.findViewById(R.id.text_lockscreen_title);
		vState = (TextView)mMainView.findViewById(R.id.text_lockscreen_state);
		vIcon.setImageResource(R.drawable.ic_lockscreen_nc);
		vState.setText(R.string.txt_NoChange);
		vState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		vTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		mState_LockScreen = -1;

		vIcon = (ImageView)mMainView.findViewById(R.id.imageView_visiblepattern);
		vTitle = (TextView)mMainView.findViewById(R.id.text_visiblepattern_title);
		vState = (TextView)mMainView.findViewById(R.id.text_visiblepattern_state);
		vIcon.setImageResource(R.drawable.ic_visiblepattern_nc);
		vState.setText(R.string.txt_NoChange);
		vState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		vTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		mState_VisiblePattern = -1;
	}

}
