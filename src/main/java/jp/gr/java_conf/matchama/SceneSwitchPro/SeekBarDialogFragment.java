/*
 * Shows a seekbar dialog for a SeekBarDialogPreference and writes the chosen integer back to it.
 * onPrepareDialogBuilder copies the range, starting value and display options from the preference
 * into fields. It shifts the value into the seekbar's zero-based progress and attaches the
 * listener. Each progress change recomputes mValue and reformats the value text through
 * DisplayUpdate. onDialogClosed passes mValue to the preference only for a confirmed dialog whose
 * change listener accepts it.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceDialogFragmentCompat;

public class SeekBarDialogFragment extends PreferenceDialogFragmentCompat 
{
	/**
	 * These display settings are overwritten from the preference in onPrepareDialogBuilder; the
	 * initial values here hold only until then.
	 */
	private boolean mbShowEntryString = false;
	private String[] mStrEntryStrings = null;
	private String[] mStrValueStrings = null;
	private boolean mbMinSecShow=false;
	private String mStrMinUnit = "'";
	private String mStrSecUnit = "\"";
	private String mStrSuffix;
	/**
	 * Current value in preference units, between mMinValue and mMaxValue; the seekbar holds it
	 * minus mMinValue.
	 */
	private int mValue;
	private int mMinValue;
	private int mMaxValue;
	private TextView mTv_ValueText = null;


	/**
	 * The key is stored under "key", the argument PreferenceDialogFragmentCompat reads to find its
	 * preference.
	 */
	public static SeekBarDialogFragment newInstance(String key) {
        final SeekBarDialogFragment fragment = new SeekBarDialogFragment();
        final Bundle b = new Bundle(1);
        b.putString("key", key);
        fragment.setArguments(b);

        return fragment;
    }
	
	/**
	 * Unchecked cast: a ClassCastException is thrown if the keyed preference is of another type.
	 */
	private SeekBarDialogPreference getSeekBarDialogPreference() {
		return (SeekBarDialogPreference) getPreference();
	}
	
	@Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        final SeekBarDialogPreference pref = getSeekBarDialogPreference();

        LayoutInflater layoutinflater = LayoutInflater.from(this.getActivity());
        View view = layoutinflater.inflate(R.layout.layout_preference_dialog_seekbar, null);
        if( view!=null ) {
        	TextView tvTitle = (TextView)view.findViewById(R.id.seekbar_title);
    		String strMessage = pref.getmDialogMessage();
    		int iColor = pref.getmDialogMessageColor();
    		int iGravity = pref.getmDialogMessageGravity();
    		if( tvTitle != null )
    		{
    			tvTitle.setTextColor(iColor);
    			// Gravity 0 is the preference's unset default, and in that case the layout's own
    			// gravity is kept.
    			if( iGravity > 0 )
    				tvTitle.setGravity(iGravity);
    			if( strMessage != null )
    			{
    				tvTitle.setText(strMessage);
    			}
    		}
        	
        	mMaxValue = pref.getMax();
        	mMinValue = pref.getMin();
        	// The dialog opens at the preference's mDefault field, not at a value read from
        	// storage here.
        	mValue = pref.getDefault();
        	
        	mbShowEntryString = pref.getShowEntryString();
        	mStrEntryStrings = pref.getEntryArray();
        	mStrValueStrings = pref.getValueArray();
        	
        	mbMinSecShow = pref.getMinSecShow();
        	mStrSuffix = pref.getSuffix();
        	mStrMinUnit = pref.getMinUnitText();
        	mStrSecUnit = pref.getSecUnitText();
        	
        	SeekBar seekbar = (SeekBar)view.findViewById(R.id.seekbar);
        	
        	mTv_ValueText = (TextView)view.findViewById(R.id.seekbar_value);
        	if( mTv_ValueText != null )
        	{
        		// Gravity 1 is Gravity.CENTER_HORIZONTAL, and the size is in sp.
        		mTv_ValueText.setGravity(1);
        		mTv_ValueText.setTextSize(32);
        		if( seekbar != null )
            	{
        			// Progress starts at 0, so the range and value are shifted by the minimum;
        			// e.g. min 5, max 20, value 8 gives seekbar max 15 and progress 3.
        			seekbar.setMax(mMaxValue - mMinValue);
        			seekbar.setProgress(mValue - mMinValue);
        		}
        		// Called directly because the listener is attached only afterwards, so setProgress
        		// above does not redraw the text.
        		DisplayUpdate();
        	}
        	if( seekbar != null )
        		seekbar.setOnSeekBarChangeListener(MySeekbarChangeListner);
        	
        	// When inflation yields no view, the builder keeps its default content.
        	builder.setView(view);
        }
        super.onPrepareDialogBuilder(builder);
    }
	
	/**
	 * Chooses one of three formats. When label display is on, it shows the entry whose value
	 * string equals mValue, or the number if none matches. Otherwise it shows the number with its
	 * suffix, or minutes and seconds when min/sec display is on.
	 */
	void DisplayUpdate()
    {	//テキストビュー更新
    	if( (mbShowEntryString == true) && (mStrEntryStrings != null) && (mStrValueStrings != null) )
    	{	//選択肢とname をセット
    		int ind=0;
    		String strName="";
    		boolean bMatch = false;
    		for(ind=0 ; ind<mStrValueStrings.length ; ind++ )
    		{
    			// Each value string must parse as an integer or NumberFormatException is thrown;
    			// the entry at the same index is shown, so the arrays are paired by index.
    			if( Integer.parseInt(mStrValueStrings[ind]) == mValue )
    			{	//一致
    				strName = mStrEntryStrings[ind];
    				bMatch = true;
    				break;
    			}
    		}
    		if( bMatch == true )
    		{	//一致あり
    			if( mTv_ValueText != null )
    				mTv_ValueText.setText(strName);
    		}else
    		{
    			// With no matching value it falls back to the number, e.g. 7 with suffix "%" shows
    			// 7%.
    			String strValue = String.valueOf(mValue);
    			
                if( mTv_ValueText != null )
                {
                	if( mStrSuffix!=null )
                		strValue = strValue.concat(mStrSuffix);
                    mTv_ValueText.setText(strValue);
                }
    		}
    	}else
        {
    		if( mbMinSecShow == false )
    		{	//数値表示
    			String strValue = String.valueOf(mValue);
    			
                if( mTv_ValueText != null )
                {
                	if( mStrSuffix!=null )
                		strValue = strValue.concat(mStrSuffix);
                    mTv_ValueText.setText(strValue);
                }
    		}else
    		{	//時間表示
    			// Splits seconds by 60; e.g. 125 gives 2'5" with the default units, and 45 gives
    			// just 45".
    			int ind_min = mValue / 60;
    			int ind_sec = mValue - ind_min*60;
    			String strTime = "";
    			if( ind_min > 0 )
    			{
    				strTime = String.valueOf(ind_min) + mStrMinUnit + String.valueOf(ind_sec) + mStrSecUnit;
    			}else
    			{
    				strTime = String.valueOf(ind_sec) + mStrSecUnit;
    			}
                if( mTv_ValueText != null )
                	mTv_ValueText.setText(strTime);
    		}
        }
    }
	
	/**
	 * Nothing is saved on cancel or when callChangeListener returns false; saveValueName then
	 * persists only a value that differs from mDefault.
	 */
	public void onDialogClosed(boolean positiveResult) {
    	final SeekBarDialogPreference pref = getSeekBarDialogPreference();
    	if( positiveResult == true )
    	{
    		if( pref.callChangeListener(mValue) )
    		{	//変更が正常に行われた場合
		        pref.saveValueName(mValue);
    		}
    	}
    }
	
	/**
	 * Also fires for programmatic setProgress calls, since fromUser is ignored.
	 */
	public SeekBar.OnSeekBarChangeListener MySeekbarChangeListner = new SeekBar.OnSeekBarChangeListener(){

		public void onProgressChanged(SeekBar seekbar, int iProgress, boolean fromUser){
			// Maps progress back by adding the minimum, e.g. progress 3 with min 5 gives 8.
			mValue = iProgress + mMinValue;
			DisplayUpdate();
		}
		public void onStartTrackingTouch(SeekBar seekbar) {  }
		public void onStopTrackingTouch(SeekBar seekbar)  {  }
	};
}
