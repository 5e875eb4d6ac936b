/*
 * Static helpers over the Android framework: the app's version name, edit-field text with the
 * cursor at its end, a foreground check over the running processes, the current process id, and
 * killing a process.
 */
package com.qualerex.tool;

import java.util.List;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Process;
import android.widget.EditText;

public class AndroidTool {

	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			// Returns an empty string instead of throwing when the package manager cannot find
			// this app.
			return "";
		}
	}

	// Puts the text with the cursor at its end; null clears the field.
	public static void setEditText(EditText et, String text) {
		et.setText(text);
		et.setSelection(et.length());
	}

	public static boolean isAppForeground(Context context, String packageName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (RunningAppProcessInfo info : processes) {
				// Matches on process name, so a package that runs under another process name is
				// reported as not in the foreground.
				if (info.processName.equals(packageName) && info.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
		}
		return false;
	}

	public static int GetPId() {
		return Process.myPid();
	}

	public static void TerminateProcess(int pid, int code) {
		Process.killProcess(pid);
	}
}
