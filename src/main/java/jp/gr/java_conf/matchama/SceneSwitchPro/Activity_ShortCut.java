/*
 * Turns a shortcut launch into a scene selection. onCreate reads a scene number from the launching
 * intent. If one is present, it broadcasts the number to listeners and starts SceneSwitchService.
 * onResume then queues finish on the dummy root view, so the activity closes as soon as it has
 * resumed and leaves nothing on screen.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class Activity_ShortCut extends AppCompatActivity {

    // 空のアクティビティとして使う

    //------------------------------------------------------------------
    // メンバ変数
    //------------------------------------------------------------------
    private View mRootContainer;

    //==================================================================
    // イベントハンドラ
    //==================================================================
    /**
     * 開始時のメソッド。
     * @param savedInstanceState    状態保存インスタンス
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 空のアクティビティとして使う
        mRootContainer = View.inflate(this, R.layout.layout_dummyactivity, null);
        setContentView(mRootContainer);

        // The extra key is the same one used on the outgoing broadcast, so the scene number is
        // passed through unchanged; -1 is the default when the launching intent carries no such
        // extra.
        int iSelectedSceneNo = getIntent().getIntExtra("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SELECTED_SCENENO", -1);

        // When no scene number arrives, nothing is sent, but onResume still closes the activity.
        if (iSelectedSceneNo != -1) {
            Intent pending_intent = new Intent();
            pending_intent.setAction("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_TO_SERVICE_SELECTED");
            pending_intent.putExtra("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SELECTED_SCENENO", iSelectedSceneNo);
            // SceneSelectedでの処理トリガーはショートカットから
            pending_intent.putExtra("PARAM_SCENESELECT_TRIGGER", 8);

            // The broadcast goes out before the service start request, so the selection event is
            // sent even if the service is already running.
            sendBroadcast(pending_intent);

            // サービスへシーン選択のイベントを送信
            Intent serviceIntent = new Intent(this, SceneSwitchService.class);
            // The service receives the integer 9 under the ServiceTrigger key; how that value is
            // handled is decided inside SceneSwitchService.
            serviceIntent.putExtra("ServiceTrigger", 9);
            startService(serviceIntent);
        }
    }

    /**
     * インスタンス保存
     * @param savedInstanceState    状態保存インスタンス
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * 破棄時のメソッド。
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * レジュームのメソッド。
     */
    @Override
    protected void onResume() {
        // Posting to the root view's queue defers finish until the current main-thread message,
        // including this onResume, has completed, rather than finishing in the middle of the
        // lifecycle callback.
        mRootContainer.post(new Runnable() {
            @Override
            public void run() {
                ExitProc();
            }
        });

        super.onResume();
    }

    //==================================================================
    // ローカルメソッド
    //==================================================================

    //------------------------------------------------------------------
    // 終了処理
    //------------------------------------------------------------------
    /**
     * 終了処理
     */
    private void ExitProc()
    {
        finish();
    }

}
