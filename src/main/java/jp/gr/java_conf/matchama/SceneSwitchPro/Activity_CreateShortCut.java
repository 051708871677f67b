/*
 * Lets the user pick one scene from a list and turns it into a home-screen shortcut that starts
 * Activity_ShortCut with that scene's number. onCreate finds out whether the launcher or the app
 * itself started it. It stops with a dialog if no scene is stored as selected. Otherwise a worker
 * thread builds parallel name, icon and number lists while a progress dialog shows. It then hands
 * the adapter to the main thread. The OK button creates the shortcut for the adapter's selected
 * row and closes the activity.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

 public class Activity_CreateShortCut extends AppCompatActivity {

	private Context mContext = null;
	private Handler mHandler = null;
	private List<String> mStrSceneNameTable = null;
	private List<Integer> mIntSceneNoTable = null;
	private List<Drawable> mDrwSceneIconTable = null;
	private ImageArrayAdapter mlistAdapter = null;
	/**
	 * Number of scene rows built by CreateSceneListProc; onCreate sets it to 30 when
	 * VersionsLib.isProVersion is true, else 10.
	 */
	private int mScene_Max = 10;
	/**
	 * Worker that builds the scene list; it nulls this field itself when done.
	 */
	private Thread mMakeScreenThread = null;

	//LauncherからShortCutを作る場合に呼び出されるActivityエイリアス
	private final String DEF_ACTIVITYALIAS_FROM_LAUNCHER = "jp.gr.java_conf.matchama.SceneSwitchPro.Activity_CreateShortCut_FromLauncher";
	private boolean mbLaunchFromLauncher = false;		//true=launcherからのshortcut作成呼び出し,falseは本体からの呼び出し

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_createshortcut);
		mContext = this;
		mHandler = new Handler();

		//ActionBarに戻るボタンを追加
		ActionBar actionBar = getSupportActionBar();
		if(actionBar != null){
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		//呼び出し元判定処理(Launcher or 本体)
		String strCallerPkgName = "";
		// When the activity is started through the launcher alias, the component class name is the
		// alias name rather than this class, which is how the two callers are told apart.
		ComponentName cmgName = getIntent().getComponent();
		if(cmgName != null){
			strCallerPkgName = cmgName.getClassName().trim();
		}

		// Trimmed and compared without case, so any other or empty component name counts as a call
		// from the app itself.
		if( strCallerPkgName.equalsIgnoreCase(DEF_ACTIVITYALIAS_FROM_LAUNCHER)){
			mbLaunchFromLauncher = true;
		}
		else{
			mbLaunchFromLauncher = false;
		}

		//選択中シーンがあるかチェック
		SharedPreferences settings = getSharedPreferences("SceneSwitch_Pref", MODE_PRIVATE);
		// -1 is only the default for a missing key, so it means no scene has ever been stored as
		// selected.
		int iSelectedScene = settings.getInt("key_selected_scene", -1);

		//選択されたシーンがない場合、その旨表示し終了
		if(iSelectedScene == -1){
			final String strMessage = getResources().getString(R.string.txt_Create_Shortcut_NoScene);
			final String strbtnname = getResources().getString(R.string.txt_Ok);
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setMessage(strMessage);
			dialog.setIcon(android.R.drawable.ic_dialog_alert);
			dialog.setPositiveButton(strbtnname, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Closing the dialog ends the activity, so no list or buttons are ever set up
					// in this case.
					finish();
				}
			});

			dialog.create().show();
		}
		else{

			if(VersionsLib.isProVersion(mContext)){
				mScene_Max = 30;
			}
			else{
				mScene_Max = 10;
			}

			final String strMessage = getString(R.string.msg_PleaseWait);
			// Shown before the thread starts and dismissed by the thread once the lists are
			// filled.
			final Dialog dlg = SceneSwitchLib.CreateProgressDialog(mContext, strMessage);
			SceneSwitchLib.ShowProgressDialog(dlg);

			// Reading names and shortcut images for every scene runs off the main thread; only the
			// adapter work is posted back through mHandler.
			mMakeScreenThread = new Thread(new Runnable(){
				public void run(){

					CreateSceneListProc(mContext);

					SceneSwitchLib.DismissProgressDialog(dlg);
					if(mMakeScreenThread != null){
						mMakeScreenThread.interrupt();
						mMakeScreenThread = null;
					}
				}
			});
			mMakeScreenThread.setDaemon(false);
			mMakeScreenThread.start();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy(){
		// Empties the three parallel lists built by CreateSceneListProc so their strings and
		// drawables are released with the activity.
		if(mIntSceneNoTable!=null){
			mIntSceneNoTable.clear();
			mIntSceneNoTable = null;
		}

		if(mStrSceneNameTable!=null){
			mStrSceneNameTable.clear();
			mStrSceneNameTable = null;
		}

		if(mDrwSceneIconTable!=null){
			mDrwSceneIconTable.clear();
			mDrwSceneIconTable = null;
		}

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

	/**
	 * Runs on the worker thread, and fcontext must be this Activity because it is cast to find the
	 * list view and buttons. It fills the three lists index by index, posts adapter creation to
	 * the main thread and wires the list click, OK and Cancel handlers.
	 */
	private	void  CreateSceneListProc(Context fcontext){


		Activity activity = (Activity)fcontext;
		final Context fContext = fcontext;

		final  ListView flv_sceneselect = (ListView) activity.findViewById(R.id.lv_scenelist);

		// Parallel lists: entry i of each describes the same row, so all three must be added
		// together.
		mIntSceneNoTable = new ArrayList<Integer>();
		mStrSceneNameTable = new ArrayList<String>();
		mDrwSceneIconTable = new ArrayList<Drawable>();

		String strSceneName = null;

		//全シーン分アイコン受け取り配列等生成
		for(int i = 0; i < mScene_Max ; i++){
			//シーン名称取得
			strSceneName = SceneSwitchLib.GetSceneName(fcontext, i);
			//シーンショートカット画像取得
			Bitmap bmpScene = SceneSwitchLib.getSceneShortCutImage(fcontext, i);
			BitmapDrawable bmdScene = new BitmapDrawable(fcontext.getResources(), bmpScene);

			// The scene number stored is the loop index, so row 4 always means scene 4.
			mIntSceneNoTable.add(i);
			mStrSceneNameTable.add(strSceneName);
			mDrwSceneIconTable.add(bmdScene);
		}

		//リスト項目生成
		mHandler.post(new Runnable(){
			@Override
			public void run() {

				mlistAdapter = new ImageArrayAdapter(
						fContext,
						R.layout.layout_createshortcut_item,
						mStrSceneNameTable.toArray(new CharSequence[0]),
						mDrwSceneIconTable.toArray(new Drawable[0]),
						0);				//リスト選択位置初期値=0

				flv_sceneselect.setAdapter(mlistAdapter);
			}
		});

		//List項目選択処理
		flv_sceneselect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, final int iPosition, long arg3) {

				//選択された項目を色反転させる
				mHandler.post(new Runnable() {
					public void run() {
						// Storing the tapped position in the adapter and refreshing makes it
						// redraw which row is highlighted; OK later reads this same index back.
						mlistAdapter.setIndex(iPosition);
						mlistAdapter.notifyDataSetChanged();
					}
				});
			}
		});

		//OKボタン処理
		Button btn_OK = (Button) activity.findViewById(R.id.btn_ok);
		btn_OK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				// The adapter starts at 0, so pressing OK without tapping a row uses the first
				// scene.
				int iIndex =mlistAdapter.getIndex();

				//sceneindexから項目名、シーンNoを取得
				if( (iIndex >= 0) && (iIndex <= mIntSceneNoTable.size()) ){
					String strLabel = mStrSceneNameTable.get(iIndex);
					Drawable drwIcon = mDrwSceneIconTable.get(iIndex);
					int iSceneNo = mIntSceneNoTable.get(iIndex);

					// From API 26 (Android 8.0) the ShortcutManager path is used; older releases
					// only have the install-shortcut broadcast.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						CreateSceneShortCut_OverO(iSceneNo, strLabel, drwIcon);
					} else {
						CreateSceneShortCut_UbderO(iSceneNo, strLabel, drwIcon);
					}

					((Activity)fContext).finish();
				}
			}
		});

		Button btn_Cancel = (Button) activity.findViewById(R.id.btn_cancel);
		btn_Cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				((Activity)fContext).finish();
			}
		});
	}

	//ショートカット生成(Android8.0未満)
	private void CreateSceneShortCut_UbderO(int iSceneNo, String strSceneName, Drawable drwIcon) {

		Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
		String packageName = this.getPackageName();
		// The shortcut opens Activity_ShortCut in this package, and the extra carries the scene
		// number it should switch to.
		shortcutIntent.setClassName(packageName, packageName + ".Activity_ShortCut");
		shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shortcutIntent.putExtra("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SELECTED_SCENENO",iSceneNo);

		Intent sendIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		sendIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		sendIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, strSceneName);
		// The cast holds because every icon in mDrwSceneIconTable was built as a BitmapDrawable.
		sendIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, ((BitmapDrawable)drwIcon).getBitmap());

		// A launcher caller gets the install intent back as the activity result, which it reads
		// once this activity finishes; otherwise the intent is broadcast.
		if(mbLaunchFromLauncher) {
			//呼び出し元にIntentを渡す
			setResult(Activity.RESULT_OK, sendIntent);
		}
		else{
			sendBroadcast(sendIntent);
		}
	}

	//ショートカット生成(Android8.0以上)
	private void CreateSceneShortCut_OverO(int iSceneNo, String strSceneName, Drawable drwIcon) {

		Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
		String packageName = this.getPackageName();
		shortcutIntent.setClassName(packageName, packageName + ".Activity_ShortCut");
		shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shortcutIntent.putExtra("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SELECTED_SCENENO",iSceneNo);

		Bitmap bitmap = ((BitmapDrawable)drwIcon).getBitmap();
		// Shortcut id built from the app name and the scene number, for example app_name followed
		// by _3 for scene 3; pinning the same scene again reuses that id.
		String strShortcutName = this.getString(R.string.app_name) + "_" + Integer.toString(iSceneNo);

		// Even on Android 8.0 and later, the launcher caller still gets the older result intent
		// instead of a pinned shortcut.
		if(mbLaunchFromLauncher) {
			Intent sendIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			sendIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			sendIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, strSceneName);
			sendIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);

			//呼び出し元にIntentを渡す
			setResult(Activity.RESULT_OK, sendIntent);
		}
		else{
			ShortcutManager smShirtCutManager = this.getSystemService(ShortcutManager.class);
			// If the service is not available, no shortcut is requested and the activity still
			// finishes.
			if (smShirtCutManager != null) {
				ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(this, strShortcutName)
						.setShortLabel(strSceneName)
						.setLongLabel(strSceneName)
						.setIcon(Icon.createWithBitmap(bitmap))
						.setIntent(shortcutIntent)
						.build();
				// Asks the launcher to pin the shortcut; the null callback means this code gets no
				// notice of whether the user accepted.
				smShirtCutManager.requestPinShortcut(shortcutInfo,null);
			}
		}
	}
}
