/*
 * Shows a seekbar dialog for a StepSeekBarDialogPreference, with minus and plus buttons that move
 * the value by one, and writes the result back. onPrepareDialogBuilder copies the range, starting
 * value and display options from the preference. It shifts the value into zero-based progress and
 * wires the seekbar and both buttons. A button changes mValue and then calls setProgress, whose
 * listener recomputes mValue and redraws the text through DisplayUpdate. onDialogClosed passes
 * mValue on only when the dialog is confirmed and the change listener accepts it.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceDialogFragmentCompat;

public class StepSeekBarDialogFragment extends PreferenceDialogFragmentCompat 
{
	private boolean mbShowEntryString = false;
	private String[] mStrEntryStrings = null;
	private String[] mStrValueStrings = null;
	private boolean mbMinSecShow=false;
	private boolean mbMinHourShow=false;
	private String mStrHourUnit = "°";
	private String mStrMinUnit = "'";
	private String mStrSecUnit = "\"";
	private String mStrSuffix;
	private int mValue;
	private int mMinValue;
	private int mMaxValue;
	private TextView mTv_ValueText = null;
	/**
	 * Kept as a field so the button handlers can move the seekbar after onPrepareDialogBuilder
	 * returns.
	 */
	private SeekBar mSeekBar;


	/**
	 * The key is stored under "key", the argument PreferenceDialogFragmentCompat reads to find its
	 * preference.
	 */
	public static StepSeekBarDialogFragment newInstance(String key) {
        final StepSeekBarDialogFragment fragment = new StepSeekBarDialogFragment();
        final Bundle b = new Bundle(1);
        b.putString("key", key);
        fragment.setArguments(b);

        return fragment;
    }
	
	/**
	 * Unchecked cast: a ClassCastException is thrown if the keyed preference is of another type.
	 */
	private StepSeekBarDialogPreference getStepSeekBarDialogPreference() {
		return (StepSeekBarDialogPreference) getPreference();
	}
	
	@Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        final StepSeekBarDialogPreference pref = getStepSeekBarDialogPreference();

        LayoutInflater layoutinflater = LayoutInflater.from(this.getActivity());
        View view = layoutinflater.inflate(R.layout.layout_preference_dialog_stepseekbar, null);
        if( view!=null ) {
        	TextView tvTitle = (TextView)view.findViewById(R.id.seekbar_title);
    		String strMessage = pref.getmDialogMessage();
    		int iColor = pref.getmDialogMessageColor();
    		int iGravity = pref.getmDialogMessageGravity();
    		if( tvTitle != null )
    		{
    			tvTitle.setTextColor(iColor);
    			// Gravity 0 is the unset default, and in that case the layout's gravity is kept.
    			if( iGravity > 0 )
    				tvTitle.setGravity(iGravity);
    			if( strMessage != null )
    			{
    				tvTitle.setText(strMessage);
    			}
    		}
        	
        	mMaxValue = pref.getMax();
        	mMinValue = pref.getMin();
        	// The dialog opens at the preference's mDefault field.
        	mValue = pref.getDefault();
        	
        	mbShowEntryString = pref.getShowEntryString();
        	mStrEntryStrings = pref.getEntryArray();
        	mStrValueStrings = pref.getValueArray();
        	
        	mbMinSecShow = pref.getMinSecShow();
        	mbMinHourShow = pref.getHourMinShow();
        	mStrSuffix = pref.getSuffix();
        	mStrHourUnit = pref.getHourUnitText();
        	mStrMinUnit = pref.getMinUnitText();
        	mStrSecUnit = pref.getSecUnitText();
        	
        	mSeekBar = (SeekBar)view.findViewById(R.id.seekbar);
        	
        	mTv_ValueText = (TextView)view.findViewById(R.id.seekbar_value);
        	if( mTv_ValueText != null )
        	{
        		// Gravity 1 is Gravity.CENTER_HORIZONTAL, and the size is in sp.
        		mTv_ValueText.setGravity(1);
        		mTv_ValueText.setTextSize(32);
        		if( mSeekBar != null )
            	{
        			// Shifts by the minimum; e.g. min 10, max 120, value 30 gives seekbar max 110
        			// and progress 20.
        			mSeekBar.setMax(mMaxValue - mMinValue);
        			mSeekBar.setProgress(mValue - mMinValue);
        		}
        		// Called directly because the listener is attached only afterwards, so setProgress
        		// above does not redraw.
        		DisplayUpdate();
        	}
        	if( mSeekBar != null )
        		mSeekBar.setOnSeekBarChangeListener(MySeekbarChangeListner);
        	
        	// The buttons and mSeekBar are used without null checks, so the layout must contain
        	// button_prev, button_next and seekbar.
        	ImageButton imgBtnMinus = (ImageButton)view.findViewById(R.id.button_prev);
        	imgBtnMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	// Stops at the minimum. setProgress then fires the listener, which recomputes
                	// the same value and redraws the text.
                	if( mValue > mMinValue )
                	{
                		mValue -= 1;
                		mSeekBar.setProgress((mValue) - mMinValue);
                	}
                }
            });
        	
        	ImageButton imgBtnPlus= (ImageButton)view.findViewById(R.id.button_next);
        	imgBtnPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	// Stops at the maximum, so presses at mMaxValue do nothing.
                	if( mValue < mMaxValue )
                	{
                		mValue += 1;
                		mSeekBar.setProgress((mValue) - mMinValue);
                	}
                }
            });
        	
        	builder.setView(view);
        }
        super.onPrepareDialogBuilder(builder);
    }
	
	/**
	 * The label lookup takes priority. After it, min/sec display wins over hour/min when both
	 * flags are set, and the number with its suffix is the fallback.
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
    			// Each value string must parse as an integer; the entry at the matching index is
    			// shown.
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
    			// With no matching value it falls back to the number plus the suffix, e.g. 7 and
    			// "%" give 7%.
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
    		if( mbMinSecShow == true )
    		{	//時間表示(分:秒)
    			// e.g. 125 gives 2'5" with the default units, and 45 gives just 45".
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
    		}else if( mbMinHourShow == true )
    		{	//時間表示(時:分)
    			// Splits by 60 into hours and minutes; with the default units, 90 gives 1°30', 120
    			// gives 2° with the zero minutes dropped, and 45 gives 45'.
    			int ind_hour = mValue / 60;
    			int ind_min = mValue - ind_hour*60;
    			String strTime = "";
    			if( ind_hour > 0 )
    			{
    				if( ind_min > 0 )
    					strTime = String.valueOf(ind_hour) + mStrHourUnit + String.valueOf(ind_min) + mStrMinUnit;
    				else
    					strTime = String.valueOf(ind_hour) + mStrHourUnit;
    			}else
    			{
    				strTime = String.valueOf(ind_min) + mStrMinUnit;
    			}
                if( mTv_ValueText != null )
                	mTv_ValueText.setText(strTime);
    		}else
    		{	//数値表示
    			// Only this branch and the unmatched-label branch append the suffix; the time
    			// formats ignore it.
    			String strValue = String.valueOf(mValue);
    			
                if( mTv_ValueText != null )
                {
                	if( mStrSuffix!=null )
                		strValue = strValue.concat(mStrSuffix);
                    mTv_ValueText.setText(strValue);
                }
    		}
        }
    }
	
	/**
	 * Nothing is saved on cancel or when callChangeListener returns false.
	 */
	public void onDialogClosed(boolean positiveResult) {
    	final StepSeekBarDialogPreference pref = getStepSeekBarDialogPreference();
    	if( positiveResult == true )
    	{
    		if( pref.callChangeListener(mValue) )
    		{	//変更が正常に行われた場合
		        pref.saveValueName(mValue);
    		}
    	}
    }
	
	/**
	 * Also fires for the buttons' setProgress calls, since fromUser is ignored.
	 */
	public SeekBar.OnSeekBarChangeListener MySeekbarChangeListner = new SeekBar.OnSeekBarChangeListener(){

		public void onProgressChanged(SeekBar seekbar, int iProgress, boolean fromUser){
			// Maps progress back by adding the minimum, e.g. progress 20 with min 10 gives 30.
			mValue = iProgress + mMinValue;
			DisplayUpdate();
		}
		public void onStartTrackingTouch(SeekBar seekbar) {  }
		public void onStopTrackingTouch(SeekBar seekbar)  {  }
	};
}
