/*
 * Shows the fixed drawable ic_flickswitch_inlineimage inside the preference row: each time the row
 * is bound, onBindViewHolder looks up the iv_inline_image view in the row layout and sets the
 * image on it.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

public class InlineImagePreference extends Preference {

    private int mImageResourceId;
    private ImageView mInlineImageView;

    public InlineImagePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageResourceId = R.drawable.ic_flickswitch_inlineimage;
        mInlineImageView = null;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // A row layout without that view is skipped rather than failing.
        mInlineImageView = (ImageView)holder.itemView.findViewById(R.id.iv_inline_image);
        if (mInlineImageView != null) {
            mInlineImageView.setImageResource(mImageResourceId);
        }
    }
}
