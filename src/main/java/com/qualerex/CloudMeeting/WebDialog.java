package com.qualerex.CloudMeeting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualerex.meetingres.R;

// A dialog showing a web page; the page's file inputs pick files through the activity.
public class WebDialog extends Dialog {

	private static final int SELECT_WEB_FILE = 12;

	private final Activity mActivity;
	private ValueCallback<Uri[]> mFilePathCallback = null;

	public WebDialog(Activity activity, String url) {
		super(activity, R.style.CommonDialog);
		mActivity = activity;
		setContentView(R.layout.layout_webpage);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		WebView web = (WebView) findViewById(R.id.wv_web);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient());
		web.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
				if (mFilePathCallback != null) {
					mFilePathCallback.onReceiveValue(null);
				}
				mFilePathCallback = callback;
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
				mActivity.startActivityForResult(intent, SELECT_WEB_FILE);
				return true;
			}
		});
		web.loadUrl(url);
		findViewById(R.id.iv_exit).setOnClickListener(v -> dismiss());
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != SELECT_WEB_FILE || mFilePathCallback == null) {
			return;
		}
		Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
		mFilePathCallback.onReceiveValue(uri == null ? null : new Uri[] { uri });
		mFilePathCallback = null;
	}
}
