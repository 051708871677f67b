/*
 * A dialog-backed preference that stores one integer within a min–max range, together with display
 * settings that the dialog built from layout_preference_dialog_stepseekbar reads through getters:
 * message text, color, gravity, suffix, time-unit labels and optional entry/value arrays. The XML
 * constructor seeds message, suffix, min, max and text color from attributes, and the setters can
 * override any of them afterwards. saveValueName persists a value and notifies listeners only when
 * it differs from the value held in mDefault.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageButton;

import androidx.preference.DialogPreference;

/**
 * SeekBarタイプのPreference
 */
public class StepSeekBarDialogPreference extends DialogPreference {

	public  StepSeekBarDialogPreference(Context context) {
		super(context);
	}

	public  StepSeekBarDialogPreference(Context context, AttributeSet attrs ) {

		super(context, attrs);

		// XMLから、必要なデータを取得する
		int iDialogMessageStringId = attrs.getAttributeResourceValue(androidns, "dialogMessage", 0);
		if (iDialogMessageStringId != 0) {
			mDialogMessage = context.getString(iDialogMessageStringId);
		} else {
			mDialogMessage = attrs.getAttributeValue(androidns, "dialogMessage");
		}

		// The suffix comes from the android "text" attribute, using the same resource-or-literal
		// rule as the message.
		int iSuffixStringId = attrs.getAttributeResourceValue(androidns, "text", 0);
		if (iSuffixStringId != 0) {
			mSuffix = context.getString(iSuffixStringId);
		} else {
			mSuffix = attrs.getAttributeValue(androidns, "text");
		}

		// 最小値と最大値を取得する
		mMin = attrs.getAttributeIntValue(appattr, "min", 0);
		mMax = attrs.getAttributeIntValue(androidns, "max", 100);

		// テキストカラーの情報を取得する
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SeekBarPreference);
		// Color is read by styleable index with black as the fallback; the array is recycled only
		// after the layout is set, so no reads may follow it.
		mTextColor = array.getColor(6, Color.BLACK);

		// Dialogレイアウトを設定する
		setDialogLayoutResource(R.layout.layout_preference_dialog_stepseekbar);

		array.recycle();
	}
	String getmDialogMessage() {
		return(mDialogMessage);
	}
	int getmDialogMessageColor() {
		return(mTextColor);
	}
	int getmDialogMessageGravity() {
		return(mTextGravity);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// The XML default is read as an int, giving -1 when the attribute is not defined.
		return (a.getInt(index, -1));
	}

	@Override
	public void setDialogMessage(CharSequence dialogMessage) {
		// The cast requires a String, so callers must pass a String rather than another
		// CharSequence type.
		mDialogMessage = (String)dialogMessage;
		super.setDialogMessage(dialogMessage);
	}

	public void setDefault(int defultValue) {
		mDefault = defultValue;
	}
	public int getDefault() { return(mDefault); }

	public void setGravity(int iGravity) {
		mTextGravity = iGravity;
	}

	public void setTextColor(int iColor) {
		mTextColor = iColor;
	}

	public void setMinSecShow(boolean bMinSecShow) {
		mbMinSecShow = bMinSecShow;
	}
	public boolean getMinSecShow() { return(mbMinSecShow); }

	public void setHourMinShow(boolean bHourMinShow) {
		mbHourMinShow = bHourMinShow;
	}
	public boolean getHourMinShow() {
		return (mbHourMinShow);
	}

	public void setMinSecUnitText(String strMin, String strSec) {
		mStrMinUnit = strMin;
		mStrSecUnit = strSec;
	}
	/**
	 * This shares mStrMinUnit with setMinSecUnitText, so whichever of the two is called last sets
	 * the minute label.
	 */
	public void setMinHourUnitText(String strHour, String strMin) {
		mStrHourUnit = strHour;
		mStrMinUnit = strMin;
	}
	public String getMinUnitText() {
		return (mStrMinUnit);
	}
	public String getHourUnitText() { return(mStrHourUnit); }
	public String getSecUnitText() { return(mStrSecUnit); }

	public void setSuffix(String strSuffix) {
		mSuffix = strSuffix;
	}
	public String getSuffix() { return(mSuffix); }

	public void setMin(int min) {
		mMin = min;
	}
	public int getMin() { return(mMin); }
	
	public void setMax(int max) {
		mMax = max;
	}
	public int getMax() { return(mMax); }

	public void setEntryAndValueArray(String[] strEntryArray, String[] strValueArray) {
		mEntries = strEntryArray;
		mValues = strValueArray;
	}
	public String[] getEntryArray() { return(mEntries); }
	public String[] getValueArray() { return(mValues); }

	public void setShowEntryString(boolean bShowEntry) {
		mbShowEntry = bShowEntry;
	}
	public boolean getShowEntryString() {
		return (mbShowEntry);
	}

	/**
	 * Compares against mDefault, the last saved value or the one given to setDefault, not against
	 * the stored preference. Example: with mDefault 5, saving 5 does nothing; saving 7 sets
	 * mDefault to 7, calls persistInt(7) and notifies listeners.
	 */
	public void saveValueName(int iValue) {
		int iCompare;
		if( mDefault != iValue) {
			iCompare = 1;
		} else {
			iCompare = 0;
		}

		if (iCompare == 1) {
			this.mDefault = iValue;
			persistInt(iValue);
			notifyChanged();
		}
	}

	/**
	 * Namespace URIs used by the attribute lookups in the constructor.
	 */
	private static final String androidns = "http://schemas.android.com/apk/res/android";
	private static final String appattr = "http://schemas.android.com/apk/res-auto";

	/**
	 * Only mTextGravity has an initializer, but every int field starts at 0, so mDefault is 0
	 * until setDefault or saveValueName runs.
	 */
	private int mDefault, mMin, mMax, mTextColor, mTextGravity = 0;
	private String mDialogMessage, mSuffix;
	/**
	 * These stay null until setEntryAndValueArray runs; the getters return the same array
	 * references that were passed in.
	 */
	private String[] mEntries = null;
	private String[] mValues = null;

	private boolean mbShowEntry = false;
	private boolean mbMinSecShow = false;
	private boolean mbHourMinShow = false;
	/**
	 * Default unit labels, replaced by the two unit-text setters.
	 */
	private String mStrHourUnit = "°";
	private String mStrMinUnit = "'";
	private String mStrSecUnit = "\"";

	private ImageButton mButtonPrev = null;
	private ImageButton mButtonNext = null;
}
