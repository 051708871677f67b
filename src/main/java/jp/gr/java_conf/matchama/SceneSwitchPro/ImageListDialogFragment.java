/*
 * Shows an ImageListDialogPreference as a list of images and saves the value the user picks.
 * onPrepareDialogBuilder finds the stored value among the entry values, ignoring case and
 * surrounding spaces, to check that row. A row tap reaches onClick, which copies that entry value
 * into mStrValue and calls onDialogClosed(true). There the preference's change listener can reject
 * the value before saveValueName stores it.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceDialogFragmentCompat;

public class ImageListDialogFragment extends PreferenceDialogFragmentCompat {
    private String mStrValue;

    /**
     * The key stored under ARG_KEY lets the base class find the preference through the target
     * fragment that CustomDialogLib sets.
     */
    public static ImageListDialogFragment newInstance(String key) {
        final ImageListDialogFragment fragment = new ImageListDialogFragment();
        final Bundle bundle = new Bundle(1);
        bundle.putString(PreferenceDialogFragmentCompat.ARG_KEY, key);
        fragment.setArguments(bundle);
        return fragment;
    }

    private ImageListDialogPreference getImageListDialogPreference() {
        return (ImageListDialogPreference) getPreference();
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        final ImageListDialogPreference pref = getImageListDialogPreference();
        final CharSequence[] entries = pref.getDialogEntries();
        final CharSequence[] entryValues = pref.getDialogEntryValues();
        // Stays 0 when no entry value matches, so the first row is checked. For example, with
        // entry values "a" and "b" and a stored value " B ", the trimmed "B" matches "b" and the
        // index is 1.
        int iPrefIndex = 0;
        mStrValue = pref.getmStrSelected().trim();

        if (mStrValue != null) {
            for (int iLoopCnt = 0; iLoopCnt < entryValues.length; iLoopCnt++) {
                final String strEntry = entryValues[iLoopCnt].toString().trim();
                if (mStrValue.equalsIgnoreCase(strEntry)) {
                    iPrefIndex = iLoopCnt;
                    break;
                }
            }
        }
        int iContentId = R.layout.layout_imagelistpreference;
        if(pref.getBigImages() == true){
            iContentId = R.layout.layout_bigimagelistpreference;
        }
        Drawable[] drwDrwIds = pref.getImages();
        final ImageArrayAdapter adapter2 = new ImageArrayAdapter(getContext(), iContentId , entries, drwDrwIds, iPrefIndex);
        builder.setAdapter(adapter2, this);
        // The typical interaction for list-based dialogs is to have click-on-an-item dismiss the
        // dialog instead of the user having to press 'Ok'.
        builder.setNegativeButton(android.R.string.cancel, this);
        // A null button text means AlertDialog shows no positive button, so tapping a row is the
        // only way to commit a choice.
        builder.setPositiveButton(null, this);
        super.onPrepareDialogBuilder(builder);
    }

    @Override
    public void onClick( DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        final CharSequence[] entryValues = getImageListDialogPreference().getDialogEntryValues();
        // Button presses arrive with negative values (BUTTON_NEGATIVE is -2), which this range
        // check filters out. Only row taps 0..length-1 set the value.
        if ((which >= 0) && (which < entryValues.length)) {
            CharSequence clickedValue = entryValues[which];
            if (clickedValue != null) {
                mStrValue = clickedValue.toString();
                onDialogClosed(true);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        return (AlertDialog)super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        ImageListDialogPreference pref = getImageListDialogPreference();
        if (positiveResult && pref.callChangeListener(mStrValue)) {
            pref.saveValueName(mStrValue);
        }
    }

}
