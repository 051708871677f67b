/*
 * Shows the scene list and lets the user pick two scenes and swap everything stored for them:
 * preference data, image files, timer, flick and relay references, and database names. A
 * background thread started in onCreate builds the name and icon tables, then posts creation of
 * the list adapter to the UI thread through mHandler. Taps and button clicks move a phase value
 * through initial, first-selected, second-selected and swapping. The phase, both selected
 * positions and the swapping flag are shared state guarded by mDoingSwapLockObject. The swap
 * itself runs on a second thread that calls the swap helpers in a fixed order, rebuilds the list
 * and returns the phase to initial.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import androidx.core.content.res.ResourcesCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Every handler that reads or changes the phase or selections copies them into locals inside a
 * synchronized block on mDoingSwapLockObject and acts on the copies. View updates are posted to
 * mHandler so they run on the thread that created it in onCreate.
 */
public class Activity_SceneSwap extends AppCompatActivity {

    private Context mContext = null;
    private Handler mHandler = null;
    private Toast	mToast = null;
    private int miToastLength = Toast.LENGTH_SHORT;
    private Thread mMakeScreenThread = null;
    private Thread mSwapScenesThread = null;

    /**
     * Views that SetPhaseViewState rewrites for each phase.
     */
    private TextView mMessageTv = null;
    private Button	mBtn_Cancel = null;
    private Button	mBtn_Swap = null;
    private Button	mBtn_Exit = null;

    private ListView mListView_Scenes = null;
    /**
     * Number of scene slots: 30 for the pro version and 10 otherwise, set again in onCreate. It
     * sets the list length and the valid index range 0 to mScene_Max-1 that every swap helper
     * checks.
     */
    private int mScene_Max = 30;
    private MultiSelectImageArrayAdapter	mlistAdapter = null;
    /**
     * Three parallel tables filled by CreateSceneListView, one entry per scene slot. They are
     * copied into arrays when the adapter is built, so index i in each describes scene i.
     */
    private List<String>		mStrSceneNameTable = new ArrayList<String>() ;
    private List<Drawable>	mDrwSceneImageTable = new ArrayList<Drawable>();
    private List<Boolean>	mbSelectedTable = new ArrayList<Boolean>();

    /**
     * Phase values for the selection state machine. DEF_NOT_SELECTED (-1) marks an empty selection
     * slot, and the Swap button compares against the literal -1 with the same meaning.
     */
    private final int DEF_PHASE_INITIAL = 0;
    private final int DEF_PHASE_1STSELECTED = 1;
    private final int DEF_PHASE_2NDSELECTED = 2;
    private final int DEF_PHASE_SWAPPING = 3;
    private final int DEF_NOT_SELECTED = -1;
    private int mPhase = DEF_PHASE_INITIAL;
    private int	m1stSelected = DEF_NOT_SELECTED;
    private int m2ndSelected = DEF_NOT_SELECTED;
    /**
     * True while the swap thread is running. The item click listener ignores every tap while it is
     * set.
     */
    private boolean mbDoingSceneSwappping = false;
    private Object mDoingSwapLockObject = new Object();
    /**
     * Set when a swap is started. finish() checks it and, if set, shows an attention dialog before
     * closing.
     */
    private boolean mbSwapDone = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sceneswap);	//レイアウトの指定

        mContext = this;
        // Created on the UI thread, so runnables posted to it from the background threads run on
        // the UI thread.
        mHandler = new Handler();
        ActionBar actBar =  getSupportActionBar();
        if (actBar != null)
        {
            actBar.setDisplayHomeAsUpEnabled(true);		//アクションバーに戻るボタンを表示
        }

        //PROか無償版かの確認
        if (VersionsLib.isProVersion(mContext) == true)
        { mScene_Max = 30;}
        else
        { mScene_Max = 10;}

        mbSwapDone = false;

        mMessageTv = (TextView)findViewById(R.id.tv_message);
        if (mMessageTv != null)
        {mMessageTv.setText(R.string.txt_SceneSwap_1stScene);}
        mBtn_Swap = (Button)findViewById(R.id.btn_swap);
        mBtn_Cancel = (Button)findViewById(R.id.btn_cancel);
        mBtn_Exit = (Button)findViewById(R.id.btn_exit);
        // Starts in the initial phase: only the Exit button is shown.
        SetPhaseViewState(DEF_PHASE_INITIAL);

        mListView_Scenes = (ListView)findViewById(R.id.lv_scenelist);

        //シーンリストの読み込み
        final String waitText = getString(R.string.msg_PleaseWait);
        // The wait dialog stays up until the list-building thread finishes and dismisses it.
        final Dialog spinnerDialog = SceneSwitchLib.CreateProgressDialog(mContext, waitText);
        SceneSwitchLib.ShowProgressDialog(spinnerDialog);

        // Builds the tables and installs the listeners off the UI thread. The adapter itself is
        // created later by a runnable that CreateSceneListView posts to mHandler.
        mMakeScreenThread = new Thread(new Runnable() {
            public void run() {
                CreateSceneListViewForSwapping(mContext);
                //待機ダイアログを閉じる
                SceneSwitchLib.DismissProgressDialog(spinnerDialog);
                // When finished, the thread interrupts itself and clears the field, so
                // mMakeScreenThread is null once the list is ready.
                if (mMakeScreenThread != null)
                {
                    mMakeScreenThread.interrupt();
                    mMakeScreenThread = null;
                }
            }
        });
        mMakeScreenThread.setDaemon(false);
        mMakeScreenThread.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int iIndex = item.getItemId();
        // The action bar's up arrow goes through finish(), so the attention dialog after a swap
        // appears here too.
        if(iIndex == android.R.id.home)
        { finish();}
        else
        { return super.onOptionsItemSelected(item);}
        return true;
    }

    /**
     * Sets the message text and the Swap, Cancel and Exit buttons for one phase. Initial shows
     * only Exit. First-selected shows only Cancel. Second-selected shows Swap and Cancel. Swapping
     * shows Exit but disables it, so the user cannot leave until the swap thread resets the phase.
     * It touches views, so callers off the UI thread post it through mHandler.
     */
    private void SetPhaseViewState(int iPhase)
    {
        switch (iPhase)
        {
            case DEF_PHASE_1STSELECTED:
                mMessageTv.setText(R.string.txt_SceneSwap_2ndScene);
                mBtn_Swap.setEnabled(false);
                mBtn_Cancel.setEnabled(true);
                mBtn_Exit.setEnabled(false);

                mBtn_Swap.setVisibility(View.GONE);
                mBtn_Cancel.setVisibility(View.VISIBLE);
                mBtn_Exit.setVisibility(View.GONE);
                break;

            case DEF_PHASE_2NDSELECTED:
                mMessageTv.setText(R.string.txt_SceneSwap_Swapping);
                mBtn_Swap.setEnabled(true);
                mBtn_Cancel.setEnabled(true);
                mBtn_Exit.setEnabled(false);

                mBtn_Swap.setVisibility(View.VISIBLE);
                mBtn_Cancel.setVisibility(View.VISIBLE);
                mBtn_Exit.setVisibility(View.GONE);
                break;

            case DEF_PHASE_SWAPPING:
                mMessageTv.setText(R.string.txt_SceneSwap_SwappingNow);
                mBtn_Swap.setEnabled(false);
                mBtn_Cancel.setEnabled(false);
                mBtn_Exit.setEnabled(false);

                mBtn_Swap.setVisibility(View.GONE);
                mBtn_Cancel.setVisibility(View.GONE);
                mBtn_Exit.setVisibility(View.VISIBLE);
                break;

            // Unknown phase values fall through to the initial layout.
            case DEF_PHASE_INITIAL:
            default:
                mMessageTv.setText(R.string.txt_SceneSwap_1stScene);
                mBtn_Swap.setEnabled(false);
                mBtn_Cancel.setEnabled(false);
                mBtn_Exit.setEnabled(true);

                mBtn_Swap.setVisibility(View.GONE);
                mBtn_Cancel.setVisibility(View.GONE);
                mBtn_Exit.setVisibility(View.VISIBLE);
                break;
        }
    }

    //リスト項目タップ、スワップ、交換キャンセルの各処理分岐
    private void CreateSceneListViewForSwapping(final Context context)
    {
        //リストの作成
        CreateSceneListView(context);

        //リスト項目をタップ
        mListView_Scenes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int iPosition, long id) {
                // Snapshot of the swapping flag and phase taken under the lock. The rest of the
                // handler branches on these copies, not on the live fields.
                boolean bSwapping = false;
                int iPhase = DEF_PHASE_INITIAL;
                synchronized (mDoingSwapLockObject)
                {
                    bSwapping = mbDoingSceneSwappping;
                    iPhase = mPhase;
                }
                if (bSwapping == true)
                { return;}      //入れ替え処理中の場合

                //スタートか、交換する１つ目を選択済みか、交換する２つ目を選択済みかで分岐
                switch (iPhase)
                {
                    // The first tap records the position and highlights it. The phase field is
                    // updated right away, while the view change runs later on the UI thread.
                    case DEF_PHASE_INITIAL:	//交換する1つ目
                        synchronized (mDoingSwapLockObject)
                        { m1stSelected = iPosition;}
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mlistAdapter.selectIndex(iPosition);
                                mlistAdapter.notifyDataSetChanged();
                                SetPhaseViewState(DEF_PHASE_1STSELECTED);
                            }
                        }
                        );
                        synchronized (mDoingSwapLockObject)
                        { mPhase = DEF_PHASE_1STSELECTED;}
                        break;

                    case DEF_PHASE_1STSELECTED:	//交換する1つ目が設定済
                        int i1st = 0;
                        synchronized (mDoingSwapLockObject)
                        { i1st = m1stSelected;}
                        // Tapping the first pick again clears it and returns to the initial phase.
                        // Any other row becomes the second pick.
                        if (iPosition == i1st)
                        {	//選択済みのシーンを再選択した場合、選択解除とする
                            synchronized (mDoingSwapLockObject)
                            { m1stSelected = DEF_NOT_SELECTED;}
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mlistAdapter.unselectIndex(iPosition);
                                    mlistAdapter.notifyDataSetChanged();
                                    SetPhaseViewState(DEF_PHASE_INITIAL);
                                }
                            }
                            );
                            synchronized (mDoingSwapLockObject)
                            { mPhase = DEF_PHASE_INITIAL;}
                        }
                        else
                        {//未選択または2つ目が選択された場合
                            synchronized (mDoingSwapLockObject)
                            {m2ndSelected = iPosition;}
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mlistAdapter.selectIndex(iPosition);
                                    mlistAdapter.notifyDataSetChanged();
                                    SetPhaseViewState(DEF_PHASE_2NDSELECTED);
                                }
                            }
                            );
                            synchronized (mDoingSwapLockObject)
                            { mPhase  = DEF_PHASE_2NDSELECTED;}
                        }
                        break;

                    case DEF_PHASE_2NDSELECTED:	//交換する2つ目が選択済
                        int i1stSel = -1;
                        int i2ndSelected = -1;
                        synchronized (mDoingSwapLockObject)
                        {
                            i1stSel = m1stSelected;
                            i2ndSelected = m2ndSelected;
                        }
                        // With two picks, tapping the second clears only it. Tapping the first
                        // promotes the second into the first slot: with picks 3 and 7, tapping 3
                        // leaves first=7, second=-1 and unhighlights row 3. Tapping any third row
                        // only shows the already-selected message.
                        if (i2ndSelected == iPosition) {//2つ目の選択解除とした
                            synchronized (mDoingSwapLockObject)
                            {m2ndSelected = DEF_NOT_SELECTED;}
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mlistAdapter.unselectIndex(iPosition);
                                    mlistAdapter.notifyDataSetChanged();
                                    SetPhaseViewState(DEF_PHASE_1STSELECTED);
                                }
                            }
                            );
                            synchronized (mDoingSwapLockObject)
                            { mPhase = DEF_PHASE_1STSELECTED;}
                        }
                        else if (i1stSel == iPosition)
                        {	//1つ目の選択解除とし、2つ目を繰り上げる
                            synchronized (mDoingSwapLockObject)
                            {
                                m1stSelected = m2ndSelected;
                                m2ndSelected = DEF_NOT_SELECTED;
                            }
                            mHandler.post(new Runnable() {
                                public void run() {
                                    mlistAdapter.unselectIndex(iPosition);
                                    mlistAdapter.notifyDataSetChanged();
                                    SetPhaseViewState(DEF_PHASE_1STSELECTED);
                                }
                            }
                            );
                            synchronized (mDoingSwapLockObject)
                            { mPhase = DEF_PHASE_1STSELECTED;}
                        }
                        else
                        {
                            String str = getString(R.string.msg_SceneSwap_AlreadySelected);
                            SceneSwapShowMessage(str, Toast.LENGTH_LONG);
                        }
                        break;

                    default:
                        break;

                }//switch (mPhase)
            }
        });

        //入れ替えボタン
        mBtn_Swap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                int i1st = -1;
                int i2nd = -1;
                int iPhase = DEF_PHASE_INITIAL;
                synchronized (mDoingSwapLockObject)
                {
                    i1st = m1stSelected;
                    i2nd = m2ndSelected;
                    iPhase = mPhase;
                }
                // Both slots must hold a position. A tap that cleared one of them makes Swap show
                // a message and do nothing.
                if (i1st == -1 || i2nd == -1)
                {
                    String str = getString(R.string.txt_Define_SceneName_NoSettings);
                    SceneSwapShowMessage(str, Toast.LENGTH_LONG);
                    return;
                }
                // Guards against starting a second swap while the phase is already swapping.
                if (iPhase != DEF_PHASE_SWAPPING)
                {//入れ替え実行
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            SetPhaseViewState(DEF_PHASE_SWAPPING);
                        }
                    }
                    );
                    synchronized (mDoingSwapLockObject)
                    {
                        mPhase = DEF_PHASE_SWAPPING;
                        // Marked done as soon as the swap starts, so finish() will warn even if
                        // the user leaves before the thread completes.
                        mbSwapDone = true;
                    }
                    SwapTwoScenes(i1st, i2nd);
                }
            }
        });

        //戻るボタン
        mBtn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel steps back one phase and clears only the most recent pick. It does
                // nothing in the initial and swapping phases.
                final int i1stSelected;
                final int i2ndSelected;
                int iPhase = DEF_PHASE_INITIAL;
                synchronized (mDoingSwapLockObject)
                {
                    i1stSelected = m1stSelected;
                    i2ndSelected = m2ndSelected;
                    iPhase = mPhase;
                }
                switch (iPhase)
                {
                    case DEF_PHASE_1STSELECTED:
                        synchronized (mDoingSwapLockObject)
                        { m1stSelected = DEF_NOT_SELECTED;}
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mlistAdapter.unselectIndex(i1stSelected);
                                mlistAdapter.notifyDataSetChanged();
                                SetPhaseViewState(DEF_PHASE_INITIAL);
                            }
                        }
                        );
                        synchronized (mDoingSwapLockObject)
                        { mPhase = DEF_PHASE_INITIAL;}
                        break;

                    case DEF_PHASE_2NDSELECTED:
                        synchronized (mDoingSwapLockObject)
                        { m2ndSelected = DEF_NOT_SELECTED;}
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mlistAdapter.unselectIndex(i2ndSelected);
                                mlistAdapter.notifyDataSetChanged();
                                SetPhaseViewState(DEF_PHASE_1STSELECTED);
                            }
                        }
                        );
                        synchronized (mDoingSwapLockObject)
                        { mPhase = DEF_PHASE_1STSELECTED;}
                        break;

                    default:
                        break;
                }
            }

        });

        //終了ボタン
        mBtn_Exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //リストの作成
    private void CreateSceneListView(Context context)
    {
        SharedPreferences pref = context.getSharedPreferences("SceneSwitch_Pref", MODE_PRIVATE);

        // Cleared first because the method is called again after each swap. Without this, rows
        // would be appended after the old ones.
        mStrSceneNameTable.clear();
        mDrwSceneImageTable.clear();
        mbSelectedTable.clear();

        for (int iSceneNo = 0; iSceneNo < mScene_Max; iSceneNo++)
        {
            //シーン名一覧の作成　シーン名一覧に「[番号] 」を付加する
            final String STR_LIST_PREFIX = (iSceneNo + 1 < 10)?
                    "[" + Integer.toString(iSceneNo + 1) + "] " : "[" + Integer.toString(iSceneNo + 1) + "] ";
            String strSceneName = SceneSwitchLib.GetSceneName(context, iSceneNo);
            //アイコンコード取得、それに対応する場所からドローアブルを取得
            int iSceneIconCode = pref.getInt("key_sceneiconcode_" + Integer.toString(iSceneNo),
                    -3);
            Drawable icon_d;
            if (iSceneIconCode != -2 && iSceneIconCode != -4)
            {
                //アイコンコードより対応するメニューアイコンリソースのIDを取得、それよりDrawableを取得
                int iSceneIconResId = SceneSwitchLib.getIconIdFromIconCode(context, iSceneIconCode);
                Resources res = context.getResources();
                icon_d = ResourcesCompat.getDrawable(res, iSceneIconResId,  null);
            }
            else
            {	//ローカルアイコン/アイコンパックアイコン
                //アイコン画像を読み込む
                Bitmap wpBmp;
                if (iSceneIconCode == -2)
                {wpBmp = SceneBitmapLib.LoadLocalBitmap(context, iSceneNo, false);}
                else
                {
                    int iVol = pref.getInt("key_iconpack_vol_" + Integer.toString(iSceneNo),
                            0);
                    int iNo = pref.getInt("key_iconpack_iconno_" + Integer.toString(iSceneNo),
                            0);
                    wpBmp = SceneBitmapLib.getBitmapOfIconPack(context, iVol, iNo);
                }

                // If the bitmap cannot be loaded, the row falls back to the no-image drawable, so
                // every row gets an icon entry and the tables stay aligned.
                if (wpBmp != null)
                {	//読み込めたらそれよりDrawableを作成
                    Resources res = context.getResources();
                    icon_d = new BitmapDrawable(res, wpBmp);
                }
                else
                { icon_d = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_noimage,	null);}
            }

            mStrSceneNameTable.add(STR_LIST_PREFIX + strSceneName);
            mDrwSceneImageTable.add(icon_d);
            mbSelectedTable.add(false);
        }//for (int iSceneNo = 0; iSceneNo < mScene_Max; iSceneNo++)

        // The adapter is built on the UI thread from array copies of the tables, after the loop
        // has filled them.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mlistAdapter = new MultiSelectImageArrayAdapter(mContext,
                        R.layout.layout_multiselectlist,
                        mStrSceneNameTable.toArray(new CharSequence[0]),
                        mDrwSceneImageTable.toArray(new Drawable[0]),
                        mbSelectedTable.toArray(new Boolean[0]));
                mListView_Scenes.setAdapter(mlistAdapter);
            }
        });
    }

    /**
     * Shows a wait dialog and runs the whole swap on a new thread. That thread sets the swapping
     * flag, calls SwapScenesThreadProc, clears both picks, posts the initial view state, resets
     * the phase, clears the flag and dismisses the dialog, in that order.
     */
    private void SwapTwoScenes(final int fi1stScenePos, final int fi2ndScenePos)
    {
        //入れ替え中の表示を行う
        final String msg = getString(R.string.msg_PleaseWait);
        final Dialog dlg = SceneSwitchLib.CreateProgressDialog(mContext, msg);
        SceneSwitchLib.ShowProgressDialog(dlg);

        //入れ替え処理スレッド
        mSwapScenesThread = new Thread(new Runnable() {
            public void run() {
                synchronized (mDoingSwapLockObject)
                {mbDoingSceneSwappping = true;}
                //入れ替え処理
                SwapScenesThreadProc(mContext, fi1stScenePos, fi2ndScenePos);
                // Picks are cleared before the phase returns to initial. A tap handled after the
                // flag is cleared then starts from a clean first selection.
                synchronized (mDoingSwapLockObject)
                {m1stSelected = m2ndSelected = DEF_NOT_SELECTED;}
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        SetPhaseViewState(DEF_PHASE_INITIAL);
                    }
                }
                );
                synchronized (mDoingSwapLockObject)
                { mPhase = DEF_PHASE_INITIAL;}
                synchronized (mDoingSwapLockObject)
                {mbDoingSceneSwappping = false;}
                SceneSwitchLib.DismissProgressDialog(dlg);
                if (mSwapScenesThread != null)
                {
                    mSwapScenesThread.interrupt();
                    mSwapScenesThread = null;
                }
            }
        });
        mSwapScenesThread.setDaemon(false);
        mSwapScenesThread.start();
    }

    ///シーンの入れ替え等の処理///
    private synchronized void SwapScenesThreadProc(Context context, int i1stSceneNo, int i2ndSceneNo)
    {
        //各設定値の入れ替え等
        SwapSceneSettingItems(context, i1stSceneNo, i2ndSceneNo);	//基本シーン設定の入れ替え
        SwapSceneNoInTimerSchedules(context, i1stSceneNo, i2ndSceneNo);	//タイマースケジュールのシーン番号入れ替え
        SwapSceneFlickSwitchInSettings(context, i1stSceneNo, i2ndSceneNo);	//フリックの設定シーンの入れ替え
        SwapSceneRelaySettingItems(context, i1stSceneNo, i2ndSceneNo);	//中継シーンの設定の入れ替え
        SendSceneSwapBroadcast(context, i1stSceneNo, i2ndSceneNo);
        SceneBitmapLib.LoadLocalBitmap(context, i1stSceneNo, true);
        SceneBitmapLib.LoadLocalBitmap(context, i2ndSceneNo, true);
        UpdateSceneDatabaseAfterSwap(context, i1stSceneNo, i2ndSceneNo);
        CreateSceneListView(context);		//シーンリストの更新
    }

    //シーンの入れ替え後にシーンデータベースを更新
    private synchronized void UpdateSceneDatabaseAfterSwap(Context context, int i1stSceneNo, int i2ndSceneNo)
    {
        if (i1stSceneNo < 0 || i1stSceneNo >= mScene_Max
                || i2ndSceneNo < 0 || i2ndSceneNo >= mScene_Max)
        { return;}

        SharedPreferences pref = context.getSharedPreferences("SceneSwitch_Pref", MODE_PRIVATE);

        String strDefSceneName = getResources().getString(R.string.txt_Define_SceneName_NoSettings);
        String key = "key_scenename_" + Integer.toString(i1stSceneNo);
        String strSceneName1 = pref.getString(key, strDefSceneName);
        key = "key_scenename_" + Integer.toString(i2ndSceneNo);
        String strSceneName2 = pref.getString(key, strDefSceneName);

        //シーンリストデータベース更新
        SceneSwitchDBLib.UpdateSceneNameInDabaBase(context, i1stSceneNo, strSceneName1);
        SceneSwitchDBLib.UpdateSceneNameInDabaBase(context, i2ndSceneNo, strSceneName2);
    }

    //中継の設定項目の入れ替え
    private void SwapSceneRelaySettingItems(Context context, int i1stSceneNo, int i2ndSceneNo)
    {
        if (i1stSceneNo < 0 || i1stSceneNo >= mScene_Max
                || i2ndSceneNo < 0 || i2ndSceneNo >= mScene_Max)
        { return;}
        // Swapping a scene with itself leaves every reference unchanged, so the scan is skipped.
        if (i1stSceneNo == i2ndSceneNo)
        { return;}

        SharedPreferences pref = context.getSharedPreferences("SceneSwitch_Pref", MODE_PRIVATE);

        ///中継シーンの設定の入れ替え
        //key_scenerelay_sceneno_という名のキーのシーン番号をきりかえる
        for (int i = 0; i < mScene_Max; i++)
        {
            String key = "key_scenerelay_sceneno_" + Integer.toString(i);
            int iArrayScene = pref.getInt(key, -1);
            // The else-if keeps a value that was just rewritten from being flipped back in the
            // same step. With scenes 3 and 7, a key holding 3 becomes 7 and a key holding 7
            // becomes 3. Each change is committed immediately.
            if (iArrayScene == i1stSceneNo)
            { pref.edit().putInt(key, i2ndSceneNo).commit();}
            else if (iArrayScene == i2ndSceneNo)
            { pref.edit().putInt(key, i1stSceneNo).commit();}
        }
    }

    //シーン入れ替え時のブロードキャストの送信
    private void SendSceneSwapBroadcast(Context context, int i1stSceneIndex, int i2ndSceneIndex)
    {
        if (i1stSceneIndex < 0 || i1stSceneIndex >= mScene_Max
                || i2ndSceneIndex < 0 || i2ndSceneIndex >= mScene_Max)
        { return;}
        if (i1stSceneIndex == i2ndSceneIndex)
        { return;}
        final String BROADCAST_ACTION = "jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_TWOSCENES_SWAPPED";
        Intent intent = new Intent();
        intent.setAction(BROADCAST_ACTION);
        intent.putExtra("PARAM_SWAPPED_1STSCENE", i1stSceneIndex);
        intent.putExtra("PARAM_SWAPPED_2NDSCENE", i2ndSceneIndex);
        context.sendBroadcast(intent);
    }

    //基本シーン設定情報の入れ替え
    private void SwapSceneSettingItems(Context context, int i1stSceneNo, int i2ndSceneNo)
    {
        if (i1stSceneNo < 0 || i1stSceneNo >= mScene_Max
                || i2ndSceneNo < 0 || i2ndSceneNo >= mScene_Max)
        { return;}	//エラーの場合何もせずリターン
        //基本シーン設定情報の入れ替え
        SceneDataLib.SceneDataClass sceneData1 = new SceneDataLib.SceneDataClass();
        SceneDataLib.SceneDataClass sceneData2 = new SceneDataLib.SceneDataClass();
        SceneDataLib.GetSceneData(context, i1stSceneNo, sceneData1);
        SceneDataLib.GetSceneData(context, i2ndSceneNo, sceneData2);

        //壁紙等画像ファイルの入れ替え
        SwapSceneImagesData(context, i1stSceneNo, i2ndSceneNo);

        //交換
        SceneDataLib.DelSceneData(context, i1stSceneNo);
        SceneDataLib.DelSceneData(context, i2ndSceneNo);
        SceneDataLib.PutSceneData(context, i1stSceneNo, sceneData2);
        SceneDataLib.PutSceneData(context, i2ndSceneNo, sceneData1);

        //リストプリファレンス中のアプリ壁紙ファイルのファイル名の入れ替え
        ModifyAppWpImageName(context, i1stSceneNo);
        ModifyAppWpImageName(context, i2ndSceneNo);
    }

    //各種画像ファイルの入れ替え
    private void SwapSceneImagesData(Context context, int i1stSceneNo, int i2ndSceneNo)
    {
        if (i1stSceneNo < 0 || i1stSceneNo >= mScene_Max
                || i2ndSceneNo < 0 || i2ndSceneNo >= mScene_Max)
        { return;}
        if (i1stSceneNo == i2ndSceneNo)
        { return;}

        //各種画像ファイルの入れ替え
        String strFileDir = context.getFilesDir().getPath();
        if (strFileDir.endsWith("/") == false)
        {strFileDir += "/";}

        //基本ディレクトリがなければ何もしない
        File filesDir = new File(strFileDir);
        // If the internal files directory is missing, the method returns before reaching the
        // external pictures files, so those are not swapped either.
        if (filesDir.exists() == false)
        {return;}

        String strTempPath = strFileDir + "tempimage.jpg";
        //シーンのアイコン画像
        String strFile1 = strFileDir + "image_" + Integer.toString(i1stSceneNo) + ".jpg";
        String strFile2 = strFileDir + "image_" + Integer.toString(i2ndSceneNo) + ".jpg";
        SwapTwoFiles(strFile1, strFile2, strTempPath);
        //シーンの壁紙画像
        strFile1 = strFileDir + "wpimage_" + Integer.toString(i1stSceneNo) + ".jpg";
        strFile2 = strFileDir + "wpimage_" + Integer.toString(i2ndSceneNo) + ".jpg";
        SwapTwoFiles(strFile1, strFile2, strTempPath);

        String strPWpDirPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
        String strFileName = "wpimageperm_" + Integer.toString(i1stSceneNo) + ".jpg";
        String strPWpFile1 = (strPWpDirPath.endsWith("/"))? strPWpDirPath + strFileName
                : strPWpDirPath + "/" + strFileName;
        strFileName = "wpimageperm_" + Integer.toString(i2ndSceneNo) + ".jpg";
        String strPWpFile2 = (strPWpDirPath.endsWith("/"))? strPWpDirPath + strFileName
                : strPWpDirPath + "/" + strFileName;
        String strPTempPath = (strPWpDirPath.endsWith("/"))? strPWpDirPath + "wpimageperm__Temp_.jpg"
                : strPWpDirPath + "/wpimageperm__Temp_.jpg";
        SwapTwoFiles(strPWpFile1, strPWpFile2, strPTempPath);
    }

    //指定シーンのリストプリファレンスのアプリ壁紙に相当するキーのファイル名部分を変更
    void ModifyAppWpImageName(Context context, int iSceneNo)
    {
        if (iSceneNo < 0 || iSceneNo >= mScene_Max)
        {return;}

        String strPermDirPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
        String permFilePath;
        if (strPermDirPath.endsWith("/"))
        { permFilePath = strPermDirPath + "wpimageperm_";}
        else
        { permFilePath = strPermDirPath + "/wpimageperm_";}

        //プリファレンス内容の置き換え
        SharedPreferences pref = context.getSharedPreferences("SceneSwitch_Pref", MODE_PRIVATE);

        String key = "key_wallpaper_path_" + Integer.toString(iSceneNo);
        String file1 = pref.getString(key, "");
        if (file1.startsWith(permFilePath))
        {
            file1 = permFilePath + Integer.toString(iSceneNo) + ".jpg";
            pref.edit().putString(key, file1).commit();
        }
    }

    /**
     * Rotates the contents of two paths through a temp path: file 1 to temp, file 2 to file 1,
     * temp to file 2. Missing files are handled. If only file 1 exists, it ends up at path 2 and
     * path 1 is left empty. If neither exists, nothing changes. A leftover temp file is deleted
     * first so it cannot be moved into path 2. Returns false only when an exception is thrown.
     */
    private boolean SwapTwoFiles(String strPath1, String strPath2, String strPathTemp)
    {
        boolean bRtn = true;
        try{
            File TempFile = new File(strPathTemp);
            File OrgFile1 = new File(strPath1);
            File OrgFile2 = new File(strPath2);

            if (TempFile.exists() == true)
            {//前の処理で完了しなかったファイルが残っている場合は消しておく
                TempFile.delete();
            }
            if (OrgFile1.exists() == true)
            {	//1つ目のファイルが存在する場合は一時ファイルに移動、１つ目のファイルは消す
                OrgFile1.renameTo(TempFile);
                OrgFile1.delete();
            }
            if (OrgFile2.exists() == true)
            {//2つ目のファイルが存在する場合は1つ目のファイル名に移動、2つめのファイルは消す
                OrgFile2.renameTo(OrgFile1);
                OrgFile2.delete();
            }
            // The temp file exists here only if file 1 was moved into it, so path 2 receives file
            // 1's content, or nothing.
            if (TempFile.exists() == true)
            {//1つ目のファイルを2つ目のファイル名に移動
                TempFile.renameTo(OrgFile2);
                TempFile.delete();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            bRtn = false;
        }
        return bRtn;
    }

    //シーンスケジュール中のシーン番号入れ替え
    private void SwapSceneNoInTimerSchedules(Context context, int i1stSceneNo, int i2ndSceneNo)
    {
        if (i1stSceneNo < 0 || i1stSceneNo >= mScene_Max
                || i2ndSceneNo < 0 || i2ndSceneNo >= mScene_Max)
        { return;}

        //スケジュールシーン数
        final int DEF_SCHEDULE_NUM = (VersionsLib.isProVersion(this))?	//PROか無償版かの確認
                30 : 10;

        SharedPreferences pref = context.getSharedPreferences("SceneSwitch_Pref", MODE_PRIVATE);
        for (int i = 0; i < DEF_SCHEDULE_NUM; i++)
        {
            String key = "key_schedule_scene_" + Integer.toString(i);
            int iArrayScene = pref.getInt(key, -1);
            if (iArrayScene == i1stSceneNo)
            { pref.edit().putInt(key, i2ndSceneNo).commit();}
            else if (iArrayScene == i2ndSceneNo)
            { pref.edit().putInt(key, i1stSceneNo).commit();}
        }
    }

    //シーンフリック設定中のシーンの入れ替え
    private void SwapSceneFlickSwitchInSettings(Context context, int i1stSceneNo, int i2ndSceneNo)
    {
        if (i1stSceneNo < 0 || i1stSceneNo >= mScene_Max
                || i2ndSceneNo < 0 || i2ndSceneNo >= mScene_Max)
        { return;}

        SharedPreferences pref = context.getSharedPreferences("SceneSwitch_Pref", MODE_PRIVATE);
        ///フリック動作の設定シーンの入れ替え (キー番号は1～8)
        for (int i = 1; i <= 8; i++)
        {
            String key = "key_flickswitch_scenes_" + Integer.toString(i);

            int iArrayScene = pref.getInt(key, -1);
            if (iArrayScene == i1stSceneNo)
            {
                pref.edit().putInt(key, i2ndSceneNo).commit();
                SendSettingChangeEvent(getApplicationContext(), "key_flickswitch_scenes_", i);
            }
            else if (iArrayScene == i2ndSceneNo)
            {
                pref.edit().putInt(key, i1stSceneNo).commit();
                SendSettingChangeEvent(getApplicationContext(), "key_flickswitch_scenes_", i);
            }
            //一時シーン後の戻り先シーン
            key = "key_flickswitch_sceneaftertemp_" + Integer.toString(i);
            iArrayScene = pref.getInt(key, -1);
            if (iArrayScene == i1stSceneNo || iArrayScene == i2ndSceneNo)
            {
                // Picks the other scene of the pair. With scenes 3 and 7, a stored 3 becomes 7 and
                // a stored 7 becomes 3.
                pref.edit().putInt(key, (iArrayScene == i1stSceneNo)? i2ndSceneNo : i1stSceneNo).commit();
                SendSettingChangeEvent(getApplicationContext(), "key_flickswitch_scenes_", i);
            }
        }
    }

    //設定変更イベントの送信
    private void SendSettingChangeEvent(Context context, String strPrefKey, int iParam)
    {
        //SettingEventを送出する
        final String BROADCAST_ACTION = "jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SETTING_CHANGED";
        Intent intent = new Intent();
        intent.setAction(BROADCAST_ACTION);
        intent.putExtra("PARAM_SETTING_NAME", strPrefKey);
        intent.putExtra("PARAM_EXTRAINFO_INT", iParam);
        context.sendBroadcast(intent);
    }

    /**
     * Overrides every close path, both the up arrow and Exit. After a swap has started, the
     * activity closes only when OK is pressed on a non-cancelable dialog. Android 8.0 (API 26) and
     * later get a different message text.
     */
    @Override
    public void finish()
    {
        if (mbSwapDone == true)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_SceneSwap.this);
            builder.setTitle(R.string.msg_SceneSwap_AttentionTitle);
            //Oreo以上の場合
            if (Build.VERSION.SDK_INT >= 26)
            {builder.setMessage(R.string.msg_SceneSwap_AttentionMessage_Oreo);}
            else
            {builder.setMessage(R.string.msg_SceneSwap_AttentionMessage);}
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.txt_Ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            ActualFinish();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        }//if (mbSwapDone == true)
        else
        {ActualFinish();}
    }

    /**
     * Calls the base finish directly, bypassing the dialog check in the override.
     */
    private void ActualFinish()
    {
        super.finish();
    }

    @Override
    protected void onDestroy()
    {
        if (mStrSceneNameTable != null) {
            mStrSceneNameTable.clear();
            mStrSceneNameTable = new ArrayList<String>();
        }
        if (mDrwSceneImageTable != null) {
            mDrwSceneImageTable.clear();
            mDrwSceneImageTable = new ArrayList<Drawable>();
        }
        if (mbSelectedTable != null) {
            mbSelectedTable.clear();
            mbSelectedTable = new ArrayList<Boolean>();
        }

        super.onDestroy();
    }

    /**
     * Passes the text in a message bundle under "errormsg". The duration goes through the
     * miToastLength field, which is read when the message is handled, so a later call can change
     * the length of an earlier pending message.
     */
    private void SceneSwapShowMessage(String strMsg, int iToastLength)
    {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("errormsg", strMsg);
        msg.setData(bundle);
        miToastLength = iToastLength;
        ToastMsghandler.sendMessage(msg);
    }

    /**
     * Created during activity construction on the main thread, so the toast is shown there. A new
     * toast cancels the previous one, and nothing is shown while the screen is off.
     */
    private final Handler ToastMsghandler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg) {
            //画面がOFFの場合、何もしない
            if(SceneSwitchLib.IsScreenOn(mContext) == false)
            {return true;}
            //古いtoastの表示をキャンセル
            if (mToast != null)
            {mToast.cancel();}

            if (msg != null)
            {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    Object cs = bundle.get("errormsg");
                    if (cs != null) {
                        final String strMsg = cs.toString();
                        mToast = Toast.makeText(mContext, strMsg, miToastLength);
                        mToast.show();
                    }
                }
            }
            return true;
        }
    });
}
