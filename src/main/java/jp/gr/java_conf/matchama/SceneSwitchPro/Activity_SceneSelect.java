/*
 * Builds a popup menu of the scenes whose enabled flag is stored as 1, sized and coloured from the
 * stored popup settings, and shows it once the blank root view has been posted. Picking an entry
 * broadcasts that scene number to the service, and any dismissal of the popup finishes the
 * activity, so the activity lives only as long as the popup.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Scene selection popup, opened by the service when the widget or the notification is tapped.
 * It lists the scenes shown in the menu, tells the service the chosen one and closes with the
 * popup.
 */
public class Activity_SceneSelect extends AppCompatActivity {

	// ポップアップ背景色（色コード順）
	private static final int[] POPUP_BGCOLORS = {SceneSwitch.DEF_COLOR_BLACK, SceneSwitch.DEF_COLOR_WHITE,
			SceneSwitch.DEF_COLOR_RED, SceneSwitch.DEF_COLOR_ORANGE, SceneSwitch.DEF_COLOR_YELLOW, SceneSwitch.DEF_COLOR_GREEN,
			SceneSwitch.DEF_COLOR_BLUE, SceneSwitch.DEF_COLOR_PURPLE, SceneSwitch.DEF_COLOR_GRAY};
	private static final float[] POPUPWIDTH_RATES = {SceneSwitch.DEF_POPUPWIDTH_RATE_NARROWEST, SceneSwitch.DEF_POPUPWIDTH_RATE_NARROW,
			SceneSwitch.DEF_POPUPWIDTH_RATE_NORMAL, SceneSwitch.DEF_POPUPWIDTH_RATE_WIDE, SceneSwitch.DEF_POPUPWIDTH_RATE_WIDEST};

	private View mRootContainer;
	private ScenePopup mScenePopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRootContainer = View.inflate(this, R.layout.layout_dummyactivity, null);
		setContentView(mRootContainer);

		SharedPreferences pref = getSharedPreferences(SceneSwitch.SceneSwitch_PREFS, MODE_PRIVATE);
		// Only scene numbers below this limit are listed, even if enabled flags are stored for
		// higher numbers.
		int iScene_Max = VersionsLib.isProVersion(this) ? 30 : 10;

		// メニュー表示が有効なシーンの一覧を作成
		List<ScenePopup.MenuItem> items = new ArrayList<>();
		for (int iSceneNo = 0; iSceneNo < iScene_Max; iSceneNo++) {
			String strSceneNo = Integer.toString(iSceneNo);
			// A missing key reads as 0, so a scene is listed only when its flag was explicitly
			// stored as 1.
			if (pref.getInt(SceneSwitch.KEY_SCENEENABLED_HEADER + strSceneNo, 0) != 1) continue;
			ScenePopup.MenuItem item = new ScenePopup.MenuItem();
			// The id is the scene number, not the list position: with only scenes 0 and 2 enabled,
			// position 1 carries id 2, which onSelection sends on.
			item.id = iSceneNo;
			// Labels are 1-based: scene 0 shows as "[1] ".
			item.sceneno = "[" + (iSceneNo + 1) + "] ";
			item.title = SceneSwitchLib.GetSceneName(this, iSceneNo);
			// シーン画像はビットマップで渡す（ショートカットと同じ画像）
			item.icon = -2;
			item.bitmap = SceneSwitchLib.getSceneShortCutImage(this, iSceneNo);
			items.add(item);
		}

		// 幅は画面幅にポップアップ幅コードの比率を掛ける
		int iWidthCode = pref.getInt(SceneSwitch.KEY_POPUP_POPUPWIDTH_CODE, SceneSwitch.DEF_POPUPWIDTH_CODE_NORMAL);
		// Width codes are 1-based and clamped to the table: code 3 picks index 2, code 0 or less
		// picks index 0, code 9 picks index 4.
		int iWidthDip = (int) (AndroidDisplayUtil.pixelToDip(this, AndroidDisplayUtil.getDisplayMetrics(this).widthPixels)
				* POPUPWIDTH_RATES[Math.max(0, Math.min(iWidthCode - 1, POPUPWIDTH_RATES.length - 1))]);
		mScenePopup = new ScenePopup(mRootContainer, iWidthDip, items,
				pref.getInt(SceneSwitch.KEY_POPUP_TEXTSIZE_CODE, SceneSwitch.DEF_TEXTSIZECODE_MEDIUM),
				pref.getInt(SceneSwitch.KEY_POPUP_TEXTSTYLE_CODE, 0),
				pref.getInt(SceneSwitch.KEY_POPUP_TEXTCOLOR_SELECT, SceneSwitch.DEF_COLOR_CODE_WHITE),
				pref.getInt(SceneSwitch.KEY_POPUP_TEXTEFFECT_CODE, SceneSwitch.DEF_EFFECT_CODE_NONE));
		int iBgColorCode = pref.getInt(SceneSwitch.KEY_POPUP_BGCOLOR_SELECT, SceneSwitch.DEF_COLOR_CODE_BLACK);
		// Unlike the width code, the colour code is used as a 0-based index, clamped to 0..8.
		mScenePopup.getContentView().setBackgroundColor(POPUP_BGCOLORS[Math.max(0, Math.min(iBgColorCode, POPUP_BGCOLORS.length - 1))]);

		mScenePopup.setOnPopupSelectionListener(new ScenePopup.OnPopupSelectionListener() {
			@Override
			public void onSelection(int position, long id) {
				// サービスへ選択シーンを通知
				Intent intent = new Intent();
				intent.setAction(SceneSwitch.EVENT_TO_SERVICE_SELECTED);
				// The long id is narrowed back to the int scene number the service expects.
				intent.putExtra(SceneSwitch.EVENT_SELECTED_SCENENO, (int) id);
				intent.putExtra(SceneSwitch.PARAM_SCENESELECT_TRIGGER, SceneSwitch.DEF_SCENESELECT_TRIGGER_POPUP);
				sendBroadcast(intent);
			}

			@Override
			public void onLongSelection(int position, long id) {
			}
		});
		mScenePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Whatever closes the popup also closes this otherwise empty activity.
				finish();
			}
		});
		// ウィンドウが表示されてからポップアップを表示する
		mRootContainer.post(new Runnable() {
			@Override
			public void run() {
				mScenePopup.showAtLocation(Gravity.CENTER, 0, 0);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The listener is removed first so that dismissing here does not call finish() again on an
		// activity already being destroyed.
		mScenePopup.setOnDismissListener(null);
		mScenePopup.dismiss();
		super.onDestroy();
	}
}
