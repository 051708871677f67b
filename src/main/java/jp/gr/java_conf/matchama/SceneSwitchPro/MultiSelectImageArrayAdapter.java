/*
 * Adapts display names, images and selection flags into the rows of a multi-select list. getView
 * builds each row from the three arrays by position, giving selected rows an orange background and
 * leaving the others white. selectIndex and unselectIndex flip flags in the Boolean array the
 * caller passed in, which is held by reference, so the caller sees those changes. Rows only
 * reflect a changed flag the next time getView runs for them.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

// 画像の表示だけを拡張したArrayAdapter
// 選択されているものについては背景を別にして選択されていることをわかりやすくする
public class MultiSelectImageArrayAdapter extends ArrayAdapter<CharSequence> {

    ///////////////////////////////////////////
    //変数定義
    ///////////////////////////////////////////
    //表示画像
    private Drawable[] drawables = null;
    private Boolean[] selecteds = null;
    
    //選択したアイテムの背景
	private int mSelectedBackColor = Color.rgb(252, 189, 59);
	
    //通常時の背景
	private int mNormalBackColor = Color.WHITE;

    //通常時の文字色
	private int mTextColor = Color.BLACK;

	/**
	 * コンストラクタ
	 * 
	 *
	 * @param context : Activity の android.content.Context インスタンス
	 * @param ImageListViewResourceId : ArrayAdapter に渡すレイアウトリソースのID
	 * @param entries : 文字列のarray
	 * @param drwids : 各項目に対応した画像を設定した Drawable[]
	 * @param selectstatus : 各項目の選択状態を表すBooleanの配列
	 */
    public MultiSelectImageArrayAdapter(Context context,
                                   int ImageListViewResourceId,
								   CharSequence[] entries,
                                   Drawable[] drwids,
								   Boolean[] selectstatus) {

        super(context, ImageListViewResourceId, entries);
        drawables = drwids;
        selecteds = selectstatus;
    }

    // arrayadapter の各アイテムの表示処理を定義する。
    //画像とテキストの描画
    @Override
    public View getView(int iPosition, View cvConvertView, ViewGroup vgParent) {

        // XMLからViewを生成 Adapterで生成したViewを返す
    	LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
        // A new row is inflated on every call and cvConvertView is never reused; getContext must
        // be an Activity for the cast above.
        View cvView = inflater.inflate(R.layout.layout_multiselectlist, vgParent, false);

        // ViewからImageViewを取得して画像設定
        ImageView ivImage = (ImageView) cvView.findViewById(R.id.image);
        // drawables must have at least as many elements as entries, since it is indexed by the
        // same position.
        ivImage.setImageDrawable(drawables[iPosition]);

    	// Viewからテキストを表示させるTextViewを取得して文字列を表示させる
        TextView tvText = (TextView) cvView.findViewById(R.id.text);
        tvText.setText(getItem(iPosition));
        tvText.setTextColor(mTextColor);

        // 選択されているかどうか
        boolean bSelect = iPosition < selecteds.length ? selecteds[iPosition] : false;

        // ViewからRelativeLayoutを取得して背景色設定
        RelativeLayout rlLavout = (RelativeLayout) cvView.findViewById(R.id.layout);

        // Positions past the end of selecteds count as unselected, so a shorter flag array only
        // leaves the trailing rows white.
        if(bSelect == true){
        	//すでに選択されていたらハイライト
        	rlLavout.setBackgroundColor(mSelectedBackColor);
        }else{
        	//白
        	rlLavout.setBackgroundColor(mNormalBackColor);
        }

        return cvView;
    }

    //選択されたことを示すフラッグを有効にする
    public void selectIndex(int index) {
        // An index at or past the end of the flag array is ignored, and no redraw is requested
        // here.
        if(index < selecteds.length) {
            selecteds[index] = true;
        }
    }

    //選択されたことを示すフラッグを無効にする
    public void unselectIndex(int index) {
        if(index < selecteds.length) {
            selecteds[index] = false;
        }
    }

}
