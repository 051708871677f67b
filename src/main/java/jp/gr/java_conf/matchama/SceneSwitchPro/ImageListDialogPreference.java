/*
 * Extends ListPreference so that a dialog can show an image beside each entry. The XML constructor
 * reads a big-image flag and a string array of resource paths, resolves each path to a drawable,
 * and keeps its own copies of the entries, entry values and images for a dialog to read through
 * the getters. The selected value is kept in mStrSelected. setValue and onSetInitialValue only
 * change that field, while saveValueName is the only method here that persists a value and calls
 * notifyChanged.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.res.ResourcesCompat;
import androidx.preference.ListPreference;

/***********************************************************************************************
 ＜画像付きリストダイアログ用のカスタムリストプリファレンス＞
 【構造】
 　表示名(entries)、値(entryValues)と、各項目に対応する画像を保持する。
 　画像は ImageListPreference スタイル属性で指定された文字列配列の各要素から
 　リソース名を取り出して読み込み、見つからない場合は ic_list_icon_none を使う。
 　設定の保存は「値」のみを文字列として行う。
***********************************************************************************************/
public class ImageListDialogPreference extends ListPreference {

    // ログ表示用タグ
    static final String TAG = "ImageListDialogPreference";

    ////////////////////////////////////////////////////////////////////////
    // メンバ定義
    ////////////////////////////////////////////////////////////////////////
    // コンテキスト
    private Context mContext = null;

    //選択されている値
    private String mStrSelected = "";

    //大きい画像で表示するかどうかの設定
    private boolean mBigImage;

    // 表示する画像の配列を格納
    private Drawable[] drawables = null;
    /**
     * Mirrors of the superclass entries and values, refreshed by the constructor and by each
     * setEntries/setEntryValues override below; a null array passed to the array setters leaves
     * the mirror unchanged.
     */
    private CharSequence[] mEntries;
    private CharSequence[] mEntryValues;

    ////////////////////////////////////////////////////////////////////////
    // コンストラクタ
    ////////////////////////////////////////////////////////////////////////
    public ImageListDialogPreference(Context context) {
        super(context);
        mBigImage = false;
        mEntries = null;
        mEntryValues = null;
        mContext = context;
    }

    public ImageListDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBigImage = false;
        mEntries = null;
        mEntryValues = null;
        mContext = context;

        TypedArray attr = context.obtainStyledAttributes(attrs,
                R.styleable.ImageListPreference);

        // getIndexCount counts only the attributes actually set in XML, and getIndex maps each of
        // them to its styleable position. The big-image flag is read from position 0 (false when
        // unset), and the image array from the position of the last attribute that is set.
        final int attrCount = attr.getIndexCount();
        if (attrCount > 0) {
            //2つ目の引数は、属性が無い場合の既定値
            mBigImage = attr.getBoolean(0, false);

            // 最後の属性で指定された文字列配列から、各項目の画像を読み込む
            final int arrayRes = attr.getResourceId(attr.getIndex(attrCount - 1), -1);

            // -1 means the last set attribute is not a resource reference, and drawables then
            // stays null.
            if (arrayRes != -1) {
                String[] arrayItems = context.getResources().getStringArray(arrayRes);

                int count = arrayItems.length;

                if (count > 0) {
                    drawables = new Drawable[count];
                    for (int i = 0; i < count; i++) {
                        //リソースへの変換
                        int slash = arrayItems[i].indexOf('/');
                        int dot = arrayItems[i].lastIndexOf('.');
                        // Strips the leading folder and the extension: for
                        // "res/drawable/icon.png", slash is 3, so path becomes "drawable/icon",
                        // the type/name form that getIdentifier accepts with a null type.
                        String path = arrayItems[i].substring(slash+1, dot);

                        int resId = context.getResources().getIdentifier(path, null, context.getPackageName());

                        if (resId != 0) {
                            drawables[i] = ResourcesCompat.getDrawable(context.getResources(), resId,null);
                        } else {
                            // drawable フォルダから同名のリソースを探す
                            String onlyPath = path.substring(path.indexOf('/')+1);
                            // Retries with the folder qualifier dropped: "drawable-hdpi/icon"
                            // yields onlyPath "icon" and otherPath "drawable/icon".
                            String otherPath = "drawable/" + onlyPath;
                            resId = context.getResources().getIdentifier(otherPath, null, context.getPackageName());

                            if (resId != 0) {
                                drawables[i] = ResourcesCompat.getDrawable(context.getResources(), resId,null);
                            } else {
                                // An entry whose image cannot be found still gets a placeholder,
                                // so every slot of drawables is filled.
                                Drawable ic_list_none = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_list_icon_none,null);
                                drawables[i] = ic_list_none;
                            }
                        }
                    }
                }
            }
        }

        // Recycled only after every attribute has been read, since a TypedArray must not be used
        // after recycle.
        attr.recycle();

        // Copies the entries and values the superclass holds after construction, so the mirrors
        // match them even if no setter is called later.
        mEntries = this.getEntries();
        mEntryValues = this.getEntryValues();

    }

    // 値の配列をリソースから読み込み、プログラム内独自にも保持する
    @Override
    public void setEntryValues(int index) {
        // When mContext is null, only the superclass copy is updated and the mirror keeps its old
        // array.
        super.setEntryValues(index);

        // context が渡されていれば
        if (mContext != null) {
            // mEntryValues に各項目の値を入れる
            mEntryValues = mContext.getResources().getStringArray(index);
        }
    }

    // 値の配列をプログラム内独自にも保持する
    @Override
    public void setEntryValues(CharSequence[] entryValues) {
        super.setEntryValues(entryValues);

        // A null array reaches the superclass but the previous mirror is kept, so
        // getDialogEntryValues can then differ from getEntryValues.
        if (entryValues != null) {
            mEntryValues = entryValues;
        }
    }

    // 表示名の配列をリソースから読み込み、プログラム内独自にも保持する
    @Override
    public void setEntries(int index) {
        super.setEntries(index);

        // context が渡されていれば
        if (mContext != null) {
            // mEntries に各項目の表示名を入れる
            mEntries = mContext.getResources().getStringArray(index);
        }
    }

    // 表示名の配列をプログラム内独自にも保持する
    @Override
    public void setEntries(CharSequence[] entries) {
        super.setEntries(entries);

        // Same null rule as setEntryValues: the mirror keeps its last non-null array.
        if (entries != null) {
            mEntries = entries;
        }
    }

    //保存済みの値(無ければ既定値)を選択値とする
    @Override
    protected void onSetInitialValue(Object defaultValue) {

        // defaultValueがnull以外の場合のルート
        if (defaultValue != null) {
            // The persisted value takes precedence over the default. With no default, the
            // persisted value is used, or mStrSelected stays "".
            mStrSelected = this.getPersistedString((String) defaultValue);
        } else {
            mStrSelected = this.getPersistedString(mStrSelected);
        }
    }

    //選択値を保持(保存はしない)
    @Override
    public void setValue(String value) {
        // A null value is ignored and the previous selection kept; nothing is written to storage,
        // so getmStrSelected and retrieveValueName can disagree until saveValueName runs.
        if (value != null) {
            mStrSelected = value;
        }
    }

    //defaultValue属性の文字列を既定値として返す
    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    // 保存されている値を返す。無ければ空文字を返す。
    public String retrieveValueName() {
        // Reads storage directly rather than mStrSelected.
        return this.getPersistedString("");
    }

    //画像の配列を保持
    public void setImages(Drawable[] drwImages) {
        int count = drwImages.length;
        // An empty array leaves the current images in place; otherwise the elements are copied
        // into a new array, so later changes to the caller's array do not reach this preference.
        if (count > 0) {
            drawables = new Drawable[count];

            System.arraycopy(drwImages, 0, drawables, 0, count);
        }
    }

    //大きい画像で表示するかどうかを設定
    public void setBigImages(boolean bSetBig) {
        if (bSetBig) {
            mBigImage = true;
        } else {
            mBigImage = false;
        }
    }

    //大きい画像で表示するかどうかを取得
    public boolean getBigImages() {
        return mBigImage;
    }

    //選択された値を返す
    public String getmStrSelected() {
        return mStrSelected;
    }

    // エントリ配列のカウントを返す
    public int getEntryCount() {
        // Counts the value array, not the display names.
        return mEntryValues.length;
    }

    // 表示名の配列を返す
    public CharSequence[] getDialogEntries() {
        return mEntries;
    }

    // 値の配列を返す
    public CharSequence[] getDialogEntryValues() {
        return mEntryValues;
    }

    // 画像の配列を取得
    public Drawable[] getImages() {
        return drawables;
    }

    /**
     * Persists only on a real change: with mStrSelected "a", saving "a" or null does nothing,
     * while saving "b" updates the field, writes "b" to storage and calls notifyChanged so the
     * preference view is rebound.
     */
    public void saveValueName(String strValue) {

        //違っていたら登録してUpdate
        boolean bNotSame = (strValue != null && !mStrSelected.equals(strValue));
        if (bNotSame) {
            mStrSelected = strValue;
            this.persistString(strValue);
            this.notifyChanged();
        }
    }
}
