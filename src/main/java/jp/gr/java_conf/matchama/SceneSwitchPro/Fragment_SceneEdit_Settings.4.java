package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Holds the scene's device-state edits: WiFi connection target, locale code and time zone ID. An
 * empty string means not set for each.
 */
public class Fragment_SceneEdit_Settings extends Fragment {

	//======================================================================
	// フィールド
	//======================================================================
	// コンテキスト
	private Context				mContext = null;
	// View
	private View 				mMainView = null;
	// スレッドハンドラ
	private Handler 			mHandler = null;
	// 一時利用
	private String				mTemp_LocaleName;
	private String				mTemp_LocaleCode;
	private String				mTemp_TimezoneName;
	private String				mTemp_TimezoneOffset;
	private String				mTemp_TimezoneId;

	// 端末の状態 Wifi接続先
	private String mState_WiFiConn_Name;
	private int mState_WiFiConn_NetId;
	// 端末の状態 ロケールコード
	private String mState_LocaleCode;
	// 端末の状態 タイムゾーンID
	private String mState_TimezoneId;

	//======================================================================
	// privateメソッド
	//======================================================================
	// 端末のロケールリストを選択
	private synchronized void SelectLocaleList(final Context context) {
		// フィールド
		final ArrayList<String> fLocaleNameList = new ArrayList<String>();		// ロケール名配列
		final ArrayList<String> fLocaleCodeList = new ArrayList<String>();		// ロケールコード配列
		// ロケールリスト確保
		final Locale availableLocales[] = Locale.getAvailableLocales();
		// チェック
		if(availableLocales.length < 1) {
			// ロケールが取得できない場合
			EditShowMessage(context.getString(R.string.msg_Locale_Cannot_Get_InstalledLocales), Toast.LENGTH_SHORT);
			return;
		}
		// ローカルを確保
		fLocaleNameList.clear();
		fLocaleCodeList.clear();
		// Codes come from Locale.toString(), e.g. "en_US". Names are shown in each locale's own
		// language, and both lists share indexes.
		for (int lIndex = 0; lIndex < availableLocales.length; lIndex++) {		// ロケールループ
			final Locale Locale = availableLocales[lIndex];		// ロケール
			String fLocaleCode = Locale.toString();								// ロケールコード
			String fLocale_repr = Locale.getDisplayName(Locale).trim();			// ロケール代名
			// 配列セット
			fLocaleCodeList.add(fLocaleCode);
			fLocaleNameList.add(fLocale_repr);
		}
		// 初期選択設定
		int localepos = 0;
		String fLocaleCode_init;
		String fLocaleName_init;
		String tmpLocaleCode = getString(R.string.txt_Locale_NotSet);
		// An empty code means not set. The device default locale is then preselected.
		// mState_LocaleCode must not be null here.
		if(mState_LocaleCode.equalsIgnoreCase("")) {
			final Locale defaultLocale = Locale.getDefault();		// 端末のデフォルトローカル(未設定の場合)
			fLocaleCode_init = defaultLocale.toString();
			fLocaleName_init = defaultLocale.getDisplayName(defaultLocale);
		} else {
			fLocaleCode_init = mState_LocaleCode;
			fLocaleName_init = tmpLocaleCode;
		}
		for(int lIndex = 0; lIndex < fLocaleCodeList.size(); lIndex++) {
			if(fLocaleCode_init.equalsIgnoreCase(fLocaleCodeList.get(lIndex))) {
				localepos = lIndex;
				fLocaleName_init = fLocaleNameList.get(lIndex);
				break;
			}
		}
		// 一時変数に格納(ロケール名, ロケールコード)
		mTemp_LocaleName = fLocaleName_init;
		// The stored code, not the preselected one, is kept until an item is tapped. OK without a
		// tap keeps the stored code while showing the preselected name.
		mTemp_LocaleCode = mState_LocaleCode;
		// アダプタを定義
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, fLocaleNameList);
		// AlertDialogを定義しインスタンス生成
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// タイトル
		builder.setTitle(R.string.txt_Locale_SelectDialog_Title);
		// 単一選択肢
		builder.setSingleChoiceItems(adapter, localepos, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int localepos) {
				// Ignores positions outside the list so the parallel lists are never read out of
				// range.
				if (localepos < 0 || localepos >= fLocaleNameList.size()) {
					return;
				}
				// 選択された要素により後のデータを決定
				String fLocaleName = fLocaleNameList.get(localepos);
				String fLocaleCode = fLocaleCodeList.get(localepos);
				// 一時利用変数に格納
				mTemp_LocaleName = fLocaleName;
				mTemp_LocaleCode = fLocaleCode;
			}
		});
		// ボタン
		builder.setPositiveButton(R.string.txt_Ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String fLocaleName = mTemp_LocaleName;
				mState_LocaleCode = mTemp_LocaleCode;
				TextView tv = (TextView) mMainView.findViewById(R.id.text_locale_code);
				tv.setText(fLocaleName);
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				return;
			}
		});
		// ダイアログオブジェクトを作成(メインスレッドでコールさせる)
		mHandler.post(new Runnable() {
			public void run() {
				AlertDialog dialog = builder.create();
				// ダイアログを表示
				dialog.show();
			}
		});
	}

	// 端末のタイムゾーンリストを選択
	private synchronized void SelectTimezoneList(final Context context) {
		// フィールド
		final String[] timezoneNames = getResources().getStringArray(R.array.timezone_labels);
		final String[] timezoneValues = getResources().getStringArray(R.array.timezone_values);		// value
		final ArrayList<String> fTimezoneNameList = new ArrayList<String>();		// タイムゾーン名配列
		final ArrayList<String> fTimezoneIdList = new ArrayList<String>();			// タイムゾーンID配列
		final ArrayList<String> fTimezoneOffsetList = new ArrayList<String>();		// タイムゾーンオフセット配列
		// リスト確保
		fTimezoneNameList.clear();
		fTimezoneIdList.clear();
		fTimezoneOffsetList.clear();
		// timezone_values and timezone_labels are read by the same index, so labels must have at
		// least as many entries as values. The name, ID and offset lists stay parallel, and each
		// dialog position indexes all three.
		for(int lIndex = 0; lIndex < timezoneValues.length; lIndex++) {
			// An unrecognised ID resolves to GMT, so such an entry is still listed, with
			// "GMT+0:00".
			TimeZone tz = TimeZone.getTimeZone(timezoneValues[lIndex]);
			if(tz == null) {
				continue;
			}
			String fTimezoneOffsetText = ConvTimezoneOffsetText(tz.getRawOffset());		// オフセット表記
			// 配列セット
			fTimezoneIdList.add(timezoneValues[lIndex]);
			fTimezoneNameList.add(timezoneNames[lIndex]);
			fTimezoneOffsetList.add(fTimezoneOffsetText);
		}

		// 初期選択設定
		int timezonepos = 0;
		String fTimezoneName_init;
		String fTimezoneOffsetText_init;
		String fTimezoneId_init;
		fTimezoneName_init = getString(R.string.txt_TimeZone_NotSet);
		fTimezoneOffsetText_init = "";
		fTimezoneId_init = mState_TimezoneId;
		// An empty stored ID preselects the device's default zone. If that zone is not in the
		// list, row 0 is highlighted while the temporary name stays the "not set" text with an
		// empty offset.
		if(mState_TimezoneId.equalsIgnoreCase("")) {
			// 端末のデフォルトタイムゾーン(未設定の場合)
			fTimezoneId_init = TimeZone.getDefault().getID();
		}
		for(int lIndex = 0; lIndex < fTimezoneIdList.size(); lIndex++) {
			if(fTimezoneId_init.equalsIgnoreCase(fTimezoneIdList.get(lIndex))) {
				timezonepos = lIndex;
				fTimezoneName_init = fTimezoneNameList.get(lIndex);
				fTimezoneOffsetText_init = fTimezoneOffsetList.get(lIndex);
				break;
			}
		}
		// 一時変数に格納
		mTemp_TimezoneName = fTimezoneName_init;
		mTemp_TimezoneOffset = fTimezoneOffsetText_init;
		// The stored ID, not the preselected one, is kept until a row is tapped, so OK without a
		// tap leaves the stored ID unchanged.
		mTemp_TimezoneId = mState_TimezoneId;
		// 配列変換
		List<Map<String, String>> strTimezoneList = new ArrayList<Map<String, String>>();
		for(int lIndex = 0; lIndex < fTimezoneNameList.size(); lIndex++) {
			Map<String, String> item = new HashMap<String, String>();
			item.put("title",   fTimezoneNameList.get(lIndex));		// タイトル
			item.put("comment", fTimezoneOffsetList.get(lIndex));	// コメント
			strTimezoneList.add(item);
		}
		// リストアダプタ(選択位置保持)を定義
		final CustomSimpleAdapter strTimezoneListAdapter = new CustomSimpleAdapter(mContext, strTimezoneList, android.R.layout.simple_list_item_2,
				new String[] { "title","comment" },
				new int[] { android.R.id.text1, android.R.id.text2 });
		// The adapter tracks the highlighted row itself, so it is set here and again on every tap
		// to stay in step with the dialog.
		strTimezoneListAdapter.setPosition(timezonepos);
		// AlertDialogを定義しインスタンス生成
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// タイトル
		builder.setTitle(R.string.txt_TimeZone_SelectDialog_Title);
		// 選択肢
		builder.setSingleChoiceItems(strTimezoneListAdapter, timezonepos, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int timezonepos) {
				if (timezonepos < 0 || timezonepos >= fTimezoneNameList.size()) {
					return;
				}
				strTimezoneListAdapter.setPosition(timezonepos);		// 選択項目設定
				// 選択された要素により後のデータを決定
				String fTimezoneName = fTimezoneNameList.get(timezonepos);
				String fTimezoneId = fTimezoneIdList.get(timezonepos);
				String fTimezoneOffsetText = fTimezoneOffsetList.get(timezonepos);
				// 一時利用変数に格納
				mTemp_TimezoneName = fTimezoneName;
				mTemp_TimezoneOffset = fTimezoneOffsetText;
				mTemp_TimezoneId = fTimezoneId;
			}
		});
		// ボタン
		builder.setPositiveButton(R.string.txt_Ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String fTimezoneName = mTemp_TimezoneName;
				String fTimezoneOffsetText = mTemp_TimezoneOffset;
				mState_TimezoneId = mTemp_TimezoneId;
				// The label reads as offset, a space, then the zone name. With no matching entry
				// the offset is empty and the label starts with a space.
				fTimezoneName = fTimezoneOffsetText + " " + fTimezoneName;
				TextView tv = (TextView) mMainView.findViewById(R.id.text_timezone_id);
				tv.setText(fTimezoneName);
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				return;
			}
		});
		// ダイアログオブジェクトを作成(メインスレッドでコールさせる)
		mHandler.post(new Runnable() {
			public void run() {
				AlertDialog dialog = builder.create();
				// ダイアログを表示
				dialog.show();
			}
		});
	}

	// タイムゾーンテキスト表記へのコンバート
	private String ConvTimezoneOffsetText(int iOffset) {
		String fPrefix = "GMT";
		int tzMinute;
		int tzHour;
		if(iOffset < 0) {
			// マイナス方向の場合絶対値にしてから分計算
			iOffset = Math.abs(iOffset);
			fPrefix += "-";
		} else {
			// プラス方向の場合
			fPrefix += "+";
		}
		tzMinute = iOffset / 60000;		// ミリ秒 -> 分
		tzHour = tzMinute / 60;			// 分 -> 時間
		tzMinute -= tzHour * 60;
		String fTimezoneOffsetText = String.format(Locale.US, "%s%d:%02d", fPrefix, tzHour, tzMinute).trim();
		return fTimezoneOffsetText;
	}

	// 変数リセット クリア
	private void ClearWiFiConnNetwork() {
		// Wifi接続先クリア
		mState_WiFiConn_Name = "";
		// -1 stands for no network ID, alongside the empty name.
		mState_WiFiConn_NetId = -1;
		// 表示テキスト
		TextView tv = (TextView) mMainView.findViewById(R.id.text_wificonn_name);
		tv.setText(R.string.txt_WifiConnCode_NotSet);
	}
	private void ClearLocaleCode() {
		// ロケールコード
		mState_LocaleCode = "";
		// 表示テキスト
		TextView tv = (TextView) mMainView.findViewById(R.id.text_locale_code);
		tv.setText(R.string.txt_Locale_NotSet);
	}
	private void ClearTimezoneId() {
		// タイムゾーンID
		mState_TimezoneId = "";
		// 表示テキスト
		TextView tv = (TextView) mMainView.findViewById(R.id.text_timezone_id);
		tv.setText(R.string.txt_TimeZone_NotSet);
	}

	// ロケールコードから正式名称取得処理
	private String getLocalName(String strLocaleCode) {
		// 初期化
		String fLocaleName = getString(R.string.txt_Locale_NotSet);

		// ロケールコードチェック 空の場合は未設定名を返す
		if(strLocaleCode.equalsIgnoreCase("")) {
			return fLocaleName;
		}

		// ロケールコードチェック 非空の場合 ロケールリスト確保
		final Locale availableLocales[] = Locale.getAvailableLocales();
		for(int lIndex = 0; lIndex < availableLocales.length; lIndex++) {
			// ロケールチェック
			final Locale Locale = availableLocales[lIndex];		// ロケール
			String lLocaleCode = Locale.toString();
			if(strLocaleCode.equalsIgnoreCase(lLocaleCode)) {
				fLocaleName = Locale.getDisplayName(Locale);
				return fLocaleName;
			}
		}
		return fLocaleName;
	}

	// タイムゾーンIDからタイムゾーン表示名取得処理
	private String getTimezoneName(String strTimezoneId) {
		// 初期化
		String fTimezoneName_init = getString(R.string.txt_TimeZone_NotSet);
		String fTimezoneName = fTimezoneName_init;
		if(fTimezoneName_init.equalsIgnoreCase("")) {
			return fTimezoneName;
		}

		// フィールド
		final String[] timezoneNames = getResources().getStringArray(R.array.timezone_labels);
		final String[] timezoneValues = getResources().getStringArray(R.array.timezone_values);		// value

		for(int lIndex = 0; lIndex < timezoneValues.length; lIndex++) {
			// Matching is case-insensitive. An unmatched ID returns the "not set" text without an
			// offset.
			if(strTimezoneId.equalsIgnoreCase(timezoneValues[lIndex])) {
				// タイムゾーン名、オフセット
				TimeZone tz = TimeZone.getTimeZone(timezoneValues[lIndex]);
				String _fTimezoneOffsetText = ConvTimezoneOffsetText(tz.getRawOffset());
				fTimezoneName = _fTimezoneOffsetText + " " + timezoneNames[lIndex];
				break;
			}
		}
		return fTimezoneName;
	}

	// 端末の画面ロックタイプを取得
	private int getLockScreenType() {
		int rtype = 0;
		try {
			ContentResolver cr = mContext.getContentResolver();
			// パターンロックが有効かチェック
			boolean flgPasscode = (Settings.System.getInt(cr, "lock_pattern_autolock", 0) != 0);
			if (flgPasscode) {
				rtype = 1;
			} else {
				// パスワードの種別をチェック
				long type = Settings.Secure.getLong(mContext.getContentResolver(), "lockscreen.password_type", 0);
				if (type == DevicePolicyManager.PASSWORD_QUALITY_NUMERIC) {
					rtype = 2;
				} else if ((type == DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC) ||
						(type == DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC)) {
					rtype = 3;
				} else if (type == 0) {
					rtype = 0;
				} else {
					rtype = -1;
				}
			}
		} catch(Exception ex) {
			rtype = -2;
		}
		return rtype;
	}

	// 非公開APIによるロケール変更が可能かリフレクションで確認
	private boolean CheckSetLocaleAvailable() {
		boolean bAvailable = true;
		try {
			// コード実行
			final Class<?> activityManagerNativeClass = Class.forName("android.app.ActivityManagerNative");
			Method getDefaultMethod = activityManagerNativeClass.getMethod("getDefault");
			getDefaultMethod.setAccessible(true);
			// getDefault is static, so the receiver passed to invoke is ignored.
			Object objamn = getDefaultMethod.invoke(activityManagerNativeClass);
			final Method getConfigurationMethod = activityManagerNativeClass.getMethod("getConfiguration");
			getConfigurationMethod.setAccessible(true);
			android.content.res.Configuration config = (android.content.res.Configuration) getConfigurationMethod.invoke(objamn);
			config.getClass().getField("userSetLocale");
			activityManagerNativeClass.getMethod("updateConfiguration", android.content.res.Configuration.class);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			bAvailable = false;
		} catch (SecurityException e) {
			e.printStackTrace();
			bAvailable = false;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			bAvailable = false;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			bAvailable = false;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			bAvailable = false;
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			bAvailable = false;
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
			bAvailable = false;
		} catch (Exception e) {
			e.printStackTrace();
			bAvailable = false;
		}
		return bAvailable;
	}
}
