/*
 * Holds one scene's settings as a plain record and loads, saves and deletes it in the private
 * "SceneSwitch_Pref" shared preferences file. Each field is stored under its own key: a fixed
 * prefix followed by the scene number, so scene 3's Wi-Fi state lives under "key_state_wifi_3".
 * GetSceneData fills a caller-allocated SceneDataClass and uses a fixed per-key default when a key
 * is absent. PutSceneData writes the fields back, and for many fields it skips the write when the
 * value equals that same default. DelSceneData removes the scene's keys. Prefixes and defaults
 * must match across all three methods, and a shortcut's extras are kept as a count plus three
 * indexed key families.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * シーンデータ保存・呼び出し関数群
 */
public class SceneDataLib {
	//	シーンデータクラス
	public static class SceneDataClass implements Serializable {
		/**
		 * Mutable record with package-level fields, filled field by field by GetSceneData and read
		 * by PutSceneData. It implements Serializable, and the fixed serialVersionUID of 1 is the
		 * class identity written into serialized streams.
		 */
		private static final long serialVersionUID = 1L;
		/**
		 * GetSceneData fills this through SceneSwitchLib.GetSceneName rather than from a key read
		 * in this class. PutSceneData writes it under "key_scenename_N" and DelSceneData removes
		 * that key.
		 */
		String strScenename;		//	シーン名
		/**
		 * GetSceneData returns -3 when the key is absent, and PutSceneData skips the write when
		 * the value is -3, so those two must keep the same sentinel.
		 */
		int iSceneIconCode;			//	大アイコンID
		/**
		 * Uses the same -3 absent/skip sentinel as the large icon code, under its own
		 * "key_scenesmalliconcode_N" key.
		 */
		int iSceneSmallIconCode;	//	小アイコンID
		/**
		 * GetSceneData defaults this to 1 when absent. PutSceneData writes it on every save,
		 * whatever its value.
		 */
		int iDisplayName;			//	Widgetで名前を表示するか? 0=表示しない、1=表示する
		/**
		 * Stored under "key_namecolor_N" with default 0, and written on every save.
		 */
		int iColorCode;				//	Widget表示の時の色コード
		/**
		 * Stored under the key "key_sceneenabled_N", default 0, and written on every save.
		 */
		int iDisplayMenu;			//	シーンをMenuに表示するか	0=表示しない 1=表示する
		
		//	状態管理フラグ
		//	フラグの定義	-1 実行しない、0 Off、1 On
		int iState_Apn;			//	APN (3G/EDGE)
		int iState_Wifi;			//	Wifi
		int iState_Bluetooth;		//	Bluetooth
		int iState_Gps;				//	GPS
		int iState_Silent;		//	SilentMode
		int iState_Vibrate;		//	バイブレータモード
		int iState_AirplaneMode;	//	機内モード
		int iState_AutoSync;		//	自動同期
		/**
		 * Tri-state flag like the others. The two numeric brightness values below it are stored
		 * separately with a default of 50.
		 */
		int iState_Brightness;	//	輝度設定
		/**
		 * Defaults to 50 on load, and PutSceneData skips the write when it equals 50.
		 */
		int iState_BrightSpecify;	//	輝度指定
		/**
		 * Shares the 50 default and skip rule. Its key "key_state_brightautospecify_N" is written
		 * as an inline literal in every method.
		 */
		int iState_BrightAutoSpecify;	//	自動時の輝度指定
		/**
		 * The only long field. It is read with getLong and written with putLong, and -1 is both
		 * the load default and the skip value.
		 */
		long lState_BacklightOff; //バックライト消灯設定 -1の場合、指定しない
		/**
		 * Default 5 on load, and the save is skipped when the value is 5.
		 */
		int iState_BacklightOffSpecify; //無操作でバックライトが暗くなるまでの時間
        /**
         * Tri-state with default -1, stored under "key_state_autorotate_N".
         */
        int iState_AutoRotate;      //自動回転
        
		int iState_SoundEffects;	//	音声
		int iState_AudibleTouch;	//	タッチ感知
		int iState_ScreenLockSnd;	//	画面ロック音
		int iState_HapticFeedback;	//	触覚フィードバック

		int iState_StayAwake;		//	充電・スリープさせない
		int iState_SkipSlideLock;	//	スライドロッカ解除せずスキップ

		int iState_LockScreen;		//	スクリーンロック画面
		/**
		 * The field name is spelled VisblePattern, but its key is "key_state_visiblepattern_N".
		 */
		int iState_VisblePattern;	//	アンロックパターンを表示
		
		int iState_WifiTethering;	//	Wifi Teherring
		int iState_UsbTethering;	//	USB Tethering
		int iState_BluetoothTethering;	//	BT Tethering	

		/**
		 * Defaults to -1 on load and is written only when not -1.
		 */
		int iState_WifiConnCode;	//Wifi Connection 0=OFF, 1=ON, -1=実行しない
		/**
		 * Defaults to "" on load and is saved only when non-empty. PutSceneData calls
		 * equalsIgnoreCase on it, so it must not be null when saved.
		 */
		String sState_WifiConnName;	//Wifi接続先AP名
		/**
		 * Defaults to -1 on load and is written only when not -1.
		 */
		int iState_WifiConnNetId;	//Wifi接続先NetId
		/**
		 * Written only when true. An absent key loads as false.
		 */
		boolean bState_WifiConnHidden; //接続先SSIDを隠す設定かどうか
		
		/**
		 * Tri-state with the -1 absent/skip rule. Its code string below is saved only when
		 * non-empty.
		 */
		int iState_SetLocale;	//言語設定のon/off
		String sState_LocaleCode;	//localeコード
		
		/**
		 * Tri-state with the -1 absent/skip rule. The id string below defaults to "" and is saved
		 * only when non-empty.
		 */
		int iState_SetTimeZone;	//timezone設定のon/off
		String sState_TimeZoneId;	//timezoneId文字列
		
		//	音量設定 -1=実行しない
		int iState_CtrlRing;		//	着信音量
		int iState_VolRing;			//	 音量
		int iState_CtrlNotify;			//	通知音量
		int iState_VolNotify;			//	 音量
		int iState_CtrlAlarm;			//	アラーム音量
		int iState_VolAlarm;			//	 音量
			
		int iState_CtrlMusic;			//	メディア音量
		int iState_VolMusic;			//	 音量
		int iState_CtrlSystem;			//	システム音量
		int iState_VolSystem;			//	 音量
		int iState_CtrlVoice;			//	通話音量
		int iState_VolVoice;			//	 音量
		
		//	着信・通知音鳴動設定 -1=実行しない
		int iState_SoundCtrlRing;			//	着信音
		String sState_SoundNameRing;		//	 鳴動ファイル
		int iState_SoundCtrlNotify;			//	通知音
		String sState_SoundNameNotify;		//	 鳴動ファイル
		int iState_SoundCtrlAlarm;			//	アラーム
		String sState_SoundNameAlarm;		//	 鳴動ファイル
		
		//	壁紙変更 0=なし
		int iState_WallPaperChange;	//変更の種別
		String sState_WallPaperPath;//パス
		int iState_BitmapFormatCode;//壁紙のピクセルフォーマット
		
		//	SceneのRelay設定
		boolean bState_SceneRelayOnOff;		//On/Off
		int iState_SceneRelaySceneNo;		//実行するシーン番号
		int iState_SceneRelayTime;			//実行待ち時間 

		//	アプリ起動設定
		int iState_StartAppOnOff;			//	On/Off
		/**
		 * Defaults to 0 and is written on every save, unlike most fields here.
		 */
		int iState_StartAppRunCode;			//	起動方法コード
		String sState_StartAppName;			//	起動指定するアプリ名称
		String sState_StartAppComponent;	//	 ComponentName ("パッケージ名/クラス名")
		String sState_StartShortcutName;	//	 起動指定するShortcut名称
		
		/**
		 * These shortcut strings default to "" and are saved only when non-empty. The int flag
		 * defaults to 0 and is saved only when non-zero.
		 */
		String sState_StartShortcutAction;		//アクション
		String sState_StartShortcutComponent;	//コンポーネント
		String sState_StartShortcutType;		//Type
		int iState_StartShortcutFlag;			//Flags
		String sState_StartShortcutUri;			//Uri

		String sState_StartShortcutIconName;	//アイコン名称
		String sState_StartShortcutIconPkg;		//アイコンパッケージ

		/**
		 * Defaults to 0 on load and is saved only when non-zero.
		 */
		int iState_StartShortcut_UlIconRes;		//アイコンリソース
		String sState_StartShortcut_UlPkg;		//パッケージ
				
		/**
		 * Number of shortcut extras. The three lists below are parallel: index i of key, class and
		 * value together form one extra. GetSceneData builds each list with exactly this many
		 * entries.
		 */
		int iState_StartShortcutExtraNum;				//エクストラの数
		/**
		 * Read and written at "key_startsc_extrakey_N_i". For PutSceneData, the list must hold at
		 * least iState_StartShortcutExtraNum elements.
		 */
		List<String> asState_StartShortcutExtrakey;		//エクストラ Key
		/**
		 * Read and written at "key_startsc_extracls_N_i", with the same length requirement as the
		 * key list.
		 */
		List<String> asState_StartShortcutExtraCls;		//エクストラ Cls
		/**
		 * Read and written at "key_startsc_extraval_N_i", with the same length requirement as the
		 * key list.
		 */
		List<String> asState_StartShortcutExtraVal;		//エクストラ Val
		
		/**
		 * Defaults to "" and is saved only when non-empty. Its key prefix is
		 * "key_startapp_action_".
		 */
		String sState_StartAppAction;		//	 IntentCall用Action文字列
		/**
		 * Defaults to "" and is saved only when non-empty. Its key prefix is
		 * "key_startapp_param_", not "parameter".
		 */
		String sState_StartAppParameter;	//	 IntentCall用Parameter文字列
		/**
		 * Defaults to 0 and is written on every save.
		 */
		int iState_StartAppDelayStart;		//	 起動遅延 (0=しない, 1=する)
		/**
		 * Defaults to 5 and is written on every save, even when it is 5.
		 */
		int iState_StartAppDelayedTime;		//	 起動遅延 した場合の秒数
		//	アプリ終了 設定
		int iState_KillAppOnOff;		//	On/Off
		/**
		 * Defaults to "" and is saved only when non-empty, tested with equals("") rather than
		 * equalsIgnoreCase; both treat only the empty string as empty.
		 */
		String sState_KillAppPackage;		//	終了するアプリの「Package」名
		String sState_KillAppName;			//	終了するアプリの名称
		
		//	一時シーン機能
		int iState_TempSceneMinute;		//	 一時シーンの時間(分)
		/**
		 * Saved only when true. An absent key loads as false.
		 */
		boolean bState_TempScenePriorityMode;  //一時シーンを優先処理とする
		
		//	iconPackの変更
		int iState_IconPackVol;			//アイコンパック番号
		int iState_IconPackIconNo;		//アイコン番号

	}

	
	//	各シーンのデータ取得(SceneSwitch_Prefから取得)
	public static void GetSceneData(Context con, int iSceneNo, SceneDataClass sceneData) {
		// A null target makes GetSceneData return without touching preferences. Otherwise it
		// overwrites every field of the passed object, including replacing the three extras lists,
		// so callers allocate the object and receive the data in place.
		if (sceneData == null)
			return;
		
		// The scene number becomes a decimal suffix for every key. For example, scene 12 reads
		// "key_state_wifi_12", so scenes never share keys for the same setting.
		String strSceneNo = Integer.toString(iSceneNo);
		// All three methods open this same file name in private mode, and every key below lives in
		// it.
		SharedPreferences prefs = con.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
		
		//シーンの名前を取得
		sceneData.strScenename = SceneSwitchLib.GetSceneName(con, iSceneNo);
		
		//	各種データの取り出し(プリファレンスから読み込み
		//	シーンのアイコンコード、Widgetの名前表示、名前の色コード
		String strKeySceneIconCode = "key_sceneiconcode_" + strSceneNo;
		// The -3 default must stay equal to the value PutSceneData skips.
		sceneData.iSceneIconCode = prefs.getInt(strKeySceneIconCode, -3);			//default: -3
		
		String strKeySceneSmallIconCode = "key_scenesmalliconcode_" + strSceneNo;
		sceneData.iSceneSmallIconCode = prefs.getInt(strKeySceneSmallIconCode, -3);	//default: -3
		
		String strKeyDisplayName = "key_displayname_" + strSceneNo;
		// Absent means 1. For this key PutSceneData always writes, so the default applies only to
		// scenes never saved.
		sceneData.iDisplayName = prefs.getInt(strKeyDisplayName, 1);		//default: 1、名前を表示する

		String strKeyNameColorCode = "key_namecolor_" + strSceneNo;
		sceneData.iColorCode = prefs.getInt(strKeyNameColorCode, 0);		//default: 0
		
		String strKeySceneEnabled = "key_sceneenabled_" + strSceneNo;
		// The menu flag is read from the "sceneenabled" key. An absent key gives 0.
		sceneData.iDisplayMenu = prefs.getInt(strKeySceneEnabled, 0);		//default: 0、表示なし
			
		//	状態を取得
		String strKeyState_Apn = "key_state_apn_" + strSceneNo;
		// From here to the tethering flags, each key defaults to -1 when absent, matching the -1
		// skip test in PutSceneData.
		sceneData.iState_Apn = prefs.getInt(strKeyState_Apn, -1);	//default: -1、実行しない
		
		String strKeyState_Wifi = "key_state_wifi_" + strSceneNo;
		sceneData.iState_Wifi = prefs.getInt(strKeyState_Wifi, -1);	//default: -1、実行しない
		
		String strKeyState_Bluetooth = "key_state_bluetooth_" + strSceneNo;
		sceneData.iState_Bluetooth = prefs.getInt(strKeyState_Bluetooth, -1);	//default: -1、実行しない
		
		String strKeyState_Gps = "key_state_gps_" + strSceneNo;
		sceneData.iState_Gps = prefs.getInt(strKeyState_Gps, -1);	//default: -1、実行しない
		
		String strKeyState_SilentMode = "key_state_silentmode_" + strSceneNo;
		sceneData.iState_Silent = prefs.getInt(strKeyState_SilentMode, -1);	//default: -1、実行しない
		
		String strKeyState_Vibrate = "key_state_vibrate_" + strSceneNo;
		sceneData.iState_Vibrate = prefs.getInt(strKeyState_Vibrate, -1);	//default: -1、実行しない
		
		String strKeyState_AirplaneMode = "key_state_airplanemode_" + strSceneNo;
		sceneData.iState_AirplaneMode = prefs.getInt(strKeyState_AirplaneMode, -1);	//default: -1、実行しない
		
		String strKeyState_AutoSync = "key_state_autosync_" + strSceneNo;
		sceneData.iState_AutoSync = prefs.getInt(strKeyState_AutoSync, -1);	//default: -1、実行しない
		
		String strKeyState_Brightness = "key_state_brightness_" + strSceneNo;
		sceneData.iState_Brightness = prefs.getInt(strKeyState_Brightness, -1);	//default: -1、実行しない
		
		String strKeyState_BrightSpecify = "key_state_brightspecify_" + strSceneNo;
		// Both brightness numbers default to 50, the value PutSceneData skips.
		sceneData.iState_BrightSpecify = prefs.getInt(strKeyState_BrightSpecify, 50);	//default: 50（輝度50）
		// This key is written inline. The identical literal appears in PutSceneData and
		// DelSceneData, and a change must be made in all three.
		sceneData.iState_BrightAutoSpecify = prefs.getInt("key_state_brightautospecify_" + strSceneNo, 50);	//default: 50

		String strKeyState_BacklightOff = "key_state_backlightoff_" + strSceneNo;
		// Must be read with getLong, because the value was stored with putLong. SharedPreferences
		// throws ClassCastException when a getter's type differs from the stored type.
		sceneData.lState_BacklightOff = prefs.getLong(strKeyState_BacklightOff, -1);	//default: -1（実行しない）

        String strKeyState_BacklightOffSpecify = "key_state_backlightoffspecify_" + strSceneNo;
        // Default 5, the value PutSceneData skips.
        sceneData.iState_BacklightOffSpecify = prefs.getInt(strKeyState_BacklightOffSpecify, 5);    //default: 5

        String strKeyState_AutoRotate = "key_state_autorotate_" + strSceneNo;
        // -1 when absent, matching the save skip value.
        sceneData.iState_AutoRotate = prefs.getInt(strKeyState_AutoRotate, -1); //default:-1（実行しない）

        String strKeyState_SoundEffects = "key_state_soundeffects_" + strSceneNo;
		sceneData.iState_SoundEffects = prefs.getInt(strKeyState_SoundEffects, -1);	//default: -1、実行しない
		
		String strKeyState_AudibleTouch = "key_state_audibletouch_" + strSceneNo;
		sceneData.iState_AudibleTouch = prefs.getInt(strKeyState_AudibleTouch, -1);	//default: -1、実行しない
		
		String strKeyState_ScreenLockSnd = "key_state_screenlocksnd_" + strSceneNo;
		sceneData.iState_ScreenLockSnd = prefs.getInt(strKeyState_ScreenLockSnd, -1);	//default: -1、実行しない
		
		String strKeyState_HapticFeedback = "key_state_hapticfeedback_" + strSceneNo;
		sceneData.iState_HapticFeedback = prefs.getInt(strKeyState_HapticFeedback, -1);	//default: -1、実行しない
		
		String strKeyState_StayAwake = "key_state_stayawake_" + strSceneNo;
		sceneData.iState_StayAwake = prefs.getInt(strKeyState_StayAwake, -1);	//default: -1、実行しない
		
		String strKeyState_SkipSlideLock = "key_state_skipslidelock_" + strSceneNo;
		sceneData.iState_SkipSlideLock = prefs.getInt(strKeyState_SkipSlideLock, -1);	//default: -1、実行しない
		
		String strKeyState_LockScreen = "key_state_lockscreen_" + strSceneNo;
		sceneData.iState_LockScreen = prefs.getInt(strKeyState_LockScreen, -1);	//default: -1、実行しない
		
		String strKeyState_VisiblePattern = "key_state_visiblepattern_" + strSceneNo;
		sceneData.iState_VisblePattern = prefs.getInt(strKeyState_VisiblePattern, -1);	//default: -1、実行しない
		
		String strKeyState_WifiTethering = "key_state_wifitethering_" + strSceneNo;
		sceneData.iState_WifiTethering = prefs.getInt(strKeyState_WifiTethering, -1);	//default: -1、実行しない
		
		String strKeyState_UsbTethering = "key_state_usbtethering_" + strSceneNo;
		sceneData.iState_UsbTethering = prefs.getInt(strKeyState_UsbTethering, -1);	//default: -1、実行しない
	
		String strKeyState_BluetoothTethering = "key_state_bluetoothtethering_" + strSceneNo;
		sceneData.iState_BluetoothTethering = prefs.getInt(strKeyState_BluetoothTethering, -1);	//default: -1、実行しない
	
		//	Wifi接続指定設定 
		String strKeyState_WifiConnCode = "key_state_wificonn_code_" + strSceneNo;
		// The connection code and network id default to -1 and the name to "". The hidden flag is
		// false when absent.
		sceneData.iState_WifiConnCode = prefs.getInt(strKeyState_WifiConnCode, -1);		//default: -1、実行しない
		
		String strKeyState_WifiConnName = "key_state_wificonn_name_" + strSceneNo;
		sceneData.sState_WifiConnName = prefs.getString(strKeyState_WifiConnName, "");	
		
		String strKeyState_WifiConnNetId = "key_state_wificonn_netid_" + strSceneNo;
		sceneData.iState_WifiConnNetId = prefs.getInt(strKeyState_WifiConnNetId, -1);	//default: -1
		
		String strKeyState_WifiConnHidden = "key_state_wificonn_hidden_" + strSceneNo;
		// Absent loads false. PutSceneData writes this key only when it is true.
		sceneData.bState_WifiConnHidden = prefs.getBoolean(strKeyState_WifiConnHidden, false);
		
        //言語
        String strKeyState_SetLocale = "key_state_setlocale_" + strSceneNo;
        // The language flag defaults to -1. The code string defaults to "", which keeps it
        // non-null for a later PutSceneData.
        sceneData.iState_SetLocale = prefs.getInt(strKeyState_SetLocale, -1);  //default: -1(実行しない)

        String strKeyState_LocaleCode = "key_state_localecode_" + strSceneNo;
        sceneData.sState_LocaleCode = prefs.getString(strKeyState_LocaleCode, "");

        //	タイムゾーン指定
        String strKeyState_SetTimeZone = "key_state_settimezone_" + strSceneNo;
        // The time zone flag defaults to -1, and its id string defaults to "".
        sceneData.iState_SetTimeZone = prefs.getInt(strKeyState_SetTimeZone, -1);  //default: -1(実行しない)

        String strKeyState_TimeZoneId = "key_state_timezoneid_" + strSceneNo;
        sceneData.sState_TimeZoneId = prefs.getString(strKeyState_TimeZoneId, "");

		// Each stream has a control flag and a level, and both fall back to -1 when absent.
		String strKeyState_CtrlRing = "key_state_ctrl_ring_" + strSceneNo;
		sceneData.iState_CtrlRing = prefs.getInt(strKeyState_CtrlRing, -1);	//default: -1、実行しない
		
		String strKeyState_VolRing = "key_state_vol_ring_" + strSceneNo;
		sceneData.iState_VolRing = prefs.getInt(strKeyState_VolRing, -1);	//default: -1
		
		String strKeyState_CtrlNotify = "key_state_ctrl_notify_" + strSceneNo;
		sceneData.iState_CtrlNotify = prefs.getInt(strKeyState_CtrlNotify, -1);	//default: -1、実行しない
		
		String strKeyState_VolNotify = "key_state_vol_notify_" + strSceneNo;
		sceneData.iState_VolNotify = prefs.getInt(strKeyState_VolNotify, -1);	//default: -1
		
		String strKeyState_CtrlAlarm = "key_state_ctrl_alarm_" + strSceneNo;
		sceneData.iState_CtrlAlarm = prefs.getInt(strKeyState_CtrlAlarm, -1);	//default: -1、実行しない
		
		String strKeyState_VolAlarm = "key_state_vol_alarm_" + strSceneNo;
		sceneData.iState_VolAlarm = prefs.getInt(strKeyState_VolAlarm, -1);	//default: -1
		
		String strKeyState_CtrlMusic = "key_state_ctrl_music_" + strSceneNo;
		sceneData.iState_CtrlMusic = prefs.getInt(strKeyState_CtrlMusic, -1);	//default: -1、実行しない
		
		String strKeyState_VolMusic = "key_state_vol_music_" + strSceneNo;
		sceneData.iState_VolMusic = prefs.getInt(strKeyState_VolMusic, -1);	//default: -1
		
		String strKeyState_CtrlSystem = "key_state_ctrl_system_" + strSceneNo;
		sceneData.iState_CtrlSystem = prefs.getInt(strKeyState_CtrlSystem, -1);	//default: -1、実行しない
		
		String strKeyState_VolSystem = "key_state_vol_system_" + strSceneNo;
		sceneData.iState_VolSystem = prefs.getInt(strKeyState_VolSystem, -1);	//default: -1
		
		String strKeyState_CtrlVoice = "key_state_ctrl_voice_" + strSceneNo;
		sceneData.iState_CtrlVoice = prefs.getInt(strKeyState_CtrlVoice, -1);	//default: -1、実行しない
		
		String strKeyState_VolVoice = "key_state_vol_voice_" + strSceneNo;
		sceneData.iState_VolVoice = prefs.getInt(strKeyState_VolVoice, -1);	//default: -1
	
		String strKeyState_SoundCtrlRing = "key_state_sound_ctrl_ring_" + strSceneNo;
		sceneData.iState_SoundCtrlRing = prefs.getInt(strKeyState_SoundCtrlRing, -1);	//default: -1、実行しない
		String strKeyState_SoundCtrlRingName = "key_state_sound_name_ring_" + strSceneNo;
		// Empty-string defaults keep these names non-null, which PutSceneData needs for its
		// equalsIgnoreCase checks.
		sceneData.sState_SoundNameRing = prefs.getString(strKeyState_SoundCtrlRingName, "");	//default: 設定なし
		
		String strKeyState_SoundCtrlNotify = "key_state_sound_ctrl_notify_" + strSceneNo;
		sceneData.iState_SoundCtrlNotify = prefs.getInt(strKeyState_SoundCtrlNotify, -1);	//default: -1、実行しない
		String strKeyState_SoundCtrlNotifyName = "key_state_sound_name_notify_" + strSceneNo;
		sceneData.sState_SoundNameNotify = prefs.getString(strKeyState_SoundCtrlNotifyName, "");	//default: 設定なし
		
		String strKeyState_SoundCtrlAlarm = "key_state_sound_ctrl_alarm_" + strSceneNo;
		sceneData.iState_SoundCtrlAlarm = prefs.getInt(strKeyState_SoundCtrlAlarm, -1);	//default: -1、実行しない
		String strKeyState_SoundCtrlAlarmName = "key_state_sound_name_alarm_" + strSceneNo;
		sceneData.sState_SoundNameAlarm = prefs.getString(strKeyState_SoundCtrlAlarmName, "");	//default: 設定なし

		//	壁紙変更のため壁紙の種類と、パス文字列を取得
		String strKeyState_WallPaperChange = "key_wallpaper_change_" + strSceneNo;
		// The change type defaults to 0, the path to "" and the pixel format code to 0, matching
		// the skip values used when saving.
		sceneData.iState_WallPaperChange = prefs.getInt(strKeyState_WallPaperChange, 0);	//default: 0 = なし
		String strKeyState_WallPaperPath = "key_wallpaper_path_" + strSceneNo;
		sceneData.sState_WallPaperPath = prefs.getString(strKeyState_WallPaperPath, "");
		String strKeyState_BitmapFormatCode = "key_bitmap_formatcode_" + strSceneNo;
		sceneData.iState_BitmapFormatCode = prefs.getInt(strKeyState_BitmapFormatCode, 0);	//default: 0
		
		//	SceneのRelay設定
		String strKeyState_SceneRelayOnOff = "key_scenerelay_onoff_" + strSceneNo;
		// Relay off, target scene -1 and wait 5 are the absent defaults, and PutSceneData skips
		// each one.
		sceneData.bState_SceneRelayOnOff = prefs.getBoolean(strKeyState_SceneRelayOnOff, false);
		String strKeyState_SceneRelaySceneNo = "key_scenerelay_sceneno_" + strSceneNo;
		sceneData.iState_SceneRelaySceneNo = prefs.getInt(strKeyState_SceneRelaySceneNo, -1);
		String strKeyState_SceneRelayTime = "key_scenerelay_time_" + strSceneNo;
		sceneData.iState_SceneRelayTime = prefs.getInt(strKeyState_SceneRelayTime, 5);

		//	アプリ起動設定
		String strKeyState_StartAppOnOff = "key_startapp_onoff" + strSceneNo;
		// The key has no separator before the number, e.g. "key_startapp_onoff5", and must be
		// spelled the same way in the other two methods.
		sceneData.iState_StartAppOnOff = prefs.getInt(strKeyState_StartAppOnOff, 0);	//default: 0 = Off
		String strKeyState_StartAppRunCode = "key_startapp_runcode_" + strSceneNo;
		// The run code defaults to 0.
		sceneData.iState_StartAppRunCode = prefs.getInt(strKeyState_StartAppRunCode, 0);//default: 0
		String strKeyState_StartAppName = "key_startapp_name_" + strSceneNo;
		sceneData.sState_StartAppName = prefs.getString(strKeyState_StartAppName, "");
		String strKeyState_StartAppComponent = "key_startapp_component_" + strSceneNo;
		sceneData.sState_StartAppComponent = prefs.getString(strKeyState_StartAppComponent, "");
		
		//	Shortcut設定パラメータの取得
		String strKeyState_StartShortcutName = "key_startshortcut_name_" + strSceneNo;
		// Every shortcut string defaults to "". The flag and the icon resource default to 0.
		sceneData.sState_StartShortcutName = prefs.getString(strKeyState_StartShortcutName, "");
		String strKeyState_StartShortcutAction = "key_startsc_action_" + strSceneNo;
		sceneData.sState_StartShortcutAction = prefs.getString(strKeyState_StartShortcutAction, "");
		String strKeyState_StartShortcutComponent = "key_startsc_component_" + strSceneNo;
		sceneData.sState_StartShortcutComponent = prefs.getString(strKeyState_StartShortcutComponent, "");
		String strKeyState_StartShortcutType = "key_startsc_type_" + strSceneNo;
		sceneData.sState_StartShortcutType = prefs.getString(strKeyState_StartShortcutType, "");
		String strKeyState_StartShortcutFlag = "key_startsc_flag_" + strSceneNo;
		sceneData.iState_StartShortcutFlag = prefs.getInt(strKeyState_StartShortcutFlag, 0);
		String strKeyState_StartShortcutUri = "key_startsc_uri_" + strSceneNo;
		sceneData.sState_StartShortcutUri = prefs.getString(strKeyState_StartShortcutUri, "");
		String strKeyState_StartShortcutIconName = "key_startsc_iconname_" + strSceneNo;
		sceneData.sState_StartShortcutIconName = prefs.getString(strKeyState_StartShortcutIconName, "");
		String strKeyState_StartShortcutIconPkg = "key_startsc_iconpkg_" + strSceneNo;
		sceneData.sState_StartShortcutIconPkg = prefs.getString(strKeyState_StartShortcutIconPkg, "");
		String strKeyState_StartShortcut_UlIconRes = "key_startsc_uliconres_" + strSceneNo;
		sceneData.iState_StartShortcut_UlIconRes = prefs.getInt(strKeyState_StartShortcut_UlIconRes, 0);
		String strKeyState_StartShortcut_UlPkg = "key_startsc_ulpkg_" + strSceneNo;
		sceneData.sState_StartShortcut_UlPkg = prefs.getString(strKeyState_StartShortcut_UlPkg, "");

		//	Shortcut Extraの配列
		String strKeyState_StartShortcutExtraNum = "key_startsc_extranum_" + strSceneNo;
		// An absent count gives 0, which leaves all three extras lists empty.
		sceneData.iState_StartShortcutExtraNum = prefs.getInt(strKeyState_StartShortcutExtraNum, 0);

		// New lists on every call, so entries never carry over from an earlier load into the same
		// object.
		sceneData.asState_StartShortcutExtrakey = new ArrayList<String>();
		sceneData.asState_StartShortcutExtraCls = new ArrayList<String>();
		sceneData.asState_StartShortcutExtraVal = new ArrayList<String>();
		
		// Reads indices 0 through count−1. With count 2 for scene 4 it reads
		// "key_startsc_extrakey_4_0" and "key_startsc_extrakey_4_1", and likewise for cls and val.
		// A missing entry loads as "", so all three lists still end up exactly count long.
		for (int i = 0; i < sceneData.iState_StartShortcutExtraNum; i++) {
			//キーを作成
			String strKeyState_StartShortcutExtraKey = "key_startsc_extrakey_" + strSceneNo + "_" + Integer.toString(i);
			String strExtraKey = prefs.getString(strKeyState_StartShortcutExtraKey, "");
			sceneData.asState_StartShortcutExtrakey.add(strExtraKey);	//extrakey

			String strKeyState_StartShortcutExtracls = "key_startsc_extracls_" + strSceneNo + "_" + Integer.toString(i);
			String strExtraCls = prefs.getString(strKeyState_StartShortcutExtracls, "");
			sceneData.asState_StartShortcutExtraCls.add(strExtraCls);	//extracls

			String strKeyState_StartShortcutExtraVal = "key_startsc_extraval_" + strSceneNo + "_" + Integer.toString(i);
			String strExtraVal = prefs.getString(strKeyState_StartShortcutExtraVal, "");
			sceneData.asState_StartShortcutExtraVal.add(strExtraVal);
		}
		
		
		String strKeyState_StartAppAction = "key_startapp_action_" + strSceneNo;
		// Action and parameter strings default to "".
		sceneData.sState_StartAppAction = prefs.getString(strKeyState_StartAppAction, "");
		String strKeyState_StartAppParameter = "key_startapp_param_" + strSceneNo;
		sceneData.sState_StartAppParameter = prefs.getString(strKeyState_StartAppParameter, "");
		
		String strKeyState_StartAppDelayedStart = "key_startapp_delayedstart_" + strSceneNo;
		// Delayed start defaults to 0 (off) and the delay to 5 seconds. PutSceneData writes both
		// unconditionally.
		sceneData.iState_StartAppDelayStart = prefs.getInt(strKeyState_StartAppDelayedStart, 0);	//default: 0 = Off
		String strKeyState_StartAppDelayedTime = "key_startapp_delayedtime_" + strSceneNo;
		sceneData.iState_StartAppDelayedTime = prefs.getInt(strKeyState_StartAppDelayedTime, 5);	//default: 5 = 5秒
		
		//	アプリ終了設定
		String strKeyState_KillAppOnOff = "key_killapp_onoff" + strSceneNo;
		// No underscore before the scene number, as with the start-app flag.
		sceneData.iState_KillAppOnOff = prefs.getInt(strKeyState_KillAppOnOff, 0);	//default: 0 = Off
		String strKeyState_KillAppPackage = "key_killapp_package_" + strSceneNo;
		// Package and name default to "", keeping them non-null for saving.
		sceneData.sState_KillAppPackage = prefs.getString(strKeyState_KillAppPackage, "");
		String strKeyState_KillAppName = "key_killapp_name_" + strSceneNo;
		sceneData.sState_KillAppName = prefs.getString(strKeyState_KillAppName, "");
		
		String strKeyState_TempSceneMinute = "key_tempscene_minute_" + strSceneNo;
		// Default 30, the value PutSceneData skips.
		sceneData.iState_TempSceneMinute = prefs.getInt(strKeyState_TempSceneMinute, 30);	//default: 30
		String strKeyState_TempScenePriorityMode = "key_tempscene_prioritymode_" + strSceneNo;
		// Absent loads false.
		sceneData.bState_TempScenePriorityMode = prefs.getBoolean(strKeyState_TempScenePriorityMode, false);

		//アイコンパック
		String strKeyState_IconPackVol = "key_iconpack_vol_" + strSceneNo;
		// Both icon pack numbers default to 0 and are written unconditionally on save.
		sceneData.iState_IconPackVol = prefs.getInt(strKeyState_IconPackVol, 0);	//default: 0 = なし
		String strKeyState_IconPackIconNo = "key_iconpack_iconno_" + strSceneNo;
		sceneData.iState_IconPackIconNo = prefs.getInt(strKeyState_IconPackIconNo, 0);//default: 0 
	}

	
	/**
	 * Writes the fields of sceneData under the scene's keys, one commit per key. Many fields are
	 * written only when they differ from the default GetSceneData uses. Its preconditions are that
	 * string fields tested with equalsIgnoreCase or equals are non-null, and that the three extras
	 * lists hold at least iState_StartShortcutExtraNum elements. An object filled by GetSceneData
	 * meets both.
	 */
	public static void PutSceneData(Context con, int iSceneNo, SceneDataClass sceneData) {
		// A null record returns before anything is written.
		if (sceneData == null)
			return;
			
		// Same decimal suffix as on load, so saving scene 12 writes keys ending in "_12".
		String strSceneNo = Integer.toString(iSceneNo);
		SharedPreferences prefs = con.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
		
		//シーンの名前を設定
		String strKeySceneName = "key_scenename_" + strSceneNo;
		// The name is written on every save, with no default check.
		prefs.edit().putString(strKeySceneName, sceneData.strScenename).commit();
		
		//	データの保存
		String strKeySceneIconCode = "key_sceneiconcode_" + strSceneNo;
		// -3 is the load default for this key and is not written.
		if (sceneData.iSceneIconCode != -3)	//-3はデフォルト値のため、保存する必要はない
			prefs.edit().putInt(strKeySceneIconCode, sceneData.iSceneIconCode).commit();
			
		String strKeySceneSmallIconCode = "key_scenesmalliconcode_" + strSceneNo;
		if (sceneData.iSceneSmallIconCode != -3)	//-3はデフォルト値のため、保存する必要はない
			prefs.edit().putInt(strKeySceneSmallIconCode, sceneData.iSceneSmallIconCode).commit();
		
		String strKeyDisplyName = "key_displayname_" + strSceneNo;
		// Written on every save, so the load default of 1 only matters for scenes never saved.
		prefs.edit().putInt(strKeyDisplyName, sceneData.iDisplayName).commit();
		

		String strKeyNameColorCode = "key_namecolor_" + strSceneNo;
		prefs.edit().putInt(strKeyNameColorCode, sceneData.iColorCode).commit();

		String strKeySceneEnabled = "key_sceneenabled_" + strSceneNo;
		prefs.edit().putInt(strKeySceneEnabled, sceneData.iDisplayMenu).commit();
		
		String strKeyState_Apn = "key_state_apn_" + strSceneNo;
		// From here through the tethering flags, -1 means no write, and an absent key loads back
		// as -1.
		if (sceneData.iState_Apn != -1)	//-1はデフォルト値のため、保存する必要はない
			prefs.edit().putInt(strKeyState_Apn, sceneData.iState_Apn).commit();
		
		String strKeyState_Wifi = "key_state_wifi_" + strSceneNo;
		if (sceneData.iState_Wifi != -1)	//-1はデフォルト値のため、保存する必要はない
			prefs.edit().putInt(strKeyState_Wifi, sceneData.iState_Wifi).commit();

		String strKeyState_Bluetooth = "key_state_bluetooth_" + strSceneNo;
		if (sceneData.iState_Bluetooth != -1)	//-1はデフォルト値のため、保存する必要はない
			prefs.edit().putInt(strKeyState_Bluetooth, sceneData.iState_Bluetooth).commit();
		
		String strKeyState_Gps = "key_state_gps_" + strSceneNo;
		if (sceneData.iState_Gps != -1)	//-1はデフォルト値のため、保存する必要はない
			prefs.edit().putInt(strKeyState_Gps, sceneData.iState_Gps).commit();

		String strKeyState_SilentMode = "key_state_silentmode_" + strSceneNo;
		if (sceneData.iState_Silent != -1)	//-1はデフォルト値のため、保存する必要はない
			prefs.edit().putInt(strKeyState_SilentMode, sceneData.iState_Silent).commit();

		String strKeyState_Vibrate = "key_state_vibrate_" + strSceneNo;
		if (sceneData.iState_Vibrate != -1)	//-1はデフォルト値のため、保存する必要はない
			prefs.edit().putInt(strKeyState_Vibrate, sceneData.iState_Vibrate).commit();
		
		String strKeyState_AirplaneMode = "key_state_airplanemode_" + strSceneNo;
		if (sceneData.iState_AirplaneMode != -1)	//-1はデフォルト値のため、保存する必要はない
			prefs.edit().putInt(strKeyState_AirplaneMode, sceneData.iState_AirplaneMode).commit();
		
		String strKeyState_AutoSync = "key_state_autosync_" + strSceneNo;
		if (sceneData.iState_AutoSync != -1)	//-1はデフォルト値のため、保存する必要はない
			prefs.edit().putInt(strKeyState_AutoSync, sceneData.iState_AutoSync).commit();
		
		String strKeyState_Brightness = "key_state_brightness_" + strSceneNo;
		if (sceneData.iState_Brightness != -1)	//-1はデフォルト値のため、保存する必要はない
			prefs.edit().putInt(strKeyState_Brightness, sceneData.iState_Brightness).commit();
		
		String strKeyState_BrightSpecify = "key_state_brightspecify_" + strSceneNo;
		// 50 is the load default for both brightness numbers, so 50 is not written.
		if (sceneData.iState_BrightSpecify != 50)	//default = 50
			prefs.edit().putInt(strKeyState_BrightSpecify, sceneData.iState_BrightSpecify).commit();
		if (sceneData.iState_BrightAutoSpecify != 50)	//default = 50
			prefs.edit().putInt("key_state_brightautospecify_" + strSceneNo, sceneData.iState_BrightAutoSpecify).commit();
		
		String strKeyState_BacklightOff = "key_state_backlightoff_" + strSceneNo;
		// Compared against -1 as a long and stored with putLong, matching the getLong on load.
		if (sceneData.lState_BacklightOff != -1)	//-1はデフォルト値のため、保存する必要はない
			prefs.edit().putLong(strKeyState_BacklightOff, sceneData.lState_BacklightOff).commit();

        String strKeyState_BacklightOffSpecify = "key_state_backlightoffspecify_" + strSceneNo;
        // 5 is the load default and is not written.
        if (sceneData.iState_BacklightOffSpecify != 5)    //5はデフォルト値のため、保存する必要はない
            prefs.edit().putInt(strKeyState_BacklightOffSpecify, sceneData.iState_BacklightOffSpecify).commit();

        String strKeyState_AutoRotate = "key_state_autorotate_" + strSceneNo;
        if (sceneData.iState_AutoRotate != -1)  //-1はデフォルト値のため、保存する必要はない
            prefs.edit().putInt(strKeyState_AutoRotate, sceneData.iState_AutoRotate).commit();
        
		String strKeyState_SoundEffects = "key_state_soundeffects_" + strSceneNo;
		if (sceneData.iState_SoundEffects != -1)	//-1はデフォルト値のため、保存する必要はない
			prefs.edit().putInt(strKeyState_SoundEffects, sceneData.iState_SoundEffects).commit();
		
		String strKeyState_AudibleTouch = "key_state_audibletouch_" + strSceneNo;
		if (sceneData.iState_AudibleTouch != -1)	//-1はデフォルト値のため、保存する必要はない
			prefs.edit().putInt(strKeyState_AudibleTouch, sceneData.iState_AudibleTouch).commit();
		
		String strKeyState_ScreenLockSnd = "key_state_screenlocksnd_" + strSceneNo;
		if (sceneData.iState_ScreenLockSnd != -1)	//-1はデフォルト値のため、保存する必要はない
			prefs.edit().putInt(strKeyState_ScreenLockSnd, sceneData.iState_ScreenLockSnd).commit();
		
		String strKeyState_HapticFeedback = "key_state_hapticfeedback_" + strSceneNo;
		if (sceneData.iState_HapticFeedback != -1)	//-1はデフォルト値のため、保存する必要はない
			prefs.edit().putInt(strKeyState_HapticFeedback, sceneData.iState_HapticFeedback).commit();
		
		String strKeyState_StayAwake = "key_state_stayawake_" + strSceneNo;
		if (sceneData.iState_StayAwake != -1)	//-1はデフォルト値のため、保存する必要はない
			prefs.edit().putInt(strKeyState_StayAwake, sceneData.iState_StayAwake).commit();
		
		String strKeyState_SkipSlideLock = "key_state_skipslidelock_" + strSceneNo;
		if (sceneData.iState_SkipSlideLock != -1)	//-1はデフォルト値のため、保存する必要はない
			prefs.edit().putInt(strKeyState_SkipSlideLock, sceneData.iState_SkipSlideLock).commit();
		
		String strKeyState_LockScreen = "key_state_lockscreen_" + strSceneNo;
		if (sceneData.iState_LockScreen != -1)	//-1はデフォルト値のため、保存する必要はない
			prefs.edit().putInt(strKeyState_LockScreen, sceneData.iState_LockScreen).commit();
		
		String strKeyState_VisiblePattern = "key_state_visiblepattern_" + strSceneNo;
		if (sceneData.iState_VisblePattern != -1)	//-1はデフォルト値のため、保存する必要はない
			prefs.edit().putInt(strKeyState_VisiblePattern, sceneData.iState_VisblePattern).commit();
		
		String strKeyState_WifiTethering = "key_state_wifitethering_" + strSceneNo;
		if (sceneData.iState_WifiTethering != -1)	//-1はデフォルト値のため、保存する必要はない
			prefs.edit().putInt(strKeyState_WifiTethering, sceneData.iState_WifiTethering).commit();
		
		String strKeyState_UsbTethering = "key_state_usbtethering_" + strSceneNo;
		if (sceneData.iState_UsbTethering != -1)	//-1はデフォルト値のため、保存する必要はない
			prefs.edit().putInt(strKeyState_UsbTethering, sceneData.iState_UsbTethering).commit();
	
		String strKeyState_BluetoothTethering = "key_state_bluetoothtethering_" + strSceneNo;
		if (sceneData.iState_BluetoothTethering != -1)	//-1はデフォルト値のため、保存する必要はない
			prefs.edit().putInt(strKeyState_BluetoothTethering, sceneData.iState_BluetoothTethering).commit();
	
		String strKeyState_WifiConnCode = "key_state_wificonn_code_" + strSceneNo;
		// Skips -1, the load default.
		if (sceneData.iState_WifiConnCode != -1)	//-1はデフォルト値のため、保存する必要はない
			prefs.edit().putInt(strKeyState_WifiConnCode, sceneData.iState_WifiConnCode).commit();

		String strKeyState_WifiConnName = "key_state_wificonn_name_" + strSceneNo;
		// equalsIgnoreCase("") is true only for the empty string. It is called on the field, so
		// the field must be non-null.
		if (!sceneData.sState_WifiConnName.equalsIgnoreCase(""))
			prefs.edit().putString(strKeyState_WifiConnName, sceneData.sState_WifiConnName).commit();

		String strKeyState_WifiConnNetId = "key_state_wificonn_netid_" + strSceneNo;
		if (sceneData.iState_WifiConnNetId != -1)	//-1はデフォルト値のため、保存する必要はない
			prefs.edit().putInt(strKeyState_WifiConnNetId, sceneData.iState_WifiConnNetId).commit();
			
		String strKeyState_WifiConnHidden = "key_state_wificonn_hidden_" + strSceneNo;
		// Only true is written, because an absent key already loads as false.
		if (sceneData.bState_WifiConnHidden == true)
			prefs.edit().putBoolean(strKeyState_WifiConnHidden,  sceneData.bState_WifiConnHidden).commit();
		
        //言語
        String strKeyState_SetLocale = "key_state_setlocale_" + strSceneNo;
        // Flag skips -1. The code string below is written only when non-empty.
        if (sceneData.iState_SetLocale != -1)    //-1はデフォルト値のため、保存する必要はない
            prefs.edit().putInt(strKeyState_SetLocale, sceneData.iState_SetLocale).commit();
        
        String strKeyState_LocaleCode = "key_state_localecode_" + strSceneNo;
        if (!sceneData.sState_LocaleCode.equalsIgnoreCase(""))
            prefs.edit().putString(strKeyState_LocaleCode, sceneData.sState_LocaleCode).commit();

        //	タイムゾーン
        String strKeyState_SetTimeZone = "key_state_settimezone_" + strSceneNo;
        // Flag skips -1. The id string below is written only when non-empty.
        if (sceneData.iState_SetTimeZone != -1)    //-1はデフォルト値のため、保存する必要はない
            prefs.edit().putInt(strKeyState_SetTimeZone, sceneData.iState_SetTimeZone).commit();
        
        String strKeyState_TimeZoneId = "key_state_timezoneid_" + strSceneNo;
        if (!sceneData.sState_TimeZoneId.equalsIgnoreCase(""))
            prefs.edit().putString(strKeyState_TimeZoneId, sceneData.sState_TimeZoneId).commit();
		
		String strKeyState_CtrlRing = "key_state_ctrl_ring_" + strSceneNo;
		// Each control flag and each level is written only when it is not -1, the shared load
		// default.
		if (sceneData.iState_CtrlRing != -1)	//-1はデフォルト値のため、保存する必要はない
			prefs.edit().putInt(strKeyState_CtrlRing, sceneData.iState_CtrlRing).commit();
		
		String strKeyState_VolRing = "key_state_vol_ring_" + strSceneNo;
		if (sceneData.iState_VolRing != -1)	//-1はデフォルト値のため、保存する必要はない
			prefs.edit().putInt(strKeyState_VolRing, sceneData.iState_VolRing).commit();
		
		String strKeyState_CtrlNotify = "key_state_ctrl_notify_" + strSceneNo;
		if (sceneData.iState_CtrlNotify != -1)	//-1はデフォルト値のため、保存する必要はない
			prefs.edit().putInt(strKeyState_CtrlNotify, sceneData.iState_CtrlNotify).commit();
		
		String strKeyState_VolNotify = "key_state_vol_notify_" + strSceneNo;
		if (sceneData.iState_VolNotify != -1)	//-1はデフォルト値のため、保存する必要はない
			prefs.edit().putInt(strKeyState_VolNotify, sceneData.iState_VolNotify).commit();
		
		String strKeyState_CtrlAlarm = "key_state_ctrl_alarm_" + strSceneNo;
		if (sceneData.iState_CtrlAlarm != -1)	//-1はデフォルト値のため、保存する必要はない
			prefs.edit().putInt(strKeyState_CtrlAlarm, sceneData.iState_CtrlAlarm).commit();
		
		String strKeyState_VolAlarm = "key_state_vol_alarm_" + strSceneNo;
		if (sceneData.iState_VolAlarm != -1)	//-1はデフォルト値のため、保存する必要はない
			prefs.edit().putInt(strKeyState_VolAlarm, sceneData.iState_VolAlarm).commit();
		
		String strKeyState_CtrlMusic = "key_state_ctrl_music_" + strSceneNo;
		if (sceneData.iState_CtrlMusic != -1)	//-1はデフォルト値のため、保存する必要はない
			prefs.edit().putInt(strKeyState_CtrlMusic, sceneData.iState_CtrlMusic).commit();
		
		String strKeyState_VolMusic = "key_state_vol_music_" + strSceneNo;
		if (sceneData.iState_VolMusic != -1)	//-1はデフォルト値のため、保存する必要はない
			prefs.edit().putInt(strKeyState_VolMusic, sceneData.iState_VolMusic).commit();
		
		String strKeyState_CtrlSystem = "key_state_ctrl_system_" + strSceneNo;
		if (sceneData.iState_CtrlSystem != -1)	//-1はデフォルト値のため、保存する必要はない
			prefs.edit().putInt(strKeyState_CtrlSystem, sceneData.iState_CtrlSystem).commit();
		
		String strKeyState_VolSystem = "key_state_vol_system_" + strSceneNo;
		if (sceneData.iState_VolSystem != -1)	//-1はデフォルト値のため、保存する必要はない
			prefs.edit().putInt(strKeyState_VolSystem, sceneData.iState_VolSystem).commit();

		String strKeyState_CtrlVoice = "key_state_ctrl_voice_" + strSceneNo;
		if (sceneData.iState_CtrlVoice != -1)	//-1はデフォルト値のため、保存する必要はない
			prefs.edit().putInt(strKeyState_CtrlVoice, sceneData.iState_CtrlVoice).commit();
		
		String strKeyState_VolVoice = "key_state_vol_voice_" + strSceneNo;
		if (sceneData.iState_VolVoice != -1)	//-1はデフォルト値のため、保存する必要はない
			prefs.edit().putInt(strKeyState_VolVoice, sceneData.iState_VolVoice).commit();

		String strKeyState_SoundCtrlRing = "key_state_sound_ctrl_ring_" + strSceneNo;
		// Sound control flags skip -1, and the file names are written only when non-empty.
		if (sceneData.iState_SoundCtrlRing != -1)	//-1はデフォルト値のため、保存する必要はない
			prefs.edit().putInt(strKeyState_SoundCtrlRing, sceneData.iState_SoundCtrlRing).commit();
		String strKeyState_SoundCtrlRingName = "key_state_sound_name_ring_" + strSceneNo;
		if (!sceneData.sState_SoundNameRing.equalsIgnoreCase(""))
			prefs.edit().putString(strKeyState_SoundCtrlRingName, sceneData.sState_SoundNameRing).commit();
		
		String strKeyState_SoundCtrlNotify = "key_state_sound_ctrl_notify_" + strSceneNo;
		if (sceneData.iState_SoundCtrlNotify != -1)	//-1はデフォルト値のため、保存する必要はない
			prefs.edit().putInt(strKeyState_SoundCtrlNotify, sceneData.iState_SoundCtrlNotify).commit();
		String strKeyState_SoundCtrlNotifyName = "key_state_sound_name_notify_" + strSceneNo;
		if (!sceneData.sState_SoundNameNotify.equalsIgnoreCase(""))
			prefs.edit().putString(strKeyState_SoundCtrlNotifyName, sceneData.sState_SoundNameNotify).commit();
		
		String strKeyState_SoundCtrlAlarm = "key_state_sound_ctrl_alarm_" + strSceneNo;
		if (sceneData.iState_SoundCtrlAlarm != -1)	//-1はデフォルト値のため、保存する必要はない
			prefs.edit().putInt(strKeyState_SoundCtrlAlarm, sceneData.iState_SoundCtrlAlarm).commit();
		String strKeyState_SoundCtrlAlarmName = "key_state_sound_name_alarm_" + strSceneNo;
		if (!sceneData.sState_SoundNameAlarm.equalsIgnoreCase(""))
			prefs.edit().putString(strKeyState_SoundCtrlAlarmName, sceneData.sState_SoundNameAlarm).commit();
		
		String strKeyState_WallPaperChange = "key_wallpaper_change_" + strSceneNo;
		// The change type and format code skip 0, and the path is written only when non-empty.
		if (sceneData.iState_WallPaperChange != 0)	//0はデフォルト値のため、保存する必要はない
			prefs.edit().putInt(strKeyState_WallPaperChange, sceneData.iState_WallPaperChange).commit();
		String strKeyState_WallPaperPath = "key_wallpaper_path_" + strSceneNo;
		if (!sceneData.sState_WallPaperPath.equalsIgnoreCase(""))
			prefs.edit().putString(strKeyState_WallPaperPath, sceneData.sState_WallPaperPath).commit();
		String strKeyState_BitmapFormatCode = "key_bitmap_formatcode_" + strSceneNo;
		if (sceneData.iState_BitmapFormatCode != 0)	//0はデフォルト値のため、保存する必要はない
			prefs.edit().putInt(strKeyState_BitmapFormatCode, sceneData.iState_BitmapFormatCode).commit();
		
		String strKeyState_SceneRelayOnOff = "key_scenerelay_onoff_" + strSceneNo;
		// Written only when true. The relay scene skips -1 and the wait time skips 5.
		if (sceneData.bState_SceneRelayOnOff != false)	//デフォルト値のため、保存の必要なし
			prefs.edit().putBoolean(strKeyState_SceneRelayOnOff, sceneData.bState_SceneRelayOnOff).commit();
		String strKeyState_SceneRelaySceneNo = "key_scenerelay_sceneno_" + strSceneNo;
		if (sceneData.iState_SceneRelaySceneNo != -1)	//デフォルト値のため、保存の必要なし
			prefs.edit().putInt(strKeyState_SceneRelaySceneNo, sceneData.iState_SceneRelaySceneNo).commit();
		String strKeyState_SceneRelayTime = "key_scenerelay_time_" + strSceneNo;
		if (sceneData.iState_SceneRelayTime != 5)	//デフォルト値のため、保存の必要なし
			prefs.edit().putInt(strKeyState_SceneRelayTime, sceneData.iState_SceneRelayTime).commit();
		
		String strKeyState_StartAppOnOff = "key_startapp_onoff" + strSceneNo;
		// Always written, under the key with no underscore before the scene number.
		prefs.edit().putInt(strKeyState_StartAppOnOff, sceneData.iState_StartAppOnOff).commit();
		
		String strKeyState_StartAppRunCode = "key_startapp_runcode_" + strSceneNo;
		// The run code is always written, including 0.
		prefs.edit().putInt(strKeyState_StartAppRunCode, sceneData.iState_StartAppRunCode).commit();
			
		String strKeyState_StartAppName = "key_startapp_name_" + strSceneNo;
		// The app name and component are written only when non-empty.
		if (!sceneData.sState_StartAppName.equalsIgnoreCase(""))
			prefs.edit().putString(strKeyState_StartAppName, sceneData.sState_StartAppName).commit();
		String strKeyState_StartAppComponent = "key_startapp_component_" + strSceneNo;
		if (!sceneData.sState_StartAppComponent.equalsIgnoreCase(""))
			prefs.edit().putString(strKeyState_StartAppComponent, sceneData.sState_StartAppComponent).commit();
	
		String strKeyState_StartShortcutName = "key_startshortcut_name_" + strSceneNo;
		// The shortcut strings below are written only when non-empty. The flag and icon resource
		// are written only when non-zero.
		if (!sceneData.sState_StartShortcutName.equalsIgnoreCase(""))
			prefs.edit().putString(strKeyState_StartShortcutName, sceneData.sState_StartShortcutName).commit();
			
		String strKeyState_StartShortcutAction = "key_startsc_action_" + strSceneNo;
		if (!sceneData.sState_StartShortcutAction.equalsIgnoreCase(""))
			prefs.edit().putString(strKeyState_StartShortcutAction, sceneData.sState_StartShortcutAction).commit();
		String strKeyState_StartShortcutComponent = "key_startsc_component_" + strSceneNo;
		if (!sceneData.sState_StartShortcutComponent.equalsIgnoreCase(""))
			prefs.edit().putString(strKeyState_StartShortcutComponent, sceneData.sState_StartShortcutComponent).commit();
		String strKeyState_StartShortcutType = "key_startsc_type_" + strSceneNo;		
		if (!sceneData.sState_StartShortcutType.equalsIgnoreCase(""))
			prefs.edit().putString(strKeyState_StartShortcutType, sceneData.sState_StartShortcutType).commit();
		String strKeyState_StartShortcutFlag = "key_startsc_flag_" + strSceneNo;
		if (sceneData.iState_StartShortcutFlag != 0)
			prefs.edit().putInt(strKeyState_StartShortcutFlag, sceneData.iState_StartShortcutFlag).commit();
		String strKeyState_StartShortcutUri = "key_startsc_uri_" + strSceneNo;
		if (!sceneData.sState_StartShortcutUri.equalsIgnoreCase(""))
			prefs.edit().putString(strKeyState_StartShortcutUri, sceneData.sState_StartShortcutUri).commit();
		String strKeyState_StartShortcutIconName = "key_startsc_iconname_" + strSceneNo;
		if (!sceneData.sState_StartShortcutIconName.equalsIgnoreCase(""))
			prefs.edit().putString(strKeyState_StartShortcutIconName, sceneData.sState_StartShortcutIconName).commit();
		String strKeyState_StartShortcutIconPkg = "key_startsc_iconpkg_" + strSceneNo;
		if (!sceneData.sState_StartShortcutIconPkg.equalsIgnoreCase(""))
			prefs.edit().putString(strKeyState_StartShortcutIconPkg, sceneData.sState_StartShortcutIconPkg).commit();
		String strKeyState_StartShortcut_UlIconRes = "key_startsc_uliconres_" + strSceneNo;
		if (sceneData.iState_StartShortcut_UlIconRes != 0)
			prefs.edit().putInt(strKeyState_StartShortcut_UlIconRes, sceneData.iState_StartShortcut_UlIconRes).commit();
		String strKeyState_StartShortcut_UlPkg = "key_startsc_ulpkg_" + strSceneNo;
		if (!sceneData.sState_StartShortcut_UlPkg.equalsIgnoreCase(""))
			prefs.edit().putString(strKeyState_StartShortcut_UlPkg, sceneData.sState_StartShortcut_UlPkg).commit();

		//	エクストラパラメータ数の設定
		String strKeyState_StartShortcutExtraNum = "key_startsc_extranum_" + strSceneNo;
		// The count is always written, even 0, and it sets how many indexed entries GetSceneData
		// and DelSceneData will visit.
		prefs.edit().putInt(strKeyState_StartShortcutExtraNum, sceneData.iState_StartShortcutExtraNum).commit();
		
		//	エクストラパラメータの保存
		for (int i = 0; i < sceneData.iState_StartShortcutExtraNum; i++) {
			// Writes entry i of each of the three parallel lists under "_N_i" keys. For count 3
			// that is indices 0, 1 and 2.
			String strKeyState_StartShortcutExtraKey = "key_startsc_extrakey_" + strSceneNo + "_" + Integer.toString(i);
			// get(i) throws IndexOutOfBoundsException if the list is shorter than the count, which
			// is why the lists must be at least count long.
			String strExtraKey = sceneData.asState_StartShortcutExtrakey.get(i);
			prefs.edit().putString(strKeyState_StartShortcutExtraKey, strExtraKey).commit();

			String strKeyState_StartShortcutExtracls = "key_startsc_extracls_" + strSceneNo + "_" + Integer.toString(i);
			String strExtracls = sceneData.asState_StartShortcutExtraCls.get(i);
			prefs.edit().putString(strKeyState_StartShortcutExtracls, strExtracls).commit();
				
			String strKeyState_StartShortcutExtraVal = "key_startsc_extraval_" + strSceneNo + "_" + Integer.toString(i);
			String strExtraVal = sceneData.asState_StartShortcutExtraVal.get(i);
			prefs.edit().putString(strKeyState_StartShortcutExtraVal, strExtraVal).commit();
		
		}
		
		String strKeyState_StartAppAction = "key_startapp_action_" + strSceneNo;
		// Action and parameter strings are written only when non-empty.
		if (!sceneData.sState_StartAppAction.equalsIgnoreCase(""))
			prefs.edit().putString(strKeyState_StartAppAction, sceneData.sState_StartAppAction).commit();
		String strKeyState_StartAppParam = "key_startapp_param_" + strSceneNo;
		if (!sceneData.sState_StartAppParameter.equalsIgnoreCase(""))
			prefs.edit().putString(strKeyState_StartAppParam, sceneData.sState_StartAppParameter).commit();
		
		String strKeyState_StartAppDelayedStart = "key_startapp_delayedstart_" + strSceneNo;
		// The delayed start flag and delay seconds are written on every save.
		prefs.edit().putInt(strKeyState_StartAppDelayedStart, sceneData.iState_StartAppDelayStart).commit();
		String strKeyState_StartAppDelayedTime = "key_startapp_delayedtime_" + strSceneNo;
		prefs.edit().putInt(strKeyState_StartAppDelayedTime, sceneData.iState_StartAppDelayedTime).commit();

		//	アプリ終了
		String strKeyState_KillAppOnOff = "key_killapp_onoff" + strSceneNo;
		// Always written, under the key with no underscore.
		prefs.edit().putInt(strKeyState_KillAppOnOff, sceneData.iState_KillAppOnOff).commit();
		
		String strKeyState_KillAppPackage = "key_killapp_package_" + strSceneNo;
		// Uses equals rather than equalsIgnoreCase. For an empty check the result is the same, and
		// the field still must be non-null.
		if (!sceneData.sState_KillAppPackage.equals(""))	//デフォルト値のため、保存の必要なし
			prefs.edit().putString(strKeyState_KillAppPackage, sceneData.sState_KillAppPackage).commit();
		
		String strKeyState_KillAppName = "key_killapp_name_" + strSceneNo;
		if (!sceneData.sState_KillAppName.equals(""))	//デフォルト値のため、保存の必要なし
			prefs.edit().putString(strKeyState_KillAppName, sceneData.sState_KillAppName).commit();
	
		String strKeyState_TempSceneMinute = "key_tempscene_minute_" + strSceneNo;
		// 30 is the load default and is not written.
		if (sceneData.iState_TempSceneMinute != 30)	//デフォルト値のため、保存の必要なし
			prefs.edit().putInt(strKeyState_TempSceneMinute, sceneData.iState_TempSceneMinute).commit();
		String strKeyState_TempScenePriorityMode = "key_tempscene_prioritymode_" + strSceneNo;
		// Written only when true.
		if (sceneData.bState_TempScenePriorityMode != false)	//デフォルト値のため、保存の必要なし
			prefs.edit().putBoolean(strKeyState_TempScenePriorityMode, sceneData.bState_TempScenePriorityMode).commit();
		
		//アイコンパックのデータ保存
		String strKeyState_IconPackVol = "key_iconpack_vol_" + strSceneNo;
		// Both icon pack values are written on every save, including 0.
		prefs.edit().putInt(strKeyState_IconPackVol, sceneData.iState_IconPackVol).commit();
		String strKeyState_IconPackIconNo = "key_iconpack_iconno_" + strSceneNo;
		prefs.edit().putInt(strKeyState_IconPackIconNo, sceneData.iState_IconPackIconNo).commit();


	}

	
	/**
	 * Removes each of the scene's keys, one commit per key, and needs no record object. Removing
	 * an absent key changes nothing, so deleting a scene that was never saved is harmless. After
	 * deletion, GetSceneData on the same number returns every default.
	 */
	public static void DelSceneData(Context con, int iSceneNo) {
		// Builds the same decimal suffix as the other two methods, so it targets exactly that
		// scene's keys.
		String strSceneNo = Integer.toString(iSceneNo);
		SharedPreferences prefs = con.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
		
		//	各種データの削除
		String strKeySceneName = "key_scenename_" + strSceneNo;
		// Removes the name key that PutSceneData writes.
		prefs.edit().remove(strKeySceneName).commit();
		
		String strKeySceneIconCode = "key_sceneiconcode_" + strSceneNo;
		prefs.edit().remove(strKeySceneIconCode).commit();
		
		String strKeySceneSmallIconCode = "key_scenesmalliconcode_" + strSceneNo;
		prefs.edit().remove(strKeySceneSmallIconCode).commit();
		
		String strKeyDisplyName = "key_displayname_" + strSceneNo;
		prefs.edit().remove(strKeyDisplyName).commit();
		
		String strKeyNameColorCode = "key_namecolor_" + strSceneNo;
		prefs.edit().remove(strKeyNameColorCode).commit();

		String strKeySceneEnabled = "key_sceneenabled_" + strSceneNo;
		prefs.edit().remove(strKeySceneEnabled).commit();
		
		String strKeyState_Apn = "key_state_apn_" + strSceneNo;
		prefs.edit().remove(strKeyState_Apn).commit();
		
		String strKeyState_Wifi = "key_state_wifi_" + strSceneNo;
		prefs.edit().remove(strKeyState_Wifi).commit();
		
		String strKeyState_Bluetooth = "key_state_bluetooth_" + strSceneNo;
		prefs.edit().remove(strKeyState_Bluetooth).commit();
		
		String strKeyState_Gps = "key_state_gps_" + strSceneNo;
		prefs.edit().remove(strKeyState_Gps).commit();

		String strKeyState_SilentMode = "key_state_silentmode_" + strSceneNo;
		prefs.edit().remove(strKeyState_SilentMode).commit();
		
		String strKeyState_Vibrate = "key_state_vibrate_" + strSceneNo;
		prefs.edit().remove(strKeyState_Vibrate).commit();
		
		String strKeyState_AirplaneMode = "key_state_airplanemode_" + strSceneNo;
		prefs.edit().remove(strKeyState_AirplaneMode).commit();
		
		String strKeyState_AutoSync = "key_state_autosync_" + strSceneNo;
		prefs.edit().remove(strKeyState_AutoSync).commit();
		
		String strKeyState_Brightness = "key_state_brightness_" + strSceneNo;
		prefs.edit().remove(strKeyState_Brightness).commit();
		
		String strKeyState_BrightSpecify = "key_state_brightspecify_" + strSceneNo;
		prefs.edit().remove(strKeyState_BrightSpecify).commit();
		// Uses the same inline literal as the other methods for the auto-brightness key.
		prefs.edit().remove("key_state_brightautospecify_" + strSceneNo).commit();
		
		String strKeyState_BacklightOff = "key_state_backlightoff_" + strSceneNo;
		// remove works regardless of the stored type, so this long-valued key needs no
		// type-specific call.
		prefs.edit().remove(strKeyState_BacklightOff).commit();

        String strKeyState_BacklightOffSpecify = "key_state_backlightoffspecify_" + strSceneNo;
        prefs.edit().remove(strKeyState_BacklightOffSpecify).commit();

        String strKeyState_AutoRotate = "key_state_autorotate_" + strSceneNo;
        prefs.edit().remove(strKeyState_AutoRotate).commit();

        String strKeyState_SoundEffects = "key_state_soundeffects_" + strSceneNo;
        prefs.edit().remove(strKeyState_SoundEffects).commit();
		
		String strKeyState_AudibleTouch = "key_state_audibletouch_" + strSceneNo;
		prefs.edit().remove(strKeyState_AudibleTouch).commit();
		
		String strKeyState_ScreenLockSnd = "key_state_screenlocksnd_" + strSceneNo;
		prefs.edit().remove(strKeyState_ScreenLockSnd).commit();
		
		String strKeyState_HapticFeedback = "key_state_hapticfeedback_" + strSceneNo;
		prefs.edit().remove(strKeyState_HapticFeedback).commit();
		
		String strKeyState_StayAwake = "key_state_stayawake_" + strSceneNo;
		prefs.edit().remove(strKeyState_StayAwake).commit();
		
		String strKeyState_SkipSlideLock = "key_state_skipslidelock_" + strSceneNo;
		prefs.edit().remove(strKeyState_SkipSlideLock).commit();
		
		String strKeyState_LockScreen = "key_state_lockscreen_" + strSceneNo;
		prefs.edit().remove(strKeyState_LockScreen).commit();
		
		String strKeyState_VisiblePattern = "key_state_visiblepattern_" + strSceneNo;
		prefs.edit().remove(strKeyState_VisiblePattern).commit();
	
		String strKeyState_WifiTethering = "key_state_wifitethering_" + strSceneNo;
		prefs.edit().remove(strKeyState_WifiTethering).commit();
		
		String strKeyState_UsbTethering = "key_state_usbtethering_" + strSceneNo;
		prefs.edit().remove(strKeyState_UsbTethering).commit();

		String strKeyState_BluetoothTethering = "key_state_bluetoothtethering_" + strSceneNo;
		prefs.edit().remove(strKeyState_BluetoothTethering).commit();
		
		String strKeyState_WifiConnCode = "key_state_wificonn_code_" + strSceneNo;
		prefs.edit().remove(strKeyState_WifiConnCode).commit();

		String strKeyState_WifiConnName = "key_state_wificonn_name_" + strSceneNo;
		prefs.edit().remove(strKeyState_WifiConnName).commit();
		
		String strKeyState_WifiConnNetId = "key_state_wificonn_netid_" + strSceneNo;
		prefs.edit().remove(strKeyState_WifiConnNetId).commit();
		
		String strKeyState_WifiConnHidden = "key_state_wificonn_hidden_" + strSceneNo;
		prefs.edit().remove(strKeyState_WifiConnHidden).commit();

        String strKeyState_SetLocale = "key_state_setlocale_" + strSceneNo;
        prefs.edit().remove(strKeyState_SetLocale).commit();

        String strKeyState_LocaleCode = "key_state_localecode_" + strSceneNo;
        prefs.edit().remove(strKeyState_LocaleCode).commit();

        String strKeyState_SetTimeZone = "key_state_settimezone_" + strSceneNo;
        prefs.edit().remove(strKeyState_SetTimeZone).commit();

        String strKeyState_TimeZoneId = "key_state_timezoneid_" + strSceneNo;
        prefs.edit().remove(strKeyState_TimeZoneId).commit();
		
		String strKeyState_CtrlRing = "key_state_ctrl_ring_" + strSceneNo;
		prefs.edit().remove(strKeyState_CtrlRing).commit();
		
		String strKeyState_VolRing = "key_state_vol_ring_" + strSceneNo;
		prefs.edit().remove(strKeyState_VolRing).commit();
		
		String strKeyState_CtrlNotify = "key_state_ctrl_notify_" + strSceneNo;
		prefs.edit().remove(strKeyState_CtrlNotify).commit();
		
		String strKeyState_VolNotify = "key_state_vol_notify_" + strSceneNo;
		prefs.edit().remove(strKeyState_VolNotify).commit();
		
		String strKeyState_CtrlAlarm = "key_state_ctrl_alarm_" + strSceneNo;
		prefs.edit().remove(strKeyState_CtrlAlarm).commit();
		
		String strKeyState_VolAlarm = "key_state_vol_alarm_" + strSceneNo;
		prefs.edit().remove(strKeyState_VolAlarm).commit();
		
		String strKeyState_CtrlMusic = "key_state_ctrl_music_" + strSceneNo;
		prefs.edit().remove(strKeyState_CtrlMusic).commit();
		
		String strKeyState_VolMusic = "key_state_vol_music_" + strSceneNo;
		prefs.edit().remove(strKeyState_VolMusic).commit();
		
		String strKeyState_CtrlSystem = "key_state_ctrl_system_" + strSceneNo;
		prefs.edit().remove(strKeyState_CtrlSystem).commit();
		
		String strKeyState_VolSystem = "key_state_vol_system_" + strSceneNo;
		prefs.edit().remove(strKeyState_VolSystem).commit();

		String strKeyState_CtrlVoice = "key_state_ctrl_voice_" + strSceneNo;
		prefs.edit().remove(strKeyState_CtrlVoice).commit();
		
		String strKeyState_VolVoice = "key_state_vol_voice_" + strSceneNo;
		prefs.edit().remove(strKeyState_VolVoice).commit();

		String strKeyState_SoundCtrlRing = "key_state_sound_ctrl_ring_" + strSceneNo;
		prefs.edit().remove(strKeyState_SoundCtrlRing).commit();
		String strKeyState_SoundCtrlRingName = "key_state_sound_name_ring_" + strSceneNo;
		prefs.edit().remove(strKeyState_SoundCtrlRingName).commit();
		
		String strKeyState_SoundCtrlNotify = "key_state_sound_ctrl_notify_" + strSceneNo;
		prefs.edit().remove(strKeyState_SoundCtrlNotify).commit();
		String strKeyState_SoundCtrlNotifyName = "key_state_sound_name_notify_" + strSceneNo;
		prefs.edit().remove(strKeyState_SoundCtrlNotifyName).commit();
		
		String strKeyState_SoundCtrlAlarm = "key_state_sound_ctrl_alarm_" + strSceneNo;
		prefs.edit().remove(strKeyState_SoundCtrlAlarm).commit();
		String strKeyState_SoundCtrlAlarmName = "key_state_sound_name_alarm_" + strSceneNo;
		prefs.edit().remove(strKeyState_SoundCtrlAlarmName).commit();
		
		String strKeyState_WallPaperChange = "key_wallpaper_change_" + strSceneNo;
		prefs.edit().remove(strKeyState_WallPaperChange).commit();
		String strKeyState_WallPaperPath = "key_wallpaper_path_" + strSceneNo;
		prefs.edit().remove(strKeyState_WallPaperPath).commit();
		String strKeyState_BitmapFormatCode = "key_bitmap_formatcode_" + strSceneNo;
		prefs.edit().remove(strKeyState_BitmapFormatCode).commit();
		
		String strKeyState_SceneRelayOnOff = "key_scenerelay_onoff_" + strSceneNo;
		prefs.edit().remove(strKeyState_SceneRelayOnOff).commit();
		String strKeyState_SceneRelaySceneNo = "key_scenerelay_sceneno_" + strSceneNo;
		prefs.edit().remove(strKeyState_SceneRelaySceneNo).commit();
		String strKeyState_SceneRelayTime = "key_scenerelay_time_" + strSceneNo;
		prefs.edit().remove(strKeyState_SceneRelayTime).commit();
			
		//	起動するアプリ 設定(選択したアプリの「ComponentName」文字列 (パッケージ名/クラス名)
		String strKeyState_StartAppOnOff = "key_startapp_onoff" + strSceneNo;
		prefs.edit().remove(strKeyState_StartAppOnOff).commit();
		
		String strKeyState_StartAppRunCode = "key_startapp_runcode_" + strSceneNo;
		prefs.edit().remove(strKeyState_StartAppRunCode).commit();
			
		String strKeyState_StartAppName = "key_startapp_name_" + strSceneNo;
		prefs.edit().remove(strKeyState_StartAppName).commit();

		String strKeyState_StartAppComponent = "key_startapp_component_" + strSceneNo;
		prefs.edit().remove(strKeyState_StartAppComponent).commit();
		
		String strKeyState_StartShortcutName = "key_startshortcut_name_" + strSceneNo;
		prefs.edit().remove(strKeyState_StartShortcutName).commit();
		
		String strKeyState_StartShortcutAction = "key_startsc_action_" + strSceneNo;
		prefs.edit().remove(strKeyState_StartShortcutAction).commit();
		String strKeyState_StartShortcutComponent = "key_startsc_component_" + strSceneNo;
		prefs.edit().remove(strKeyState_StartShortcutComponent).commit();
		String strKeyState_StartShortcutType = "key_startsc_type_" + strSceneNo;		
		prefs.edit().remove(strKeyState_StartShortcutType).commit();
		String strKeyState_StartShortcutFlag = "key_startsc_flag_" + strSceneNo;
		prefs.edit().remove(strKeyState_StartShortcutFlag).commit();
		String strKeyState_StartShortcutUri = "key_startsc_uri_" + strSceneNo;
		prefs.edit().remove(strKeyState_StartShortcutUri).commit();
		String strKeyState_StartShortcutIconName = "key_startsc_iconname_" + strSceneNo;
		prefs.edit().remove(strKeyState_StartShortcutIconName).commit();
		String strKeyState_StartShortcutIconPkg = "key_startsc_iconpkg_" + strSceneNo;
		prefs.edit().remove(strKeyState_StartShortcutIconPkg).commit();
		String strKeyState_StartShortcut_UlIconRes = "key_startsc_uliconres_" + strSceneNo;
		prefs.edit().remove(strKeyState_StartShortcut_UlIconRes).commit();
		String strKeyState_StartShortcut_UlPkg = "key_startsc_ulpkg_" + strSceneNo;
		prefs.edit().remove(strKeyState_StartShortcut_UlPkg).commit();

		//	エクストラパラメータ数の取得
		String strKeyState_StartShortcutExtraNum = "key_startsc_extranum_" + strSceneNo;
		// The count is read before its key is removed. In the reverse order getInt would return 0,
		// the loop would not run, and the indexed keys would stay behind. With a stored count of
		// 2, six keys are removed: indices 0 and 1 in the key, cls and val families.
		int iState_StartShortcutExtraNum = prefs.getInt(strKeyState_StartShortcutExtraNum, 0);
		prefs.edit().remove(strKeyState_StartShortcutExtraNum).commit();
		
		//	エクストラパラメータの削除
		for (int i = 0; i < iState_StartShortcutExtraNum; i++) {
			// Key format matches load and save, e.g. "key_startsc_extrakey_4_1" for scene 4, index
			// 1.
			String strKeyState_StartShortcutExtraKey = "key_startsc_extrakey_" + strSceneNo + "_" + Integer.toString(i);
			prefs.edit().remove(strKeyState_StartShortcutExtraKey).commit();
			
			String strKeyState_StartShortcutExtracls = "key_startsc_extracls_" + strSceneNo + "_" + Integer.toString(i);
			prefs.edit().remove(strKeyState_StartShortcutExtracls).commit();
				
			String strKeyState_StartShortcutExtraVal = "key_startsc_extraval_" + strSceneNo + "_" + Integer.toString(i);
			prefs.edit().remove(strKeyState_StartShortcutExtraVal).commit();
		}

		String strKeyState_StartAppAction = "key_startapp_action_" + strSceneNo;
		prefs.edit().remove(strKeyState_StartAppAction).commit();
		
		String strKeyState_StartAppParam = "key_startapp_param_" + strSceneNo;
		prefs.edit().remove(strKeyState_StartAppParam).commit();
		
		String strKeyState_StartAppDelayedStart = "key_startapp_delayedstart_" + strSceneNo;
		prefs.edit().remove(strKeyState_StartAppDelayedStart).commit();
		
		String strKeyState_StartAppDelayedTime = "key_startapp_delayedtime_" + strSceneNo;
		prefs.edit().remove(strKeyState_StartAppDelayedTime).commit();
			
		//	終了するアプリ 設定
		String strKeyState_KillAppOnOff = "key_killapp_onoff" + strSceneNo;
		// Key with no underscore before the scene number, as in load and save.
		prefs.edit().remove(strKeyState_KillAppOnOff).commit();
		
		String strKeyState_KillAppPackage = "key_killapp_package_" + strSceneNo;
		prefs.edit().remove(strKeyState_KillAppPackage).commit();
		
		String strKeyState_KillAppName = "key_killapp_name_" + strSceneNo;
		prefs.edit().remove(strKeyState_KillAppName).commit();
		
		String strKeyState_TempSceneMinute = "key_tempscene_minute_" + strSceneNo;
		// Temp-scene minutes and priority mode are removed, so they load back as 30 and false.
		prefs.edit().remove(strKeyState_TempSceneMinute).commit();
		String strKeyState_TempScenePriorityMode = "key_tempscene_prioritymode_" + strSceneNo;
		prefs.edit().remove(strKeyState_TempScenePriorityMode).commit();
		
		//アイコンパックのデータ削除
		String strKeyState_IconPackVol = "key_iconpack_vol_" + strSceneNo;
		// The icon pack keys are removed last. After that, both icon pack values load as 0.
		prefs.edit().remove(strKeyState_IconPackVol).commit();
		String strKeyState_IconPackIconNo = "key_iconpack_iconno_" + strSceneNo;
		prefs.edit().remove(strKeyState_IconPackIconNo).commit();
	}

}
