/*
 * Holds the settings a seekbar dialog reads: range, starting value, message text, color and
 * gravity, suffix, entry labels and time-unit text. The constructor fills the message, suffix,
 * min, max and text color from XML attributes, and the other options are set through setters in
 * code. saveValueName is the write-back path. It updates mDefault and persists the integer only
 * when the value changed, then calls notifyChanged.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

public class SeekBarDialogPreference extends DialogPreference
{
	private String mDialogMessage;
	private String mSuffix;
	private int mDefault,mMin,mMax;
	private int mTextColor;
	private int mTextGravity = 0;
	private String[] mEntries = null;
	private String[] mValues = null;
	private boolean mbShowEntry = false;
	private boolean mbMinSecShow=false;
	private String mStrMinUnit = "'";
	private String mStrSecUnit = "\"";
	/**
	 * min is read from the app namespace and max from the framework one.
	 */
	private static final String androidns="http://schemas.android.com/apk/res/android";
	private static final String appattr="http://schemas.android.com/apk/res-auto";
	
	public SeekBarDialogPreference(Context context, AttributeSet attrs){
		super(context,attrs);
		
		// A resource reference is resolved to its text; otherwise the literal attribute is used,
		// which is null when absent.
		int resId = attrs.getAttributeResourceValue(androidns, "dialogMessage", 0);
        if (resId != 0) {
            mDialogMessage = context.getString(resId);
        }else {
            mDialogMessage = attrs.getAttributeValue(androidns, "dialogMessage");
        }

		// The android:text attribute becomes the suffix appended after the number.
		resId = attrs.getAttributeResourceValue(androidns, "text", 0);
        if (resId != 0) {
            mSuffix = context.getString(resId);
        }else {
        	mSuffix = attrs.getAttributeValue(androidns, "text");
        }

        // These default to 0 and 100 when the attributes are missing.
        mMin = attrs.getAttributeIntValue(appattr, "min", 0);
        mMax = attrs.getAttributeIntValue(androidns, "max", 100);
        
        TypedArray colorarray = context.obtainStyledAttributes(attrs, R.styleable.SeekBarPreference);
        // Reads the styleable entry at index 6 as a color, black if unset; the array is recycled
        // after this read.
        mTextColor = colorarray.getColor(6, Color.BLACK);
        
        setDialogLayoutResource(R.layout.layout_preference_dialog_seekbar);
        colorarray.recycle();
    }
	
	String getmDialogMessage() {
        return mDialogMessage;
    }
	
	int getmDialogMessageColor(){
        return mTextColor;
	}
	
	int getmDialogMessageGravity(){
        return mTextGravity;
	}
	
	/**
	 * Returns -1 when the default value attribute is not defined.
	 */
	protected Object onGetDefaultValue(TypedArray a, int index){
		return a.getInt(index, -1);
	}
	
	public void setDialogMessage(CharSequence dialogMessage) {
        // The cast throws ClassCastException for a CharSequence that is not a String, such as a
        // Spanned.
        mDialogMessage = (String) dialogMessage;
        super.setDialogMessage(dialogMessage);
    }
    
    /**
     * Sets the value the dialog opens at; nothing is persisted here.
     */
    public void setDefault(int defultValue) {
        mDefault = defultValue;
    }
    
   
    public int getDefault() {
    	return mDefault;
    }
    
    /**
     * 0 keeps the layout's gravity; the dialog applies only positive values.
     */
    public void setGravity(int iGravity){
    	mTextGravity = iGravity;
    }
    
    public void setTextColor(int iColor) {
    	mTextColor = iColor;
    }
    
    public void setMinSecShow(boolean bMinSecShow){
    	mbMinSecShow = bMinSecShow;
    }
    
    public boolean getMinSecShow(){
    	return mbMinSecShow;
    }
    
    public void setMinSecUnitText(String strMin,String strSec){
    	mStrMinUnit = strMin;
    	mStrSecUnit = strSec;
    }
    
    public String getMinUnitText(){
    	return mStrMinUnit;
    }
    
    public String getSecUnitText(){
    	return mStrSecUnit;
    }
    
    public void setSuffix(String strSuffix){
    	mSuffix = strSuffix;
    }
    
    public String getSuffix (){
    	return mSuffix;
    }
    
    
    public void setMin(int min) {
        mMin = min;
    }
    
    public int getMin() {
    	return mMin;
    }
    
    public void setMax(int max) {
    	mMax = max;
    }
    
    public int getMax() {
    	return mMax;
    }
    
    /**
     * Paired by index: the value at index i is parsed as an integer, and the entry at index i is
     * the label shown for it.
     */
    public void setEntryAndValueArray(String[] strEntryArray,String[] strValueArray) {
    	mEntries = strEntryArray;
    	mValues = strValueArray;
    }
    
    public String[] getEntryArray() {
        return mEntries;
    }
    public String[] getValueArray() {
        return mValues;
    }
    
    public void setShowEntryString(boolean bShowEntry) {
        mbShowEntry = bShowEntry;
    }
    
    public boolean getShowEntryString() {
        return mbShowEntry;
    }
    
    public void saveValueName(int iValue) {
		// Compares against mDefault, so confirming the value the dialog opened with writes
		// nothing; e.g. mDefault 10 and iValue 10 skips persistInt.
		boolean bChanged = mDefault != iValue;
		if( bChanged  ) {
			mDefault = iValue;

			persistInt(iValue);
			notifyChanged();
		}
	}
}
