package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;
import java.util.Timer;
import java.util.TimerTask;

public class SceneSwitchService extends Service {

    private Context mContext = null;
    private Handler mHandler = null;		// ハンドラ

    // フリックSW用
    private View mFlickSwitch = null;
    private WindowManager.LayoutParams mFlickSwitchLayoutParam = null;
    private int mFlickSwitch_X = 0;
    private int mFlickSwitch_Y = 0;
    private boolean mbShowFlickSwitch = false;
    private int mTriggerOfShowing = 0;
    private long mlTimeToDisappear = 5;
    private int mFlickSwitchShakeLevel = 5;
    private Timer mLongTouchTimer = null;
    private boolean mbFlickSwitchMovingMode = false;        // フリックSWの移動モード
    private Drawable mFlickSwitchDrawable = null;
    private int mFlickSwitchTransparency = 50;
    private int[] mFlickSwitch_Scenes;
    private boolean[] mFlickSwitch_TempScene;
    private int[] mFlickSwitch_TempTime;
    private boolean[] mFlickSwitch_TempPriority;
    private int[] mFlickSwitch_SceneAfterTemp;
    private Thread mFlickSwitchHideThread;
    private Timer mFlickSwitchHideTimer;
    private boolean mbFlickSwitchSetVisible;
    private Object mFlickSwitchVisibleLockObject;
    private Object mFlickSwitchHideTimerLockObject;

    // テンポラリーシーン
    private boolean mbTempSceneRunning;
    private boolean mbTempScenePriorityHigh;
    private long mTempSceneEndTime;
    private Object mTempSceneLockObject;

    /**
     * フリックSWの移動用のリスナ
     */
    private final View.OnTouchListener FlickSwitchMoving;

    private void CreateFlickSwitch(Context context)
    {
        final Context fcontext = context;

        SharedPreferences prefs = fcontext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
        int iX = prefs.getInt("key_flickswitch_x", -1);
        int iY = prefs.getInt("key_flickswitch_y", -1);
        mFlickSwitchTransparency = prefs.getInt("key_flickswitch_trans", 50);

        // ウインドウマネージャオブジェクトの取得
        WindowManager windowManager = (WindowManager)fcontext.getSystemService(Context.WINDOW_SERVICE);
        if ( windowManager != null ) {
            // フリックSWがあれば削除
            if ( mFlickSwitch != null ) {
                // The old overlay must be removed before re-adding; otherwise a second window
                // would stay on screen.
                windowManager.removeView(mFlickSwitch);
                mFlickSwitch = null;
            }

            // 再作成
            try {
                mFlickSwitch = View.inflate(fcontext, R.layout.layout_dummy, null);
                Resources res = fcontext.getResources();
                int iAppIcon = R.drawable.icon;
                Drawable drawable = res.getDrawable(iAppIcon);			// ドローアブルに変換
                SceneSwitchLib.SetImageViewBackground(mFlickSwitch, drawable);

                // 表示OFF
                synchronized(mFlickSwitchVisibleLockObject) {
                    mbFlickSwitchSetVisible = false;
                }
                // The view is added hidden; ShowFlickSwitch makes it visible later.
                mFlickSwitch.setVisibility(View.GONE);

                // layout_type
                int iLayoutType;
                // From Android O, apps must use TYPE_APPLICATION_OVERLAY for overlays; older
                // versions use the system type.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    iLayoutType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    iLayoutType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
                }
                mFlickSwitchLayoutParam = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        iLayoutType,
                        WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);

                // 表示位置を指定する
                Display disp = windowManager.getDefaultDisplay();
                Point size = new Point();
                disp.getSize(size);
                int iScreenWidth = size.x;
                int iScreenHeight = size.y;
                int iSize = (int)getResources().getDimension(R.dimen.size_FlickSwitch);
                int iFlickSwitchWidth = 0 , iFlickSwitchHeight = 0;
                iFlickSwitchWidth = AndroidDisplayUtil.Svc_dipToPixel(fcontext, iSize);
                iFlickSwitchHeight = AndroidDisplayUtil.Svc_dipToPixel(fcontext, iSize);
                // 位置の補正
                if ( iX >= 0 && iY >= 0 ) {
                    if ( (iY + iFlickSwitchHeight) > iScreenHeight ) iY = iScreenHeight - iFlickSwitchHeight;
                    if ( (iX + iFlickSwitchWidth) > iScreenWidth ) iX = iScreenWidth - iFlickSwitchWidth;
                    mFlickSwitch_X = iX;
                    mFlickSwitch_Y = iY;
                } else {
                    // Centers the switch. For example, a 1080x1920 screen with a 144 px switch
                    // gives x = 468 and y = 888.
                    mFlickSwitch_X = (iScreenWidth / 2) - (iFlickSwitchWidth / 2);
                    mFlickSwitch_Y = (iScreenHeight / 2) - (iFlickSwitchHeight / 2);
                    if ( mFlickSwitch_X < 0 ) mFlickSwitch_X = 0;
                    if ( mFlickSwitch_Y < 0 ) mFlickSwitch_Y = 0;
                }
                // 位置の指定
                mFlickSwitchLayoutParam.gravity = Gravity.TOP | Gravity.LEFT;
                mFlickSwitchLayoutParam.x = mFlickSwitch_X;
                mFlickSwitchLayoutParam.y = mFlickSwitch_Y;

                // 不透明度を反映
                float fAlpha = 100 - mFlickSwitchTransparency;
                fAlpha = fAlpha / 100f;
                mFlickSwitchLayoutParam.alpha = fAlpha;

                windowManager.addView(mFlickSwitch, mFlickSwitchLayoutParam);
            } catch ( Exception e ) {
                ShowMessage(e.getLocalizedMessage(), Toast.LENGTH_LONG);
            }

            // フリックSWに移動用のリスナを設定
            mFlickSwitch.setOnTouchListener(FlickSwitchMoving);
        }
    }

    // フリックスイッチのセットアップ
    private void PrepareFlickSwitch(Context context)
    {
        LoadFlickSwitchInfoFromPref(context);

        FlickSwitchChangeDisplay(context, mbShowFlickSwitch, mTriggerOfShowing, mFlickSwitchShakeLevel);
    }

    private void LoadFlickSwitchInfoFromPref(Context context)
    {
        final Context fcontext = context;

        SharedPreferences prefs = fcontext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);

        // フリックSW表示設定をロード
        int iShowFlickSwitch = prefs.getInt("key_show_flickswitch", 0);
        // FlickSwitch表示条件
        mTriggerOfShowing = prefs.getInt("key_flickswitch_trigger", 0);
        int iDisappearanceTime = prefs.getInt("key_flickswitch_timedisappear", 5);
        // The hide delay is clamped to 1–60 seconds and stored in milliseconds, so 5 becomes 5000.
        if ( iDisappearanceTime < 1 ) iDisappearanceTime = 1; else if ( iDisappearanceTime > 60 ) iDisappearanceTime = 60;
        mlTimeToDisappear = iDisappearanceTime * 1000;
        // FlickSwitch表示設定(シェイク)
        int iFlickSwitchShakeLevel = prefs.getInt("key_flickswitch_shakelevel", 5);
        // Shake level is clamped to 1–10.
        if ( iFlickSwitchShakeLevel < 1 ) iFlickSwitchShakeLevel = 1; else if ( iFlickSwitchShakeLevel > 10 ) iFlickSwitchShakeLevel = 10;
        mFlickSwitchShakeLevel = iFlickSwitchShakeLevel;

        // 8方向のシーンを取得
        GetFliskSwitchScenes(fcontext, -1);

        // フリックSW表示チェック
        if ( iShowFlickSwitch == 1 ) {
            mbShowFlickSwitch = true;
        } else {
            mbShowFlickSwitch = false;
        }
        // フリックSW位置をロードし位置を設定
        int iX = prefs.getInt("key_flickswitch_x", -1);
        int iY = prefs.getInt("key_flickswitch_y", -1);
        // This writes into mFlickSwitchLayoutParam, so CreateFlickSwitch must already have run.
        MoveInitialFlickSwitchPosition(fcontext, iX, iY);
        // フリックSWの透明度を反映する
        mFlickSwitchTransparency = prefs.getInt("key_flickswitch_trans", 50);
        ChangeFlickSwitchTransparency(fcontext, mFlickSwitchTransparency);
    }

    private void MoveInitialFlickSwitchPosition(Context context, int iX, int iY)
    {
        final Context fcontext = context;

        // ウインドウマネージャオブジェクトの取得
        WindowManager windowManager = (WindowManager)fcontext.getSystemService(Context.WINDOW_SERVICE);
        if ( windowManager != null ) {
            Display disp = windowManager.getDefaultDisplay();
            Point size = new Point();
            disp.getSize(size);
            int iScreenWidth = size.x;
            int iScreenHeight = size.y;

            int iSize = (int)getResources().getDimension(R.dimen.size_FlickSwitch);
            int iFlickSwitchWidth = 0 , iFlickSwitchHeight = 0;
            iFlickSwitchWidth = AndroidDisplayUtil.Svc_dipToPixel(fcontext, iSize);
            iFlickSwitchHeight = AndroidDisplayUtil.Svc_dipToPixel(fcontext, iSize);

            // 位置の補正
            int iNewX = iX;
            int iNewY = iY;
            // The switch is centered only when both coordinates are negative. A single negative
            // coordinate is set to 0 on that axis, and the other axis is kept within the screen.
            if ( iNewX < 0 && iNewY < 0 ) {
                mFlickSwitch_X = (iScreenWidth / 2) - (iFlickSwitchWidth / 2);
                mFlickSwitch_Y = (iScreenHeight / 2) - (iFlickSwitchHeight / 2);
            } else {
                if ( iNewX < 0 ) {
                    iNewX = 0;
                } else {
                    if ( iNewX > (iScreenWidth - iFlickSwitchWidth) ) iNewX = iScreenWidth - iFlickSwitchWidth;
                }
                if ( iNewY < 0 ) {
                    iNewY = 0;
                } else {
                    if ( iNewY > (iScreenHeight - iFlickSwitchHeight) ) iNewY = iScreenHeight - iFlickSwitchHeight;
                }
                mFlickSwitch_X = iNewX;
                mFlickSwitch_Y = iNewY;
            }
            // This covers a screen smaller than the switch, where the edge clamp above would give
            // a negative value.
            if ( mFlickSwitch_X < 0 ) mFlickSwitch_X = 0;
            if ( mFlickSwitch_Y < 0 ) mFlickSwitch_Y = 0;
            mFlickSwitchLayoutParam.x = mFlickSwitch_X;
            mFlickSwitchLayoutParam.y = mFlickSwitch_Y;
            if ( mFlickSwitch == null ) CreateFlickSwitch(fcontext);
            try {
                // Failures are ignored, for example when the view is not attached to the window
                // manager.
                windowManager.updateViewLayout(mFlickSwitch, mFlickSwitchLayoutParam);
            } catch ( Exception e ) { }
        }
    }

    /**
     * Only direction numbers 1 to 8 do anything; any other value, including 0, is ignored. The
     * per-direction arrays are indexed by direction - 1, so each must hold at least 8 entries.
     */
    private void ChangeSceneByFlickSwitch(Context context, int iFlickDirectionNo)
    {
        final Context fcontext = context;

        if ( iFlickDirectionNo >= 1 && iFlickDirectionNo <= 8 ) {
            // シーン番号を取得
            int iSceneno = mFlickSwitch_Scenes[iFlickDirectionNo - 1];
            // A scene number of -1 marks a direction with no assigned scene. It shows a toast
            // instead of broadcasting.
            if ( iSceneno != -1) {

                // テンポラリーシーン情報を取得
                boolean bTempScene = mFlickSwitch_TempScene[iFlickDirectionNo - 1];
                int iTempTime = mFlickSwitch_TempTime[iFlickDirectionNo - 1];
                boolean bTempPriority = mFlickSwitch_TempPriority[iFlickDirectionNo - 1];
                int iSceneAfterTemp = mFlickSwitch_SceneAfterTemp[iFlickDirectionNo - 1];

                // シーン切り替え
                Intent intentScene = new Intent();
                if ( !bTempScene) {
                    // "シーン選択"が選択されたことをサービスに知らせるイベントを発生
                    intentScene.setAction("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_TO_SERVICE_SELECTED");
                    intentScene.putExtra("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SELECTED_SCENENO", iSceneno);
                    // Trigger value 6 is sent in both branches, so the receiver sees the same
                    // trigger for normal and temporary scene selection.
                    intentScene.putExtra("PARAM_SCENESELECT_TRIGGER", 6);
                } else {
                    // テンポラリーシーンであることをサービスに知らせるイベントを発生
                    intentScene.setAction("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_TO_SERVICE_TEMPSCENESELECTED");
                    intentScene.putExtra("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SELECTED_SCENENO", iSceneno);
                    intentScene.putExtra("PARAM_TEMPSCENE_TIME", iTempTime);
                    intentScene.putExtra("PARAM_TEMPSCENE_PRIORITYMODE", bTempPriority);
                    intentScene.putExtra("PARAM_TEMPSCENE_REDIRSCENENO", iSceneAfterTemp);
                    intentScene.putExtra("PARAM_SCENESELECT_TRIGGER", 6);
                }
                fcontext.sendBroadcast(intentScene);
            } else {
                // メッセージを表示
                ShowMessage(fcontext.getResources().getString(R.string.msg_FlickSwitch_Direction_NoScene), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Maps the swipe angle to a direction number. Screen Y grows downward, so an upward swipe
     * gives about -π/2 and is 1. Right is 2, down is 3, left is 4, up-right is 5, down-right is 6,
     * down-left is 7 and up-left is 8. For example, (0,0) to (10,-10) gives atan2(-10,10) = -π/4,
     * which is 5. A zero-length move gives atan2(0,0) = 0, which is 2.
     */
    private int CheckFlickDirection(int iOldX, int iOldY, int iNewX, int iNewY)
    {
        int iFlickDirectionNo = 0;

        // 移動方向の角度から8方向の番号を判定
        double dRange = Math.atan2(iNewY - iOldY, iNewX - iOldX);
        // The branch order matters. The four straight directions use inclusive bounds and are
        // tested first, so an angle of exactly ±π/8, ±3π/8 and so on counts as straight, not
        // diagonal. The later exclusive ranges only catch what is left over.
        if ( dRange >= (Math.PI / 8 * 3) && dRange <= (Math.PI / 8 * 5) ) {
            iFlickDirectionNo = 3;
        } else if ( dRange >= (-Math.PI / 8) && dRange <= (Math.PI / 8) ) {
            iFlickDirectionNo = 2;
        } else if ( dRange >= (-Math.PI / 8 * 5) && dRange <= (-Math.PI / 8 * 3) ) {
            iFlickDirectionNo = 1;
        } else if ( dRange >= (Math.PI / 8 * 7) || dRange <= (-Math.PI / 8 * 7) ) {
            iFlickDirectionNo = 4;
        } else if ( dRange > -(Math.PI / 8) && dRange < (Math.PI / 8 * 3) ) {
            iFlickDirectionNo = 6;
        } else if ( dRange > -(Math.PI / 8 * 3) && dRange < -(Math.PI / 8) ) {
            iFlickDirectionNo = 5;
        } else if ( dRange > (-Math.PI / 8 * 7) && dRange < (-Math.PI / 8 * 5) ) {
            iFlickDirectionNo = 8;
        } else {
            // Only the range between 5π/8 and 7π/8 (down-left) reaches this branch.
            iFlickDirectionNo = 7;
        }

        return iFlickDirectionNo;
    }

    /**
     * ロングタッチ
     */
    private void LongTouchProc() {
        mbFlickSwitchMovingMode = true;

        ClearFlickSwitchHideTimer();

        // This assumes mFlickSwitchDrawable is a BitmapDrawable, as set by ChangeFlickSwitchView.
        // Any other drawable type throws ClassCastException here.
        Bitmap src = ((BitmapDrawable) mFlickSwitchDrawable).getBitmap();
        Bitmap dst = Bitmap.createScaledBitmap(src, (int) (src.getWidth() * 1.5f), (int) (src.getHeight() * 1.5f), false);
        Drawable fdrawable = new BitmapDrawable(mContext.getResources(), dst);

        try {
            if (mFlickSwitch != null) {
                // UIスレッドからViewの表示コンテンツを更新する
                mHandler.post(new Runnable() {
                    public void run() {
                        SceneSwitchLib.SetImageViewBackground(mFlickSwitch, fdrawable);
                    }
                });
            }
        } catch (Exception e) {
            ShowMessage(e.getLocalizedMessage(), Toast.LENGTH_LONG);
        }

        // Clearing the field marks the long-touch timer as already fired.
        mLongTouchTimer = null;
    }

    /**
     * Always clears the hide timer, sensors and visibility first, so repeated calls never stack
     * sensor registrations. Trigger 1 never shows the switch. Trigger 2 waits for a shake. Any
     * other trigger shows it at once.
     */
    private void FlickSwitchChangeDisplay(Context context, boolean bShowFlickSwitch, int iTrigger, int iShakeLevel)
    {
        final Context fcontext = context;

        ClearFlickSwitchHideTimer();

        // まずはセンサー登録解除
        UnregisterShakeSensors();
        // まずは非表示に設定
        HideFlickSwitch();

        // 表示・非表示の切り替え
        if ( bShowFlickSwitch && iTrigger != 1 ) {
            if ( iTrigger != 2 ) {
                ShowFlickSwitch(fcontext);
            } else {
                // シェイク動作で表示
                RegisterShakeSensors(fcontext, iShakeLevel);
            }
        }
    }

    /**
     * Cancel and purge drop any pending hide task. Setting the fields to null lets
     * StartFlickSwitchHideTimer tell that no timer is active.
     */
    private synchronized void ClearFlickSwitchHideTimer()
    {
        synchronized(mFlickSwitchHideTimerLockObject) {
            if ( mFlickSwitchHideTimer != null ) {
                mFlickSwitchHideTimer.cancel();
                mFlickSwitchHideTimer.purge();
                mFlickSwitchHideTimer = null;
            }
            if ( mFlickSwitchHideThread != null ) {
                mFlickSwitchHideThread.interrupt();
                mFlickSwitchHideThread = null;
            }
        }
    }

    /**
     * Delays below 1 ms are raised to 1. ClearFlickSwitchHideTimer takes the same monitor and lock
     * object again, which is allowed because Java monitors are reentrant.
     */
    private synchronized void StartFlickSwitchHideTimer(Context context, long lTimer)
    {
        final Context fcontext = context;
        final long flTimer;

        synchronized(mFlickSwitchHideTimerLockObject) {
            // フリックスイッチを隠すまでに掛かる時間を反映
            if ( lTimer <= 0 ) lTimer = 1;
            flTimer = lTimer;

            ClearFlickSwitchHideTimer();

            mFlickSwitchHideThread = new Thread(new Runnable(){

                @Override
                public void run() {
                    try {
                        // The timer is created on the helper thread. The task then runs on the
                        // timer's own non-daemon thread, not the UI thread.
                        mFlickSwitchHideTimer = new Timer(false);
                        mFlickSwitchHideTimer.schedule(
                                new TimerTask() {				// フリック動作の一定時間後に
                                    @Override
                                    public void run() {
                                        try {
                                            // Looper.prepare throws if this thread already has a
                                            // Looper, for example on a repeated run. That case is
                                            // caught and ignored. HideFlickSwitch posts its view
                                            // changes to mHandler anyway.
                                            Looper.prepare();
                                        } catch ( Exception e ) { }
                                        HideFlickSwitch();
                                    }
                                },
                                flTimer);						// コントローラが消えるまでに掛かる時間を設定する
                    } catch ( Exception e ) {
                        e.printStackTrace();
                    }
                }
            });
            mFlickSwitchHideThread.setDaemon(false);
            mFlickSwitchHideThread.start();
        }
    }

    private void ShowFlickSwitch(Context context)
    {
        final Context fcontext = context;

        if ( mFlickSwitch == null ) {
            CreateFlickSwitch(fcontext);
        }

        try {
            synchronized(mFlickSwitchVisibleLockObject) {
                mbFlickSwitchSetVisible = true;

                // UIスレッドからViewの表示コンテンツを更新する
                mHandler.post(new Runnable() {
                    public void run() {
                        mFlickSwitch.setVisibility(View.VISIBLE);

                        mFlickSwitch_X = mFlickSwitchLayoutParam.x;
                        mFlickSwitch_Y = mFlickSwitchLayoutParam.y;
                    }
                });
            }
        } catch ( Exception e ) {
            ShowMessage(e.getLocalizedMessage(), Toast.LENGTH_LONG);
        }
    }

    private void HideFlickSwitch()
    {
        try {
            if (mFlickSwitch != null) {
                synchronized(mFlickSwitchVisibleLockObject) {
                    mbFlickSwitchSetVisible = false;

                    mHandler.post(new Runnable() {
                        public void run() {
                            // Restores the normal-size image, undoing the long-touch enlargement,
                            // before hiding.
                            if ( mFlickSwitchDrawable != null ) SceneSwitchLib.SetImageViewBackground(mFlickSwitch, mFlickSwitchDrawable);
                            mFlickSwitch.setVisibility(View.GONE);
                        }
                    });
                }
            }
        } catch ( Exception e ) {
            ShowMessage(e.getLocalizedMessage(), Toast.LENGTH_LONG);
        }
    }

    private void ChangeFlickSwitchView(Context context, int iSelectedSceneNo)
    {
        final Context fcontext = context;


        if ( mFlickSwitch == null ) return;

        // The temporary-scene state is read under the lock so running, priority and end time come
        // from one consistent snapshot.
        boolean bTempSceneRunning;
        boolean bTempScenePriorityHigh;
        long lTempSceneEndTime;
        synchronized(mTempSceneLockObject) {
            bTempSceneRunning = mbTempSceneRunning;
            bTempScenePriorityHigh = mbTempScenePriorityHigh;
            lTempSceneEndTime = mTempSceneEndTime;
        }

        // シーンオーバーレイのビットマップ
        Resources res = fcontext.getResources();
        Drawable dsrcover = res.getDrawable(R.drawable.ic_scene_overlay);
        Bitmap basebmp = ((BitmapDrawable)dsrcover).getBitmap();
        // テンポラリーシーンオーバーレイのビットマップ
        Bitmap tempbmp = null;
        if ( bTempScenePriorityHigh ) {
            Drawable dtempcover = res.getDrawable(R.drawable.ic_tempscene_overlay_hp);
            tempbmp = ((BitmapDrawable) dtempcover).getBitmap();
        } else {
            Drawable dtempcover = res.getDrawable(R.drawable.ic_tempscene_overlay);
            tempbmp = ((BitmapDrawable) dtempcover).getBitmap();
        }
        // コードを取得
        SharedPreferences prefs = fcontext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
        // Code -3 is the default when nothing is stored. -2 means a user image and -4 means an
        // icon-pack icon. Any other code maps to a built-in icon resource.
        int icode = prefs.getInt("key_sceneiconcode_" + Integer.toString(iSelectedSceneNo), -3);
        Bitmap ftmp = null;
        Bitmap fsrcbmp = null;
        if ( icode == -2 || icode == -4 ) {		// 自分のイメージを選択している場合
            if ( icode == -2 ) {
                ftmp = SceneBitmapLib.LoadLocalBitmap(fcontext, iSelectedSceneNo, false);
            } else {
                int ivol = prefs.getInt("key_iconpack_vol_" + Integer.toString(iSelectedSceneNo), 0);
                int iiconno = prefs.getInt("key_iconpack_iconno_" + Integer.toString(iSelectedSceneNo), 0);
                ftmp = SceneBitmapLib.getBitmapOfIconPack(fcontext, ivol, iiconno);
            }
            if ( ftmp != null ) {
                // ビットマップ比率調整
                fsrcbmp = SceneBitmapLib.AdjustFlickSwitchBmpSize(ftmp, basebmp.getWidth(), basebmp.getHeight());
                Canvas canvas = new Canvas(fsrcbmp);

                // シーンオーバーレイの上書き
                canvas.drawBitmap(basebmp, 0, 0, null);
                if ( bTempSceneRunning ) {
                    canvas.drawBitmap(tempbmp, 0, 0, null);
                    DrawEndTimeTextToCanvas(fcontext, canvas, lTempSceneEndTime);
                }
            } else {
                Drawable dsrcnoimage = res.getDrawable(R.drawable.ic_noimage);
                Bitmap noimagebmp = ((BitmapDrawable)dsrcnoimage).getBitmap();

                int width = noimagebmp.getWidth();
                int height = noimagebmp.getHeight();
                fsrcbmp = Bitmap.createBitmap(width, height, noimagebmp.getConfig());
                Canvas canvas = new Canvas(fsrcbmp);

                canvas.drawBitmap(noimagebmp, 0, 0, null);
                // シーンオーバーレイの上書き
                canvas.drawBitmap(basebmp, 0, 0, null);
                if ( bTempSceneRunning ) {
                    canvas.drawBitmap(tempbmp, 0, 0, null);
                    DrawEndTimeTextToCanvas(fcontext, canvas, lTempSceneEndTime);
                }
            }
        } else {
            // コードのリソースを取得
            int iresid = SceneSwitchLib.getIconIdFromIconCode(fcontext, icode);
            // ドローアブルに変換
            Drawable dsrcicon = res.getDrawable(iresid);

            // Bitmap変換
            Bitmap srcbmp = ((BitmapDrawable)dsrcicon).getBitmap();
            int width = srcbmp.getWidth();
            int height = srcbmp.getHeight();
            fsrcbmp = Bitmap.createBitmap(width, height, srcbmp.getConfig());
            Canvas canvas = new Canvas(fsrcbmp);

            canvas.drawBitmap(srcbmp, 0, 0, null);
            // シーンオーバーレイの上書き
            canvas.drawBitmap(basebmp, 0, 0, null);
            if ( bTempSceneRunning ) {
                canvas.drawBitmap(tempbmp, 0, 0, null);
                DrawEndTimeTextToCanvas(fcontext, canvas, lTempSceneEndTime);
            }
        }

        // フリックSWサイズ取得
        float fsize = (int)getResources().getDimension(R.dimen.size_FlickSwitch);
        int iFlickSWSize = (int)fsize;
        // 画像サイズ調整
        if ( fsrcbmp.getHeight() != iFlickSWSize || fsrcbmp.getWidth() != iFlickSWSize ) {
            fsrcbmp = Bitmap.createScaledBitmap(fsrcbmp, iFlickSWSize, iFlickSWSize, false);
        }
        Drawable fdrawable = new BitmapDrawable(fcontext.getResources(), fsrcbmp);

        try {
            if (mFlickSwitch != null) {
                // UIスレッドからViewの表示コンテンツを更新する
                mHandler.post(new Runnable() {
                    public void run() {
                        SceneSwitchLib.SetImageViewBackground(mFlickSwitch, fdrawable);
                        mFlickSwitchDrawable = mFlickSwitch.getBackground();
                    }
                });
            }
        } catch (Exception e) {
            ShowMessage(e.getLocalizedMessage(), Toast.LENGTH_LONG);
        }
        // This runs before the posted runnable, so at this point it still holds the previous
        // background. The runnable reassigns it once the new image is applied.
        mFlickSwitchDrawable = mFlickSwitch.getBackground();
    }

    /**
     * Changing alpha in the layout params has no effect until updateViewLayout is called, which is
     * done on the handler thread together with the change.
     */
    private void ChangeFlickSwitchTransparency(final Context fcontext, int iTransparency)
    {
        float fAlpha = 100 - iTransparency;
        fAlpha = fAlpha / 100f;
        final float fAlpha_f = fAlpha;

        mHandler.post(new Runnable() {
            public void run() {
                // 透明度反映
                mFlickSwitchLayoutParam.alpha = fAlpha_f;
                WindowManager windowManager = (WindowManager)fcontext.getSystemService(Context.WINDOW_SERVICE);

                if ( windowManager != null ) {
                    try {
                        windowManager.updateViewLayout(mFlickSwitch, mFlickSwitchLayoutParam);
                    } catch ( Exception e ) {}
                }
            }
        });
    }
}
