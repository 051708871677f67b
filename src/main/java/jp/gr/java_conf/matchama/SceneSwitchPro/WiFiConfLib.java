/*
 * Reads, reorders and writes back the device's saved Wi-Fi network configurations through
 * WifiManager so that a chosen network is connected first. WiFiConfGetNetworkConfigs polls for the
 * configured list with retries. WiFiConfSetHighPriority uses that list and the priority helpers to
 * put the chosen network on top, renumber the priorities from 1, and push the list back through
 * WiFiConfUpdateAndSave. The connect methods disconnect, enable the target while disabling the
 * others, and reconnect; the priority variant also re-enables the rest afterwards. Methods that
 * return a status use 0 for success and -1 for failure.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WiFiConfLib {

	// define
	static final int DEF_ASCEND = 1;
	static final int DEF_DESCEND = -1;
	/**
	 * Ceiling for priorities: once the highest saved priority exceeds this value, every priority
	 * is renumbered before one is raised.
	 */
	static final int DEF_MAX_PRIORITY = 99999;

	/**
	 * Returns the index of the entry whose SSID equals strSSid and whose networkId equals
	 * iNetworkId. If no entry has both, it returns the last SSID match, and -1 if the SSID is
	 * absent. SSIDs are compared exactly as stored.
	 */
	public static int WiFiConfGetIndex(List<WifiConfiguration> WiFiConfs, String strSSid, int iNetworkId) {
		WifiConfiguration WiFiConf = null;
		int iIndex = -1;
		
		for(int i = 0;i < WiFiConfs.size();i++) {
			WiFiConf = WiFiConfs.get(i);
			
			if(strSSid.equals(WiFiConf.SSID)) {
				iIndex = i;
				
				if(iNetworkId == WiFiConf.networkId) {
					break;
				}
			}
		}
		
		return iIndex;
	}

	public static void WiFiConfSortByPriority(List<WifiConfiguration> WiFiConfs, final int iAscending) {
		Collections.sort(
				WiFiConfs,
				new Comparator<WifiConfiguration>() {
					@Override
					public int compare(WifiConfiguration lhs, WifiConfiguration rhs) {
						// An iAscending of -1 flips the sign so higher priorities come first; 1
						// puts the lowest first.
						return ((lhs.priority - rhs.priority) * iAscending);
					}
				}
				);
	}

	public static void WiFiConfSortByPriority(List<WifiConfiguration> WiFiConfs) {
		WiFiConfSortByPriority(WiFiConfs, DEF_ASCEND);
	}

	public static int WiFiConfGetMaxPriority(List<WifiConfiguration> WiFiConfs) {
		WifiConfiguration WiFiConf = null;
		// Starting at 0 means an empty list, or one with only negative priorities, yields 0.
		int iMaxPriority = 0;

		for(int i = 0;i < WiFiConfs.size();i++) {
			WiFiConf = WiFiConfs.get(i);
			if(WiFiConf.priority > iMaxPriority) {
				iMaxPriority = WiFiConf.priority;
			}
		}
		
		return iMaxPriority;
	}

	/**
	 * Sorts ascending, then renumbers the entries 1..n in that order; Collections.sort is stable,
	 * so ties keep their list order. Returns n+1, the next unused priority. For example,
	 * priorities 5, 2, 9 become 2, 1, 3 and 4 is returned.
	 */
	public static int WiFiConfReAssignPriority(List<WifiConfiguration> WiFiConfs) {
		WifiConfiguration WiFiConf = null;
		int iPriority = 1;		// priorityは1からスタートさせる
		
		// 昇順でソートする
		WiFiConfSortByPriority(WiFiConfs);
		for(int i = 0;i < WiFiConfs.size();i++) {
			WiFiConf = WiFiConfs.get(i);
			WiFiConf.priority = iPriority;
			WiFiConfs.set(i, WiFiConf);
			iPriority++;
		}
		
		return iPriority;
	}

	/**
	 * Returns 0 only when saveConfiguration reports success. The results of updateNetwork are not
	 * checked, and a SecurityException from any call gives -1.
	 */
	public static int WiFiConfUpdateAndSave(WifiManager WiFiMgr, List<WifiConfiguration> WiFiConfs){
		boolean bRet = false;
		int iRet = -1;
		
		if(WiFiMgr == null) {
			return -1;
		}
		
		try {
			for(int i = 0;i < WiFiConfs.size();i++ ) {
				WiFiMgr.updateNetwork(WiFiConfs.get(i));
			}
			bRet = WiFiMgr.saveConfiguration();
			if (true == bRet) {
				iRet = 0;
			}
		} 
		catch(SecurityException e) {
			iRet = -1;
		}

		return iRet;
	}

	public static int WiFiConfSetHighPriority(WifiManager WiFiMgr, int iNetworkId, int iTryCount, long lInterval) {
		List<WifiConfiguration> WiFiConfs = null;
		WifiConfiguration WiFiConf = null;
		int iPriority = 0;
		int iRet = -1;
		
		// Wi-Fi設定の取得
		WiFiConfs = WiFiConfGetNetworkConfigs(WiFiMgr, iTryCount, lInterval);
		if(WiFiConfs == null){
			return -1;
		}
		if(WiFiConfs.size() < 1) {
			return -1;
		}
		
		// 最大のpriorityを取得する
		iPriority = WiFiConfGetMaxPriority(WiFiConfs);
		// Example: saved priorities 3, 7 and 12 give 13 for the target.
		iPriority++;

		// 再割当する
		if(iPriority > DEF_MAX_PRIORITY + 1) {
			iPriority = WiFiConfReAssignPriority(WiFiConfs);
		}
		
		// 指定のnetworkIdのpriorityを変更する
		for(int i = 0;i < WiFiConfs.size();i++) {
			WiFiConf = WiFiConfs.get(i);
			if(WiFiConf.networkId == iNetworkId) {
				WiFiConf.priority = iPriority;
				WiFiConfs.set(i, WiFiConf);
				
				break;
			}
		}
		
		// priorityを再割当する
		WiFiConfReAssignPriority(WiFiConfs);
		
		// Wi-Fi設定の更新と保存
		iRet = WiFiConfUpdateAndSave(WiFiMgr, WiFiConfs);
		
		WiFiConfs.clear();
		WiFiConfs = null;
		
		return iRet;
	}

	/**
	 * Tries getConfiguredNetworks up to iTryCount times, sleeping lInterval ms after each failed
	 * try, and returns the first non-empty list. It returns null when every try fails or the
	 * arguments are below 1. Synchronized on the class so that concurrent callers poll one at a
	 * time.
	 */
	synchronized public static List<WifiConfiguration> WiFiConfGetNetworkConfigs(
			WifiManager WiFiMgr,
			int iTryCount,
			long lInterval
			) {
		List<WifiConfiguration> WiFiConfs = null;
		boolean bRet = false;

		if(WiFiMgr == null) {
			return null;
		}

		if( iTryCount < 1 || lInterval < 1) {
			return null;
		}

		for(int i = 0;i < iTryCount;i++) {
			try {
				WiFiConfs = WiFiMgr.getConfiguredNetworks();
			} catch (Exception e) {
				// An exception counts as a failed try and the loop goes on.
				e.printStackTrace();
			}
			if(WiFiConfs != null) {
				if(WiFiConfs.size() > 0) {
					bRet = true;
					break;
				}
				else {
					WiFiConfs.clear();
					WiFiConfs = null;
				}
			}
			try {
				Thread.sleep(lInterval);
			}
			catch(InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (bRet != true) {
			return WiFiConfs;
		}
		
		return WiFiConfs;
	}

	public static int WiFiConfConnectFixNetwork(WifiManager WiFiMgr, int iNetworkId, int iTryCount, long lInterval) {
		int iRet = -1;
		List<WifiConfiguration> WiFiConfs = null;
		boolean bRet = false;

		if(WiFiMgr == null) {
			return -1;
		}
		
		// Wi-Fi設定の取得
		WiFiConfs = WiFiConfGetNetworkConfigs(WiFiMgr, iTryCount, lInterval);

		// 再接続
		WiFiMgr.disconnect();
		// Passing true disables every other configured network, so only this one stays eligible
		// until something re-enables them.
		WiFiMgr.enableNetwork(iNetworkId, true);
		WiFiMgr.reconnect();
		
		// 保存
		bRet = WiFiMgr.saveConfiguration();
		if (true == bRet) {
			iRet = 0;
		}
		
		if(WiFiConfs != null) {
			WiFiConfs.clear();
			WiFiConfs = null;
		}
		
		return iRet;
	}

	public static int WiFiConfConnectPriorityNetwork(WifiManager WiFiMgr, int iNetworkId, int iTryCount, long lInterval) {
		int iRet = -1;
		boolean bRet = false;

		if(WiFiMgr == null) {
			return -1;
		}

		// On the early -1 return the device is reconnected.
		WiFiMgr.disconnect();
		
		// 接続するSSIDのpriorityを上げる
		iRet = WiFiConfSetHighPriority(WiFiMgr, iNetworkId, iTryCount, lInterval);
		if(iRet != 0) {
			WiFiMgr.reconnect();
			return -1;
		}
		
		// enableNetwork()を行う
		WiFiMgr.enableNetwork(iNetworkId, true);
		WiFiMgr.reconnect();
		WiFiConfEnableNetworks(WiFiMgr, iNetworkId, iTryCount, lInterval);

		// 保存する
		bRet = WiFiMgr.saveConfiguration();
		if (true == bRet) {
			iRet = 0;
		}
		else {
			iRet = -1;
		}
		
		return iRet;
	}

	public static int WiFiConfEnableAllNetworks(WifiManager WiFiMgr, int iTryCount, long lInterval) {
		int iRet = -1;
		boolean bRet = false;
		WifiConfiguration WiFiConf = null;
		List<WifiConfiguration> WiFiConfs = null;
		
		if(WiFiMgr == null) {
			return -1;
		}
		
		// Wi-Fi設定を取得
		WiFiConfs = WiFiConfGetNetworkConfigs(WiFiMgr, iTryCount, lInterval);
		if(WiFiConfs == null){
			return -1;
		}
		if(WiFiConfs.size() < 1) {
			return -1;
		}
		
		// enableNetwork()
		for(int i = 0;i < WiFiConfs.size();i++) {
			WiFiConf = WiFiConfs.get(i);
			// Passing false leaves the other networks' states as they are, so each call only
			// enables.
			WiFiMgr.enableNetwork(WiFiConf.networkId, false);
		}
		
		// 保存する
		bRet = WiFiMgr.saveConfiguration();
		if (true == bRet) {
			iRet = 0;
		}
		
		WiFiConfs.clear();
		WiFiConfs = null;

		return iRet;
	}

	public static int WiFiConfEnableNetworks(WifiManager WiFiMgr, int iNetworkId, int iTryCount, long lInterval) {
		int iRet = -1;
		boolean bRet = false;
		WifiConfiguration WiFiConf = null;
		List<WifiConfiguration> WiFiConfs = null;
		
		if(WiFiMgr == null) {
			return -1;
		}
		
		// Wi-Fi設定を取得
		WiFiConfs = WiFiConfGetNetworkConfigs(WiFiMgr, iTryCount, lInterval);
		if(WiFiConfs == null){
			return -1;
		}
		if(WiFiConfs.size() < 1) {
			return -1;
		}
		
		// enableNetwork()
		for(int i = 0;i < WiFiConfs.size();i++) {
			WiFiConf = WiFiConfs.get(i);
			// Skips the target, which is already enabled.
			if(WiFiConf.networkId != iNetworkId) {
				WiFiMgr.enableNetwork(WiFiConf.networkId, false);
			}
		}
		
		// 保存する
		bRet = WiFiMgr.saveConfiguration();
		if (true == bRet) {
			iRet = 0;
		}
		
		WiFiConfs.clear();
		WiFiConfs = null;

		return iRet;
	}	
}
