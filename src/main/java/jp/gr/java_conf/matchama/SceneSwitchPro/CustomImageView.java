package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView for the touchable icons of the scene edit screens. Their touch listeners call
 * performClick so that accessibility services see the click; the twin of CustomTextView.
 */
public class CustomImageView extends AppCompatImageView {

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static final String TAG = "CustomImageView";

    /**
     * Always reports the click as handled, even when no click listener is set.
     */
    @Override
    public boolean performClick() {
        Log.d(TAG, "--> performClick");
        super.performClick();
        Log.d(TAG, "<-- performClick");
        return true;
    }
}
