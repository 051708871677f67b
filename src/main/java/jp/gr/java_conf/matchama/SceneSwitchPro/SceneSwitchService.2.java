package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Toast;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 画面モード切替サービス処理
 */
public class SceneSwitchService extends Service {

	private Context mContext = null; // 個別インスタンス(Context)
	private Handler mHandler = null; // 個別インスタンス(Handler)
	private int mSelectedSceneNo = -1; // 直近の選択シーンNo
	private Toast mToast = null; // トースト処理関係
	private int miToastLength = 0; // トーストの表示時間

	private View mFlickSwitch = null; // フリックスイッチ関係
	private WindowManager.LayoutParams mFlickSwitchLayoutParam = null; // フリックスイッチ用Windowレイアウトパラメータ
	private int mFlickSwitch_X = 0; // フリックスイッチのX座標
	private int mFlickSwitch_Y = 0; // フリックスイッチのY座標
	private boolean mbShowFlickSwitch = false; // フリックスイッチ表示設定
	private int mTriggerOfShowing = 0; // フリックスイッチ表示のトリガとなるイベント
	private long mlTimeToDisappear = 5; // フリックスイッチが消えるまでの時間
	private boolean mbDownStart = false; // 押下開始関係
	private Timer mLongTouchTimer = null; // 長押しタイマー
	private boolean mbFlickSwitchMovingMode = false; // フリックスイッチ移動モードフラグ
	private Drawable mFlickSwitchDrawable = null; // フリックスイッチのBackground

	private final double mMath_Plus_1_8_Pi = 0.39269908169872414;
	private final double mMath_Plus_3_8_Pi = 1.1780972450961724;
	private final double mMath_Plus_5_8_Pi = 1.9634954084936207;
	private final double mMath_Plus_7_8_Pi = 2.748893571891069;
	private final double mMath_Minus_1_8_Pi = -0.39269908169872414;
	private final double mMath_Minus_3_8_Pi = -1.1780972450961724;
	private final double mMath_Minus_5_8_Pi = -1.9634954084936207;
	private final double mMath_Minus_7_8_Pi = -2.748893571891069;

	// --- フリックスイッチのシーン設定関係 ---
	private int[] mFlickSwitch_Scenes = new int[8]; // フリックスイッチで選択可能なシーン
	private boolean[] mFlickSwitch_TempScene = new boolean[8]; // フリックスイッチで選択可能なシーンが臨時シーンの場合true
	private int[] mFlickSwitch_TempTime = new int[8]; // フリックスイッチで選択可能な臨時シーンの継続時間(分)
	private boolean[] mFlickSwitch_TempPriority = new boolean[8]; // フリックスイッチで選択可能な臨時シーンの優先モード
	private int[] mFlickSwitch_SceneAfterTemp = new int[8]; // フリックスイッチで選択可能な臨時シーンの継続時間終了後の設定シーンNo
	// --- フリックスイッチ表示・非表示操作処理関係 ---
	private Thread mFlickSwitchHideThread = null; // フリックスイッチ非表示処理スレッド
	private Timer mFlickSwitchHideTimer = null; // フリックスイッチ非表示処理タイマー
	private boolean mbFlickSwitchSetVisible = false; // フリックスイッチを表示中の場合true、非表示の場合false
	private Object mFlickSwitchVisibleLockObject = new Object(); // ロックオブジェクト
	private Object mFlickSwitchHideTimerLockObject = new Object(); // ロックオブジェクト

	private SensorManager mSensorManager = null; // センサー処理関係
	private AccelerometerSensorListener mAccelerometerSensorListener = null;

	private int m3GNetControlMethod = 0; // ３G／４Ｇカードのネットワーク接続制御方式
	private Method mGetMobileDataEnabledMethod = null; // モバイルネットワーク接続状態取得メソッド(コード手順なし方式用)
	private Method mSetMobileDataEnabledMethod = null; // モバイルネットワーク接続制御メソッド(コード手順なし方式用)
	private Method mGetITelephonyMethod = null; // ITelephony取得メソッド(コード手順あり方式用その１)
	private Method mEnableDataConnectivity = null; // モバイルネットワーク接続制御メソッド(コード手順あり方式用その２)
	private Method mDisableDataConnectivity = null; // モバイルネットワーク接続制御メソッド(コード手順あり方式用その３)
	private Method mIsDataConnectivityPossible = null; // モバイルネットワーク対応確認メソッド(コード手順あり方式用その４)

	private List<Timer> mAppTimerList = null; // アプリタイマーを保持するリスト
	private int mWifiTetheringSuppoted = -1; // Wi-Fiテザリング対応状況
	private int mUsbTetheringSuppoted = -1; // USBテザリング対応状況
	private int mBluetoothTetheringSuppoted = -1; // Bluetoothテザリング対応状況

	// --- 臨時シーン管理関係 ---
	private boolean mbTempSceneRunning = false; // 臨時シーン実行中の場合、true
	private boolean mbTempScenePriorityHigh = false; // 実行中の臨時シーンの優先度が高い場合、true
	private long mTempSceneEndTime = 0; // 臨時シーンの終了時間
	private Object mTempSceneLockObject = new Object(); // 臨時シーンロックオブジェクト
	private PendingIntent mBackScenePendingIntent = null; // 臨時シーン終了処理予約用
	private Runnable mSceneRelayRunnable = null; // シーンリレー切り替え処理待ち合わせ用
	private Object mSceneRelayLockObject = new Object(); // シーンリレー切り替え排他制御用ロックオブジェクト

	private int mScreenAutoBrightnessType = -1; // 自動／手動変更時の画面明るさ種別

	private boolean mServiceStop = false; // サービス停止フラグ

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

}
