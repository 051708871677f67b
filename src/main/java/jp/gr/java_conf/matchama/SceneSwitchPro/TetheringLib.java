/*
 * Calls hidden tethering and hotspot methods on ConnectivityManager, WifiManager and BluetoothPan
 * through reflection, caching each Method found in a static field so it is looked up once per
 * process. The Initialize_* functions prefetch a group of methods and return -1 if any lookup
 * fails. Each operation also looks up its own method when its cache is null, so calling Initialize
 * first is not required. Operations invoke the cached Method on the system service from the given
 * Context, print any reflection exception, and return a fallback of false, null or -1. Bluetooth
 * switching is asynchronous and runs from a service-listener callback.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TetheringLib {

	/**
	 * Method names used for the reflective lookups; the helpers match them against declared method
	 * names.
	 */
	static String DEF_ISTETHERINGSUPPORTED = "isTetheringSupported";
	static String DEF_GETTETHERABLEBLUETOOTHREGEXS = "getTetherableBluetoothRegexs";
	static String DEF_TETHER = "tether";

	static String DEF_ISWIFIAPENABLED = "isWifiApEnabled";
	static String DEF_SETWIFIAPENABLED = "setWifiApEnabled";
	static String DEF_GETWIFIAPCONFIGURATION = "getWifiApConfiguration";
	/**
	 * Cached handles shared by all callers. Null means the method is not yet found or its lookup
	 * failed, so the next call retries the lookup.
	 */
	static Method mSetWifiApEnabled = null;
	static Method mIsWifiApEnabled = null;
	static Method mGetWifiApConfiguration = null;


	static String DEF_UNTETHER = "untether";
	static String DEF_GETTETHERABLEIFACES = "getTetherableIfaces";
	static String DEF_GETTETHEREDIFACES = "getTetheredIfaces";
	static String DEF_GETTETHERABLEUSBREGEXS = "getTetherableUsbRegexs";
	static String DEF_CLASSNAME_BLUETOOTHPAN = "android.bluetooth.BluetoothPan";
	static String DEF_SETBLUETOOTHTETHERING = "setBluetoothTethering";
	static String DEF_ISTETHERINGON = "isTetheringOn";
	static Method mTether = null;
	static Method mUntether = null;
	static Method mIsTetheringSupported = null;
	static Method mGetTetherableIfaces = null;
	static Method mGetTetheredIfaces = null;
	static Method mGetTetherableBluetoothRegexs = null;
	static Method mGetTetherableUsbRegexs = null;
	static Method mSetBluetoothTethering = null;
	static Method mIsBluetoothTetheringOn = null;

	/**
	 * Created by MakeBluetoothPerofileListner; setBluetoothTethering only checks that it is
	 * non-null and hands a separate listener to the proxy.
	 */
	static Object mProfileListener = null;

	/////////////////////////////////////////////
	// 初期化関数
	/////////////////////////////////////////////
	static int Initialize_WifiTether(Context context)
	{
		// ConnectivityManager
		int ret = 0;
		// Methods already cached are skipped. A failed lookup sets ret to -1, but the remaining
		// lookups still run, so as many methods as possible get cached.
		if(mIsTetheringSupported == null) {
			mIsTetheringSupported = getCmTargetMethod(context, DEF_ISTETHERINGSUPPORTED);
			if (mIsTetheringSupported == null) ret = -1;
		}

		// wifi
		if (mSetWifiApEnabled == null) {
			mSetWifiApEnabled = getWmTargetMethod(context, DEF_SETWIFIAPENABLED);
			if (mSetWifiApEnabled == null) ret = -1;
		}
		if (mIsWifiApEnabled == null) {
			mIsWifiApEnabled = getWmTargetMethod(context, DEF_ISWIFIAPENABLED);
			if (mIsWifiApEnabled == null) ret = -1;
		}
		if (mGetWifiApConfiguration == null) {
			mGetWifiApConfiguration = getWmTargetMethod(context, DEF_GETWIFIAPCONFIGURATION);
			if (mGetWifiApConfiguration == null) ret = -1;
		}

		return(ret);
	}
	static int Initialize_UsbTether(Context context)
	{
		// ConnectivityManager
		int ret = 0;
		if(mIsTetheringSupported == null) {
			mIsTetheringSupported = getCmTargetMethod(context, DEF_ISTETHERINGSUPPORTED);
			if (mIsTetheringSupported == null) ret = -1;
		}
		// Prefetches the six ConnectivityManager methods used for USB tethering; ret is 0 only if
		// all of them resolve.
		if (mTether == null) {
			mTether = getCmTargetMethod(context, DEF_TETHER);
			if (mTether == null) ret = -1;
		}
		if (mUntether == null) {
			mUntether = getCmTargetMethod(context, DEF_UNTETHER);
			if (mUntether == null) ret = -1;
		}
		if (mGetTetherableIfaces == null) {
			mGetTetherableIfaces = getCmTargetMethod(context, DEF_GETTETHERABLEIFACES);
			if (mGetTetherableIfaces == null) ret = -1;
		}
		if (mGetTetheredIfaces == null) {
			mGetTetheredIfaces = getCmTargetMethod(context, DEF_GETTETHEREDIFACES);
			if (mGetTetheredIfaces == null) ret = -1;
		}
		if (mGetTetherableUsbRegexs == null) {
			mGetTetherableUsbRegexs = getCmTargetMethod(context, DEF_GETTETHERABLEUSBREGEXS);
			if (mGetTetherableUsbRegexs == null) ret = -1;
		}

		return(ret);
	}

	static int Initialize_BluetoothTether(Context context)
	{
		int ret = 0;
		// isTetheringSupported is looked up before the SDK check, so on SDK below 11 it can be
		// cached even though -1 is returned.
		if (mIsTetheringSupported == null) {
			mIsTetheringSupported = getCmTargetMethod(context, DEF_ISTETHERINGSUPPORTED);
			if (mIsTetheringSupported == null) ret = -1;
		}
		// BluetoothTetheringのためにはSDK11以上が必要
		if (Build.VERSION.SDK_INT < 11)
			return(-1);

		// Ensures the listener exists before the BluetoothPan lookups.
		MakeBluetoothPerofileListner();
		if(mIsBluetoothTetheringOn == null) {
			@SuppressWarnings("rawtypes")
			Class[] param = new Class[0];
			mIsBluetoothTetheringOn = getBtPanTargetMethod(DEF_ISTETHERINGON, param);
			if(mIsBluetoothTetheringOn == null) ret = -1;
		}
		if(mSetBluetoothTethering == null) {
			@SuppressWarnings("rawtypes")
			Class[] param = new Class[1];
			param[0] = Boolean.TYPE;
			mSetBluetoothTethering = getBtPanTargetMethod(DEF_SETBLUETOOTHTETHERING, param);
			if(mSetBluetoothTethering == null) ret = -1;
		}

		return ret;
	}

	static int MakeBluetoothPerofileListner()
	{
		// The callbacks are empty. It is created once, and setBluetoothTethering goes on only
		// after it exists.
		if(mProfileListener == null) {
			mProfileListener = new BluetoothProfile.ServiceListener() {
				@Override
				public void onServiceDisconnected(int profile) {

				}

				@Override
				public void onServiceConnected(int profile, BluetoothProfile proxy) {
				}
			};
		}
		// Always returns 0.
		return 0;
	}

	/////////////////////////////////////////////
	// WifiManagerのメソッドを取得する
	/////////////////////////////////////////////
	static Method getWmTargetMethod(Context context, String strTargetMethod)
	{
		Method mReturn = null;

		// The manager comes from the application context. Class.forName on its runtime class name
		// yields that same concrete class, so getDeclaredMethods lists only methods declared on
		// that class, not inherited ones.
		WifiManager wm = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wm != null){
			Class<?> mOT;
			try {
				mOT = Class.forName(wm.getClass().getName());
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
				return(mReturn);
			}

			// メソッドを取得する
			try {
				for (Method method : mOT.getDeclaredMethods()) {
					// Matching is by substring and the first hit wins; getDeclaredMethods has no
					// defined order, so when several declared names contain the target, which one
					// is returned is not fixed.
					if(method.getName().contains(strTargetMethod)){
						mReturn = method;
						break;
					}
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		return(mReturn);
	}

	/////////////////////////////////////////////
	// ConnectivityManagerのメソッドを取得する
	/////////////////////////////////////////////
	static Method getCmTargetMethod(Context context, String strTargetMethod)
	{
		Class<?> mOT;
		Method mReturn = null;

		// Unlike the WifiManager helper, this takes the service from the given context directly.
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null){
			try {
				mOT = Class.forName(cm.getClass().getName());
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
				return(mReturn);
			}

			// メソッドを取得する
			try {
				for (Method method : mOT.getDeclaredMethods()) {
					// Matching is on the exact name, but parameter types are not checked, so among
					// overloads the first one in iteration order is returned.
					if(method.getName().equals(strTargetMethod)){
						mReturn = method;
						break;
					}
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		return(mReturn);
	}

	/////////////////////////////////////////////
	// BluetoothPanのメソッドを取得する
	/////////////////////////////////////////////
	static Method getBtPanTargetMethod(String strTargetMethod, @SuppressWarnings("rawtypes") Class[] param)
	{
		Class<?> mOT;
		Method mReturn = null;
		try {
			// Looks up by exact name and parameter types; any failure, including
			// NoSuchMethodException through the generic handler, leaves the result null.
			mOT = Class.forName(DEF_CLASSNAME_BLUETOOTHPAN);

			mReturn = mOT.getDeclaredMethod(strTargetMethod, param);
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return(mReturn);
	}

	/////////////////////////////////////////////
	// Bluetooth tetheringの有効化・無効化
	/////////////////////////////////////////////
	static int setBluetoothTethering(Context context, boolean enable)
	{
		// DEF_SETBLUETOOTHTETHERINGの値(メソッド名)がなければBluetoothのTethering ON/OFFは利用できない
		int ret = -1;

		// MethodのsetBluetoothTetheringのアドレスを取得する
		@SuppressWarnings("rawtypes")
		Class[] param = new Class[1];
		param[0] = Boolean.TYPE;
		if(mSetBluetoothTethering == null) {
			mSetBluetoothTethering = getBtPanTargetMethod(DEF_SETBLUETOOTHTETHERING, param);
		}
		if(mSetBluetoothTethering != null) {
			try {
				Class<?> cls = Class.forName(DEF_CLASSNAME_BLUETOOTHPAN);
				// Targets the BluetoothPan(Context, ServiceListener) constructor;
				// setAccessible(true) lifts the access check so it can be called whatever its
				// modifier.
				Constructor<?> ctor = cls.getDeclaredConstructor(Context.class, BluetoothProfile.ServiceListener.class);
				ctor.setAccessible(true);

				if(mProfileListener == null) {
					MakeBluetoothPerofileListner();
				}
				// Bluetooth ON/OFF を実行
				if(mProfileListener != null){
					// A new BluetoothPan proxy is built on every call, and the switch runs once it
					// is bound to its service. 0 means only that the proxy was created without throwing.
					final boolean bEnable = enable;
					// bEnable is a final copy captured by the anonymous listener. The invoke runs
					// later on the proxy passed to the callback, and any exception there is only
					// printed and never reaches this method's caller.
					ctor.newInstance(context, new BluetoothProfile.ServiceListener() {
						@Override
						public void onServiceDisconnected(int profile) {
						}

						@Override
						public void onServiceConnected(int profile, BluetoothProfile proxy) {
							try {
								mSetBluetoothTethering.invoke(proxy, bEnable);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					ret = 0;
				}

				// The successful path returns from inside try; every caught exception falls
				// through to the final return with -1.
				return(ret);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		return(ret);
	}

	/////////////////////////////////////////////
	// Wifi tetheringの動作状態確認
	/////////////////////////////////////////////
	static synchronized boolean isWifiApEnabled(Context context)
	{
		if(mIsWifiApEnabled == null) {
			mIsWifiApEnabled = getWmTargetMethod(context, DEF_ISWIFIAPENABLED);
		}
		boolean enabled = false;
		if(mIsWifiApEnabled != null) {
			WifiManager wm;
			try {
				wm = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				// The boxed result is turned into text and compared with "true" ignoring case, so
				// any other result gives false.
				enabled = mIsWifiApEnabled.invoke(wm).toString().equalsIgnoreCase("true") ;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		return enabled;
	}

	/////////////////////////////////////////////
	// Wifi tethering(SSAP ON/OFF)
	/////////////////////////////////////////////
	static synchronized boolean setWifiApEnabled(Context context, WifiConfiguration wifiConfig, boolean enabled)
	{
		if(mSetWifiApEnabled == null) {
			mSetWifiApEnabled = getWmTargetMethod(context, DEF_SETWIFIAPENABLED);
		}
		boolean ret = false;
		if(mSetWifiApEnabled != null) {
			try {
				WifiManager wm = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				// Passes wifiConfig and enabled in that order; true only when the invoked method
				// reports true. Because static synchronized methods share the class lock, calls to
				// them are serialized.
				ret = mSetWifiApEnabled.invoke(wm, wifiConfig, enabled).toString().equalsIgnoreCase("true");
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}

		return(ret);
	}

	/////////////////////////////////////////////
	// Wifi tethering用構成の取得
	/////////////////////////////////////////////
	static synchronized WifiConfiguration getWifiApConfiguration(Context context)
	{
		if(mGetWifiApConfiguration == null) {
			mGetWifiApConfiguration = getWmTargetMethod(context, DEF_GETWIFIAPCONFIGURATION);
		}

		WifiConfiguration wcReturn = null;
		if(mGetWifiApConfiguration != null) {
			WifiManager wm;
			try {
				wm = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				// Null when the method is missing or the call throws one of the caught exceptions.
				wcReturn = (WifiConfiguration)mGetWifiApConfiguration.invoke(wm);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		return wcReturn;
	}

	/////////////////////////////////////////////
	// tethering対応の確認
	/////////////////////////////////////////////
	static synchronized boolean isTetheringSupported(Context context)
	{
		if(mIsTetheringSupported == null) {
			mIsTetheringSupported = getCmTargetMethod(context, DEF_ISTETHERINGSUPPORTED);
		}
		boolean enabled = false;
		if(mIsTetheringSupported != null) {
			ConnectivityManager cm;
			try {	
				cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
				// Same text comparison as the Wi-Fi status check; false when the lookup failed.
				enabled = mIsTetheringSupported.invoke(cm).toString().equalsIgnoreCase("true") ;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		return enabled;
	}

	//////////////////////////////////////////////////////
	// tetherのOn/Off
	//////////////////////////////////////////////////////
	static synchronized int Tether(Context context, String ifs)
	{
		if(mTether == null) {
			mTether = getCmTargetMethod(context, DEF_TETHER);
		}
		int iRet = -1;
		if(mTether != null) {
			ConnectivityManager cm;
			try {	
				cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
				// Access checks are lifted on every call before invoking.
				mTether.setAccessible(true);
				// The returned value is parsed from its text form into an int; -1 stays when the
				// method is missing or the call throws a caught exception.
				iRet = Integer.parseInt( mTether.invoke(cm, ifs).toString() );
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
		return iRet;
	}

	//////////////////////////////////////////////////////
	// untetherのOn/Off
	//////////////////////////////////////////////////////
	static synchronized int Untether(Context context, String ifs)
	{
		if(mUntether == null) {
			mUntether = getCmTargetMethod(context, DEF_UNTETHER);
		}
		int iRet = -1;
		if(mUntether != null) {
			ConnectivityManager cm;
			try {
				cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
				mUntether.setAccessible(true);
				// Mirrors Tether: the result code is parsed from text, with -1 on lookup or
				// reflection failure.
				iRet = Integer.parseInt( mUntether.invoke(cm, ifs).toString() );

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
		return iRet;
	}

	/**
	 * Returns the interface names reported by the service, or null when the method is missing or
	 * the call fails.
	 */
	static synchronized String[] getTetherableIfaces(Context context)
	{
		if(mGetTetherableIfaces == null) {
			mGetTetherableIfaces = getCmTargetMethod(context, DEF_GETTETHERABLEIFACES);
		}
		String[] mRet = null;
		if(mGetTetherableIfaces != null) {
			ConnectivityManager cm;
			try {
				cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
				mGetTetherableIfaces.setAccessible(true);
				mRet = (String[])mGetTetherableIfaces.invoke(cm);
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
		return mRet;
	}

	/**
	 * Same pattern as getTetherableIfaces, for interfaces that are currently tethered.
	 */
	static synchronized String[] getTetheredIfaces(Context context)
	{
		if(mGetTetheredIfaces == null) {
			mGetTetheredIfaces = getCmTargetMethod(context, DEF_GETTETHEREDIFACES);
		}
		String[] mRet = null;
		if(mGetTetheredIfaces != null) {
			ConnectivityManager cm;
			try {
				cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
				mGetTetheredIfaces.setAccessible(true);
				mRet = (String[])mGetTetheredIfaces.invoke(cm);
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
		return mRet;
	}

	/**
	 * Returns the USB interface-name patterns reported by the service, or null on lookup or call
	 * failure.
	 */
	static synchronized String[] getTetherableUsbRegexs(Context context)
	{
		if(mGetTetherableUsbRegexs == null) {
			mGetTetherableUsbRegexs = getCmTargetMethod(context, DEF_GETTETHERABLEUSBREGEXS);
		}
		String[] mRet = null;
		if(mGetTetherableUsbRegexs != null) {
			ConnectivityManager cm;
			try {
				cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
				mGetTetherableUsbRegexs.setAccessible(true);
				mRet = (String[])mGetTetherableUsbRegexs.invoke(cm);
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
		return mRet;
	}
}
