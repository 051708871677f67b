/*
 * Edits one schedule's settings (time, scene, weekday repeat, nth-week flags, day-of-month flags,
 * ringer on/off, ringtone, ring time, vibrate) and stores each value in the "SceneSwitch_Pref"
 * shared preferences under a key ending in "_" plus the schedule number taken from the launching
 * intent. onCreate loads the preference XML, reads that number, registers the event receiver and
 * creates the wait spinner. onActivityCreated then runs CreatePreferenceProc, which loads every
 * value into the fields, fills the widgets and attaches listeners, and finally broadcasts the
 * event that closes the spinner. Each listener updates its field, commits its key, refreshes the
 * summary and broadcasts a settings-changed event naming the key prefix. A matching "cleared"
 * event reloads the fields and redraws every widget; onDestroy unregisters the receiver and stops
 * any ringtone preview.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class PrefFragment_ScheduleSettings extends PreferenceFragmentCompat
{
	/**
	 * Static, so one value is shared by every instance; onCreate sets it to 30 or 10 before
	 * CreatePreferenceProc uses it as the number of scene list entries.
	 */
	private static int mScene_Max = 10;				// プリファレンス画面、シーン変数：STD(10)、PRO(30)
	/**
	 * Host activity, set in onCreate; stays null until then, yet every preference read, write and
	 * broadcast below goes through it.
	 */
	private Context mContext = null;
	/**
	 * Suffix for every per-schedule key, e.g. schedule 3 stores its hour under
	 * "key_schedule_hour_3"; also compared with the schedule number carried by the cleared event.
	 */
	private int mScheduleNo = 0;						// 現在のスケジュールNo

	private int mHour = 0;								// 読出し値保持用変数、時
	private int mMinute = 0;							// 読出し値保持用変数、分
	
	/**
	 * These initial values are replaced by LoadGlobalPreferenceValue, whose default for a missing
	 * key is false, so a schedule that was never saved shows no weekdays selected.
	 */
	private boolean mMon = true;						// 読出し値保持用変数、曜日繰り返し、月(初期値は全ON)
	private boolean mTue = true;						// 読出し値保持用変数、曜日繰り返し、火
	private boolean mWed = true;						// 読出し値保持用変数、曜日繰り返し、水
	private boolean mThu = true;						// 読出し値保持用変数、曜日繰り返し、木
	private boolean mFri = true;						// 読出し値保持用変数、曜日繰り返し、金
	private boolean mSat = true;						// 読出し値保持用変数、曜日繰り返し、土
	private boolean mSun = true;						// 読出し値保持用変数、曜日繰り返し、日
	private boolean mHoliday = false;					// 読出し値保持用変数、曜日繰り返し、休日
	private boolean mExHoliday = false;					// 読出し値保持用変数、曜日繰り返し、休日以外

	/**
	 * -1 means no scene stored: the summary then shows the "no settings" text while the list
	 * widget preselects entry "0".
	 */
	private int     mSceneNo = -1;						// 読出し値保持用変数、シーン番号
	
	private boolean mRinger = false;					// 読出し値保持用変数、着信チェックON/OFF
	/**
	 * An empty string is treated as silent by ShowRingerSoundSummary.
	 */
	private String  mRingerSound = "";					// 読出し値保持用変数、着信音URI
	/**
	 * Seconds; clamped to 1..60 before it is shown on the seek bar.
	 */
	private int     mRingerTime = 2;					// 読出し値保持用変数、着信時間
	private boolean mVibrate = false;					// 読出し値保持用変数、バイブONOFF

	/**
	 * Index i is stored as "key_schedule_dayofweekno_<i>_<schedule>"; indexes come from parsing
	 * the selection strings of Pref_dayOfTheWeekNo2.
	 */
	private boolean[] mbDayOfWeekNo = new boolean [35];		// 曜日指定（第n週）設定
	/**
	 * Index i is stored as "key_schedule_dateofmonth_<i>_<schedule>"; indexes come from parsing
	 * the selection strings of Pref_dateOfMonth2.
	 */
	private boolean[] mbDateOfMonth = new boolean [31];		// 月内繰り返し設定
	
	/**
	 * Rebuilt on every click of the time preference so it always opens at the current mHour and
	 * mMinute.
	 */
	private TimePickerDialog mtimePickerDialog;
	/**
	 * Created in onCreate and dismissed only when an EVENT_FINISH_WAITSPINNER broadcast reaches
	 * SettingsEventReceiver.
	 */
	private Dialog mWaitSpinnerDialog = null;				// ウェイトスピナー

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only acts while this fragment
	 * exists.
	 */
	private BroadcastReceiver SettingsEventReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if("jp.gr.java_conf.matchama.SceneSwitch.EVENT_SCHEDULESETTING_CLEARED".equals(action))
			{
				// A cleared event without the extra yields -1, which matches only when this
				// fragment's schedule number is itself -1; cleared events for other schedules are
				// ignored.
				if( intent.getIntExtra("PARAM_SCHEDULE_NO", -1) == mScheduleNo )
				{
					// 設定を再表示
					ClearTimerSettings();
				}
			}
			else if("jp.gr.java_conf.matchama.SceneSwitch.EVENT_FINISH_WAITSPINNER".equals(action))
			{
				// This fragment sends that event itself at the end of onActivityCreated, but a
				// broadcast of the same action from any other sender closes the spinner as well.
				SceneSwitchLib.DismissProgressDialog(mWaitSpinnerDialog);
			}
		}
	};
	
	// 時間選択ボタン押下時のリスナー
	private TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener()
	{
		// Called when the user confirms the picker: updates the fields, the summary and both
		// stored keys, then sends one change event.
		public void onTimeSet(TimePicker view, int hourOfDay, int minute)
		{
			mHour = hourOfDay;
			mMinute = minute;

			ShowTimeSummary(mHour, mMinute);
			
			// Preferenceを保存
			SharedPreferences settings = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
			// Hour and minute go out as two separate synchronous commits.
			settings.edit().putInt( "key_schedule_hour_" + Integer.toString(mScheduleNo), mHour ).commit();
			settings.edit().putInt( "key_schedule_minute_" + Integer.toString(mScheduleNo), mMinute ).commit();
			// Only the hour key prefix is reported; no separate event is sent for the minute, so
			// receivers must treat this event as covering both.
			SendSettingChangeEvent( "key_schedule_hour_", mScheduleNo );
		}
	};

	// 時刻ピッカーボタン押下時の処理
	private Preference.OnPreferenceClickListener onPreferenceClickListener = new Preference.OnPreferenceClickListener()
	{
		public boolean onPreferenceClick(Preference preference)
		{
			// On API 24 exactly, the dialog subclass with the app's own picker theme is used
			// instead of the platform dialog.
			if( Build.VERSION.SDK_INT == Build.VERSION_CODES.N )
			{
				// Android7.0は不具合を回避したカスタム版を使用する
				mtimePickerDialog = new TimePickerDialogFixedNougatSpinner(mContext, R.style.TimePickerTheme, onTimeSetListener, mHour, mMinute, true);
			}
			else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				// Lollipop and later use the material light alert theme; older versions use the
				// default theme. Every branch opens in 24-hour mode at mHour:mMinute.
				mtimePickerDialog = new TimePickerDialog(mContext, android.R.style.Theme_Material_Light_Dialog_Alert, onTimeSetListener, mHour, mMinute, true);
			}
			else
			{
				mtimePickerDialog = new TimePickerDialog(mContext, onTimeSetListener, mHour, mMinute, true);
			}
			
			mtimePickerDialog.show();

			// Returning true marks the click as handled.
			return true;
		}
	};
	
	/*****************************************************************************
	 * 独自拡張のダイアログを呼び出すための処理
	 * 独自拡張ダイアログのプリファレンス・キーリスト
	 *****************************************************************************/
	@Override
	public void onDisplayPreferenceDialog(Preference preference)
	{
		// Set when one of the custom dialog helpers claims the preference; otherwise the default
		// dialog handling runs.
		boolean bDisplay = false;

		String[] StepSeekBarDialogPreferenceKeyList = 
		{
			"Pref_RingerTimeBar",
		};
		
		String[] RingtoneDialogPreferenceKeyList = 
		{
			"Pref_RingerSound",
		};
		
		String prefKey = preference.getKey();

		// The seek bar list is tried before the ringtone list; each helper returns true only when
		// it handled the key, so a key in neither list falls through.
		if(CustomDialogLib.DisplayStepSeekBarDialogFragment(this, preference, prefKey, StepSeekBarDialogPreferenceKeyList))
		{
			bDisplay = true;
		}	
		else if(CustomDialogLib.DisplayRingtoneDialogFragment(this, preference, prefKey, RingtoneDialogPreferenceKeyList))
		{
			bDisplay = true;
		}
		
		if(bDisplay)
		{
			return;
		}
		else
		{
			// Handles every preference not in the two key lists, e.g. the scene list and the
			// multi-select lists.
			super.onDisplayPreferenceDialog(preference);
		}
	}
	
	// 設定画面表示時の事前処理
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        
		// The XML is inflated here; listeners and values are attached later in onActivityCreated,
		// which needs the preferences to exist already.
		addPreferencesFromResource(R.xml.pref_schedulesettings);

		mContext = getActivity();
		
		// IntentからスケジュールNoを取得
		Intent intent = getActivity().getIntent();
		// A launching intent without the extra edits schedule 0.
		mScheduleNo = intent.getIntExtra("PARAM_SCHEDULE_NO", 0);

		// 受信イベントの定義
		IntentFilter filter = new IntentFilter();
		filter.addAction("jp.gr.java_conf.matchama.SceneSwitch.EVENT_SCHEDULESETTING_CLEARED");		// 消去イベント
		filter.addAction("jp.gr.java_conf.matchama.SceneSwitch.EVENT_FINISH_WAITSPINNER");			// ウェイトスピナー終了イベント
		
		// 受信機能の登録
        mContext.registerReceiver(SettingsEventReceiver, filter);
		
		////////////////////////
		// Sceneの最大数チェック
		////////////////////////
		if( VersionsLib.isProVersion(mContext) == true )
		{
			// Bounds the scene list only; stored scene numbers are not checked against it.
			mScene_Max = 30;
		}
		else
		{
			mScene_Max = 10;
		}

		// ウェイトスピナー生成
		String Message = this.getString(R.string.msg_PleaseWait);
		// Only created here; it is closed by the receiver once the finish event arrives.
		mWaitSpinnerDialog = SceneSwitchLib.CreateProgressDialog(mContext,Message);

	}
	
	// オーナーのActivityが生成された時の処理
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
	    // mContext and mScheduleNo, which CreatePreferenceProc needs, are already set by onCreate
	    // at this point.
	    super.onActivityCreated(savedInstanceState);

		// プリファレンスを作成
		CreatePreferenceProc( mContext );

		// 表示準備が完了したので、ウェイトスピナーを消すイベントを投下
		SendFinishWaitSpinnerIntent();
	}
	
	// Fragment離脱時の処理
    @Override
    public void onDestroy()
    {
		// 受信機能の解放
		mContext.unregisterReceiver(SettingsEventReceiver);

    	// 試聴中の着信音とバイブを停止する
    	TimerAlarmBroadcastReceiver.StopRingerAndVibrate();
    	
        // The receiver is released and the preview stopped before the superclass teardown.
        super.onDestroy();
    }

    ///////////////////////
    // 表示準備完了通知を投下する
    ///////////////////////
    private void SendFinishWaitSpinnerIntent()
    {
		// The intent names no package or component; this fragment's own receiver, registered in
		// onCreate, is one of its recipients.
		Intent intent = new Intent();
        // 表示準備完了通知を投下する
        intent.setAction("jp.gr.java_conf.matchama.SceneSwitch.EVENT_FINISH_WAITSPINNER");
		mContext.sendBroadcast(intent);
	}

	/////////////////////////
	// プリファレンス作成処理
	/////////////////////////
	private void CreatePreferenceProc(Context context)
	{
		// SharedPreference値の読み込みインスタンス取得
		SharedPreferences settings = context.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);

		// Preferenceの値を読み出す
		LoadGlobalPreferenceValue(mContext);
		
		/////////////////////////////
		// Preferenceのキーと対応付ける
		/////////////////////////////
		// シーン選択：要約には現在選択しているシーン名を表示し、選択項目にはシーン名を値とするリストを表示する。
		ListPreference pref_Scenes = (ListPreference)findPreference("Pref_Scene");
		
		
		// リスト構造生成
		List<String> strEntryTable = new ArrayList<String>();
		// Parallel lists: entry i holds the scene name and value i holds the string "i".
		List<String> strValueTable = new ArrayList<String>();
		// With mScene_Max at 10 this yields values "0" to "9"; the returned count is not used
		// here.
		MakeSceneListEntries(strEntryTable, strValueTable);
		pref_Scenes.setEntries(strEntryTable.toArray(new CharSequence[0]));
		pref_Scenes.setEntryValues(strValueTable.toArray(new CharSequence[0]));
	
		// The summary is driven by mSceneNo, not by the list value, so an unset scene still reads
		// as "no settings" even though the list shows "0".
		ShowSceneSummary(mSceneNo);				// 要約にシーン名を表示

		//////////////////////////////////////////////
		// シーン未設定の場合は0番を選択状態にする
		//////////////////////////////////////////////
		if( mSceneNo != -1 )
		{
			// 選択中のシーン番号の表示
			pref_Scenes.setDefaultValue( Integer.toString(mSceneNo) );
			// Setting the value makes the list's dialog open with the stored scene selected.
			pref_Scenes.setValue( Integer.toString(mSceneNo) );
			pref_Scenes.setPersistent(true);		// この設定でキーに対応付けた値を保存するようになる
		}
		else
		{
			// 選択中のシーン番号の表示
			pref_Scenes.setDefaultValue( Integer.toString(0) );
			// No scene stored: the widget falls back to entry "0", but nothing is written to the
			// per-schedule key until the user picks a scene.
			pref_Scenes.setValue( Integer.toString(0) );
			pref_Scenes.setPersistent(true);		// この設定でキーに対応付けた値を保存するようになる
		}

		// プリファレンスが選択を変更されたときの処理
		pref_Scenes.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
		{			public boolean onPreferenceChange(Preference preference, Object newValue)
			{
				// newValue is one of the value strings built by MakeSceneListEntries, so picking
				// the third entry gives "2" and iSceneNo 2.
				String prefValue = (String)newValue;
				int iSceneNo = Integer.parseInt(prefValue);

				// 選択したシーン名をSummaryに表示
				ShowSceneSummary(iSceneNo);

				// Preferenceを保存
				SharedPreferences settings = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
				mSceneNo = iSceneNo;
				// Stored as an int under the per-schedule key that LoadGlobalPreferenceValue reads
				// back with default -1.
				settings.edit().putInt( "key_schedule_scene_" + Integer.toString(mScheduleNo), mSceneNo ).commit();
				SendSettingChangeEvent( "key_schedule_scene_", mScheduleNo );
				
				// Returning true lets the list accept the new value.
				return true;
			}
		});

		/*****************************************************************************
		 * 時刻設定
		*****************************************************************************/
		// 設定時刻の変更時処理
		Preference pref_Time = (Preference)findPreference("Pref_Time");
		// Locale.US keeps ASCII digits; e.g. hour 7 and minute 5 show as "07:05".
		pref_Time.setSummary( String.format(Locale.US, "%02d:%02d", mHour,mMinute) );
		pref_Time.setOnPreferenceClickListener( onPreferenceClickListener );

		/*****************************************************************************
		 * 曜日繰り返し
		*****************************************************************************/
		// 曜日繰り返し、月曜日～祝日
		// まず、キーと値を対応付ける 
		MultiSelectListPreference multiSelectListPreference_dayOfTheWeek2 = (MultiSelectListPreference)findPreference("Pref_dayOfTheWeek2");
		// 設定されている状態を一度表示しておく
		ShowDayOfTheWeekSummary(mMon,mTue,mWed,mThu,mFri,mSat,mSun,mHoliday,mExHoliday);

		// StringSetを構成するためにarrayで保持する
		ArrayList<String> selected = new ArrayList<String>();
		// Converts the nine flags into selection strings; the change listener below parses "0" to
		// "8" back into Mon..Sun, holiday and ex-holiday.
		SceneSwitchLib.MakeDayOfTheWeekPrefValues(selected, mMon, mTue, mWed,mThu,mFri, mSat, mSun,mHoliday, mExHoliday);
		
		Set<String> selections = new HashSet<String>();
		selections.addAll(selected);
		
		if( multiSelectListPreference_dayOfTheWeek2 != null )
		{
			multiSelectListPreference_dayOfTheWeek2.setValues(selections);
		}
		
		// 設定値が変更された場合の更新用リスナーを登録
		multiSelectListPreference_dayOfTheWeek2.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
		{
			public boolean onPreferenceChange(Preference preference, Object newValue)
			{
				// The selection arrives as a set of value strings.
				HashSet<String> values = (HashSet<String>)newValue;

				// 曜日情報を設定
				Iterator<String> iterator = values.iterator(); 
				// Every flag is cleared first, so only the values still present in the set end up
				// true.
				mMon=mTue=mWed=mThu=mFri=mSat=mSun=mHoliday=mExHoliday=false;
				while(iterator.hasNext())
				{
				    String str = iterator.next();
				    if( str ==null)
				    	continue;
				    // A non-numeric value throws NumberFormatException; a number outside 0..8
				    // matches no case and is ignored.
				    int iVal = Integer.parseInt(str);
				    switch(iVal)
				    {
				    	case 0:
				    		mMon=true;
				    		break;
				    	case 1:
				    		mTue=true;
				    		break;
				    	case 2:
				    		mWed=true;
				    		break;
				    	case 3:
				    		mThu=true;
				    		break;
				    	case 4:
				    		mFri=true;
				    		break;
				    	case 5:
				    		mSat=true;
				    		break;
				    	case 6:
				    		mSun=true;
				    		break;
				    	case 7:
				    		mHoliday=true;
				    		break;
				    	case 8:
				    		mExHoliday=true;
				    		break;
				    }
				}

				/*******************************************************************
				 * 「休日」と「休日以外」の同時指定は不可。
				********************************************************************/
				if(mHoliday == true && mExHoliday == true)
				{
					// 「休日」を優先して、「休日以外」は解除する
					mExHoliday = false;
					// Holiday wins: selecting both "7" and "8" keeps holiday, drops ex-holiday,
					// shows a toast and removes "8" from the widget's selection.
					Toast.makeText(mContext, R.string.msg_Schedule_Set_HolidaysWrong, Toast.LENGTH_LONG).show();
					// フラグ更新
					DeleteExHolidayFromDayOfTheWeekMultiSelectListPreference((MultiSelectListPreference)preference, values);
				}
				/*******************************************************************
				 * 休日以外の指定とその他の曜日指定が無い場合、休日以外を解除する。
				********************************************************************/
				else if((mExHoliday == true) &&
				        (mMon == false && mTue == false && mWed == false && mThu == false && mFri == false && mSat == false && mSun == false))
				{
					// Ex-holiday with no weekday, e.g. only "8" selected, is cleared, leaving all
					// nine flags false.
					mExHoliday = false;
					Toast.makeText(mContext, R.string.msg_Schedule_Set_OnlyExHolidays, Toast.LENGTH_LONG).show();
					// フラグ更新
					DeleteExHolidayFromDayOfTheWeekMultiSelectListPreference((MultiSelectListPreference)preference, values);
				}

				// Preferenceを保存
				SharedPreferences settings = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
				// Each of the nine flags below is written by its own synchronous commit.
				String Tag = Integer.toString(mScheduleNo);
				settings.edit().putBoolean( "key_schedule_mon_"+Tag, mMon ).commit();
				settings.edit().putBoolean( "key_schedule_tue_"+Tag, mTue ).commit();
				settings.edit().putBoolean( "key_schedule_wed_"+Tag, mWed ).commit();
				settings.edit().putBoolean( "key_schedule_thu_"+Tag, mThu ).commit();
				settings.edit().putBoolean( "key_schedule_fri_"+Tag, mFri ).commit();
				settings.edit().putBoolean( "key_schedule_sat_"+Tag, mSat ).commit();
				settings.edit().putBoolean( "key_schedule_sun_"+Tag, mSun ).commit();
				settings.edit().putBoolean( "key_schedule_holiday_"+Tag, mHoliday ).commit();
				settings.edit().putBoolean( "key_schedule_exholiday_"+Tag, mExHoliday ).commit();

				// 割り振ったフラグから曜日表示情報を求めて修正
				preference.setSummary( SceneSwitchLib.getRepeatDayOfTheWeekString(mContext, mMon,mTue,mWed,mThu,mFri,mSat,mSun,mHoliday, mExHoliday));
				
				// One event names the Monday prefix to stand for the whole weekday group.
				SendSettingChangeEvent("key_schedule_mon_", mScheduleNo);
				return true;
			}
		});
	
		/*****************************************************************************
		 * 曜日指定（第n週）
		*****************************************************************************/
		// まず、キーと値を対応付ける 
		MultiSelectListPreference multiSelectListPreference_dayOfTheWeekNo2 = (MultiSelectListPreference)findPreference("Pref_dayOfTheWeekNo2");
		// 設定されている状態を一度表示しておく
		ShowDayOfTheWeekNoSummary(mbDayOfWeekNo);

		// StringSetを構成するためにarrayで保持する
		ArrayList<String> selected_dayOfTheWeekNo = new ArrayList<String>();
		SceneSwitchLib.MakeDayOfTheWeekNoPrefValues(selected_dayOfTheWeekNo, mbDayOfWeekNo);
		
		Set<String> selections_dayOfTheWeekNo = new HashSet<String>();
		selections_dayOfTheWeekNo.addAll(selected_dayOfTheWeekNo);
		
		if( multiSelectListPreference_dayOfTheWeekNo2 != null )
		{
			multiSelectListPreference_dayOfTheWeekNo2.setValues(selections_dayOfTheWeekNo);
		}
		
		// 設定値が変更された場合の更新用リスナーを登録
		multiSelectListPreference_dayOfTheWeekNo2.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
		{
			public boolean onPreferenceChange(Preference preference, Object newValue)
			{
				HashSet<String> values = (HashSet<String>)newValue;

				// 曜日指定情報を設定
				Iterator<String> iterator = values.iterator(); 
				int i;
				// All 35 flags are cleared first so deselected items become false.
				for(i=0;i<35;i++)
				{
					mbDayOfWeekNo[i]=false;
				}

				while(iterator.hasNext())
				{
				    String str = iterator.next();
				    if( str ==null)
				    	continue;
				    int Index = Integer.parseInt(str);
				    // A value outside 0..34 throws ArrayIndexOutOfBoundsException.
				    mbDayOfWeekNo[Index] = true;
				}

				// Preferenceを保存
				SharedPreferences settings = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
				String Tag = Integer.toString(mScheduleNo);
				// All 35 keys are rewritten, not only the changed ones; e.g. schedule 2, index 10
				// writes "key_schedule_dayofweekno_10_2".
				for(i=0;i<35;i++)
				{
					String Key = "key_schedule_dayofweekno_" + Integer.toString(i) + "_" +Tag;
					settings.edit().putBoolean( Key, mbDayOfWeekNo[i] ).commit();
				}

				// 割り振ったフラグから曜日指定情報を求めて、プリファレンスの表示文字列を修正
				preference.setSummary( SceneSwitchLib.getRepeatDayOfTheWeekNoString(mContext, mbDayOfWeekNo));
				
				// One event names the prefix for the whole group of 35 flags.
				SendSettingChangeEvent("key_schedule_dayofweekno_", mScheduleNo);
				return true;
			}
		});
	
		/*****************************************************************************
		 * 日付指定
		*****************************************************************************/
		// 繰り返し定義、月中繰り返し
		// まず、キーと値を対応付ける 
		MultiSelectListPreference multiSelectListPreference_dateOfMonth2 = (MultiSelectListPreference)findPreference("Pref_dateOfMonth2");
		// 設定されている状態を一度表示しておく
		ShowDateOfMonthSummary(mbDateOfMonth);

		// StringSetを構成するためにarrayで保持する
		ArrayList<String> selected_dateOfMonth = new ArrayList<String>();
		SceneSwitchLib.MakeDateOfMonthPrefValues(selected_dateOfMonth, mbDateOfMonth);
		
		Set<String> selections_dateOfMonth = new HashSet<String>();
		selections_dateOfMonth.addAll(selected_dateOfMonth);
		
		if( multiSelectListPreference_dateOfMonth2 != null )
		{
			multiSelectListPreference_dateOfMonth2.setValues(selections_dateOfMonth);
		}
		
		// 設定値が変更された場合の更新用リスナーを登録
		multiSelectListPreference_dateOfMonth2.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
		{
			public boolean onPreferenceChange(Preference preference, Object newValue)
			{
				HashSet<String> values = (HashSet<String>)newValue;

				// 日付情報を設定
				Iterator<String> iterator = values.iterator(); 
				int i;
				// All 31 flags are cleared first so deselected items become false.
				for(i=0;i<31;i++)
				{
					mbDateOfMonth[i]=false;
				}

				while(iterator.hasNext())
				{
				    String str = iterator.next();
				    if( str ==null)
				    	continue;
				    int Index = Integer.parseInt(str);
				    // A value outside 0..30 throws ArrayIndexOutOfBoundsException.
				    mbDateOfMonth[Index] = true;
				}

				// Preferenceを保存
				SharedPreferences settings = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
				String Tag = Integer.toString(mScheduleNo);
				// All 31 keys are rewritten on every change, e.g. schedule 4, index 0 writes
				// "key_schedule_dateofmonth_0_4".
				for(i=0;i<31;i++)
				{
					String Key = "key_schedule_dateofmonth_" + Integer.toString(i) + "_" +Tag;
					settings.edit().putBoolean( Key, mbDateOfMonth[i] ).commit();
				}

				// 割り振ったフラグから月の日付情報を求めて、プリファレンスの表示文字列を修正
				preference.setSummary( SceneSwitchLib.getRepeatDateOfMonthString(mContext, mbDateOfMonth));
				
				SendSettingChangeEvent("key_schedule_dateofmonth_", mScheduleNo);
				return true;
			}
		});

		/*****************************************************************************
		 * 着信ON/OFFチェック
		*****************************************************************************/
		CheckBoxPreference cbPref_Ringer = (CheckBoxPreference)findPreference("Pref_RingerSwicth");

		// 値取得(初期値はfalse)
		if( mRinger == false)
		{
			// Shows the loaded value; the checkbox's own state is not used as the source of truth.
			cbPref_Ringer.setChecked(false);
		}
		else
		{
			cbPref_Ringer.setChecked(true);
		}

		// 変更値登録
		cbPref_Ringer.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
		{
			public boolean onPreferenceChange(Preference preference, Object newValue)
			{
				// Preferenceを保存
				SharedPreferences settings = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
				// The checkbox delivers a Boolean, which is unboxed into the field that the
				// preview button reads.
				mRinger = (Boolean)newValue;
				settings.edit().putBoolean( "key_schedule_ringer_"+Integer.toString(mScheduleNo), mRinger ).commit();
				SendSettingChangeEvent("key_schedule_ringer_", mScheduleNo);
				return true;
			}
		});
		
		/*****************************************************************************
		 * 着信音選択
		*****************************************************************************/
		// 着信音定義：要約には着信音名を表示する。
		RingtoneDialogPreference pref_RingerSound = (RingtoneDialogPreference)findPreference("Pref_RingerSound");
	
		// 呼び出して、要約を修正
		ShowRingerSoundSummary(mRingerSound);
		// The dialog receives the schedule's current ringtone URI as its default.
		pref_RingerSound.setDefaultValue(Uri.parse(mRingerSound));
		// The only use of this method's local settings: the shared "Pref_RingerSound" key, which
		// has no schedule suffix, is overwritten with this schedule's ringtone each time the
		// screen is built.
		settings.edit().putString( "Pref_RingerSound", mRingerSound ).commit();			// 値を保存

		// プリファレンスが選択を変更されたときの処理
		pref_RingerSound.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
		{
			public boolean onPreferenceChange(Preference preference, Object newValue)
			{
				// Preferenceを保存
				SharedPreferences settings = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
				// The new URI string; an empty string is shown as silent.
				mRingerSound = (String)newValue;

				// 呼び出して、要約を修正
				ShowRingerSoundSummary(mRingerSound);

				// The per-schedule key is the one LoadGlobalPreferenceValue reads back.
				settings.edit().putString( "key_schedule_ringersound_"+Integer.toString(mScheduleNo), mRingerSound ).commit();			// 各スケジュールごとに着信音を保存する
				SendSettingChangeEvent("key_schedule_ringersound_", mScheduleNo);
				return true;
			}
		});
		
		/*****************************************************************************
		 * 着信時間
		 * 　・最大1分、最小1秒
		*****************************************************************************/
		StepSeekBarDialogPreference SeekBarPref_RingerTime = (StepSeekBarDialogPreference)findPreference("Pref_RingerTimeBar");
		// The seek bar range is 1..60 seconds.
		SeekBarPref_RingerTime.setMin(1);						// 最小値
		SeekBarPref_RingerTime.setMax(60);						// 最大値
		SeekBarPref_RingerTime.setPersistent(true);
		
		// The loaded value is clamped before display, e.g. a stored 0 shows as 1 and 90 as 60; the
		// clamped value is not written back here.
		if( mRingerTime < 1 )
		{
			mRingerTime = 1;
		}
		else if(mRingerTime > 60)
		{
			mRingerTime = 60;
		}
		
		SeekBarPref_RingerTime.setDefault(mRingerTime);
		
		// 呼び出して、要約を修正
		ShowRingerTimeSummary(mRingerTime);

		// プリファレンスが選択を変更されたときの処理
		SeekBarPref_RingerTime.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
		{
			public boolean onPreferenceChange(Preference preference, Object newValue)
			{
				int ringerTime =  (Integer)newValue;

				// Values arriving from the seek bar are clamped to the same 1..60 range before
				// they are stored.
				if( ringerTime < 1 )
				{
					ringerTime = 1;
				}
				else if(ringerTime > 60)
				{
					ringerTime = 60;
				}
				
				mRingerTime = ringerTime;
				
				// 呼び出して、要約を修正
				ShowRingerTimeSummary(mRingerTime);

				// Preferenceを保存
				SharedPreferences settings = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
				// The stored value is always within 1..60.
				settings.edit().putInt( "key_schedule_ringertime_"+Integer.toString(mScheduleNo), mRingerTime ).commit();		// 各スケジュールごとに着信時間を保存する
				SendSettingChangeEvent("key_schedule_ringertime_", mScheduleNo);
				return true;
			}
		});

		/*****************************************************************************
		 * バイブ定義ON/OFF
		*****************************************************************************/
		// まず、キーと値を対応付ける 
		CheckBoxPreference cbPref_Vibrate = (CheckBoxPreference)findPreference("Pref_VibrateSwicth");

		// 値取得(初期値はfalse)
		if( mVibrate == false)
		{
			// Shows the loaded value, as with the ringer checkbox.
			cbPref_Vibrate.setChecked(false);
		}
		else
		{
			cbPref_Vibrate.setChecked(true);
		}

		// 変更値登録
		cbPref_Vibrate.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
		{
			public boolean onPreferenceChange(Preference preference, Object newValue)
			{
				// Preferenceを保存
				SharedPreferences settings = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
				// The checkbox delivers a Boolean, which is unboxed into the field that the
				// preview button reads.
				mVibrate = (Boolean)newValue;
				settings.edit().putBoolean( "key_schedule_vibrate_"+Integer.toString(mScheduleNo), mVibrate ).commit();
				SendSettingChangeEvent("key_schedule_vibrate_", mScheduleNo);
				return true;
			}
		});

		/*****************************************************************************
		 * 着信音試聴ボタン
		*****************************************************************************/
		PreferenceScreen pref_PlayRingerSound = (PreferenceScreen)findPreference("Pref_PlayRingerSound");
		pref_PlayRingerSound.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{
			public boolean onPreferenceClick(Preference preference)
			{
				// Previews with the in-memory fields rather than re-reading storage; onDestroy
				// stops it if it is still playing.
				TimerAlarmBroadcastReceiver.PlaySceneSwitchRingerAndVibrate(mContext, mRinger, mRingerSound, mRingerTime, mVibrate);
				return true;
			}
		});
	}
	
	/**
	 * 曜日繰り返しの選択値から「休日以外」(値8)を取り除いて反映する。
	 * @param multiSelectListPreference 曜日繰り返しのプリファレンス
	 * @param values 選択値
	 */
	private void DeleteExHolidayFromDayOfTheWeekMultiSelectListPreference(MultiSelectListPreference multiSelectListPreference, HashSet<String> values )
	{
		// "8" is the ex-holiday value in the weekday selection, matching case 8 in the listener.
		String strPos = Integer.toString(8);
		if( multiSelectListPreference != null )
		{
			// Only acts when the preference exists and "8" is selected; the passed set is edited
			// in place before being pushed back to the widget.
			if(values.contains(strPos) == true)
			{
				values.remove(strPos);
				multiSelectListPreference.setValues(values);
			}
		}
	}

	// プリファレンスの読み出し	
	private void LoadGlobalPreferenceValue(Context context )
	{
		// SharedPreference値の読み込みインスタンス取得
		SharedPreferences settings = context.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
		
		// Preferenceの値を読み出す
		String Tag = Integer.toString(mScheduleNo);
		// A schedule with no stored values loads as 00:00, no days, scene -1, ringer off, silent,
		// 2 seconds, vibrate off.
		mHour = settings.getInt( "key_schedule_hour_"+Tag, 0 );
		mMinute = settings.getInt( "key_schedule_minute_"+Tag, 0 );

		mMon = settings.getBoolean( "key_schedule_mon_"+Tag, false );
		mTue = settings.getBoolean( "key_schedule_tue_"+Tag, false );
		mWed = settings.getBoolean( "key_schedule_wed_"+Tag, false );
		mThu = settings.getBoolean( "key_schedule_thu_"+Tag, false );
		mFri = settings.getBoolean( "key_schedule_fri_"+Tag, false );
		mSat = settings.getBoolean( "key_schedule_sat_"+Tag, false );
		mSun = settings.getBoolean( "key_schedule_sun_"+Tag, false );
		mHoliday = settings.getBoolean( "key_schedule_holiday_"+Tag, false );
		mExHoliday = settings.getBoolean( "key_schedule_exholiday_"+Tag, false );

		/*******************************************************************
		 * 「休日」と「休日以外」の同時指定は不可。
		********************************************************************/
		if(mHoliday == true && mExHoliday == true)
		{
			// 「休日以外」を解除して保存し直す
			mExHoliday = false;
			// The corrected flag is written back so later readers of the same key see it.
			settings.edit().putBoolean( "key_schedule_exholiday_" + Tag, false ).commit();
		}
		/*******************************************************************
		 * 曜日は無指定の場合、休日以外指定は無意味。
		********************************************************************/
		else if((mExHoliday == true) &&
		        (mMon == false && mTue == false && mWed == false && mThu == false && mFri == false && mSat == false && mSun == false))
		{
			// 「休日以外」を解除して保存し直す
			mExHoliday = false;
			// Ex-holiday with no weekday selected is also cleared and rewritten.
			settings.edit().putBoolean( "key_schedule_exholiday_" + Tag, false ).commit();
		}

		// Preferenceの値を読み出す
		for(int i=0;i<35;i++)
		{
			String Key = "key_schedule_dayofweekno_" + Integer.toString(i) + "_" +Tag;
			// Keys that are absent load as false.
			mbDayOfWeekNo[i] = settings.getBoolean( Key, false );
		}

		for(int i=0;i<31;i++)
		{
			String Key = "key_schedule_dateofmonth_" + Integer.toString(i) + "_" +Tag;
			mbDateOfMonth[i] = settings.getBoolean( Key, false );
		}
		
		// 値読み出し
		mSceneNo = settings.getInt( "key_schedule_scene_"+Tag, -1 );

		// 値読み出し
		mRinger = settings.getBoolean( "key_schedule_ringer_"+Tag, false );

		// 着信音の状態を読み出す
		mRingerSound = settings.getString( "key_schedule_ringersound_"+Tag, "" );

		// 着信時間の状態を読み出す
		mRingerTime = settings.getInt( "key_schedule_ringertime_"+Tag, 2 );	// 2秒を初期値とする。
		
		// バイブの状態を読み出す
		mVibrate = settings.getBoolean( "key_schedule_vibrate_"+Tag, false );
		return;
	}
	
	// スケジュール設定のクリア要求（主にタイマー関連のコントロールを再度読み込みして見た目の状態を反映する）
	private void ClearTimerSettings()
	{
		// Preferenceの値を読み出す
		LoadGlobalPreferenceValue(mContext);

		// Fields are reloaded first because every summary below reads them.
		ShowSceneSummary(mSceneNo);						// 要約にシーン名を表示
		ShowTimeSummary(mHour, mMinute);				// 時刻
		ShowDayOfTheWeekSummary(mMon,mTue,mWed,mThu,mFri,mSat,mSun,mHoliday,mExHoliday);	// 曜日繰り返し
		ShowDayOfTheWeekNoSummary(mbDayOfWeekNo);		// 曜日指定（第n週）
		ShowDateOfMonthSummary(mbDateOfMonth);			// 月内繰り返し
		ShowRingerSoundSummary(mRingerSound);			// 着信音
		ShowRingerTimeSummary(mRingerTime);				// 着信時間

		CheckBoxPreference cbPref_Ringer = (CheckBoxPreference)findPreference("Pref_RingerSwicth");
		// Listeners attached in CreatePreferenceProc stay in place; only the displayed values
		// change here.
		cbPref_Ringer.setChecked(mRinger);

		CheckBoxPreference cbPref_Vibrate = (CheckBoxPreference)findPreference("Pref_VibrateSwicth");
		cbPref_Vibrate.setChecked(mVibrate);				// 表示変更
		
		// Unlike CreatePreferenceProc, this writes "Pref_RingerSound" to the default shared
		// preferences rather than "SceneSwitch_Pref".
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
		
		///////////////////////////////
		// 画面の表示コントロールを修正
		///////////////////////////////
		// ・設定シーンNo⇒リストボックス
		ListPreference pref_Scenes = (ListPreference)findPreference("Pref_Scene");
		// Same selection rule as in CreatePreferenceProc: -1 shows entry "0".
		if( mSceneNo != -1 )
		{
			pref_Scenes.setDefaultValue( Integer.toString(mSceneNo) );
			pref_Scenes.setValue( Integer.toString(mSceneNo) );
			pref_Scenes.setPersistent(true);		// この設定でキーに対応付けた値を保存するようになる
		}
		else
		{
			pref_Scenes.setDefaultValue( Integer.toString(0) );
			pref_Scenes.setValue( Integer.toString(0) );
			pref_Scenes.setPersistent(true);		// この設定でキーに対応付けた値を保存するようになる
		}
		
		// ・曜日繰り返し⇒リストボックス
		MultiSelectListPreference pref_dayOfTheWeek2 = (MultiSelectListPreference)findPreference("Pref_dayOfTheWeek2");
		// StringSetを構成するためにarrayで保持する
		ArrayList<String> selected_dayOfTheWeek = new ArrayList<String>();
		// Rebuilds the weekday selection from the reloaded flags.
		SceneSwitchLib.MakeDayOfTheWeekPrefValues(selected_dayOfTheWeek, mMon, mTue, mWed,mThu,mFri, mSat, mSun,mHoliday, mExHoliday);
		Set<String> selections_dayOfTheWeek = new HashSet<String>();
		selections_dayOfTheWeek.addAll(selected_dayOfTheWeek);
		if( pref_dayOfTheWeek2 != null )
		{
			pref_dayOfTheWeek2.setValues(selections_dayOfTheWeek);
		}
		
		// ・曜日指定（第n週）⇒リストボックス
		MultiSelectListPreference pref_dayOfTheWeekNo2 = (MultiSelectListPreference)findPreference("Pref_dayOfTheWeekNo2");
		ArrayList<String> selected_dayOfTheWeekNo = new ArrayList<String>();
		SceneSwitchLib.MakeDayOfTheWeekNoPrefValues(selected_dayOfTheWeekNo, mbDayOfWeekNo);
		if( pref_dayOfTheWeekNo2 != null )
		{
			// A new HashSet is built from the list before it is handed to the widget.
			pref_dayOfTheWeekNo2.setValues(new HashSet<String>(selected_dayOfTheWeekNo));
		}

		// ・月内繰り返し⇒リストボックス
		MultiSelectListPreference pref_dateOfMonth2 = (MultiSelectListPreference)findPreference("Pref_dateOfMonth2");
		ArrayList<String> selected_dateOfMonth = new ArrayList<String>();
		SceneSwitchLib.MakeDateOfMonthPrefValues(selected_dateOfMonth, mbDateOfMonth);
		if( pref_dateOfMonth2 != null )
		{
			pref_dateOfMonth2.setValues(new HashSet<String>(selected_dateOfMonth));
		}

		// ・着信音定義
		RingtoneDialogPreference pref_RingerSound = (RingtoneDialogPreference)findPreference("Pref_RingerSound");
		// The dialog default is reset to the reloaded ringtone URI.
		pref_RingerSound.setDefaultValue(Uri.parse(mRingerSound));
		settings.edit().putString( "Pref_RingerSound", mRingerSound ).commit();

		// ・着信時間
		StepSeekBarDialogPreference SeekBarPref_RingerTime = (StepSeekBarDialogPreference)findPreference("Pref_RingerTimeBar");
		// The seek bar default is reset to the reloaded ring time.
		SeekBarPref_RingerTime.setDefault(mRingerTime);
	}

	/**
	 * スケジュールごとのシーンリストの構造を生成する。
	 * 
	 * @param strEntryTable シーン名のリスト
	 * @param strValueTable シーン番号のリスト
	 * @return 生成した項目数
	 */
	private int MakeSceneListEntries( List<String> strEntryTable, List<String> strValueTable )
	{
		///////////////
		// シーン表示名
		///////////////
		int iSceneNo = 0;
		int iRet = 0;
		
		// Entries are added in scene-number order, so list position equals scene number.
		for(iSceneNo=0;iSceneNo<mScene_Max;iSceneNo++)
		{
			strEntryTable.add( SceneSwitchLib.GetSceneName(mContext, iSceneNo) );	// シーン名表示
			strValueTable.add( Integer.toString(iSceneNo) );	// シーン番号を値として保持しておく。
			iRet++;
		}

		// Always equal to mScene_Max.
		return iRet;
	}
	
	// シーン関連の要約表示を変更する
	private void ShowSceneSummary(int iSceneNo)
	{
		String strSummary = "";
		
		// -1 is the stored "no scene" value.
		if(iSceneNo == -1)
		{
			strSummary = getResources().getString(R.string.txt_Define_SceneName_NoSettings);
		}
		else
		{
			String str = SceneSwitchLib.GetSceneName(mContext, iSceneNo);
			strSummary = str;
		}
		// Any other number is looked up by name, including numbers at or above mScene_Max.
		ListPreference pref_Scenes = (ListPreference)findPreference("Pref_Scene");
		pref_Scenes.setSummary(strSummary);						// 選択したシーン名をSummaryに表示

		return;
	}
	
	// 時刻関連の要約表示をつくる
	private void ShowTimeSummary(int iHour, int iMinute)
	{
		Preference pref_Time = (Preference)findPreference("Pref_Time");
		pref_Time.setSummary( String.format(Locale.US, "%02d:%02d", iHour, iMinute) );
		
		return;
	}
	
	// 曜日繰り返し関連の要約表示をつくる
	private void ShowDayOfTheWeekSummary(
			boolean bMon,
			boolean bTue,
			boolean bWed,
			boolean bThu,
			boolean bFri,
			boolean bSat,
			boolean bSun,
			boolean bHoliday,
			boolean bExHoliday)
	{
		String strSummary = SceneSwitchLib.getRepeatDayOfTheWeekString(mContext, bMon,bTue,bWed,bThu,bFri,bSat,bSun,bHoliday,bExHoliday);
		MultiSelectListPreference pref_dayOfTheWeek2 = (MultiSelectListPreference)findPreference("Pref_dayOfTheWeek2");
		pref_dayOfTheWeek2.setSummary(strSummary);

		return;
	}

	// 曜日指定（第n週）関連の要約表示をつくる
	private void ShowDayOfTheWeekNoSummary(boolean [] bDayOfWeekNo )
	{
		String strSummary = SceneSwitchLib.getRepeatDayOfTheWeekNoString(mContext, bDayOfWeekNo);
		MultiSelectListPreference pref_dayOfTheWeekNo2 = (MultiSelectListPreference)findPreference("Pref_dayOfTheWeekNo2");
		pref_dayOfTheWeekNo2.setSummary(strSummary);

		return;
	}

	// 月内繰り返し関連の要約表示をつくる
	private void ShowDateOfMonthSummary(boolean [] bDateOfMonth )
	{
		String strSummary = SceneSwitchLib.getRepeatDateOfMonthString(mContext, bDateOfMonth);
		MultiSelectListPreference pref_dateOfMonth2 = (MultiSelectListPreference)findPreference("Pref_dateOfMonth2");
		pref_dateOfMonth2.setSummary(strSummary);
		
		return;
	}
	
	// 着信音Summary表示処理
	private void ShowRingerSoundSummary(String strRingerSound)
	{
		RingtoneDialogPreference pref_RingerSound = (RingtoneDialogPreference)findPreference("Pref_RingerSound");
		if(strRingerSound.equals("") == true)
		{
			// An empty URI is shown as silent.
			pref_RingerSound.setSummary( R.string.txt_Schedule_Set_Summary_RingerSound_Silent );	// 要約は無音を表示
		}
		else
		{
			String strRingtone = getRingtoneTitle(mContext,strRingerSound);
			// A URI whose title cannot be resolved, e.g. a deleted sound, is also shown as silent.
			if(strRingtone.equalsIgnoreCase(""))	// タイトルが取得できない場合は無音を表示
			{
				strRingtone = getString(R.string.txt_Schedule_Set_Summary_RingerSound_Silent);				
			}
			pref_RingerSound.setSummary( strRingtone );				// 要約は着信音名を表示
		}
	}

	// 着信時間のSummary表示処理
	private void ShowRingerTimeSummary(int iRingerTime)
	{
		Preference pref_RingerTimeBar = (Preference)findPreference("Pref_RingerTimeBar");
		// e.g. 15 gives "15" followed by the localized seconds unit.
		String secondsMsg = Integer.toString(iRingerTime)+getResources().getString(R.string.txt_Unit_Second);
		pref_RingerTimeBar.setSummary( secondsMsg );
	}

	/*****************************************************************************
	 * 着信音のタイトル名を取得する処理
	 * @param strUri 着信音URI
	 *****************************************************************************/
	static String getRingtoneTitle(Context context, String strUri)
	{
		// Returns "" when no ringtone is found or when parsing or lookup throws, which callers
		// treat as silent.
		String strRetVal = "";
		
		try
		{
			Uri uri = Uri.parse(strUri);
			Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
			if(ringtone != null)
			{
				// The title comes from RingtoneManager rather than from the URI text.
				strRetVal = ringtone.getTitle(context);
			}
		}
		catch(Exception e)
		{
			strRetVal = "";
		}
		
		return strRetVal;
	}

	/////////////////////////////////////////
    // スケジュール設定変更時のイベント投下処理
    /////////////////////////////////////////
	private void SendSettingChangeEvent(String strPrefKey, int iScheduleNo)
    {
		// The event carries only a key prefix and the schedule number, telling receivers which
		// group of keys changed for which schedule.
		Intent intent = new Intent();
        // イベント定義
        intent.setAction("jp.gr.java_conf.matchama.SceneSwitch.EVENT_SCHEDULESETTING_CHANGED");
        intent.putExtra("PARAM_SCHEDULESETTINGS_NAME", strPrefKey);	// PREF名を引数に含める
        intent.putExtra("PARAM_SCHEDULE_NO", iScheduleNo);			// スケジュールNoを引数に含める
		// The broadcast names no package or component.
		mContext.sendBroadcast(intent);
	}

	/**
	 * Required by PreferenceFragmentCompat; left empty because the preferences are inflated in
	 * onCreate instead.
	 */
	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

	}
}
