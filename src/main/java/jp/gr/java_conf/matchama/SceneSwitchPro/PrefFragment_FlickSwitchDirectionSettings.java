/*
 * Builds the settings screen for one of eight flick directions, chosen by the "PARAM_DIRECTION_NO"
 * extra of the hosting Activity's intent. onCreate loads the preference XML, sets how many scenes
 * to list and clamps the direction to 1..8. onActivityCreated then sets the category title, builds
 * the controls and broadcasts the finish-wait-spinner event. The controls are a scene list, a
 * temporary-scene checkbox, a 1–120 minute seek bar, a priority checkbox and an after-temporary
 * scene list. Each control reads and writes its own key in "SceneSwitch_Pref", suffixed with the
 * direction number, and every change is committed and then broadcast as a setting-changed event.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import java.util.ArrayList;
import java.util.List;

public class PrefFragment_FlickSwitchDirectionSettings extends PreferenceFragmentCompat {

	private Context		mContext = null;

	/**
	 * Direction number, clamped to 1..8 in onCreate, so a missing extra (-1) becomes 1. It is
	 * appended to every per-direction key; for example, direction 3 reads and writes
	 * "key_flickswitch_scenes_3".
	 */
	private int			mDirectionNo = -1;		// 方向

	/**
	 * Number of scenes offered in the lists: 30 when VersionsLib reports the pro version,
	 * otherwise 10. MakeSceneListEntries lists scene numbers 0 to mScene_Max-1.
	 */
	private int			mScene_Max = 10;

	@Override
	public void onDisplayPreferenceDialog(Preference preference) {
		// Only the temporary-time key is routed to the step seek bar dialog. When CustomDialogLib
		// returns true it has handled the preference, and the default dialog is skipped.
		String[] DialogTargetKeys = {
			"preference_flickswitch_ssb_temptime"
		};
		if (CustomDialogLib.DisplayStepSeekBarDialogFragment(this, preference, preference.getKey(), DialogTargetKeys) == true)
			return;

		super.onDisplayPreferenceDialog(preference);
	}
	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The preferences are loaded here because onCreatePreferences is empty. The findPreference
		// calls in onActivityCreated depend on this having run first.
		addPreferencesFromResource(R.xml.pref_options_flickswitchdirection);
		
		mContext = getActivity();

		// mScene_Max must be set before onActivityCreated, because MakeSceneListEntries reads it
		// when building the lists.
		if (VersionsLib.isProVersion(mContext))
		{
			mScene_Max = 30;
		}
		else
		{
			mScene_Max = 10;
		}

		// Activityから渡された方向番号を取得
		mDirectionNo = getActivity().getIntent().getIntExtra("PARAM_DIRECTION_NO", -1);

		// 範囲外の番号だった場合の対処（範囲内に丸める）
		if (mDirectionNo < 1)
			mDirectionNo = 1;
		else if (mDirectionNo > 8)
			mDirectionNo = 8;
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

		// 上部の方向タイトル名を変更
		int iCategoryTitleResId = R.string.txt_Option_Title_FlickSwitch_Scene_1;
		// After the clamp in onCreate, mDirectionNo is always 1..8, so one case always matches.
		// The initial Scene_1 value is kept only as a fallback.
		switch (mDirectionNo)
		{
		case 1:		iCategoryTitleResId = R.string.txt_Option_Title_FlickSwitch_Scene_1;	break;
		case 2:		iCategoryTitleResId = R.string.txt_Option_Title_FlickSwitch_Scene_2;	break;
		case 3:		iCategoryTitleResId = R.string.txt_Option_Title_FlickSwitch_Scene_3;	break;
		case 4:		iCategoryTitleResId = R.string.txt_Option_Title_FlickSwitch_Scene_4;	break;
		case 5:		iCategoryTitleResId = R.string.txt_Option_Title_FlickSwitch_Scene_5;	break;
		case 6:		iCategoryTitleResId = R.string.txt_Option_Title_FlickSwitch_Scene_6;	break;
		case 7:		iCategoryTitleResId = R.string.txt_Option_Title_FlickSwitch_Scene_7;	break;
		case 8:		iCategoryTitleResId = R.string.txt_Option_Title_FlickSwitch_Scene_8;	break;
		}
		PreferenceCategory cat_title = findPreference("preference_flickswitch_direction_title");
		// If the layout has no such category, the title is left unchanged instead of throwing.
		if (cat_title != null)
			cat_title.setTitle(iCategoryTitleResId);

		// The controls are built first and the spinner-finish broadcast is sent only afterwards,
		// so the waiting indicator closes once setup is done.
		CreatePreferenceProc();

		// ウエイトインジケータを終了させる
		SendFinishWaitSpinnerIntent();
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		return;
	}

	/**
	 * Sends the key name and an int to the service as broadcast extras. Every caller in this file
	 * passes the base key "key_flickswitch_scenes_" and the direction number, whichever setting
	 * changed.
	 */
	private static void SendSettingChangeEvent(Context context, String strPrefKey, int iParam)
	{
		// サービス側に設定変更を通知する（onPreferenceChange()から呼ばれる場合）
		Intent intent = new Intent();
		intent.setAction("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SETTING_CHANGED");
		intent.putExtra("PARAM_SETTING_NAME", strPrefKey);
		intent.putExtra("PARAM_EXTRAINFO_INT", iParam);
		context.sendBroadcast(intent);
	}

	private void SendFinishWaitSpinnerIntent()
	{
		Intent intent = new Intent();
		intent.setAction("jp.gr.java_conf.matchama.SceneSwitch.EVENT_FINISH_WAITSPINNER");
		mContext.sendBroadcast(intent);
	}

	private void CreatePreferenceProc()
	{
		// Every value below is read from this store, and each listener reopens the same store to
		// write.
		SharedPreferences pref = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);

		List<String> strEntryTable = new ArrayList<String>();
		List<String> strValueTable = new ArrayList<String>();
		List<String> strEntryTable_Tmp = new ArrayList<String>();
		List<String> strValueTable_Tmp = new ArrayList<String>();

		// Two list sets are built: a plain scene list for the direction, and a list with a leading
		// "-1" entry for the after-temporary scene.
		MakeSceneListEntries(strEntryTable, strValueTable, false);
		MakeSceneListEntries(strEntryTable_Tmp, strValueTable_Tmp, true);

		int iTargetScene;
		ListPreference lp;

		////////////////////////////////////////////////////////////////
		// 方向

		// [[Preference]]${方向}に設定されているシーンを取得
		iTargetScene = pref.getInt("key_flickswitch_scenes_"+Integer.toString(mDirectionNo), -1);

		lp = (ListPreference)findPreference("preference_flickswitch_direction");
		// リストアイテムのデータをセット
		lp.setEntries(strEntryTable.toArray(new CharSequence[]{}));
		lp.setEntryValues(strValueTable.toArray(new CharSequence[]{}));
		// プリファレンスの現在値セット
		ShowSceneSummary(lp, iTargetScene);
		// If nothing is stored (-1), the summary shows the no-settings text, but the list value is
		// set to "0", so scene 0 appears selected.
		if (iTargetScene != -1)
		{
			lp.setDefaultValue(Integer.toString(iTargetScene));
			lp.setValue(Integer.toString(iTargetScene));
			lp.setPersistent(true);
		}
		else
		{
			// プリファレンスに保存されていないときの初期値は０
			lp.setDefaultValue(Integer.toString(0));
			lp.setValue(Integer.toString(0));
			lp.setPersistent(true);
		}
		// 値が編集されたときのコールバックセット
		lp.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){
			@Override public boolean onPreferenceChange(Preference preference, Object newValue) {
				// 変更後のサマリーを表示
				int iSceneNo = Integer.parseInt((String)newValue);
				ShowSceneSummary((ListPreference)preference, iSceneNo);
				// プリファレンス変更
				SharedPreferences pref = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
				String strTmp = "key_flickswitch_scenes_" +Integer.toString(mDirectionNo);
				// commit writes synchronously, so the value is stored before the broadcast below
				// is sent.
				pref.edit().putInt(strTmp, iSceneNo).commit();
				// サービスにメッセージ送信
				SendSettingChangeEvent(mContext, "key_flickswitch_scenes_", mDirectionNo);
				return true;
			}
		});


		// 一時的にシーンを切り替える？
		boolean bUseTempScene = pref.getBoolean("key_flickswitch_tempscene_"+Integer.toString(mDirectionNo), false);
		// プリファレンスオブジェクト取得
		CheckBoxPreference cb = (CheckBoxPreference)findPreference("preference_flickswitch_cb_tempscene");
		// プリファレンスの現在値セット
		if (bUseTempScene)
			cb.setChecked(true);
		else
			cb.setChecked(false);
		// 値が編集されたときのコールバックセット
		cb.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){
			@Override public boolean onPreferenceChange(Preference preference, Object newValue) {
				// A CheckBoxPreference passes its new state as a Boolean.
				boolean bEnable = (Boolean)newValue;
				// プリファレンス変更
				SharedPreferences pref = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
				String strTmp = "key_flickswitch_tempscene_" +Integer.toString(mDirectionNo);
				pref.edit().putBoolean(strTmp, bEnable).commit();
				// サービスにメッセージ送信
				SendSettingChangeEvent(mContext, "key_flickswitch_scenes_", mDirectionNo);
				return true;
			}
		});


		// 一時シーンの有効時間
		int iTime = pref.getInt("key_flickswitch_temptime_"+Integer.toString(mDirectionNo), 30);
		// The seek bar allows 1 to 120. A missing stored value defaults to 30.
		StepSeekBarDialogPreference stSeekbar = (StepSeekBarDialogPreference)findPreference("preference_flickswitch_ssb_temptime");
		stSeekbar.setMin(1);
		stSeekbar.setMax(120);
		// A stored value outside the range is clamped before it is shown; for example, 0 is
		// displayed as 1 and 500 as 120.
		if (iTime < 1)
			iTime = 1;
		else if (iTime > 120)
			iTime = 120;
		stSeekbar.setDefault(iTime);
		stSeekbar.setSummary(getString(R.string.txt_TemporaryScene_PreMin)+Integer.toString(iTime) +getString(R.string.txt_TemporaryScene_PostMin));
		stSeekbar.setGravity(Gravity.LEFT);
		// 値が編集されたときのコールバックセット
		stSeekbar.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){
			@Override public boolean onPreferenceChange(Preference preference, Object newValue) {
				// The new value is clamped again before the summary is set and the value is saved;
				// for example, 150 would be saved as 120.
				int iTime = (Integer)newValue;
				if (iTime < 1)
					iTime = 1;
				else if (iTime > 120)
					iTime = 120;
				// 変更後のサマリーを表示
				preference.setSummary(getString(R.string.txt_TemporaryScene_PreMin)+Integer.toString(iTime) +getString(R.string.txt_TemporaryScene_PostMin));
				// プリファレンス変更
				SharedPreferences pref = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
				String strTmp = "key_flickswitch_temptime_" +Integer.toString(mDirectionNo);
				pref.edit().putInt(strTmp, iTime).commit();
				// サービスにメッセージ送信
				SendSettingChangeEvent(mContext, "key_flickswitch_scenes_", mDirectionNo);
				return true;
			}
		});


		// 優先モード
		boolean bPriorityMode = pref.getBoolean("key_flickswitch_temppriority_"+Integer.toString(mDirectionNo), false);
		// プリファレンスオブジェクト取得
		cb = (CheckBoxPreference)findPreference("preference_flickswitch_cb_prioritymode");
		// プリファレンスの現在値セット
		if (bPriorityMode)
			cb.setChecked(true);
		else
			cb.setChecked(false);
		// 値が編集されたときのコールバックセット
		cb.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){
			@Override public boolean onPreferenceChange(Preference preference, Object newValue) {
				boolean bEnable = (Boolean)newValue;
				// プリファレンス変更
				SharedPreferences pref = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
				String strTmp = "key_flickswitch_temppriority_" +Integer.toString(mDirectionNo);
				pref.edit().putBoolean(strTmp, bEnable).commit();
				// サービスにメッセージ送信
				SendSettingChangeEvent(mContext, "key_flickswitch_scenes_", mDirectionNo);
				return true;
			}
		});


		// 一時シーンの戻り先シーン
		iTargetScene = pref.getInt("key_flickswitch_sceneaftertemp_"+Integer.toString(mDirectionNo), -1);
		// This list uses the table with the extra "-1" entry, so the user can choose no
		// after-temporary scene.
		lp = (ListPreference)findPreference("preference_flickswitch_lp_sceneaftertemp");
		// リストアイテムのデータをセット
		lp.setEntries(strEntryTable_Tmp.toArray(new CharSequence[]{}));
		lp.setEntryValues(strValueTable_Tmp.toArray(new CharSequence[]{}));
		// プリファレンスの現在値セット
		ShowSceneAfterTempSummary(lp, iTargetScene);
		// Unlike the direction list, -1 is kept as the value. It matches the leading "-1" entry,
		// whose summary is the no-after-temp text.
		lp.setDefaultValue(Integer.toString(iTargetScene));
		lp.setValue(Integer.toString(iTargetScene));
		lp.setPersistent(true);
		// 値が編集されたときのコールバックセット
		lp.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){
			@Override public boolean onPreferenceChange(Preference preference, Object newValue) {
				// 変更後のサマリーを表示
				int iSceneNo = Integer.parseInt((String)newValue);
				ShowSceneAfterTempSummary((ListPreference)preference, iSceneNo);
				// プリファレンス変更
				SharedPreferences pref = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
				String strTmp = "key_flickswitch_sceneaftertemp_" +Integer.toString(mDirectionNo);
				pref.edit().putInt(strTmp, iSceneNo).commit();
				// サービスにメッセージ送信
				SendSettingChangeEvent(mContext, "key_flickswitch_scenes_", mDirectionNo);
				return true;
			}
		});
	}

	private void ShowSceneSummary(ListPreference lp, int iSceneNo)
	{
		String strSceneName;
		// -1 is the "not set" marker. Any other number is resolved to a scene name through
		// SceneSwitchLib.
		if (iSceneNo == -1)
			strSceneName = this.getResources().getString(R.string.txt_Define_SceneName_NoSettings);
		else
			strSceneName = SceneSwitchLib.GetSceneName(mContext, iSceneNo);
		lp.setSummary(strSceneName);
	}

	private void ShowSceneAfterTempSummary(ListPreference lp, int iSceneNo)
	{
		String strSceneName;
		// Same mapping as ShowSceneSummary, but -1 shows the no-after-temporary-scene text
		// instead.
		if (iSceneNo == -1)
			strSceneName = this.getResources().getString(R.string.txt_TemporaryScene_NoAfterTempScene);
		else
			strSceneName = SceneSwitchLib.GetSceneName(mContext, iSceneNo);
		lp.setSummary(strSceneName);
	}

	// シーン番号リストを作成しリストアイテムのタイトルとエントリ値を生成する
	// 戻り値：生成したエントリ数
	private int MakeSceneListEntries(List<String> strEntryTable, List<String> strValueTable, boolean bSceneAfterTemp)
	{
		int iCount = 0;

		// With bSceneAfterTemp, a "-1" entry is placed first. For example, with mScene_Max 10 this
		// gives 11 entries with values "-1","0".."9" and returns 11; without the flag it gives 10
		// entries, "0".."9".
		if (bSceneAfterTemp)
		{
			strEntryTable.add(getString(R.string.txt_TemporaryScene_NoAfterTempScene));
			strValueTable.add(Integer.toString(-1));
			iCount++;
		}

		// Entry text and entry value are appended together, so both lists stay the same length and
		// index i of one matches index i of the other.
		for (int i=0; i < mScene_Max; i++)
		{
			strEntryTable.add(SceneSwitchLib.GetSceneName(mContext, i));
			strValueTable.add(Integer.toString(i));
			iCount++;
		}

		return iCount;
	}

}
