/*
 * Gates app startup behind a chain of permission steps, then opens Activity_SceneSwitchMain. First
 * it checks four runtime permissions (location, storage, phone state, contacts) and requests any
 * missing ones as one batch. Next come three special settings checked through SceneSwitchLib
 * (overlay, system settings write, notification policy access). Each missing setting is requested
 * through a dialog that opens a settings screen, and the chain moves on in onActivityResult. Last,
 * an optional battery-optimization dialog appears before splashHandler launches the main screen.
 * The grant and requested flags and mRequestCodeList are shared across these callbacks. A denial
 * that the chain cannot recover from ends in an alert whose OK button finishes the activity.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class Activity_Splash extends AppCompatActivity
{
    //=========================================================================
    // 定数
    //=========================================================================
    private static final int REQUEST_CODE_PERMISSION = 1000;
    /**
     * Codes 1001 to 1004 are never passed to the system. They are stored in mRequestCodeList to
     * tag each position of the batched request that is sent under REQUEST_CODE_PERMISSION. Codes
     * 1005 to 1007 are passed to startActivityForResult and matched in onActivityResult.
     */
    private static final int REQUEST_CODE_PERMISSION_ACCESS_FINE_LOCATION  = 1001; // 位置情報
    private static final int REQUEST_CODE_PERMISSION_WRITE_EXTERNAL_STORAGE  = 1002; // ストレージ読み込み
    private static final int REQUEST_CODE_PERMISSION_READ_PHONE_STATE  = 1003; // 電話状態読込
    private static final int REQUEST_CODE_PERMISSION_READ_CONTACTS  = 1004; // 連絡先読込
    private static final int REQUEST_CODE_PERMISSION_SYSTEM_ALERT_WINDOW  = 1005; // 表示オーバーレイ
    private static final int REQUEST_CODE_PERMISSION_WRITE_SETTINGS  = 1006; // 書き込み設定
    private static final int REQUEST_CODE_PERMISSION_DO_NOT_DISTURB  = 1007; // マナーモード変更

    //=========================================================================
    // メンバ変数
    //=========================================================================
    private Context mContext = null;

    // 各種パーミッション取得状態
    private boolean mbGrantPermission_Location = false;
    /**
     * Grant flags start false and are set by CheckSelfPermissions, onRequestPermissionsResult or
     * onActivityResult. The main screen starts only after the checks there find the relevant flags
     * true.
     */
    private boolean mbGrantPermission_Storage = false;
    private boolean mbGrantPermission_Phone = false;
    private boolean mbGrantPermission_Contacts = false;
    private boolean mbGrantPermission_SysOverlay = false;
    private boolean mbGrantPermission_SysSetWrite = false;
    private boolean mbGrantPermission_NotifyAccess = false;
    // 取得済みかどうか
    private boolean mbRequested_SysOverlay = false;
    /**
     * Set in onActivityResult once the user has come back from the matching settings screen, so
     * the follow-up logic there does not open the same screen a second time.
     */
    private boolean mbRequested_SysSetWrite = false;
    private boolean mbRequested_NotifyAccess = false;

    // パーミッションリクエストコードの管理
    private ArrayList<Integer> mRequestCodeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // タイトルバーを非表示
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.layout_splash);

        // コンテキスト取得
        mContext = this;

        // Android6.0以上はパーミッションの確認
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // パーミッションの確認後に、メインアクティビティの起動
            CheckSelfPermissions(mContext);
        } else {
            // Below Android 6.0, permissions are granted at install time, so the permission gate
            // is skipped entirely.
            StartMainActivity();
        }
    }

    //=========================================================================
    // 権限確認 M 
    //=========================================================================
    private void CheckSelfPermissions(Context context)
    {
        ArrayList<String> requestPermissionList = new ArrayList<>();
        requestPermissionList.clear();

        // Reset on every pass so that index i of this list always tags index i of the permission
        // array built in the same pass.
        mRequestCodeList.clear();

        // Each of the four checks either sets its grant flag or appends to both lists in the same
        // step, which keeps the two lists aligned. For example, if storage and contacts are
        // missing, the result is permissions [WRITE_EXTERNAL_STORAGE, READ_CONTACTS] with codes
        // [1002, 1004].
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mbGrantPermission_Location = true;
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                // リクエストする権限を追加
                requestPermissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
                mRequestCodeList.add(REQUEST_CODE_PERMISSION_ACCESS_FINE_LOCATION);
            } else {
                // リクエストする権限を追加
                requestPermissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
                mRequestCodeList.add(REQUEST_CODE_PERMISSION_ACCESS_FINE_LOCATION);
            }
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            mbGrantPermission_Storage = true;
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // リクエストする権限を追加
                requestPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                mRequestCodeList.add(REQUEST_CODE_PERMISSION_WRITE_EXTERNAL_STORAGE);
            } else {
                // リクエストする権限を追加
                requestPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                mRequestCodeList.add(REQUEST_CODE_PERMISSION_WRITE_EXTERNAL_STORAGE);
            }
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            mbGrantPermission_Phone = true;
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                // リクエストする権限を追加
                requestPermissionList.add(Manifest.permission.READ_PHONE_STATE);
                mRequestCodeList.add(REQUEST_CODE_PERMISSION_READ_PHONE_STATE);
            } else {
                // リクエストする権限を追加
                requestPermissionList.add(Manifest.permission.READ_PHONE_STATE);
                mRequestCodeList.add(REQUEST_CODE_PERMISSION_READ_PHONE_STATE);
            }
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            mbGrantPermission_Contacts = true;
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                // リクエストする権限を追加
                requestPermissionList.add(Manifest.permission.READ_CONTACTS);
                mRequestCodeList.add(REQUEST_CODE_PERMISSION_READ_CONTACTS);
            } else {
                // リクエストする権限を追加
                requestPermissionList.add(Manifest.permission.READ_CONTACTS);
                mRequestCodeList.add(REQUEST_CODE_PERMISSION_READ_CONTACTS);
            }
        }

        // Missing runtime permissions are requested first, and the flow continues in
        // onRequestPermissionsResult. Only when none are missing are the special settings checked,
        // in the fixed order overlay, settings write, notification access. Only the first missing
        // one is requested here; the others are chained from onActivityResult.
        if (!requestPermissionList.isEmpty()) {
            // 拒否されている権限を取得する
            requestLocationPermission(requestPermissionList, REQUEST_CODE_PERMISSION);
        }else{
            // 無い場合はメイン開始メソッド
            mbGrantPermission_SysOverlay = SceneSwitchLib.checkOverlayPermission(context);
            mbGrantPermission_SysSetWrite = SceneSwitchLib.checkSystemSettingsWritable(context);
            mbGrantPermission_NotifyAccess = SceneSwitchLib.checkNotificationPolicyAccessPermission(context);

            if (!mbGrantPermission_SysOverlay) {
                requestOverlayPermission();
            }
            else if (!mbGrantPermission_SysSetWrite) {
                requestSysSetWritePermission();
            }
            else if (!mbGrantPermission_NotifyAccess) {
                requestNotificationPolicyAccessPermission();
            }
            else {
                StartMainActivity();
            }
        }
    }

    /**
     * 権限の取得を求める
     *
     * @param strPermissions
     * @param iRequestCode
     */
    private void requestLocationPermission(ArrayList<String> strPermissions, int iRequestCode) {
        // Converts the list into the array form that requestPermissions expects; a zero-length
        // array lets toArray allocate one of the right size.
        String[] permission = strPermissions.toArray(new String[0]);
        ActivityCompat.requestPermissions(this, permission, iRequestCode);
    }


    /**
     * 他 App上に重ねて表示する設定の取得を求める
     */
    private void requestOverlayPermission()
    {
        // The dialog cannot be cancelled, so OK is the only way out; it opens the overlay settings
        // screen, and the return is handled in onActivityResult under code 1005.
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle(R.string.txt_GrantOverlayPermission_Title);
        adb.setMessage(R.string.txt_GrantOverlayPermission_Message);
        adb.setPositiveButton(R.string.txt_Ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The package URI opens the settings page for this app rather than the general
                // list.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_CODE_PERMISSION_SYSTEM_ALERT_WINDOW);
            }
        });
        adb.setCancelable(false);
        AlertDialog ad = adb.create();
        ad.show();
    }

    /**
     * システム設定の変更を求める
     */
    private void requestSysSetWritePermission()
    {
        // Same pattern as the overlay dialog, but for the system settings write screen, which
        // returns under code 1006.
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle(R.string.txt_GrantSysSetWritePermission_Title);
        adb.setMessage(R.string.txt_GrantSysSetWritePermission_Message);
        adb.setPositiveButton(R.string.txt_Ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_CODE_PERMISSION_WRITE_SETTINGS);
            }
        });
        adb.setCancelable(false);
        AlertDialog ad = adb.create();
        ad.show();
    }

    /**
     * 通知ポリシーアクセス設定の変更を求める
     */
    private void requestNotificationPolicyAccessPermission()
    {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle(R.string.txt_GrantNotificationAccessPermission_Title);
        adb.setMessage(R.string.txt_GrantNotificationAccessPermission_Message);
        adb.setPositiveButton(R.string.txt_Ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This intent carries no package URI. If no activity on the device resolves the
                // action, an error dialog is shown instead, and its OK button ends the splash
                // screen.
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                if (intent.resolveActivity(getPackageManager()) == null) {
                    CannotDisplayDoNotDisturbPermission();
                } else {
                    startActivityForResult(intent, REQUEST_CODE_PERMISSION_DO_NOT_DISTURB);
                }
            }
        });
        adb.setCancelable(false);
        AlertDialog ad = adb.create();
        ad.show();
    }

    /**
     * ドノットディスターブ表示エラー
     */
    private void CannotDisplayDoNotDisturbPermission()
    {
        // Its OK button finishes the activity, so the main screen is never started on this path.
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle(R.string.txt_CannotDisplay_GrantNotificationAccessPermission_Title);
        adb.setMessage(R.string.txt_CannotDisplay_GrantNotificationAccessPermission_Message);
        adb.setPositiveButton(R.string.txt_Ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        adb.setCancelable(false);
        AlertDialog ad = adb.create();
        ad.show();
    }

    /**
     * 権限取得結果通知
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Collects explanation strings for each denied permission, to be joined into one alert
        // message.
        ArrayList<String> strErrList = new ArrayList<>();
        strErrList.clear();

        // Only the batched request is handled here. An empty result array (an interrupted request)
        // leads to no dialog and no navigation; only the superclass call runs.
        if (grantResults.length > 0 && requestCode == REQUEST_CODE_PERMISSION) {
            int i = 0;
            for (final int permission : grantResults) {
                i++;
                // Stops if there are more results than stored codes, so mRequestCodeList.get never
                // goes out of range.
                if (i - 1 >= mRequestCodeList.size())
                    break;

                // Pairs result i with the code stored at the same index by CheckSelfPermissions.
                // For example, with codes [1002, 1004] and results [GRANTED, DENIED], storage
                // becomes true, contacts becomes false, and the contacts explanation is queued.
                switch (mRequestCodeList.get(i-1)) {
                    case REQUEST_CODE_PERMISSION_ACCESS_FINE_LOCATION: {
                        if (permission == PackageManager.PERMISSION_GRANTED) {
                            mbGrantPermission_Location = true;
                        }
                        else {
                            mbGrantPermission_Location = false;
                            strErrList.add(getString(R.string.msg_PermissionExplain_Location));
                        }
                        break;
                    }
                    case REQUEST_CODE_PERMISSION_READ_PHONE_STATE: {
                        if (permission == PackageManager.PERMISSION_GRANTED) {
                            mbGrantPermission_Phone = true;
                        }
                        else {
                            mbGrantPermission_Phone = false;
                            strErrList.add(getString(R.string.msg_PermissionExplain_Phone));
                        }
                        break;
                    }
                    case REQUEST_CODE_PERMISSION_WRITE_EXTERNAL_STORAGE: {
                        if (permission == PackageManager.PERMISSION_GRANTED) {
                            mbGrantPermission_Storage = true;
                        }
                        else {
                            mbGrantPermission_Storage = false;
                            strErrList.add(getString(R.string.msg_PermissionExplain_Storage));
                        }
                        break;
                    }
                    case REQUEST_CODE_PERMISSION_READ_CONTACTS: {
                        if (permission == PackageManager.PERMISSION_GRANTED) {
                            mbGrantPermission_Contacts = true;
                        }else {
                            mbGrantPermission_Contacts = false;
                            strErrList.add(getString(R.string.msg_PermissionExplain_Contacts));
                        }
                        break;
                    }
                }
            }

            // すべて許可された場合、残りの設定を確認
            if (mbGrantPermission_Location
                    && mbGrantPermission_Storage
                    && mbGrantPermission_Phone
                    && mbGrantPermission_Contacts ) {
                // The flags for permissions that were already granted were set in
                // CheckSelfPermissions, so the four-way test above covers both the old and the new
                // grants. From here the same special-settings chain as in CheckSelfPermissions
                // follows.
                mbGrantPermission_SysOverlay = SceneSwitchLib.checkOverlayPermission(mContext);
                mbGrantPermission_SysSetWrite = SceneSwitchLib.checkSystemSettingsWritable(mContext);
                mbGrantPermission_NotifyAccess = SceneSwitchLib.checkNotificationPolicyAccessPermission(mContext);

                if (!mbGrantPermission_SysOverlay) {
                    requestOverlayPermission();
                }
                else if (!mbGrantPermission_SysSetWrite) {
                    requestSysSetWritePermission();
                }
                else if (!mbGrantPermission_NotifyAccess) {
                    requestNotificationPolicyAccessPermission();
                }
                else {
                    StartMainActivity();
                }
            }
            else{
                // The general message is appended after the per-permission explanations, and every
                // entry is ended with a newline in the loop below.
                strErrList.add(getString(R.string.msg_DoesnotHave_Permissions));

                StringBuilder sbErrData = new StringBuilder();
                for(i = 0;i < strErrList.size(); i++) {
                    sbErrData.append(strErrList.get(i));
                    sbErrData.append("\n");
                }

                // 警告を出す
                AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);

                alertDlg.setTitle(getString(R.string.txt_PermissionAlertDialog_Title));
                alertDlg.setMessage(sbErrData.toString());
                alertDlg.setIcon(android.R.drawable.ic_dialog_alert);
                alertDlg.setCancelable(false);

                alertDlg.setPositiveButton(
                        getString(R.string.txt_Ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });

                // A non-cancellable alert whose OK button finishes the activity; denial of any
                // runtime permission therefore ends startup.
                alertDlg.create().show();
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 設定画面からの戻り
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not used. The outcome rests only on re-reading each setting through
        // SceneSwitchLib after the user returns.
        super.onActivityResult(requestCode, resultCode, data);

        // Marks the returning screen as requested and refreshes its grant flag; results under any
        // other code return early without changing state.
        if (requestCode == REQUEST_CODE_PERMISSION_SYSTEM_ALERT_WINDOW) {
            mbRequested_SysOverlay = true;
            mbGrantPermission_SysOverlay = SceneSwitchLib.checkOverlayPermission(mContext);
        }
        else if (requestCode == REQUEST_CODE_PERMISSION_WRITE_SETTINGS) {
            mbRequested_SysSetWrite = true;
            mbGrantPermission_SysSetWrite = SceneSwitchLib.checkSystemSettingsWritable(mContext);
        }
        else if (requestCode == REQUEST_CODE_PERMISSION_DO_NOT_DISTURB) {
            mbRequested_NotifyAccess = true;
            mbGrantPermission_NotifyAccess = SceneSwitchLib.checkNotificationPolicyAccessPermission(mContext);
        }
        else{
            return;
        }


        // すべて問題なければスタート
        if (mbGrantPermission_SysOverlay && mbGrantPermission_SysSetWrite && mbGrantPermission_NotifyAccess) {
            // 他のパーミッション
            if (mbGrantPermission_Location
                    && mbGrantPermission_Storage
                    && mbGrantPermission_Phone
                    && mbGrantPermission_Contacts ) {
                // アプリを開始
                StartMainActivity();
            }
            else{
                // Reached only if all three special settings are granted while a runtime
                // permission flag is still false; the alert then closes the app.
                String strMessage = "";
                strMessage = getString(R.string.msg_DoesnotHave_Permissions);

                // 警告を出してアプリを終了
                AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);

                alertDlg.setTitle(getString(R.string.txt_PermissionAlertDialog_Title));
                alertDlg.setMessage(strMessage);
                alertDlg.setIcon(android.R.drawable.ic_dialog_alert);
                alertDlg.setCancelable(false);

                alertDlg.setPositiveButton(
                        getString(R.string.txt_Ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });

                alertDlg.create().show();
            }
        }
        else {
            // 要求を繰り返す
            if (requestCode == REQUEST_CODE_PERMISSION_SYSTEM_ALERT_WINDOW) {
                // システム設定の変更が不完全で、まだ求めていないなら
                if ((!mbGrantPermission_SysSetWrite && !mbRequested_SysSetWrite)) {
                    // Coming back from the overlay screen, the next request is for settings write
                    // if it is missing and not yet requested, otherwise for notification access.
                    // The return leaves the next onActivityResult to continue the chain.
                    requestSysSetWritePermission();
                    return;
                }
                // ドノットディスターブが不完全なら
                else if (!mbGrantPermission_NotifyAccess && !mbRequested_NotifyAccess) {
                    // ドノットディスターブを求めていないなら
                    requestNotificationPolicyAccessPermission();
                    return;
                }
            }
            // システム設定の変更から戻った場合
            else if (requestCode == REQUEST_CODE_PERMISSION_WRITE_SETTINGS) {
                // Coming back from the settings write screen, overlay is tried first, then
                // notification access, again only if each is missing and has not been requested
                // yet.
                if ((!mbGrantPermission_SysOverlay && !mbRequested_SysOverlay)) {
                    // オーバーレイ表示を求めていないなら
                    requestOverlayPermission();
                    return;
                }
                else if (!mbGrantPermission_NotifyAccess && !mbRequested_NotifyAccess) {
                    // ドノットディスターブを求めていないなら
                    requestNotificationPolicyAccessPermission();
                    return;
                }
            }
            // ドノットディスターブから戻った場合
            else if (requestCode == REQUEST_CODE_PERMISSION_DO_NOT_DISTURB) {
                // システム設定の変更が不完全なら
                if ((!mbGrantPermission_SysSetWrite && !mbRequested_SysSetWrite)) {
                    // システム設定の変更を求めていないなら
                    requestSysSetWritePermission();
                    // Example trace: overlay granted, write and notification access missing. The
                    // overlay return requests write. The write return, still denied, requests
                    // notification access. The notification return finds write already requested
                    // and overlay granted, so control falls through to the alert built below.
                    return;
                }
                // オーバーレイ表示を求めていないなら
                else if (!mbGrantPermission_SysOverlay && !mbRequested_SysOverlay) {
                    requestOverlayPermission();
                    return;
                }
            }

            // Reached when every missing special setting has been requested once and at least one
            // is still not granted.
            String strMessage = "";

            // On API level 26 exactly, a restart-app message replaces the per-setting explanation,
            // and the activity finishes when OK is pressed.
            if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O){
                strMessage = getString(R.string.msg_PermissionExplain_RestartApp);

                // 警告を出してアプリを終了
                AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);

                alertDlg.setTitle(getString(R.string.txt_PermissionAlertDialog_Title));
                alertDlg.setMessage(strMessage);
                alertDlg.setIcon(android.R.drawable.ic_dialog_alert);
                alertDlg.setCancelable(false);

                alertDlg.setPositiveButton(
                        getString(R.string.txt_Ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });

                alertDlg.create().show();
                return;
            }

            // The explanation names the first missing setting in the order overlay, settings
            // write, notification access, followed by the general message.
            if (!mbGrantPermission_SysOverlay) {
                strMessage = getString(R.string.msg_PermissionExplain_SysOverlay) + "\n" + getString(R.string.msg_DoesnotHave_Permissions);
            }
            else if (!mbGrantPermission_SysSetWrite) {
                strMessage = getString(R.string.msg_PermissionExplain_SysSetWrite) + "\n" + getString(R.string.msg_DoesnotHave_Permissions);
            }
            else if (!mbGrantPermission_NotifyAccess) {
                strMessage = getString(R.string.msg_PermissionExplain_NotifyPolicyAccess) + "\n" + getString(R.string.msg_DoesnotHave_Permissions);
            }
            else{
                strMessage = getString(R.string.msg_DoesnotHave_Permissions);
            }

            // 警告を出してアプリを終了
            AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);

            alertDlg.setTitle(getString(R.string.txt_PermissionAlertDialog_Title));
            alertDlg.setMessage(strMessage);
            alertDlg.setIcon(android.R.drawable.ic_dialog_alert);
            alertDlg.setCancelable(false);

            alertDlg.setPositiveButton(
                    getString(R.string.txt_Ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });

            // As with the other alerts, OK finishes the activity and the main screen is not
            // started.
            alertDlg.create().show();
        }
    }

    //=========================================================================
    // 権限 取得後の処理
    //=========================================================================
    /**
     * メインアクティビティスタートのメソッド。
     * パーミッションが全部取得されるとスタート。
     */
    private void StartMainActivity()
    {
        // Stays true when no battery-optimization dialog was shown. If the dialog was shown, its
        // OK button schedules splashHandler instead, so each path launches the main screen only
        // once.
        boolean bFinishFlag = true;

        // BATTERY_OPTIMIZATION除外設定アプリの申請
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (RequestIgnoreBatteryOptimization(mContext)) {
                // trueの場合は、ダイアログが表示される
                bFinishFlag = false;
            }
        }

        if (bFinishFlag) {
            // スプラッシュスレッド作成
            Handler hdl = new Handler();
            // splashHandler runs after a 50 ms delay, posted on a Handler created on the main
            // thread.
            hdl.postDelayed(new splashHandler(), 50);
        }
    }

    //------------------------------------------------------------------
    // Doze除外アプリの申請
    //------------------------------------------------------------------
    /**
     * BATTERY_OPTIMIZATION除外設定アプリの申請
     *
     * @param context
     * @return ダイアログを表示した場合 true
     */
    private boolean RequestIgnoreBatteryOptimization(Context context)
    {
        // Returns true only when the dialog was shown, which tells StartMainActivity not to
        // schedule the launch itself.
        boolean bRet = false;

        // 処理開始
        SharedPreferences pref = getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
        // This key is written by the dialog's checkbox; once it is true, later launches skip both
        // the check and the dialog.
        if (pref.getBoolean("key_androidM_NotShowIgnoreDozeMode", false)) {
            return false;
        }

        try {
            // isIgnoringBatteryOptimizations is looked up and invoked by reflection on the
            // PowerManager instance. Any failure is printed and leaves bRet false, so the main
            // screen starts without the dialog.
            Class  PowerManager = Class.forName("android.os.PowerManager") ;
            Method isIgnore = PowerManager.getDeclaredMethod("isIgnoringBatteryOptimizations", String.class);
            String strPackageName = getPackageName();

            PowerManager pm = (PowerManager)getSystemService(POWER_SERVICE);
            Object objOptimizations = isIgnore.invoke(pm, strPackageName);
            // The boxed result is turned back into a Boolean through its string form. A null
            // result would throw here, be caught by the final catch, and return false.
            Boolean bNotShow = Boolean.valueOf(objOptimizations.toString());

            // False means the app is not exempt from battery optimization, so the dialog is shown
            // and true is returned.
            if (!bNotShow) {
                // アラートを表示する
                ShowIgnoreDozeModeAppDialog();
                bRet = true;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bRet;
    }

    /**
     * Doze除外アプリダイアログ表示
     */
    private void ShowIgnoreDozeModeAppDialog()
    {
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            // The layout holds the checkbox that the OK handler reads later through
            // layout.findViewById.
            final View layout = inflater.inflate(R.layout.layout_ignoredozemodeappdialog, (ViewGroup) findViewById(R.id.ignoredozemodeappdialog));

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.txt_Title_NotShowIgnoreDozeMode);
            builder.setView(layout);
            builder.setCancelable(false);

            builder.setPositiveButton(R.string.txt_Ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 次回から除外アプリの画面を表示するかのチェックボックスをチェック
                    CheckBox checkBox = layout.findViewById(R.id.checkbox);
                    // A checked box is stored as true, which makes
                    // RequestIgnoreBatteryOptimization return false on later launches. commit
                    // writes synchronously before the launch is scheduled.
                    boolean bIsChecked = checkBox.isChecked();

                    SharedPreferences pref = getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
                    pref.edit()
                        .putBoolean("key_androidM_NotShowIgnoreDozeMode", bIsChecked)
                        .commit();

                    // スプラッシュスレッド作成
                    Handler hdl = new Handler();
                    // OK always continues to the main screen, whether or not the box was checked.
                    hdl.postDelayed(new splashHandler(), 50);
                }
            });
            builder.create().show();
        }
    }

    //=========================================================================
    // スプラッシュハンドラ
    //=========================================================================
    /**
     * スプラッシュハンドラクラス。
     */
    class splashHandler implements Runnable {
        /**
         * Starting the main activity and then finishing removes the splash screen from the back
         * stack, so Back from the main screen does not return here.
         */
        public void run() {
            // スプラッシュ画面終了、MainActivityへ
            Intent intent = new Intent(getApplication(), Activity_SceneSwitchMain.class);
            startActivity(intent);
            finish();
        }
    }
}
