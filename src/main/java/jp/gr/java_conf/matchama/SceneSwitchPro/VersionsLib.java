/*
 * Provides two static checks: whether this build is the paid one, judged by the paid_version
 * string resource, and whether a given package is installed.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionsLib {

	/** 有料版の場合はtrue */
	public static boolean isProVersion(Context context)
	{
		// Only the resource value "PRO", in any letter case, marks the paid build.
		boolean bPro = false;
		
		// 有料/無料版の切替
		if (context.getString(R.string.paid_version).equalsIgnoreCase("PRO"))
		{
		    bPro = true;
		}
		
		return bPro;
	}
	
	/** 指定したパッケージ名がインストールされているか
	 * @param context 親Activityのコンテキスト
	 * @param strPackageName パッケージ名
	 * @return インストールされている場合はtrue
	 */
	public static boolean isPackageInstalled(Context context, String strPackageName) {
		PackageManager pm = context.getPackageManager();
		boolean blnInstalled = false;
		if (pm != null) {
			try {
				// A missing package throws NameNotFoundException, leaving the result false; a null
				// PackageManager also gives false.
				pm.getPackageInfo(strPackageName, 0);
				blnInstalled = true;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return blnInstalled;
	}
}
