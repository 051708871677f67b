package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Holds the settings chosen for one scene while it is edited, and writes them to preferences as
 * one key per setting, each suffixed with the scene number.
 */
public class Fragment_SceneEdit_Settings extends Fragment {
	private Context mContext = null;

	private int mEditToastLength = 0;

	private int mState_Apn;
	private int mState_Wifi;
	private int mState_Bluetooth;
	private int mState_Gps;
	private int mState_Silentmode;
	private int mState_Vibratemode;
	private int mState_Airplanemode;
	private int mState_Autosync;
	private int mState_Brightness;
	private int mState_BrightSpecifyValue;
	private int mState_BrightAutoSpecifyValue;
	private long mState_Backlightoff;
	private int mState_BacklightSpecifyValue;
	private int mState_Autorotate;
	private int mState_SoundEffects;
	private int mState_AudibleTouch;
	private int mState_ScreenLockSnd;
	private int mState_HapticFeedback;
	private int mState_StayAwake;
	private int mState_SkipSlideLock;
	private int mState_LockScreen;
	private int mState_VisiblePattern;
	private int mState_WifiTethering;
	private int mState_UsbTethering;
	private int mState_BluetoothTethering;
	private int mState_WiFiConn_Code;
	private String mState_WiFiConn_Name;
	private int mState_WiFiConn_NetId;
	private boolean mState_WiFiConn_Hidden;
	private int mState_SetLocale;
	private String mState_LocaleCode;
	private int mState_SetTimezone;
	private String mState_TimezoneId;


	/**
	 * Viewフラグメントに入力されたシーン名を確認する
	 * @return シーン名が空ならfalse、それ以外はtrue
	 */
	private boolean CheckSceneNameInViewFragment() {
		 
		FragmentManager fragmanager = this.getFragmentManager();
		 
		String strTag = getString(R.string.txt_Activity_SceneEdit_Title_View);
		boolean bRet = true;
		// With no fragment manager or no View fragment found, the name is treated as present and
		// true is returned.
		if( fragmanager != null ){
			// Whatever fragment carries this tag must be a Fragment_SceneEdit_View, or the cast
			// throws ClassCastException.
			Fragment_SceneEdit_View frg_view = (Fragment_SceneEdit_View)fragmanager.findFragmentByTag(strTag);
			if(frg_view  != null ){
				 strTag = frg_view.GetSceneNameInEditText();
				// Only an exactly empty name fails; a name made only of spaces counts as present.
				if( strTag.equalsIgnoreCase("") ){
					bRet = false;
				}
			}
		}
		return bRet;
	}


	/**
	 * シーンの設定状態を保存する
	 * @param iSceneNo シーン番号
	 * @return 常に空文字列
	 */
	String SaveSceneState(int iSceneNo){

		String sSceneNo = Integer.toString(iSceneNo);
		String sSceneKey = "";
		// mContext must be set before this runs. Mode 0 is MODE_PRIVATE, so the file is readable
		// only by this app.
		final SharedPreferences pref = mContext.getSharedPreferences("SceneSwitch_Pref", 0);
		String sKey;

		final String APN_KEY = "key_state_apn_";
		sKey = APN_KEY + sSceneNo;
		// Each setting is committed separately and synchronously, so a failure partway leaves the
		// earlier keys already saved. For scene 3 this key is "key_state_apn_3".
		pref.edit().putInt(sKey, mState_Apn).commit();

		final String WIFI_KEY = "key_state_wifi_";
		sKey = WIFI_KEY + sSceneNo;
		pref.edit().putInt(sKey, mState_Wifi).commit();

		//Bluetooth
		final String BLUETOOTH_KEY = "key_state_bluetooth_";
		sKey = BLUETOOTH_KEY + sSceneNo;
		pref.edit().putInt(sKey, mState_Bluetooth).commit();

		//GPS
		final String GPS_KEY = "key_state_gps_";
		sKey = GPS_KEY + sSceneNo;
		pref.edit().putInt(sKey, mState_Gps).commit();

		//サイレントモード
		final String SILENTMODE_KEY = "key_state_silentmode_";
		sKey = SILENTMODE_KEY + sSceneNo;
		pref.edit().putInt(sKey, mState_Silentmode).commit();

		//バイブレートモード
		final String VIBRATE_KEY = "key_state_vibrate_";
		sKey = VIBRATE_KEY + sSceneNo;
		pref.edit().putInt(sKey, mState_Vibratemode).commit();

		//機内モード
		final String AIRPLANEMODE_KEY = "key_state_airplanemode_";
		sKey = AIRPLANEMODE_KEY + sSceneNo;
		pref.edit().putInt(sKey, mState_Airplanemode).commit();

		//自動同期設定
		final String AUTOSYNC_KEY = "key_state_autosync_";
		sKey = AUTOSYNC_KEY + sSceneNo;
		pref.edit().putInt(sKey, mState_Autosync).commit();

		//画面の明るさ
		final String BRIGHTNESS_KEY = "key_state_brightness_";
		sKey = BRIGHTNESS_KEY + sSceneNo;
		pref.edit().putInt(sKey, mState_Brightness).commit();

		//画面の明るさの指定値
		final String BRIGHTSPECIFY_KEY = "key_state_brightspecify_";
		sKey = BRIGHTSPECIFY_KEY + sSceneNo;
		pref.edit().putInt(sKey, mState_BrightSpecifyValue).commit();

		//自動の時の明るさの指定値
		final String BRIGHTAUTOSPECIFY_KEY = "key_state_brightautospecify_";
		sKey = BRIGHTAUTOSPECIFY_KEY + sSceneNo;
		pref.edit().putInt(sKey, mState_BrightAutoSpecifyValue).commit();


		//バックライト自動オフ
		final String BACKLIGHTOFF_KEY = "key_state_backlightoff_";
		sKey = BACKLIGHTOFF_KEY + sSceneNo;
		// Stored as a long, unlike the other numeric states, so it must be read back with getLong
		// or the read throws ClassCastException.
		pref.edit().putLong(sKey, mState_Backlightoff).commit();

		//バックライト自動オフの指定値
		final String BACKLIGHTOFFSPECIFY_KEY = "key_state_backlightoffspecify_";
		sKey = BACKLIGHTOFFSPECIFY_KEY + sSceneNo;
		pref.edit().putInt(sKey, mState_BacklightSpecifyValue).commit();

		//画面自動回転
		final String AUTOROTATE_KEY = "key_state_autorotate_";
		sKey = AUTOROTATE_KEY + sSceneNo;
		pref.edit().putInt(sKey, mState_Autorotate).commit();

		//タッチ操作音
		final String SOUNDEFFECTS_KEY = "key_state_soundeffects_";
		sKey = SOUNDEFFECTS_KEY + sSceneNo;
		pref.edit().putInt(sKey, mState_SoundEffects).commit();

		//画面タッチ音
		final String AUDIBLETOUCH_KEY = "key_state_audibletouch_";
		sKey = AUDIBLETOUCH_KEY + sSceneNo;
		pref.edit().putInt(sKey, mState_AudibleTouch).commit();

		//画面ロック音
		final String SCREENLOCKSND_KEY = "key_state_screenlocksnd_";
		sKey = SCREENLOCKSND_KEY + sSceneNo;
		pref.edit().putInt(sKey, mState_ScreenLockSnd).commit();

		//触覚フィードバック
		final String HAPTICFEEDBACK_KEY = "key_state_hapticfeedback_";
		sKey = HAPTICFEEDBACK_KEY + sSceneNo;
		pref.edit().putInt(sKey, mState_HapticFeedback).commit();

		//画面オン状態維持
		final String STAYAWAKE_KEY = "key_state_stayawake_";
		sKey = STAYAWAKE_KEY + sSceneNo;
		pref.edit().putInt(sKey, mState_StayAwake).commit();

		//スライド以外の画面ロック
		final String SKIPSLIDELOCK_KEY = "key_state_skipslidelock_";
		sKey = SKIPSLIDELOCK_KEY + sSceneNo;
		pref.edit().putInt(sKey, mState_SkipSlideLock).commit();

		//画面ロック
		final String LOCKSCREEN_KEY = "key_state_lockscreen_";
		sKey = LOCKSCREEN_KEY + sSceneNo;
		pref.edit().putInt(sKey, mState_LockScreen).commit();

		//アンロックパターン表示
		final String VISIBLEPATTERN_KEY = "key_state_visiblepattern_";
		sKey = VISIBLEPATTERN_KEY + sSceneNo;
		pref.edit().putInt(sKey, mState_VisiblePattern).commit();


		//テザリング
		final String WIFITETHERING_KEY = "key_state_wifitethering_";
		sKey = WIFITETHERING_KEY + sSceneNo;
		pref.edit().putInt(sKey, mState_WifiTethering).commit();

		final String USBTETHERING_KEY = "key_state_usbtethering_";
		sKey = USBTETHERING_KEY + sSceneNo;
		pref.edit().putInt(sKey, mState_UsbTethering).commit();

		final String BLUETOOTHTETHERING_KEY = "key_state_bluetoothtethering_";
		sKey = BLUETOOTHTETHERING_KEY + sSceneNo;
		pref.edit().putInt(sKey, mState_BluetoothTethering).commit();

		final String WiFiConn_CODE_KEY = "key_state_wificonn_code_";
		sKey = WiFiConn_CODE_KEY + sSceneNo;
		pref.edit().putInt(sKey, mState_WiFiConn_Code).commit();

		final String WiFiConn_NAME_KEY = "key_state_wificonn_name_";
		sKey = WiFiConn_NAME_KEY + sSceneNo;
		// A null name is stored as removal of the key, so a later read gets its default instead.
		pref.edit().putString(sKey, mState_WiFiConn_Name).commit();

		final String WiFiConn_NETID_KEY = "key_state_wificonn_netid_";
		sKey = WiFiConn_NETID_KEY + sSceneNo;
		pref.edit().putInt(sKey, mState_WiFiConn_NetId).commit();

		final String WiFiConn_HIDDEN_KEY = "key_state_wificonn_hidden_";
		sKey = WiFiConn_HIDDEN_KEY + sSceneNo;
		// Stored as a boolean and must be read back with getBoolean.
		pref.edit().putBoolean(sKey, mState_WiFiConn_Hidden).commit();

		final String SETLOCALE_KEY = "key_state_setlocale_";
		sKey = SETLOCALE_KEY + sSceneNo;
		pref.edit().putInt(sKey, mState_SetLocale).commit();

		final String LOCALECODE_KEY = "key_state_localecode_";
		sKey = LOCALECODE_KEY + sSceneNo;
		// As with the Wi-Fi name, a null locale code removes the key instead of storing a value.
		pref.edit().putString(sKey, mState_LocaleCode).commit();

		final String SETTIMEZONE_KEY = "key_state_settimezone_";
		sKey = SETTIMEZONE_KEY + sSceneNo;
		pref.edit().putInt(sKey, mState_SetTimezone).commit();

		final String TIMEZONEID_KEY = "key_state_timezoneid_";
		sKey = TIMEZONEID_KEY + sSceneNo;
		pref.edit().putString(sKey, mState_TimezoneId).commit();

		 
		return sSceneKey;
	}



	//メッセージをハンドラ経由でトースト表示させる
	private void EditShowMessage(String strMsg, int iHowToDisplay) {
		 
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("errormsg", strMsg);
		msg.setData(data);
		// Only the text goes in the message under "errormsg"; the display length is left in this
		// field, so a later call overwrites it before an earlier message is handled.
		mEditToastLength = iHowToDisplay;
		EditToastMsghandler.sendMessage(msg);

	}


	//ウェイトスピナー終了のインテントを送る
	private void SendFinishWaitSpinnerIntent() {
		Intent intentFinish = new Intent();
		// Receivers must register for this exact action string; the broadcast carries no extras.
		intentFinish.setAction("jp.gr.java_conf.matchama.SceneSwitch.EVENT_FINISH_WAITSPINNER");
		mContext.sendBroadcast(intentFinish);

	}




}
