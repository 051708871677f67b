/*
 * Shows a list of installed apps and hands the one the user picks back to the calling activity as
 * a result Intent. The list holds launcher activities when the mode extra is 1, or installed
 * packages otherwise. onCreate shows a progress dialog and starts a worker thread. The worker
 * fills three parallel lists (label, component or package string, icon) from PackageManager, then
 * posts adapter creation to the main thread, preselecting the entry equal to the value passed in.
 * Row clicks store the chosen index in the adapter, OK returns that entry, and Cancel returns
 * RESULT_CANCELED. Messages go through ToastMsghandler.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Activity_AppSelect extends AppCompatActivity {

	private Context mContext = null;
	private Handler mHandler = null;
	/**
	 * mStrAppNameTable, mDrwAppIconTable and either mStrAppComponentTable or mStrPkgNameTable are
	 * filled in the same pass, so one index names the same app in each of them and in the adapter
	 * rows.
	 */
	private List<String> mStrAppNameTable = null;
	private List<String> mStrAppComponentTable = null;
	private List<Drawable> mDrwAppIconTable = null;
	private ImageArrayAdapter mlistAdapter = null;
	private List<String> mStrPkgNameTable = null;

	private Toast mToast = null;
	/**
	 * Set by AppSelectShowMessage just before it sends a message, and read by ToastMsghandler only
	 * when that message is handled.
	 */
	private int miToastLength = Toast.LENGTH_SHORT;
	private Thread mMakeScreenThread = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_appselect);
		
		mContext = this;
		mHandler = new Handler();
		String strComponentName = "";
		String strPackageName = "";
		String strTitleTxt;

		Intent intent = getIntent();
		// 1: 起動アプリ選択, それ以外: 終了パッケージ選択
		int iSelectionMode = intent.getIntExtra("PARAM_SELECTION_MODE", 1);
		if (iSelectionMode == 1) {
			strComponentName = intent.getStringExtra("PARAM_STARTAPP_COMPONENT");
			strTitleTxt = getString(R.string.txt_StartApp_select_startapp);
		} else {
			strPackageName = intent.getStringExtra("PARAM_KILLAPP_PACKAGE");
			strTitleTxt = getString(R.string.txt_StartApp_select_killapp);
		}

		TextView tv_title = findViewById(R.id.tv_title);
		if( tv_title != null ){
			tv_title.setText(strTitleTxt);
		}

		ActionBar ab = getSupportActionBar();
		if( ab != null ){
			ab.setDisplayHomeAsUpEnabled(true);
		}

		// The dialog stays up while the lists are built and is dismissed by the worker thread once
		// building has finished.
		final Dialog dlg = SceneSwitchLib.CreateProgressDialog(mContext, getString(R.string.msg_PleaseWait));
		SceneSwitchLib.ShowProgressDialog(dlg);

		// The anonymous Runnable can capture only effectively final locals, and both strings are
		// reassigned above, so final copies are taken.
		final String fstrComponentName = strComponentName;
		final String fstrPackageName = strPackageName;

		// Querying PackageManager and loading one icon per app runs here rather than in onCreate,
		// and the results reach the views through mHandler.post.
		mMakeScreenThread = new Thread(new Runnable() {
			public void run() {
				if (iSelectionMode == 1) {
					CreateStartAppSelectInitialScreenProc(mContext, fstrComponentName);
				}else {
					CreateKillPkgSelectInitialScreenProc(mContext, fstrPackageName);
				}
				SceneSwitchLib.DismissProgressDialog(dlg);
				// Sends a broadcast with a fixed action string after the lists are built,
				// whichever mode ran.
				SendFinishWaitSpinnerIntent();	// WaitSpinner停止命令のブロードキャスト送信
				if( mMakeScreenThread != null ){
					mMakeScreenThread.interrupt();
					mMakeScreenThread = null;
				}
			}
		});
		mMakeScreenThread.setDaemon(false);
		mMakeScreenThread.start();
	}
	
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
    	// Empties the tables and drops the references when the activity is destroyed.
    	if( mStrAppNameTable != null ) {
			mStrAppNameTable.clear();
			mStrAppNameTable = null;
		}
		if( mStrAppComponentTable != null ) {
			mStrAppComponentTable.clear();
			mStrAppComponentTable = null;
		}
		if( mDrwAppIconTable != null ) {
			mDrwAppIconTable.clear();
			mDrwAppIconTable = null;
		}

    	if( mStrPkgNameTable != null ) {
			mStrPkgNameTable.clear();
			mStrPkgNameTable = null;
    	}

        super.onDestroy();
    }

	/**
	 * Launcher mode. Builds the tables, posts the adapter setup to the main thread, and wires the
	 * row, OK and Cancel handlers. Example: if strComponent is "a.b/a.b.Main" and that string sits
	 * at index 3 of mStrAppComponentTable, the adapter starts with index 3 selected and the list
	 * scrolls to row 3.
	 */
	private void CreateStartAppSelectInitialScreenProc(final Context fcontext, String strComponent) {
		final ListView flv_appselect = ((Activity)fcontext).findViewById(R.id.lv_applist);

		//インストールされているアプリの一覧から対象のアプリケーション情報を取得する。
		mStrAppNameTable = new ArrayList<>();
		mStrAppComponentTable = new ArrayList<>();
		mDrwAppIconTable = new ArrayList<>();

		int iGetCount = MakeInstalledAppListEntries(fcontext,
				mStrAppNameTable,
				mStrAppComponentTable,
				mDrwAppIconTable);

		// An empty component table forces the count to 0, so the path below shows the "cannot get
		// list" message instead of building an adapter.
		if( mStrAppComponentTable == null || mStrAppComponentTable.size() < 1 ){
			iGetCount = 0;
		}

		if( iGetCount > 0 ) {
			// Stays -1 when no entry matches, and then nothing is preselected or scrolled to. The
			// match ignores case.
			int findex = -1;
			for (int i = 0; i < mStrAppComponentTable.size(); i++) {
				if (strComponent.equalsIgnoreCase(mStrAppComponentTable.get(i))) {
					findex = i;
					break;
				}
			}
			final int fiSelectIndex = findex;
			// Adapter and ListView changes are posted to mHandler, which was created in onCreate
			// on the main thread, because Android views may only be changed from the UI thread.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// The names and icons are turned into arrays in table order, so row n of the
					// adapter matches mStrAppComponentTable index n.
					mlistAdapter = new ImageArrayAdapter(fcontext,
							R.layout.layout_appselectlist,
							mStrAppNameTable.toArray(new CharSequence[0]),
							mDrwAppIconTable.toArray(new Drawable[0]),
							fiSelectIndex);
					flv_appselect.setAdapter(mlistAdapter);
					if( fiSelectIndex >= 0 ) {
						flv_appselect.setSelection(fiSelectIndex); // Itemを選択状態にする
					}
				}
			});
		}else{
			String msg = fcontext.getString(R.string.msg_StartApp_Cannot_Get_AppList);
			AppSelectShowMessage(msg, Toast.LENGTH_LONG);
		}


		// リストビューのアイテムをクリックした時の処理
		flv_appselect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int iPosition, long id) {
				//クリックした位置のIndexをアダプターに設定して再描画する
				final int iSetPosition = iPosition;
				mHandler.post(new Runnable(){
					public void run() {					
						mlistAdapter.setIndex(iSetPosition);
						mlistAdapter.notifyDataSetChanged();
					}                
				});
			}
		});

		//OKボタン押下時の処理
		((Button)((Activity)fcontext).findViewById(R.id.btn_ok)).setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The index is -1 when nothing matched the incoming value and no row has been
				// tapped since.
				int iIndex = mlistAdapter.getIndex();
				// A negative index means no app is chosen yet, so the user is prompted and the
				// activity stays open.
				if( iIndex < 0 || iIndex > mStrAppComponentTable.size() ){
					String msg = fcontext.getString(R.string.msg_StartApp_Select_App);
					AppSelectShowMessage(msg, Toast.LENGTH_SHORT);
				}else{
					String strncSelectedAppNames = mStrAppNameTable.get(iIndex);
					String strncSelectedComponent = mStrAppComponentTable.get(iIndex);
					Intent intent = new Intent();
					// Uses the same key that onCreate reads, so the caller can pass this value
					// back next time to have the entry preselected.
					intent.putExtra("PARAM_STARTAPP_COMPONENT", strncSelectedComponent);
					intent.putExtra("PARAM_STARTAPP_NAME", strncSelectedAppNames);
					((Activity)fcontext).setResult(RESULT_OK, intent);
					((Activity)fcontext).finish();
				}
			}
		});

		//Cancelボタン押下時の処理
		((Button)((Activity)fcontext).findViewById(R.id.btn_cancel)).setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity)fcontext).setResult(RESULT_CANCELED);
				((Activity)fcontext).finish();
			}
		});
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Finishing without setResult makes the caller receive the default RESULT_CANCELED.
            case android.R.id.home:
                // up to parent activity
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

	/**
	 * Package mode. It follows the same flow as the launcher mode, but its entries come from
	 * getInstalledApplications, so packages without a launcher activity are listed too. Matching
	 * and the returned value use the package name.
	 */
	private void CreateKillPkgSelectInitialScreenProc(final Context fcontext, String strPackageName) {
		final ListView flv_appselect = ((Activity)fcontext).findViewById(R.id.lv_applist);

		//インストールされているパッケージの一覧から対象のアプリケーション情報を取得する。
		mStrPkgNameTable = new ArrayList<>();
		mStrPkgNameTable = new ArrayList<>();
		mStrAppNameTable = new ArrayList<>();
		mDrwAppIconTable = new ArrayList<>();

		int iGetCount = MakeInstalledPkgListEntries(fcontext,
				mStrAppNameTable,
				mStrPkgNameTable,
				mDrwAppIconTable);

		if( mStrPkgNameTable == null || mStrPkgNameTable.size() < 1 ){
			iGetCount = 0;
		}

		if( iGetCount > 0 ) {
			int findex = -1;
			// A case-insensitive match on the package name gives the row to preselect, or -1 when
			// no row matches.
			for (int i = 0; i < mStrPkgNameTable.size(); i++) {
				if (strPackageName.equalsIgnoreCase(mStrPkgNameTable.get(i))) {
					findex = i;
					break;
				}
			}
			final int fiSelectIndex = findex;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mlistAdapter = new ImageArrayAdapter(fcontext,
							R.layout.layout_appselectlist,
							mStrAppNameTable.toArray(new CharSequence[0]),
							mDrwAppIconTable.toArray(new Drawable[0]),
							fiSelectIndex
					);
					flv_appselect.setAdapter(mlistAdapter); // リストビューにアダプターをセットする
					if( fiSelectIndex >= 0 ) {
						flv_appselect.setSelection(fiSelectIndex); // Itemを選択状態にする
					}
				}
			});
		}else{
			String msg = fcontext.getString(R.string.msg_KillApp_Cannot_Get_AppList);
			AppSelectShowMessage(msg, Toast.LENGTH_LONG);
		}

		// リストビューのアイテムをクリックした時の処理
		flv_appselect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int iPosition, long id) {
				//クリックした位置のIndexをアダプターに設定して再描画する
				final int iSetPosition = iPosition;
				mHandler.post(new Runnable(){
					public void run() {					
						mlistAdapter.setIndex(iSetPosition);
						mlistAdapter.notifyDataSetChanged();
					}                
				});
			}
		});

		//OKボタン押下時の処理
		((Button)((Activity)fcontext).findViewById(R.id.btn_ok)).setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				int iIndex = mlistAdapter.getIndex();
				if( iIndex < 0 || iIndex > mStrPkgNameTable.size() ){
					String msg = fcontext.getString(R.string.msg_KillApp_Select_App);
					AppSelectShowMessage(msg, Toast.LENGTH_SHORT);
				}else{
					String strncSelectedAppNames = mStrAppNameTable.get(iIndex);
					String strncSelectedPackage = mStrPkgNameTable.get(iIndex);
					Intent intent = new Intent();
					// The returned key matches the PARAM_KILLAPP_PACKAGE key read in onCreate.
					intent.putExtra("PARAM_KILLAPP_PACKAGE", strncSelectedPackage);
					intent.putExtra("PARAM_KILLAPP_NAME", strncSelectedAppNames);
					((Activity)fcontext).setResult(RESULT_OK, intent);
					((Activity)fcontext).finish();
				}
			}
		});

		//Cancelボタン押下時の処理
		((Button)((Activity)fcontext).findViewById(R.id.btn_cancel)).setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity)fcontext).setResult(RESULT_CANCELED);
				((Activity)fcontext).finish();
			}
		});
	}

	/**
	 * Appends one entry per activity that resolves MAIN with the LAUNCHER category. A package with
	 * two launcher activities therefore gives two rows. The lists are appended to, not cleared.
	 * The return value equals the number of entries added, and is 0 when the query returns null.
	 */
	private synchronized int MakeInstalledAppListEntries(Context context,
														 List<String> strNameTable,
														 List<String> strComponentTable,
														 List<Drawable> drwIconTable){

		PackageManager pm = context.getPackageManager();
		Intent intentMain = new Intent(Intent.ACTION_MAIN, null);
		intentMain.addCategory(Intent.CATEGORY_LAUNCHER);

		int iCount = 0;
		List<ResolveInfo> resultList = pm.queryIntentActivities(intentMain, 0);
		if( resultList != null ) {
			// Sorting by display label before the loop gives all three tables the same
			// alphabetical order.
			Collections.sort(resultList, new ResolveInfo.DisplayNameComparator(pm));

			for (ResolveInfo info : resultList) {
				String strAppName = String.valueOf(info.loadLabel(pm));
				ActivityInfo ainfo = info.activityInfo;
				// Stored as "package/activity". Example: package "a.b" with activity "a.b.Main"
				// gives "a.b/a.b.Main".
				String strpkgactvname = ainfo.packageName + "/" + ainfo.name;
				Drawable drwIcon = info.loadIcon(pm);

				strNameTable.add(strAppName);
				strComponentTable.add(strpkgactvname);
				drwIconTable.add(drwIcon);
				iCount += 1;
			}
		}
		return iCount;
	}

	private synchronized int MakeInstalledPkgListEntries(Context context,
														 List<String> strNameTable,
														 List<String> strPackageTable,
														 List<Drawable> drwIconTable){

		PackageManager pm = context.getPackageManager();

		int iCount = 0;
		// Flags 0 asks for the default ApplicationInfo with no extra data. Entries are sorted by
		// label and appended like the launcher list.
		List<ApplicationInfo> installedAppList = pm.getInstalledApplications(0);
		if( installedAppList != null ) {
			Collections.sort(installedAppList, new ApplicationInfo.DisplayNameComparator(pm));

			for (ApplicationInfo info : installedAppList) {
				String strAppName = String.valueOf(info.loadLabel(pm));
				String strPackage = info.packageName;
				Drawable drwIcon = info.loadIcon(pm);

				strNameTable.add(strAppName);
				strPackageTable.add(strPackage);
				drwIconTable.add(drwIcon);
				iCount += 1;
			}
		}
		return iCount;
	}

	/**
	 * The Handler is built while the activity object is constructed, so it is bound to the main
	 * looper, and messages sent from the worker thread are shown on the UI thread.
	 */
	private final Handler ToastMsghandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			// While the screen is off the message is dropped, and the previous toast is left as it
			// is.
			if( SceneSwitchLib.IsScreenOn(mContext) == false ){
				return true;
			}

			// Cancelling the toast that is still showing lets the new message replace it instead
			// of queueing after it.
			if( mToast != null ){
				mToast.cancel();
			}
			if( msg != null ){
				Bundle bundle = msg.getData();
				if( bundle != null ){
					Object equipObj = bundle.get("errormsg");
					if (equipObj != null) {
						String tmpstr = equipObj.toString();

						// The length comes from the field at handling time. If two messages are
						// queued back to back, both use the length set by the later call.
						mToast = Toast.makeText(mContext, tmpstr, miToastLength);
						mToast.show();
					}
				}
			}
			return true;
		}
	});

	/**
	 * Routes through ToastMsghandler so that it can be called from the worker thread, as both list
	 * builders do when no entries were found.
	 */
	private void AppSelectShowMessage(String strMsg, int iToastLength) {
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("errormsg", strMsg);
		message.setData(bundle);
		miToastLength = iToastLength;			
		ToastMsghandler.sendMessage(message);
	}	

	private void SendFinishWaitSpinnerIntent(){
		Intent intentFinish = new Intent();
		intentFinish.setAction("jp.gr.java_conf.matchama.SceneSwitch.EVENT_FINISH_WAITSPINNER");
		mContext.sendBroadcast(intentFinish);
	}
}
