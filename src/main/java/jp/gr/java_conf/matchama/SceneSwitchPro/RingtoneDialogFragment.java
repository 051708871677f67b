/*
 * Serves as the dialog of RingtoneDialogPreference but hands the selection to the system ringtone
 * picker. When the builder is prepared, it copies the current value and picker options from the
 * preference and starts the picker at once. The picker's result arrives in onActivityResult, which
 * stores the URI string in mRingtone and calls onDialogClosed. On a positive close the value goes
 * to the preference's change listener and is saved only if the listener accepts; every close
 * dismisses the fragment.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceDialogFragmentCompat;

public class RingtoneDialogFragment extends PreferenceDialogFragmentCompat {
	/**
	 * Working copy of the ringtone URI string; an empty string is passed to the picker as no
	 * existing URI.
	 */
	String mRingtone = "";
	int mRingtoneType = RingtoneManager.TYPE_ALL;
	boolean mbShowSilent = false;
	boolean mbShowDefault = false;

	/**
	 * Stores the preference key under "key" in the arguments, which is where the
	 * PreferenceDialogFragmentCompat base looks up its preference.
	 */
	public static RingtoneDialogFragment newInstance(String key) {
		final RingtoneDialogFragment fragment = new RingtoneDialogFragment();
		final Bundle b = new Bundle(1);
		b.putString("key", key);
		fragment.setArguments(b);
		return fragment;
	}

	private RingtoneDialogPreference getRingtoneDialogPreference() {
		return (RingtoneDialogPreference) getPreference();
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		RingtoneDialogPreference pref = getRingtoneDialogPreference();

		// Get initial value.
		mRingtone = pref.getRingtoneValue();
		mRingtoneType = pref.getRingtoneType();
		mbShowSilent = pref.getShowSilent();
		mbShowDefault = pref.getShowDefault();
		
		// Call ringtone setting activity.
		CallRingToneSelectionActivity();

		// Registers this fragment as the listener for both buttons, with no label text.
		builder.setNegativeButton(null, this);
		builder.setPositiveButton(null, this);

		super.onPrepareDialogBuilder(builder);
	}

	@Override
	public void onDialogClosed(boolean positiveResult) {
		RingtoneDialogPreference pref = getRingtoneDialogPreference();

		if (positiveResult) {
			if (pref.callChangeListener(mRingtone)) {
				pref.saveValueName(mRingtone);
			}
		}
		dismiss();
	}

	//呼び出し関数
	private void CallRingToneSelectionActivity() {
	    // The existing URI tells the picker what to preselect: a null mRingtone gives the default
	    // notification URI, an empty string gives a null URI, and anything else is parsed as a
	    // URI.
	    final Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);

	    //設定デフォルト呼び出し
	    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, mRingtoneType);
	    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, mbShowDefault);
	    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, mbShowSilent);

	    if (mRingtone != null) {
		if (mRingtone.length() == 0) {
		    //空文字列は無音とみなす
		    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);
		} else {
		    //空以外の場合、着信音のパスから着信音を作成
		    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(mRingtone));
		}
	    } else {
		//セットされていない場合、"DEFAULT_NOTIFICATION_URI"を使う
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Settings.System.DEFAULT_NOTIFICATION_URI);
	    }
	    //Activity起動
	    startActivityForResult(intent, 112);
	}

	//Activityの結果からパスを取得
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	    //戻り値が取得できた場合の処理
	    if (requestCode == 112 && intent != null) {
		// Any result for request 112 that carries data counts as a positive close, whatever the
		// resultCode.
		Uri pickedUri = intent
			.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
		// A picked URI is saved at once. A null URI means silent was chosen: the value becomes ""
		// and is saved as well.
		if (pickedUri != null) {
		    SetRingtonPreferenceValue(pickedUri.toString());
		}else{
		    SetRingtonPreferenceValue("");
		}
		onDialogClosed(true);
		return;
	    } else {
		// Other requests, and request 112 without data, go to super and then close without saving.
		super.onActivityResult(requestCode, resultCode, intent);
	    }
	    onDialogClosed(false);
	}

	//着信音パスを設定
	private void SetRingtonPreferenceValue(String strRingtone) {
		mRingtone = strRingtone;
	}

	//着信音パスを取得
	private String GetRingtonePreferenceValue() {
		return mRingtone;
	}
}
