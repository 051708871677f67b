/*
 * Builds the app's options screen from R.xml.pref_options and keeps each widget in step with the
 * "SceneSwitch_Pref" shared preferences, writing every user change back with commit(). onCreate
 * inflates the screen, registers a broadcast receiver and builds a wait dialog. onActivityCreated
 * then runs CreatePreferenceProc, which fills summaries and attaches change listeners, and
 * broadcasts the finish-spinner event that this fragment's own receiver answers by dismissing the
 * dialog. Some listeners broadcast a setting-changed event after saving. Static helpers build the
 * holiday list shown in a scrolling dialog, and onDestroy unregisters the receiver and reports
 * RESULT_OK to the hosting activity.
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
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Nearly every option follows one pattern: read an int code from shared preferences, find the
 * matching string in a paired values/entries resource array, show that entry as the summary, and
 * on change store the code again, falling back to a fixed default when no value matches.
 */
public class PrefFragment_SceneSwitchOption extends PreferenceFragmentCompat {

    /**
     * Set from getActivity() in onCreate and used by the receiver, every listener and the
     * broadcast helpers until onDestroy, so none of them may run before onCreate has assigned it.
     */
    private Context mContext = null;
    /**
     * Created but not shown in onCreate; StartFlickSwitchSettingsActivity shows it, and the
     * receiver dismisses it whenever the finish-spinner broadcast arrives.
     */
    private Dialog mWaitSpinnerDialog = null;
    /**
     * Listens for two actions: a pause-timer state change, which re-syncs the checkbox from
     * storage, and the finish-spinner event, which closes the wait dialog.
     */
    private BroadcastReceiver SceneSwitchOptionEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String act = intent.getAction();
            // 時間指定一時停止UIの変更イベント
            if ("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_PAUSETIMER_STATE_CHANGED".equals(act)) {
                // The pause-timer flag is stored as an int, not a boolean; 1 means checked and any
                // other value, including the default 0, means unchecked, the same rule
                // CreatePreferenceProc applies at start-up.
                SharedPreferences pref = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
                // findPreference can find this key because onCreate inflates the preference XML
                // before it registers this receiver.
                CheckBoxPreference preference = (CheckBoxPreference) findPreference("preference_pausetimerschedule");
                int enabled = pref.getInt("key_pause_timerschedule", 0);
                if (enabled == 1) {
                    preference.setChecked(true);
                } else {
                    preference.setChecked(false);
                }
            // 待ちスピナーの終了イベント
            } else if ("jp.gr.java_conf.matchama.SceneSwitch.EVENT_FINISH_WAITSPINNER".equals(act)) {
                // This event is also sent by this fragment itself from onActivityCreated, so the
                // dialog is dismissed at least once during start-up.
                SceneSwitchLib.DismissProgressDialog(mWaitSpinnerDialog);
            }
        }
    };

    /**
     * Left empty because onCreate inflates the hierarchy with addPreferencesFromResource after
     * super.onCreate returns.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Do nothing.
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        super.onDisplayPreferenceDialog(preference);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before registerReceiver, because the receiver looks up
        // "preference_pausetimerschedule" in this hierarchy.
        addPreferencesFromResource(R.xml.pref_options);

        // The hosting activity serves as the context for preferences, resources, dialogs and
        // broadcasts for the whole life of the fragment.
        mContext = getActivity();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_PAUSETIMER_STATE_CHANGED");
        intentFilter.addAction("jp.gr.java_conf.matchama.SceneSwitch.EVENT_FINISH_WAITSPINNER");
        // Paired with the unregisterReceiver call in onDestroy; Android throws
        // IllegalArgumentException if a receiver is unregistered when it is not registered.
        mContext.registerReceiver(SceneSwitchOptionEventReceiver, intentFilter);

        final String titleStr = getString(R.string.msg_PleaseWait);
        // Only built here; it is shown only when the flick settings screen is opened.
        mWaitSpinnerDialog = SceneSwitchLib.CreateProgressDialog(mContext, titleStr);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Widgets are filled and listeners attached before the finish broadcast goes out, so by
        // the time the spinner is dismissed every summary reflects stored values.
        CreatePreferenceProc();

        // The broadcast reaches this fragment's own receiver, registered in onCreate, which calls
        // DismissProgressDialog on mWaitSpinnerDialog.
        SendFinishWaitSpinnerIntent();
    }

    @Override
    public void onDestroy() {
        // インテント受信の登録解除
        mContext.unregisterReceiver(SceneSwitchOptionEventReceiver);

        // The hosting activity always reports RESULT_OK with an empty intent, whatever the user
        // changed, so the caller knows only that the options screen closed.
        Intent intent = new Intent();
        getActivity().setResult(Activity.RESULT_OK, intent);

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int RequestCode, int ResultCode, Intent ResultData) {
        super.onActivityResult(RequestCode, ResultCode, ResultData);
    }

    /**
     * Broadcasts the name of the changed preference key plus an int extra; both callers in this
     * class pass -1 as the extra.
     */
    private static void SendSettingChangeEvent(Context context, String strPrefKey, int iParam) {
        // 設定変更通知イベントを飛ばす
        Intent intent = new Intent();
        intent.setAction("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SETTING_CHANGED");
        intent.putExtra("PARAM_SETTING_NAME", strPrefKey);
        intent.putExtra("PARAM_EXTRAINFO_INT", iParam);
        context.sendBroadcast(intent);
    }

    /**
     * Sends the action that the receiver above answers by dismissing the wait dialog.
     */
    private void SendFinishWaitSpinnerIntent() {
        Intent intent = new Intent();
        intent.setAction("jp.gr.java_conf.matchama.SceneSwitch.EVENT_FINISH_WAITSPINNER");
        mContext.sendBroadcast(intent);
    }

    /**
     * Shows the wait dialog before the new activity opens; this fragment's onActivityResult does
     * nothing with request code 113, so only a later finish-spinner broadcast closes the dialog.
     */
    private void StartFlickSwitchSettingsActivity(Context context) {
        SceneSwitchLib.ShowProgressDialog(mWaitSpinnerDialog);

        Intent intent = new Intent(context, Activity_FlickSwitchSettings.class);
        startActivityForResult(intent, 113);
    }

    /**
     * Runs once per onActivityCreated. findPreference results are cast without a null check, so
     * every key used here must exist in pref_options.
     */
    private void CreatePreferenceProc() {

        // Each listener re-opens the same preferences file through mContext rather than capturing
        // this local, so they always write to "SceneSwitch_Pref".
        SharedPreferences pref = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);

        // OSバージョンチェック設定
        //
        boolean bRestrictByOsVersion = pref.getBoolean("key_RestrictByOsVersion", true);

        // The stored boolean defaults to true, so the box starts checked until the user clears it.
        CheckBoxPreference RestrictByOsVersionPreference = (CheckBoxPreference) findPreference("preference_RestrictByOsVersion");
        RestrictByOsVersionPreference.setChecked(bRestrictByOsVersion);
        RestrictByOsVersionPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                SharedPreferences pref = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);

                // 設定値反映
                boolean bRestrictByOsVersion = (boolean) newValue;
                // commit() writes synchronously before returning, and returning true lets the
                // checkbox accept the new state.
                pref.edit().putBoolean("key_RestrictByOsVersion", bRestrictByOsVersion).commit();

                return true;
            }
        });

        // 各種ポップアップメニューの設定値
        //
        // ポップアップメニューテキストサイズ
        ListPreference PopupMenuTextSizePreference = (ListPreference) findPreference("preference_popupmenu_textsize");
        // Default code 2. Worked example: with code 2 and "2" found at index j of the values
        // array, the summary becomes entries[j]; a stored code that matches no value leaves the
        // summary as an empty string and records no default.
        int iTextSizeCode = pref.getInt("key_popup_textsize_code", 2);
        String[] TextSizeEntries = getResources().getStringArray(R.array.preference_list_textsize_entries);
        String[] TextSizeValues = getResources().getStringArray(R.array.preference_list_textsize_values);
        String strPopupTextSize = "";
        for (int j = 0; j < TextSizeValues.length; j++) {
            // Integer.parseInt throws NumberFormatException if a resource value is not a plain
            // integer, so every values array read here must hold only integers.
            if (Integer.parseInt(TextSizeValues[j]) == iTextSizeCode) {
                strPopupTextSize = TextSizeEntries[j];
                // Records the matching value string as the preference's default value; the summary
                // text is set separately below.
                PopupMenuTextSizePreference.setDefaultValue(TextSizeValues[j]);
                break;
            }
        }
        PopupMenuTextSizePreference.setSummary(strPopupTextSize);
        PopupMenuTextSizePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // 選択値の取得
                int value = Integer.parseInt((String) newValue);

                // 該当なしの時は既定値
                int iTextSizeCode = 2;

                SharedPreferences pref = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);

                // 設定値反映
                String[] TextSizeEntries = getResources().getStringArray(R.array.preference_list_textsize_entries);
                String[] TextSizeValues = getResources().getStringArray(R.array.preference_list_textsize_values);
                String strPopupTextSize = "";
                // The arrays are re-read on each change rather than captured, giving the same
                // lookup as at start-up: a selection of "3" found at index j shows entries[j] and
                // saves 3.
                for (int j = 0; j < TextSizeValues.length; j++) {
                    if (Integer.parseInt(TextSizeValues[j]) == value) {
                        strPopupTextSize = TextSizeEntries[j];
                        iTextSizeCode = value;
                        break;
                    }
                }
                preference.setSummary(strPopupTextSize);

                // 設定値を保存
                pref.edit().putInt("key_popup_textsize_code", iTextSizeCode).commit();

                // Returning true accepts the change, so the list's own value is updated along with
                // the code saved above.
                return true;
            }
        });

        // ポップアップメニューテキストスタイル
        ListPreference PopupMenuTextStylePreference = (ListPreference) findPreference("preference_popupmenu_textstyle");
        // Text style uses default code 0 at start-up and again in the listener's fallback.
        int iTextStyleCode = pref.getInt("key_popup_textstyle_code", 0);
        String[] TextStyleEntries = getResources().getStringArray(R.array.preference_list_textstyle_entries);
        String[] TextStyleValues = getResources().getStringArray(R.array.preference_list_textstyle_values);
        String strPopupTextStyle = "";
        for (int j = 0; j < TextStyleValues.length; j++) {
            if (Integer.parseInt(TextStyleValues[j]) == iTextStyleCode) {
                strPopupTextStyle = TextStyleEntries[j];
                PopupMenuTextStylePreference.setDefaultValue(TextStyleValues[j]);
                break;
            }
        }
        PopupMenuTextStylePreference.setSummary(strPopupTextStyle);
        PopupMenuTextStylePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // 選択値の取得
                int value = Integer.parseInt((String) newValue);

                // 該当なしの時は既定値
                int iTextStyleCode = 0;

                SharedPreferences pref = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);

                // 設定値反映
                String[] TextStyleEntries = getResources().getStringArray(R.array.preference_list_textstyle_entries);
                String[] TextStyleValues = getResources().getStringArray(R.array.preference_list_textstyle_values);
                String strPopupTextStyle = "";
                for (int j = 0; j < TextStyleValues.length; j++) {
                    if (Integer.parseInt(TextStyleValues[j]) == value) {
                        strPopupTextStyle = TextStyleEntries[j];
                        iTextStyleCode = value;
                        break;
                    }
                }
                preference.setSummary(strPopupTextStyle);

                // 設定値を保存
                pref.edit().putInt("key_popup_textstyle_code", iTextStyleCode).commit();

                return true;
            }
        });

        // ポップアップメニュー選択側背景色
        ListPreference PopupMenuBgColorSelectPreference = (ListPreference) findPreference("preference_popupmenu_bgcolorselect");
        // Background colour on the select side defaults to code 0 in both the start-up read and
        // the listener.
        int iBgColorSelectCode = pref.getInt("key_popup_bgcolor_select", 0);
        String[] BgColorSelectEntries = getResources().getStringArray(R.array.preference_list_bgcolorselect_entries);
        String[] BgColorSelectValues = getResources().getStringArray(R.array.preference_list_bgcolorselect_values);
        String strPopupBgColorSelect = "";
        for (int j = 0; j < BgColorSelectValues.length; j++) {
            if (Integer.parseInt(BgColorSelectValues[j]) == iBgColorSelectCode) {
                strPopupBgColorSelect = BgColorSelectEntries[j];
                PopupMenuBgColorSelectPreference.setDefaultValue(BgColorSelectValues[j]);
                break;
            }
        }
        PopupMenuBgColorSelectPreference.setSummary(strPopupBgColorSelect);
        PopupMenuBgColorSelectPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // 選択値の取得
                int value = Integer.parseInt((String) newValue);

                // 該当なしの時は既定値
                int iBgColorSelectCode = 0;

                SharedPreferences pref = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);

                // 設定値反映
                String[] BgColorSelectEntries = getResources().getStringArray(R.array.preference_list_bgcolorselect_entries);
                String[] BgColorSelectValues = getResources().getStringArray(R.array.preference_list_bgcolorselect_values);
                String strPopupBgColorSelect = "";
                for (int j = 0; j < BgColorSelectValues.length; j++) {
                    if (Integer.parseInt(BgColorSelectValues[j]) == value) {
                        strPopupBgColorSelect = BgColorSelectEntries[j];
                        iBgColorSelectCode = value;
                        break;
                    }
                }
                preference.setSummary(strPopupBgColorSelect);

                // 設定値を保存
                pref.edit().putInt("key_popup_bgcolor_select", iBgColorSelectCode).commit();

                return true;
            }
        });

        // ポップアップメニュー編集側背景色
        ListPreference PopupMenuBgColorEditPreference = (ListPreference) findPreference("preference_popupmenu_bgcoloredit");
        // The edit-side background colour defaults to code 6, unlike the select side, which
        // defaults to 0.
        int iBgColorEditCode = pref.getInt("key_popup_bgcolor_edit", 6);
        String[] BgColorEditEntries = getResources().getStringArray(R.array.preference_list_bgcoloredit_entries);
        String[] BgColorEditValues = getResources().getStringArray(R.array.preference_list_bgcoloredit_values);
        String strPopupBgColorEdit = "";
        for (int j = 0; j < BgColorEditValues.length; j++) {
            if (Integer.parseInt(BgColorEditValues[j]) == iBgColorEditCode) {
                strPopupBgColorEdit = BgColorEditEntries[j];
                PopupMenuBgColorEditPreference.setDefaultValue(BgColorEditValues[j]);
                break;
            }
        }
        PopupMenuBgColorEditPreference.setSummary(strPopupBgColorEdit);
        PopupMenuBgColorEditPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // 選択値の取得
                int value = Integer.parseInt((String) newValue);

                // 該当なしの時は既定値
                int iBgColorEditCode = 6;

                SharedPreferences pref = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);

                // 設定値反映
                String[] BgColorEditEntries = getResources().getStringArray(R.array.preference_list_bgcoloredit_entries);
                String[] BgColorEditValues = getResources().getStringArray(R.array.preference_list_bgcoloredit_values);
                String strPopupBgColorEdit = "";
                for (int j = 0; j < BgColorEditValues.length; j++) {
                    if (Integer.parseInt(BgColorEditValues[j]) == value) {
                        strPopupBgColorEdit = BgColorEditEntries[j];
                        iBgColorEditCode = value;
                        break;
                    }
                }
                preference.setSummary(strPopupBgColorEdit);

                // 設定値を保存
                pref.edit().putInt("key_popup_bgcolor_edit", iBgColorEditCode).commit();

                return true;
            }
        });

        // ポップアップメニュー横幅
        ListPreference PopupMenuPopupWidthPreference = (ListPreference) findPreference("preference_popupmenu_popupwidth");
        // Popup width defaults to code 3 both here and in the listener.
        int iPopupWidthCode = pref.getInt("key_popup_popupwidth_code", 3);
        String[] PopupWidthEntries = getResources().getStringArray(R.array.preference_list_popupwidth_entries);
        String[] PopupWidthValues = getResources().getStringArray(R.array.preference_list_popupwidth_values);
        String strPopupPopupWidth = "";
        for (int j = 0; j < PopupWidthValues.length; j++) {
            if (Integer.parseInt(PopupWidthValues[j]) == iPopupWidthCode) {
                strPopupPopupWidth = PopupWidthEntries[j];
                PopupMenuPopupWidthPreference.setDefaultValue(PopupWidthValues[j]);
                break;
            }
        }
        PopupMenuPopupWidthPreference.setSummary(strPopupPopupWidth);
        PopupMenuPopupWidthPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // 選択値の取得
                int value = Integer.parseInt((String) newValue);

                // 該当なしの時は既定値
                int iPopupWidthCode = 3;

                SharedPreferences pref = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);

                // 設定値反映
                String[] PopupWidthEntries = getResources().getStringArray(R.array.preference_list_popupwidth_entries);
                String[] PopupWidthValues = getResources().getStringArray(R.array.preference_list_popupwidth_values);
                String strPopupPopupWidth = "";
                for (int j = 0; j < PopupWidthValues.length; j++) {
                    if (Integer.parseInt(PopupWidthValues[j]) == value) {
                        strPopupPopupWidth = PopupWidthEntries[j];
                        iPopupWidthCode = value;
                        break;
                    }
                }
                preference.setSummary(strPopupPopupWidth);

                // 設定値を保存
                pref.edit().putInt("key_popup_popupwidth_code", iPopupWidthCode).commit();

                return true;
            }
        });

        // ポップアップメニュー選択側文字色
        ListPreference PopupMenuTextColorSelectPreference = (ListPreference) findPreference("preference_popupmenu_textcolorselect");
        // Both text-colour options, select side and edit side, default to code 1.
        int iTextColorSelectCode = pref.getInt("key_popup_textcolor_select", 1);
        String[] TextColorSelectEntries = getResources().getStringArray(R.array.preference_list_textcolorselect_entries);
        String[] TextColorSelectValues = getResources().getStringArray(R.array.preference_list_textcolorselect_values);
        String strPopupTextColorSelect = "";
        for (int j = 0; j < TextColorSelectValues.length; j++) {
            if (Integer.parseInt(TextColorSelectValues[j]) == iTextColorSelectCode) {
                strPopupTextColorSelect = TextColorSelectEntries[j];
                PopupMenuTextColorSelectPreference.setDefaultValue(TextColorSelectValues[j]);
                break;
            }
        }
        PopupMenuTextColorSelectPreference.setSummary(strPopupTextColorSelect);
        PopupMenuTextColorSelectPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // 選択値の取得
                int value = Integer.parseInt((String) newValue);

                // 該当なしの時は既定値
                int iTextColorSelectCode = 1;

                SharedPreferences pref = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);

                // 設定値反映
                String[] TextColorSelectEntries = getResources().getStringArray(R.array.preference_list_textcolorselect_entries);
                String[] TextColorSelectValues = getResources().getStringArray(R.array.preference_list_textcolorselect_values);
                String strPopupTextColorSelect = "";
                for (int j = 0; j < TextColorSelectValues.length; j++) {
                    if (Integer.parseInt(TextColorSelectValues[j]) == value) {
                        strPopupTextColorSelect = TextColorSelectEntries[j];
                        iTextColorSelectCode = value;
                        break;
                    }
                }
                preference.setSummary(strPopupTextColorSelect);

                // 設定値を保存
                pref.edit().putInt("key_popup_textcolor_select", iTextColorSelectCode).commit();

                return true;
            }
        });

        // ポップアップメニュー編集側文字色
        ListPreference PopupMenuTextColorEditPreference = (ListPreference) findPreference("preference_popupmenu_textcoloredit");
        // Edit-side text colour also defaults to 1, the same as the select side.
        int iTextColorEditCode = pref.getInt("key_popup_textcolor_edit", 1);
        String[] TextColorEditEntries = getResources().getStringArray(R.array.preference_list_textcoloredit_entries);
        String[] TextColorEditValues = getResources().getStringArray(R.array.preference_list_textcoloredit_values);
        String strPopupTextColorEdit = "";
        for (int j = 0; j < TextColorEditValues.length; j++) {
            if (Integer.parseInt(TextColorEditValues[j]) == iTextColorEditCode) {
                strPopupTextColorEdit = TextColorEditEntries[j];
                PopupMenuTextColorEditPreference.setDefaultValue(TextColorEditValues[j]);
                break;
            }
        }
        PopupMenuTextColorEditPreference.setSummary(strPopupTextColorEdit);
        PopupMenuTextColorEditPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // 選択値の取得
                int value = Integer.parseInt((String) newValue);

                // 該当なしの時は既定値
                int iTextColorEditCode = 1;

                SharedPreferences pref = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);

                // 設定値反映
                String[] TextColorEditEntries = getResources().getStringArray(R.array.preference_list_textcoloredit_entries);
                String[] TextColorEditValues = getResources().getStringArray(R.array.preference_list_textcoloredit_values);
                String strPopupTextColorEdit = "";
                for (int j = 0; j < TextColorEditValues.length; j++) {
                    if (Integer.parseInt(TextColorEditValues[j]) == value) {
                        strPopupTextColorEdit = TextColorEditEntries[j];
                        iTextColorEditCode = value;
                        break;
                    }
                }
                preference.setSummary(strPopupTextColorEdit);

                // 設定値を保存
                pref.edit().putInt("key_popup_textcolor_edit", iTextColorEditCode).commit();

                return true;
            }
        });

        // ポップアップメニューテキストエフェクト
        ListPreference PopupMenuTextEffectPreference = (ListPreference) findPreference("preference_popupmenu_texteffect");
        // Text effect defaults to code 0 in both places.
        int iTextEffectCode = pref.getInt("key_popup_texteffect_code", 0);
        String[] TextEffectEntries = getResources().getStringArray(R.array.preference_list_texteffect_entries);
        String[] TextEffectValues = getResources().getStringArray(R.array.preference_list_texteffect_values);
        String strPopupTextEffect = "";
        for (int j = 0; j < TextEffectValues.length; j++) {
            if (Integer.parseInt(TextEffectValues[j]) == iTextEffectCode) {
                strPopupTextEffect = TextEffectEntries[j];
                PopupMenuTextEffectPreference.setDefaultValue(TextEffectValues[j]);
                break;
            }
        }
        PopupMenuTextEffectPreference.setSummary(strPopupTextEffect);
        PopupMenuTextEffectPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // 選択値の取得
                int value = Integer.parseInt((String) newValue);

                // 該当なしの時は既定値
                int iTextEffectCode = 0;

                SharedPreferences pref = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);

                // 設定値反映
                String[] TextEffectEntries = getResources().getStringArray(R.array.preference_list_texteffect_entries);
                String[] TextEffectValues = getResources().getStringArray(R.array.preference_list_texteffect_values);
                String strPopupTextEffect = "";
                for (int j = 0; j < TextEffectValues.length; j++) {
                    if (Integer.parseInt(TextEffectValues[j]) == value) {
                        strPopupTextEffect = TextEffectEntries[j];
                        iTextEffectCode = value;
                        break;
                    }
                }
                preference.setSummary(strPopupTextEffect);

                // 設定値を保存
                pref.edit().putInt("key_popup_texteffect_code", iTextEffectCode).commit();

                return true;
            }
        });

        // フリックシーンチェンジボタン設定
        PreferenceScreen FlickSwitch_SettingsPref = (PreferenceScreen) findPreference("Flick_switch_settings");
        // Opening the flick settings screen also shows the wait spinner, and returning true marks
        // the click as handled.
        FlickSwitch_SettingsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // フリックシーンチェンジボタン設定画面表示
                StartFlickSwitchSettingsActivity(mContext);
                return true;
            }
        });

        // 3Gネットワーク制御方式の設定
        ListPreference NetworkControlMethodPreference = (ListPreference) findPreference("preference_3gnetworkcontrolmethod");

        String[] NetworkControlMethodEntries;
        NetworkControlMethodEntries = getResources().getStringArray(R.array.pref_list_3gnetworkcontrolmethod_entries);

        String[] NetworkControlMethodValues;
        NetworkControlMethodValues = getResources().getStringArray(R.array.pref_list_3gnetworkcontrolmethod_values);

        // A stored flag locks the method. -1 (also the default) leaves the list enabled and shows
        // the saved method; 1 forces method 1; any other value forces method 0. Example: flag 5
        // writes 0, shows entries[0] and disables the list.
        int iFixedControlMethod = pref.getInt("key_work_checkfix3gcontrolmethod", -1);
        String strNetworkControlMethod = "";
        if (iFixedControlMethod == -1) {
            NetworkControlMethodPreference.setEnabled(true);

            // The user-selected method defaults to 0 when it has never been saved.
            int iControlMethod = pref.getInt("key_3GNetControlMethod", 0);

            for (int j = 0; j < NetworkControlMethodValues.length; j++) {
                if (Integer.parseInt(NetworkControlMethodValues[j]) == iControlMethod) {
                    strNetworkControlMethod = NetworkControlMethodEntries[j];
                    NetworkControlMethodPreference.setDefaultValue(NetworkControlMethodValues[j]);
                    break;
                }
            }

        } else if (iFixedControlMethod == 1) {
            // 固定フラグが1の時は方式1に固定
            pref.edit().putInt("key_3GNetControlMethod", 1).commit();

            // Index 1 is taken directly instead of searched for, so the entries and values arrays
            // need at least two items.
            strNetworkControlMethod = NetworkControlMethodEntries[1];
            NetworkControlMethodPreference.setDefaultValue(NetworkControlMethodValues[1]);
            // Disabling the list means its change listener cannot fire while the method is locked.
            NetworkControlMethodPreference.setEnabled(false);

        } else {
            // それ以外は方式0に固定
            pref.edit().putInt("key_3GNetControlMethod", 0).commit();

            strNetworkControlMethod = NetworkControlMethodEntries[0];
            NetworkControlMethodPreference.setDefaultValue(NetworkControlMethodValues[0]);
            NetworkControlMethodPreference.setEnabled(false);
        }
        NetworkControlMethodPreference.setSummary(strNetworkControlMethod);

        // A final copy of mContext for the holidays click listener below; it holds the same
        // activity reference.
        final Context activityContext = this.mContext;
        NetworkControlMethodPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // 選択値の取得
                int value = Integer.parseInt((String) newValue);

                // 該当なしの時は既定値
                int iControlMethod = 0;

                SharedPreferences pref = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);

                // 設定値反映
                String[] NetworkControlMethodEntries = getResources().getStringArray(R.array.pref_list_3gnetworkcontrolmethod_entries);
                String[] NetworkControlMethodValues = getResources().getStringArray(R.array.pref_list_3gnetworkcontrolmethod_values);
                String strNetworkControlMethod = "";
                for (int j = 0; j < NetworkControlMethodValues.length; j++) {
                    if (Integer.parseInt(NetworkControlMethodValues[j]) == value) {
                        strNetworkControlMethod = NetworkControlMethodEntries[j];
                        iControlMethod = value;
                        break;
                    }
                }
                preference.setSummary(strNetworkControlMethod);

                // 設定値を保存
                pref.edit().putInt("key_3GNetControlMethod", iControlMethod).commit();

                // 設定変更通知イベント
                SendSettingChangeEvent(mContext, "key_3GNetControlMethod", -1);

                return true;
            }
        });

        // 時間指定一時停止UIの有効化
        int bEnabled = pref.getInt("key_pause_timerschedule", 0);

        CheckBoxPreference PauseTimerUIPreference = (CheckBoxPreference) findPreference("preference_pausetimerschedule");
        if (bEnabled == 1) {
            PauseTimerUIPreference.setChecked(true);
        } else {
            PauseTimerUIPreference.setChecked(false);
        }
        PauseTimerUIPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                SharedPreferences pref = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);

                // A CheckBoxPreference reports its new state as a Boolean, which is turned into
                // the 1/0 int the key uses.
                boolean bEnabled = (boolean) newValue;

                // 設定値を保存
                if (bEnabled) {
                    pref.edit().putInt("key_pause_timerschedule", 1).commit();
                } else {
                    pref.edit().putInt("key_pause_timerschedule", 0).commit();
                }

                // 設定変更通知イベント
                SendSettingChangeEvent(mContext, "key_pause_timerschedule", -1);

                return true;
            }
        });

        // 休日設定地域の設定
        //
        ListPreference HolidayLocalePreference = (ListPreference) findPreference("preference_option_holidaylocale");
        // The region code defaults to the device-derived code ("JP" or "US"), and matching against
        // the values array ignores case.
        String strLocale = pref.getString("key_schedule_holidaylocale", getDefaultLocaleCode());

        String[] HolidayLocaleEntries = getResources().getStringArray(R.array.pref_list_holidaylocale_entries);
        String[] HolidayLocaleValues = getResources().getStringArray(R.array.pref_list_holidaylocale_values);
        String strHolidayLocale = "";
        for (int j = 0; j < HolidayLocaleValues.length; j++) {
            if (strLocale.equalsIgnoreCase(HolidayLocaleValues[j])) {
                strHolidayLocale = HolidayLocaleEntries[j];
                // Unlike the other lists, this calls setValue, so the stored code becomes the
                // list's current selection instead of only its default.
                HolidayLocalePreference.setValue(HolidayLocaleValues[j]);
                break;
            }
        }
        HolidayLocalePreference.setSummary(strHolidayLocale);
        HolidayLocalePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                SharedPreferences pref = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);

                String strLocale = (String) newValue;
                String strDefLocale = getDefaultLocaleCode();

                // 設定値反映
                String[] HolidayLocaleEntries = getResources().getStringArray(R.array.pref_list_holidaylocale_entries);
                String[] HolidayLocaleValues = getResources().getStringArray(R.array.pref_list_holidaylocale_values);
                String strHolidayLocale = "";
                // 該当なしの時は既定の地域
                String strSaveLocale = strDefLocale;
                for (int j = 0; j < HolidayLocaleValues.length; j++) {
                    if (strLocale.equalsIgnoreCase(HolidayLocaleValues[j])) {
                        strHolidayLocale = HolidayLocaleEntries[j];
                        strSaveLocale = strLocale;
                        break;
                    }
                }
                preference.setSummary(strHolidayLocale);

                // 設定値を保存
                pref.edit().putString("key_schedule_holidaylocale", strSaveLocale).commit();

                return true;
            }
        });

        // 登録されている休日の表示設定
        //
        PreferenceScreen ShowHolidaysPref = (PreferenceScreen) findPreference("preference_option_showholidays");
        ShowHolidaysPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Uses the captured activity context because the dialog needs a context that can
                // show windows.
                ShowNationalHolidays(activityContext);
                return true;
            }
        });
    }

    /**
     * Builds the dialog text from the holiday lists for the current year Y and for Y+1 in the
     * saved region, then appends the user's extra holidays, and shows it in a cancelable scrolling
     * AlertDialog.
     */
    static void ShowNationalHolidays(Context context) {

        String strTitle = context.getString(R.string.txt_Option_DialogTitle_ShowHolidays);
        String strClose = context.getString(R.string.txt_Ok);

        Date datToday = new Date();
        Calendar calToday = Calendar.getInstance();
        calToday.setTime(datToday);
        // Both years come from the device clock; with current year Y the second list is for Y+1.
        int iRegisteredYear = calToday.get(Calendar.YEAR);
        int iRegisteredYear2 = iRegisteredYear + 1;

        String strDefLocale = getDefaultLocaleCode();

        // 設定値反映
        SharedPreferences pref = context.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
        // Reads the same key the locale list writes, falling back to the device-derived code when
        // nothing is stored.
        String strHolidayLocale = pref.getString("key_schedule_holidaylocale", strDefLocale);

        List<Calendar> calHolidayNow = new ArrayList<Calendar>();
        List<String> strHolidayNowName = new ArrayList<String>();

        List<Calendar> calHolidayNext = new ArrayList<Calendar>();
        List<String> strHolidayNextName = new ArrayList<String>();

        calHolidayNow.clear();
        strHolidayNowName.clear();
        calHolidayNext.clear();
        strHolidayNextName.clear();

        // Only "JP" (list type 0) and "US" (list type 1) have built-in holidays; for any other
        // code the lists stay empty and only the extra holidays appear, under a different title.
        if (strHolidayLocale.equalsIgnoreCase("JP")) {
            // Each name list is read by the same index as its Calendar list below, so it must hold
            // at least as many entries as the returned list.
            calHolidayNow = Holidays.HolidayList(context, 0, iRegisteredYear, strHolidayNowName);
            calHolidayNext = Holidays.HolidayList(context, 0, iRegisteredYear2, strHolidayNextName);
        } else if (strHolidayLocale.equalsIgnoreCase("US")) {
            calHolidayNow = Holidays.HolidayList(context, 1, iRegisteredYear, strHolidayNowName);
            calHolidayNext = Holidays.HolidayList(context, 1, iRegisteredYear2, strHolidayNextName);
        } else {
            // 休日は無し
            strTitle = context.getString(R.string.txt_Option_DialogTitle_ShowAdditionalHolidays);
        }

        StringBuilder sbAllHolidays = new StringBuilder();
        // The next-year block is printed only when the current-year list is non-empty; each
        // printed block is followed by a dashed separator line.
        if (calHolidayNow.size() > 0) {
            for (int i = 0; i < calHolidayNow.size(); i++) {
                Calendar calHoliday = calHolidayNow.get(i);
                // Calendar.MONTH counts from 0, hence the +1: month index 0 prints as "01".
                // Locale.US keeps the digits ASCII whatever the device locale.
                String strHolidaysDate = String.format(Locale.US, "%04d/%02d/%02d", calHoliday.get(Calendar.YEAR), calHoliday.get(Calendar.MONTH) + 1, calHoliday.get(Calendar.DAY_OF_MONTH));
                String strHolidaysName = strHolidayNowName.get(i);

                sbAllHolidays.append(strHolidaysDate);
                sbAllHolidays.append(" ");
                sbAllHolidays.append(strHolidaysName);
                sbAllHolidays.append("\n");
            }
            sbAllHolidays.append("----------------------------------------\n");
            for (int i = 0; i < calHolidayNext.size(); i++) {
                Calendar calHoliday = calHolidayNext.get(i);
                String strHolidaysDate = String.format(Locale.US, "%04d/%02d/%02d", calHoliday.get(Calendar.YEAR), calHoliday.get(Calendar.MONTH) + 1, calHoliday.get(Calendar.DAY_OF_MONTH));
                String strHolidaysName = strHolidayNextName.get(i);

                sbAllHolidays.append(strHolidaysDate);
                sbAllHolidays.append(" ");
                sbAllHolidays.append(strHolidaysName);
                sbAllHolidays.append("\n");
            }
            sbAllHolidays.append("----------------------------------------\n");
        }
        // Always appended, so the dialog shows at least the extra-holidays heading and either the
        // saved days or the not-yet-set message.
        String strMessageForHolidays = getAdditionalHolidays(context);
        sbAllHolidays.append(strMessageForHolidays);

        // ScrollViewとTextViewの作成
        TextView tv = new TextView(context);

        // The text size is given in dip so it scales with screen density.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        tv.setText(sbAllHolidays.toString());

        ScrollView scroll = new ScrollView(context);
        scroll.addView(tv);
        // The padding values are raw pixels, not dip.
        scroll.setPadding(10, 5, 10, 5);
        scroll.setScrollBarStyle(ScrollView.SCROLLBARS_OUTSIDE_INSET);
        scroll.setBackgroundColor(ContextCompat.getColor(context, R.color.colorWhite));

        // ダイアログの作成
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        // ダイアログの内容を設定します。
        alertDialogBuilder.setTitle(strTitle);
        alertDialogBuilder.setView(scroll);
        // The click handler is empty; an AlertDialog dismisses itself when its positive button is
        // pressed.
        alertDialogBuilder.setPositiveButton(strClose, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // dismiss
            }
        });
        // Back-key or outside-touch cancellation also closes the dialog.
        alertDialogBuilder.setCancelable(true);

        // ダイアログの作成と表示
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Scans extra-holiday slots 0 to 9, each made of a set flag and year, month and day ints whose
     * keys end in the slot index, and returns a heading followed by one formatted line per valid
     * slot.
     */
    private static String getAdditionalHolidays(Context context) {
        String strTitle = context.getString(R.string.msg_Title_AdditionalHolidays);

        StringBuilder sbMessage = new StringBuilder(strTitle + "\n");
        int iNumOfSetting = 0;
        int iMaximumAdditionalNum = 10;

        SharedPreferences pref = context.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
        for (int iIndex = 0; iIndex < iMaximumAdditionalNum; iIndex++) {
            // 登録済みか調べる
            boolean bSet = pref.getBoolean("key_additionalholidays_set_" + Integer.toString(iIndex), false);
            if (bSet) {
                int iYear = pref.getInt("key_additionalholidays_year_" + Integer.toString(iIndex), -1);
                int iMonth = pref.getInt("key_additionalholidays_month_" + Integer.toString(iIndex), -1);
                int iDay = pref.getInt("key_additionalholidays_day_" + Integer.toString(iIndex), -1);
                // Displaying the list also repairs storage: a flagged slot whose date fails
                // checkDate has its flag cleared and committed, so it is skipped from then on.
                if (!SceneSwitchLib.checkDate(iYear, iMonth, iDay)) {
                    // 不正な日付が設定されていたので設定済みフラグを落とす
                    pref.edit().putBoolean("key_additionalholidays_set_" + Integer.toString(iIndex), false).commit();
                } else {
                    sbMessage.append(SceneSwitchLib.getDateFormatForAdditionalHolidays(context, iYear, iMonth, iDay));
                    sbMessage.append("\n");
                    // Counts only valid slots, so a slot cleared just above does not count toward
                    // the total.
                    iNumOfSetting++;
                }
            }
        }

        // When no slot produced a line, a not-yet-set message follows the heading instead of
        // leaving it bare.
        if (iNumOfSetting < 1) {
            sbMessage.append(context.getString(R.string.msg_NotYetSet_AdditionalHolidays));
            sbMessage.append("\n");
        }

        String strMessageForHolidays = sbMessage.toString();

        return strMessageForHolidays;
    }

    /**
     * Maps the device locale to a holiday region code: Locale.toString() equal to "ja_JP" or "ja",
     * ignoring case, gives "JP". Any other string, including Japanese locales whose toString
     * carries extra parts, gives "US".
     */
    static String getDefaultLocaleCode() {
        String strDefLocale = "";
        Locale defLocale = Locale.getDefault();
        if ((defLocale.toString().equalsIgnoreCase("ja_JP"))
                || (defLocale.toString().equalsIgnoreCase("ja"))) {
            // 既定は日本
            strDefLocale = "JP";
        } else {
            // その他はアメリカ
            strDefLocale = "US";
        }

        return strDefLocale;
    }
}
