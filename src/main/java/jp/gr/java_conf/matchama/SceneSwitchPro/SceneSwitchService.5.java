package jp.gr.java_conf.matchama.SceneSwitchPro;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Handler;
import android.provider.Settings;
import android.widget.RemoteViews;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class SceneSwitchService extends Service {

	private Object					mSceneRelayLockObject; 
	private Runnable				mSceneRelayRunnable;
	private Handler					mRelaySceneHandler = null;

	/**
	 * Indexed by scene number; see ChangeSceneSettingProc.
	 */
	private List<Timer>				mAppTimerList;			// 遅延アプリ起動用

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

}
