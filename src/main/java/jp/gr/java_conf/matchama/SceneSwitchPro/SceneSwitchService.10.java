package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class SceneSwitchService extends Service {

    @Override
    public IBinder onBind(Intent intent) { return null; }

    // Flick switch
    private int[] mFlickSwitch_Scenes;
    private boolean[] mFlickSwitch_TempScene;
    private int[] mFlickSwitch_TempTime;
    private boolean[] mFlickSwitch_TempPriority;
    private int[] mFlickSwitch_SceneAfterTemp;

    private SensorManager mSensorManager;
    private AccelerometerSensorListener mAccelerometerSensorListener;

    // 0 => APN 設定で制御 / 1 => ネットワーク設定で制御
    private int m3GNetControlMethod;

    /**
     * These are cached reflective handles. They are null until the first successful lookup.
     */
    private Method mGetMobileDataEnabledMethod;
    private Method mSetMobileDataEnabledMethod;
    private Method mGetITelephonyMethod;
    private Method mEnableDataConnectivity;
    private Method mDisableDataConnectivity;
    private Method mIsDataConnectivityPossible;

    private void GetFliskSwitchScenes(Context context, int iDirectionNo)
    {
        SharedPreferences preferences = context.getSharedPreferences("SceneSwitch_Pref",
                Context.MODE_PRIVATE);

        // Any number outside 1-8, such as 0, reloads all eight directions. The arrays are indexed
        // by direction minus one, so each needs at least 8 slots.
        if (iDirectionNo < 1 || iDirectionNo > 8) {
            // Get All
            for (int i = 0; i < 8; i++) {
                String sFlickNo = Integer.toString(i + 1);
                String sKey;

                sKey = "key_flickswitch_scenes_" + sFlickNo;
                mFlickSwitch_Scenes[i] = preferences.getInt(sKey, -1);

                sKey = "key_flickswitch_tempscene_" + sFlickNo;
                mFlickSwitch_TempScene[i] = preferences.getBoolean(sKey, false);

                sKey = "key_flickswitch_temptime_" + sFlickNo;
                // Defaults when a key is absent: scene -1, temp time 30, flags false.
                mFlickSwitch_TempTime[i] = preferences.getInt(sKey, 30);

                sKey = "key_flickswitch_temppriority_" + sFlickNo;
                mFlickSwitch_TempPriority[i] = preferences.getBoolean(sKey, false);

                sKey = "key_flickswitch_sceneaftertemp_" + sFlickNo;
                mFlickSwitch_SceneAfterTemp[i] = preferences.getInt(sKey, -1);
            }
        } else {
            // Get specified number only
            int idx = iDirectionNo - 1;
            String sKey;
            String sFlickNo = Integer.toString(iDirectionNo);

            sKey = "key_flickswitch_scenes_" + sFlickNo;
            mFlickSwitch_Scenes[idx] = preferences.getInt(sKey, -1);

            sKey = "key_flickswitch_tempscene_" + sFlickNo;
            mFlickSwitch_TempScene[idx] = preferences.getBoolean(sKey, false);

            sKey = "key_flickswitch_temptime_" + sFlickNo;
            mFlickSwitch_TempTime[idx] = preferences.getInt(sKey, 30);

            sKey = "key_flickswitch_temppriority_" + sFlickNo;
            mFlickSwitch_TempPriority[idx] = preferences.getBoolean(sKey, false);

            sKey = "key_flickswitch_sceneaftertemp_" + sFlickNo;
            mFlickSwitch_SceneAfterTemp[idx] = preferences.getInt(sKey, -1);
        }

    }

    private void RegisterShakeSensors(Context context, int iShakeLevel)
    {
        // 加速度センサ
        mSensorManager = (SensorManager) context.getSystemService(SENSOR_SERVICE);
        if (mSensorManager == null) {
            ShowMessage(context.getResources().getString(R.string.msg_Doesnt_Support_AccelerometerSensor), Toast.LENGTH_SHORT);
            return;
        }

        // 取得
        List<Sensor> sensorlist = mSensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        if (0 < sensorlist.size()) {
            // Only the first accelerometer reported is used.
            Sensor sensor = sensorlist.get(0);

            // いろいろセット
            mAccelerometerSensorListener.SetShakeLevel(iShakeLevel);

            // 登録
            mSensorManager.registerListener(
                    mAccelerometerSensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            // Clearing the manager makes UnregisterShakeSensors skip unregistering a listener that
            // was never registered.
            mSensorManager = null;
            ShowMessage(context.getResources().getString(R.string.msg_Doesnt_Support_AccelerometerSensor), Toast.LENGTH_SHORT);
        }
    }

    private void UnregisterShakeSensors() {
        if (mSensorManager != null) {
            // 登録解除
            mSensorManager.unregisterListener(mAccelerometerSensorListener);
        }
    }

    class AccelerometerSensorListener implements SensorEventListener {

        float[] mGravity = {0, 0, 0};
        int mShakeLevel = 5;

        public void SetShakeLevel(int iShakeLevel) {
            // 1(弱)　～　10(強)
            if (iShakeLevel < 1) {
                iShakeLevel = 1;
            } else if (iShakeLevel > 10) {
                iShakeLevel = 10;
            }

            // This inverts the user scale, so a higher setting means a smaller threshold and a
            // lighter shake is enough: 10 becomes 1 and 1 becomes 10.
            mShakeLevel = 10 - iShakeLevel + 1;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                if (IsShakeDetected(event)) {
                    Intent intent = new Intent();
                    intent.setAction("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_DEVICE_SHAKED");
                    sendBroadcast(intent);
                }
            }
        }

        private boolean IsShakeDetected(SensorEvent event) {
            // The threshold rises with mShakeLevel. Level 10 (strong) gives mShakeLevel 1 and a
            // threshold of (1-1)*2.5+1 = 1.0. Level 5 gives 6 and 13.5. Level 1 (weak) gives 10
            // and 23.5. The value must exceed the threshold, not equal it.
            return ShakedValueFromSensor(event) > ((mShakeLevel-1) * 2.5f) + 1f;
        }

        private float ShakedValueFromSensor(SensorEvent event) {
            // This is a low-pass filter with weight 0.1 on the new sample, which tracks the slow
            // gravity part of each axis. Because mGravity starts at zero, the first samples count
            // most of gravity as movement. For example, a first z of 9.8 gives a gravity estimate
            // of 0.98, so 8.82 counts as acceleration.
            mGravity[0] = event.values[0] * 0.1f + mGravity[0] * 0.9f;
            mGravity[1] = event.values[1] * 0.1f + mGravity[1] * 0.9f;
            mGravity[2] = event.values[2] * 0.1f + mGravity[2] * 0.9f;

            float fAccX = event.values[0] - mGravity[0];
            float fAccY = event.values[1] - mGravity[1];
            float fAccZ = event.values[2] - mGravity[2];

            // The axes are combined as the sum of absolute values, not a Euclidean length.
            // Thresholds in IsShakeDetected are on this scale.
            return Math.abs(fAccX) + Math.abs(fAccY) + Math.abs(fAccZ);
        }

    }

    private void Adjust3GcontrolMethod(Context context) {

        SharedPreferences preferences = context.getSharedPreferences("SceneSwitch_Pref",
                Context.MODE_PRIVATE);

        // 0 (APN control) is assumed when nothing was stored yet.
        int iPrevious3GControlMethod = preferences.getInt("key_3GNetControlMethod", 0) ;
        int iFixControlMethod = CheckFix3GControlMethod(context);

        switch (iFixControlMethod) {
            case -1:
                // Don't Fix.
                break;
            case 0:
                // APN 設定での制御に固定
                preferences.edit().putInt("key_3GNetControlMethod", 0).commit();
                NetControlMethodChanging(context, iPrevious3GControlMethod, 0);
                break;
            case 1:
                // ネットワーク設定での制御に固定
                preferences.edit().putInt("key_3GNetControlMethod", 1).commit();
                NetControlMethodChanging(context, iPrevious3GControlMethod, 1);
                break;
            // -2 (lookup failed) lands here. The method is forced to 0 without
            // NetControlMethodChanging, so the current on/off state is not carried over.
            default:
                preferences.edit().putInt("key_3GNetControlMethod", 0).commit();
                break;
        }

        // member value update
        m3GNetControlMethod = preferences.getInt("key_3GNetControlMethod", 0) ;

        // This stores the method that was in effect before this adjustment, not the one just
        // fixed.
        preferences.edit().putInt("key_work_checkfix3gcontrolmethod", iPrevious3GControlMethod).commit();

    }

    private void NetControlMethodChanging(Context context, int iPreviousMethod, int iChangedMethod) {

        if (iPreviousMethod == iChangedMethod)
            return;

        // 現在状態チェック
        int iAPNOnOffStatus = CheckAPNcontrols(context);
        int i3GNetworkStatus = get3GNetworkState(context);
        // The previous on/off state has to survive the switch of control method. Any status other
        // than 0 counts as off here, and that includes -1 for a failed read.
        if (iPreviousMethod == 0) {
            // APN のON/OFF => ネットワークのON/OFF
            switch (iChangedMethod) {
                case 1:
                    if (iAPNOnOffStatus != 0) {
                        // APN の設定はOFF状態
                        set3GNetworkState(context, false); //一旦OFF
                        ChangeSettings_Apn(context, true);
                    }
                    break;
                case 0:
                default:
                    // nop
                    break;
            }
        } else {
            // ネットワークのON/OFF => APN のON/OFF
            switch (iChangedMethod) {
                case 0:
                    if (i3GNetworkStatus != 0) {
                        // Network の設定はOFF状態
                        ChangeSettings_Apn(context, false);
                        set3GNetworkState(context, true); // 変更後ONに戻す.
                    }
                    break;
                case 1:
                default:
                    // nop
                    break;
            }
        }
    }

    private void Change3GNetwork(Context context, int iState) {

        if (iState == -1)
            return;

        // Only 1 means on. Any other value except -1 turns data off.
        boolean bOnOff = iState == 1;

        // Anything other than 1, including an unset preference, uses APN control.
        switch (Get3GNetControlMethodFromPref(context)) {
            case 1:
                set3GNetworkState(context, bOnOff);
                break;
            default:
                ChangeSettings_Apn(context, bOnOff);
                break;
        }

        // 3G切り替え関連のメッセージを送信.
        Intent intent = new Intent();
        // Both events are sent after every attempt, whether or not the change took effect.
        intent.setAction("jp.gr.java_conf.matchama.ApnMailGate.ApnMailGateService.EVENT_APNONOFF_CHANGED");
        context.sendBroadcast(intent);
        intent = new Intent();
        intent.setAction("jp.gr.java_conf.matchama.ApnMailGate.ApnMailGateService.EVENT_APNSTATUS_CHANGED");
        context.sendBroadcast(intent);
    }

    private int CheckAPNcontrols(Context context)
    {
        int iAPNState = 0;
        Uri uri;
        uri = Uri.parse("content://telephony/carriers");

        try {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                try {
                    String sTmpApn;
                    int iApnIdx = cursor.getColumnIndex("apn");
                    if (cursor.moveToFirst()) {
                        do {
                            sTmpApn = cursor.getString(iApnIdx);
                            if (sTmpApn != null) {
                                // 末尾が"-dummy-apn" ならばOFF
                                int iLength = sTmpApn.length();
                                // The name must be longer than the 10-character suffix, so an APN
                                // named exactly "-dummy-apn" is not taken as off.
                                if (iLength > 10) {
                                    // "-dummy-apn" length=10
                                    if (sTmpApn.substring(iLength - 10).contentEquals("-dummy-apn")) {
                                        // One marked APN is enough to report off (1). Otherwise
                                        // the result is 0, and any failure outside the cursor loop
                                        // gives -1.
                                        iAPNState = 1;
                                        break;
                                    }
                                }
                            }
                        } while (cursor.moveToNext());
                    }
                } catch (SQLException e) {
                    // An SQL error while reading rows is reported as on (0), not as a failure.
                    iAPNState = 0;
                }

                cursor.close();
            }

        } catch (Exception e) {
            iAPNState = -1;
        }

        return iAPNState;

    }

    // API level 8 以下 / 9-20 / 21 以上 で切り替え
    private int get3GNetworkState(Context context)
    {
        // get3GNetworkState and set3GNetworkState must keep the same version split so that reads
        // and writes go through the same mechanism.
        if (Build.VERSION.SDK_INT <= 8) {
            return IsDataConnectivityPossible(context);
        }
        else if (Build.VERSION.SDK_INT >= 21) {
            return getDataEnabledForLollipop(context);
        }
        else {
            return getMobileDataEnabled(context);
        }
    }

    // API level 8 以下 / 9-20 / 21 以上 で切り替え
    private int set3GNetworkState(Context context, boolean bOnOff)
    {
        if (Build.VERSION.SDK_INT <= 8) {
            return setDataConnectivityEnabled(context, bOnOff);
        }
        else if (Build.VERSION.SDK_INT >= 21) {
            return setDataEnabledForLollipop(context, bOnOff);
        }
        else {
            return setMobileDataEnabled(context, bOnOff);
        }
    }

    /*******************
     * for API level 9-20 *
     *******************/
    private Method getCmTargetMethod(Context context, String strTargetMethod)
    {
        ConnectivityManager conMan = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Method m = null;
        Class cmClass;

        if (conMan != null) {
            // ConnectivityManager のクラスを取得
            try {
                cmClass =  Class.forName(conMan.getClass().getName());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return m;
            }
            try {
                // Mehod一覧を取得
                for (Method method: cmClass.getDeclaredMethods()) {
                    String methodName = method.getName();
                    // Matching uses contains, not equality. The first declared method whose name
                    // includes the string is returned, and the order of getDeclaredMethods is not
                    // defined.
                    if (methodName.contains(strTargetMethod)) {
                        // 指定されたmethodのみ取得する
                        m = method;
                        return m;
                    }
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return m;
    }

    private int getMobileDataEnabled(Context context)
    {
        // A null field means the lookup has not run or has failed, so a failed lookup is retried
        // on every call.
        if (mGetMobileDataEnabledMethod == null) {
            // ConnectivityManager::getMobileDataEnabled 取得
            mGetMobileDataEnabledMethod = getCmTargetMethod(context, "getMobileDataEnabled");
        }

        if (mGetMobileDataEnabledMethod != null) {
            try {
                ConnectivityManager conMan = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Convention used throughout: 0 means data enabled, 1 means disabled, -1 means the
                // state could not be read.
                return (mGetMobileDataEnabledMethod.invoke(conMan).toString().equalsIgnoreCase("true") ? 0 : 1);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    private int setMobileDataEnabled(Context context, boolean bEnabled)
    {
        int iRet = -1;

        if (mSetMobileDataEnabledMethod == null) {
            // ConnectivityManager::setMobileDataEnabled 取得
            mSetMobileDataEnabledMethod = getCmTargetMethod(context, "setMobileDataEnabled");
        }

        if (mSetMobileDataEnabledMethod != null) {
            try {
                ConnectivityManager conMan = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // setAccessible is needed because the target may be non-public, and a declared
                // method found by name is invoked directly.
                mSetMobileDataEnabledMethod.setAccessible(true);
                mSetMobileDataEnabledMethod.invoke(conMan, bEnabled);
                iRet = 0;
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            if (iRet != -1) {
                // 設定後数秒かかるので実際に確認する
                int iCheck = (bEnabled ? 0 : 1);
                int iState;
                boolean bConfirmed = false;
                // Polls at most 10 times with 300 ms between reads, about 3 s in all, on the
                // calling thread. If the expected state never appears, the set is reported as
                // failed (-1) even though the invoke succeeded.
                for (int i = 0; i < 10; i++) {
                    iState = getMobileDataEnabled(context);
                    if (iState == iCheck) {
                        bConfirmed = true;
                        break;
                    }
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Keep the -1 result so callers can tell an unconfirmed change from success.
                if (!bConfirmed)
                    iRet = -1;
            }
        }
        return iRet;
    }

    /*******************
     * for Android5.0 *
     *******************/
    private int getDataEnabledForLollipop(Context context)
    {
        int iRet = -1;

        try {
            Method getDataEnabledMethod = getTmTargetForLollipopMethod(context, "getDataEnabled");

            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

            if (getDataEnabledMethod != null && tm != null) {
                boolean result = (Boolean)getDataEnabledMethod.invoke(tm);
                iRet = (result ? 0 : 1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return iRet;
    }

    private int setDataEnabledForLollipop(Context context, boolean bEnabled)
    {
        // Only an exception yields -1. A missing method or TelephonyManager still returns 0
        // without changing anything.
        int iRet = 0;

        try {
            Method setDataEnabledMethod = getTmTargetForLollipopMethod(context, "setDataEnabled");

            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

            if (setDataEnabledMethod != null && tm != null) {
                setDataEnabledMethod.invoke(tm, bEnabled);
            }

        } catch (Exception e) {
            iRet = -1;
            e.printStackTrace();
        }

        return iRet;
    }

    /*******************
     * for API level 8 以下 *
     *******************/
    private Method getTmTargetMethod(Context context, String strTargetMethod)
    {
        Method m = null;

        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // TelephonyManager::getITelephony 取得
            try {
                // This fills mGetITelephonyMethod as a side effect. IsDataConnectivityPossible and
                // setDataConnectivityEnabled invoke that field directly, so they depend on this
                // having run once and succeeded.
                mGetITelephonyMethod = tm.getClass().getDeclaredMethod("getITelephony");
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

            // ITelephony から指定されたメソッドを取得
            if (mGetITelephonyMethod != null) {
                mGetITelephonyMethod.setAccessible(true);
                try {
                    Object telephonyService = mGetITelephonyMethod.invoke(tm);
                    // (telephonyService = ITelephony)
                    m = telephonyService.getClass().getMethod(strTargetMethod);
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }

                if (m != null) {
                    m.setAccessible(true);
                }
            }
        }
        return m;
    }

    /*******************
     * for Android5.0 *
     *******************/
    private Method getTmTargetForLollipopMethod(Context context, String strTargetMethod)
    {
        Method m = null;

        try {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

            if (tm != null) {

                if ( strTargetMethod.equalsIgnoreCase("getDataEnabled") ) {
                    // An exact name and signature is required. Any other strStargetMethod value
                    // leaves m null.
                    m = tm.getClass().getDeclaredMethod("getDataEnabled");
                } else if ( strTargetMethod.equalsIgnoreCase("setDataEnabled") ){
                    m = tm.getClass().getDeclaredMethod("setDataEnabled", boolean.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (m != null) {
            m.setAccessible(true);
        }

        return m;
    }

    private int IsDataConnectivityPossible(Context context)
    {
        if (mIsDataConnectivityPossible == null) {
            // ITelephony::isDataConnectivityPossible を取得
            mIsDataConnectivityPossible = getTmTargetMethod(context, "isDataConnectivityPossible");
        }

        if (mIsDataConnectivityPossible != null) {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                mIsDataConnectivityPossible.setAccessible(true);
                return (mIsDataConnectivityPossible.invoke(mGetITelephonyMethod.invoke(tm)).toString().equalsIgnoreCase("true") ? 0 : 1);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return -1;

    }

    private int setDataConnectivityEnabled(Context context, boolean bOnOff)
    {
        int iRet = -1;

        if ( bOnOff ) {
            if (mEnableDataConnectivity == null) {
                // ITelephony::enableDataConnectivity を取得
                mEnableDataConnectivity = getTmTargetMethod(context, "enableDataConnectivity");
            }

            if (mEnableDataConnectivity != null) {
                TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                try {
                    mEnableDataConnectivity.setAccessible(true);
                    mEnableDataConnectivity.invoke(mGetITelephonyMethod.invoke(tm));
                    iRet = 0;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }

        } else {
            if (mDisableDataConnectivity == null) {
                // ITelephony::disableDataConnectivity を取得
                mDisableDataConnectivity = getTmTargetMethod(context, "disableDataConnectivity");
            }

            if (mDisableDataConnectivity != null) {
                TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                try {
                    mDisableDataConnectivity.setAccessible(true);
                    mDisableDataConnectivity.invoke(mGetITelephonyMethod.invoke(tm));
                    iRet = 0;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }

        }

        return iRet;
    }

    // -2 => 取得失敗 / -1 => 変更不要 / 0 => APN 設定で制御 / 1 => ネットワーク設定で制御
    private int CheckFix3GControlMethod(Context context)
    {
        // Returns 1 on API 14 and later when both reflective methods exist, and -2 when either is
        // missing. On 9-13 it returns -1 (leave as chosen) if both exist, else 0. On 8 and earlier
        // it returns -1 only if all three ITelephony methods exist, else 0.
        if ( Build.VERSION.SDK_INT > 8)
        {
            // Android 2.3 以降
            if ( Build.VERSION.SDK_INT >= 21) {
                // for Android 5.0
                if (getTmTargetForLollipopMethod(context, "getDataEnabled") == null
                        || getTmTargetForLollipopMethod(context, "setDataEnabled") == null) {
                    return -2;
                }
            }
            else if ( Build.VERSION.SDK_INT >= 14) {
                // for Android 4.0-4.4
                if (getCmTargetMethod(context, "getMobileDataEnabled") == null
                        || getCmTargetMethod(context, "setMobileDataEnabled") == null) {
                    return -2;
                }
            }
            else {
                // それ以前
                if (getCmTargetMethod(context, "getMobileDataEnabled") != null
                    && getCmTargetMethod(context, "setMobileDataEnabled") != null) {
                    return -1;
                }
                else {
                    return 0;
                }
            }
            return 1;
        } else {
            // Android 2.2 以前
            if (getTmTargetMethod(context, "enableDataConnectivity") == null
                || getTmTargetMethod(context, "disableDataConnectivity") == null
                || getTmTargetMethod(context, "isDataConnectivityPossible") == null)
            {
                return 0;
            } else {
                return -1;
            }
        }
    }

    private void SaveCurrentSelectedScene(int iSelectedSceneNo) {
        // commit writes synchronously, so the value is stored before this returns.
        getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE).edit().putInt("key_work_selected_current_scene", iSelectedSceneNo).commit();
    }

    private PowerManager.WakeLock LocalWakeLockCPUPowerOn(Context context, String sTag) {
        PowerManager.WakeLock localWakeLock = null;
        PowerManager powerManager = (context != null) ? (PowerManager) context.getSystemService(Context.POWER_SERVICE) : null;
        if (powerManager != null) {
            localWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, sTag);
            // Without reference counting, a single release frees the lock however often it was
            // acquired.
            localWakeLock.setReferenceCounted(false);
            // 最大30分だけ
            localWakeLock.acquire(30 * 60 * 1000L);
        }
        return localWakeLock;
    }

    private void LocalReleaseCPUPowerOn(PowerManager.WakeLock localWakeLock) {
        if (localWakeLock != null) {
            // Checking isHeld avoids releasing a lock whose timeout has already expired.
            if (localWakeLock.isHeld()) {
                localWakeLock.release();
            }
        }
    }

    /**
     * Values of 1000 and above are offset by 1000, and -2 maps to the midpoint 128. The result is
     * clamped to 0-255. Examples: 1100 gives 100, 1300 gives 255, and -5 gives 0.
     */
    private int getAutoScreenAdjustIntValue(int iAdjustValue) {
        int iValue = 0;

        if (iAdjustValue >= 1000) {
            iValue = iAdjustValue - 1000;
        } else if (iAdjustValue == -2) {
            iValue = 128;
        } else {
            iValue = iAdjustValue;
        }

        // ONLY 0-255
        if (iValue < 0) {
            iValue = 0;
        }
        else if (iValue > 255) {
            iValue = 255;
        }

        return iValue;
    }

}
