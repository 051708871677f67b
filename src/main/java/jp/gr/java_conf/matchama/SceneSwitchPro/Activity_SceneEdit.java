/*
 * Edits one scene across four pager pages and saves it through a broadcast handshake. The save
 * button looks up whichever page fragments exist, broadcasts one save order, then waits for each
 * looked-up page to answer with its own return broadcast. The receiver drops the reference of each
 * page that answers, and once all four references are null the activity writes defaults for pages
 * that were absent after a confirmed clear, builds a result intent from the scene's stored name,
 * icon and brightness, and finishes with RESULT_OK. The clear dialog only marks the scene as
 * cleared; nothing is reset until save. All scene data lives in "SceneSwitch_Pref" under keys
 * ending in the scene number.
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
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Activity_SceneEdit extends AppCompatActivity {
    // メンバ変数
    private Context mContext = null;
    /**
     * Scene number from the launching intent, -1 when absent; it is appended to every per-scene
     * preference key, e.g. scene 3 gives "key_scenename_3".
     */
    private int mSceneNo = -1;
    private String mSceneName = "";

    private Toast mToast = null;
    /**
     * Toast duration for the next handled message, shared between ShowMessage and the handler, so
     * two messages queued before handling both use the later length.
     */
    private int mToastLength = 0;
    
    /**
     * Shown when a save starts; dismissed either when every page has answered or when a blank
     * scene name is reported.
     */
    private Dialog mSaveDlg = null;//設定に反映させる際の待ちダイアログ
    
    /**
     * Page fragments found at save time; each stays non-null until its page's return broadcast
     * arrives, so together the four act as the set of outstanding save answers.
     */
    Fragment_SceneEdit_View mViewFragment = null;
    Fragment_SceneEdit_Settings mSettingsFragment = null;
    Fragment_SceneEdit_Volume mVolumeFragment = null;
    Fragment_SceneEdit_App mAppFragment = null;
    
    /**
     * Set when the clear dialog is confirmed and never reset while the activity lives, so every
     * later save in this session recomputes the per-page clear flags.
     */
    private boolean mbClearPushed = false;
    
    //設定クリアした際に各フラグメントの値もクリアするためのフラグ
    private boolean mbNeedClear_View = false;
    /**
     * These flags are recomputed only while mbClearPushed is true; otherwise they stay false and
     * CheckReturnFromAllFragmentAndExit writes no defaults.
     */
    private boolean mbNeedClear_Settings = false;
    private boolean mbNeedClear_Volume = false;
    private boolean mbNeedClear_App = false;

    // #region Activityライフサイクルイベント
    // インスタンス状態保存
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    // 構成変更時
    @SuppressWarnings("UnusedParameters")
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }
    
    /**
     * Reads the scene identity, registers for the page answers, resets the cleared mark and wires
     * the three buttons; registering here is required because onDestroy unregisters
     * unconditionally.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so a process without resources is ended before any layout is
        // inflated.
        checkAppReplacingState();
        setContentView(R.layout.layout_sceneedit);

        mContext = this;
        mbClearPushed = false;
        
        Intent intent = getIntent();
		mSceneName = intent.getStringExtra("selected_scenename");
		// -1 when the caller passes no number; that value is then used as-is in every key.
		mSceneNo = intent.getIntExtra("selected_sceneno", -1);

        //Fragmentからのイベント受け取り用
        IntentFilter myfilter = new IntentFilter();
        myfilter.addAction("jp.gr.java_conf.matchama.SceneSwitch.EVENT_SAVEORDER_RETURN_WRONGSCENENAME");
        myfilter.addAction("jp.gr.java_conf.matchama.SceneSwitch.EVENT_SAVEORDER_RETURN_VIEW");
        myfilter.addAction("jp.gr.java_conf.matchama.SceneSwitch.EVENT_SAVEORDER_RETURN_SETTINGS");
        myfilter.addAction("jp.gr.java_conf.matchama.SceneSwitch.EVENT_SAVEORDER_RETURN_VOLUME");
        myfilter.addAction("jp.gr.java_conf.matchama.SceneSwitch.EVENT_SAVEORDER_RETURN_APP");
        // Receives the pages' save answers; paired with unregisterReceiver in onDestroy.
        registerReceiver(SceneEditEventReceiver, myfilter);

        //フラグメント呼び出し前に設定がクリアされていたらtrueをセット、されていなければfalse
        SharedPreferences clearsetting = getSharedPreferences("SceneSwitch_Pref", MODE_PRIVATE);
        // Written false on every creation so a true left by an earlier session does not carry into
        // this one; commit writes synchronously, unlike apply.
        clearsetting.edit().putBoolean("key_work_clearedbeforeloadfragment", false).commit();

        //シーン設定を反映している時のダイアログ
        String txt_save = getString(R.string.txt_Activity_SceneSwitchEdit_Progress_Message);
        // Created once and reused for every save attempt.
        mSaveDlg = SceneSwitchLib.CreateProgressDialog(mContext, txt_save);

        //設定反映ボタン
        Button btn_ok = (Button) findViewById(R.id.btn_ok);
        if(btn_ok!=null) {
            btn_ok.setOnClickListener(SaveButtonClickedListener);
        }

        //キャンセルボタン
        Button btn_cancel = (Button) findViewById(R.id.btn_cancel);
        if(btn_cancel!=null) {
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel returns RESULT_CANCELED without sending any save order to the pages.
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
        }

        //クリアボタンのダイアログ
        String message_title = getResources().getString(R.string.txt_Cleardialog_title);
        String message_cancel = getResources().getString(R.string.txt_Cleardialog_message);
        String message_yes = getResources().getString(R.string.txt_Yes);
        String message_no = getResources().getString(R.string.txt_No);

        AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
        alertDlg.setTitle(message_title);
        alertDlg.setMessage(message_cancel);
        alertDlg.setIcon(android.R.drawable.ic_dialog_alert);
        alertDlg.setPositiveButton(message_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming only records the clear; defaults are written at save time, so
                // cancelling afterwards leaves the preferences this activity manages untouched.
                mbClearPushed = true;
                SharedPreferences clearsetting = getSharedPreferences("SceneSwitch_Pref", MODE_PRIVATE);
                // The preference copy of the mark can be read outside this activity, unlike
                // mbClearPushed.
                clearsetting.edit().putBoolean("key_work_clearedbeforeloadfragment", true).commit();
                
                //設定クリアをサービスに通知
                Intent intent = new Intent();
                // The broadcast carries no scene number, only the action.
                intent.setAction("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SETTING_CLEARED");
                sendBroadcast(intent);
            }
        });
        alertDlg.setNegativeButton(message_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // Back or an outside touch dismisses the dialog like No.
        alertDlg.setCancelable(true);
        //クリアボタンを押すと出るダイアログ
        final AlertDialog clearDialog = alertDlg.create();

        Button btn_clear = (Button) findViewById(R.id.btn_clear);
        if(btn_clear!=null) {
            btn_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearDialog.show();
                }
            });
        }

        
        //スピナー表示消す用のイベント
        SendFinishWaitSpinnerIntent();
    }

    // プロセスがkillされてActivityが終了されるなど、リソースが無い場合
    private void checkAppReplacingState(){
        // With no resources the process is killed outright rather than continuing into
        // setContentView.
        if (getResources() == null){
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    protected void onDestroy(){
        // Reset again so the cleared mark does not outlive this edit session.
        SharedPreferences clearsetting = getSharedPreferences("SceneSwitch_Pref", MODE_PRIVATE);
        clearsetting.edit().putBoolean("key_work_clearedbeforeloadfragment", false).commit();

        // Must pair with registerReceiver in onCreate; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(SceneEditEventReceiver);
        
        super.onDestroy();
    }
    
    // #region ExitProcess
    //********************************************************************************
    // ExitProcess
    //********************************************************************************
    private void CheckReturnFromAllFragmentAndExit() {
        // Called after each answer and proceeds only when every looked-up page has answered; e.g.
        // with pages 0 and 1 present, the first answer does nothing and the second finishes the
        // activity.
        if(mViewFragment==null && mSettingsFragment==null && mVolumeFragment==null && mAppFragment==null) {
            // Only pages that were absent when a cleared scene was saved get defaults here, after
            // all present pages have answered.
            if(mbNeedClear_View) {
                ClearViewValues();
            }
            if(mbNeedClear_Settings) {
                ClearSettingsValues();
            }
            if(mbNeedClear_Volume) {
                ClearVolumeValues();
            }
            if(mbNeedClear_App) {
                ClearAppValues();
            }

            SharedPreferences pref = getSharedPreferences("SceneSwitch_Pref", MODE_PRIVATE);
            String strSceneNo = Integer.toString(mSceneNo);

            // The result name is looked up by scene number rather than taken from mSceneName
            // received at start.
            String strSceneName = SceneSwitchLib.GetSceneName(mContext, mSceneNo);
            // -3 when no icon code is stored for the scene.
            int sceneiconcode = pref.getInt("key_sceneiconcode_" + strSceneNo, -3);

            Intent intent = new Intent();
            intent.putExtra("selected_scenename", strSceneName);
            intent.putExtra("selected_sceneno", mSceneNo);
            intent.putExtra("selected_sceneiconcode", sceneiconcode);
            // -1 when no brightness code is stored, the same value ClearSettingsValues writes.
            intent.putExtra("PARAM_BRIGHTNESS_CODE", pref.getInt("key_state_brightness_" + strSceneNo, -1));

            // Two icon codes need extra result data: -2 attaches a bitmap as "bitmap_data", -4
            // attaches icon pack volume and icon number; any other code goes out alone.
            if(sceneiconcode==-2) {
                SceneBitmapLib.LoadLocalBitmap(mContext, mSceneNo, true);
                intent.putExtra("bitmap_data", SceneBitmapLib.LoadLocalBitmap(mContext, mSceneNo, false));
            }
            else if(sceneiconcode==-4) {
                // Both default to 0 when nothing is stored, matching what ClearViewValues writes.
                int iLoadVol = pref.getInt("key_iconpack_vol_" + strSceneNo, 0);
                int iLoadIconNo = pref.getInt("key_iconpack_iconno_" + strSceneNo, 0);
                intent.putExtra("selected_iconpack_vol", iLoadVol);
                intent.putExtra("selected_iconpack_iconno", iLoadIconNo);
            }
            
            // Dismissed before finish so the dialog does not outlive the activity window.
            SceneSwitchLib.DismissProgressDialog(mSaveDlg);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
    
    // #region メニュー
    // オプションメニュー選択時処理
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // 選択されたメニュー項目のIDを取得
        int id = menuItem.getItemId();
        
        switch (id) {
            // Up navigation finishes without setResult, so the caller gets the default
            // RESULT_CANCELED and no page is asked to save.
            case android.R.id.home:
                // 戻るボタンの処理をする
                finish();
                return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }
    
    // #region SceneEditイベント
    //********************************************************************************
    // SceneEditイベント
    //********************************************************************************
    private BroadcastReceiver SceneEditEventReceiver = new BroadcastReceiver() {
        // Each page return action shares one pattern: show the optional error text, drop that
        // page's reference, then check whether all answers are in.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            
            if ("jp.gr.java_conf.matchama.SceneSwitch.EVENT_SAVEORDER_RETURN_VIEW".equals(action)) {
                String strErrMsg = intent.getStringExtra("PARAM_SAVEORDER_ERRORMESSAGE");
                //保存した際のエラーメッセージ取得
                if(strErrMsg!=null && !strErrMsg.equalsIgnoreCase("")) {
                    ShowMessage(strErrMsg, Toast.LENGTH_LONG);
                }

                // Nulling this reference is what marks the View page as answered.
                mViewFragment = null;
                CheckReturnFromAllFragmentAndExit();
            }
            else if ("jp.gr.java_conf.matchama.SceneSwitch.EVENT_SAVEORDER_RETURN_SETTINGS".equals(action)) {
                //登録した際のエラーメッセージ取得
                String strErrMsg = intent.getStringExtra("PARAM_SAVEORDER_ERRORMESSAGE");

                if(strErrMsg!=null && !strErrMsg.equalsIgnoreCase("")) {
                    ShowMessage(strErrMsg, Toast.LENGTH_LONG);
                }

                mSettingsFragment = null;
                CheckReturnFromAllFragmentAndExit();
            }
            else if ("jp.gr.java_conf.matchama.SceneSwitch.EVENT_SAVEORDER_RETURN_VOLUME".equals(action)) {
                //登録した際のエラーメッセージ取得
                String strErrMsg = intent.getStringExtra("PARAM_SAVEORDER_ERRORMESSAGE");

                if(strErrMsg!=null && !strErrMsg.equalsIgnoreCase("")) {
                    ShowMessage(strErrMsg, Toast.LENGTH_LONG);
                }

                mVolumeFragment = null;
                CheckReturnFromAllFragmentAndExit();
            }
            else if ("jp.gr.java_conf.matchama.SceneSwitch.EVENT_SAVEORDER_RETURN_APP".equals(action)) {
                //登録した際のエラーメッセージ取得
                String strErrMsg = intent.getStringExtra("PARAM_SAVEORDER_ERRORMESSAGE");

                if(strErrMsg!=null && !strErrMsg.equalsIgnoreCase("")) {
                    ShowMessage(strErrMsg, Toast.LENGTH_LONG);
                }

                mAppFragment = null;
                CheckReturnFromAllFragmentAndExit();
            }
            else if ("jp.gr.java_conf.matchama.SceneSwitch.EVENT_SAVEORDER_RETURN_WRONGSCENENAME".equals(action)) {
                // A blank scene name stops the save: the dialog closes, all four references drop,
                // and CheckReturnFromAllFragmentAndExit is not called, so the activity stays open
                // for the name to be corrected and the next save press looks the pages up again.
                SceneSwitchLib.DismissProgressDialog(mSaveDlg);
                mViewFragment = null;
                mSettingsFragment = null;
                mVolumeFragment = null;
                mAppFragment = null;

                String tShowMessage = getString(R.string.msg_SceneName_Blank);
                ShowMessage(tShowMessage, Toast.LENGTH_LONG);
            }
        }
    };

    // #region 設定反映イベント
    //********************************************************************************
    // 設定反映関連イベント
    //********************************************************************************
    private View.OnClickListener SaveButtonClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog is shown first so it is visible while pages process the save order.
            if (mSaveDlg != null) {
                SceneSwitchLib.ShowProgressDialog(mSaveDlg);
            }

            // The pager (ViewPager2) adds each page to the child manager of the fragment that holds
            // it, under the tag "f" + page position. A page that has no fragment at this moment is
            // treated as absent and is neither waited for nor saved.
            androidx.fragment.app.FragmentManager pageManager = getSupportFragmentManager().findFragmentById(R.id.fragment_sceneedit_main).getChildFragmentManager();
            // The casts assume the pages sit at positions 0 to 3 as View, Settings, Volume, App;
            // another order would throw ClassCastException.
            mViewFragment = (Fragment_SceneEdit_View) pageManager.findFragmentByTag("f0");
            mSettingsFragment = (Fragment_SceneEdit_Settings) pageManager.findFragmentByTag("f1");
            mVolumeFragment = (Fragment_SceneEdit_Volume) pageManager.findFragmentByTag("f2");
            mAppFragment = (Fragment_SceneEdit_App) pageManager.findFragmentByTag("f3");

            
            //シーンの設定クリアボタンが押されていたら全フラグメントの値をクリアするフラグを設定
            if(mbClearPushed) {
                //スライド後にフラグメントオブジェが存在しなければ、クリアのフラグを立てる（Viewの設定、など確認用変数にセットしている）
                if(mViewFragment==null) {
                    // Example: with only pages 0 and 1 created, Volume and App are flagged and get
                    // defaults written by this activity later, while View and Settings receive the
                    // save order.
                    mbNeedClear_View = true;
                }
                else {
                    mbNeedClear_View = false;
                }
                if(mSettingsFragment==null) {
                    mbNeedClear_Settings = true;
                }
                else {
                    mbNeedClear_Settings = false;
                }
                if(mVolumeFragment==null) {
                    mbNeedClear_Volume = true;
                }
                else {
                    mbNeedClear_Volume = false;
                }
                if(mAppFragment==null) {
                    mbNeedClear_App = true;
                }
                else {
                    mbNeedClear_App = false;
                }
            }

            // 各設定保存を各Fragmentにお願い
            Intent intent = new Intent();
            // All present pages receive this single broadcast; their answers are the return
            // actions registered in onCreate.
            intent.setAction("jp.gr.java_conf.matchama.SceneSwitch.EVENT_SAVEORDER_TO_SCENEEDIT");
            sendBroadcast(intent);
        }
    };

    // #region ヘルパーメソッド
    // #region 各値のクリア
    //********************************************************************************
    // 各値のクリア
    //********************************************************************************
    private void ClearViewValues(){
        // Each put is committed separately, so every key is written synchronously on its own.
        SharedPreferences pref = mContext.getSharedPreferences("SceneSwitch_Pref", MODE_PRIVATE);
        String strSceneNo = Integer.toString(mSceneNo);
        String initname = getString(R.string.txt_Define_SceneName_NoSettings);
        pref.edit().putString("key_scenename_" + strSceneNo, initname).commit();
        // Stores a drawable resource id as the icon code, unlike the negative codes -2 and -4
        // handled when returning.
        pref.edit().putInt("key_sceneiconcode_" + strSceneNo, R.drawable.icon).commit();
        pref.edit().putInt("key_scenesmalliconcode_" + strSceneNo, -3).commit();

        pref.edit().putInt("key_iconpack_vol_" + strSceneNo, 0).commit();
        pref.edit().putInt("key_iconpack_iconno_" + strSceneNo, 0).commit();

        pref.edit().putInt("key_bitmap_formatcode_" + strSceneNo, -1).commit();
        pref.edit().putInt("key_sceneenabled_" + strSceneNo, 0).commit();//シーンの有効フラグ
        pref.edit().putInt("key_displayname_" + strSceneNo, 1).commit();
        pref.edit().putInt("key_namecolor_" + strSceneNo, 0).commit();
        pref.edit().putInt("key_wallpaper_change_" + strSceneNo, 0).commit();
    }

    private void ClearSettingsValues(){
        SharedPreferences pref = mContext.getSharedPreferences("SceneSwitch_Pref", MODE_PRIVATE);
        String strSceneNo = Integer.toString(mSceneNo);
        pref.edit().putInt("key_state_apn_" + strSceneNo, -1).commit();
        pref.edit().putInt("key_state_wifi_" + strSceneNo, -1).commit();
        pref.edit().putInt("key_state_bluetooth_" + strSceneNo, -1).commit();
        pref.edit().putInt("key_state_gps_" + strSceneNo, -1).commit();
        pref.edit().putInt("key_state_silentmode_" + strSceneNo, -1).commit();
        pref.edit().putInt("key_state_vibrate_" + strSceneNo, -1).commit();
        pref.edit().putInt("key_state_airplanemode_" + strSceneNo, -1).commit();
        pref.edit().putInt("key_state_autosync_" + strSceneNo, -1).commit();
        pref.edit().putInt("key_state_brightness_" + strSceneNo, -1).commit();
        // Brightness values reset to 50 and the backlight-off value to 5, while their on/off codes
        // reset to -1.
        pref.edit().putInt("key_state_brightspecify_" + strSceneNo, 50).commit();
        pref.edit().putInt("key_state_brightautospecify_" + strSceneNo, 50).commit();
        // Stored with putLong, so readers of this key must use getLong.
        pref.edit().putLong("key_state_backlightoff_" + strSceneNo, -1).commit();
        pref.edit().putInt("key_state_backlightoffspecify_" + strSceneNo, 5).commit();
        pref.edit().putInt("key_state_autorotate_" + strSceneNo, -1).commit();

        pref.edit().putInt("key_state_soundeffects_" + strSceneNo, -1).commit();
        pref.edit().putInt("key_state_audibletouch_" + strSceneNo, -1).commit();
        pref.edit().putInt("key_state_screenlocksnd_" + strSceneNo, -1).commit();
        pref.edit().putInt("key_state_hapticfeedback_" + strSceneNo, -1).commit();
        
        pref.edit().putInt("key_state_stayawake_" + strSceneNo, -1).commit();

        pref.edit().putInt("key_state_skipslidelock_" + strSceneNo, -1).commit();
        pref.edit().putInt("key_state_lockscreen_" + strSceneNo, -1).commit();
        pref.edit().putInt("key_state_visiblepattern_" + strSceneNo, -1).commit();
        
        pref.edit().putInt("key_state_wifitethering_" + strSceneNo, -1).commit();
        pref.edit().putInt("key_state_usbtethering_" + strSceneNo, -1).commit();
        pref.edit().putInt("key_state_bluetoothtethering_" + strSceneNo, -1).commit();
        
        pref.edit().putInt("key_state_wificonn_code_" + strSceneNo, -1).commit();
        pref.edit().putString("key_state_wificonn_name_" + strSceneNo, "").commit();
        pref.edit().putInt("key_state_wificonn_netid_" + strSceneNo, -1).commit();
        pref.edit().putBoolean("key_state_wificonn_hidden_" + strSceneNo, false).commit();
        
        pref.edit().putInt("key_state_setlocale_" + strSceneNo, -1).commit();
        pref.edit().putString("key_state_localecode_" + strSceneNo, "").commit();
        pref.edit().putInt("key_state_settimezone_" + strSceneNo, -1).commit();
        pref.edit().putString("key_state_timezoneid_" + strSceneNo, "").commit();
    }

    private void ClearVolumeValues(){
        SharedPreferences pref = mContext.getSharedPreferences("SceneSwitch_Pref", MODE_PRIVATE);
        String strSceneNo = Integer.toString(mSceneNo);

        //初期ボリューム取得
        int currentRing, currentNotify, currentAlarm, currentMusic, currentSystem, currentVoice;
        // 1 is the fallback for every stream when no AudioManager is available.
        currentRing=1;currentNotify=1;currentAlarm=1;currentMusic=1;currentSystem=1;currentVoice=1;

        AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if(audio!=null) {
            // Otherwise each stored volume is the device's current level for that stream at clear
            // time, while its control flag is set to -1.
            currentRing = audio.getStreamVolume(AudioManager.STREAM_RING);
            currentNotify = audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
            currentAlarm = audio.getStreamVolume(AudioManager.STREAM_ALARM);
            currentMusic = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
            currentSystem = audio.getStreamVolume(AudioManager.STREAM_SYSTEM);
            currentVoice = audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        }
        
        //コントロールのチェック状態保存
        pref.edit().putInt("key_state_ctrl_ring_" + strSceneNo, -1).commit();
        pref.edit().putInt("key_state_vol_ring_" + strSceneNo, currentRing).commit();
        pref.edit().putInt("key_state_ctrl_notify_" + strSceneNo, -1).commit();
        pref.edit().putInt("key_state_vol_notify_" + strSceneNo, currentNotify).commit();
        pref.edit().putInt("key_state_ctrl_alarm_" + strSceneNo, -1).commit();
        pref.edit().putInt("key_state_vol_alarm_" + strSceneNo, currentAlarm).commit();
        pref.edit().putInt("key_state_ctrl_music_" + strSceneNo, -1).commit();
        pref.edit().putInt("key_state_vol_music_" + strSceneNo, currentMusic).commit();
        pref.edit().putInt("key_state_ctrl_system_" + strSceneNo, -1).commit();
        pref.edit().putInt("key_state_vol_system_" + strSceneNo, currentSystem).commit();
        pref.edit().putInt("key_state_ctrl_voice_" + strSceneNo, -1).commit();
        pref.edit().putInt("key_state_vol_voice_" + strSceneNo, currentVoice).commit();
        //着信音など設定
        pref.edit().putInt("key_state_sound_ctrl_ring_" + strSceneNo, -1).commit();
        pref.edit().putString("key_state_sound_name_ring_" + strSceneNo, "").commit();
        pref.edit().putInt("key_state_sound_ctrl_notify_" + strSceneNo, -1).commit();
        pref.edit().putString("key_state_sound_name_notify_" + strSceneNo, "").commit();
        pref.edit().putInt("key_state_sound_ctrl_alarm_" + strSceneNo, -1).commit();
        pref.edit().putString("key_state_sound_name_alarm_" + strSceneNo, "").commit();
    }

    private void ClearAppValues(){
        SharedPreferences pref = mContext.getSharedPreferences("SceneSwitch_Pref", MODE_PRIVATE);
        String strSceneNo = Integer.toString(mSceneNo);
        
        //各種リレーの設定ON/OFF状態（切り替えボタンの状態更新用）
        pref.edit().putBoolean("key_scenerelay_onoff_" + strSceneNo, false).commit();
        pref.edit().putInt("key_scenerelay_time_" + strSceneNo, 5).commit();//リレーを切り替えるまでの時間
        // The relay target defaults to this same scene number.
        pref.edit().putInt("key_scenerelay_sceneno_" + strSceneNo, mSceneNo).commit();//リレー先のシーンNo

        // This key has no underscore before the number, e.g. scene 3 gives "key_startapp_onoff3";
        // readers must use the same form.
        pref.edit().putInt("key_startapp_onoff" + strSceneNo, 0).commit();
        pref.edit().putInt("key_startapp_runcode_" + strSceneNo, 0).commit();
        pref.edit().putString("key_startapp_component_" + strSceneNo, "").commit();
        pref.edit().putString("key_startapp_name_" + strSceneNo, "").commit();
        pref.edit().putString("key_startshortcut_name_" + strSceneNo, "").commit();

        //ショートカットの設定値保存
        pref.edit().putString("key_startsc_action_" + strSceneNo, "").commit();
        pref.edit().putString("key_startsc_component_" + strSceneNo, "").commit();
        pref.edit().putString("key_startsc_type_" + strSceneNo, "").commit();
        pref.edit().putInt("key_startsc_flag_" + strSceneNo, 0).commit();
        pref.edit().putString("key_startsc_uri_" + strSceneNo, "").commit();

        pref.edit().putString("key_startsc_iconname_" + strSceneNo, "").commit();
        pref.edit().putString("key_startsc_iconpkg_" + strSceneNo, "").commit();
        pref.edit().putInt("key_startsc_uliconres_" + strSceneNo, 0).commit();
        pref.edit().putString("key_startsc_ulpkg_" + strSceneNo, "").commit();
        pref.edit().putInt("key_startsc_extranum_" + strSceneNo, 0).commit();

        //アプリ／ショートカット共通
        pref.edit().putString("key_startapp_action_" + strSceneNo, "").commit();//設定値保存
        pref.edit().putString("key_startapp_param_" + strSceneNo, "").commit();
        pref.edit().putInt("key_startapp_delayedstart_" + strSceneNo, 0).commit();
        pref.edit().putInt("key_startapp_delayedtime_" + strSceneNo, 5).commit();

        //アプリ終了のON/OFF
        pref.edit().putInt("key_killapp_onoff" + strSceneNo, 0).commit();
        pref.edit().putString("key_killapp_package_" + strSceneNo, "").commit();
        pref.edit().putString("key_killapp_name_" + strSceneNo, "").commit();
    }

    //********************************************************************************
    // Messageを表示する
    //********************************************************************************
    private void ShowMessage(String strMsg, int iToastLength){
        // The text travels in the message bundle under "errormsg", while the length travels
        // through mToastLength.
        Message mes = new Message();
        Bundle params = new Bundle();
        params.putString("errormsg", strMsg);
        mes.setData(params);

        mToastLength = iToastLength;

        // Handling runs on the handler's thread, so ShowMessage can be called from the receiver
        // without touching the toast directly.
        ToastMsghandler.sendMessage(mes);
    }
    
    /**
     * Created without an explicit Looper while the activity is constructed, so it uses the
     * constructing thread's looper.
     */
    private final android.os.Handler ToastMsghandler = new android.os.Handler(new android.os.Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // When IsScreenOn reports false the message is dropped, and returning true still marks
            // it handled.
            if(!SceneSwitchLib.IsScreenOn(mContext)) {
                return true;
            }
            
            // Cancelling the previous toast lets a new message replace it instead of waiting
            // behind it.
            if (mToast != null) {
                mToast.cancel();
            }

            if(msg!=null){
                Bundle bundle = msg.getData();
                if(bundle!=null){
                    // "errormsg" must match the key written in ShowMessage; a missing value shows
                    // nothing.
                    Object obj = bundle.get("errormsg");
                    if(obj!=null){
                        String strMsg = obj.toString();
                        mToast = Toast.makeText(mContext, strMsg, mToastLength);
                        mToast.show();
                    }//end if
                }//end if
            }//end if
            return true;
        }//end handleMessage
    });

    /**
     * スピナー表示消す用のイベント
     */
    private void SendFinishWaitSpinnerIntent() {
        // Carries no extras; only the action identifies it.
        Intent intent = new Intent();
        intent.setAction("jp.gr.java_conf.matchama.SceneSwitch.EVENT_FINISH_WAITSPINNER");
        sendBroadcast(intent);
    }
}
