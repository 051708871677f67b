/*
 * Options screen that shows layout_options, turns on the up arrow and closes on it. Once created,
 * it broadcasts EVENT_FINISH_WAITSPINNER so that whichever receiver runs a wait spinner can stop
 * it.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class Activity_SceneSwitchOption extends AppCompatActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_options);

		// Enable up back button
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		//Finish blinking waitspinner
		SendFinishWaitSpinnerIntent();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}    

	private void SendFinishWaitSpinnerIntent() {
		Intent intent = new Intent();
		// The broadcast carries no extras; receivers act on the action alone.
		intent.setAction("jp.gr.java_conf.matchama.SceneSwitch.EVENT_FINISH_WAITSPINNER");
		sendBroadcast(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch(item.getItemId()) {
			// The up arrow simply closes the screen and returns to whatever launched it.
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
}
