/*
 * Shows the flick-switch direction settings layout with an up button that closes the screen. As
 * soon as the screen is created it broadcasts an event telling the service to stop its wait
 * spinner.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

 public class Activity_FlickSwitchDirectionSettings extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// レイアウト指定
		setContentView(R.layout.layout_options_flickswitch_direction);
		
		ActionBar actionBar = getSupportActionBar();
		if(actionBar != null){
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		//サービス側にWait Spinner終了を通知する
		SendFinishWaitSpinnerIntent();

	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		//ActionBarの戻るボタンが押された場合はこのActivityを閉じる
		switch(item.getItemId()){
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	//サービス側にWait Spinner終了をBroadcastで通知する
	private void SendFinishWaitSpinnerIntent() {
		Intent SendIntent = new Intent();
		// Receivers must register for exactly this action string to hear that the settings screen
		// has opened.
		SendIntent.setAction("jp.gr.java_conf.matchama.SceneSwitch.EVENT_FINISH_WAITSPINNER");
		sendBroadcast(SendIntent);
	}
}
