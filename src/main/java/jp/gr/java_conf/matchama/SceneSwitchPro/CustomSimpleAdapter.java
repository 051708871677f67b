package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import java.util.List;
import java.util.Map;

/**
 * SimpleAdapter that highlights the row set with setPosition, for single-choice lists whose rows
 * (such as simple_list_item_2) cannot show a check mark themselves.
 */
public class CustomSimpleAdapter extends SimpleAdapter {

	private final Context mContext;
	/** The highlighted row; -1 highlights none. */
	private int mPosition = -1;

	public CustomSimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
			String[] from, int[] to) {
		super(context, data, resource, from, to);
		mContext = context;
	}

	/**
	 * Marks the selected row and redraws the list.
	 */
	public void setPosition(int iPosition) {
		mPosition = iPosition;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Rows are reused, so every row gets its background set, not only the selected one.
		if (position == mPosition) {
			// A light tint of the app's gray keeps both text lines readable.
			view.setBackgroundColor(ColorUtils.setAlphaComponent(
					ContextCompat.getColor(mContext, R.color.colorMiddleGray), 0x60));
		} else {
			view.setBackgroundColor(Color.TRANSPARENT);
		}
		return view;
	}
}
