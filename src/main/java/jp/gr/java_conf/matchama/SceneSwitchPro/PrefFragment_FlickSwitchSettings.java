/*
 * Builds the flick switch settings screen: it loads the preference XML, fills each entry from the
 * private "SceneSwitch_Pref" store, and installs listeners that clamp the new value, commit it as
 * an int and broadcast EVENT_SETTING_CHANGED with the key. The checkbox and trigger list also
 * enable or disable the disappear-time and shake-level seek bars. Those blocks share one rule: the
 * time is enabled when the switch is shown and the trigger is not 0, and the shake level when it
 * is shown and the trigger is 2. Eight direction entries each open a direction settings activity
 * behind a wait spinner; the registered receiver dismisses that spinner and refreshes one
 * direction's summary when the matching broadcasts arrive. onCreate must run before
 * onActivityCreated, because the latter relies on mContext, the loaded XML and the spinner it sets
 * up.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.Preference.OnPreferenceChangeListener;
import androidx.preference.Preference.OnPreferenceClickListener;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

public class PrefFragment_FlickSwitchSettings extends PreferenceFragmentCompat{

	/**
	 * Set to the host activity in onCreate and used for every preference read, broadcast and
	 * receiver call afterwards; it is null until then.
	 */
	private Context mContext = null;
	/**
	 * Created hidden in onCreate, shown just before the direction activity starts, and dismissed
	 * by the receiver when EVENT_FINISH_WAITSPINNER arrives.
	 */
	private Dialog mWaitSpinnerDialog = null;

	//　フリックスイッチ設定のExternalブロードキャストを受け取るBroadcastReceiver
	private BroadcastReceiver FlickSwitchSettingsEventReceiver = new BroadcastReceiver() {
		// Handles both actions added to the filter in onCreate. The fragment's own
		// EVENT_SETTING_CHANGED broadcasts also arrive here, but only the key
		// "key_flickswitch_scenes_" is acted on, so those are passed over.
		@Override
		public void onReceive(Context context, Intent intent) {
			String strAction = intent.getAction();
			//ウェイティングスピナーの表示中止イベント通知
			if("jp.gr.java_conf.matchama.SceneSwitch.EVENT_FINISH_WAITSPINNER".equals(strAction)){
				SceneSwitchLib.DismissProgressDialog(mWaitSpinnerDialog);
			//設定が変更されたイベント通知
			}else if ("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SETTING_CHANGED".equals(strAction)){
				String strPrefKey = intent.getStringExtra("PARAM_SETTING_NAME");

				//表示するシーンの変更イベント
				if(strPrefKey.equalsIgnoreCase("key_flickswitch_scenes_")){
					SharedPreferences prefs = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
					// The changed direction number, 1 to 8; a missing extra gives -1, and any
					// value outside that range changes nothing.
					int iChangedAt = intent.getIntExtra("PARAM_EXTRAINFO_INT", -1);

					//フリックスイッチの方向とシーンの組み合わせが変更された場合
					if(iChangedAt > 0 && iChangedAt <= 8){
						// For example, iChangedAt 3 reads "key_flickswitch_scenes_3" and later
						// updates the summary of "preference_flickswitch_main_direction_3".
						int iSceneID = prefs.getInt("key_flickswitch_scenes_"+Integer.toString(iChangedAt), -1);
						String strSceneName = "";

						// A stored -1 means no scene is assigned, so the no-settings text is shown
						// instead of a scene name.
						strSceneName = (iSceneID == -1) ? getResources().getString(R.string.txt_Define_SceneName_NoSettings) : SceneSwitchLib.GetSceneName(context,iSceneID);

						String strFrameIconDirectionPrefKey = "preference_flickswitch_main_direction_"+Integer.toString(iChangedAt);
						PreferenceScreen iconDirectionSSPref = (PreferenceScreen)findPreference(strFrameIconDirectionPrefKey);
						iconDirectionSSPref.setSummary(strSceneName);
					}
				}
			}
		}
	};

	/**
	 * Left empty because the preference tree is loaded in onCreate with
	 * addPreferencesFromResource.
	 */
	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
	}

	/**
	 * Routes the listed keys to the custom seek bar dialogs. A true return from CustomDialogLib is
	 * taken as handled, and every other preference falls through to the default dialog.
	 */
	@Override
	public void onDisplayPreferenceDialog(Preference preference){
		String[] tempSeekBarDialogPrefArray =
		{
					"preference_flickswitch_shakelevel",
					"preference_flickswitchtransparency",
		};

		String[] tempStepSeekBarDialogPrefArray =
		{
				"preference_showflickswitch_timetodisappear_ssb",
		};

		//現在表示中のキーを取得
		String prefKey=preference.getKey();

		//カスタムシークバーダイアログを表示
		if(CustomDialogLib.DisplaySeekBarDialogFragment(this, preference, prefKey,  tempSeekBarDialogPrefArray))
			return;
		//カスタムシークバー(ステップ対応)ダイアログを表示
		else if(CustomDialogLib.DisplayStepSeekBarDialogFragment(this, preference, prefKey,  tempStepSeekBarDialogPrefArray))
			return;

		super.onDisplayPreferenceDialog(preference);
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loads the XML before anything calls findPreference.
		addPreferencesFromResource(R.xml.pref_options_flickswitch);

		mContext = getActivity();

		//Externalブロードキャストレシーバ登録
		IntentFilter filter = new IntentFilter();
		filter.addAction("jp.gr.java_conf.matchama.SceneSwitch.EVENT_FINISH_WAITSPINNER");
		filter.addAction("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SETTING_CHANGED");
		// Registered here and unregistered in onDestroy, so the receiver stays active for the
		// fragment's whole lifetime.
		mContext.registerReceiver(FlickSwitchSettingsEventReceiver, filter);

		//プログレスダイアログの生成(非表示状態)
		String strMessage = getString(R.string.msg_PleaseWait);
		// Created but not shown; StartFlickSwitchDirectionSettingsActivity shows it.
		mWaitSpinnerDialog = SceneSwitchLib.CreateProgressDialog(mContext,strMessage);
	}

	/**
	 * Wires the preferences only after onCreate has loaded the XML and set mContext.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		// Preference要素のアタッチ
		CreatePreferenceProc(mContext);

		// Broadcasts the finish action. This fragment's own receiver handles it by dismissing
		// mWaitSpinnerDialog, as does any other receiver registered for that action.
		SendFinishWaitSpinnerIntent();
	}
	
	/**
	 * Unregisters with the same context used to register, then reports RESULT_OK with an empty
	 * intent to the host activity.
	 */
	@Override
	public void onDestroy(){

		//レシーバ登録解除
		mContext.unregisterReceiver(FlickSwitchSettingsEventReceiver);

		// 親Activityにデータを返却
		Intent intent = new Intent();
		getActivity().setResult(Activity.RESULT_OK, intent);
		super.onDestroy();
	}

	/**
	 * Only defers to super. The result of request 114 is not read here; direction summaries are
	 * refreshed only through the receiver.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	//設定変更通知の発行
	private static void SendSettingChangeEvent(Context context,String strPrefKey,int iParam) {
		// Every caller in this class passes -1 as the int parameter. Only under the
		// scene-assignment key does the receiver above read it, as a direction number.
		Intent intent = new Intent();
		intent.setAction("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SETTING_CHANGED");
		intent.putExtra("PARAM_SETTING_NAME", strPrefKey);
		intent.putExtra("PARAM_EXTRAINFO_INT",iParam);
		context.sendBroadcast(intent);
	}

	/*
	 * 各種イベント通知の送信
	 */
	//WaitSpinnerの終了を通知 
	private void SendFinishWaitSpinnerIntent(){
		Intent intent = new Intent();
		intent.setAction("jp.gr.java_conf.matchama.SceneSwitch.EVENT_FINISH_WAITSPINNER");
		mContext.sendBroadcast(intent);
	}

	//フリックスイッチ方向設定Activityを起動
	private void StartFlickSwitchDirectionSettingsActivity(Context context,int iDirectionNo){

		//ウェイティングスピナー表示
		SceneSwitchLib.ShowProgressDialog(mWaitSpinnerDialog);

		//フリックスイッチ方向設定Activityを開く
		Intent intent = new Intent(context,Activity_FlickSwitchDirectionSettings.class);
		intent.putExtra("PARAM_DIRECTION_NO", iDirectionNo);
		// Request code 114. The spinner shown above stays up until an EVENT_FINISH_WAITSPINNER
		// broadcast reaches the receiver.
		startActivityForResult(intent, 114);
	}

	//Preference要素の初期化
	private void CreatePreferenceProc(Context context){
		// Shadows the field with the same object; the context parameter is used only for the
		// scene-name lookups in the direction loop.
		Context mContext = this.mContext;
		SharedPreferences prefs = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);

		/*
		 *********************************
		 *	フリックスイッチ表示・非表示設定
		 *********************************
		 */
		{
			// フリックスイッチ表示・非表示設定値の取得
			int iSetting = 0;
			// The visibility flag is stored as an int, 1 for shown and anything else for hidden,
			// not as a boolean.
			iSetting = prefs.getInt("key_show_flickswitch", 0);

			CheckBoxPreference cbpShowFlickSwitch = (CheckBoxPreference) findPreference("preference_showflickswitch");

			// 現在の値に応じてチェックを設定
			if (iSetting == 1) {
				cbpShowFlickSwitch.setChecked(true);
			} else {
				cbpShowFlickSwitch.setChecked(false);
			}

			// Saves the new state, broadcasts it and sets the dependent seek bars. Checking
			// enables the disappear time when the trigger is not 0 and the shake level when it is
			// 2; unchecking disables both whatever the trigger.
			cbpShowFlickSwitch.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					//設定の取得
					StepSeekBarDialogPreference sbPreFlickSwitchDisappearTime = (StepSeekBarDialogPreference) findPreference("preference_showflickswitch_timetodisappear_ssb");
					SeekBarDialogPreference sbPreFlickSwitchShakeLevel = (SeekBarDialogPreference) findPreference("preference_flickswitch_shakelevel");
					SharedPreferences prefs = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);

					if ((Boolean) newValue) {

						// フリックスイッチ表示を有効化
						prefs.edit().putInt("key_show_flickswitch",1).commit();
						// Sent after commit, which writes synchronously, so a receiver that reads
						// the store sees the new value.
						SendSettingChangeEvent(mContext, "key_show_flickswitch", -1);

						//トリガーが0以外の場合、非表示になるまでの時間を有効化
						int trigger = prefs.getInt("key_flickswitch_trigger",0);
						if(trigger != 0){
							sbPreFlickSwitchDisappearTime.setEnabled(true);
						}

						//トリガーがシェイクの場合、シェイクレベルを有効化
						if(trigger == 2){
							sbPreFlickSwitchShakeLevel.setEnabled(true);
						}
					} else {
						//非表示になるまでの時間を含めて設定無効化
						prefs.edit().putInt("key_show_flickswitch",0).commit();
						SendSettingChangeEvent(mContext, "key_show_flickswitch", -1);
						sbPreFlickSwitchDisappearTime.setEnabled(false);
						sbPreFlickSwitchShakeLevel.setEnabled(false);
					}

					// Returning true lets the checkbox take the new checked state.
					return true;
				}
			});
		}

		/*
		 *********************************
		 *	フリックスイッチ表示トリガー
		 *********************************
		 */
		{
			ListPreference lpPreFlickSwitchTriggerForShow = (ListPreference)findPreference("preference_showflickswitch_triggerofshowing");

			//値が正しく取得できなかった場合のデフォルト
			int iTrigger=0;

			//設定値を取得
			iTrigger = prefs.getInt("key_flickswitch_trigger", iTrigger);

			//選択肢の文字列配列を取得
			String strListSelectionEntsies[] = getResources().getStringArray(R.array.preference_list_flickswitch_triggerofshowing_entries);
			String strListSelectionValues[] = getResources().getStringArray(R.array.preference_list_flickswitch_triggerofshowing_values);

			String strTriggerName="";
			//Triggerの文字列を取得
			for(int i=0; i < strListSelectionValues.length; ++i){
				// Each value string must parse as an int. For example, a stored trigger 2 picks
				// the entry whose value is "2", shows its label and makes that value the list
				// default. If no value matches, the summary stays empty.
				int iValue = Integer.parseInt(strListSelectionValues[i]);
				if(iValue==iTrigger){
					strTriggerName = strListSelectionEntsies[i];
					lpPreFlickSwitchTriggerForShow.setDefaultValue(strListSelectionValues[i]);
					break;
				}
			}
			lpPreFlickSwitchTriggerForShow.setSummary(strTriggerName);

			// Looks up the label for the chosen value, saves the trigger, broadcasts it and then
			// sets which seek bars are enabled.
			lpPreFlickSwitchTriggerForShow.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					//Triggerの定数を設定
					int iTrigger=Integer.parseInt((String)newValue);

					//設定の取得
					StepSeekBarDialogPreference sbPreFlickSwitchDisappearTime = (StepSeekBarDialogPreference) findPreference("preference_showflickswitch_timetodisappear_ssb");
					SeekBarDialogPreference sbPreFlickSwitchShakeLevel = (SeekBarDialogPreference) findPreference("preference_flickswitch_shakelevel");

					SharedPreferences Prefs = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
					String strListSelectionEntsies[] = getResources().getStringArray(R.array.preference_list_flickswitch_triggerofshowing_entries);
					String strListSelectionValues[] = getResources().getStringArray(R.array.preference_list_flickswitch_triggerofshowing_values);

					String strTriggerName="";
					boolean bFound = false;

					//Triggerの文字列を取得
					for(int i=0; i < strListSelectionValues.length; ++i){
						int iValue = Integer.parseInt(strListSelectionValues[i]);
						if(iValue==iTrigger){
							strTriggerName = strListSelectionEntsies[i];
							bFound = true;
							break;
						}
					}
					//選択肢にない値の場合は0とする
					if(!bFound){
						// An unknown value is stored as 0, and the summary stays empty because no
						// label was found.
						iTrigger = 0;
					}
					preference.setSummary(strTriggerName);

					// Written before the broadcast so listeners see the new trigger.
					Prefs.edit().putInt("key_flickswitch_trigger", iTrigger).commit();
					SendSettingChangeEvent(mContext, "key_flickswitch_trigger", -1);

					//設定有効化
					switch(iTrigger){
					// Trigger 0 disables both seek bars, 1 enables only the disappear time, 2
					// enables both, and any other value disables both; key_show_flickswitch is not
					// consulted here.
					case 0:
						//非表示になるまで時間を無効化
						sbPreFlickSwitchDisappearTime.setEnabled(false);
						sbPreFlickSwitchShakeLevel.setEnabled(false);
						break;
					case 1:
						//非表示になるまでの時間を含めて設定有効化
						sbPreFlickSwitchDisappearTime.setEnabled(true);
						
						//シェイクレベル無効化
						sbPreFlickSwitchShakeLevel.setEnabled(false);
						break;
					case 2:
						//非表示になるまでの時間を含めて設定有効化
						sbPreFlickSwitchDisappearTime.setEnabled(true);
						sbPreFlickSwitchShakeLevel.setEnabled(true);
						break;
					default:
						//非表示になるまでの時間を無効化
						sbPreFlickSwitchDisappearTime.setEnabled(false);
						sbPreFlickSwitchShakeLevel.setEnabled(false);
						break;
					}

					return true;
				}
			});
		}

		/*
		 *********************************
		 *	フリックスイッチが非表示になるまでの時間表示設定
		 *********************************
		 */
		{
			// Disappear time in seconds, limited to 1 to 60 with 5 as the default.
			final int iMIN=1;
			final int iMAX=60;
			final int iDEF=5;

			int iSetting = iDEF;

			iSetting = prefs.getInt("key_flickswitch_timedisappear", iDEF);

			// Clamps the stored value before it is shown or given to the seek bar, for example 0
			// becomes 1 and 90 becomes 60.
			iSetting = (iSetting < iMIN) ? iMIN : iSetting;
			iSetting = (iSetting > iMAX) ? iMAX : iSetting;
	
			StepSeekBarDialogPreference sbPreFlickSwitchDisappearTime = (StepSeekBarDialogPreference)findPreference("preference_showflickswitch_timetodisappear_ssb");

			//最小値を設定
			sbPreFlickSwitchDisappearTime.setMin(iMIN);
			//最大値を設定
			sbPreFlickSwitchDisappearTime.setMax(iMAX);

			// The summary is the number followed by the seconds unit, for example "5" plus the
			// unit text.
			String strText = Integer.toString( iSetting );
			strText += getString(R.string.txt_Unit_Second);

			sbPreFlickSwitchDisappearTime.setSummary(strText);

			// Starts the seek bar at the clamped stored value.
			sbPreFlickSwitchDisappearTime.setDefault(iSetting);

			// Clamps the chosen value with the same bounds, shows it, commits it under
			// key_flickswitch_timedisappear and broadcasts the key.
			sbPreFlickSwitchDisappearTime.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					//設定値の範囲選定
					int iVal = (Integer)newValue;
					iVal = (iVal < iMIN) ? iMIN : iVal;
					iVal = (iVal > iMAX) ? iMAX : iVal;

					String strText="";
					strText += Integer.toString(iVal);
					strText += getString(R.string.txt_Unit_Second);

					preference.setSummary(strText);

					SharedPreferences prefs = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
					prefs.edit().putInt("key_flickswitch_timedisappear", iVal).commit();

					SendSettingChangeEvent(mContext, "key_flickswitch_timedisappear", -1);

					return true;
				}
			});

			//非表示になるまでの時間を含めて設定有効化状態を設定
			//フリックスイッチ自体が無効の場合
			if( prefs.getInt("key_show_flickswitch", 0) != 1 ){
				// Enabled only when the flick switch is shown and the trigger is not 0, which is
				// the same rule the checkbox and trigger listeners apply.
				sbPreFlickSwitchDisappearTime.setEnabled(false);
			}
			//トリガーが0の場合
			else if(prefs.getInt("key_flickswitch_trigger", 0) == 0){
				sbPreFlickSwitchDisappearTime.setEnabled(false);
			}else{
				sbPreFlickSwitchDisappearTime.setEnabled(true);
			}
		}

		/*
		 *********************************
		 *	シェイクレベル設定
		 *********************************
		 */
		{
			// Shake level from 1 to 10 with 5 as the default, clamped the same way, so a stored 12
			// becomes 10.
			final int iMIN=1;
			final int iMAX=10;
			final int iDEF=5;
			int iSetting = 5;

			iSetting = prefs.getInt("key_flickswitch_shakelevel", iDEF);

			iSetting = (iSetting < iMIN) ? iMIN : iSetting;
			iSetting = (iSetting > iMAX) ? iMAX : iSetting;

			SeekBarDialogPreference sbPreFlickSwitchShakeLevel = (SeekBarDialogPreference)findPreference("preference_flickswitch_shakelevel");

			//最小値を設定
			sbPreFlickSwitchShakeLevel.setMin(iMIN);
			//最大値を設定
			sbPreFlickSwitchShakeLevel.setMax(iMAX);

			//サマリーを設定
			String strShakeLevel = "";
			strShakeLevel = Integer.toString( iSetting );

			// Unlike the time setting, the summary here is the bare number with no unit.
			sbPreFlickSwitchShakeLevel.setSummary(strShakeLevel);

			sbPreFlickSwitchShakeLevel.setDefault(iSetting);

			// Follows the same clamp, save and broadcast steps as the time setting, under
			// key_flickswitch_shakelevel.
			sbPreFlickSwitchShakeLevel.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					//設定値の範囲選定
					int iVal = (Integer)newValue;
					iVal = (iVal < iMIN) ? iMIN : iVal;
					iVal = (iVal > iMAX) ? iMAX : iVal;

					String strLabel = "";
					strLabel = Integer.toString(iVal);

					preference.setSummary(strLabel);

					SharedPreferences prefs = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
					prefs.edit().putInt("key_flickswitch_shakelevel", iVal).commit();

					SendSettingChangeEvent(mContext, "key_flickswitch_shakelevel", -1);

					return true;
				}
			});

			//設定有効化状態を設定
			//フリックスイッチ自体が無効の場合
			if( prefs.getInt("key_show_flickswitch", 0) != 1 ){
				// Enabled only when the flick switch is shown and the trigger is 2.
				sbPreFlickSwitchShakeLevel.setEnabled(false);
			}
			//トリガーがシェイク以外の場合
			else if(prefs.getInt("key_flickswitch_trigger", 0) != 2){
				sbPreFlickSwitchShakeLevel.setEnabled(false);
			}else{
				sbPreFlickSwitchShakeLevel.setEnabled(true);
			}
		}

		/*
		 *********************************
		 *	フリックスイッチ透明度設定
		 *********************************
		 */
		{
			// Transparency from 0 to 99 with 50 as the default; the summary places the number
			// between two resource strings.
			final int iMAX=99;
			final int iMIN=0;
			final int iDEF=50;
			int iVal = 50;

			iVal = prefs.getInt("key_flickswitch_trans", iDEF);

			iVal = (iVal < iMIN) ? iMIN : iVal;
			iVal = (iVal > iMAX) ? iMAX : iVal;

			SeekBarDialogPreference sbPre = (SeekBarDialogPreference)findPreference("preference_flickswitchtransparency");

			sbPre.setMin(iMIN);
			sbPre.setMax(iMAX);

			String strLabel ="";
			strLabel = Integer.toString(iVal);

			strLabel = getResources().getString(R.string.txt_Option_Summary_Transparency_Pre) + strLabel + getResources().getString(R.string.txt_Option_Summary_Transparency_Post);
			sbPre.setSummary(strLabel);
			sbPre.setDefault(iVal);
			// This block never calls setEnabled, unlike the time and shake-level blocks.
			sbPre.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					// Bounds are redeclared locally with the same values as the outer ones.
					int iMAX=99;
					int iMIN=0;

					int iVal = (Integer)newValue;
					iVal = (iVal < iMIN) ? iMIN : iVal;
					iVal = (iVal > iMAX) ? iMAX : iVal;

					String strLabel ="";
					strLabel = getResources().getString(R.string.txt_Option_Summary_Transparency_Pre);
					strLabel += Integer.toString(iVal);
					strLabel += getResources().getString(R.string.txt_Option_Summary_Transparency_Post);

					preference.setSummary(strLabel);

					SharedPreferences prefs = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
					prefs.edit().putInt("key_flickswitch_trans", iVal).commit();

					SendSettingChangeEvent(mContext, "key_flickswitch_trans", -1);

					return true;
				}
			});
		}

		/*
		 *********************************
		 *	フリックスイッチ8方向割り当て設定
		 *********************************
		 */
		{
			// Directions are numbered 1 to 8 in both keys, so index i maps to i+1. For example, i
			// = 0 reads "key_flickswitch_scenes_1" and sets up
			// "preference_flickswitch_main_direction_1".
			for(int i=0; i< 8;++i){
				int iSettingID = prefs.getInt("key_flickswitch_scenes_"+Integer.toString(i+1), -1);
				String strSettingName="";
				strSettingName = (iSettingID == -1) ? getResources().getString(R.string.txt_Define_SceneName_NoSettings) : SceneSwitchLib.GetSceneName(context,iSettingID);

				//フリックスイッチの方向設定
				String strFrameIconDirectionPrefKey = "preference_flickswitch_main_direction_"+Integer.toString(i+1);
				final PreferenceScreen iconDirectionSSPref = (PreferenceScreen)findPreference(strFrameIconDirectionPrefKey);
				iconDirectionSSPref.setSummary(strSettingName);
				// A final copy of the direction number for the click listener, because the loop
				// variable changes and cannot be captured.
				final int iDirectionNo=(i+1);
				iconDirectionSSPref.setOnPreferenceClickListener(new OnPreferenceClickListener(){
					@Override
					public boolean onPreferenceClick(Preference preference){
						//フリックスイッチ方向設定Activityを起動
						StartFlickSwitchDirectionSettingsActivity(mContext,iDirectionNo);
						return true;
					}
				});
			}
		}
	}
}
