/*
 * Starts SceneSwitchService when the device finishes booting or this app is replaced. On Android
 * 6.0 and later, if a required permission is missing, it opens Activity_Splash instead. onReceive
 * first calls goAsync and takes a partial wake lock. It then picks which component to start, and
 * finally calls RelaseCPUandPensingResult to release the lock and finish the pending result. The
 * two fields carry the wake lock and the pending result from the opening calls to that closing
 * call, so the release must stay last.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;

import androidx.core.content.ContextCompat;

public class BootBroadCastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        //-------------------------------------------------------------------------------------------------------
        //  受信結果を非同期で返すため、PendingResultを取得する
        //-------------------------------------------------------------------------------------------------------
        mPendingResult  = goAsync();
        // goAsync keeps the broadcast open until finish is called on the returned result, which
        // happens at the end of this same method. The wake lock is taken before any branching and
        // released at the end whichever branch runs.
        WakeUpCPUPowerOn(context);
        //-------------------------------------------------------------------------------------------------------
        //  ブート完了（MY_PACKAGE_REPLACEDによるアプリの起動も対象）
        //-------------------------------------------------------------------------------------------------------
        if(intent != null) {
            // A null intent or null action skips straight to the release call, so nothing is
            // started but the lock and the pending result are still cleaned up.
            String strAction = intent.getAction();
            if(strAction != null) {
                // Any other action also falls through to the release call without starting
                // anything.
                if((strAction.equals(Intent.ACTION_BOOT_COMPLETED)) || (strAction.equals(Intent.ACTION_MY_PACKAGE_REPLACED))) {
                    // 自動起動の場合にAndroid6.0以上の場合には必要なすべてのパーミッションが許可されているかチェックする
                    // 許可されていない場合はSplashActivityを呼出し、パーミッションの確認をおこなう
                    boolean bResult = true;
                    // Below API 23 (Marshmallow) runtime permissions do not exist, so bResult
                    // stays true and the service is started without any check.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        bResult = CheckAllNecessaryPermissions(context);
                    }

                    if(bResult) {
                        //------------------------------------------------------------------------------
                        //　ブート完了後に、SceneSwitchServiceを起動
                        //------------------------------------------------------------------------------
                        Intent servicintent = new Intent(context, SceneSwitchService.class);
                        // The integer 4 is passed under the extra key ServiceTrigger. This path
                        // uses it for both the boot action and the package-replaced action.
                        servicintent.putExtra("ServiceTrigger", 4);
                        // From API 26 (Oreo) a background app may not call startService, so
                        // startForegroundService is used. The platform then expects the started
                        // service to call startForeground promptly.
                        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            context.startService(servicintent);
                        }else{
                            context.startForegroundService(servicintent);
                        }
                    }else{
                        Intent activityintent = new Intent(context, Activity_Splash.class);
                        // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not
                        // an Activity, and starting an activity from outside one without this flag
                        // throws.
                        activityintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(activityintent);
                    }
                }
            }
        }
        //-------------------------------------------------------------------------------------------------------
        //  ブロードキャスト受信終了、PendingResultが設定されている場合には終了を通知する
        //-------------------------------------------------------------------------------------------------------
        RelaseCPUandPensingResult();
    }

    //---------------------------------------------------------------------------------------------------------
    //  Function    CheckAllNecessaryPermissions
    //      Param01     context : API実行コンテキスト（情報通知先）
    //  説明：
    //      ①SceneSwitchServiceの起動に必要なすべてのパーミッションがあるかチェックする
    //---------------------------------------------------------------------------------------------------------
    private boolean CheckAllNecessaryPermissions(Context context){
        //-------------------------------------------------------------------------------------------
        //  ロケーション処理の実行権限があるか
        //-------------------------------------------------------------------------------------------
        if(ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            // Each check returns false at the first failure, so the checks after it are not run.
            return(false);
        }
        //-------------------------------------------------------------------------------------------
        //  外部ストレージへの書き込みパーミッション
        //-------------------------------------------------------------------------------------------
        if(ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            return(false);
        }
        //-------------------------------------------------------------------------------------------
        //  電話の状態を読み取るパーミッション
        //-------------------------------------------------------------------------------------------
        if(ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
            return(false);
        }

        // The last three checks are delegated to SceneSwitchLib. As with the runtime checks above,
        // the first false result ends the method with false.
        if(!SceneSwitchLib.checkOverlayPermission(context)){
            return(false);
        }

        if(!SceneSwitchLib.checkSystemSettingsWritable(context)){
            return(false);
        }

        if(!SceneSwitchLib.checkNotificationPolicyAccessPermission(context)){
            return(false);
        }
        // Reached only when all six checks pass.
        return(true);
    }

    //-------------------------------------------------------------------------------------------------------
    //  ワークデータ
    //-------------------------------------------------------------------------------------------------------
    private PowerManager.WakeLock       mPmWakeLock     = null;
    /**
     * Null until onReceive calls goAsync. finish must be called on it once to end the broadcast.
     */
    private BroadcastReceiver.PendingResult mPendingResult  = null;

    //-------------------------------------------------------------------------------------------------------
    //  ワークデータアクセス
    //-------------------------------------------------------------------------------------------------------
    private void WakeUpCPUPowerOn(Context context){
        // One lock is created per receiver instance and then reused. If PowerManager is
        // unavailable the method returns without a lock, and ReleaseCPUPowerOn accepts a null
        // lock.
        if(mPmWakeLock == null) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if(powerManager != null) {
                mPmWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SceneSwitch:BootBroadcastWakeLock");
                // Without reference counting, a single release frees the lock however many times
                // acquire was called.
                mPmWakeLock.setReferenceCounted(false);
            }else{
                return;
            }
        }
        // The timeout is 30*60*1000L = 1,800,000 ms; after that the lock drops by itself even if
        // release never runs. The L suffix makes the product a long.
        mPmWakeLock.acquire(30*60*1000L /*30 minutes*/);
    }

    private void ReleaseCPUPowerOn(){
        if(mPmWakeLock != null){
            // release is called only while the lock is still held, for example not after the
            // 30-minute timeout has already freed it.
            if(mPmWakeLock.isHeld()){
                mPmWakeLock.release();
            }
            // Clearing the field makes the next WakeUpCPUPowerOn build a fresh lock.
            mPmWakeLock = null;
        }
    }

    private void RelaseCPUandPensingResult(){
        ReleaseCPUPowerOn();
        // finish tells the system the broadcast is done; it runs after the wake lock has been
        // released.
        if(mPendingResult != null){
            mPendingResult.finish();
        }
    }
}
