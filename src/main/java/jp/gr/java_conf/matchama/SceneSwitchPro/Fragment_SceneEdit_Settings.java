package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import java.util.List;

/**
 * Edit screen for the settings of one scene, picked by the "selected_sceneno" argument. It loads
 * the settings in onCreate and saves them when the save order broadcast arrives.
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
	private int mSceneEdit_SceneNo;
	// End

	// シーンの各設定状態
	private int mState_Airplanemode;
	private int mState_Apn;
	private int mState_AudibleTouch;
	private int mState_Autorotate;
	private int mState_Autosync;
	private int mState_BacklightSpecifyValue;
	private long mState_Backlightoff;
	private int mState_Bluetooth;
	private int mState_BluetoothTethering;
	private int mState_BrightAutoSpecifyValue;
	private int mState_BrightSpecifyValue;
	private int mState_Brightness;
	private int mState_Gps;
	private int mState_HapticFeedback;
	private String mState_LocaleCode;
	private int mState_LockScreen;
	private int mState_ScreenLockSnd;
	private int mState_SetLocale;
	private int mState_SetTimezone;
	private int mState_Silentmode;
	private int mState_SkipSlideLock;
	private int mState_SoundEffects;
	private int mState_StayAwake;
	private String mState_TimezoneId;
	private int mState_UsbTethering;
	private int mState_Vibratemode;
	private int mState_VisiblePattern;
	private int mState_WiFiConn_Code;
	private boolean mState_WiFiConn_Hidden;
	private String mState_WiFiConn_Name;
	private int mState_WiFiConn_NetId;
	private int mState_Wifi;
	private int mState_WifiTethering;
	// End

	// 編集中の一時値
	private String mTemp_LocaleCode;
	private String mTemp_LocaleName;
	private String mTemp_TimezoneId;
	private String mTemp_TimezoneName;
	private String mTemp_TimezoneOffset;
	private String mTemp_WiFiConn_Name;
	private int mTemp_WiFiConn_NetId;
	// End

	// WiFi Configuration Information List
	// WiFi設定一覧情報
	private List<WifiConfiguration> mWiFiConfs = null;
	// End
	

	// 機能利用可能チェック
	private boolean mSupport_Wifi = true;
	private boolean mSupport_Bluetooth = true;
	private boolean mSupport_GPS = true;
	private boolean mSupport_Audio = true;
	private int mSupport_WifiTether = -1;
	private boolean mSupport_SetLocale = true;
	private int mSupport_UsbTether = -1;
	private int mSupport_BluetoothTether = -1;

	private Context mContext = null;
	private View mMainView = null;
	
	// 編集画面用トースト
	private Toast mEditToast = null;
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
	private Object mParameterLockObject = new Object();

    // シーン編集におけるイベントを受け取るブロードキャストレシーバ
    private BroadcastReceiver SceneEditEventReceiver =
    		new BroadcastReceiver() {
    	public void onReceive(Context context, Intent intent) {
    		// Action strings here must match the ones added to the filter in onCreate exactly,
    		// character for character; the cleared event carries a different prefix from the other
    		// two.
    		if ("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SETTING_CLEARED".equals(intent.getAction())) {
    			ClearEditSettings();
    		} else if ("jp.gr.java_conf.matchama.SceneSwitch.EVENT_SAVEORDER_TO_SCENEEDIT".equals(intent.getAction())) {
    			// The save runs only when the scene name check passes; otherwise no return
    			// broadcast is sent for this order.
    			if(CheckSceneNameInViewFragment()) {
					// シーン名に問題なければ
					// 設定保存を別スレッドで実行する
    				new Thread(new Runnable() {
		    			@Override
		    			public void run() {
		    				// スレッド処理
		    				String strError = SaveSceneState(mSceneEdit_SceneNo);
		    				// 処理完了を送信
		    				Intent intent = new Intent();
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
        public boolean handleMessage(Message msg) {
        	// While the screen is off, no toast is shown, but the message is still reported as
        	// handled.
        	if ( SceneSwitchLib.IsScreenOn(mContext) == false ) {
        		return true;
        	}
            
           	// The previous toast is cancelled first so messages replace each other instead of
           	// queuing.
           	if ( mEditToast != null ) {
           		mEditToast.cancel();
            }

            if( msg != null ){
            	Bundle b = msg.getData();
            	if( b != null ){	
            		Object objErrorMsg =  b.get("errormsg");
            		if ( objErrorMsg != null ) {
		            	String errormsg = objErrorMsg.toString();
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
      	super.onSaveInstanceState(outstate);
      }
   

  	@Override
  	public void onConfigurationChanged(Configuration newConfig) {
      	super.onConfigurationChanged(newConfig);
    }

    public void onDestroy() {
    	// This pairs with the registration in onCreate against the same context.
    	mContext.unregisterReceiver(SceneEditEventReceiver);
    	super.onDestroy();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	mContext = getActivity();
    	
        // 編集画面用ハンドラ取得
        mHandler = new Handler();
        
        // ブロードキャストイベント受領開始
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SETTING_CLEARED");
        intentFilter.addAction("jp.gr.java_conf.matchama.SceneSwitch.EVENT_SAVEORDER_TO_SCENEEDIT");
        intentFilter.addAction("jp.gr.java_conf.matchama.SceneSwitch.EVENT_FINISH_WAITSPINNER");
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app; the three actions
		// above are the only ones handled.
		ContextCompat.registerReceiver(mContext, SceneEditEventReceiver,
				intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

		// 待機スピナーを作成
		String strWaitMessage = getString(R.string.msg_PleaseWait);
        mWaitSpinnerDialog = SceneSwitchLib.CreateProgressDialog(
        		mContext, strWaitMessage);
 
        // 本バージョン(Pro/Free)の所有最大シーン数を取得
        if ( VersionsLib.isProVersion(mContext) ) {
        	mScene_Max = 30;
        } else {
        	mScene_Max = 10;
        }
        
        // 渡された引数のシーン番号を取得
        Bundle args = getArguments();
        // -1 marks "no scene given". If arguments exist but lack the key, getInt yields 0, so
        // scene 0 is edited.
        mSceneEdit_SceneNo = -1;
        if (args != null) {
        	mSceneEdit_SceneNo = args.getInt("selected_sceneno");
        }
        
        // 無効な引数について終了
        if (mSceneEdit_SceneNo == -1
        		|| mSceneEdit_SceneNo < 0
        		|| mSceneEdit_SceneNo >= mScene_Max) {
        	EditShowMessage(
        			getString(R.string.msg_Wrong_SceneNo),
        			Toast.LENGTH_SHORT);
        	
			// The wait spinner is closed here too, so it does not stay up when the screen is
			// cancelled.
			SendFinishWaitSpinnerIntent();
			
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

    	// When this flag is set, default values are used in place of the stored settings.
    	if (sp.getBoolean("key_work_clearedbeforeloadfragment", false)) {
        	// クリア済みのため初期設定値で初期化
        	SetClearedSettings();
    	} else {
    		LoadSettingsFromPreference();
    	}
    	// End
    	
    	// OSバージョンチェック設定を取得
		mbRestrictByOsVersion = sp.getBoolean(
				"key_RestrictByOsVersion", true);
		
    	// The restriction defaults to on when the preference has never been written.
    	if ( mbRestrictByOsVersion == true ) {
			ClearInvalidatedSettings();
    	}
    }

}
