/*
 * Settings screen for one schedule, chosen by the PARAM_SCHEDULE_NO extra (default 0), whose title
 * shows the one-based number. onCreate builds a yes/no confirmation dialog once, and the Clear
 * button shows it. Yes clears that schedule's stored timer settings through SceneSwitchLib, then
 * broadcasts EVENT_SCHEDULESETTING_CLEARED with the same number. Like the options screen, it also
 * broadcasts the wait-spinner finish event when created.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class Activity_ScheduleSettings extends AppCompatActivity {
	
	private Context mContext = null;
	/**
	 * Zero-based schedule index taken from the intent; it is used as-is for clearing and shown
	 * plus one in the title.
	 */
	private int mScheduleNo = 0;
	/**
	 * Built once in onCreate and reused for every Clear tap.
	 */
	private AlertDialog mClearConfirmDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_schedulesettings);

		mContext = this;
		
        //Get selected schedule no
        Intent intent = getIntent();
        mScheduleNo = intent.getIntExtra("PARAM_SCHEDULE_NO", 0);

        // Initialize controls
        Resources res = getResources();
        String title = res.getString(R.string.txt_Schedule_Set_ClearDialog_Title);
        String message = res.getString(R.string.txt_Schedule_Set_ClearDialog_Message);
        String yesBtn = res.getString(R.string.txt_Yes);
        String noBtn = res.getString(R.string.txt_No);
        AlertDialog.Builder clearConfirmDialogBuilder = new AlertDialog.Builder(this);
    	clearConfirmDialogBuilder.setTitle(title);
    	clearConfirmDialogBuilder.setMessage(message);
    	clearConfirmDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
    	clearConfirmDialogBuilder.setPositiveButton(yesBtn, new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int whichButton) {
    			// Yes is the only path that clears anything.
    			ClearTimerSettings();
    		}
    	});
    	clearConfirmDialogBuilder.setNegativeButton(noBtn, new DialogInterface.OnClickListener() {
    		// No and a back-press cancel (setCancelable(true)) both leave the settings untouched.
    		public void onClick(DialogInterface dialog, int whichButton) {
    			//do nothing
    		}
    	});
    	clearConfirmDialogBuilder.setCancelable(true);
    	mClearConfirmDialog = clearConfirmDialogBuilder.create();

    	//Set Title
		TextView tvTitle = findViewById(R.id.tv_title);
		if (tvTitle != null) {
			// Schedule 0 shows the title prefix followed by "1".
			tvTitle.setText(getString(R.string.txt_Schedule_Set_Title_ScheduleNo) + Integer.toString(mScheduleNo+1));
		}
    		
    	//Clear button operations
		Button clearBtn = findViewById(R.id.btn_clear);
    	// The button only opens the confirmation; nothing is cleared until Yes is chosen.
    	clearBtn.setOnClickListener(new Button.OnClickListener() {
    		public void onClick(View v) {
    			mClearConfirmDialog.show();
    		}
    	});

		// Enable up back button
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

        //Finish blinking waitspinner
        SendFinishWaitSpinnerIntent();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void SendFinishWaitSpinnerIntent() {
		Intent intent = new Intent();
		intent.setAction("jp.gr.java_conf.matchama.SceneSwitch.EVENT_FINISH_WAITSPINNER");
		// Sent through mContext, which is this activity and is set at the start of onCreate, so
		// this must run after that assignment.
		mContext.sendBroadcast(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch(item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	private void ClearTimerSettings() {
		// Preferences are cleared before the event is sent, so receivers reacting to it see the
		// cleared state.
		SceneSwitchLib.ClearTimerSettingsPreference(mContext, mScheduleNo);
		SendSettingClearEvent(mScheduleNo);
	}
	
	private void SendSettingClearEvent(int iScheduleNo) {
		Intent intent = new Intent();
		intent.setAction("jp.gr.java_conf.matchama.SceneSwitch.EVENT_SCHEDULESETTING_CLEARED");
		intent.putExtra("PARAM_SCHEDULE_NO", iScheduleNo);
		sendBroadcast(intent);
	}
}
