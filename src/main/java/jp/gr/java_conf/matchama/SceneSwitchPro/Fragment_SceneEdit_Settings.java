/*
 * Lets the user edit one scene's device settings and keeps them in the "SceneSwitch_Pref"
 * preferences file. onCreate checks the scene number, probes which features the device has, and
 * fills the mState_ fields from saved keys or from cleared defaults; with restrictions on, it also
 * forces settings the running OS cannot change back to "no change". onCreateView then draws every
 * row from those fields and wires the touch, seek bar, long-press and picker handlers that change
 * them. Three broadcasts drive the rest: a clear event resets all rows, a save order checks the
 * scene name and saves on a worker thread before broadcasting a reply, and a finish event closes
 * the wait spinner. The Wi-Fi, locale and time zone pickers build their lists on worker threads,
 * keep the pending choice in mTemp_ fields and post their dialogs to the main thread.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Edit screen for the settings of one scene, picked by the "selected_sceneno" argument. It loads
 * the settings in onCreate and saves them when the save order broadcast arrives.
 * <p>
 * Each row is an icon, a title and a state text, and tapping the icon moves to the next value in
 * a fixed cycle. Red means off, green means on and black means no change, and rows with more
 * values use further colours. All state lives in the mState_ fields, one per row; the views only
 * display it, and ClearEditSettings shows -1 as the "no change" value for every one of them.
 * SaveSceneState writes the settings to preferences as one key per setting, each suffixed with
 * the scene number.
 */
public class Fragment_SceneEdit_Settings extends Fragment {
     //////////////////////////////////////////
	//							        	//
    // GLOBAL DECLARATION				    //
	//								     	//
	 //////////////////////////////////////////

	// SceneNumber
	// Scene番号
	private static int mScene_Max = 10;
	/**
	 * Scene being edited, or -1 until onCreate reads the arguments. Valid numbers run from 0 to
	 * mScene_Max - 1. Every preference key read or written for this scene ends with the number in
	 * decimal, so scene 3 uses keys such as "key_state_wifi_3".
	 */
	private int mSceneEdit_SceneNo;
	// End

	// シーンの各設定状態
	// 多くの状態値は 0:OFF / 1:ON / それ以外(-1):変更なし
	private int mState_Airplanemode;
	/**
	 * APN row value, 0, 1 or -1. With restrictions on and API 19 or later it is forced to -1, both
	 * by ClearInvalidatedSettings at load and by every tap on its icon.
	 */
	private int mState_Apn;
	/**
	 * Audible touch tone row, using the plain 0, 1 and -1 values with no device or version gate on
	 * its taps.
	 */
	private int mState_AudibleTouch;
	/**
	 * Auto-rotate row with the plain 0, 1 and -1 values; every tap advances it without any support
	 * check.
	 */
	private int mState_Autorotate;
	/**
	 * Auto-sync row with the plain 0, 1 and -1 values; like auto-rotate it has no gate.
	 */
	private int mState_Autosync;
	/**
	 * Seek bar position for the specified backlight time, 0 to 359, default 5. It is the raw
	 * position, not seconds: SceneSwitchLib.BacklightSeekbarValToSec turns it into seconds only
	 * for display. It is saved with every scene, whatever mState_Backlightoff holds.
	 */
	private int mState_BacklightSpecifyValue;
	/**
	 * Backlight time is stored in milliseconds: 15000, 30000, 60000, 120000 or 600000 (10 min).
	 * The special values are -2 for never, -9 for a time specified with the seek bar, and -1 for
	 * no change. This is a long, unlike its neighbours, so keep any comparison or storage of it
	 * in long so it is not narrowed.
	 */
	private long mState_Backlightoff;
	/**
	 * Bluetooth radio row, 0, 1 or -1. When CheckAvailableFunctions found no default Bluetooth
	 * adapter, taps keep it at -1 and show a toast.
	 */
	private int mState_Bluetooth;
	/**
	 * Bluetooth tethering row, 0, 1 or -1. Taps change it on API 11 or later, or on older versions
	 * only when mSupport_BluetoothTether is 1.
	 */
	private int mState_BluetoothTethering;
	/**
	 * Level from 0 to 100 used in brightness mode -10, edited through the second seek bar dialog.
	 * Default 50, clamped to that range on load.
	 */
	private int mState_BrightAutoSpecifyValue;
	/**
	 * Fixed brightness for mode -9, kept between 0 and 100 by the seek bar clamp and the prev and
	 * next buttons. Like mState_BrightAutoSpecifyValue it is kept apart from mState_Brightness, and
	 * a reset sets both to 50 even while brightness is "no change".
	 */
	private int mState_BrightSpecifyValue;
	/**
	 * Brightness mode or level. Taps only ever produce -1, -2, -9, -10, the fixed levels 0, 45,
	 * 90, 128, 172, 218 and 255, and the automatic levels 1000, 1045, 1090, 1172, 1218 and 1255.
	 * Any other value, loaded or not, is drawn as no change and the next tap starts the cycle from
	 * its beginning.
	 */
	private int mState_Brightness;
	/**
	 * GPS row, 0, 1 or -1. Taps keep it at -1 when there is no location service, or when
	 * restrictions are on and the API level is above 8.
	 */
	private int mState_Gps;
	/**
	 * Haptic feedback row with the plain 0, 1 and -1 values and no gate.
	 */
	private int mState_HapticFeedback;
	/**
	 * Locale chosen for the scene as Locale.toString() text, for example "ja_JP"; an empty string
	 * means none chosen. The picker that sets it only reacts while mState_SetLocale is 1, because
	 * the code box is disabled otherwise.
	 */
	private String mState_LocaleCode;
	/**
	 * Lock screen row, 0, 1 or -1. With restrictions on it is forced to -1 on API 8 and later.
	 */
	private int mState_LockScreen;
	/**
	 * Screen lock sound row with the plain 0, 1 and -1 values and no gate.
	 */
	private int mState_ScreenLockSnd;
	/**
	 * Locale switch: 1 means the scene applies mState_LocaleCode, -1 means no change. The row only
	 * cycles between these two values.
	 */
	private int mState_SetLocale;
	/**
	 * Time zone switch, 1 or -1, paired with mState_TimezoneId. With restrictions on it is forced
	 * to -1 on API 26 and later.
	 */
	private int mState_SetTimezone;
	/**
	 * Silent mode row, 0, 1 or -1, gated on taps by mSupport_Audio.
	 */
	private int mState_Silentmode;
	/**
	 * Skip-slide-lock row, 0, 1 or -1. Turning it on shows a warning toast when the device uses a
	 * secured lock, but the value is still set.
	 */
	private int mState_SkipSlideLock;
	/**
	 * Touch sound effects row with the plain 0, 1 and -1 values and no gate.
	 */
	private int mState_SoundEffects;
	/**
	 * Stay-awake row with the plain 0, 1 and -1 values and no gate.
	 */
	private int mState_StayAwake;
	/**
	 * Zone ID taken from the timezone_values array, empty when none is chosen; it is only
	 * meaningful while mState_SetTimezone is 1.
	 */
	private String mState_TimezoneId;
	/**
	 * USB tethering row, 0, 1 or -1. Taps change it only when mSupport_UsbTether is exactly 1.
	 */
	private int mState_UsbTethering;
	/**
	 * Vibrate mode code, 10 to 13 or -1. API 16 and later cycle only 10, 11 and -1; older versions
	 * step through all four codes.
	 */
	private int mState_Vibratemode;
	/**
	 * Visible unlock pattern row, 0, 1 or -1. With restrictions on it is forced to -1 on API 8 and
	 * later.
	 */
	private int mState_VisiblePattern;
	/**
	 * 10 is fix, 11 is priority, 12 is free, and any other value is no change. Only 10 and 11 make
	 * the network name and the hidden option editable. The four mState_WiFiConn_* fields describe
	 * one Wi-Fi connection choice and are reset together: code -1 goes with an empty name, net ID
	 * -1 and hidden false.
	 */
	private int mState_WiFiConn_Code;
	/**
	 * Hidden-network flag for the chosen Wi-Fi connection, flipped by its own icon. That icon is
	 * disabled, and so ignores touches, unless the connection code is 10 or 11.
	 */
	private boolean mState_WiFiConn_Hidden;
	/**
	 * SSID exactly as read from WifiConfiguration.SSID. It is shown on the row only when
	 * mState_WiFiConn_NetId is 0 or more.
	 */
	private String mState_WiFiConn_Name;
	/**
	 * Network ID from WifiConfiguration.networkId; -1 means no network chosen. It is used with the
	 * name to find the initial highlight in the picker.
	 */
	private int mState_WiFiConn_NetId;
	/**
	 * Wi-Fi radio row, 0, 1 or -1. Taps keep it at -1 when there is no WifiManager, or when
	 * restrictions are on and the API level is 29 or later.
	 */
	private int mState_Wifi;
	/**
	 * Wi-Fi tethering row, 0, 1 or -1. Taps change it only when mSupport_WifiTether is exactly 1.
	 */
	private int mState_WifiTethering;
	// End

	// 編集中の一時値
	private String mTemp_LocaleCode;
	/**
	 * Pending picker choices. Each tap in a list dialog writes these, and only the OK button
	 * copies them into the mState_ fields and the row text, so Cancel leaves the scene as it was.
	 */
	private String mTemp_LocaleName;
	/**
	 * Starts as the saved zone ID, not the highlighted one, and changes only when an item is
	 * tapped.
	 */
	private String mTemp_TimezoneId;
	/**
	 * Label of the tapped zone, or of the highlighted one when the dialog opens, shown after the
	 * offset on OK.
	 */
	private String mTemp_TimezoneName;
	/**
	 * Offset text such as "GMT+9:00" for the zone held in mTemp_TimezoneName; OK joins it before
	 * the label with a space.
	 */
	private String mTemp_TimezoneOffset;
	/**
	 * SSID tapped in the Wi-Fi picker; starts as the saved name when the picker opens.
	 */
	private String mTemp_WiFiConn_Name;
	/**
	 * Network ID tapped in the Wi-Fi picker, kept at the same index as mTemp_WiFiConn_Name; starts
	 * as the saved ID.
	 */
	private int mTemp_WiFiConn_NetId;
	// End

	// WiFi Configuration Information List
	// WiFi設定一覧情報
	private List<WifiConfiguration> mWiFiConfs = null;
	// End
	

	// 機能利用可能チェック
	private boolean mSupport_Wifi = true;
	/**
	 * Cleared by CheckAvailableFunctions when BluetoothAdapter.getDefaultAdapter returns null;
	 * read by the Bluetooth row on each tap.
	 */
	private boolean mSupport_Bluetooth = true;
	/**
	 * Cleared by CheckAvailableFunctions when the location service is missing; read by the GPS row
	 * before its version gate.
	 */
	private boolean mSupport_GPS = true;
	/**
	 * Gates the silent mode and vibrate rows; it starts as true.
	 */
	private boolean mSupport_Audio = true;
	/**
	 * The tether flags are ints, not booleans. Only the value 1 enables a row, and the default -1
	 * disables it. They stay -1 until CheckAvailableFunctions has run.
	 */
	private int mSupport_WifiTether = -1;
	/**
	 * Result of the reflection probe in CheckSetLocaleAvailable, taken once in onCreate; the
	 * locale row reads it on every tap.
	 */
	private boolean mSupport_SetLocale = true;
	/**
	 * Same -1, 0 and 1 meaning as mSupport_WifiTether, taken from TetheringLib's USB
	 * initialisation.
	 */
	private int mSupport_UsbTether = -1;
	/**
	 * Same -1, 0 and 1 meaning, from TetheringLib's Bluetooth initialisation. Besides gating taps
	 * below API 11, it decides in ClearInvalidatedSettings whether the Bluetooth tether setting is
	 * forced to -1.
	 */
	private int mSupport_BluetoothTether = -1;

	/**
	 * Host activity, taken in onCreate. It is the Context for preferences, broadcasts, dialogs and
	 * toasts, and it registers and unregisters the receiver.
	 */
	private Context mContext = null;
	/**
	 * Root of the inflated layout, set in onCreateView. Every method that looks up row views, such
	 * as ClearEditSettings, the clear helpers and the picker OK buttons, needs it to be set first.
	 */
	private View mMainView = null;
	
	// 編集画面用トースト
	private Toast mEditToast = null;
	/**
	 * Toast length for the next message. EditShowMessage stores it before sending, and the toast
	 * handler reads it when the message runs, not when it was sent.
	 */
	private int mEditToastLength = 0;
	// End

	// 編集画面用ハンドラ
	private Handler mHandler = null;
	// End

	private Dialog mWaitSpinnerDialog = null;
	
	// OSバージョンによる制限設定
	private boolean mbRestrictByOsVersion = true;
	
	// 長押しイベント設定用Handler
	private Handler mLongPressHandler = new Handler();
	// 長押しタッチによりリセットした直後かどうか
	private boolean mbJustResetByLongTouch = false;
	/**
	 * Guards mbJustResetByLongTouch, which the long-press runnables set and the ACTION_UP branches
	 * read and clear. One flag serves both the brightness and the backlight rows.
	 */
	private Object mParameterLockObject = new Object();

    // シーン編集におけるイベントを受け取るブロードキャストレシーバ
    private BroadcastReceiver SceneEditEventReceiver =
    		new BroadcastReceiver() {
    	// Runs on the main thread of the registering context and dispatches on the action string;
    	// only the three actions added to the filter in onCreate reach it.
    	public void onReceive(Context context, Intent intent) {
    		// Clear event: every row returns to no change on screen and in the fields.
    		// ClearEditSettings looks views up in mMainView, so the view must already exist;
    		// nothing is written to preferences until the next save.
    		if ("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SETTING_CLEARED".equals(intent.getAction())) {
    			ClearEditSettings();
    		} else if ("jp.gr.java_conf.matchama.SceneSwitch.EVENT_SAVEORDER_TO_SCENEEDIT".equals(intent.getAction())) {
    			// Save order: when the View page reports an empty scene name, nothing is saved and
    			// no reply broadcast is sent.
    			if(CheckSceneNameInViewFragment()) {
					// シーン名に問題なければ
					// 設定保存を別スレッドで実行する
    				new Thread(new Runnable() {
		    			// The save runs off the main thread because SaveSceneState commits each
		    			// key with its own synchronous commit().
		    			@Override
		    			public void run() {
		    				// スレッド処理
		    				String strError = SaveSceneState(mSceneEdit_SceneNo);
		    				// 処理完了を送信
		    				Intent intent = new Intent();
		    				// The reply carries SaveSceneState's result under
		    				// "PARAM_SAVEORDER_ERRORMESSAGE" and is sent from this worker thread
		    				// once every key has been committed.
		    				intent.setAction("jp.gr.java_conf.matchama.SceneSwitch.EVENT_SAVEORDER_RETURN_SETTINGS");
		    				intent.putExtra("PARAM_SAVEORDER_ERRORMESSAGE",
		    						strError);
		    				mContext.sendBroadcast(intent);
		    			} // End Runnable
		    		}).start();
    				// End Of Thread
    			} // End If
    		} else if ("jp.gr.java_conf.matchama.SceneSwitch.EVENT_FINISH_WAITSPINNER".equals(intent.getAction())) {
    			// WaitSpinner表示終了
    			SceneSwitchLib.DismissProgressDialog(mWaitSpinnerDialog);
    		}
    	}
    };
    // [End]

    // [トーストメッセージ出力]
    private final Handler EditToastMsghandler =
    		new Handler(new Handler.Callback() {
        // Runs on the looper of the thread that constructed the fragment, so EditShowMessage can
        // be called from worker threads such as the Wi-Fi picker. Every branch returns true,
        // marking the message as handled.
        public boolean handleMessage(Message msg) {
        	// With the screen off the message is dropped and no toast is shown at all.
        	if ( SceneSwitchLib.IsScreenOn(mContext) == false ) {
        		return true;
        	}
            
           	// Cancelling the previous toast keeps only the newest message on screen when several
           	// arrive quickly.
           	if ( mEditToast != null ) {
           		mEditToast.cancel();
            }

            if( msg != null ){
            	Bundle b = msg.getData();
            	if( b != null ){	
            		// The "errormsg" key must match the one EditShowMessage puts in the bundle; a
            		// message without it cancels the old toast and shows nothing.
            		Object objErrorMsg =  b.get("errormsg");
            		if ( objErrorMsg != null ) {
		            	String errormsg = objErrorMsg.toString();
		            	// mEditToastLength is read at this point, so it holds the length from the
		            	// most recent EditShowMessage call.
		            	mEditToast = Toast.makeText(
		            			mContext, errormsg, mEditToastLength);
		            	mEditToast.show();
            		}
            	}
            }
        	
            return true;
        }
    });
	// [End]

	
	@Override
    public void onSaveInstanceState(Bundle outstate) {
      	// Nothing extra goes into the bundle. When the fragment is recreated, onCreate reloads the
      	// fields from preferences or the cleared defaults, so edits not yet saved are not carried
      	// across.
      	super.onSaveInstanceState(outstate);
      }
   

  	@Override
  	public void onConfigurationChanged(Configuration newConfig) {
      	// No configuration-specific work here; the views keep their state, drawn from the mState_
      	// fields.
      	super.onConfigurationChanged(newConfig);
    }

    public void onDestroy() {
    	// Pairs with the registration in onCreate on the same context. Without it, the receiver
    	// would outlive the fragment and keep calling into its fields and views.
    	mContext.unregisterReceiver(SceneEditEventReceiver);
    	super.onDestroy();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Everything below must run before onCreateView, which draws the rows from the fields
    	// filled here.
    	super.onCreate(savedInstanceState);
    	
    	// Taken first because the receiver, the spinner, the support checks and the preference
    	// reads below all need a Context.
    	mContext = getActivity();
    	
        // 編集画面用ハンドラ取得
        mHandler = new Handler();
        
        // ブロードキャストイベント受領開始
        IntentFilter intentFilter = new IntentFilter();
        // These three actions are the only ones onReceive handles: setting cleared, save order and
        // finish spinner.
        intentFilter.addAction("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SETTING_CLEARED");
        intentFilter.addAction("jp.gr.java_conf.matchama.SceneSwitch.EVENT_SAVEORDER_TO_SCENEEDIT");
        intentFilter.addAction("jp.gr.java_conf.matchama.SceneSwitch.EVENT_FINISH_WAITSPINNER");
		// RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out; this app's own broadcasts,
		// sent through mContext.sendBroadcast, still arrive.
		ContextCompat.registerReceiver(mContext, SceneEditEventReceiver,
				intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

		// 待機スピナーを作成
		String strWaitMessage = getString(R.string.msg_PleaseWait);
        // Created once here and reused by all three picker handlers; it is closed by the picker
        // threads or by the finish broadcast.
        mWaitSpinnerDialog = SceneSwitchLib.CreateProgressDialog(
        		mContext, strWaitMessage);
 
        // 本バージョン(Pro/Free)の所有最大シーン数を取得
        if ( VersionsLib.isProVersion(mContext) ) {
        	// mScene_Max is static, so the limit is shared by all instances and set by the latest
        	// onCreate. Scene numbers are zero-based: with 30 scenes, numbers 0 to 29 pass the
        	// check below.
        	mScene_Max = 30;
        } else {
        	mScene_Max = 10;
        }
        
        // 渡された引数のシーン番号を取得
        Bundle args = getArguments();
        // Starting at -1 means that a missing arguments bundle fails the range check below.
        mSceneEdit_SceneNo = -1;
        if (args != null) {
        	// If the bundle exists but lacks the key, getInt returns 0, which passes the check and
        	// selects scene 0.
        	mSceneEdit_SceneNo = args.getInt("selected_sceneno");
        }
        
        // 無効な引数について終了
        if (mSceneEdit_SceneNo == -1
        		|| mSceneEdit_SceneNo < 0
        		|| mSceneEdit_SceneNo >= mScene_Max) {
        	// Out-of-range numbers show a toast, close the spinner and finish the activity with
        	// RESULT_CANCELED. For example, with the limit of 10, scene 10 and scene -1 are
        	// rejected while scene 9 is accepted.
        	EditShowMessage(
        			getString(R.string.msg_Wrong_SceneNo),
        			Toast.LENGTH_SHORT);
        	
			SendFinishWaitSpinnerIntent();
			
    		// getActivity can be null when the fragment is not attached; in that case the result
    		// and finish calls are skipped.
    		FragmentActivity activity = getActivity();
    		if (activity != null) {
    			activity.setResult(Activity.RESULT_CANCELED);
    			activity.finish();
    		}
        }
        
    	// 機能利用可能チェック（各機能ごとの可否情報を取得）
    	CheckAvailableFunctions();
    	// End
        
        // 設定情報を取得
    	SharedPreferences sp = mContext.getSharedPreferences(
				"SceneSwitch_Pref", Context.MODE_PRIVATE);

    	// The work flag selects the cleared defaults instead of this scene's saved values. This
    	// class only reads the flag; it never writes it.
    	if (sp.getBoolean("key_work_clearedbeforeloadfragment", false)) {
        	// クリア済みのため初期設定値で初期化
        	SetClearedSettings();
    	} else {
    		// Reads every mState_ field from its key prefix plus the scene number, falling back to
    		// the no-change defaults for missing keys.
    		LoadSettingsFromPreference();
    	}
    	// End
    	
    	// OSバージョンチェック設定を取得
		mbRestrictByOsVersion = sp.getBoolean(
				"key_RestrictByOsVersion", true);
		
    	// Must run after CheckAvailableFunctions and after the fields are loaded. With
    	// restrictions on, settings the running OS cannot change are forced to -1 and committed to
    	// preferences at once, before the user saves.
    	if ( mbRestrictByOsVersion == true ) {
			ClearInvalidatedSettings();
    	}
    }

    /**
     * 画面の生成
     * <p/>
     * Viewの生成と状態に応じたViewの更新を一括して実施する。
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // メイン画面の生成
        mMainView = inflater.inflate(R.layout.layout_fragment_sceneedit_settings, container, false);
        // The restriction flag is read again here, so the taps below use the value stored in
        // "key_RestrictByOsVersion" when the view is created.
        SharedPreferences objPref = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
        Integer.toString(mSceneEdit_SceneNo);
        mbRestrictByOsVersion = objPref.getBoolean("key_RestrictByOsVersion", true);

        //**************************************************
        // IDからViewを取得
        // Apnアイコンの状態によって表示を変える
        //**************************************************
        final CustomImageView fiv_apn = (CustomImageView) mMainView.findViewById(R.id.imageView_apn);
        // Each row below follows one pattern. The icon and two texts are drawn once from the state
        // field, then a touch listener on the icon handles presses. DOWN shows the pressed
        // background, UP applies the next value, and CANCEL only restores the background.
        final TextView ftv_ApnTitle = (TextView) mMainView.findViewById(R.id.text_apn_title);
        final TextView ftv_ApnState = (TextView) mMainView.findViewById(R.id.text_apn_state);

        // Initial draw: 0 is red Off, 1 is green On, and anything else, including values no tap
        // produces, is drawn as black No change.
        switch (mState_Apn) {
            case 0:
                fiv_apn.setImageResource(R.drawable.ic_apn_off);
                ftv_ApnState.setText(R.string.txt_Off);
                ftv_ApnState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                ftv_ApnTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                break;
            case 1:
                fiv_apn.setImageResource(R.drawable.ic_apn_on);
                ftv_ApnState.setText(R.string.txt_On);
                ftv_ApnState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                ftv_ApnTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                break;
            default:
                fiv_apn.setImageResource(R.drawable.ic_apn_nc);
                ftv_ApnState.setText(R.string.txt_NoChange);
                ftv_ApnState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                ftv_ApnTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                break;
        }

        // The listener returns false for every event, so the view's own touch handling still runs
        // after it; the state changes only inside the ACTION_UP branch.
        fiv_apn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The texts are looked up again from mMainView on each event; they are the same
                // views as the final variables captured above.
                TextView ftv_ApnTitle = (TextView) mMainView.findViewById(R.id.text_apn_title);
                TextView ftv_ApnState = (TextView) mMainView.findViewById(R.id.text_apn_state);

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The pressed look appears on DOWN, but the value changes only on UP, so a
                    // press that ends in CANCEL leaves the setting as it was.
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_apn, R.drawable.btn_default_pressed_s);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // With restrictions on and API 19 or later, the APN value is pinned to -1 and
                    // a toast explains why; with restrictions off, every version gets the normal
                    // cycle.
                    if ((mbRestrictByOsVersion == true) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)) {
                        // KITKAT以上だと変更が許可されていないため変更しない
                        Toast.makeText(mContext, R.string.msg_Cannot_Change_Apn, Toast.LENGTH_SHORT).show();
                        fiv_apn.setImageResource(R.drawable.ic_apn_nc);
                        mState_Apn = -1;
                    } else {
                        // Per tap: -1 or any unknown value goes to 1, 1 goes to 0, and 0 goes back
                        // to -1. For example, a saved 1 needs two taps to become no change.
                        switch (mState_Apn) {
                            case 0:
                                fiv_apn.setImageResource(R.drawable.ic_apn_nc);
                                mState_Apn = -1;
                                ftv_ApnTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                                ftv_ApnState.setText(R.string.txt_NoChange);
                                ftv_ApnState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                                break;
                            case 1:
                                fiv_apn.setImageResource(R.drawable.ic_apn_off);
                                mState_Apn = 0;
                                ftv_ApnTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                                ftv_ApnState.setText(R.string.txt_Off);
                                ftv_ApnState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                                break;
                            default:
                                fiv_apn.setImageResource(R.drawable.ic_apn_on);
                                mState_Apn = 1;
                                ftv_ApnTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                                ftv_ApnState.setText(R.string.txt_On);
                                ftv_ApnState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                                break;
                        }
                    }
                    // The background is restored before performClick, so the row looks normal
                    // again whichever branch ran.
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_apn, R.drawable.alltranslucent_s);
                    if (fiv_apn != null) {
                        // performClick reports the tap as a click, which runs any click listener
                        // and sends the accessibility click event that touch-only handling would
                        // otherwise skip.
                        fiv_apn.performClick();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Cancel, for example when a parent view takes over the gesture for scrolling,
                    // restores the background without changing the value.
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_apn, R.drawable.alltranslucent_s);
                }

                return false;
            }
        });

        //**************************************************
        // IDからViewを取得
        // Wifiアイコンの状態によって表示を変える
        //**************************************************
        final CustomImageView fiv_wifi = (CustomImageView) mMainView.findViewById(R.id.imageView_wifi);
        final TextView ftv_WifiTitle = (TextView) mMainView.findViewById(R.id.text_wifi_title);
        final TextView ftv_WifiState = (TextView) mMainView.findViewById(R.id.text_wifi_state);

        // The default branch sits between the cases, but a Java switch picks by value, not by
        // order, so 0 still reaches its own case and only unknown values draw as no change.
        switch (mState_Wifi) {
            case 1:
                fiv_wifi.setImageResource(R.drawable.ic_wifi_on);
                ftv_WifiState.setText(R.string.txt_On);
                ftv_WifiState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                ftv_WifiTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                break;
            default:
                fiv_wifi.setImageResource(R.drawable.ic_wifi_nc);
                ftv_WifiState.setText(R.string.txt_NoChange);
                ftv_WifiState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                ftv_WifiTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                break;
            case 0:
                fiv_wifi.setImageResource(R.drawable.ic_wifi_off);
                ftv_WifiState.setText(R.string.txt_Off);
                ftv_WifiState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                ftv_WifiTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                break;

        }
        // Same DOWN, UP and CANCEL pattern as the APN row, with two gates checked on release.
        fiv_wifi.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                TextView ftv_WifiTitle = (TextView) mMainView.findViewById(R.id.text_wifi_title);
                TextView ftv_WifiState = (TextView) mMainView.findViewById(R.id.text_wifi_state);

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_wifi, R.drawable.btn_default_pressed_s);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The support check comes first: no WifiManager pins the value at -1 with the
                    // no-Wi-Fi toast. Otherwise restrictions with API 29 or later pin it at -1
                    // with the Wi-Fi-related toast.
                    if (mSupport_Wifi == true) {
                        if ((mbRestrictByOsVersion == true) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // Android 10以上だと変更が許可されていないため変更しない
                            Toast.makeText(mContext, R.string.msg_Cannot_Change_WifiRelated, Toast.LENGTH_SHORT).show();
                            fiv_wifi.setImageResource(R.drawable.ic_wifi_nc);
                            mState_Wifi = -1;
                        } else {
                            // Same -1 to 1 to 0 to -1 cycle as the other on/off rows, written with
                            // case 1 first; the order of cases does not change the result.
                            switch (mState_Wifi) {
                                case 1:
                                    fiv_wifi.setImageResource(R.drawable.ic_wifi_off);
                                    mState_Wifi = 0;
                                    ftv_WifiTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                                    ftv_WifiState.setText(R.string.txt_Off);
                                    ftv_WifiState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                                    break;
                                case 0:
                                    fiv_wifi.setImageResource(R.drawable.ic_wifi_nc);
                                    mState_Wifi = -1;
                                    ftv_WifiTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                                    ftv_WifiState.setText(R.string.txt_NoChange);
                                    ftv_WifiState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                                    break;
                                default:
                                    fiv_wifi.setImageResource(R.drawable.ic_wifi_on);
                                    mState_Wifi = 1;
                                    ftv_WifiTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                                    ftv_WifiState.setText(R.string.txt_On);
                                    ftv_WifiState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                                    break;
                            }
                        }
                    } else {
                        // Wifiがない
                        Toast.makeText(mContext, R.string.msg_Doesnt_Support_Wifi, Toast.LENGTH_SHORT).show();
                        fiv_wifi.setImageResource(R.drawable.ic_wifi_nc);
                        mState_Wifi = -1;
                    }
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_wifi, R.drawable.alltranslucent_s);
                    if (fiv_wifi != null) {
                        fiv_wifi.performClick();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_wifi, R.drawable.alltranslucent_s);
                }

                return false;
            }
        });

        //**************************************************
        // IDからViewを取得
        // Bluetoothアイコンの状態によって表示を変える
        //**************************************************
        final CustomImageView fiv_bluetooth = (CustomImageView) mMainView.findViewById(R.id.imageView_bluetooth);
        final TextView ftv_BluetoothTitle = (TextView) mMainView.findViewById(R.id.text_bluetooth_title);
        final TextView ftv_BluetoothState = (TextView) mMainView.findViewById(R.id.text_bluetooth_state);

        // Same colour scheme as the other on/off rows: green On, red Off, black No change for -1
        // and any unknown value.
        switch (mState_Bluetooth) {
            case 1:
                fiv_bluetooth.setImageResource(R.drawable.ic_bluetooth_on);
                ftv_BluetoothState.setText(R.string.txt_On);
                ftv_BluetoothState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                ftv_BluetoothTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                break;
            case 0:
                fiv_bluetooth.setImageResource(R.drawable.ic_bluetooth_off);
                ftv_BluetoothState.setText(R.string.txt_Off);
                ftv_BluetoothState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                ftv_BluetoothTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                break;
            default:
                fiv_bluetooth.setImageResource(R.drawable.ic_bluetooth_nc);
                ftv_BluetoothState.setText(R.string.txt_NoChange);
                ftv_BluetoothState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                ftv_BluetoothTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                break;

        }
        // Bluetooth has only a support gate, no version gate.
        fiv_bluetooth.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                TextView ftv_BluetoothTitle = (TextView) mMainView.findViewById(R.id.text_bluetooth_title);
                TextView ftv_BluetoothState = (TextView) mMainView.findViewById(R.id.text_bluetooth_state);

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_bluetooth, R.drawable.btn_default_pressed_s);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // mSupport_Bluetooth is false only when there is no default adapter; then the
                    // tap leaves -1 and shows the no-Bluetooth toast.
                    if (mSupport_Bluetooth == true) {
                        // Per tap: -1 or unknown goes to 1, 1 goes to 0, and 0 goes back to -1.
                        switch (mState_Bluetooth) {
                            case 1:
                                fiv_bluetooth.setImageResource(R.drawable.ic_bluetooth_off);
                                mState_Bluetooth = 0;
                                ftv_BluetoothTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                                ftv_BluetoothState.setText(R.string.txt_Off);
                                ftv_BluetoothState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                                break;
                            case 0:
                                fiv_bluetooth.setImageResource(R.drawable.ic_bluetooth_nc);
                                mState_Bluetooth = -1;
                                ftv_BluetoothTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                                ftv_BluetoothState.setText(R.string.txt_NoChange);
                                ftv_BluetoothState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                                break;
                            default:
                                fiv_bluetooth.setImageResource(R.drawable.ic_bluetooth_on);
                                mState_Bluetooth = 1;
                                ftv_BluetoothTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                                ftv_BluetoothState.setText(R.string.txt_On);
                                ftv_BluetoothState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                                break;
                        }
                    } else {
                        // Bluetoothがない
                        Toast.makeText(mContext, R.string.msg_Doesnt_Support_Bluetooth, Toast.LENGTH_SHORT)
                                .show();
                        fiv_bluetooth.setImageResource(R.drawable.ic_bluetooth_nc);
                        mState_Bluetooth = -1;
                    }
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_bluetooth, R.drawable.alltranslucent_s);
                    if (fiv_bluetooth != null) {
                        fiv_bluetooth.performClick();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_bluetooth, R.drawable.alltranslucent_s);
                }

                return false;
            }
        });

        //**************************************************
        // IDからViewを取得
        // GPSアイコンの状態によって表示を変える
        //**************************************************
        final CustomImageView fiv_gps = (CustomImageView) mMainView.findViewById(R.id.imageView_gps);
        final TextView ftv_GpsTitle = (TextView) mMainView.findViewById(R.id.text_gps_title);
        final TextView ftv_GpsState = (TextView) mMainView.findViewById(R.id.text_gps_state);

        // Initial draw of the GPS row; a value forced to -1 by ClearInvalidatedSettings shows here
        // as No change.
        switch (mState_Gps) {
            case 0:
                fiv_gps.setImageResource(R.drawable.ic_gps_off);
                ftv_GpsState.setText(R.string.txt_Off);
                ftv_GpsState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                ftv_GpsTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                break;
            case 1:
                fiv_gps.setImageResource(R.drawable.ic_gps_on);
                ftv_GpsState.setText(R.string.txt_On);
                ftv_GpsState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                ftv_GpsTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                break;
            default:
                fiv_gps.setImageResource(R.drawable.ic_gps_nc);
                ftv_GpsState.setText(R.string.txt_NoChange);
                ftv_GpsState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                ftv_GpsTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                break;
        }
        fiv_gps.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                TextView ftv_GpsTitle = (TextView) mMainView.findViewById(R.id.text_gps_title);
                TextView ftv_GpsState = (TextView) mMainView.findViewById(R.id.text_gps_state);

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_gps, R.drawable.btn_default_pressed_s);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The support check comes first, so a device without a location service gets
                    // the no-support toast even when the version gate would also apply.
                    if (!mSupport_GPS) {
                        // 端末がGPS未サポート
                        Toast.makeText(mContext, R.string.msg_Doesnt_Support_Gps, Toast.LENGTH_SHORT).show();
                        fiv_gps.setImageResource(R.drawable.ic_gps_nc);
                        mState_Gps = -1;
                    } else if ((mbRestrictByOsVersion == true) && (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)) {
                        // FROYOより新しいアンドロイドの場合はGPS制御が出来ない
                        Toast.makeText(mContext, R.string.msg_Cannot_Change_Gps, Toast.LENGTH_SHORT).show();
                        // This branch covers API levels strictly above 8, the same bound
                        // ClearInvalidatedSettings uses; the lock screen rows use 8 inclusive.
                        fiv_gps.setImageResource(R.drawable.ic_gps_nc);
                        mState_Gps = -1;
                    } else {
                        // GPSに対応しているデバイスの場合のみの処理
                        switch (mState_Gps) {
                            // Reached only with GPS support and either restrictions off or API 8
                            // or lower; same three-value cycle as the APN row.
                            case 0:
                                fiv_gps.setImageResource(R.drawable.ic_gps_nc);
                                mState_Gps = -1;
                                ftv_GpsTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                                ftv_GpsState.setText(R.string.txt_NoChange);
                                ftv_GpsState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                                break;
                            case 1:
                                fiv_gps.setImageResource(R.drawable.ic_gps_off);
                                mState_Gps = 0;
                                ftv_GpsTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                                ftv_GpsState.setText(R.string.txt_Off);
                                ftv_GpsState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                                break;
                            default:
                                fiv_gps.setImageResource(R.drawable.ic_gps_on);
                                mState_Gps = 1;
                                ftv_GpsTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                                ftv_GpsState.setText(R.string.txt_On);
                                ftv_GpsState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                                break;
                        }
                    }
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_gps, R.drawable.alltranslucent_s);
                    if (fiv_gps != null) {
                        fiv_gps.performClick();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_gps, R.drawable.alltranslucent_s);
                }

                return false;
            }
        });

        //**************************************************
        // IDからViewを取得
        // サイレントモードのアイコンの状態によって表示を変える
        //**************************************************
        final CustomImageView fiv_silentmode = (CustomImageView) mMainView.findViewById(R.id.imageView_silentmode);
        final TextView ftv_SilentmodeTitle = (TextView) mMainView.findViewById(R.id.text_silentmode_title);
        final TextView ftv_SilentmodeState = (TextView) mMainView.findViewById(R.id.text_silentmode_state);

        // Initial draw of silent mode with the usual colours.
        switch (mState_Silentmode) {
            case 1:
                fiv_silentmode.setImageResource(R.drawable.ic_silentmode_on);
                ftv_SilentmodeState.setText(R.string.txt_On);
                ftv_SilentmodeState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                ftv_SilentmodeTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                break;
            case 0:
                fiv_silentmode.setImageResource(R.drawable.ic_silentmode_off);
                ftv_SilentmodeState.setText(R.string.txt_Off);
                ftv_SilentmodeState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                ftv_SilentmodeTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                break;
            default:
                fiv_silentmode.setImageResource(R.drawable.ic_silentmode_nc);
                ftv_SilentmodeState.setText(R.string.txt_NoChange);
                ftv_SilentmodeState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                ftv_SilentmodeTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                break;
        }

        fiv_silentmode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                TextView ftv_SilentmodeTitle = (TextView) mMainView.findViewById(R.id.text_silentmode_title);
                TextView ftv_SilentmodeState = (TextView) mMainView.findViewById(R.id.text_silentmode_state);

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_silentmode, R.drawable.btn_default_pressed_s);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // mSupport_Audio starts true; when it is false, the tap leaves -1 and shows
                    // the no-audio toast.
                    if (mSupport_Audio) {
                        // Per tap: -1 or unknown goes to 1, 1 goes to 0, and 0 returns to -1.
                        switch (mState_Silentmode) {
                            case 1:
                                fiv_silentmode.setImageResource(R.drawable.ic_silentmode_off);
                                mState_Silentmode = 0;
                                ftv_SilentmodeTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                                ftv_SilentmodeState.setText(R.string.txt_Off);
                                ftv_SilentmodeState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                                break;
                            case 0:
                                fiv_silentmode.setImageResource(R.drawable.ic_silentmode_nc);
                                mState_Silentmode = -1;
                                ftv_SilentmodeTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                                ftv_SilentmodeState.setText(R.string.txt_NoChange);
                                ftv_SilentmodeState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                                break;
                            default:
                                fiv_silentmode.setImageResource(R.drawable.ic_silentmode_on);
                                mState_Silentmode = 1;
                                ftv_SilentmodeTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                                ftv_SilentmodeState.setText(R.string.txt_On);
                                ftv_SilentmodeState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                                break;
                        }
                    } else {
                        Toast.makeText(mContext, R.string.msg_Doesnt_Support_Audio, Toast.LENGTH_SHORT).show();
                        fiv_silentmode.setImageResource(R.drawable.ic_silentmode_nc);
                        mState_Silentmode = -1;
                    }
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_silentmode, R.drawable.alltranslucent_s);
                    if (fiv_silentmode != null) {
                        fiv_silentmode.performClick();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_silentmode, R.drawable.alltranslucent_s);
                }

                return false;
            }
        });

        //**************************************************
        // IDからViewを取得
        // バイブレートのアイコンの状態によって表示を変える
        // APIバージョンによって表示状態が異なるため、分離
        // 10:常に / 11:なし / 12:サイレント時のみ / 13:サイレント時以外
        //**************************************************
        final CustomImageView fiv_vibratemode = (CustomImageView) mMainView.findViewById(R.id.imageView_vibratemode);
        final TextView ftv_VibratemodeTitle = (TextView) mMainView.findViewById(R.id.text_vibratemode_title);
        final TextView ftv_VibratemodeState = (TextView) mMainView.findViewById(R.id.text_vibratemode_state);

        // From API 16 only codes 10 and 11 are drawn, as plain On and Off; a saved 12 or 13 then
        // falls to No change. Older versions name all four modes with their own colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            switch (mState_Vibratemode) {
                case 10:
                    fiv_vibratemode.setImageResource(R.drawable.ic_vibratemode_always);
                    ftv_VibratemodeState.setText(R.string.txt_On);
                    ftv_VibratemodeState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                    ftv_VibratemodeTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                    break;
                case 11:
                    fiv_vibratemode.setImageResource(R.drawable.ic_vibratemode_never);
                    ftv_VibratemodeState.setText(R.string.txt_Off);
                    ftv_VibratemodeState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                    ftv_VibratemodeTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                    break;
                default:
                    fiv_vibratemode.setImageResource(R.drawable.ic_vibratemode_nc);
                    ftv_VibratemodeState.setText(R.string.txt_NoChange);
                    ftv_VibratemodeState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                    ftv_VibratemodeTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                    break;
            }
        } else {
            // Below API 16 each of the four codes has its own icon, text and colour: green, red,
            // blue and orange.
            switch (mState_Vibratemode) {
                case 10:
                    fiv_vibratemode.setImageResource(R.drawable.ic_vibratemode_always);
                    ftv_VibratemodeState.setText(R.string.txt_Vibrete_Always);
                    ftv_VibratemodeState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                    ftv_VibratemodeTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                    break;
                case 11:
                    fiv_vibratemode.setImageResource(R.drawable.ic_vibratemode_never);
                    ftv_VibratemodeState.setText(R.string.txt_Vibrete_Never);
                    ftv_VibratemodeState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                    ftv_VibratemodeTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                    break;
                case 12:
                    fiv_vibratemode.setImageResource(R.drawable.ic_vibratemode_onlyinsilentmode);
                    ftv_VibratemodeState.setText(R.string.txt_Vibrete_OnlyInSilentMode);
                    ftv_VibratemodeState.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
                    ftv_VibratemodeTitle.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
                    break;
                case 13:
                    fiv_vibratemode.setImageResource(R.drawable.ic_vibratemode_onlynotinsilentmode);
                    ftv_VibratemodeState.setText(R.string.txt_Vibrete_OnlyNotInSilentMode);
                    ftv_VibratemodeState.setTextColor(SceneSwitch.DEF_COLOR_ORANGE);
                    ftv_VibratemodeTitle.setTextColor(SceneSwitch.DEF_COLOR_ORANGE);
                    break;
                default:
                    fiv_vibratemode.setImageResource(R.drawable.ic_vibratemode_nc);
                    ftv_VibratemodeState.setText(R.string.txt_NoChange);
                    ftv_VibratemodeState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                    ftv_VibratemodeTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                    break;
            }
        }
        fiv_vibratemode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                TextView ftv_VibratemodeTitle = (TextView) mMainView.findViewById(R.id.text_vibratemode_title);
                TextView ftv_VibratemodeState = (TextView) mMainView.findViewById(R.id.text_vibratemode_state);

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_vibratemode, R.drawable.btn_default_pressed_s);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mSupport_Audio) {
                        // API 16 and later cycle -1 to 10 to 11 and back to -1. A saved 12 or 13
                        // counts as unknown here, so one tap turns it into 10.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            switch (mState_Vibratemode) {
                                case 10:
                                    fiv_vibratemode.setImageResource(R.drawable.ic_vibratemode_never);
                                    mState_Vibratemode = 11;
                                    ftv_VibratemodeTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                                    ftv_VibratemodeState.setText(R.string.txt_Off);
                                    ftv_VibratemodeState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                                    break;
                                case 11:
                                    fiv_vibratemode.setImageResource(R.drawable.ic_vibratemode_nc);
                                    mState_Vibratemode = -1;
                                    ftv_VibratemodeTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                                    ftv_VibratemodeState.setText(R.string.txt_NoChange);
                                    ftv_VibratemodeState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                                    break;
                                default:
                                    fiv_vibratemode.setImageResource(R.drawable.ic_vibratemode_always);
                                    mState_Vibratemode = 10;
                                    ftv_VibratemodeTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                                    ftv_VibratemodeState.setText(R.string.txt_On);
                                    ftv_VibratemodeState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                                    break;
                            }
                        } else {
                            // Older versions step through all four codes: -1 goes to 10, 11, 12,
                            // 13 and back to -1, five taps for a full turn.
                            switch (mState_Vibratemode) {
                                case 10:
                                    fiv_vibratemode.setImageResource(R.drawable.ic_vibratemode_never);
                                    mState_Vibratemode = 11;
                                    ftv_VibratemodeTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                                    ftv_VibratemodeState.setText(R.string.txt_Vibrete_Never);
                                    ftv_VibratemodeState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                                    break;
                                case 11:
                                    fiv_vibratemode.setImageResource(R.drawable.ic_vibratemode_onlyinsilentmode);
                                    mState_Vibratemode = 12;
                                    ftv_VibratemodeTitle.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
                                    ftv_VibratemodeState.setText(R.string.txt_Vibrete_OnlyInSilentMode);
                                    ftv_VibratemodeState.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
                                    break;
                                case 12:
                                    fiv_vibratemode.setImageResource(R.drawable.ic_vibratemode_onlynotinsilentmode);
                                    mState_Vibratemode = 13;
                                    ftv_VibratemodeTitle.setTextColor(SceneSwitch.DEF_COLOR_ORANGE);
                                    ftv_VibratemodeState.setText(R.string.txt_Vibrete_OnlyNotInSilentMode);
                                    ftv_VibratemodeState.setTextColor(SceneSwitch.DEF_COLOR_ORANGE);
                                    break;
                                case 13:
                                    fiv_vibratemode.setImageResource(R.drawable.ic_vibratemode_nc);
                                    mState_Vibratemode = -1;
                                    ftv_VibratemodeTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                                    ftv_VibratemodeState.setText(R.string.txt_NoChange);
                                    ftv_VibratemodeState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                                    break;
                                default:
                                    fiv_vibratemode.setImageResource(R.drawable.ic_vibratemode_always);
                                    mState_Vibratemode = 10;
                                    ftv_VibratemodeTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                                    ftv_VibratemodeState.setText(R.string.txt_Vibrete_Always);
                                    ftv_VibratemodeState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                                    break;
                            }
                        }
                    } else {
                        Toast.makeText(mContext, R.string.msg_Doesnt_Support_Audio, Toast.LENGTH_SHORT).show();
                        fiv_vibratemode.setImageResource(R.drawable.ic_vibratemode_nc);
                        mState_Vibratemode = -1;
                    }
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_vibratemode, R.drawable.alltranslucent_s);
                    if (fiv_vibratemode != null) {
                        fiv_vibratemode.performClick();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_vibratemode, R.drawable.alltranslucent_s);
                }

                return false;
            }
        });

        //**************************************************
        // IDからViewを取得
        // 機内モードのアイコンの状態によって表示を変える
        //**************************************************
        final CustomImageView fiv_airplanemode = (CustomImageView) mMainView.findViewById(R.id.imageView_airplanemode);
        final TextView ftv_AirplanemodeTitle = (TextView) mMainView.findViewById(R.id.text_airplanemode_title);
        final TextView ftv_AirplanemodeState = (TextView) mMainView.findViewById(R.id.text_airplanemode_state);

        // Initial draw of airplane mode with the usual colours.
        switch (mState_Airplanemode) {
            case 0:
                fiv_airplanemode.setImageResource(R.drawable.ic_airplanemode_off);
                ftv_AirplanemodeState.setText(R.string.txt_Off);
                ftv_AirplanemodeState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                ftv_AirplanemodeTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                break;
            case 1:
                fiv_airplanemode.setImageResource(R.drawable.ic_airplanemode_on);
                ftv_AirplanemodeState.setText(R.string.txt_On);
                ftv_AirplanemodeState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                ftv_AirplanemodeTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                break;
            default:
                fiv_airplanemode.setImageResource(R.drawable.ic_airplanemode_nc);
                ftv_AirplanemodeState.setText(R.string.txt_NoChange);
                ftv_AirplanemodeState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                ftv_AirplanemodeTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                break;
        }
        fiv_airplanemode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                TextView ftv_AirplanemodeTitle = (TextView) mMainView.findViewById(R.id.text_airplanemode_title);
                TextView ftv_AirplanemodeState = (TextView) mMainView.findViewById(R.id.text_airplanemode_state);

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_airplanemode, R.drawable.btn_default_pressed_s);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Restricted from API 17 inclusive, the same bound ClearInvalidatedSettings
                    // uses for airplane mode.
                    if ((mbRestrictByOsVersion == true) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)) {
                        // JELLY_BEAN_MR1以上だと変更が許可されていないため変更しない
                        Toast.makeText(mContext, R.string.msg_Cannot_Change_Airplanemode, Toast.LENGTH_SHORT).show();
                        fiv_airplanemode.setImageResource(R.drawable.ic_airplanemode_nc);
                        mState_Airplanemode = -1;
                    } else {
                        // Per tap: -1 or unknown goes to 1, 1 goes to 0, and 0 returns to -1.
                        switch (mState_Airplanemode) {
                            case 0:
                                fiv_airplanemode.setImageResource(R.drawable.ic_airplanemode_nc);
                                mState_Airplanemode = -1;
                                ftv_AirplanemodeTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                                ftv_AirplanemodeState.setText(R.string.txt_NoChange);
                                ftv_AirplanemodeState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                                break;
                            case 1:
                                fiv_airplanemode.setImageResource(R.drawable.ic_airplanemode_off);
                                mState_Airplanemode = 0;
                                ftv_AirplanemodeTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                                ftv_AirplanemodeState.setText(R.string.txt_Off);
                                ftv_AirplanemodeState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                                break;
                            default:
                                fiv_airplanemode.setImageResource(R.drawable.ic_airplanemode_on);
                                mState_Airplanemode = 1;
                                ftv_AirplanemodeTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                                ftv_AirplanemodeState.setText(R.string.txt_On);
                                ftv_AirplanemodeState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                                break;
                        }
                    }
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_airplanemode, R.drawable.alltranslucent_s);
                    if (fiv_airplanemode != null) {
                        fiv_airplanemode.performClick();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_airplanemode, R.drawable.alltranslucent_s);
                }

                return false;
            }
        });

        //**************************************************
        // IDからViewを取得
        // 自動同期のアイコンの状態によって表示を変える
        //**************************************************
        final CustomImageView fiv_autosync = (CustomImageView) mMainView.findViewById(R.id.imageView_autosync);
        final TextView ftv_AutosyncTitle = (TextView) mMainView.findViewById(R.id.text_autosync_title);
        final TextView ftv_AutosyncState = (TextView) mMainView.findViewById(R.id.text_autosync_state);

        // Initial draw of auto-sync with the usual colours.
        switch (mState_Autosync) {
            case 0:
                fiv_autosync.setImageResource(R.drawable.ic_autosync_off);
                ftv_AutosyncState.setText(R.string.txt_Off);
                ftv_AutosyncState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                ftv_AutosyncTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                break;
            case 1:
                fiv_autosync.setImageResource(R.drawable.ic_autosync_on);
                ftv_AutosyncState.setText(R.string.txt_On);
                ftv_AutosyncState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                ftv_AutosyncTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                break;
            default:
                fiv_autosync.setImageResource(R.drawable.ic_autosync_nc);
                ftv_AutosyncState.setText(R.string.txt_NoChange);
                ftv_AutosyncState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                ftv_AutosyncTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                break;
        }
        fiv_autosync.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                TextView ftv_AutosyncTitle = (TextView) mMainView.findViewById(R.id.text_autosync_title);
                TextView ftv_AutosyncState = (TextView) mMainView.findViewById(R.id.text_autosync_state);

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_autosync, R.drawable.btn_default_pressed_s);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // No support or version gate: every release advances the -1, 1, 0 cycle.
                    switch (mState_Autosync) {
                        case 0:
                            fiv_autosync.setImageResource(R.drawable.ic_autosync_nc);
                            mState_Autosync = -1;
                            ftv_AutosyncTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                            ftv_AutosyncState.setText(R.string.txt_NoChange);
                            ftv_AutosyncState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                            break;
                        case 1:
                            fiv_autosync.setImageResource(R.drawable.ic_autosync_off);
                            mState_Autosync = 0;
                            ftv_AutosyncTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                            ftv_AutosyncState.setText(R.string.txt_Off);
                            ftv_AutosyncState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                            break;
                        default:
                            fiv_autosync.setImageResource(R.drawable.ic_autosync_on);
                            mState_Autosync = 1;
                            ftv_AutosyncTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                            ftv_AutosyncState.setText(R.string.txt_On);
                            ftv_AutosyncState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                            break;
                    }
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_autosync, R.drawable.alltranslucent_s);
                    if (fiv_autosync != null) {
                        fiv_autosync.performClick();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_autosync, R.drawable.alltranslucent_s);
                }

                return false;
            }
        });

        //**************************************************
        // IDからViewを取得
        // 画面の輝度の設定画面をポップアップする
        //**************************************************
        // ポップアップするビューを生成
        final View factory_BrightSpecify = View.inflate(mContext, R.layout.layout_preference_dialog_stepseekbar, null);

        // Preference設定画面をポップアップ表示
        final SeekBar fsb_BrightSpecify_seek = (SeekBar) factory_BrightSpecify.findViewById(R.id.seekbar);
        // The dialog view is inflated once per onCreateView and reused each time the dialog opens,
        // so the seek bar keeps its position between openings.
        final ImageButton fib_BrightSpecify_prev = (ImageButton) factory_BrightSpecify.findViewById(R.id.button_prev);
        final ImageButton fib_BrightSpecify_next = (ImageButton) factory_BrightSpecify.findViewById(R.id.button_next);

        // シークバーのパラメータ指定
        fsb_BrightSpecify_seek.setMax(100);
        // The seek bar runs from 0 to 100 and starts at the loaded fixed-level value.
        fsb_BrightSpecify_seek.setProgress(mState_BrightSpecifyValue);

        // タイトル指定
        TextView ft_Title = (TextView) factory_BrightSpecify.findViewById(R.id.seekbar_title);
        ft_Title.setText(R.string.txt_BrightSpecify_Title);

        // 値の表示テキスト指定
        final TextView ft_BrightSpecify_msg = (TextView) factory_BrightSpecify.findViewById(R.id.seekbar_value);
        // The dialog's label is the number followed by the unit string; the seek bar callback
        // rebuilds it in the same form.
        ft_BrightSpecify_msg.setText(Integer.toString(mState_BrightSpecifyValue)
                + getResources().getString(R.string.txt_BrightSpecify_Unit));

        // 値の変更時の挙動を指定
        fsb_BrightSpecify_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Nothing
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Nothing
            }

            // Fires both for drags and for setProgress calls from the prev and next buttons. bUser
            // is not checked, so both paths store the value and refresh both labels.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean bUser) {
                int nValue = progress;

                // The clamp keeps the field within 0 to 100 whatever the bar reports.
                if (nValue < 0) {
                    nValue = 0;
                } else if (nValue > 100) {
                    nValue = 100;
                }

                // 値を代入
                mState_BrightSpecifyValue = nValue;
                // シークバーのメッセージを変更
                String strSeekbarValue = Integer
                        .toString(mState_BrightSpecifyValue) + getResources().getString(R.string.txt_BrightSpecify_Unit);
                ft_BrightSpecify_msg.setText(strSeekbarValue);

                // 画面表示を変更
                TextView ftv_BrightSpecify = (TextView) mMainView.findViewById(R.id.text_brightness_state);
                // The row text is rebuilt as the specify label, the number and the unit, the same
                // form onCreateView draws for mode -9.
                String strSeekbarString = getResources()
                        .getString(R.string.txt_Brightness_Specify) + Integer
                        .toString(mState_BrightSpecifyValue) + getResources()
                        .getString(R.string.txt_BrightSpecify_Unit);
                ftv_BrightSpecify.setText(strSeekbarString);
            }
        });

        // 前へ押下時の動作
        fib_BrightSpecify_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrement stops at 0. The new value goes through setProgress, whose change
                // callback stores it again and updates both labels; at 0 the button does nothing.
                if (mState_BrightSpecifyValue > 0) {
                    // 値をデクリメントして代入
                    mState_BrightSpecifyValue--;
                    fsb_BrightSpecify_seek.setProgress(mState_BrightSpecifyValue);
                }
            }
        });

        // 次へ押下時の動作
        fib_BrightSpecify_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increment stops at 100: 99 becomes 100, and a further press is ignored.
                if (mState_BrightSpecifyValue < 100) {
                    // 値をインクリメントして代入
                    mState_BrightSpecifyValue++;
                    fsb_BrightSpecify_seek.setProgress(mState_BrightSpecifyValue);
                }
            }
        });

        // ダイアログBOXを作成
        final Dialog Dialog_BrightSpecify = new AlertDialog.Builder(mContext)
                .setTitle(R.string.txt_Brightness_Title)
                .setView(factory_BrightSpecify)
                .setPositiveButton(R.string.txt_Ok, new DialogInterface.OnClickListener() {
                    // OK only closes the dialog. The value is already in mState_BrightSpecifyValue
                    // from the change callback, so closing does not restore an older value.
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .create();

        //**************************************************
        // IDからViewを取得
        // 自動画面の輝度の設定画面をポップアップする
        //**************************************************
        // ポップアップするビューを生成
        final View factory_BrightAutoSpecify = View.inflate(mContext, R.layout.layout_preference_dialog_stepseekbar, null);

        // Preference設定画面をポップアップ表示
        final SeekBar fsb_BrightAutoSpecify_seek = (SeekBar) factory_BrightAutoSpecify.findViewById(R.id.seekbar);
        // Second seek bar dialog, with the same layout and stepping, for mode -10; it edits
        // mState_BrightAutoSpecifyValue, which is kept apart from the fixed-level value.
        final ImageButton fib_BrightAutoSpecify_prev = (ImageButton) factory_BrightAutoSpecify.findViewById(R.id.button_prev);
        final ImageButton fib_BrightAutoSpecify_next = (ImageButton) factory_BrightAutoSpecify.findViewById(R.id.button_next);

        // シークバーのパラメータ指定
        fsb_BrightAutoSpecify_seek.setMax(100);
        // Starts at the loaded automatic level, 0 to 100 through setMax.
        fsb_BrightAutoSpecify_seek.setProgress(mState_BrightAutoSpecifyValue);

        // タイトル指定
        TextView ft_AutoTitle = (TextView) factory_BrightAutoSpecify.findViewById(R.id.seekbar_title);
        ft_AutoTitle.setText(R.string.txt_BrightAutoSpecify_Title);

        // 値の表示テキスト指定
        final TextView ft_BrightAutoSpecify_msg = (TextView) factory_BrightAutoSpecify.findViewById(R.id.seekbar_value);
        ft_BrightAutoSpecify_msg.setText(Integer.toString(mState_BrightAutoSpecifyValue)
                + getResources().getString(R.string.txt_BrightSpecify_Unit));

        // 値の変更時の挙動を指定
        fsb_BrightAutoSpecify_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Nothing
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Nothing
            }

            // Same clamp and storing as the fixed-level dialog, writing the automatic value
            // instead.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean bUser) {
                int nValue = progress;

                if (nValue < 0) {
                    nValue = 0;
                } else if (nValue > 100) {
                    nValue = 100;
                }

                // 値を代入
                mState_BrightAutoSpecifyValue = nValue;
                // シークバーのメッセージを変更
                String strSeekbarValue = Integer.toString(mState_BrightAutoSpecifyValue)
                        + getResources().getString(R.string.txt_BrightSpecify_Unit);
                ft_BrightAutoSpecify_msg.setText(strSeekbarValue);

                // 画面表示を変更
                TextView ftv_BrightSpecify = (TextView) mMainView.findViewById(R.id.text_brightness_state);
                // The row text wraps the number and unit in the automatic prefix and suffix
                // strings, matching the mode -10 draw.
                String strSeekbarString = getResources().getString(R.string.txt_Brightness_Auto_Specify_Pre)
                        + Integer.toString(mState_BrightAutoSpecifyValue)
                        + getResources().getString(R.string.txt_BrightSpecify_Unit)
                        + getResources().getString(R.string.txt_Brightness_Auto_Specify_Post);
                ftv_BrightSpecify.setText(strSeekbarString);
            }
        });

        // 前へ押下時の動作
        fib_BrightAutoSpecify_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same stepping rule as the fixed-level dialog: one unit per press, stopping at 0.
                if (mState_BrightAutoSpecifyValue > 0) {
                    // 値をデクリメントして代入
                    mState_BrightAutoSpecifyValue--;
                    fsb_BrightAutoSpecify_seek.setProgress(mState_BrightAutoSpecifyValue);
                }
            }
        });

        // 次へ押下時の動作
        fib_BrightAutoSpecify_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at 100; each accepted step goes through setProgress so the labels update.
                if (mState_BrightAutoSpecifyValue < 100) {
                    // 値をインクリメントして代入
                    mState_BrightAutoSpecifyValue++;
                    fsb_BrightAutoSpecify_seek.setProgress(mState_BrightAutoSpecifyValue);
                }
            }
        });

        // ダイアログBOXを作成
        final Dialog Dialog_BrightAutoSpecify = new AlertDialog.Builder(mContext)
                .setTitle(R.string.txt_Brightness_Title)
                .setView(factory_BrightAutoSpecify)
                .setPositiveButton(R.string.txt_Ok, new DialogInterface.OnClickListener() {
                    // OK only closes; the value was stored as the bar moved.
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .create();

        //**************************************************
        // IDからViewを取得
        // 画面の輝度のアイコンの状態によって表示を変える
        // LOLLIPOP以上とそれ未満で設定可能な項目が異なる
        // -10:自動+指定 / -9:指定 / -2:自動 / 0〜255:輝度 / 1000番台:自動+輝度
        //**************************************************
        final CustomImageView fiv_brightness = (CustomImageView) mMainView.findViewById(R.id.imageView_brightness);
        final TextView ftv_BrightnessTitle = (TextView) mMainView.findViewById(R.id.text_brightness_title);
        final TextView ftv_BrightnessState = (TextView) mMainView.findViewById(R.id.text_brightness_state);

        // From API 21 the automatic modes with a level are drawn. Below it only -9, -2 and the
        // seven fixed levels have a look, so -10 and the 1000-series values show as No change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lollipop以上の場合
            switch (mState_Brightness) {
                // Mode -10 shows the automatic prefix, the automatic value with its unit, and the
                // suffix, in pink like mode -9.
                case -10:
                    fiv_brightness.setImageResource(R.drawable.ic_brightness_auto_specify);
                    ftv_BrightnessState.setText(getResources().getString(R.string.txt_Brightness_Auto_Specify_Pre)
                            + Integer.toString(mState_BrightAutoSpecifyValue)
                            + getResources().getString(R.string.txt_BrightSpecify_Unit)
                            + getResources().getString(R.string.txt_Brightness_Auto_Specify_Post));
                    ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_PINK);
                    ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_PINK);
                    break;
                // The automatic levels mirror the fixed ladder with 1000 added: 1000, 1045, 1090,
                // 1172, 1218 and 1255 match 0, 45, 90, 172, 218 and 255. There is no 1128; -2
                // takes the middle spot, using the mid label.
                case 1000:
                    fiv_brightness.setImageResource(R.drawable.ic_brightness_auto_min);
                    ftv_BrightnessState.setText(R.string.txt_Brightness_Auto_Min);
                    ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
                    ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
                    break;
                case 1045:
                    fiv_brightness.setImageResource(R.drawable.ic_brightness_auto_verylow);
                    ftv_BrightnessState.setText(R.string.txt_Brightness_Auto_VeryLow);
                    ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_LIGHTBLUE);
                    ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_LIGHTBLUE);
                    break;
                case 1090:
                    fiv_brightness.setImageResource(R.drawable.ic_brightness_auto_low);
                    ftv_BrightnessState.setText(R.string.txt_Brightness_Auto_Low);
                    ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_LIGHTGREEN);
                    ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_LIGHTGREEN);
                    break;
                // On API 21 and later, plain automatic -2 is labelled as the middle automatic
                // level.
                case -2:
                    fiv_brightness.setImageResource(R.drawable.ic_brightness_auto);
                    ftv_BrightnessState.setText(R.string.txt_Brightness_Auto_Mid);
                    ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                    ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                    break;
                case 1172:
                    fiv_brightness.setImageResource(R.drawable.ic_brightness_auto_high);
                    ftv_BrightnessState.setText(R.string.txt_Brightness_Auto_High);
                    ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_LIGHTORANGE);
                    ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_LIGHTORANGE);
                    break;
                case 1218:
                    fiv_brightness.setImageResource(R.drawable.ic_brightness_auto_veryhigh);
                    ftv_BrightnessState.setText(R.string.txt_Brightness_Auto_VeryHigh);
                    ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_ORANGE);
                    ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_ORANGE);
                    break;
                case 1255:
                    fiv_brightness.setImageResource(R.drawable.ic_brightness_auto_max);
                    ftv_BrightnessState.setText(R.string.txt_Brightness_Auto_Max);
                    ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                    ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                    break;
                // Mode -9 shows the specify label with the current fixed-level value and unit;
                // that value is edited in the first seek bar dialog.
                case -9:
                    fiv_brightness.setImageResource(R.drawable.ic_brightness_specify);
                    ftv_BrightnessState.setText(getResources()
                            .getString(R.string.txt_Brightness_Specify) + Integer
                            .toString(mState_BrightSpecifyValue) + getResources()
                            .getString(R.string.txt_BrightSpecify_Unit));
                    ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_PINK);
                    ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_PINK);
                    break;
                case 0:
                    fiv_brightness.setImageResource(R.drawable.ic_brightness_min);
                    ftv_BrightnessState.setText(R.string.txt_Brightness_Min);
                    ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
                    ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
                    break;
                case 45:
                    fiv_brightness.setImageResource(R.drawable.ic_brightness_verylow);
                    ftv_BrightnessState.setText(R.string.txt_Brightness_VeryLow);
                    ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_LIGHTBLUE);
                    ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_LIGHTBLUE);
                    break;
                case 90:
                    fiv_brightness.setImageResource(R.drawable.ic_brightness_low);
                    ftv_BrightnessState.setText(R.string.txt_Brightness_Low);
                    ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_LIGHTGREEN);
                    ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_LIGHTGREEN);
                    break;
                case 128:
                    fiv_brightness.setImageResource(R.drawable.ic_brightness_mid);
                    ftv_BrightnessState.setText(R.string.txt_Brightness_Mid);
                    ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_YELLOW);
                    ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_YELLOW);
                    break;
                case 172:
                    fiv_brightness.setImageResource(R.drawable.ic_brightness_high);
                    ftv_BrightnessState.setText(R.string.txt_Brightness_High);
                    ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_LIGHTORANGE);
                    ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_LIGHTORANGE);
                    break;
                case 218:
                    fiv_brightness.setImageResource(R.drawable.ic_brightness_veryhigh);
                    ftv_BrightnessState.setText(R.string.txt_Brightness_VeryHigh);
                    ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_ORANGE);
                    ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_ORANGE);
                    break;
                case 255:
                    fiv_brightness.setImageResource(R.drawable.ic_brightness_max);
                    ftv_BrightnessState.setText(R.string.txt_Brightness_Max);
                    ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                    ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                    break;
                default:
                    fiv_brightness.setImageResource(R.drawable.ic_brightness_nc);
                    ftv_BrightnessState.setText(R.string.txt_NoChange);
                    ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                    ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                    break;
            }
        } else {
            // Lollipop未満の場合
            switch (mState_Brightness) {
                // Below API 21, -9 uses the same specify text and pink colour.
                case -9:
                    fiv_brightness.setImageResource(R.drawable.ic_brightness_specify);
                    ftv_BrightnessState.setText(getResources().getString(R.string.txt_Brightness_Specify)
                            + Integer.toString(mState_BrightSpecifyValue)
                            + getResources().getString(R.string.txt_BrightSpecify_Unit));
                    ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_PINK);
                    ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_PINK);
                    break;
                // Below API 21, -2 uses the plain automatic label instead of the middle-level
                // label.
                case -2:
                    fiv_brightness.setImageResource(R.drawable.ic_brightness_auto);
                    ftv_BrightnessState.setText(R.string.txt_Brightness_Auto);
                    ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                    ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                    break;
                case 255:
                    fiv_brightness.setImageResource(R.drawable.ic_brightness_max);
                    ftv_BrightnessState.setText(R.string.txt_Brightness_Max);
                    ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                    ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                    break;
                case 218:
                    fiv_brightness.setImageResource(R.drawable.ic_brightness_veryhigh);
                    ftv_BrightnessState.setText(R.string.txt_Brightness_VeryHigh);
                    ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_ORANGE);
                    ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_ORANGE);
                    break;
                case 172:
                    fiv_brightness.setImageResource(R.drawable.ic_brightness_high);
                    ftv_BrightnessState.setText(R.string.txt_Brightness_High);
                    ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_LIGHTORANGE);
                    ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_LIGHTORANGE);
                    break;
                case 128:
                    fiv_brightness.setImageResource(R.drawable.ic_brightness_mid);
                    ftv_BrightnessState.setText(R.string.txt_Brightness_Mid);
                    ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_YELLOW);
                    ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_YELLOW);
                    break;
                case 90:
                    fiv_brightness.setImageResource(R.drawable.ic_brightness_low);
                    ftv_BrightnessState.setText(R.string.txt_Brightness_Low);
                    ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_LIGHTGREEN);
                    ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_LIGHTGREEN);
                    break;
                case 45:
                    fiv_brightness.setImageResource(R.drawable.ic_brightness_verylow);
                    ftv_BrightnessState.setText(R.string.txt_Brightness_VeryLow);
                    ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_LIGHTBLUE);
                    ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_LIGHTBLUE);
                    break;
                case 0:
                    fiv_brightness.setImageResource(R.drawable.ic_brightness_min);
                    ftv_BrightnessState.setText(R.string.txt_Brightness_Min);
                    ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
                    ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
                    break;
                default:
                    fiv_brightness.setImageResource(R.drawable.ic_brightness_nc);
                    ftv_BrightnessState.setText(R.string.txt_NoChange);
                    ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                    ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                    break;
            }
        }

        // 設定リセットの長押しを実現するためのaction
        final Runnable Brightness_LongPressReceiver = new Runnable() {
            // Runs on mLongPressHandler's thread once the long-press timeout passes with the
            // finger still down. It resets brightness to -1 and raises the flag, so the coming
            // release does not also advance the cycle.
            @Override
            public void run() {
                fiv_brightness.setImageResource(R.drawable.ic_brightness_nc);
                mState_Brightness = -1;
                final TextView ftv_BrightnessTitle = (TextView) mMainView.findViewById(R.id.text_brightness_title);
                final TextView ftv_BrightnessState = (TextView) mMainView.findViewById(R.id.text_brightness_state);
                ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                ftv_BrightnessState.setText(R.string.txt_NoChange);
                ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);

                SceneSwitchLib.SetImageViewBackground(mContext, fiv_brightness, R.drawable.alltranslucent_s);
                // The flag is written under the lock, and the ACTION_UP branch reads and clears it
                // under the same lock.
                synchronized (mParameterLockObject) {
                    mbJustResetByLongTouch = true;
                }
            }
        };

        // This row adds a long press to the usual pattern: holding resets to no change, while a
        // short tap advances the cycle.
        fiv_brightness.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                TextView ftv_BrightnessTitle = (TextView) mMainView.findViewById(R.id.text_brightness_title);
                TextView ftv_BrightnessState = (TextView) mMainView.findViewById(R.id.text_brightness_state);

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_brightness, R.drawable.btn_default_pressed_s);

                    // 長押しで設定をリセットする
                    long longPressTimeout = ViewConfiguration.getLongPressTimeout();
                    // ViewConfiguration.getLongPressTimeout is normally positive; the 1000 ms
                    // fallback covers a zero or negative value.
                    if (longPressTimeout <= 0) {
                        longPressTimeout = 1000;
                    }
                    // ロングプレス判定を発行(longPressTimeout後に処理する)
                    mLongPressHandler.postDelayed(Brightness_LongPressReceiver, longPressTimeout);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 長押し要求をキャンセル
                    mLongPressHandler.removeCallbacks(Brightness_LongPressReceiver);

                    // The pending reset was removed just above, so a release before the timeout
                    // never triggers it. If the reset already ran, this release only clears the
                    // flag: holding past the timeout and letting go leaves brightness at -1
                    // instead of moving to the next level.
                    boolean bLocalJustResetByLongTouch;
                    synchronized (mParameterLockObject) {
                        bLocalJustResetByLongTouch = mbJustResetByLongTouch;
                    }
                    // This early return skips the cycle, the background restore and performClick,
                    // because the reset runnable already restored the background.
                    if (bLocalJustResetByLongTouch == true) {
                        // リセットした場合にはフラグだけリセットして何もしない
                        synchronized (mParameterLockObject) {
                            mbJustResetByLongTouch = false;
                        }
                        return false;
                    }

                    // Below API 21: -1 or unknown goes to -2, then 255, 218, 172, 128, 90, 45, 0,
                    // -9 and back to -1, ten taps for a full turn. Reaching -9 opens the
                    // fixed-level dialog.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        switch (mState_Brightness) {
                            case -2:
                                fiv_brightness.setImageResource(R.drawable.ic_brightness_max);
                                mState_Brightness = 255;
                                ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                                ftv_BrightnessState.setText(R.string.txt_Brightness_Max);
                                ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                                break;
                            case 255:
                                fiv_brightness.setImageResource(R.drawable.ic_brightness_veryhigh);
                                mState_Brightness = 218;
                                ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_ORANGE);
                                ftv_BrightnessState.setText(R.string.txt_Brightness_VeryHigh);
                                ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_ORANGE);
                                break;
                            case 218:
                                fiv_brightness.setImageResource(R.drawable.ic_brightness_high);
                                mState_Brightness = 172;
                                ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_LIGHTORANGE);
                                ftv_BrightnessState.setText(R.string.txt_Brightness_High);
                                ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_LIGHTORANGE);
                                break;
                            case 172:
                                fiv_brightness.setImageResource(R.drawable.ic_brightness_mid);
                                mState_Brightness = 128;
                                ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_YELLOW);
                                ftv_BrightnessState.setText(R.string.txt_Brightness_Mid);
                                ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_YELLOW);
                                break;
                            case 128:
                                fiv_brightness.setImageResource(R.drawable.ic_brightness_low);
                                mState_Brightness = 90;
                                ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_LIGHTGREEN);
                                ftv_BrightnessState.setText(R.string.txt_Brightness_Low);
                                ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_LIGHTGREEN);
                                break;
                            case 90:
                                fiv_brightness.setImageResource(R.drawable.ic_brightness_verylow);
                                mState_Brightness = 45;
                                ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_LIGHTBLUE);
                                ftv_BrightnessState.setText(R.string.txt_Brightness_VeryLow);
                                ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_LIGHTBLUE);
                                break;
                            case 45:
                                fiv_brightness.setImageResource(R.drawable.ic_brightness_min);
                                mState_Brightness = 0;
                                ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
                                ftv_BrightnessState.setText(R.string.txt_Brightness_Min);
                                ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
                                break;
                            // From 0 the next tap selects mode -9 and opens the seek bar dialog at
                            // once, so the user can set the level straight away.
                            case 0:
                                fiv_brightness.setImageResource(R.drawable.ic_brightness_specify);
                                mState_Brightness = -9;
                                ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_PINK);
                                ftv_BrightnessState.setText(getResources()
                                        .getString(R.string.txt_Brightness_Specify) + Integer
                                        .toString(mState_BrightSpecifyValue) + getResources()
                                        .getString(R.string.txt_BrightSpecify_Unit));
                                ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_PINK);
                                // シークバーダイアログ起動
                                Dialog_BrightSpecify.show();
                                break;
                            case -9:
                                fiv_brightness.setImageResource(R.drawable.ic_brightness_nc);
                                mState_Brightness = -1;
                                ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                                ftv_BrightnessState.setText(R.string.txt_NoChange);
                                ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                                break;
                            default:
                                fiv_brightness.setImageResource(R.drawable.ic_brightness_auto);
                                mState_Brightness = -2;
                                ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                                ftv_BrightnessState.setText(R.string.txt_Brightness_Auto);
                                ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                                break;
                        }
                    } else {
                        // From API 21: -1 or unknown goes to 1255, 1218, 1172, -2, 1090, 1045,
                        // 1000, -10, 255, 218, 172, 128, 90, 45, 0, -9 and back to -1. That is
                        // seventeen taps, and the stops at -10 and -9 each open their dialog.
                        switch (mState_Brightness) {
                            case -10:
                                fiv_brightness.setImageResource(R.drawable.ic_brightness_max);
                                mState_Brightness = 255;
                                ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                                ftv_BrightnessState.setText(R.string.txt_Brightness_Max);
                                ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                                break;
                            case -9:
                                fiv_brightness.setImageResource(R.drawable.ic_brightness_nc);
                                mState_Brightness = -1;
                                ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                                ftv_BrightnessState.setText(R.string.txt_NoChange);
                                ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                                break;
                            case -2:
                                fiv_brightness.setImageResource(R.drawable.ic_brightness_auto_low);
                                mState_Brightness = 1090;
                                ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_LIGHTGREEN);
                                ftv_BrightnessState.setText(R.string.txt_Brightness_Auto_Low);
                                ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_LIGHTGREEN);
                                break;
                            case 0:
                                fiv_brightness.setImageResource(R.drawable.ic_brightness_specify);
                                mState_Brightness = -9;
                                ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_PINK);
                                ftv_BrightnessState.setText(getResources()
                                        .getString(R.string.txt_Brightness_Specify) + Integer
                                        .toString(mState_BrightSpecifyValue) + getResources()
                                        .getString(R.string.txt_BrightSpecify_Unit));
                                ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_PINK);
                                // シークバーダイアログ起動
                                Dialog_BrightSpecify.show();
                                break;
                            case 45:
                                fiv_brightness.setImageResource(R.drawable.ic_brightness_min);
                                mState_Brightness = 0;
                                ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
                                ftv_BrightnessState.setText(R.string.txt_Brightness_Min);
                                ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
                                break;
                            case 90:
                                fiv_brightness.setImageResource(R.drawable.ic_brightness_verylow);
                                mState_Brightness = 45;
                                ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_LIGHTBLUE);
                                ftv_BrightnessState.setText(R.string.txt_Brightness_VeryLow);
                                ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_LIGHTBLUE);
                                break;
                            case 128:
                                fiv_brightness.setImageResource(R.drawable.ic_brightness_low);
                                mState_Brightness = 90;
                                ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_LIGHTGREEN);
                                ftv_BrightnessState.setText(R.string.txt_Brightness_Low);
                                ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_LIGHTGREEN);
                                break;
                            case 172:
                                fiv_brightness.setImageResource(R.drawable.ic_brightness_mid);
                                mState_Brightness = 128;
                                ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_YELLOW);
                                ftv_BrightnessState.setText(R.string.txt_Brightness_Mid);
                                ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_YELLOW);
                                break;
                            case 218:
                                fiv_brightness.setImageResource(R.drawable.ic_brightness_high);
                                mState_Brightness = 172;
                                ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_LIGHTORANGE);
                                ftv_BrightnessState.setText(R.string.txt_Brightness_High);
                                ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_LIGHTORANGE);
                                break;
                            case 255:
                                fiv_brightness.setImageResource(R.drawable.ic_brightness_veryhigh);
                                mState_Brightness = 218;
                                ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_ORANGE);
                                ftv_BrightnessState.setText(R.string.txt_Brightness_VeryHigh);
                                ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_ORANGE);
                                break;
                            // After the lowest automatic level comes -10, which opens the
                            // automatic seek bar dialog; the next tap then moves to the fixed
                            // ladder at 255.
                            case 1000:
                                fiv_brightness.setImageResource(R.drawable.ic_brightness_auto_specify);
                                mState_Brightness = -10;
                                ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_PINK);
                                ftv_BrightnessState.setText(getResources()
                                        .getString(R.string.txt_Brightness_Auto_Specify_Pre) + Integer
                                        .toString(mState_BrightAutoSpecifyValue) + getResources()
                                        .getString(R.string.txt_BrightSpecify_Unit)
                                        + getResources().getString(R.string.txt_Brightness_Auto_Specify_Post));
                                ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_PINK);
                                // シークバーダイアログ起動
                                Dialog_BrightAutoSpecify.show();
                                break;
                            case 1045:
                                fiv_brightness.setImageResource(R.drawable.ic_brightness_auto_min);
                                mState_Brightness = 1000;
                                ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
                                ftv_BrightnessState.setText(R.string.txt_Brightness_Auto_Min);
                                ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
                                break;
                            case 1090:
                                fiv_brightness.setImageResource(R.drawable.ic_brightness_auto_verylow);
                                mState_Brightness = 1045;
                                ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_LIGHTBLUE);
                                ftv_BrightnessState.setText(R.string.txt_Brightness_Auto_VeryLow);
                                ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_LIGHTBLUE);
                                break;
                            case 1172:
                                fiv_brightness.setImageResource(R.drawable.ic_brightness_auto);
                                mState_Brightness = -2;
                                ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                                ftv_BrightnessState.setText(R.string.txt_Brightness_Auto_Mid);
                                ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                                break;
                            case 1218:
                                fiv_brightness.setImageResource(R.drawable.ic_brightness_auto_high);
                                mState_Brightness = 1172;
                                ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_LIGHTORANGE);
                                ftv_BrightnessState.setText(R.string.txt_Brightness_Auto_High);
                                ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_LIGHTORANGE);
                                break;
                            case 1255:
                                fiv_brightness.setImageResource(R.drawable.ic_brightness_auto_veryhigh);
                                mState_Brightness = 1218;
                                ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_ORANGE);
                                ftv_BrightnessState.setText(R.string.txt_Brightness_Auto_VeryHigh);
                                ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_ORANGE);
                                break;
                            // Any value outside the cycle, including -1 and loaded pre-Lollipop
                            // values, starts at the highest automatic level, 1255.
                            default:
                                fiv_brightness.setImageResource(R.drawable.ic_brightness_auto_max);
                                mState_Brightness = 1255;
                                ftv_BrightnessTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                                ftv_BrightnessState.setText(R.string.txt_Brightness_Auto_Max);
                                ftv_BrightnessState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                                break;
                        }
                    }
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_brightness, R.drawable.alltranslucent_s);
                    if (fiv_brightness != null) {
                        fiv_brightness.performClick();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // 長押し要求をキャンセル
                    mLongPressHandler.removeCallbacks(Brightness_LongPressReceiver);
                    // Cancel also drops the pending reset, so a gesture taken over by scrolling
                    // cannot reset the value later.
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_brightness, R.drawable.alltranslucent_s);
                }

                return false;
            }
        });

        // The state text acts as a button only in modes -9 and -10: a release there reopens the
        // matching seek bar dialog. In any other mode every event falls through untouched.
        final CustomTextView ftv_BrightSpecify_state = (CustomTextView) mMainView
                .findViewById(R.id.text_brightness_state);
        ftv_BrightSpecify_state.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The mode is checked on every event, so the pressed background appears only while
                // a specify mode is active.
                if ((mState_Brightness == -9)
                        || (mState_Brightness == -10)) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        SceneSwitchLib
                                .SetImageViewBackground(mContext, ftv_BrightSpecify_state, R.drawable.btn_default_pressed_ss);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        // -10 opens the automatic dialog; -9 opens the fixed-level one.
                        if (mState_Brightness == -10) {
                            // 自動シークバーダイアログ起動
                            Dialog_BrightAutoSpecify.show();
                        } else {
                            // 通常シークバーダイアログ起動
                            Dialog_BrightSpecify.show();
                        }

                        SceneSwitchLib
                                .SetImageViewBackground(mContext, ftv_BrightSpecify_state, R.drawable.alltranslucent_ss);
                        if (ftv_BrightSpecify_state != null) {
                            ftv_BrightSpecify_state.performClick();
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        SceneSwitchLib
                                .SetImageViewBackground(mContext, ftv_BrightSpecify_state, R.drawable.alltranslucent_ss);
                    }
                }
                return false;
            }
        });

        //**************************************************
        // IDからViewを取得
        // 画面OFFの設定画面をポップアップする
        //**************************************************
        // ポップアップするビューを生成
        final View factory_BrightBacklightSpecify = View
                .inflate(mContext, R.layout.layout_preference_dialog_stepseekbar, null);
        // Preference設定画面をポップアップ表示
        final SeekBar fsb_Backlight_seek = (SeekBar) factory_BrightBacklightSpecify.findViewById(R.id.seekbar);
        // Third seek bar dialog, for the specified backlight time, with the same prev and next
        // buttons.
        final ImageButton fib_Backlight_prev = (ImageButton) factory_BrightBacklightSpecify.findViewById(R.id.button_prev);
        final ImageButton fib_Backlight_next = (ImageButton) factory_BrightBacklightSpecify.findViewById(R.id.button_next);

        // シークバーのパラメータ指定
        fsb_Backlight_seek.setMax(359);
        // The range is 0 to 359 through setMax, and the bar starts at the saved position, default
        // 5.
        fsb_Backlight_seek.setProgress(mState_BacklightSpecifyValue);

        // タイトル指定
        TextView ft_BacklightTitle = (TextView) factory_BrightBacklightSpecify.findViewById(R.id.seekbar_title);
        // The dialog title names the backlight time, while the dialog's own title above it is the
        // backlight row title.
        ft_BacklightTitle.setText(R.string.txt_BackLightOffSpecify_Title);

        // 値の表示テキスト指定
        final TextView ft_Backlight_msg = (TextView) factory_BrightBacklightSpecify.findViewById(R.id.seekbar_value);

        // バックライト設定値
        int nSpecifySeekbar = SceneSwitchLib.BacklightSeekbarValToSec(mState_BacklightSpecifyValue);
        // テキストに変換
        String strSeekbarText = SceneSwitchLib.BackllightSecToText(mContext, nSpecifySeekbar);
        // The label shows a time, not the raw position: the position becomes seconds through
        // BacklightSeekbarValToSec and then text through BackllightSecToText.
        ft_Backlight_msg.setText(strSeekbarText);

        // 値の変更時の挙動を指定
        fsb_Backlight_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Nothing
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Nothing
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean bUser) {
                // Clamped to 0 to 359, the bar's range. The field keeps the position, and only the
                // display goes through the seconds conversion.
                int nValue = progress;

                if (nValue < 0) {
                    nValue = 0;
                } else if (nValue > 359) {
                    nValue = 359;
                }

                // 値を代入
                mState_BacklightSpecifyValue = nValue;
                // シークバー値を秒に変換
                int nSpecifySeconds = SceneSwitchLib.BacklightSeekbarValToSec(mState_BacklightSpecifyValue);
                String strSeekbarMsg = SceneSwitchLib.BackllightSecToText(mContext, nSpecifySeconds);
                // シークバーのメッセージを変更
                ft_Backlight_msg.setText(strSeekbarMsg);
                // 画面表示を変更
                TextView ftv_Backlight = (TextView) mMainView.findViewById(R.id.text_backlightoff_state);
                // The row text is the specify label followed by the same time text shown in the
                // dialog.
                String strSeekbarString = getResources()
                        .getString(R.string.txt_BackLightOff_Specify) + strSeekbarMsg;
                ftv_Backlight.setText(strSeekbarString);
            }
        });

        // 前へ押下時の動作
        fib_Backlight_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping down stops at 0; each step goes through setProgress so both labels
                // follow.
                if (mState_BacklightSpecifyValue > 0) {
                    // 値をデクリメントして代入
                    mState_BacklightSpecifyValue--;
                    fsb_Backlight_seek.setProgress(mState_BacklightSpecifyValue);
                }
            }
        });

        // 次へ押下時の動作
        fib_Backlight_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping up stops at 359, the last position of the bar.
                if (mState_BacklightSpecifyValue < 359) {
                    // 値をインクリメントして代入
                    mState_BacklightSpecifyValue++;
                    fsb_Backlight_seek.setProgress(mState_BacklightSpecifyValue);
                }
            }
        });

        // ダイアログBOXを作成
        final Dialog Dialog_BacklightSpecify = new AlertDialog.Builder(mContext)
                .setTitle(R.string.txt_BacklightOff_Title)
                .setView(factory_BrightBacklightSpecify)
                .setPositiveButton(R.string.txt_Ok, new DialogInterface.OnClickListener() {
                    // OK only closes; the position was stored as the bar moved.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();

        //**************************************************
        // IDからViewを取得
        // 画面OFFまでの時間の状態によって表示を変える
        // 値はミリ秒、-2:なし / -9:指定 / -1:変更なし
        //**************************************************
        final CustomImageView fiv_backlightoff = (CustomImageView) mMainView.findViewById(R.id.imageView_backlightoff);
        final TextView ftv_BackLightTitle = (TextView) mMainView.findViewById(R.id.text_backlightoff_title);
        final TextView ftv_BackLightState = (TextView) mMainView.findViewById(R.id.text_backlightoff_state);

        // Values are compared as long literals; a loaded value outside 15000, 30000, 60000,
        // 120000, 600000, -2 and -9 is drawn as No change.
        if (mState_Backlightoff == 15000L) {
            fiv_backlightoff.setImageResource(R.drawable.ic_backlightoff_15sec);
            ftv_BackLightState.setText(R.string.txt_BackLightOff_15sec);
            ftv_BackLightState.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
            ftv_BackLightTitle.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
        } else if (mState_Backlightoff == 30000L) {
            fiv_backlightoff.setImageResource(R.drawable.ic_backlightoff_30sec);
            ftv_BackLightState.setText(R.string.txt_BackLightOff_30sec);
            ftv_BackLightState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
            ftv_BackLightTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
        } else if (mState_Backlightoff == 60000L) {
            fiv_backlightoff.setImageResource(R.drawable.ic_backlightoff_1min);
            ftv_BackLightState.setText(R.string.txt_BackLightOff_1min);
            ftv_BackLightState.setTextColor(SceneSwitch.DEF_COLOR_YELLOW);
            ftv_BackLightTitle.setTextColor(SceneSwitch.DEF_COLOR_YELLOW);
        } else if (mState_Backlightoff == 120000L) {
            fiv_backlightoff.setImageResource(R.drawable.ic_backlightoff_2min);
            ftv_BackLightState.setText(R.string.txt_BackLightOff_2min);
            ftv_BackLightState.setTextColor(SceneSwitch.DEF_COLOR_ORANGE);
            ftv_BackLightTitle.setTextColor(SceneSwitch.DEF_COLOR_ORANGE);
        } else if (mState_Backlightoff == 600000L) {
            fiv_backlightoff.setImageResource(R.drawable.ic_backlightoff_10min);
            ftv_BackLightState.setText(R.string.txt_BackLightOff_10min);
            ftv_BackLightState.setTextColor(SceneSwitch.DEF_COLOR_RED);
            ftv_BackLightTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
        } else if (mState_Backlightoff == -2L) {
            fiv_backlightoff.setImageResource(R.drawable.ic_backlightoff_never);
            ftv_BackLightState.setText(R.string.txt_BackLightOff_Never);
            ftv_BackLightState.setTextColor(SceneSwitch.DEF_COLOR_PURPLE);
            ftv_BackLightTitle.setTextColor(SceneSwitch.DEF_COLOR_PURPLE);
        } else if (mState_Backlightoff == -9L) {
            // シークバーの設定値
            fiv_backlightoff.setImageResource(R.drawable.ic_backlightoff_specify);
            // Mode -9 text uses the same position-to-seconds-to-text conversion as the dialog
            // label.
            int nSpecifySeconds = SceneSwitchLib.BacklightSeekbarValToSec(mState_BacklightSpecifyValue);
            // テキストに変換
            String strSpecifyText = SceneSwitchLib.BackllightSecToText(mContext, nSpecifySeconds);
            ftv_BackLightState.setText(getResources()
                    .getString(R.string.txt_BackLightOff_Specify) + strSpecifyText);
            ftv_BackLightState.setTextColor(SceneSwitch.DEF_COLOR_PINK);
            ftv_BackLightTitle.setTextColor(SceneSwitch.DEF_COLOR_PINK);
        } else {
            fiv_backlightoff.setImageResource(R.drawable.ic_backlightoff_nc);
            ftv_BackLightState.setText(R.string.txt_NoChange);
            ftv_BackLightState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
            ftv_BackLightTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
            // An unknown value is also normalised to -1 here, so the next tap starts the cycle at
            // 15 seconds.
            mState_Backlightoff = -1L;
        }

        // バックライトオフの設定リセットの長押しを実現するためのaction
        final Runnable BacklightOff_LongPressReceiver = new Runnable() {
            // Long-press reset for the backlight row, the same mechanism as for brightness: it
            // sets -1 and raises the shared flag.
            @Override
            public void run() {
                fiv_backlightoff.setImageResource(R.drawable.ic_backlightoff_nc);
                final TextView ftv_BackLightTitle = (TextView) mMainView.findViewById(R.id.text_backlightoff_title);
                final TextView ftv_BackLightState = (TextView) mMainView.findViewById(R.id.text_backlightoff_state);
                ftv_BackLightState.setText(R.string.txt_NoChange);
                ftv_BackLightState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                ftv_BackLightTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);

                mState_Backlightoff = -1L;
                SceneSwitchLib.SetImageViewBackground(mContext, fiv_backlightoff, R.drawable.alltranslucent_s);
                synchronized (mParameterLockObject) {
                    mbJustResetByLongTouch = true;
                }
            }
        };

        // Same long-press handling as the brightness row, with its own runnable and the shared
        // flag.
        fiv_backlightoff.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                TextView ftv_BackLightTitle = (TextView) mMainView.findViewById(R.id.text_backlightoff_title);
                TextView ftv_BackLightState = (TextView) mMainView.findViewById(R.id.text_backlightoff_state);

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_backlightoff, R.drawable.btn_default_pressed_s);

                    // 長押しで設定をリセットする
                    long longPressTimeout = ViewConfiguration.getLongPressTimeout();
                    if (longPressTimeout <= 0) {
                        longPressTimeout = 1000;
                    }
                    // ロングプレス判定を発行(longPressTimeout後に処理する)
                    mLongPressHandler.postDelayed(BacklightOff_LongPressReceiver, longPressTimeout);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 長押し要求をキャンセル
                    mLongPressHandler.removeCallbacks(BacklightOff_LongPressReceiver);

                    // If the long-press reset already ran, this release only clears the flag and
                    // leaves the value at -1.
                    boolean bLocalJustResetByLongTouch;
                    synchronized (mParameterLockObject) {
                        bLocalJustResetByLongTouch = mbJustResetByLongTouch;
                    }
                    if (bLocalJustResetByLongTouch == true) {
                        // リセットした場合にはフラグだけリセットして何もしない
                        synchronized (mParameterLockObject) {
                            mbJustResetByLongTouch = false;
                        }
                        return false;
                    }

                    // Cycle: -1 or unknown goes to 15000, 30000, 60000, 120000, 600000, -2, -9 and
                    // back to -1, eight taps for a full turn.
                    if (mState_Backlightoff == 15000L) {
                        fiv_backlightoff.setImageResource(R.drawable.ic_backlightoff_30sec);
                        mState_Backlightoff = 30000L;
                        ftv_BackLightTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                        ftv_BackLightState.setText(R.string.txt_BackLightOff_30sec);
                        ftv_BackLightState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                    } else if (mState_Backlightoff == 30000L) {
                        fiv_backlightoff.setImageResource(R.drawable.ic_backlightoff_1min);
                        mState_Backlightoff = 60000L;
                        ftv_BackLightTitle.setTextColor(SceneSwitch.DEF_COLOR_YELLOW);
                        ftv_BackLightState.setText(R.string.txt_BackLightOff_1min);
                        ftv_BackLightState.setTextColor(SceneSwitch.DEF_COLOR_YELLOW);
                    } else if (mState_Backlightoff == 60000L) {
                        fiv_backlightoff.setImageResource(R.drawable.ic_backlightoff_2min);
                        mState_Backlightoff = 120000L;
                        ftv_BackLightTitle.setTextColor(SceneSwitch.DEF_COLOR_ORANGE);
                        ftv_BackLightState.setText(R.string.txt_BackLightOff_2min);
                        ftv_BackLightState.setTextColor(SceneSwitch.DEF_COLOR_ORANGE);
                    } else if (mState_Backlightoff == 120000L) {
                        fiv_backlightoff.setImageResource(R.drawable.ic_backlightoff_10min);
                        mState_Backlightoff = 600000L;
                        ftv_BackLightTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                        ftv_BackLightState.setText(R.string.txt_BackLightOff_10min);
                        ftv_BackLightState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                    } else if (mState_Backlightoff == 600000L) {
                        fiv_backlightoff.setImageResource(R.drawable.ic_backlightoff_never);
                        mState_Backlightoff = -2L;
                        ftv_BackLightTitle.setTextColor(SceneSwitch.DEF_COLOR_PURPLE);
                        ftv_BackLightState.setText(R.string.txt_BackLightOff_Never);
                        ftv_BackLightState.setTextColor(SceneSwitch.DEF_COLOR_PURPLE);
                    } else if (mState_Backlightoff == -2L) {
                        // Reaching -9 draws the specified time and opens the time dialog straight
                        // away.
                        fiv_backlightoff.setImageResource(R.drawable.ic_backlightoff_specify);
                        mState_Backlightoff = -9L;
                        ftv_BackLightTitle.setTextColor(SceneSwitch.DEF_COLOR_PINK);
                        int nSpecifySeekbar = SceneSwitchLib.BacklightSeekbarValToSec(mState_BacklightSpecifyValue);
                        String strSeekbarText = SceneSwitchLib.BackllightSecToText(mContext, nSpecifySeekbar);
                        ftv_BackLightState.setText(getResources()
                                .getString(R.string.txt_BackLightOff_Specify) + strSeekbarText);
                        ftv_BackLightState.setTextColor(SceneSwitch.DEF_COLOR_PINK);
                        // シークバーダイアログ起動
                        Dialog_BacklightSpecify.show();
                    } else if (mState_Backlightoff == -9L) {
                        fiv_backlightoff.setImageResource(R.drawable.ic_backlightoff_nc);
                        mState_Backlightoff = -1L;
                        ftv_BackLightTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                        ftv_BackLightState.setText(R.string.txt_NoChange);
                        ftv_BackLightState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                    } else {
                        fiv_backlightoff.setImageResource(R.drawable.ic_backlightoff_15sec);
                        mState_Backlightoff = 15000L;
                        ftv_BackLightTitle.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
                        ftv_BackLightState.setText(R.string.txt_BackLightOff_15sec);
                        ftv_BackLightState.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
                    }
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_backlightoff, R.drawable.alltranslucent_s);
                    if (fiv_backlightoff != null) {
                        fiv_backlightoff.performClick();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // 長押し要求をキャンセル
                    mLongPressHandler.removeCallbacks(BacklightOff_LongPressReceiver);
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_backlightoff, R.drawable.alltranslucent_s);
                }

                return false;
            }
        });

        final CustomTextView ftv_BacklightSpecify_state = (CustomTextView) mMainView
                .findViewById(R.id.text_backlightoff_state);
        ftv_BacklightSpecify_state.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Like the brightness state text, this text reopens the time dialog only in mode
                // -9; in any other mode events pass through.
                if (mState_Backlightoff == -9L) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        SceneSwitchLib
                                .SetImageViewBackground(mContext, ftv_BacklightSpecify_state, R.drawable.btn_default_pressed_ss);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        // シークバーダイアログ起動
                        Dialog_BacklightSpecify.show();

                        SceneSwitchLib
                                .SetImageViewBackground(mContext, ftv_BacklightSpecify_state, R.drawable.alltranslucent_ss);
                        if (ftv_BacklightSpecify_state != null) {
                            ftv_BacklightSpecify_state.performClick();
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        SceneSwitchLib
                                .SetImageViewBackground(mContext, ftv_BacklightSpecify_state, R.drawable.alltranslucent_ss);
                    }
                }
                return false;
            }
        });

        //**************************************************
        // IDからViewを取得
        // 画面の回転のアイコンの状態によって表示を変える
        //**************************************************
        final CustomImageView fiv_autorotate = (CustomImageView) mMainView.findViewById(R.id.imageView_autorotate);
        final TextView ftv_AutorotateTitle = (TextView) mMainView.findViewById(R.id.text_autorotate_title);
        final TextView ftv_AutorotateState = (TextView) mMainView.findViewById(R.id.text_autorotate_state);

        // Initial draw of auto-rotate with the usual colours.
        switch (mState_Autorotate) {
            case 1:
                fiv_autorotate.setImageResource(R.drawable.ic_autorotate_on);
                ftv_AutorotateState.setText(R.string.txt_On);
                ftv_AutorotateState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                ftv_AutorotateTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                break;
            case 0:
                fiv_autorotate.setImageResource(R.drawable.ic_autorotate_off);
                ftv_AutorotateState.setText(R.string.txt_Off);
                ftv_AutorotateState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                ftv_AutorotateTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                break;
            default:
                fiv_autorotate.setImageResource(R.drawable.ic_autorotate_nc);
                ftv_AutorotateState.setText(R.string.txt_NoChange);
                ftv_AutorotateState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                ftv_AutorotateTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                break;
        }

        fiv_autorotate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                TextView ftv_AutorotateTitle = (TextView) mMainView.findViewById(R.id.text_autorotate_title);
                TextView ftv_AutorotateState = (TextView) mMainView.findViewById(R.id.text_autorotate_state);

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_autorotate, R.drawable.btn_default_pressed_s);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // No gate: -1 or unknown goes to 1, 1 goes to 0, and 0 returns to -1.
                    switch (mState_Autorotate) {
                        case 1:
                            fiv_autorotate.setImageResource(R.drawable.ic_autorotate_off);
                            mState_Autorotate = 0;
                            ftv_AutorotateTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                            ftv_AutorotateState.setText(R.string.txt_Off);
                            ftv_AutorotateState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                            break;
                        case 0:
                            fiv_autorotate.setImageResource(R.drawable.ic_autorotate_nc);
                            mState_Autorotate = -1;
                            ftv_AutorotateTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                            ftv_AutorotateState.setText(R.string.txt_NoChange);
                            ftv_AutorotateState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                            break;
                        default:
                            fiv_autorotate.setImageResource(R.drawable.ic_autorotate_on);
                            mState_Autorotate = 1;
                            ftv_AutorotateTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                            ftv_AutorotateState.setText(R.string.txt_On);
                            ftv_AutorotateState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                            break;
                    }
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_autorotate, R.drawable.alltranslucent_s);
                    if (fiv_autorotate != null) {
                        fiv_autorotate.performClick();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_autorotate, R.drawable.alltranslucent_s);
                }

                return false;
            }
        });

        //**************************************************
        // IDからViewを取得
        // 画面タッチ音の有無の表示状態によって表示を変える
        //**************************************************
        final CustomImageView fiv_soundeffects = (CustomImageView) mMainView.findViewById(R.id.imageView_soundeffects);
        final TextView ftv_SoundTitle = (TextView) mMainView.findViewById(R.id.text_soundeffects_title);
        final TextView ftv_SoundState = (TextView) mMainView.findViewById(R.id.text_soundeffects_state);

        // Initial draw of touch sound effects with the usual colours.
        switch (mState_SoundEffects) {
            case 1:
                fiv_soundeffects.setImageResource(R.drawable.ic_soundeffects_on);
                ftv_SoundState.setText(R.string.txt_On);
                ftv_SoundState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                ftv_SoundTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                break;
            case 0:
                fiv_soundeffects.setImageResource(R.drawable.ic_soundeffects_off);
                ftv_SoundState.setText(R.string.txt_Off);
                ftv_SoundState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                ftv_SoundTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                break;
            default:
                fiv_soundeffects.setImageResource(R.drawable.ic_soundeffects_nc);
                ftv_SoundState.setText(R.string.txt_NoChange);
                ftv_SoundState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                ftv_SoundTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                break;
        }
        fiv_soundeffects.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                final TextView ftv_SoundTitle = (TextView) mMainView.findViewById(R.id.text_soundeffects_title);
                final TextView ftv_SoundState = (TextView) mMainView.findViewById(R.id.text_soundeffects_state);

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_soundeffects, R.drawable.btn_default_pressed_s);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // No gate; same three-value cycle, ending back at no change after three taps.
                    switch (mState_SoundEffects) {
                        case 1:
                            fiv_soundeffects.setImageResource(R.drawable.ic_soundeffects_off);
                            mState_SoundEffects = 0;
                            ftv_SoundTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                            ftv_SoundState.setText(R.string.txt_Off);
                            ftv_SoundState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                            break;
                        case 0:
                            fiv_soundeffects.setImageResource(R.drawable.ic_soundeffects_nc);
                            mState_SoundEffects = -1;
                            ftv_SoundTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                            ftv_SoundState.setText(R.string.txt_NoChange);
                            ftv_SoundState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                            break;
                        default:
                            fiv_soundeffects.setImageResource(R.drawable.ic_soundeffects_on);
                            mState_SoundEffects = 1;
                            ftv_SoundTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                            ftv_SoundState.setText(R.string.txt_On);
                            ftv_SoundState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                            break;
                    }
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_soundeffects, R.drawable.alltranslucent_s);
                    if (fiv_soundeffects != null) {
                        fiv_soundeffects.performClick();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_soundeffects, R.drawable.alltranslucent_s);
                }

                return false;
            }
        });

        //**************************************************
        // IDからViewを取得
        // 音声触覚フィードバック音の有無の表示状態によって表示を変える
        //**************************************************
        final CustomImageView fiv_audibletouchtones = (CustomImageView) mMainView.findViewById(R.id.imageView_audibletouchtones);
        final TextView ftv_AudibleTouchTitle = (TextView) mMainView.findViewById(R.id.text_audibletouchtones_title);
        final TextView ftv_AudibleTouchState = (TextView) mMainView.findViewById(R.id.text_audibletouchtones_state);

        // Initial draw of audible touch tones with the usual colours.
        switch (mState_AudibleTouch) {
            case 1:
                fiv_audibletouchtones.setImageResource(R.drawable.ic_audibletouchtones_on);
                ftv_AudibleTouchState.setText(R.string.txt_On);
                ftv_AudibleTouchState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                ftv_AudibleTouchTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                break;
            case 0:
                fiv_audibletouchtones.setImageResource(R.drawable.ic_audibletouchtones_off);
                ftv_AudibleTouchState.setText(R.string.txt_Off);
                ftv_AudibleTouchState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                ftv_AudibleTouchTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                break;
            default:
                fiv_audibletouchtones.setImageResource(R.drawable.ic_audibletouchtones_nc);
                ftv_AudibleTouchState.setText(R.string.txt_NoChange);
                ftv_AudibleTouchState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                ftv_AudibleTouchTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                break;
        }
        fiv_audibletouchtones.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                final TextView ftv_AudibleTouchTitle = (TextView) mMainView.findViewById(R.id.text_audibletouchtones_title);
                final TextView ftv_AudibleTouchState = (TextView) mMainView.findViewById(R.id.text_audibletouchtones_state);

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SceneSwitchLib.SetImageViewBackground(mContext,
                            fiv_audibletouchtones,
                            R.drawable.btn_default_pressed_s);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // No gate; -1 or unknown goes to 1, then 0, then -1.
                    switch (mState_AudibleTouch) {
                        case 1:
                            fiv_audibletouchtones.setImageResource(R.drawable.ic_audibletouchtones_off);
                            mState_AudibleTouch = 0;
                            ftv_AudibleTouchTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                            ftv_AudibleTouchState.setText(R.string.txt_Off);
                            ftv_AudibleTouchState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                            break;
                        case 0:
                            fiv_audibletouchtones.setImageResource(R.drawable.ic_audibletouchtones_nc);
                            mState_AudibleTouch = -1;
                            ftv_AudibleTouchTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                            ftv_AudibleTouchState.setText(R.string.txt_NoChange);
                            ftv_AudibleTouchState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                            break;
                        default:
                            fiv_audibletouchtones.setImageResource(R.drawable.ic_audibletouchtones_on);
                            mState_AudibleTouch = 1;
                            ftv_AudibleTouchTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                            ftv_AudibleTouchState.setText(R.string.txt_On);
                            ftv_AudibleTouchState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                            break;
                    }
                    SceneSwitchLib
                            .SetImageViewBackground(mContext, fiv_audibletouchtones, R.drawable.alltranslucent_s);
                    if (fiv_audibletouchtones != null) {
                        fiv_audibletouchtones.performClick();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    SceneSwitchLib.SetImageViewBackground(mContext,
                            fiv_audibletouchtones,
                            R.drawable.alltranslucent_s);
                }

                return false;
            }
        });

        //**************************************************
        // IDからViewを取得
        // ロックスクリーンの効果音の有無の表示状態によって表示を変える
        //**************************************************
        final CustomImageView fiv_screenlocksounds = (CustomImageView) mMainView.findViewById(R.id.imageView_screenlocksounds);
        final TextView ftv_ScreenLockSndTitle = (TextView) mMainView.findViewById(R.id.text_screenlocksounds_title);
        final TextView ftv_ScreenLockSndState = (TextView) mMainView.findViewById(R.id.text_screenlocksounds_state);

        // Initial draw of screen lock sounds with the usual colours.
        switch (mState_ScreenLockSnd) {
            case 1:
                fiv_screenlocksounds.setImageResource(R.drawable.ic_screenlocksounds_on);
                ftv_ScreenLockSndState.setText(R.string.txt_On);
                ftv_ScreenLockSndState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                ftv_ScreenLockSndTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                break;
            case 0:
                fiv_screenlocksounds.setImageResource(R.drawable.ic_screenlocksounds_off);
                ftv_ScreenLockSndState.setText(R.string.txt_Off);
                ftv_ScreenLockSndState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                ftv_ScreenLockSndTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                break;
            default:
                fiv_screenlocksounds.setImageResource(R.drawable.ic_screenlocksounds_nc);
                ftv_ScreenLockSndState.setText(R.string.txt_NoChange);
                ftv_ScreenLockSndState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                ftv_ScreenLockSndTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                break;
        }
        fiv_screenlocksounds.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                final TextView ftv_ScreenLockSndTitle = (TextView) mMainView.findViewById(R.id.text_screenlocksounds_title);
                final TextView ftv_ScreenLockSndState = (TextView) mMainView.findViewById(R.id.text_screenlocksounds_state);

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SceneSwitchLib.SetImageViewBackground(mContext,
                            fiv_screenlocksounds,
                            R.drawable.btn_default_pressed_s);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // No gate; same three-value cycle.
                    switch (mState_ScreenLockSnd) {
                        case 1:
                            fiv_screenlocksounds.setImageResource(R.drawable.ic_screenlocksounds_off);
                            mState_ScreenLockSnd = 0;
                            ftv_ScreenLockSndTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                            ftv_ScreenLockSndState.setText(R.string.txt_Off);
                            ftv_ScreenLockSndState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                            break;
                        case 0:
                            fiv_screenlocksounds.setImageResource(R.drawable.ic_screenlocksounds_nc);
                            mState_ScreenLockSnd = -1;
                            ftv_ScreenLockSndTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                            ftv_ScreenLockSndState.setText(R.string.txt_NoChange);
                            ftv_ScreenLockSndState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                            break;
                        default:
                            fiv_screenlocksounds.setImageResource(R.drawable.ic_screenlocksounds_on);
                            mState_ScreenLockSnd = 1;
                            ftv_ScreenLockSndTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                            ftv_ScreenLockSndState.setText(R.string.txt_On);
                            ftv_ScreenLockSndState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                            break;
                    }
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_screenlocksounds, R.drawable.alltranslucent_s);
                    if (fiv_screenlocksounds != null) {
                        fiv_screenlocksounds.performClick();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_screenlocksounds, R.drawable.alltranslucent_s);
                }

                return false;
            }
        });

        //**************************************************
        // IDからViewを取得
        // タッチ操作フィードバック音の有無の表示状態によって表示を変える
        //**************************************************
        final CustomImageView fiv_hapticfeedback = (CustomImageView) mMainView.findViewById(R.id.imageView_hapticfeedback);
        final TextView ftv_HapticTitle = (TextView) mMainView.findViewById(R.id.text_hapticfeedback_title);
        final TextView ftv_HapticState = (TextView) mMainView.findViewById(R.id.text_hapticfeedback_state);

        // Initial draw of haptic feedback with the usual colours.
        switch (mState_HapticFeedback) {
            case 1:
                fiv_hapticfeedback.setImageResource(R.drawable.ic_hapticfeedback_on);
                ftv_HapticState.setText(R.string.txt_On);
                ftv_HapticState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                ftv_HapticTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                break;
            case 0:
                fiv_hapticfeedback.setImageResource(R.drawable.ic_hapticfeedback_off);
                ftv_HapticState.setText(R.string.txt_Off);
                ftv_HapticState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                ftv_HapticTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                break;
            default:
                fiv_hapticfeedback.setImageResource(R.drawable.ic_hapticfeedback_nc);
                ftv_HapticState.setText(R.string.txt_NoChange);
                ftv_HapticState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                ftv_HapticTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                break;
        }
        fiv_hapticfeedback.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                final TextView ftv_HapticTitle = (TextView) mMainView.findViewById(R.id.text_hapticfeedback_title);
                final TextView ftv_HapticState = (TextView) mMainView.findViewById(R.id.text_hapticfeedback_state);

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_hapticfeedback, R.drawable.btn_default_pressed_s);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // No gate; -1 or unknown goes to 1, then 0, then -1.
                    switch (mState_HapticFeedback) {
                        case 1:
                            fiv_hapticfeedback.setImageResource(R.drawable.ic_hapticfeedback_off);
                            mState_HapticFeedback = 0;
                            ftv_HapticTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                            ftv_HapticState.setText(R.string.txt_Off);
                            ftv_HapticState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                            break;
                        case 0:
                            fiv_hapticfeedback.setImageResource(R.drawable.ic_hapticfeedback_nc);
                            mState_HapticFeedback = -1;
                            ftv_HapticTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                            ftv_HapticState.setText(R.string.txt_NoChange);
                            ftv_HapticState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                            break;
                        default:
                            fiv_hapticfeedback.setImageResource(R.drawable.ic_hapticfeedback_on);
                            mState_HapticFeedback = 1;
                            ftv_HapticTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                            ftv_HapticState.setText(R.string.txt_On);
                            ftv_HapticState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                            break;
                    }
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_hapticfeedback, R.drawable.alltranslucent_s);
                    if (fiv_hapticfeedback != null) {
                        fiv_hapticfeedback.performClick();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_hapticfeedback, R.drawable.alltranslucent_s);
                }

                return false;
            }
        });

        //**************************************************
        // IDからViewを取得
        // 充電中のスクリーン自動OFFなし表示状態によって表示を変える
        //**************************************************
        final CustomImageView fiv_stayawake = (CustomImageView) mMainView.findViewById(R.id.imageView_stayawake);
        final TextView ftv_StayAwakeTitle = (TextView) mMainView.findViewById(R.id.text_stayawake_title);
        final TextView ftv_StayAwakeState = (TextView) mMainView.findViewById(R.id.text_stayawake_state);

        // Initial draw of stay-awake with the usual colours.
        switch (mState_StayAwake) {
            case 1:
                fiv_stayawake.setImageResource(R.drawable.ic_stayawake_on);
                ftv_StayAwakeState.setText(R.string.txt_On);
                ftv_StayAwakeState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                ftv_StayAwakeTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                break;
            case 0:
                fiv_stayawake.setImageResource(R.drawable.ic_stayawake_off);
                ftv_StayAwakeState.setText(R.string.txt_Off);
                ftv_StayAwakeState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                ftv_StayAwakeTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                break;
            default:
                fiv_stayawake.setImageResource(R.drawable.ic_stayawake_nc);
                ftv_StayAwakeState.setText(R.string.txt_NoChange);
                ftv_StayAwakeState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                ftv_StayAwakeTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                break;
        }
        fiv_stayawake.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                final TextView ftv_StayAwakeTitle = (TextView) mMainView.findViewById(R.id.text_stayawake_title);
                final TextView ftv_StayAwakeState = (TextView) mMainView.findViewById(R.id.text_stayawake_state);

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_stayawake, R.drawable.btn_default_pressed_s);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // No gate; same three-value cycle as the other plain rows.
                    switch (mState_StayAwake) {
                        case 1:
                            fiv_stayawake.setImageResource(R.drawable.ic_stayawake_off);
                            mState_StayAwake = 0;
                            ftv_StayAwakeTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                            ftv_StayAwakeState.setText(R.string.txt_Off);
                            ftv_StayAwakeState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                            break;
                        case 0:
                            fiv_stayawake.setImageResource(R.drawable.ic_stayawake_nc);
                            mState_StayAwake = -1;
                            ftv_StayAwakeTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                            ftv_StayAwakeState.setText(R.string.txt_NoChange);
                            ftv_StayAwakeState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                            break;
                        default:
                            fiv_stayawake.setImageResource(R.drawable.ic_stayawake_on);
                            mState_StayAwake = 1;
                            ftv_StayAwakeTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                            ftv_StayAwakeState.setText(R.string.txt_On);
                            ftv_StayAwakeState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                            break;
                    }
                    SceneSwitchLib.SetImageViewBackground(mContext,
                            fiv_stayawake,
                            R.drawable.alltranslucent_s);
                    if (fiv_stayawake != null) {
                        fiv_stayawake.performClick();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    SceneSwitchLib.SetImageViewBackground(mContext,
                            fiv_stayawake,
                            R.drawable.alltranslucent_s);
                }

                return false;
            }
        });

        //**************************************************
        // IDからViewを取得
        // スワイプのスキップの表示状態によって表示を変える
        //**************************************************
        final CustomImageView fiv_skipslidelock = (CustomImageView) mMainView.findViewById(R.id.imageView_skipslidelock);
        final TextView ftv_SkipSlideLockTitle = (TextView) mMainView.findViewById(R.id.text_skipslidelock_title);
        final TextView ftv_SkipSlideLockState = (TextView) mMainView.findViewById(R.id.text_skipslidelock_state);

        // Initial draw of skip-slide-lock with the usual colours.
        switch (mState_SkipSlideLock) {
            case 1:
                fiv_skipslidelock.setImageResource(R.drawable.ic_skipslidelock_on);
                ftv_SkipSlideLockState.setText(R.string.txt_On);
                ftv_SkipSlideLockState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                ftv_SkipSlideLockTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                break;
            case 0:
                fiv_skipslidelock.setImageResource(R.drawable.ic_skipslidelock_off);
                ftv_SkipSlideLockState.setText(R.string.txt_Off);
                ftv_SkipSlideLockState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                ftv_SkipSlideLockTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                break;
            default:
                fiv_skipslidelock.setImageResource(R.drawable.ic_skipslidelock_nc);
                ftv_SkipSlideLockState.setText(R.string.txt_NoChange);
                ftv_SkipSlideLockState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                ftv_SkipSlideLockTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                break;
        }
        fiv_skipslidelock.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                final TextView ftv_SkipSlideLockTitle = (TextView) mMainView.findViewById(R.id.text_skipslidelock_title);
                final TextView ftv_SkipSlideLockState = (TextView) mMainView.findViewById(R.id.text_skipslidelock_state);

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_skipslidelock, R.drawable.btn_default_pressed_s);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 1 goes to 0 and 0 goes to -1 without checks; only the step to 1 looks at the
                    // lock type.
                    switch (mState_SkipSlideLock) {
                        case 1:
                            fiv_skipslidelock.setImageResource(R.drawable.ic_skipslidelock_off);
                            mState_SkipSlideLock = 0;
                            ftv_SkipSlideLockTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                            ftv_SkipSlideLockState.setText(R.string.txt_Off);
                            ftv_SkipSlideLockState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                            break;
                        case 0:
                            fiv_skipslidelock.setImageResource(R.drawable.ic_skipslidelock_nc);
                            mState_SkipSlideLock = -1;
                            ftv_SkipSlideLockTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                            ftv_SkipSlideLockState.setText(R.string.txt_NoChange);
                            ftv_SkipSlideLockState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                            break;
                        default:
                            // ロック画面の種類が通常(0)以外ならば警告を表示する
                            int nLockScreenType = getLockScreenType();
                            // The lock type only chooses a warning; it never blocks. 0 shows
                            // nothing, -1 shows the security-on toast, and 1, 2, 3 or the -2 read
                            // failure show the error toast.
                            if (nLockScreenType != 0) {
                                if (nLockScreenType == -1) {
                                    Toast.makeText(mContext, R.string.msg_LockScreenSecurity_On, Toast.LENGTH_SHORT)
                                            .show();
                                } else {
                                    Toast.makeText(mContext,
                                            R.string.msg_LockScreenSecurity_Error,
                                            Toast.LENGTH_SHORT)
                                            .show();
                                }
                            }
                            // The value becomes 1 whether or not a warning was shown.
                            fiv_skipslidelock.setImageResource(R.drawable.ic_skipslidelock_on);
                            mState_SkipSlideLock = 1;
                            ftv_SkipSlideLockTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                            ftv_SkipSlideLockState.setText(R.string.txt_On);
                            ftv_SkipSlideLockState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                            break;
                    }
                    SceneSwitchLib
                            .SetImageViewBackground(mContext, fiv_skipslidelock, R.drawable.alltranslucent_s);
                    if (fiv_skipslidelock != null) {
                        fiv_skipslidelock.performClick();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_skipslidelock, R.drawable.alltranslucent_s);
                }

                return false;
            }
        });

        //**************************************************
        // IDからViewを取得
        // スクリーンロックの表示状態によって表示を変える
        //**************************************************
        final CustomImageView fiv_lockscreen = (CustomImageView) mMainView.findViewById(R.id.imageView_lockscreen);
        final TextView ftv_LockScreenTitle = (TextView) mMainView.findViewById(R.id.text_lockscreen_title);
        final TextView ftv_LockScreenState = (TextView) mMainView.findViewById(R.id.text_lockscreen_state);

        // Initial draw of the lock screen row with the usual colours.
        switch (mState_LockScreen) {
            case 1:
                fiv_lockscreen.setImageResource(R.drawable.ic_lockscreen_on);
                ftv_LockScreenState.setText(R.string.txt_On);
                ftv_LockScreenState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                ftv_LockScreenTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                break;
            case 0:
                fiv_lockscreen.setImageResource(R.drawable.ic_lockscreen_off);
                ftv_LockScreenState.setText(R.string.txt_Off);
                ftv_LockScreenState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                ftv_LockScreenTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                break;
            default:
                fiv_lockscreen.setImageResource(R.drawable.ic_lockscreen_nc);
                ftv_LockScreenState.setText(R.string.txt_NoChange);
                ftv_LockScreenState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                ftv_LockScreenTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                break;
        }
        fiv_lockscreen.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                final TextView ftv_LockScreenTitle = (TextView) mMainView.findViewById(R.id.text_lockscreen_title);
                final TextView ftv_LockScreenState = (TextView) mMainView.findViewById(R.id.text_lockscreen_state);

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_lockscreen, R.drawable.btn_default_pressed_s);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Restricted from API 8 inclusive, one level lower than the GPS gate;
                    // ClearInvalidatedSettings uses the same bound.
                    if ((mbRestrictByOsVersion == true) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)) {
                        // Froyo以上だと設定できないため変更しない
                        Toast.makeText(mContext, R.string.msg_Doesnt_Suppport_LockScreen, Toast.LENGTH_SHORT).show();
                        fiv_lockscreen.setImageResource(R.drawable.ic_lockscreen_nc);
                        mState_LockScreen = -1;
                    } else {
                        // Reached only with restrictions off or below API 8; same three-value
                        // cycle.
                        switch (mState_LockScreen) {
                            case 1:
                                fiv_lockscreen.setImageResource(R.drawable.ic_lockscreen_off);
                                mState_LockScreen = 0;
                                ftv_LockScreenTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                                ftv_LockScreenState.setText(R.string.txt_Off);
                                ftv_LockScreenState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                                break;
                            case 0:
                                fiv_lockscreen.setImageResource(R.drawable.ic_lockscreen_nc);
                                mState_LockScreen = -1;
                                ftv_LockScreenTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                                ftv_LockScreenState.setText(R.string.txt_NoChange);
                                ftv_LockScreenState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                                break;
                            default:
                                fiv_lockscreen.setImageResource(R.drawable.ic_lockscreen_on);
                                mState_LockScreen = 1;
                                ftv_LockScreenTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                                ftv_LockScreenState.setText(R.string.txt_On);
                                ftv_LockScreenState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                                break;
                        }
                    }
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_lockscreen, R.drawable.alltranslucent_s);
                    if (fiv_lockscreen != null) {
                        fiv_lockscreen.performClick();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_lockscreen, R.drawable.alltranslucent_s);
                }

                return false;
            }
        });

        //**************************************************
        // IDからViewを取得
        // パターンの視覚化の表示状態によって表示を変える
        //**************************************************
        final CustomImageView fiv_visiblepattern = (CustomImageView) mMainView.findViewById(R.id.imageView_visiblepattern);
        final TextView ftv_VisiblePatternTitle = (TextView) mMainView.findViewById(R.id.text_visiblepattern_title);
        final TextView ftv_VisiblePatternState = (TextView) mMainView.findViewById(R.id.text_visiblepattern_state);

        // Initial draw of the visible pattern row with the usual colours.
        switch (mState_VisiblePattern) {
            case 1:
                fiv_visiblepattern.setImageResource(R.drawable.ic_visiblepattern_on);
                ftv_VisiblePatternState.setText(R.string.txt_On);
                ftv_VisiblePatternState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                ftv_VisiblePatternTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                break;
            case 0:
                fiv_visiblepattern.setImageResource(R.drawable.ic_visiblepattern_off);
                ftv_VisiblePatternState.setText(R.string.txt_Off);
                ftv_VisiblePatternState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                ftv_VisiblePatternTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                break;
            default:
                fiv_visiblepattern.setImageResource(R.drawable.ic_visiblepattern_nc);
                ftv_VisiblePatternState.setText(R.string.txt_NoChange);
                ftv_VisiblePatternState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                ftv_VisiblePatternTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                break;
        }
        fiv_visiblepattern.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                final TextView ftv_VisiblePatternTitle = (TextView) mMainView.findViewById(R.id.text_visiblepattern_title);
                final TextView ftv_VisiblePatternState = (TextView) mMainView.findViewById(R.id.text_visiblepattern_state);

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SceneSwitchLib.SetImageViewBackground(mContext,
                            fiv_visiblepattern,
                            R.drawable.btn_default_pressed_s);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Same API 8 inclusive gate as the lock screen row, with its own toast.
                    if ((mbRestrictByOsVersion == true) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)) {
                        Toast.makeText(mContext, R.string.msg_Doesnt_Suppport_VisiblePattern, Toast.LENGTH_SHORT)
                                .show();
                        fiv_visiblepattern.setImageResource(R.drawable.ic_visiblepattern_nc);
                        mState_VisiblePattern = -1;
                    } else {
                        switch (mState_VisiblePattern) {
                            case 1:
                                fiv_visiblepattern.setImageResource(R.drawable.ic_visiblepattern_off);
                                mState_VisiblePattern = 0;
                                ftv_VisiblePatternTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                                ftv_VisiblePatternState.setText(R.string.txt_Off);
                                ftv_VisiblePatternState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                                break;
                            case 0:
                                fiv_visiblepattern.setImageResource(R.drawable.ic_visiblepattern_nc);
                                mState_VisiblePattern = -1;
                                ftv_VisiblePatternTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                                ftv_VisiblePatternState.setText(R.string.txt_NoChange);
                                ftv_VisiblePatternState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                                break;
                            default:
                                fiv_visiblepattern.setImageResource(R.drawable.ic_visiblepattern_on);
                                mState_VisiblePattern = 1;
                                ftv_VisiblePatternTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                                ftv_VisiblePatternState.setText(R.string.txt_On);
                                ftv_VisiblePatternState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                                break;
                        }
                    }
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_visiblepattern, R.drawable.alltranslucent_s);
                    if (fiv_visiblepattern != null) {
                        fiv_visiblepattern.performClick();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    SceneSwitchLib.SetImageViewBackground(mContext,
                            fiv_visiblepattern,
                            R.drawable.alltranslucent_s);
                }

                return false;
            }
        });

        //**************************************************
        // IDからViewを取得
        // Wi-Fiテザリングの表示状態によって表示を変える
        //**************************************************
        final CustomImageView fiv_wifitethering = (CustomImageView) mMainView.findViewById(R.id.imageView_wifitethering);
        final TextView ftv_WiFiTetherTitle = (TextView) mMainView.findViewById(R.id.text_wifitethering_title);
        final TextView ftv_WiFiTetherState = (TextView) mMainView.findViewById(R.id.text_wifitethering_state);

        // Initial draw of Wi-Fi tethering with the usual colours.
        switch (mState_WifiTethering) {
            case 1:
                fiv_wifitethering.setImageResource(R.drawable.ic_wifitether_on);
                ftv_WiFiTetherState.setText(R.string.txt_On);
                ftv_WiFiTetherState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                ftv_WiFiTetherTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                break;
            case 0:
                fiv_wifitethering.setImageResource(R.drawable.ic_wifitether_off);
                ftv_WiFiTetherState.setText(R.string.txt_Off);
                ftv_WiFiTetherState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                ftv_WiFiTetherTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                break;
            default:
                fiv_wifitethering.setImageResource(R.drawable.ic_wifitether_nc);
                ftv_WiFiTetherState.setText(R.string.txt_NoChange);
                ftv_WiFiTetherState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                ftv_WiFiTetherTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                break;
        }
        fiv_wifitethering.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                final TextView ftv_WiFiTetherTitle = (TextView) mMainView.findViewById(R.id.text_wifitethering_title);
                final TextView ftv_WiFiTetherState = (TextView) mMainView.findViewById(R.id.text_wifitethering_state);

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SceneSwitchLib.SetImageViewBackground(mContext,
                            fiv_wifitethering,
                            R.drawable.btn_default_pressed_s);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only an exact 1 allows edits; 0 (initialised but tethering unsupported) and
                    // -1 (initialisation failed) both give the tethering toast and keep -1.
                    if (mSupport_WifiTether == 1) {
                        switch (mState_WifiTethering) {
                            case 1:
                                fiv_wifitethering.setImageResource(R.drawable.ic_wifitether_off);
                                mState_WifiTethering = 0;
                                ftv_WiFiTetherTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                                ftv_WiFiTetherState.setText(R.string.txt_Off);
                                ftv_WiFiTetherState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                                break;
                            case 0:
                                fiv_wifitethering.setImageResource(R.drawable.ic_wifitether_nc);
                                mState_WifiTethering = -1;
                                ftv_WiFiTetherTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                                ftv_WiFiTetherState.setText(R.string.txt_NoChange);
                                ftv_WiFiTetherState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                                break;
                            default:
                                fiv_wifitethering.setImageResource(R.drawable.ic_wifitether_on);
                                mState_WifiTethering = 1;
                                ftv_WiFiTetherTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                                ftv_WiFiTetherState.setText(R.string.txt_On);
                                ftv_WiFiTetherState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                                break;
                        }
                    } else {
                        // テザリング機能がない
                        Toast.makeText(mContext, R.string.msg_Doesnt_Support_Tethering, Toast.LENGTH_SHORT)
                                .show();
                        fiv_wifitethering.setImageResource(R.drawable.ic_wifitether_nc);
                        mState_WifiTethering = -1;
                    }
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_wifitethering, R.drawable.alltranslucent_s);
                    if (fiv_wifitethering != null) {
                        fiv_wifitethering.performClick();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    SceneSwitchLib.SetImageViewBackground(mContext,
                            fiv_wifitethering,
                            R.drawable.alltranslucent_s);
                }

                return false;
            }
        });

        //**************************************************
        // IDからViewを取得
        // USBテザリングの表示状態によって表示を変える
        //**************************************************
        final CustomImageView fiv_usbtethering = (CustomImageView) mMainView.findViewById(R.id.imageView_usbtethering);
        final TextView ftv_UsbTetringTitle = (TextView) mMainView.findViewById(R.id.text_usbtethering_title);
        final TextView ftv_UsbTetringState = (TextView) mMainView.findViewById(R.id.text_usbtethering_state);

        // Initial draw of USB tethering with the usual colours.
        switch (mState_UsbTethering) {
            case 1:
                fiv_usbtethering.setImageResource(R.drawable.ic_usbtether_on);
                ftv_UsbTetringState.setText(R.string.txt_On);
                ftv_UsbTetringState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                ftv_UsbTetringTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                break;
            case 0:
                fiv_usbtethering.setImageResource(R.drawable.ic_usbtether_off);
                ftv_UsbTetringState.setText(R.string.txt_Off);
                ftv_UsbTetringState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                ftv_UsbTetringTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                break;
            default:
                fiv_usbtethering.setImageResource(R.drawable.ic_usbtether_nc);
                ftv_UsbTetringState.setText(R.string.txt_NoChange);
                ftv_UsbTetringState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                ftv_UsbTetringTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                break;
        }
        fiv_usbtethering.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                final TextView ftv_UsbTetringTitle = (TextView) mMainView.findViewById(R.id.text_usbtethering_title);
                final TextView ftv_UsbTetringState = (TextView) mMainView.findViewById(R.id.text_usbtethering_state);

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_usbtethering, R.drawable.btn_default_pressed_s);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Same exact-1 rule as Wi-Fi tethering, using the USB result.
                    if (mSupport_UsbTether == 1) {
                        switch (mState_UsbTethering) {
                            case 1:
                                fiv_usbtethering.setImageResource(R.drawable.ic_usbtether_off);
                                mState_UsbTethering = 0;
                                ftv_UsbTetringTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                                ftv_UsbTetringState.setText(R.string.txt_Off);
                                ftv_UsbTetringState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                                break;
                            case 0:
                                fiv_usbtethering.setImageResource(R.drawable.ic_usbtether_nc);
                                mState_UsbTethering = -1;
                                ftv_UsbTetringTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                                ftv_UsbTetringState.setText(R.string.txt_NoChange);
                                ftv_UsbTetringState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                                break;
                            default:
                                fiv_usbtethering.setImageResource(R.drawable.ic_usbtether_on);
                                mState_UsbTethering = 1;
                                ftv_UsbTetringTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                                ftv_UsbTetringState.setText(R.string.txt_On);
                                ftv_UsbTetringState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                                break;
                        }
                    } else {
                        Toast.makeText(mContext, R.string.msg_Doesnt_Support_Tethering, Toast.LENGTH_SHORT)
                                .show();
                        fiv_usbtethering.setImageResource(R.drawable.ic_usbtether_nc);
                        mState_UsbTethering = -1;
                    }
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_usbtethering, R.drawable.alltranslucent_s);
                    if (fiv_usbtethering != null) {
                        fiv_usbtethering.performClick();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_usbtethering, R.drawable.alltranslucent_s);
                }

                return false;
            }
        });

        //**************************************************
        // IDからViewを取得
        // Bluetoothテザリングの表示状態によって表示を変える
        //**************************************************
        final CustomImageView fiv_bttethering = (CustomImageView) mMainView.findViewById(R.id.imageView_bluetoothtethering);
        final TextView ftv_BluetoothTetherTitle = (TextView) mMainView.findViewById(R.id.text_bluetoothtethering_title);
        final TextView ftv_BluetoothTetherState = (TextView) mMainView.findViewById(R.id.text_bluetoothtethering_state);

        // Initial draw of Bluetooth tethering with the usual colours.
        switch (mState_BluetoothTethering) {
            case 1:
                fiv_bttethering.setImageResource(R.drawable.ic_bluetoothtether_on);
                ftv_BluetoothTetherState.setText(R.string.txt_On);
                ftv_BluetoothTetherState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                ftv_BluetoothTetherTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                break;
            case 0:
                fiv_bttethering.setImageResource(R.drawable.ic_bluetoothtether_off);
                ftv_BluetoothTetherState.setText(R.string.txt_Off);
                ftv_BluetoothTetherState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                ftv_BluetoothTetherTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                break;
            default:
                fiv_bttethering.setImageResource(R.drawable.ic_bluetoothtether_nc);
                ftv_BluetoothTetherState.setText(R.string.txt_NoChange);
                ftv_BluetoothTetherState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                ftv_BluetoothTetherTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                break;
        }
        fiv_bttethering.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                final TextView ftv_BluetoothTetherTitle = (TextView) mMainView.findViewById(R.id.text_bluetoothtethering_title);
                final TextView ftv_BluetoothTetherState = (TextView) mMainView.findViewById(R.id.text_bluetoothtethering_state);

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SceneSwitchLib.SetImageViewBackground(mContext,
                            fiv_bttethering,
                            R.drawable.btn_default_pressed_s);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Unlike the other tether rows, API 11 or later allows edits whatever
                    // mSupport_BluetoothTether holds; below API 11 only an exact 1 does.
                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                            || (mSupport_BluetoothTether == 1)) {
                        switch (mState_BluetoothTethering) {
                            case 1:
                                fiv_bttethering.setImageResource(R.drawable.ic_bluetoothtether_off);
                                mState_BluetoothTethering = 0;
                                ftv_BluetoothTetherTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                                ftv_BluetoothTetherState.setText(R.string.txt_Off);
                                ftv_BluetoothTetherState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                                break;
                            case 0:
                                fiv_bttethering.setImageResource(R.drawable.ic_bluetoothtether_nc);
                                mState_BluetoothTethering = -1;
                                ftv_BluetoothTetherTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                                ftv_BluetoothTetherState.setText(R.string.txt_NoChange);
                                ftv_BluetoothTetherState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                                break;
                            default:
                                fiv_bttethering.setImageResource(R.drawable.ic_bluetoothtether_on);
                                mState_BluetoothTethering = 1;
                                ftv_BluetoothTetherTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                                ftv_BluetoothTetherState.setText(R.string.txt_On);
                                ftv_BluetoothTetherState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                                break;
                        }
                    } else {
                        // テザリング機能がない
                        Toast.makeText(mContext, R.string.msg_Doesnt_Support_Tethering, Toast.LENGTH_SHORT)
                                .show();
                        fiv_bttethering.setImageResource(R.drawable.ic_bluetoothtether_nc);
                        mState_BluetoothTethering = -1;
                    }
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_bttethering, R.drawable.alltranslucent_s);
                    if (fiv_bttethering != null) {
                        fiv_bttethering.performClick();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    SceneSwitchLib.SetImageViewBackground(mContext,
                            fiv_bttethering,
                            R.drawable.alltranslucent_s);
                }

                return false;
            }
        });

        //**************************************************
        // IDからViewを取得
        // Wi-Fi接続設定の表示状態によって表示を変える
        // 10:固定 / 11:優先 / 12:自由 / それ以外:変更なし
        //**************************************************
        final CustomImageView fiv_wificoncode = (CustomImageView) mMainView.findViewById(R.id.imageView_wificonn_code);
        final TextView ftv_WiFiConnCodeTitle = (TextView) mMainView.findViewById(R.id.text_wificonn_code_title);
        final TextView ftv_WiFiConnCodeState = (TextView) mMainView.findViewById(R.id.text_wificonn_code_state);
        final TextView ftv_WiFiConnNameTitle = (TextView) mMainView.findViewById(R.id.text_wificonn_name_title);
        final TextView ftv_WiFiConnName = (TextView) mMainView.findViewById(R.id.text_wificonn_name);
        final ImageView fiv_WiFiConnHidden = (ImageView) mMainView.findViewById(R.id.imageView_wificonn_hidden);
        final TextView ftv_WiFiConnHidden = (TextView) mMainView.findViewById(R.id.text_wificonn_hidden_state);

        // The saved name is shown only when there is both a net ID of 0 or more and a non-empty
        // name; otherwise the not-set text is shown.
        if ((mState_WiFiConn_NetId >= 0) && (mState_WiFiConn_Name.equalsIgnoreCase("") == false)) {
            ftv_WiFiConnName.setText(mState_WiFiConn_Name);
        } else {
            ftv_WiFiConnName.setText(R.string.txt_WifiConnCode_NotSet);
        }
        // Codes 10 and 11 enable the name and hidden controls on a tinted background; 12 and no
        // change grey them and use the disabled check images. A disabled view gets neither clicks
        // nor touch-listener calls, so the picker and the hidden toggle react only in 10 and 11.
        switch (mState_WiFiConn_Code) {
            case 10:
                fiv_wificoncode.setImageResource(R.drawable.ic_wificonn_code_fix);
                ftv_WiFiConnCodeState.setText(R.string.txt_WifiConnCode_Fix);
                ftv_WiFiConnCodeState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                ftv_WiFiConnCodeTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                ftv_WiFiConnNameTitle.setText(R.string.txt_WifiConnName_Title_Fix);
                ftv_WiFiConnNameTitle.setEnabled(true);
                ftv_WiFiConnName.setBackgroundColor(SceneSwitch.DEF_COLOR_VERYLIGHTGREEN);
                ftv_WiFiConnName.setTextColor(Color.BLACK);
                ftv_WiFiConnName.setEnabled(true);
                fiv_WiFiConnHidden.setEnabled(true);
                if (mState_WiFiConn_Hidden) {
                    fiv_WiFiConnHidden.setImageResource(R.drawable.ic_color_white_sel);
                    ftv_WiFiConnHidden.setText(R.string.txt_WifiConnHIdden_On);
                } else {
                    fiv_WiFiConnHidden.setImageResource(R.drawable.ic_color_white);
                    ftv_WiFiConnHidden.setText(R.string.txt_WifiConnHIdden_Off);
                }
                break;
            case 11:
                fiv_wificoncode.setImageResource(R.drawable.ic_wificonn_code_priority);
                ftv_WiFiConnCodeState.setText(R.string.txt_WifiConnCode_Priority);
                ftv_WiFiConnCodeState.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
                ftv_WiFiConnCodeTitle.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
                ftv_WiFiConnNameTitle.setText(R.string.txt_WifiConnName_Title_Priority);
                ftv_WiFiConnNameTitle.setEnabled(true);
                ftv_WiFiConnName.setBackgroundColor(SceneSwitch.DEF_COLOR_VERYLIGHTBLUE);
                ftv_WiFiConnName.setTextColor(Color.BLACK);
                ftv_WiFiConnName.setEnabled(true);
                fiv_WiFiConnHidden.setEnabled(true);
                if (mState_WiFiConn_Hidden) {
                    fiv_WiFiConnHidden.setImageResource(R.drawable.ic_color_white_sel);
                    ftv_WiFiConnHidden.setText(R.string.txt_WifiConnHIdden_On);
                } else {
                    fiv_WiFiConnHidden.setImageResource(R.drawable.ic_color_white);
                    ftv_WiFiConnHidden.setText(R.string.txt_WifiConnHIdden_Off);
                }
                break;
            case 12:
                fiv_wificoncode.setImageResource(R.drawable.ic_wificonn_code_free);
                ftv_WiFiConnCodeState.setText(R.string.txt_WifiConnCode_Free);
                ftv_WiFiConnCodeState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                ftv_WiFiConnCodeTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                ftv_WiFiConnNameTitle.setText(R.string.txt_WifiConnName_Title_Free);
                ftv_WiFiConnNameTitle.setEnabled(false);
                ftv_WiFiConnName.setBackgroundColor(Color.LTGRAY);
                ftv_WiFiConnName.setTextColor(SceneSwitch.DEF_COLOR_MIDLIGHTGRAY);
                ftv_WiFiConnName.setEnabled(false);
                fiv_WiFiConnHidden.setEnabled(false);
                if (mState_WiFiConn_Hidden) {
                    fiv_WiFiConnHidden.setImageResource(R.drawable.ic_color_white_sel_dis);
                    ftv_WiFiConnHidden.setText(R.string.txt_WifiConnHIdden_On);
                } else {
                    fiv_WiFiConnHidden.setImageResource(R.drawable.ic_color_white_dis);
                    ftv_WiFiConnHidden.setText(R.string.txt_WifiConnHIdden_Off);
                }
                break;
            // Any code other than 10, 11 or 12 is drawn as no change with the name and hidden
            // controls disabled.
            default:
                fiv_wificoncode.setImageResource(R.drawable.ic_wificonn_code_nc);
                ftv_WiFiConnCodeState.setText(R.string.txt_NoChange);
                ftv_WiFiConnCodeState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                ftv_WiFiConnCodeTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                ftv_WiFiConnNameTitle.setText(R.string.txt_WifiConnName_Title);
                ftv_WiFiConnNameTitle.setEnabled(false);
                ftv_WiFiConnName.setBackgroundColor(Color.LTGRAY);
                ftv_WiFiConnName.setTextColor(SceneSwitch.DEF_COLOR_MIDLIGHTGRAY);
                ftv_WiFiConnName.setEnabled(false);
                fiv_WiFiConnHidden.setEnabled(false);
                if (mState_WiFiConn_Hidden) {
                    fiv_WiFiConnHidden.setImageResource(R.drawable.ic_color_white_sel_dis);
                    ftv_WiFiConnHidden.setText(R.string.txt_WifiConnHIdden_On);
                } else {
                    fiv_WiFiConnHidden.setImageResource(R.drawable.ic_color_white_dis);
                    ftv_WiFiConnHidden.setText(R.string.txt_WifiConnHIdden_Off);
                }
                break;
        }
        // The connection code icon cycles the mode and switches the name and hidden controls on or
        // off to match.
        fiv_wificoncode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                final TextView ftv_WiFiConnCodeTitle = (TextView) mMainView.findViewById(R.id.text_wificonn_code_title);
                final TextView ftv_WiFiConnCodeState = (TextView) mMainView.findViewById(R.id.text_wificonn_code_state);
                final TextView ftv_WiFiConnNameTitle = (TextView) mMainView.findViewById(R.id.text_wificonn_name_title);
                final TextView ftv_WiFiConnName = (TextView) mMainView.findViewById(R.id.text_wificonn_name);
                final ImageView fiv_WiFiConnHidden = (ImageView) mMainView.findViewById(R.id.imageView_wificonn_hidden);

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_wificoncode, R.drawable.btn_default_pressed_s);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Restricted from API 29 inclusive, the same bound as the Wi-Fi row and as
                    // ClearInvalidatedSettings.
                    if ((mbRestrictByOsVersion == true) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)) {
                        // Android 10以上だと変更が許可されていないため変更しない
                        Toast.makeText(mContext, R.string.msg_Cannot_Change_WifiRelated, Toast.LENGTH_SHORT).show();
                        fiv_wificoncode.setImageResource(R.drawable.ic_wificonn_code_nc);
                        mState_WiFiConn_Code = -1;
                    } else {
                        // Cycle: -1 or unknown goes to 10, then 11, then 12, then back to -1. Each
                        // step sets the enabled state and the image of the hidden toggle; the
                        // hidden text keeps its last value.
                        switch (mState_WiFiConn_Code) {
                            case 10:
                                fiv_wificoncode.setImageResource(R.drawable.ic_wificonn_code_priority);
                                mState_WiFiConn_Code = 11;
                                ftv_WiFiConnCodeTitle.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
                                ftv_WiFiConnCodeState.setText(R.string.txt_WifiConnCode_Priority);
                                ftv_WiFiConnCodeState.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
                                ftv_WiFiConnNameTitle.setText(R.string.txt_WifiConnName_Title_Priority);
                                ftv_WiFiConnNameTitle.setEnabled(true);
                                ftv_WiFiConnName.setBackgroundColor(SceneSwitch.DEF_COLOR_VERYLIGHTBLUE);
                                ftv_WiFiConnName.setTextColor(Color.BLACK);
                                ftv_WiFiConnName.setEnabled(true);
                                fiv_WiFiConnHidden.setEnabled(true);
                                // The hidden image follows both the flag and the enabled state:
                                // selected or plain while enabled, and their disabled variants
                                // otherwise.
                                if (mState_WiFiConn_Hidden) {
                                    fiv_WiFiConnHidden.setImageResource(R.drawable.ic_color_white_sel);
                                } else {
                                    fiv_WiFiConnHidden.setImageResource(R.drawable.ic_color_white);
                                }
                                break;
                            case 11:
                                fiv_wificoncode.setImageResource(R.drawable.ic_wificonn_code_free);
                                mState_WiFiConn_Code = 12;
                                ftv_WiFiConnCodeTitle.setTextColor(SceneSwitch.DEF_COLOR_RED);
                                ftv_WiFiConnCodeState.setText(R.string.txt_WifiConnCode_Free);
                                ftv_WiFiConnCodeState.setTextColor(SceneSwitch.DEF_COLOR_RED);
                                ftv_WiFiConnNameTitle.setText(R.string.txt_WifiConnName_Title_Free);
                                ftv_WiFiConnNameTitle.setEnabled(false);
                                ftv_WiFiConnName.setBackgroundColor(Color.LTGRAY);
                                ftv_WiFiConnName.setTextColor(SceneSwitch.DEF_COLOR_MIDLIGHTGRAY);
                                ftv_WiFiConnName.setEnabled(false);
                                fiv_WiFiConnHidden.setEnabled(false);
                                if (mState_WiFiConn_Hidden) {
                                    fiv_WiFiConnHidden.setImageResource(R.drawable.ic_color_white_sel_dis);
                                } else {
                                    fiv_WiFiConnHidden.setImageResource(R.drawable.ic_color_white_dis);
                                }
                                break;
                            case 12:
                                fiv_wificoncode.setImageResource(R.drawable.ic_wificonn_code_nc);
                                mState_WiFiConn_Code = -1;
                                ftv_WiFiConnCodeTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                                ftv_WiFiConnCodeState.setText(R.string.txt_NoChange);
                                ftv_WiFiConnCodeState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                                ftv_WiFiConnNameTitle.setText(R.string.txt_WifiConnName_Title);
                                ftv_WiFiConnNameTitle.setEnabled(false);
                                ftv_WiFiConnName.setBackgroundColor(Color.LTGRAY);
                                ftv_WiFiConnName.setTextColor(SceneSwitch.DEF_COLOR_MIDLIGHTGRAY);
                                ftv_WiFiConnName.setEnabled(false);
                                fiv_WiFiConnHidden.setEnabled(false);
                                if (mState_WiFiConn_Hidden) {
                                    fiv_WiFiConnHidden.setImageResource(R.drawable.ic_color_white_sel_dis);
                                } else {
                                    fiv_WiFiConnHidden.setImageResource(R.drawable.ic_color_white_dis);
                                }
                                break;
                            default:
                                fiv_wificoncode.setImageResource(R.drawable.ic_wificonn_code_fix);
                                mState_WiFiConn_Code = 10;
                                ftv_WiFiConnCodeTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                                ftv_WiFiConnCodeState.setText(R.string.txt_WifiConnCode_Fix);
                                ftv_WiFiConnCodeState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                                ftv_WiFiConnNameTitle.setText(R.string.txt_WifiConnName_Title_Fix);
                                ftv_WiFiConnNameTitle.setEnabled(true);
                                ftv_WiFiConnName.setBackgroundColor(SceneSwitch.DEF_COLOR_VERYLIGHTGREEN);
                                ftv_WiFiConnName.setTextColor(Color.BLACK);
                                ftv_WiFiConnName.setEnabled(true);
                                fiv_WiFiConnHidden.setEnabled(true);
                                if (mState_WiFiConn_Hidden) {
                                    fiv_WiFiConnHidden.setImageResource(R.drawable.ic_color_white_sel);
                                } else {
                                    fiv_WiFiConnHidden.setImageResource(R.drawable.ic_color_white);
                                }
                                break;
                        }
                    }
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_wificoncode, R.drawable.alltranslucent_s);
                    if (fiv_wificoncode != null) {
                        fiv_wificoncode.performClick();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_wificoncode, R.drawable.alltranslucent_s);
                }

                return false;
            }
        });

        // Tapping the enabled name starts the network picker on a worker thread, because building
        // the list may switch Wi-Fi on and read configurations.
        final TextView ftv_WifiConnName = (TextView) mMainView.findViewById(R.id.text_wificonn_name);
        ftv_WifiConnName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wait Spinnerを表示して別スレッドで選択リストを処理する
                SceneSwitchLib.ShowProgressDialog(mWaitSpinnerDialog);

                // The spinner closes when SelectWifiConnectList returns; the dialog itself appears
                // a little later through mHandler.
                Thread WiFiConnChangeProc = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SelectWifiConnectList(mContext);
                        SceneSwitchLib.DismissProgressDialog(mWaitSpinnerDialog);
                    }
                });
                WiFiConnChangeProc.setDaemon(false);
                WiFiConnChangeProc.start();
            }
        });
        // 項目クリア用のダイアログを設置
        String strWifiConnClear_Title = getResources().getString(R.string.txt_WifiConn_ClearDialog_Title);
        String strWifiConnClear_Message = getResources().getString(R.string.txt_WifiConn_ClearDialog_Message);
        String strYes = getResources().getString(R.string.txt_Yes);
        String strNo = getResources().getString(R.string.txt_No);
        AlertDialog.Builder Builder_WiFiConnClear = new AlertDialog.Builder(mContext);
        Builder_WiFiConnClear.setTitle(strWifiConnClear_Title);
        Builder_WiFiConnClear.setMessage(strWifiConnClear_Message);
        Builder_WiFiConnClear.setIcon(android.R.drawable.ic_dialog_alert);
        Builder_WiFiConnClear.setPositiveButton(strYes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Yes clears only the name and net ID; the connection code and the hidden flag
                // stay as they are.
                ClearWiFiConnNetwork();
            }
        });
        Builder_WiFiConnClear.setNegativeButton(strNo, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Nothing
            }
        });
        Builder_WiFiConnClear.setCancelable(true);
        // The confirm dialog is built once per view and shown on each long press.
        final AlertDialog WiFiConnClearDialog = Builder_WiFiConnClear.create();

        ftv_WifiConnName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so letting go does not also open the
                // picker.
                WiFiConnClearDialog.show();
                return true;
            }
        });

        // The hidden toggle has no no-change value; each release flips the flag between true and
        // false.
        final CustomImageView fiv_wificonnhidden = (CustomImageView) mMainView.findViewById(R.id.imageView_wificonn_hidden);
        fiv_wificonnhidden.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                final TextView ftv_WiFiConnHiddenState = (TextView) mMainView.findViewById(R.id.text_wificonn_hidden_state);

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SceneSwitchLib.SetImageViewBackground(mContext,
                            fiv_wificonnhidden,
                            R.drawable.btn_default_pressed_s);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only the image and text change here; the flag is saved with the rest of the
                    // scene.
                    if (mState_WiFiConn_Hidden) {
                        mState_WiFiConn_Hidden = false;
                        fiv_wificonnhidden.setImageResource(R.drawable.ic_color_white);
                        ftv_WiFiConnHiddenState.setText(R.string.txt_WifiConnHIdden_Off);
                    } else {
                        mState_WiFiConn_Hidden = true;
                        fiv_wificonnhidden.setImageResource(R.drawable.ic_color_white_sel);
                        ftv_WiFiConnHiddenState.setText(R.string.txt_WifiConnHIdden_On);
                    }
                    SceneSwitchLib.SetImageViewBackground(mContext,
                            fiv_wificonnhidden,
                            R.drawable.alltranslucent_s);
                    if (fiv_wificonnhidden != null) {
                        fiv_wificonnhidden.performClick();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    SceneSwitchLib.SetImageViewBackground(mContext,
                            fiv_wificonnhidden,
                            R.drawable.alltranslucent_s);
                }

                return false;
            }
        });

        //**************************************************
        // IDからViewを取得
        // ロケールの表示状態によって表示を変える
        //**************************************************
        final CustomImageView fiv_locale = (CustomImageView) mMainView.findViewById(R.id.imageView_locale);
        final TextView ftv_LocaleTitle = (TextView) mMainView.findViewById(R.id.text_locale_title);
        final TextView ftv_LocaleState = (TextView) mMainView.findViewById(R.id.text_locale_state);
        // getLocalName gives the saved locale's name in its own language, or the not-set text when
        // the code is empty or not installed.
        String strLocaleName = getLocalName(mState_LocaleCode);
        final TextView ftv_LocaleDesc_Title = (TextView) mMainView.findViewById(R.id.text_locale_desc_title);
        final TextView ftv_LocaleCode = (TextView) mMainView.findViewById(R.id.text_locale_code);
        ftv_LocaleCode.setText(strLocaleName);
        // Only 1 enables the code box; -1 and any other value draw as no change with the box
        // greyed.
        switch (mState_SetLocale) {
            case 1:
                fiv_locale.setImageResource(R.drawable.ic_locale_on);
                ftv_LocaleState.setText(R.string.txt_Locale_On);
                ftv_LocaleState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                ftv_LocaleTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                ftv_LocaleDesc_Title.setText(R.string.txt_LocaleDesc_Title_Specified);
                ftv_LocaleDesc_Title.setEnabled(true);
                ftv_LocaleCode.setBackgroundColor(SceneSwitch.DEF_COLOR_VERYLIGHTGREEN);
                ftv_LocaleCode.setTextColor(Color.BLACK);
                ftv_LocaleCode.setEnabled(true);
                break;
            default:
                fiv_locale.setImageResource(R.drawable.ic_locale_nc);
                ftv_LocaleState.setText(R.string.txt_NoChange);
                ftv_LocaleState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                ftv_LocaleTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                ftv_LocaleDesc_Title.setText(R.string.txt_LocaleDesc_Title);
                ftv_LocaleDesc_Title.setEnabled(false);
                ftv_LocaleCode.setBackgroundColor(Color.LTGRAY);
                ftv_LocaleCode.setTextColor(SceneSwitch.DEF_COLOR_MIDLIGHTGRAY);
                ftv_LocaleCode.setEnabled(false);
                break;
        }
        fiv_locale.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                final TextView ftv_LocaleTitle = (TextView) mMainView.findViewById(R.id.text_locale_title);
                final TextView ftv_LocaleState = (TextView) mMainView.findViewById(R.id.text_locale_state);
                final TextView ftv_LocaleDesc_Title = (TextView) mMainView.findViewById(R.id.text_locale_desc_title);
                final TextView ftv_LocaleCode = (TextView) mMainView.findViewById(R.id.text_locale_code);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_locale, R.drawable.btn_default_pressed_s);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // mSupport_SetLocale comes from the reflection probe in
                    // CheckAvailableFunctions; when the probe failed, taps keep -1 and show a
                    // toast.
                    if (mSupport_SetLocale == true) {
                        // A two-state cycle: 1 goes to -1, and anything else goes to 1 and enables
                        // the code box.
                        switch (mState_SetLocale) {
                            case 1:
                                fiv_locale.setImageResource(R.drawable.ic_locale_nc);
                                mState_SetLocale = -1;
                                ftv_LocaleTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                                ftv_LocaleState.setText(R.string.txt_NoChange);
                                ftv_LocaleState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                                ftv_LocaleDesc_Title.setText(R.string.txt_LocaleDesc_Title);
                                ftv_LocaleDesc_Title.setEnabled(false);
                                ftv_LocaleCode.setBackgroundColor(Color.LTGRAY);
                                ftv_LocaleCode.setTextColor(SceneSwitch.DEF_COLOR_MIDLIGHTGRAY);
                                ftv_LocaleCode.setEnabled(false);
                                break;
                            default:
                                fiv_locale.setImageResource(R.drawable.ic_locale_on);
                                mState_SetLocale = 1;
                                ftv_LocaleTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                                ftv_LocaleState.setText(R.string.txt_Locale_On);
                                ftv_LocaleState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                                ftv_LocaleDesc_Title.setText(R.string.txt_LocaleDesc_Title_Specified);
                                ftv_LocaleDesc_Title.setEnabled(true);
                                ftv_LocaleCode.setBackgroundColor(SceneSwitch.DEF_COLOR_VERYLIGHTGREEN);
                                ftv_LocaleCode.setTextColor(Color.BLACK);
                                ftv_LocaleCode.setEnabled(true);
                                break;
                        }
                    } else {
                        // ロケールの変更に未対応
                        Toast.makeText(mContext, R.string.msg_Doesnt_Support_SetLocale, Toast.LENGTH_SHORT)
                                .show();
                        fiv_locale.setImageResource(R.drawable.ic_locale_nc);
                        mState_SetLocale = -1;
                    }
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_locale, R.drawable.alltranslucent_s);
                    if (fiv_locale != null) {
                        fiv_locale.performClick();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_locale, R.drawable.alltranslucent_s);
                }

                return false;
            }
        });

        // Tapping the enabled code box starts the locale picker on a worker thread, with the
        // spinner shown until the list is built.
        final TextView ftv_LocaleCode_Select = (TextView) mMainView.findViewById(R.id.text_locale_code);
        ftv_LocaleCode_Select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wait Spinnerを表示して別スレッドで選択リストを処理する
                SceneSwitchLib.ShowProgressDialog(mWaitSpinnerDialog);

                // The spinner is dismissed when SelectLocaleList returns, before the posted dialog
                // is shown.
                Thread LocaleChangeProc = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SelectLocaleList(mContext);
                        SceneSwitchLib.DismissProgressDialog(mWaitSpinnerDialog);
                    }
                });
                LocaleChangeProc.setDaemon(false);
                LocaleChangeProc.start();
            }
        });
        // 項目クリア用のダイアログを設置
        String strLocaleCodeClear_Title = getResources().getString(R.string.txt_Locale_ClearDialog_Title);
        String strLocaleCodeClear_Message = getResources().getString(R.string.txt_Locale_ClearDialog_Message);
        String strLocaleCodeYes = getResources().getString(R.string.txt_Yes);
        String strLocaleCodeNo = getResources().getString(R.string.txt_No);

        AlertDialog.Builder Builder_LocaleCodeClear = new AlertDialog.Builder(mContext);
        Builder_LocaleCodeClear.setTitle(strLocaleCodeClear_Title);
        Builder_LocaleCodeClear.setMessage(strLocaleCodeClear_Message);
        Builder_LocaleCodeClear.setIcon(android.R.drawable.ic_dialog_alert);
        Builder_LocaleCodeClear.setPositiveButton(strLocaleCodeYes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Yes clears only the code; mState_SetLocale stays as it is.
                ClearLocaleCode();
            }
        });
        Builder_LocaleCodeClear.setNegativeButton(strLocaleCodeNo, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Nothing
            }
        });
        Builder_LocaleCodeClear.setCancelable(true);
        final AlertDialog LocaleClearDialog = Builder_LocaleCodeClear.create();

        ftv_LocaleCode_Select.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consuming the long press keeps the picker from opening as well.
                LocaleClearDialog.show();
                return true;
            }
        });

        //**************************************************
        // IDからViewを取得
        // タイムゾーンの表示状態によって表示を変える
        //**************************************************
        final CustomImageView fiv_timezone = (CustomImageView) mMainView.findViewById(R.id.imageView_timezone);
        final TextView ftv_TimeZoneTitle = (TextView) mMainView.findViewById(R.id.text_timezone_title);
        final TextView ftv_TimeZoneState = (TextView) mMainView.findViewById(R.id.text_timezone_state);
        // getTimezoneName returns the offset text and label, for example "GMT+9:00" followed by
        // the label, or the not-set text.
        String strTimezoneId = getTimezoneName(mState_TimezoneId);
        final TextView ftv_TimeZoneDesc_Title = (TextView) mMainView.findViewById(R.id.text_timezone_desc_title);
        final TextView ftv_TimeZoneId = (TextView) mMainView.findViewById(R.id.text_timezone_id);
        ftv_TimeZoneId.setText(strTimezoneId);
        // Only 1 enables the ID box; any other value draws as no change with the box greyed.
        switch (mState_SetTimezone) {
            case 1:
                fiv_timezone.setImageResource(R.drawable.ic_timezone_on);
                ftv_TimeZoneState.setText(R.string.txt_TimeZone_On);
                ftv_TimeZoneState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                ftv_TimeZoneTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                ftv_TimeZoneDesc_Title.setText(R.string.txt_TimeZoneDesc_Title_Specified);
                ftv_TimeZoneDesc_Title.setEnabled(true);
                ftv_TimeZoneId.setBackgroundColor(SceneSwitch.DEF_COLOR_VERYLIGHTGREEN);
                ftv_TimeZoneId.setTextColor(Color.BLACK);
                ftv_TimeZoneId.setEnabled(true);
                break;
            default:
                fiv_timezone.setImageResource(R.drawable.ic_timezone_nc);
                ftv_TimeZoneState.setText(R.string.txt_NoChange);
                ftv_TimeZoneState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                ftv_TimeZoneTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                ftv_TimeZoneDesc_Title.setText(R.string.txt_TimeZoneDesc_Title);
                ftv_TimeZoneDesc_Title.setEnabled(false);
                ftv_TimeZoneId.setBackgroundColor(Color.LTGRAY);
                ftv_TimeZoneId.setTextColor(SceneSwitch.DEF_COLOR_MIDLIGHTGRAY);
                ftv_TimeZoneId.setEnabled(false);
                break;
        }
        fiv_timezone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                final TextView ftv_TimeZoneTitle = (TextView) mMainView.findViewById(R.id.text_timezone_title);
                final TextView ftv_TimeZoneState = (TextView) mMainView.findViewById(R.id.text_timezone_state);
                final TextView ftv_TimeZoneDesc_Title = (TextView) mMainView.findViewById(R.id.text_timezone_desc_title);
                final TextView ftv_TimeZoneId = (TextView) mMainView.findViewById(R.id.text_timezone_id);

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_timezone, R.drawable.btn_default_pressed_s);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Restricted from API 26 inclusive, the same bound ClearInvalidatedSettings
                    // uses for the time zone.
                    if ((mbRestrictByOsVersion == true) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
                        // Oreo以上だと変更が許可されていないため変更しない
                        Toast.makeText(mContext, R.string.msg_Cannot_Change_Timezone, Toast.LENGTH_SHORT).show();
                        fiv_timezone.setImageResource(R.drawable.ic_timezone_nc);
                        mState_SetTimezone = -1;
                    } else {
                        // A two-state cycle: 1 goes to -1, and anything else goes to 1.
                        switch (mState_SetTimezone) {
                            case 1:
                                fiv_timezone.setImageResource(R.drawable.ic_timezone_nc);
                                mState_SetTimezone = -1;
                                ftv_TimeZoneTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                                ftv_TimeZoneState.setText(R.string.txt_NoChange);
                                ftv_TimeZoneState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
                                ftv_TimeZoneDesc_Title.setText(R.string.txt_TimeZoneDesc_Title);
                                ftv_TimeZoneDesc_Title.setEnabled(false);
                                ftv_TimeZoneId.setBackgroundColor(Color.LTGRAY);
                                ftv_TimeZoneId.setTextColor(SceneSwitch.DEF_COLOR_MIDLIGHTGRAY);
                                ftv_TimeZoneId.setEnabled(false);
                                break;
                            default:
                                fiv_timezone.setImageResource(R.drawable.ic_timezone_on);
                                mState_SetTimezone = 1;
                                ftv_TimeZoneTitle.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                                ftv_TimeZoneState.setText(R.string.txt_TimeZone_On);
                                ftv_TimeZoneState.setTextColor(SceneSwitch.DEF_COLOR_GREEN);
                                ftv_TimeZoneDesc_Title.setText(R.string.txt_TimeZoneDesc_Title_Specified);
                                ftv_TimeZoneDesc_Title.setEnabled(true);
                                ftv_TimeZoneId.setBackgroundColor(SceneSwitch.DEF_COLOR_VERYLIGHTGREEN);
                                ftv_TimeZoneId.setTextColor(Color.BLACK);
                                ftv_TimeZoneId.setEnabled(true);
                                break;
                        }
                    }
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_timezone, R.drawable.alltranslucent_s);
                    if (fiv_timezone != null) {
                        fiv_timezone.performClick();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    SceneSwitchLib.SetImageViewBackground(mContext, fiv_timezone, R.drawable.alltranslucent_s);
                }

                return false;
            }
        });

        // Tapping the enabled ID box starts the time zone picker on a worker thread.
        final TextView ftv_TimeZoneId_Select = (TextView) mMainView.findViewById(R.id.text_timezone_id);
        ftv_TimeZoneId_Select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wait Spinnerを表示して別スレッドで選択リストを処理する
                SceneSwitchLib.ShowProgressDialog(mWaitSpinnerDialog);

                Thread TimezoneChangeProc = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SelectTimezoneList(mContext);
                        SceneSwitchLib.DismissProgressDialog(mWaitSpinnerDialog);
                    }
                });
                TimezoneChangeProc.setDaemon(false);
                TimezoneChangeProc.start();
            }
        });
        // 項目クリア用のダイアログを設置
        String strTimeZoneClear_Title = getResources()
                .getString(R.string.txt_TimeZone_ClearDialog_Title);
        String strTimeZoneClear_Message = getResources()
                .getString(R.string.txt_TimeZone_ClearDialog_Message);
        String strTimeZoneYes = getResources().getString(R.string.txt_Yes);
        String strTimeZoneNo = getResources().getString(R.string.txt_No);

        AlertDialog.Builder Builder_TimeZoneClear = new AlertDialog.Builder(mContext);
        Builder_TimeZoneClear.setTitle(strTimeZoneClear_Title);
        Builder_TimeZoneClear.setMessage(strTimeZoneClear_Message);
        Builder_TimeZoneClear.setIcon(android.R.drawable.ic_dialog_alert);
        Builder_TimeZoneClear.setPositiveButton(strTimeZoneYes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Yes clears only the zone ID; mState_SetTimezone stays as it is.
                ClearTimezoneId();
            }
        });
        Builder_TimeZoneClear.setNegativeButton(strTimeZoneNo, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Nothing
            }
        });
        Builder_TimeZoneClear.setCancelable(true);
        final AlertDialog TimezoneClearDialog = Builder_TimeZoneClear.create();

        ftv_TimeZoneId_Select.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consumes the long press so the picker does not open as well.
                TimezoneClearDialog.show();
                return true;
            }
        });

        // Every listener above captures views from this layout, so they act on this view only.
        return mMainView;
    }

    /**
     * Forces settings the running OS cannot change to -1 and commits each change at once. Each
     * block mirrors the gate in the matching touch handler: APN from 19, GPS above 8, airplane
     * from 17, lock screen and pattern from 8, Bluetooth tether below 11 without support, time
     * zone from 26, Wi-Fi and connection code from 29. Values already -1 are not rewritten.
     */
    private void ClearInvalidatedSettings() {
        SharedPreferences sPref = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
        // The keys built below use the same prefixes and scene suffix as
        // LoadSettingsFromPreference and SaveSceneState.
        String strSceneNo = Integer.toString(mSceneEdit_SceneNo);

        if (Build.VERSION.SDK_INT >= 19) {
            //APN
            if (mState_Apn != -1) {
                mState_Apn = -1;
                String keyname = "key_state_apn_" + strSceneNo;
                // putInt matches the getInt used on load; commit writes synchronously on the
                // calling thread, here the main thread during onCreate.
                sPref.edit().putInt(keyname, mState_Apn).commit();
            }
        }

        // Above 8, matching the strict bound of the GPS touch gate.
        if (Build.VERSION.SDK_INT > 8) {
            //GPS
            if (mState_Gps != -1) {
                mState_Gps = -1;
                String keyname = "key_state_gps_" + strSceneNo;
                sPref.edit().putInt(keyname, mState_Gps).commit();
            }
        }

        if (Build.VERSION.SDK_INT >= 17) {
            //機内モード
            if (mState_Airplanemode != -1) {
                mState_Airplanemode = -1;
                String keyname = "key_state_airplanemode_" + strSceneNo;
                sPref.edit().putInt(keyname, mState_Airplanemode).commit();
            }
        }

        // API 8 inclusive covers both the lock screen and the visible pattern settings.
        if (Build.VERSION.SDK_INT >= 8) {
            //画面ロック
            if (mState_LockScreen != -1) {
                mState_LockScreen = -1;
                String keyname = "key_state_lockscreen_" + strSceneNo;
                sPref.edit().putInt(keyname, mState_LockScreen).commit();
            }

            //パターン表示
            if (mState_VisiblePattern != -1) {
                mState_VisiblePattern = -1;
                String keyname = "key_state_visiblepattern_" + strSceneNo;
                sPref.edit().putInt(keyname, mState_VisiblePattern).commit();
            }
        }

        // Both conditions must hold: a version below 11 and no confirmed Bluetooth tether support.
        if ((Build.VERSION.SDK_INT < 11) && (mSupport_BluetoothTether != 1)) {
            //Bluetoothテザリング
            if (mState_BluetoothTethering != -1) {
                mState_BluetoothTethering = -1;
                String keyname = "key_state_bluetoothtethering_" + strSceneNo;
                sPref.edit().putInt(keyname, mState_BluetoothTethering).commit();
            }
        }

        // API 26 and later: only the time zone switch is cleared; the saved zone ID stays.
        if (Build.VERSION.SDK_INT >= 26) {
            //タイムゾーン
            if (mState_SetTimezone != -1) {
                mState_SetTimezone = -1;
                String keyname = "key_state_settimezone_" + strSceneNo;
                sPref.edit().putInt(keyname, mState_SetTimezone).commit();
            }
        }

        // API 29 and later clear the Wi-Fi radio and the connection code; the connection name, net
        // ID and hidden flag are kept.
        if (Build.VERSION.SDK_INT >= 29) {
            //Wi-Fi
            if (mState_Wifi != -1) {
                mState_Wifi = -1;
                String keyname = "key_state_wifi_" + strSceneNo;
                sPref.edit().putInt(keyname, mState_Wifi).commit();
            }

            //Wi-Fi接続
            if (mState_WiFiConn_Code != -1) {
                mState_WiFiConn_Code = -1;
                String keyname = "key_state_wificonn_code_" + strSceneNo;
                sPref.edit().putInt(keyname, mState_WiFiConn_Code).commit();
            }
        }
    }

    /**
     * Fills the mSupport_ flags once per onCreate; the rows read them on every tap, so a change in
     * device support is only noticed when the fragment is created again.
     */
    private void CheckAvailableFunctions() {
        //Wi-Fi Manager
        if (((WifiManager) mContext.getApplicationContext().getSystemService(android.content.Context.WIFI_SERVICE)) == null) {
            mSupport_Wifi = false;
        }
        if (((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE)) == null) {
            mSupport_GPS = false;
        }
        // A null default adapter is the only case that marks Bluetooth unsupported.
        BluetoothAdapter adapterBt = BluetoothAdapter.getDefaultAdapter();
        if (adapterBt == null) {
            mSupport_Bluetooth = false;
        }

        // Each tether check gives -1 when its Initialize_ call returns anything but 0, 0 when it
        // succeeds but isTetheringSupported is false, and 1 otherwise.
        if (TetheringLib.Initialize_WifiTether(mContext) == 0) {
            //Tethering Enabled
            if (TetheringLib.isTetheringSupported(mContext)) {
                mSupport_WifiTether = 1;
            } else {
                mSupport_WifiTether = 0;
            }
        } else
            mSupport_WifiTether = -1;

        // Same three results for USB tethering, stored in mSupport_UsbTether.
        if (TetheringLib.Initialize_UsbTether(mContext) == 0) {
            //Tethering Enabled
            if (TetheringLib.isTetheringSupported(mContext)) {
                mSupport_UsbTether = 1;
            } else {
                mSupport_UsbTether = 0;
            }
        } else
            mSupport_UsbTether = -1;

        // Same three results for Bluetooth tethering, which ClearInvalidatedSettings also reads.
        if (TetheringLib.Initialize_BluetoothTether(mContext) == 0) {
            //Tethering Enabled
            if (TetheringLib.isTetheringSupported(mContext)) {
                mSupport_BluetoothTether = 1;
            } else {
                mSupport_BluetoothTether = 0;
            }
        } else
            mSupport_BluetoothTether = -1;

        //ロケール設定可否
        mSupport_SetLocale = CheckSetLocaleAvailable();
    }

    /**
     * Missing keys give the no-change defaults, 50 for both brightness values and 5 for the
     * backlight position. Those three values are clamped to their seek bar ranges, so a stored 150
     * becomes 100 and a stored -3 becomes 0.
     */
    private void LoadSettingsFromPreference() {
        //Preferenceに記録された値を読み込み
        SharedPreferences sPref = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
        String strSceneNo = Integer.toString(mSceneEdit_SceneNo);
        mState_Apn = sPref.getInt("key_state_apn_" + strSceneNo, -1);
        mState_Wifi = sPref.getInt("key_state_wifi_" + strSceneNo, -1);
        mState_Bluetooth = sPref.getInt("key_state_bluetooth_" + strSceneNo, -1);
        mState_Gps = sPref.getInt("key_state_gps_" + strSceneNo, -1);
        mState_Silentmode = sPref.getInt("key_state_silentmode_" + strSceneNo, -1);
        mState_Vibratemode = sPref.getInt("key_state_vibrate_" + strSceneNo, -1);
        mState_Airplanemode = sPref.getInt("key_state_airplanemode_" + strSceneNo, -1);
        mState_Autosync = sPref.getInt("key_state_autosync_" + strSceneNo, -1);
        // The clamp keeps the fixed-level value inside the 0 to 100 seek bar range before the
        // dialog uses it.
        mState_BrightSpecifyValue = sPref.getInt("key_state_brightspecify_" + strSceneNo, 50);
        //範囲外の値を補正
        if (mState_BrightSpecifyValue < 0) {
            mState_BrightSpecifyValue = 0;
        } else if (mState_BrightSpecifyValue > 100) {
            mState_BrightSpecifyValue = 100;
        }
        mState_BrightAutoSpecifyValue = sPref.getInt("key_state_brightautospecify_" + strSceneNo, 50);
        //範囲外の値を補正
        if (mState_BrightAutoSpecifyValue < 0) {
            mState_BrightAutoSpecifyValue = 0;
        } else if (mState_BrightAutoSpecifyValue > 100) {
            mState_BrightAutoSpecifyValue = 100;
        }
        mState_Brightness = sPref.getInt("key_state_brightness_" + strSceneNo, -1);
        // Clamped to 0 to 359, the backlight seek bar's range.
        mState_BacklightSpecifyValue = sPref.getInt("key_state_backlightoffspecify_" + strSceneNo, 5);
        //範囲外の値を補正
        if (mState_BacklightSpecifyValue < 0) {
            mState_BacklightSpecifyValue = 0;
        } else if (mState_BacklightSpecifyValue > 359) {
            mState_BacklightSpecifyValue = 359;
        }
        // Read with getLong because SaveSceneState stores it with putLong; SharedPreferences
        // getters throw ClassCastException when the stored type differs.
        mState_Backlightoff = sPref.getLong("key_state_backlightoff_" + strSceneNo, -1);
        mState_Autorotate = sPref.getInt("key_state_autorotate_" + strSceneNo, -1);
        mState_SoundEffects = sPref.getInt("key_state_soundeffects_" + strSceneNo, -1);
        mState_AudibleTouch = sPref.getInt("key_state_audibletouch_" + strSceneNo, -1);
        mState_ScreenLockSnd = sPref.getInt("key_state_screenlocksnd_" + strSceneNo, -1);
        mState_HapticFeedback = sPref.getInt("key_state_hapticfeedback_" + strSceneNo, -1);
        mState_StayAwake = sPref.getInt("key_state_stayawake_" + strSceneNo, -1);
        mState_SkipSlideLock = sPref.getInt("key_state_skipslidelock_" + strSceneNo, -1);
        mState_LockScreen = sPref.getInt("key_state_lockscreen_" + strSceneNo, -1);
        mState_VisiblePattern = sPref.getInt("key_state_visiblepattern_" + strSceneNo, -1);
        mState_WifiTethering = sPref.getInt("key_state_wifitethering_" + strSceneNo, -1);
        mState_UsbTethering = sPref.getInt("key_state_usbtethering_" + strSceneNo, -1);
        mState_BluetoothTethering = sPref.getInt("key_state_bluetoothtethering_" + strSceneNo, -1);
        mState_WiFiConn_Code = sPref.getInt("key_state_wificonn_code_" + strSceneNo, -1);
        // Strings default to the empty string, which the row code treats as not set.
        mState_WiFiConn_Name = sPref.getString("key_state_wificonn_name_" + strSceneNo, "");
        mState_WiFiConn_NetId = sPref.getInt("key_state_wificonn_netid_" + strSceneNo, -1);
        mState_WiFiConn_Hidden = sPref.getBoolean("key_state_wificonn_hidden_" + strSceneNo, false);
        //ロケール
        mState_SetLocale = sPref.getInt("key_state_setlocale_" + strSceneNo, -1);
        // An empty locale code draws the not-set text, and the picker then highlights the device
        // default locale.
        mState_LocaleCode = sPref.getString("key_state_localecode_" + strSceneNo, "");
        //タイムゾーン
        mState_SetTimezone = sPref.getInt("key_state_settimezone_" + strSceneNo, -1);
        mState_TimezoneId = sPref.getString("key_state_timezoneid_" + strSceneNo, "");
    }

    /**
     * Same values as LoadSettingsFromPreference's defaults, without reading or writing
     * preferences; onCreateView then draws every row from them.
     */
    private void SetClearedSettings() {
        mState_Apn = -1;
        mState_Wifi = -1;
        mState_Bluetooth = -1;
        mState_Gps = -1;
        mState_Silentmode = -1;
        mState_Vibratemode = -1;
        mState_Airplanemode = -1;
        mState_Autosync = -1;
        mState_Brightness = -1;
        // The seek bar values get their defaults, 50, 50 and 5, even though the modes that use
        // them are set to no change.
        mState_BrightSpecifyValue = 50;
        mState_BrightAutoSpecifyValue = 50;
        mState_Backlightoff = -1;
        mState_BacklightSpecifyValue = 5;
        mState_Autorotate = -1;
        mState_SoundEffects = -1;
        mState_AudibleTouch = -1;
        mState_ScreenLockSnd = -1;
        mState_HapticFeedback = -1;
        mState_StayAwake = -1;
        mState_SkipSlideLock = -1;
        mState_WifiTethering = -1;
        mState_UsbTethering = -1;
        mState_BluetoothTethering = -1;
        mState_WiFiConn_Code = -1;
        mState_WiFiConn_Name = "";
        mState_WiFiConn_NetId = -1;
        mState_WiFiConn_Hidden = false;
        mState_SetLocale = -1;
        mState_LocaleCode = "";
        mState_SetTimezone = -1;
        mState_TimezoneId = "";

        // The lock screen and visible pattern rows are reset too.
        mState_LockScreen = -1;
        mState_VisiblePattern = -1;
    }

    /**
     * Synchronized on the fragment, as are the locale and time zone pickers, so only one list
     * build runs at a time. It leaves Wi-Fi as it found it: if the radio was off, it is switched
     * on to read the configurations and switched off again on every return after that, and the
     * lock is released on those returns as well.
     */
    private synchronized void SelectWifiConnectList(Context context) {
        //Wi-Fiマネージャ取得
        WifiManager fWifiMgr = (WifiManager) context.getApplicationContext().getSystemService(android.content.Context.WIFI_SERVICE);
        // Without a WifiManager there is no list, so the method shows a toast and returns.
        if (fWifiMgr == null) {
            EditShowMessage(context.getString(R.string.msg_Doesnt_Support_Wifi), Toast.LENGTH_SHORT);
            return;
        }

        //ロックを取得
        WifiManager.WifiLock WifiLockObj = fWifiMgr.createWifiLock(WifiManager.WIFI_MODE_FULL, "SceneSwitch:SceneSwitchWifiLock");
        // The lock is held while the list is read; each later exit releases it only if it is still
        // held.
        if (WifiLockObj != null) {
            WifiLockObj.acquire();
        }

        //Wi-Fiが無効の場合は有効化し、SSIDリスト更新後に無効に戻す
        boolean mustFiDisable = false;
        // mustFiDisable records that this method turned Wi-Fi on, so only then is it turned off
        // again.
        if (fWifiMgr.isWifiEnabled() == false) {
            fWifiMgr.setWifiEnabled(true);
            mustFiDisable = true;
        }

        //Wi-Fi設定リストの取得
        mWiFiConfs = WiFiConfLib.WiFiConfGetNetworkConfigs(fWifiMgr, 60, 500);

        // A null list and an empty list end the same way: restore Wi-Fi, release the lock and show
        // the cannot-get toast.
        if (mWiFiConfs == null) {
            if (mustFiDisable == true) {
                fWifiMgr.setWifiEnabled(false);
            }
            //Wi-Fiロック解除
            if (WifiLockObj != null && WifiLockObj.isHeld()) {
                WifiLockObj.release();
            }
            EditShowMessage(context.getString(R.string.msg_WifiConn_Cannot_Get_Settings), Toast.LENGTH_SHORT);
            return;
        } else if (mWiFiConfs.size() < 1) {
            if (mustFiDisable == true) {
                fWifiMgr.setWifiEnabled(false);
            }
            //Wi-Fiロック解除
            if (WifiLockObj != null && WifiLockObj.isHeld()) {
                WifiLockObj.release();
            }
            EditShowMessage(context.getString(R.string.msg_WifiConn_Cannot_Get_Settings), Toast.LENGTH_SHORT);
            return;
        }
        //Wi-Fi設定リストをソート
        WiFiConfLib.WiFiConfSortByPriority(mWiFiConfs, -1);

        //SSIDリストの作成
        //SSIDが空の設定は除外する
        ArrayList<String> fWiFiConfSSidList = new ArrayList<String>();
        // Two parallel lists: index i in the SSID list and in the net ID list describe the same
        // configuration. Entries with a null or empty SSID are left out of both, so dialog
        // positions map straight onto them.
        ArrayList<Integer> fWiFiConfNetIdList = new ArrayList<Integer>();
        fWiFiConfSSidList.clear();
        fWiFiConfNetIdList.clear();
        // Runs over the list after it was sorted by WiFiConfLib.WiFiConfSortByPriority, so the
        // dialog shows that order.
        for (int i = 0; i < mWiFiConfs.size(); i++) {
            WifiConfiguration wConf = mWiFiConfs.get(i);
            String wSSID = wConf.SSID;
            int wNetworkID = wConf.networkId;
            if (wSSID != null) {
                if (!wSSID.equalsIgnoreCase("")) {
                    fWiFiConfSSidList.add(wSSID);
                    fWiFiConfNetIdList.add(wNetworkID);
                }
            }

        }
        //Wi-Fi無効化
        if (mustFiDisable) {
            fWifiMgr.setWifiEnabled(false);
        }
        //Wi-Fiロック解除
        if (WifiLockObj != null && WifiLockObj.isHeld()) {
            WifiLockObj.release();
        }
        // Every configuration may have been filtered out; that also ends with the cannot-get
        // toast, after Wi-Fi has been restored.
        if (fWiFiConfSSidList.size() < 1) {
            EditShowMessage(context.getString(R.string.msg_WifiConn_Cannot_Get_Settings), Toast.LENGTH_SHORT);
            return;
        }

        //既にWi-Fi接続指定がある場合はNetIDまたはSSIDからインデックスの取得
        int initDialogSelectedIndex = 0;
        // Initial highlight: a saved choice first looks for the same net ID with a
        // case-insensitive SSID match, then for the first exact SSID match. With no match, or
        // nothing saved, the first entry is highlighted; for example, ID 4 saved as "Home" matches
        // an entry with ID 4 and SSID "home".
        if (mState_WiFiConn_NetId >= 0 && !mState_WiFiConn_Name.equalsIgnoreCase("")) {
            //NetIDの一致を優先、次にSSIDが一致する設定
            boolean found = false;
            for (int i = 0; i < fWiFiConfNetIdList.size(); i++) {
                if (mState_WiFiConn_NetId == fWiFiConfNetIdList.get(i) && mState_WiFiConn_Name.equalsIgnoreCase(fWiFiConfSSidList.get(i))) {
                    initDialogSelectedIndex = i;
                    found = true;
                    break;
                }
            }
            // The fallback uses case-sensitive equals, unlike the first pass, and ignores the net
            // ID.
            if (!found) {
                for (int i = 0; i < fWiFiConfSSidList.size(); i++) {
                    if (mState_WiFiConn_Name.equals(fWiFiConfSSidList.get(i))) {
                        initDialogSelectedIndex = i;
                        break;
                    }
                }
            }
        }

        //選択中の値を一時保存
        mTemp_WiFiConn_Name = mState_WiFiConn_Name;
        // The pending values start as the saved ones, so pressing OK without tapping an item keeps
        // the saved name and ID whatever entry is highlighted.
        mTemp_WiFiConn_NetId = mState_WiFiConn_NetId;

        //ダイアログビルダーを作成
        ArrayAdapter<String> adapterRadio = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, fWiFiConfSSidList);
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

        //ダイアログのタイトルを登録
        dialogBuilder.setTitle(R.string.txt_WifiConn_SelectDialog_Title);

        // The adapter shows the filtered SSID list, with the computed index checked.
        dialogBuilder.setSingleChoiceItems(adapterRadio, initDialogSelectedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Taps store the chosen SSID and ID only in the pending fields; the bounds check
                // protects the parallel lists.
                if (which >= 0 && which < fWiFiConfSSidList.size()) {
                    String wifiConf_SSID = fWiFiConfSSidList.get(which);
                    int wifiConf_NetID = fWiFiConfNetIdList.get(which);
                    mTemp_WiFiConn_Name = wifiConf_SSID;
                    mTemp_WiFiConn_NetId = wifiConf_NetID;
                }
            }
        });
        // OK copies the pending name and ID into the state and shows the name; the code and hidden
        // flag are not touched.
        dialogBuilder.setPositiveButton(R.string.txt_Ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The row view is looked up through mMainView, which must still exist when the
                // dialog is confirmed.
                mState_WiFiConn_Name = mTemp_WiFiConn_Name;
                mState_WiFiConn_NetId = mTemp_WiFiConn_NetId;

                //選択されたSSIDを画面にセット
                final TextView txtWifiConn = (TextView) mMainView.findViewById(R.id.text_wificonn_name);
                txtWifiConn.setText(mState_WiFiConn_Name);
            }
        });
        // Cancel leaves the state and the row text unchanged.
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //do nothing
            }
        });
        // The dialog must be created and shown on the main thread, so it is posted to mHandler,
        // which onCreate created there; this method returns before the dialog appears.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                dialogBuilder.create().show();
            }
        });
    }

	//======================================================================
	// privateメソッド
	//======================================================================
	// 端末のロケールリストを選択
	private synchronized void SelectLocaleList(final Context context) {
		// フィールド
		final ArrayList<String> fLocaleNameList = new ArrayList<String>();		// ロケール名配列
		// Two parallel lists, code and display name, with one entry per
		// Locale.getAvailableLocales() element in that order; a dialog position maps straight onto
		// both lists.
		final ArrayList<String> fLocaleCodeList = new ArrayList<String>();		// ロケールコード配列
		// ロケールリスト確保
		final Locale availableLocales[] = Locale.getAvailableLocales();
		// チェック
		if(availableLocales.length < 1) {
			// ロケールが取得できない場合
			EditShowMessage(context.getString(R.string.msg_Locale_Cannot_Get_InstalledLocales), Toast.LENGTH_SHORT);
			// With no installed locales there is nothing to choose, so a toast is shown and no
			// dialog opens.
			return;
		}
		// ローカルを確保
		fLocaleNameList.clear();
		// Both lists are new, so these clears change nothing; the lists are filled only by the
		// loop below.
		fLocaleCodeList.clear();
		for (int lIndex = 0; lIndex < availableLocales.length; lIndex++) {		// ロケールループ
			// Inside the loop the name Locale refers to this loop variable. So Locale.toString()
			// gives its code, for example "fr_FR", and getDisplayName(Locale) names it in its own
			// language, for example "français (France)".
			final Locale Locale = availableLocales[lIndex];		// ロケール
			String fLocaleCode = Locale.toString();								// ロケールコード
			String fLocale_repr = Locale.getDisplayName(Locale).trim();			// ロケール代名
			// 配列セット
			fLocaleCodeList.add(fLocaleCode);
			fLocaleNameList.add(fLocale_repr);
		}
		// 初期選択設定
		int localepos = 0;
		String fLocaleCode_init;
		String fLocaleName_init;
		// The not-set text stands in as the name when a saved code is not among the installed
		// locales.
		String tmpLocaleCode = getString(R.string.txt_Locale_NotSet);
		// With no saved code, the device default locale is used for the initial highlight.
		if(mState_LocaleCode.equalsIgnoreCase("")) {
			final Locale defaultLocale = Locale.getDefault();		// 端末のデフォルトローカル(未設定の場合)
			fLocaleCode_init = defaultLocale.toString();
			fLocaleName_init = defaultLocale.getDisplayName(defaultLocale);
		} else {
			fLocaleCode_init = mState_LocaleCode;
			fLocaleName_init = tmpLocaleCode;
		}
		// Case-insensitive search for the initial code; the first match sets both the highlight
		// and its name. No match leaves index 0 highlighted.
		for(int lIndex = 0; lIndex < fLocaleCodeList.size(); lIndex++) {
			if(fLocaleCode_init.equalsIgnoreCase(fLocaleCodeList.get(lIndex))) {
				localepos = lIndex;
				fLocaleName_init = fLocaleNameList.get(lIndex);
				break;
			}
		}
		// 一時変数に格納(ロケール名, ロケールコード)
		mTemp_LocaleName = fLocaleName_init;
		// The pending code starts as the saved code, not the highlighted one: with nothing saved
		// and no tap, OK stores an empty code while the text shows the highlighted name.
		mTemp_LocaleCode = mState_LocaleCode;
		// アダプタを定義
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, fLocaleNameList);
		// AlertDialogを定義しインスタンス生成
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// タイトル
		builder.setTitle(R.string.txt_Locale_SelectDialog_Title);
		// 単一選択肢
		builder.setSingleChoiceItems(adapter, localepos, new DialogInterface.OnClickListener() {
			// Taps store the chosen name and code in the pending fields after a bounds check.
			public void onClick(DialogInterface dialog, int localepos) {
				if (localepos < 0 || localepos >= fLocaleNameList.size()) {
					return;
				}
				// 選択された要素により後のデータを決定
				String fLocaleName = fLocaleNameList.get(localepos);
				String fLocaleCode = fLocaleCodeList.get(localepos);
				// 一時利用変数に格納
				mTemp_LocaleName = fLocaleName;
				mTemp_LocaleCode = fLocaleCode;
			}
		});
		// ボタン
		builder.setPositiveButton(R.string.txt_Ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// OK copies only the code into the state; the name is used only for the row text.
				String fLocaleName = mTemp_LocaleName;
				mState_LocaleCode = mTemp_LocaleCode;
				TextView tv = (TextView) mMainView.findViewById(R.id.text_locale_code);
				tv.setText(fLocaleName);
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				return;
			}
		});
		// ダイアログオブジェクトを作成(メインスレッドでコールさせる)
		mHandler.post(new Runnable() {
			// Runs on the main thread through mHandler; the worker thread has already returned and
			// closed the spinner.
			public void run() {
				AlertDialog dialog = builder.create();
				// ダイアログを表示
				dialog.show();
			}
		});
	}

	// 端末のタイムゾーンリストを選択
	private synchronized void SelectTimezoneList(final Context context) {
		// フィールド
		final String[] timezoneNames = getResources().getStringArray(R.array.timezone_labels);
		// The label and value arrays are parallel, with label i naming value i, so timezone_labels
		// must have at least as many entries as timezone_values.
		final String[] timezoneValues = getResources().getStringArray(R.array.timezone_values);		// value
		final ArrayList<String> fTimezoneNameList = new ArrayList<String>();		// タイムゾーン名配列
		final ArrayList<String> fTimezoneIdList = new ArrayList<String>();			// タイムゾーンID配列
		final ArrayList<String> fTimezoneOffsetList = new ArrayList<String>();		// タイムゾーンオフセット配列
		// リスト確保
		fTimezoneNameList.clear();
		fTimezoneIdList.clear();
		fTimezoneOffsetList.clear();
		for(int lIndex = 0; lIndex < timezoneValues.length; lIndex++) {
			// TimeZone.getTimeZone returns the GMT zone for an ID it does not know, so an
			// unrecognised value would be listed with the offset "GMT+0:00".
			TimeZone tz = TimeZone.getTimeZone(timezoneValues[lIndex]);
			if(tz == null) {
				continue;
			}
			// getRawOffset leaves out daylight saving, so the listed offset is the standard one
			// all year.
			String fTimezoneOffsetText = ConvTimezoneOffsetText(tz.getRawOffset());		// オフセット表記
			// 配列セット
			fTimezoneIdList.add(timezoneValues[lIndex]);
			fTimezoneNameList.add(timezoneNames[lIndex]);
			fTimezoneOffsetList.add(fTimezoneOffsetText);
		}

		// 初期選択設定
		int timezonepos = 0;
		String fTimezoneName_init;
		String fTimezoneOffsetText_init;
		String fTimezoneId_init;
		// The not-set text and an empty offset remain when the initial ID matches no listed zone.
		fTimezoneName_init = getString(R.string.txt_TimeZone_NotSet);
		fTimezoneOffsetText_init = "";
		fTimezoneId_init = mState_TimezoneId;
		// With no saved ID, the device default zone's ID is used for the initial highlight.
		if(mState_TimezoneId.equalsIgnoreCase("")) {
			// 端末のデフォルトタイムゾーン(未設定の場合)
			fTimezoneId_init = TimeZone.getDefault().getID();
		}
		// Case-insensitive search; the first match sets the highlight and its label and offset.
		for(int lIndex = 0; lIndex < fTimezoneIdList.size(); lIndex++) {
			if(fTimezoneId_init.equalsIgnoreCase(fTimezoneIdList.get(lIndex))) {
				timezonepos = lIndex;
				fTimezoneName_init = fTimezoneNameList.get(lIndex);
				fTimezoneOffsetText_init = fTimezoneOffsetList.get(lIndex);
				break;
			}
		}
		// 一時変数に格納
		mTemp_TimezoneName = fTimezoneName_init;
		// The pending name and offset follow the highlight, while the pending ID stays the saved
		// one until an item is tapped.
		mTemp_TimezoneOffset = fTimezoneOffsetText_init;
		mTemp_TimezoneId = mState_TimezoneId;
		// 配列変換
		List<Map<String, String>> strTimezoneList = new ArrayList<Map<String, String>>();
		// Each row is a map with "title" and "comment", bound to text1 and text2 of the two-line
		// list item, so the label appears above its offset.
		for(int lIndex = 0; lIndex < fTimezoneNameList.size(); lIndex++) {
			Map<String, String> item = new HashMap<String, String>();
			item.put("title",   fTimezoneNameList.get(lIndex));		// タイトル
			item.put("comment", fTimezoneOffsetList.get(lIndex));	// コメント
			strTimezoneList.add(item);
		}
		// リストアダプタ(選択位置保持)を定義
		final CustomSimpleAdapter strTimezoneListAdapter = new CustomSimpleAdapter(mContext, strTimezoneList, android.R.layout.simple_list_item_2,
				new String[] { "title","comment" },
				new int[] { android.R.id.text1, android.R.id.text2 });
		// The adapter receives the same index as the dialog's checked item, and each tap updates
		// it again.
		strTimezoneListAdapter.setPosition(timezonepos);
		// AlertDialogを定義しインスタンス生成
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// タイトル
		builder.setTitle(R.string.txt_TimeZone_SelectDialog_Title);
		// 選択肢
		builder.setSingleChoiceItems(strTimezoneListAdapter, timezonepos, new DialogInterface.OnClickListener() {
			// After the bounds check, a tap moves the adapter's position and stores the label, ID
			// and offset as pending.
			public void onClick(DialogInterface dialog, int timezonepos) {
				if (timezonepos < 0 || timezonepos >= fTimezoneNameList.size()) {
					return;
				}
				strTimezoneListAdapter.setPosition(timezonepos);		// 選択項目設定
				// 選択された要素により後のデータを決定
				String fTimezoneName = fTimezoneNameList.get(timezonepos);
				String fTimezoneId = fTimezoneIdList.get(timezonepos);
				String fTimezoneOffsetText = fTimezoneOffsetList.get(timezonepos);
				// 一時利用変数に格納
				mTemp_TimezoneName = fTimezoneName;
				mTemp_TimezoneOffset = fTimezoneOffsetText;
				mTemp_TimezoneId = fTimezoneId;
			}
		});
		// ボタン
		builder.setPositiveButton(R.string.txt_Ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// OK copies only the zone ID into the state; the label and offset build the row
				// text.
				String fTimezoneName = mTemp_TimezoneName;
				String fTimezoneOffsetText = mTemp_TimezoneOffset;
				mState_TimezoneId = mTemp_TimezoneId;
				// The row text joins the offset and the label with a space, for example "GMT-5:00
				// " followed by the label, the same form getTimezoneName builds.
				fTimezoneName = fTimezoneOffsetText + " " + fTimezoneName;
				TextView tv = (TextView) mMainView.findViewById(R.id.text_timezone_id);
				tv.setText(fTimezoneName);
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				return;
			}
		});
		// ダイアログオブジェクトを作成(メインスレッドでコールさせる)
		mHandler.post(new Runnable() {
			// Shown on the main thread through mHandler, like the other pickers.
			public void run() {
				AlertDialog dialog = builder.create();
				// ダイアログを表示
				dialog.show();
			}
		});
	}

	// タイムゾーンテキスト表記へのコンバート
	private String ConvTimezoneOffsetText(int iOffset) {
		// Turns a raw offset in milliseconds into "GMT" with a sign, unpadded hours and two-digit
		// minutes. For 19800000 that is 330 minutes, 5 hours with 30 left, giving "GMT+5:30"; for
		// -12600000 the absolute value gives 210 minutes, "GMT-3:30"; zero gives "GMT+0:00".
		String fPrefix = "GMT";
		int tzMinute;
		int tzHour;
		if(iOffset < 0) {
			// マイナス方向の場合絶対値にしてから分計算
			iOffset = Math.abs(iOffset);
			fPrefix += "-";
		} else {
			// プラス方向の場合
			fPrefix += "+";
		}
		// Integer division drops any seconds, and the minutes left after the whole hours are taken
		// out become the two-digit part.
		tzMinute = iOffset / 60000;		// ミリ秒 -> 分
		tzHour = tzMinute / 60;			// 分 -> 時間
		tzMinute -= tzHour * 60;
		// Locale.US keeps the digits ASCII whatever the device's default locale is.
		String fTimezoneOffsetText = String.format(Locale.US, "%s%d:%02d", fPrefix, tzHour, tzMinute).trim();
		return fTimezoneOffsetText;
	}

	// 変数リセット クリア
	private void ClearWiFiConnNetwork() {
		// Wifi接続先クリア
		mState_WiFiConn_Name = "";
		// Clears only the chosen network, not the code or the hidden flag; it needs mMainView, as
		// it runs from the dialog built in onCreateView.
		mState_WiFiConn_NetId = -1;
		// 表示テキスト
		TextView tv = (TextView) mMainView.findViewById(R.id.text_wificonn_name);
		tv.setText(R.string.txt_WifiConnCode_NotSet);
	}
	/**
	 * Clears the saved locale code and shows the not-set text; mState_SetLocale is left as it is.
	 */
	private void ClearLocaleCode() {
		// ロケールコード
		mState_LocaleCode = "";
		// 表示テキスト
		TextView tv = (TextView) mMainView.findViewById(R.id.text_locale_code);
		tv.setText(R.string.txt_Locale_NotSet);
	}
	/**
	 * Clears the saved zone ID and shows the not-set text; mState_SetTimezone is left as it is.
	 */
	private void ClearTimezoneId() {
		// タイムゾーンID
		mState_TimezoneId = "";
		// 表示テキスト
		TextView tv = (TextView) mMainView.findViewById(R.id.text_timezone_id);
		tv.setText(R.string.txt_TimeZone_NotSet);
	}

	// ロケールコードから正式名称取得処理
	private String getLocalName(String strLocaleCode) {
		// 初期化
		String fLocaleName = getString(R.string.txt_Locale_NotSet);

		// ロケールコードチェック 空の場合は未設定名を返す
		if(strLocaleCode.equalsIgnoreCase("")) {
			// An empty code returns the not-set text without searching the installed locales.
			return fLocaleName;
		}

		// ロケールコードチェック 非空の場合 ロケールリスト確保
		final Locale availableLocales[] = Locale.getAvailableLocales();
		// Case-insensitive search, so a saved "ja_jp" still matches "ja_JP"; the match is named in
		// its own language. A code that is not installed also gives the not-set text.
		for(int lIndex = 0; lIndex < availableLocales.length; lIndex++) {
			// ロケールチェック
			final Locale Locale = availableLocales[lIndex];		// ロケール
			String lLocaleCode = Locale.toString();
			if(strLocaleCode.equalsIgnoreCase(lLocaleCode)) {
				fLocaleName = Locale.getDisplayName(Locale);
				return fLocaleName;
			}
		}
		return fLocaleName;
	}

	// タイムゾーンIDからタイムゾーン表示名取得処理
	private String getTimezoneName(String strTimezoneId) {
		// 初期化
		String fTimezoneName_init = getString(R.string.txt_TimeZone_NotSet);
		// Starts from the not-set text; if that text is empty, it is returned without searching.
		String fTimezoneName = fTimezoneName_init;
		if(fTimezoneName_init.equalsIgnoreCase("")) {
			return fTimezoneName;
		}

		// フィールド
		final String[] timezoneNames = getResources().getStringArray(R.array.timezone_labels);
		final String[] timezoneValues = getResources().getStringArray(R.array.timezone_values);		// value

		// The ID is matched case-insensitively against timezone_values, and a match returns the
		// offset text, a space and the label at the same index; no match keeps the not-set text.
		for(int lIndex = 0; lIndex < timezoneValues.length; lIndex++) {
			if(strTimezoneId.equalsIgnoreCase(timezoneValues[lIndex])) {
				// タイムゾーン名、オフセット
				TimeZone tz = TimeZone.getTimeZone(timezoneValues[lIndex]);
				String _fTimezoneOffsetText = ConvTimezoneOffsetText(tz.getRawOffset());
				fTimezoneName = _fTimezoneOffsetText + " " + timezoneNames[lIndex];
				break;
			}
		}
		return fTimezoneName;
	}

	// 端末の画面ロックタイプを取得
	private int getLockScreenType() {
		// Return codes: 1 pattern lock, 2 numeric password, 3 alphabetic or alphanumeric password,
		// 0 none found, -1 another password type, -2 when reading the settings throws. Only the
		// skip-slide-lock row uses it, to choose a warning.
		int rtype = 0;
		try {
			ContentResolver cr = mContext.getContentResolver();
			// パターンロックが有効かチェック
			boolean flgPasscode = (Settings.System.getInt(cr, "lock_pattern_autolock", 0) != 0);
			// A nonzero "lock_pattern_autolock" system value counts as a pattern lock and takes
			// priority over the password check.
			if (flgPasscode) {
				rtype = 1;
			} else {
				// パスワードの種別をチェック
				long type = Settings.Secure.getLong(mContext.getContentResolver(), "lockscreen.password_type", 0);
				// The secure "lockscreen.password_type" value is compared with the
				// DevicePolicyManager quality constants; a missing value reads as 0 and gives 0.
				if (type == DevicePolicyManager.PASSWORD_QUALITY_NUMERIC) {
					rtype = 2;
				} else if ((type == DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC) ||
						(type == DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC)) {
					rtype = 3;
				} else if (type == 0) {
					rtype = 0;
				} else {
					rtype = -1;
				}
			}
		} catch(Exception ex) {
			// Any exception while reading the settings ends in -2, which the skip-slide-lock row
			// treats as an error warning.
			rtype = -2;
		}
		return rtype;
	}

	// 非公開APIによるロケール変更が可能かリフレクションで確認
	private boolean CheckSetLocaleAvailable() {
		// Probes by reflection whether a locale change can be made, without changing anything. It
		// finds ActivityManagerNative, invokes its static getDefault, fetches a Configuration, and
		// checks for a userSetLocale field and an updateConfiguration(Configuration) method. Any
		// exception along the way makes the result false.
		boolean bAvailable = true;
		try {
			// コード実行
			final Class<?> activityManagerNativeClass = Class.forName("android.app.ActivityManagerNative");
			Method getDefaultMethod = activityManagerNativeClass.getMethod("getDefault");
			getDefaultMethod.setAccessible(true);
			// getDefault is static, so the object passed to invoke is ignored.
			Object objamn = getDefaultMethod.invoke(activityManagerNativeClass);
			final Method getConfigurationMethod = activityManagerNativeClass.getMethod("getConfiguration");
			getConfigurationMethod.setAccessible(true);
			android.content.res.Configuration config = (android.content.res.Configuration) getConfigurationMethod.invoke(objamn);
			// getField only looks the field up, and a missing field throws NoSuchFieldException;
			// if config is null, the NullPointerException falls to the general catch.
			config.getClass().getField("userSetLocale");
			activityManagerNativeClass.getMethod("updateConfiguration", android.content.res.Configuration.class);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			bAvailable = false;
		} catch (SecurityException e) {
			e.printStackTrace();
			bAvailable = false;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			bAvailable = false;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			bAvailable = false;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			bAvailable = false;
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			bAvailable = false;
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
			bAvailable = false;
		} catch (Exception e) {
			// Every failure path prints the stack trace and returns false, so the locale row then
			// refuses taps.
			e.printStackTrace();
			bAvailable = false;
		}
		return bAvailable;
	}

	/**
	 * Resets every row to no change on screen and in the fields. It also resets the three seek bar
	 * values to 50, 50 and 5 and the Wi-Fi connection, locale and time zone choices. Nothing is
	 * written to preferences, and mMainView must be set because every view is looked up from it.
	 */
	private void ClearEditSettings()
	{
		ImageView vIcon = (ImageView)mMainView.findViewById(R.id.imageView_apn);
		TextView vTitle = (TextView)mMainView.findViewById(R.id.text_apn_title);
		TextView vState = (TextView)mMainView.findViewById(R.id.text_apn_state);
		vIcon.setImageResource(R.drawable.ic_apn_nc);
		vState.setText(R.string.txt_NoChange);
		vState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		vTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		// Each block sets the black no-change look first, then the field, so the screen and the
		// state agree when the method ends.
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
		// The brightness mode goes to -1, and both seek bar values return to 50, the same defaults
		// load and SetClearedSettings use.
		mState_Brightness = -1;
		mState_BrightSpecifyValue = 50;
		mState_BrightAutoSpecifyValue = 50;

		vIcon = (ImageView)mMainView.findViewById(R.id.imageView_backlightoff);
		vTitle = (TextView)mMainView.findViewById(R.id.text_backlightoff_title);
		vState = (TextView)mMainView.findViewById(R.id.text_backlightoff_state);
		vIcon.setImageResource(R.drawable.ic_backlightoff_nc);
		vState.setText(R.string.txt_NoChange);
		vState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		vTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		// The backlight mode goes to -1 and the position back to 5.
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

		vIcon = (ImageView)mMainView.findViewById(R.id.imageView_wificonn_code);
		vTitle = (TextView)mMainView.findViewById(R.id.text_wificonn_code_title);
		vState = (TextView)mMainView.findViewById(R.id.text_wificonn_code_state);
		vIcon.setImageResource(R.drawable.ic_wificonn_code_nc);
		vState.setText(R.string.txt_NoChange);
		vState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		vTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
		// All four Wi-Fi connection fields are reset together, and the name and hidden controls
		// are greyed as in the no-change draw.
		mState_WiFiConn_Code = -1;
		mState_WiFiConn_Name = "";
		mState_WiFiConn_NetId = -1;
		mState_WiFiConn_Hidden = false;

		vTitle = (TextView)mMainView.findViewById(R.id.text_wificonn_name_title);
		vState = (TextView)mMainView.findViewById(R.id.text_wificonn_name);
		vTitle.setText(R.string.txt_WifiConnName_Title);
		vState.setText(R.string.txt_WifiConnCode_NotSet);
		vTitle.setEnabled(false);
		vState.setBackgroundColor(Color.LTGRAY);
		vState.setTextColor(SceneSwitch.DEF_COLOR_MIDLIGHTGRAY);
		vState.setEnabled(false);

		// Disabling the hidden icon stops its touch listener; the disabled unchecked image matches
		// the flag set to false.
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
		// The locale switch and the code are both cleared, and the code box is greyed below.
		mState_LocaleCode = "";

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
		mState_TimezoneId = "";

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
		// The lock screen and visible pattern rows are reset last, with the same no-change look.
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

	/**
	 * Viewフラグメントに入力されたシーン名を確認する
	 * @return シーン名が空ならfalse、それ以外はtrue
	 */
	private boolean CheckSceneNameInViewFragment() {
		 
		// Returns false only when the View page is found and its name is empty. A missing fragment
		// manager or View page counts as valid, so the save goes ahead.
		FragmentManager fragmanager = this.getFragmentManager();
		 
		// The pager adds the View page under the tag "f0" (its position).
		String strTag = "f0";
		// Starts as true, so only an empty name found in the View page blocks the save.
		boolean bRet = true;
		if( fragmanager != null ){
			Fragment_SceneEdit_View frg_view = (Fragment_SceneEdit_View)fragmanager.findFragmentByTag(strTag);
			if(frg_view  != null ){
				 strTag = frg_view.GetSceneNameInEditText();
				// The name comes back trimmed, so a name made only of spaces fails as well.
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

		// Called from the save thread with mSceneEdit_SceneNo. It writes every setting under its
		// prefix plus the scene number, the same keys LoadSettingsFromPreference reads, each with
		// its own edit and synchronous commit in the order below.
		String sSceneNo = Integer.toString(iSceneNo);
		String sSceneKey = "";
		// Mode 0 is Context.MODE_PRIVATE, the same file and mode used for the reads.
		final SharedPreferences pref = mContext.getSharedPreferences("SceneSwitch_Pref", 0);
		String sKey;

		final String APN_KEY = "key_state_apn_";
		sKey = APN_KEY + sSceneNo;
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
		// The brightness mode and its two seek bar values are stored separately, so a scene keeps
		// both levels whatever mode it uses.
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
		// putLong pairs with the getLong in LoadSettingsFromPreference; storing an int here would
		// make that read throw ClassCastException.
		pref.edit().putLong(sKey, mState_Backlightoff).commit();

		//バックライト自動オフの指定値
		final String BACKLIGHTOFFSPECIFY_KEY = "key_state_backlightoffspecify_";
		sKey = BACKLIGHTOFFSPECIFY_KEY + sSceneNo;
		// The backlight value is stored as the seek bar position, not as seconds.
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
		// Strings are stored as they are, and an empty string means not set when read back.
		pref.edit().putString(sKey, mState_WiFiConn_Name).commit();

		final String WiFiConn_NETID_KEY = "key_state_wificonn_netid_";
		sKey = WiFiConn_NETID_KEY + sSceneNo;
		pref.edit().putInt(sKey, mState_WiFiConn_NetId).commit();

		final String WiFiConn_HIDDEN_KEY = "key_state_wificonn_hidden_";
		sKey = WiFiConn_HIDDEN_KEY + sSceneNo;
		// putBoolean pairs with the getBoolean on load, whose default is false.
		pref.edit().putBoolean(sKey, mState_WiFiConn_Hidden).commit();

		final String SETLOCALE_KEY = "key_state_setlocale_";
		sKey = SETLOCALE_KEY + sSceneNo;
		pref.edit().putInt(sKey, mState_SetLocale).commit();

		final String LOCALECODE_KEY = "key_state_localecode_";
		sKey = LOCALECODE_KEY + sSceneNo;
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
		 
		// Can be called from worker threads: the message is handled on the toast handler's looper.
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("errormsg", strMsg);
		msg.setData(data);
		// The length goes into a shared field rather than into the message, so the handler uses
		// whatever value is current when it runs.
		mEditToastLength = iHowToDisplay;
		EditToastMsghandler.sendMessage(msg);

	}


	//ウェイトスピナー終了のインテントを送る
	private void SendFinishWaitSpinnerIntent() {
		// Goes to every receiver for this action, including this fragment's own, which dismisses
		// mWaitSpinnerDialog.
		Intent intentFinish = new Intent();
		intentFinish.setAction("jp.gr.java_conf.matchama.SceneSwitch.EVENT_FINISH_WAITSPINNER");
		mContext.sendBroadcast(intentFinish);

	}

}
