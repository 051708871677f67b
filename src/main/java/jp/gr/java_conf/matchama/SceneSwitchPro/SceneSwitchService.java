package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Timer;

public class SceneSwitchService extends Service{
	
	private Context mContext = null;			// Context
	
	private Handler mHandler = null;			// Handler
	
	private Handler mRelaySceneHandler = null;	// Handler
	
	/**
	 * Starts at -1, before any scene number has been set.
	 */
	private int mSelectedSceneNo = -1;			// 実行中のシーンNo.
	
	private Toast mToast = null;				// Toastポインタ（シーン使用時）
	private int miToastLength = 0;
	
	// Scene&Schedule最大数
	private int mScene_Max = 10;
	private int mSchedule_Max = 10;
	
	private Thread mSettingChangeThread = null;

	// キーガードロック変数
	private KeyguardManager.KeyguardLock mKeyguardLock = null;	// KeyguardLock
	private boolean mSkipSlideLockOn = false;                   // スライドロックキャンセルフラグ
	private Object mSkipSlideLockObject = new Object();			// LockObject
	
	private View mFlickSwitch = null;									// フリックスイッチビュー
	private WindowManager.LayoutParams mFlickSwitchLayoutParam  = null;	// フリックスイッチレイアウトパラメータ
	private int mFlickSwitch_X = 0;										// フリックスイッチ座標 x
	private int mFlickSwitch_Y = 0;										// フリックスイッチ座標 y
	private boolean mbShowFlickSwitch = false;			// フリックスイッチ表示フラグ
	private int mTriggerOfShowing = 0;
	private long mlTimeToDisappear = 5l;
	private int mFlickSwitchShakeLevel = 5;
	private boolean mbDownStart = false;
	private Timer mLongTouchTimer = null;
	
	private boolean mbFlickSwitchMovingMode = false;
	
	private Drawable mFlickSwitchDrawable = null;
	private int mFlickSwitchTransparency = 50;
	
	/**
	 * These and the other final fields have no initialiser here, so every constructor must assign
	 * each of them exactly once or the class will not compile.
	 */
	private final double mMath_Plus_1_8_Pi;
	private final double mMath_Plus_3_8_Pi;
	private final double mMath_Plus_5_8_Pi;
	private final double mMath_Plus_7_8_Pi;
	private final double mMath_Minus_1_8_Pi;
	private final double mMath_Minus_3_8_Pi;
	private final double mMath_Minus_5_8_Pi;
	private final double mMath_Minus_7_8_Pi;
	
	private int[] mFlickSwitch_Scenes;
	
	private boolean[] mFlickSwitch_TempScene;
	private int[] mFlickSwitch_TempTime;
	private boolean[] mFlickSwitch_TempPriority;
	private int[] mFlickSwitch_SceneAfterTemp;
	
	private Thread mFlickSwitchHideThread;
	private Timer mFlickSwitchHideTimer;
	
	private boolean mbFlickSwitchSetVisible;
	/**
	 * Unlike mSkipSlideLockObject, these lock objects start null, so synchronizing on one before
	 * it is assigned throws NullPointerException.
	 */
	private Object mFlickSwitchVisibleLockObject;
	private Object mFlickSwitchHideTimerLockObject;
	
	private SensorManager mSensorManager;
	private AccelerometerSensorListener mAccelerometerSensorListener;
	
	// 電話機能系変数
	private int m3GNetControlMethod;
	/**
	 * Reflective Method handles start null and must be checked before invoke is called on them.
	 */
	private Method mGetMobileDataEnabledMethod;
	private Method mSetMobileDataEnabledMethod;
	private Method mGetITelephonyMethod;
	private Method mEnableDataConnectivity;
	private Method mDisableDataConnectivity;
	private Method mIsDataConnectivityPossible;

	// アプリ自動実行タイマー
	private List<Timer> mAppTimerList;
	
	// テザリング利用可否
	private int mWifiTetheringSuppoted;
	private int mUsbTetheringSuppoted;
	private int mBluetoothTetheringSuppoted;
	
	/**
	 * With no initialiser these start false and 0 until a temporary scene sets them.
	 */
	private boolean mbTempSceneRunning;
	private boolean mbTempScenePriorityHigh;
	private long mTempSceneEndTime;
	/**
	 * Also starts null; any synchronized block on it must run only after assignment.
	 */
	private Object mTempSceneLockObject;
	
	private PendingIntent mBackScenePendingIntent;
	private Runnable mSceneRelayRunnable;
	private Object mSceneRelayLockObject;
	
	private int mScreenAutoBrightnessType;
	
	private boolean mServiceStop;
	
	private BroadcastReceiver SceneSwitchEventReceiver;
	private final Handler ToastMsghandler;
	private final View.OnTouchListener FlickSwitchMoving;
	
}
