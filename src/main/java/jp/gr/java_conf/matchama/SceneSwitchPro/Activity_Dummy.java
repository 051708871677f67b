/*
 * Opens a short-lived window, optionally setting its screen brightness from the BrightnessValue
 * extra. It finishes itself right after resuming. On destroy it broadcasts that the brightness
 * change is done.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

 public class Activity_Dummy extends AppCompatActivity {

	private View mRootContainer;

	@Override
	protected void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRootContainer = View.inflate(this, R.layout.layout_dummyactivity, null);
		setContentView(mRootContainer);

		Intent intent = getIntent();
		// -1 is returned when the extra is missing; only 0 to 255 is applied, scaled to 0.0–1.0,
		// for example 128 gives about 0.502.
		int iValue = intent.getIntExtra("BrightnessValue", -1);
		if ((iValue >= 0) && (iValue <= 255)) {
			// 画面の明るさが指定された場合
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.screenBrightness = ((float) iValue) / 255.0f;
			getWindow().setAttributes(params);
		}
	}

	@Override
	protected void onDestroy(){
		//Activity::onDestroyを呼ぶ前にブロードキャストにてBrightness変更完了を送信する。
		Intent SendIntent = new Intent();
		SendIntent.setAction("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_DUMMYACT_FORBRIGHTNESS_DONE");
		sendBroadcast(SendIntent);

		super.onDestroy();
	}

	@Override
	protected void onResume(){
		// Posting to the root view runs finish after the current resume work, so the window with
		// the brightness setting gets shown before it closes.
		mRootContainer.post(new Runnable() {
			public void run() {
				ExitProc();
			}
		});

		super.onResume();
	}

	private void ExitProc(){

		finish();
	}
}
