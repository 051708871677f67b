/*
 * Preference that holds a ringtone URI string plus the ringtone type and the silent and default
 * options for the picker; RingtoneDialogFragment reads all four before launching it.
 * setRingtoneValue only changes the field, while saveValueName is the only method that persists
 * the value and notifies.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.content.Context;
import android.media.RingtoneManager;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

public class RingtoneDialogPreference extends DialogPreference {
	/**
	 * Starts empty, so a fresh preference opens the picker with no existing URI.
	 */
	String mRingtone = "";
	int mRingtoneType = RingtoneManager.TYPE_ALL;
	boolean mbShowSilent = false;
	boolean mbShowDefault = false;

	public RingtoneDialogPreference(Context context) {
		super(context);
	}

	public RingtoneDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public RingtoneDialogPreference(Context context, AttributeSet attrs,
		int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	//"サイレント"をリングトーン選択肢に出すかどうかの設定
	public void setShowSilent(boolean value){
		mbShowSilent = value;
	}

	//"サイレント"が選択可能かどうかを取得
	public boolean getShowSilent(){
		return mbShowSilent;
	}

	//"デフォルト"をリングトーン選択肢に出すかどうかの設定
	public void setShowDefault(boolean value){
		mbShowDefault = value;
	}

	//"デフォルト"が選択可能かどうかを取得
	public boolean getShowDefault(){
		return mbShowDefault;
	}

	//メンバ変数へのパスのセット
	public void setRingtoneValue(String strRingtone) {
		mRingtone = strRingtone;
	}

	//メンバ変数へのパスの取得
	public String getRingtoneValue() {
		return mRingtone;
	}

	//着信音の種類の選択
	public void setRingtoneType(int ringtoneType) {
		this.mRingtoneType = ringtoneType;
	}

	//着信音の種類の取得
	public int getRingtoneType() {
		return mRingtoneType;
	}

	//設定値の保存
	public void saveValueName(String value) {
		// Compares ignoring case, so a value that differs only in letter case is neither persisted
		// nor notified.
		boolean changed = !this.mRingtone.equalsIgnoreCase(value);
		if (changed) {
		    this.mRingtone = value;
		    persistString(value);
		    notifyChanged();
		}
	}
}
