/*
 * Shows and edits one scene's settings. onCreate takes the scene number and name from the fragment
 * arguments, then fills the fields from the "SceneSwitch_Pref" preferences, or from defaults when
 * a cleared flag is set; onCreateView then builds the controls from those fields. The icon,
 * notification-icon and wallpaper pickers are other activities started for a result, and
 * onActivityResult writes what they return back into the same fields and views. Preferences are
 * written only when the registered receiver gets a save order: SaveSceneState then stores the
 * fields and check boxes under per-scene keys on a worker thread and broadcasts the outcome. The
 * fields must be loaded before onCreateView runs, and mMainView must exist before any listener or
 * the receiver touches views.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * シーン編集画面（View／操作部分）のためのフラグメントクラス
 */
public class Fragment_SceneEdit_View extends Fragment {

	// フラグメントの所属Activityに関わるコンテキスト
	private Context mContext = null;

	// フラグメント画面のView
	private View mMainView = null;

	// シーン番号（フラグメントの引数から取得）
	private int mSceneEdit_SceneNo;

	// シーン名（フラグメントの引数から取得）
	private String mSceneEdit_SceneName;

	// シーンアイコンコード
	private int mSceneEdit_SceneIconCode;
	
	// シーンのアイコンとしてのビットマップ画像
	private Bitmap mSceneEdit_Bitmap = null;

	// シーンビットマップのフォーマットコード
	private int mSceneEdit_BitmapFormatCode;

	// シーンビットマップが変更されたかどうかの情報
	private boolean mSceneEdit_Bitmap_Changed = false;

	// ICON PACKから設定されたアイコンのvol
	private int mSceneEdit_IconPackVol;

	// ICON PACKから設定されたアイコンのicon番号
	private int mSceneEdit_IconPackIconNo;

	// 通知エリアアイコンコード
	private int mSceneEdit_SmallIconCode;

	// シーンが有効かどうか
	private int mSceneEdit_SceneEnabled;

	// シーン名の表示有無
	private int mSceneEdit_DisplayName;

	// シーン名の表示色
	private int mSceneEdit_ColorCode;

	// シーンの壁紙切り替えが有効かどうか
	private int mSceneEdit_ChangeWallpaper;

	// シーンに設定された壁紙画像のビットマップ
	private Bitmap mSceneEdit_WpBitmap = null;

	// シーンの設定壁紙が変更されたかどうかの情報
	private boolean mSceneEdit_WpBitmap_Changed = false;

	// シーンの壁紙の画像ファイルのパス
	private String mWallpaper_Path;

	// 元画像デコードのビットマップ
	private Bitmap mWpOrgBmp = null;
	
	// スケール調整後のビットマップ
	private Bitmap mWpSizedBmp = null;
	
	// 回転調整後のビットマップ
	private Bitmap mWpRotateBmp = null;
	
	// 全シーン中で少なくとも一つは有効でなくてはいけないことを意味するフラグ
	private boolean mbCantTurnOffDisplayMenu;

	// トースト表示式の（シーン編集の注意などの）メッセージ通知
	private Toast mEditToast = null ;

	// トースト表示式の（シーン編集の注意などの）メッセージの表示時間
	private int mEditToastLength = 0;

	//シーン最大数
	private int mScene_Max = 10;

	/**
	 * Only calls the superclass; none of the edit fields go into the bundle, so after recreation
	 * they are rebuilt from the arguments and preferences in onCreate.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Only calls the superclass; the layout and fields are kept as they are when the configuration
	 * changes.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Releases the three working wallpaper bitmaps that onActivityResult builds, then removes the
	 * receiver that onCreate registered.
	 */
	@Override
	public void onDestroy() {

		// 作成したビットマップをすべてrecycleする
		if (mWpOrgBmp != null) {
			mWpOrgBmp.recycle();
			mWpOrgBmp = null;
		}

		if (mWpSizedBmp != null) {
			mWpSizedBmp.recycle();
			mWpSizedBmp = null;
		}

		if (mWpRotateBmp != null) {
			mWpRotateBmp.recycle();
			mWpRotateBmp = null;
		}

		// Paired with the registration in onCreate; the same receiver object is passed to both
		// calls, which is why it is held in a field.
		mContext.unregisterReceiver(SceneEditEventReceiver);

		super.onDestroy();
	}

	/**
	 * フラグメントの作成処理を行う
	 * @param savedInstanceState 保存されたアクティビティの状態
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order below matters: the receiver is registered first, then mScene_Max is set, and
		// only then is the scene number checked and the stored settings read, because the range
		// check and CheckCantTurnOffDisplayMenu both depend on mScene_Max.
		super.onCreate(savedInstanceState);

		// フラグメントの所属するコンテキストの取得
		mContext = getActivity();

		// 設定クリア・設定保存指令を受信するためのインテントフィルターの設定
		IntentFilter filter = new IntentFilter() ;
		// These action strings must match the senders exactly; the receiver compares them with
		// equals in onReceive.
		filter.addAction("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SETTING_CLEARED");
		filter.addAction("jp.gr.java_conf.matchama.SceneSwitch.EVENT_SAVEORDER_TO_SCENEEDIT");
		// RECEIVER_NOT_EXPORTED keeps the receiver from getting broadcasts sent by other apps.
		ContextCompat.registerReceiver(mContext, SceneEditEventReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

		// 全シーン数の設定
		if (VersionsLib.isProVersion(mContext)) {
			mScene_Max = 30;
		}
		else {
			mScene_Max = 10;
		}

		// Without arguments the number stays -1 and the name is the no-settings text, so the range
		// check below rejects the scene.
		Bundle args = getArguments();
		mSceneEdit_SceneNo = -1;
		mSceneEdit_SceneName = getString(R.string.txt_Define_SceneName_NoSettings);

		if (args != null) {
			// If the key is missing from a non-null bundle, getInt returns 0, so the scene number
			// becomes 0.
			mSceneEdit_SceneNo = args.getInt("selected_sceneno");
			mSceneEdit_SceneName = args.getString("selected_scenename");
		}

		// 万が一の対処
		if (mSceneEdit_SceneNo == -1 || mSceneEdit_SceneNo < 0 || mSceneEdit_SceneNo >= mScene_Max) {
			EditShowMessage(getString(R.string.msg_Wrong_SceneNo), Toast.LENGTH_SHORT);
			SendFinishWaitSpinnerIntent();
			FragmentActivity activity = getActivity();
			if (activity != null) {
				activity.setResult(Activity.RESULT_CANCELED);
				activity.finish();
			}
		}

		// The flag chooses between the defaults in SetClearedSettings and the stored values in
		// LoadSettingsFromPreference; both also compute mbCantTurnOffDisplayMenu.
		SharedPreferences pref_permanent = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
		boolean bWorkcleared = pref_permanent.getBoolean("key_work_clearedbeforeloadfragment", false);
		if (bWorkcleared) {
			SetClearedSettings();
		}
		else {
			LoadSettingsFromPreference();
		}

	}

	/**
	 * フラグメントのView作成
	 *
	 * @param inflater     レイアウトを膨らませるためのインフレータ
	 * @param container    フラグメント領域を内包するビュー
	 * @param savedInstanceState    保存された状態
	 * @return     フラグメントのView
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The context is copied into a final local so that the anonymous listeners below can use
		// it.
		final Context con = mContext;
		mMainView = inflater.inflate(R.layout.layout_fragment_sceneedit_view, container, false);
		SharedPreferences pref_permanent = con.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
		// Used as the suffix of every per-scene key; for example, scene 3 reads
		// "key_bitmap_formatcode_3".
		String strSceneNo = Integer.toString(mSceneEdit_SceneNo);

		TextView label = (TextView) mMainView.findViewById(R.id.sceneedit_sceneno);
		// The stored number starts at 0, but the label starts at 1: scene 0 is shown as "1".
		label.setText(String.format(Locale.US, "%d", mSceneEdit_SceneNo + 1));

		// シーン名の設定
		EditText editText = (EditText)mMainView.findViewById(R.id.sceneedit_scenename);
		editText.setText(mSceneEdit_SceneName);

		// The field is updated only when focus leaves the name box. The icon picker intent sends
		// this field, so text still being typed is not included there, while SaveSceneState reads
		// the box itself through GetSceneNameInEditText.
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(final View v, final boolean hasFocus) {
				if (!hasFocus) {
					String strSceneName = ((SpannableStringBuilder)((EditText)mMainView.findViewById(R.id.sceneedit_scenename)).getText()).toString();
					mSceneEdit_SceneName = strSceneName;
				}
			}
		}) ;

		// シーンアイコンのセット
		CustomImageView imgView = (CustomImageView)mMainView.findViewById(R.id.imageView_sceneicon);

		// Three icon kinds are handled: -2 shows a bitmap, -4 shows an icon-pack image, and any
		// other code is mapped to a drawable. When no image can be shown, the code is set to -3
		// and a placeholder is displayed.
		if (mSceneEdit_SceneIconCode == -2) {
			// A bitmap already held in the field, for example one picked before the view was
			// rebuilt, is reused without reading storage again.
			if (mSceneEdit_Bitmap != null) {
				imgView.setImageBitmap(mSceneEdit_Bitmap);
				mSceneEdit_SceneIconCode = -2;
			}
			else {
				// The format code is read with a default of 0; SaveLocalBitmap writes PNG only
				// when the code is 1.
				mSceneEdit_BitmapFormatCode = pref_permanent.getInt("key_bitmap_formatcode_" + strSceneNo , 0);
				// Reads image_<n>.jpg from internal storage; the result is null when the file is
				// missing or cannot be decoded.
				Bitmap bitmap = LoadLocalBitmapFromFile(con, mSceneEdit_SceneNo);
				mSceneEdit_Bitmap = bitmap;
				if ( bitmap != null ) {
					imgView.setImageBitmap(bitmap);
					mSceneEdit_SceneIconCode = -2;
				}
				else {
					imgView.setImageResource(R.drawable.ic_noimage);
					mSceneEdit_SceneIconCode = -3;
				}
				// The image came from storage and not from a pick, so SaveSceneState will not
				// write the file again unless a new pick sets this flag.
				mSceneEdit_Bitmap_Changed = false;
			}
		}
		else if (mSceneEdit_SceneIconCode == -4) {
			// The icon-pack image is rebuilt from the vol and icon number each time the view is
			// created; it is not kept in a field.
			Bitmap bitmap = SceneBitmapLib.getBitmapOfIconPack(con, mSceneEdit_IconPackVol, mSceneEdit_IconPackIconNo);
			if ( bitmap != null ) {
				imgView.setImageBitmap(bitmap);
			}
			else {
				imgView.setImageResource(R.drawable.ic_noimage);
				mSceneEdit_SceneIconCode = -3;
			}
		}
		else {
			// Built-in icons clear the bitmap state, so a later save deletes image_<n>.jpg and
			// removes the format key.
			imgView.setImageResource(SceneSwitchLib.getIconIdFromIconCode(con, mSceneEdit_SceneIconCode));
			mSceneEdit_Bitmap = null;
			mSceneEdit_BitmapFormatCode = -1;
		}

		// シーンアイコンにOnTouchListenerのセット
		imgView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ImageView imgView = (ImageView)mMainView.findViewById(R.id.imageView_sceneicon);

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					SceneSwitchLib.SetImageViewBackground(con, imgView, R.drawable.btn_default_pressed_s);
				} else
				if (event.getAction() == MotionEvent.ACTION_UP) {
					Intent intent = new Intent(con, Activity_IconSelect.class);
					intent.putExtra("selected_sceneno", mSceneEdit_SceneNo);
					intent.putExtra("selected_scenename", mSceneEdit_SceneName);
					intent.putExtra("selected_sceneiconcode", mSceneEdit_SceneIconCode);
					// Only the data for the current kind is sent: the bitmap and its format for
					// -2, or the vol and icon number for -4.
					if (mSceneEdit_SceneIconCode == -2) {
						intent.putExtra("bitmap_data", mSceneEdit_Bitmap);
						intent.putExtra("bitmap_formatcode", mSceneEdit_BitmapFormatCode);
					}
					else if (mSceneEdit_SceneIconCode == -4) {
						intent.putExtra("selected_iconpack_vol", mSceneEdit_IconPackVol);
						intent.putExtra("selected_iconpack_iconno", mSceneEdit_IconPackIconNo);
					}
					startActivityForResult(intent, 101);

					SceneSwitchLib.SetImageViewBackground(con, imgView, R.drawable.alltranslucent_s);
					// クリック動作を通知する（アクセシビリティ対応）
					imgView.performClick();
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					SceneSwitchLib.SetImageViewBackground(con, imgView, R.drawable.alltranslucent_s);
				}
				// イベントは消費しない
				return false;
			}
		});

		// Viewにフォーカスを当てる
		imgView.setFocusable(true);
		// Giving focus to the icon keeps it off the name box when the screen opens. This also
		// means the name box's focus listener fires only after the user has entered and then left
		// it.
		imgView.setFocusableInTouchMode(true);
		imgView.requestFocus();

		TextView textView = (TextView)mMainView.findViewById(R.id.text_notify_icon);
		CustomImageView smallImgView = (CustomImageView)mMainView.findViewById(R.id.imageView_notify_icon);

		// Below API 21 the notification-icon row is hidden, and mSceneEdit_SmallIconCode keeps the
		// value that onCreate set.
		if (android.os.Build.VERSION.SDK_INT < 21) {
			textView.setVisibility(View.GONE);
			smallImgView.setVisibility(View.GONE);
		}
		else {
			// 通知エリアアイコンのセット
			int iconCode = pref_permanent.getInt("key_scenesmalliconcode_" + strSceneNo , -3);
			// Reads the small-icon code from preferences again, overriding what onCreate loaded. A
			// stored -3 is replaced by the code getNearSmallIconCode derives from the scene icon
			// code and scene number, and that derived code is what SaveSceneState stores later.
			mSceneEdit_SmallIconCode = iconCode;
			int iconid = 0;
			if (iconCode != -3) {
				iconid = SceneSwitchLib.getSmallIconIdFromSmallIconCode(iconCode);
			}
			else {
				mSceneEdit_SmallIconCode = SceneSwitchLib.getNearSmallIconCode(mContext, mSceneEdit_SceneIconCode, mSceneEdit_SceneNo);
				iconid = SceneSwitchLib.getSmallIconIdFromSmallIconCode(mSceneEdit_SmallIconCode);
			}
			smallImgView.setImageResource(iconid);

			// 通知エリアアイコンにOnTouchListenerのセット
			smallImgView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					ImageView imgView = (ImageView)mMainView.findViewById(R.id.imageView_notify_icon);

					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						SceneSwitchLib.SetImageViewBackground(con, imgView, R.drawable.btn_default_pressed_s);
					} else
					if (event.getAction() == MotionEvent.ACTION_UP) {
						Intent intent = new Intent(con, Activity_NotifyIconSelect.class);
						intent.putExtra("selected_sceneno", mSceneEdit_SceneNo);
						intent.putExtra("selected_scenename", mSceneEdit_SceneName);
						intent.putExtra("selected_sceneiconcode", mSceneEdit_SmallIconCode);
						startActivityForResult(intent, 116);
						SceneSwitchLib.SetImageViewBackground(con, imgView, R.color.colorMiddleGray);

						// クリック動作を通知する（アクセシビリティ対応）
						imgView.performClick();

					} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
						SceneSwitchLib.SetImageViewBackground(con, imgView, R.color.colorMiddleGray);
					}
					// イベントは消費しない
					return false;
				}
			});

			textView.setVisibility(View.VISIBLE);
			smallImgView.setVisibility(View.VISIBLE);
		}


		// シーン有効チェックボックスのセット
		CheckBox checkBox = (CheckBox)mMainView.findViewById(R.id.checkBox_enablescene);
		// A value of 0 leaves the box unchecked; any other stored value checks it.
		if (mSceneEdit_SceneEnabled == 0) {
			checkBox.setChecked(false);
		}
		else {
			checkBox.setChecked(true);
		}

		// Unchecking is refused when mbCantTurnOffDisplayMenu is set. That flag is computed once
		// from the stored preferences at load time, so changes made on this screen do not update
		// it. Calling setChecked(true) inside the listener runs the listener again with isChecked
		// true, which sets the field to 1.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// チェックが外れたときの処理
				if (isChecked == false) {
					// 一つのシーンしかない場合や無効にできないシーンだけが有効の場合
					// はシーン無効にはできない
					if (mbCantTurnOffDisplayMenu) {
						Toast.makeText(mContext, R.string.msg_CantTurnOffDisplayMenu_CheckBox, Toast.LENGTH_SHORT).show();
						CheckBox chkBox =  (CheckBox)mMainView.findViewById(R.id.checkBox_enablescene);
						chkBox.setChecked(true);
						mSceneEdit_SceneEnabled = 1;
					}
					else {
						mSceneEdit_SceneEnabled = 0;
					}
				}
				else {
					mSceneEdit_SceneEnabled = 1;
				}
			}
		});

		// シーンのディスプレイネームのセット
		CheckBox dispNameCheckBox = (CheckBox)mMainView.findViewById(R.id.checkBox_displayname);
		// The display-name state controls two things in the swatches: whether they are enabled and
		// which drawable set they use (normal or dimmed).
		if (mSceneEdit_DisplayName == 0) {
			dispNameCheckBox.setChecked(false);
			EnableDisableColorImageViews(false);
			setColorImageSrc(mSceneEdit_ColorCode, false);
		}
		else {
			dispNameCheckBox.setChecked(true);
			EnableDisableColorImageViews(true);
			setColorImageSrc(mSceneEdit_ColorCode, true);
		}

		dispNameCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					mSceneEdit_DisplayName = 1;
				}
				else {
					mSceneEdit_DisplayName = 0;
				}
				EnableDisableColorImageViews(isChecked);
				setColorImageSrc(mSceneEdit_ColorCode, isChecked);
			}
		});


		//これ以降はカラー選択（colorアイコン）用のセット
		ImageView imgColor = (ImageView)mMainView.findViewById(R.id.imageView_color_white);
		// Each swatch passes the old code before assigning the new one, because
		// ChangeColorImageViews needs the old code to remove its highlight. The codes used are 1
		// white, 2 red, 3 orange, 4 yellow, 5 green, 6 blue, 8 gray and 0 black.
		imgColor.setOnClickListener(new View.OnClickListener(){
           @Override
           public void onClick(View v) {
			ChangeColorImageViews(mSceneEdit_ColorCode, 1);
			mSceneEdit_ColorCode = 1;
       		}
		});

		imgColor = (ImageView)mMainView.findViewById(R.id.imageView_color_red);
		imgColor.setOnClickListener(new View.OnClickListener(){
           @Override
           public void onClick(View v) {
			ChangeColorImageViews(mSceneEdit_ColorCode, 2);
			mSceneEdit_ColorCode = 2;
       		}
		});

		imgColor = (ImageView)mMainView.findViewById(R.id.imageView_color_orange);
		imgColor.setOnClickListener(new View.OnClickListener(){
           @Override
           public void onClick(View v) {
			ChangeColorImageViews(mSceneEdit_ColorCode, 3);
			mSceneEdit_ColorCode = 3;
       		}
		});

		imgColor = (ImageView)mMainView.findViewById(R.id.imageView_color_yellow);
		imgColor.setOnClickListener(new View.OnClickListener(){
           @Override
           public void onClick(View v) {
			ChangeColorImageViews(mSceneEdit_ColorCode, 4);
			mSceneEdit_ColorCode = 4;
       		}
		});

		imgColor = (ImageView)mMainView.findViewById(R.id.imageView_color_green);
		imgColor.setOnClickListener(new View.OnClickListener(){
           @Override
           public void onClick(View v) {
			ChangeColorImageViews(mSceneEdit_ColorCode, 5);
			mSceneEdit_ColorCode = 5;
       		}
		});

		imgColor = (ImageView)mMainView.findViewById(R.id.imageView_color_blue);
		imgColor.setOnClickListener(new View.OnClickListener(){
           @Override
           public void onClick(View v) {
			ChangeColorImageViews(mSceneEdit_ColorCode, 6);
			mSceneEdit_ColorCode = 6;
       		}
		});

		imgColor = (ImageView)mMainView.findViewById(R.id.imageView_color_gray);
		imgColor.setOnClickListener(new View.OnClickListener(){
           @Override
           public void onClick(View v) {
			ChangeColorImageViews(mSceneEdit_ColorCode, 8);
			mSceneEdit_ColorCode = 8;
       		}
		});

		imgColor = (ImageView)mMainView.findViewById(R.id.imageView_color_black);
		imgColor.setOnClickListener(new View.OnClickListener(){
           @Override
           public void onClick(View v) {
			ChangeColorImageViews(mSceneEdit_ColorCode, 0);
			mSceneEdit_ColorCode = 0;
       		}
		});

		// 壁紙切り替えチェックボックスのセット
		CheckBox wpCheckBox = (CheckBox)mMainView.findViewById(R.id.checkBox_changewallpaper);
		if (mSceneEdit_ChangeWallpaper == 0) {
			wpCheckBox.setChecked(false);
		}
		else {
			wpCheckBox.setChecked(true);
		}
		// Checking the box when no wallpaper path is set opens the image picker (request 106).
		// Unchecking only clears the field and keeps any chosen image and path.
		wpCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
				{
					mSceneEdit_ChangeWallpaper = 1;

					// 壁紙画像が未設定の場合はもう一度壁紙の画像選択を促すIntentを送信する
					if (mWallpaper_Path.equals("")) {
						Intent intent = new Intent();
						intent.setType("image/*");
						intent.setAction(Intent.ACTION_GET_CONTENT);
						startActivityForResult(intent, 106);
					}
				}
				else
				{
					mSceneEdit_ChangeWallpaper = 0;
				}
			}
		});

		// 壁紙画像の画像選択のための画像切り替え用のImageViewのセットとそのImageViewが長押しされた
		// 場合に壁紙画像を無しにする確認ダイアログの作成セット
		ImageView imgWallpaper = (ImageView)mMainView.findViewById(R.id.imageView_wallpaper);
		// The preview shows a bitmap already held in memory, or loads wpimage_<n> through
		// SceneBitmapLib; if that load fails, the path is cleared so later checks see no
		// wallpaper.
		if (mWallpaper_Path.equals("")) {
			imgWallpaper.setImageResource(R.drawable.ic_nowallpaper);
		}
		else {
			if (mSceneEdit_WpBitmap != null) {
				imgWallpaper.setImageBitmap(mSceneEdit_WpBitmap);
			}
			else {
				Bitmap bitmap = SceneBitmapLib.LoadLocalWallpaperBitmapFromFile(con, mSceneEdit_SceneNo);
				if ( bitmap != null ) {
					imgWallpaper.setImageBitmap(bitmap);
					mSceneEdit_WpBitmap = bitmap;
				}
				else {
					imgWallpaper.setImageResource(R.drawable.ic_nowallpaper);
					mWallpaper_Path = "";
				}
			}
		}

		// A tap always opens the picker; the chosen image comes back through request 106 in
		// onActivityResult.
		imgWallpaper.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intent, 106);
			}
		});

 		String Title = getResources().getString(R.string.txt_ChangeWallpaper_ClearDialog_Title);
		String Message = getResources().getString(R.string.txt_ChangeWallpaper_ClearDialog_Message);
		String BtnOK = getResources().getString(R.string.txt_Yes);
		String BtnCancel = getResources().getString(R.string.txt_No);

		// The dialog is built once for each view creation and only shown on long press; the
		// positive button clears the image, and the negative button or cancelling changes nothing.
		AlertDialog.Builder wallPaperClerDialog = new AlertDialog.Builder(con);
		wallPaperClerDialog.setTitle(Title);
		wallPaperClerDialog.setMessage(Message);
		wallPaperClerDialog.setIcon(android.R.drawable.ic_dialog_alert);
		wallPaperClerDialog.setPositiveButton(BtnOK, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// OK を押したときは壁紙画像をクリアする
				ClearWallpaperImage();
 			}
		});
		wallPaperClerDialog.setNegativeButton(BtnCancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// キャンセルは何もしない
			}
		});

		wallPaperClerDialog.setCancelable(true);
		final AlertDialog wallPaperClearDialog = wallPaperClerDialog.create();

		// Returning true marks the long press as handled, so the click listener does not also open
		// the picker.
		imgWallpaper.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				wallPaperClearDialog.show();
				return true;
			}
		});

		// Dismisses the wait spinner only after the whole view is built; the error path in
		// onCreate sends the same broadcast.
		SendFinishWaitSpinnerIntent();

		// 作成したViewを返す
		return mMainView;
	}

	/**
	 * Reads every per-scene key except the name, which comes from the arguments. The defaults are:
	 * icon and small icon -3, disabled, color 0 (the black swatch), name shown, and wallpaper
	 * switching off.
	 */
	private void LoadSettingsFromPreference() {
		Context con = mContext;
		SharedPreferences pref_permanent = con.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);
		String strSceneNo = Integer.toString(mSceneEdit_SceneNo);

		// Computed once here from the stored enable flags of all scenes; the enable check box
		// listener uses it.
		mbCantTurnOffDisplayMenu = CheckCantTurnOffDisplayMenu(mSceneEdit_SceneNo);

		// シーンアイコンコード
		mSceneEdit_SceneIconCode = pref_permanent.getInt("key_sceneiconcode_" + strSceneNo , -3);

		// 通知エリアアイコンコード
		mSceneEdit_SmallIconCode = pref_permanent.getInt("key_scenesmalliconcode_" + strSceneNo , -3 );

		// ICON PACKから設定されたアイコンの vol とアイコン番号
		mSceneEdit_IconPackVol = pref_permanent.getInt("key_iconpack_vol_" + strSceneNo, 0);
		mSceneEdit_IconPackIconNo = pref_permanent.getInt("key_iconpack_iconno_" + strSceneNo, 0);

		// シーン有効のセット
		mSceneEdit_SceneEnabled = pref_permanent.getInt("key_sceneenabled_" + strSceneNo , 0 );

		// 色の選択のセット
		mSceneEdit_ColorCode = pref_permanent.getInt("key_namecolor_" + strSceneNo , 0 );

		// シーン名の表示のセット
		mSceneEdit_DisplayName = pref_permanent.getInt("key_displayname_" + strSceneNo , 1 );

		// シーン毎の壁紙切り替えの有効・無効のセット
		mSceneEdit_ChangeWallpaper = pref_permanent.getInt("key_wallpaper_change_" + strSceneNo , 0 );
		// The path is read only when switching is on. If the file at that path no longer exists,
		// both the path and the switch are reset, so the check box opens unchecked and the preview
		// shows the placeholder.
		if (mSceneEdit_ChangeWallpaper == 0 ) {
			mWallpaper_Path = "";
		}
		else {
			mWallpaper_Path = pref_permanent.getString("key_wallpaper_path_" + strSceneNo , "" );
			// 壁紙画像ファイルが消去されている場合は壁紙切り替えを無効にする
			File file = new File(mWallpaper_Path);
			if (!file.exists()) {
				mWallpaper_Path = "";
				mSceneEdit_ChangeWallpaper = 0;
			}
		}

	}

	/**
	 * Used instead of reading preferences when the cleared flag is set. It also overrides the name
	 * from the arguments. The small-icon code is not set here because onCreateView reads it from
	 * preferences anyway.
	 */
	private void SetClearedSettings() {
		mbCantTurnOffDisplayMenu = CheckCantTurnOffDisplayMenu(mSceneEdit_SceneNo);

		// デフォルト設定
		mSceneEdit_SceneName = getString(R.string.txt_Define_SceneName_NoSettings);
		mSceneEdit_SceneIconCode = R.drawable.icon;
		mSceneEdit_Bitmap = null;
		mSceneEdit_BitmapFormatCode = -1;
		mSceneEdit_IconPackVol = 0;
		mSceneEdit_IconPackIconNo = 0;
		mSceneEdit_SceneEnabled = 0;
		mSceneEdit_ColorCode = 0;
		mSceneEdit_DisplayName = 1;
		mSceneEdit_ChangeWallpaper = 0;
		mWallpaper_Path = "";
	}

	/**
	 * Unchecking the box runs its listener, which sets mSceneEdit_ChangeWallpaper to 0. With the
	 * bitmap now null, SaveSceneState will delete wpimage_<n>.jpg and store the switch as off.
	 */
	private void ClearWallpaperImage() {
		ImageView imgView = (ImageView)mMainView.findViewById(R.id.imageView_wallpaper);
		imgView.setImageResource( R.drawable.ic_nowallpaper);
		mWallpaper_Path = "";
		mSceneEdit_WpBitmap = null;
		// 壁紙セットのチェックボックスもはずす
		CheckBox wpCheckBox = (CheckBox)mMainView.findViewById(R.id.checkBox_changewallpaper);
		wpCheckBox.setChecked(false);
	}

	/**
	 * 起動したアクティビティからの結果を扱います。
	 *
	 * @param requestCode  リクエストコード
	 * @param resultCode   結果コード
	 * @param data		  メッセージ
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Each request code matches one picker started above: 101 scene icon, 116 notification
		// icon, 106 wallpaper image. Results other than RESULT_OK leave requests 101 and 106
		// unchanged.
		if (requestCode == 101) {
			if (resultCode == Activity.RESULT_OK) {
				// A result without the extra gives -3, which falls to the built-in icon branch
				// below.
				mSceneEdit_SceneIconCode = data.getIntExtra("selected_sceneiconcode", -3);
				ImageView imgView = (ImageView)mMainView.findViewById(R.id.imageView_sceneicon);

				if (mSceneEdit_SceneIconCode == -2) {
					int iBmpFormatCode = data.getIntExtra("bitmap_formatcode", 0);
					Bitmap MyBitmap = (Bitmap) data.getParcelableExtra("bitmap_data");
					if ( MyBitmap != null ) {
						imgView.setImageBitmap(MyBitmap);
						mSceneEdit_Bitmap = MyBitmap;
						mSceneEdit_BitmapFormatCode = iBmpFormatCode;
						mSceneEdit_SceneIconCode = -2;
					}
					else {
						imgView.setImageResource(R.drawable.ic_noimage);
						mSceneEdit_SceneIconCode = -3;
						mSceneEdit_Bitmap = null;
						mSceneEdit_BitmapFormatCode = -1;
					}
					// Set whether or not a bitmap arrived, but it only matters when the code stays
					// -2, because SaveSceneState checks it only on that branch.
					mSceneEdit_Bitmap_Changed = true;
				}
				else if (mSceneEdit_SceneIconCode == -4) {
					// The pair is stored only when its image loads; on failure the code falls back
					// to -3, and the old pair stays in the fields.
					int iVol = data.getIntExtra("selected_iconpack_vol", 0);
					int iIconNo = data.getIntExtra("selected_iconpack_iconno", 0);
					Bitmap bitmap = SceneBitmapLib.getBitmapOfIconPack(mContext, iVol, iIconNo);
					if ( bitmap != null ) {
						imgView.setImageBitmap(bitmap);
						mSceneEdit_IconPackVol = iVol;
						mSceneEdit_IconPackIconNo = iIconNo;
					}
					else {
						imgView.setImageResource(R.drawable.ic_noimage);
						mSceneEdit_SceneIconCode = -3;
						mSceneEdit_Bitmap = null;
						mSceneEdit_BitmapFormatCode = -1;
					}
				}
				else
				{
					int iconid = SceneSwitchLib.getIconIdFromIconCode(mContext, mSceneEdit_SceneIconCode);
					imgView.setImageResource(iconid);
					mSceneEdit_Bitmap = null;
					mSceneEdit_BitmapFormatCode = -1;
				}
			}
		}
		else if (requestCode == 116) {
			if (resultCode == Activity.RESULT_OK) {
				mSceneEdit_SmallIconCode = data.getIntExtra("selected_sceneiconcode", -3);
				ImageView imgView = (ImageView)mMainView.findViewById(R.id.imageView_notify_icon);
				int iconid = 0;
				iconid = SceneSwitchLib.getSmallIconIdFromSmallIconCode(mSceneEdit_SmallIconCode);
				imgView.setImageResource(iconid);
			}
			// 通知エリアアイコンの背景色を元に戻す
			ImageView imgView = (ImageView)mMainView.findViewById(R.id.imageView_notify_icon);
			imgView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorMiddleGray));
		}
		else if (requestCode == 106) {
			// Steps: find a file path for the picked URI; read the EXIF orientation; read only the
			// image bounds; for a content URI, save a full-size copy and use its path; decode a
			// sampled image, scale it to the preview box, rotate it, and show it. Any exception
			// along the way ends in the failure toast.
			if (resultCode == Activity.RESULT_OK) {
				// Intentから情報（URI）を取得
				try
				{
					Uri uri = data.getData();
					// Set before any check, so it is also true on the failure paths. On those
					// paths mSceneEdit_WpBitmap is null, and SaveSceneState takes its delete
					// branch instead.
					mSceneEdit_WpBitmap_Changed = true;
					boolean bContentUri = false;
					// An empty result means no file path could be found for the URI.
					String strFilePath = SceneSwitchLib.getRealPathFromURI(mContext, uri);

					if (strFilePath.equals("")) {
						// ファイルパスが取得できない場合、Android 10以降はURIから直接画像を読み込む
						if (uri == null || Build.VERSION.SDK_INT < 29) {
							mWallpaper_Path = "";
							mSceneEdit_WpBitmap = null;
							Toast.makeText(mContext, getString(R.string.msg_BitmapLoad_Failed), Toast.LENGTH_SHORT).show();
							return;
						}
						bContentUri = true;
					}

					mWallpaper_Path = strFilePath;
					// For a content URI, the value read from the path is replaced below by the
					// orientation read from the stream itself.
					int iExOrientation = SceneBitmapLib.getExifOrientation(mWallpaper_Path);
					if (bContentUri) {
						InputStream inExif = mContext.getContentResolver().openInputStream(uri);
						if (inExif != null) {
							// ORIENTATION_NORMAL is the fallback when the image has no orientation
							// tag.
							iExOrientation = new ExifInterface(inExif).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
							inExif.close();
						}
					}

					ContentResolver resolver = mContext.getContentResolver();
					InputStream in = null;
					// The URI is opened again for each decode (bounds, optional full copy, sampled
					// preview) because each decodeStream consumes its stream.
					if (resolver != null && uri != null) {
						in = resolver.openInputStream(uri);
					}

					if (in != null) {
						BitmapFactory.Options optionsSizeCheck = new BitmapFactory.Options();
						// With inJustDecodeBounds set, only the width and height are read and no
						// pixel memory is allocated.
						optionsSizeCheck.inJustDecodeBounds = true;
						BitmapFactory.decodeStream(in, null, optionsSizeCheck);
						in.close();

						int iWidth = optionsSizeCheck.outWidth;
						int iHeight = optionsSizeCheck.outHeight;
						// A non-positive size means the stream could not be read as an image, so
						// the pick is dropped before any bitmap is built.
						if (iWidth <= 0 || iHeight <= 0) {
							mWallpaper_Path = "";
							mSceneEdit_WpBitmap = null;
							Toast.makeText(mContext, getString(R.string.msg_BitmapLoad_Failed), Toast.LENGTH_SHORT).show();
							return;
						}

						// URIから読み込んだ場合はアプリ内のファイルとして保存する
						if (bContentUri == true) {
							InputStream in_new = null;
							if (resolver != null && uri != null) {
								in_new = resolver.openInputStream(uri);
							}
							// Reuses the same options object for a full-size decode; inSampleSize
							// 1 keeps every pixel for the saved copy.
							optionsSizeCheck.inJustDecodeBounds = false;
							optionsSizeCheck.inSampleSize = 1;
							// 原寸のBitmapを保存
							Rect rect = new Rect(-1, -1, -1, -1);
							Bitmap bmpFull = BitmapFactory.decodeStream(in_new, rect, optionsSizeCheck);

							if (in_new != null) {
								in_new.close();
							}

							// SaveAppWpImage returns null if writing fails, and in that case
							// the wallpaper is left unset and the method returns.
							strFilePath = SaveAppWpImage(mContext, mSceneEdit_SceneNo, bmpFull);
							if (strFilePath == null) {
								mWallpaper_Path = "";
								mSceneEdit_WpBitmap = null;
								Toast.makeText(mContext, getString(R.string.msg_BitmapLoad_Failed), Toast.LENGTH_SHORT).show();
								return;
							}
							// The copy keeps the picked photo's orientation, which the service reads when it
							// sets the wallpaper.
							ExifInterface exifCopy = new ExifInterface(strFilePath);
							exifCopy.setAttribute(ExifInterface.TAG_ORIENTATION, Integer.toString(iExOrientation));
							exifCopy.saveAttributes();
							mWallpaper_Path = strFilePath;
							Toast.makeText(mContext, getString(R.string.msg_InternalStorageBitmapLoad_Warning), Toast.LENGTH_SHORT).show();
						}
						
						// プレビュー用の大きさのビットマップを作成
						int previewImageWidth = AndroidDisplayUtil.dipToPixel(mContext, 48);
						int previewImageHeight = AndroidDisplayUtil.dipToPixel(mContext, 40);
						int iScaleImage;
						// For 90 and 270 degrees the box's width and height are swapped before
						// computing the sample size, because the image will be turned after
						// decoding.
						if ((iExOrientation == ExifInterface.ORIENTATION_ROTATE_90) || (iExOrientation == ExifInterface.ORIENTATION_ROTATE_270)){
							iScaleImage = SceneBitmapLib.getBitmapScale(previewImageHeight, previewImageWidth, iWidth, iHeight);
						}
						else {
							iScaleImage = SceneBitmapLib.getBitmapScale(previewImageWidth, previewImageHeight, iWidth, iHeight);
						}

						InputStream in2 = null;
						optionsSizeCheck.inJustDecodeBounds = false;
						// The value from getBitmapScale becomes the decoder's inSampleSize, so the
						// preview decode uses less memory than the full image.
						optionsSizeCheck.inSampleSize = iScaleImage;
						// すでにbitmapが生成されているなら解放（recycle）しておく
						Rect rect = new Rect(-1, -1, -1, -1);
						// Each bitmap is recycled before its field is replaced, so repeated picks
						// do not pile up pixel memory.
						if (mWpOrgBmp != null) {
							mWpOrgBmp.recycle();
							mWpOrgBmp = null;
						}
						if (resolver != null && uri != null) {
							in2 = resolver.openInputStream(uri);
						}
						mWpOrgBmp = BitmapFactory.decodeStream(in2, rect, optionsSizeCheck);

						if (in2 != null) {
							in2.close();
						}

						// 縮小画像を作成
						int nWidth  = mWpOrgBmp.getWidth();
						int nHeight = mWpOrgBmp.getHeight();

						Matrix matrix = new Matrix();
						// 回転処理の有無（2なら回転あり）
						int iRotateCode = 1;

						// nWidth and nHeight are swapped for 90 and 270 so that previewMag is
						// measured against the shape shown after rotation. A value of 2 in
						// iRotateCode selects the matrix path below; any other orientation keeps
						// the value 1 and the image is not rotated.
						switch(iExOrientation) {
							case ExifInterface.ORIENTATION_ROTATE_270:
								// 右 → 上
								matrix.postRotate(270);
								iRotateCode = 2;
								nWidth  = mWpOrgBmp.getHeight();
								nHeight = mWpOrgBmp.getWidth();
								break;

							case ExifInterface.ORIENTATION_ROTATE_90:
								// 左 → 上
								matrix.postRotate(90);
								iRotateCode = 2;
								nWidth  = mWpOrgBmp.getHeight();
								nHeight = mWpOrgBmp.getWidth();
								break;

							case ExifInterface.ORIENTATION_ROTATE_180:
								// 下 → 上
								matrix.postRotate(180);
								iRotateCode = 2;
								break;
						}

						// Example with a 96x80-pixel box: a 400x300 sampled image with no rotation
						// gives sX 4.17 and sY 3.75, so previewMag is 4.17 and the scaled size is
						// 96x72. With 90 degrees, the sizes swap to 300x400, giving sX 3.125 and
						// sY 5.0, so the image is scaled to 80x60 and then rotated to 60x80.
						float sX = (float) nWidth / previewImageWidth;
						float sY = (float) nHeight / previewImageHeight;
						float previewMag = Math.max(sX, sY);

						if (mWpSizedBmp != null) {
							mWpSizedBmp.recycle();
							mWpSizedBmp = null;
						}

						// A factor of 1.0 or less means the image already fits the box and is not
						// enlarged.
						if (previewMag > 1.0F) {
							// Both sides are divided by the same factor, so the aspect ratio is
							// kept; the cast to int drops fractions.
							mWpSizedBmp = Bitmap.createScaledBitmap(mWpOrgBmp, (int)(mWpOrgBmp.getWidth() / previewMag), (int)(mWpOrgBmp.getHeight() / previewMag), false);
						}
						else {
							mWpSizedBmp = Bitmap.createBitmap(mWpOrgBmp);
						}

						if (mWpRotateBmp != null) {
							mWpRotateBmp.recycle();
							mWpRotateBmp = null;
						}
 
						// 回転処理の有無で場合分け
						if (iRotateCode == 2) {
							// 上以外の回転処理あり（左・右・下）
							mWpRotateBmp = Bitmap.createBitmap(mWpSizedBmp, 0, 0, mWpSizedBmp.getWidth(), mWpSizedBmp.getHeight(), matrix, false);
						}
						else {
							mWpRotateBmp = Bitmap.createBitmap(mWpSizedBmp);
						}

						ImageView imgWallpaper = (ImageView)mMainView.findViewById(R.id.imageView_wallpaper);
						imgWallpaper.setImageBitmap(mWpRotateBmp);

						// The previous preview bitmap is recycled before the new one is stored.
						if (mSceneEdit_WpBitmap != null) {
							mSceneEdit_WpBitmap.recycle();
							mSceneEdit_WpBitmap = null;
						}

						// From here on, both this field and mWpRotateBmp refer to the same bitmap.
						mSceneEdit_WpBitmap = mWpRotateBmp;
					}
				}
				catch (Exception e)
				{
					Toast.makeText(mContext, getString(R.string.msg_BitmapLoad_Failed), Toast.LENGTH_SHORT).show();
				}
			}
		}
		else {
			// Request codes not listed above go to the superclass.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Writes the bitmap as JPEG at quality 100 to wpimageperm_<n>.jpg in the app's external
	 * Pictures directory, and returns that path; an exception while writing returns null.
	 */
	String SaveAppWpImage(Context con, int iSceneNo, Bitmap WpBmp) {
		String strFileName = "wpimageperm_"+Integer.toString(iSceneNo)+".jpg";
		FileOutputStream fileOutputStream;
		String strSavePath = "" ;
		BufferedOutputStream bos;

		strSavePath = con.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
		// The file name is joined with exactly one slash, whether or not the directory path
		// already ends in one.
		if (strSavePath.endsWith("/"))
			strSavePath = strSavePath + strFileName ;
		else
			strSavePath = strSavePath + "/" + strFileName ;


		try {
			FragmentActivity activity = getActivity();
			if (activity != null) {
				fileOutputStream = new FileOutputStream( strSavePath ) ;
				bos = new BufferedOutputStream( fileOutputStream );
				WpBmp.compress( Bitmap.CompressFormat.JPEG, 100, bos ) ;
				bos.flush() ;
				bos.close() ;
				fileOutputStream.close() ;
			}
		}
		catch( Exception e ){
			e.printStackTrace();
			return null;
		}	
		return strSavePath;

	}

	/**
	 * 表示できない設定の組み合わせに該当しないかの確認
	 * @param iSceneNo     対象のシーン番号
	 * @return boolean     対象のシーンの表示を無効にできないならtrue
	 */
	boolean CheckCantTurnOffDisplayMenu(int iSceneNo) {

		// Counts the enabled scenes and returns true when none is enabled, or when the only
		// enabled one is iSceneNo. Example: if only scene 4 is enabled and iSceneNo is 4, the
		// result is true; if scenes 3 and 7 are enabled, the loop stops at 7 and the result is
		// false.
		SharedPreferences pref_permanent = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);

		// 有効なシーンの数と有効なシーンの番号
		int iSceneEnabledCount = 0;
		int iEnabledSceneNo = -1;

		for (int i = 0; i < mScene_Max; i++) {
			String strSceneNo = Integer.toString(i);
			int iChecked = pref_permanent.getInt("key_sceneenabled_" + strSceneNo, 0);
			if (iChecked != 0) {
				iSceneEnabledCount++;
				iEnabledSceneNo = i;
				// Once a second enabled scene is found, the answer can only be false, so the rest
				// of the scenes are not read.
				if (iSceneEnabledCount > 1)
					break;
			}
		}
		// 有効なシーンが対象のシーンだけの場合や有効なシーンが無い場合は、シーン無効にできない
		if ((iSceneEnabledCount == 1) && (iEnabledSceneNo == iSceneNo)) {
			return true;
		}
		else if (iEnabledSceneNo == -1) {
			return true;
		}
		return false;
	}

	/**
	 * Writes image_<n>.jpg to private internal storage as PNG when the format code is 1, and as
	 * JPEG otherwise, so the .jpg name does not always match the content. It returns null on
	 * success or the exception message on failure, and SaveSceneState treats a non-null result as
	 * an error.
	 */
	public String SaveLocalBitmap(int iSceneNo, Bitmap bmp, int iFormatCode) {
		String strFileName = "image_"+Integer.toString(iSceneNo)+".jpg";
		try {
			FragmentActivity activity = getActivity();
			if (activity != null) {
				OutputStream fileOutputStream = activity.openFileOutput(strFileName, Context.MODE_PRIVATE);
				BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
				if (iFormatCode == 1) {
					bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);  
				}
				else {
					bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);  
				}
				bos.flush(); 
				bos.close(); 
				fileOutputStream.close(); 
			}
		} 
		catch (Exception e) {
			return e.getMessage();
		}
		return null;
	}

	/**
	 * Writes wpimage_<n>.jpg to private internal storage as JPEG at quality 100. It returns null
	 * or the exception message, but SaveSceneState does not check the result.
	 */
	public String SaveLocalWallpaperBitmap(int iSceneNo, Bitmap WpBmp) {
		String strFileName = "wpimage_"+Integer.toString(iSceneNo)+".jpg";
		OutputStream fileOutputStream;
		try {
			FragmentActivity activity = getActivity();
			if (activity != null) {
				fileOutputStream = activity.openFileOutput(strFileName, Context.MODE_PRIVATE);
				BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
				WpBmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
				bos.close();
				fileOutputStream.close();
			}
		}
		catch (Exception e) {
			return e.getMessage();
		}
		return null;
	}

	/**
	 * Sets all eight swatches to their normal or dimmed drawable, then highlights the one for
	 * iColorCode. The default branch covers 0 and any code not listed, so a code of 7 highlights
	 * black.
	 */
	private void setColorImageSrc(int iColorCode, boolean iEnabled) {

		// ColorImageViewsのイネーブルに応じて全カラーイメージを設定
		if (iEnabled) {
			((ImageView)mMainView.findViewById(R.id.imageView_color_white)).setImageResource(R.drawable.ic_color_white);
			((ImageView)mMainView.findViewById(R.id.imageView_color_red)).setImageResource(R.drawable.ic_color_red);
			((ImageView)mMainView.findViewById(R.id.imageView_color_orange)).setImageResource(R.drawable.ic_color_orange);
			((ImageView)mMainView.findViewById(R.id.imageView_color_yellow)).setImageResource(R.drawable.ic_color_yellow);
			((ImageView)mMainView.findViewById(R.id.imageView_color_green)).setImageResource(R.drawable.ic_color_green);
			((ImageView)mMainView.findViewById(R.id.imageView_color_blue)).setImageResource(R.drawable.ic_color_blue);
			((ImageView)mMainView.findViewById(R.id.imageView_color_gray)).setImageResource(R.drawable.ic_color_gray);
			((ImageView)mMainView.findViewById(R.id.imageView_color_black)).setImageResource(R.drawable.ic_color_black);
		}
		else {
			((ImageView)mMainView.findViewById(R.id.imageView_color_white)).setImageResource(R.drawable.ic_color_white_dis);
			((ImageView)mMainView.findViewById(R.id.imageView_color_red)).setImageResource(R.drawable.ic_color_red_dis);
			((ImageView)mMainView.findViewById(R.id.imageView_color_orange)).setImageResource(R.drawable.ic_color_orange_dis);
			((ImageView)mMainView.findViewById(R.id.imageView_color_yellow)).setImageResource(R.drawable.ic_color_yellow_dis);
			((ImageView)mMainView.findViewById(R.id.imageView_color_green)).setImageResource(R.drawable.ic_color_green_dis);
			((ImageView)mMainView.findViewById(R.id.imageView_color_blue)).setImageResource(R.drawable.ic_color_blue_dis);
			((ImageView)mMainView.findViewById(R.id.imageView_color_gray)).setImageResource(R.drawable.ic_color_gray_dis);
			((ImageView)mMainView.findViewById(R.id.imageView_color_black)).setImageResource(R.drawable.ic_color_black_dis);
		}

		// 保存されていた色情報から指定された色を選択
		if (iEnabled) {
			switch (iColorCode) {
				case 1:
					((ImageView)mMainView.findViewById(R.id.imageView_color_white)).setImageResource(R.drawable.ic_color_white_sel);
					break;
				case 2:
					((ImageView)mMainView.findViewById(R.id.imageView_color_red)).setImageResource(R.drawable.ic_color_red_sel);
					break;
				case 3:
					((ImageView)mMainView.findViewById(R.id.imageView_color_orange)).setImageResource(R.drawable.ic_color_orange_sel);
					break;
				case 4:
					((ImageView)mMainView.findViewById(R.id.imageView_color_yellow)).setImageResource(R.drawable.ic_color_yellow_sel);
					break;
				case 5:
					((ImageView)mMainView.findViewById(R.id.imageView_color_green)).setImageResource(R.drawable.ic_color_green_sel);
					break;
				case 6:
					((ImageView)mMainView.findViewById(R.id.imageView_color_blue)).setImageResource(R.drawable.ic_color_blue_sel);
					break;
				case 8:
					((ImageView)mMainView.findViewById(R.id.imageView_color_gray)).setImageResource(R.drawable.ic_color_gray_sel);
					break;
				default:
					((ImageView)mMainView.findViewById(R.id.imageView_color_black)).setImageResource(R.drawable.ic_color_black_sel);
					break;
			}
		}
		else {
			switch (iColorCode) {
				case 1:
					((ImageView)mMainView.findViewById(R.id.imageView_color_white)).setImageResource(R.drawable.ic_color_white_sel_dis);
					break;
				case 2:
					((ImageView)mMainView.findViewById(R.id.imageView_color_red)).setImageResource(R.drawable.ic_color_red_sel_dis);
					break;
				case 3:
					((ImageView)mMainView.findViewById(R.id.imageView_color_orange)).setImageResource(R.drawable.ic_color_orange_sel_dis);
					break;
				case 4:
					((ImageView)mMainView.findViewById(R.id.imageView_color_yellow)).setImageResource(R.drawable.ic_color_yellow_sel_dis);
					break;
				case 5:
					((ImageView)mMainView.findViewById(R.id.imageView_color_green)).setImageResource(R.drawable.ic_color_green_sel_dis);
					break;
				case 6:
					((ImageView)mMainView.findViewById(R.id.imageView_color_blue)).setImageResource(R.drawable.ic_color_blue_sel_dis);
					break;
				case 8:
					((ImageView)mMainView.findViewById(R.id.imageView_color_gray)).setImageResource(R.drawable.ic_color_gray_sel_dis);
					break;
				default:
					((ImageView)mMainView.findViewById(R.id.imageView_color_black)).setImageResource(R.drawable.ic_color_black_sel_dis);
					break;
			}
		}

	}

	/**
	 * Changes only the old and new swatches. It uses the normal highlight drawables only, because
	 * disabled swatches get no clicks and this is called only from their click listeners.
	 */
	private void ChangeColorImageViews(int iCurColorCode, int iNewColorCode) {

		if (iCurColorCode == iNewColorCode) return;

		// 以前選択されていた色情報を初期化
		switch (iCurColorCode) {
			case 1:
				((ImageView)mMainView.findViewById(R.id.imageView_color_white)).setImageResource(R.drawable.ic_color_white);
				break;
			case 2:
				((ImageView)mMainView.findViewById(R.id.imageView_color_red)).setImageResource(R.drawable.ic_color_red);
				break;
			case 3:
				((ImageView)mMainView.findViewById(R.id.imageView_color_orange)).setImageResource(R.drawable.ic_color_orange);
				break;
			case 4:
				((ImageView)mMainView.findViewById(R.id.imageView_color_yellow)).setImageResource(R.drawable.ic_color_yellow);
				break;
			case 5:
				((ImageView)mMainView.findViewById(R.id.imageView_color_green)).setImageResource(R.drawable.ic_color_green);
				break;
			case 6:
				((ImageView)mMainView.findViewById(R.id.imageView_color_blue)).setImageResource(R.drawable.ic_color_blue);
				break;
			case 8:
				((ImageView)mMainView.findViewById(R.id.imageView_color_gray)).setImageResource(R.drawable.ic_color_gray);
				break;
			default:
				((ImageView)mMainView.findViewById(R.id.imageView_color_black)).setImageResource(R.drawable.ic_color_black);
				break;
		}

		// 新たに選択された色を選択
		switch (iNewColorCode) {
			case 1:
				((ImageView)mMainView.findViewById(R.id.imageView_color_white)).setImageResource(R.drawable.ic_color_white_sel);
				break;
			case 2:
				((ImageView)mMainView.findViewById(R.id.imageView_color_red)).setImageResource(R.drawable.ic_color_red_sel);
				break;
			case 3:
				((ImageView)mMainView.findViewById(R.id.imageView_color_orange)).setImageResource(R.drawable.ic_color_orange_sel);
				break;
			case 4:
				((ImageView)mMainView.findViewById(R.id.imageView_color_yellow)).setImageResource(R.drawable.ic_color_yellow_sel);
				break;
			case 5:
				((ImageView)mMainView.findViewById(R.id.imageView_color_green)).setImageResource(R.drawable.ic_color_green_sel);
				break;
			case 6:
				((ImageView)mMainView.findViewById(R.id.imageView_color_blue)).setImageResource(R.drawable.ic_color_blue_sel);
				break;
			case 8:
				((ImageView)mMainView.findViewById(R.id.imageView_color_gray)).setImageResource(R.drawable.ic_color_gray_sel);
				break;
			default:
				((ImageView)mMainView.findViewById(R.id.imageView_color_black)).setImageResource(R.drawable.ic_color_black_sel);
				break;
		}

	}

	/**
	 * Disabled swatches do not deliver clicks, so the chosen color cannot change while the scene
	 * name is hidden.
	 */
	private void EnableDisableColorImageViews(boolean bChecked) {
		((ImageView)mMainView.findViewById(R.id.imageView_color_white)).setEnabled(bChecked);
		((ImageView)mMainView.findViewById(R.id.imageView_color_red)).setEnabled(bChecked);
		((ImageView)mMainView.findViewById(R.id.imageView_color_orange)).setEnabled(bChecked);
		((ImageView)mMainView.findViewById(R.id.imageView_color_yellow)).setEnabled(bChecked);
		((ImageView)mMainView.findViewById(R.id.imageView_color_green)).setEnabled(bChecked);
		((ImageView)mMainView.findViewById(R.id.imageView_color_blue)).setEnabled(bChecked);
		((ImageView)mMainView.findViewById(R.id.imageView_color_gray)).setEnabled(bChecked);
		((ImageView)mMainView.findViewById(R.id.imageView_color_black)).setEnabled(bChecked);
	}

	/**
	 * 各シーンの状態をSharedPreferenceに保存
	 * @param iSceneNo 保存対象シーン番号
	 * @return  String   エラーのあった場合のエラーメッセージ
	 */
	String SaveSceneState(int iSceneNo){

		// Runs on the worker thread started by the receiver. It reads the name and the three check
		// boxes from the views, and the other values from the fields. Each key is written with its
		// own commit, which waits for the write to finish. It returns "" when everything is
		// written, or the message from SaveLocalBitmap, in which case the keys after the icon code
		// are not written.
		String strSceneNo = Integer.toString(iSceneNo);
		int iChecked = 0;

		SharedPreferences pref_permanent = mContext.getSharedPreferences("SceneSwitch_Pref", Context.MODE_PRIVATE);

		// シーン名
		String strSceneName = GetSceneNameInEditText();

		String sKey = "key_scenename_" + strSceneNo;
		pref_permanent.edit().putString(sKey, strSceneName).commit();

		// シーンアイコンコード
		sKey = "key_sceneiconcode_" + strSceneNo;
		pref_permanent.edit().putInt(sKey, mSceneEdit_SceneIconCode).commit();

		// シーンアイコンがBitmap画像の場合はBitmapの画像イメージも保存
		if (mSceneEdit_SceneIconCode == -2) {
			if (mSceneEdit_Bitmap_Changed) {
				String strRet = SaveLocalBitmap(iSceneNo, mSceneEdit_Bitmap, mSceneEdit_BitmapFormatCode);
				if (strRet != null)
				{
					// Returning here leaves the name and icon code already stored, but the
					// remaining keys keep their old values.
					return strRet;
				}
				// 画像フォーマットを保存
				sKey ="key_bitmap_formatcode_" + strSceneNo;
				pref_permanent.edit().putInt(sKey, mSceneEdit_BitmapFormatCode).commit();
			}
		}
		else {
			// アイコンがBitmap画像以外の場合はBitmap画像やフォーマット情報を消去
			if (mSceneEdit_SceneIconCode == -4) {
				// ICON PACKから設定されたアイコンのvolとicon番号
				sKey = "key_iconpack_vol_" + strSceneNo;
				pref_permanent.edit().putInt(sKey, mSceneEdit_IconPackVol).commit();
				sKey = "key_iconpack_iconno_" + strSceneNo;
				pref_permanent.edit().putInt(sKey, mSceneEdit_IconPackIconNo).commit();
			}
			else {
				// ICON PACK以外のアイコンの場合はvolとicon番号を0にする
				sKey = "key_iconpack_vol_" + strSceneNo;
				pref_permanent.edit().putInt(sKey, 0).commit();
				sKey = "key_iconpack_iconno_" + strSceneNo;
				pref_permanent.edit().putInt(sKey, 0).commit();
			}

			// For any icon that is not a bitmap, the stored image file is deleted and the format
			// key is removed, so a later load cannot show an old picture.
			String strFileName = "image_"+strSceneNo+".jpg";
			try {
				FragmentActivity activity = getActivity();
				if (activity != null) {
					activity.deleteFile( strFileName );
				}
			} catch (Exception e) {}
			// 画像フォーマットを削除
			sKey = "key_bitmap_formatcode_" + strSceneNo;
			pref_permanent.edit().remove(sKey).commit();
		}

		// 通知エリアアイコンコード
		sKey = "key_scenesmalliconcode_" + strSceneNo;
		pref_permanent.edit().putInt(sKey, mSceneEdit_SmallIconCode).commit();

		// シーン有効（Enable）
		sKey = "key_sceneenabled_" + strSceneNo;
		iChecked = 0;
		// The check boxes are read directly rather than from the fields, so whatever the views
		// show is what gets saved.
		CheckBox checkBox = (CheckBox)mMainView.findViewById(R.id.checkBox_enablescene);
		iChecked = checkBox.isChecked() ? 1 : 0;
		pref_permanent.edit().putInt(sKey, iChecked).commit();

		// 表示名（Display Name）
		sKey = "key_displayname_" + strSceneNo;
		iChecked = 0;
		CheckBox checkbox2 = (CheckBox)mMainView.findViewById(R.id.checkBox_displayname);
		iChecked = checkbox2.isChecked() ? 1 : 0;
		pref_permanent.edit().putInt(sKey, iChecked).commit();

		// 表示色
		sKey = "key_namecolor_" + strSceneNo;
		pref_permanent.edit().putInt(sKey, mSceneEdit_ColorCode).commit();

		// 壁紙切り替え有効／無効
		sKey = "key_wallpaper_change_" + strSceneNo;
		CheckBox checkBox3 = (CheckBox)mMainView.findViewById(R.id.checkBox_changewallpaper);
		iChecked = checkBox3.isChecked() ? 1 : 0;
		pref_permanent.edit().putInt(sKey, iChecked).commit();

		// 壁紙画像パス
		sKey = "key_wallpaper_path_" + strSceneNo;
		pref_permanent.edit().putString(sKey, mWallpaper_Path).commit();

		// 壁紙画像ビットマップ
		// ビットマップが無い場合は保存済みの画像を削除し、壁紙切り替えを無効にする
		if (mSceneEdit_WpBitmap != null) {
			if (mSceneEdit_WpBitmap_Changed) {
				SaveLocalWallpaperBitmap(iSceneNo, mSceneEdit_WpBitmap);
			}
		}
		else {
			String strFileName = "wpimage_"+strSceneNo+".jpg";
			try {
				Activity activity = getActivity();
				if (activity != null) {
					activity.deleteFile( strFileName );
				}
			} catch (Exception e) {}
			
			String sKey2 = "key_wallpaper_change_" + strSceneNo;
			pref_permanent.edit().putInt(sKey2, 0).commit();
		}
		// Cleared so that a second save order does not write the same wallpaper file again.
		mSceneEdit_WpBitmap_Changed = false;
		// The trimmed name is also passed to SceneSwitchDBLib.UpdateSceneNameInDabaBase.
		SceneSwitchDBLib.UpdateSceneNameInDabaBase(mContext, iSceneNo, strSceneName);
		return "";
	}

	/**
	 * Bitmapファイルから読み込み
	 * シーンアイコンビットマップ用
	 *
	 * @param con フラグメントの所属Activityのコンテキスト
	 * @param iSceneNo     シーン番号
	 * @return 読み込めたアイコンのBitmap
	 */
	private synchronized Bitmap LoadLocalBitmapFromFile(Context con, int iSceneNo) {
		Bitmap bmp = null;
		String strSavePath = con.getFilesDir().getPath();
		if (iSceneNo < 0 )
		{
			iSceneNo = 0;
		}
		else if (iSceneNo >= mScene_Max)
		{
			iSceneNo = mScene_Max - 1;
		}
		String strFileName = "image_"+Integer.toString(iSceneNo)+".jpg";

		if (strSavePath.endsWith("/"))
			strSavePath = strSavePath + strFileName ;
		else
			strSavePath = strSavePath + "/" + strFileName ;

		// decodeFile gives null for a missing or unreadable file, and the caller then shows the
		// placeholder.
		bmp = BitmapFactory.decodeFile(strSavePath);
		if (bmp == null) {
			return null;
		}
		return bmp;
	}

	/**
	 * 設定クリア通知と設定保存指令の受信用Receiver
	 */
	private BroadcastReceiver SceneEditEventReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("jp.gr.java_conf.matchama.SceneSwitch.SceneSwitchService.EVENT_SETTING_CLEARED".equals(intent.getAction())) {
				ClearEditSettings();
			}
			else if ("jp.gr.java_conf.matchama.SceneSwitch.EVENT_SAVEORDER_TO_SCENEEDIT".equals(intent.getAction())) {
				// アクティビティからの設定保存指令を受けての対処
				String strTrimedSceneName = GetSceneNameInEditText();
				// A name that is blank after trimming is refused here, before any key is written.
				if (!strTrimedSceneName.equalsIgnoreCase("")) {
					// バックグラウンド処理で設定を保存
					new Thread(new Runnable() {
						public void run() {

							String errormsg = SaveSceneState(mSceneEdit_SceneNo);

							// 設定保存が完了したことを通知
							Intent intent = new Intent();
							intent.setAction("jp.gr.java_conf.matchama.SceneSwitch.EVENT_SAVEORDER_RETURN_VIEW");
							intent.putExtra("PARAM_SAVEORDER_ERRORMESSAGE", errormsg);
							mContext.sendBroadcast(intent);
						}
					}).start();
				}
				else
				{
					// シーン名未入力状態をアクティビティに通知
					Intent intent2 = new Intent();
					intent2.setAction("jp.gr.java_conf.matchama.SceneSwitch.EVENT_SAVEORDER_RETURN_WRONGSCENENAME");
					mContext.sendBroadcast(intent2);
				}						
			}
		}
	};

	/**
	 * トースト表示式の（シーン編集の注意などの）メッセージ通知
	 */
	private void EditShowMessage(String str, int iLength) {

		// The text goes into the message bundle under "errormsg", while the toast length is passed
		// through mEditToastLength, which the handler reads when it shows the toast.
		Message message = new Message();
		Bundle data = new Bundle();

		data.putString("errormsg", str);
		message.setData(data);
		mEditToastLength = iLength;
		// The handler was created in a field initializer, so it runs on the looper of the thread
		// that constructed the fragment.
		EditToastMsghandler.sendMessage(message);
	}

	/**
	 * シーン編集画面の注意などのメッセージをトースト表示するハンドラ
	 */
	private final Handler EditToastMsghandler = new Handler( new Handler.Callback() {
		@Override
			public boolean handleMessage(final Message msg) {

			// 画面消灯状態ではToast表示は行わない
			if (!SceneSwitchLib.IsScreenOn(mContext)) {
				return true;
			}

			// Cancelling the previous toast makes a new message replace the old one instead of
			// waiting behind it.
			if (mEditToast != null){
				mEditToast.cancel();
			}
			if (msg != null) {
				Bundle data = msg.getData();
				if (data != null) {
					Object obj = data.get("errormsg");
					if (obj != null) {
						String strMsg = obj.toString();
						mEditToast = Toast.makeText(mContext, strMsg, mEditToastLength);
						mEditToast.show();
					}
				}
			}
			return true;
		}
	});
	
	/**
	 * 編集画面の設定を初期状態に戻す
	 */
	private void ClearEditSettings() {

		// シーン名
		EditText editText = (EditText)mMainView.findViewById(R.id.sceneedit_scenename);
		// Resets the views and fields to the same defaults as SetClearedSettings. The check box
		// changes below run their listeners, which update mSceneEdit_SceneEnabled,
		// mSceneEdit_DisplayName and mSceneEdit_ChangeWallpaper to match.
		mSceneEdit_SceneName = getString(R.string.txt_Define_SceneName_NoSettings);
		editText.setText(mSceneEdit_SceneName);

		// シーンアイコン
		ImageView imgView = (ImageView)mMainView.findViewById(R.id.imageView_sceneicon);
		imgView.setImageResource(R.drawable.icon);
		mSceneEdit_SceneIconCode = R.drawable.icon;
		mSceneEdit_Bitmap = null;
		mSceneEdit_BitmapFormatCode = -1;

		// 通知エリアアイコン
		if (Build.VERSION.SDK_INT >= 21) {
			imgView = (ImageView)mMainView.findViewById(R.id.imageView_notify_icon);
			// The displayed icon is derived from -3 with getNearSmallIconCode, while the field
			// itself is set to -3.
			int iconid = SceneSwitchLib.getSmallIconIdFromSmallIconCode(SceneSwitchLib.getNearSmallIconCode(mContext, -3, mSceneEdit_SceneNo));
			imgView.setImageResource(iconid);
			mSceneEdit_SmallIconCode = -3;
		}

		// ICON PACKから設定されたアイコンのvolとicon番号
		mSceneEdit_IconPackVol = 0;
		mSceneEdit_IconPackIconNo = 0;
		// シーンアクティベート（Enabled/Disable）
		CheckBox checkBox = (CheckBox)mMainView.findViewById(R.id.checkBox_enablescene);
		// If mbCantTurnOffDisplayMenu is set, the enable box listener shows its toast and checks
		// the box again.
		checkBox.setChecked(false);
		// 色
		mSceneEdit_ColorCode = 0;
		// シーン名表示（Display Name）
		checkBox = (CheckBox)mMainView.findViewById(R.id.checkBox_displayname);
		checkBox.setChecked(true);

		// シーン名表示（Display Name）と色の選択
		EnableDisableColorImageViews(true);
		setColorImageSrc(mSceneEdit_ColorCode, true);

		// 壁紙切り替え
		CheckBox wpCheckBox = (CheckBox)mMainView.findViewById(R.id.checkBox_changewallpaper);
		wpCheckBox.setChecked(false);
		// 壁紙
		ImageView imgWallpaper = (ImageView)mMainView.findViewById(R.id.imageView_wallpaper);
		imgWallpaper.setImageResource( R.drawable.ic_nowallpaper);
		mWallpaper_Path = "";
	}

	/**
	 * ユーザーのEditTextからシーン名の入力取得
	 */
	String GetSceneNameInEditText() {
		// Used both by the save-order check and by SaveSceneState, so the stored name is always
		// trimmed.
		EditText editText = (EditText)mMainView.findViewById(R.id.sceneedit_scenename);
		SpannableStringBuilder sb = (SpannableStringBuilder)editText.getText();
		return sb.toString().trim();
	}

	/**
	 * 待機スピナーの表示終了をブロードキャストで通知
	 */
	private void SendFinishWaitSpinnerIntent() {
		// Sent at the end of onCreateView and when onCreate rejects the scene number.
		Intent intent = new Intent();
		intent.setAction("jp.gr.java_conf.matchama.SceneSwitch.EVENT_FINISH_WAITSPINNER");
		mContext.sendBroadcast(intent);
	}

}
