/*
 * Starts the scene service and shows every scene, up to 10 or 30, as a list that opens the scene
 * editor. Before opening the editor or the options screen it shows a shared wait dialog, which a
 * receiver closes when an EVENT_FINISH_WAITSPINNER broadcast arrives. The list is rebuilt on each
 * resume, and the receiver and dialog are released in onDestroy.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/**
 * Main screen: starts the service, lists the scenes for editing, hosts the schedule list and
 * opens the options, scene swap and shortcut screens from its menu.
 */
public class Activity_SceneSwitchMain extends AppCompatActivity {

	private static final int MENU_ID_OPTION = 1;
	private static final int MENU_ID_SCENESWAP = 2;
	private static final int MENU_ID_CREATESHORTCUT = 3;

	/**
	 * Raised to 30 in onCreate, which runs before the first onResume builds the list.
	 */
	private int mScene_Max = 10;
	private ListView mListView_Scenes;
	private Dialog mWaitSpinnerDialog;

	// 子画面からのウェイトスピナー終了通知
	private final BroadcastReceiver mWaitSpinnerReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Also reached when the dialog is not showing, which dismiss tolerates.
			SceneSwitchLib.DismissProgressDialog(mWaitSpinnerDialog);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_sceneswitchmain);

		if (VersionsLib.isProVersion(this)) {
			mScene_Max = 30;
		}
		// Created hidden; it is shown only just before a child screen that is expected to end it
		// is started.
		mWaitSpinnerDialog = SceneSwitchLib.CreateProgressDialog(this, getString(R.string.msg_PleaseWait));
		// Registered before any child screen can be opened, and paired with unregisterReceiver in
		// onDestroy; not exported, so other apps cannot close the dialog.
		ContextCompat.registerReceiver(this, mWaitSpinnerReceiver,
				new IntentFilter(SceneSwitch.EVENT_FINISH_WAITSPINNER), ContextCompat.RECEIVER_NOT_EXPORTED);

		// サービス開始
		Intent serviceIntent = new Intent(this, SceneSwitchService.class);
		serviceIntent.putExtra(SceneSwitch.DEF_KEYOFSERVICETRIGGER, SceneSwitch.DEF_PENDINGINTENT_START);
		// From Android 8.0 a service started while the app may be in the background must be
		// started as a foreground service.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			startService(serviceIntent);
		} else {
			startForegroundService(serviceIntent);
		}

		// シーン一覧、タップでシーン編集
		mListView_Scenes = (ListView) findViewById(R.id.lv_scenelist);
		mListView_Scenes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SceneSwitchLib.ShowProgressDialog(mWaitSpinnerDialog);
				Intent intent = new Intent(Activity_SceneSwitchMain.this, Activity_SceneEdit.class);
				// The list holds every scene 0..max-1 in order, so the row position is the scene
				// number.
				intent.putExtra("selected_sceneno", position);
				intent.putExtra("selected_scenename", SceneSwitchLib.GetSceneName(Activity_SceneSwitchMain.this, position));
				startActivityForResult(intent, SceneSwitch.DEF_REQUEST_CODE_SCENEEDIT);
			}
		});
	}

	// 子画面（編集、初期シーン作成、入れ替え）から戻るたびに一覧を作り直す
	@Override
	protected void onResume() {
		super.onResume();
		// Names and icons changed in the child screens only appear because the adapter is replaced
		// here.
		CreateSceneListView();
	}

	// 一覧の作成（アイコンはショートカットと同じシーン画像）
	private void CreateSceneListView() {
		CharSequence[] names = new CharSequence[mScene_Max];
		Drawable[] icons = new Drawable[mScene_Max];
		for (int iSceneNo = 0; iSceneNo < mScene_Max; iSceneNo++) {
			names[iSceneNo] = "[" + (iSceneNo + 1) + "] " + SceneSwitchLib.GetSceneName(this, iSceneNo);
			icons[iSceneNo] = new BitmapDrawable(getResources(), SceneSwitchLib.getSceneShortCutImage(this, iSceneNo));
		}
		// -1 when no scene has been stored as selected.
		int iSelectedScene = getSharedPreferences(SceneSwitch.SceneSwitch_PREFS, MODE_PRIVATE).getInt("key_selected_scene", -1);
		mListView_Scenes.setAdapter(new ImageArrayAdapter(this, R.layout.layout_appselectlist, names, icons, iSelectedScene));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_ID_OPTION, Menu.NONE, R.string.txt_Menu_Option);
		menu.add(Menu.NONE, MENU_ID_SCENESWAP, Menu.NONE, R.string.txt_Menu_SceneSwap);
		menu.add(Menu.NONE, MENU_ID_CREATESHORTCUT, Menu.NONE, R.string.txt_Menu_CreateShortcut);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case MENU_ID_OPTION:
				// Only the editor and options paths show the wait dialog; swap and shortcut start
				// without it.
				SceneSwitchLib.ShowProgressDialog(mWaitSpinnerDialog);
				startActivityForResult(new Intent(this, Activity_SceneSwitchOption.class), SceneSwitch.DEF_REQUEST_CODE_OPTION);
				return true;
			case MENU_ID_SCENESWAP:
				startActivity(new Intent(this, Activity_SceneSwap.class));
				return true;
			case MENU_ID_CREATESHORTCUT:
				startActivity(new Intent(this, Activity_CreateShortCut.class));
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering and dismissing here keeps the receiver and the dialog window from
		// outliving the activity.
		unregisterReceiver(mWaitSpinnerReceiver);
		SceneSwitchLib.DismissProgressDialog(mWaitSpinnerDialog);
		super.onDestroy();
	}
}
