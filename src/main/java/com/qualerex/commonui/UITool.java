/*
 * Shows the app's modal dialogs from an Activity: one reusable, non-cancelable progress dialog per
 * activity, kept in a static map until hidden, plus an input dialog and a confirm dialog built by
 * createDialog. Both built dialogs report through callbacks. OK dismisses and then calls onInput
 * or onOk, while the cancel button, or back when allowed, goes through cancel and the cancel
 * listener to onCancel.
 */
package com.qualerex.commonui;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qualerex.meetingres.R;

public class UITool {

	public interface InputDialogCallback {
		void onInput(String info);
		void onCancel();
	}

	public interface ConfirmDialogCallback {
		void onOk();
		void onCancel();
	}

	/**
	 * Keyed by activity, so repeated show calls reuse one dialog and only change its message;
	 * hideProcessDialog removes the entry, so the next show creates a fresh dialog.
	 */
	private static final Map<Activity, ProgressDialog> mProcessDialogs = new HashMap<Activity, ProgressDialog>();

	public static void showProcessDialog(Activity activity, String text) {
		ProgressDialog dlg = mProcessDialogs.get(activity);
		if (dlg == null) {
			dlg = new ProgressDialog(activity);
			dlg.setCancelable(false);
			mProcessDialogs.put(activity, dlg);
		}
		dlg.setMessage(text);
		dlg.show();
	}

	public static void hideProcessDialog(Activity activity) {
		// Removing rather than getting means that a hide without an earlier show does nothing.
		ProgressDialog dlg = mProcessDialogs.remove(activity);
		if (dlg != null) {
			dlg.dismiss();
		}
	}

	public static void showInputDialog(Activity activity, String title, int inputType, final InputDialogCallback callback) {
		final Dialog dlg = createDialog(activity, R.style.CommonDialog, R.layout.layout_input_dailog, true, callback::onCancel);
		final EditText et = (EditText) dlg.findViewById(R.id.et_input);
		et.setInputType(inputType);
		et.setHint(title);
		dlg.findViewById(R.id.ok).setOnClickListener(v -> {
			// Dismiss comes first, and dismiss does not fire the cancel listener, so pressing OK
			// does not also report onCancel.
			dlg.dismiss();
			callback.onInput(et.getText().toString());
		});
		dlg.show();
	}

	public static void showConfirmDialog(Activity activity, String message, String title, ConfirmDialogCallback callback) {
		showConfirmDialog(activity, message, title, callback, true);
	}

	// The title is the action the dialog confirms, so it labels the OK button.
	public static void showConfirmDialog(Activity activity, String message, String title, final ConfirmDialogCallback callback, boolean cancelable) {
		final Dialog dlg = createDialog(activity, R.style.ConfirmDialog, R.layout.layout_confirm_dailog, cancelable, callback::onCancel);
		((TextView) dlg.findViewById(R.id.tv_message)).setText(message);
		Button ok = (Button) dlg.findViewById(R.id.ok);
		ok.setText(title);
		ok.setOnClickListener(v -> {
			dlg.dismiss();
			callback.onOk();
		});
		dlg.show();
	}

	// The cancel button, and back when cancelable, end in onCancel.
	private static Dialog createDialog(Activity activity, int style, int layout, boolean cancelable, final Runnable onCancel) {
		final Dialog dlg = new Dialog(activity, style);
		dlg.setContentView(layout);
		dlg.setCancelable(cancelable);
		dlg.setOnCancelListener(d -> onCancel.run());
		dlg.findViewById(R.id.cancel).setOnClickListener(v -> dlg.cancel());
		return dlg;
	}
}
