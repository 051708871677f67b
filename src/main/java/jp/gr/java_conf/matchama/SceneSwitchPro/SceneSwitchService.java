package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.Toast;
import androidx.core.app.NotificationCompat;
import androidx.core.content.res.ResourcesCompat;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 画面モード切替サービス処理
 * <p>
 * Long-running service that switches scenes and applies their settings.
 */
public class SceneSwitchService extends Service{
	
	private Context mContext = null;			// Context
	
	private Handler mHandler = null;			// Handler
	
	private Handler mRelaySceneHandler = null;	// Handler
	
	/**
	 * Starts at -1, before any scene number has been set.
	 */
	private int mSelectedSceneNo = -1;			// 実行中のシーンNo.
	
	private Toast mToast = null;				// Toastポインタ（シーン使用時）
	private int miToastLength = 0;
	
	// Scene&Schedule最大数
	private int mScene_Max = 10;
	private int mSchedule_Max = 10;
	
	private Thread mSettingChangeThread = null;

	// キーガードロック変数
	private KeyguardManager.KeyguardLock mKeyguardLock = null;	// KeyguardLock
	private boolean mSkipSlideLockOn = false;                   // スライドロックキャンセルフラグ
	private Object mSkipSlideLockObject = new Object();			// LockObject
	
	private View mFlickSwitch = null;									// フリックスイッチビュー
	private WindowManager.LayoutParams mFlickSwitchLayoutParam  = null;	// フリックスイッチレイアウトパラメータ
	private int mFlickSwitch_X = 0;										// フリックスイッチ座標 x
	private int mFlickSwitch_Y = 0;										// フリックスイッチ座標 y
	private boolean mbShowFlickSwitch = false;			// フリックスイッチ表示フラグ
	private int mTriggerOfShowing = 0;
	private long mlTimeToDisappear = 5l;
	private int mFlickSwitchShakeLevel = 5;
	private boolean mbDownStart = false;
	private Timer mLongTouchTimer = null;
	
	private boolean mbFlickSwitchMovingMode = false;
	
	private Drawable mFlickSwitchDrawable = null;
	private int mFlickSwitchTransparency = 50;
	
	/**
	 * Constant angles in radians: ±π/8, ±3π/8, ±5π/8 and ±7π/8.
	 */
	private final double mMath_Plus_1_8_Pi = 0.39269908169872414;
	private final double mMath_Plus_3_8_Pi = 1.1780972450961724;
	private final double mMath_Plus_5_8_Pi = 1.9634954084936207;
	private final double mMath_Plus_7_8_Pi = 2.748893571891069;
	private final double mMath_Minus_1_8_Pi = -0.39269908169872414;
	private final double mMath_Minus_3_8_Pi = -1.1780972450961724;
	private final double mMath_Minus_5_8_Pi = -1.9634954084936207;
	private final double mMath_Minus_7_8_Pi = -2.748893571891069;
	
	private int[] mFlickSwitch_Scenes = new int[8];
	
	private boolean[] mFlickSwitch_TempScene = new boolean[8];
	private int[] mFlickSwitch_TempTime = new int[8];
	private boolean[] mFlickSwitch_TempPriority = new boolean[8];
	private int[] mFlickSwitch_SceneAfterTemp = new int[8];
	
	private Thread mFlickSwitchHideThread = null;
	private Timer mFlickSwitchHideTimer = null;
	
	private boolean mbFlickSwitchSetVisible = false;
	/**
	 * Like mSkipSlideLockObject, these lock objects are created with the service, so they can be
	 * synchronized on from the start.
	 */
	private Object mFlickSwitchVisibleLockObject = new Object();
	private Object mFlickSwitchHideTimerLockObject = new Object();
	
	private SensorManager mSensorManager = null;
	private AccelerometerSensorListener mAccelerometerSensorListener = null;
	
	// 電話機能系変数
	private int m3GNetControlMethod = 0;
	/**
	 * Reflective Method handles start null and must be checked before invoke is called on them.
	 */
	private Method mGetMobileDataEnabledMethod = null;
	private Method mSetMobileDataEnabledMethod = null;
	private Method mGetITelephonyMethod = null;
	private Method mEnableDataConnectivity = null;
	private Method mDisableDataConnectivity = null;
	private Method mIsDataConnectivityPossible = null;

	// アプリ自動実行タイマー
	private List<Timer> mAppTimerList = null;
	
	// テザリング利用可否
	private int mWifiTetheringSuppoted = -1;
	private int mUsbTetheringSuppoted = -1;
	private int mBluetoothTetheringSuppoted = -1;
	
	/**
	 * These start false and 0 until a temporary scene sets them.
	 */
	private boolean mbTempSceneRunning = false;
	private boolean mbTempScenePriorityHigh = false;
	private long mTempSceneEndTime = 0;
	/**
	 * Also created with the service, so it can be synchronized on from the start.
	 */
	private Object mTempSceneLockObject = new Object();
	
	private PendingIntent mBackScenePendingIntent = null;
	private Runnable mSceneRelayRunnable = null;
	private Object mSceneRelayLockObject = new Object();
	
	private int mScreenAutoBrightnessType = -1;
	
	private boolean mServiceStop = false;
	
	/**
	 * イベント受信系処理
	 */
	private android.content.BroadcastReceiver SceneSwitchEventReceiver = new BroadcastReceiver() {
		@SuppressWarnings({ "deprecation" })
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction(); // イベントタイプ
			PowerManager.WakeLock eventCatchWakeLock = null; // イベント補足用ウェイクロック取得
			eventCatchWakeLock = LocalWakeLockCPUPowerOn(getApplicationContext(), "SceneSwitch:EventReceiverWakeLock"); // ロック獲得
			//
			if("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_TO_SERVICE_SELECTED".equals(action)){
				int otnSelectedSceneNo = intent.getIntExtra("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SELECTED_SCENENO", -1); // シーンNo
				int iScanTargetListPos = intent.getIntExtra("PARAM_SCENESELECT_TRIGGER", 3); // 起因トリガー
				boolean bOverrideTemporalScene = false;
				boolean bResetTemporalScene = false;
				switch(iScanTargetListPos){
				case 0:
				case 1:
				case 2:
					// これらのトリガーでは臨時シーンをリセットしない
					break;
				case 4:
				case 7:
				case 9:
					if((mbTempSceneRunning) && (mbTempScenePriorityHigh)){
						bOverrideTemporalScene = true;
					} else {
						bResetTemporalScene = true;
					}
					break;
				default:
					bResetTemporalScene = true;
					break;
				}
				// --- 臨時シーン処理中だったらその段階で一旦臨時シーンを終了する ---
				if(bResetTemporalScene){
					ResetTemporarySceneSetting(context); // 臨時シーン関係のリセット処理
				}
				// --- 選択したシーンへの処理 ---
				if(!bOverrideTemporalScene){
					// 指定シーンを有効にする
					SetSelectedScene(context, otnSelectedSceneNo, iScanTargetListPos, true, true);
					mSelectedSceneNo = otnSelectedSceneNo;
					SaveCurrentSelectedScene(mSelectedSceneNo);
				}
			}else if("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_TO_SERVICE_STARTRELAYEDSCENE".equals(action)){
				int iScenetchTrigger = intent.getIntExtra("PARAM_SCENESELECT_TRIGGER", 3);
				int iParentSceneNo = intent.getIntExtra("PARAM_SCENERELAY_PARENTSCENENO", -1); // 親シーンNo
				int iRelayedSceneNo = intent.getIntExtra("PARAM_SCENERELAY_RELAYEDSCENENO", -1); // リレーされるシーンNo
				if(iRelayedSceneNo != -1){
					StartRelayedSceneSwitch(context, iParentSceneNo, iRelayedSceneNo, iScenetchTrigger); // シーンリレー処理
				}
				// シーンリレー処理中フラグをリセット
				synchronized(mSceneRelayLockObject){
					mSceneRelayRunnable = null;
				}
			}else if("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_TO_SERVICE_TEMPSCENESELECTED".equals(action)){
				int iScanTargetListPos = intent.getIntExtra("PARAM_SCENESELECT_TRIGGER", 3); // 起因トリガー
				int iTmpSceneNo = intent.getIntExtra("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SELECTED_SCENENO", -1); // 臨時シーンNo
				int iTmpSceneMinutes = intent.getIntExtra("PARAM_TEMPSCENE_TIME", 30); // 臨時シーンの期限までの分数
				if(iTmpSceneMinutes < 1){
					iTmpSceneMinutes = 1;
				} else if(iTmpSceneMinutes > 120){
					iTmpSceneMinutes = 120;
				}
				boolean bPriorityMode = intent.getBooleanExtra("PARAM_TEMPSCENE_PRIORITYMODE", false); // 臨時シーンの優先モード
				int iNextSceneNo = intent.getIntExtra("PARAM_TEMPSCENE_REDIRSCENENO", -1); // 臨時シーンの終了時に設定するシーン
				StartTemporarySceneSwitch(context, iTmpSceneNo, iTmpSceneMinutes, bPriorityMode, iNextSceneNo, iScanTargetListPos);
			}else if(Intent.ACTION_SCREEN_ON.equals(action)){
				//
				// 画面オンを受けてAppWidgetを更新
				//
				// 最初に画面更新しておく
				ComponentName cNameMine = new ComponentName(context, SceneSwitch.class);
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
				int[] asppWdgtids = appWidgetManager.getAppWidgetIds(cNameMine);
				if(asppWdgtids.length > 0){
					// --- SceneSwitch(AppWidget)を呼び出して画面を更新 ---
					Intent appWidgetRefresh = new Intent(context, SceneSwitch.class);
					appWidgetRefresh.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
					appWidgetRefresh.putExtra("UpdateTrigger", true); // アップデートトリガ
					context.sendBroadcast(appWidgetRefresh);
				}
				//
				// スライドロック解除処理
				//
				SkipSlideLockScreenProc(context);
				//
				// 画面オン時にフリックスイッチを表示するモードの場合
				//
				if((mbShowFlickSwitch) && (mTriggerOfShowing == 1)){
					ClearFlickSwitchHideTimer();	// 現在表示待ちしているフリックスイッチ非表示処理中のタイマーがあれば中止
					ShowFlickSwitch(context);		// フリックスイッチをビューに追加
					StartFlickSwitchHideTimer(context, mlTimeToDisappear);	// フリックスイッチを非表示とするタイマーを起動
				}
			}else if(Intent.ACTION_SCREEN_OFF.equals(action)){
				//
				// スライドロック解除処理関係のクリア
				//
				PauseSkipSlideLockProc();
			}else if("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SCHEDULE_TIMER_ONOFF".equals(action)) {
				int iScheduleNo = intent.getIntExtra("PARAM_SCHEDULE_NO", -1); // スケジュールNo
				boolean bOnOffState = intent.getBooleanExtra("PARAM_SCHEDULE_STATE", false); // タイマーのON／OFF
				SetScheduledTimerOnOff(context, iScheduleNo, bOnOffState); // スケジュールタイマーのON/OFF設定処理
			}else if("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SETTING_CHANGED".equals(action)){
				String strSettingsName = intent.getStringExtra("PARAM_SETTING_NAME"); // 設定名
				int iExtraInfo = intent.getIntExtra("PARAM_EXTRAINFO_INT", -1); // 補足パラメータ
				SettingsChanged(context, strSettingsName, iExtraInfo); // 設定変更時の処理
			}else if("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_DEVICE_SHAKED".equals(action)){
				ClearFlickSwitchHideTimer();	// 現在表示待ちしているフリックスイッチ非表示処理中のタイマーがあれば中止
				ShowFlickSwitch(context);		// フリックスイッチをビューに追加
				StartFlickSwitchHideTimer(context, mlTimeToDisappear);	// フリックスイッチを非表示とするタイマーを起動
			}else if(Intent.ACTION_TIME_CHANGED.equals(action) || Intent.ACTION_TIMEZONE_CHANGED.equals(action)){
				// スケジュールタイマーの補正
				ReInitialScheduleTimerSet(context); // タイマースケジュール設定処理
			} else if("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_DUMMYACT_FORBRIGHTNESS_DONE".equals(action)){
				//
				// フリックスイッチの表示切替
				//
				if((mbShowFlickSwitch) && (mFlickSwitch != null)){
					boolean bShowFlickSWitch = false;
					synchronized(mFlickSwitchVisibleLockObject){
						if(mTriggerOfShowing == 0){
							bShowFlickSWitch = true;
						}else if(mbFlickSwitchSetVisible){
							bShowFlickSWitch = true;
						}
					}
					if(bShowFlickSWitch){
						mHandler.post(new Runnable(){
							@Override
							public void run() {
								mFlickSwitch.setVisibility(View.VISIBLE); // フリックスイッチを再表示
							}
						});
					}
				}
			} else if("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_PAUSETIMER_WIDGET_CLICK".equals(action)){
				// --- 一時休止ボタンのクリック時処理 ---
				PauseTimerScheduleAppWidgetClicked(context);
				//
				UpdateAndRegisterPauseTimerAppWidget(mContext); // 一時休止ボタンの状態をAppWidgetで更新する
				context.sendBroadcast(new Intent("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_PAUSETIMER_STATE_CHANGED")); // 日時タイマースケジュールの一時休止処理の状態が変更されたことを通知
				//
			} else if("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_TWOSCENES_SWAPPED".equals(action)){
				// --- スケジュール設定関係処理 ---
				int iSwapped1stSceneNo = intent.getIntExtra("PARAM_SWAPPED_1STSCENE", -1); // 入れ替えられた1つめ
				int iSwapped2ndSceneNo = intent.getIntExtra("PARAM_SWAPPED_2NDSCENE", -1); // 入れ替えられた2つめ
				//
				SwappedTwoScenesProc(context, iSwapped1stSceneNo, iSwapped2ndSceneNo); // シーンのスワップ処理をまとめて行う
			} else if("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SCENESWITCH_CONTROL".equals(action)){
				int iControlMode = intent.getIntExtra("PARAM_SCENESWITCH_CONTROLCODE", 0); // コントロールコード
				SharedPreferences sharedPreferences = context.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
				// 一時休止の ON／OFF
				if(iControlMode == 10){
					sharedPreferences.edit().putInt("key_pause_timerschedule", 1).commit(); // 一時休止ON
					// --- タイマーの一時休止ON／OFF処理の設定値が変更されたことをSceneSwitchServiceに伝える ---
					Intent intSettingChanged = new Intent();
					intSettingChanged.setAction("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SETTING_CHANGED");
					intSettingChanged.putExtra("PARAM_SETTING_NAME", "key_pause_timerschedule"); // 設定名
					context.sendBroadcast(intSettingChanged);
				} else if(iControlMode == 11){
					sharedPreferences.edit().putInt("key_pause_timerschedule", 0).commit(); // 一時休止OFF
					// --- タイマーの一時休止ON／OFF処理の設定値が変更されたことをSceneSwitchServiceに伝える ---
					Intent intSettingChanged = new Intent();
					intSettingChanged.setAction("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SETTING_CHANGED");
					intSettingChanged.putExtra("PARAM_SETTING_NAME", "key_pause_timerschedule"); // 設定名
					context.sendBroadcast(intSettingChanged);
				}
			}
			//
			LocalReleaseCPUPowerOn(eventCatchWakeLock); // ウェイクロック解放
			eventCatchWakeLock = null;
		}
	};
	/**
	 * ToastMessageHandler(Toastイベント処理、特にCancel()で前のデータを無視する)
	 */
	final private Handler ToastMsghandler = new Handler(new Handler.Callback(){
		@Override
		public boolean handleMessage(Message msg) {
			// --- 画面消灯時には表示しない ---
			boolean bShowForMe = SceneSwitchLib.IsScreenOn(mContext);
			if(!bShowForMe){
				return true;
			}
			if(mToast != null){
				mToast.cancel();
			}
			if(msg != null){
				Bundle ToastInfo = msg.getData();
				if(ToastInfo != null){
					Object errormsg = ToastInfo.get("errormsg"); // 表示メッセージ
					if(errormsg != null){
						String strMsg = errormsg.toString();
						mToast = Toast.makeText(mContext, strMsg, miToastLength);
						mToast.show();
					}
				}
			}
			return true;
		}
	});
	/**
	 * タッチ・移動リスナー（フリックスイッチ）
	 */
	final private View.OnTouchListener FlickSwitchMoving = new View.OnTouchListener() {
		private int idownX;
		private int idownY;
		SharedPreferences SceneSwitchPreference = null;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			try {
				// --- 押下処理 ---
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					idownX = (int)event.getRawX() - mFlickSwitch_X;
					idownY = (int)event.getRawY() - mFlickSwitch_Y;
					mbFlickSwitchMovingMode = false;
					mbDownStart = true;
					long lWaitLongTouch = ViewConfiguration.getLongPressTimeout();
					if(lWaitLongTouch <= 0){
						lWaitLongTouch = 1000;
					}
					mLongTouchTimer = new Timer(true);
					mLongTouchTimer.schedule(new TimerTask(){
						public void run(){
							LongTouchProc();
						}
					}, lWaitLongTouch);
					return(true);
				}
				// --- タッチ座標の変更 ---
				if(event.getAction() == MotionEvent.ACTION_MOVE) {
					boolean bAnyMoveOrFlick = false;
					if(mbDownStart){
						int ix = (int)event.getRawX() - idownX;
						int iy = (int)event.getRawY() - idownY;
						int iX_diff = Math.abs(mFlickSwitch_X - ix); // X座標の差分
						int iY_diff = Math.abs(mFlickSwitch_Y - iy); // Y座標の差分
						if((iX_diff > 10) || (iY_diff > 10)){
							// --- フリックスイッチの表示位置変更 ---
							if(mbFlickSwitchMovingMode){
								mHandler.post(new Runnable(){
									@Override
									public void run() {
										mFlickSwitchLayoutParam.x = ix;
										mFlickSwitchLayoutParam.y = iy;
										WindowManager WindowMngr = (WindowManager)mContext.getSystemService(WINDOW_SERVICE);
										if(WindowMngr != null){
											WindowMngr.updateViewLayout(mFlickSwitch, mFlickSwitchLayoutParam); // 座標を更新
										}
										mFlickSwitch_X = ix;
										mFlickSwitch_Y = iy;
									}
								});
							// --- フリックスイッチによるシーン切替 ---
							} else {
								// --- フリックによるシーン切替 ---
								if((iX_diff > 48) || (iY_diff > 48)){
									// --- 移動イベントが動いているので長押し待ちタイマーはキャンセル ---
									if(mLongTouchTimer != null){
										mLongTouchTimer.cancel();
										mLongTouchTimer.purge();
										mLongTouchTimer = null;
									}
									// --- フリックの方向によって、送信するイベントを変える ---
									int iFlickDirection = CheckFlickDirection(mFlickSwitch_X, mFlickSwitch_Y, ix, iy);
									ChangeSceneByFlickSwitch(mContext, iFlickDirection);
									bAnyMoveOrFlick = true;
								}
							}
						}
					}
					// フリックによるシーン切替を行った場合は押下状態を解除
					if(bAnyMoveOrFlick){
						mbDownStart = false;
					}
					return(true);
				}
				// --- 押下終了処理 ---
				if(event.getAction() == MotionEvent.ACTION_UP){
					mbDownStart = false;
					// --- 押下処理キャンセル ---
					if(mLongTouchTimer != null){
						mLongTouchTimer.cancel();
						mLongTouchTimer.purge();
						mLongTouchTimer = null;
					}
					// --- フリックスイッチ移動モードの場合は配置終了とする ---
					if(mbFlickSwitchMovingMode){
						mbFlickSwitchMovingMode = false; // フラグを一旦クリア
						// --- Backgroundを元に戻す---
						try {
							if(mFlickSwitch != null){
								mHandler.post(new Runnable(){
									@Override
									public void run() {
										SceneSwitchLib.SetImageViewBackground(mFlickSwitch, mFlickSwitchDrawable);
							         }
								});
							}
						} catch (Exception e){
							String exception_msg = e.getLocalizedMessage();
							ShowMessage(exception_msg, 1);
						}
						// --- 表示位置の保存 ---
						SceneSwitchPreference = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
						SceneSwitchPreference.edit().putInt("key_flickswitch_x", mFlickSwitch_X).commit();
						SceneSwitchPreference.edit().putInt("key_flickswitch_y", mFlickSwitch_Y).commit();
						// --- フリックスイッチ自動消灯タイマースタート ---
						if(mTriggerOfShowing != 0){
							StartFlickSwitchHideTimer(mContext, mlTimeToDisappear);
						}
					}
					// --- フリックスイッチ本体をクリック ---
					if(mFlickSwitch != null){
						mFlickSwitch.performClick();
					}
					return(true);
				}
				// --- タッチキャンセル時処理 ---
				if(event.getAction() == MotionEvent.ACTION_CANCEL){
					mbDownStart = false;
					// --- 押下処理キャンセル ---
					if(mLongTouchTimer != null){
						mLongTouchTimer.cancel();
						mLongTouchTimer.purge();
						mLongTouchTimer = null;
					}
					return(true);
				}
				// --- 画面外タッチ処理 ---
				if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
					mbDownStart = false;
					// --- 押下処理キャンセル ---
					if(mLongTouchTimer != null){
						mLongTouchTimer.cancel();
						mLongTouchTimer.purge();
						mLongTouchTimer = null;
					}
					// --- フリックスイッチ移動モードの場合は画面外をタッチしたので、配置終了とする ---
					if(mbFlickSwitchMovingMode){
						mbFlickSwitchMovingMode = false; // フラグを一旦クリア
						// --- Backgroundを元に戻す---
						try {
							if(mFlickSwitch != null){
								mHandler.post(new Runnable(){
									@Override
									public void run() {
										SceneSwitchLib.SetImageViewBackground(mFlickSwitch, mFlickSwitchDrawable);
							         }
								});
							}
						} catch (Exception e){
							String exception_msg = e.getLocalizedMessage();
							ShowMessage(exception_msg, 1);
						}
						// --- 表示位置の保存 ---
						SceneSwitchPreference = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
						SceneSwitchPreference.edit().putInt("key_flickswitch_x", mFlickSwitch_X).commit();
						SceneSwitchPreference.edit().putInt("key_flickswitch_y", mFlickSwitch_Y).commit();
						// --- フリックスイッチ自動消灯タイマースタート ---
						if(mTriggerOfShowing != 0){
							StartFlickSwitchHideTimer(mContext, mlTimeToDisappear);
						}
					}
					return(true);
				}
			} catch(Exception e) {
				String exception_msg = e.getLocalizedMessage();
				ShowMessage(exception_msg, 1);
				return(false);
			}
			return(false);
		}
	};

	@Override
	public boolean onUnbind(Intent intent) {		
		return super.onUnbind(intent);		
	}

	@Override
	public void onRebind(Intent intent) {		
		super.onRebind(intent);		
	}

	@Override
	public void onDestroy() {
		// スケジュールタイマーを解除
		TerminateScheduleTimerSet(getApplicationContext());
		
		// シーンスイッチサービスの全インテントをアンレジスト
		unregisterReceiver(SceneSwitchEventReceiver);
		
		super.onDestroy();
	}

	@Override
	public void onCreate() {		
		super.onCreate();

		mContext = SceneSwitchService.this;
		mServiceStop = false;
		mHandler = new Handler();
		mRelaySceneHandler = new Handler();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			//通知チャネル生成
			SceneSwitchLib.CreateAllNotificationChannels(mContext);
		}

		SharedPreferences pref = getSharedPreferences("SceneSwitch_Pref",
				Context.MODE_PRIVATE);		
		// -1 means no scene has been selected yet.
		int selectedSceneNo = pref.getInt("key_selected_scene", -1);

		MakeNotificationBar(mContext, selectedSceneNo);
		
		//　オーバーレイのパーミッションがない場合
		if (!SceneSwitchLib.checkOverlayPermission(mContext)) {
			String strMsg = getString(
					R.string.msg_CannotStartService_DoesnotHave_Permissions);				
			ShowMessage(strMsg, Toast.LENGTH_LONG);
			mServiceStop = true;
			// stopSelf() does not return from onCreate. Setup below still runs, and mServiceStop
			// makes onStartCommand a no-op.
			stopSelf();		
		}

		// バージョンチェック(プロ)
		if (VersionsLib.isProVersion(SceneSwitchService.this)) {
			// These limits set how many scenes get timers and names and how many schedules are
			// armed or cancelled. They must be set before the loops below.
			mScene_Max = 30;
			mSchedule_Max = 30;

			// フリー版がインストールされている場合、サービスは起動させない
			if (VersionsLib
					.isPackageInstalled(mContext,
							"jp.gr.java_conf.matchama.SceneSwitch")) {
				String strMsg = getString(R.string.msg_Versions_CannotStartService);				
				ShowMessage(strMsg, Toast.LENGTH_LONG);
				mServiceStop = true;
				stopSelf();
			}
		}
		// バージョンチェック(フリー)
		else {
			mScene_Max = 10;
			mSchedule_Max = 10;

			// プロ版がインストールされている場合、サービスは起動させない
			if (VersionsLib.isPackageInstalled(mContext,
					"jp.gr.java_conf.matchama.SceneSwitchPro")) {
				String strMsg = getString(R.string.msg_Versions_CannotStartService);				
				ShowMessage(strMsg, Toast.LENGTH_LONG);
				mServiceStop = true;
				stopSelf();
			}
		}

		// データベースがなければ作成
		int ret = SceneSwitchDBLib.CreateSceneDatabaseIfNotExist(mContext);
		// A database failure only shows a message, and startup continues.
		if (ret != 0) {
			String strMsg = getString(R.string.msg_Database_InsertError);
			ShowMessage(strMsg, Toast.LENGTH_SHORT);
		}
		
		//ビットマップキャッシュを初期化
		SceneBitmapLib.InitializeBitmapCache(mContext);

		// インテントレシーバーの登録
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_TO_SERVICE_SELECTED");
		intentFilter
				.addAction("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SCHEDULE_TIMER_ONOFF");
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
		intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		intentFilter.addAction("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SETTING_CHANGED");
		intentFilter.addAction("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_DEVICE_SHAKED");
		intentFilter.addAction("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_DUMMYACT_FORBRIGHTNESS_DONE");
		intentFilter.addAction("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_PAUSETIMER_WIDGET_CLICK");
		intentFilter.addAction("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_TO_SERVICE_TEMPSCENESELECTED");
		intentFilter.addAction("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_TO_SERVICE_STARTRELAYEDSCENE");		
		intentFilter.addAction("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_TWOSCENES_SWAPPED");
		intentFilter.addAction("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SCENESWITCH_CONTROL");
		
		// On API 33+ the flag keeps other apps from sending the custom actions. Protected system
		// broadcasts such as screen on/off are still delivered.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(SceneSwitchEventReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		}
		else {
			registerReceiver(SceneSwitchEventReceiver, intentFilter);
		}

		// スケジューリングタイマーをセットする
		InitialScheduleTimerSet(getApplicationContext());
		
		// 時間指定の際の一時シーンチェックし、復帰の必要あれば、タイマーセットする
		InitialTemporarySceneSet(getApplicationContext());
		
		//センサーリスナー生成初期化
		mAccelerometerSensorListener = new AccelerometerSensorListener();

        // フリックによるシーン切り替え
		CreateFlickSwitch(SceneSwitchService.this);
        PrepareFlickSwitch(SceneSwitchService.this);
        
        if (selectedSceneNo != -1) {
            ChangeFlickSwitchView(SceneSwitchService.this, selectedSceneNo);
        }
        //各アプリをシーンに関連づけるタイマーの初期化
        mAppTimerList = new ArrayList<Timer>();
        // This keeps one Timer per scene index so the list always has mScene_Max entries. Each one
        // is cancelled at once, and a cancelled java.util.Timer throws IllegalStateException on
        // schedule, so a scene needs a new Timer put in its slot before use.
        for (int i = 0; i < mScene_Max; i++) {
        	// The daemon thread does not keep the JVM alive.
        	Timer appTimer = new Timer(true);
        	appTimer.cancel();
        	appTimer.purge();
        	mAppTimerList.add(appTimer);
        }
        
    	//ワイヤレステザリングの可否の取得
    	if(TetheringLib.Initialize_WifiTether(mContext) == 0) {
    		if(TetheringLib.isTetheringSupported(mContext)){
    			mWifiTetheringSuppoted = 1;
    		}
    		else{
    			mWifiTetheringSuppoted = 0;
    		}
    	}
    	else {
    		mWifiTetheringSuppoted = -1;
    	}
    	
    	//usbテザリングの可否の取得 
    	if(TetheringLib.Initialize_UsbTether(mContext) == 0) {
    		if(TetheringLib.isTetheringSupported(mContext)){
    			mUsbTetheringSuppoted = 1;
    		}
    		else{
    			mUsbTetheringSuppoted = 0;
    		}
    	}
    	else {
    		mUsbTetheringSuppoted = -1;
    	}    	
    	
    	//ブルートゥーステザリングの可否の取得
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
        	if(TetheringLib.Initialize_BluetoothTether(mContext) == 0) {
        		if(TetheringLib.isTetheringSupported(mContext)){
        			mBluetoothTetheringSuppoted = 1;
        		}
        		else{
        			mBluetoothTetheringSuppoted = 0;
        		}
        	}
        	else {
        		mBluetoothTetheringSuppoted = -1;
        	}    		
    	}
    	else{
    		// Below Honeycomb this is recorded as unsupported (0), not as an initialisation
    		// failure.
    		mBluetoothTetheringSuppoted = 0;
    	}
        
		//タイマーウィジェットを更新、登録
        UpdateAndRegisterPauseTimerAppWidget(mContext);        
        
		return;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// This defaults to trigger 1 when the intent is null or has no "ServiceTrigger" extra, so
		// a restart with a null intent runs the normal start path.
		int ServiceTrigger = 1;		
		
        // stopSelf() in onCreate does not prevent this call, so a service that failed its checks
        // must do nothing here.
        if (mServiceStop) return 0;

		// Released at the end of this method. Any new exit path before that must release it too.
		PowerManager.WakeLock wakeLockServiceCPUPowerOn = LocalWakeLockCPUPowerOn(
				getApplicationContext(), "SceneSwitch:ServiceWakeLock");		
		
        mContext = this;

        // インテントから起動トリガーを取得
        if (intent != null) {
            ServiceTrigger = intent.getIntExtra("ServiceTrigger", 1);
        }

        SharedPreferences pref = getSharedPreferences("SceneSwitch_Pref",
                Context.MODE_PRIVATE);     
        int selectedSceneNo = pref.getInt("key_selected_scene", -1);

        AppWidgetManager appwidgetmanager = AppWidgetManager.getInstance(mContext);
        ComponentName mMyWidget = new ComponentName(mContext, SceneSwitch.class);

        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.layout_main);

        // Trigger 10 falls through into 1, and 4 falls through into 3. Neither has a break, so
        // keep those cases directly above their targets.
        switch (ServiceTrigger) {
            case 10: {
            	// 通知バーとデータベースをクリアして作り直し、以降は通常起動と同じ処理を行う
            	ClearNotificationBar();
            	Adjust3GcontrolMethod(mContext);
            	SceneSwitchDBLib.ClearSceneDatabase(mContext);
            	SceneSwitchDBLib.CreateSceneDatabaseIfNotExist(mContext);
            }
            case 1: {

            	int newVersionCode = (int) SceneSwitchLib.GetPackageVersionCode(mContext);
            	try {
	            	int latestVersionCode = pref.getInt("key_product_versioncode", -1);            		
	
	            	// A fresh install reads -1, which is also below 231, so the migration runs on
	            	// first start too.
	            	if( latestVersionCode != newVersionCode ) {
	            		
	            		// latestVersionCodeが古い場合、マイグレーションでconfig更新
	            		if( latestVersionCode < 231 ) {
		                	UpdatePreferenceMode();
	            		}
	
	            		// バージョンコード更新
	            		pref.edit().putInt("key_product_versioncode", newVersionCode).commit();
	            	}
            	}
            	catch( Exception ex ) {
            		ex.printStackTrace();            		
            	}
            	
                // 選択済みシーン表示変数（クラス）に値を書き込む
        		mSelectedSceneNo = selectedSceneNo;
        		SaveCurrentSelectedScene(selectedSceneNo);
                
        		// シーン未選択時
                if (selectedSceneNo == -1) {
                	// シーン未選択の場合、シーン選択画面へ遷移
        			Intent intentSceneSwitchInitial = new Intent(mContext, Activity_SceneSwitchInitial.class);
        			intentSceneSwitchInitial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        			mContext.startActivity(intentSceneSwitchInitial);
            	}

                // フリックシーン選択
        		PrepareFlickSwitch(mContext);
        		
            	// サービスが起動された時は壁紙やアプリの変更を行う
        		SetSelectedScene(mContext, selectedSceneNo, 0, true, true);
        		
        		appwidgetmanager.updateAppWidget(mMyWidget, remoteViews);
        		
                // 最後のスクリーンOFF時点でのSkipSlideLockのフラグ状態を設定する
        		SetInitialSkipSlideLockState(mContext);
        		
        		// 3G制御方式を調整する
        		Adjust3GcontrolMethod(mContext);
        		
        		// タイマーウィジェットを更新、登録
                UpdateAndRegisterPauseTimerAppWidget(mContext);
                
                break;
            }

            case 2: {

            	// 選択済みシーン表示変数（クラス）に値を書き込む
        		mSelectedSceneNo = selectedSceneNo;
        		SaveCurrentSelectedScene(selectedSceneNo);
                
        		//　シーン未選択時
                if (selectedSceneNo == -1) {
                	// シーン未選択の場合、シーン選択画面へ遷移
        			Intent intentSceneSwitchInitial = new Intent(mContext, Activity_SceneSwitchInitial.class);
        			intentSceneSwitchInitial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        			mContext.startActivity(intentSceneSwitchInitial);
            	}

            	String Action = intent.getAction();
            	if ("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.WIDGET_CLICK".equals(Action)) {
                	AppWidgetClicked();
            	}
            	
                break;
            }

            case 4:
            	// 起動時処理の後、ウィジェット表示更新も行う
            	BootUpProcess(mContext);
            case 3:

            	if (selectedSceneNo != -1) {
            		UpdateWidgetDisplay(mContext, remoteViews, selectedSceneNo);
            	}
        		
        		// ウィジェット選択クリックイベントをセット
        		RegisterAppWidgetClickPendingIntent(mContext, remoteViews);
        		        		
        		appwidgetmanager.updateAppWidget(mMyWidget, remoteViews);
	
                break;
             	
            case 5:

            	if (selectedSceneNo != -1) {
            		UpdateWidgetDisplay(mContext, remoteViews, selectedSceneNo);
            	}
        		
        		// ウィジェット選択クリックイベントをセット
        		RegisterAppWidgetClickPendingIntent(mContext, remoteViews);
        		
        		appwidgetmanager.updateAppWidget(mMyWidget, remoteViews);
            	break;                 
            	
            case 7:
        		// タイマーウィジェットを更新、登録
            	UpdateAndRegisterPauseTimerAppWidget(mContext);
            	break;
            	
            case 8: {
            	
            	//ノティフィケーションバーにタイマーが動いている場合、停止
    			if( mBackScenePendingIntent != null) {
    				
    			    AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    			    if(am != null) {
    			    	
    				    // コールバックの解除
    					am.cancel(mBackScenePendingIntent);
    			    }
    			    
    				mBackScenePendingIntent = null;
    			}
            	
            	// 一時シーンタイマーイベント(エンドタイマーセットでのイベント)起因で呼ばれるとき
            	int backSceneNo = intent.getIntExtra("PARAM_TEMPSCENE_OGINALSCENENO", -1);
            	int redirSceneNo = intent.getIntExtra("PARAM_TEMPSCENE_REDIRSCENENO", -1);
            	
            	// A redirect scene takes precedence over the original scene.
            	if (redirSceneNo != -1) {
            		backSceneNo = redirSceneNo;                	            		
            	}
            	
            	// フラグもとに戻す
            	pref.edit().putBoolean("key_tempscene_running", false).commit();
            	pref.edit().putInt("key_tempscene_redirsceneno", -1).commit();            			
    			// These fields are read under the same lock elsewhere, so all three are reset
    			// together.
    			synchronized (mTempSceneLockObject) {
    				mbTempSceneRunning = false;       					
    				mbTempScenePriorityHigh = false;	            				            					
    				mTempSceneEndTime = 0;
    			}
            	
            	// 戻し先が不明の場合、現在のままの状態とする
            	if (backSceneNo == -1) {
            		backSceneNo = mSelectedSceneNo;
            	}
        		// This accepts scene numbers 0 to 29 whatever mScene_Max is. The fallback order is
        		// redirect, then the original from the extra, then the current scene, then scene
        		// 0.
        		if ((backSceneNo < 0) || (backSceneNo >= 30)) {
        			backSceneNo = mSelectedSceneNo;
        		}
        		
        		// The current scene can also be -1 when none is selected, so scene 0 is the last
        		// fallback.
        		if ((backSceneNo < 0) || (backSceneNo >= 30)) {
        			backSceneNo = 0;
        		}
        		
        		// 壁紙、イメージ切替、アプリ起動、メディアコントロールをすべて行う        			
        		SetSelectedScene(mContext, backSceneNo, ServiceTrigger, true, true);
        		
				mSelectedSceneNo = backSceneNo;
				SaveCurrentSelectedScene(backSceneNo);
            	
            	break;
            }
            	
            default:
            	break;
            
        }
		LocalReleaseCPUPowerOn(wakeLockServiceCPUPowerOn);
        
		// 0 is Service.START_STICKY_COMPATIBILITY.
		return 0;
	}
	
	/**
	 * This writes every key back with its stored value or the default, so each key exists
	 * explicitly afterwards. The loop covers 10 or 30 scene names depending on mScene_Max.
	 */
	private void UpdatePreferenceMode() {
		
    	SharedPreferences pref = getSharedPreferences(
    			"SceneSwitch_Pref", Context.MODE_PRIVATE);
    	
    	// 選択中のシーンNoを書き戻す
    	int sceneno = pref.getInt("key_selected_scene", -1);
    	pref.edit().putInt("key_selected_scene", sceneno).commit(); 	

    	// シーン名(Sceneごと)：未設定ならデフォルト名を書き込む
    	String NoSettting = this.getResources().getString(R.string.txt_Define_SceneName_NoSettings);
    	for (int index = 0; index < mScene_Max; index++) {    	
	    	/*
	    	 * シーン名
	    	 */
        	String keySceneName = "key_scenename_" + Integer.toString(index);
        	String sceneName = pref.getString(keySceneName, NoSettting);
        	pref.edit().putString(keySceneName, sceneName).commit();   		    		
    	}    	
	}

    private void SetInitialSkipSlideLockState(Context context) {
    	
        //　SkipSlideLockの状態のロード
        SharedPreferences pref = context.getSharedPreferences("SceneSwitch_Pref",
                Context.MODE_PRIVATE);           	
        // 最後の状態は、前回のスクリーンオフの時の保存状態を呼び出す(初期値はfalse)
        boolean skipSlideLockState = pref.getBoolean("key_last_skipslidelock", false);
		// mSkipSlideLockOn is only touched under mSkipSlideLockObject.
		synchronized (mSkipSlideLockObject) {
			mSkipSlideLockOn = skipSlideLockState;
		}        
    }

    private void SaveSkipSlideLockState(Context context) {
    	
        //　SkipSlideLockの状態のセーブ
        SharedPreferences pref = context.getSharedPreferences("SceneSwitch_Pref",
                Context.MODE_PRIVATE);
        boolean skipSlideLockState;
        
		// The value is copied under the lock and written to preferences outside it.
		synchronized (mSkipSlideLockObject) {
			skipSlideLockState = mSkipSlideLockOn;
		}
        pref.edit().putBoolean("key_last_skipslidelock", skipSlideLockState).commit();
    } 
    
    /**
     * API 23+ uses setExactAndAllowWhileIdle, and API 19–22 uses setExact. Both are one-shot, so
     * rep and interval only take effect in the fallback used below API 19 or after an exception.
     * With no AlarmManager nothing is scheduled.
     */
    private void SetAlarmProc(final Context context, int type, long triggerAtTime, PendingIntent operation, boolean rep, long interval) {
        int iRet = 0;
        
    	AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // APIレベル２３以上は従来のAlarmを利用しない
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	        try {
		        // タイマー登録（一度きりの正確なタイマー、アイドル中も動作）
	        	if(am != null) {
	        		am.setExactAndAllowWhileIdle(type, triggerAtTime, operation);
	        		iRet = 0;
	        	}
	        }
	        catch (IllegalArgumentException e) {
	        	iRet = 1;
	        	e.printStackTrace();
	        }
	        catch (Exception e) {
	        	iRet = 1;
	        	e.printStackTrace();
	        }        	
		}
        else {
	        // APIレベル１９以上は正確なタイマー動作をするメソッドsetExact()を呼ぶ
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { 
		        try {
			        // タイマー登録（一度きりの正確なタイマー）
		        	if(am != null) {
		        		am.setExact(type, triggerAtTime, operation);
		        		iRet = 0;
		        	}
		        }
		        catch (IllegalArgumentException e) {
		        	iRet = 1;
		        	e.printStackTrace();
		        }
		        catch (Exception e) {
		        	iRet = 1;
		        	e.printStackTrace();
		        }
	        }
			else {
				iRet = 1;
			}
        }
        
        // エラー時
        if (iRet == 1) {
            //　従来通り、タイマー登録する
	        // タイマー登録（一度きりタイマーと繰り返しタイマー対応）
    		if (rep) {
	        	if(am != null) {
	        		am.setRepeating(type, triggerAtTime, interval, operation);
	        	}
    		} else {
	        	if(am != null) {
	        		am.set(type, triggerAtTime, operation);
	        	}
    		}
        }
    }    
    
    /**
     * The saved scene is restored here only when no widget is placed. Otherwise the fall-through
     * into trigger 3 refreshes the widget instead.
     */
    private void BootUpProcess(Context context) {
        //　選択シーンのロード
        SharedPreferences pref = context.getSharedPreferences("SceneSwitch_Pref",
                Context.MODE_PRIVATE);        
        int selectedSceneNo = pref.getInt("key_selected_scene", -1);
        
        //　現在選択されているシーンがある場合
        if (selectedSceneNo != -1 ) {
        
            ComponentName widgetComponent = new ComponentName(context,
                    SceneSwitch.class);

            AppWidgetManager appwidgetmanager = AppWidgetManager.getInstance(context);

            int[] appWidgetIds = appwidgetmanager
                    .getAppWidgetIds(widgetComponent);
            
            //　ウィジェットが配置されていない場合
            if (appWidgetIds.length <= 0) {
                // 本体の起動のみの場合には、選択シーンを復元する
                SetSelectedScene(context, selectedSceneNo, 1, true, true);
            }
        }
        
        // 最後のスクリーンOFF時点でのSkipSlideLockのフラグ状態を設定する
        SetInitialSkipSlideLockState(context);        
    }

    private void InitialScheduleTimerSet(Context context) {
        SharedPreferences pref = getSharedPreferences(
                "SceneSwitch_Pref", Context.MODE_PRIVATE);
        for (int i = 0; i < mSchedule_Max; i++) {
        	if ( pref.getBoolean("key_schedule_onoff_" + Integer.toString(i), false) ) {
        		SetScheduledTimerOnOff(context, i, true);        		
        	}
        }        
    }
    
    private void ReInitialScheduleTimerSet(Context context) {
        SharedPreferences pref = context.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
        // Each enabled schedule is turned off and then on, in that order.
        for (int i = 0; i < mSchedule_Max; i++) {
        	if ( pref.getBoolean("key_schedule_onoff_" + Integer.toString(i), false) ) {
        		SetScheduledTimerOnOffProc(context, i, false);
        		SetScheduledTimerOnOffProc(context, i, true);
        	}
        }        
    }

    /**
     * Only enabled schedules are turned off, and their on/off preferences are left as they are, so
     * InitialScheduleTimerSet re-arms them on the next creation.
     */
    private void TerminateScheduleTimerSet(Context context) {
        SharedPreferences pref = getSharedPreferences(
                "SceneSwitch_Pref", Context.MODE_PRIVATE);
        for (int i = 0; i < mSchedule_Max; i++) {
        	if ( pref.getBoolean("key_schedule_onoff_" + Integer.toString(i), false) ) {
        		SetScheduledTimerOnOff(context, i, false);
        	}
        }          
    }           

    /**
     * This acts only when a temporary scene was running and an original scene is stored. It
     * rewrites key_selected_scene before onStartCommand reads it.
     */
    private void InitialTemporarySceneSet(Context context) {
        SharedPreferences pref = getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
        boolean running = pref.getBoolean("key_tempscene_running", false);
        long endTime = pref.getLong("key_tempscene_endtime", 0);
        int origSceneNo = pref.getInt("key_tempscene_origsceneno", -1);
        boolean priorityHigh = pref.getBoolean("key_tempscene_priority_high", false);
        int redirSceneNo = pref.getInt("key_tempscene_redirsceneno", -1);        
        
        
        // 一時シーンを起動しているとき
        if ((running) && (origSceneNo != -1)) {
        	
        	// 現在時刻を取得
        	Date date = new Date();
        	
        	// Java の Calender クラスにセットする
        	Calendar calendar = Calendar.getInstance() ;
        	calendar.setTime( date ) ;
        	
        	// 現在時刻の calendar のミリ秒を取得する
        	long nowDate = calendar.getTimeInMillis() ;

        	// The restore happens only once the end time is at least 5000 ms past. With endTime
        	// 100000, a start at 104999 re-arms the return timer, and a start at 105000 switches
        	// back right here.
        	if (nowDate >= endTime + 5000) {
	        	// 復帰すべきシーンは、リダイレクトシーンか或いはオリジナルシーンとする
        		
        		if (redirSceneNo != -1) {
        			// A redirect scene wins over the original scene.
        			pref.edit().putInt("key_selected_scene", redirSceneNo).commit();                			
        		}
        		else {
		
	        		// 現在時刻＞＝タイムアウト時刻の場合、シーンをオリジナルシーンに変更してシーンをもとに戻す
		        	pref.edit().putInt("key_selected_scene", origSceneNo).commit();
        		}
	        		
	        	// Every temporary-scene flag is cleared so that later creations do not restore
	        	// again.
	        	pref.edit().putBoolean("key_tempscene_running", false).commit();
	        		        			
	        	// プリファレンスから優先であるかのフラグを消す
	        	pref.edit().putBoolean("key_tempscene_priority_high", false).commit();

	        	//プリファレンスからリダイレクトシーンNoを消す
	        	pref.edit().putInt("key_tempscene_redirsceneno", -1).commit();
	        	
	        	// メモリ値も更新
				synchronized (mTempSceneLockObject) {
					mbTempSceneRunning = false;       					
					mbTempScenePriorityHigh = false;	            				            					
					mTempSceneEndTime = 0;
				}	        		
        	}
        	else {
	        	// 現在時刻＜タイムアウト時刻の場合、覚えていた帰還タイマーをセットする
        		
        		SetBackFromTempSceneTimer(context, endTime, origSceneNo, redirSceneNo);
        		
				// The end time is kept in memory so it matches the re-armed return timer.
				synchronized (mTempSceneLockObject) {
					mbTempSceneRunning = true;       					
					mbTempScenePriorityHigh = priorityHigh;	            				            					
					mTempSceneEndTime = endTime;
				}	        		
        	}
        }
    }    

    @Override
    public IBinder onBind(Intent intent) { return null; }

	public void MakeNotificationBar(Context context,int iSceneNo) {
		Resources r = context.getResources();
		try {
			NotificationManager	mNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
			if (mNotificationManager == null) return;
			// Notification id 1 is the same id passed to startForeground below.
			mNotificationManager.cancel(1);
			SharedPreferences prefs = context.getSharedPreferences("SceneSwitch_Pref", MODE_PRIVATE);
			String strTitle = r.getString(R.string.msg_Notification_Ticker);
			String strSceneName= SceneSwitchLib.GetSceneName(context, iSceneNo);
			String strTicker = strTitle + strSceneName;
			// -2: シーン独自画像, -4: アイコンパック, -3: 既定
			int		iIconCode = prefs.getInt("key_sceneiconcode_" + Integer.toString(iSceneNo),-3);
			Context	localContext = null;
			int iIconId;
			if (iIconCode == -2) {
				iIconId = getSceneSwitchIconIdFromSceneNo(iSceneNo);
			}
			else if (iIconCode == -4) {
				int icon_vol = prefs.getInt("key_iconpack_vol_" + Integer.toString(iSceneNo), 0);
				int	icon_no  = prefs.getInt("key_iconpack_iconno_"+ Integer.toString(iSceneNo),0);
				iIconId = SceneBitmapLib.getResourceIdFromIconPack(context, icon_vol, icon_no);
				localContext = SceneBitmapLib.getContextOfIconPack(context, icon_vol);
			}
			else {
				iIconId = SceneSwitchLib.getIconIdFromIconCode(context, iIconCode);
			}
			int			iSmallIconId;
			// From Android 5.0 a separate small icon is used; code -3 means none was chosen, so
			// one near the scene icon is picked.
			if (Build.VERSION.SDK_INT >= 21) {
				int iSmallIconCode = prefs.getInt("key_scenesmalliconcode_" + Integer.toString(iSceneNo), -3);
				if (iSmallIconCode == -3) {
					iSmallIconCode = SceneSwitchLib.getNearSmallIconCode(context, iIconCode, iSceneNo);
				}
				iSmallIconId = SceneSwitchLib.getSmallIconIdFromSmallIconCode(iSmallIconCode);
				// On Android 5.0 and later the notification is always built with this service's
				// context, even for icon-pack scenes, because the small icon id comes from a small
				// icon code rather than from the pack.
				localContext = mContext;
			}
			else {
				// Android 4.x以下の場合、通知領域(notification_icon)はdrawableファイルへの参照が必要
				iSmallIconId = iIconId;
				// Below Android 5.0 the icon-pack context is kept only for icon-pack scenes whose
				// pack context was found; otherwise the ids belong to this app.
				if (iIconCode != -4 || localContext == null) {
					localContext = mContext;
				}
			}
			Intent serviceIntent = new Intent(context, SceneSwitchService.class);
			serviceIntent.setAction("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.WIDGET_CLICK");
			serviceIntent.putExtra("ServiceTrigger", 2);
			// Request code 0 with no flags yields the same PendingIntent for every call, so each
			// rebuild reuses one click target.
			PendingIntent	pending = PendingIntent.getService(context, 0, serviceIntent, 0);
			String contentTitle = r.getString(R.string.app_name);

			// Android 4.x以下ではアイコンパックからbitmapを取得せず、SceneSwitch標準アイコンを使用する
			if (iIconCode == -4) {
				// Icon id and context are replaced together; an id taken from one package resolved
				// against another package's resources would point at the wrong drawable.
				if (Build.VERSION.SDK_INT < 21) {
					iIconId = getSceneSwitchIconIdFromSceneNo(iSceneNo);
					localContext = mContext;
				}
			}
			Notification notification;
			// Android O未満はJellyBean,KitKat,Lollipop系でNotificationが別々の関数を呼ぶ
			if (Build.VERSION.SDK_INT >= 26) {
				notification = MakeNotification_OverO(localContext,
											"NOTIFCHID_FORESERVICE",
											contentTitle, strSceneName,  iSmallIconId, pending, strTicker);
			}
			else if (Build.VERSION.SDK_INT >= 21) {
				notification = MakeNotification_OverL(localContext,
											contentTitle, strSceneName, iSmallIconId, pending, strTicker);
			}
			else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				notification = MakeNotification_OverJ(localContext,
													contentTitle, strSceneName,iIconId, pending, strTicker);
			}
			else {
				notification = MakeNotification_UnderJ(localContext,
						contentTitle, strSceneName,iIconId, pending, strTicker);
			}
			notification.contentIntent = pending;
						
			RemoteViews	mSimpleNotificationView = new RemoteViews(context.getPackageName(),R.layout.layout_notification_content_view);
			boolean TempSceneRunning;
			boolean TempScenePriorityHigh;
			long	TempSceneEndTime;
			// Copy all three temp-scene fields under the one lock so the icon below is drawn from
			// one consistent state; reading them one by one outside the lock could mix the flag of
			// one update with the end time of another.
			synchronized(mTempSceneLockObject) {
				TempSceneRunning = mbTempSceneRunning;
				TempScenePriorityHigh = mbTempScenePriorityHigh;
				TempSceneEndTime = mTempSceneEndTime;
			}
			// Own images (-2) and icon-pack images (-4) arrive as bitmaps; every other code is a
			// drawable resource id.
			if (iIconCode == -2 || iIconCode == -4) {
				Bitmap baseBitmap;
				if (iIconCode == -2) {
					baseBitmap = SceneBitmapLib.LoadLocalBitmap(context,iSceneNo,false);
				} else {
					int icon_vol = prefs.getInt("key_iconpack_vol_" + Integer.toString(iSceneNo),0);
					int icon_no  = prefs.getInt("key_iconpack_iconno_" + Integer.toString(iSceneNo),0);
					baseBitmap = SceneBitmapLib.getBitmapOfIconPack(context,icon_vol,icon_no);
				}
				if (!TempSceneRunning) {
					if (baseBitmap == null) {
						mSimpleNotificationView.setImageViewResource(R.id.notification_image,iIconId);							
					}
					else {
						mSimpleNotificationView.setImageViewBitmap(R.id.notification_image,baseBitmap);							
					}
				}
				else {
					Bitmap overlayBitmap = null;
					Drawable drawable;
					if (TempScenePriorityHigh) {
						drawable= ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_tempscene_overlay_hp, null);
					}
					else {
						drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_tempscene_overlay, null);
					}
					if (drawable != null) {
						overlayBitmap = ((BitmapDrawable)drawable).getBitmap();
					}
					Bitmap tempSceneBitmap = null;
					if (baseBitmap == null) {
						drawable = ResourcesCompat.getDrawable(context.getResources(),R.drawable.ic_noimage, null);
						if (drawable != null) {
							Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
							// Resource bitmaps are shared by the drawable, so a mutable copy is
							// drawn on instead.
							tempSceneBitmap = bitmap.copy(bitmap.getConfig(), true);
						}
					}
					else {
						int	iBaseW = baseBitmap.getWidth();
						int iBaseH = baseBitmap.getHeight();
						// Sides shorter than 72dp are passed up to 72dp so the overlay and
						// end-time label fit. Example: at density 2.0, 72dp is 144px, and a
						// 100x200 bitmap is passed with a 144x200 target.
						int iPixel = AndroidDisplayUtil.Svc_dipToPixel(context, 72);
						if (iBaseW < iPixel && iBaseH < iPixel) {
							tempSceneBitmap = SceneBitmapLib.AdjustFlickSwitchBmpSize(baseBitmap, iPixel, iPixel);
						}
						else {
							if (iBaseW < iPixel) {
								tempSceneBitmap = SceneBitmapLib.AdjustFlickSwitchBmpSize(baseBitmap, iPixel, iBaseH);
							}
							else if (iBaseH < iPixel) {
								tempSceneBitmap = SceneBitmapLib.AdjustFlickSwitchBmpSize(baseBitmap, iBaseW, iPixel);
							}
							else {
								// Drawing needs a mutable bitmap, and copying leaves the loaded
								// image itself untouched.
								tempSceneBitmap = baseBitmap.copy(baseBitmap.getConfig(), true);
							}
						}
					}
					if (tempSceneBitmap != null) {
						Canvas canvas = new Canvas(tempSceneBitmap);
						if (overlayBitmap != null) {
							// The overlay sits at the top-right corner; if it is wider than the
							// icon, x is clamped to 0 and it starts at the left edge.
							int iXPos = tempSceneBitmap.getWidth() - overlayBitmap.getWidth();
							if (iXPos < 0) iXPos = 0;
							canvas.drawBitmap(overlayBitmap,iXPos , 0, null);
						}
						DrawEndTimeTextToCanvas(context,canvas,TempSceneEndTime);
						mSimpleNotificationView.setImageViewBitmap(R.id.notification_image,tempSceneBitmap);
					}
				}
			}
			else {
				if (!TempSceneRunning) {
					mSimpleNotificationView.setImageViewResource(R.id.notification_image,iIconId);
				}
				else {
					Bitmap overlayBitmap = null;
					Drawable drawable;
					if (TempScenePriorityHigh) {
						drawable = ResourcesCompat.getDrawable(context.getResources(),R.drawable.ic_tempscene_overlay_hp, null);
					}
					else {
						drawable = ResourcesCompat.getDrawable(context.getResources() , R.drawable.ic_tempscene_overlay, null);
					}
					if (drawable != null) {
						overlayBitmap = ((BitmapDrawable)drawable).getBitmap();
					}
					drawable = ResourcesCompat.getDrawable(context.getResources() , iIconId, null);
					if (drawable != null) {
						Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
						// A new bitmap of the same size is created and the resource image painted
						// into it, so the overlay and label never touch the shared resource
						// bitmap.
						Bitmap tempSceneBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
						Canvas canvas = new Canvas(tempSceneBitmap);
						canvas.drawBitmap(bitmap, 0, 0, null);
						if (overlayBitmap != null) {
							int iXPos = tempSceneBitmap.getWidth() - overlayBitmap.getWidth();
							if (iXPos < 0) iXPos = 0;
							canvas.drawBitmap(overlayBitmap,iXPos,0, null);
						}
						DrawEndTimeTextToCanvas(context,canvas,TempSceneEndTime);
						mSimpleNotificationView.setImageViewBitmap(R.id.notification_image,tempSceneBitmap);
					}
				}
			}
			mSimpleNotificationView.setTextViewText(R.id.notification_title, contentTitle);
			mSimpleNotificationView.setTextViewText(R.id.notification_text,strSceneName);
			java.text.Format objFormatter = android.text.format.DateFormat.getTimeFormat(context);
			String strtime = objFormatter.format(new Date());
			mSimpleNotificationView.setTextViewText(R.id.notification_time, strtime);
			// The custom layout replaces the standard content, so icon, title, scene name and time
			// all come from mSimpleNotificationView.
			notification.contentView = mSimpleNotificationView;				
			// Notification発行
			SetSerivceForeground(true, 1,notification);
		}
		catch(Exception e) {
			// Any failure is only logged; because cancel(1) already ran, no new notification is
			// posted in that case.
			e.printStackTrace();
		}
	}
	@TargetApi(Build.VERSION_CODES.O)
	Notification MakeNotification_OverO(Context contextForNotification,String strTag,CharSequence contentTitle,
							String strScenename,int iSmallIconId,PendingIntent pending,String strTicker) {

		// On Android 8.0 and later the channel "NOTIFCHID_FORESERVICE" must already exist, or the
		// notification is not shown.
		return new Notification.Builder(contextForNotification, "NOTIFCHID_FORESERVICE")
			.setContentTitle(contentTitle)
			.setContentText(strScenename)
			.setSmallIcon(iSmallIconId)
			.setContentIntent(pending)
			.setTicker(strTicker)
			.setWhen(System.currentTimeMillis())
			.setOngoing(true)
			.build();
	}
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	Notification MakeNotification_OverL(Context contextForNotification, CharSequence contentTitle,
								String strScenename,int iSmallIconId, PendingIntent pending,String strTicker) {
		return new NotificationCompat.Builder(contextForNotification)
		.setContentTitle(contentTitle)
		.setContentText(strScenename)
		.setSmallIcon(iSmallIconId)
		.setContentIntent(pending)
		.setPriority(NotificationCompat.PRIORITY_DEFAULT)
		.setTicker(strTicker)
		.setWhen(System.currentTimeMillis())
		.setOngoing(true)
		.build();
	}
	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN) Notification MakeNotification_OverJ(Context contextForNotification,CharSequence contentTitle,
							String strScenename,int iSceneIconId, PendingIntent pending,String strTicker) {
		return new NotificationCompat.Builder(contextForNotification)
		.setContentTitle(contentTitle)
		.setContentText(strScenename)
		.setSmallIcon(iSceneIconId)
		.setContentIntent(pending)
		.setPriority(NotificationCompat.PRIORITY_DEFAULT)
		.setTicker(strTicker)
		.setWhen(System.currentTimeMillis())
		.setOngoing(true)
		.build();
	}
	@SuppressWarnings("deprecation")
	Notification MakeNotification_UnderJ(Context contextForNotification,CharSequence contentTitle,String strScenename,
							int iSceneIconId, PendingIntent pending,String strTicker) {		
		return new NotificationCompat.Builder(contextForNotification)
		.setContentTitle(contentTitle)
		.setContentText(strScenename)
		.setSmallIcon(iSceneIconId)
		.setContentIntent(pending)
		.setTicker(strTicker)
		.setWhen(System.currentTimeMillis())
		.setOngoing(true)
		.build();
	}
	public void SetSerivceForeground(boolean bForeground,int id,Notification notification) {
		if (bForeground) {
			startForeground(id, notification);
		}
		else {
			// true also removes the foreground notification.
			stopForeground(true);
		}
	}
	public void ClearNotificationBar() {
		try {
			stopForeground(true);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// 選択中シーンでウィジェット表示を再設定
		super.onConfigurationChanged(newConfig);
		SharedPreferences prefs = getSharedPreferences("SceneSwitch_Pref", MODE_PRIVATE);
		// -1 is used when no scene has been stored yet.
		int	iSelectedScene = prefs.getInt("key_selected_scene", -1);
		ChangeSceneView(this,iSelectedScene);
	}
	/*
	 * 別スレッドで選択シーンへの切り替えを行う。
	 */
	void SetSelectedScene(final Context fcontext,final int fiSelectedSceneNo,final int fiTrigger,final boolean fdoWallPaperAndApp, final boolean fdoSceneRelay) {
		// -1 means no scene is selected, so nothing is started.
		if (fiSelectedSceneNo == -1) return;
		new Thread(new Runnable() {
		    @Override
		    public void run() {
		    	ChangeSceneMainThreadProc(fcontext, fiSelectedSceneNo, fiTrigger,fdoWallPaperAndApp, fdoSceneRelay);
		    }
		}).start();
	}
	/**
	 * Synchronized on the service, so scene changes started on separate threads by
	 * SetSelectedScene run one after another and never interleave their prefs write, widget and
	 * notification updates.
	 */
	synchronized void ChangeSceneMainThreadProc(Context context, int iSelectedSceneNo, int iTrigger, boolean doWallPaperAndApp, boolean doSceneRelay) {
	   // The CPU wake lock is held across every step below so the switch is not cut short when the
	   // screen is off.
	   final PowerManager.WakeLock wakeLock = LocalWakeLockCPUPowerOn(context, "SceneSwitch:ChangeSceneWakeLock");
	   SharedPreferences prefs = context.getSharedPreferences("SceneSwitch_Pref", MODE_PRIVATE);
	   SharedPreferences.Editor prefsEditor = prefs.edit();
		// The selected scene is saved first with a synchronous commit, so onConfigurationChanged
		// reads the new scene even while the remaining steps are still running.
		prefsEditor.putInt("key_selected_scene", iSelectedSceneNo).commit();
	    ChangeSceneView(context,iSelectedSceneNo);
	    ChangeFlickSwitchView(context, iSelectedSceneNo);
	    MakeNotificationBar(context, iSelectedSceneNo);
	    ChangeSceneSetting(context, iSelectedSceneNo,iTrigger,doWallPaperAndApp, doSceneRelay);
	    LocalReleaseCPUPowerOn(wakeLock);
	}
	private void ChangeSceneView(Context context,int iSelectedSceneNo) {
	    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_main);
	    ComponentName componentname = new ComponentName(context, SceneSwitch.class);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		UpdateWidgetDisplay(context,views,iSelectedSceneNo);
		// Scene変更用PendingIntentを作成
		RegisterAppWidgetClickPendingIntent(context,views);
		appWidgetManager.updateAppWidget(componentname, views);
	}
	private void UpdateWidgetDisplay(Context context,RemoteViews view,int iSceneNo) {
		String		iSceneString;
		iSceneString = Integer.toString(iSceneNo);
		SharedPreferences	prefs = context.getSharedPreferences("SceneSwitch_Pref", MODE_PRIVATE);
		String strSceneName = SceneSwitchLib.GetSceneName(context, iSceneNo);
    	view.setTextViewText(R.id.textSelectedScene, strSceneName);

    	int iIconCode = prefs.getInt("key_sceneiconcode_" + iSceneString,-3);
		boolean TempSceneRunning;
		boolean TempScenePriorityHigh;
		long	TempSceneEndTime;
		synchronized(mTempSceneLockObject) {
			TempSceneRunning = mbTempSceneRunning;
			TempScenePriorityHigh = mbTempScenePriorityHigh;
			TempSceneEndTime = mTempSceneEndTime;
		}
		if (!TempSceneRunning) {
			if (iIconCode == -2 || iIconCode == -4) {
				Bitmap iconbitmap;
				if (iIconCode == -2) {
					iconbitmap = SceneBitmapLib.LoadLocalBitmap(context,iSceneNo,false);
				} else {
					int icon_vol = prefs.getInt("key_iconpack_vol_" + iSceneString,0);
					int icon_no  = prefs.getInt("key_iconpack_iconno_" + iSceneString,0);
					iconbitmap = SceneBitmapLib.getBitmapOfIconPack(context,icon_vol,icon_no);
				}
				if (iconbitmap != null) {
					view.setImageViewBitmap(R.id.imageSelectedScene, iconbitmap);
				}
				else {
					view.setImageViewResource(R.id.imageSelectedScene, R.drawable.ic_noimage);
				}
			}
			else {
				int	iIconId = SceneSwitchLib.getIconIdFromIconCode(context,iIconCode);
				view.setImageViewResource(R.id.imageSelectedScene, iIconId);
			}
		}
		else {
			Bitmap overlayBitmap = null;
			Drawable drawable;
			if (TempScenePriorityHigh) {
				drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_tempscene_overlay_hp, null);
			}
			else {
				drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_tempscene_overlay, null);
			}
			if (drawable != null) {
				overlayBitmap = ((BitmapDrawable)drawable).getBitmap();
			}
			Bitmap tempSceneBitmap = null;
			if (iIconCode == -2 || iIconCode == -4) {
				Bitmap OrgBitmap;
				if (iIconCode == -2) {
					OrgBitmap = SceneBitmapLib.LoadLocalBitmap(context,iSceneNo,false);
				} else {
					int icon_vol = prefs.getInt("key_iconpack_vol_" + iSceneString,0);
					int icon_no  = prefs.getInt("key_iconpack_iconno_" + iSceneString,0);
					OrgBitmap = SceneBitmapLib.getBitmapOfIconPack(context,icon_vol,icon_no);
				}
				if (OrgBitmap != null) {
					// Only own images are enlarged to the 72dp minimum; icon-pack bitmaps are
					// copied at their own size.
					if (iIconCode == -2) {
						int	iBaseW = OrgBitmap.getWidth();
						int iBaseH = OrgBitmap.getHeight();
						int iPixel = AndroidDisplayUtil.Svc_dipToPixel(context, 72);
						if (iBaseW < iPixel && iBaseH < iPixel) {
							tempSceneBitmap = SceneBitmapLib.AdjustFlickSwitchBmpSize(OrgBitmap, iPixel, iPixel);
						}
						else {
							if (iBaseW < iPixel) {
								tempSceneBitmap = SceneBitmapLib.AdjustFlickSwitchBmpSize(OrgBitmap, iPixel, iBaseH);
							}
							else if (iBaseH < iPixel) {
								tempSceneBitmap = SceneBitmapLib.AdjustFlickSwitchBmpSize(OrgBitmap, iBaseW, iPixel);
							}
							else {
								tempSceneBitmap = OrgBitmap.copy(OrgBitmap.getConfig(), true);
							}
						}							
					}
					else {
						tempSceneBitmap = OrgBitmap.copy(OrgBitmap.getConfig(), true);
					}
				}
				else {
					// With no image available, a mutable copy of ic_noimage carries the overlay
					// and label.
					Bitmap bitmap = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.ic_noimage)).getBitmap();
					tempSceneBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
					tempSceneBitmap = bitmap.copy(bitmap.getConfig(), true);
				}
				Canvas canvas = new Canvas(tempSceneBitmap);
				if (overlayBitmap != null) {
					int iXPos = tempSceneBitmap.getWidth() - overlayBitmap.getWidth();
					if (iXPos < 0) iXPos = 0;
					canvas.drawBitmap(overlayBitmap,iXPos,0, null);
				}
				DrawEndTimeTextToCanvas(context,canvas,TempSceneEndTime);
			}
			else {
				int	iIconId = SceneSwitchLib.getIconIdFromIconCode(context,iIconCode);
				drawable = ResourcesCompat.getDrawable(context.getResources() , iIconId, null);
				if (drawable != null) {
					Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
					tempSceneBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
					Canvas canvas = new Canvas(tempSceneBitmap);
					canvas.drawBitmap(bitmap, 0, 0, null);
					if (overlayBitmap != null) {
						// Here the overlay is drawn at the top-left corner, not aligned to the
						// right edge.
						canvas.drawBitmap(overlayBitmap,0,0, null);
					}
					DrawEndTimeTextToCanvas(context,canvas,TempSceneEndTime);
				}
			}
			if (tempSceneBitmap != null) {
				view.setImageViewBitmap(R.id.imageSelectedScene, tempSceneBitmap);
			}
		}
		// Default 1 shows the name; 0 hides it with INVISIBLE, which keeps its layout space.
		int	iIsDisplayName =
				prefs.getInt("key_displayname_" + iSceneString,1);
		if (iIsDisplayName != 0) {
			view.setViewVisibility(R.id.textSelectedScene,View.VISIBLE);
		}
		else {
			view.setViewVisibility(R.id.textSelectedScene,View.INVISIBLE);
		}
		int	iTextColorCode = prefs.getInt("key_namecolor_" + iSceneString,0);
		view.setTextColor(R.id.textSelectedScene, getColorFromCode(iTextColorCode));
	}
	
	/**
	 * Draws the end time in a padded, rounded white box centred on the canvas. Example: text
	 * bounds 30x10 with padding 2 give a 34x14 box; on a 144x144 canvas its left is 55, top 65,
	 * and the text baseline falls at x 57, y 77. A canvas narrower than the box gives a negative
	 * left and the box is clipped.
	 */
	private void DrawEndTimeTextToCanvas(Context context,Canvas canvas,long lEndTime) {
		int w = canvas.getWidth();
		int h = canvas.getHeight();

		// 一時シーン終了時間テキスト表示
		Paint endTimePaint =  CreateEndTimePaint(context, lEndTime);
		String strEndTime = GetEndTimeString(context,lEndTime);
		// 画像の中央にテキスト表示
		Rect bounds = new Rect();
		endTimePaint.getTextBounds(strEndTime, 0, strEndTime.length(), bounds);
		int textW = Math.abs(bounds.right - bounds.left);
		int textH = Math.abs(bounds.bottom - bounds.top);
		int	iPadding = 2;
		int iRectW = textW+iPadding*2;
		int	iRectH = textH+iPadding*2;
		int iRectTop = (int)((h - iRectH) / 2f);
		int iRectBottom = iRectTop + iRectH;
		int iRectLeft = (int)((w-iRectW) / 2f);
		
		Paint	backPaint = CreateEndTimeBackPaint();
		// Corner radius is 5px in both directions.
		canvas.drawRoundRect(new RectF(iRectLeft, iRectTop,iRectLeft+iRectW, iRectBottom),5,5, backPaint);
		canvas.drawText(strEndTime, iRectLeft+iPadding, iRectBottom-iPadding, endTimePaint);
	}

	private Paint CreateEndTimePaint(Context context,long lEndTime) {
        Paint paint = new Paint();   
        // 9dp keeps the label small on a 72dp icon; at density 2.0 this is 18px.
        int iTextSize_Dp = 9;
        int iTextSize_Px = AndroidDisplayUtil.Svc_dipToPixel(context, iTextSize_Dp);
        
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(lEndTime);
		String strTempMinute = GetEndTimeString(context,lEndTime);
		
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		paint.setTextSize(iTextSize_Px);
		paint.setFakeBoldText(true);
		return paint;
	}
	
	private Paint CreateEndTimeBackPaint() {
        Paint paint = new Paint();   
        paint.setColor(Color.WHITE);
        // Alpha 224 of 255 leaves the box about 88% opaque, so the icon shows faintly through it.
        paint.setAlpha(224);
        return paint; 
	}

	/**
	 * Formats an end time as "~H:MM:SS" for the clock mode in the system settings, with no AM/PM
	 * marker. For example, 13:05:09 gives "~1:05:09" in 12-hour mode and "~13:05:09" otherwise. In
	 * 12-hour mode noon and midnight show as 0.
	 */
	private String GetEndTimeString(Context context, long lEndTime) {
		String strRet = "";
		int iHour = 24;
		Calendar calSystemTime = null;

		// If TIME_12_24 is missing or not a number, parseInt throws and the 24-hour format is
		// used.
		try {
			// 24H or 12H
			iHour = Integer.parseInt(Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24));
		}
		catch( Exception e ) {
			iHour = 24;
		}

		calSystemTime = Calendar.getInstance();
		calSystemTime.setTimeInMillis(lEndTime);

		if( iHour == 12 ) {
			// Locale.US keeps the digits ASCII whatever the device language is.
			strRet = String.format(Locale.US, "~%d:%02d:%02d",calSystemTime.get(Calendar.HOUR),calSystemTime.get(Calendar.MINUTE),calSystemTime.get(Calendar.SECOND));
		}
		else {
			strRet = String.format(Locale.US, "~%d:%02d:%02d",calSystemTime.get(Calendar.HOUR_OF_DAY),calSystemTime.get(Calendar.MINUTE),calSystemTime.get(Calendar.SECOND));
		}

		return( strRet );
	} 

	/**
	 * Clicks on the scene image or the scene text both start this service with the WIDGET_CLICK
	 * action and ServiceTrigger 2.
	 */
	public static void RegisterAppWidgetClickPendingIntent(Context	context, RemoteViews remoteViews) {
		Intent syncIntent =new Intent(context, SceneSwitchService.class);
		syncIntent.setAction("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.WIDGET_CLICK");
		syncIntent.putExtra("ServiceTrigger", 2);
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, syncIntent, 0);
		remoteViews.setOnClickPendingIntent(R.id.imageSelectedScene, pendingIntent);
		remoteViews.setOnClickPendingIntent(R.id.textSelectedScene, pendingIntent);
	}

	/**
	 * Redraws every instance of the pause widget from the stored pause state and re-attaches its
	 * click intent. The click intent is set on each update because the whole RemoteViews replaces
	 * the old one.
	 */
	private void UpdateAndRegisterPauseTimerAppWidget(Context context) {
    	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);	 
		ComponentName thisWidget = new ComponentName(context, AppWidget_PauseTimerSchedule.class);

    	RemoteViews remoteViews =new RemoteViews(context.getPackageName(), R.layout.layout_pausetimerscheduleappwidget);		
		UpdatePauseTimerScheduleAppWidget(context,remoteViews);
		RegisterPauseTimerScheduleAppWidgetClickPendingIntent(context, remoteViews);
		appWidgetManager.updateAppWidget(thisWidget, remoteViews);  
	}

	private void UpdatePauseTimerScheduleAppWidget(Context context, RemoteViews remoteViews) {

		int iState = 0;
		SharedPreferences sharedPreferences = context.getSharedPreferences("SceneSwitch_Pref", MODE_PRIVATE);

		iState = sharedPreferences.getInt("key_pause_timerschedule", 0);
		// 1 means paused. Any other stored value, including a missing key, shows as running.
		if( iState == 1 ) {
			remoteViews.setImageViewResource(R.id.PauseTimerScheduleImage, R.drawable.ic_widget_pausetimerschedule_paused);
		}
		else {
			remoteViews.setImageViewResource(R.id.PauseTimerScheduleImage, R.drawable.ic_widget_pausetimerschedule_running);
		}
	}

	/**
	 * The click sends a broadcast, not a service start, carrying EVENT_PAUSETIMER_WIDGET_CLICK.
	 */
	public static void RegisterPauseTimerScheduleAppWidgetClickPendingIntent(Context context, RemoteViews remoteViews) {
		Intent Intent = new Intent();
        Intent.setAction("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_PAUSETIMER_WIDGET_CLICK");
        PendingIntent pendingintent = PendingIntent.getBroadcast(context,0,Intent,0);
		remoteViews.setOnClickPendingIntent(R.id.PauseTimerScheduleImage, pendingintent);
	}

	private void ChangeSceneSetting (Context context, int iSelectedSceneNo, int iTrigger, boolean bWPAPFlg, boolean bRelayFlg)
	{		

		ChangeSceneSettingProc(context, iSelectedSceneNo, iTrigger, bWPAPFlg, bRelayFlg);
	}

	/**
	 * Synchronized on the service instance, so two scene changes never apply settings at the same
	 * time. The relay schedule uses its own lock.
	 */
	private synchronized void ChangeSceneSettingProc (Context context, int iSelectedSceneNo, int iTrigger, boolean bWPAPFlg, boolean bRelayFlg)
	{			
		int iTmp = 0;
		int iNetworkId = -1;

		// 共通の変数準備
		int iAudioRing = 0;
		int iAudioSystem = 0;
		int iAudioVoiceCall = 0;
		int iAudioAlarm = 0;
		int iAudioNotification = 0;
		int iAudioMusic = 0;

		String strSceneNo = Integer.toString(iSelectedSceneNo);
		SharedPreferences sharedPreferences = context.getSharedPreferences("SceneSwitch_Pref" , MODE_PRIVATE);
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		// With no AudioManager the fallback volumes stay 0. A scene without a stored volume would
		// then pass 0 instead of the current level.
		if( audioManager != null ) {
			// 現在のシステムボリュームが取得できる場合は、最新情報で実施
			iAudioRing = audioManager.getStreamVolume(AudioManager.STREAM_RING);
			iAudioNotification = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
			iAudioAlarm = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
			iAudioMusic = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			iAudioSystem = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
			iAudioVoiceCall = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
		} 

		ChangeSettings_SoundName(context, RingtoneManager.TYPE_RINGTONE,sharedPreferences.getInt("key_state_sound_ctrl_ring_" + strSceneNo, -1),sharedPreferences.getString("key_state_sound_name_ring_" + strSceneNo, ""));
		ChangeSettings_SoundName(context, RingtoneManager.TYPE_NOTIFICATION,sharedPreferences.getInt("key_state_sound_ctrl_notify_" + strSceneNo, -1),sharedPreferences.getString("key_state_sound_name_notify_" + strSceneNo, ""));
		ChangeSettings_SoundName(context, RingtoneManager.TYPE_ALARM,sharedPreferences.getInt("key_state_sound_ctrl_alarm_" + strSceneNo, -1),sharedPreferences.getString("key_state_sound_name_alarm_" + strSceneNo, ""));
					
		// A control value of -1 is the default when the scene has no entry for that stream. A
		// missing volume falls back to the current level.
		ChangeSettings_SoundVolume(context,AudioManager.STREAM_RING,sharedPreferences.getInt("key_state_ctrl_ring_" + strSceneNo, -1),sharedPreferences.getInt("key_state_vol_ring_" + strSceneNo, iAudioRing));
		ChangeSettings_SoundVolume(context,AudioManager.STREAM_NOTIFICATION,sharedPreferences.getInt("key_state_ctrl_notify_" + strSceneNo, -1),sharedPreferences.getInt("key_state_vol_notify_" + strSceneNo, iAudioNotification));
		ChangeSettings_SoundVolume(context,AudioManager.STREAM_ALARM,sharedPreferences.getInt("key_state_ctrl_alarm_" + strSceneNo, -1),sharedPreferences.getInt("key_state_vol_alarm_" + strSceneNo, iAudioAlarm));
		ChangeSettings_SoundVolume(context,AudioManager.STREAM_MUSIC,sharedPreferences.getInt("key_state_ctrl_music_" + strSceneNo, -1),sharedPreferences.getInt("key_state_vol_music_" + strSceneNo, iAudioMusic));
		ChangeSettings_SoundVolume(context,AudioManager.STREAM_SYSTEM,sharedPreferences.getInt("key_state_ctrl_system_" + strSceneNo, -1),sharedPreferences.getInt("key_state_vol_system_" + strSceneNo, iAudioSystem));
		ChangeSettings_SoundVolume(context,AudioManager.STREAM_VOICE_CALL,sharedPreferences.getInt("key_state_ctrl_voice_" + strSceneNo, -1),sharedPreferences.getInt("key_state_vol_voice_" + strSceneNo, iAudioVoiceCall));
		
		Change3GNetwork(context,sharedPreferences.getInt("key_state_apn_" + strSceneNo, -1));
		
		// wifi関連
		int iWiFiState = sharedPreferences.getInt("key_state_wifi_" + strSceneNo, -1);
		int iWiFiConnState = sharedPreferences.getInt("key_state_wificonn_code_" + strSceneNo, -1); 
		String strSSid = sharedPreferences.getString("key_state_wificonn_name_" + strSceneNo, "");
		int iPreNetworkId = sharedPreferences.getInt("key_state_wificonn_netid_" + strSceneNo, -1);
		boolean bHidden = sharedPreferences.getBoolean("key_state_wificonn_hidden_" + strSceneNo, false); // ステルスネットワーク
			
		// ネットワークIDが変わった場合は保存し直す
		iNetworkId = ChangeSettings_WifiConn(context,iWiFiState,iWiFiConnState, strSSid, iPreNetworkId, bHidden);
		// The returned network id is stored only when it is valid (not -1) and differs from the
		// saved one. This keeps later runs of this scene using the current id.
		if( iNetworkId != -1 && iNetworkId != iPreNetworkId ){
			String strTmp = "key_state_wificonn_netid_" + strSceneNo;
			sharedPreferences.edit().putInt(strTmp, iNetworkId).commit();
		}

		// この辺の情報が無い場合は設定なし(或いは管理外)と判断
		ChangeSettings_Wifi(context, iWiFiState);
		ChangeSettings_WifiTethering(context,sharedPreferences.getInt("key_state_wifitethering_" + strSceneNo, -1));
		
		ChangeSettings_BlueTooth(context,sharedPreferences.getInt("key_state_bluetooth_" + strSceneNo, -1));
		ChangeSettings_Gps(context,sharedPreferences.getInt("key_state_gps_" + strSceneNo, -1));	
		ChangeSettings_SilentMode(context,sharedPreferences.getInt("key_state_silentmode_" + strSceneNo, -1));	
		ChangeSettings_Vibrate(context,sharedPreferences.getInt("key_state_vibrate_" + strSceneNo, -1));	
		ChangeSettings_AirplaneMode(context, sharedPreferences.getInt("key_state_airplanemode_" + strSceneNo, -1) );
		ChangeSettings_AutoSync(context, sharedPreferences.getInt("key_state_autosync_" + strSceneNo, -1) );

		// 明るさ指定(-9:指定値, -10:自動+指定値)は0～255に換算
		iTmp = sharedPreferences.getInt("key_state_brightness_" + strSceneNo, -1);	
		// -9 is a specified level and -10 is automatic plus a specified level. Any other stored
		// value, such as the -1 default, is passed to ChangeSettings_Brightness unchanged.
		if( iTmp == -9 ) {			
			iTmp = sharedPreferences.getInt("key_state_brightspecify_" + strSceneNo, 50);
			if( iTmp > 0 ) {
				if( iTmp >= 100 ) {
					iTmp = 255;
				}
				else {
					// Converts a percentage in 1..99 to 0..255, truncating. For example, 50 gives
					// 127 (127.5) and 99 gives 252. Values of 0 or less give 0, and 100 or more
					// give 255.
					iTmp = (int)(((float)iTmp * (float)255) / 100);
					if( iTmp < 0 ) {
						iTmp = 0;
					}
					else if( iTmp > 255 ){
						iTmp = 255;
					}
				}

			}
			else {
				iTmp = 0;				
			}
		}
		else if( iTmp == -10 ) {
			iTmp = sharedPreferences.getInt("key_state_brightautospecify_" + strSceneNo, 50);
			if( iTmp > 0 ) {
				if( iTmp >= 100 ) {
					iTmp = 255;
				}
				else {
					iTmp = (int)(((float)iTmp * (float)255) / 100);
					if( iTmp < 0 ) {
						iTmp = 0;
					}
					else if( iTmp > 255 ){
						iTmp = 255;
					}
				}

			}
			else {
				iTmp = 0;				
			}
			// Adding 1000 marks "automatic plus specified level" for ChangeSettings_Brightness.
			// For example, 40% gives 102, passed as 1102.
			iTmp+=1000;
		}

		ChangeSettings_Brightness(context, iTmp);	

		long lScreenOffTime = sharedPreferences.getLong("key_state_backlightoff_" + strSceneNo, -1L);
		// -9 means a value taken from the seekbar position, clamped to 0..359 and converted from
		// seconds to milliseconds. Other values go to ChangeSettings_Backlightoff as stored.
		if( lScreenOffTime == -9L ) {
			iTmp = sharedPreferences.getInt("key_state_backlightoffspecify_" + strSceneNo,5);

			if( iTmp < 0 ) {
				iTmp = 0;
			}
			else if( iTmp > 359 ) {
				iTmp = 359;
			}

			lScreenOffTime = SceneSwitchLib.BacklightSeekbarValToSec(iTmp) * 1000L;
		}

		ChangeSettings_Backlightoff(context,lScreenOffTime);	
		
		ChangeSettings_AutoRotate(context,sharedPreferences.getInt("key_state_autorotate_" + strSceneNo, -1));
		ChangeSettings_SoundEffects(context,sharedPreferences.getInt("key_state_soundeffects_" + strSceneNo, -1));
		ChangeSettings_AudibleTouchTones(context,sharedPreferences.getInt("key_state_audibletouch_" + strSceneNo, -1));
		ChangeSettings_ScreenLockSounds(context,sharedPreferences.getInt("key_state_screenlocksnd_" + strSceneNo, -1));
		ChangeSettings_HapticFeedback(context,sharedPreferences.getInt("key_state_hapticfeedback_" + strSceneNo, -1));	
		ChangeSettings_StayOnWhilePluggedIn(context,sharedPreferences.getInt("key_state_stayawake_" + strSceneNo, -1));	
		ChangeSettings_SkipSlideLock(context, sharedPreferences.getInt("key_state_skipslidelock_" + strSceneNo, -1) );
		ChangeSettings_LockScreenSecurity(context,sharedPreferences.getInt("key_state_lockscreen_" + strSceneNo, -1));
		ChangeSettings_UseVisiblePattern(context,sharedPreferences.getInt("key_state_visiblepattern_" + strSceneNo, -1));
		
		ChangeSettings_UsbTethering(context, sharedPreferences.getInt("key_state_usbtethering_" + strSceneNo, -1));
		ChangeSettings_BluetoothTethering(context, sharedPreferences.getInt("key_state_bluetoothtethering_" + strSceneNo, -1));

		ChangeSettings_Locale(context, sharedPreferences.getInt("key_state_setlocale_" + strSceneNo, -1), sharedPreferences.getString("key_state_localecode_" + strSceneNo, ""));
		ChangeSettings_Timezone(context, sharedPreferences.getInt("key_state_settimezone_" + strSceneNo, -1), sharedPreferences.getString("key_state_timezoneid_" + strSceneNo, ""));
		
		// This flag gates the wallpaper change, the app start and the app kill. All other settings
		// are applied either way.
		if( bWPAPFlg ) {
			int wallpaper_change = sharedPreferences.getInt("key_wallpaper_change_" + strSceneNo,0);
			String wallpaper_path = sharedPreferences.getString("key_wallpaper_path_" + strSceneNo,"");
			if( wallpaper_change != 0 ) {
				ChangeSettings_Wallpaper(context, wallpaper_path);
			}

			// アプリの起動は特定のトリガーでのみ実施
			if( sharedPreferences.getInt("key_startapp_onoff" + strSceneNo, 0) != 0 && (iTrigger == 3 ||
																						iTrigger == 6 ||
																						iTrigger == 4 ||
																						iTrigger == 7 ||
																						iTrigger == 9 ||
																						iTrigger == 10 ||
																						iTrigger == 8 ||
																						iTrigger == 11 ||
																						iTrigger == 12) ) {

				// Reached only when start-app is on for the scene and the trigger is 3, 4 or 6 to
				// 12.
				String strAppComponent = null;
				String strAppName = null;
				String strAppParameter = null;
				String strAction = null;
				int iRunCode = sharedPreferences.getInt("key_startapp_runcode_" + strSceneNo, 0);			
				int iTime = 0;
				long lTime = 0;
				boolean bDelayStartApp = sharedPreferences.getInt("key_startapp_delayedstart_" + strSceneNo, 0) != 0;
				Timer appTimer = null;

				if( bDelayStartApp ) {
					iTime = sharedPreferences.getInt("key_startapp_delayedtime_" + strSceneNo, 5);
					if( iTime < 1 ) {
						iTime = 1;
					}
					else if( iTime > 300 ) {
						// 5分まで
						iTime = 300;
					}

					// The delay is clamped to 1..300 seconds. For example, the default 5 becomes
					// 5000 ms.
					lTime = iTime * 1000L;

					// One Timer per scene, looked up by scene number, so the list needs an entry
					// at every scene index or this throws. Cancelling drops any delayed launch
					// still pending for the same scene. A cancelled Timer cannot take new tasks,
					// so a new daemon Timer replaces it in the list.
					appTimer = mAppTimerList.get(iSelectedSceneNo);
					appTimer.cancel();
					appTimer.purge();
					appTimer = new Timer(true);
					mAppTimerList.set(iSelectedSceneNo, appTimer);
				}

				switch(iRunCode) {
					case 0:
						strAppComponent = sharedPreferences.getString("key_startapp_component_" + strSceneNo, "");
						strAppName = sharedPreferences.getString("key_startapp_name_" + strSceneNo, "");
						if( bDelayStartApp == false ) {
							Startup_AppComponent(context, strAppName, strAppComponent);
						}
						else {
							// Local copies are final so the anonymous TimerTask can capture them.
							final Context fcontext = context;
							final String fstrAppName = strAppName;
							final String fstrAppComponent = strAppComponent;
							final Timer fappTimer = appTimer;
							ShowMessage(context.getString(R.string.msg_StartApp_DelayedStartApp_Pre) + Integer.toString(iTime) + context.getString(R.string.msg_StartApp_DelayedStartApp_Post) ,Toast.LENGTH_SHORT);
							appTimer.schedule(new TimerTask(){
								public void run()
								{ 
									Startup_AppComponent(fcontext, fstrAppName, fstrAppComponent);

									// Ends this scene's timer thread once the launch has run.
									if( fappTimer != null ) {
										fappTimer.cancel();
										fappTimer.purge();
									}
								}
							},lTime);								
						}
						break;

					case 1:
						strAction = sharedPreferences.getString("key_startapp_action_" + strSceneNo, "");
						strAppParameter = sharedPreferences.getString("key_startapp_param_" + strSceneNo, "");	
						if( bDelayStartApp == false ) {
							Startup_ActionComponent(context, strAction, strAppParameter);
						}
						else {
							final Context fcontext = context;
							final String fstrAction = strAction;
							final String fstrAppParameter = strAppParameter;

							ShowMessage(context.getString(R.string.msg_StartApp_DelayedStartActiont_Pre) + Integer.toString(iTime) + context.getString(R.string.msg_StartApp_DelayedStartActiont_Post) ,Toast.LENGTH_SHORT);
							appTimer.schedule(new TimerTask(){
								public void run()
								{ 
									Startup_ActionComponent(fcontext, fstrAction, fstrAppParameter);		
								}
							},lTime);								
						}
						break;
	
					case 2:
						String strShortcutName = sharedPreferences.getString("key_startshortcut_name_" + strSceneNo, "");
						String strShortcutAction = sharedPreferences.getString("key_startsc_action_" + strSceneNo, "");
						String strShortcutComponent = sharedPreferences.getString("key_startsc_component_" + strSceneNo, "");
						String strShortcutType = sharedPreferences.getString("key_startsc_type_" + strSceneNo, "");
						int iShortcutFlag = sharedPreferences.getInt("key_startsc_flag_" + strSceneNo, 0);
						String strShortcutUri = sharedPreferences.getString("key_startsc_uri_" + strSceneNo, "");
						int iExtraNum = sharedPreferences.getInt("key_startsc_extranum_" + strSceneNo, 0);
						int iExtraAcutualNum = 0;

						String strExtraKey = null;
						String strExtraClass = null;
						String strExtraValue = null;
				
						// An extra is kept only if its key, class and value are all non-empty, so
						// the three lists stay aligned by index. fiActualExtraNum can be less than
						// the stored extra count.
						final List<String> fstrExtraTblKey = new ArrayList<String>();
						final List<String> fstrExtraTblCls = new ArrayList<String>();
						final List<String> fstrExtraTblVal = new ArrayList<String>();

						// キー・クラス・値がそろっている項目のみ採用
						for(int iCnt=0; iCnt < iExtraNum; iCnt++ ) {	
							String strTmp = Integer.toString(iCnt);

							strExtraKey = sharedPreferences.getString("key_startsc_extrakey_" + strSceneNo + "_" + strTmp, "");
							if( strExtraKey.equalsIgnoreCase("") == true ) {
								continue;
							}

							strExtraClass = sharedPreferences.getString("key_startsc_extracls_" + strSceneNo + "_" + strTmp, "");
							if( strExtraClass.equalsIgnoreCase("") == true ) {
								continue;
							}
							
							strExtraValue = sharedPreferences.getString("key_startsc_extraval_" + strSceneNo + "_" + strTmp, "");
							if( strExtraValue.equalsIgnoreCase("") == true ) {
								continue;
							}

							fstrExtraTblKey.add(strExtraKey);
							fstrExtraTblCls.add(strExtraClass);
							fstrExtraTblVal.add(strExtraValue);
							iExtraAcutualNum++;
						} 

						final String fstrShortcutName = strShortcutName;
						final String fstrShortcutAction = strShortcutAction;
						final String fstrShortcutComponent = strShortcutComponent;
						final String fstrShortcutType = strShortcutType;
						final int fiShortcutFlag = iShortcutFlag;
						final String fstrShortcutUri = strShortcutUri;
						final int fiActualExtraNum = iExtraAcutualNum;
						
						if( bDelayStartApp == false ) {
							Startup_ShortcutComponent(context, fstrShortcutName, fstrShortcutAction, fstrShortcutComponent, fstrShortcutType, fiShortcutFlag, fstrShortcutUri, fiActualExtraNum, fstrExtraTblKey, fstrExtraTblCls, fstrExtraTblVal);
						}
						else {
							final Context fcontext = context;

							ShowMessage(context.getString(R.string.msg_StartApp_DelayedStartShortcut_Pre) + Integer.toString(iTime) + context.getString(R.string.msg_StartApp_DelayedStartShortcut_Post) ,Toast.LENGTH_SHORT);
							appTimer.schedule(new TimerTask(){
								public void run()
								{ 
									Startup_ShortcutComponent(fcontext, fstrShortcutName, fstrShortcutAction, fstrShortcutComponent, fstrShortcutType, fiShortcutFlag, fstrShortcutUri, fiActualExtraNum, fstrExtraTblKey, fstrExtraTblCls, fstrExtraTblVal);
								}
							},lTime);								
						}

						break;
				}
			}
			// Kill uses the same trigger set as the app start.
			if( sharedPreferences.getInt("key_killapp_onoff" + strSceneNo, 0) != 0 && (iTrigger == 3 ||
																						iTrigger == 6 ||
																						iTrigger == 4 ||
																						iTrigger == 7 ||
																						iTrigger == 9 ||
																						iTrigger == 10 ||
																						iTrigger == 8 ||
																						iTrigger == 11 ||
																						iTrigger == 12) ) {
				String strkillapp_package = sharedPreferences.getString("key_killapp_package_" + strSceneNo, "");
				Kill_AppPackage(context,strkillapp_package);
			}
		}

		// 連動設定 
		if( bRelayFlg == true ) {
			boolean bRelayOnOff = sharedPreferences.getBoolean("key_scenerelay_onoff_" + strSceneNo, false);
			if( bRelayOnOff == true ) { 
				int iNextSceneNo = -1;
				int iRelayTime = 5;

				// -1 means no relay target. The relay delay is clamped to 1..30 seconds.
				iNextSceneNo = sharedPreferences.getInt("key_scenerelay_sceneno_" + strSceneNo, -1);					
				if( iNextSceneNo != -1 ) {
					iRelayTime = sharedPreferences.getInt("key_scenerelay_time_" + strSceneNo,5);
					if( iRelayTime < 1 ) {
						iRelayTime = 1;
					}
					else if( iRelayTime > 30 ) {
						// 30秒まで
						iRelayTime = 30;
					}

					CreateSceneRelayScedule(context, iSelectedSceneNo,iNextSceneNo,iRelayTime);
				}
			}
		}

		return;
	}


	/**
	 * Only one relay is ever pending: a new schedule removes the previous runnable before posting.
	 * mSceneRelayLockObject and mRelaySceneHandler must be set before this runs.
	 */
	private void CreateSceneRelayScedule(final Context fcontext, final int fiParentSceneNo, final int fiRelayedSceneNo, int iRelayTime) {

		synchronized( mSceneRelayLockObject ) {
			if( mSceneRelayRunnable != null ) {
				mRelaySceneHandler.removeCallbacks(mSceneRelayRunnable);
				mSceneRelayRunnable = null;
			}

			// スケジュール準備
			mSceneRelayRunnable = new Runnable() {
				public void run() {

					Intent eventintent = new Intent();
					eventintent.setAction("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_TO_SERVICE_STARTRELAYEDSCENE");
					eventintent.putExtra("PARAM_SCENERELAY_PARENTSCENENO", fiParentSceneNo);
					eventintent.putExtra("PARAM_SCENERELAY_RELAYEDSCENENO", fiRelayedSceneNo);
					// Relayed scenes arrive with trigger 12, which is in the start-app and
					// kill-app trigger set. A relayed scene can therefore launch or kill apps, and
					// can schedule its own relay.
					eventintent.putExtra("PARAM_SCENESELECT_TRIGGER", 12);
					fcontext.sendBroadcast(eventintent);

				}
			};
			mRelaySceneHandler.postDelayed(mSceneRelayRunnable, (long)iRelayTime * 1000L);
		}

	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service context.
	 */
	void AppWidgetClicked() {
		Intent intent = new Intent(this,Activity_SceneSelect.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	void PauseTimerScheduleAppWidgetClicked(Context context) {

		int iState = 0;
		SharedPreferences sharedPreferences = context.getSharedPreferences("SceneSwitch_Pref", MODE_PRIVATE);

		iState = sharedPreferences.getInt("key_pause_timerschedule", 0);
		// Toggles the state: 1 becomes 0, and any other value becomes 1.
		if( iState == 1 ) {
			// 中断中なので再開
			iState = 0;
		}
		else {
			// 実行中なので中断
			iState = 1;
		}

		// commit writes synchronously, so the new state is stored before the widget is redrawn
		// from it.
		sharedPreferences.edit().putInt("key_pause_timerschedule", iState).commit();
	}

	/**
	 * When two scenes trade places, the selection follows the scene that moved, so the same scene
	 * stays selected under its new number. If either number is out of range, nothing changes.
	 */
	private synchronized void SwappedTwoScenesProc(Context context, int i1stSceneNo, int i2ndSceneNo) {
		if ((i1stSceneNo < 0) || (i1stSceneNo >= mScene_Max))
			return ;
		if ((i2ndSceneNo < 0) || (i2ndSceneNo >= mScene_Max))
			return ;
		SharedPreferences pref = context.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
		if (mSelectedSceneNo == i1stSceneNo) {
			pref.edit().putInt("key_selected_scene", i2ndSceneNo).commit();
			mSelectedSceneNo = i2ndSceneNo;
			SaveCurrentSelectedScene(mSelectedSceneNo);
			MakeNotificationBar(context, mSelectedSceneNo);
		} else if (mSelectedSceneNo == i2ndSceneNo) {
			pref.edit().putInt("key_selected_scene", i1stSceneNo).commit();
			mSelectedSceneNo = i1stSceneNo;
			SaveCurrentSelectedScene(mSelectedSceneNo);
			MakeNotificationBar(context, mSelectedSceneNo);
		}
	}
	
	private void StartRelayedSceneSwitch(Context context, int iParentSceneNo, int iChildSceneNo, int iTrigger) {
		// Network settings are reapplied only when the relay goes to a different scene.
		boolean doChange_Network = (iParentSceneNo != iChildSceneNo) ? true : false;
		boolean tempSceneRunning = false;
		synchronized(mTempSceneLockObject) {
			tempSceneRunning = mbTempSceneRunning;
		}
		// While a temporary scene is running, the relayed scene is recorded as the temporary
		// scene, so the stored temporary state matches what is actually shown.
		if (tempSceneRunning == true) {
			SharedPreferences prefs = context.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
			prefs.edit().putInt("key_tempscene_tempsceneno", iChildSceneNo).commit();
		}
		SetSelectedScene(context, iChildSceneNo, iTrigger, doChange_Network, false);
		mSelectedSceneNo = iChildSceneNo;
		SaveCurrentSelectedScene(mSelectedSceneNo);
	}
	
	private void ResetTemporarySceneSetting(Context context) {
		// The in-memory flags are cleared under the lock first, so other threads stop treating the
		// temporary scene as active before the preferences and the alarm are cleared.
		synchronized(mTempSceneLockObject) {
			mbTempSceneRunning = false;
			mbTempScenePriorityHigh = false;
			mTempSceneEndTime = 0;
		}
		SharedPreferences prefs = context.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
		prefs.edit().putBoolean("key_tempscene_running", false).commit();
		prefs.edit().putBoolean("key_tempscene_priority_high", false).commit();
		prefs.edit().putInt("key_tempscene_redirsceneno", -1).commit();
		if (mBackScenePendingIntent != null) {
			AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			if (am != null) {
				am.cancel(mBackScenePendingIntent);
			}
			mBackScenePendingIntent = null;
		}
	}
	
	private void StartTemporarySceneSwitch(Context context, int iTempSceneNo,
			int iTempMinutes, boolean bPriorityHighMode, int iRedirSceneNo,
			int iTrigger) {
		long startTime = 0;
		long endTime = 0;
		int origSceneNo = mSelectedSceneNo;
		boolean tempSceneRunning = false;
		
		SharedPreferences prefs = context.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
		// check temporary scene running or not.
		synchronized(mTempSceneLockObject) {
			tempSceneRunning = mbTempSceneRunning;
		}
		// If a temporary scene is started while another is running, the original scene from the
		// first start is kept. The end of the chain then returns to the scene shown before any
		// temporary scene, not to the previous temporary scene.
		if (tempSceneRunning == true) {
			origSceneNo = prefs.getInt("key_tempscene_origsceneno", -1);
			if (origSceneNo == -1) {
				// fall back to the current scene.
				origSceneNo = mSelectedSceneNo;
			}
			// The old state and its return alarm are cleared before the new ones are written.
			ResetTemporarySceneSetting(context);
		}
		// get current time in long value.
		Date date = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		startTime = calendar.getTimeInMillis();
		// Calendar.add rolls over hours and days. For example, a start at 23:50 with iTempMinutes
		// = 30 gives an end time of 00:20 on the next day.
		calendar.add(Calendar.MINUTE, iTempMinutes);
		endTime = calendar.getTimeInMillis();
		// save to preferences.
		prefs.edit().putBoolean("key_tempscene_running", true).commit();
		prefs.edit().putLong("key_tempscene_starttime", startTime).commit();
		prefs.edit().putLong("key_tempscene_endtime", endTime).commit();
		prefs.edit().putInt("key_tempscene_origsceneno", origSceneNo).commit();
		prefs.edit().putInt("key_tempscene_tempsceneno", iTempSceneNo).commit();
		prefs.edit().putInt("key_tempscene_redirsceneno", iRedirSceneNo).commit();
		prefs.edit().putBoolean("key_tempscene_priority_high", bPriorityHighMode).commit();
		// keep state in memory.
		synchronized(mTempSceneLockObject) {
			mbTempSceneRunning = true;
			mbTempScenePriorityHigh = bPriorityHighMode;
			mTempSceneEndTime = endTime;
		}
		// change scene.
		SetSelectedScene(context, iTempSceneNo, iTrigger, true	/* wallpaper and app */, true /* scene relay */);
		mSelectedSceneNo = iTempSceneNo;
		SaveCurrentSelectedScene(mSelectedSceneNo);
		
		SetBackFromTempSceneTimer(context, endTime, origSceneNo, iRedirSceneNo);
	}
	
	private void SetBackFromTempSceneTimer(Context context, long lAlarmTime, int iOrigSceneNo, int iRedirSceneNo) {
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// Only one return alarm may be pending. The earlier one is cancelled so a replaced
		// temporary scene cannot switch back early.
		if (mBackScenePendingIntent != null) {
			if (am != null) {
				am.cancel(mBackScenePendingIntent);
			}
			mBackScenePendingIntent = null;
		}
		mBackScenePendingIntent = makeTemporarySceneChangePendingIntent(context, iOrigSceneNo, iRedirSceneNo);
		SetAlarmProc(context, AlarmManager.RTC_WAKEUP, lAlarmTime, mBackScenePendingIntent, false, 0);
	}
	
	private PendingIntent makeTemporarySceneChangePendingIntent(Context context, int iOrigSceneNo, int iRedirSceneNo) {
		PendingIntent pi = null;
		Intent intent_;
		intent_ = new Intent(context, SceneSwitchService.class);
		intent_.putExtra("ServiceTrigger", 8);
		intent_.putExtra("PARAM_TEMPSCENE_OGINALSCENENO", iOrigSceneNo);
		intent_.putExtra("PARAM_TEMPSCENE_REDIRSCENENO", iRedirSceneNo);
		intent_.putExtra("PARAM_SCENESELECT_TRIGGER", 11);
		// Request code 0 with FLAG_UPDATE_CURRENT always refers to the same PendingIntent. A new
		// call replaces the extras of the earlier one instead of adding a second intent.
		pi = PendingIntent.getService(context, 0, intent_, PendingIntent.FLAG_UPDATE_CURRENT);
		return pi;
	}
	
	private void SettingsChanged(Context context, String prefKey, int iSchduleNo) {
		SharedPreferences prefs = context.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
		// Show or Not Show FlickSwitch
		if (prefKey.equalsIgnoreCase("key_show_flickswitch")) {
			int iShowFlickSwitch = prefs.getInt("key_show_flickswitch", 0);
			if (iShowFlickSwitch == 1) {
				mbShowFlickSwitch = true;
				FlickSwitchChangeDisplay(context, mbShowFlickSwitch, mTriggerOfShowing, mFlickSwitchShakeLevel);
			} else {
				mbShowFlickSwitch = false;
				FlickSwitchChangeDisplay(context, mbShowFlickSwitch, mTriggerOfShowing, mFlickSwitchShakeLevel);
			}
		// FlickSwitch trigger
		} else if (prefKey.equalsIgnoreCase("key_flickswitch_trigger")) {
			mTriggerOfShowing = prefs.getInt("key_flickswitch_trigger", 0);
			// update FlickSwitch display
			FlickSwitchChangeDisplay(context, mbShowFlickSwitch, mTriggerOfShowing, mFlickSwitchShakeLevel);
		// FlickSwitch Time to disappear.
		} else if (prefKey.equalsIgnoreCase("key_flickswitch_timedisappear")) {
			int iSeconds = prefs.getInt("key_flickswitch_timedisappear", 5);
			// The value is clamped to 1 to 60 seconds and stored in milliseconds, so 5 becomes
			// 5000.
			if (iSeconds < 1)
				iSeconds = 1;
			if (iSeconds > 60)
				iSeconds = 60;
			mlTimeToDisappear = iSeconds * 1000;
			ClearFlickSwitchHideTimer();
			HideFlickSwitch();
		// FlickSwitch shake level
		} else if (prefKey.equalsIgnoreCase("key_flickswitch_shakelevel")) {
			int iShakeLevel = prefs.getInt("key_flickswitch_shakelevel", 5);
			// The value is clamped to the range 1 to 10 before it is passed to the accelerometer
			// listener.
			if (iShakeLevel < 1)
				iShakeLevel = 1;
			if (iShakeLevel > 10)
				iShakeLevel = 10;
			mFlickSwitchShakeLevel = iShakeLevel;
			mAccelerometerSensorListener.SetShakeLevel(mFlickSwitchShakeLevel);
		// transparency of flick switch
		} else if (prefKey.equalsIgnoreCase("key_flickswitch_trans")) {
			mFlickSwitchTransparency = prefs.getInt("key_flickswitch_trans", 50);
			ChangeFlickSwitchTransparency(context, mFlickSwitchTransparency);
		// scenes on flick switch
		} else if (prefKey.equalsIgnoreCase("key_flickswitch_scenes_")) {
			int iDirectionNo = -1;
			// Only 1 to 8 are passed on as a direction. Any other number is passed as -1.
			if ((iSchduleNo >= 1) && (iSchduleNo <= 8)) {
				iDirectionNo = iSchduleNo;
			}
			GetFliskSwitchScenes(context, iDirectionNo);
		// 3G net control method.
		} else if (prefKey.equalsIgnoreCase("key_3GNetControlMethod")) {
			int iNewMethod = prefs.getInt("key_3GNetControlMethod", 0);
			// The old method is captured before it is overwritten, so NetControlMethodChanging
			// receives both the previous and the new method.
			int iOldMethod = m3GNetControlMethod;
			m3GNetControlMethod = iNewMethod;
			NetControlMethodChanging(context, iOldMethod, iNewMethod);
		// Pause Timer Schedule.
		} else if (prefKey.equalsIgnoreCase("key_pause_timerschedule")) {
			AppWidgetManager mgr = AppWidgetManager.getInstance(context);
			ComponentName compName = new ComponentName(mContext, AppWidget_PauseTimerSchedule.class);
			RemoteViews updateViews = new RemoteViews(mContext.getPackageName(), R.layout.layout_pausetimerscheduleappwidget);
			UpdatePauseTimerScheduleAppWidget(mContext, updateViews);
			RegisterPauseTimerScheduleAppWidgetClickPendingIntent(mContext, updateViews);
			mgr.updateAppWidget(compName, updateViews);
		}
	}

	private int Get3GNetControlMethodFromPref(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
		int iNetControlMethod = prefs.getInt("key_3GNetControlMethod", 0);
		return iNetControlMethod;
	}
	
	private void SetScheduledTimerOnOff(final Context fcontext, final int fiScheduleNo, final boolean fbOnOff) {
		// Out-of-range schedule numbers are ignored. The work runs on its own thread, and the
		// synchronized Proc method serializes concurrent calls.
		if ((fiScheduleNo >= 0) && (fiScheduleNo < mSchedule_Max)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					SetScheduledTimerOnOffProc(fcontext, fiScheduleNo, fbOnOff);
				}
			}).start();
		}
	}
	
	private synchronized void SetScheduledTimerOnOffProc(Context context, int iScheduleNo, boolean bOnOff) {
		// The CPU is kept awake while the alarm is being computed and registered.
		PowerManager.WakeLock wakeLock = LocalWakeLockCPUPowerOn(context, "SceneSwitch:SetScheduleWakeLock");
		
		SharedPreferences pref = context.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
		
		PendingIntent pISchedule = makeScheduleTimerPendingIntent(context, iScheduleNo);
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		
		if (bOnOff) {
			String strSchedule = Integer.toString(iScheduleNo);
			int hour = pref.getInt("key_schedule_hour_" + strSchedule, 0);
			int minute = pref.getInt("key_schedule_minute_" + strSchedule, 0);
			// get current time in long value.
			Date date = new Date();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			int currhour = calendar.get(Calendar.HOUR_OF_DAY);
			int currminute = calendar.get(Calendar.MINUTE);
			calendar.set(Calendar.HOUR_OF_DAY, hour);
			calendar.set(Calendar.MINUTE, minute);
			calendar.set(Calendar.SECOND, 0);
			// If the scheduled time is now or earlier today, the first alarm is moved to tomorrow.
			// At 14:30, a schedule of 14:30 or 09:00 first fires tomorrow, while 15:00 fires
			// today.
			if ((currhour > hour) || ((currhour == hour) && (currminute >= minute)))
				calendar.add(Calendar.DATE, 1);
			// The alarm repeats every 86,400,000 ms, which is 24 hours.
			SetAlarmProc(context, AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pISchedule, true, 1000*60*60*24);			
		} else {
			if (am != null)
				am.cancel(pISchedule);
		}
		
		LocalReleaseCPUPowerOn(wakeLock);
	}
	
	private PendingIntent makeScheduleTimerPendingIntent(Context context, int iScheduleNo) {
		PendingIntent pi = null;
		Intent intent_;
		intent_ = new Intent(context, TimerAlarmBroadcastReceiver.class);
		intent_.setAction("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SCHEDULE_ALARM");
		intent_.putExtra("PARAM_SCHEDULE_NO", iScheduleNo);
		// All schedules share request code 0, and extras do not count toward PendingIntent
		// identity. The per-schedule data Uri is what keeps each schedule's intent separate. It
		// also lets cancel() match the intent that was set earlier.
		intent_.setData(makeScheduleTimerUriData(iScheduleNo));
		pi = PendingIntent.getBroadcast(context, 0, intent_, 0);
		return pi;
	}
	
	private Uri makeScheduleTimerUriData(int iScheduleNo) {
		Uri ud = null;
		ud = Uri.parse("SCHEME://SCENESWITCH/TIMER/" + Integer.toString(iScheduleNo) + "/");
		return ud;
	}

	private void ChangeSettings_Apn(Context context, boolean bEnabled) {
		Uri carriersURL = Uri.parse("content://telephony/carriers");
		
		final class APN_table_item {
			public String id;
			public String apn;
		};

		// Changes are collected first and applied only after the query cursor is closed.
		List<APN_table_item> list_items = new ArrayList<APN_table_item>();
		list_items.clear();

		try {
 			ContentResolver resolver = context.getContentResolver();
 			Cursor cursor = resolver.query(carriersURL, null, null, null, null);
 			if (cursor != null) {
 				try {
 					int id_index = cursor.getColumnIndex("_id");
					int apn_index = cursor.getColumnIndex("apn");
 					if (cursor.moveToFirst()) {
 						do {
 							String s_id = cursor.getString(id_index);
 							String s_apn = cursor.getString(apn_index);
 							boolean doChange = false;
 							
 							int codeSize = s_apn.length();
 							// The suffix "-dummy-apn" is 10 characters long. A name must be longer
 							// than the suffix to count as already disabled, so a name that is
 							// exactly "-dummy-apn" is treated as not suffixed.
 							boolean bRevApnExist1 = (codeSize > 10) && (s_apn.substring(codeSize-10).contentEquals("-dummy-apn")) ? true : false;
 							// Enabling removes the last 10 characters. Disabling appends the
 							// suffix only once, so repeated calls leave names unchanged.
 							if (bEnabled) {
 								if (bRevApnExist1) {
 									// recover APN.
 									doChange = true;
 									String s1 = s_apn.substring(0, codeSize-10);
 									s_apn = s1;
 								}
 							} else {
 								// disable APN by appending a dummy suffix.
 								if (bRevApnExist1 == false) {
 									String s1 = s_apn + "-dummy-apn";
 									s_apn = s1;
 									doChange = true;
 								}
 							}
 							if (doChange) {
 	 					    	APN_table_item item_ = new APN_table_item();
 					    		item_.id   = s_id;
 					    		item_.apn  = s_apn;
 	 	 			    		list_items.add(item_);
 							}
 						}
 						while(cursor.moveToNext());
 					}
 				} catch (SQLException e) {
 					// nop
 				}
 				cursor.close();
 			}

		} catch(Exception e) {
		}
		
		// apply.
		if (list_items.size() > 0) {
			ContentResolver resolver = context.getContentResolver();
			ContentValues options = new ContentValues();
	 		// A single ContentValues object is reused for every row. Its "apn" value is
	 		// overwritten on each pass, and each update targets one row by _id.
	 		for (int i = 0; i < list_items.size(); i++) {
	 		    APN_table_item item_ = list_items.get(i);
	 		    options.put("apn", item_.apn);
	 			try {
	 	 			// update APN
	 	 			resolver.update(carriersURL, options, "_id=" + item_.id, null);
	 			} catch(SQLException e) {
	 	 			// nop
	 			}
	 		}
		}
	}
	
	private void ChangeSettings_Wifi(Context context, int iState) {
		// -1 leaves Wi-Fi unchanged, 0 turns it off and 1 turns it on. Any other value does
		// nothing.
		if (iState == -1)
			return ;
		WifiManager wifi = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wifi == null) {
			ShowMessage(context.getResources().getString(R.string.msg_Doesnt_Support_Wifi), Toast.LENGTH_LONG);
			return ;
		}
		try {
			if (iState == 0) {
				wifi.setWifiEnabled(false);
			}
			else if (iState == 1) {
				wifi.setWifiEnabled(true);
			}
		} catch(Exception e) {
		}
	}
	
	private void ChangeSettings_WifiTethering(Context context, int iState) {
		if (iState == -1)
			return ;
		if (mWifiTetheringSuppoted != 1) {
			ShowMessage(context.getString(R.string.msg_Doesnt_Support_Tethering), Toast.LENGTH_LONG);
			return ;
		}
		boolean bWifiTethering = TetheringLib.isWifiApEnabled(context);
		// Tethering is toggled only when the current state differs from the requested one.
		// Toggling in either direction requires the current access-point configuration.
		if ((bWifiTethering == true) && (iState == 0)) {
			WifiConfiguration wifaConfig = TetheringLib.getWifiApConfiguration(context);
			if (wifaConfig == null) {
				ShowMessage(context.getString(R.string.msg_Doesnt_Support_CantGetWifiAp), Toast.LENGTH_LONG);
				return ;
			}
			TetheringLib.setWifiApEnabled(context, wifaConfig, false);
		} else if ((bWifiTethering == false) && (iState == 1)) {
			WifiConfiguration wifaConfig = TetheringLib.getWifiApConfiguration(context);
			if (wifaConfig == null) {
				ShowMessage(context.getString(R.string.msg_Doesnt_Support_CantGetWifiAp), Toast.LENGTH_LONG);
				return ;
			}
			TetheringLib.setWifiApEnabled(context, wifaConfig, true);
		}
	}
	
	private void ChangeSettings_UsbTethering(Context context, int iState) {
		if (iState == -1)
			return ;
		if (mUsbTetheringSuppoted != 1) {
			ShowMessage(context.getString(R.string.msg_Doesnt_Support_Tethering), Toast.LENGTH_LONG);
			return ;
		}
		if (iState == 0) {
			String[] tetheredIfaces = TetheringLib.getTetheredIfaces(context);
			if (tetheredIfaces == null)
				return ;
			if (tetheredIfaces.length <= 0)
				return ;
			String[] tetherableUsbRegexs = TetheringLib.getTetherableUsbRegexs(context);
			if (tetherableUsbRegexs == null)
				return ;
			if (tetherableUsbRegexs.length <= 0)
				return ;
			String targetIfaceName = "";
			for(int i = 0 ; i < tetheredIfaces.length; i++) {
				for(int j = 0 ; j < tetherableUsbRegexs.length; j++) {
					// The regex strings are compared as plain, case-insensitive names, not as
					// patterns. The break only leaves the inner loop, so the last matching
					// interface is the one untethered.
					if (tetheredIfaces[i].equalsIgnoreCase(tetherableUsbRegexs[j])) {
						// tethered
						targetIfaceName = tetheredIfaces[i];
						break;
					}
				}
			}
			if (targetIfaceName.equalsIgnoreCase("") == false) {
				int iRet = TetheringLib.Untether(context, targetIfaceName);
				if (iRet != 0) {
					ShowMessage(context.getString(R.string.msg_Failed_UsbUnTether), Toast.LENGTH_LONG);
				}
			}
		} else if (iState == 1) {
			String[] tetherableIfaces = TetheringLib.getTetherableIfaces(context);
			if (tetherableIfaces == null)
				return ;
			String[] tetherableUsbRegexs = TetheringLib.getTetherableUsbRegexs(context);
			if (tetherableUsbRegexs == null)
				return ;
			if (tetherableUsbRegexs.length <= 0)
				return ;
			// If no tetherable interfaces are reported, the other branch tries each USB regex
			// string directly as an interface name.
			if (tetherableIfaces.length > 0) {
				String tryIfaceName = "";
				for (int i = 0; i < tetherableIfaces.length; i++) {
					for (int j = 0; j < tetherableUsbRegexs.length; j++) {
						if (tetherableIfaces[i].equalsIgnoreCase(tetherableUsbRegexs[j])) {
							// included
							tryIfaceName = tetherableIfaces[i];
							break;
						}
					}
				}
				if (tryIfaceName.equalsIgnoreCase("") == false) {
					int iRet = 0;
					boolean bTethered = false;
					String[] tetheredIfaces = TetheringLib.getTetheredIfaces(context);
					if (tetheredIfaces != null) {
						for (int i = 0; i < tetheredIfaces.length; i++) {
							if (tryIfaceName.equalsIgnoreCase(tetheredIfaces[i])) {
								bTethered = true;
								break;
							}
						}
					}
					// An interface that is already tethered is not tethered again.
					if (bTethered != true) {
						iRet = TetheringLib.Tether(context, tryIfaceName);
						if (iRet != 0) {
							ShowMessage(context.getString(R.string.msg_Failed_UsbTether), Toast.LENGTH_LONG);
						}
					}
				}
			} else {
				// check to see if they are already tethered
				boolean bTethered = false;
				String[] tetheredIfaces = TetheringLib.getTetheredIfaces(context);
				if (tetheredIfaces != null) {
					if (tetheredIfaces.length > 0) {
						for (int i = 0; i < tetheredIfaces.length; i++) {
							for (int j = 0; j < tetherableUsbRegexs.length; j++) {
								if (tetheredIfaces[i].equalsIgnoreCase(tetherableUsbRegexs[j])) {
									// included
									bTethered = true;
									break;
								}
							}
						}
					}
				}
				// try to tether if there is not any tethered usb-device.
				if (bTethered != true) {
					int iRet = 0;
					boolean bSuccess = false;
					// Stops at the first name for which Tether returns 0. A failure message is
					// shown only if every name fails.
					for (int i = 0; i < tetherableUsbRegexs.length; i++) {
						iRet = TetheringLib.Tether(context, tetherableUsbRegexs[i]);
						if (iRet == 0) {
							bSuccess = true;
							break;
						}
					}
					if (bSuccess != true) {
						{
							ShowMessage(context.getString(R.string.msg_Failed_UsbTether), Toast.LENGTH_LONG);
						}
					}
				}
			}
		}
	}
	
	private void ChangeSettings_BluetoothTethering(Context context, int iState) {
		if (iState == -1)
			return ;
		if (mBluetoothTetheringSuppoted != 1) {
			ShowMessage(context.getString(R.string.msg_Doesnt_Support_Tethering), Toast.LENGTH_LONG);
			return ;
		}
		if (iState == 0) {
			TetheringLib.setBluetoothTethering(context, false);
		} else if (iState == 1) {
			// ChangeSettings_BlueTooth is called with state 1 before tethering is enabled.
			// Disabling tethering leaves that setting untouched.
			ChangeSettings_BlueTooth(context, 1);
			TetheringLib.setBluetoothTethering(context, true);
		}
	}

	// ----- Bluetooth設定 -----
	private void ChangeSettings_BlueTooth(Context context, int iState) {
		// -1 means leave Bluetooth alone; 0 disables only if enabled, 1 enables only if disabled,
		// and any other value changes nothing.
		if (iState == -1)
			return;
		//Looperが準備されていないスレッドから呼ばれる場合に備える。
		try {
			// Looper.prepare throws if this thread already has a Looper, so the exception is
			// ignored to allow calls from either kind of thread.
			Looper.prepare();
		}
		catch(Exception e){ }
		BluetoothAdapter BKBTAdapt = BluetoothAdapter.getDefaultAdapter();
		if (BKBTAdapt == null) {
			ShowMessage(context.getResources().getString(R.string.msg_Doesnt_Support_Bluetooth), Toast.LENGTH_LONG);
			return;
		}
		try {
			// Errors from enable or disable are only logged, so the caller is not told when the
			// change fails.
			if (BKBTAdapt.isEnabled() && iState == 0)
				BKBTAdapt.disable();
			else if (!BKBTAdapt.isEnabled() && iState == 1)
				BKBTAdapt.enable();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ----- GPS設定 -----
	private void ChangeSettings_Gps(Context context, int iState) {

		// The broadcast is sent only when the provider state differs from the requested one; 0 and
		// 1 are the only values that can trigger it.
		if (iState == -1)
			return; //なにもしない
		// GPS状態を取得
		LocationManager locmgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (null == locmgr) {
			ShowMessage(context.getResources().getString(R.string.msg_Doesnt_Support_Gps), Toast.LENGTH_LONG);
			return;
		}

		final boolean gps_night = locmgr.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if ((gps_night == true && iState == 0) || (gps_night == false && iState == 1) ){

			//設定ウィジェットのGPSトグルへブロードキャストして切り替える。
			String inString = "custom:3";
			// The data URI and the category are what the settings widget provider reads, so
			// neither may change on its own.
			Uri inUri = Uri.parse(inString);

			Intent intent = new Intent();
			intent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
			intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
			intent.setData(inUri);
			context.sendBroadcast(intent);
		}
	}

	// ----- マナーモード(消音モード) -----
	private void ChangeSettings_SilentMode(Context context, int iState) {

		if (iState == -1)
			return; // なにもしない

		// Four cases: not normal with 0 goes back to normal; not normal with anything else does
		// nothing; normal with 1 goes silent or vibrate; normal with 0 resets normal on 5.0 and
		// later.
		AudioManager audio = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		if (null == audio) {
			ShowMessage(context.getResources().getString(R.string.msg_Doesnt_Support_Audio), Toast.LENGTH_LONG);
			return;
		}
		int cur_mode = audio.getRingerMode();

		//通常モード以外から切り替える時は、OFF指定の場合のみ通常モードに戻す。
		if(cur_mode != AudioManager.RINGER_MODE_NORMAL) {
			// When already silent or vibrate, ON is a no-op so the current silent flavour is kept.
			if ( iState != 0 ) {
				return;
			}
			try{
				// Changing ringer mode can throw SecurityException without notification policy
				// access; the user gets a toast instead of a crash.
				audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			}
			catch(SecurityException e)
			{
				ShowMessage(context.getResources().getString(R.string.msg_Doesnt_Grant_NotificationPolicyAccessPermission), Toast.LENGTH_LONG);
			}
		}
		//通常モードから切り替える場合は、ONの場合バイブレータ連動を見る。
		//OFFの場合はAndroid5.0以後のみ通常モードを設定し直す。
		else {
			try{
				if( iState == 1 ) {
					// VIBRATE_IN_SILENT picks the target: 0 gives RINGER_MODE_SILENT, any other
					// value gives RINGER_MODE_VIBRATE.
					int vibrateOn = android.provider.Settings.System.getInt(context.getContentResolver(),
							android.provider.Settings.System.VIBRATE_IN_SILENT, 0);
					if( vibrateOn == 0 )
						audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
					else
						audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
				}
				else if ( iState == 0 && Build.VERSION.SDK_INT >=  Build.VERSION_CODES.LOLLIPOP) {
					audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				}
			}
			catch(SecurityException e){
				ShowMessage(context.getResources().getString(R.string.msg_Doesnt_Grant_NotificationPolicyAccessPermission), Toast.LENGTH_LONG);

			}
		}
	}

	// ----- バイブモード -----
	private void ChangeSettings_Vibrate(Context context, int iMode) {

		// Modes are 11, 12 and 13; any other value except -1 takes the default branch (vibrate ON,
		// vibrate in silent).
		if (iMode == -1)
			return; // なにもしない

		//Android4.1以後は12,13の指定ではなにもしない。
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// On 4.1 and later, 12 and 13 return before touching any setting.
			switch(iMode) {
				case 12:
				case 13:
					return;
			}
		}

		AudioManager audio = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		if (null == audio) {
			ShowMessage(context.getResources().getString(R.string.msg_Doesnt_Support_Audio), Toast.LENGTH_LONG);
			return;
		}

		int vibrate_set;
		boolean vibrate_insilent;

		// Mapping: 11 is OFF and not in silent, 12 is ONLY_SILENT and in silent, 13 is ON and not
		// in silent, default is ON and in silent.
		switch(iMode) {
			case 11:
				vibrate_set = AudioManager.VIBRATE_SETTING_OFF;
				vibrate_insilent = false;
				break;
			case 12:
				vibrate_set = AudioManager.VIBRATE_SETTING_ONLY_SILENT;
				vibrate_insilent = true;
				break;
			case 13:
				vibrate_set = AudioManager.VIBRATE_SETTING_ON;
				vibrate_insilent = false;
				break;
			default:
				vibrate_set = AudioManager.VIBRATE_SETTING_ON;
				vibrate_insilent = true;
				break;
		}

		//バイブレータをマナーモードに従う指定にする
		try {
			// VIBRATE_IN_SILENT is written before the ringer mode is changed below, so both agree
			// on the new choice.
			Settings.System.putInt( context.getContentResolver(),
					Settings.System.VIBRATE_IN_SILENT, vibrate_insilent ? 1 : 0 );
		}
		catch(Exception e) { e.printStackTrace(); }


		// cur_mode is read once and reused later, so it reflects the mode before this method
		// changed it.
		int cur_mode = audio.getRingerMode();
		//通常モード以外の場合は、バイブ連動の指定に合わせてマナーモードを切り替える。
		if(!(cur_mode == AudioManager.RINGER_MODE_NORMAL)) {
			try {
				// Only a non-normal ringer is switched; a normal ringer stays normal whatever the
				// mode.
				audio.setRingerMode(vibrate_insilent ? AudioManager.RINGER_MODE_VIBRATE : AudioManager.RINGER_MODE_SILENT);
			}
			catch(SecurityException e)
			{
				ShowMessage(context.getResources().getString(R.string.msg_Doesnt_Grant_NotificationPolicyAccessPermission), Toast.LENGTH_LONG);

			}
		}
		audio.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, vibrate_set);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// On 4.1 and later only modes other than 12 and 13 get here, so 11 writes 0 and every
			// other mode writes 1.
			int vibrateWhenRinging = 1;

			switch(iMode) {
				case 11:
					vibrateWhenRinging = 0;
					break;
				case 12:
					if(cur_mode == AudioManager.RINGER_MODE_NORMAL)
						vibrateWhenRinging = 0;
					break;
				case 13:
					if(cur_mode != AudioManager.RINGER_MODE_NORMAL)
						vibrateWhenRinging = 0;
					break;
				default:
					break;
			}
			try {
				Settings.System.putInt( context.getContentResolver(),
						Settings.System.VIBRATE_WHEN_RINGING, vibrateWhenRinging );
			}
			catch(Exception e) { e.printStackTrace(); }
		}
	}

	// ----- 機内モード -----
	private void ChangeSettings_AirplaneMode(Context context, int iState) {

		if (iState == -1)
			return; //なにもしない
		// The setting is written before the broadcast so receivers that read it see the new value.
		int TestAirplane = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
		try {
			// Writes and broadcasts happen only on a real change; -1 and values other than 0 and 1
			// do nothing.
			if (TestAirplane == 0 && iState == 1) {
				Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
				Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
				intent.putExtra("state", true);
				context.sendBroadcast(intent);
			}
			else if (TestAirplane != 0 && iState == 0) {
				Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
				Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
				intent.putExtra("state", false);
				context.sendBroadcast(intent);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ----- 自動同期設定 -----
	private void ChangeSettings_AutoSync(Context context, int iState) {

		context.getContentResolver();
		// There is no -1 check here, but -1 matches neither branch, so it leaves sync unchanged.
		boolean DataSyncDo = ContentResolver.getMasterSyncAutomatically();
		if (DataSyncDo && iState == 0) {
			ContentResolver.setMasterSyncAutomatically(false);
		} else if (!DataSyncDo && iState == 1) {
			ContentResolver.setMasterSyncAutomatically(true);
		}
	}

	// ----- 明るさ設定 -----
	private void ChangeSettings_Brightness(Context context, int iBrightness) {

		// -1 does nothing; -2 means automatic, and on 5.0 and later so does any value of 1000 or
		// more.
		if (iBrightness == -1)
			return;// なにもしない
		// If the reads fail, brightness is taken as 128 and the mode as 0 (manual).
		int CurrentBrightness = 128;
		int refreshBrightness = 0; //明るさ設定値を画面に反映するかのフラグ

		try {
			CurrentBrightness = Settings.System.getInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		int screenMode = 0;
		try {
			screenMode = android.provider.Settings.System.getInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			// Before 5.0, -2 only switches manual to auto and then refreshes with the current
			// brightness.
			if (iBrightness == -2) {
				if (screenMode == 0) {
					try {
						android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
						iBrightness = CurrentBrightness;
						refreshBrightness = 1;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				try {
					android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Manual values are clamped to 1..255, for example 0 becomes 1 and 300 becomes
				// 255.
				if (iBrightness < 1) {
					iBrightness = 1; // 下限は 1
				}
				if (iBrightness > 255) {
					iBrightness = 255; // 上限は 255
				}
				// The level is rewritten when leaving auto mode even if unchanged, because auto
				// may have moved the real level.
				if (screenMode == 1 || CurrentBrightness != iBrightness) {
					try {
						android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, iBrightness);
						refreshBrightness = 1; // 設定値反映
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			if (iBrightness == -2 ||
					iBrightness >= 1000 ) { //自動調整
				if(screenMode == 0) {
					try {
						android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
						refreshBrightness = 1; // 設定値反映
					}
					catch(Exception e) { e.printStackTrace(); }
				}
				//Android5.0以後は、ScreenAutobrightnessが拡張され-1.0から+1.0の範囲になった。
				float autoBrightAdjFloat = getAutoScreenAdjustFloatValue(context, iBrightness);
				try {
					android.provider.Settings.System.putFloat(context.getContentResolver(), "screen_auto_brightness_adj", autoBrightAdjFloat);
					refreshBrightness = 1; // 設定値反映
				}
				catch(Exception e) { e.printStackTrace(); }
				// The value later passed to ChangeBrightnessImmediately is the result of
				// getAutoScreenAdjustIntValue, not the raw input.
				iBrightness = getAutoScreenAdjustIntValue(iBrightness);
			}
			else {
				try {
					android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
				}
				catch(Exception e) { e.printStackTrace(); }
				if (iBrightness < 1)            { iBrightness = 1;   } //下限は1
				if (iBrightness > 255)          { iBrightness = 255; } //上限は255

				if (screenMode == 1 || CurrentBrightness != iBrightness) {
					try {
						android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, iBrightness);
						refreshBrightness = 1; // 設定値反映
					}
					catch (Exception e) { e.printStackTrace(); }
				}
			}
		}
		// The screen is refreshed only if at least one write succeeded.
		if (refreshBrightness == 1) {
			ChangeBrightnessImmediately(context, iBrightness);
		}
	}

	/**
	 * Maps an auto-brightness request to the adjustment value; inputs that are not auto (not -2
	 * and below 1000) give 0.0.
	 */
	private float getAutoScreenAdjustFloatValue(Context context, int brightnessValue) {

		float ret = 0.0f; //もともとAutoAdjustしていなかったときのデフォルトなのでこれで良い。
		if (brightnessValue != -2 && brightnessValue < 1000)
			return ret;

		int iBrightness = getAutoScreenAdjustIntValue(brightnessValue);

		float minValue =  -1.0f;
		float maxValue =  1.0f;
		//調整値の範囲が -1.0～1.0 か 0.4～1.6 かを、試しに書き込んで判別する
		if (mScreenAutoBrightnessType == -1) {
			boolean exceptionCaught = false;

			try {
				android.provider.Settings.System.putFloat(context.getContentResolver(), "screen_auto_brightness_adj", 1.0f);
				android.provider.Settings.System.putFloat(context.getContentResolver(), "screen_auto_brightness_adj", -1.0f);
				// Type 0 means the -1.0..1.0 range was accepted.
				mScreenAutoBrightnessType = 0;
			}
			catch (Exception e) {
				e.printStackTrace();
				exceptionCaught = true;
			}
			if(exceptionCaught) {
				try {
					android.provider.Settings.System.putFloat(context.getContentResolver(), "screen_auto_brightness_adj", 1.6f);
					android.provider.Settings.System.putFloat(context.getContentResolver(), "screen_auto_brightness_adj", 0.4f);
					mScreenAutoBrightnessType = 1;
				}
				catch (Exception e) {
					// If both probes fail, the -1.0..1.0 range is assumed.
					mScreenAutoBrightnessType = 0;
					e.printStackTrace();
				}
			}
		}
		if(mScreenAutoBrightnessType == 1) {
			minValue =  0.4f;
			maxValue =  1.6f;
		}

		// Linear map of 0..255 onto the range: 0 gives -1.0, 128 gives about 0.004, 255 gives 1.0;
		// with type 1, 128 gives about 1.002.
		float per_float = ((float)iBrightness) * ( maxValue - minValue) / 255.0f + minValue;
		// Clamp, since the int value is not bounded here.
		if(per_float < minValue) {
			return minValue;
		}
		if(per_float > maxValue) {
			return maxValue;
		}
		return per_float;
	}

	/**
	 * Sets the screen-off timeout in the units stored in SCREEN_OFF_TIMEOUT; 0 or more is written
	 * as given, -2 means never, and other negatives do nothing.
	 */
	private void ChangeSettings_Backlightoff(Context context, long screenOffSec) {

		if (!(screenOffSec != -1 && screenOffSec >= 0) &&
				!(screenOffSec == -2)) {
			return; //-2以外の負の値は操作なし
		}
		// "Never" is Integer.MAX_VALUE on 6.0 and later and -1 on older versions.
		if(screenOffSec == -2) {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				screenOffSec = Integer.MAX_VALUE;
			else
				screenOffSec = -1;
		}
		// The read defaults to 0, so a missing setting with a request of 0 is not written.
		if(android.provider.Settings.System.getLong(context.getContentResolver(), android.provider.Settings.System.SCREEN_OFF_TIMEOUT, 0) != screenOffSec) {
			try {
				android.provider.Settings.System.putLong(context.getContentResolver(), android.provider.Settings.System.SCREEN_OFF_TIMEOUT, screenOffSec);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// ----- 自動回転設定 -----
	private void ChangeSettings_AutoRotate(Context context, int iState) {

		if (iState == -1)
			return;// なにもしない
		int TestAutoRotate = 0;
		try {
			// If the setting is missing, TestAutoRotate stays 0.
			TestAutoRotate = android.provider.Settings.System.getInt(context.getContentResolver(), android.provider.Settings.System.ACCELEROMETER_ROTATION);
		}
		catch (Settings.SettingNotFoundException e1) {
			e1.printStackTrace();
		}
		if (TestAutoRotate != iState) {
			try {
				// iState is stored as given, so any value other than -1 can end up in
				// ACCELEROMETER_ROTATION.
				android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.ACCELEROMETER_ROTATION, iState);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// ----- 効果音設定 -----
	private void ChangeSettings_SoundEffects(Context context, int iState) {

		if (iState == -1)
			return; // なにもしない
		// Same toggle pattern as the following setters: write only when the stored value
		// disagrees; values other than -1, 0 and 1 do nothing.
		int TestSoundEffects = Settings.System.getInt(context.getContentResolver(), android.provider.Settings.System.SOUND_EFFECTS_ENABLED, 0);
		if (TestSoundEffects == 0 && iState == 1) {
			try {
				Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.SOUND_EFFECTS_ENABLED, 1);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (TestSoundEffects != 0 && iState == 0) {
			try {
				Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.SOUND_EFFECTS_ENABLED, 0);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// ----- 操作音設定 -----
	private void ChangeSettings_AudibleTouchTones(Context context, int iState) {

		if (iState == -1)
			return; // なにもしない
		int TestAudibleTouchTones = Settings.System.getInt(context.getContentResolver(), android.provider.Settings.System.DTMF_TONE_WHEN_DIALING, 0);
		if (TestAudibleTouchTones == 0 && iState == 1) {
			try {
				Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.DTMF_TONE_WHEN_DIALING , 1);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (TestAudibleTouchTones != 0 && iState == 0) {
			try {
				Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.DTMF_TONE_WHEN_DIALING , 0);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// ----- ロック画面音設定 -----
	private void ChangeSettings_ScreenLockSounds(Context context, int iState) {

		if (iState == -1)
			return; // なにもしない
		int TestScreenLockSounds  = Settings.System.getInt(context.getContentResolver(), "lockscreen_sounds_enabled" , 0);
		if (TestScreenLockSounds == 0 && iState == 1) {
			try {
				Settings.System.putInt(context.getContentResolver(), "lockscreen_sounds_enabled" , 1);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (TestScreenLockSounds  != 0 && iState == 0) {
			try {
				Settings.System.putInt(context.getContentResolver(), "lockscreen_sounds_enabled" , 0);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// ----- 触覚フィードバック設定 -----
	private void ChangeSettings_HapticFeedback(Context context, int iState) {

		if (iState == -1)
			return; // なにもしない
		int TestHapticFeedback  = Settings.System.getInt(context.getContentResolver(), android.provider.Settings.System.HAPTIC_FEEDBACK_ENABLED , 0);
		if (TestHapticFeedback == 0 && iState == 1) {
			try {
				Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.HAPTIC_FEEDBACK_ENABLED , 1);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (TestHapticFeedback  != 0 && iState == 0) {
			try {
				Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// ----- ロック画面セキュリティー設定 -----
	private void ChangeSettings_LockScreenSecurity(Context context, int iState) {

		if (iState == -1)
			return; // なにもしない
		// Runs only below API level 8; on newer versions this call has no effect.
		if (Build.VERSION.SDK_INT >= 8)
			return;
		int TestLockScreenSecurity = Settings.System.getInt(context.getContentResolver(), "lock_pattern_autolock"  , 0);
		if (TestLockScreenSecurity == 0 && iState == 1) {
			try {
				Settings.System.putInt(context.getContentResolver(), "lock_pattern_autolock"  , 1);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (TestLockScreenSecurity != 0 && iState == 0) {
			try {
				Settings.System.putInt(context.getContentResolver(), "lock_pattern_autolock" , 0);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// ----- スライド解除設定 -----
	@SuppressWarnings("deprecation")
	private void ChangeSettings_SkipSlideLock(Context context, int iState) {

		if (iState == -1)
			return; // なにもしない
		boolean skipSlideLockOn = false;
		// The flag is copied under the lock and the lock is dropped before acting, so the check
		// and the update are not atomic.
		synchronized (mSkipSlideLockObject) {
			skipSlideLockOn = mSkipSlideLockOn;
		}
		if (skipSlideLockOn == false && iState == 1) {
			synchronized (mSkipSlideLockObject) {
				mSkipSlideLockOn = true;
			}
			// The new state is saved each time the flag flips, both on and off.
			SaveSkipSlideLockState(context);
		}
		else if (skipSlideLockOn != false && iState == 0) {
			// Turning off re-enables the keyguard right away, if one was ever disabled.
			if (mKeyguardLock != null) {
				mKeyguardLock.reenableKeyguard();
			}
			synchronized (mSkipSlideLockObject) {
				mSkipSlideLockOn = false;
			}
			SaveSkipSlideLockState(context);
		}
	}

	// ----- スライドロック解除(SkipSlideLock)を反映させる -----
	@SuppressWarnings("deprecation")
	private void SkipSlideLockScreenProc(Context context) {

		boolean skipSlideLockOn = false;
		synchronized (mSkipSlideLockObject) {
			skipSlideLockOn = mSkipSlideLockOn;
		}
		if(skipSlideLockOn) {
			KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
			if (null != km) {
				// The KeyguardLock is created once and reused, so reenableKeyguard later acts on
				// the same lock.
				if(mKeyguardLock == null)
					mKeyguardLock = km.newKeyguardLock("SceneSwitchKeyGuard");
				// Keyguard is dismissed only while input is restricted.
				if (km.inKeyguardRestrictedInputMode()) {
					km.exitKeyguardSecurely(new KeyguardManager.OnKeyguardExitResult() {
						@Override
						public void onKeyguardExitResult(boolean success) {
						}
					});
					mKeyguardLock.disableKeyguard();
					try {
						// Short fixed pause after disabling the keyguard; it blocks the calling
						// thread.
						Thread.sleep(50);
					} catch (InterruptedException e) {e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Re-enables the keyguard without clearing the flag, so a later SkipSlideLockScreenProc
	 * disables it again.
	 */
	@SuppressWarnings("deprecation")
	private void PauseSkipSlideLockProc() {
		boolean skipSlideLockOn = false;
		synchronized (mSkipSlideLockObject) {
			skipSlideLockOn = mSkipSlideLockOn;
		}
		if(skipSlideLockOn) {
			if (mKeyguardLock != null) {
				mKeyguardLock.reenableKeyguard();
			}
		}
	}

	// ----- 点を表示設定 -----
	private void ChangeSettings_UseVisiblePattern(Context context, int iState) {

		if (iState == -1)
			return; // なにもしない
		int TestVisiblePattern = android.provider.Settings.System.getInt(context.getContentResolver(), "lock_pattern_visible_pattern", 0);
		if(TestVisiblePattern == 0 && iState == 1) {
			try {
				android.provider.Settings.System.putInt(context.getContentResolver(), "lock_pattern_visible_pattern", 1);
			}
			catch(Exception e) {  e.printStackTrace(); }
		}
		else if(TestVisiblePattern != 0 && iState == 0) {
			try {
				android.provider.Settings.System.putInt(context.getContentResolver(), "lock_pattern_visible_pattern", 0);
			}
			catch(Exception e) {  e.printStackTrace(); }
		}
	}

	// ----- Stay wake while plugged in -----
	private void ChangeSettings_StayOnWhilePluggedIn(Context context, int iState) {

		if (iState == -1)
			return; // なにもしない
		int TestStayOn = android.provider.Settings.System.getInt(context.getContentResolver(), android.provider.Settings.System.STAY_ON_WHILE_PLUGGED_IN, 0);
		// Any nonzero stored value counts as on; enabling always writes 3.
		if(TestStayOn == 0 && iState == 1) {
			try {
				android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.STAY_ON_WHILE_PLUGGED_IN, 3);
			}
			catch(Exception e) {  e.printStackTrace(); }
		}
		else if(TestStayOn != 0 && iState == 0) {
			try {
				android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.STAY_ON_WHILE_PLUGGED_IN, 0);
			}
			catch(Exception e) {  e.printStackTrace(); }
		}
	}

	// ----- Wifi接続設定 -----
	private synchronized int ChangeSettings_WifiConn(Context context, int iWiFiState, int iWifiConn, String strSSId, int nCurDefaultNetWork, boolean bAutoRecoveryAP) {

		//明示的に「-1: 何もしない」が指定されている場合
		if(iWifiConn == -1) {
			// Returning -1 tells the caller to keep the previous default network.
			return -1; // 前回の値を引き継ぐので「-1」指定
		}

		//SSID未指定の場合。すべて接続の場合はSSID未指定を許容する。
		if(iWifiConn != 12 && strSSId.equalsIgnoreCase("")) {
			ShowMessage(context.getResources().getString(R.string.msg_WifiConn_NotSpecified_SSID), Toast.LENGTH_LONG);
			return -1; // 前回の値を引き継ぐので「-1」指定
		}

		WifiManager mWifi = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (null == mWifi) {
			ShowMessage(context.getResources().getString(R.string.msg_Doesnt_Support_Wifi), Toast.LENGTH_LONG);
			return -1; // 前回の値を引き継ぐので「-1」指定
		}

		//ここからここまでwifiLockで囲う
		WifiManager.WifiLock wifiLock = mWifi.createWifiLock ( WifiManager.WIFI_MODE_FULL, "SceneSwitch:SceneSwitchWifiLock");
		// The lock is held across enabling and configuring and released at the end, in every path
		// after this point.
		if( wifiLock != null) { wifiLock.acquire(); }

		//必要に応じ有効化
		boolean WiFiEnabledNow = false;
		try {
			WiFiEnabledNow = mWifi.isWifiEnabled();
		}
		catch (Exception ex) {
			// If the state cannot be read, Wi-Fi is treated as on so this call will not enable or
			// later disable it.
			WiFiEnabledNow = true; //状態が取得できない場合は有効化しない
		}
		boolean MySelfWiFiEnable = false;
		if(WiFiEnabledNow == false) {
			MySelfWiFiEnable = true;
			try {
				mWifi.setWifiEnabled(true);
			}
			catch (Exception ex) {}
		}

		switch(iWifiConn) {
			case 12:
				//すべて接続に設定する
				int WiFiConfRecover = WiFiConfLib.WiFiConfEnableAllNetworks(mWifi, 60, 500);
				if( WiFiConfRecover != 0 ) { //すべて接続の変更に失敗
					// 前回の値を引き継ぐので「-1」変化なし
					nCurDefaultNetWork  = -1;
					//すべて変更に失敗したことを通知する
					ShowMessage(context.getResources().getString(R.string.msg_WifiConn_Cannot_Set_Free), Toast.LENGTH_LONG);
				}
				break;
			case 10: //常時接続
				int WiFiConfigResult = Change_WiFiNetworkConfiguration(mWifi, iWifiConn,
						strSSId, nCurDefaultNetWork, bAutoRecoveryAP, 60, 500);
				// -2 and -1 are failures with distinct messages; any other result becomes the new
				// default network.
				if( WiFiConfigResult != -2 &&
						WiFiConfigResult != -1) {

					nCurDefaultNetWork = WiFiConfigResult;
				}
				else {
					if( WiFiConfigResult == -2) {
						// 前回の値を引き継ぐので「-1」指定
						nCurDefaultNetWork  = -1;
						ShowMessage(context.getResources().getString(R.string.msg_WifiConn_NotSpecified_SSID), Toast.LENGTH_LONG);
					}
					else if( WiFiConfigResult ==  -1){
						// 前回の値を引き継ぐので「-1」指定
						nCurDefaultNetWork  = -1;
						ShowMessage(context.getResources().getString(R.string.msg_WifiConn_Cannot_Set_Fix), Toast.LENGTH_LONG);
					}
				}
				break;
			case 11: //一時接続
				int WiFiConfigResult1 = Change_WiFiNetworkConfiguration(mWifi, iWifiConn,
						strSSId, nCurDefaultNetWork, bAutoRecoveryAP, 60, 500);
				if( WiFiConfigResult1 != -2 &&
						WiFiConfigResult1 != -1) {

					nCurDefaultNetWork = WiFiConfigResult1;
				}
				else {
					if( WiFiConfigResult1 == -2) {
						// 前回の値を引き継ぐので「-1」指定
						nCurDefaultNetWork  = -1;
						ShowMessage(context.getResources().getString(R.string.msg_WifiConn_NotSpecified_SSID), Toast.LENGTH_LONG);
					}
					else if( WiFiConfigResult1 ==  -1){
						// 前回の値を引き継ぐので「-1」指定
						nCurDefaultNetWork  = -1;
						ShowMessage(context.getResources().getString(R.string.msg_WifiConn_Cannot_Set_Fix), Toast.LENGTH_LONG);
					}
				}
				break;
			default: //不明操作時
				nCurDefaultNetWork  = -1;
				break;
		}

		//このプログラムの中で有効化をしていたらOFFにする
		if(MySelfWiFiEnable == true && (iWiFiState == -1 || iWiFiState == 0)) {
			try {
				mWifi.setWifiEnabled(false);
			}
			catch (Exception ex) {}
		}

		//ここからここまでwifiLockで囲う
		if( wifiLock != null) { //WiFiLockを解放
			if( wifiLock.isHeld()) {
				wifiLock.release();
			}
		}

		// Returns -1 for keep previous, or the network value from the configuration step.
		return nCurDefaultNetWork;
	}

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

    private void CreateFlickSwitch(Context context)
    {
        final Context fcontext = context;

        SharedPreferences prefs = fcontext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
        int iX = prefs.getInt("key_flickswitch_x", -1);
        int iY = prefs.getInt("key_flickswitch_y", -1);
        mFlickSwitchTransparency = prefs.getInt("key_flickswitch_trans", 50);

        // ウインドウマネージャオブジェクトの取得
        WindowManager windowManager = (WindowManager)fcontext.getSystemService(Context.WINDOW_SERVICE);
        if ( windowManager != null ) {
            // フリックSWがあれば削除
            if ( mFlickSwitch != null ) {
                // The old overlay must be removed before re-adding; otherwise a second window
                // would stay on screen.
                windowManager.removeView(mFlickSwitch);
                mFlickSwitch = null;
            }

            // 再作成
            try {
                mFlickSwitch = View.inflate(fcontext, R.layout.layout_dummy, null);
                Resources res = fcontext.getResources();
                int iAppIcon = R.drawable.icon;
                Drawable drawable = res.getDrawable(iAppIcon);			// ドローアブルに変換
                SceneSwitchLib.SetImageViewBackground(mFlickSwitch, drawable);

                // 表示OFF
                synchronized(mFlickSwitchVisibleLockObject) {
                    mbFlickSwitchSetVisible = false;
                }
                // The view is added hidden; ShowFlickSwitch makes it visible later.
                mFlickSwitch.setVisibility(View.GONE);

                // layout_type
                int iLayoutType;
                // From Android O, apps must use TYPE_APPLICATION_OVERLAY for overlays; older
                // versions use the system type.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    iLayoutType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    iLayoutType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
                }
                mFlickSwitchLayoutParam = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        iLayoutType,
                        WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);

                // 表示位置を指定する
                Display disp = windowManager.getDefaultDisplay();
                Point size = new Point();
                disp.getSize(size);
                int iScreenWidth = size.x;
                int iScreenHeight = size.y;
                int iSize = (int)getResources().getDimension(R.dimen.size_FlickSwitch);
                int iFlickSwitchWidth = 0 , iFlickSwitchHeight = 0;
                iFlickSwitchWidth = AndroidDisplayUtil.Svc_dipToPixel(fcontext, iSize);
                iFlickSwitchHeight = AndroidDisplayUtil.Svc_dipToPixel(fcontext, iSize);
                // 位置の補正
                if ( iX >= 0 && iY >= 0 ) {
                    if ( (iY + iFlickSwitchHeight) > iScreenHeight ) iY = iScreenHeight - iFlickSwitchHeight;
                    if ( (iX + iFlickSwitchWidth) > iScreenWidth ) iX = iScreenWidth - iFlickSwitchWidth;
                    mFlickSwitch_X = iX;
                    mFlickSwitch_Y = iY;
                } else {
                    // Centers the switch. For example, a 1080x1920 screen with a 144 px switch
                    // gives x = 468 and y = 888.
                    mFlickSwitch_X = (iScreenWidth / 2) - (iFlickSwitchWidth / 2);
                    mFlickSwitch_Y = (iScreenHeight / 2) - (iFlickSwitchHeight / 2);
                    if ( mFlickSwitch_X < 0 ) mFlickSwitch_X = 0;
                    if ( mFlickSwitch_Y < 0 ) mFlickSwitch_Y = 0;
                }
                // 位置の指定
                mFlickSwitchLayoutParam.gravity = Gravity.TOP | Gravity.LEFT;
                mFlickSwitchLayoutParam.x = mFlickSwitch_X;
                mFlickSwitchLayoutParam.y = mFlickSwitch_Y;

                // 不透明度を反映
                float fAlpha = 100 - mFlickSwitchTransparency;
                fAlpha = fAlpha / 100f;
                mFlickSwitchLayoutParam.alpha = fAlpha;

                windowManager.addView(mFlickSwitch, mFlickSwitchLayoutParam);
            } catch ( Exception e ) {
                ShowMessage(e.getLocalizedMessage(), Toast.LENGTH_LONG);
            }

            // フリックSWに移動用のリスナを設定
            mFlickSwitch.setOnTouchListener(FlickSwitchMoving);
        }
    }

    // フリックスイッチのセットアップ
    private void PrepareFlickSwitch(Context context)
    {
        LoadFlickSwitchInfoFromPref(context);

        FlickSwitchChangeDisplay(context, mbShowFlickSwitch, mTriggerOfShowing, mFlickSwitchShakeLevel);
    }

    private void LoadFlickSwitchInfoFromPref(Context context)
    {
        final Context fcontext = context;

        SharedPreferences prefs = fcontext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);

        // フリックSW表示設定をロード
        int iShowFlickSwitch = prefs.getInt("key_show_flickswitch", 0);
        // FlickSwitch表示条件
        mTriggerOfShowing = prefs.getInt("key_flickswitch_trigger", 0);
        int iDisappearanceTime = prefs.getInt("key_flickswitch_timedisappear", 5);
        // The hide delay is clamped to 1–60 seconds and stored in milliseconds, so 5 becomes 5000.
        if ( iDisappearanceTime < 1 ) iDisappearanceTime = 1; else if ( iDisappearanceTime > 60 ) iDisappearanceTime = 60;
        mlTimeToDisappear = iDisappearanceTime * 1000;
        // FlickSwitch表示設定(シェイク)
        int iFlickSwitchShakeLevel = prefs.getInt("key_flickswitch_shakelevel", 5);
        // Shake level is clamped to 1–10.
        if ( iFlickSwitchShakeLevel < 1 ) iFlickSwitchShakeLevel = 1; else if ( iFlickSwitchShakeLevel > 10 ) iFlickSwitchShakeLevel = 10;
        mFlickSwitchShakeLevel = iFlickSwitchShakeLevel;

        // 8方向のシーンを取得
        GetFliskSwitchScenes(fcontext, -1);

        // フリックSW表示チェック
        if ( iShowFlickSwitch == 1 ) {
            mbShowFlickSwitch = true;
        } else {
            mbShowFlickSwitch = false;
        }
        // フリックSW位置をロードし位置を設定
        int iX = prefs.getInt("key_flickswitch_x", -1);
        int iY = prefs.getInt("key_flickswitch_y", -1);
        // This writes into mFlickSwitchLayoutParam, so CreateFlickSwitch must already have run.
        MoveInitialFlickSwitchPosition(fcontext, iX, iY);
        // フリックSWの透明度を反映する
        mFlickSwitchTransparency = prefs.getInt("key_flickswitch_trans", 50);
        ChangeFlickSwitchTransparency(fcontext, mFlickSwitchTransparency);
    }

    private void MoveInitialFlickSwitchPosition(Context context, int iX, int iY)
    {
        final Context fcontext = context;

        // ウインドウマネージャオブジェクトの取得
        WindowManager windowManager = (WindowManager)fcontext.getSystemService(Context.WINDOW_SERVICE);
        if ( windowManager != null ) {
            Display disp = windowManager.getDefaultDisplay();
            Point size = new Point();
            disp.getSize(size);
            int iScreenWidth = size.x;
            int iScreenHeight = size.y;

            int iSize = (int)getResources().getDimension(R.dimen.size_FlickSwitch);
            int iFlickSwitchWidth = 0 , iFlickSwitchHeight = 0;
            iFlickSwitchWidth = AndroidDisplayUtil.Svc_dipToPixel(fcontext, iSize);
            iFlickSwitchHeight = AndroidDisplayUtil.Svc_dipToPixel(fcontext, iSize);

            // 位置の補正
            int iNewX = iX;
            int iNewY = iY;
            // The switch is centered only when both coordinates are negative. A single negative
            // coordinate is set to 0 on that axis, and the other axis is kept within the screen.
            if ( iNewX < 0 && iNewY < 0 ) {
                mFlickSwitch_X = (iScreenWidth / 2) - (iFlickSwitchWidth / 2);
                mFlickSwitch_Y = (iScreenHeight / 2) - (iFlickSwitchHeight / 2);
            } else {
                if ( iNewX < 0 ) {
                    iNewX = 0;
                } else {
                    if ( iNewX > (iScreenWidth - iFlickSwitchWidth) ) iNewX = iScreenWidth - iFlickSwitchWidth;
                }
                if ( iNewY < 0 ) {
                    iNewY = 0;
                } else {
                    if ( iNewY > (iScreenHeight - iFlickSwitchHeight) ) iNewY = iScreenHeight - iFlickSwitchHeight;
                }
                mFlickSwitch_X = iNewX;
                mFlickSwitch_Y = iNewY;
            }
            // This covers a screen smaller than the switch, where the edge clamp above would give
            // a negative value.
            if ( mFlickSwitch_X < 0 ) mFlickSwitch_X = 0;
            if ( mFlickSwitch_Y < 0 ) mFlickSwitch_Y = 0;
            mFlickSwitchLayoutParam.x = mFlickSwitch_X;
            mFlickSwitchLayoutParam.y = mFlickSwitch_Y;
            if ( mFlickSwitch == null ) CreateFlickSwitch(fcontext);
            try {
                // Failures are ignored, for example when the view is not attached to the window
                // manager.
                windowManager.updateViewLayout(mFlickSwitch, mFlickSwitchLayoutParam);
            } catch ( Exception e ) { }
        }
    }

    /**
     * Only direction numbers 1 to 8 do anything; any other value, including 0, is ignored. The
     * per-direction arrays are indexed by direction - 1, so each must hold at least 8 entries.
     */
    private void ChangeSceneByFlickSwitch(Context context, int iFlickDirectionNo)
    {
        final Context fcontext = context;

        if ( iFlickDirectionNo >= 1 && iFlickDirectionNo <= 8 ) {
            // シーン番号を取得
            int iSceneno = mFlickSwitch_Scenes[iFlickDirectionNo - 1];
            // A scene number of -1 marks a direction with no assigned scene. It shows a toast
            // instead of broadcasting.
            if ( iSceneno != -1) {

                // テンポラリーシーン情報を取得
                boolean bTempScene = mFlickSwitch_TempScene[iFlickDirectionNo - 1];
                int iTempTime = mFlickSwitch_TempTime[iFlickDirectionNo - 1];
                boolean bTempPriority = mFlickSwitch_TempPriority[iFlickDirectionNo - 1];
                int iSceneAfterTemp = mFlickSwitch_SceneAfterTemp[iFlickDirectionNo - 1];

                // シーン切り替え
                Intent intentScene = new Intent();
                if ( !bTempScene) {
                    // "シーン選択"が選択されたことをサービスに知らせるイベントを発生
                    intentScene.setAction("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_TO_SERVICE_SELECTED");
                    intentScene.putExtra("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SELECTED_SCENENO", iSceneno);
                    // Trigger value 6 is sent in both branches, so the receiver sees the same
                    // trigger for normal and temporary scene selection.
                    intentScene.putExtra("PARAM_SCENESELECT_TRIGGER", 6);
                } else {
                    // テンポラリーシーンであることをサービスに知らせるイベントを発生
                    intentScene.setAction("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_TO_SERVICE_TEMPSCENESELECTED");
                    intentScene.putExtra("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SELECTED_SCENENO", iSceneno);
                    intentScene.putExtra("PARAM_TEMPSCENE_TIME", iTempTime);
                    intentScene.putExtra("PARAM_TEMPSCENE_PRIORITYMODE", bTempPriority);
                    intentScene.putExtra("PARAM_TEMPSCENE_REDIRSCENENO", iSceneAfterTemp);
                    intentScene.putExtra("PARAM_SCENESELECT_TRIGGER", 6);
                }
                fcontext.sendBroadcast(intentScene);
            } else {
                // メッセージを表示
                ShowMessage(fcontext.getResources().getString(R.string.msg_FlickSwitch_Direction_NoScene), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Maps the swipe angle to a direction number. Screen Y grows downward, so an upward swipe
     * gives about -π/2 and is 1. Right is 2, down is 3, left is 4, up-right is 5, down-right is 6,
     * down-left is 7 and up-left is 8. For example, (0,0) to (10,-10) gives atan2(-10,10) = -π/4,
     * which is 5. A zero-length move gives atan2(0,0) = 0, which is 2.
     */
    private int CheckFlickDirection(int iOldX, int iOldY, int iNewX, int iNewY)
    {
        int iFlickDirectionNo = 0;

        // 移動方向の角度から8方向の番号を判定
        double dRange = Math.atan2(iNewY - iOldY, iNewX - iOldX);
        // The branch order matters. The four straight directions use inclusive bounds and are
        // tested first, so an angle of exactly ±π/8, ±3π/8 and so on counts as straight, not
        // diagonal. The later exclusive ranges only catch what is left over.
        if ( dRange >= (Math.PI / 8 * 3) && dRange <= (Math.PI / 8 * 5) ) {
            iFlickDirectionNo = 3;
        } else if ( dRange >= (-Math.PI / 8) && dRange <= (Math.PI / 8) ) {
            iFlickDirectionNo = 2;
        } else if ( dRange >= (-Math.PI / 8 * 5) && dRange <= (-Math.PI / 8 * 3) ) {
            iFlickDirectionNo = 1;
        } else if ( dRange >= (Math.PI / 8 * 7) || dRange <= (-Math.PI / 8 * 7) ) {
            iFlickDirectionNo = 4;
        } else if ( dRange > -(Math.PI / 8) && dRange < (Math.PI / 8 * 3) ) {
            iFlickDirectionNo = 6;
        } else if ( dRange > -(Math.PI / 8 * 3) && dRange < -(Math.PI / 8) ) {
            iFlickDirectionNo = 5;
        } else if ( dRange > (-Math.PI / 8 * 7) && dRange < (-Math.PI / 8 * 5) ) {
            iFlickDirectionNo = 8;
        } else {
            // Only the range between 5π/8 and 7π/8 (down-left) reaches this branch.
            iFlickDirectionNo = 7;
        }

        return iFlickDirectionNo;
    }

    /**
     * ロングタッチ
     */
    private void LongTouchProc() {
        mbFlickSwitchMovingMode = true;

        ClearFlickSwitchHideTimer();

        // This assumes mFlickSwitchDrawable is a BitmapDrawable, as set by ChangeFlickSwitchView.
        // Any other drawable type throws ClassCastException here.
        Bitmap src = ((BitmapDrawable) mFlickSwitchDrawable).getBitmap();
        Bitmap dst = Bitmap.createScaledBitmap(src, (int) (src.getWidth() * 1.5f), (int) (src.getHeight() * 1.5f), false);
        Drawable fdrawable = new BitmapDrawable(mContext.getResources(), dst);

        try {
            if (mFlickSwitch != null) {
                // UIスレッドからViewの表示コンテンツを更新する
                mHandler.post(new Runnable() {
                    public void run() {
                        SceneSwitchLib.SetImageViewBackground(mFlickSwitch, fdrawable);
                    }
                });
            }
        } catch (Exception e) {
            ShowMessage(e.getLocalizedMessage(), Toast.LENGTH_LONG);
        }

        // Clearing the field marks the long-touch timer as already fired.
        mLongTouchTimer = null;
    }

    /**
     * Always clears the hide timer, sensors and visibility first, so repeated calls never stack
     * sensor registrations. Trigger 1 never shows the switch. Trigger 2 waits for a shake. Any
     * other trigger shows it at once.
     */
    private void FlickSwitchChangeDisplay(Context context, boolean bShowFlickSwitch, int iTrigger, int iShakeLevel)
    {
        final Context fcontext = context;

        ClearFlickSwitchHideTimer();

        // まずはセンサー登録解除
        UnregisterShakeSensors();
        // まずは非表示に設定
        HideFlickSwitch();

        // 表示・非表示の切り替え
        if ( bShowFlickSwitch && iTrigger != 1 ) {
            if ( iTrigger != 2 ) {
                ShowFlickSwitch(fcontext);
            } else {
                // シェイク動作で表示
                RegisterShakeSensors(fcontext, iShakeLevel);
            }
        }
    }

    /**
     * Cancel and purge drop any pending hide task. Setting the fields to null lets
     * StartFlickSwitchHideTimer tell that no timer is active.
     */
    private synchronized void ClearFlickSwitchHideTimer()
    {
        synchronized(mFlickSwitchHideTimerLockObject) {
            if ( mFlickSwitchHideTimer != null ) {
                mFlickSwitchHideTimer.cancel();
                mFlickSwitchHideTimer.purge();
                mFlickSwitchHideTimer = null;
            }
            if ( mFlickSwitchHideThread != null ) {
                mFlickSwitchHideThread.interrupt();
                mFlickSwitchHideThread = null;
            }
        }
    }

    /**
     * Delays below 1 ms are raised to 1. ClearFlickSwitchHideTimer takes the same monitor and lock
     * object again, which is allowed because Java monitors are reentrant.
     */
    private synchronized void StartFlickSwitchHideTimer(Context context, long lTimer)
    {
        final Context fcontext = context;
        final long flTimer;

        synchronized(mFlickSwitchHideTimerLockObject) {
            // フリックスイッチを隠すまでに掛かる時間を反映
            if ( lTimer <= 0 ) lTimer = 1;
            flTimer = lTimer;

            ClearFlickSwitchHideTimer();

            mFlickSwitchHideThread = new Thread(new Runnable(){

                @Override
                public void run() {
                    try {
                        // The timer is created on the helper thread. The task then runs on the
                        // timer's own non-daemon thread, not the UI thread.
                        mFlickSwitchHideTimer = new Timer(false);
                        mFlickSwitchHideTimer.schedule(
                                new TimerTask() {				// フリック動作の一定時間後に
                                    @Override
                                    public void run() {
                                        try {
                                            // Looper.prepare throws if this thread already has a
                                            // Looper, for example on a repeated run. That case is
                                            // caught and ignored. HideFlickSwitch posts its view
                                            // changes to mHandler anyway.
                                            Looper.prepare();
                                        } catch ( Exception e ) { }
                                        HideFlickSwitch();
                                    }
                                },
                                flTimer);						// コントローラが消えるまでに掛かる時間を設定する
                    } catch ( Exception e ) {
                        e.printStackTrace();
                    }
                }
            });
            mFlickSwitchHideThread.setDaemon(false);
            mFlickSwitchHideThread.start();
        }
    }

    private void ShowFlickSwitch(Context context)
    {
        final Context fcontext = context;

        if ( mFlickSwitch == null ) {
            CreateFlickSwitch(fcontext);
        }

        try {
            synchronized(mFlickSwitchVisibleLockObject) {
                mbFlickSwitchSetVisible = true;

                // UIスレッドからViewの表示コンテンツを更新する
                mHandler.post(new Runnable() {
                    public void run() {
                        mFlickSwitch.setVisibility(View.VISIBLE);

                        mFlickSwitch_X = mFlickSwitchLayoutParam.x;
                        mFlickSwitch_Y = mFlickSwitchLayoutParam.y;
                    }
                });
            }
        } catch ( Exception e ) {
            ShowMessage(e.getLocalizedMessage(), Toast.LENGTH_LONG);
        }
    }

    private void HideFlickSwitch()
    {
        try {
            if (mFlickSwitch != null) {
                synchronized(mFlickSwitchVisibleLockObject) {
                    mbFlickSwitchSetVisible = false;

                    mHandler.post(new Runnable() {
                        public void run() {
                            // Restores the normal-size image, undoing the long-touch enlargement,
                            // before hiding.
                            if ( mFlickSwitchDrawable != null ) SceneSwitchLib.SetImageViewBackground(mFlickSwitch, mFlickSwitchDrawable);
                            mFlickSwitch.setVisibility(View.GONE);
                        }
                    });
                }
            }
        } catch ( Exception e ) {
            ShowMessage(e.getLocalizedMessage(), Toast.LENGTH_LONG);
        }
    }

    private void ChangeFlickSwitchView(Context context, int iSelectedSceneNo)
    {
        final Context fcontext = context;


        if ( mFlickSwitch == null ) return;

        // The temporary-scene state is read under the lock so running, priority and end time come
        // from one consistent snapshot.
        boolean bTempSceneRunning;
        boolean bTempScenePriorityHigh;
        long lTempSceneEndTime;
        synchronized(mTempSceneLockObject) {
            bTempSceneRunning = mbTempSceneRunning;
            bTempScenePriorityHigh = mbTempScenePriorityHigh;
            lTempSceneEndTime = mTempSceneEndTime;
        }

        // シーンオーバーレイのビットマップ
        Resources res = fcontext.getResources();
        Drawable dsrcover = res.getDrawable(R.drawable.ic_scene_overlay);
        Bitmap basebmp = ((BitmapDrawable)dsrcover).getBitmap();
        // テンポラリーシーンオーバーレイのビットマップ
        Bitmap tempbmp = null;
        if ( bTempScenePriorityHigh ) {
            Drawable dtempcover = res.getDrawable(R.drawable.ic_tempscene_overlay_hp);
            tempbmp = ((BitmapDrawable) dtempcover).getBitmap();
        } else {
            Drawable dtempcover = res.getDrawable(R.drawable.ic_tempscene_overlay);
            tempbmp = ((BitmapDrawable) dtempcover).getBitmap();
        }
        // コードを取得
        SharedPreferences prefs = fcontext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
        // Code -3 is the default when nothing is stored. -2 means a user image and -4 means an
        // icon-pack icon. Any other code maps to a built-in icon resource.
        int icode = prefs.getInt("key_sceneiconcode_" + Integer.toString(iSelectedSceneNo), -3);
        Bitmap ftmp = null;
        Bitmap fsrcbmp = null;
        if ( icode == -2 || icode == -4 ) {		// 自分のイメージを選択している場合
            if ( icode == -2 ) {
                ftmp = SceneBitmapLib.LoadLocalBitmap(fcontext, iSelectedSceneNo, false);
            } else {
                int ivol = prefs.getInt("key_iconpack_vol_" + Integer.toString(iSelectedSceneNo), 0);
                int iiconno = prefs.getInt("key_iconpack_iconno_" + Integer.toString(iSelectedSceneNo), 0);
                ftmp = SceneBitmapLib.getBitmapOfIconPack(fcontext, ivol, iiconno);
            }
            if ( ftmp != null ) {
                // ビットマップ比率調整
                fsrcbmp = SceneBitmapLib.AdjustFlickSwitchBmpSize(ftmp, basebmp.getWidth(), basebmp.getHeight());
                Canvas canvas = new Canvas(fsrcbmp);

                // シーンオーバーレイの上書き
                canvas.drawBitmap(basebmp, 0, 0, null);
                if ( bTempSceneRunning ) {
                    canvas.drawBitmap(tempbmp, 0, 0, null);
                    DrawEndTimeTextToCanvas(fcontext, canvas, lTempSceneEndTime);
                }
            } else {
                Drawable dsrcnoimage = res.getDrawable(R.drawable.ic_noimage);
                Bitmap noimagebmp = ((BitmapDrawable)dsrcnoimage).getBitmap();

                int width = noimagebmp.getWidth();
                int height = noimagebmp.getHeight();
                fsrcbmp = Bitmap.createBitmap(width, height, noimagebmp.getConfig());
                Canvas canvas = new Canvas(fsrcbmp);

                canvas.drawBitmap(noimagebmp, 0, 0, null);
                // シーンオーバーレイの上書き
                canvas.drawBitmap(basebmp, 0, 0, null);
                if ( bTempSceneRunning ) {
                    canvas.drawBitmap(tempbmp, 0, 0, null);
                    DrawEndTimeTextToCanvas(fcontext, canvas, lTempSceneEndTime);
                }
            }
        } else {
            // コードのリソースを取得
            int iresid = SceneSwitchLib.getIconIdFromIconCode(fcontext, icode);
            // ドローアブルに変換
            Drawable dsrcicon = res.getDrawable(iresid);

            // Bitmap変換
            Bitmap srcbmp = ((BitmapDrawable)dsrcicon).getBitmap();
            int width = srcbmp.getWidth();
            int height = srcbmp.getHeight();
            fsrcbmp = Bitmap.createBitmap(width, height, srcbmp.getConfig());
            Canvas canvas = new Canvas(fsrcbmp);

            canvas.drawBitmap(srcbmp, 0, 0, null);
            // シーンオーバーレイの上書き
            canvas.drawBitmap(basebmp, 0, 0, null);
            if ( bTempSceneRunning ) {
                canvas.drawBitmap(tempbmp, 0, 0, null);
                DrawEndTimeTextToCanvas(fcontext, canvas, lTempSceneEndTime);
            }
        }

        // フリックSWサイズ取得
        float fsize = (int)getResources().getDimension(R.dimen.size_FlickSwitch);
        int iFlickSWSize = (int)fsize;
        // 画像サイズ調整
        if ( fsrcbmp.getHeight() != iFlickSWSize || fsrcbmp.getWidth() != iFlickSWSize ) {
            fsrcbmp = Bitmap.createScaledBitmap(fsrcbmp, iFlickSWSize, iFlickSWSize, false);
        }
        Drawable fdrawable = new BitmapDrawable(fcontext.getResources(), fsrcbmp);

        try {
            if (mFlickSwitch != null) {
                // UIスレッドからViewの表示コンテンツを更新する
                mHandler.post(new Runnable() {
                    public void run() {
                        SceneSwitchLib.SetImageViewBackground(mFlickSwitch, fdrawable);
                        mFlickSwitchDrawable = mFlickSwitch.getBackground();
                    }
                });
            }
        } catch (Exception e) {
            ShowMessage(e.getLocalizedMessage(), Toast.LENGTH_LONG);
        }
        // This runs before the posted runnable, so at this point it still holds the previous
        // background. The runnable reassigns it once the new image is applied.
        mFlickSwitchDrawable = mFlickSwitch.getBackground();
    }

    /**
     * Changing alpha in the layout params has no effect until updateViewLayout is called, which is
     * done on the handler thread together with the change.
     */
    private void ChangeFlickSwitchTransparency(final Context fcontext, int iTransparency)
    {
        float fAlpha = 100 - iTransparency;
        fAlpha = fAlpha / 100f;
        final float fAlpha_f = fAlpha;

        mHandler.post(new Runnable() {
            public void run() {
                // 透明度反映
                mFlickSwitchLayoutParam.alpha = fAlpha_f;
                WindowManager windowManager = (WindowManager)fcontext.getSystemService(Context.WINDOW_SERVICE);

                if ( windowManager != null ) {
                    try {
                        windowManager.updateViewLayout(mFlickSwitch, mFlickSwitchLayoutParam);
                    } catch ( Exception e ) {}
                }
            }
        });
    }

    private void GetFliskSwitchScenes(Context context, int iDirectionNo)
    {
        SharedPreferences preferences = context.getSharedPreferences("SceneSwitch_Pref",
                Context.MODE_PRIVATE);

        // Any number outside 1-8, such as 0, reloads all eight directions. The arrays are indexed
        // by direction minus one, so each needs at least 8 slots.
        if (iDirectionNo < 1 || iDirectionNo > 8) {
            // Get All
            for (int i = 0; i < 8; i++) {
                String sFlickNo = Integer.toString(i + 1);
                String sKey;

                sKey = "key_flickswitch_scenes_" + sFlickNo;
                mFlickSwitch_Scenes[i] = preferences.getInt(sKey, -1);

                sKey = "key_flickswitch_tempscene_" + sFlickNo;
                mFlickSwitch_TempScene[i] = preferences.getBoolean(sKey, false);

                sKey = "key_flickswitch_temptime_" + sFlickNo;
                // Defaults when a key is absent: scene -1, temp time 30, flags false.
                mFlickSwitch_TempTime[i] = preferences.getInt(sKey, 30);

                sKey = "key_flickswitch_temppriority_" + sFlickNo;
                mFlickSwitch_TempPriority[i] = preferences.getBoolean(sKey, false);

                sKey = "key_flickswitch_sceneaftertemp_" + sFlickNo;
                mFlickSwitch_SceneAfterTemp[i] = preferences.getInt(sKey, -1);
            }
        } else {
            // Get specified number only
            int idx = iDirectionNo - 1;
            String sKey;
            String sFlickNo = Integer.toString(iDirectionNo);

            sKey = "key_flickswitch_scenes_" + sFlickNo;
            mFlickSwitch_Scenes[idx] = preferences.getInt(sKey, -1);

            sKey = "key_flickswitch_tempscene_" + sFlickNo;
            mFlickSwitch_TempScene[idx] = preferences.getBoolean(sKey, false);

            sKey = "key_flickswitch_temptime_" + sFlickNo;
            mFlickSwitch_TempTime[idx] = preferences.getInt(sKey, 30);

            sKey = "key_flickswitch_temppriority_" + sFlickNo;
            mFlickSwitch_TempPriority[idx] = preferences.getBoolean(sKey, false);

            sKey = "key_flickswitch_sceneaftertemp_" + sFlickNo;
            mFlickSwitch_SceneAfterTemp[idx] = preferences.getInt(sKey, -1);
        }

    }

    private void RegisterShakeSensors(Context context, int iShakeLevel)
    {
        // 加速度センサ
        mSensorManager = (SensorManager) context.getSystemService(SENSOR_SERVICE);
        if (mSensorManager == null) {
            ShowMessage(context.getResources().getString(R.string.msg_Doesnt_Support_AccelerometerSensor), Toast.LENGTH_SHORT);
            return;
        }

        // 取得
        List<Sensor> sensorlist = mSensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        if (0 < sensorlist.size()) {
            // Only the first accelerometer reported is used.
            Sensor sensor = sensorlist.get(0);

            // いろいろセット
            mAccelerometerSensorListener.SetShakeLevel(iShakeLevel);

            // 登録
            mSensorManager.registerListener(
                    mAccelerometerSensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            // Clearing the manager makes UnregisterShakeSensors skip unregistering a listener that
            // was never registered.
            mSensorManager = null;
            ShowMessage(context.getResources().getString(R.string.msg_Doesnt_Support_AccelerometerSensor), Toast.LENGTH_SHORT);
        }
    }

    private void UnregisterShakeSensors() {
        if (mSensorManager != null) {
            // 登録解除
            mSensorManager.unregisterListener(mAccelerometerSensorListener);
        }
    }

    class AccelerometerSensorListener implements SensorEventListener {

        float[] mGravity = {0, 0, 0};
        int mShakeLevel = 5;

        public void SetShakeLevel(int iShakeLevel) {
            // 1(弱)　～　10(強)
            if (iShakeLevel < 1) {
                iShakeLevel = 1;
            } else if (iShakeLevel > 10) {
                iShakeLevel = 10;
            }

            // This inverts the user scale, so a higher setting means a smaller threshold and a
            // lighter shake is enough: 10 becomes 1 and 1 becomes 10.
            mShakeLevel = 10 - iShakeLevel + 1;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                if (IsShakeDetected(event)) {
                    Intent intent = new Intent();
                    intent.setAction("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_DEVICE_SHAKED");
                    sendBroadcast(intent);
                }
            }
        }

        private boolean IsShakeDetected(SensorEvent event) {
            // The threshold rises with mShakeLevel. Level 10 (strong) gives mShakeLevel 1 and a
            // threshold of (1-1)*2.5+1 = 1.0. Level 5 gives 6 and 13.5. Level 1 (weak) gives 10
            // and 23.5. The value must exceed the threshold, not equal it.
            return ShakedValueFromSensor(event) > ((mShakeLevel-1) * 2.5f) + 1f;
        }

        private float ShakedValueFromSensor(SensorEvent event) {
            // This is a low-pass filter with weight 0.1 on the new sample, which tracks the slow
            // gravity part of each axis. Because mGravity starts at zero, the first samples count
            // most of gravity as movement. For example, a first z of 9.8 gives a gravity estimate
            // of 0.98, so 8.82 counts as acceleration.
            mGravity[0] = event.values[0] * 0.1f + mGravity[0] * 0.9f;
            mGravity[1] = event.values[1] * 0.1f + mGravity[1] * 0.9f;
            mGravity[2] = event.values[2] * 0.1f + mGravity[2] * 0.9f;

            float fAccX = event.values[0] - mGravity[0];
            float fAccY = event.values[1] - mGravity[1];
            float fAccZ = event.values[2] - mGravity[2];

            // The axes are combined as the sum of absolute values, not a Euclidean length.
            // Thresholds in IsShakeDetected are on this scale.
            return Math.abs(fAccX) + Math.abs(fAccY) + Math.abs(fAccZ);
        }

    }

    private void Adjust3GcontrolMethod(Context context) {

        SharedPreferences preferences = context.getSharedPreferences("SceneSwitch_Pref",
                Context.MODE_PRIVATE);

        // 0 (APN control) is assumed when nothing was stored yet.
        int iPrevious3GControlMethod = preferences.getInt("key_3GNetControlMethod", 0) ;
        int iFixControlMethod = CheckFix3GControlMethod(context);

        switch (iFixControlMethod) {
            case -1:
                // Don't Fix.
                break;
            case 0:
                // APN 設定での制御に固定
                preferences.edit().putInt("key_3GNetControlMethod", 0).commit();
                NetControlMethodChanging(context, iPrevious3GControlMethod, 0);
                break;
            case 1:
                // ネットワーク設定での制御に固定
                preferences.edit().putInt("key_3GNetControlMethod", 1).commit();
                NetControlMethodChanging(context, iPrevious3GControlMethod, 1);
                break;
            // -2 (lookup failed) lands here. The method is forced to 0 without
            // NetControlMethodChanging, so the current on/off state is not carried over.
            default:
                preferences.edit().putInt("key_3GNetControlMethod", 0).commit();
                break;
        }

        // member value update
        m3GNetControlMethod = preferences.getInt("key_3GNetControlMethod", 0) ;

        // The options screen reads this as the fix result: -1 leaves the method editable, 1 shows
        // it fixed to 1, any other value fixed to 0.
        preferences.edit().putInt("key_work_checkfix3gcontrolmethod", iFixControlMethod).commit();

    }

    private void NetControlMethodChanging(Context context, int iPreviousMethod, int iChangedMethod) {

        if (iPreviousMethod == iChangedMethod)
            return;

        // 現在状態チェック
        int iAPNOnOffStatus = CheckAPNcontrols(context);
        int i3GNetworkStatus = get3GNetworkState(context);
        // The previous on/off state has to survive the switch of control method. Any status other
        // than 0 counts as off here, and that includes -1 for a failed read.
        if (iPreviousMethod == 0) {
            // APN のON/OFF => ネットワークのON/OFF
            switch (iChangedMethod) {
                case 1:
                    if (iAPNOnOffStatus != 0) {
                        // APN の設定はOFF状態
                        set3GNetworkState(context, false); //一旦OFF
                        ChangeSettings_Apn(context, true);
                    }
                    break;
                case 0:
                default:
                    // nop
                    break;
            }
        } else {
            // ネットワークのON/OFF => APN のON/OFF
            switch (iChangedMethod) {
                case 0:
                    if (i3GNetworkStatus != 0) {
                        // Network の設定はOFF状態
                        ChangeSettings_Apn(context, false);
                        set3GNetworkState(context, true); // 変更後ONに戻す.
                    }
                    break;
                case 1:
                default:
                    // nop
                    break;
            }
        }
    }

    private void Change3GNetwork(Context context, int iState) {

        if (iState == -1)
            return;

        // Only 1 means on. Any other value except -1 turns data off.
        boolean bOnOff = iState == 1;

        // Anything other than 1, including an unset preference, uses APN control.
        switch (Get3GNetControlMethodFromPref(context)) {
            case 1:
                set3GNetworkState(context, bOnOff);
                break;
            default:
                ChangeSettings_Apn(context, bOnOff);
                break;
        }

        // 3G切り替え関連のメッセージを送信.
        Intent intent = new Intent();
        // Both events are sent after every attempt, whether or not the change took effect.
        intent.setAction("jp.gr.java_conf.matchama.ApnMailGate.ApnMailGateService.EVENT_APNONOFF_CHANGED");
        context.sendBroadcast(intent);
        intent = new Intent();
        intent.setAction("jp.gr.java_conf.matchama.ApnMailGate.ApnMailGateService.EVENT_APNSTATUS_CHANGED");
        context.sendBroadcast(intent);
    }

    private int CheckAPNcontrols(Context context)
    {
        int iAPNState = 0;
        Uri uri;
        uri = Uri.parse("content://telephony/carriers");

        try {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                try {
                    String sTmpApn;
                    int iApnIdx = cursor.getColumnIndex("apn");
                    if (cursor.moveToFirst()) {
                        do {
                            sTmpApn = cursor.getString(iApnIdx);
                            if (sTmpApn != null) {
                                // 末尾が"-dummy-apn" ならばOFF
                                int iLength = sTmpApn.length();
                                // The name must be longer than the 10-character suffix, so an APN
                                // named exactly "-dummy-apn" is not taken as off.
                                if (iLength > 10) {
                                    // "-dummy-apn" length=10
                                    if (sTmpApn.substring(iLength - 10).contentEquals("-dummy-apn")) {
                                        // One marked APN is enough to report off (1). Otherwise
                                        // the result is 0, and any failure outside the cursor loop
                                        // gives -1.
                                        iAPNState = 1;
                                        break;
                                    }
                                }
                            }
                        } while (cursor.moveToNext());
                    }
                } catch (SQLException e) {
                    // An SQL error while reading rows is reported as on (0), not as a failure.
                    iAPNState = 0;
                }

                cursor.close();
            }

        } catch (Exception e) {
            iAPNState = -1;
        }

        return iAPNState;

    }

    // API level 8 以下 / 9-20 / 21 以上 で切り替え
    private int get3GNetworkState(Context context)
    {
        // get3GNetworkState and set3GNetworkState must keep the same version split so that reads
        // and writes go through the same mechanism.
        if (Build.VERSION.SDK_INT <= 8) {
            return IsDataConnectivityPossible(context);
        }
        else if (Build.VERSION.SDK_INT >= 21) {
            return getDataEnabledForLollipop(context);
        }
        else {
            return getMobileDataEnabled(context);
        }
    }

    // API level 8 以下 / 9-20 / 21 以上 で切り替え
    private int set3GNetworkState(Context context, boolean bOnOff)
    {
        if (Build.VERSION.SDK_INT <= 8) {
            return setDataConnectivityEnabled(context, bOnOff);
        }
        else if (Build.VERSION.SDK_INT >= 21) {
            return setDataEnabledForLollipop(context, bOnOff);
        }
        else {
            return setMobileDataEnabled(context, bOnOff);
        }
    }

    /*******************
     * for API level 9-20 *
     *******************/
    private Method getCmTargetMethod(Context context, String strTargetMethod)
    {
        ConnectivityManager conMan = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Method m = null;
        Class cmClass;

        if (conMan != null) {
            // ConnectivityManager のクラスを取得
            try {
                cmClass =  Class.forName(conMan.getClass().getName());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return m;
            }
            try {
                // Mehod一覧を取得
                for (Method method: cmClass.getDeclaredMethods()) {
                    String methodName = method.getName();
                    // Matching uses contains, not equality. The first declared method whose name
                    // includes the string is returned, and the order of getDeclaredMethods is not
                    // defined.
                    if (methodName.contains(strTargetMethod)) {
                        // 指定されたmethodのみ取得する
                        m = method;
                        return m;
                    }
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return m;
    }

    private int getMobileDataEnabled(Context context)
    {
        // A null field means the lookup has not run or has failed, so a failed lookup is retried
        // on every call.
        if (mGetMobileDataEnabledMethod == null) {
            // ConnectivityManager::getMobileDataEnabled 取得
            mGetMobileDataEnabledMethod = getCmTargetMethod(context, "getMobileDataEnabled");
        }

        if (mGetMobileDataEnabledMethod != null) {
            try {
                ConnectivityManager conMan = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Convention used throughout: 0 means data enabled, 1 means disabled, -1 means the
                // state could not be read.
                return (mGetMobileDataEnabledMethod.invoke(conMan).toString().equalsIgnoreCase("true") ? 0 : 1);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    private int setMobileDataEnabled(Context context, boolean bEnabled)
    {
        int iRet = -1;

        if (mSetMobileDataEnabledMethod == null) {
            // ConnectivityManager::setMobileDataEnabled 取得
            mSetMobileDataEnabledMethod = getCmTargetMethod(context, "setMobileDataEnabled");
        }

        if (mSetMobileDataEnabledMethod != null) {
            try {
                ConnectivityManager conMan = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // setAccessible is needed because the target may be non-public, and a declared
                // method found by name is invoked directly.
                mSetMobileDataEnabledMethod.setAccessible(true);
                mSetMobileDataEnabledMethod.invoke(conMan, bEnabled);
                iRet = 0;
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            if (iRet != -1) {
                // 設定後数秒かかるので実際に確認する
                int iCheck = (bEnabled ? 0 : 1);
                int iState;
                boolean bConfirmed = false;
                // Polls at most 10 times with 300 ms between reads, about 3 s in all, on the
                // calling thread. If the expected state never appears, the set is reported as
                // failed (-1) even though the invoke succeeded.
                for (int i = 0; i < 10; i++) {
                    iState = getMobileDataEnabled(context);
                    if (iState == iCheck) {
                        bConfirmed = true;
                        break;
                    }
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Keep the -1 result so callers can tell an unconfirmed change from success.
                if (!bConfirmed)
                    iRet = -1;
            }
        }
        return iRet;
    }

    /*******************
     * for Android5.0 *
     *******************/
    private int getDataEnabledForLollipop(Context context)
    {
        int iRet = -1;

        try {
            Method getDataEnabledMethod = getTmTargetForLollipopMethod(context, "getDataEnabled");

            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

            if (getDataEnabledMethod != null && tm != null) {
                boolean result = (Boolean)getDataEnabledMethod.invoke(tm);
                iRet = (result ? 0 : 1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return iRet;
    }

    private int setDataEnabledForLollipop(Context context, boolean bEnabled)
    {
        // Only an exception yields -1. A missing method or TelephonyManager still returns 0
        // without changing anything.
        int iRet = 0;

        try {
            Method setDataEnabledMethod = getTmTargetForLollipopMethod(context, "setDataEnabled");

            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

            if (setDataEnabledMethod != null && tm != null) {
                setDataEnabledMethod.invoke(tm, bEnabled);
            }

        } catch (Exception e) {
            iRet = -1;
            e.printStackTrace();
        }

        return iRet;
    }

    /*******************
     * for API level 8 以下 *
     *******************/
    private Method getTmTargetMethod(Context context, String strTargetMethod)
    {
        Method m = null;

        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // TelephonyManager::getITelephony 取得
            try {
                // This fills mGetITelephonyMethod as a side effect. IsDataConnectivityPossible and
                // setDataConnectivityEnabled invoke that field directly, so they depend on this
                // having run once and succeeded.
                mGetITelephonyMethod = tm.getClass().getDeclaredMethod("getITelephony");
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

            // ITelephony から指定されたメソッドを取得
            if (mGetITelephonyMethod != null) {
                mGetITelephonyMethod.setAccessible(true);
                try {
                    Object telephonyService = mGetITelephonyMethod.invoke(tm);
                    // (telephonyService = ITelephony)
                    m = telephonyService.getClass().getMethod(strTargetMethod);
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }

                if (m != null) {
                    m.setAccessible(true);
                }
            }
        }
        return m;
    }

    /*******************
     * for Android5.0 *
     *******************/
    private Method getTmTargetForLollipopMethod(Context context, String strTargetMethod)
    {
        Method m = null;

        try {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

            if (tm != null) {

                if ( strTargetMethod.equalsIgnoreCase("getDataEnabled") ) {
                    // An exact name and signature is required. Any other strStargetMethod value
                    // leaves m null.
                    m = tm.getClass().getDeclaredMethod("getDataEnabled");
                } else if ( strTargetMethod.equalsIgnoreCase("setDataEnabled") ){
                    m = tm.getClass().getDeclaredMethod("setDataEnabled", boolean.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (m != null) {
            m.setAccessible(true);
        }

        return m;
    }

    private int IsDataConnectivityPossible(Context context)
    {
        if (mIsDataConnectivityPossible == null) {
            // ITelephony::isDataConnectivityPossible を取得
            mIsDataConnectivityPossible = getTmTargetMethod(context, "isDataConnectivityPossible");
        }

        if (mIsDataConnectivityPossible != null) {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                mIsDataConnectivityPossible.setAccessible(true);
                return (mIsDataConnectivityPossible.invoke(mGetITelephonyMethod.invoke(tm)).toString().equalsIgnoreCase("true") ? 0 : 1);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return -1;

    }

    private int setDataConnectivityEnabled(Context context, boolean bOnOff)
    {
        int iRet = -1;

        if ( bOnOff ) {
            if (mEnableDataConnectivity == null) {
                // ITelephony::enableDataConnectivity を取得
                mEnableDataConnectivity = getTmTargetMethod(context, "enableDataConnectivity");
            }

            if (mEnableDataConnectivity != null) {
                TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                try {
                    mEnableDataConnectivity.setAccessible(true);
                    mEnableDataConnectivity.invoke(mGetITelephonyMethod.invoke(tm));
                    iRet = 0;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }

        } else {
            if (mDisableDataConnectivity == null) {
                // ITelephony::disableDataConnectivity を取得
                mDisableDataConnectivity = getTmTargetMethod(context, "disableDataConnectivity");
            }

            if (mDisableDataConnectivity != null) {
                TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                try {
                    mDisableDataConnectivity.setAccessible(true);
                    mDisableDataConnectivity.invoke(mGetITelephonyMethod.invoke(tm));
                    iRet = 0;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }

        }

        return iRet;
    }

    // -2 => 取得失敗 / -1 => 変更不要 / 0 => APN 設定で制御 / 1 => ネットワーク設定で制御
    private int CheckFix3GControlMethod(Context context)
    {
        // Returns 1 on API 14 and later when both reflective methods exist, and -2 when either is
        // missing. On 9-13 it returns -1 (leave as chosen) if both exist, else 0. On 8 and earlier
        // it returns -1 only if all three ITelephony methods exist, else 0.
        if ( Build.VERSION.SDK_INT > 8)
        {
            // Android 2.3 以降
            if ( Build.VERSION.SDK_INT >= 21) {
                // for Android 5.0
                if (getTmTargetForLollipopMethod(context, "getDataEnabled") == null
                        || getTmTargetForLollipopMethod(context, "setDataEnabled") == null) {
                    return -2;
                }
            }
            else if ( Build.VERSION.SDK_INT >= 14) {
                // for Android 4.0-4.4
                if (getCmTargetMethod(context, "getMobileDataEnabled") == null
                        || getCmTargetMethod(context, "setMobileDataEnabled") == null) {
                    return -2;
                }
            }
            else {
                // それ以前
                if (getCmTargetMethod(context, "getMobileDataEnabled") != null
                    && getCmTargetMethod(context, "setMobileDataEnabled") != null) {
                    return -1;
                }
                else {
                    return 0;
                }
            }
            return 1;
        } else {
            // Android 2.2 以前
            if (getTmTargetMethod(context, "enableDataConnectivity") == null
                || getTmTargetMethod(context, "disableDataConnectivity") == null
                || getTmTargetMethod(context, "isDataConnectivityPossible") == null)
            {
                return 0;
            } else {
                return -1;
            }
        }
    }

    private void SaveCurrentSelectedScene(int iSelectedSceneNo) {
        // commit writes synchronously, so the value is stored before this returns.
        getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE).edit().putInt("key_work_selected_current_scene", iSelectedSceneNo).commit();
    }

    private PowerManager.WakeLock LocalWakeLockCPUPowerOn(Context context, String sTag) {
        PowerManager.WakeLock localWakeLock = null;
        PowerManager powerManager = (context != null) ? (PowerManager) context.getSystemService(Context.POWER_SERVICE) : null;
        if (powerManager != null) {
            localWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, sTag);
            // Without reference counting, a single release frees the lock however often it was
            // acquired.
            localWakeLock.setReferenceCounted(false);
            // 最大30分だけ
            localWakeLock.acquire(30 * 60 * 1000L);
        }
        return localWakeLock;
    }

    private void LocalReleaseCPUPowerOn(PowerManager.WakeLock localWakeLock) {
        if (localWakeLock != null) {
            // Checking isHeld avoids releasing a lock whose timeout has already expired.
            if (localWakeLock.isHeld()) {
                localWakeLock.release();
            }
        }
    }

    /**
     * Values of 1000 and above are offset by 1000, and -2 maps to the midpoint 128. The result is
     * clamped to 0-255. Examples: 1100 gives 100, 1300 gives 255, and -5 gives 0.
     */
    private int getAutoScreenAdjustIntValue(int iAdjustValue) {
        int iValue = 0;

        if (iAdjustValue >= 1000) {
            iValue = iAdjustValue - 1000;
        } else if (iAdjustValue == -2) {
            iValue = 128;
        } else {
            iValue = iAdjustValue;
        }

        // ONLY 0-255
        if (iValue < 0) {
            iValue = 0;
        }
        else if (iValue > 255) {
            iValue = 255;
        }

        return iValue;
    }

}
