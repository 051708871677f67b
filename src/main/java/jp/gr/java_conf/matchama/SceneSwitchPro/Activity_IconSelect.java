/*
 * Lets the user pick an icon for one scene and returns the choice to the calling screen as an
 * activity result. onCreate reads the scene number, name and current icon from the launching
 * intent, shows that icon in the preview and fills a grid with built-in drawables. A grid tap, a
 * reply from the external image picker (request 102) or a reply from the icon pack screen (request
 * 115) overwrites the shared mSceneEdit_* fields and the preview. The OK button packs those fields
 * into the result, while Cancel and the up arrow finish without data. Picked images pass through
 * three bitmap fields that are recycled before reuse and in onDestroy.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Activity_IconSelect extends AppCompatActivity {
	/**
	 * Original, downscaled and rotated stages of an image from the picker; each is recycled before
	 * it is replaced in onActivityResult, and again in onDestroy.
	 */
	private Bitmap mIconOrgBmp = null;
	private Bitmap mIconSizedBmp = null;
	private Bitmap mIconRotateBmp = null;
	
	/**
	 * Current selection, shared by onCreate, the grid listener, onActivityResult and the OK
	 * button. The icon code decides which other fields OK sends back: the bitmap and format code
	 * only for -2, the volume and icon number only for -4.
	 */
	private Bitmap mSceneEdit_Bitmap;
	private int mSceneEdit_SceneIconCode;
	private int mSceneEdit_BitmapFormatCode;
	private int mSceneEdit_IconPackVol;
	private int mSceneEdit_IconPackIconNo;

	/**
	 * Drawable ids in grid order; the entry at position n is offered as icon code n + 1 by the
	 * click listener.
	 */
	private List<Integer> ilist = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_iconselect);

		//アクティビティ起動時のインテント取得
		Intent intent = getIntent();
		final String strSceneName = intent.getStringExtra("selected_scenename");
		// A missing scene number reads as -1 and leads to a toast and RESULT_CANCELED; a missing
		// icon code reads as -3, the not-set value.
		final int iSceneNo = intent.getIntExtra("selected_sceneno", -1);
		final int iSceneIconCode = intent.getIntExtra("selected_sceneiconcode", -3);
		final int iBitmapFormatCode = intent.getIntExtra("bitmap_formatcode", 0);
		final int iIconPackVol = intent.getIntExtra("selected_iconpack_vol", 0);
		final int iIconPackIconNo = intent.getIntExtra("selected_iconpack_iconno", 0);

		if (iSceneNo == -1) {
			Toast.makeText(this, getString(R.string.msg_Wrong_SceneNo), Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
		}

		//インテント情報を編集情報に設定
		ActionBar supportActionBar = getSupportActionBar();
		if (supportActionBar != null) {
			supportActionBar.setDisplayHomeAsUpEnabled(true);
		}
		TextView tv;
		tv = findViewById(R.id.sceneedit_sceneno);
		if (tv != null) {
			// Scene numbers arrive zero-based and are shown one-based, so scene 0 displays as 1;
			// Locale.US keeps the digits in ASCII.
			tv.setText(String.format(Locale.US, "%d", iSceneNo + 1));
		}
		tv = findViewById(R.id.sceneedit_scenename);
		if (tv != null){
			tv.setText(strSceneName);
		}

		//アイコンコード: -2=ビットマップ, -4=アイコンパック, -3=未設定, それ以外=内蔵アイコン
		ImageView imageview_sceneicon = findViewById(R.id.imageView_sceneicon);
		if (iSceneIconCode == -2) {
			Bitmap bitmap = intent.getParcelableExtra("bitmap_data");
			if (bitmap != null) {
				if (imageview_sceneicon != null){
					imageview_sceneicon.setImageBitmap(bitmap);
				}
				// The bitmap from the extras is kept so that OK can send it back together with the
				// format code it arrived with.
				mSceneEdit_Bitmap = bitmap;
				mSceneEdit_SceneIconCode = -2;
				mSceneEdit_BitmapFormatCode = iBitmapFormatCode;
			} else {
				if (imageview_sceneicon != null){
					imageview_sceneicon.setImageResource(R.drawable.ic_noimage);
				}
				// Code -2 with no bitmap in the extras falls back to the not-set state and the
				// placeholder image.
				mSceneEdit_SceneIconCode = -3;
				mSceneEdit_Bitmap = null;
				mSceneEdit_BitmapFormatCode = -1;
			}
		} else if (iSceneIconCode == -4) {
			// The pack image is looked up again from volume and icon number rather than passed in;
			// a null lookup drops the selection to not-set.
			Bitmap bitmap = SceneBitmapLib.getBitmapOfIconPack(this, iIconPackVol, iIconPackIconNo);
			if (bitmap != null) {
				if (imageview_sceneicon != null){
					imageview_sceneicon.setImageBitmap(bitmap);
				}
				mSceneEdit_SceneIconCode = -4;
				mSceneEdit_IconPackVol = iIconPackVol;
				mSceneEdit_IconPackIconNo = iIconPackIconNo;
			} else {
				if (imageview_sceneicon != null){
					imageview_sceneicon.setImageResource(R.drawable.ic_noimage);
				}
				mSceneEdit_SceneIconCode = -3;
				mSceneEdit_Bitmap = null;
				mSceneEdit_BitmapFormatCode = -1;
			}
		} else {
			// Every other code, -3 included, is turned into a drawable id by SceneSwitchLib; the
			// bitmap fields are cleared so that only the code matters.
			int resid = SceneSwitchLib.getIconIdFromIconCode(this, iSceneIconCode);
			if (imageview_sceneicon != null){
				imageview_sceneicon.setImageResource(resid);
			}
			mSceneEdit_SceneIconCode = iSceneIconCode;
			mSceneEdit_Bitmap = null;
			mSceneEdit_BitmapFormatCode = -1;
		}


		Button btn = findViewById(R.id.btn_ok);
		if (btn != null){
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The result carries the scene number and icon code in every case; bitmap
					// fields are added only for -2 and pack fields only for -4, so the receiver
					// must read the extras according to the code.
					Intent intent = new Intent();
					intent.putExtra("selected_sceneno", iSceneNo);
					intent.putExtra("selected_sceneiconcode", mSceneEdit_SceneIconCode);

					if (mSceneEdit_SceneIconCode == -2) {
						intent.putExtra("bitmap_data", mSceneEdit_Bitmap);
						intent.putExtra("bitmap_formatcode", mSceneEdit_BitmapFormatCode);
					} else {
						if (mSceneEdit_SceneIconCode == -4) {
							intent.putExtra("selected_iconpack_vol", mSceneEdit_IconPackVol);
							intent.putExtra("selected_iconpack_iconno", mSceneEdit_IconPackIconNo);
						}
					}

					setResult(RESULT_OK, intent);
					finish();
				}
			});
		}

		Button btn_cancel = findViewById(R.id.btn_cancel);
		if (btn_cancel != null){
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					setResult(RESULT_CANCELED);
					finish();
				}
			});
		}

		// Each progress dialog is created once here and reused on every press of its button.
		final Dialog dlg = 
			SceneSwitchLib.CreateProgressDialog(this, 
					getString(R.string.txt_Activity_ScenePictureSelect_Progress_Message));
		Button btn_external = findViewById(R.id.btn_externalpicture);
		if (btn_external != null){
			btn_external.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SceneSwitchLib.ShowProgressDialog(dlg);

					// The picker is started from a worker thread, which then dismisses the dialog;
					// request code 102 routes the picked image to onActivityResult.
					new Thread(new Runnable(){
						public void run(){
							Intent intent = new Intent();
							intent.setType("image/*");
							intent.setAction(Intent.ACTION_GET_CONTENT);
							startActivityForResult(intent, 102);

							SceneSwitchLib.DismissProgressDialog(dlg);
						}
					}).start();
				}
			});
		}

		final Dialog dlg_iconpack = 
				SceneSwitchLib.CreateProgressDialog(this, 
						getString(R.string.txt_IconPackSelect_Progress_Meessage));
		Button btn_iconpacks = findViewById(R.id.btn_iconpacks);
		if (btn_iconpacks != null){
			btn_iconpacks.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dlg_iconpack.show();

					new Thread(new Runnable(){
						public void run(){
							// The current pack volume and icon number go to the pack screen;
							// request code 115 routes its reply to onActivityResult.
							Intent intent = new Intent(getApplicationContext(), Activity_IconPackSelect.class);
							intent.putExtra("selected_iconpack_vol", mSceneEdit_IconPackVol);
							intent.putExtra("selected_iconpack_iconno", mSceneEdit_IconPackIconNo);
							startActivityForResult(intent, 115);

							SceneSwitchLib.DismissProgressDialog(dlg_iconpack);
						}
					}).start();
				}
			});


			//IconPackが一つも無い場合はボタンごとアイコンパックの選択を無効にする
			int vol = SceneBitmapLib.getFirstInstalledIconPackVol(this);
			// A result of 0 or less from getFirstInstalledIconPackVol hides the button, and any
			// positive volume shows it.
			if (vol > 0) {
				btn_iconpacks.setVisibility(View.VISIBLE);

			} else {
				btn_iconpacks.setVisibility(View.GONE);
			}
		}

		// The first 100 icons are added in every case, giving icon codes 1 to 100.
		ilist.add(R.drawable.ic_scene_001);
		ilist.add(R.drawable.ic_scene_002);
		ilist.add(R.drawable.ic_scene_003);
		ilist.add(R.drawable.ic_scene_004);
		ilist.add(R.drawable.ic_scene_005);
		ilist.add(R.drawable.ic_scene_006);
		ilist.add(R.drawable.ic_scene_007);
		ilist.add(R.drawable.ic_scene_008);
		ilist.add(R.drawable.ic_scene_009);
		ilist.add(R.drawable.ic_scene_010);
		ilist.add(R.drawable.ic_scene_011);
		ilist.add(R.drawable.ic_scene_012);
		ilist.add(R.drawable.ic_scene_013);
		ilist.add(R.drawable.ic_scene_014);
		ilist.add(R.drawable.ic_scene_015);
		ilist.add(R.drawable.ic_scene_016);
		ilist.add(R.drawable.ic_scene_017);
		ilist.add(R.drawable.ic_scene_018);
		ilist.add(R.drawable.ic_scene_019);
		ilist.add(R.drawable.ic_scene_020);
		ilist.add(R.drawable.ic_scene_021);
		ilist.add(R.drawable.ic_scene_022);
		ilist.add(R.drawable.ic_scene_023);
		ilist.add(R.drawable.ic_scene_024);
		ilist.add(R.drawable.ic_scene_025);
		ilist.add(R.drawable.ic_scene_026);
		ilist.add(R.drawable.ic_scene_027);
		ilist.add(R.drawable.ic_scene_028);
		ilist.add(R.drawable.ic_scene_029);
		ilist.add(R.drawable.ic_scene_030);
		ilist.add(R.drawable.ic_scene_031);
		ilist.add(R.drawable.ic_scene_032);
		ilist.add(R.drawable.ic_scene_033);
		ilist.add(R.drawable.ic_scene_034);
		ilist.add(R.drawable.ic_scene_035);
		ilist.add(R.drawable.ic_scene_036);
		ilist.add(R.drawable.ic_scene_037);
		ilist.add(R.drawable.ic_scene_038);
		ilist.add(R.drawable.ic_scene_039);
		ilist.add(R.drawable.ic_scene_040);
		ilist.add(R.drawable.ic_scene_041);
		ilist.add(R.drawable.ic_scene_042);
		ilist.add(R.drawable.ic_scene_043);
		ilist.add(R.drawable.ic_scene_044);
		ilist.add(R.drawable.ic_scene_045);
		ilist.add(R.drawable.ic_scene_046);
		ilist.add(R.drawable.ic_scene_047);
		ilist.add(R.drawable.ic_scene_048);
		ilist.add(R.drawable.ic_scene_049);
		ilist.add(R.drawable.ic_scene_050);
		ilist.add(R.drawable.ic_scene_051);
		ilist.add(R.drawable.ic_scene_052);
		ilist.add(R.drawable.ic_scene_053);
		ilist.add(R.drawable.ic_scene_054);
		ilist.add(R.drawable.ic_scene_055);
		ilist.add(R.drawable.ic_scene_056);
		ilist.add(R.drawable.ic_scene_057);
		ilist.add(R.drawable.ic_scene_058);
		ilist.add(R.drawable.ic_scene_059);
		ilist.add(R.drawable.ic_scene_060);
		ilist.add(R.drawable.ic_scene_061);
		ilist.add(R.drawable.ic_scene_062);
		ilist.add(R.drawable.ic_scene_063);
		ilist.add(R.drawable.ic_scene_064);
		ilist.add(R.drawable.ic_scene_065);
		ilist.add(R.drawable.ic_scene_066);
		ilist.add(R.drawable.ic_scene_067);
		ilist.add(R.drawable.ic_scene_068);
		ilist.add(R.drawable.ic_scene_069);
		ilist.add(R.drawable.ic_scene_070);
		ilist.add(R.drawable.ic_scene_071);
		ilist.add(R.drawable.ic_scene_072);
		ilist.add(R.drawable.ic_scene_073);
		ilist.add(R.drawable.ic_scene_074);
		ilist.add(R.drawable.ic_scene_075);
		ilist.add(R.drawable.ic_scene_076);
		ilist.add(R.drawable.ic_scene_077);
		ilist.add(R.drawable.ic_scene_078);
		ilist.add(R.drawable.ic_scene_079);
		ilist.add(R.drawable.ic_scene_080);
		ilist.add(R.drawable.ic_scene_081);
		ilist.add(R.drawable.ic_scene_082);
		ilist.add(R.drawable.ic_scene_083);
		ilist.add(R.drawable.ic_scene_084);
		ilist.add(R.drawable.ic_scene_085);
		ilist.add(R.drawable.ic_scene_086);
		ilist.add(R.drawable.ic_scene_087);
		ilist.add(R.drawable.ic_scene_088);
		ilist.add(R.drawable.ic_scene_089);
		ilist.add(R.drawable.ic_scene_090);
		ilist.add(R.drawable.ic_scene_091);
		ilist.add(R.drawable.ic_scene_092);
		ilist.add(R.drawable.ic_scene_093);
		ilist.add(R.drawable.ic_scene_094);
		ilist.add(R.drawable.ic_scene_095);
		ilist.add(R.drawable.ic_scene_096);
		ilist.add(R.drawable.ic_scene_097);
		ilist.add(R.drawable.ic_scene_098);
		ilist.add(R.drawable.ic_scene_099);
		ilist.add(R.drawable.ic_scene_100);

		// When isProVersion is true, 100 more follow, so grid positions 100 to 199 give codes 101
		// to 200.
		if (VersionsLib.isProVersion(this)) {
			ilist.add(R.drawable.ic_scene_101);
			ilist.add(R.drawable.ic_scene_102);
			ilist.add(R.drawable.ic_scene_103);
			ilist.add(R.drawable.ic_scene_104);
			ilist.add(R.drawable.ic_scene_105);
			ilist.add(R.drawable.ic_scene_106);
			ilist.add(R.drawable.ic_scene_107);
			ilist.add(R.drawable.ic_scene_108);
			ilist.add(R.drawable.ic_scene_109);
			ilist.add(R.drawable.ic_scene_110);
			ilist.add(R.drawable.ic_scene_111);
			ilist.add(R.drawable.ic_scene_112);
			ilist.add(R.drawable.ic_scene_113);
			ilist.add(R.drawable.ic_scene_114);
			ilist.add(R.drawable.ic_scene_115);
			ilist.add(R.drawable.ic_scene_116);
			ilist.add(R.drawable.ic_scene_117);
			ilist.add(R.drawable.ic_scene_118);
			ilist.add(R.drawable.ic_scene_119);
			ilist.add(R.drawable.ic_scene_120);
			ilist.add(R.drawable.ic_scene_121);
			ilist.add(R.drawable.ic_scene_122);
			ilist.add(R.drawable.ic_scene_123);
			ilist.add(R.drawable.ic_scene_124);
			ilist.add(R.drawable.ic_scene_125);
			ilist.add(R.drawable.ic_scene_126);
			ilist.add(R.drawable.ic_scene_127);
			ilist.add(R.drawable.ic_scene_128);
			ilist.add(R.drawable.ic_scene_129);
			ilist.add(R.drawable.ic_scene_130);
			ilist.add(R.drawable.ic_scene_131);
			ilist.add(R.drawable.ic_scene_132);
			ilist.add(R.drawable.ic_scene_133);
			ilist.add(R.drawable.ic_scene_134);
			ilist.add(R.drawable.ic_scene_135);
			ilist.add(R.drawable.ic_scene_136);
			ilist.add(R.drawable.ic_scene_137);
			ilist.add(R.drawable.ic_scene_138);
			ilist.add(R.drawable.ic_scene_139);
			ilist.add(R.drawable.ic_scene_140);
			ilist.add(R.drawable.ic_scene_141);
			ilist.add(R.drawable.ic_scene_142);
			ilist.add(R.drawable.ic_scene_143);
			ilist.add(R.drawable.ic_scene_144);
			ilist.add(R.drawable.ic_scene_145);
			ilist.add(R.drawable.ic_scene_146);
			ilist.add(R.drawable.ic_scene_147);
			ilist.add(R.drawable.ic_scene_148);
			ilist.add(R.drawable.ic_scene_149);
			ilist.add(R.drawable.ic_scene_150);
			ilist.add(R.drawable.ic_scene_151);
			ilist.add(R.drawable.ic_scene_152);
			ilist.add(R.drawable.ic_scene_153);
			ilist.add(R.drawable.ic_scene_154);
			ilist.add(R.drawable.ic_scene_155);
			ilist.add(R.drawable.ic_scene_156);
			ilist.add(R.drawable.ic_scene_157);
			ilist.add(R.drawable.ic_scene_158);
			ilist.add(R.drawable.ic_scene_159);
			ilist.add(R.drawable.ic_scene_160);
			ilist.add(R.drawable.ic_scene_161);
			ilist.add(R.drawable.ic_scene_162);
			ilist.add(R.drawable.ic_scene_163);
			ilist.add(R.drawable.ic_scene_164);
			ilist.add(R.drawable.ic_scene_165);
			ilist.add(R.drawable.ic_scene_166);
			ilist.add(R.drawable.ic_scene_167);
			ilist.add(R.drawable.ic_scene_168);
			ilist.add(R.drawable.ic_scene_169);
			ilist.add(R.drawable.ic_scene_170);
			ilist.add(R.drawable.ic_scene_171);
			ilist.add(R.drawable.ic_scene_172);
			ilist.add(R.drawable.ic_scene_173);
			ilist.add(R.drawable.ic_scene_174);
			ilist.add(R.drawable.ic_scene_175);
			ilist.add(R.drawable.ic_scene_176);
			ilist.add(R.drawable.ic_scene_177);
			ilist.add(R.drawable.ic_scene_178);
			ilist.add(R.drawable.ic_scene_179);
			ilist.add(R.drawable.ic_scene_180);
			ilist.add(R.drawable.ic_scene_181);
			ilist.add(R.drawable.ic_scene_182);
			ilist.add(R.drawable.ic_scene_183);
			ilist.add(R.drawable.ic_scene_184);
			ilist.add(R.drawable.ic_scene_185);
			ilist.add(R.drawable.ic_scene_186);
			ilist.add(R.drawable.ic_scene_187);
			ilist.add(R.drawable.ic_scene_188);
			ilist.add(R.drawable.ic_scene_189);
			ilist.add(R.drawable.ic_scene_190);
			ilist.add(R.drawable.ic_scene_191);
			ilist.add(R.drawable.ic_scene_192);
			ilist.add(R.drawable.ic_scene_193);
			ilist.add(R.drawable.ic_scene_194);
			ilist.add(R.drawable.ic_scene_195);
			ilist.add(R.drawable.ic_scene_196);
			ilist.add(R.drawable.ic_scene_197);
			ilist.add(R.drawable.ic_scene_198);
			ilist.add(R.drawable.ic_scene_199);
			ilist.add(R.drawable.ic_scene_200);
		}

		// ilist is complete before the adapter is attached, because the adapter reads its size and
		// entries directly when the grid asks for cells.
		GridView gv = findViewById(R.id.GridView01);
		if (gv != null){
			gv.setAdapter(new ImageAdapter(this));
			gv.setOnItemClickListener(IconGridViewItemClickListner);
		}
	}

	/**
	 * Only the default state is saved; none of the mSceneEdit_* fields is written to the bundle.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// Frees the pixel memory of the three pipeline bitmaps; after a picker load,
		// mSceneEdit_Bitmap refers to the same object as mIconRotateBmp.
		if (mIconOrgBmp != null) {
			mIconOrgBmp.recycle();
			mIconOrgBmp = null;
		}
		if (mIconSizedBmp != null) {
			mIconSizedBmp.recycle();
			mIconSizedBmp = null;
		}
		if (mIconRotateBmp != null) {
			mIconRotateBmp.recycle();
			mIconRotateBmp = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
            // The up arrow finishes without calling setResult, so the caller receives
            // RESULT_CANCELED.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Supplies the grid with one ImageView per entry of ilist; getItem and getItemId both return
	 * the position, which the click listener turns into an icon code.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;
		/**
		 * Cell edge in pixels from the dimension resource, truncated to int; it is used for both
		 * width and height, so every cell is square.
		 */
		int iImageSize = (int)Activity_IconSelect.this.getResources().getDimension(R.dimen.columnWidth_IconSelect_GridView);

		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return ilist.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		// create a new ImageView for each item referenced by the Adapter
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;

			// A new view gets square layout params and fit-center scaling; a recycled view keeps
			// those settings and only has its image replaced.
			if (convertView == null) {
				// if it's not recycled, initialize some attributes
				imageView = new ImageView(mContext);
				imageView.setLayoutParams(new AbsListView.LayoutParams(iImageSize, iImageSize));
				imageView.setAdjustViewBounds(true);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

			} else {
				imageView = (ImageView) convertView;
			}

			imageView.setImageResource(ilist.get(position));
			return imageView;
		}
	}

	AdapterView.OnItemClickListener IconGridViewItemClickListner = 
			new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View gv, int position,
				long id) {
			// Position 0 becomes icon code 1 and position 99 becomes code 100; built-in codes
			// start at 1 because -2, -3 and -4 are used for the special cases.
			final int iNewSceneIconCode = position + 1;

			ImageView imageview_sceneicon = findViewById(R.id.imageView_sceneicon);
			int iResid = SceneSwitchLib.getIconIdFromIconCode(getApplicationContext(), iNewSceneIconCode);
			if (imageview_sceneicon != null){
				imageview_sceneicon.setImageResource(iResid);
			}

			// Only the code changes here; the bitmap and pack fields keep their old values, but OK
			// ignores them for a positive code.
			mSceneEdit_SceneIconCode = iNewSceneIconCode;
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 102 is the reply from the external image picker started by the picture button.
		if (requestCode == 102) {
			if (resultCode == RESULT_OK) {
				try {
					Uri uri = data.getData();
                    //Bitmapファイルパスを取得
					String strFilePath = SceneSwitchLib.getRealPathFromURI(this, uri);

					//まずは画像情報を取得する
					ContentResolver c = getContentResolver();
					InputStream inputstream = null;
					if ((c != null) && (uri != null)) {
						inputstream = c.openInputStream(uri);
					}
					if (inputstream != null) {
                        //画像のサイズ情報を得るデコード
						final BitmapFactory.Options options = new BitmapFactory.Options();
						// The first pass decodes bounds only, so no pixels are allocated and only
						// outWidth and outHeight are filled; the stream is used up, so it is
						// closed and later reopened for the real decode.
						options.inJustDecodeBounds = true;
                        //画像サイズ情報だけ取得
						BitmapFactory.decodeStream(inputstream, null, options);
						inputstream.close();
						final int bimmapImageWidth = options.outWidth;
						final int bitmapImageHeight = options.outHeight;
						// A width or height of zero or less means the data could not be read as an
						// image, and the user gets the failure toast.
						if (bimmapImageWidth > 0 && bitmapImageHeight > 0) {
                            //必要な画像のサイズ
							final int limitDevicePixelLength = AndroidDisplayUtil.dipToPixel(this, 72);
							final int iImageScale = SceneBitmapLib.getBitmapScale(limitDevicePixelLength,
									limitDevicePixelLength,
									bimmapImageWidth,
									bitmapImageHeight);
                            //画像サイズ取得のディコードは終了している
							options.inJustDecodeBounds = false;
                            //画像を縮小して処理するためのパラメータ設定
							options.inSampleSize = iImageScale;
                            //パディング情報の受け取り先
							final Rect rect = new Rect(-1, -1, -1, -1);

                            //一時的に生成していたビットマップを先にリサイクル、まだ生成されていないならnull
							if (mIconOrgBmp != null) {
								mIconOrgBmp.recycle();
								mIconOrgBmp = null;
							}

                            //縮小してビットマップファイルから読み込み
							if ((c != null) && (uri != null)) {
								inputstream = c.openInputStream(uri);
							}
							mIconOrgBmp = BitmapFactory.decodeStream(inputstream, rect, options);
							if (inputstream != null) {
								inputstream.close();
							}

                            //画像の幅、高さ取得
							int iBitmapWidth = mIconOrgBmp.getWidth();
							int iBitmapHeight = mIconOrgBmp.getHeight();

                            //画像の回転情報を設定する変数
							boolean needsRotation = false;
							Matrix mat = new Matrix();
                            //ディスプレイに対する画像表示の回転角度取得
							if (!strFilePath.equals("")) {
								int iAngle = SceneBitmapLib.getExifOrientation(strFilePath);
								switch (iAngle) {
								case 3:
									mat.postRotate(180);
									needsRotation = true;
									break;
								case 6:
									mat.postRotate(90);
									needsRotation = true;
									break;
								case 8:
									mat.postRotate(270);
									needsRotation = true;
									break;
								}
							} else {
                                //ファイルパスが取得できなかった場合は、内部ストレージから画像を取得した場合
								Toast.makeText(this, getString(R.string.msg_InternalStorageBitmapLoad_Warning), Toast.LENGTH_SHORT)
									.show();
							}

                            //取得されたものが一回り大きい場合はサイズを調整
							float fWidthRatio = (float) iBitmapWidth /
									(float) limitDevicePixelLength;
							float fHeightRatio = (float) iBitmapHeight /
									(float) limitDevicePixelLength;

							// Worked example: with a 144 px target and a 400x300 sampled bitmap,
							// the ratios are 2.78 and 2.08; dividing by the larger gives 144x108,
							// which keeps the aspect ratio with the longer side at the target. A
							// ratio of 1 or less means the image already fits, and it is copied
							// unscaled.
							float fMaxRatio = Math.max(fWidthRatio, fHeightRatio);

							if (mIconSizedBmp != null) {
								mIconSizedBmp.recycle();
								mIconSizedBmp = null;
							}
							if (fMaxRatio > 1) {
                                //縮小リサイズ
								mIconSizedBmp = Bitmap.createScaledBitmap(mIconOrgBmp,
										(int) ((float) iBitmapWidth / fMaxRatio),
										(int) ((float) iBitmapHeight / fMaxRatio),
										false);
							} else {
                                //そのまま
								mIconSizedBmp = Bitmap.createBitmap(mIconOrgBmp);
							}

							if (mIconRotateBmp != null) {
								mIconRotateBmp.recycle();
								mIconRotateBmp = null;
							}
							if (needsRotation) {
								// Rotation runs after resizing, so the matrix works on the small
								// bitmap; a 90 or 270 degree turn swaps its width and height.
								mIconRotateBmp = Bitmap.createBitmap(mIconSizedBmp, 0, 0,
									mIconSizedBmp.getWidth(),
									mIconSizedBmp.getHeight(),
									mat,
									false);
							} else {
                                //回転情報が不要ならそのままコピー
								mIconRotateBmp = Bitmap.createBitmap(mIconSizedBmp);
							}


                            //選択したBitmapライブラリにも保持
							ImageView imageview_sceneicon = findViewById(R.id.imageView_sceneicon);
							if (imageview_sceneicon != null){
								imageview_sceneicon.setImageBitmap(mIconRotateBmp);
							}
							if (mSceneEdit_Bitmap != null) {
								mSceneEdit_Bitmap.recycle();
								mSceneEdit_Bitmap = null;
							}
							// The selection now points at the same object as mIconRotateBmp, and
							// the format code is taken from the extension of the file path.
							mSceneEdit_Bitmap = mIconRotateBmp;
							mSceneEdit_SceneIconCode = -2;
							mSceneEdit_BitmapFormatCode = getBitmapFormatCode(strFilePath);
						} else {
							Toast.makeText(this, getString(R.string.msg_BitmapLoad_Failed), Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					// Any exception while opening, decoding or scaling ends here with the failure
					// toast; the mSceneEdit_* fields are assigned only at the end of the try
					// block, so they keep the earlier selection.
					Toast.makeText(this, getString(R.string.msg_BitmapLoad_Failed), Toast.LENGTH_SHORT).show();
				}
			}

		} else {
			if (requestCode == 115) {
				if (resultCode == RESULT_OK) {
					// Missing extras default to volume 0 and icon 0; a null lookup result drops
					// the selection to not-set, as in onCreate.
					final int iIconPackVol = data.getIntExtra
							("selected_iconpack_vol", 0);
					final int iIconPackIconNo = data.getIntExtra
							("selected_iconpack_iconno", 0);

					Bitmap bitmap = SceneBitmapLib.getBitmapOfIconPack(this, iIconPackVol, iIconPackIconNo);
					ImageView imageview_sceneicon = findViewById(R.id.imageView_sceneicon);
					if (bitmap != null) {
						if (imageview_sceneicon != null){
							imageview_sceneicon.setImageBitmap(bitmap);
						}
						mSceneEdit_SceneIconCode = -4;
						mSceneEdit_IconPackVol = iIconPackVol;
						mSceneEdit_IconPackIconNo = iIconPackIconNo;
					} else {
						if (imageview_sceneicon != null){
							imageview_sceneicon.setImageResource(R.drawable.ic_noimage);
						}
						mSceneEdit_SceneIconCode = -3;
						mSceneEdit_Bitmap = null;
						mSceneEdit_BitmapFormatCode = -1;
					}
				}
			} else {
				// Request codes other than 102 and 115 are passed on to the superclass.
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Returns 1 when the path ends in .png in any letter case and 0 otherwise. For example,
	 * "photo.PNG" gives 1, "a.jpg" gives 0 and null gives 0; ".png" on its own also gives 0,
	 * because the length must exceed 4.
	 */
	int getBitmapFormatCode(String strFilePath) {
		int iFormatCode = 0;
		if (strFilePath != null) {
			int iStrLength = strFilePath.length();
			if ((iStrLength > 4) && 
				(strFilePath.substring(iStrLength - 4, iStrLength).equalsIgnoreCase(".png"))) {

				//ファイル名が拡張子".png"で終わっていたらPNGと判断
				iFormatCode = 1;
			}
		}

		return iFormatCode;
	}

}
