/*
 * Process-wide toast helper: init stores the context and showToast uses it for a short Toast, so
 * init must run before the first showToast.
 */
package com.qualerex.uitool;

import android.content.Context;
import android.widget.Toast;

public class IconToast {

	public enum ShowGravity { AUTO }

	private static final IconToast mInstance = new IconToast();
	private Context mContext = null;

	public static IconToast getInstance() {
		return mInstance;
	}

	// AUTO keeps the system's toast position.
	public void init(Context context, ShowGravity gravity) {
		mContext = context;
	}

	public void showToast(String text) {
		Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
	}
}
