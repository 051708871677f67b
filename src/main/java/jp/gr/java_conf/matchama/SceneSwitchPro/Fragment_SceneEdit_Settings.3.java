package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import java.util.ArrayList;
import java.util.List;

public class Fragment_SceneEdit_Settings extends Fragment {
    private int mSceneEdit_SceneNo = 0;
    private boolean mSupport_Wifi = true;
    private boolean mSupport_Bluetooth = true;
    private boolean mSupport_GPS = true;
    /**
     * The tether flags stay -1 until CheckAvailableFunctions has run.
     */
    private int mSupport_WifiTether = -1;
    private boolean mSupport_SetLocale = true;
    private int mSupport_UsbTether = -1;
    private int mSupport_BluetoothTether = -1;

    private int mState_Apn;
    private int mState_Wifi;
    private int mState_Bluetooth;
    private int mState_Gps;
    private int mState_Silentmode;
    private int mState_Vibratemode;
    private int mState_Airplanemode;
    private int mState_Autosync;
    private long mState_Backlightoff;
    private int mState_WifiTethering;
    private int mState_UsbTethering;
    private int mState_BluetoothTethering;
    private int mState_Autorotate;
    private int mState_SoundEffects;
    private int mState_AudibleTouch;
    private int mState_ScreenLockSnd;
    private int mState_HapticFeedback;
    private int mState_StayAwake;
    private int mState_SkipSlideLock;
    private int mState_LockScreen;
    private int mState_VisiblePattern;
    private int mState_Brightness;
    private int mState_BrightSpecifyValue;
    private int mState_BacklightSpecifyValue;
    private int mState_BrightAutoSpecifyValue;
    private int mState_WiFiConn_Code;
    private String mState_WiFiConn_Name;
    private int mState_WiFiConn_NetId;
    private boolean mState_WiFiConn_Hidden;
    private int mState_SetLocale;
    private String mState_LocaleCode;
    private int mState_SetTimezone;
    private String mState_TimezoneId;

    /**
     * This list is replaced on every call to SelectWifiConnectList and is null until the first
     * fetch.
     */
    private List<WifiConfiguration> mWiFiConfs = null;
    /**
     * These hold the pending choice while the Wi-Fi dialog is open. They are copied into
     * mState_WiFiConn_* only when OK is pressed.
     */
    private String mTemp_WiFiConn_Name;
    private int mTemp_WiFiConn_NetId;

    private android.content.Context mContext = null;
    private View mMainView = null;
    private android.os.Handler mHandler = null;

    private void ClearInvalidatedSettings() {
        SharedPreferences sPref = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
        String strSceneNo = Integer.toString(mSceneEdit_SceneNo);

        // Each block below resets an item to -1 only on the API levels it tests, and writes it
        // back at once with commit. Items already at -1 are skipped, so a scene that is already
        // cleared causes no writes. GPS uses "> 8", which means API 9 and up.
        if (Build.VERSION.SDK_INT >= 19) {
            //APN
            if (mState_Apn != -1) {
                mState_Apn = -1;
                String keyname = "key_state_apn_" + strSceneNo;
                // The -1 written here is also the default used when the scene is loaded, so a
                // cleared key reads back the same as a key that was never saved.
                sPref.edit().putInt(keyname, mState_Apn).commit();
            }
        }

        if (Build.VERSION.SDK_INT > 8) {
            //GPS
            if (mState_Gps != -1) {
                mState_Gps = -1;
                String keyname = "key_state_gps_" + strSceneNo;
                sPref.edit().putInt(keyname, mState_Gps).commit();
            }
        }

        if (Build.VERSION.SDK_INT >= 17) {
            //機内モード
            if (mState_Airplanemode != -1) {
                mState_Airplanemode = -1;
                String keyname = "key_state_airplanemode_" + strSceneNo;
                sPref.edit().putInt(keyname, mState_Airplanemode).commit();
            }
        }

        if (Build.VERSION.SDK_INT >= 8) {
            //画面ロック
            if (mState_LockScreen != -1) {
                mState_LockScreen = -1;
                String keyname = "key_state_lockscreen_" + strSceneNo;
                sPref.edit().putInt(keyname, mState_LockScreen).commit();
            }

            //パターン表示
            if (mState_VisiblePattern != -1) {
                mState_VisiblePattern = -1;
                String keyname = "key_state_visiblepattern_" + strSceneNo;
                sPref.edit().putInt(keyname, mState_VisiblePattern).commit();
            }
        }

        if (Build.VERSION.SDK_INT >= 11) {
            //Bluetoothテザリング
            if (mState_BluetoothTethering != -1) {
                mState_BluetoothTethering = -1;
                String keyname = "key_state_bluetoothtethering_" + strSceneNo;
                sPref.edit().putInt(keyname, mState_BluetoothTethering).commit();
            }
        }

        if (Build.VERSION.SDK_INT >= 26) {
            //タイムゾーン
            if (mState_SetTimezone != -1) {
                mState_SetTimezone = -1;
                String keyname = "key_state_settimezone_" + strSceneNo;
                sPref.edit().putInt(keyname, mState_SetTimezone).commit();
            }
        }

        if (Build.VERSION.SDK_INT >= 29) {
            //Wi-Fi
            if (mState_Wifi != -1) {
                mState_Wifi = -1;
                String keyname = "key_state_wifi_" + strSceneNo;
                sPref.edit().putInt(keyname, mState_Wifi).commit();
            }

            //Wi-Fi接続
            if (mState_WiFiConn_Code != -1) {
                mState_WiFiConn_Code = -1;
                String keyname = "key_state_wificonn_code_" + strSceneNo;
                sPref.edit().putInt(keyname, mState_WiFiConn_Code).commit();
            }
        }
    }

    /**
     * The support flags start as true and are only ever set to false here. They are never set back
     * to true, so calling this again cannot re-enable a feature.
     */
    private void CheckAvailableFunctions() {
        //Wi-Fi Manager
        if (((WifiManager) mContext.getApplicationContext().getSystemService(android.content.Context.WIFI_SERVICE)) == null) {
            mSupport_Wifi = false;
        }
        if (((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE)) == null) {
            mSupport_GPS = false;
        }
        BluetoothAdapter adapterBt = BluetoothAdapter.getDefaultAdapter();
        if (adapterBt == null) {
            mSupport_Bluetooth = false;
        }

        // Each tether kind uses three values: -1 means initialization failed, 0 means it
        // initialized but tethering is reported unsupported, and 1 means supported. Support is
        // queried only after that kind's Initialize call returns 0.
        if (TetheringLib.Initialize_WifiTether(mContext) == 0) {
            //Tethering Enabled
            if (TetheringLib.isTetheringSupported(mContext)) {
                mSupport_WifiTether = 1;
            } else {
                mSupport_WifiTether = 0;
            }
        } else
            mSupport_WifiTether = -1;

        if (TetheringLib.Initialize_UsbTether(mContext) == 0) {
            //Tethering Enabled
            if (TetheringLib.isTetheringSupported(mContext)) {
                mSupport_UsbTether = 1;
            } else {
                mSupport_UsbTether = 0;
            }
        } else
            mSupport_UsbTether = -1;

        if (TetheringLib.Initialize_BluetoothTether(mContext) == 0) {
            //Tethering Enabled
            if (TetheringLib.isTetheringSupported(mContext)) {
                mSupport_BluetoothTether = 1;
            } else {
                mSupport_BluetoothTether = 0;
            }
        } else
            mSupport_BluetoothTether = -1;

        //ロケール設定可否
        mSupport_SetLocale = CheckSetLocaleAvailable();
    }

    private void LoadSettingsFromPreference() {
        //Preferenceに記録された値を読み込み
        SharedPreferences sPref = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
        String strSceneNo = Integer.toString(mSceneEdit_SceneNo);
        // -1 means "not set for this scene". Key names must match, character for character, the
        // names used wherever these values are written; for example, vibrate mode is stored under
        // "key_state_vibrate_".
        mState_Apn = sPref.getInt("key_state_apn_" + strSceneNo, -1);
        mState_Wifi = sPref.getInt("key_state_wifi_" + strSceneNo, -1);
        mState_Bluetooth = sPref.getInt("key_state_bluetooth_" + strSceneNo, -1);
        mState_Gps = sPref.getInt("key_state_gps_" + strSceneNo, -1);
        mState_Silentmode = sPref.getInt("key_state_silentmode_" + strSceneNo, -1);
        mState_Vibratemode = sPref.getInt("key_state_vibrate_" + strSceneNo, -1);
        mState_Airplanemode = sPref.getInt("key_state_airplanemode_" + strSceneNo, -1);
        mState_Autosync = sPref.getInt("key_state_autosync_" + strSceneNo, -1);
        // Out-of-range stored values are clamped rather than rejected. For example, a stored 150
        // loads as 100 and a stored -3 loads as 0. The defaults of 50 here and 5 below must stay
        // equal to those in SetClearedSettings.
        mState_BrightSpecifyValue = sPref.getInt("key_state_brightspecify_" + strSceneNo, 50);
        //範囲外の値を補正
        if (mState_BrightSpecifyValue < 0) {
            mState_BrightSpecifyValue = 0;
        } else if (mState_BrightSpecifyValue > 100) {
            mState_BrightSpecifyValue = 100;
        }
        mState_BrightAutoSpecifyValue = sPref.getInt("key_state_brightautospecify_" + strSceneNo, 50);
        //範囲外の値を補正
        if (mState_BrightAutoSpecifyValue < 0) {
            mState_BrightAutoSpecifyValue = 0;
        } else if (mState_BrightAutoSpecifyValue > 100) {
            mState_BrightAutoSpecifyValue = 100;
        }
        mState_Brightness = sPref.getInt("key_state_brightness_" + strSceneNo, -1);
        // The allowed range for this value is 0 to 359, so a stored 400 loads as 359.
        mState_BacklightSpecifyValue = sPref.getInt("key_state_backlightoffspecify_" + strSceneNo, 5);
        //範囲外の値を補正
        if (mState_BacklightSpecifyValue < 0) {
            mState_BacklightSpecifyValue = 0;
        } else if (mState_BacklightSpecifyValue > 359) {
            mState_BacklightSpecifyValue = 359;
        }
        // The backlight-off value is stored as a long, so it must be read with getLong;
        // SharedPreferences throws ClassCastException when the stored type differs from the
        // getter's type.
        mState_Backlightoff = sPref.getLong("key_state_backlightoff_" + strSceneNo, -1);
        mState_Autorotate = sPref.getInt("key_state_autorotate_" + strSceneNo, -1);
        mState_SoundEffects = sPref.getInt("key_state_soundeffects_" + strSceneNo, -1);
        mState_AudibleTouch = sPref.getInt("key_state_audibletouch_" + strSceneNo, -1);
        mState_ScreenLockSnd = sPref.getInt("key_state_screenlocksnd_" + strSceneNo, -1);
        mState_HapticFeedback = sPref.getInt("key_state_hapticfeedback_" + strSceneNo, -1);
        mState_StayAwake = sPref.getInt("key_state_stayawake_" + strSceneNo, -1);
        mState_SkipSlideLock = sPref.getInt("key_state_skipslidelock_" + strSceneNo, -1);
        mState_LockScreen = sPref.getInt("key_state_lockscreen_" + strSceneNo, -1);
        mState_VisiblePattern = sPref.getInt("key_state_visiblepattern_" + strSceneNo, -1);
        mState_WifiTethering = sPref.getInt("key_state_wifitethering_" + strSceneNo, -1);
        mState_UsbTethering = sPref.getInt("key_state_usbtethering_" + strSceneNo, -1);
        mState_BluetoothTethering = sPref.getInt("key_state_bluetoothtethering_" + strSceneNo, -1);
        mState_WiFiConn_Code = sPref.getInt("key_state_wificonn_code_" + strSceneNo, -1);
        mState_WiFiConn_Name = sPref.getString("key_state_wificonn_name_" + strSceneNo, "");
        mState_WiFiConn_NetId = sPref.getInt("key_state_wificonn_netid_" + strSceneNo, -1);
        mState_WiFiConn_Hidden = sPref.getBoolean("key_state_wificonn_hidden_" + strSceneNo, false);
        //ロケール
        mState_SetLocale = sPref.getInt("key_state_setlocale_" + strSceneNo, -1);
        mState_LocaleCode = sPref.getString("key_state_localecode_" + strSceneNo, "");
        //タイムゾーン
        mState_SetTimezone = sPref.getInt("key_state_settimezone_" + strSceneNo, -1);
        mState_TimezoneId = sPref.getString("key_state_timezoneid_" + strSceneNo, "");
    }

    /**
     * These values must match the defaults in LoadSettingsFromPreference, so that a new scene
     * looks the same as one loaded with no saved keys.
     */
    private void SetClearedSettings() {
        mState_Apn = -1;
        mState_Wifi = -1;
        mState_Bluetooth = -1;
        mState_Gps = -1;
        mState_Silentmode = -1;
        mState_Vibratemode = -1;
        mState_Airplanemode = -1;
        mState_Autosync = -1;
        mState_Brightness = -1;
        mState_BrightSpecifyValue = 50;
        mState_BrightAutoSpecifyValue = 50;
        mState_Backlightoff = -1;
        mState_BacklightSpecifyValue = 5;
        mState_Autorotate = -1;
        mState_SoundEffects = -1;
        mState_AudibleTouch = -1;
        mState_ScreenLockSnd = -1;
        mState_HapticFeedback = -1;
        mState_StayAwake = -1;
        mState_SkipSlideLock = -1;
        mState_WifiTethering = -1;
        mState_UsbTethering = -1;
        mState_BluetoothTethering = -1;
        mState_WiFiConn_Code = -1;
        mState_WiFiConn_Name = "";
        mState_WiFiConn_NetId = -1;
        mState_WiFiConn_Hidden = false;
        mState_SetLocale = -1;
        mState_LocaleCode = "";
        mState_SetTimezone = -1;
        mState_TimezoneId = "";

        mState_LockScreen = -1;
        mState_VisiblePattern = -1;
    }

    private synchronized void SelectWifiConnectList(Context context) {
        //Wi-Fiマネージャ取得
        WifiManager fWifiMgr = (WifiManager) context.getApplicationContext().getSystemService(android.content.Context.WIFI_SERVICE);
        if (fWifiMgr == null) {
            EditShowMessage(context.getString(R.string.msg_Doesnt_Support_Wifi), Toast.LENGTH_SHORT);
            return;
        }

        //ロックを取得
        WifiManager.WifiLock WifiLockObj = fWifiMgr.createWifiLock(WifiManager.WIFI_MODE_FULL, "SceneSwitch:SceneSwitchWifiLock");
        if (WifiLockObj != null) {
            WifiLockObj.acquire();
        }

        //Wi-Fiが無効の場合は有効化し、SSIDリスト更新後に無効に戻す
        boolean mustFiDisable = false;
        if (fWifiMgr.isWifiEnabled() == false) {
            fWifiMgr.setWifiEnabled(true);
            mustFiDisable = true;
        }

        //Wi-Fi設定リストの取得
        mWiFiConfs = WiFiConfLib.WiFiConfGetNetworkConfigs(fWifiMgr, 60, 500);

        // A null list and an empty list are handled the same way: Wi-Fi is restored, the lock is
        // released, and the same message is shown.
        if (mWiFiConfs == null) {
            if (mustFiDisable == true) {
                fWifiMgr.setWifiEnabled(false);
            }
            //Wi-Fiロック解除
            if (WifiLockObj != null && WifiLockObj.isHeld()) {
                WifiLockObj.release();
            }
            EditShowMessage(context.getString(R.string.msg_WifiConn_Cannot_Get_Settings), Toast.LENGTH_SHORT);
            return;
        } else if (mWiFiConfs.size() < 1) {
            if (mustFiDisable == true) {
                fWifiMgr.setWifiEnabled(false);
            }
            //Wi-Fiロック解除
            if (WifiLockObj != null && WifiLockObj.isHeld()) {
                WifiLockObj.release();
            }
            EditShowMessage(context.getString(R.string.msg_WifiConn_Cannot_Get_Settings), Toast.LENGTH_SHORT);
            return;
        }
        //Wi-Fi設定リストをソート
        WiFiConfLib.WiFiConfSortByPriority(mWiFiConfs, -1);

        //SSIDリストの作成
        //SSIDが空の設定は除外する
        ArrayList<String> fWiFiConfSSidList = new ArrayList<String>();
        ArrayList<Integer> fWiFiConfNetIdList = new ArrayList<Integer>();
        fWiFiConfSSidList.clear();
        fWiFiConfNetIdList.clear();
        for (int i = 0; i < mWiFiConfs.size(); i++) {
            WifiConfiguration wConf = mWiFiConfs.get(i);
            String wSSID = wConf.SSID;
            int wNetworkID = wConf.networkId;
            if (wSSID != null) {
                if (!wSSID.equalsIgnoreCase("")) {
                    fWiFiConfSSidList.add(wSSID);
                    fWiFiConfNetIdList.add(wNetworkID);
                }
            }

        }
        //Wi-Fi無効化
        if (mustFiDisable) {
            fWifiMgr.setWifiEnabled(false);
        }
        //Wi-Fiロック解除
        if (WifiLockObj != null && WifiLockObj.isHeld()) {
            WifiLockObj.release();
        }
        // This check can still fail after a non-empty fetch when every configuration had an empty
        // SSID. Wi-Fi and the lock have already been restored by this point.
        if (fWiFiConfSSidList.size() < 1) {
            EditShowMessage(context.getString(R.string.msg_WifiConn_Cannot_Get_Settings), Toast.LENGTH_SHORT);
            return;
        }

        //既にWi-Fi接続指定がある場合はNetIDまたはSSIDからインデックスの取得
        int initDialogSelectedIndex = 0;
        // The first pass needs both the network id and the SSID to match, with the SSID compared
        // ignoring case. The fallback pass matches the SSID alone and is case-sensitive. If
        // neither matches, the first row (index 0) is preselected.
        if (mState_WiFiConn_NetId >= 0 && !mState_WiFiConn_Name.equalsIgnoreCase("")) {
            //NetIDの一致を優先、次にSSIDが一致する設定
            boolean found = false;
            for (int i = 0; i < fWiFiConfNetIdList.size(); i++) {
                if (mState_WiFiConn_NetId == fWiFiConfNetIdList.get(i) && mState_WiFiConn_Name.equalsIgnoreCase(fWiFiConfSSidList.get(i))) {
                    initDialogSelectedIndex = i;
                    found = true;
                    break;
                }
            }
            if (!found) {
                for (int i = 0; i < fWiFiConfSSidList.size(); i++) {
                    if (mState_WiFiConn_Name.equals(fWiFiConfSSidList.get(i))) {
                        initDialogSelectedIndex = i;
                        break;
                    }
                }
            }
        }

        //選択中の値を一時保存
        mTemp_WiFiConn_Name = mState_WiFiConn_Name;
        mTemp_WiFiConn_NetId = mState_WiFiConn_NetId;

        //ダイアログビルダーを作成
        ArrayAdapter<String> adapterRadio = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, fWiFiConfSSidList);
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

        //ダイアログのタイトルを登録
        dialogBuilder.setTitle(R.string.txt_WifiConn_SelectDialog_Title);

        dialogBuilder.setSingleChoiceItems(adapterRadio, initDialogSelectedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A row index outside the list leaves the pending selection unchanged.
                if (which >= 0 && which < fWiFiConfSSidList.size()) {
                    String wifiConf_SSID = fWiFiConfSSidList.get(which);
                    int wifiConf_NetID = fWiFiConfNetIdList.get(which);
                    mTemp_WiFiConn_Name = wifiConf_SSID;
                    mTemp_WiFiConn_NetId = wifiConf_NetID;
                }
            }
        });
        dialogBuilder.setPositiveButton(R.string.txt_Ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mState_WiFiConn_Name = mTemp_WiFiConn_Name;
                mState_WiFiConn_NetId = mTemp_WiFiConn_NetId;

                //選択されたSSIDを画面にセット
                final TextView txtWifiConn = (TextView) mMainView.findViewById(R.id.text_wificonn_name);
                txtWifiConn.setText(mState_WiFiConn_Name);
            }
        });
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //do nothing
            }
        });
        // The dialog is created and shown from the handler's thread, not from the thread that ran
        // the fetch above.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                dialogBuilder.create().show();
            }
        });
    }
}
