package jp.gr.java_conf.matchama.SceneSwitchPro;
import android.app.KeyguardManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

// ============================================================================
// 本体クラス.
// ============================================================================
public class SceneSwitchService extends Service {

	// . スキップスライドロックスクリーン
	private KeyguardManager.KeyguardLock mKeyguardLock = null;
	private boolean mSkipSlideLockOn = false;
	private Object mSkipSlideLockObject = new Object();

	// . 自動画面調整種別
	private int mScreenAutoBrightnessType;

	// ----- Bluetooth設定 -----
	private void ChangeSettings_BlueTooth(Context context, int iState) {
		// -1 means leave Bluetooth alone; 0 disables only if enabled, 1 enables only if disabled,
		// and any other value changes nothing.
		if (iState == -1)
			return;
		//Looperが準備されていないスレッドから呼ばれる場合に備える。
		try {
			// Looper.prepare throws if this thread already has a Looper, so the exception is
			// ignored to allow calls from either kind of thread.
			Looper.prepare();
		}
		catch(Exception e){ }
		BluetoothAdapter BKBTAdapt = BluetoothAdapter.getDefaultAdapter();
		if (BKBTAdapt == null) {
			ShowMessage(context.getResources().getString(R.string.msg_Doesnt_Support_Bluetooth), Toast.LENGTH_LONG);
			return;
		}
		try {
			// Errors from enable or disable are only logged, so the caller is not told when the
			// change fails.
			if (BKBTAdapt.isEnabled() && iState == 0)
				BKBTAdapt.disable();
			else if (!BKBTAdapt.isEnabled() && iState == 1)
				BKBTAdapt.enable();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ----- GPS設定 -----
	private void ChangeSettings_Gps(Context context, int iState) {

		// The broadcast is sent only when the provider state differs from the requested one; 0 and
		// 1 are the only values that can trigger it.
		if (iState == -1)
			return; //なにもしない
		// GPS状態を取得
		LocationManager locmgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (null == locmgr) {
			ShowMessage(context.getResources().getString(R.string.msg_Doesnt_Support_Gps), Toast.LENGTH_LONG);
			return;
		}

		final boolean gps_night = locmgr.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if ((gps_night == true && iState == 0) || (gps_night == false && iState == 1) ){

			//設定ウィジェットのGPSトグルへブロードキャストして切り替える。
			String inString = "custom:3";
			// The data URI and the category are what the settings widget provider reads, so
			// neither may change on its own.
			Uri inUri = Uri.parse(inString);

			Intent intent = new Intent();
			intent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
			intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
			intent.setData(inUri);
			context.sendBroadcast(intent);
		}
	}

	// ----- マナーモード(消音モード) -----
	private void ChangeSettings_SilentMode(Context context, int iState) {

		if (iState == -1)
			return; // なにもしない

		// Four cases: not normal with 0 goes back to normal; not normal with anything else does
		// nothing; normal with 1 goes silent or vibrate; normal with 0 resets normal on 5.0 and
		// later.
		AudioManager audio = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		if (null == audio) {
			ShowMessage(context.getResources().getString(R.string.msg_Doesnt_Support_Audio), Toast.LENGTH_LONG);
			return;
		}
		int cur_mode = audio.getRingerMode();

		//通常モード以外から切り替える時は、OFF指定の場合のみ通常モードに戻す。
		if(cur_mode != AudioManager.RINGER_MODE_NORMAL) {
			// When already silent or vibrate, ON is a no-op so the current silent flavour is kept.
			if ( iState != 0 ) {
				return;
			}
			try{
				// Changing ringer mode can throw SecurityException without notification policy
				// access; the user gets a toast instead of a crash.
				audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			}
			catch(SecurityException e)
			{
				ShowMessage(context.getResources().getString(R.string.msg_Doesnt_Grant_NotificationPolicyAccessPermission), Toast.LENGTH_LONG);
			}
		}
		//通常モードから切り替える場合は、ONの場合バイブレータ連動を見る。
		//OFFの場合はAndroid5.0以後のみ通常モードを設定し直す。
		else {
			try{
				if( iState == 1 ) {
					// VIBRATE_IN_SILENT picks the target: 0 gives RINGER_MODE_SILENT, any other
					// value gives RINGER_MODE_VIBRATE.
					int vibrateOn = android.provider.Settings.System.getInt(context.getContentResolver(),
							android.provider.Settings.System.VIBRATE_IN_SILENT, 0);
					if( vibrateOn == 0 )
						audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
					else
						audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
				}
				else if ( iState == 0 && Build.VERSION.SDK_INT >=  Build.VERSION_CODES.LOLLIPOP) {
					audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				}
			}
			catch(SecurityException e){
				ShowMessage(context.getResources().getString(R.string.msg_Doesnt_Grant_NotificationPolicyAccessPermission), Toast.LENGTH_LONG);

			}
		}
	}

	// ----- バイブモード -----
	private void ChangeSettings_Vibrate(Context context, int iMode) {

		// Modes are 11, 12 and 13; any other value except -1 takes the default branch (vibrate ON,
		// vibrate in silent).
		if (iMode == -1)
			return; // なにもしない

		//Android4.1以後は12,13の指定ではなにもしない。
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// On 4.1 and later, 12 and 13 return before touching any setting.
			switch(iMode) {
				case 12:
				case 13:
					return;
			}
		}

		AudioManager audio = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		if (null == audio) {
			ShowMessage(context.getResources().getString(R.string.msg_Doesnt_Support_Audio), Toast.LENGTH_LONG);
			return;
		}

		int vibrate_set;
		boolean vibrate_insilent;

		// Mapping: 11 is OFF and not in silent, 12 is ONLY_SILENT and in silent, 13 is ON and not
		// in silent, default is ON and in silent.
		switch(iMode) {
			case 11:
				vibrate_set = AudioManager.VIBRATE_SETTING_OFF;
				vibrate_insilent = false;
				break;
			case 12:
				vibrate_set = AudioManager.VIBRATE_SETTING_ONLY_SILENT;
				vibrate_insilent = true;
				break;
			case 13:
				vibrate_set = AudioManager.VIBRATE_SETTING_ON;
				vibrate_insilent = false;
				break;
			default:
				vibrate_set = AudioManager.VIBRATE_SETTING_ON;
				vibrate_insilent = true;
				break;
		}

		//バイブレータをマナーモードに従う指定にする
		try {
			// VIBRATE_IN_SILENT is written before the ringer mode is changed below, so both agree
			// on the new choice.
			Settings.System.putInt( context.getContentResolver(),
					Settings.System.VIBRATE_IN_SILENT, vibrate_insilent ? 1 : 0 );
		}
		catch(Exception e) { e.printStackTrace(); }


		// cur_mode is read once and reused later, so it reflects the mode before this method
		// changed it.
		int cur_mode = audio.getRingerMode();
		//通常モード以外の場合は、バイブ連動の指定に合わせてマナーモードを切り替える。
		if(!(cur_mode == AudioManager.RINGER_MODE_NORMAL)) {
			try {
				// Only a non-normal ringer is switched; a normal ringer stays normal whatever the
				// mode.
				audio.setRingerMode(vibrate_insilent ? AudioManager.RINGER_MODE_VIBRATE : AudioManager.RINGER_MODE_SILENT);
			}
			catch(SecurityException e)
			{
				ShowMessage(context.getResources().getString(R.string.msg_Doesnt_Grant_NotificationPolicyAccessPermission), Toast.LENGTH_LONG);

			}
		}
		audio.setVibrateSetting(AudioManager.VIBRATE_TYPE_RING, vibrate_set);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// On 4.1 and later only modes other than 12 and 13 get here, so 11 writes 0 and every
			// other mode writes 1.
			int vibrateWhenRinging = 1;

			switch(iMode) {
				case 11:
					vibrateWhenRinging = 0;
					break;
				case 12:
					if(cur_mode == AudioManager.RINGER_MODE_NORMAL)
						vibrateWhenRinging = 0;
					break;
				case 13:
					if(cur_mode != AudioManager.RINGER_MODE_NORMAL)
						vibrateWhenRinging = 0;
					break;
				default:
					break;
			}
			try {
				Settings.System.putInt( context.getContentResolver(),
						Settings.System.VIBRATE_WHEN_RINGING, vibrateWhenRinging );
			}
			catch(Exception e) { e.printStackTrace(); }
		}
	}

	// ----- 機内モード -----
	private void ChangeSettings_AirplaneMode(Context context, int iState) {

		if (iState == -1)
			return; //なにもしない
		// The setting is written before the broadcast so receivers that read it see the new value.
		int TestAirplane = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
		try {
			// Writes and broadcasts happen only on a real change; -1 and values other than 0 and 1
			// do nothing.
			if (TestAirplane == 0 && iState == 1) {
				Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
				Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
				intent.putExtra("state", true);
				context.sendBroadcast(intent);
			}
			else if (TestAirplane != 0 && iState == 0) {
				Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
				Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
				intent.putExtra("state", false);
				context.sendBroadcast(intent);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ----- 自動同期設定 -----
	private void ChangeSettings_AutoSync(Context context, int iState) {

		context.getContentResolver();
		// There is no -1 check here, but -1 matches neither branch, so it leaves sync unchanged.
		boolean DataSyncDo = ContentResolver.getMasterSyncAutomatically();
		if (DataSyncDo && iState == 0) {
			ContentResolver.setMasterSyncAutomatically(false);
		} else if (!DataSyncDo && iState == 1) {
			ContentResolver.setMasterSyncAutomatically(true);
		}
	}

	// ----- 明るさ設定 -----
	private void ChangeSettings_Brightness(Context context, int iBrightness) {

		// -1 does nothing; -2 means automatic, and on 5.0 and later so does any value of 1000 or
		// more.
		if (iBrightness == -1)
			return;// なにもしない
		// If the reads fail, brightness is taken as 128 and the mode as 0 (manual).
		int CurrentBrightness = 128;
		int refreshBrightness = 0; //明るさ設定値を画面に反映するかのフラグ

		try {
			CurrentBrightness = Settings.System.getInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		int screenMode = 0;
		try {
			screenMode = android.provider.Settings.System.getInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			// Before 5.0, -2 only switches manual to auto and then refreshes with the current
			// brightness.
			if (iBrightness == -2) {
				if (screenMode == 0) {
					try {
						android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
						iBrightness = CurrentBrightness;
						refreshBrightness = 1;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				try {
					android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Manual values are clamped to 1..255, for example 0 becomes 1 and 300 becomes
				// 255.
				if (iBrightness < 1) {
					iBrightness = 1; // 下限は 1
				}
				if (iBrightness > 255) {
					iBrightness = 255; // 上限は 255
				}
				// The level is rewritten when leaving auto mode even if unchanged, because auto
				// may have moved the real level.
				if (screenMode == 1 || CurrentBrightness != iBrightness) {
					try {
						android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, iBrightness);
						refreshBrightness = 1; // 設定値反映
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			if (iBrightness == -2 ||
					iBrightness >= 1000 ) { //自動調整
				if(screenMode == 0) {
					try {
						android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
						refreshBrightness = 1; // 設定値反映
					}
					catch(Exception e) { e.printStackTrace(); }
				}
				//Android5.0以後は、ScreenAutobrightnessが拡張され-1.0から+1.0の範囲になった。
				float autoBrightAdjFloat = getAutoScreenAdjustFloatValue(context, iBrightness);
				try {
					android.provider.Settings.System.putFloat(context.getContentResolver(), "screen_auto_brightness_adj", autoBrightAdjFloat);
					refreshBrightness = 1; // 設定値反映
				}
				catch(Exception e) { e.printStackTrace(); }
				// The value later passed to ChangeBrightnessImmediately is the result of
				// getAutoScreenAdjustIntValue, not the raw input.
				iBrightness = getAutoScreenAdjustIntValue(iBrightness);
			}
			else {
				try {
					android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
				}
				catch(Exception e) { e.printStackTrace(); }
				if (iBrightness < 1)            { iBrightness = 1;   } //下限は1
				if (iBrightness > 255)          { iBrightness = 255; } //上限は255

				if (screenMode == 1 || CurrentBrightness != iBrightness) {
					try {
						android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, iBrightness);
						refreshBrightness = 1; // 設定値反映
					}
					catch (Exception e) { e.printStackTrace(); }
				}
			}
		}
		// The screen is refreshed only if at least one write succeeded.
		if (refreshBrightness == 1) {
			ChangeBrightnessImmediately(context, iBrightness);
		}
	}

	/**
	 * Maps an auto-brightness request to the adjustment value; inputs that are not auto (not -2
	 * and below 1000) give 0.0.
	 */
	private float getAutoScreenAdjustFloatValue(Context context, int brightnessValue) {

		float ret = 0.0f; //もともとAutoAdjustしていなかったときのデフォルトなのでこれで良い。
		if (brightnessValue != -2 && brightnessValue < 1000)
			return ret;

		int iBrightness = getAutoScreenAdjustIntValue(brightnessValue);

		float minValue =  -1.0f;
		float maxValue =  1.0f;
		//調整値の範囲が -1.0～1.0 か 0.4～1.6 かを、試しに書き込んで判別する
		if (mScreenAutoBrightnessType == -1) {
			boolean exceptionCaught = false;

			try {
				android.provider.Settings.System.putFloat(context.getContentResolver(), "screen_auto_brightness_adj", 1.0f);
				android.provider.Settings.System.putFloat(context.getContentResolver(), "screen_auto_brightness_adj", -1.0f);
				// Type 0 means the -1.0..1.0 range was accepted.
				mScreenAutoBrightnessType = 0;
			}
			catch (Exception e) {
				e.printStackTrace();
				exceptionCaught = true;
			}
			if(exceptionCaught) {
				try {
					android.provider.Settings.System.putFloat(context.getContentResolver(), "screen_auto_brightness_adj", 1.6f);
					android.provider.Settings.System.putFloat(context.getContentResolver(), "screen_auto_brightness_adj", 0.4f);
					mScreenAutoBrightnessType = 1;
				}
				catch (Exception e) {
					// If both probes fail, the -1.0..1.0 range is assumed.
					mScreenAutoBrightnessType = 0;
					e.printStackTrace();
				}
			}
		}
		if(mScreenAutoBrightnessType == 1) {
			minValue =  0.4f;
			maxValue =  1.6f;
		}

		// Linear map of 0..255 onto the range: 0 gives -1.0, 128 gives about 0.004, 255 gives 1.0;
		// with type 1, 128 gives about 1.002.
		float per_float = ((float)iBrightness) * ( maxValue - minValue) / 255.0f + minValue;
		// Clamp, since the int value is not bounded here.
		if(per_float < minValue) {
			return minValue;
		}
		if(per_float > maxValue) {
			return maxValue;
		}
		return per_float;
	}

	/**
	 * Sets the screen-off timeout in the units stored in SCREEN_OFF_TIMEOUT; 0 or more is written
	 * as given, -2 means never, and other negatives do nothing.
	 */
	private void ChangeSettings_Backlightoff(Context context, long screenOffSec) {

		if (!(screenOffSec != -1 && screenOffSec >= 0) &&
				!(screenOffSec == -2)) {
			return; //-2以外の負の値は操作なし
		}
		// "Never" is Integer.MAX_VALUE on 6.0 and later and -1 on older versions.
		if(screenOffSec == -2) {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				screenOffSec = Integer.MAX_VALUE;
			else
				screenOffSec = -1;
		}
		// The read defaults to 0, so a missing setting with a request of 0 is not written.
		if(android.provider.Settings.System.getLong(context.getContentResolver(), android.provider.Settings.System.SCREEN_OFF_TIMEOUT, 0) != screenOffSec) {
			try {
				android.provider.Settings.System.putLong(context.getContentResolver(), android.provider.Settings.System.SCREEN_OFF_TIMEOUT, screenOffSec);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// ----- 自動回転設定 -----
	private void ChangeSettings_AutoRotate(Context context, int iState) {

		if (iState == -1)
			return;// なにもしない
		int TestAutoRotate = 0;
		try {
			// If the setting is missing, TestAutoRotate stays 0.
			TestAutoRotate = android.provider.Settings.System.getInt(context.getContentResolver(), android.provider.Settings.System.ACCELEROMETER_ROTATION);
		}
		catch (Settings.SettingNotFoundException e1) {
			e1.printStackTrace();
		}
		if (TestAutoRotate != iState) {
			try {
				// iState is stored as given, so any value other than -1 can end up in
				// ACCELEROMETER_ROTATION.
				android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.ACCELEROMETER_ROTATION, iState);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// ----- 効果音設定 -----
	private void ChangeSettings_SoundEffects(Context context, int iState) {

		if (iState == -1)
			return; // なにもしない
		// Same toggle pattern as the following setters: write only when the stored value
		// disagrees; values other than -1, 0 and 1 do nothing.
		int TestSoundEffects = Settings.System.getInt(context.getContentResolver(), android.provider.Settings.System.SOUND_EFFECTS_ENABLED, 0);
		if (TestSoundEffects == 0 && iState == 1) {
			try {
				Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.SOUND_EFFECTS_ENABLED, 1);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (TestSoundEffects != 0 && iState == 0) {
			try {
				Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.SOUND_EFFECTS_ENABLED, 0);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// ----- 操作音設定 -----
	private void ChangeSettings_AudibleTouchTones(Context context, int iState) {

		if (iState == -1)
			return; // なにもしない
		int TestAudibleTouchTones = Settings.System.getInt(context.getContentResolver(), android.provider.Settings.System.DTMF_TONE_WHEN_DIALING, 0);
		if (TestAudibleTouchTones == 0 && iState == 1) {
			try {
				Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.DTMF_TONE_WHEN_DIALING , 1);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (TestAudibleTouchTones != 0 && iState == 0) {
			try {
				Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.DTMF_TONE_WHEN_DIALING , 0);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// ----- ロック画面音設定 -----
	private void ChangeSettings_ScreenLockSounds(Context context, int iState) {

		if (iState == -1)
			return; // なにもしない
		int TestScreenLockSounds  = Settings.System.getInt(context.getContentResolver(), "lockscreen_sounds_enabled" , 0);
		if (TestScreenLockSounds == 0 && iState == 1) {
			try {
				Settings.System.putInt(context.getContentResolver(), "lockscreen_sounds_enabled" , 1);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (TestScreenLockSounds  != 0 && iState == 0) {
			try {
				Settings.System.putInt(context.getContentResolver(), "lockscreen_sounds_enabled" , 0);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// ----- 触覚フィードバック設定 -----
	private void ChangeSettings_HapticFeedback(Context context, int iState) {

		if (iState == -1)
			return; // なにもしない
		int TestHapticFeedback  = Settings.System.getInt(context.getContentResolver(), android.provider.Settings.System.HAPTIC_FEEDBACK_ENABLED , 0);
		if (TestHapticFeedback == 0 && iState == 1) {
			try {
				Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.HAPTIC_FEEDBACK_ENABLED , 1);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (TestHapticFeedback  != 0 && iState == 0) {
			try {
				Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// ----- ロック画面セキュリティー設定 -----
	private void ChangeSettings_LockScreenSecurity(Context context, int iState) {

		if (iState == -1)
			return; // なにもしない
		// Runs only below API level 8; on newer versions this call has no effect.
		if (Build.VERSION.SDK_INT >= 8)
			return;
		int TestLockScreenSecurity = Settings.System.getInt(context.getContentResolver(), "lock_pattern_autolock"  , 0);
		if (TestLockScreenSecurity == 0 && iState == 1) {
			try {
				Settings.System.putInt(context.getContentResolver(), "lock_pattern_autolock"  , 1);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (TestLockScreenSecurity != 0 && iState == 0) {
			try {
				Settings.System.putInt(context.getContentResolver(), "lock_pattern_autolock" , 0);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// ----- スライド解除設定 -----
	@SuppressWarnings("deprecation")
	private void ChangeSettings_SkipSlideLock(Context context, int iState) {

		if (iState == -1)
			return; // なにもしない
		boolean skipSlideLockOn = false;
		// The flag is copied under the lock and the lock is dropped before acting, so the check
		// and the update are not atomic.
		synchronized (mSkipSlideLockObject) {
			skipSlideLockOn = mSkipSlideLockOn;
		}
		if (skipSlideLockOn == false && iState == 1) {
			synchronized (mSkipSlideLockObject) {
				mSkipSlideLockOn = true;
			}
			// The new state is saved each time the flag flips, both on and off.
			SaveSkipSlideLockState(context);
		}
		else if (skipSlideLockOn != false && iState == 0) {
			// Turning off re-enables the keyguard right away, if one was ever disabled.
			if (mKeyguardLock != null) {
				mKeyguardLock.reenableKeyguard();
			}
			synchronized (mSkipSlideLockObject) {
				mSkipSlideLockOn = false;
			}
			SaveSkipSlideLockState(context);
		}
	}

	// ----- スライドロック解除(SkipSlideLock)を反映させる -----
	@SuppressWarnings("deprecation")
	private void SkipSlideLockScreenProc(Context context) {

		boolean skipSlideLockOn = false;
		synchronized (mSkipSlideLockObject) {
			skipSlideLockOn = mSkipSlideLockOn;
		}
		if(skipSlideLockOn) {
			KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
			if (null != km) {
				// The KeyguardLock is created once and reused, so reenableKeyguard later acts on
				// the same lock.
				if(mKeyguardLock == null)
					mKeyguardLock = km.newKeyguardLock("SceneSwitchKeyGuard");
				// Keyguard is dismissed only while input is restricted.
				if (km.inKeyguardRestrictedInputMode()) {
					km.exitKeyguardSecurely(new KeyguardManager.OnKeyguardExitResult() {
						@Override
						public void onKeyguardExitResult(boolean success) {
						}
					});
					mKeyguardLock.disableKeyguard();
					try {
						// Short fixed pause after disabling the keyguard; it blocks the calling
						// thread.
						Thread.sleep(50);
					} catch (InterruptedException e) {e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Re-enables the keyguard without clearing the flag, so a later SkipSlideLockScreenProc
	 * disables it again.
	 */
	@SuppressWarnings("deprecation")
	private void PauseSkipSlideLockProc() {
		boolean skipSlideLockOn = false;
		synchronized (mSkipSlideLockObject) {
			skipSlideLockOn = mSkipSlideLockOn;
		}
		if(skipSlideLockOn) {
			if (mKeyguardLock != null) {
				mKeyguardLock.reenableKeyguard();
			}
		}
	}

	// ----- 点を表示設定 -----
	private void ChangeSettings_UseVisiblePattern(Context context, int iState) {

		if (iState == -1)
			return; // なにもしない
		int TestVisiblePattern = android.provider.Settings.System.getInt(context.getContentResolver(), "lock_pattern_visible_pattern", 0);
		if(TestVisiblePattern == 0 && iState == 1) {
			try {
				android.provider.Settings.System.putInt(context.getContentResolver(), "lock_pattern_visible_pattern", 1);
			}
			catch(Exception e) {  e.printStackTrace(); }
		}
		else if(TestVisiblePattern != 0 && iState == 0) {
			try {
				android.provider.Settings.System.putInt(context.getContentResolver(), "lock_pattern_visible_pattern", 0);
			}
			catch(Exception e) {  e.printStackTrace(); }
		}
	}

	// ----- Stay wake while plugged in -----
	private void ChangeSettings_StayOnWhilePluggedIn(Context context, int iState) {

		if (iState == -1)
			return; // なにもしない
		int TestStayOn = android.provider.Settings.System.getInt(context.getContentResolver(), android.provider.Settings.System.STAY_ON_WHILE_PLUGGED_IN, 0);
		// Any nonzero stored value counts as on; enabling always writes 3.
		if(TestStayOn == 0 && iState == 1) {
			try {
				android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.STAY_ON_WHILE_PLUGGED_IN, 3);
			}
			catch(Exception e) {  e.printStackTrace(); }
		}
		else if(TestStayOn != 0 && iState == 0) {
			try {
				android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.STAY_ON_WHILE_PLUGGED_IN, 0);
			}
			catch(Exception e) {  e.printStackTrace(); }
		}
	}

	// ----- Wifi接続設定 -----
	private synchronized int ChangeSettings_WifiConn(Context context, int iWiFiState, int iWifiConn, String strSSId, int nCurDefaultNetWork, boolean bAutoRecoveryAP) {

		//明示的に「-1: 何もしない」が指定されている場合
		if(iWifiConn == -1) {
			// Returning -1 tells the caller to keep the previous default network.
			return -1; // 前回の値を引き継ぐので「-1」指定
		}

		//SSID未指定の場合。すべて接続の場合はSSID未指定を許容する。
		if(iWifiConn != 12 && strSSId.equalsIgnoreCase("")) {
			ShowMessage(context.getResources().getString(R.string.msg_WifiConn_NotSpecified_SSID), Toast.LENGTH_LONG);
			return -1; // 前回の値を引き継ぐので「-1」指定
		}

		WifiManager mWifi = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (null == mWifi) {
			ShowMessage(context.getResources().getString(R.string.msg_Doesnt_Support_Wifi), Toast.LENGTH_LONG);
			return -1; // 前回の値を引き継ぐので「-1」指定
		}

		//ここからここまでwifiLockで囲う
		WifiManager.WifiLock wifiLock = mWifi.createWifiLock ( WifiManager.WIFI_MODE_FULL, "SceneSwitch:SceneSwitchWifiLock");
		// The lock is held across enabling and configuring and released at the end, in every path
		// after this point.
		if( wifiLock != null) { wifiLock.acquire(); }

		//必要に応じ有効化
		boolean WiFiEnabledNow = false;
		try {
			WiFiEnabledNow = mWifi.isWifiEnabled();
		}
		catch (Exception ex) {
			// If the state cannot be read, Wi-Fi is treated as on so this call will not enable or
			// later disable it.
			WiFiEnabledNow = true; //状態が取得できない場合は有効化しない
		}
		boolean MySelfWiFiEnable = false;
		if(WiFiEnabledNow == false) {
			MySelfWiFiEnable = true;
			try {
				mWifi.setWifiEnabled(true);
			}
			catch (Exception ex) {}
		}

		switch(iWifiConn) {
			case 12:
				//すべて接続に設定する
				int WiFiConfRecover = WiFiConfLib.WiFiConfEnableAllNetworks(mWifi, 60, 500);
				if( WiFiConfRecover != 0 ) { //すべて接続の変更に失敗
					// 前回の値を引き継ぐので「-1」変化なし
					nCurDefaultNetWork  = -1;
					//すべて変更に失敗したことを通知する
					ShowMessage(context.getResources().getString(R.string.msg_WifiConn_Cannot_Set_Free), Toast.LENGTH_LONG);
				}
				break;
			case 10: //常時接続
				int WiFiConfigResult = Change_WiFiNetworkConfiguration(mWifi, iWifiConn,
						strSSId, nCurDefaultNetWork, bAutoRecoveryAP, 60, 500);
				// -2 and -1 are failures with distinct messages; any other result becomes the new
				// default network.
				if( WiFiConfigResult != -2 &&
						WiFiConfigResult != -1) {

					nCurDefaultNetWork = WiFiConfigResult;
				}
				else {
					if( WiFiConfigResult == -2) {
						// 前回の値を引き継ぐので「-1」指定
						nCurDefaultNetWork  = -1;
						ShowMessage(context.getResources().getString(R.string.msg_WifiConn_NotSpecified_SSID), Toast.LENGTH_LONG);
					}
					else if( WiFiConfigResult ==  -1){
						// 前回の値を引き継ぐので「-1」指定
						nCurDefaultNetWork  = -1;
						ShowMessage(context.getResources().getString(R.string.msg_WifiConn_Cannot_Set_Fix), Toast.LENGTH_LONG);
					}
				}
				break;
			case 11: //一時接続
				int WiFiConfigResult1 = Change_WiFiNetworkConfiguration(mWifi, iWifiConn,
						strSSId, nCurDefaultNetWork, bAutoRecoveryAP, 60, 500);
				if( WiFiConfigResult1 != -2 &&
						WiFiConfigResult1 != -1) {

					nCurDefaultNetWork = WiFiConfigResult1;
				}
				else {
					if( WiFiConfigResult1 == -2) {
						// 前回の値を引き継ぐので「-1」指定
						nCurDefaultNetWork  = -1;
						ShowMessage(context.getResources().getString(R.string.msg_WifiConn_NotSpecified_SSID), Toast.LENGTH_LONG);
					}
					else if( WiFiConfigResult1 ==  -1){
						// 前回の値を引き継ぐので「-1」指定
						nCurDefaultNetWork  = -1;
						ShowMessage(context.getResources().getString(R.string.msg_WifiConn_Cannot_Set_Fix), Toast.LENGTH_LONG);
					}
				}
				break;
			default: //不明操作時
				nCurDefaultNetWork  = -1;
				break;
		}

		//このプログラムの中で有効化をしていたらOFFにする
		if(MySelfWiFiEnable == true && (iWiFiState == -1 || iWiFiState == 0)) {
			try {
				mWifi.setWifiEnabled(false);
			}
			catch (Exception ex) {}
		}

		//ここからここまでwifiLockで囲う
		if( wifiLock != null) { //WiFiLockを解放
			if( wifiLock.isHeld()) {
				wifiLock.release();
			}
		}

		// Returns -1 for keep previous, or the network value from the configuration step.
		return nCurDefaultNetWork;
	}

}
