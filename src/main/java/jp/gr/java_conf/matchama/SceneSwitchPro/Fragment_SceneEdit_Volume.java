/*
 * Edits the volume and sound part of one numbered scene: six stream volumes (ring, notification,
 * alarm, music, system, voice call), each with a change or no-change flag, and ringtone URIs for
 * the ring, notification and alarm sounds. onCreate loads the scene's values from the
 * "SceneSwitch_Pref" preferences, or from cleared defaults, into fields. onCreateView renders
 * those fields and wires touch, seek bar, click and long-click handlers, which change only the
 * in-memory fields. Sounds are chosen in the system ringtone picker; its result comes back through
 * onActivityResult and is routed to the row recorded in mTemp_Sound_Type. A broadcast receiver
 * registered for the fragment's lifetime clears the edits, dismisses the wait spinner, or, on a
 * save order, writes every field back to preferences on a worker thread and broadcasts a reply.
 * onCreate must run before onCreateView, because the views are filled from the fields it loads.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.Locale;

/**
 * All edit state lives in this instance's fields and the views only mirror it; only SaveSceneState
 * and ClearInvalidatedSettings write preferences. The per-scene keys have the form
 * "key_state_<item>_<scene number>", so scene 4's ring volume is stored under
 * "key_state_vol_ring_4".
 */
public class Fragment_SceneEdit_Volume extends Fragment {
	/**
	 * Set to the host activity in onCreate and then used for preferences, system services, toasts
	 * and broadcasts, including from the worker threads started below; every other method relies
	 * on onCreate having set it first.
	 */
	private Context mContext = null;
	private View mMainView = null;

	/**
	 * Starts true and is cleared only by CheckAvailableFunctions when no AudioManager is returned;
	 * nothing sets it back to true. When false, onCreateView disables every row and returns before
	 * attaching any listener, and ClearEditSettings only disables views.
	 */
	private boolean	mSupport_Audio = true;
	
	/**
	 * Static, so all instances share one value; each onCreate overwrites it with 30 or 10 from
	 * VersionsLib.isProVersion before the scene number is checked against it.
	 */
	private static int mScene_Max = 10;


	/**
	 * Taken from the "selected_sceneno" argument, or -1 when there are no arguments; it becomes
	 * the key suffix in LoadSettingsFromPreference and ClearInvalidatedSettings and is the scene
	 * the save order writes.
	 */
	private int	mSceneEdit_SceneNo;


	/**
	 * For each stream, the Ctrl field is 1 when the scene should set that stream's volume and -1
	 * for no change; the renderers and toggles treat any value other than 1 as no change. The Vol
	 * field is a seek bar position from 0 to the stream's maximum reported by AudioManager, and it
	 * is kept while Ctrl is -1, so switching the row back on shows the last volume again.
	 */
	private int	 mState_Ctrl_Ring;
	private int	 mState_Vol_Ring;
	private int	 mState_Ctrl_Notification;
	private int	 mState_Vol_Notification;
	private int	 mState_Ctrl_Alarm;
	private int	 mState_Vol_Alarm;
	private int	 mState_Ctrl_Music;
	private int	 mState_Vol_Music;
	private int	 mState_Ctrl_System;
	private int	 mState_Vol_System;
	private int	 mState_Ctrl_Voice;
	private int	 mState_Vol_Voice;


	/**
	 * Uses the same 1 / -1 flag convention as the volume rows. Each Name holds a ringtone URI
	 * string from the picker; an empty string is shown as the silent label and is passed to the
	 * picker as a null existing URI.
	 */
	private int		mState_Sound_Ctrl_Ring;
	private String	mState_Sound_Name_Ring;
	private int		mState_Sound_Ctrl_Notify;
	private String	mState_Sound_Name_Notify;
	private int		mState_Sound_Ctrl_Alarm;
	private String	mState_Sound_Name_Alarm;

	/**
	 * RingtoneManager type of the sound row whose picker or clear dialog was opened last.
	 * onActivityResult and the clear dialog's Yes button read it to decide which of the three
	 * names to change, so every opener sets it before launching.
	 */
	private int		mTemp_Sound_Type;

	
	/**
	 * Last toast shown by EditToastMsghandler; it is cancelled before the next one is made, so a
	 * new message replaces the old one instead of queueing behind it.
	 */
	private Toast mEditToast = null;
	/**
	 * Toast length for the next handled message. EditShowMessage writes it just before sending,
	 * and the handler reads it only when the message is processed.
	 */
	private int mEditToastLength = 0;
	
	/**
	 * One spinner dialog created in onCreate, shown when a sound name is tapped and dismissed
	 * either by the picker thread or by the finish-spinner broadcast.
	 */
	private Dialog mWaitSpinnerDialog = null;
	
	/**
	 * Copy of the "key_RestrictByOsVersion" preference, true by default. When true, the
	 * notification volume and sound rows are held at no change from API 21 (Lollipop), and the
	 * system volume row from API 23 (Marshmallow), both in ClearInvalidatedSettings and in the
	 * toggle handlers.
	 */
	private boolean mbRestrictByOsVersion = true;
	

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it answers the three actions for
	 * the fragment's whole lifetime, even while its view is not on screen. Each action is matched
	 * by exact string comparison with intent.getAction().
	 */
	private BroadcastReceiver SceneEditEventReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// A settings-cleared event resets every row in memory and on screen; this path writes
			// nothing to preferences.
			if ("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SETTING_CLEARED".equals(intent.getAction()))
			{
				ClearEditSettings();
			}
			else if ("jp.gr.java_conf.matchama.SceneSwitch.EVENT_SAVEORDER_TO_SCENEEDIT".equals(intent.getAction()))
			{
				// A save order is carried out only when the view fragment's scene name is not
				// empty; otherwise this fragment sends no reply broadcast.
				if (CheckSceneNameInViewFragment())
				{
					// The preference writes run on a new thread so the receiver returns at once.
					// The reply is sent from that thread after all keys are committed and carries
					// SaveSceneState's result, which is always the empty string.
					Thread thLongSave = new Thread(
						new Runnable()
						{
							public void run()
							{
								String strErrorMsg = SaveSceneState(mSceneEdit_SceneNo);
								
								
								// The reply's action names the volume page, and the result string
								// rides in the PARAM_SAVEORDER_ERRORMESSAGE extra.
								Intent SaveReturnEventIntent = new Intent();
								SaveReturnEventIntent.setAction("jp.gr.java_conf.matchama.SceneSwitch.EVENT_SAVEORDER_RETURN_VOLUME");
								SaveReturnEventIntent.putExtra("PARAM_SAVEORDER_ERRORMESSAGE", strErrorMsg);
								mContext.sendBroadcast(SaveReturnEventIntent);
							}
						}
					);
					thLongSave.start();
				}
			}
			else if ("jp.gr.java_conf.matchama.SceneSwitch.EVENT_FINISH_WAITSPINNER".equals(intent.getAction()))
			{
				// Closes this fragment's own spinner; SendFinishWaitSpinnerIntent in this class
				// sends the same action, so the fragment can close its spinner through its own
				// receiver.
				SceneSwitchLib.DismissProgressDialog(mWaitSpinnerDialog);
			}
		}
	};


	/**
	 * Shows the toasts requested by EditShowMessage on the thread whose looper the handler was
	 * created with, so messages can be sent from any thread. Every path returns true, which marks
	 * the message as handled.
	 */
	private final Handler EditToastMsghandler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			
			// While the screen is off the message is dropped, and the previous toast is not
			// cancelled either.
			if (!SceneSwitchLib.IsScreenOn(mContext))
			{
				return true;
			}
			
			if (null != mEditToast)
			{
				mEditToast.cancel();
			}

			// Once the old toast is cancelled, a message with no bundle or no "errormsg" entry
			// shows nothing at all.
			if (null == msg)
			{
				return true;			
			}

			Bundle bundle = msg.getData();
			if (null == bundle)
			{
				return true;			
			}
			
			// The key must match the one EditShowMessage puts in the bundle; toString accepts any
			// stored object type.
			Object objErrorMsg = bundle.get("errormsg");
			if (null == objErrorMsg)
			{
				return true;			
			}
			
			String strErrorMsg = objErrorMsg.toString();
			
			// The length read here is whatever EditShowMessage stored last, so two quick messages
			// with different lengths both use the later one.
			mEditToast = Toast.makeText(mContext, strErrorMsg, mEditToastLength);
			mEditToast.show();

			return true;
		}
	});



	/**
	 * Nothing beyond the base state goes into the bundle; a recreated fragment rebuilds its edits
	 * in onCreate from preferences or from the cleared defaults.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		
	}


	/**
	 * Only the base class runs here; the fragment does not rebuild or refill its views when a
	 * configuration change is delivered to it.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
	}


	/**
	 * Balances the registration made in onCreate; after this no scene broadcast reaches the
	 * fragment.
	 */
	@Override
	public void onDestroy()
    {
		mContext.unregisterReceiver(SceneEditEventReceiver);
		
   	    super.onDestroy();
    }


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Loads all edit state before any view exists, so onCreateView can render it. The steps
		// run in order: receiver and spinner, scene limit, scene number check, audio check, load
		// or cleared defaults, then the OS-version restrictions.
		super.onCreate(savedInstanceState);
		
		mContext = getActivity();
		
		// RECEIVER_NOT_EXPORTED lets only broadcasts from inside the app reach this receiver,
		// which still covers the finish-spinner broadcast this class sends itself.
		IntentFilter filter = new IntentFilter();
		filter.addAction("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SETTING_CLEARED");
		filter.addAction("jp.gr.java_conf.matchama.SceneSwitch.EVENT_SAVEORDER_TO_SCENEEDIT");
		filter.addAction("jp.gr.java_conf.matchama.SceneSwitch.EVENT_FINISH_WAITSPINNER");
		ContextCompat.registerReceiver(mContext, SceneEditEventReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

		// The spinner exists before the scene number check, so the finish-spinner broadcast sent
		// there finds a dialog for the receiver to dismiss.
		String strPleaseWait = this.getString(R.string.msg_PleaseWait);
		mWaitSpinnerDialog = SceneSwitchLib.CreateProgressDialog(mContext, strPleaseWait);
		
		if (VersionsLib.isProVersion(mContext))
		{
			mScene_Max = 30;
		}
		else
		{
			mScene_Max = 10;
		}

		// Bundle.getInt returns 0 for a missing key, so arguments without "selected_sceneno"
		// select scene 0; only a missing bundle leaves -1.
		Bundle args = getArguments();

		mSceneEdit_SceneNo = -1;
		
		if (null != args)
		{
			mSceneEdit_SceneNo	= args.getInt("selected_sceneno");
		}

		
		// Accepts 0 to mScene_Max - 1. With the limit of 10, scene 9 passes, while scene 10 and
		// scene -1 are refused.
		if ((mSceneEdit_SceneNo == -1)
		|| (mSceneEdit_SceneNo < 0) || (mSceneEdit_SceneNo >= mScene_Max))
		{
			// The toast is routed through EditToastMsghandler, so it appears only after onCreate
			// returns control to the looper.
			EditShowMessage(this.getString(R.string.msg_Wrong_SceneNo), Toast.LENGTH_SHORT);

			// Any wait spinner still showing, this fragment's included, is told to close before
			// the host activity is finished with RESULT_CANCELED.
			SendFinishWaitSpinnerIntent();

			// getActivity is null when the fragment is not attached; the check keeps finish from
			// being called on nothing.
			FragmentActivity host = getActivity();
			if (null != host)
			{
				host.setResult(Activity.RESULT_CANCELED);
				host.finish();
			}
		}
		
		
		// Runs before loading and before any view is built, so mSupport_Audio is settled by the
		// time onCreateView reads it.
		CheckAvailableFunctions();
		
		
		SharedPreferences pref = mContext.getSharedPreferences(
						"SceneSwitch_Pref", 
						Context.MODE_PRIVATE);
		
		// A true "key_work_clearedbeforeloadfragment" makes the scene open in its cleared state
		// and ignore its stored values; this method only reads the flag and never resets it.
		boolean bKeyExists_Cleared = pref.getBoolean("key_work_clearedbeforeloadfragment", false);
		if (bKeyExists_Cleared == false)
		{
			LoadSettingsFromPreference();
		}
		else
		{
			SetClearedSettings();
		}
		
		
		// Read here so the restriction can be applied to the freshly loaded values.
		mbRestrictByOsVersion = pref.getBoolean("key_RestrictByOsVersion", true);
		
		if (mbRestrictByOsVersion)
		{
			// Runs after loading, so its forced -1 values override whatever was just read; it also
			// commits them to preferences at once.
			ClearInvalidatedSettings();
		}
		
		return;
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		
		// attachToRoot is false, so the container attaches the view itself.
		mMainView = inflater.inflate(R.layout.layout_fragment_sceneedit_volume, container, false);

		
		SharedPreferences pref = mContext.getSharedPreferences(
						"SceneSwitch_Pref", 
						Context.MODE_PRIVATE);
		
		// Read again because the toggle handlers below consult this field each time they run.
		mbRestrictByOsVersion = pref.getBoolean("key_RestrictByOsVersion", true);


		// Declared final so the anonymous listeners below can capture these image views.
		final CustomImageView fiv_VolRing		= (CustomImageView)mMainView.findViewById(R.id.imageView_volume_ring);
		final CustomImageView fiv_VolNotification	= (CustomImageView)mMainView.findViewById(R.id.imageView_volume_notification);
		final CustomImageView fiv_VolAlarm		= (CustomImageView)mMainView.findViewById(R.id.imageView_volume_alarm);
		final CustomImageView fiv_VolMusic		= (CustomImageView)mMainView.findViewById(R.id.imageView_volume_music);
		final CustomImageView fiv_VolSystem	= (CustomImageView)mMainView.findViewById(R.id.imageView_volume_system);
		final CustomImageView fiv_VolVoice		= (CustomImageView)mMainView.findViewById(R.id.imageView_volume_voice);

		final CustomImageView fiv_SoundRing   	= (CustomImageView)mMainView.findViewById(R.id.imageView_sound_ring);
		final CustomImageView fiv_SoundNotify 	= (CustomImageView)mMainView.findViewById(R.id.imageView_sound_notify);
		final CustomImageView fiv_SoundAlarm  	= (CustomImageView)mMainView.findViewById(R.id.imageView_sound_alarm);


		// With no audio service every row is disabled and the view is returned at once, so no
		// listener is installed and no stored value is rendered.
		if (!mSupport_Audio)
		{
			SeekBar seekBar_VolRing		= (SeekBar)mMainView.findViewById(R.id.progressBar_volume_ring);
			TextView text_VolRingValue	= (TextView)mMainView.findViewById(R.id.text_volume_ring_value);
			
			fiv_VolRing.setEnabled(false);
			seekBar_VolRing.setEnabled(false);
			text_VolRingValue.setEnabled(false);
			

			SeekBar seekBar_VolNotification	= (SeekBar)mMainView.findViewById(R.id.progressBar_volume_notification);
			TextView text_VolNotificationValue	= (TextView)mMainView.findViewById(R.id.text_volume_notification_value);
			
			fiv_VolNotification.setEnabled(false);
			seekBar_VolNotification.setEnabled(false);
			text_VolNotificationValue.setEnabled(false);
			

			SeekBar seekBar_VolAlarm	= (SeekBar)mMainView.findViewById(R.id.progressBar_volume_alarm);
			TextView text_VolAlarmValue	= (TextView)mMainView.findViewById(R.id.text_volume_alarm_value);
			
			fiv_VolAlarm.setEnabled(false);
			seekBar_VolAlarm.setEnabled(false);
			text_VolAlarmValue.setEnabled(false);
			

			SeekBar seekBar_VolMusic	= (SeekBar)mMainView.findViewById(R.id.progressBar_volume_music);
			TextView text_VolMusicValue	= (TextView)mMainView.findViewById(R.id.text_volume_music_value);
			
			fiv_VolMusic.setEnabled(false);
			seekBar_VolMusic.setEnabled(false);
			text_VolMusicValue.setEnabled(false);
			
			
			SeekBar seekBar_VolSystem	= (SeekBar)mMainView.findViewById(R.id.progressBar_volume_system);
			TextView text_VolSystemValue	= (TextView)mMainView.findViewById(R.id.text_volume_system_value);

			fiv_VolSystem.setEnabled(false);
			seekBar_VolSystem.setEnabled(false);
			text_VolSystemValue.setEnabled(false);
			

			SeekBar seekBar_VolVoice	= (SeekBar)mMainView.findViewById(R.id.progressBar_volume_voice);
			TextView text_VolVoiceValue	= (TextView)mMainView.findViewById(R.id.text_volume_voice_value);

			fiv_VolVoice.setEnabled(false);
			seekBar_VolVoice.setEnabled(false);
			text_VolVoiceValue.setEnabled(false);
			

			
			TextView textSoundRingName = (TextView)mMainView.findViewById(R.id.text_sound_ring_name);
			
			fiv_SoundRing.setEnabled(false);
			textSoundRingName.setEnabled(false);
			

			TextView textSoundNotifyName = (TextView)mMainView.findViewById(R.id.text_sound_notify_name);
			
			fiv_SoundNotify.setEnabled(false);
			textSoundNotifyName.setEnabled(false);
			

			TextView textSoundAlarmName = (TextView)mMainView.findViewById(R.id.text_sound_alarm_name);
			
			fiv_SoundAlarm.setEnabled(false);
			textSoundAlarmName.setEnabled(false);

			return mMainView;
		}

		
		// Sets each bar's maximum to its stream's maximum volume before the stored positions are
		// applied below, so a stored value of 5 sits on the same scale as AudioManager's volume
		// index 5.
		SetAudioSeekBarMaxValue();

		
		final TextView textVolRingState		= (TextView)mMainView.findViewById(R.id.text_volume_ring_state);
		final SeekBar seekBarVolRing		= (SeekBar)mMainView.findViewById(R.id.progressBar_volume_ring);
		final TextView textVolRingValue			= (TextView)mMainView.findViewById(R.id.text_volume_ring_value);
		final TextView textVolRingTitle     = (TextView)mMainView.findViewById(R.id.text_volume_ring_title);
		
		// Any Ctrl value other than 1, including the -1 used for a missing key, renders as no
		// change: grey value, black labels, and a disabled seek bar and value text.
		if (mState_Ctrl_Ring != 1)
		{
			fiv_VolRing.setImageResource(R.drawable.ic_vol_ring_nc);
			textVolRingState.setText(R.string.txt_NoChange);
			textVolRingState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
			textVolRingValue.setTextColor(SceneSwitch.DEF_COLOR_GRAY);
			textVolRingTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
			seekBarVolRing.setEnabled(false);
			textVolRingValue.setEnabled(false);
		}
		else
		{
			fiv_VolRing.setImageResource(R.drawable.ic_vol_ring_on);
			textVolRingState.setText(R.string.txt_Volume_Change);
			textVolRingState.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
			textVolRingValue.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
			textVolRingTitle.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
			seekBarVolRing.setEnabled(true);
			textVolRingValue.setEnabled(true);
		}
		// The seek bar listener is attached further down, so the number is written here by hand;
		// it is shown even while the row is disabled.
		seekBarVolRing.setProgress(mState_Vol_Ring);
		textVolRingValue.setText(String.format(Locale.US, "%d", mState_Vol_Ring));
		
		// Toggles the ring row on finger up. DOWN shows the pressed background, UP flips the flag
		// and restyles the row, and CANCEL only restores the background. Returning false leaves
		// the event to the view's own handling.
		fiv_VolRing.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// The row's views are looked up again on every touch instead of reusing the ones
				// captured above; they refer to the same ids.
				final TextView _textVolRingTitle     = (TextView)mMainView.findViewById(R.id.text_volume_ring_title);
				final TextView _textVolRingState     = (TextView)mMainView.findViewById(R.id.text_volume_ring_state);
				final SeekBar _seekBarVolRing		= (SeekBar)mMainView.findViewById(R.id.progressBar_volume_ring);
				final TextView _textVolRingValue	= (TextView)mMainView.findViewById(R.id.text_volume_ring_value);

				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					SceneSwitchLib.SetImageViewBackground(mContext, fiv_VolRing, R.drawable.btn_default_pressed_s);
				}
				else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					if (mSupport_Audio)
					{
						// Any value other than 1 becomes 1, and 1 becomes -1. A freshly loaded -1
						// becomes 1, which enables the seek bar at the volume still held in
						// mState_Vol_Ring.
						if (mState_Ctrl_Ring != 1)
						{
							fiv_VolRing.setImageResource(R.drawable.ic_vol_ring_on);
							mState_Ctrl_Ring = 1;
							_textVolRingTitle.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
							_textVolRingState.setText(R.string.txt_Volume_Change);
							_textVolRingState.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
							_textVolRingValue.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
							_seekBarVolRing.setEnabled(true);
							_textVolRingValue.setEnabled(true);
						}
						else
						{
							fiv_VolRing.setImageResource(R.drawable.ic_vol_ring_nc);
							mState_Ctrl_Ring = -1;
							_textVolRingTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
							_textVolRingState.setText(R.string.txt_NoChange);
							_textVolRingState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
							_textVolRingValue.setTextColor(SceneSwitch.DEF_COLOR_GRAY);
							_seekBarVolRing.setEnabled(false);
							_textVolRingValue.setEnabled(false);
						}
					}
					else
					{
						// Without audio, the flag is forced to -1 and only the icon changes; the
						// labels are left alone.
						Toast.makeText(mContext, R.string.msg_Doesnt_Support_Audio, Toast.LENGTH_SHORT).show();
						
						fiv_VolRing.setImageResource(R.drawable.ic_vol_ring_nc);
						mState_Ctrl_Ring = -1;
					}
					
					
					// Restores the normal background on every UP, whichever branch ran.
					SceneSwitchLib.SetImageViewBackground(mContext, fiv_VolRing, R.drawable.alltranslucent_s);


					if (null != fiv_VolRing)
					{
						// performClick reports the tap as a click to click callbacks and
						// accessibility services after the touch handling has already acted on it.
						fiv_VolRing.performClick();
					}
				}
				else if (event.getAction() == MotionEvent.ACTION_CANCEL)
				{
					SceneSwitchLib.SetImageViewBackground(mContext, fiv_VolRing, R.drawable.alltranslucent_s);
				}

				return false;
			}
		});


		// Notification row; it follows the same rendering rules as the ring row.
		final TextView textVolNotificationState		= (TextView)mMainView.findViewById(R.id.text_volume_notification_state);
		final SeekBar seekBarVolNotification		= (SeekBar)mMainView.findViewById(R.id.progressBar_volume_notification);
		final TextView textVolNotificationValue			= (TextView)mMainView.findViewById(R.id.text_volume_notification_value);
		final TextView textVolNotificationTitle     = (TextView)mMainView.findViewById(R.id.text_volume_notification_title);
		
		if (mState_Ctrl_Notification != 1)
		{
			fiv_VolNotification.setImageResource(R.drawable.ic_vol_notify_nc);
			textVolNotificationState.setText(R.string.txt_NoChange);
			textVolNotificationState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
			textVolNotificationValue.setTextColor(SceneSwitch.DEF_COLOR_GRAY);
			textVolNotificationTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
			seekBarVolNotification.setEnabled(false);
			textVolNotificationValue.setEnabled(false);
		}
		else
		{
			fiv_VolNotification.setImageResource(R.drawable.ic_vol_notify_on);
			textVolNotificationState.setText(R.string.txt_Volume_Change);
			textVolNotificationState.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
			textVolNotificationValue.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
			textVolNotificationTitle.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
			seekBarVolNotification.setEnabled(true);
			textVolNotificationValue.setEnabled(true);
		}
		seekBarVolNotification.setProgress(mState_Vol_Notification);
		textVolNotificationValue.setText(String.format(Locale.US, "%d", mState_Vol_Notification));
		
		// Same toggle as the ring row, except that with the restriction on and API 21 or higher
		// the row cannot be switched on.
		fiv_VolNotification.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				final TextView _textVolNotificationTitle     = (TextView)mMainView.findViewById(R.id.text_volume_notification_title);
				final TextView _textVolNotificationState     = (TextView)mMainView.findViewById(R.id.text_volume_notification_state);
				final SeekBar _seekBarVolNotification		= (SeekBar)mMainView.findViewById(R.id.progressBar_volume_notification);
				final TextView _textVolNotificationValue	= (TextView)mMainView.findViewById(R.id.text_volume_notification_value);

				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					SceneSwitchLib.SetImageViewBackground(mContext, fiv_VolNotification, R.drawable.btn_default_pressed_s);
				}
				else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					if (mSupport_Audio)
					{
						// Restricted case: show a toast, force -1 and reset the icon. The labels
						// stay as they are, because ClearInvalidatedSettings already set this row
						// to -1 before it was first rendered.
						if (mbRestrictByOsVersion && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP))
						{
							Toast.makeText(mContext, R.string.msg_NotifySound_Integrated, Toast.LENGTH_SHORT).show();
							
							fiv_VolNotification.setImageResource(R.drawable.ic_vol_notify_nc);
							mState_Ctrl_Notification = -1;
						}
						else if (mState_Ctrl_Notification != 1)
						{
							fiv_VolNotification.setImageResource(R.drawable.ic_vol_notify_on);
							mState_Ctrl_Notification = 1;
							_textVolNotificationTitle.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
							_textVolNotificationState.setText(R.string.txt_Volume_Change);
							_textVolNotificationState.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
							_textVolNotificationValue.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
							_seekBarVolNotification.setEnabled(true);
							_textVolNotificationValue.setEnabled(true);
						}
						else
						{
							fiv_VolNotification.setImageResource(R.drawable.ic_vol_notify_nc);
							mState_Ctrl_Notification = -1;
							_textVolNotificationTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
							_textVolNotificationState.setText(R.string.txt_NoChange);
							_textVolNotificationState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
							_textVolNotificationValue.setTextColor(SceneSwitch.DEF_COLOR_GRAY);
							_seekBarVolNotification.setEnabled(false);
							_textVolNotificationValue.setEnabled(false);
						}
					}
					else
					{
						Toast.makeText(mContext, R.string.msg_Doesnt_Support_Audio, Toast.LENGTH_SHORT).show();
						
						fiv_VolNotification.setImageResource(R.drawable.ic_vol_notify_nc);
						mState_Ctrl_Notification = -1;
					}
					
					
					SceneSwitchLib.SetImageViewBackground(mContext, fiv_VolNotification, R.drawable.alltranslucent_s);


					if (null != fiv_VolNotification)
					{
						fiv_VolNotification.performClick();
					}
				}
				else if (event.getAction() == MotionEvent.ACTION_CANCEL)
				{
					SceneSwitchLib.SetImageViewBackground(mContext, fiv_VolNotification, R.drawable.alltranslucent_s);
				}

				return false;
			}
		});


		// Alarm row; it follows the same rendering rules as the ring row.
		final TextView textVolAlarmState		= (TextView)mMainView.findViewById(R.id.text_volume_alarm_state);
		final SeekBar seekBarVolAlarm		= (SeekBar)mMainView.findViewById(R.id.progressBar_volume_alarm);
		final TextView textVolAlarmValue			= (TextView)mMainView.findViewById(R.id.text_volume_alarm_value);
		final TextView textVolAlarmTitle     = (TextView)mMainView.findViewById(R.id.text_volume_alarm_title);
		
		if (mState_Ctrl_Alarm != 1)
		{
			fiv_VolAlarm.setImageResource(R.drawable.ic_vol_alarm_nc);
			textVolAlarmState.setText(R.string.txt_NoChange);
			textVolAlarmState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
			textVolAlarmValue.setTextColor(SceneSwitch.DEF_COLOR_GRAY);
			textVolAlarmTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
			seekBarVolAlarm.setEnabled(false);
			textVolAlarmValue.setEnabled(false);
		}
		else
		{
			fiv_VolAlarm.setImageResource(R.drawable.ic_vol_alarm_on);
			textVolAlarmState.setText(R.string.txt_Volume_Change);
			textVolAlarmState.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
			textVolAlarmValue.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
			textVolAlarmTitle.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
			seekBarVolAlarm.setEnabled(true);
			textVolAlarmValue.setEnabled(true);
		}
		seekBarVolAlarm.setProgress(mState_Vol_Alarm);
		textVolAlarmValue.setText(String.format(Locale.US, "%d", mState_Vol_Alarm));
		
		// Same toggle as the ring row; the alarm row has no OS-version restriction.
		fiv_VolAlarm.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				final TextView _textVolAlarmTitle     = (TextView)mMainView.findViewById(R.id.text_volume_alarm_title);
				final TextView _textVolAlarmState     = (TextView)mMainView.findViewById(R.id.text_volume_alarm_state);
				final SeekBar _seekBarVolAlarm		= (SeekBar)mMainView.findViewById(R.id.progressBar_volume_alarm);
				final TextView _textVolAlarmValue	= (TextView)mMainView.findViewById(R.id.text_volume_alarm_value);

				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					SceneSwitchLib.SetImageViewBackground(mContext, fiv_VolAlarm, R.drawable.btn_default_pressed_s);
				}
				else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					if (mSupport_Audio)
					{
						if (mState_Ctrl_Alarm != 1)
						{
							fiv_VolAlarm.setImageResource(R.drawable.ic_vol_alarm_on);
							mState_Ctrl_Alarm = 1;
							_textVolAlarmTitle.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
							_textVolAlarmState.setText(R.string.txt_Volume_Change);
							_textVolAlarmState.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
							_textVolAlarmValue.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
							_seekBarVolAlarm.setEnabled(true);
							_textVolAlarmValue.setEnabled(true);
						}
						else
						{
							fiv_VolAlarm.setImageResource(R.drawable.ic_vol_alarm_nc);
							mState_Ctrl_Alarm = -1;
							_textVolAlarmTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
							_textVolAlarmState.setText(R.string.txt_NoChange);
							_textVolAlarmState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
							_textVolAlarmValue.setTextColor(SceneSwitch.DEF_COLOR_GRAY);
							_seekBarVolAlarm.setEnabled(false);
							_textVolAlarmValue.setEnabled(false);
						}
					}
					else
					{
						Toast.makeText(mContext, R.string.msg_Doesnt_Support_Audio, Toast.LENGTH_SHORT).show();
						
						fiv_VolAlarm.setImageResource(R.drawable.ic_vol_alarm_nc);
						mState_Ctrl_Alarm = -1;
					}
					
					
					SceneSwitchLib.SetImageViewBackground(mContext, fiv_VolAlarm, R.drawable.alltranslucent_s);


					if (null != fiv_VolAlarm)
					{
						fiv_VolAlarm.performClick();
					}
				}
				else if (event.getAction() == MotionEvent.ACTION_CANCEL)
				{
					SceneSwitchLib.SetImageViewBackground(mContext, fiv_VolAlarm, R.drawable.alltranslucent_s);
				}

				return false;
			}
		});


		// Music row; it follows the same rendering rules as the ring row.
		final TextView textVolMusicState		= (TextView)mMainView.findViewById(R.id.text_volume_music_state);
		final SeekBar seekBarVolMusic		= (SeekBar)mMainView.findViewById(R.id.progressBar_volume_music);
		final TextView textVolMusicValue			= (TextView)mMainView.findViewById(R.id.text_volume_music_value);
		final TextView textVolMusicTitle     = (TextView)mMainView.findViewById(R.id.text_volume_music_title);
		
		if (mState_Ctrl_Music != 1)
		{
			fiv_VolMusic.setImageResource(R.drawable.ic_vol_music_nc);
			textVolMusicState.setText(R.string.txt_NoChange);
			textVolMusicState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
			textVolMusicValue.setTextColor(SceneSwitch.DEF_COLOR_GRAY);
			textVolMusicTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
			seekBarVolMusic.setEnabled(false);
			textVolMusicValue.setEnabled(false);
		}
		else
		{
			fiv_VolMusic.setImageResource(R.drawable.ic_vol_music_on);
			textVolMusicState.setText(R.string.txt_Volume_Change);
			textVolMusicState.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
			textVolMusicValue.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
			textVolMusicTitle.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
			seekBarVolMusic.setEnabled(true);
			textVolMusicValue.setEnabled(true);
		}
		seekBarVolMusic.setProgress(mState_Vol_Music);
		textVolMusicValue.setText(String.format(Locale.US, "%d", mState_Vol_Music));
		
		// Same toggle as the ring row; the music row has no OS-version restriction.
		fiv_VolMusic.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				final TextView _textVolMusicTitle     = (TextView)mMainView.findViewById(R.id.text_volume_music_title);
				final TextView _textVolMusicState     = (TextView)mMainView.findViewById(R.id.text_volume_music_state);
				final SeekBar _seekBarVolMusic		= (SeekBar)mMainView.findViewById(R.id.progressBar_volume_music);
				final TextView _textVolMusicValue	= (TextView)mMainView.findViewById(R.id.text_volume_music_value);

				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					SceneSwitchLib.SetImageViewBackground(mContext, fiv_VolMusic, R.drawable.btn_default_pressed_s);
				}
				else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					if (mSupport_Audio)
					{
						if (mState_Ctrl_Music != 1)
						{
							fiv_VolMusic.setImageResource(R.drawable.ic_vol_music_on);
							mState_Ctrl_Music = 1;
							_textVolMusicTitle.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
							_textVolMusicState.setText(R.string.txt_Volume_Change);
							_textVolMusicState.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
							_textVolMusicValue.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
							_seekBarVolMusic.setEnabled(true);
							_textVolMusicValue.setEnabled(true);
						}
						else
						{
							fiv_VolMusic.setImageResource(R.drawable.ic_vol_music_nc);
							mState_Ctrl_Music = -1;
							_textVolMusicTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
							_textVolMusicState.setText(R.string.txt_NoChange);
							_textVolMusicState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
							_textVolMusicValue.setTextColor(SceneSwitch.DEF_COLOR_GRAY);
							_seekBarVolMusic.setEnabled(false);
							_textVolMusicValue.setEnabled(false);
						}
					}
					else
					{
						Toast.makeText(mContext, R.string.msg_Doesnt_Support_Audio, Toast.LENGTH_SHORT).show();
						
						fiv_VolMusic.setImageResource(R.drawable.ic_vol_music_nc);
						mState_Ctrl_Music = -1;
					}
					
					
					SceneSwitchLib.SetImageViewBackground(mContext, fiv_VolMusic, R.drawable.alltranslucent_s);


					if (null != fiv_VolMusic)
					{
						fiv_VolMusic.performClick();
					}
				}
				else if (event.getAction() == MotionEvent.ACTION_CANCEL)
				{
					SceneSwitchLib.SetImageViewBackground(mContext, fiv_VolMusic, R.drawable.alltranslucent_s);
				}

				return false;
			}
		});


		// System row; it follows the same rendering rules as the ring row.
		final TextView textVolSystemState	= (TextView)mMainView.findViewById(R.id.text_volume_system_state);
		final SeekBar seekBarVolSystem		= (SeekBar)mMainView.findViewById(R.id.progressBar_volume_system);
		final TextView textVolSystemValue			= (TextView)mMainView.findViewById(R.id.text_volume_system_value);
		final TextView textVolSystemTitle     = (TextView)mMainView.findViewById(R.id.text_volume_system_title);
		
		if (mState_Ctrl_System != 1)
		{
			fiv_VolSystem.setImageResource(R.drawable.ic_vol_system_nc);
			textVolSystemState.setText(R.string.txt_NoChange);
			textVolSystemState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
			textVolSystemValue.setTextColor(SceneSwitch.DEF_COLOR_GRAY);
			textVolSystemTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
			seekBarVolSystem.setEnabled(false);
			textVolSystemValue.setEnabled(false);
		}
		else
		{
			fiv_VolSystem.setImageResource(R.drawable.ic_vol_system_on);
			textVolSystemState.setText(R.string.txt_Volume_Change);
			textVolSystemState.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
			textVolSystemValue.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
			textVolSystemTitle.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
			seekBarVolSystem.setEnabled(true);
			textVolSystemValue.setEnabled(true);
		}
		seekBarVolSystem.setProgress(mState_Vol_System);
		textVolSystemValue.setText(String.format(Locale.US, "%d", mState_Vol_System));
		
		// Same toggle as the notification row, but the lock starts at API 23 (Marshmallow) instead
		// of API 21.
		fiv_VolSystem.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				final TextView _textVolSystemTitle	= (TextView)mMainView.findViewById(R.id.text_volume_system_title);
				final TextView _textVolSystemState	= (TextView)mMainView.findViewById(R.id.text_volume_system_state);
				final SeekBar _seekBarVolSystem		= (SeekBar)mMainView.findViewById(R.id.progressBar_volume_system);
				final TextView _textVolSystemValue	= (TextView)mMainView.findViewById(R.id.text_volume_system_value);

				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					SceneSwitchLib.SetImageViewBackground(mContext, fiv_VolSystem, R.drawable.btn_default_pressed_s);
				}
				else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					if (mSupport_Audio)
					{
						// Restricted case: toast, force -1 and reset the icon, matching the value
						// ClearInvalidatedSettings writes for the system row on these versions.
						if (mbRestrictByOsVersion && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M))
						{
							Toast.makeText(mContext, R.string.msg_SystemSound_Integrated, Toast.LENGTH_SHORT).show();
							
							fiv_VolSystem.setImageResource(R.drawable.ic_vol_system_nc);
							mState_Ctrl_System = -1;
						}
						else if (mState_Ctrl_System != 1)
						{
							fiv_VolSystem.setImageResource(R.drawable.ic_vol_system_on);
							mState_Ctrl_System = 1;
							_textVolSystemTitle.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
							_textVolSystemState.setText(R.string.txt_Volume_Change);
							_textVolSystemState.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
							_textVolSystemValue.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
							_seekBarVolSystem.setEnabled(true);
							_textVolSystemValue.setEnabled(true);
						}
						else
						{
							fiv_VolSystem.setImageResource(R.drawable.ic_vol_system_nc);
							mState_Ctrl_System = -1;
							_textVolSystemTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
							_textVolSystemState.setText(R.string.txt_NoChange);
							_textVolSystemState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
							_textVolSystemValue.setTextColor(SceneSwitch.DEF_COLOR_GRAY);
							_seekBarVolSystem.setEnabled(false);
							_textVolSystemValue.setEnabled(false);
						}
					}
					else
					{
						Toast.makeText(mContext, R.string.msg_Doesnt_Support_Audio, Toast.LENGTH_SHORT).show();
						
						fiv_VolSystem.setImageResource(R.drawable.ic_vol_system_nc);
						mState_Ctrl_System = -1;
					}
					
					
					SceneSwitchLib.SetImageViewBackground(mContext, fiv_VolSystem, R.drawable.alltranslucent_s);


					if (null != fiv_VolSystem)
					{
						fiv_VolSystem.performClick();
					}
				}
				else if (event.getAction() == MotionEvent.ACTION_CANCEL)
				{
					SceneSwitchLib.SetImageViewBackground(mContext, fiv_VolSystem, R.drawable.alltranslucent_s);
				}

				return false;
			}
		});


		// Voice call row; it follows the same rendering rules as the ring row.
		final TextView textVolVoiceState	= (TextView)mMainView.findViewById(R.id.text_volume_voice_state);
		final SeekBar seekBarVolVoice		= (SeekBar)mMainView.findViewById(R.id.progressBar_volume_voice);
		final TextView textVolVoiceValue			= (TextView)mMainView.findViewById(R.id.text_volume_voice_value);
		final TextView textVolVoiceTitle     = (TextView)mMainView.findViewById(R.id.text_volume_voice_title);
		
		if (mState_Ctrl_Voice != 1)
		{
			fiv_VolVoice.setImageResource(R.drawable.ic_vol_voice_nc);
			textVolVoiceState.setText(R.string.txt_NoChange);
			textVolVoiceState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
			textVolVoiceValue.setTextColor(SceneSwitch.DEF_COLOR_GRAY);
			textVolVoiceTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
			seekBarVolVoice.setEnabled(false);
			textVolVoiceValue.setEnabled(false);
		}
		else
		{
			fiv_VolVoice.setImageResource(R.drawable.ic_vol_voice_on);
			textVolVoiceState.setText(R.string.txt_Volume_Change);
			textVolVoiceState.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
			textVolVoiceValue.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
			textVolVoiceTitle.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
			seekBarVolVoice.setEnabled(true);
			textVolVoiceValue.setEnabled(true);
		}
		seekBarVolVoice.setProgress(mState_Vol_Voice);
		textVolVoiceValue.setText(String.format(Locale.US, "%d", mState_Vol_Voice));
		
		// Same toggle as the ring row; the voice row has no OS-version restriction.
		fiv_VolVoice.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				final TextView _textVolVoiceTitle     = (TextView)mMainView.findViewById(R.id.text_volume_voice_title);
				final TextView _textVolVoiceState     = (TextView)mMainView.findViewById(R.id.text_volume_voice_state);
				final SeekBar _seekBarVolVoice		= (SeekBar)mMainView.findViewById(R.id.progressBar_volume_voice);
				final TextView _textVolVoiceValue	= (TextView)mMainView.findViewById(R.id.text_volume_voice_value);

				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					SceneSwitchLib.SetImageViewBackground(mContext, fiv_VolVoice, R.drawable.btn_default_pressed_s);
				}
				else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					if (mSupport_Audio)
					{
						if (mState_Ctrl_Voice != 1)
						{
							fiv_VolVoice.setImageResource(R.drawable.ic_vol_voice_on);
							mState_Ctrl_Voice = 1;
							_textVolVoiceTitle.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
							_textVolVoiceState.setText(R.string.txt_Volume_Change);
							_textVolVoiceState.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
							_textVolVoiceValue.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
							_seekBarVolVoice.setEnabled(true);
							_textVolVoiceValue.setEnabled(true);
						}
						else
						{
							fiv_VolVoice.setImageResource(R.drawable.ic_vol_voice_nc);
							mState_Ctrl_Voice = -1;
							_textVolVoiceTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
							_textVolVoiceState.setText(R.string.txt_NoChange);
							_textVolVoiceState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
							_textVolVoiceValue.setTextColor(SceneSwitch.DEF_COLOR_GRAY);
							_seekBarVolVoice.setEnabled(false);
							_textVolVoiceValue.setEnabled(false);
						}
					}
					else
					{
						Toast.makeText(mContext, R.string.msg_Doesnt_Support_Audio, Toast.LENGTH_SHORT).show();
						
						fiv_VolVoice.setImageResource(R.drawable.ic_vol_voice_nc);
						mState_Ctrl_Voice = -1;
					}
					
					
					SceneSwitchLib.SetImageViewBackground(mContext, fiv_VolVoice, R.drawable.alltranslucent_s);


					if (null != fiv_VolVoice)
					{
						fiv_VolVoice.performClick();
					}
				}
				else if (event.getAction() == MotionEvent.ACTION_CANCEL)
				{
					SceneSwitchLib.SetImageViewBackground(mContext, fiv_VolVoice, R.drawable.alltranslucent_s);
				}


				return false;
			}
		});


		((SeekBar)mMainView.findViewById(R.id.progressBar_volume_ring)).setOnSeekBarChangeListener(
			new SeekBar.OnSeekBarChangeListener()
			{
				// Runs both for user drags and for setProgress calls such as those in
				// ClearEditSettings. It mirrors the position into the number and into
				// mState_Vol_Ring whatever the row's flag is.
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
				{
					final TextView _text_VolRingValue = (TextView)mMainView.findViewById(R.id.text_volume_ring_value);

					_text_VolRingValue.setText(String.format(Locale.US, "%d", progress));

					mState_Vol_Ring = progress;
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar)
				{
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar)
				{
				}
			}
		);

		
		((SeekBar)mMainView.findViewById(R.id.progressBar_volume_notification)).setOnSeekBarChangeListener(
			new SeekBar.OnSeekBarChangeListener()
			{
				// Mirrors the notification bar into its number and into mState_Vol_Notification,
				// just as the ring bar does.
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
				{
					final TextView _text_VolNotificationValue = (TextView)mMainView.findViewById(R.id.text_volume_notification_value);

					_text_VolNotificationValue.setText(String.format(Locale.US, "%d", progress));

					mState_Vol_Notification = progress;
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar)
				{
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar)
				{
				}
			}
		);
		

		((SeekBar)mMainView.findViewById(R.id.progressBar_volume_alarm)).setOnSeekBarChangeListener(
			new SeekBar.OnSeekBarChangeListener()
			{
				// Mirrors the alarm bar into its number and into mState_Vol_Alarm.
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
				{
					final TextView _text_VolAlarmValue = (TextView)mMainView.findViewById(R.id.text_volume_alarm_value);

					_text_VolAlarmValue.setText(String.format(Locale.US, "%d", progress));

					mState_Vol_Alarm = progress;
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar)
				{
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar)
				{
				}
			}
		);


		((SeekBar)mMainView.findViewById(R.id.progressBar_volume_music)).setOnSeekBarChangeListener(
			new SeekBar.OnSeekBarChangeListener()
			{
				// Mirrors the music bar into its number and into mState_Vol_Music.
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
				{
					final TextView _text_VolMusicValue = (TextView)mMainView.findViewById(R.id.text_volume_music_value);

					_text_VolMusicValue.setText(String.format(Locale.US, "%d", progress));

					mState_Vol_Music = progress;
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar)
				{
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar)
				{
				}
			}
		);


		((SeekBar)mMainView.findViewById(R.id.progressBar_volume_system)).setOnSeekBarChangeListener(
			new SeekBar.OnSeekBarChangeListener()
			{
				// Mirrors the system bar into its number and into mState_Vol_System.
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
				{
					final TextView _text_VolSystemValue = (TextView)mMainView.findViewById(R.id.text_volume_system_value);

					_text_VolSystemValue.setText(String.format(Locale.US, "%d", progress));

					mState_Vol_System = progress;
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar)
				{
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar)
				{
				}
			}
		);


		((SeekBar)mMainView.findViewById(R.id.progressBar_volume_voice)).setOnSeekBarChangeListener(
			new SeekBar.OnSeekBarChangeListener()
			{
				// Mirrors the voice bar into its number and into mState_Vol_Voice.
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
				{
					final TextView _text_VolVoiceValue = (TextView)mMainView.findViewById(R.id.text_volume_voice_value);

					_text_VolVoiceValue.setText(String.format(Locale.US, "%d", progress));

					mState_Vol_Voice = progress;
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar)
				{
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar)
				{
				}
			}
		);
		
		


		// Sound rows use a name box instead of a seek bar. Disabled, the box gets a light grey
		// background with mid-light grey text; enabled, it gets a very light blue background with
		// black text.
		final TextView textSoundRingTitle   = (TextView)mMainView.findViewById(R.id.text_sound_ring_title);
		final TextView textSoundRingState	= (TextView)mMainView.findViewById(R.id.text_sound_ring_state);
		final TextView textSoundRingName	= (TextView)mMainView.findViewById(R.id.text_sound_ring_name);

		if (mState_Sound_Ctrl_Ring != 1)
		{
			fiv_SoundRing.setImageResource(R.drawable.ic_sound_ring_nc);
			textSoundRingTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
			textSoundRingState.setText(R.string.txt_NoChange);
			textSoundRingState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
			textSoundRingName.setBackgroundColor(Color.LTGRAY);
			textSoundRingName.setTextColor(SceneSwitch.DEF_COLOR_MIDLIGHTGRAY);
			textSoundRingName.setEnabled(false);
		}
		else
		{
			fiv_SoundRing.setImageResource(R.drawable.ic_sound_ring_on);
			textSoundRingTitle.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
			textSoundRingState.setText(R.string.txt_Sound_Change);
			textSoundRingState.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
			textSoundRingName.setBackgroundColor(SceneSwitch.DEF_COLOR_VERYLIGHTBLUE);
			textSoundRingName.setTextColor(Color.BLACK);
			textSoundRingName.setEnabled(true);
		}

		// An empty stored URI shows the silent label. A URI whose title getRingtoneTitle cannot
		// resolve also shows it, because that method returns "" on failure.
		String strSoundName = "";
		if (mState_Sound_Name_Ring.equals(""))
		{
			strSoundName = this.getString(R.string.txt_Schedule_Set_Summary_RingerSound_Silent);
		}
		else
		{
			strSoundName = getRingtoneTitle(mContext, mState_Sound_Name_Ring);
			if (strSoundName.equalsIgnoreCase(""))
			{
				strSoundName = this.getString(R.string.txt_Schedule_Set_Summary_RingerSound_Silent);
			}
		}
		textSoundRingName.setText(strSoundName);
		
		
		// Toggles the ring sound row. Switching it on also enables the name box, which is what
		// makes the picker and the clear dialog reachable.
		fiv_SoundRing.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				final TextView _textSoundRingTitle     = (TextView)mMainView.findViewById(R.id.text_sound_ring_title);
				final TextView _textSoundRingState     = (TextView)mMainView.findViewById(R.id.text_sound_ring_state);
				final TextView _textSoundRingName     = (TextView)mMainView.findViewById(R.id.text_sound_ring_name);

				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					SceneSwitchLib.SetImageViewBackground(mContext, fiv_SoundRing, R.drawable.btn_default_pressed_s);
				}
				else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					if (mSupport_Audio)
					{
						if (mState_Sound_Ctrl_Ring != 1)
						{
							fiv_SoundRing.setImageResource(R.drawable.ic_sound_ring_on);
							mState_Sound_Ctrl_Ring = 1;
							_textSoundRingTitle.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
							_textSoundRingState.setText(R.string.txt_Sound_Change);
							_textSoundRingState.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
							_textSoundRingName.setBackgroundColor(SceneSwitch.DEF_COLOR_VERYLIGHTBLUE);
							_textSoundRingName.setTextColor(Color.BLACK);
							_textSoundRingName.setEnabled(true);
						}
						else
						{
							fiv_SoundRing.setImageResource(R.drawable.ic_sound_ring_nc);
							mState_Sound_Ctrl_Ring = -1;
							_textSoundRingTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
							_textSoundRingState.setText(R.string.txt_NoChange);
							_textSoundRingState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
							_textSoundRingName.setBackgroundColor(Color.LTGRAY);
							_textSoundRingName.setTextColor(SceneSwitch.DEF_COLOR_MIDLIGHTGRAY);
							_textSoundRingName.setEnabled(false);
						}
					}
					else
					{
						Toast.makeText(mContext, R.string.msg_Doesnt_Support_Audio, Toast.LENGTH_SHORT).show();
						
						fiv_SoundRing.setImageResource(R.drawable.ic_sound_ring_nc);
						mState_Sound_Ctrl_Ring = -1;
					}
					
					SceneSwitchLib.SetImageViewBackground(mContext, fiv_SoundRing, R.drawable.alltranslucent_s);


					if (null != fiv_SoundRing)
					{
						fiv_SoundRing.performClick();
					}
				}
				else if (event.getAction() == MotionEvent.ACTION_CANCEL)
				{
					SceneSwitchLib.SetImageViewBackground(mContext, fiv_SoundRing, R.drawable.alltranslucent_s);
				}

				return false;
			}
		});


		final TextView textSoundNotifyTitle     = (TextView)mMainView.findViewById(R.id.text_sound_notify_title);
		final TextView textSoundNotifyState	= (TextView)mMainView.findViewById(R.id.text_sound_notify_state);
		final TextView textSoundNotifyName	= (TextView)mMainView.findViewById(R.id.text_sound_notify_name);
		
		if (mState_Sound_Ctrl_Notify != 1)
		{
			fiv_SoundNotify.setImageResource(R.drawable.ic_sound_notify_nc);
			textSoundNotifyTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
			textSoundNotifyState.setText(R.string.txt_NoChange);
			textSoundNotifyState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
			textSoundNotifyName.setBackgroundColor(Color.LTGRAY);
			textSoundNotifyName.setTextColor(SceneSwitch.DEF_COLOR_MIDLIGHTGRAY);
			textSoundNotifyName.setEnabled(false);
		}
		else
		{
			fiv_SoundNotify.setImageResource(R.drawable.ic_sound_notify_on);
			textSoundNotifyTitle.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
			textSoundNotifyState.setText(R.string.txt_Sound_Change);
			textSoundNotifyState.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
			textSoundNotifyName.setBackgroundColor(SceneSwitch.DEF_COLOR_VERYLIGHTBLUE);
			textSoundNotifyName.setTextColor(Color.BLACK);
			textSoundNotifyName.setEnabled(true);
		}

		// The same local is reused for the notification name, with the same silent fallbacks.
		strSoundName = "";
		if (mState_Sound_Name_Notify.equals(""))
		{
			strSoundName = this.getString(R.string.txt_Schedule_Set_Summary_RingerSound_Silent);
		}
		else
		{
			strSoundName = getRingtoneTitle(mContext, mState_Sound_Name_Notify);
			if (strSoundName.equalsIgnoreCase(""))
			{
				strSoundName = this.getString(R.string.txt_Schedule_Set_Summary_RingerSound_Silent);
			}
		}
		textSoundNotifyName.setText(strSoundName);
		
		
		// Same toggle as the ring sound row, plus the API 21 restriction shared with the
		// notification volume row.
		fiv_SoundNotify.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				final TextView _textSoundNotifyTitle     = (TextView)mMainView.findViewById(R.id.text_sound_notify_title);
				final TextView _textSoundNotifyState     = (TextView)mMainView.findViewById(R.id.text_sound_notify_state);
				final TextView _textSoundNotifyName     = (TextView)mMainView.findViewById(R.id.text_sound_notify_name);

				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					SceneSwitchLib.SetImageViewBackground(mContext, fiv_SoundNotify, R.drawable.btn_default_pressed_s);
				}
				else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					if (mSupport_Audio)
					{
						// Restricted case: toast, force -1 and reset the icon, as
						// ClearInvalidatedSettings already did for this row.
						if (mbRestrictByOsVersion && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP))
						{
							Toast.makeText(mContext, R.string.msg_NotifySound_Integrated, Toast.LENGTH_SHORT).show();
							
							fiv_SoundNotify.setImageResource(R.drawable.ic_sound_notify_nc);
							mState_Sound_Ctrl_Notify = -1;
						}
						else if (mState_Sound_Ctrl_Notify != 1)
						{
							fiv_SoundNotify.setImageResource(R.drawable.ic_sound_notify_on);
							mState_Sound_Ctrl_Notify = 1;
							_textSoundNotifyTitle.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
							_textSoundNotifyState.setText(R.string.txt_Sound_Change);
							_textSoundNotifyState.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
							_textSoundNotifyName.setBackgroundColor(SceneSwitch.DEF_COLOR_VERYLIGHTBLUE);
							_textSoundNotifyName.setTextColor(Color.BLACK);
							_textSoundNotifyName.setEnabled(true);
						}
						else
						{
							fiv_SoundNotify.setImageResource(R.drawable.ic_sound_notify_nc);
							mState_Sound_Ctrl_Notify = -1;
							_textSoundNotifyTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
							_textSoundNotifyState.setText(R.string.txt_NoChange);
							_textSoundNotifyState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
							_textSoundNotifyName.setBackgroundColor(Color.LTGRAY);
							_textSoundNotifyName.setTextColor(SceneSwitch.DEF_COLOR_MIDLIGHTGRAY);
							_textSoundNotifyName.setEnabled(false);
						}
					}
					else
					{
						Toast.makeText(mContext, R.string.msg_Doesnt_Support_Audio, Toast.LENGTH_SHORT).show();
						
						fiv_SoundNotify.setImageResource(R.drawable.ic_sound_notify_nc);
						mState_Sound_Ctrl_Notify = -1;
					}
					
					SceneSwitchLib.SetImageViewBackground(mContext, fiv_SoundNotify, R.drawable.alltranslucent_s);


					if (null != fiv_SoundNotify)
					{
						fiv_SoundNotify.performClick();
					}
				}
				else if (event.getAction() == MotionEvent.ACTION_CANCEL)
				{
					SceneSwitchLib.SetImageViewBackground(mContext, fiv_SoundNotify, R.drawable.alltranslucent_s);
				}

				return false;
			}
		});


		// Alarm sound row; it uses the same rendering and silent fallbacks as the ring sound row.
		final TextView textSoundAlarmTitle     = (TextView)mMainView.findViewById(R.id.text_sound_alarm_title);
		final TextView textSoundAlarmState	= (TextView)mMainView.findViewById(R.id.text_sound_alarm_state);
		final TextView textSoundAlarmName	= (TextView)mMainView.findViewById(R.id.text_sound_alarm_name);
		
		if (mState_Sound_Ctrl_Alarm != 1)
		{
			fiv_SoundAlarm.setImageResource(R.drawable.ic_sound_alarm_nc);
			textSoundAlarmTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
			textSoundAlarmState.setText(R.string.txt_NoChange);
			textSoundAlarmState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
			textSoundAlarmName.setBackgroundColor(Color.LTGRAY);
			textSoundAlarmName.setTextColor(SceneSwitch.DEF_COLOR_MIDLIGHTGRAY);
			textSoundAlarmName.setEnabled(false);
		}
		else
		{
			fiv_SoundAlarm.setImageResource(R.drawable.ic_sound_alarm_on);
			textSoundAlarmTitle.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
			textSoundAlarmState.setText(R.string.txt_Sound_Change);
			textSoundAlarmState.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
			textSoundAlarmName.setBackgroundColor(SceneSwitch.DEF_COLOR_VERYLIGHTBLUE);
			textSoundAlarmName.setTextColor(Color.BLACK);
			textSoundAlarmName.setEnabled(true);
		}

		strSoundName = "";
		if (mState_Sound_Name_Alarm.equals(""))
		{
			strSoundName = this.getString(R.string.txt_Schedule_Set_Summary_RingerSound_Silent);
		}
		else
		{
			strSoundName = getRingtoneTitle(mContext, mState_Sound_Name_Alarm);
			if (strSoundName.equalsIgnoreCase(""))
			{
				strSoundName = this.getString(R.string.txt_Schedule_Set_Summary_RingerSound_Silent);
			}
		}
		textSoundAlarmName.setText(strSoundName);
		
		
		// Same toggle as the ring sound row, with no OS-version restriction.
		fiv_SoundAlarm.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				final TextView _textSoundAlarmTitle     = (TextView)mMainView.findViewById(R.id.text_sound_alarm_title);
				final TextView _textSoundAlarmState     = (TextView)mMainView.findViewById(R.id.text_sound_alarm_state);
				final TextView _textSoundAlarmName     = (TextView)mMainView.findViewById(R.id.text_sound_alarm_name);

				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					SceneSwitchLib.SetImageViewBackground(mContext, fiv_SoundAlarm, R.drawable.btn_default_pressed_s);
				}
				else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					if (mSupport_Audio)
					{
						if (mState_Sound_Ctrl_Alarm != 1)
						{
							fiv_SoundAlarm.setImageResource(R.drawable.ic_sound_alarm_on);
							mState_Sound_Ctrl_Alarm = 1;
							_textSoundAlarmTitle.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
							_textSoundAlarmState.setText(R.string.txt_Sound_Change);
							_textSoundAlarmState.setTextColor(SceneSwitch.DEF_COLOR_BLUE);
							_textSoundAlarmName.setBackgroundColor(SceneSwitch.DEF_COLOR_VERYLIGHTBLUE);
							_textSoundAlarmName.setTextColor(Color.BLACK);
							_textSoundAlarmName.setEnabled(true);
						}
						else
						{
							fiv_SoundAlarm.setImageResource(R.drawable.ic_sound_alarm_nc);
							mState_Sound_Ctrl_Alarm = -1;
							_textSoundAlarmTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
							_textSoundAlarmState.setText(R.string.txt_NoChange);
							_textSoundAlarmState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
							_textSoundAlarmName.setBackgroundColor(Color.LTGRAY);
							_textSoundAlarmName.setTextColor(SceneSwitch.DEF_COLOR_MIDLIGHTGRAY);
							_textSoundAlarmName.setEnabled(false);
						}
					}
					else
					{
						Toast.makeText(mContext, R.string.msg_Doesnt_Support_Audio, Toast.LENGTH_SHORT).show();
						
						fiv_SoundAlarm.setImageResource(R.drawable.ic_sound_alarm_nc);
						mState_Sound_Ctrl_Alarm = -1;
					}
					
					SceneSwitchLib.SetImageViewBackground(mContext, fiv_SoundAlarm, R.drawable.alltranslucent_s);


					if (null != fiv_SoundAlarm)
					{
						fiv_SoundAlarm.performClick();
					}
				}
				else if (event.getAction() == MotionEvent.ACTION_CANCEL)
				{
					SceneSwitchLib.SetImageViewBackground(mContext, fiv_SoundAlarm, R.drawable.alltranslucent_s);
				}

				return false;
			}
		});
		
		
		// One clear dialog built here serves all three name boxes. Its Yes button clears whichever
		// row mTemp_Sound_Type names at the moment it is pressed.
		String strSoundClear_DialogTitle	= getResources().getString(R.string.txt_Sound_ClearDialog_Title);
		String strSoundClear_DialogMessage	= getResources().getString(R.string.txt_Sound_ClearDialog_Message);
		String strYes						= getResources().getString(R.string.txt_Yes);
		String strNo						= getResources().getString(R.string.txt_No);
		
		AlertDialog.Builder build = new AlertDialog.Builder(mContext);
		
		build.setTitle(strSoundClear_DialogTitle);
		build.setMessage(strSoundClear_DialogMessage);
		build.setIcon(android.R.drawable.ic_dialog_alert);
		build.setPositiveButton(strYes, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// ClearSoundName empties the stored URI and shows the silent label; the row's Ctrl
				// flag keeps its value.
				ClearSoundName(mTemp_Sound_Type);
			}
		});
		// No does nothing, and setCancelable(true) also lets the back key close the dialog without
		// clearing anything.
		build.setNegativeButton(strNo, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
			}
		});
		
		build.setCancelable(true);
		final AlertDialog SoundClearDialog = build.create();
		
		
		// Tapping the ring name shows the spinner on the UI thread, then a worker records the type
		// and starts the picker. The spinner is dismissed from the worker as soon as the picker is
		// launched, not when it returns. A disabled box does not fire clicks, so this runs only
		// while the ring sound flag is 1.
		textSoundRingName.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SceneSwitchLib.ShowProgressDialog(mWaitSpinnerDialog);
				Thread thSoundRing = new Thread
				(
					new Runnable()
					{
						public void run()
						{
							mTemp_Sound_Type = RingtoneManager.TYPE_RINGTONE;
							SendRingtonePickerIntent(mTemp_Sound_Type, mState_Sound_Name_Ring);
							
							SceneSwitchLib.DismissProgressDialog(mWaitSpinnerDialog);
							return;
						}
					}
				);
				thSoundRing.setDaemon(false);
				thSoundRing.start();
			}
		});
		
		// The long press records the type before showing the dialog, so Yes clears the ring name.
		// Returning true consumes the long press, so no click follows it.
		textSoundRingName.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				mTemp_Sound_Type = RingtoneManager.TYPE_RINGTONE;
				SoundClearDialog.show();
				return true;
			}
		});

		
		// Same picker launch as the ring name, with TYPE_NOTIFICATION and the stored notification
		// URI as the preselection.
		textSoundNotifyName.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SceneSwitchLib.ShowProgressDialog(mWaitSpinnerDialog);
				Thread thSoundNotify = new Thread
				(
					new Runnable()
					{
						public void run()
						{
							mTemp_Sound_Type = RingtoneManager.TYPE_NOTIFICATION;
							SendRingtonePickerIntent(mTemp_Sound_Type, mState_Sound_Name_Notify);
							
							SceneSwitchLib.DismissProgressDialog(mWaitSpinnerDialog);
							return;
						}
					}
				);
				thSoundNotify.setDaemon(false);
				thSoundNotify.start();
			}
		});
		
		// Long press on the notification name points the shared clear dialog at the notification
		// row.
		textSoundNotifyName.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				mTemp_Sound_Type = RingtoneManager.TYPE_NOTIFICATION;
				SoundClearDialog.show();
				return true;
			}
		});


		// Same picker launch as the ring name, with TYPE_ALARM and the stored alarm URI as the
		// preselection.
		textSoundAlarmName.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SceneSwitchLib.ShowProgressDialog(mWaitSpinnerDialog);
				Thread thSoundAlarm = new Thread
				(
					new Runnable()
					{
						public void run()
						{
							mTemp_Sound_Type = RingtoneManager.TYPE_ALARM;
							SendRingtonePickerIntent(mTemp_Sound_Type, mState_Sound_Name_Alarm);
							
							SceneSwitchLib.DismissProgressDialog(mWaitSpinnerDialog);
							return;
						}
					}
				);
				thSoundAlarm.setDaemon(false);
				thSoundAlarm.start();
			}
		});

		// Long press on the alarm name points the shared clear dialog at the alarm row.
		textSoundAlarmName.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				mTemp_Sound_Type = RingtoneManager.TYPE_ALARM;
				SoundClearDialog.show();
				return true;
			}
		});

		return mMainView;
	}


	// Resets and saves the controls that the running OS version does not allow
	private void ClearInvalidatedSettings()
	{
		// Each forced value is committed under its own key at once, so the restriction is kept in
		// preferences even if the scene is never saved. On API 21 and above, the notification
		// volume and sound flags are written only when they are not already -1; on API 23 and
		// above, the system volume flag is written every time. Volumes and sound names stay as
		// loaded.
		SharedPreferences pref = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
		String strTargetScene = Integer.toString(mSceneEdit_SceneNo);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			String strKey;

			if (mState_Ctrl_Notification != -1)
			{
				mState_Ctrl_Notification = -1;
				strKey = "key_state_ctrl_notify_" + strTargetScene;
				pref.edit().putInt(strKey, mState_Ctrl_Notification).commit();
			}


			if (mState_Sound_Ctrl_Notify != -1)
			{
				mState_Sound_Ctrl_Notify = -1;
				strKey = "key_state_sound_ctrl_notify_" + strTargetScene;
				pref.edit().putInt(strKey, mState_Sound_Ctrl_Notify).commit();
			}
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			mState_Ctrl_System = -1;
			String strKey = "key_state_ctrl_system_" + strTargetScene;
			pref.edit().putInt(strKey, mState_Ctrl_System).commit();
		}
	}


	/**
	 * The only test is whether getSystemService returns an AudioManager; the flag can only go from
	 * true to false here.
	 */
	private void CheckAvailableFunctions()
	{
		AudioManager objAudio = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
		if (null == objAudio)
		{
			mSupport_Audio = false;
		}

		return;
	}


	private void LoadSettingsFromPreference()
	{
		// Every key read below is the item name plus the scene number, matching the keys
		// SaveSceneState writes, so renaming one side breaks the round trip.
		SharedPreferences pref = mContext.getSharedPreferences(
						"SceneSwitch_Pref", 
						Context.MODE_PRIVATE);
		
		String strTargetScene = Integer.toString(mSceneEdit_SceneNo);
		String strKey = "";


		// Current stream volumes serve as defaults for scenes that never stored a volume. With the
		// ring stream at 5, an unsaved scene opens with the ring flag at -1 and the ring bar at 5.
		AudioManager objAudio = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);

		// Fallback position of 1 for every stream when no AudioManager is available.
		int iRing = 1;
		int iNotification = 1;
		int iAlarm = 1;
		int iMusic = 1;
		int iSystem = 1;
		int iVoice = 1;

		if (null != objAudio)
		{
			iRing			= objAudio.getStreamVolume(AudioManager.STREAM_RING);
			iNotification	= objAudio.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
			iAlarm			= objAudio.getStreamVolume(AudioManager.STREAM_ALARM);
			iMusic			= objAudio.getStreamVolume(AudioManager.STREAM_MUSIC);
			iSystem			= objAudio.getStreamVolume(AudioManager.STREAM_SYSTEM);
			iVoice			= objAudio.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
		}


		strKey = "key_state_ctrl_ring_" + strTargetScene;
		// Missing control keys default to -1, so a new scene changes nothing until a row is
		// switched on.
		mState_Ctrl_Ring = pref.getInt(strKey, -1);

		strKey = "key_state_vol_ring_" + strTargetScene;
		mState_Vol_Ring = pref.getInt(strKey, iRing);


		strKey = "key_state_ctrl_notify_" + strTargetScene;
		mState_Ctrl_Notification = pref.getInt(strKey, -1);

		strKey = "key_state_vol_notify_" + strTargetScene;
		mState_Vol_Notification = pref.getInt(strKey, iNotification);


		strKey = "key_state_ctrl_alarm_" + strTargetScene;
		mState_Ctrl_Alarm = pref.getInt(strKey, -1);

		strKey = "key_state_vol_alarm_" + strTargetScene;
		mState_Vol_Alarm = pref.getInt(strKey, iAlarm);


		strKey = "key_state_ctrl_music_" + strTargetScene;
		mState_Ctrl_Music = pref.getInt(strKey, -1);

		strKey = "key_state_vol_music_" + strTargetScene;
		mState_Vol_Music = pref.getInt(strKey, iMusic);
		

		strKey = "key_state_ctrl_system_" + strTargetScene;
		mState_Ctrl_System = pref.getInt(strKey, -1);

		strKey = "key_state_vol_system_" + strTargetScene;
		mState_Vol_System = pref.getInt(strKey, iSystem);


		strKey = "key_state_ctrl_voice_" + strTargetScene;
		mState_Ctrl_Voice = pref.getInt(strKey, -1);

		strKey = "key_state_vol_voice_" + strTargetScene;
		mState_Vol_Voice = pref.getInt(strKey, iVoice);

		strKey = "key_state_sound_ctrl_ring_" + strTargetScene;
		mState_Sound_Ctrl_Ring = pref.getInt(strKey, -1);

		strKey = "key_state_sound_name_ring_" + strTargetScene;
		// Missing sound names default to "", which renders as the silent label.
		mState_Sound_Name_Ring = pref.getString(strKey, "");


		strKey = "key_state_sound_ctrl_notify_" + strTargetScene;
		mState_Sound_Ctrl_Notify = pref.getInt(strKey, -1);

		strKey = "key_state_sound_name_notify_" + strTargetScene;
		mState_Sound_Name_Notify = pref.getString(strKey, "");


		strKey = "key_state_sound_ctrl_alarm_" + strTargetScene;
		mState_Sound_Ctrl_Alarm = pref.getInt(strKey, -1);

		strKey = "key_state_sound_name_alarm_" + strTargetScene;
		mState_Sound_Name_Alarm = pref.getString(strKey, "");
	}

	
	private void SetClearedSettings()
	{
		// Produces the same values LoadSettingsFromPreference gives a scene with no stored keys,
		// without reading preferences at all.
		AudioManager objAudio = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);

		int iRing = 1;
		int iNotification = 1;
		int iAlarm = 1;
		int iMusic = 1;
		int iSystem = 1;
		int iVoice = 1;

		if (null != objAudio)
		{
			iRing			= objAudio.getStreamVolume(AudioManager.STREAM_RING);
			iNotification	= objAudio.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
			iAlarm			= objAudio.getStreamVolume(AudioManager.STREAM_ALARM);
			iMusic			= objAudio.getStreamVolume(AudioManager.STREAM_MUSIC);
			iSystem			= objAudio.getStreamVolume(AudioManager.STREAM_SYSTEM);
			iVoice			= objAudio.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
		}
		
		
		mState_Ctrl_Ring = -1;
		mState_Vol_Ring = iRing;

		mState_Ctrl_Notification = -1;
		mState_Vol_Notification = iNotification;

		mState_Ctrl_Alarm = -1;
		mState_Vol_Alarm = iAlarm;
		
		mState_Ctrl_Music = -1;
		mState_Vol_Music = iMusic;

		mState_Ctrl_System = -1;
		mState_Vol_System = iSystem;
		
		mState_Ctrl_Voice = -1;
		mState_Vol_Voice = iVoice;

		
		mState_Sound_Ctrl_Ring = -1;
		mState_Sound_Name_Ring = "";

		mState_Sound_Ctrl_Notify = -1;
		mState_Sound_Name_Notify = "";
		
		mState_Sound_Ctrl_Alarm = -1;
		mState_Sound_Name_Alarm = "";
	}
	
	void SetAudioSeekBarMaxValue()
	{
		// Package-private and called from onCreateView after inflation. Without an AudioManager it
		// returns early and the bars keep their layout maximum.
		AudioManager objAudio = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
		if (null == objAudio)
		{
			return;
		}
		

		final SeekBar seekBarVolRing		= (SeekBar)mMainView.findViewById(R.id.progressBar_volume_ring);
		int iMax = objAudio.getStreamMaxVolume(AudioManager.STREAM_RING);
		seekBarVolRing.setMax(iMax);
		

		final SeekBar seekBarVolNotification		= (SeekBar)mMainView.findViewById(R.id.progressBar_volume_notification);
		iMax = objAudio.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
		seekBarVolNotification.setMax(iMax);
		

		final SeekBar seekBarVolAlarm		= (SeekBar)mMainView.findViewById(R.id.progressBar_volume_alarm);
		iMax = objAudio.getStreamMaxVolume(AudioManager.STREAM_ALARM);
		seekBarVolAlarm.setMax(iMax);
		

		final SeekBar seekBarVolMusic		= (SeekBar)mMainView.findViewById(R.id.progressBar_volume_music);
		iMax = objAudio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		seekBarVolMusic.setMax(iMax);
		

		final SeekBar seekBarVolSystem		= (SeekBar)mMainView.findViewById(R.id.progressBar_volume_system);
		iMax = objAudio.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
		seekBarVolSystem.setMax(iMax);
		

		final SeekBar seekBarVolVoice		= (SeekBar)mMainView.findViewById(R.id.progressBar_volume_voice);
		iMax = objAudio.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
		seekBarVolVoice.setMax(iMax);
		
		return;
	}


	private String getRingtoneTitle(Context context, String strRingerSound)
	{
		String strSoundName = "";

		try
		{
			// Parses the stored string, asks RingtoneManager for the ringtone and reads its title.
			// A null ringtone or any exception yields "", which every caller turns into the silent
			// label.
			Uri uri = Uri.parse(strRingerSound);
			Ringtone ringTone = RingtoneManager.getRingtone(context, uri);
			if (null != ringTone)
			{
				strSoundName = ringTone.getTitle(context);
			}
		}
		catch(Exception e)
		{
			strSoundName = "";
		}

		return strSoundName;
	}


	private void ClearEditSettings()
	{
		// Without audio only the controls are disabled; the fields and the displayed values are
		// left unchanged.
		if (!mSupport_Audio)
		{
			ImageView imageViewSound_Ring		= (ImageView)mMainView.findViewById(R.id.imageView_sound_ring);
			TextView textViewSound_Ring			= (TextView)mMainView.findViewById(R.id.text_sound_ring_name);
			
			imageViewSound_Ring.setEnabled(false);
			textViewSound_Ring.setEnabled(false);
			

			ImageView imageViewSound_Notify		= (ImageView)mMainView.findViewById(R.id.imageView_sound_notify);
			TextView textViewSound_Notify		= (TextView)mMainView.findViewById(R.id.text_sound_notify_name);
			
			imageViewSound_Notify.setEnabled(false);
			textViewSound_Notify.setEnabled(false);
			

			ImageView imageViewSound_Alarm		= (ImageView)mMainView.findViewById(R.id.imageView_sound_alarm);
			TextView textViewSound_Alarm			= (TextView)mMainView.findViewById(R.id.text_sound_alarm_name);
			
			imageViewSound_Alarm.setEnabled(false);
			textViewSound_Alarm.setEnabled(false);
			
			
			ImageView imageView_VolRing			= (ImageView)mMainView.findViewById(R.id.imageView_volume_ring);
			SeekBar seekBar_VolRing				= (SeekBar)mMainView.findViewById(R.id.progressBar_volume_ring);
			TextView text_VolRingValue			= (TextView)mMainView.findViewById(R.id.text_volume_ring_value);

			imageView_VolRing.setEnabled(false);
			seekBar_VolRing.setEnabled(false);
			text_VolRingValue.setEnabled(false);
			

			ImageView imageView_VolNotification	= (ImageView)mMainView.findViewById(R.id.imageView_volume_notification);
			SeekBar seekBar_VolNotification		= (SeekBar)mMainView.findViewById(R.id.progressBar_volume_notification);
			TextView text_VolNotificationValue	= (TextView)mMainView.findViewById(R.id.text_volume_notification_value);

			imageView_VolNotification.setEnabled(false);
			seekBar_VolNotification.setEnabled(false);
			text_VolNotificationValue.setEnabled(false);
			

			ImageView imageView_VolAlarm		= (ImageView)mMainView.findViewById(R.id.imageView_volume_alarm);
			SeekBar seekBar_VolAlarm		= (SeekBar)mMainView.findViewById(R.id.progressBar_volume_alarm);
			TextView text_VolAlarmValue			= (TextView)mMainView.findViewById(R.id.text_volume_alarm_value);

			imageView_VolAlarm.setEnabled(false);
			seekBar_VolAlarm.setEnabled(false);
			text_VolAlarmValue.setEnabled(false);
			

			ImageView imageView_VolMusic		= (ImageView)mMainView.findViewById(R.id.imageView_volume_music);
			SeekBar seekBar_VolMusic		= (SeekBar)mMainView.findViewById(R.id.progressBar_volume_music);
			TextView text_VolMusicValue			= (TextView)mMainView.findViewById(R.id.text_volume_music_value);

			imageView_VolMusic.setEnabled(false);
			seekBar_VolMusic.setEnabled(false);
			text_VolMusicValue.setEnabled(false);
			

			ImageView imageView_VolSystem		= (ImageView)mMainView.findViewById(R.id.imageView_volume_system);
			SeekBar seekBar_VolSystem		= (SeekBar)mMainView.findViewById(R.id.progressBar_volume_system);
			TextView text_VolSystemValue			= (TextView)mMainView.findViewById(R.id.text_volume_system_value);

			imageView_VolSystem.setEnabled(false);
			seekBar_VolSystem.setEnabled(false);
			text_VolSystemValue.setEnabled(false);
			

			ImageView imageView_VolVoice		= (ImageView)mMainView.findViewById(R.id.imageView_volume_voice);
			SeekBar seekBar_VolVoice		= (SeekBar)mMainView.findViewById(R.id.progressBar_volume_voice);
			TextView text_VolVoiceValue			= (TextView)mMainView.findViewById(R.id.text_volume_voice_value);

			imageView_VolVoice.setEnabled(false);
			seekBar_VolVoice.setEnabled(false);
			text_VolVoiceValue.setEnabled(false);
		}
		else
		{

			// Resets every row to no change, sets each volume to the stream's current level (1
			// without an AudioManager) and empties the sound names; these are the same values
			// SetClearedSettings produces. Nothing is written to preferences until a save order
			// arrives.
			AudioManager objAudio = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);

			int iRing = 1;
			int iNotification = 1;
			int iAlarm = 1;
			int iMusic = 1;
			int iSystem = 1;
			int iVoice = 1;

			if (null != objAudio)
			{
				iRing			= objAudio.getStreamVolume(AudioManager.STREAM_RING);
				iNotification	= objAudio.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
				iAlarm			= objAudio.getStreamVolume(AudioManager.STREAM_ALARM);
				iMusic			= objAudio.getStreamVolume(AudioManager.STREAM_MUSIC);
				iSystem			= objAudio.getStreamVolume(AudioManager.STREAM_SYSTEM);
				iVoice			= objAudio.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
			}

			
			ImageView imageView_VolRing			= (ImageView)mMainView.findViewById(R.id.imageView_volume_ring);
			TextView textView_VolRingState			= (TextView)mMainView.findViewById(R.id.text_volume_ring_state);
			SeekBar seekBar_VolRing				= (SeekBar)mMainView.findViewById(R.id.progressBar_volume_ring);
			TextView text_VolRingValue			= (TextView)mMainView.findViewById(R.id.text_volume_ring_value);
			TextView text_VolRingTitle			= (TextView)mMainView.findViewById(R.id.text_volume_ring_title);

			imageView_VolRing.setImageResource(R.drawable.ic_vol_ring_nc);
			textView_VolRingState.setText(R.string.txt_NoChange);
			textView_VolRingState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
			text_VolRingValue.setTextColor(SceneSwitch.DEF_COLOR_GRAY);
			text_VolRingTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
			seekBar_VolRing.setEnabled(false);
			text_VolRingValue.setEnabled(false);



			// The flag is cleared together with the restyling, so the view and the field agree.
			mState_Ctrl_Ring = -1;

			// setProgress also triggers the listener attached in onCreateView, which writes the
			// same number and field; the explicit lines keep them set even so.
			seekBar_VolRing.setProgress(iRing);
			text_VolRingValue.setText(String.format(Locale.US, "%d", iRing));

			mState_Vol_Ring = iRing;


			ImageView imageView_VolNotification	= (ImageView)mMainView.findViewById(R.id.imageView_volume_notification);
			TextView textView_VolNotificationState	= (TextView)mMainView.findViewById(R.id.text_volume_notification_state);
			SeekBar seekBar_VolNotification		= (SeekBar)mMainView.findViewById(R.id.progressBar_volume_notification);
			TextView text_VolNotificationValue	= (TextView)mMainView.findViewById(R.id.text_volume_notification_value);
			TextView text_VolNotificationTitle	= (TextView)mMainView.findViewById(R.id.text_volume_notification_title);

			imageView_VolNotification.setImageResource(R.drawable.ic_vol_notify_nc);
			textView_VolNotificationState.setText(R.string.txt_NoChange);
			textView_VolNotificationState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
			text_VolNotificationValue.setTextColor(SceneSwitch.DEF_COLOR_GRAY);
			text_VolNotificationTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
			seekBar_VolNotification.setEnabled(false);
			text_VolNotificationValue.setEnabled(false);



			mState_Ctrl_Notification = -1;

			seekBar_VolNotification.setProgress(iNotification);
			text_VolNotificationValue.setText(String.format(Locale.US, "%d", iNotification));

			mState_Vol_Notification = iNotification;


			ImageView imageView_VolAlarm		= (ImageView)mMainView.findViewById(R.id.imageView_volume_alarm);
			TextView textView_VolAlarmState		= (TextView)mMainView.findViewById(R.id.text_volume_alarm_state);
			SeekBar seekBar_VolAlarm		= (SeekBar)mMainView.findViewById(R.id.progressBar_volume_alarm);
			TextView text_VolAlarmValue			= (TextView)mMainView.findViewById(R.id.text_volume_alarm_value);
			TextView text_VolAlarmTitle			= (TextView)mMainView.findViewById(R.id.text_volume_alarm_title);

			imageView_VolAlarm.setImageResource(R.drawable.ic_vol_alarm_nc);
			textView_VolAlarmState.setText(R.string.txt_NoChange);
			textView_VolAlarmState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
			text_VolAlarmValue.setTextColor(SceneSwitch.DEF_COLOR_GRAY);
			text_VolAlarmTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
			seekBar_VolAlarm.setEnabled(false);
			text_VolAlarmValue.setEnabled(false);



			mState_Ctrl_Alarm = -1;

			seekBar_VolAlarm.setProgress(iAlarm);
			text_VolAlarmValue.setText(String.format(Locale.US, "%d", iAlarm));

			mState_Vol_Alarm = iAlarm;


			ImageView imageView_VolMusic		= (ImageView)mMainView.findViewById(R.id.imageView_volume_music);
			TextView textView_VolMusicState		= (TextView)mMainView.findViewById(R.id.text_volume_music_state);
			SeekBar seekBar_VolMusic		= (SeekBar)mMainView.findViewById(R.id.progressBar_volume_music);
			TextView text_VolMusicValue			= (TextView)mMainView.findViewById(R.id.text_volume_music_value);
			TextView text_VolMusicTitle			= (TextView)mMainView.findViewById(R.id.text_volume_music_title);

			imageView_VolMusic.setImageResource(R.drawable.ic_vol_music_nc);
			textView_VolMusicState.setText(R.string.txt_NoChange);
			textView_VolMusicState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
			text_VolMusicValue.setTextColor(SceneSwitch.DEF_COLOR_GRAY);
			text_VolMusicTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
			seekBar_VolMusic.setEnabled(false);
			text_VolMusicValue.setEnabled(false);



			mState_Ctrl_Music = -1;

			seekBar_VolMusic.setProgress(iMusic);
			text_VolMusicValue.setText(String.format(Locale.US, "%d", iMusic));

			mState_Vol_Music = iMusic;


			ImageView imageView_VolSystem		= (ImageView)mMainView.findViewById(R.id.imageView_volume_system);
			TextView textView_VolSystemState		= (TextView)mMainView.findViewById(R.id.text_volume_system_state);
			SeekBar seekBar_VolSystem		= (SeekBar)mMainView.findViewById(R.id.progressBar_volume_system);
			TextView text_VolSystemValue			= (TextView)mMainView.findViewById(R.id.text_volume_system_value);
			TextView text_VolSystemTitle			= (TextView)mMainView.findViewById(R.id.text_volume_system_title);

			imageView_VolSystem.setImageResource(R.drawable.ic_vol_system_nc);
			textView_VolSystemState.setText(R.string.txt_NoChange);
			textView_VolSystemState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
			text_VolSystemValue.setTextColor(SceneSwitch.DEF_COLOR_GRAY);
			text_VolSystemTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
			seekBar_VolSystem.setEnabled(false);
			text_VolSystemValue.setEnabled(false);



			mState_Ctrl_System = -1;

			seekBar_VolSystem.setProgress(iSystem);
			text_VolSystemValue.setText(String.format(Locale.US, "%d", iSystem));

			mState_Vol_System = iSystem;


			ImageView imageView_VolVoice		= (ImageView)mMainView.findViewById(R.id.imageView_volume_voice);
			TextView textView_VolVoiceState		= (TextView)mMainView.findViewById(R.id.text_volume_voice_state);
			SeekBar seekBar_VolVoice		= (SeekBar)mMainView.findViewById(R.id.progressBar_volume_voice);
			TextView text_VolVoiceValue			= (TextView)mMainView.findViewById(R.id.text_volume_voice_value);
			TextView text_VolVoiceTitle			= (TextView)mMainView.findViewById(R.id.text_volume_voice_title);

			imageView_VolVoice.setImageResource(R.drawable.ic_vol_voice_nc);
			textView_VolVoiceState.setText(R.string.txt_NoChange);
			textView_VolVoiceState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
			text_VolVoiceValue.setTextColor(SceneSwitch.DEF_COLOR_GRAY);
			text_VolVoiceTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
			seekBar_VolVoice.setEnabled(false);
			text_VolVoiceValue.setEnabled(false);


			mState_Ctrl_Voice = -1;

			seekBar_VolVoice.setProgress(iVoice);
			text_VolVoiceValue.setText(String.format(Locale.US, "%d", iVoice));

			mState_Vol_Voice = iVoice;


			// Sound rows get the no-change styling and an empty URI, so a later save stores "" for
			// each name.
			ImageView imageViewSound_Ring		= (ImageView)mMainView.findViewById(R.id.imageView_sound_ring);
			TextView textViewSound_RingTitle	= (TextView)mMainView.findViewById(R.id.text_sound_ring_title);
			TextView textViewSound_RingState	= (TextView)mMainView.findViewById(R.id.text_sound_ring_state);
			TextView textViewSound_Ring			= (TextView)mMainView.findViewById(R.id.text_sound_ring_name);

			imageViewSound_Ring   .setImageResource(R.drawable.ic_sound_ring_nc);
			textViewSound_RingState.setText(R.string.txt_NoChange);
			textViewSound_RingTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
			textViewSound_RingState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);



			mState_Sound_Ctrl_Ring = -1;

			// The silent label is set directly; an empty name needs no title lookup.
			textViewSound_Ring.setText(R.string.txt_Schedule_Set_Summary_RingerSound_Silent);
			textViewSound_Ring.setBackgroundColor(Color.LTGRAY);
			textViewSound_Ring.setTextColor(SceneSwitch.DEF_COLOR_MIDLIGHTGRAY);
			textViewSound_Ring.setEnabled(false);

			mState_Sound_Name_Ring = "";


			ImageView imageViewSound_Notify		= (ImageView)mMainView.findViewById(R.id.imageView_sound_notify);
			TextView textViewSound_NotifyTitle	= (TextView)mMainView.findViewById(R.id.text_sound_notify_title);
			TextView textViewSound_NotifyState	= (TextView)mMainView.findViewById(R.id.text_sound_notify_state);
			TextView textViewSound_Notify		= (TextView)mMainView.findViewById(R.id.text_sound_notify_name);

			imageViewSound_Notify.setImageResource(R.drawable.ic_sound_notify_nc);
			textViewSound_NotifyState.setText(R.string.txt_NoChange);
			textViewSound_NotifyTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
			textViewSound_NotifyState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);



			mState_Sound_Ctrl_Notify = -1;

			textViewSound_Notify.setText(R.string.txt_Schedule_Set_Summary_RingerSound_Silent);
			textViewSound_Notify.setBackgroundColor(Color.LTGRAY);
			textViewSound_Notify.setTextColor(SceneSwitch.DEF_COLOR_MIDLIGHTGRAY);
			textViewSound_Notify.setEnabled(false);

			mState_Sound_Name_Notify = "";


			ImageView imageViewSound_Alarm		= (ImageView)mMainView.findViewById(R.id.imageView_sound_alarm);
			TextView textViewSound_AlarmTitle	= (TextView)mMainView.findViewById(R.id.text_sound_alarm_title);
			TextView textViewSound_AlarmState	= (TextView)mMainView.findViewById(R.id.text_sound_alarm_state);
			TextView textViewSound_Alarm		= (TextView)mMainView.findViewById(R.id.text_sound_alarm_name);

			imageViewSound_Alarm.setImageResource(R.drawable.ic_sound_alarm_nc);
			textViewSound_AlarmState.setText(R.string.txt_NoChange);
			textViewSound_AlarmTitle.setTextColor(SceneSwitch.DEF_COLOR_BLACK);
			textViewSound_AlarmState.setTextColor(SceneSwitch.DEF_COLOR_BLACK);



			mState_Sound_Ctrl_Alarm = -1;

			textViewSound_Alarm.setText(R.string.txt_Schedule_Set_Summary_RingerSound_Silent);
			textViewSound_Alarm.setBackgroundColor(Color.LTGRAY);
			textViewSound_Alarm.setTextColor(SceneSwitch.DEF_COLOR_MIDLIGHTGRAY);
			textViewSound_Alarm.setEnabled(false);

			mState_Sound_Name_Alarm = "";
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request code 112 is the one SendRingtonePickerIntent passes to startActivityForResult.
		if (112 == requestCode)
		{
			// A cancelled or failed picker returns without touching any field or label.
			if (Activity.RESULT_OK == resultCode)
			{
				Uri uri = null;
				
				// The picked URI is null when the user chooses silent; that becomes an empty path
				// and the silent label.
				uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
	
				String strSoundPath = "";
				if (null != uri)
				{
					strSoundPath = uri.toString();
				}
				
				
				String strSoundName = "";
				if (strSoundPath.equalsIgnoreCase(""))
				{
					strSoundName = this.getString(R.string.txt_Schedule_Set_Summary_RingerSound_Silent);
				}
				else
				{
					// A chosen URI whose title cannot be read is stored anyway but is displayed
					// with the silent label.
					String strRingerSound = getRingtoneTitle(mContext, strSoundPath);
					if (strRingerSound.equalsIgnoreCase(""))
					{
						strSoundName = this.getString(R.string.txt_Schedule_Set_Summary_RingerSound_Silent);
					}
					else
					{
						strSoundName = strRingerSound;
					}
				}
				
				TextView textViewSoundName = null;
				// mTemp_Sound_Type decides which row takes the result; any other type leaves the
				// view null, so nothing is stored or shown.
				switch(mTemp_Sound_Type)
				{
					case RingtoneManager.TYPE_RINGTONE:
						mState_Sound_Name_Ring = strSoundPath;
						textViewSoundName = (TextView)mMainView.findViewById(R.id.text_sound_ring_name);
						break;
					
					case RingtoneManager.TYPE_NOTIFICATION:
						mState_Sound_Name_Notify = strSoundPath;
						textViewSoundName = (TextView)mMainView.findViewById(R.id.text_sound_notify_name);
						break;

					case RingtoneManager.TYPE_ALARM:
						mState_Sound_Name_Alarm = strSoundPath;
						textViewSoundName = (TextView)mMainView.findViewById(R.id.text_sound_alarm_name);
						break;
				}
				
				if (null != textViewSoundName)
				{
					textViewSoundName.setText(strSoundName);
				}
			}
		}
		else
		{
			// Other request codes go to the base class.
			super.onActivityResult(requestCode, resultCode, data);
		}


		return;
	}


	private void ClearSoundName(int iSoundType)
	{
		// Only the stored URI and its label are reset; the row's Ctrl flag keeps its value. An
		// unknown type changes nothing.
		TextView textViewSoundName = null;
		switch(iSoundType)
		{
			case RingtoneManager.TYPE_RINGTONE:
				mState_Sound_Name_Ring = "";
				textViewSoundName = (TextView)mMainView.findViewById(R.id.text_sound_ring_name);
				break;
			
			case RingtoneManager.TYPE_NOTIFICATION:
				mState_Sound_Name_Notify = "";
				textViewSoundName = (TextView)mMainView.findViewById(R.id.text_sound_notify_name);
				break;
			
			case RingtoneManager.TYPE_ALARM:
				mState_Sound_Name_Alarm = "";
				textViewSoundName = (TextView)mMainView.findViewById(R.id.text_sound_alarm_name);
				break;
		}
		
		if (null != textViewSoundName)
		{
			textViewSoundName.setText(R.string.txt_Schedule_Set_Summary_RingerSound_Silent);
		}
		
		return;
	}
	
	

	private void SendRingtonePickerIntent(int iSoundType, String strSonudName)
	{
		// Runs on the worker threads started by the name taps and ends by launching the picker.
		// The extras give the sound type, a per-type title, and the current sound as the
		// preselection.
		Intent ringtonePickerIntent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		
		ringtonePickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, iSoundType);
		
		String strSoundTitle = "";
		// An unknown type leaves the title as the empty string.
		switch(iSoundType)
		{
			case RingtoneManager.TYPE_RINGTONE:				strSoundTitle = getString(R.string.txt_Sound_Picker_Title_Ring); break;
			case RingtoneManager.TYPE_NOTIFICATION:	strSoundTitle = getString(R.string.txt_Sound_Picker_Title_Notify); break;
			case RingtoneManager.TYPE_ALARM:				strSoundTitle = getString(R.string.txt_Sound_Picker_Title_Alarm); break;
			default:																															break;
		}
		
		ringtonePickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, strSoundTitle);
		
		// The DRM extra is added only on API levels below 19.
		if (Build.VERSION.SDK_INT < 19)
		{
			ringtonePickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_INCLUDE_DRM, true);
		}
		
		Uri uri = null;
		// An empty stored name is never parsed; it falls through to the explicit null preselection
		// below.
		if (!strSonudName.equalsIgnoreCase(""))
		{
			uri = Uri.parse(strSonudName);
		}
		
		if (null != uri)
		{
			ringtonePickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri);
		}
		else
		{
			// The cast to Uri selects the Parcelable overload of putExtra, so the extra is present
			// with a null value.
			ringtonePickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);
		}
		
		// The request code must stay equal to the one onActivityResult checks, or picker results
		// are handed to the base class and lost.
		startActivityForResult(ringtonePickerIntent, 112);
		return;
	}




	/**
	 * Returns false only when the view fragment is found and its scene name text is empty. If the
	 * fragment manager or the view fragment is missing, the check passes and saving goes ahead.
	 * The pager adds the view fragment under the tag "f" plus its position, "f0".
	 */
	private boolean CheckSceneNameInViewFragment()
	{
		// getFragmentManager returns the manager this fragment was added to, so the view fragment
		// is looked up among its siblings.
		boolean bRet = true;

		String strFragmentTag = "f0";
		FragmentManager fragmentManager = this.getFragmentManager();
		if (null == fragmentManager)
		{
			return true;
		}
		
		Fragment_SceneEdit_View fragView = (Fragment_SceneEdit_View)fragmentManager.findFragmentByTag(strFragmentTag);
		if (null != fragView)
		{
			// Only an exactly empty name blocks the save; a name made of spaces passes.
			String strSceneName = fragView.GetSceneNameInEditText();
			
			if (strSceneName.equalsIgnoreCase(""))
			{
				bRet = false;
			}
		}

		return bRet;
	}


	String SaveSceneState(int iSceneNo)
	{
		// Package-private and called on the worker thread started by the save receiver. It writes
		// 18 keys (a flag and a volume for each of six streams, plus a flag and a name for each of
		// three sounds), each with its own synchronous commit, under the same key names that
		// LoadSettingsFromPreference reads.
		String strTargetScene = Integer.toString(iSceneNo);
		String strKey;


		SharedPreferences prefTarget = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);


		strKey = "key_state_ctrl_ring_" + strTargetScene;
		prefTarget.edit().putInt(strKey, mState_Ctrl_Ring).commit();

		strKey = "key_state_vol_ring_" + strTargetScene;
		prefTarget.edit().putInt(strKey, mState_Vol_Ring).commit();

		strKey = "key_state_ctrl_notify_" + strTargetScene;
		prefTarget.edit().putInt(strKey, mState_Ctrl_Notification).commit();

		strKey = "key_state_vol_notify_" + strTargetScene;
		prefTarget.edit().putInt(strKey, mState_Vol_Notification).commit();

		strKey = "key_state_ctrl_alarm_" + strTargetScene;
		prefTarget.edit().putInt(strKey, mState_Ctrl_Alarm).commit();

		strKey = "key_state_vol_alarm_" + strTargetScene;
		prefTarget.edit().putInt(strKey, mState_Vol_Alarm).commit();

		strKey = "key_state_ctrl_music_" + strTargetScene;
		prefTarget.edit().putInt(strKey, mState_Ctrl_Music).commit();

		strKey = "key_state_vol_music_" + strTargetScene;
		prefTarget.edit().putInt(strKey, mState_Vol_Music).commit();

		strKey = "key_state_ctrl_system_" + strTargetScene;
		prefTarget.edit().putInt(strKey, mState_Ctrl_System).commit();

		strKey = "key_state_vol_system_" + strTargetScene;
		prefTarget.edit().putInt(strKey, mState_Vol_System).commit();

		strKey = "key_state_ctrl_voice_" + strTargetScene;
		prefTarget.edit().putInt(strKey, mState_Ctrl_Voice).commit();

		strKey = "key_state_vol_voice_" + strTargetScene;
		prefTarget.edit().putInt(strKey, mState_Vol_Voice).commit();

		
		strKey = "key_state_sound_ctrl_ring_" + strTargetScene;
		prefTarget.edit().putInt(strKey, mState_Sound_Ctrl_Ring).commit();

		strKey = "key_state_sound_name_ring_" + strTargetScene;
		prefTarget.edit().putString(strKey, mState_Sound_Name_Ring).commit();

		strKey = "key_state_sound_ctrl_notify_" + strTargetScene;
		prefTarget.edit().putInt(strKey, mState_Sound_Ctrl_Notify).commit();

		strKey = "key_state_sound_name_notify_" + strTargetScene;
		prefTarget.edit().putString(strKey, mState_Sound_Name_Notify).commit();

		strKey = "key_state_sound_ctrl_alarm_" + strTargetScene;
		prefTarget.edit().putInt(strKey, mState_Sound_Ctrl_Alarm).commit();

		strKey = "key_state_sound_name_alarm_" + strTargetScene;
		prefTarget.edit().putString(strKey, mState_Sound_Name_Alarm).commit();


		// Always the empty string; the receiver forwards it unchanged in the reply broadcast.
		return "";
	}
	
	private void EditShowMessage(String strMsg, int iToastLength)
	{
		// Packs the text under "errormsg" and stores the toast length in a field before sending,
		// because the handler reads both only when the message is processed.
		Message msg = new Message();
		
		Bundle ErrorBundle = new Bundle();
		ErrorBundle.putString("errormsg", strMsg);
		
		msg.setData(ErrorBundle);
		
		mEditToastLength = iToastLength;
		
		EditToastMsghandler.sendMessage(msg);
	}

	
	private void SendFinishWaitSpinnerIntent()
	{
		// Every receiver registered for this action gets it, including this fragment's own, which
		// then dismisses mWaitSpinnerDialog.
		Intent finishWaitSpinnerIntent = new Intent();
		finishWaitSpinnerIntent.setAction("jp.gr.java_conf.matchama.SceneSwitch.EVENT_FINISH_WAITSPINNER");
		mContext.sendBroadcast(finishWaitSpinnerIntent);
		return;
	}

}
