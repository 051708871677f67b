/*
 * Shows one page of ten timer schedules stored in the "SceneSwitch_Pref" shared preferences, and
 * lets the user turn each one on or off or open its settings screen. onCreate clamps the page
 * number, registers a broadcast receiver and creates the wait spinner. onCreateView then builds
 * the turn-off confirmation dialog and calls PrepareScheduleListProc, which loads the page's ten
 * records, binds them to the fixed row views and attaches the click and toggle listeners. When a
 * settings broadcast arrives, the receiver runs SettingsChanged on a new thread. That method
 * re-reads only the changed keys and hands every view change to mHandler, so the views are updated
 * on the main thread.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Keeps one view array per row element. Each array is indexed by row 0..9 within the page, and the
 * schedule number is derived from the page and the row index.
 */
public class Fragment_ScheduleList extends Fragment{
	private Context	mContext = null;
	private Handler	mHandler = null;

	private View mMainView = null;

    /**
     * These arrays are filled by PrepareScheduleListProc and stay null until onCreateView has run.
     * SettingsChanged indexes them by getTableNoFromScheduleNo.
     */
    private ToggleButton[] mTb = null;
    private TextView[]          mTv_title = null;
    private TextView[]          mTv_message = null;
    private ImageView[]   mIv_iconringer = null;
    private ImageView[]   mIv_iconvibrate = null;
    private TextView[]          mTv_ringertime = null;

	/**
	 * Guards mScheduleNo. The row click handlers write it before showing the dialog, and the
	 * dialog's Yes button reads it.
	 */
	private Object	miScheduleNoObjectLock = new Object();
	/**
	 * Holds the schedule number that the currently shown turn-off dialog applies to.
	 */
	private int		mScheduleNo;
	
	/**
	 * Created in onCreateView. It is shared by every row, which is why the target schedule is
	 * passed through mScheduleNo.
	 */
	private AlertDialog mTimerOffAlartDialog = null;
	private Dialog		mWaitSpinnerDialog	= null;

	/**
	 * Always kept in 1..3. Page p covers schedule numbers (p-1)*10 to (p-1)*10+9, so page 2 covers
	 * 10..19.
	 */
	private int				mSheduleListPage = 1; // start num is 1

	/**
	 * This field is static, so every instance shares it. onCreate sets it to 30 or 10, and
	 * getScheduleNoFromTableNo and SettingsChanged use it as the upper bound.
	 */
	private static int mSchedule_Max = 10;
	
	@Override
	public void onSaveInstanceState(Bundle outState){
		// Nothing of its own is saved; the page number is read again from the arguments in
		// onCreate.
		super.onSaveInstanceState(outState); 
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)	{
		super.onCreate(savedInstanceState);

		// The hosting activity is used for preferences, for registering the receiver and for
		// sending broadcasts.
		mContext = getActivity();

		Bundle extras = getArguments();
		// A missing argument leaves the page at 1. Out-of-range values are clamped, so 0 becomes 1
		// and 5 becomes 3.
		mSheduleListPage = 1;
		if (extras != null){
			mSheduleListPage = extras.getInt("PARAM_TABLIST_PAGE");
		}
		if (mSheduleListPage < 1){
			mSheduleListPage = 1;
		}else if (mSheduleListPage > 3){
			mSheduleListPage = 3;
		}

        // The Handler is created on the thread that runs onCreate. Runnables posted to it run on
        // that thread, which the view helpers rely on when SettingsChanged runs on a worker
        // thread.
        mHandler = new Handler();

		// Pro mode allows schedules 0..29; otherwise only 0..9 are valid.
		if (VersionsLib.isProVersion(mContext)){
			mSchedule_Max = 30; 
		}else{
			mSchedule_Max = 10;
		}

        // Intent Filter Set
    	IntentFilter intentFilter = new IntentFilter();
    	intentFilter.addAction(SceneSwitch.EVENT_SCHEDULESETTING_CHANGED);
    	intentFilter.addAction(SceneSwitch.EVENT_SCHEDULESETTING_CLEARED);
    	intentFilter.addAction(SceneSwitch.EVENT_FINISH_WAITSPINNER);
    	// Paired with unregisterReceiver in onDestroy. The third action lets a broadcast dismiss
    	// this instance's wait spinner.
    	mContext.registerReceiver(ScheduleSettingEventReceiver, intentFilter);

		//WaitSpinnerDisplay
    	String pleaseWait	= getString(R.string.msg_PleaseWait);
    	// Shown while the list is prepared and again before the settings activity is launched.
    	mWaitSpinnerDialog = SceneSwitchLib.CreateProgressDialog(mContext, pleaseWait);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
		// The layout holds exactly ten rows with fixed ids, which is why every array below has
		// size 10.
		mMainView	= inflater.inflate(R.layout.layout_fragment_schedules_tabs, container, false);
        
		// TimerOffAlert Dialog
		String dialogTitle = getResources().getString(R.string.txt_Schedule_TimerOffDialog_Title);
		// Title and message for the dialog that asks whether to turn off a running schedule before
		// editing it.
		String dialogMessage = getResources().getString(R.string.txt_Schedule_TimerOffDialog_Message);
		String dialogYes = getResources().getString(R.string.txt_Yes);
		String dialogNo = getResources().getString(R.string.txt_No);

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
		dialogBuilder.setTitle(dialogTitle);
		dialogBuilder.setMessage(dialogMessage);
		dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
		dialogBuilder.setPositiveButton(dialogYes, new DialogInterface.OnClickListener() {
			// On Yes, the schedule is stored as off and the off state is broadcast. The row's
			// toggle is then unchecked, and the settings screen opens for that schedule.
			public void onClick(DialogInterface dialog, int buttomnum) {
				int iScheduleNo;
	    		SharedPreferences sprefs = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);

	    		synchronized(miScheduleNoObjectLock){
	    			// The value is copied under the lock so that later row clicks cannot change it
	    			// partway through this handler.
	    			iScheduleNo = mScheduleNo;
	    		}

	    		//Schedule Off
				String prefName = "key_schedule_onoff_" + Integer.toString(iScheduleNo);
				sprefs.edit().putBoolean(prefName, false).commit();
				TimerOnOffChanged(iScheduleNo, false);

				//Toggle
				int iTableNum = getTableNoFromScheduleNo(iScheduleNo);
				// Maps the schedule number back to its row index, so schedule 13 becomes row 3.
				ToggleButtonCheckedHandler(mTb[iTableNum], false);

				//Goto ScheduleSettings
				CallScheduleSettingActivity(mContext.getApplicationContext(), iScheduleNo);
			}
		});
		dialogBuilder.setNegativeButton(dialogNo, new DialogInterface.OnClickListener(){
			// No and cancel both leave the schedule running and open nothing.
			public void onClick(DialogInterface dialog, int buttonnum){
				// do nothing
			}
		});
		dialogBuilder.setCancelable(true);
		
		mTimerOffAlartDialog = dialogBuilder.create();
		
	    // All three calls run in order on the calling thread, so the spinner is dismissed before
	    // the view is returned. The view updates posted to mHandler still run afterwards.
	    SceneSwitchLib.ShowProgressDialog(mWaitSpinnerDialog);
	    PrepareScheduleListProc(mContext);
	    SceneSwitchLib.DismissProgressDialog(mWaitSpinnerDialog);

	    // Any instance of this fragment whose receiver is registered for this action dismisses its
	    // own spinner when the broadcast arrives.
	    SendFinishWaitSpinnerIntent();
        
        return mMainView;
    }
    
    /**
     * Loads the ten schedules of the current page from preferences into TimerSchedulesTable
     * records. It then fills the row views and attaches the listeners. mMainView must already be
     * inflated.
     */
    private void PrepareScheduleListProc(Context context)
    {
		List<TimerSchedulesTable> data = new ArrayList<TimerSchedulesTable>();
		
    	SharedPreferences sprefs = context.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
	
    	// Page 3 reads schedules 20 through 29.
    	int iScheduleRow = (mSheduleListPage-1)*10; 
		int iScheduleMaxRow = iScheduleRow + 9;
		while (iScheduleRow <= iScheduleMaxRow){
			TimerSchedulesTable timerelement = new TimerSchedulesTable();
	
			timerelement.id			= iScheduleRow;
			String scheduleno		= Integer.toString(iScheduleRow);
		
			// The defaults describe an unset schedule: off, scene -1 meaning none, time 00:00, no
			// days, and a ringer time of 2.
			timerelement.bOnOff		= sprefs.getBoolean("key_schedule_onoff_"+scheduleno,		false);
			timerelement.iSceneNo	= sprefs.getInt("key_schedule_scene_"+scheduleno,			-1);
			timerelement.iHour		= sprefs.getInt("key_schedule_hour_"+scheduleno,			0);
			timerelement.iMinute	= sprefs.getInt("key_schedule_minute_"+scheduleno,			0);
	
			timerelement.bMon		= sprefs.getBoolean("key_schedule_mon_"+scheduleno,		false);
			timerelement.bTue		= sprefs.getBoolean("key_schedule_tue_"+scheduleno,	false);
			timerelement.bWed		= sprefs.getBoolean("key_schedule_wed_"+scheduleno,	false);
			timerelement.bThu		= sprefs.getBoolean("key_schedule_thu_"+scheduleno,	false);
			timerelement.bFri		= sprefs.getBoolean("key_schedule_fri_"+scheduleno,		false);
			timerelement.bSat		= sprefs.getBoolean("key_schedule_sat_"+scheduleno,	false);
			timerelement.bSun		= sprefs.getBoolean("key_schedule_sun_"+scheduleno,		false);
			timerelement.bHoliday	= sprefs.getBoolean("key_schedule_holiday_"+scheduleno,	false);
			timerelement.bExHoliday	= sprefs.getBoolean("key_schedule_exholiday_"+scheduleno,	false);

			// When both Holiday and ExHoliday are checked, only ExHoliday is kept.
			if (timerelement.bHoliday && timerelement.bExHoliday){
				timerelement.bHoliday = false;
				String prefName = "key_schedule_holiday_" + scheduleno;
				sprefs.edit().putBoolean(prefName, false).commit();
			}

			timerelement.bRinger	= sprefs.getBoolean("key_schedule_ringer_"+scheduleno,		false);
			timerelement.bVibrate   = sprefs.getBoolean("key_schedule_vibrate_"+scheduleno,	false);
			timerelement.iRingerTime= sprefs.getInt("key_schedule_ringertime_"+scheduleno,		2);

			// Reads 35 day-of-week-number flags and 31 day-of-month flags. Their keys put the
			// index before the schedule number, as in "key_schedule_dayofweekno_4_12".
			for (int i = 0;i < 35;i ++){
				String prefName = "key_schedule_dayofweekno_" + Integer.toString(i) + "_" + scheduleno;
				timerelement.bDayOfWeekNo[i] = sprefs.getBoolean(prefName,	false);
			}
			for (int i = 0;i < 31;i ++){
				String prefName = "key_schedule_dateofmonth_" + Integer.toString(i) + "_" + scheduleno;
				timerelement.bDateOfMonth[i] = sprefs.getBoolean(prefName,	false);
			}
			
			data.add(timerelement);
			iScheduleRow++;
		}
	
		// Each array index equals the row index within the page, not the schedule number.
		mTb = new ToggleButton[10];
		mTb[0] = (ToggleButton)mMainView.findViewById(R.id.tb_schedule_0);
		mTb[1] = (ToggleButton)mMainView.findViewById(R.id.tb_schedule_1);
		mTb[2] = (ToggleButton)mMainView.findViewById(R.id.tb_schedule_2);
		mTb[3] = (ToggleButton)mMainView.findViewById(R.id.tb_schedule_3);
		mTb[4] = (ToggleButton)mMainView.findViewById(R.id.tb_schedule_4);
		mTb[5] = (ToggleButton)mMainView.findViewById(R.id.tb_schedule_5);
		mTb[6] = (ToggleButton)mMainView.findViewById(R.id.tb_schedule_6);
		mTb[7] = (ToggleButton)mMainView.findViewById(R.id.tb_schedule_7);
		mTb[8] = (ToggleButton)mMainView.findViewById(R.id.tb_schedule_8);
		mTb[9] = (ToggleButton)mMainView.findViewById(R.id.tb_schedule_9);

		mTv_title = new TextView[10];
		mTv_title[0] = (TextView)mMainView.findViewById(R.id.tv_schedule_0_title);
		mTv_title[1] = (TextView)mMainView.findViewById(R.id.tv_schedule_1_title);
		mTv_title[2] = (TextView)mMainView.findViewById(R.id.tv_schedule_2_title);
		mTv_title[3] = (TextView)mMainView.findViewById(R.id.tv_schedule_3_title);
		mTv_title[4] = (TextView)mMainView.findViewById(R.id.tv_schedule_4_title);
		mTv_title[5] = (TextView)mMainView.findViewById(R.id.tv_schedule_5_title);
		mTv_title[6] = (TextView)mMainView.findViewById(R.id.tv_schedule_6_title);
		mTv_title[7] = (TextView)mMainView.findViewById(R.id.tv_schedule_7_title);
		mTv_title[8] = (TextView)mMainView.findViewById(R.id.tv_schedule_8_title);
		mTv_title[9] = (TextView)mMainView.findViewById(R.id.tv_schedule_9_title);

		mTv_message = new TextView[10];
		mTv_message[0] = (TextView)mMainView.findViewById(R.id.tv_schedule_0_message);
		mTv_message[1] = (TextView)mMainView.findViewById(R.id.tv_schedule_1_message);
		mTv_message[2] = (TextView)mMainView.findViewById(R.id.tv_schedule_2_message);
		mTv_message[3] = (TextView)mMainView.findViewById(R.id.tv_schedule_3_message);
		mTv_message[4] = (TextView)mMainView.findViewById(R.id.tv_schedule_4_message);
		mTv_message[5] = (TextView)mMainView.findViewById(R.id.tv_schedule_5_message);
		mTv_message[6] = (TextView)mMainView.findViewById(R.id.tv_schedule_6_message);
		mTv_message[7] = (TextView)mMainView.findViewById(R.id.tv_schedule_7_message);
		mTv_message[8] = (TextView)mMainView.findViewById(R.id.tv_schedule_8_message);
		mTv_message[9] = (TextView)mMainView.findViewById(R.id.tv_schedule_9_message);

		mIv_iconringer = new ImageView[10];
		mIv_iconringer[0] = (ImageView)mMainView.findViewById(R.id.iv_schedule_0_iconringer);
		mIv_iconringer[1] = (ImageView)mMainView.findViewById(R.id.iv_schedule_1_iconringer);
		mIv_iconringer[2] = (ImageView)mMainView.findViewById(R.id.iv_schedule_2_iconringer);
		mIv_iconringer[3] = (ImageView)mMainView.findViewById(R.id.iv_schedule_3_iconringer);
		mIv_iconringer[4] = (ImageView)mMainView.findViewById(R.id.iv_schedule_4_iconringer);
		mIv_iconringer[5] = (ImageView)mMainView.findViewById(R.id.iv_schedule_5_iconringer);
		mIv_iconringer[6] = (ImageView)mMainView.findViewById(R.id.iv_schedule_6_iconringer);
		mIv_iconringer[7] = (ImageView)mMainView.findViewById(R.id.iv_schedule_7_iconringer);
		mIv_iconringer[8] = (ImageView)mMainView.findViewById(R.id.iv_schedule_8_iconringer);
		mIv_iconringer[9] = (ImageView)mMainView.findViewById(R.id.iv_schedule_9_iconringer);

		mIv_iconvibrate = new ImageView[10];
		mIv_iconvibrate[0] = (ImageView)mMainView.findViewById(R.id.iv_schedule_0_iconvibrate);
		mIv_iconvibrate[1] = (ImageView)mMainView.findViewById(R.id.iv_schedule_1_iconvibrate);
		mIv_iconvibrate[2] = (ImageView)mMainView.findViewById(R.id.iv_schedule_2_iconvibrate);
		mIv_iconvibrate[3] = (ImageView)mMainView.findViewById(R.id.iv_schedule_3_iconvibrate);
		mIv_iconvibrate[4] = (ImageView)mMainView.findViewById(R.id.iv_schedule_4_iconvibrate);
		mIv_iconvibrate[5] = (ImageView)mMainView.findViewById(R.id.iv_schedule_5_iconvibrate);
		mIv_iconvibrate[6] = (ImageView)mMainView.findViewById(R.id.iv_schedule_6_iconvibrate);
		mIv_iconvibrate[7] = (ImageView)mMainView.findViewById(R.id.iv_schedule_7_iconvibrate);
		mIv_iconvibrate[8] = (ImageView)mMainView.findViewById(R.id.iv_schedule_8_iconvibrate);
		mIv_iconvibrate[9] = (ImageView)mMainView.findViewById(R.id.iv_schedule_9_iconvibrate);

		mTv_ringertime = new TextView[10];
		mTv_ringertime[0] = (TextView)mMainView.findViewById(R.id.tv_schedule_0_ringertime);
		mTv_ringertime[1] = (TextView)mMainView.findViewById(R.id.tv_schedule_1_ringertime);
		mTv_ringertime[2] = (TextView)mMainView.findViewById(R.id.tv_schedule_2_ringertime);
		mTv_ringertime[3] = (TextView)mMainView.findViewById(R.id.tv_schedule_3_ringertime);
		mTv_ringertime[4] = (TextView)mMainView.findViewById(R.id.tv_schedule_4_ringertime);
		mTv_ringertime[5] = (TextView)mMainView.findViewById(R.id.tv_schedule_5_ringertime);
		mTv_ringertime[6] = (TextView)mMainView.findViewById(R.id.tv_schedule_6_ringertime);
		mTv_ringertime[7] = (TextView)mMainView.findViewById(R.id.tv_schedule_7_ringertime);
		mTv_ringertime[8] = (TextView)mMainView.findViewById(R.id.tv_schedule_8_ringertime);
		mTv_ringertime[9] = (TextView)mMainView.findViewById(R.id.tv_schedule_9_ringertime);

		for (int i = 0;i < data.size();i ++){
			final TimerSchedulesTable timerelement = data.get(i);
			int iScheduleNo = timerelement.id;
			ToggleButton tb = mTb[i];
			// A schedule without a scene is forced off. That state is persisted, and its toggle is
			// disabled so it cannot be switched on from the list.
			if (timerelement.iSceneNo == -1){
				timerelement.bOnOff = false;
				String prefName = "key_schedule_onoff_" + Integer.toString(iScheduleNo);
				sprefs.edit().putBoolean(prefName, false).commit();
				// These helpers only post to mHandler, so the views change after this method
				// returns, in the order the calls were posted.
				ToggleButtonCheckedHandler(tb, false);
				ToggleButtonEnabledHandler(tb, false);
			}else{
				ToggleButtonCheckedHandler(tb, timerelement.bOnOff);
				ToggleButtonEnabledHandler(tb, true);
			}
			
			String title = GetScheduleTitle(context, timerelement.iSceneNo, timerelement.iHour, timerelement.iMinute);
			TextViewSetTexthandler(mTv_title[i], title);
			
			// SceneSwitchLib builds the day description from the same flags that SettingsChanged
			// reads when it refreshes a row.
			String message = SceneSwitchLib.GetScheduleMessage(context,
						timerelement.bMon, timerelement.bTue, timerelement.bWed, timerelement.bThu, timerelement.bFri, timerelement.bSat, timerelement.bSun,
						timerelement.bHoliday, timerelement.bExHoliday, timerelement.bDayOfWeekNo, timerelement.bDateOfMonth);
			TextViewSetTexthandler(mTv_message[i], message);
			
			int iConId = getIconIdFromRinger(timerelement.bRinger);
			ImageViewSetDrawableHandler(context, mIv_iconringer[i], iConId);
			iConId = getIconIdFromVibrate(timerelement.bVibrate);
			ImageViewSetDrawableHandler(context, mIv_iconvibrate[i], iConId);
			// The ringer time is shown as the number followed by the unit string, for example "2"
			// plus the seconds unit when nothing is stored.
			message = Integer.toString(timerelement.iRingerTime) + getResources().getString(R.string.txt_Unit_Second);
			TextViewSetTexthandler(mTv_ringertime[i], message);

			// The ringer time only matters when the ringer or vibration is on. INVISIBLE still
			// keeps the row's layout space.
			if ((timerelement.bRinger == true) || (timerelement.bVibrate == true)){
				TextViewSetVisibilityHandler(mTv_ringertime[i], View.VISIBLE);
			}else{
				TextViewSetVisibilityHandler(mTv_ringertime[i], View.INVISIBLE);
			}
		}

		// Rows are looked up as two areas, the main row and its notify area, and both react to
		// clicks in the same way.
		LinearLayout[] llSchedule = new LinearLayout[10];
		llSchedule[0] = (LinearLayout)mMainView.findViewById(R.id.ll_schedule_0);
		llSchedule[1] = (LinearLayout)mMainView.findViewById(R.id.ll_schedule_1);
		llSchedule[2] = (LinearLayout)mMainView.findViewById(R.id.ll_schedule_2);
		llSchedule[3] = (LinearLayout)mMainView.findViewById(R.id.ll_schedule_3);
		llSchedule[4] = (LinearLayout)mMainView.findViewById(R.id.ll_schedule_4);
		llSchedule[5] = (LinearLayout)mMainView.findViewById(R.id.ll_schedule_5);
		llSchedule[6] = (LinearLayout)mMainView.findViewById(R.id.ll_schedule_6);
		llSchedule[7] = (LinearLayout)mMainView.findViewById(R.id.ll_schedule_7);
		llSchedule[8] = (LinearLayout)mMainView.findViewById(R.id.ll_schedule_8);
		llSchedule[9] = (LinearLayout)mMainView.findViewById(R.id.ll_schedule_9);

		LinearLayout[] llScheduleNotify = new LinearLayout[10];
		llScheduleNotify[0] = (LinearLayout)mMainView.findViewById(R.id.ll_schedule_notify_0);
		llScheduleNotify[1] = (LinearLayout)mMainView.findViewById(R.id.ll_schedule_notify_1);
		llScheduleNotify[2] = (LinearLayout)mMainView.findViewById(R.id.ll_schedule_notify_2);
		llScheduleNotify[3] = (LinearLayout)mMainView.findViewById(R.id.ll_schedule_notify_3);
		llScheduleNotify[4] = (LinearLayout)mMainView.findViewById(R.id.ll_schedule_notify_4);
		llScheduleNotify[5] = (LinearLayout)mMainView.findViewById(R.id.ll_schedule_notify_5);
		llScheduleNotify[6] = (LinearLayout)mMainView.findViewById(R.id.ll_schedule_notify_6);
		llScheduleNotify[7] = (LinearLayout)mMainView.findViewById(R.id.ll_schedule_notify_7);
		llScheduleNotify[8] = (LinearLayout)mMainView.findViewById(R.id.ll_schedule_notify_8);
		llScheduleNotify[9] = (LinearLayout)mMainView.findViewById(R.id.ll_schedule_notify_9);

        for (int i = 0; i < data.size(); i++){
			// Computed once per row and captured by the listeners. It is clamped to
			// mSchedule_Max-1, so when the limit is 10, every row on pages 2 and 3 gets schedule
			// 9.
			int iScheduleNo = getScheduleNoFromTableNo(i);
			final int fiTableNumber = i;

		    // The row, the notify area and both icons share one rule. If the toggle is on, they
		    // store the schedule number and ask to turn it off first; otherwise they open the
		    // settings screen directly.
		    llSchedule[i].setOnClickListener(new View.OnClickListener() {
		        public void onClick(View arg0) {
		        	if (mTb[fiTableNumber].isChecked()){
						synchronized(miScheduleNoObjectLock){
							mScheduleNo = iScheduleNo;
						}
						mTimerOffAlartDialog.show();
		        	}else{
		        		CallScheduleSettingActivity(mContext, iScheduleNo);
		        	}
		        }
		    });
		    llScheduleNotify[i].setOnClickListener(new View.OnClickListener() {
		        public void onClick(View arg0) {
		        	if (mTb[fiTableNumber].isChecked()){
						synchronized(miScheduleNoObjectLock){
							mScheduleNo = iScheduleNo;
						}
						mTimerOffAlartDialog.show();
		        	}else{
		        		CallScheduleSettingActivity(mContext, iScheduleNo);
		        	}
		        }
		    });
			// The posted setChecked calls above run after this listener is attached. A row whose
			// stored state differs from the view's initial state therefore also triggers this
			// listener during setup.
			mTb[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		    		SharedPreferences sprefs = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
	
		    		//When a scene has not been selected
		    		String prefName = "key_schedule_scene_" + Integer.toString(iScheduleNo);
		    		int iSceneNo = sprefs.getInt(prefName, -1);
		    		// Without a scene, a toast is shown, but the new state is still stored and
		    		// broadcast.
		    		if (iSceneNo == -1){
			            Toast toast = Toast.makeText(mContext, R.string.msg_Schedule_Doesnt_Set_Scene, Toast.LENGTH_LONG);
			            toast.show();
		    		}

		    		//Schedule On/Off
					String prefName2 = "key_schedule_onoff_" + Integer.toString(iScheduleNo);
					// commit writes synchronously before the broadcast, so receivers that read the
					// preference see the new value.
					sprefs.edit().putBoolean(prefName2, isChecked).commit();
					TimerOnOffChanged(iScheduleNo, isChecked);
				}
			});
			
			mIv_iconringer[i].setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {
		        	if (mTb[fiTableNumber].isChecked()){
						synchronized(miScheduleNoObjectLock){
							mScheduleNo = iScheduleNo;
						}
						mTimerOffAlartDialog.show();
		        	}else{
		        		CallScheduleSettingActivity(mContext, iScheduleNo);
		        	}
		        }
		    });
			
			mIv_iconvibrate[i].setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {
		        	if (mTb[fiTableNumber].isChecked()){
						synchronized(miScheduleNoObjectLock){
							mScheduleNo = iScheduleNo;
						}
						mTimerOffAlartDialog.show();
		        	}else{
		        		CallScheduleSettingActivity(mContext, iScheduleNo);
		        	}
		        }
		    });
		}
    }
    
    /**
     * Converts a row index to a schedule number and clamps it to 0..mSchedule_Max-1. For example,
     * page 2 row 3 gives 13 when the limit is 30.
     */
    private int getScheduleNoFromTableNo(int iTableNumber)
    {
    	int iScheduleNo;
    	iScheduleNo = ((mSheduleListPage-1) * 10) + iTableNumber;
    	if (iScheduleNo < 0){
    		iScheduleNo = 0;
    	}else if (iScheduleNo >= mSchedule_Max){
    		iScheduleNo = mSchedule_Max - 1;
    	}
		return iScheduleNo;
    }

    /**
     * The inverse of getScheduleNoFromTableNo works by taking the schedule number modulo 10, so 23
     * gives 3. A negative input such as -3 gives -3 % 10 = -3, which is clamped to 0.
     */
    private int getTableNoFromScheduleNo(int iScheduleNo)
    {
    	int i;
    	i = iScheduleNo % 10;
    	if (i < 0){
    		i = 0;
    	}else if (i > 9){
    		i = 9;
    	}
		return i; 
    }

    /**
     * The spinner is shown before the settings activity is launched with request code 105. It is
     * dismissed only when an EVENT_FINISH_WAITSPINNER broadcast reaches the receiver.
     */
    private void CallScheduleSettingActivity(Context context, int iScheduleNo)
    {
		SceneSwitchLib.ShowProgressDialog(mWaitSpinnerDialog);

		Intent intent = new Intent(context, Activity_ScheduleSettings.class);
		intent.putExtra("PARAM_SCHEDULE_NO", iScheduleNo);
		startActivityForResult(intent, 105);
    }
    
	/**
	 * Announces a schedule's new on/off state by broadcast, carrying the schedule number and the
	 * state.
	 */
	private void TimerOnOffChanged(int iScheduleNo, boolean bOnOff)
	{
		Intent intent = new Intent();
		intent.setAction(SceneSwitch.EVENT_SCHEDULE_TIMER_ONOFF);
		intent.putExtra("PARAM_SCHEDULE_NO", iScheduleNo);
		intent.putExtra("PARAM_SCHEDULE_STATE", bOnOff);
		mContext.sendBroadcast(intent);
	}
	
	@Override
	public void onDestroy()
	{
		// Balances the registerReceiver call in onCreate.
		mContext.unregisterReceiver(ScheduleSettingEventReceiver);
		
		super.onDestroy();
	}
	
	/**
	 * Builds the row title. For scene -1 it uses the "no schedule" text. Otherwise, hour 7 and
	 * minute 5 give "07:05 - " followed by the scene name; Locale.US keeps the digits ASCII.
	 */
	static String GetScheduleTitle(Context context, int iSceneNo, int iHour, int iMinute)
	{
    	String title;
    	if (iSceneNo == -1){
    		title = context.getResources().getString(R.string.txt_Schedule_NoSchedule);
    	}else{
    		title = SceneSwitchLib.GetSceneName(context, iSceneNo);
    		title = String.format(Locale.US, "%02d:%02d - ", iHour, iMinute) + title;
    	}
    	
    	return title;
	}
	
	/**
	 * Runs on a worker thread started by the receiver. It re-reads from preferences the group of
	 * settings named by strPrefKey and posts the view changes through the helpers.
	 */
	private void SettingsChanged(Context context, String strPrefKey, final int iScheduleNo)
	{
		// Broadcast numbers below 0 or above mSchedule_Max are ignored.
		if ((iScheduleNo > mSchedule_Max) || (iScheduleNo < 0)){
			return;
		}

		// Only schedules shown on this page are updated
		int iPageFirstNo = (mSheduleListPage - 1) * 10;
		// Page 2 ignores schedule 25 because it only shows 10..19. Each page's instance reacts
		// only to its own rows.
		if ((iScheduleNo < iPageFirstNo) || (iScheduleNo > iPageFirstNo + 9)){
			return;
		}
		
		int iTableNum = getTableNoFromScheduleNo(iScheduleNo);
		final TextView ftv_title   = this.mTv_title[iTableNum];
		final TextView ftv_message = this.mTv_message[iTableNum];
		final ToggleButton ftb = mTb[iTableNum];
		final ImageView fiv_iconringer = this.mIv_iconringer[iTableNum];
		final ImageView fiv_iconvibrate = this.mIv_iconvibrate[iTableNum];
		final TextView ftv_ringertime = this.mTv_ringertime[iTableNum];
	
		//Schedule number suffix for preference keys
		String scheduleno = Integer.toString(iScheduleNo);
    	SharedPreferences sprefs = context.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);

    	//Update list row
		if (strPrefKey.equalsIgnoreCase("key_schedule_scene_") ||
			strPrefKey.equalsIgnoreCase("key_schedule_hour_")){
    		int iSceneNo = sprefs.getInt("key_schedule_scene_"+scheduleno,	-1);
			int iHour = sprefs.getInt("key_schedule_hour_"+scheduleno,		0);
			int iMinute = sprefs.getInt("key_schedule_minute_"+scheduleno,	0);

			TextViewSetTexthandler(ftv_title, GetScheduleTitle(context, iSceneNo, iHour, iMinute));

			// Clearing the scene also switches the schedule off and disables the toggle, matching
			// the rule used when the list is built.
			if (iSceneNo == -1){
				String prefName = "key_schedule_onoff_" + scheduleno;
				sprefs.edit().putBoolean(prefName, false).commit();
				ToggleButtonCheckedHandler(ftb, false);
				ToggleButtonEnabledHandler(ftb, false);
			}else{
				// Enabling the toggle leaves its checked state unchanged.
				ToggleButtonEnabledHandler(ftb, true);
			}

		} else if (strPrefKey.equalsIgnoreCase("key_schedule_mon_")	||
			strPrefKey.equalsIgnoreCase("key_schedule_dayofweekno_")  ||
			strPrefKey.equalsIgnoreCase("key_schedule_dateofmonth_")){
    		boolean bMon		 = sprefs.getBoolean("key_schedule_mon_"+scheduleno,		false);
			boolean bTue		 = sprefs.getBoolean("key_schedule_tue_"+scheduleno,	false);
			boolean bWed		 = sprefs.getBoolean("key_schedule_wed_"+scheduleno,	false);
			boolean bThu		 = sprefs.getBoolean("key_schedule_thu_"+scheduleno,	false);
			boolean bFri		 = sprefs.getBoolean("key_schedule_fri_"+scheduleno,	false);
			boolean bSat		 = sprefs.getBoolean("key_schedule_sat_"+scheduleno,	false);
			boolean bSun		 = sprefs.getBoolean("key_schedule_sun_"+scheduleno,	false);
			boolean bHoliday	 = sprefs.getBoolean("key_schedule_holiday_"+scheduleno,	false);
			boolean bExHoliday	 = sprefs.getBoolean("key_schedule_exholiday_"+scheduleno,	false);

			// When both Holiday and ExHoliday are checked, only ExHoliday is kept.
			if (bHoliday && bExHoliday){
				String prefName = "key_schedule_holiday_" + scheduleno;
				sprefs.edit().putBoolean(prefName, false).commit();
				bHoliday = false;
			}
			
			boolean[] bDayOfWeekNo = new boolean[35];
			for (int i = 0;i < 35;i ++){
				String prefName = "key_schedule_dayofweekno_" + Integer.toString(i) + "_" + scheduleno;
				bDayOfWeekNo[i] = sprefs.getBoolean(prefName,	false);
			}

			boolean[] bDateOfMonth = new boolean[31];
			for (int i = 0;i < 31;i ++){
				String prefName = "key_schedule_dateofmonth_" + Integer.toString(i) + "_" + scheduleno;
				bDateOfMonth[i] = sprefs.getBoolean(prefName,	false);
			}

			// create the schedule message
			TextViewSetTexthandler(ftv_message, SceneSwitchLib.GetScheduleMessage(context,
				bMon, bTue, bWed, bThu, bFri, bSat, bSun, 
				bHoliday, bExHoliday, bDayOfWeekNo, bDateOfMonth));
			
		} else if (strPrefKey.equalsIgnoreCase("key_schedule_ringer_")){
    		//Change Ringer Icon
			boolean bRinger = sprefs.getBoolean("key_schedule_ringer_"+scheduleno,	false);
    		ImageViewSetDrawableHandler(context, fiv_iconringer, getIconIdFromRinger(bRinger));
    		if (bRinger){
    			TextViewSetVisibilityHandler(ftv_ringertime, View.VISIBLE);
    		}else{
    			boolean bVibrate = sprefs.getBoolean("key_schedule_vibrate_"+scheduleno,	false);
    			if (bVibrate == false){
    				TextViewSetVisibilityHandler(ftv_ringertime, View.INVISIBLE);
    			}
    		}

		} else if (strPrefKey.equalsIgnoreCase("key_schedule_vibrate_")){
    		//Change Vibrate Icon
			boolean bVibrate = sprefs.getBoolean("key_schedule_vibrate_"+scheduleno,	false);
    		ImageViewSetDrawableHandler(context, fiv_iconvibrate, getIconIdFromVibrate(bVibrate));
    		if (bVibrate){
    			TextViewSetVisibilityHandler(ftv_ringertime, View.VISIBLE);
    		}else{
    			boolean bRinger = sprefs.getBoolean("key_schedule_ringer_"+scheduleno,	false);
    			if (bRinger == false){
    				TextViewSetVisibilityHandler(ftv_ringertime, View.INVISIBLE);
    			}
    		}

		} else if (strPrefKey.equalsIgnoreCase("key_schedule_onoff_")){
			//Change Schedule Toggle
			boolean bOnOff = sprefs.getBoolean("key_schedule_onoff_"+scheduleno,false);
			// The listener attached in PrepareScheduleListProc fires on this change and writes and
			// broadcasts the same state.
			ToggleButtonCheckedHandler(ftb, bOnOff);

		} else if (strPrefKey.equalsIgnoreCase("key_schedule_ringertime_")){
			//Change RingerTime Message
			int iRingerTime = sprefs.getInt("key_schedule_ringertime_"+scheduleno, 2);
			String message = Integer.toString(iRingerTime) + context.getResources().getString(R.string.txt_Unit_Second);
			TextViewSetTexthandler(ftv_ringertime, message);

		} else if (strPrefKey.equalsIgnoreCase("key_schedule_ringersound_")){
			//Nothing to update for RingerSound
		}
    }

	/**
	 * Each view setter posts its change to mHandler, so it can be called from SettingsChanged's
	 * worker thread. The change happens later, not before the call returns.
	 */
	private void ToggleButtonCheckedHandler(final ToggleButton ftb, final boolean fbFlag)
	{
		mHandler.post(new Runnable() {
            @Override
            public void run() {
				ftb.setChecked(fbFlag);
            }
        });
	}

	private void ToggleButtonEnabledHandler(final ToggleButton ftb, final boolean fbFlag)
	{
		mHandler.post(new Runnable() {
            @Override
            public void run() {
				ftb.setEnabled(fbFlag);
            }
        });
	}

	private void ImageViewSetDrawableHandler(final Context fcontext, final ImageView fiv, final int fiConId)
	{
		// Null views are skipped here and in TextViewSetTexthandler, but the toggle and visibility
		// helpers have no such check.
		if (fiv != null){
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// ResourcesCompat resolves the drawable against the given context's resources;
					// a null theme is passed.
					Drawable vectorDrawable = ResourcesCompat.getDrawable(fcontext.getResources(), fiConId, null);
					fiv.setImageDrawable(vectorDrawable);
				}
			});
		}
	}

	private void TextViewSetVisibilityHandler(final TextView ftv, final int fiVisibility)
	{
		mHandler.post(new Runnable() {
            @Override
            public void run() {
				ftv.setVisibility(fiVisibility);
            }
        });
	}
	
	private void TextViewSetTexthandler(final TextView ftv, final String fstrText)
	{
		if (ftv != null){
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					ftv.setText(fstrText);
				}
			});
		}
	}

	/**
	 * Receives settings broadcasts on the main thread and starts a new thread for each change or
	 * clear event, so the preference reads in SettingsChanged happen off that thread. A missing
	 * schedule number defaults to 0.
	 */
	BroadcastReceiver ScheduleSettingEventReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive( final Context fcontext, Intent intent ){
			if (SceneSwitch.EVENT_SCHEDULESETTING_CHANGED.equals(intent.getAction())){
				// This is the changed key's prefix without the schedule number, which is the form
				// SettingsChanged compares against.
				final String strPrefKey = intent.getStringExtra("PARAM_SCHEDULESETTINGS_NAME");
				final int iScheduleNo	= intent.getIntExtra("PARAM_SCHEDULE_NO", 0);
				
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run()
					{
						SettingsChanged(fcontext, strPrefKey, iScheduleNo);
					}
				});
				thread.start();
				
			}else if (SceneSwitch.EVENT_SCHEDULESETTING_CLEARED.equals(intent.getAction())){
				// A cleared schedule is refreshed group by group on one thread, in order. The
				// scene step also forces the toggle off when no scene remains.
				final int iScheduleNo	= intent.getIntExtra("PARAM_SCHEDULE_NO", 0);

				Thread thread = new Thread(new Runnable() {
					@Override
					public void run()
					{
						//Refresh Schedule Entry SceneNo
				    	SettingsChanged(fcontext, "key_schedule_scene_", iScheduleNo);

				    	//Refresh Schedule Week List
				    	SettingsChanged(fcontext, "key_schedule_mon_", iScheduleNo);

				    	//Refresh Schedule Ringer Setting
				    	SettingsChanged(fcontext, "key_schedule_ringer_", iScheduleNo);

				    	//Refresh Schedule Vibrate Setting
				    	SettingsChanged(fcontext, "key_schedule_vibrate_", iScheduleNo);
					}
				});
				thread.start();

			}else if (SceneSwitch.EVENT_FINISH_WAITSPINNER.equals(intent.getAction())){
			    // This runs on the receiver's thread, and every instance that receives this action
			    // dismisses its own spinner.
			    SceneSwitchLib.DismissProgressDialog(mWaitSpinnerDialog);
			}
		}
	};

	/**
	 * Sends the action that this class's receiver uses to dismiss wait spinners.
	 */
	private void SendFinishWaitSpinnerIntent()
	{
		Intent intent = new Intent();
		intent.setAction(SceneSwitch.EVENT_FINISH_WAITSPINNER);
		mContext.sendBroadcast(intent);
	}

	/**
	 * Turning either setting off shows the same shared "none" icon. Only the on states have their
	 * own icons.
	 */
	private static int getIconIdFromRinger(boolean bRinger)
	{
		if (bRinger){
			return(R.drawable.ic_schedule_bell);
		}else{
			return(R.drawable.ic_schedule_bellvibrate_none);
		}
	}

	private static int getIconIdFromVibrate(boolean bVibrate)
	{
		if (bVibrate){
			return(R.drawable.ic_schedule_vibrate);
		}else{
			return(R.drawable.ic_schedule_bellvibrate_none);
		}
	}

	/**
	 * One schedule's settings as loaded from preferences. id is the schedule number, not the row
	 * index. The array sizes match the 35 and 31 preference keys read per schedule.
	 */
	public class TimerSchedulesTable{
		int 	id;
		boolean bOnOff;
		int		iSceneNo;
		int		iHour;
		int		iMinute;
		boolean	bMon;
		boolean	bTue;
		boolean	bWed;
		boolean	bThu;
		boolean	bFri;
		boolean	bSat;
		boolean	bSun;
		boolean bHoliday;
		boolean bExHoliday;
		boolean bDayOfWeekNo[] = new boolean[35];
		boolean bDateOfMonth[] = new boolean[31];
		boolean	bRinger;
		boolean	bVibrate;
		int		iRingerTime;
	}
}
