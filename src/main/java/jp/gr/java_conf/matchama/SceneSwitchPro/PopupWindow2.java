package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Base of ScenePopup. The given view is only the initial content; ScenePopup replaces it with its
 * list and shows the popup at a location relative to that view.
 */
public class PopupWindow2 extends PopupWindow {

	public PopupWindow2(View anchor) {
		super(anchor);
	}
}
