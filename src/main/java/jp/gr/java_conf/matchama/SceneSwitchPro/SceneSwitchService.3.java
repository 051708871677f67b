package jp.gr.java_conf.matchama.SceneSwitchPro;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.widget.RemoteViews;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;

public class SceneSwitchService extends Service {

    private BroadcastReceiver SceneSwitchEventReceiver;
    
    private Context mContext = null;
    private Handler mHandler = null;
    private Handler mRelaySceneHandler = null;

    private int mSelectedSceneNo = -1;
    private int mScene_Max = 10;
    private int mSchedule_Max = 10;
    
    private boolean mSkipSlideLockOn = false;
    
    private Object mSkipSlideLockObject = new Object();
    
	private boolean mServiceStop = false;
    
    //　加速度センサーによるフリップ切り替え関係
    private AccelerometerSensorListener mAccelerometerSensorListener = null;
    
    //　各アプリをシーンに関連づけるタイマー
    private List<Timer> mAppTimerList = null;

    // 時間指定の際の一時シーン関係
    private boolean mbTempSceneRunning;
    private boolean mbTempScenePriorityHigh;
    private long mTempSceneEndTime;
    private Object mTempSceneLockObject;
    private PendingIntent mBackScenePendingIntent = null;

	//テザリング可否(-1:初期化失敗、0:非サポート、1:サポート)
	private int mWifiTetheringSuppoted;
	//テザリング可否(-1:初期化失敗、0:非サポート、1:サポート)
	private int mUsbTetheringSuppoted;
	//テザリング可否(-1:初期化失敗、0:非サポート、1:サポート)
	private int mBluetoothTetheringSuppoted;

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
}
