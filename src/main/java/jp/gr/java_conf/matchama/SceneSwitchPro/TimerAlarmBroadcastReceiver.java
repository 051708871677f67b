/*
 * Handles schedule alarm broadcasts: it decides whether a stored schedule matches today, asks the
 * service to switch scenes, and can play a sound and vibrate for a limited time. onReceive takes a
 * partial wake lock and goAsync's PendingResult, then starts a thread that runs
 * ChangeSceneSettingThread and afterwards RelaseCPUandPensingResult; each early return in
 * onReceive also calls that release. Schedule settings are read from the "SceneSwitch_Pref"
 * preferences under keys that end in the schedule number, and every outcome leaves as a broadcast.
 * The media player, vibrator, stop timer and phone listener are held in static fields guarded by
 * mParameterLockObject. StopRingerAndVibrate tears them all down before each new playback, when
 * the timer fires, and when a call starts.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class TimerAlarmBroadcastReceiver extends BroadcastReceiver {
	// 旧バージョンのスケジュールNOパラメータ名
	final String OLDVER_PARAMETER = "jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SCHEDULE_TIMER_SCHEDULENO";

	/**
	 * Static so that the worker thread's release can reach it; it is set back to null once
	 * released.
	 */
	static PowerManager.WakeLock mTimerAlarmWakeLock = null;
	
	/**
	 * Finished in RelaseCPUandPensingResult, which keeps the broadcast alive until the worker
	 * thread has done its work.
	 */
	static BroadcastReceiver.PendingResult mPendingResult; 

	static MediaPlayer mMp = null;
	static Vibrator mVib = null;
	static Timer mStopTimer = null;
	/**
	 * Guards mMp, mVib, mStopTimer and mTelephonyManager, which the stop timer thread and the
	 * phone listener also touch.
	 */
	static Object mParameterLockObject = new Object();
	static TelephonyManager mTelephonyManager = null;

	@Override
	public void onReceive(final Context fcontext, Intent intent) {
		// 端末スリープ状態でも動作させるようにするためのブロードキャストレシーバ定型処理

		final Context context = fcontext; // onReceiveパラメータのcontextをfinal変数に代入しないとスレッド内でアクセスできない

		mPendingResult = goAsync();
		
		// WAKE_LOCK定義を取得
		PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		if (pm != null)
		{
			mTimerAlarmWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SceneSwitch:TimerAlarmWakeLock");
			// The timeout of 1000 * 60 * 30 = 1,800,000 ms (30 minutes) lets the lock expire on
			// its own if release is never reached.
			mTimerAlarmWakeLock.acquire(1000 * 60 * 30);
		}

		if (intent == null) {
			RelaseCPUandPensingResult();
			return;
		}

		String baction = intent.getAction();
		if (baction == null)
		{
			RelaseCPUandPensingResult();
			return;
		}

		if (baction.equals("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SCHEDULE_ALARM"))
		{
			// パラメータからスケジュールNOを取得
			int iParamScheduleNo = intent.getIntExtra("PARAM_SCHEDULE_NO", -1); // 旧バージョン以外の場合はこちら
			int iOldScheduleNo =
				intent.getIntExtra(OLDVER_PARAMETER, -1);

			final int fiScheduleNo;
			// Example: PARAM_SCHEDULE_NO missing (-1) and the old extra 3 gives schedule 3. If
			// both are missing, -1 is passed on, and the key "key_schedule_onoff_-1" then reads
			// false unless such a key was stored, so nothing happens.
			if ((iParamScheduleNo < 0) && (iOldScheduleNo >= 0))
			{
				// 取得できたのが旧来のスケジュール設定値のインデックスの場合
				// 旧来のスケジュール設定値はインデックスがそのままのスケジュールNO
				// つまり、同じスケジュールNOである
				fiScheduleNo = iOldScheduleNo;
			}
			else
				fiScheduleNo = iParamScheduleNo;

			// The work runs off the main thread, and release is called only after it finishes, so
			// the PendingResult is finished last.
			new Thread
			(
				new Runnable()
				{
					@Override
					public void run()
					{
						// シーン変更設定
						ChangeSceneSettingThread(context, fiScheduleNo);
						// 作成したWAKE_LOCK定義を取得していたら、開放する
						RelaseCPUandPensingResult();
					}
				}
			).start();
		}
		else
		{
			RelaseCPUandPensingResult();
		}
	}
	
	private void RelaseCPUandPensingResult()
	{
		if (mTimerAlarmWakeLock != null) {
			if (mTimerAlarmWakeLock.isHeld()) {
				mTimerAlarmWakeLock.release();
			}
			mTimerAlarmWakeLock = null;
		}
		if (mPendingResult != null) {
			mPendingResult.finish();
		}
	}
	
	/**
	 * Tests the rules in a fixed order: day of week (with the holiday options), then nth weekday
	 * of the month, then date of month, and each later test runs only if no earlier one matched.
	 * If no rule is set at all, the scene is changed once and the schedule is switched off.
	 * Otherwise the timer is re-armed on KitKat and later.
	 */
	private void ChangeSceneSettingThread(Context context, int iScheduleNo)
	{
		SharedPreferences settings = context.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);

		// スケジュール自身が有効かどうか
		boolean bOnOff = settings.getBoolean("key_schedule_onoff_" + Integer.toString(iScheduleNo), false);
		if (bOnOff == false) // スケジュール無効時
			return;
		
		// タイマースケジュール一時停止中かどうか
		if (settings.getInt("key_pause_timerschedule", 0) == 1) // 一時停止状態なら
		{
			// ２日以降、再度タイマーを設定する
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // KitKat
				ReSetScheduleTimerOn(context, iScheduleNo);
			}
			return;
		}
		
		// 祝日情報取得用の情報取得
		String strHolidaysLocale = settings.getString("key_schedule_holidaylocale", getDefaultLocaleCode());
		// "JP" maps to 0 and "US" to 1; any other stored code leaves -1, which is passed to
		// Holidays.isHoliday as is.
		int iLocale = -1;
		if ((strHolidaysLocale).equalsIgnoreCase("JP"))
			iLocale = 0; // 日本
		else if ((strHolidaysLocale).equalsIgnoreCase("US"))
			iLocale = 1; // 米国

		// スケジュールの対象となる曜日などの設定を取得する
		
		// ○曜日
		boolean bSchedule_Mon = settings.getBoolean("key_schedule_mon_" + Integer.toString(iScheduleNo), false);
		boolean bSchedule_Tue = settings.getBoolean("key_schedule_tue_" + Integer.toString(iScheduleNo), false);
		boolean bSchedule_Wed = settings.getBoolean("key_schedule_wed_" + Integer.toString(iScheduleNo), false);
		boolean bSchedule_Thu = settings.getBoolean("key_schedule_thu_" + Integer.toString(iScheduleNo), false);
		boolean bSchedule_Fri = settings.getBoolean("key_schedule_fri_" + Integer.toString(iScheduleNo), false);
		boolean bSchedule_Sat = settings.getBoolean("key_schedule_sat_" + Integer.toString(iScheduleNo), false);
		boolean bSchedule_Sun = settings.getBoolean("key_schedule_sun_" + Integer.toString(iScheduleNo), false);
		boolean bSchedule_Hld = settings.getBoolean("key_schedule_holiday_" + Integer.toString(iScheduleNo), false);
		boolean bSchedule_ExHld = settings.getBoolean("key_schedule_exholiday_" + Integer.toString(iScheduleNo), false);
		
		boolean bSchedule_OnlyHld = false;
		// With both flags set, bSchedule_OnlyHld keeps the holiday-exclusion step below from
		// cancelling a match that came from the holiday option.
		if ((bSchedule_Hld == true) && (bSchedule_ExHld == true))
		{
			// 便宜上、祝日であり、祝日除外である場合、祝日のみとする
			bSchedule_OnlyHld = true;
		}
		
		// ○第n週 × 曜日
		// →5week × 7day = 35個
		boolean[] bSchedule_dayofweekno = new boolean[5 * 7];
		// Index layout is (week - 1) * 7 + day with Monday 0 through Sunday 6, so the 35 slots
		// cover the 1st through 5th occurrence of each weekday.
		for (int i = 0; i < (5 * 7); i++)
		{
			bSchedule_dayofweekno[i] = settings
					.getBoolean("key_schedule_dayofweekno_" + Integer.toString(i) + "_" + Integer.toString(iScheduleNo), false);
		}
		
		// ○日にち
		boolean[] bSchedule_dateofmonth = new boolean[31];
		// Index i stands for day i + 1 of the month, so slots 0 to 30 cover days 1 to 31.
		for (int i = 0; i < bSchedule_dateofmonth.length; i++)
		{
			bSchedule_dateofmonth[i] = settings
					.getBoolean("key_schedule_dateofmonth_" + Integer.toString(i) + "_" + Integer.toString(iScheduleNo), false);
		}

		// 曜日
		boolean bIsTarget_Day = false;
		// The holiday-exclusion flag on its own does not count as a day-of-week setting.
		if ((bSchedule_Mon == true) ||
			(bSchedule_Tue == true) ||
			(bSchedule_Wed == true) ||
			(bSchedule_Thu == true) ||
			(bSchedule_Fri == true) ||
			(bSchedule_Sat == true) ||
			(bSchedule_Sun == true) ||
			(bSchedule_Hld == true))
		{
			bIsTarget_Day = true;
		}
		
		// 第n週?
		boolean bIsTarget_WeekDay = false;
		for (int i = 0; i < bSchedule_dayofweekno.length; i++)
		{
			if (bSchedule_dayofweekno[i] == true)
			{
				bIsTarget_WeekDay = true;
				break;
			}
		}
		
		// 日にち?
		boolean bIsTarget_Date = false;
		for (int i = 0; i < bSchedule_dateofmonth.length; i++)
		{
			if (bSchedule_dateofmonth[i] == true)
			{
				bIsTarget_Date = true;
				break;
			}
		}
		
		// True only when no day-of-week, nth-weekday or date rule is set; this marks the one-shot
		// schedule.
		final boolean bIsTarget_Harf =
			(bIsTarget_Day == false) &&
			(bIsTarget_WeekDay == false) &&
			(bIsTarget_Date == false);
		boolean bChangeScene = false; // シーン変更の有無
		boolean bSetOff = false; // スケジュール自身を無効化するかどうか
		
		if ((bIsTarget_Harf == false) && bIsTarget_Day) // １．曜日設定が１つでもある
		{
			// 現在曜日を取得する
			Date dt = new Date();
			Calendar cal = Calendar.getInstance();
			cal.setTime(dt);
			int dayofweek = cal.get(Calendar.DAY_OF_WEEK); // 1～7
			switch (dayofweek)
			{
			case Calendar.SUNDAY: // 日曜日(1)
				if (bSchedule_Sun)
					bChangeScene = true;
				break;
			case Calendar.MONDAY: // 月曜日(2)
				if (bSchedule_Mon)
					bChangeScene = true;
				break;
			case Calendar.TUESDAY: // 火曜日(3)
				if (bSchedule_Tue)
					bChangeScene = true;
				break;
			case Calendar.WEDNESDAY: // 水曜日(4)
				if (bSchedule_Wed)
					bChangeScene = true;
				break;
			case Calendar.THURSDAY: // 木曜日(5)
				if (bSchedule_Thu)
					bChangeScene = true;
				break;
			case Calendar.FRIDAY: // 金曜日(6)
				if (bSchedule_Fri)
					bChangeScene = true;
				break;
			case Calendar.SATURDAY: // 土曜日(7)
				if (bSchedule_Sat)
					bChangeScene = true;
				break;
			}
			// 祝日扱いをするかどうか
			if ((bChangeScene == false) && (bSchedule_Hld == true)) // まだ曜日が一致していない場合のみ処理する
			{
				if (Holidays.isHoliday(context, iLocale, cal)) // 祝日なら、設定を有効とする
					bChangeScene = true;
			}
			
			// 祝日除外をするかどうかの確認
			if (bChangeScene == true) // すでに曜日が一致している場合のみ処理する
			{
				// Exclusion applies when only the exclusion flag is set: a matching weekday that
				// is a holiday is cancelled. With both flags set, this step is skipped.
				if ((bSchedule_ExHld == true) && (bSchedule_OnlyHld == false)) // 祝日除外のみ
				{
					if (Holidays.isHoliday(context, iLocale, cal)) // 祝日なら設定を無効とする
						bChangeScene = false;
				}
			}
		}
		
		if ((bIsTarget_Harf == false) && (bChangeScene == false) && (bIsTarget_WeekDay == true)) // ２．曜日設定が１つも無いか、現在曜日がHITしない
		{
			// 曜日シーン変更周期の順番を算出
			int p_set_index = -1;
			Date dt1 = new Date();
			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(dt1);
			// Example: the second Tuesday gives week 2 and index (2 - 1) * 7 + 1 = 8; a fifth
			// Sunday gives 4 * 7 + 6 = 34, the last slot.
			int week_of_month = cal1.get(Calendar.DAY_OF_WEEK_IN_MONTH); // その曜日の月内での第n回目
			int day_of_week = cal1.get(Calendar.DAY_OF_WEEK);
			switch (day_of_week)
			{
			case Calendar.SUNDAY: // 日曜日
				p_set_index = ((week_of_month - 1) * 7) + 6;
				break;
			case Calendar.MONDAY: // 月曜日
				p_set_index = ((week_of_month - 1) * 7) + 0;
				break;
			case Calendar.TUESDAY: // 火曜日
				p_set_index = ((week_of_month - 1) * 7) + 1;
				break;
			case Calendar.WEDNESDAY: // 水曜日
				p_set_index = ((week_of_month - 1) * 7) + 2;
				break;
			case Calendar.THURSDAY: // 木曜日
				p_set_index = ((week_of_month - 1) * 7) + 3;
				break;
			case Calendar.FRIDAY: // 金曜日
				p_set_index = ((week_of_month - 1) * 7) + 4;
				break;
			case Calendar.SATURDAY: // 土曜日
				p_set_index = ((week_of_month - 1) * 7) + 5;
				break;
			}
			if ((p_set_index >= 0) && (p_set_index < bSchedule_dayofweekno.length)) // 対象外チェック
			{
				if (bSchedule_dayofweekno[p_set_index] == true)
					bChangeScene = true;
			}
		}
		
		if ((bIsTarget_Harf == false) && (bChangeScene == false) && (bIsTarget_Date == true)) // また、第n週設定も１つも無いか、現在従希望ではない場合
		{
			// 日にちシーン変更周期の順番を算出
			int p_set_index = 0;
			Date dt1 = new Date();
			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(dt1);
			
			// 第n周を加味しない、日にちを取得
			int date_of_month = cal1.get(Calendar.DAY_OF_MONTH);
			// Example: the 15th of the month gives index 14.
			p_set_index = date_of_month - 1;
			
			if ((p_set_index >= 0) && (p_set_index < bSchedule_dateofmonth.length)) // 対象外チェック
			{
				if (bSchedule_dateofmonth[p_set_index] == true)
					bChangeScene = true;
			}
		}
		else if (bIsTarget_Harf == true) // 曜日、第n周、日にち、すべてが無設定
		{
			// Reached only when no rule is set, because the three blocks above all require
			// bIsTarget_Harf to be false.
			bChangeScene = true;
			bSetOff = true; // 【未設定】の場合は１回きりのスケジュールとみなし、アラーム停止、スイッチON/OFFとする
		}
		
		if (bChangeScene == true) // シーン変更を行う
			ChangeSceneByTimerSchedule(context, iScheduleNo);
		
		// A one-shot schedule is switched off instead of being re-armed, whether or not the scene
		// changed.
		if (bSetOff == true) // １回きりのスケジュールの設定
			SetScheduleOff(context, iScheduleNo);
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) // ２回以上のスケジュールなら、再度タイマーを設定
			ReSetScheduleTimerOn(context, iScheduleNo);
	}
	
	/**
	 * Does nothing when the scene is -1, or when a temporary scene is running with high priority.
	 * Otherwise it broadcasts the scene number to the service with trigger 4 and then starts the
	 * optional sound and vibration.
	 */
	private void ChangeSceneByTimerSchedule(Context context, int iScheduleNo)
	{
		SharedPreferences settings = context.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);

		// シーンの切り替わり
		int iScene = settings.getInt("key_schedule_scene_" + Integer.toString(iScheduleNo), -1);
		if (iScene == -1) // iScene = -1 は【自動にする】を意味する
			return;
			
		// 一時的なシーンが有効中かどうかを判断
		boolean bRunning = settings.getBoolean("key_tempscene_running", false);
		
		// 一時的なシーン設定は優先されるかどうかを判断
		boolean bPriority = settings.getBoolean("key_tempscene_priority_high", false);
		
		if ((bRunning == true) && (bPriority == true))
			return; // 優先設定と一時的なシーン起動中なので、シーン変更を行わない
		
		boolean bRinger = settings.getBoolean("key_schedule_ringer_" + Integer.toString(iScheduleNo), false);

		// サウンド通知
		String sSound = settings.getString("key_schedule_ringersound_" + Integer.toString(iScheduleNo), "");
		// The duration is in seconds, because PlaySceneSwitchRingerAndVibrate multiplies it by
		// 1000; the default of 2 gives 2000 ms.
		int iRingerTime = settings.getInt("key_schedule_ringertime_" + Integer.toString(iScheduleNo), 2);

		// バイブ通知
		boolean bVibrate = settings.getBoolean("key_schedule_vibrate_" + Integer.toString(iScheduleNo), false);

		// タイマーによるシーン変更を発生させる
		Intent intent = new Intent();
		intent.setAction("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_TO_SERVICE_SELECTED");
		intent.putExtra("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SELECTED_SCENENO", iScene);
		intent.putExtra("PARAM_SCENESELECT_TRIGGER", 4); // スケジュールによる切り替え
		context.sendBroadcast(intent);
		
		// ブザー音通知
		PlaySceneSwitchRingerAndVibrate(context, bRinger, sSound, iRingerTime, bVibrate);
	}
	
	/**
	 * Reads the on/off flag again, so a schedule switched off in the meantime is not re-armed.
	 */
	private void ReSetScheduleTimerOn(Context context, int iScheduleNo)
	{
		SharedPreferences settings = context.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
		boolean bOnOff = settings.getBoolean("key_schedule_onoff_" + Integer.toString(iScheduleNo), false);
		if (bOnOff == true) {
			TimerOnOffChanged(context, iScheduleNo, true);
		}
	}
	
	private void TimerOnOffChanged(Context context, int iScheduleNo, boolean boolOnOff)
	{
		// タイマーのON/OFF設定を、サービスに通知する
		Intent intent = new Intent();
		intent.setAction("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SCHEDULE_TIMER_ONOFF");
		intent.putExtra("PARAM_SCHEDULE_NO", iScheduleNo);
		intent.putExtra("PARAM_SCHEDULE_STATE", boolOnOff);
		context.sendBroadcast(intent);
	}
	
	// タイマーによるシーンの変更時、サウンド再生とバイブ通知させるための共通関数
	// 引数：
	//    context ... コンテキスト
	//    bRinger ... サウンドを鳴らすかどうか
	//    strSound ... サウンドのURI
	//    iRingerTime ... サウンド時間
	//    bVibrate ... バイブ鳴らすかどうか
	static void PlaySceneSwitchRingerAndVibrate(Context context, boolean bRinger, String strSound, int iRingerTime, boolean bVibrate)
	{
		// Stopping first means a previous sound, vibration, timer or listener cannot overlap the
		// new one; it also nulls mTelephonyManager, so that manager is fetched again below.
		StopRingerAndVibrate(); // 一度停止する
		
		// 鳴声やバイブがオフ設定なら何もしない
		if (((bRinger == false) &&
			 (bVibrate == false)))
		{
			return;
		}
		
		// オフパターン ms、オンパターン ms、オフパターン ms ～ という形で
		// バイブをオンにし続けるか、オンオフを切り替えるか定義する。
		// 0の項目を指定すると、即バイブを開始する。
		long[] pattern = { 250, 1000, 250, 1000, 250, 1000 };
		// Example: iRingerTime 2 gives 2000 ms. Zero or a negative value returns before anything
		// plays or any timer is set.
		long lngRingerTime = iRingerTime * 1000; // 1000msec単位とする
		if (lngRingerTime <= 0) // 0は鳴らさない
			return;
			
		// マナーモードや振動勧告サービスを参照
		boolean blnMute = false;
		boolean blnDoVibrate = true;
		
		AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		if (am != null)
		{
			// Normal mode allows sound, with vibration following the ringer vibrate setting;
			// vibrate mode mutes the sound but keeps vibration; any other mode blocks both. With
			// no AudioManager, both stay allowed.
			switch (am.getRingerMode())
			{
			case AudioManager.RINGER_MODE_NORMAL:
				// 通常モードなら、バイブレーション勧告をチェックする
				blnDoVibrate = (am.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_ON);
				break;
			case AudioManager.RINGER_MODE_VIBRATE:
				blnMute = true;
				break;
			default:
				blnMute = true;
				blnDoVibrate = false;
				break;
			}
		}
		
		// マナーモード時は鳴らさない、バイブしない状態なら振動させない
		boolean bExecRinger = true;
		boolean bExecVibrate = true;
		if (blnMute)
			bExecRinger = false;
		if (blnDoVibrate == false)
			bExecVibrate = false;
			
		TelephonyManager telephonyManager;
		synchronized (mParameterLockObject)
		{
			if (mTelephonyManager == null)
				mTelephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			telephonyManager = mTelephonyManager;
		}
		
		int curStatus = TelephonyManager.CALL_STATE_IDLE;
		if (telephonyManager != null)
		{
			curStatus = telephonyManager.getCallState();
		}
		
		// Sound and vibration start only while no call is active; in the other states only the
		// stop timer below is scheduled.
		if (curStatus == TelephonyManager.CALL_STATE_IDLE)
		{
			// 着信中でないなら、鳴らす
			
			// バイブ実行
			if ((bVibrate) && (bExecVibrate))
			{
				synchronized (mParameterLockObject)
				{
					// Kept in mVib so that StopRingerAndVibrate can cancel the repeating pattern.
					mVib = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						Vibration_OverO(pattern);
					} else {
						Vibration_UnderO(pattern);
					}
				}
			}

			// サウンド鳴動開始
			if ((bRinger) && (strSound.equals("") == false) && (bExecRinger))
			{
				// An empty sound string skips playback entirely, even when bRinger is true.
				Uri uri = Uri.parse(strSound);
				
				synchronized (mParameterLockObject)
				{
					// MediaPlayer.create returns null if the URI cannot be prepared, in which case
					// no sound plays.
					mMp = MediaPlayer.create(context, uri);
					if (mMp != null)
					{
						// 声はループさせず、一度で止める
						mMp.setLooping(false);
						
						// 鳴声
						mMp.seekTo(0);
						mMp.start();
					}
				}
			}
			
			// 着信時に停止させるため、電話状態を監視する
		    synchronized (mParameterLockObject)
		    {
		    	// Listening for call state lets an incoming or active call stop the sound and
		    	// vibration early.
		    	if (mTelephonyManager != null)
		   			mTelephonyManager.listen(mPhoneStateLlistener, PhoneStateListener.LISTEN_CALL_STATE);
		    }
		}
		
		// タイマーはセットする
		synchronized(mParameterLockObject)
		{
			// Fires once after lngRingerTime ms and stops everything; the vibration loops until
			// then because its repeat index is 0.
			mStopTimer = new Timer(false);
			
			mStopTimer.schedule(new TimerTask() {
				@Override
				public void run()
				{
					StopRingerAndVibrate();
				}
			}, lngRingerTime);
		}
	}
	
	@TargetApi(Build.VERSION_CODES.O)
	private static void Vibration_OverO(long[] pattern)
	{
		// The field is read into a local variable so the null check and the call use the same
		// object.
		Vibrator vib = mVib;
		if (vib != null)
			vib.vibrate(VibrationEffect.createWaveform(pattern, 0)); // 0はパターンのループ位置を指す
	}
	
	private static void Vibration_UnderO(long[] pattern)
	{
		Vibrator vib = mVib;
		if (vib != null)
			vib.vibrate(pattern, 0); // 0はパターンのループ位置を指す
	}
	
	// バイブレーションや鳴声停止
	static void StopRingerAndVibrate()
	{
		// MP停止
		synchronized (mParameterLockObject)
		{
			// Each resource is stopped in its own locked block and set to null, so repeated calls
			// are harmless no-ops.
			if (mMp != null)
			{
				mMp.stop();
				mMp.reset();
				mMp.release();
				mMp = null;
			}
		}
		
		// Vib停止
		synchronized(mParameterLockObject)
		{
			if (mVib != null)
			{
				mVib.cancel();
				mVib = null;
			}
		}
		
		// タイムアウトタイマーも止める
		synchronized(mParameterLockObject)
		{
			if (mStopTimer != null)
			{
				mStopTimer.cancel();
				mStopTimer = null;
			}
		}
		
		// 電話状態リスナを止める
		synchronized(mParameterLockObject)
		{
			if (mTelephonyManager != null)
			{
				// LISTEN_NONE unregisters the listener; the manager is dropped so the next
				// playback fetches it again.
				mTelephonyManager.listen(mPhoneStateLlistener, PhoneStateListener.LISTEN_NONE);
				mTelephonyManager = null;
			}
		}
	}
	
    /** 電話発着リスナ */
    private static PhoneStateListener mPhoneStateLlistener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber)
		{
			// Any state other than idle (ringing or off-hook) stops playback.
			if (state != TelephonyManager.CALL_STATE_IDLE)
			{
				// 電話状態チェックして
				// 着信中だったら音・バイブ停止
		    	StopRingerAndVibrate();
			}
		}
    };

	private void SetScheduleOff(Context context, int iScheduleNo)
	{
		// スケジュール自体をOFF設定にする（１回きりのスケジュールとみなされる）
		SharedPreferences settings = context.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
		// Only this schedule's on/off key is written; the broadcast below sends the key prefix and
		// the number separately.
		String name = "key_schedule_onoff_" + Integer.toString(iScheduleNo);
		boolean bValue = false;
		
		// 設定値を保存
		settings.edit().putBoolean(name, bValue).commit();

		// スケジュール設定変更を通知
		Intent intent = new Intent();
		intent.setAction("jp.gr.java_conf.matchama.SceneSwitch.EVENT_SCHEDULESETTING_CHANGED");
		intent.putExtra("PARAM_SCHEDULESETTINGS_NAME", "key_schedule_onoff_");
		intent.putExtra("PARAM_SCHEDULE_NO", iScheduleNo);
		context.sendBroadcast(intent);
	}
	
	static String getDefaultLocaleCode()
	{
		Locale l = Locale.getDefault();
		// Only the locales "ja_JP" and "ja" give "JP"; any other locale, for example "en_GB",
		// falls back to "US".
		if ((l.toString().equalsIgnoreCase("ja_JP")) ||
			(l.toString().equalsIgnoreCase("ja")))
		{
			return "JP";
		}
		else
		{
			return "US"; // 日本以外はUSとする
		}
	}
}
