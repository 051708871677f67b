/*
 * Lets the user pick one icon from the installed icon packs and returns the pack volume and icon
 * number to the caller. onCreate shows a wait dialog, then a worker thread probes pack volumes 1
 * to 999, chooses the starting selection from the incoming intent extras, and loads up to 100
 * bitmaps of the shown pack into a grid. Prev and next cycle through the installed packs,
 * reloading the table on a new thread each time. Worker threads touch views only by posting
 * runnables to mHandler, which runs them on the main thread in posting order. Tapping a grid cell
 * updates the selection; OK returns it.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class Activity_IconPackSelect extends AppCompatActivity {
    private Context mContext = null;

    private Handler mHandler = null;
    /**
     * Volume of the selected pack, returned on OK; 0 until the start-up thread picks a valid pack.
     */
    private int mSelectedIconPackVol = 0;
    /**
     * Icon number inside the selected pack; the start-up thread sets it to 1 or more.
     */
    private int mSelectedIconPackIconNo = 0;
    /**
     * Pack whose icons the grid shows. After prev/next it can differ from mSelectedIconPackVol
     * until a cell is tapped.
     */
    private int mDisplayIconPackVol = 0;
    /**
     * Parallel to mIconpack_bitmap_list: entry i is the icon number of bitmap i. Missing numbers
     * are skipped, so if only icons 1, 2 and 5 load, this holds [1, 2, 5].
     */
    private List<Integer> mIconpack_iconno_list = new ArrayList<>();
    private List<Bitmap> mIconpack_bitmap_list = new ArrayList<>();
    /**
     * Volumes of installed packs in ascending order, filled once by the start-up thread.
     */
    private List<Integer> mInstalled_iconpacks = new ArrayList<>();
    /**
     * Index into mInstalled_iconpacks of the pack being displayed.
     */
    private int mCurrentTableIndex = 0;

    private ImageAdapter mGridImageAdapter = null;
    private GridView mGridView = null;

    private Dialog mWaitSpinnerDialog = null;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_iconpackselect);

        mContext = this;
        mHandler = new Handler();

        // アクションバー表示カスタマイズ
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        String waitmsg = getString(R.string.msg_PleaseWait);
        // Shown at once and dismissed by the start-up thread after the grid is set up or when no
        // pack is installed.
        mWaitSpinnerDialog = SceneSwitchLib.CreateProgressDialog(mContext, waitmsg);
        mWaitSpinnerDialog.show();

        final Button btnOK = (Button) findViewById(R.id.btn_ok);
        if (btnOK != null) {
            btnOK.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    Intent intent = new Intent();

                    // Same extra keys the start-up thread reads from the incoming intent, so a
                    // caller can pass back an earlier result to preselect it.
                    intent.putExtra("selected_iconpack_vol", mSelectedIconPackVol);
                    intent.putExtra("selected_iconpack_iconno", mSelectedIconPackIconNo);
                    setResult(RESULT_OK, intent);

                    finish();
                }

            });
        }

        Button btnCancel = (Button) findViewById(R.id.btn_cancel);
        if (btnCancel != null) {
            btnCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
        }

        final ImageButton btnPrev = (ImageButton) findViewById(R.id.btn_prev);
        if (btnPrev != null) {
            btnPrev.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    int iPrev = 0;

                    // Wraps around: from index 0 it goes to the last pack, e.g. with 3 packs index
                    // 0 becomes 2.
                    if (mCurrentTableIndex <= 0) {
                        iPrev = mInstalled_iconpacks.size() - 1;
                    } else {
                        iPrev = mCurrentTableIndex - 1;
                    }

                    // With one installed pack the new index equals the current one, so nothing is
                    // reloaded.
                    if (iPrev != mCurrentTableIndex) {
                        final int fiPrevVol = iPrev;

                        mWaitSpinnerDialog.show();
                        // Loading bitmaps runs off the main thread. The helpers called here post
                        // their view updates through mHandler.
                        new Thread(new Runnable() {
                            public void run() {
                                mDisplayIconPackVol = mInstalled_iconpacks.get(fiPrevVol);
                                DisplayIconPackName(mContext, mDisplayIconPackVol);

                                mCurrentTableIndex = fiPrevVol;

                                CreateIconPackTable(mContext, mDisplayIconPackVol);

                                // Posted after the list swap queued by CreateIconPackTable, so the
                                // refresh runs after the new lists are in place.
                                RefreshGridViewByHandler(mGridView, mGridImageAdapter);

                                SceneSwitchLib.DismissProgressDialog(mWaitSpinnerDialog);
                            }
                        }).start();
                    }
                }
            });
        }

        final ImageButton btnNext = (ImageButton) findViewById(R.id.btn_next);
        if (btnNext != null) {
            btnNext.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    int iNext = 0;

                    // Wraps around: from the last index it goes back to 0, e.g. with 3 packs index
                    // 2 becomes 0.
                    if (mCurrentTableIndex >= mInstalled_iconpacks.size() - 1) {
                        iNext = 0;
                    }
                    else {
                        iNext = mCurrentTableIndex + 1;
                    }

                    if (iNext != mCurrentTableIndex) {
                        final int fiNextVol = iNext;

                        mWaitSpinnerDialog.show();
                        new Thread(new Runnable() {
                            public void run() {
                                mDisplayIconPackVol = mInstalled_iconpacks.get(fiNextVol);
                                DisplayIconPackName(mContext, mDisplayIconPackVol);

                                mCurrentTableIndex = fiNextVol;

                                CreateIconPackTable(mContext, mDisplayIconPackVol);

                                RefreshGridViewByHandler(mGridView, mGridImageAdapter);

                                SceneSwitchLib.DismissProgressDialog(mWaitSpinnerDialog);
                            }
                        }).start();
                    }
                }
            });
        }

        // 選択されているアイコンの表示、アイコン群の表示
        new Thread(new Runnable() {
            public void run() {
                // Gives this worker thread its own Looper.
                Looper.prepare();

                // インストールされているアイコン集のリストを取得
                int iIconPackVol = 0;
                // Probes each volume number from 1 to 999, so the list comes out in ascending
                // order.
                for (iIconPackVol=1; iIconPackVol <= 999; iIconPackVol++) {
                    if (SceneBitmapLib.IsIconPackInstalled(mContext, iIconPackVol)) {
                        mInstalled_iconpacks.add(iIconPackVol);
                    }
                }
                // OK stays disabled when there is nothing to select.
                if (mInstalled_iconpacks.size() <= 0) {
                    SetButtonEnabledByHandler(btnOK, false);    // OKボタンを使用不可に設定
                }
                else {
                    SetButtonEnabledByHandler(btnOK, true);    // OKボタンを使用可に設定
                }

                // prev, next ボタンの設定
                if (mInstalled_iconpacks.size() > 1) {
                    SetImageButtonEnabledByHandler(btnPrev, true);
                    SetImageButtonEnabledByHandler(btnNext, true);

                    SetImageButtonVisibilityByHandler(btnPrev, ImageButton.VISIBLE);
                    SetImageButtonVisibilityByHandler(btnNext, ImageButton.VISIBLE);
                }
                else {
                    SetImageButtonEnabledByHandler(btnPrev, false);
                    SetImageButtonEnabledByHandler(btnNext, false);

                    SetImageButtonVisibilityByHandler(btnPrev, ImageButton.GONE);
                    SetImageButtonVisibilityByHandler(btnNext, ImageButton.GONE);
                }

                // With no packs the dialog is dismissed and an alert is posted that finishes with
                // RESULT_CANCELED.
                if (mInstalled_iconpacks.size() <= 0) {
                    SceneSwitchLib.DismissProgressDialog(mWaitSpinnerDialog);

                    // アイコンセットがインストールされていない旨のメッセージを出して終了
                    ReturnSinceIconPackNotInstalled(mContext);
                }
                else {
                    Intent intent = getIntent();
                    int iSelectedIconPackVol = intent.getIntExtra("selected_iconpack_vol", 0);
                    int iSelectedIconPackIconNo = intent.getIntExtra("selected_iconpack_iconno", 0);
                    // Searches the installed list for the requested volume. On a match it takes
                    // that index and icon number, using 1 when the icon extra is 0 or less. A
                    // volume that is not installed leaves mSelectedIconPackVol at 0.
                    if (iSelectedIconPackVol > 0) {
                        int iCurrentTableIndex = 0;
                        for (iCurrentTableIndex = 0; iCurrentTableIndex < mInstalled_iconpacks.size(); iCurrentTableIndex++) {
                            if (iSelectedIconPackVol == mInstalled_iconpacks.get(iCurrentTableIndex)) {
                                mCurrentTableIndex = iCurrentTableIndex;

                                mSelectedIconPackVol = iSelectedIconPackVol;

                                if (iSelectedIconPackIconNo > 0) {
                                    mSelectedIconPackIconNo = iSelectedIconPackIconNo;
                                }
                                else {
                                    mSelectedIconPackIconNo = 1;
                                }
                            }
                        }
                    }
                    // Fallback when there was no usable request: first installed pack, icon 1.
                    if (mSelectedIconPackVol <= 0) {
                        mCurrentTableIndex = 0;
                        mSelectedIconPackVol = mInstalled_iconpacks.get(0);
                        mSelectedIconPackIconNo = 1;
                    }
                    mDisplayIconPackVol = mSelectedIconPackVol;

                    // 選択されているアイコンの表示
                    ImageView iv = (ImageView)findViewById(R.id.imageView_sceneicon);
                    // Preview of the current selection; ic_noimage is shown when the icon has no
                    // bitmap.
                    Bitmap bmp = SceneBitmapLib.getBitmapOfIconPack(mContext, mSelectedIconPackVol, mSelectedIconPackIconNo);
                    if (bmp != null) {
                        SetImageBitmapByHandler(iv, bmp);
                    }
                    else {
                        SetImageResourceByHandler(iv, R.drawable.ic_noimage);
                    }

                    // アイコン群の表示
                    DisplayIconPackName(mContext, mDisplayIconPackVol);

                    // The list swap this posts is queued ahead of the setAdapter post below, so
                    // the grid already sees the filled lists when the adapter is attached.
                    CreateIconPackTable(mContext, mDisplayIconPackVol);

                    mGridView = (GridView) findViewById(R.id.GridView01);
                    mGridImageAdapter = new ImageAdapter(mContext);
                    SetGridViewSetAdapterByHandler(mGridView, mGridImageAdapter);
                    SetGridViewSetOnClickLlistenerByHandler(mGridView, IconGridViewItemClickListner);

                    SceneSwitchLib.DismissProgressDialog(mWaitSpinnerDialog);
                }
            }
        }).start();

    }

    /**
     * Builds new lists on the calling thread by trying icon numbers 1 to 100 and keeping each one
     * that yields a bitmap. It then posts a swap to the main thread. A volume that is not
     * installed yields empty lists and an empty grid.
     */
    private void CreateIconPackTable(Context context, int iIconPackVol) {
        final List<Bitmap> bitmapList = new ArrayList<>();
        final List<Integer> iconnoList = new ArrayList<>();

        if (SceneBitmapLib.IsIconPackInstalled(context, iIconPackVol)) {
            int i = 0;

            for (i=1; i <= 100; i++) {
                Bitmap bmp = SceneBitmapLib.getBitmapOfIconPack(context, iIconPackVol, i);
                if (bmp != null) {
                    bitmapList.add(bmp);
                    iconnoList.add(i);
                }
            }
        }

        // Both list references are replaced together on the main thread instead of the shared
        // lists being changed in place. The adapter and click handler therefore always read a
        // matching pair.
        mHandler.post(new Runnable() {
            public void run() {
                mIconpack_bitmap_list = bitmapList;
                mIconpack_iconno_list = iconnoList;
                if (mGridImageAdapter != null) {
                    mGridImageAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Reads the strings on the caller's thread and posts the alert to the main thread. Its only
     * button sets RESULT_CANCELED and finishes.
     */
    private void ReturnSinceIconPackNotInstalled(final Context fcontext) {
        final String strTitle = fcontext.getString(R.string.txt_IconPack_NotInstalled_Title);
        final String strMessage = fcontext.getString(R.string.txt_IconPack_NotInstalled_Message);
        final String strOK = fcontext.getString(R.string.txt_Ok);

        mHandler.post(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(fcontext);
                builder.setTitle(strTitle);
                builder.setMessage(strMessage);
                builder.setPositiveButton(strOK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                });
                // Not cancelable, so the alert can only be closed through the button that finishes
                // the activity.
                builder.setCancelable(false);
                builder.create().show();
            }
        });
    }

    /**
     * The name label is the txt_IconPackVol string followed by the volume number, e.g. volume 3
     * gives that string plus "3". The description view is only written when a description exists.
     */
    private void DisplayIconPackName(Context context, int iDisplayIconPackVol) {
        String text = null;
        String desc = null;

        text = getString(R.string.txt_IconPackVol) + Integer.toString(iDisplayIconPackVol);
        desc = SceneBitmapLib.getDescOfIconPack(context, iDisplayIconPackVol);

        SetTextByHandler((TextView) findViewById(R.id.txt_iconpack_name), text);
        if (desc != null) {
            SetTextByHandler((TextView) findViewById(R.id.txt_iconpack_desc), desc);
        }
    }

    /**
     * Serves the bitmaps of the outer activity's mIconpack_bitmap_list. It reads that field on
     * every call, so a swapped list appears after notifyDataSetChanged.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context mContext;

        /**
         * Square cell size in pixels from a dimension resource, read from the outer activity when
         * the adapter is constructed.
         */
        int iImageSize = (int)getResources().getDimension(R.dimen.columnWidth_IconSelect_GridView);

        public ImageAdapter(Context c) {
            mContext = c;
        }

        public int getCount() {
            return mIconpack_bitmap_list.size();
        }

        /**
         * Returns the position itself; the click handler works from the position alone.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            // Only new views get size and scale settings; a recycled view keeps them and just
            // receives the new bitmap.
            if (convertView == null) {
                // if it's not recycled, initialize some attributes
                imageView = new ImageView(mContext);
                imageView.setLayoutParams(new AbsListView.LayoutParams(iImageSize, iImageSize));
                imageView.setAdjustViewBounds(true);

                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
           } else {
                imageView = (ImageView) convertView;
            }

            // アイコン(Bitmap)をセット
            imageView.setImageBitmap(mIconpack_bitmap_list.get(position));
            return imageView;
        }

    }

    /**
     * The position indexes both parallel lists. A tap makes the displayed pack the selected one,
     * so browsing with prev/next without tapping keeps the earlier selection.
     */
    AdapterView.OnItemClickListener IconGridViewItemClickListner = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            // position はアイコン表のインデックス

            mSelectedIconPackVol = mDisplayIconPackVol;
            mSelectedIconPackIconNo = mIconpack_iconno_list.get(position);
            Bitmap bitmap = mIconpack_bitmap_list.get(position);

            // imageView_sceneicon にセット
            ImageView imageView = (ImageView) findViewById(R.id.imageView_sceneicon);
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    };

    // 画面の表示更新に対するメインスレッドへのポストなど
    private void SetButtonEnabledByHandler(final Button fbtn, final boolean fbOnOff) {
        mHandler.post(new Runnable() {
            public void run() {
                fbtn.setEnabled(fbOnOff);
            }
        });
    }

    private void SetImageButtonEnabledByHandler(final ImageButton fbtn, final boolean fbOnOff) {
        mHandler.post(new Runnable() {
            public void run() {
                fbtn.setEnabled(fbOnOff);
            }
        });
    }

    private void SetImageButtonVisibilityByHandler(final ImageButton fbtn, final int fiVisibility) {
        mHandler.post(new Runnable() {
            public void run() {
                // Passes VISIBLE, INVISIBLE and GONE through unchanged; any other value becomes
                // VISIBLE.
                switch (fiVisibility) {
                    case android.widget.ImageButton.VISIBLE:
                        fbtn.setVisibility(android.widget.ImageButton.VISIBLE);
                        break;
                    case android.widget.ImageButton.INVISIBLE:
                        fbtn.setVisibility(android.widget.ImageButton.INVISIBLE);
                        break;
                    case android.widget.ImageButton.GONE:
                        fbtn.setVisibility(android.widget.ImageButton.GONE);
                        break;
                    default:
                        fbtn.setVisibility(android.widget.ImageButton.VISIBLE);
                        break;
                }
            }
        });
    }

    private void SetImageBitmapByHandler(final ImageView fiv, final Bitmap fbmp) {
        mHandler.post(new Runnable() {
            public void run() {
                fiv.setImageBitmap(fbmp);
            }
        });
    }

    private void SetImageResourceByHandler(final ImageView fiv, final int firesid) {
        mHandler.post(new Runnable() {
            public void run() {
                fiv.setImageResource(firesid);
            }
        });
    }

    private void SetTextByHandler(final TextView ftv, final String fstrText) {
        mHandler.post(new Runnable() {
            public void run() {
                ftv.setText(fstrText);
            }
        });
    }

    private void SetGridViewSetAdapterByHandler(final GridView fgv, final ImageAdapter fadapter) {
        mHandler.post(new Runnable() {
            public void run() {
                fgv.setAdapter(fadapter);
            }
        });
    }

    private void SetGridViewSetOnClickLlistenerByHandler(final GridView fgv, final AdapterView.OnItemClickListener flistener) {
        mHandler.post(new Runnable() {
            public void run() {
                fgv.setOnItemClickListener(flistener);
            }
        });
    }

    /**
     * invalidateViews makes the grid redraw its existing cells as well, so new bitmaps show even
     * when the item count is unchanged.
     */
    private void RefreshGridViewByHandler(final GridView fgv, final ImageAdapter fadapter) {
        mHandler.post(new Runnable() {
            public void run() {
                fadapter.notifyDataSetChanged();
                fgv.invalidateViews();
            }
        });
    }
}
