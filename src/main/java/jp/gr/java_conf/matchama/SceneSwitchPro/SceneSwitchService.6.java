package jp.gr.java_conf.matchama.SceneSwitchPro;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.widget.RemoteViews;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Long-running service that switches scenes and applies their settings. The temporary-scene flags
 * are only read or written inside synchronized(mTempSceneLockObject), and their persisted copies
 * live in the "SceneSwitch_Pref" preferences.
 */
public class SceneSwitchService extends Service {
	private AccelerometerSensorListener mAccelerometerSensorListener;
	
	private Context mContext = null;
	/**
	 * -1 means no scene is selected. Valid scene numbers are 0 to mScene_Max - 1.
	 */
	private int mSelectedSceneNo = -1;
	private int mScene_Max = 10;
	private int mSchedule_Max = 10;
	
	private boolean mbShowFlickSwitch = false;
	private int mTriggerOfShowing = 0;
	private long mlTimeToDisappear = 5;
	private int mFlickSwitchShakeLevel = 5; // default
	private int mFlickSwitchTransparency = 50;
	private int m3GNetControlMethod;
	private int mWifiTetheringSuppoted;
	private int mUsbTetheringSuppoted;
	private int mBluetoothTetheringSuppoted;
	private boolean mbTempSceneRunning;
	private boolean mbTempScenePriorityHigh;
	private long mTempSceneEndTime;
	private Object mTempSceneLockObject;
	/**
	 * The single pending alarm that ends the running temporary scene. Any older one is cancelled
	 * before it is replaced.
	 */
	private PendingIntent mBackScenePendingIntent;
	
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
}
