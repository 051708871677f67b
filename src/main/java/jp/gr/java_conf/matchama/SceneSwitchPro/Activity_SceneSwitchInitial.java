/*
 * First-run screen that, when OK is pressed, writes five default scenes to preferences, resets the
 * scene database, selects scene 0 by broadcast and closes. The work runs on a new thread while a
 * progress dialog from SceneSwitchLib is shown. That thread dismisses the dialog and then calls
 * SelectSceneAndReturn, so the broadcast goes out only after the defaults are stored.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class Activity_SceneSwitchInitial extends AppCompatActivity {
	private Context mContext = null;
	/**
	 * Set to 0 by the worker thread once the defaults exist, then passed to the selection
	 * broadcast.
	 */
	private int mSelectedSceneNo = -1;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
    /** Called when the activity is first created. */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sceneswitchinitial);

		mContext = this;

		final Dialog dlg = SceneSwitchLib.CreateProgressDialog(this, getString(R.string.txt_SceneInitial_Progress_Message_MakeDef));
		Button btn = (Button) findViewById(R.id.btn_ok);
		//Button operations
		if (btn != null) {
			btn.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					// The dialog is shown on the UI thread before the worker starts, and dismissed
					// by the worker when the work is done.
					SceneSwitchLib.ShowProgressDialog(dlg);

					Thread th = new Thread(new Runnable() {
						public void run() {
							MakeDefaultScenes(mContext);
							mSelectedSceneNo = 0;

							SceneSwitchLib.DismissProgressDialog(dlg);

							// Runs on the worker thread after dismissal; it broadcasts the
							// selection and closes this screen.
							SelectSceneAndReturn(mSelectedSceneNo);
						}
					});
					th.start();

				}
			});
		}

	}

	private void SelectSceneAndReturn(int iSceneNo) {
		//Notify to SceneSwitchService
		Intent intent = new Intent();
		intent.setAction("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_TO_SERVICE_SELECTED");
		intent.putExtra("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SELECTED_SCENENO", iSceneNo);
		intent.putExtra("PARAM_SCENESELECT_TRIGGER", 2);
		sendBroadcast(intent);
		
		finish();
	}

    /**
     * Overwrites the keys for scenes 0 to 4 only, each with a name string, an icon code (Home gets
     * 1) and a shown flag. It then marks scene 0 as selected and clears the database before
     * creating it again, in that order.
     */
    private void MakeDefaultScenes(Context context) {
		//Create and save default scenes
		SharedPreferences pref = this.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
		SaveAllNoConfigSettings(pref, 0, getString(R.string.txt_Define_SceneName_Home), 1, true);
		SaveAllNoConfigSettings(pref, 1, getString(R.string.txt_Define_SceneName_Office), 8, true);
		SaveAllNoConfigSettings(pref, 2, getString(R.string.txt_Define_SceneName_Commuting), 17, true);
		SaveAllNoConfigSettings(pref, 3, getString(R.string.txt_Define_SceneName_OutOfOffice), 40, true);
		SaveAllNoConfigSettings(pref, 4, getString(R.string.txt_Define_SceneName_Meeting), 14, true);

		//default selected scene is the first one
		pref.edit().putInt("key_selected_scene", 0).commit();

		// Clear config database
		SceneSwitchDBLib.ClearSceneDatabase(context);
		//Create config database
		SceneSwitchDBLib.CreateSceneDatabaseIfNotExist(context);
	}

	/**
	 * Writes four keys suffixed with the scene number; scene 2, for example, gets key_scenename_2,
	 * key_sceneiconcode_2, key_sceneenabled_2 and key_displayname_2. bDisplayMenu becomes 1 or 0,
	 * while the display-name flag is always 1. Each key is a separate synchronous commit.
	 */
	private void SaveAllNoConfigSettings(SharedPreferences Preference, int iSceneNo, String strSceneName, int iProfIconCode, boolean bDisplayMenu) {
		String keyName = "key_scenename_" + Integer.toString(iSceneNo);
		Preference.edit().putString(keyName, strSceneName).commit();
		
		String keyIconCode = "key_sceneiconcode_" + Integer.toString(iSceneNo);
		Preference.edit().putInt(keyIconCode, (int)iProfIconCode).commit();
		
		String keyEnable = "key_sceneenabled_" + Integer.toString(iSceneNo);
		if (bDisplayMenu) {
			Preference.edit().putInt(keyEnable, 1).commit();
		} else {
			Preference.edit().putInt(keyEnable, 0).commit();
		}
		
		String keyDisp = "key_displayname_" + Integer.toString(iSceneNo);
		Preference.edit().putInt(keyDisp, 1).commit();
	}
}
