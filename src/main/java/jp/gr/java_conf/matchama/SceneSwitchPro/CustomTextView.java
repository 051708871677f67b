/*
 * A TextView whose performClick logs entry and exit around the normal click handling and always
 * returns true. The click is reported as handled even when no listener is set.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static final String TAG = "CustomTextView";

    @Override
    public boolean performClick() {
        Log.d(TAG, "--> performClick");
        super.performClick();
        Log.d(TAG, "<-- performClick");
        return true;
    }
}
