/*
 * Edits one scene's settings: scene relay (on/off, target scene, delay), Start App (a launcher
 * activity, a created shortcut, or an intent action with a parameter), optional delayed start, and
 * Kill App (a package). onCreate fills the mSceneEdit_* fields from the "SceneSwitch_Pref"
 * preferences, or from defaults when the cleared flag is set. onCreateView then builds the widgets
 * from those fields, so onCreate must run first. Widget listeners and onActivityResult, which
 * receives the picker results, keep the fields current. A broadcast asks for a save, and
 * SaveSceneState then writes widgets and fields back on a worker thread. Toasts go through a
 * Handler so the worker thread can raise them too.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Fragment that owns one scene's editable settings. Every preference key it reads or writes ends
 * with the scene number, so LoadSettingsFromPreference and SaveSceneState must build each key the
 * same way.
 */
public class Fragment_SceneEdit_App extends Fragment {
	
	//	イベント
	private static final String EVENT_SETTING_CLEARED = "jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SETTING_CLEARED";
	/**
	 * The receiver listens for the save order and acts on it. The result goes out under
	 * EVENT_SAVEORDER_RETURN_APP with PARAM_SAVEORDER_ERRORMESSAGE. EVENT_FINISH_WAITSPINNER is
	 * both sent (SendFinishWaitSpinnerIntent) and received (dismisses the wait dialog) by this
	 * class.
	 */
	private static final String EVENT_SAVEORDER_TO_SCENEEDIT = "jp.gr.java_conf.matchama.SceneSwitch.EVENT_SAVEORDER_TO_SCENEEDIT";
	private static final String EVENT_SAVEORDER_RETURN_APP = "jp.gr.java_conf.matchama.SceneSwitch.EVENT_SAVEORDER_RETURN_APP";
	private static final String EVENT_FINISH_WAITSPINNER = "jp.gr.java_conf.matchama.SceneSwitch.EVENT_FINISH_WAITSPINNER";
	private static final String PARAM_SAVEORDER_ERRORMESSAGE = "PARAM_SAVEORDER_ERRORMESSAGE";
	
	//	Request Code
	private static final int APP_SELECT_IMAGE = 107;
	/**
	 * Request codes that onActivityResult uses to tell the picker results apart. PICK_SHORTCUT is
	 * followed by CREATE_SHORTCUT: the chosen shortcut-creating activity is launched again under
	 * the second code.
	 */
	private static final int PICK_CONTACT = 108;
	private static final int PICK_SHORTCUT = 109;
	private static final int CREATE_SHORTCUT = 110;
	private static final int KILL_APP_PACKAGE_IMAGE = 111;
	
	//	Scene Relay Time (秒)
	private static final int SCENERELAY_TIME_MIN = 1;
	/**
	 * Relay delay in whole seconds, 1 to 30. The seek bar stores delay minus one, so its range is
	 * 0 to 29 and a delay of 5 sits at progress 4.
	 */
	private static final int SCENERELAY_TIME_MAX = 30;
	private static final int SCENERELAY_TIME_DFLT = 5;
	
	//	Delayed Start App
	private static final int STARTAPP_DELAYED_OFF = 0;
	/**
	 * Delayed-start flag values, kept as an int in preferences. The delay is 1 to 300 seconds,
	 * shown on a seek bar with progress 0 to 299.
	 */
	private static final int STARTAPP_DELAYED_ON = 1;
	private static final int STARTAPP_DELAYTIME_MIN = 1;
	private static final int STARTAPP_DELAYTIME_MAX = 300;
	private static final int STARTAPP_DELAYTIME_DFLT = 5;
	
	/**
	 * Scene count. onCreate sets it to 30 for the pro version and 10 otherwise. It is static
	 * because the static CreateSceneNameStringTable reads it, so every instance shares it.
	 */
	private static int mScene_Max = 10;
	
	
	/**
	 * Index of the scene being edited, valid from 0 to mScene_Max - 1. It comes from the
	 * "selected_sceneno" argument and is the suffix of every preference key.
	 */
	private int mSceneEdit_SceneNo;
	private boolean mSceneEdit_bSeneRelayOnOff;
	/**
	 * Relay target as a position in the scene spinner. That position equals the scene number,
	 * because CreateSceneNameStringTable adds one entry per scene starting at 0.
	 */
	private int mSceneEdit_SceneRelaySceneNo;
	private int mSceneEdit_SceneRelayTime;
	/**
	 * Start App switch as 0 or 1. The run code below is 0 for App, 1 for Action and 2 for
	 * Shortcut, and is re-derived from the radio buttons whenever the Start App checkbox changes.
	 */
	private int mSceneEdit_StartAppOnOff;
	private int mSceneEdit_StartAppRunCode;
	/**
	 * Flattened component of the chosen launcher activity. An empty string means none is chosen,
	 * and several listeners open the app picker when they see it empty.
	 */
	private String mSceneEdit_StartAppComponent;
	private String mSceneEdit_StartAppName;
	/**
	 * Shortcut name and the parts of the shortcut intent returned by CREATE_SHORTCUT: action,
	 * component, MIME type, flags and data URI, plus the icon resource name and package.
	 */
	private String mSceneEdit_StartScName;
	private String mSceneEdit_StartScAction;
	private String mSceneEdit_StartScComponent;
	private String mSceneEdit_StartScType;
	private int mSceneEdit_StartScFlag;
	private String mSceneEdit_StartScUri;
	private String mSceneEdit_StartScIconName;
	private String mSceneEdit_StartScIconPkg;
	/**
	 * Icon resource, package and label of the shortcut-creating activity picked under
	 * PICK_SHORTCUT. The icon serves as a fallback image. The label only prefixes the shortcut
	 * name and is not saved.
	 */
	private int mSceneEdit_StartScUL_IconRes;
	private String mSceneEdit_StartScUL_Pkg;
	private String mSceneEdit_StartScUL_Label;
	/**
	 * The extras of the shortcut intent, stored as three parallel lists. Index i in the key, class
	 * and value lists describes one extra, and the count always equals their common size.
	 */
	private int mSceneEdit_StartScExtraNum;
	private List<String> mSceneEdit_StartScExtraKey = new ArrayList<String>();
	private List<String> mSceneEdit_StartScExtraCls = new ArrayList<String>();
	private List<String> mSceneEdit_StartScExtraVal = new ArrayList<String>();
	/**
	 * Spinner position in the action list. The same position indexes the displayed entries array
	 * and the stored values array, so the two arrays have to stay in the same order.
	 */
	private int mAppSpinnerPos;
	private String mSceneEdit_StartAppParameter;
	private int mSceneEdit_StartAppDelayed;
	private int mSceneEdit_StartAppDelayTime;
	private int mSceneEdit_KillAppOnOff;
	private String mSceneEdit_KillAppPackage;
	private String mSceneEdit_KillAppName;
	
	/**
	 * Set to the host activity in onCreate. Receiver, picker and toast code all use it.
	 */
	private Context mContext = null;
	/**
	 * Root view set in onCreateView. Every helper that looks up widgets goes through it, so none
	 * of them may run before the view exists.
	 */
	private View mMainView = null;

	//	Toast変更用
	private Toast mEditToast = null;
    /**
     * Toast duration set by EditShowMessage and read when the handler shows the message. It is one
     * field, so messages queued before the handler runs all use the last duration set.
     */
    private int mEditToastLength = 0;
	
	//  WaitSpinner
	private Dialog mWaitSpinnerDialog  = null;

	/**
	 * Nothing extra is saved. A recreated fragment reloads its fields from preferences in
	 * onCreate.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	
	/**
	 * Unregisters the receiver that onCreate registered, so broadcasts no longer reach a destroyed
	 * fragment.
	 */
	@Override
	public void onDestroy() {
        mContext.unregisterReceiver(SceneEditEventReceiver);
		super.onDestroy();
	}

	
	/**
	 * Registers the receiver, builds the wait dialog, fixes the scene limit, validates the scene
	 * number and loads the fields. All of this happens before onCreateView, which reads these
	 * fields.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = getActivity();
		
        // Only these three actions are received. The save result EVENT_SAVEORDER_RETURN_APP is
        // sent by this class and not listened to here. Registering as not exported keeps other
        // apps' broadcasts out.
        IntentFilter eventfilter = new IntentFilter();
        eventfilter.addAction(EVENT_SETTING_CLEARED);
        eventfilter.addAction(EVENT_SAVEORDER_TO_SCENEEDIT);
        eventfilter.addAction(EVENT_FINISH_WAITSPINNER);
        ContextCompat.registerReceiver(mContext, SceneEditEventReceiver, eventfilter, ContextCompat.RECEIVER_NOT_EXPORTED);

		// プログレスダイアログの生成
        String strMsg = getString(R.string.msg_PleaseWait);
		// Created once and reused. The picker launchers show it, and it is dismissed when
		// EVENT_FINISH_WAITSPINNER arrives.
		mWaitSpinnerDialog = SceneSwitchLib.CreateProgressDialog(mContext, strMsg);

        // The scene limit must be known before the range check below and before the spinner table
        // is built.
        if (VersionsLib.isProVersion(mContext)) {
        	mScene_Max = 30;
        } else {
        	mScene_Max = 10;
        }

	    Bundle args = this.getArguments();
	    
	    // Stays -1 when there are no arguments. If the bundle lacks the key, getInt returns 0
	    // instead.
	    mSceneEdit_SceneNo = -1;
        if (args != null) {
        	mSceneEdit_SceneNo = args.getInt("selected_sceneno");
       }
		// Rejects out-of-range numbers, for example 10 in the non-pro version where the limit is
		// 10. The code goes on after this block, so the settings below still load with the
		// rejected number.
		if (mSceneEdit_SceneNo == -1 || mSceneEdit_SceneNo < 0 || mSceneEdit_SceneNo >= mScene_Max) {
			EditShowMessage(getString(R.string.msg_Wrong_SceneNo), Toast.LENGTH_SHORT);
			
			//	WaitSpinnerDialogを消す
			SendFinishWaitSpinnerIntent();
			
			// getActivity may be null, so the result and finish calls are guarded.
			FragmentActivity parentActivity = getActivity();
			if (parentActivity != null) {
				parentActivity.setResult(Activity.RESULT_CANCELED);
				parentActivity.finish();
			}
		}

	    
		// A work flag in the shared preferences decides between the defaults and the saved scene
		// settings.
		SharedPreferences pref = mContext.getSharedPreferences("SceneSwitch_Pref", android.content.Context.MODE_PRIVATE);
		boolean bClearedBeforeLoadFragment = pref.getBoolean("key_work_clearedbeforeloadfragment", false);
		if (bClearedBeforeLoadFragment) {
			SetClearedSettings();
		} else {
			LoadSettingsFromPreference();
		}

	}
	
	//  イベントレシーバ
	private BroadcastReceiver SceneEditEventReceiver = new BroadcastReceiver() {
        // Runs on the main thread for every registered action. Clearing and saving both touch
        // widgets through mMainView.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (EVENT_SETTING_CLEARED.equals(intent.getAction())) {
            	ClearEditSettings();
	        } else if (EVENT_SAVEORDER_TO_SCENEEDIT.equals(intent.getAction())) {
        		// The save is skipped when the View fragment's scene name is empty. In that case
        		// no EVENT_SAVEORDER_RETURN_APP is sent.
        		if (CheckSceneNameInViewFragment()) {
		        	final Runnable rb = new Runnable() {
		        		public void run() {
		        	        // SaveSceneState ends by returning an empty string, and the broadcast
		        	        // passes that value along as the error message.
		        	        String strExitErrMsg = SaveSceneState(mSceneEdit_SceneNo);
		        	        
		        	        //	保存結果を通知
		 		           	Intent intent = new Intent();
		 	               	intent.setAction(EVENT_SAVEORDER_RETURN_APP);
		 	               	intent.putExtra(PARAM_SAVEORDER_ERRORMESSAGE,strExitErrMsg);
		 	               	mContext.sendBroadcast(intent);
		        		}
		        	};
		        	
		    		//ThreadにてRunnableオブジェクトを渡す
	         		Thread tr = new Thread(rb);
		    		// The save runs off the main thread. Its toasts still appear through
		    		// EditToastMsghandler.
		    		tr.start();
        		}
	        } else if (EVENT_FINISH_WAITSPINNER.equals(intent.getAction())) {
	        	// Closes the wait dialog that one of the picker launchers opened.
	        	SceneSwitchLib.DismissProgressDialog(mWaitSpinnerDialog);
	        }
        }
    };
	
	
	
	/**
	 * Inflates the layout and loads every widget from the fields. Initial states are set before
	 * each listener is attached, so building the view does not open any picker. Later user changes
	 * update the fields through those listeners.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.layout_fragment_sceneedit_app, container, false);
		// Kept for the helpers, receiver actions and result handlers that look up widgets after
		// this method returns.
		mMainView = view;
		
		//////////////////////////////////////////////////////////////////////
		//
		//	Scene Relay
		//
		//////////////////////////////////////////////////////////////////////
		//	Scene Relay OnOff
		CheckBox chk_scrl = (CheckBox)mMainView.findViewById(R.id.checkBox_scenerelay);

		// The relay views are enabled or disabled with the checkbox, both here and in the listener
		// below.
		if (mSceneEdit_bSeneRelayOnOff == true) {
			chk_scrl.setChecked(true);
		} else {
			chk_scrl.setChecked(false);
		}
		//	 Scene Relay Enable/Disable状態設定
		EnableDisableSceneRelayViews(mSceneEdit_bSeneRelayOnOff);

		//	Scene Relay連動設定
		chk_scrl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked == true) {
					mSceneEdit_bSeneRelayOnOff = true;
				} else {
					mSceneEdit_bSeneRelayOnOff = false;
				}
				//	 Scene Relay Enable/Disable状態変更
				EnableDisableSceneRelayViews(mSceneEdit_bSeneRelayOnOff);
			}
		});
				
		//	Scene Relay シーンSpinner設定
		final Spinner spnr_scenerelay_scenes = (Spinner)mMainView.findViewById(R.id.spn_scenerelay_scenes);
		// Builds one label per scene, so spinner position n means scene n.
		ArrayList<String> spStrTmp = new ArrayList<String>();
		CreateSceneNameStringTable(mContext, spStrTmp);
		ArrayAdapter<String> adp = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, spStrTmp);
		// ドロップダウンリストの項目を設定
		adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);            
		spnr_scenerelay_scenes.setAdapter(adp);
		
		// Safe only while the relay scene number is in 0 to mScene_Max - 1.
		// LoadSettingsFromPreference clamps it into that range.
		spnr_scenerelay_scenes.setSelection(mSceneEdit_SceneRelaySceneNo);
		
		//	Scene Relay seekbar & button連動設定
		final TextView tv_SceneRelayTime = (TextView)mMainView.findViewById(R.id.tv_scenerelaytime_seekbar_value);
		// Locale.US keeps the digits ASCII whatever the device locale is.
		String strTime = String.format(Locale.US,"%d",mSceneEdit_SceneRelayTime);
		strTime = strTime + mContext.getString(R.string.txt_Unit_Second);
		tv_SceneRelayTime.setText(strTime);
		
		//	Scene Relay seekbar設定
		final SeekBar sb_scenerelaytime = (SeekBar)mMainView.findViewById(R.id.sb_scenerelaytime);
		// Progress 0 to 29 maps to 1 to 30 seconds by adding one.
		sb_scenerelaytime.setMax(SCENERELAY_TIME_MAX - 1);
		sb_scenerelaytime.setProgress(mSceneEdit_SceneRelayTime -1);
		sb_scenerelaytime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Also runs on programmatic setProgress, so the prev/next buttons and
				// ClearEditSettings update the field and label through this callback.
				mSceneEdit_SceneRelayTime = progress + 1;
				
				//	TextViewに反映
				String strSecond = Integer.toString(mSceneEdit_SceneRelayTime) + mContext.getString(R.string.txt_Unit_Second);
				tv_SceneRelayTime.setText(strSecond);
			}
				
			public void onStartTrackingTouch(SeekBar sb) {
			}
			public void onStopTrackingTouch(SeekBar sb) {
			}
		});

		//	Scene Relay - button prev
		final ImageButton ib_scrt_prev = (ImageButton)mMainView.findViewById(R.id.ib_scenerelaytime_button_prev);
		ib_scrt_prev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops at the 1 second minimum. The seek bar follows through setProgress, which
				// also refreshes the label.
				if (mSceneEdit_SceneRelayTime > SCENERELAY_TIME_MIN) {
					mSceneEdit_SceneRelayTime--;
					sb_scenerelaytime.setProgress(mSceneEdit_SceneRelayTime - 1);
				}
			}
		});

		//	Scene Relay - button	next
		final ImageButton ib_scrt_next = (ImageButton)mMainView.findViewById(R.id.ib_scenerelaytime_button_next);
		ib_scrt_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops at the 30 second maximum. Example: at 30 a tap does nothing.
				if (mSceneEdit_SceneRelayTime < SCENERELAY_TIME_MAX) {
					mSceneEdit_SceneRelayTime++;
					sb_scenerelaytime.setProgress(mSceneEdit_SceneRelayTime - 1);
				}
			}
		});


		//////////////////////////////////////////////////////////////////////
		//
		//	Start App
		//
		//////////////////////////////////////////////////////////////////////
		//	Start App OnOff
		CheckBox chk_stapp = (CheckBox)mMainView.findViewById(R.id.checkBox_startapp);

		// Set before the listener is attached, so restoring a checked state does not open a
		// picker.
		if (mSceneEdit_StartAppOnOff == 0) {
			chk_stapp.setChecked(false);
		} else {
			chk_stapp.setChecked(true);
		}
		//	Start App連動設定
		chk_stapp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			// Syncs the switch, derives the run code from the radios, enables or disables the
			// delay views, and on enable prompts for a missing app or shortcut.
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				RadioButton rbtn_SelScut = (RadioButton)mMainView.findViewById(R.id.rb_startapp_specified_shortcut);
				RadioButton rbtn_SelAct = (RadioButton)mMainView.findViewById(R.id.rb_startapp_specified_action);
				
				if (isChecked == true) {
					mSceneEdit_StartAppOnOff = 1;
				} else {
					mSceneEdit_StartAppOnOff = 0;
				}
				
				//	RunCode: 0=App, 1=Action, 2=Shortcut
				if (rbtn_SelScut.isChecked()) {
					mSceneEdit_StartAppRunCode = 2;
				} else if (rbtn_SelAct.isChecked()) {
					mSceneEdit_StartAppRunCode = 1;
				} else {
					//	上のどの条件にも合わないとき基本ここに来る
					mSceneEdit_StartAppRunCode = 0;
				}
				
				//	mSceneEdit_StartAppOnOffに依存
				CheckBox chk_dstapp = (CheckBox)mMainView.findViewById(R.id.checkBox_delayedstartapp);
				// The delayed checkbox is usable only while Start App is on. Its views also need
				// the delayed flag set.
				if (mSceneEdit_StartAppOnOff == 0) {
					//	Start AppがOFFの場合はDelayed Start Appを無効化
					chk_dstapp.setEnabled(false);
					EnableDisableDelayedStartAppViews(false);
				} else {
					//  enableのみ設定
					chk_dstapp.setEnabled(true);
					//	Checkboxの設定に依存
					if (mSceneEdit_StartAppDelayed == 0) {
						EnableDisableDelayedStartAppViews(false);
					} else {
						EnableDisableDelayedStartAppViews(true);
					}
				}

				//	チェックONの時、設定を促す
				if (mSceneEdit_StartAppOnOff == 1) {
					
					// Run code 1 (Action) opens no picker, because its target is the parameter
					// text.
					if (mSceneEdit_StartAppRunCode == 0) {
						if (mSceneEdit_StartAppComponent.equals("")) {
						    //	App未選択時ここでAppを選択させる
						    StartAppSelectActivity(mContext);
						}
					} else if (mSceneEdit_StartAppRunCode == 2) {
						if (mSceneEdit_StartScAction.equals("")) {
						    //	ShortCut未選択時ここでShortCutを選択させる
						    StartShortcutSelectActivity();
						}
					}
				}
			}
		});
		
		//	RadioButton initial setting
		RadioButton rbtn_SelApp = (RadioButton)mMainView.findViewById(R.id.rb_startapp_specified_app);
		RadioButton rbtn_SelScut = (RadioButton)mMainView.findViewById(R.id.rb_startapp_specified_shortcut);
		RadioButton rbtn_SelAct = (RadioButton)mMainView.findViewById(R.id.rb_startapp_specified_action);
		// Any unknown run code shows as App, the same as 0.
		switch (mSceneEdit_StartAppRunCode) {
		case 0:
			rbtn_SelApp.setChecked(true);
			rbtn_SelScut.setChecked(false);
			rbtn_SelAct.setChecked(false);
			break;
		case 2:
			rbtn_SelApp.setChecked(false);
			rbtn_SelScut.setChecked(true);
			rbtn_SelAct.setChecked(false);
			break;
		case 1:
			rbtn_SelApp.setChecked(false);
			rbtn_SelScut.setChecked(false);
			rbtn_SelAct.setChecked(true);
			break;
		default:
			rbtn_SelApp.setChecked(true);
			rbtn_SelScut.setChecked(false);
			rbtn_SelAct.setChecked(false);
			break;
		}
		
		//	RadioButton (Specified App.)
		rbtn_SelApp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				CheckBox chk_stapp = (CheckBox)mMainView.findViewById(R.id.checkBox_startapp);
		
				// Re-reads the Start App checkbox, so the prompt below follows its real state.
				if (chk_stapp.isChecked()) {
					mSceneEdit_StartAppOnOff = 1;
				} else {
					//  異常に備える
					mSceneEdit_StartAppOnOff = 0;
				}
				
					// Each radio listener unchecks the other two to keep them mutually exclusive.
					// Unchecking them fires their listeners with isChecked false, and those calls
					// do nothing further.
					if (isChecked == true) {
						RadioButton rbtn_SelScut = (RadioButton)mMainView.findViewById(R.id.rb_startapp_specified_shortcut);
						RadioButton rbtn_SelAct = (RadioButton)mMainView.findViewById(R.id.rb_startapp_specified_action);
						rbtn_SelScut.setChecked(false);
						rbtn_SelAct.setChecked(false);
						
						// Opens the app picker only when Start App is on and no component is
						// stored yet.
						if (mSceneEdit_StartAppOnOff == 1) {
							if (mSceneEdit_StartAppComponent.equals("")) {
								//	未選択時ここでアプリを選択させる
								StartAppSelectActivity(mContext);
							}
						}
					}
			}
		});
		
		//	RadioButton (Specified Shortcut)
		rbtn_SelScut.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				CheckBox chk_stapp = (CheckBox)mMainView.findViewById(R.id.checkBox_startapp);
				
				if (chk_stapp.isChecked()) {
					mSceneEdit_StartAppOnOff = 1;
				} else {
					//  異常に備える
					mSceneEdit_StartAppOnOff = 0;
				}
				
					if (isChecked == true) {
						RadioButton rbtn_SelApp = (RadioButton)mMainView.findViewById(R.id.rb_startapp_specified_app);
						RadioButton rbtn_SelAct = (RadioButton)mMainView.findViewById(R.id.rb_startapp_specified_action);
						rbtn_SelApp.setChecked(false);
						rbtn_SelAct.setChecked(false);

						if (mSceneEdit_StartAppOnOff == 1) {
							if (mSceneEdit_StartScAction.equals("")) {
								//	未選択時ここでShortCutを選択させる
								StartShortcutSelectActivity();
							}
						}
					}
			}
		});

		//	RadioButton (Specified Action)
		rbtn_SelAct.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			// Does not change the run code field. That field changes only in the Start App
			// checkbox listener, and SaveSceneState reads the radios directly.
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked == true) {
					RadioButton rbtn_SelApp = (RadioButton)mMainView.findViewById(R.id.rb_startapp_specified_app);
					RadioButton rbtn_SelScut = (RadioButton)mMainView.findViewById(R.id.rb_startapp_specified_shortcut);
					rbtn_SelApp.setChecked(false);
					rbtn_SelScut.setChecked(false);
				}
			}
		});

		
		//////////////////////////////////////////////////////////////////////
		//	  Specified App.　種別
		ImageView im_app = (ImageView)mMainView.findViewById(R.id.imageView_startapp);
		
		// An empty component shows the placeholder image.
		boolean bResultByConvertString = mSceneEdit_StartAppComponent.equals("");
		if (bResultByConvertString) {
			im_app.setImageResource(R.drawable.ic_nowallpaper);
		} else {
			Bitmap bmp = getApplicationIconImage(mContext, mSceneEdit_StartAppComponent);
	        if (bmp == null) {
	        	im_app.setImageResource(R.drawable.ic_nowallpaper);
	        	// If no launcher activity matches, or its icon can't become a bitmap, the
	        	// component is dropped. The next save then stores it as empty.
	        	mSceneEdit_StartAppComponent = "";
	        } else {
	        	im_app.setImageBitmap(bmp);
	        }
		}
		
		im_app.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//  Start App選択(Activity選択)呼び出し
				StartAppSelectActivity(mContext);
			}
		});
		
		//	クリア確認ダイアログと連動
		String strCAC_AppDialogTitle = getResources().getString(R.string.txt_StartApp_cleardialog_app_title);
		String strCAC_AppDialogMessage = getResources().getString(R.string.txt_StartApp_cleardialog_app_message);
		String strCAC_AppDialogYes = getResources().getString(R.string.txt_Yes);
		String strCAC_AppDialogNo = getResources().getString(R.string.txt_No);

		AlertDialog.Builder alertDialogBuilderApp = new AlertDialog.Builder(mContext);
		
		//	設定
		alertDialogBuilderApp.setTitle(strCAC_AppDialogTitle);
		alertDialogBuilderApp.setMessage(strCAC_AppDialogMessage);
		alertDialogBuilderApp.setIcon(android.R.drawable.ic_dialog_alert);
		// Yes clears the app and unchecks Start App.
		alertDialogBuilderApp.setPositiveButton(strCAC_AppDialogYes, new DialogInterface.OnClickListener() {
 		    public void onClick(DialogInterface dialog, int which) {
 		    	ClearAppComponentImage();
 		    }
		});
		// No only closes the dialog.
		alertDialogBuilderApp.setNegativeButton(strCAC_AppDialogNo, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		    }
		});
		alertDialogBuilderApp.setCancelable(true);
		AlertDialog alertDialogApp = alertDialogBuilderApp.create();

        //	長押しでクリア確認ダイアログ
		im_app.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so the click handler does not also open
				// the picker.
				alertDialogApp.show();
				return true;
			}
		});

		
		//////////////////////////////////////////////////////////////////////
		//	Specified Shortcutの種別
		ImageView im_sc = (ImageView)mMainView.findViewById(R.id.imageView_shortcut);
        //	ShortCutを貼り付け、名前も設定
		SetShortCutImage(im_sc, mSceneEdit_StartScIconName, mSceneEdit_StartScIconPkg,
							 mSceneEdit_StartScUL_IconRes, mSceneEdit_StartScUL_Pkg);
		// Shows the stored name, which the shortcut result builds as the creator label, a colon,
		// then the shortcut's own name.
		TextView tv_sc = (TextView)mMainView.findViewById(R.id.text_startapp_shortcut_name);
		tv_sc.setText(mSceneEdit_StartScName);

		// Tapping either the icon or the name starts the two-step shortcut pick.
		im_sc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//  Shortcut選択呼び出し
				StartShortcutSelectActivity();
			}
		});

		//	クリア確認ダイアログと連動
		String strCAC_ShortcutDialogTitle = getResources().getString(R.string.txt_StartApp_cleardialog_shortcut_title);
		String strCAC_ShortcutDialogMessage = getResources().getString(R.string.txt_StartApp_cleardialog_shortcut_message);
		String strCAC_ShortcutDialogYes = getResources().getString(R.string.txt_Yes);
		String strCAC_ShortcutDialogNo = getResources().getString(R.string.txt_No);

		AlertDialog.Builder alertDialogBuilderShortcut = new AlertDialog.Builder(mContext);
		
		//	設定
		alertDialogBuilderShortcut.setTitle(strCAC_ShortcutDialogTitle);
		alertDialogBuilderShortcut.setMessage(strCAC_ShortcutDialogMessage);
		alertDialogBuilderShortcut.setIcon(android.R.drawable.ic_dialog_alert);
		// Yes clears every shortcut field and unchecks Start App.
		alertDialogBuilderShortcut.setPositiveButton(strCAC_ShortcutDialogYes, new DialogInterface.OnClickListener() {
 		    public void onClick(DialogInterface dialog, int which) {
 		    	ClearShortcutComponentImage();
 		    }
		});
		alertDialogBuilderShortcut.setNegativeButton(strCAC_ShortcutDialogNo, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		    }
		});
		alertDialogBuilderShortcut.setCancelable(true);
		final AlertDialog alertDialogShortcut = alertDialogBuilderShortcut.create();

        //	長押しでクリア確認ダイアログ
		im_sc.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Consumes the long press so the click does not also start a new pick.
				alertDialogShortcut.show();
				return true;
			}
		});

		//	テキストビューに対しても
		tv_sc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//  Shortcut選択呼び出し
				StartShortcutSelectActivity();
			}
		});


		//////////////////////////////////////////////////////////////////////
		//	Specified Actionの種別
		Spinner spnr_act = (Spinner)mMainView.findViewById(R.id.spn_startapp_action);
		// The spinner shows the entries array. getAppActionName maps a position to the values
		// array.
		ArrayAdapter<CharSequence> adp_act = ArrayAdapter.createFromResource(mContext, R.array.txt_StartApp_Actions_entries, android.R.layout.simple_spinner_item);
		// ドロップダウンリストの項目を設定
		adp_act.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);            

		spnr_act.setAdapter(adp_act);
		spnr_act.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// Fires for user choices and for setSelection. It adjusts the parameter label,
				// input type and contact button, but not the parameter text.
				ChangeParameterText(mContext, pos);
			}
 
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		spnr_act.setSelection(mAppSpinnerPos);
		// Called directly so the label is right at once, since the selection callback arrives
		// later.
		ChangeParameterText(mContext, mAppSpinnerPos);


		//	Contactボタンの処理(スピナーの種別に依存)
		ImageView iv_cnt = (ImageView)mMainView.findViewById(R.id.imageView_contact);
		iv_cnt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the current action so the contact picker can be narrowed.
				Spinner spnr_targetact = (Spinner)mMainView.findViewById(R.id.spn_startapp_action);
				int pos = spnr_targetact.getSelectedItemPosition();
				String strAction = getAppActionName(mContext, pos);
				
				Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);

				//  Dialの時は電話番号の一覧を表示する
				if (strAction.equalsIgnoreCase("ACTION_DIAL")) {
					// For ACTION_DIAL the picker lists phone rows instead of contacts. The
					// PICK_CONTACT handler then reads the number from the returned row.
					intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
				}
				startActivityForResult(intent, PICK_CONTACT);
			}
		});

		//////////////////////////////////////////////////////////////////////
		//  Spinnerの選択で内容を変更したので、後に再設定
		EditText et_sap = (EditText)mMainView.findViewById(R.id.edit_startapp_parameter);
		// Set after the spinner setup, so the saved parameter shows in the field.
		et_sap.setText(mSceneEdit_StartAppParameter);
		
		//////////////////////////////////////////////////////////////////////
		//  Start App Delayed
		//	Delayed Start App onoff
		CheckBox chk_dstapp = (CheckBox)mMainView.findViewById(R.id.checkBox_delayedstartapp);

		// Restores the delayed checkbox. Its views are enabled only when both the delayed flag and
		// Start App are on.
		if (mSceneEdit_StartAppDelayed == 0) {
			chk_dstapp.setChecked(false);
			EnableDisableDelayedStartAppViews(false);
		} else {
			chk_dstapp.setChecked(true);
			if (mSceneEdit_StartAppOnOff == 0) {
				EnableDisableDelayedStartAppViews(false);
			} else {
				EnableDisableDelayedStartAppViews(true);
			}
		}
		//	Delayed Start App連動設定

		chk_dstapp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			// Enabling delay has a visible effect only while Start App is on.
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (isChecked == true) {
					//  Delayed Start Appをする場合
					mSceneEdit_StartAppDelayed = 1;
					
					if (mSceneEdit_StartAppOnOff == 0) {
						EnableDisableDelayedStartAppViews(false);
					} else {
						EnableDisableDelayedStartAppViews(true);
					}
				} else {
					//  Delayed Start Appをしない場合
					mSceneEdit_StartAppDelayed = 0;
					EnableDisableDelayedStartAppViews(false);
				}
			}
		});
		
		//	Delayed Start App seekbar & button連動設定
		final TextView tv_DelayedStartAppTime = (TextView)mMainView.findViewById(R.id.tv_delaystartapp_seekbar_value);
		// Same format as the relay label: the delay in seconds plus the unit string.
		String strDelayTime = String.format(Locale.US,"%d",mSceneEdit_StartAppDelayTime);
		strDelayTime = strDelayTime + mContext.getString(R.string.txt_Unit_Second);
		tv_DelayedStartAppTime.setText(strDelayTime);
		
		//	Delayed Start App seekbar設定
		final SeekBar sb_delayedstartapptime = (SeekBar)mMainView.findViewById(R.id.sb_delaystartappytime);
		// Progress 0 to 299 maps to 1 to 300 seconds. Example: the default 5 sits at progress 4.
		sb_delayedstartapptime.setMax(STARTAPP_DELAYTIME_MAX - 1);
		sb_delayedstartapptime.setProgress(mSceneEdit_StartAppDelayTime -1);
		sb_delayedstartapptime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Also fires on programmatic setProgress, so the buttons and ClearEditSettings
				// update the field and label here.
				mSceneEdit_StartAppDelayTime = progress + 1;
				
				//	TextViewに反映
				String strSec = Integer.toString(mSceneEdit_StartAppDelayTime) + mContext.getString(R.string.txt_Unit_Second);
				tv_DelayedStartAppTime.setText(strSec);
			}
				
			public void onStartTrackingTouch(SeekBar sb) {
			}
			public void onStopTrackingTouch(SeekBar sb) {
			}
		});

		//	Delayed Start App - button prev
		final ImageButton ib_dst_prev = (ImageButton)mMainView.findViewById(R.id.ib_delaystartapp_button_prev);
		ib_dst_prev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops at the 1 second minimum, and the seek bar callback refreshes the label.
				if (mSceneEdit_StartAppDelayTime > STARTAPP_DELAYTIME_MIN) {
					mSceneEdit_StartAppDelayTime--;
					sb_delayedstartapptime.setProgress(mSceneEdit_StartAppDelayTime - 1);
				}
			}
		});

		//	Delayed Start App - button	next
		final ImageButton ib_dst_next = (ImageButton)mMainView.findViewById(R.id.ib_delaystartapp_button_next);
		ib_dst_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops at the 300 second maximum.
				if (mSceneEdit_StartAppDelayTime < STARTAPP_DELAYTIME_MAX) {
					mSceneEdit_StartAppDelayTime++;
					sb_delayedstartapptime.setProgress(mSceneEdit_StartAppDelayTime - 1);
				}
			}
		});

		//	mSceneEdit_StartAppOnOffに依存
		if (mSceneEdit_StartAppOnOff == 0) {
			// Runs after the block above, so when Start App is on the delay views end up enabled
			// even if the delayed flag is 0.
			chk_dstapp.setEnabled(false);
			EnableDisableDelayedStartAppViews(false);
		} else {
			//  enableのみ設定
			chk_dstapp.setEnabled(true);
			EnableDisableDelayedStartAppViews(true);
		}

		//////////////////////////////////////////////////////////////////////
		//  Kill App
		//	 Kill App onoff
		CheckBox chk_katpp = (CheckBox)mMainView.findViewById(R.id.checkBox_killapp);

		// Set before the listener is attached, so no picker opens during setup.
		if (mSceneEdit_KillAppOnOff == 0) {
			chk_katpp.setChecked(false);
		} else {
			chk_katpp.setChecked(true);
		}

		//	Kill App連動設定
		chk_katpp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Opens the package picker on any toggle, on or off, while no package is chosen.
				if (mSceneEdit_KillAppPackage.equals("")) {
				    //	App未選択時ここでAppを選択させる
				    StartKillPkgSelectActivity(mContext);
				}
				if (isChecked) {
					mSceneEdit_KillAppOnOff = 1;
				} else {
					mSceneEdit_KillAppOnOff = 0;
				}
			}
		});

		//////////////////////////////////////////////////////////////////////
		//	Kill App種別
		ImageView im_ka = (ImageView)mMainView.findViewById(R.id.imageView_killapp);
		// An empty package shows the placeholder image.
		if (mSceneEdit_KillAppPackage.equals("")) {
			im_ka.setImageResource(R.drawable.ic_nowallpaper);
		} else {
			Bitmap bmp = getApplicationIconImageFromPkg(mContext, mSceneEdit_KillAppPackage);
	        if (bmp == null) {
	        	im_ka.setImageResource(R.drawable.ic_nowallpaper);
	        	// A package that is no longer installed, or whose icon can't become a bitmap, is
	        	// dropped and will be saved as empty.
	        	mSceneEdit_KillAppPackage = "";
	        } else {
	        	im_ka.setImageBitmap(bmp);
	        }
		}

		im_ka.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//  Kill App選択を呼び出し
				StartKillPkgSelectActivity(mContext);
			}
		});

		//	クリア確認ダイアログと連動
		String strKAC_AppDialogTitle = getResources().getString(R.string.txt_KillApp_ClearDialog_App_Title);
		String strKAC_AppDialogMessage = getResources().getString(R.string.txt_KillApp_ClearDialog_App_Message);
		String strKAC_AppDialogYes = getResources().getString(R.string.txt_Yes);
		String strKAC_AppDialogNo = getResources().getString(R.string.txt_No);

		AlertDialog.Builder killapp_alertDialogBuilder = new AlertDialog.Builder(mContext);
		
		//	設定
		killapp_alertDialogBuilder.setTitle(strKAC_AppDialogTitle);
		killapp_alertDialogBuilder.setMessage(strKAC_AppDialogMessage);
		killapp_alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
		// Yes clears the package and name and unchecks Kill App.
		killapp_alertDialogBuilder.setPositiveButton(strKAC_AppDialogYes, new DialogInterface.OnClickListener() {
 		    public void onClick(DialogInterface dialog, int which) {
 		    	ClearKillPkgImage();
 		    }
		});
		killapp_alertDialogBuilder.setNegativeButton(strKAC_AppDialogNo, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		    }
		});
		killapp_alertDialogBuilder.setCancelable(true);
		final AlertDialog killapp_alertDialog = killapp_alertDialogBuilder.create();

        //	長押しでクリア確認ダイアログ
		im_ka.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				killapp_alertDialog.show();
				// Consuming the long press keeps the picker from opening as well.
				return true;		// これでイベントを食う
			}
		});

		LinearLayout llt_kan = (LinearLayout)mMainView.findViewById(R.id.linearLayout_killapp_note);
    	llt_kan.setVisibility(View.VISIBLE);
	    
		return view;
    }
	

	/**
	 * 
	 * LoadSettingsFromPreference
	 * 
	 */
	private void LoadSettingsFromPreference() {
		// Fills every field from preferences. Missing keys fall back to defaults, and numeric
		// values are clamped into their ranges.
		SharedPreferences pref = mContext.getSharedPreferences("SceneSwitch_Pref", android.content.Context.MODE_PRIVATE);
		// Suffix for every key. Most keys add it after an underscore, but the Start App and Kill
		// App switch keys add it directly, for example "key_startapp_onoff3".
		String strSceneNo = Integer.toString(mSceneEdit_SceneNo);
		String strKeipre = "";
		String strKiepre = "";
		int tmp = 0;
		
		//////////////////////////////////////////////////////////////////////
		
		//  Scene Relay
		strKiepre = "key_scenerelay_onoff_" + strSceneNo;
		mSceneEdit_bSeneRelayOnOff = pref.getBoolean(strKiepre, false);

		strKiepre = "key_scenerelay_sceneno_" + strSceneNo;
		// Defaults to the scene itself. A negative value becomes 0 and one at or above the limit
		// becomes 1. Example: 25 stored with a limit of 10 loads as 1.
		mSceneEdit_SceneRelaySceneNo = pref.getInt(strKiepre, mSceneEdit_SceneNo);
		//	Range Check
		if (mSceneEdit_SceneRelaySceneNo < 0) {
			//  0に設定
			mSceneEdit_SceneRelaySceneNo = 0;
		} else if (mSceneEdit_SceneRelaySceneNo >= mScene_Max) {
			//  1に設定
			mSceneEdit_SceneRelaySceneNo = 1;
		}
		
		strKiepre = "key_scenerelay_time_" + strSceneNo;
		// Clamped into 1 to 30. Example: a stored 45 loads as 30, and 0 loads as 1.
		mSceneEdit_SceneRelayTime = pref.getInt(strKiepre, SCENERELAY_TIME_DFLT);
		//	Range Check
		if (mSceneEdit_SceneRelayTime < SCENERELAY_TIME_MIN) {
			mSceneEdit_SceneRelayTime = SCENERELAY_TIME_MIN;
		} else if (mSceneEdit_SceneRelayTime > SCENERELAY_TIME_MAX) {
			mSceneEdit_SceneRelayTime = SCENERELAY_TIME_MAX;
		}
		
		//////////////////////////////////////////////////////////////////////

		//  Start App - 共通
		strKiepre = "key_startapp_onoff" + strSceneNo;
		// The key has no underscore before the number. It must match the one SaveSceneState
		// writes.
		mSceneEdit_StartAppOnOff = pref.getInt(strKiepre, 0);
		
		strKiepre = "key_startapp_runcode_" + strSceneNo;
		mSceneEdit_StartAppRunCode = pref.getInt(strKiepre, 0);

		//  Start App - App
		strKeipre = "key_startapp_component_" + strSceneNo;
		// Empty when the key is missing, which counts as no app chosen.
		mSceneEdit_StartAppComponent = pref.getString(strKeipre, "");
		mSceneEdit_StartAppName = pref.getString("key_startapp_name_" + strSceneNo, "");

		strKeipre = "key_startshortcut_name_" + strSceneNo;
		mSceneEdit_StartScName = pref.getString(strKeipre, "");

		//  Start App - Shortcut
		strKeipre = "key_startsc_action_" + strSceneNo;
		mSceneEdit_StartScAction = pref.getString(strKeipre, "");
		strKeipre = "key_startsc_component_" + strSceneNo;
		mSceneEdit_StartScComponent = pref.getString(strKeipre, "");
		strKeipre = "key_startsc_type_" + strSceneNo;
		mSceneEdit_StartScType = pref.getString(strKeipre, "");
		strKeipre = "key_startsc_flag_" + strSceneNo;
		mSceneEdit_StartScFlag = pref.getInt(strKeipre, 0);
		strKeipre = "key_startsc_uri_" + strSceneNo;
		mSceneEdit_StartScUri = pref.getString(strKeipre, "");
		
		strKeipre = "key_startsc_iconname_" + strSceneNo;
		mSceneEdit_StartScIconName = pref.getString(strKeipre, "");
		
		strKeipre = "key_startsc_iconpkg_" + strSceneNo;
		mSceneEdit_StartScIconPkg = pref.getString(strKeipre, "");

		strKeipre = "key_startsc_uliconres_" + strSceneNo;
		mSceneEdit_StartScUL_IconRes = pref.getInt(strKeipre, 0);
		
		
		strKeipre = "key_startsc_ulpkg_" + strSceneNo;
		mSceneEdit_StartScUL_Pkg = pref.getString(strKeipre, "");

		// The lists are cleared before loading so extras from an earlier load don't remain.
		mSceneEdit_StartScExtraNum = 0;		// int
		mSceneEdit_StartScExtraKey.clear();	// Arraylist	
		mSceneEdit_StartScExtraCls.clear();	// Arraylist
		mSceneEdit_StartScExtraVal.clear();	// Arraylist
		strKeipre = "key_startsc_extranum_" + strSceneNo;
		int iExNum = pref.getInt(strKeipre, 0);
		
		// An entry with an empty key, class or value is skipped, so the lists are compacted.
		// Example: three stored extras with entry 1 empty give two list entries and a count of 2,
		// and the next save writes them as indices 0 and 1.
		for (int i = 0; i < iExNum; i++) {
			String strIteration = Integer.toString(i);
			
			//  i.Extra Key
			String strIteKey = "key_startsc_extrakey_" + strSceneNo + "_" + strIteration;
			String strIteKeyContent = pref.getString(strIteKey, "");
			if (strIteKeyContent.equalsIgnoreCase("")) {
				continue;
			}
			//  i.Extra Class
			String strIteCls = "key_startsc_extracls_" + strSceneNo + "_" + strIteration;
			String strIteClsContent = pref.getString(strIteCls, "");
			if (strIteClsContent.equalsIgnoreCase("")) {
				continue;
			}
			//  i.Extra Value
			String strIteVal = "key_startsc_extraval_" + strSceneNo + "_" + strIteration;
			String strIteValContent = pref.getString(strIteVal, "");
			if (strIteValContent.equalsIgnoreCase("")) {
				continue;
			}

			//  設定
			mSceneEdit_StartScExtraKey.add(strIteKeyContent);
			mSceneEdit_StartScExtraCls.add(strIteClsContent);
			mSceneEdit_StartScExtraVal.add(strIteValContent);
			mSceneEdit_StartScExtraNum++;
		}
		
		//  Specified Action
		String strActionName = pref.getString("key_startapp_action_" + strSceneNo, "");
		// Turns the stored action name back into a spinner position. An unknown or empty name
		// gives -1, which is replaced by 0.
		int iPos = getAppActionPosition(mContext, strActionName);
		if (iPos < 0) {
			iPos = 0;
		}
		mAppSpinnerPos = iPos;

		mSceneEdit_StartAppParameter = pref.getString("key_startapp_param_" + strSceneNo, "");
		
		//  Start App - Delayed Start Options
		mSceneEdit_StartAppDelayed = pref.getInt("key_startapp_delayedstart_" + strSceneNo, STARTAPP_DELAYED_OFF);
		
		// Clamped into 1 to 300. Example: 0 becomes 1 and 500 becomes 300.
		tmp = pref.getInt("key_startapp_delayedtime_" + strSceneNo, STARTAPP_DELAYTIME_DFLT);
		//	Range Check
		mSceneEdit_StartAppDelayTime = tmp;
		if (mSceneEdit_StartAppDelayTime < STARTAPP_DELAYTIME_MIN) {
			mSceneEdit_StartAppDelayTime = STARTAPP_DELAYTIME_MIN;
		} else if (mSceneEdit_StartAppDelayTime > STARTAPP_DELAYTIME_MAX) {
			mSceneEdit_StartAppDelayTime = STARTAPP_DELAYTIME_MAX;
		}
		
		//  Kill App OnOff
		mSceneEdit_KillAppOnOff = pref.getInt("key_killapp_onoff" + strSceneNo, 0);
		strKeipre = "key_killapp_package_" + strSceneNo;
		mSceneEdit_KillAppPackage = pref.getString(strKeipre, "");
		mSceneEdit_KillAppName = pref.getString("key_killapp_name_" + strSceneNo, "");
	}
	
	
	/**
	 * 
	 * SetClearedSettings
	 * 
	 */
	private void SetClearedSettings() {
		// Defaults used when the cleared work flag is set. Relay points at the scene itself, the
		// relay time is 5 seconds (the same as SCENERELAY_TIME_DFLT), and all selections are
		// empty.
		mSceneEdit_bSeneRelayOnOff = false;
		mSceneEdit_SceneRelaySceneNo = mSceneEdit_SceneNo;
		mSceneEdit_SceneRelayTime = 5;
		mSceneEdit_StartAppOnOff = 0;
		mSceneEdit_StartAppRunCode = 0;
		mSceneEdit_StartAppComponent = "";
		mSceneEdit_StartAppName = "";
		mSceneEdit_StartScName = "";
		mSceneEdit_StartScAction = "";
		mSceneEdit_StartScComponent = "";
		mSceneEdit_StartScType = "";
		mSceneEdit_StartScFlag = 0;
		mSceneEdit_StartScUri = "";
		
		mSceneEdit_StartScIconName = "";
		mSceneEdit_StartScIconPkg = "";
		
		mSceneEdit_StartScUL_IconRes = 0;
		mSceneEdit_StartScUL_Pkg = "";

		mSceneEdit_StartScExtraNum = 0;
		mSceneEdit_StartScExtraKey.clear();
		mSceneEdit_StartScExtraCls.clear();
		mSceneEdit_StartScExtraVal.clear();
		
		mAppSpinnerPos = 0;
		
		mSceneEdit_StartAppParameter = "";

		mSceneEdit_StartAppDelayed = STARTAPP_DELAYED_OFF;
		mSceneEdit_StartAppDelayTime = STARTAPP_DELAYTIME_DFLT;
		mSceneEdit_KillAppOnOff = 0;
		mSceneEdit_KillAppPackage = "";
		mSceneEdit_KillAppName = "";
		
	}
	
	
	/**
	 * 
	 * StartAppSelectActivity
	 * 
	 * @param con
	 */
	private void StartAppSelectActivity(Context con) {
		//	WaitSpinnerDialogを表示開始
		SceneSwitchLib.ShowProgressDialog(mWaitSpinnerDialog);
		
		//	Start App選択Activityを起動
		Intent intent = new Intent(con, Activity_AppSelect.class);
		// Mode 1 asks the selector for an app to start and passes the current component. The
		// result returns under APP_SELECT_IMAGE.
		intent.putExtra("PARAM_SELECTION_MODE", 1);
		intent.putExtra("PARAM_STARTAPP_COMPONENT", mSceneEdit_StartAppComponent);
		startActivityForResult(intent, APP_SELECT_IMAGE);
	}


	/**
	 * 
	 * StartKillPkgSelectActivity
	 * 
	 * @param con
	 */
	private void StartKillPkgSelectActivity(Context con) {
		//	WaitSpinnerDialogを表示開始
		SceneSwitchLib.ShowProgressDialog(mWaitSpinnerDialog);
		
		//	Kill App選択Activityを起動
		Intent intent = new Intent(con, Activity_AppSelect.class);
		// Mode 2 asks the selector for a package to kill. The result returns under
		// KILL_APP_PACKAGE_IMAGE.
		intent.putExtra("PARAM_SELECTION_MODE", 2);
		intent.putExtra("PARAM_KILLAPP_PACKAGE", mSceneEdit_KillAppPackage);
		startActivityForResult(intent, KILL_APP_PACKAGE_IMAGE);
	}


	/**
	 * 
	 * StartShortcutSelectActivity
	 * 
	 */
	private void StartShortcutSelectActivity() {
		// Lets the user pick an activity that handles ACTION_CREATE_SHORTCUT. The chosen
		// activity's intent comes back under PICK_SHORTCUT and is launched again there.
		Intent intent = new Intent(Intent.ACTION_PICK_ACTIVITY);
        intent.putExtra(Intent.EXTRA_INTENT, new Intent(Intent.ACTION_CREATE_SHORTCUT));
        intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.txt_StartApp_Shortcut_ListTtile));
        startActivityForResult(intent, PICK_SHORTCUT);
	}

	
	/**
	 * 
	 * ChangeParameterText
	 * 
	 * @param con
	 * @param iPos
	 */
	void ChangeParameterText(Context con, int iPos) {
		// ACTION_VIEW expects a URI and hides the contact button. ACTION_SENDTO expects an e-mail
		// address. Anything else, including the empty name for an invalid position, expects a
		// phone number.
		TextView txt_param = (TextView)mMainView.findViewById(R.id.text_startapp_parameter);
		EditText edt_param = (EditText)mMainView.findViewById(R.id.edit_startapp_parameter);
		ImageView iv_contact = (ImageView)mMainView.findViewById(R.id.imageView_contact);
		
		String strParam = "";
		String strAction = getAppActionName(con, iPos);

		if (strAction.equalsIgnoreCase("ACTION_VIEW")) {
			strParam = con.getResources().getString(R.string.txt_StartApp_Content);
			edt_param.setInputType(android.text.InputType.TYPE_TEXT_VARIATION_URI);	// Content(URI)
			iv_contact.setVisibility(View.GONE);
		} else if (strAction.equalsIgnoreCase("ACTION_SENDTO")) {
			strParam = con.getResources().getString(R.string.txt_StartApp_MailAddress);
			edt_param.setInputType(android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);   // mail address
			iv_contact.setVisibility(View.VISIBLE);										// mail addressなのでContactsを呼び出して選択する意味あり
		} else {
			strParam = con.getResources().getString(R.string.txt_StartApp_PhoneNumber);		
			edt_param.setInputType(android.text.InputType.TYPE_CLASS_PHONE);			// Phone
			iv_contact.setVisibility(View.VISIBLE);										// Phoneなのでデフォルト
		}
		
		txt_param.setText(strParam);
	}


	/**
	 * 
	 * ClearAppComponentImage
	 * 
	 */
	private void ClearAppComponentImage() {
		// Resets the app selection to nothing. Unchecking Start App runs its listener, which turns
		// the switch off and disables the delay views. If the box was already unchecked, nothing
		// else runs.
		ImageView im_app = (ImageView)mMainView.findViewById(R.id.imageView_startapp);
		im_app.setImageResource(R.drawable.ic_nowallpaper);
		
		mSceneEdit_StartAppComponent = "";
		mSceneEdit_StartAppName = "";
		

		//  Start Appのチェックをはずす(アプリなし・キャンセル時はこの処理をするしかない)
		CheckBox chk_start_app = (CheckBox)mMainView.findViewById(R.id.checkBox_startapp);
		chk_start_app.setChecked(false);
	}


	/**
	 * 
	 * ClearKillPkgImage
	 * 
	 */
	private void ClearKillPkgImage() {
		// Resets the kill package and name and shows the placeholder.
		ImageView im_ka = (ImageView)mMainView.findViewById(R.id.imageView_killapp);
		im_ka.setImageResource(R.drawable.ic_nowallpaper);
		
		mSceneEdit_KillAppPackage = "";
		mSceneEdit_KillAppName = "";

		//  Kill Appのチェックをはずす(アプリなし・キャンセル時はこの処理をするしかない)
		CheckBox chk_kill_app = (CheckBox)mMainView.findViewById(R.id.checkBox_killapp);
		chk_kill_app.setChecked(false);
	}


	/**
	 * ClearShortcutComponentImage
	 * 
	 */
	private void ClearShortcutComponentImage() {
		// Clears every shortcut field, including the creator's icon data, so the next pick starts
		// from scratch. Unchecking Start App then runs its listener.
		ImageView im_sc = (ImageView)mMainView.findViewById(R.id.imageView_shortcut);
		im_sc.setImageResource(R.drawable.ic_nowallpaper);
		
		mSceneEdit_StartScName = "";
		mSceneEdit_StartScAction = "";
		mSceneEdit_StartScComponent = "";
		mSceneEdit_StartScType = "";
		mSceneEdit_StartScFlag = 0;
		mSceneEdit_StartScUri = "";
		mSceneEdit_StartScIconName = "";
		mSceneEdit_StartScIconPkg = "";
		mSceneEdit_StartScUL_IconRes = 0;
		mSceneEdit_StartScUL_Pkg = "";
		
		mSceneEdit_StartScExtraNum = 0;
		mSceneEdit_StartScExtraKey.clear();
		mSceneEdit_StartScExtraCls.clear();
		mSceneEdit_StartScExtraVal.clear();

		//  Start Appのチェックをはずす(アプリなし・キャンセル時はこの処理をするしかない)
		CheckBox chk_start_app = (CheckBox)mMainView.findViewById(R.id.checkBox_startapp);
		chk_start_app.setChecked(false);
		
		TextView tv_sc = (TextView)mMainView.findViewById(R.id.text_startapp_shortcut_name);
		tv_sc.setText(mSceneEdit_StartScName);
	}


	/**
	 * onActivityResult
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK changes anything. On any other result the previous selection stays.
		if (requestCode == APP_SELECT_IMAGE) {
			
            if (resultCode == Activity.RESULT_OK) {
            	
            	String strComp = data.getStringExtra("PARAM_STARTAPP_COMPONENT");
            	String strName = data.getStringExtra("PARAM_STARTAPP_NAME");
            	
            	// The icon lookup also checks the component. If no launcher activity matches, the
            	// selection is cleared.
            	Bitmap bmp = getApplicationIconImage(mContext, strComp);
                
            	ImageView im_app = (ImageView)mMainView.findViewById(R.id.imageView_startapp);
            	
                if (bmp == null) {
                	im_app.setImageResource(R.drawable.ic_nowallpaper);
                	mSceneEdit_StartAppComponent = "";
                	mSceneEdit_StartAppName = "";
                } else {
	            	im_app.setImageBitmap(bmp);
	            	mSceneEdit_StartAppComponent = strComp;
	            	mSceneEdit_StartAppName = strName;
                }
            }
            
            
        } else if (requestCode == KILL_APP_PACKAGE_IMAGE) {
        	
            // Same pattern as the app result, but matched by package name among installed
            // applications.
            if (resultCode == Activity.RESULT_OK) {
            	String strPkg = data.getStringExtra("PARAM_KILLAPP_PACKAGE");
            	String strName = data.getStringExtra("PARAM_KILLAPP_NAME");
            	
        		Bitmap bmp = getApplicationIconImageFromPkg(mContext, strPkg);
                
            	ImageView im_pkg = (ImageView)mMainView.findViewById(R.id.imageView_killapp);
                if (bmp == null) {
                	im_pkg.setImageResource(R.drawable.ic_nowallpaper);
                	mSceneEdit_KillAppPackage = "";
                	mSceneEdit_KillAppName = "";
                } else {
	            	im_pkg.setImageBitmap(bmp);
	            	mSceneEdit_KillAppPackage = strPkg;
	            	mSceneEdit_KillAppName = strName;
                }
            }
            
            
    	} else if (requestCode == PICK_SHORTCUT) {
    		if (resultCode == Activity.RESULT_OK) {
    			// Reset first so stale creator data can't survive an empty query.
    			mSceneEdit_StartScUL_Label = "";
    			mSceneEdit_StartScUL_Pkg = "";
    			mSceneEdit_StartScUL_IconRes = 0;
    			
    			//	選択されたショートカット作成Activityの情報(先頭のみ)
    			PackageManager pkgMgr = mContext.getPackageManager();
    			// Resolves the returned activity intent and keeps only the first match's label,
    			// package and icon.
    			for (ResolveInfo rlv : pkgMgr.queryIntentActivities(data, 0)){
    				mSceneEdit_StartScUL_Label = rlv.loadLabel(pkgMgr).toString();
    				mSceneEdit_StartScUL_Pkg = rlv.activityInfo.packageName;
    				mSceneEdit_StartScUL_IconRes = rlv.activityInfo.getIconResource();
    				break;
    			}
    			
                // Launches the chosen creator. Its shortcut comes back under CREATE_SHORTCUT.
                startActivityForResult(data,CREATE_SHORTCUT);
			}
    	} else if (requestCode == CREATE_SHORTCUT) {
    		if (resultCode == Activity.RESULT_OK) {
	        	// Clears the previous shortcut before the new result is read. The creator's icon
	        	// and package from PICK_SHORTCUT are kept.
	        	mSceneEdit_StartScName = "";
	        	mSceneEdit_StartScAction = "";
	        	mSceneEdit_StartScComponent = "";
	        	mSceneEdit_StartScType = "";
	        	mSceneEdit_StartScFlag = 0;
	        	mSceneEdit_StartScUri = "";
	        	mSceneEdit_StartScIconName = "";
	        	mSceneEdit_StartScIconPkg = "";
	        	//	mSceneEdit_StartScUL_IconRes / mSceneEdit_StartScUL_Pkg はPICK_SHORTCUTで設定済みのため消さない
	        	
	        	mSceneEdit_StartScExtraNum = 0;
	        	mSceneEdit_StartScExtraKey.clear();
	        	mSceneEdit_StartScExtraCls.clear();
	        	mSceneEdit_StartScExtraVal.clear();
	        	
			    String strLabelName = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
			    
			    // Example: creator label "Browser" and shortcut name "News" give "Browser:News".
			    strLabelName = mSceneEdit_StartScUL_Label + ":" + strLabelName;
			    
			    mSceneEdit_StartScName = strLabelName;
	        	    
			    // Optional icon given as resource name and package. SetShortCutImage tries it
			    // first.
			    Intent.ShortcutIconResource icon = (Intent.ShortcutIconResource)data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
			    if (icon != null) {
			        //  アイコンのリソースが得られた時
			    	mSceneEdit_StartScIconName = icon.resourceName;
			    	mSceneEdit_StartScIconPkg = icon.packageName;
			    }
			    
			    Intent getIntent = (Intent)data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
			    // Without the shortcut intent nothing can be stored. The fields stay cleared and a
			    // message is shown.
			    if (getIntent == null) {
			    	String strMsg = getString(R.string.msg_StartApp_Cannot_Get_ShortCutInfo);
			    	EditShowMessage(strMsg, Toast.LENGTH_LONG);
			    
			    } else {
				    //  シーン変更で設定したとき後で必要な情報の記録
			    	String strFlatten = "";
			    	
				    String strActionField = getIntent.getAction();
				    if (strActionField != null) {
				    	mSceneEdit_StartScAction = strActionField;
				    }
				    
				    // Stored in flattened "package/class" form so it can be rebuilt from a string.
				    ComponentName compName = getIntent.getComponent();
				    if (compName != null) {
				        //  要素が存在する時その要素名を保存
				    	strFlatten = compName.flattenToString();
				    	mSceneEdit_StartScComponent = strFlatten;
				    }
				    
				    int nFlag = getIntent.getFlags();
				    mSceneEdit_StartScFlag = nFlag;
				    
				    String strType = getIntent.getType();
				    mSceneEdit_StartScType = strType;
				    
				    Uri uriData = getIntent.getData();
				    if (uriData != null) {
				    	mSceneEdit_StartScUri = uriData.toString();
				    }

				    Bundle bundle = getIntent.getExtras();
				    // Only extras that can be stored as text are kept.
				    if ((bundle != null) && (bundle.size() > 0)) {
				    	Set<String> bundleKeys = bundle.keySet();
				    	
				        for (String key: bundleKeys) {
				            String strClass = "";
				        	String strValue = "";

				            //  1.Key/Class/Valueの正当性チェック
				            Object objVal = bundle.get(key);
				            // A null value or an empty key cannot be stored, so the extra is
				            // skipped.
				            if (objVal == null) {
				            	continue;
				            }
				            
				            if (key.equalsIgnoreCase("")) {
				            	continue;
				            }

				            //  型名に応じて値を文字列化する
				            strClass = objVal.getClass().getSimpleName();
				            // The simple class name becomes the stored class tag and picks the
				            // getter. Example: an Integer 42 is stored as class "Integer" and
				            // value "42". Other types are skipped.
				            if (strClass.equalsIgnoreCase("String")) {
				            	strValue = (String)bundle.getString(key);
				            } else if (strClass.equalsIgnoreCase("Integer")) {
				            	int iValue = bundle.getInt(key);
				            	strValue = Integer.toString(iValue);
				            } else if (strClass.equalsIgnoreCase("Boolean")) {
				            	boolean bValue = bundle.getBoolean(key);
				            	strValue = Boolean.toString(bValue);
				            } else if (strClass.equalsIgnoreCase("Byte")) {
				            	byte byValue = bundle.getByte(key);
				            	strValue = Byte.toString(byValue);
				            } else if (strClass.equalsIgnoreCase("Character")) {
				            	char chValue = bundle.getChar(key); 
				            	strValue = Character.toString(chValue);
				            } else if (strClass.equalsIgnoreCase("Float")) {
				            	float fValue = bundle.getFloat(key);
				            	strValue = Float.toString(fValue);
				            } else if (strClass.equalsIgnoreCase("Double")) {
				            	double dValue = bundle.getDouble(key);
				            	strValue = Double.toString(dValue);
				            } else if (strClass.equalsIgnoreCase("Long")) {
				            	long lValue = bundle.getLong(key);
				            	strValue = Long.toString(lValue);
				            } else if (strClass.equalsIgnoreCase("Short")) {
				            	short shValue = bundle.getShort(key);
				            	strValue = Short.toString(shValue);
				            } else if (strClass.equalsIgnoreCase("CharSequence")) {
				            	//  データの受け渡しではStringと同じ
				            	CharSequence chsq = bundle.getCharSequence(key);
				            	strValue = (String)chsq;
				            } else {
				            	//  サポートしていないtype
				            	continue;
				            }
				            
				            // Empty values are skipped, just as LoadSettingsFromPreference skips
				            // them.
				            if ((strValue == null) || strValue.equalsIgnoreCase("")) {
				            	continue;
				            }

				            //  2.フィールド登録
				            mSceneEdit_StartScExtraKey.add(key);
				            // Appends to all three lists together and bumps the count, keeping
				            // them parallel.
				            mSceneEdit_StartScExtraCls.add(strClass);
				            mSceneEdit_StartScExtraVal.add(strValue);
				            mSceneEdit_StartScExtraNum++;
				        }
				    }
				    
		        	// The label and image are refreshed only when the shortcut intent was present.
		        	TextView tv_sc = (TextView)mMainView.findViewById(R.id.text_startapp_shortcut_name);
		        	tv_sc.setText(mSceneEdit_StartScName);
		        	//	ShortCutを貼り付け
					ImageView im_sc = (ImageView)mMainView.findViewById(R.id.imageView_shortcut);
					SetShortCutImage(im_sc, mSceneEdit_StartScIconName, mSceneEdit_StartScIconPkg,
										mSceneEdit_StartScUL_IconRes, mSceneEdit_StartScUL_Pkg);
			    }
    		}
    		
        } else if (requestCode == PICK_CONTACT) {
			if (resultCode == Activity.RESULT_OK) {
				
				// The current action decides how the picked contact is read: e-mail for
				// ACTION_SENDTO, a phone number otherwise.
				Spinner spnr_targetact = (Spinner)mMainView.findViewById(R.id.spn_startapp_action);
				int iPos = spnr_targetact.getSelectedItemPosition();
				String strSelAct = getAppActionName(mContext, iPos);
				
				EditText edt_param = (EditText)mMainView.findViewById(R.id.edit_startapp_parameter);
				
				Uri ctUri = data.getData();

				if (strSelAct.equalsIgnoreCase("ACTION_SENDTO")) {
					// Collects every e-mail address of the picked contact. The count then decides
					// between a message, a direct fill-in and a choice dialog.
					List<String> colEml = new ArrayList<String>();
					colEml.clear();
					Cursor crs = null;
					
					//	取得したいContact ID
					String[] strFields = {
					    ContactsContract.CommonDataKinds.Phone._ID
					};
					
					FragmentActivity parentActivity = getActivity();
					if (parentActivity != null) {
					    // Reads the picked contact's ID, then uses it to query its rows in the
					    // Email data table.
					    crs = parentActivity.managedQuery(ctUri, strFields, null, null, null);

						if (crs.moveToFirst()) {
						    int fieldNum = crs.getColumnIndexOrThrow(
						            ContactsContract.CommonDataKinds.Phone._ID);
						    String contactId = crs.getString(fieldNum);
	
							/* get all email addresses for contact */
							crs = mContext.getContentResolver().query(
									ContactsContract.CommonDataKinds.Email.CONTENT_URI,
								    null,
								    ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
								    new String[]{contactId}, 
								    null);
								
							// A null cursor means the e-mail query failed, and a message is shown.
							if(crs == null){
								String strMsg = getString(R.string.msg_StartApp_Cannot_Get_EmailAddress);
								EditShowMessage(strMsg, Toast.LENGTH_SHORT);
							} else {
								try {
								    if (crs.moveToFirst()) {
								        do {
										// Reads column data1 of each Email row into colEml.
										String email = crs.getString(crs.getColumnIndex("data1"));
										colEml.add(email);
								        } while (crs.moveToNext());
								    }
								    crs.close();
								} catch (Exception e) {
									// If reading fails part way, the addresses read so far still
									// go through the count check below.
									String strMsg = getString(R.string.msg_StartApp_Cannot_Get_EmailAddress);
									EditShowMessage(strMsg, Toast.LENGTH_SHORT);
								}
							}
						}
					}
					
				    int nEmlNum = colEml.size();
				    // Zero addresses shows a message, one fills the field directly, and more opens
				    // a list.
				    if (nEmlNum <= 0) {
				    	//	Contactにemail.addressがない
						String strMsg = getString(R.string.msg_StartApp_ContactHasNoEmailAddress);
				    	EditShowMessage(strMsg, Toast.LENGTH_SHORT);
				    	
				    } else if (nEmlNum == 1) {
				    	String strSelectedAddr = colEml.get(0);
				    	edt_param.setText(strSelectedAddr);
					    
				    } else {
				    	//  複数のemailがあるときの処理
						final String[] strEMailAddrs = new String[nEmlNum + 1];
						// One slot more than the address count. The extra last item is the cancel
						// entry. Example: 2 addresses give 3 items, where items 0 and 1 fill the
						// field and item 2 only closes the list.
						final int emailCount = nEmlNum;

				        for (int i = 0; i < nEmlNum; i++) {
							 strEMailAddrs[i] = colEml.get(i);
				        }
				        
						strEMailAddrs[nEmlNum] = "\u3010\u3000" + getString(R.string.txt_Cancel) + "\u3000\u3011";
						
						String strDlgTitle = getString(R.string.txt_StartApp_SelectEmailAddress_Title);
						AlertDialog.Builder emailDialog = new AlertDialog.Builder(mContext);
					    emailDialog.setTitle(strDlgTitle);
					    
					    emailDialog.setItems(strEMailAddrs, new DialogInterface.OnClickListener() {
					        public void onClick(DialogInterface dialog, int which) {
					        	// item selected by 'which'
					        	if (which < emailCount) {
					        	    String strSelectedAddr = strEMailAddrs[which];
					        	    edt_param.setText(strSelectedAddr);
					        	} else {
					        	    //  only close in this case
					        	}
					        }
					    });
					    emailDialog.create().show();
				    }
					
				} else {
					//  Phone一つだと思われるのでcontact対象はひとつ
					String strPhoneNumber = "";
					
					// Reads Phone.NUMBER from the first row of the returned URI. This fits the
					// phone-row URI that the ACTION_DIAL picker returns.
					Cursor crs = null;
					FragmentActivity parentActivity = getActivity();
					if (parentActivity != null) { 
					    crs = parentActivity.managedQuery(ctUri,  null, null, null, null);
				        if (crs.moveToFirst()) {
					        //	Numberの取得
					        strPhoneNumber = crs.getString(crs.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				        }
					}
					
					// An empty number means none was found, and the field keeps its old text.
					if (strPhoneNumber.equalsIgnoreCase("")) {
				    	//  電話番号が見つからない
						String strMsg = getString(R.string.msg_StartApp_Cannot_Get_PhoneNumber);
				    	EditShowMessage(strMsg, Toast.LENGTH_SHORT);
					} else {
					    //  電話番号がひとつ見つかった
				    	edt_param.setText(strPhoneNumber);
					}
				}
        	}
        } else {
        	// Codes not handled here go to the default handler.
        	super.onActivityResult(requestCode, resultCode, data);
        }
        
    }
	
	
	/**
	 * 
	 * GetApplicationIconImage
	 * 
	 * @param context
	 * @param strStartupAppComponent
	 */
	Bitmap getApplicationIconImage(Context context, String strStartupAppComponent) {
		// Walks every launcher activity, flattens package and class into "package/fullClassName",
		// and compares it case-insensitively with the stored component. Example:
		// "com.example.app/com.example.app.Main". The first match's icon becomes the bitmap. Null
		// means no match, or an icon that can't be turned into a bitmap.
		PackageManager pm = context.getPackageManager();
		Bitmap bmpIconImage = null;

		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		
		List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
		if (list != null) {
			for (ResolveInfo ri : list) {
				final ActivityInfo activity = ri.activityInfo;
				String packageName = activity.packageName;
				// The icon loads for every entry before the comparison, so the cost grows with the
				// number of launcher activities.
				Drawable drawable = ri.loadIcon(pm);

				ComponentName scomp = null;
				String strComponent = "";
				scomp = ComponentName.unflattenFromString(packageName + "/" + activity.name);
				if (scomp != null) {
					strComponent = scomp.flattenToString(); 
				} else {
					strComponent = "";
				}
				
				if (strStartupAppComponent.equalsIgnoreCase(strComponent)) {
					// found
					Drawable icondrawable = drawable;

					// API 26 and later may return adaptive icons, which GetIconBitmapForOreo
					// renders. Earlier levels take the icon's bitmap directly.
					if (Build.VERSION.SDK_INT >= 26) {	//	26 == Build.VERSION_CODES.O
						bmpIconImage = GetIconBitmapForOreo(icondrawable);
					} else {
						bmpIconImage = ((BitmapDrawable)icondrawable).getBitmap();
					}
					break;
				}
			}
		}

		return bmpIconImage;
	}

	
	/**
	 * 
	 * GetApplicationIconImageFromPkg
	 * 
	 * @param context
	 * @param strKillAppPackage
	 */
	Bitmap getApplicationIconImageFromPkg(Context context, String strKillAppPackage) {
		// Checks installed applications in order and returns the icon of the first whose package
		// matches case-insensitively. Null means not installed, or an icon that can't be turned
		// into a bitmap.
		PackageManager pm = context.getPackageManager();
		
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        if (packages != null) {
            for (ApplicationInfo packageInfo : packages) {
            	String packageName = packageInfo.packageName;
				Drawable drawable = packageInfo.loadIcon(pm);
            	               	
            	if (strKillAppPackage.equalsIgnoreCase(packageName)) {
		        	Bitmap bmpApp;
		        	if (Build.VERSION.SDK_INT >= 26) {	//	26 == Build.VERSION_CODES.O
		        		bmpApp = GetIconBitmapForOreo(drawable);
		        	} else {
		        		bmpApp = ((BitmapDrawable)drawable).getBitmap();
		        	}
		        	return bmpApp;
            	}
            }
        }
        
        return null;
	}
	
	
	/**
	 * 
	 * GetIconBitmapForOreo
	 * 
	 * @param drwIcon
	 */
	Bitmap GetIconBitmapForOreo(Drawable drwIcon) {
		// A bitmap drawable returns its bitmap directly. An adaptive icon is drawn, background
		// first and then foreground, into a new ARGB bitmap at its intrinsic size. Any other
		// drawable gives null, which callers treat as no icon and clear the selection.
		if (drwIcon instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drwIcon;
            return bitmapDrawable.getBitmap();
        } else if (drwIcon instanceof AdaptiveIconDrawable) {
            AdaptiveIconDrawable adaptiveIconDrawable = (AdaptiveIconDrawable)drwIcon;
            Drawable[] drawables = new Drawable[2];
            drawables[0] = adaptiveIconDrawable.getBackground();
            drawables[1] = adaptiveIconDrawable.getForeground();

            LayerDrawable layerDrawable = new LayerDrawable(drawables);

            int width = layerDrawable.getIntrinsicWidth();
            int height = layerDrawable.getIntrinsicHeight();

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            layerDrawable.draw(canvas);

            return bitmap;
        } else {
			return null;
		}
	}


	/**
	 * 
	 * ClearEditSettings
	 * 
	 */
	private void ClearEditSettings() {
		//  Start App OnOff
		mSceneEdit_StartAppOnOff = 0;
		// Resets fields and widgets together after an EVENT_SETTING_CLEARED broadcast. Unchecking
		// the boxes runs their listeners, which update the enabled states.
		CheckBox chk_stapp = (CheckBox)mMainView.findViewById(R.id.checkBox_startapp);
		chk_stapp.setChecked(false);

		//  Delayed Start App
		mSceneEdit_StartAppDelayed = STARTAPP_DELAYED_OFF;
		// The delay is reset to the 5 second default, both in the field and on the seek bar.
		CheckBox chk_dstapp = (CheckBox)mMainView.findViewById(R.id.checkBox_delayedstartapp);
		chk_dstapp.setChecked(false);

		mSceneEdit_StartAppDelayTime = STARTAPP_DELAYTIME_DFLT;
		TextView tv_DelayedStartAppTime = (TextView)mMainView.findViewById(R.id.tv_delaystartapp_seekbar_value);
		tv_DelayedStartAppTime.setText(String.format(Locale.US,"%d",mSceneEdit_StartAppDelayTime)
				+ mContext.getString(R.string.txt_Unit_Second));
		SeekBar sb_delayedstartapptime = (SeekBar)mMainView.findViewById(R.id.sb_delaystartappytime);
		sb_delayedstartapptime.setProgress(mSceneEdit_StartAppDelayTime - 1);

		//  Kill App OnOff
		mSceneEdit_KillAppOnOff = 0;
		CheckBox chk_katpp = (CheckBox)mMainView.findViewById(R.id.checkBox_killapp);
		chk_katpp.setChecked(false);

		//  RadioButton
		RadioButton rbtn_SelApp = (RadioButton)mMainView.findViewById(R.id.rb_startapp_specified_app);
		RadioButton rbtn_SelScut = (RadioButton)mMainView.findViewById(R.id.rb_startapp_specified_shortcut);
		RadioButton rbtn_SelAct = (RadioButton)mMainView.findViewById(R.id.rb_startapp_specified_action);
		rbtn_SelApp.setChecked(true);
		rbtn_SelScut.setChecked(false);
		rbtn_SelAct.setChecked(false);

		//  Specified Action
		Spinner spnr_act = (Spinner)mMainView.findViewById(R.id.spn_startapp_action);
		mAppSpinnerPos = 0;
		// The selection callback then updates the parameter label for the first action.
		spnr_act.setSelection(0);

		mSceneEdit_StartAppParameter = "";
		EditText et_sap = (EditText)mMainView.findViewById(R.id.edit_startapp_parameter);
		et_sap.setText(mSceneEdit_StartAppParameter);

		//  Scene Relay
		mSceneEdit_bSeneRelayOnOff = false;
		CheckBox chk_scrl = (CheckBox)mMainView.findViewById(R.id.checkBox_scenerelay);
		chk_scrl.setChecked(mSceneEdit_bSeneRelayOnOff);

		Spinner spnr_scenerelay_scenes = (Spinner)mMainView.findViewById(R.id.spn_scenerelay_scenes);
		// The relay spinner goes back to the scene itself, the same default SetClearedSettings
		// uses.
		spnr_scenerelay_scenes.setSelection(mSceneEdit_SceneNo);

		mSceneEdit_SceneRelayTime = SCENERELAY_TIME_DFLT;
		TextView tv_SceneRelayTime = (TextView)mMainView.findViewById(R.id.tv_scenerelaytime_seekbar_value);
		tv_SceneRelayTime.setText(String.format(Locale.US,"%d",mSceneEdit_SceneRelayTime)
				+ mContext.getString(R.string.txt_Unit_Second));
		SeekBar sb_scenerelaytime = (SeekBar)mMainView.findViewById(R.id.sb_scenerelaytime);
		// Progress 4 gives 5 seconds. The seek bar callback also writes that value back to the
		// field.
		sb_scenerelaytime.setProgress(mSceneEdit_SceneRelayTime - 1);

		//  Specified App.
		ImageView im_app = (ImageView)mMainView.findViewById(R.id.imageView_startapp);
		im_app.setImageResource(R.drawable.ic_nowallpaper);
		mSceneEdit_StartAppComponent = "";
		mSceneEdit_StartAppName = "";

		//  Specified Shortcut
		ImageView im_sc = (ImageView)mMainView.findViewById(R.id.imageView_shortcut);
		// Clears the shortcut image and every shortcut field, including the creator's icon data
		// and the extras.
		im_sc.setImageResource(R.drawable.ic_nowallpaper);
		mSceneEdit_StartScName = "";
		mSceneEdit_StartScAction = "";
		mSceneEdit_StartScComponent = "";
		mSceneEdit_StartScType = "";
		mSceneEdit_StartScFlag = 0;
		mSceneEdit_StartScUri = "";
		mSceneEdit_StartScIconName = "";
		mSceneEdit_StartScIconPkg = "";
		mSceneEdit_StartScUL_IconRes = 0;
		mSceneEdit_StartScUL_Pkg = "";
		mSceneEdit_StartScExtraNum = 0;
		mSceneEdit_StartScExtraKey.clear();
		mSceneEdit_StartScExtraCls.clear();
		mSceneEdit_StartScExtraVal.clear();

		//  Kill App
		ImageView im_ka = (ImageView)mMainView.findViewById(R.id.imageView_killapp);
		im_ka.setImageResource(R.drawable.ic_nowallpaper);
		mSceneEdit_KillAppPackage = "";
		mSceneEdit_KillAppName = "";
	}


	/**
	 * 
	 * getAppActionPosition
	 * 
	 * @param con
	 * @param strAction
	 */
	int getAppActionPosition(Context con, String strAction) {
		// Case-insensitive search of the values array. Returns -1 when nothing matches, which
		// includes the empty string unless the array contains one.
		String[] strActions = con.getResources().getStringArray(R.array.txt_StartApp_Actions_values);
		for (int i = 0; i < strActions.length; i++) {
			if (strAction.equalsIgnoreCase(strActions[i])) {
				return i;
			}
		}
		//  見つからない
		return -1;
	}


	/**
	 * 
	 * getAppActionName
	 * 
	 * @param con
	 * @param iPos
	 */
	String getAppActionName(Context con, int iPos) {
		String[] strActions = con.getResources().getStringArray(R.array.txt_StartApp_Actions_values);
		// A position outside the array gives an empty string. For example, a spinner with no
		// selection reports -1.
		if (iPos >= 0 && iPos < strActions.length) {
			return strActions[iPos];
		}
		return "";
	}


	/**
	 * SetShortCutImage
	 * 
	 * @param iv
	 * @param strIconName
	 * @param strPackageName
	 * @param iULIconRes
	 * @param strULPkgName
	 */
	private void SetShortCutImage(ImageView iv, String strIconName, String strPackageName,
			int iULIconRes, String strULPkgName) {
		
	    // Tries three sources in order: the shortcut's named icon resource in its package, then
	    // the creator activity's icon resource, then the placeholder. A later step runs only if no
	    // earlier step set an image.
	    boolean bImgSet = false;
		Drawable drwAppIcon = null;
        
        //  ShortcutIconResourceからアイコンを取得
		if (!strIconName.equalsIgnoreCase("") && !strPackageName.equalsIgnoreCase("")) {
	        // Package Manager
	        PackageManager manager = mContext.getPackageManager();
	
	        // Resources of Application
	        Resources mAppResources = null;
            // A package that is not installed leaves the resources null and skips this step.
            try {
				mAppResources = manager.getResourcesForApplication(strPackageName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

            if (mAppResources != null) {
                // The name is looked up with no separate type, so it must be a full resource name.
                // getIdentifier returns 0 when nothing matches.
                int iResourceId = mAppResources.getIdentifier(strIconName, null, strPackageName);
    			if (iResourceId != 0) {
	            	drwAppIcon = null;
	        		
	            	try {
	            		drwAppIcon = mAppResources.getDrawable(iResourceId);
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	
	                if (drwAppIcon != null) {
	                	iv.setImageDrawable(drwAppIcon);
	                	bImgSet = true;
	                }
	            }
    		}
		}
		
    	// Fallback to the creator activity's icon, which needs a non-zero resource id and a
    	// package.
    	if ((bImgSet == false) && (iULIconRes != 0) && !strULPkgName.equalsIgnoreCase("")) {
            //	ショートカット作成Activityのアイコンがあるときはそれを利用
	        PackageManager manager = mContext.getPackageManager();
	
	        // Resources of Application
	        Resources mAppResources2 = null;
            try {
				mAppResources2 = manager.getResourcesForApplication(strULPkgName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

            if (mAppResources2 != null) {
            	drwAppIcon = null;

            	try {
            		drwAppIcon = mAppResources2.getDrawable(iULIconRes);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (drwAppIcon != null) {
                	iv.setImageDrawable(drwAppIcon);
                	bImgSet = true;
                }
            }
    	}
        if (bImgSet == false) {
            // Default image
            iv.setImageResource(R.drawable.ic_nowallpaper);
        }
        
    }
    
	
	/**
	 * 
	 * CreateSceneNameStringTable
	 * 
	 */
	private static void CreateSceneNameStringTable(Context con, ArrayList<String> sSceneNameTbl) {
		// Appends one label per scene from 0 to mScene_Max - 1 without clearing the list first.
		// Example: scene 0 named "Home" becomes "[1] Home".
		if (sSceneNameTbl == null) return;
		
		String strLblFmt = "";
    	int nIdx = 0;

    	for (int nSceneNo = 0; nSceneNo < mScene_Max; nSceneNo++) {
    		String strContent = SceneSwitchLib.GetSceneName(con, nSceneNo);
    		
    		//	Label Format
    		nIdx = nSceneNo + 1;
    		strLblFmt = "[" + Integer.toString(nIdx) + "] ";
    		
    		sSceneNameTbl.add(strLblFmt + strContent);
		}
	}

	
	/**
	 * 
	 * CheckSceneNameInViewFragment
	 * 
	 */
	private boolean CheckSceneNameInViewFragment() {
		// This returns false only when the View fragment is found by its pager tag "f0" and its
		// scene name is empty. A missing fragment counts as passing.
		boolean bRetCode = true;
		
		String strTitleView = "f0";

        // This manager is the one that holds this fragment, so the lookup finds a sibling with tag
        // "f0". The cast expects that sibling to be a Fragment_SceneEdit_View.
        FragmentManager childManager = getFragmentManager();
        if (childManager != null) {
			Fragment_SceneEdit_View fsnd_view = (Fragment_SceneEdit_View)childManager.findFragmentByTag(strTitleView);
			
			if (fsnd_view != null) {
		    	String strSceneName = fsnd_view.GetSceneNameInEditText();
		    	if (strSceneName.equalsIgnoreCase("")) {
		    		bRetCode = false;
		    	}
			}
        }
        
    	return bRetCode;
	}



	/**
	 * 
	 * EnableDisableDelayedStartAppViews
	 * 
	 */
	private void EnableDisableDelayedStartAppViews(boolean bEnable) {
		// Turns the delay label, value, buttons and seek bar on or off together. The delayed
		// checkbox is handled by its callers. A widget missing from the layout is skipped.
		TextView tvDelayTitle = (TextView)mMainView.findViewById(R.id.text_delayedstartapp_time);
		if (tvDelayTitle != null) {
			tvDelayTitle.setEnabled(bEnable);
		}

		TextView tv_DelayedStartAppTime = (TextView)mMainView.findViewById(R.id.tv_delaystartapp_seekbar_value);
		if (tv_DelayedStartAppTime != null) {
			tv_DelayedStartAppTime.setEnabled(bEnable);
		}
		
		//	Delayed Start App - button prev
		final ImageButton ib_dst_prev = (ImageButton)mMainView.findViewById(R.id.ib_delaystartapp_button_prev);
		if (ib_dst_prev != null) {
			ib_dst_prev.setEnabled(bEnable);
		}
		
		//	Delayed Start App - button	next
		final ImageButton ib_dst_next = (ImageButton)mMainView.findViewById(R.id.ib_delaystartapp_button_next);
		if (ib_dst_next != null) {
			ib_dst_next.setEnabled(bEnable);
		}
		
		final SeekBar sb_delay = (SeekBar)mMainView.findViewById(R.id.sb_delaystartappytime);
		if (sb_delay != null) {
			sb_delay.setEnabled(bEnable);
		}
	}


	/**
	 * 
	 * EnableDisableSceneRelayViews
	 * 
	 */
	private void EnableDisableSceneRelayViews(boolean bEnable) {

		// Turns every relay widget except the checkbox on or off. A widget missing from the layout
		// is skipped.
		TextView txt_scene = (TextView)mMainView.findViewById(R.id.textView_scenerelay_scene);
		if (txt_scene != null) {
			txt_scene.setEnabled(bEnable);
		}

		Spinner spnr_Scenes = (Spinner)mMainView.findViewById(R.id.spn_scenerelay_scenes);
		if (spnr_Scenes != null) {
			spnr_Scenes.setEnabled(bEnable);
		}

		TextView txt_relaytime = (TextView)mMainView.findViewById(R.id.text_scenerelay_time);
		if (txt_relaytime != null) {
			txt_relaytime.setEnabled(bEnable);
		}

		TextView tv_SceneRelayTime = (TextView)mMainView.findViewById(R.id.tv_scenerelaytime_seekbar_value);
		if (tv_SceneRelayTime != null) {
			tv_SceneRelayTime.setEnabled(bEnable);
		}
		
		//	Scene Relay - button prev
		final ImageButton ib_scrt_prev = (ImageButton)mMainView.findViewById(R.id.ib_scenerelaytime_button_prev);
		if (ib_scrt_prev != null) {
			ib_scrt_prev.setEnabled(bEnable);
		}
		
		//	Scene Relay - button	next
		final ImageButton ib_scrt_next = (ImageButton)mMainView.findViewById(R.id.ib_scenerelaytime_button_next);
		if (ib_scrt_next != null) {
			ib_scrt_next.setEnabled(bEnable);
		}
		
		final SeekBar sb_scenerelaytime = (SeekBar)mMainView.findViewById(R.id.sb_scenerelaytime);
		if (sb_scenerelaytime != null) {
			sb_scenerelaytime.setEnabled(bEnable);
		}
	}
	
	
	/**
	 * 
	 * SaveSceneState<br>
	 * 
	 */
	String SaveSceneState(int nTgtSceneNo) {
		// Writes the scene's settings to preferences under keys ending in nTgtSceneNo. Times,
		// checkboxes, radios, spinners and the parameter come from the widgets. The app, shortcut
		// and kill selections come from the fields. Each value is committed on its own.
		int nValue;
		boolean bVal;

		int iTgtSceneNo = nTgtSceneNo;
		String strTgtSceneNo = Integer.toString(iTgtSceneNo);

		SharedPreferences pref = mContext.getSharedPreferences("SceneSwitch_Pref", android.content.Context.MODE_PRIVATE);
		
		//////////////////////////////////////////////////////////////////////
		//
		//	シーン別設定
		//
		//////////////////////////////////////////////////////////////////////
		//	Scene Relay Time
		String strKey_SceneRelayTime = "key_scenerelay_time_" + strTgtSceneNo;

		SeekBar sb = (SeekBar)mMainView.findViewById(R.id.sb_scenerelaytime);
		// Converts progress back to seconds. Out-of-range values are clamped and reported with a
		// toast.
		nValue = sb.getProgress() + 1;

		boolean bSceneRelayTimeError = false;
		if (nValue < SCENERELAY_TIME_MIN) {
			nValue = SCENERELAY_TIME_MIN;
			bSceneRelayTimeError = true;
		} else if (nValue > SCENERELAY_TIME_MAX) {
			nValue = SCENERELAY_TIME_MAX;
			bSceneRelayTimeError = true;
		}
		if (bSceneRelayTimeError == true) {
	    	String strMsg = getString(R.string.msg_SceneRelayTime_Wrong);
	    	EditShowMessage(strMsg, Toast.LENGTH_SHORT);
		}
		// Committed immediately, so values written before a later failure stay stored.
		pref.edit().putInt(strKey_SceneRelayTime, nValue).commit();
		

		//	Delayed Start App Time
		String strKey_StartAppDelayedTime = "key_startapp_delayedtime_" + strTgtSceneNo;

		sb = (SeekBar)mMainView.findViewById(R.id.sb_delaystartappytime);
		// Same conversion and clamping for the delay: progress plus one, limited to 1 to 300.
		nValue = sb.getProgress() + 1;
		
		boolean bStartAppDelayedError = false;
		if (nValue < STARTAPP_DELAYTIME_MIN) {
			nValue = STARTAPP_DELAYTIME_MIN;
			bStartAppDelayedError = true;
		} else if (nValue > STARTAPP_DELAYTIME_MAX) {
			nValue = STARTAPP_DELAYTIME_MAX;
			bStartAppDelayedError = true;
		}
		if (bStartAppDelayedError == true) {
	    	String strMsg = getString(R.string.msg_StartApp_DelayedTime_Wrong);
	    	EditShowMessage(strMsg, Toast.LENGTH_SHORT);
		}
		pref.edit().putInt(strKey_StartAppDelayedTime, nValue).commit();
		
		
		String strKeyOnOff;
		
		//	Scene Relay OnOff
		strKeyOnOff = "key_scenerelay_onoff_" + strTgtSceneNo;
		CheckBox chk_scl = (CheckBox)mMainView.findViewById(R.id.checkBox_scenerelay);
		if (chk_scl.isChecked()) {
			bVal = true;
		} else {
			bVal = false;
		}
		pref.edit().putBoolean(strKeyOnOff, bVal).commit();
		
		//	Scene Relay SceneNo
		String strKey_SceneRelaySceneNo = "key_scenerelay_sceneno_" + strTgtSceneNo;
		Spinner spnr_scenerelay_scenes = (Spinner)mMainView.findViewById(R.id.spn_scenerelay_scenes);
		// The spinner position is stored as the relay scene number.
		nValue = spnr_scenerelay_scenes.getSelectedItemPosition();
		pref.edit().putInt(strKey_SceneRelaySceneNo, nValue).commit();
		
		
		//	Start App OnOffの保存
		strKeyOnOff = "key_startapp_onoff" + strTgtSceneNo;
		
		// Stored as 1 or 0 under the key with no underscore, matching LoadSettingsFromPreference.
		CheckBox chk_la = (CheckBox)mMainView.findViewById(R.id.checkBox_startapp);
		if (chk_la.isChecked()) {
			nValue = 1;
		} else {
			nValue = 0;
		}
		pref.edit().putInt(strKeyOnOff, nValue).commit();
	
		//	Start App RunCodeの保存
		RadioButton rb_sc = (RadioButton)mMainView.findViewById(R.id.rb_startapp_specified_shortcut);
		RadioButton rb_ac = (RadioButton)mMainView.findViewById(R.id.rb_startapp_specified_action);
		
		// The run code is taken from the radios. Shortcut wins over Action, and App is the
		// fallback.
		if (rb_sc.isChecked()) {
			nValue = 2;
		} else if (rb_ac.isChecked()) {
			nValue = 1;
		} else {
			//	上のどの条件にも合わないとき基本ここに来る
			nValue = 0;
		}
		String strKeyRunCode = "key_startapp_runcode_" + strTgtSceneNo;
		pref.edit().putInt(strKeyRunCode, nValue).commit();
		
		
		//	Start App Componentの保存
		/////////////////////////////////////
		String strKey_StartAppComponent = "key_startapp_component_" + strTgtSceneNo;
		pref.edit().putString(strKey_StartAppComponent, mSceneEdit_StartAppComponent).commit();
		
		String strKey_StartAppName = "key_startapp_name_" + strTgtSceneNo;
		pref.edit().putString(strKey_StartAppName, mSceneEdit_StartAppName).commit();
		
		// With no component, the stored name is overwritten with an empty string.
		if (mSceneEdit_StartAppComponent.equalsIgnoreCase("")) {
			strKey_StartAppName = "key_startapp_name_" + strTgtSceneNo;
			pref.edit().putString(strKey_StartAppName, "").commit();
		}


		//	Shortcutの保存
		/////////////////////////////////////
		String key_StartScAction = "key_startsc_action_" + strTgtSceneNo;
		pref.edit().putString(key_StartScAction, mSceneEdit_StartScAction).commit();
		
		String key_StartScName = "key_startshortcut_name_" + strTgtSceneNo;
		pref.edit().putString(key_StartScName, mSceneEdit_StartScName).commit();
		
		String key_StartScComponent = "key_startsc_component_" + strTgtSceneNo;
		pref.edit().putString(key_StartScComponent, mSceneEdit_StartScComponent).commit();

		String key_StartScType = "key_startsc_type_" + strTgtSceneNo;
		pref.edit().putString(key_StartScType, mSceneEdit_StartScType).commit();


		String key_StartScFlag = "key_startsc_flag_" + strTgtSceneNo;
		pref.edit().putInt(key_StartScFlag, mSceneEdit_StartScFlag).commit();

		
		String key_StartScUri = "key_startsc_uri_" + strTgtSceneNo;
		pref.edit().putString(key_StartScUri, mSceneEdit_StartScUri).commit();

		//	アイコンに関するもの
		String key_StartScIconName = "key_startsc_iconname_" + strTgtSceneNo;
		pref.edit().putString(key_StartScIconName, mSceneEdit_StartScIconName).commit();

		String key_StartScIconPkg = "key_startsc_iconpkg_" + strTgtSceneNo;
		pref.edit().putString(key_StartScIconPkg, mSceneEdit_StartScIconPkg).commit();

		String key_StartScIconULResource = "key_startsc_uliconres_" + strTgtSceneNo;
		pref.edit().putInt(key_StartScIconULResource, mSceneEdit_StartScUL_IconRes).commit();

		String key_StartScIconULPackage = "key_startsc_ulpkg_" + strTgtSceneNo;
		pref.edit().putString(key_StartScIconULPackage, mSceneEdit_StartScUL_Pkg).commit();
		//	アイコンに関するもの終了

		String key_StartScExtraNum = "key_startsc_extranum_" + strTgtSceneNo;
		// Only the count and indices 0 to count - 1 are written. Keys with higher indices from an
		// earlier, longer save remain, but the loader reads only up to the stored count.
		pref.edit().putInt(key_StartScExtraNum, mSceneEdit_StartScExtraNum).commit();
		
		//  Extrasの保存
		for (int i = 0; i < mSceneEdit_StartScExtraNum; i++) {
			String strIteration = Integer.toString(i);
			
			//  i.Extra Key
			String strIteKey = "key_startsc_extrakey_" + strTgtSceneNo + "_" + strIteration;
			String strIteKeyContent = mSceneEdit_StartScExtraKey.get(i);
			pref.edit().putString(strIteKey, strIteKeyContent).commit();
			
			//  i.Extra Class
			String strIteCls = "key_startsc_extracls_" + strTgtSceneNo + "_" + strIteration;
			String strIteClsContent = mSceneEdit_StartScExtraCls.get(i);
			pref.edit().putString(strIteCls, strIteClsContent).commit();
			
			//  i.Extra Value
			String strIteVal = "key_startsc_extraval_" + strTgtSceneNo + "_" + strIteration;
			String strIteValContent = mSceneEdit_StartScExtraVal.get(i);
			pref.edit().putString(strIteVal, strIteValContent).commit();
		}
		
		//////////////////////////////////////////////////////////////////////
		int iPos = -1;
		
		Spinner spnr_act = (Spinner)mMainView.findViewById(R.id.spn_startapp_action);
		// The selected position is stored as the action name, so the value survives reordering of
		// the display list.
		iPos = spnr_act.getSelectedItemPosition();
		String strSelectedAction = getAppActionName(mContext, iPos);
		
		String strKey_StartAppAction = "key_startapp_action_" + strTgtSceneNo;
		pref.edit().putString(strKey_StartAppAction, strSelectedAction).commit();

		
		EditText et_app = (EditText)mMainView.findViewById(R.id.edit_startapp_parameter);
		// The parameter is trimmed before it is stored. Example: "  123 " is saved as "123".
		String strParam = ((SpannableStringBuilder)et_app.getText()).toString();
		
		strParam = strParam.trim();
		
		String strKey_StartAppParam = "key_startapp_param_" + strTgtSceneNo;
		pref.edit().putString(strKey_StartAppParam, strParam).commit();

		
		String strKeyDelayedStart = "key_startapp_delayedstart_" + strTgtSceneNo;
		//	Delayed App Start OnOff
		chk_la = (CheckBox)mMainView.findViewById(R.id.checkBox_delayedstartapp);
		// Stored as STARTAPP_DELAYED_ON or STARTAPP_DELAYED_OFF.
		if (chk_la.isChecked()) {
			nValue = STARTAPP_DELAYED_ON;
		} else {
			nValue = STARTAPP_DELAYED_OFF;
		}
		pref.edit().putInt(strKeyDelayedStart, nValue).commit();
		
		String strKeyKillOnOff = "key_killapp_onoff" + strTgtSceneNo;
		//	Kill App OnOff
		CheckBox chk_ka = (CheckBox)mMainView.findViewById(R.id.checkBox_killapp);
		if (chk_ka.isChecked()) {
			nValue = 1;
		} else {
			nValue = 0;
		}
		pref.edit().putInt(strKeyKillOnOff, nValue).commit();
		
		//	  Kill App　Package

		String strKey_KillAppPackage = "key_killapp_package_" + strTgtSceneNo;
		pref.edit().putString(strKey_KillAppPackage, mSceneEdit_KillAppPackage).commit();
		
		String strKey_KillAppName = "key_killapp_name_" + strTgtSceneNo;
		pref.edit().putString(strKey_KillAppName, mSceneEdit_KillAppName).commit();
		
		// With no package, the stored kill app name is also cleared.
		if (mSceneEdit_KillAppPackage.equalsIgnoreCase("")) {
			strKey_KillAppName = "key_killapp_name_" + strTgtSceneNo;
			pref.edit().putString(strKey_KillAppName, "").commit();
		}

		// Every path ends here with an empty string, which the receiver passes on as the error
		// message.
		return "";
	}


	/**
	 * 
	 * EditShowMessage
	 * 
	 * @param strMsg
	 * @param nLength
	 *  
	 */
	private void EditShowMessage(String strMsg, int nLength) {
		
		// Packs the text under "errormsg" and hands it to the handler. Toasts are then shown on
		// the handler's thread, even when the caller is the save worker.
		Message msg = new Message();
        Bundle data = new Bundle();
 
        // bundleに＜キー／文字列＞を登録。
        data.putString("errormsg", strMsg);
        
        msg.setData(data);
        mEditToastLength = nLength;
        EditToastMsghandler.sendMessage(msg);
	}



	/**
	 * The handler uses the looper of the thread that builds the fragment. When the screen is off
	 * the message is dropped. Otherwise the previous toast is cancelled, so only the newest
	 * message stays on screen.
	 */
	private final Handler EditToastMsghandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
		    
		    if (SceneSwitchLib.IsScreenOn(mContext) == false) {
		    	return true;
		    }
		    
	        if (mEditToast != null) {
		        mEditToast.cancel();
	        }
			
	        if (msg != null) {
		    	Object o;
		    	
		        Bundle msgData = msg.getData();
		        if (msgData != null) {
			    	//  Toast本文
			    	o = msgData.get("errormsg");
			        if (o != null) {
			        	String strMsg = o.toString();
			        	mEditToast = Toast.makeText(mContext, strMsg, mEditToastLength);
			        	mEditToast.show();
			        }
		        }
	        }
	        
            return true;
        }
    });


	/**
	 * SendFinishWaitSpinnerIntent<br>
	 * 
	 */
    private void SendFinishWaitSpinnerIntent() {
	    // Sends the broadcast that the receiver answers by dismissing the wait dialog. onCreate
	    // uses it when it rejects the scene number.
	    Intent intent = new Intent();
	    intent.setAction(EVENT_FINISH_WAITSPINNER);
	    mContext.sendBroadcast(intent);
    }
}
