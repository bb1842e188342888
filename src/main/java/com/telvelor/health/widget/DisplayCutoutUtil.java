/*
 * Puts the given activity's window into full screen and lets its content draw into the area beside
 * a cutout on the short edges.
 */
package com.telvelor.health.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Full-screen layout that also uses the area beside a display cutout (API 28 and above).
 */
public class DisplayCutoutUtil {
	private Activity mActivity;

	public DisplayCutoutUtil(Activity activity) {
		mActivity = activity;
	}

	/**
	 * The cutout field exists only from API 28, which TargetApi does not check at run time.
	 */
	@TargetApi(Build.VERSION_CODES.P)
	public void openFullScreenModel() {
		Window window = mActivity.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Changing the attributes takes effect only once setAttributes passes them back to the
		// window.
		lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_FULLSCREEN);
	}
}
