/*
 * An ArrayAdapter that lists recorded files and shows each one's upload state, keeping its rows in
 * its own list rather than the superclass storage. getCount, getItem, getPosition and remove all
 * read or change mRecordFiles. updateRecordFiles rebuilds that list and can filter it by a stored
 * search text. getView creates or reuses a row and hands it to updateItem, which callers can also
 * invoke on a visible row to refresh its progress.
 */
package com.qualerex.CloudMeeting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.qualerex.cloudroomvideosdk.QualerexVideoMgrExtra;
import com.qualerex.cloudroomvideosdk.model.RecordFile2TXCShow;
import com.qualerex.cloudroomvideosdk.model.STRING;
import com.qualerex.commonui.CirclePercentView;
import com.qualerex.meetingres.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint({ "InflateParams", "SimpleDateFormat" })
public class RecVideoAdapter extends ArrayAdapter<RecordFile2TXCShow> {
	
	// Shared formatter giving year/month/day and 24-hour hour:minute in the default time zone.
	private static final SimpleDateFormat START_TIME_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm");
	
	// Backing list for every override in this class; it is never handed to the superclass.
	private ArrayList<RecordFile2TXCShow> mRecordFiles = new ArrayList<RecordFile2TXCShow>();
	// Persists between calls, so the one-argument updateRecordFiles keeps filtering with the last
	// search string; null or empty means no filter.
	private String mSearchText = null;
	
	public RecVideoAdapter(Context context) {
		// Resource id 0 is never inflated by the superclass because getView is overridden.
		super(context, 0);
	}
	
	@Override
	public int getCount() {
		return mRecordFiles.size();
	}
	
	@Override
	public RecordFile2TXCShow getItem(int position) {
		return mRecordFiles.get(position);
	}
	
	@Override
	public int getPosition(RecordFile2TXCShow item) {
		// Matches by equals and returns -1 when the item is absent.
		return mRecordFiles.indexOf(item);
	}

	@Override
	public void remove(RecordFile2TXCShow item) {
		// Removes the first equal element from mRecordFiles only, then redraws the list.
		mRecordFiles.remove(item);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows keep the Holder in their tag, so only new rows are inflated and have their
		// views looked up.
		if(convertView == null) {
			// A null parent means the parent's layout params are not applied, hence the
			// InflateParams suppression.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_rec_video, null);
			Holder holder = new Holder();
			holder.fileNameTV = (TextView)convertView.findViewById(R.id.tv_file_name);
			holder.fileInfoTV = (TextView)convertView.findViewById(R.id.tv_file_info);
			holder.uploadStateTV = (TextView)convertView.findViewById(R.id.tv_upload_state);
			holder.percentView = (CirclePercentView)convertView.findViewById(R.id.cpv_upload_state);
			convertView.setTag(holder);
		}
		RecordFile2TXCShow info = mRecordFiles.get(position);
		updateItem(convertView, info);
		return convertView;
	}

	// state: 1 uploading, 2 waiting, 3 paused, 4 uploaded, 5 failed, other not uploaded
	private final String getStateStr(RecordFile2TXCShow info) {
		String out = null;
		// Only states 1 and 3 append the percent, e.g. percent 42 gives the translated label
		// followed by "42%".
		switch(info.state) {
		case 1:
			out = QualerexVideoMgrExtra.Translate(STRING.Uploading) + info.percent + "%";
			break;
		case 3:
			out = QualerexVideoMgrExtra.Translate(STRING.Pause) + info.percent + "%";
			break;
		case 2:
			out = QualerexVideoMgrExtra.Translate(STRING.UploadWait);
			break;
		case 5:
			out = QualerexVideoMgrExtra.Translate(STRING.UploadFail);
			break;
		case 4:
			out = QualerexVideoMgrExtra.Translate(STRING.Uploaded);
			break;
		default:
			out = QualerexVideoMgrExtra.Translate(STRING.NoUpload);
			break;
		}
		return out;
	}
	
	// Stores searchStr before rebuilding, so later single-argument calls reuse the same filter.
	public void updateRecordFiles(ArrayList<RecordFile2TXCShow> recordFiles, String searchStr) {
		mSearchText = searchStr;
		updateRecordFiles(recordFiles);
	}
	
	public void updateRecordFiles(ArrayList<RecordFile2TXCShow> recordFiles) {
		// Elements are copied into mRecordFiles, so later changes to the caller's list only appear
		// after another call.
		mRecordFiles.clear();
		if(TextUtils.isEmpty(mSearchText)) {
			mRecordFiles.addAll(recordFiles);
		} else {
			for (RecordFile2TXCShow info : recordFiles) {
				// Case-sensitive substring match on showName.
				if(info.showName.contains(mSearchText)) 
					mRecordFiles.add(info);
			}
		}
		notifyDataSetChanged();
	}
	
	public void updateItem(View convertView, RecordFile2TXCShow info) {
		Object obj = convertView != null ? convertView.getTag() : null;
		// A row that is off screen (null) or whose tag is not a Holder is left unchanged; getView
		// shows the updated info when it scrolls back in.
		if (obj instanceof Holder) {
			Holder holder = (Holder) obj;
			// startTime is taken as milliseconds since the epoch.
			Date startDate = new Date(info.startTime);
			// Example: duration 3725 and fileSize 5242880 give the start time followed by
			// "01:02:05,  5M".
			String vInfo = String.format("%s  %s,  %s", START_TIME_FORMAT.format(startDate), timeParse(info.duration), sizeParse(info.fileSize));
			holder.fileNameTV.setText(info.showName);
			holder.fileInfoTV.setText(vInfo);
			holder.uploadStateTV.setText(getStateStr(info));
			
			holder.percentView.setPercentage(info.percent);
			
			// Gray covers states 2 and 4 and any unknown state; 1 and 3 get the base color and 5
			// gets red.
			int color = getContext().getResources().getColor(R.color.gray);
			switch(info.state) {
			case 1:
			case 3:
				color = getContext().getResources().getColor(R.color.base_color);
				break;
			case 5:
				color = getContext().getResources().getColor(R.color.red);
				break;
			default:
				break;
			}
			
			holder.percentView.setProgressColor(color);
			holder.uploadStateTV.setTextColor(color);
		}
	}

	// Formats a duration in seconds as [HH:]MM:SS
	public static String timeParse(long duration) {
		String time = "";
		// Example: 3725 gives hour 1, minute 125/60 = 2, second 5, so "01:02:05"; 65 gives
		// "01:05". Hours of 100 or more print all their digits.
		long hour = duration / 60 / 60;
		long minute = duration % 3600 / 60;
		long second = duration % 60;
		if (hour > 0) {
			if (hour < 10)
				time += "0";
			time += (hour + ":");
		}
		if (minute < 10)
			time += "0";
		time += (minute + ":");
		if (second < 10)
			time += "0";
		time += second;
		return time;
	}

	public static String sizeParse(long size) {
		// Integer division truncates: 1572864 bytes gives "1M", and anything under 1024 bytes
		// gives "0K".
		long megaBytes = size / 1024 / 1024;
		String sizeStr = null;
		if(megaBytes > 0) {
			sizeStr = String.format("%dM", megaBytes);
		} else {
			sizeStr = String.format("%dK", size / 1024);
		}
		return sizeStr;
	}
	
	// Caches one row's views and is stored as that row's tag.
	private class Holder {
		TextView fileNameTV = null;
		TextView fileInfoTV = null;
		TextView uploadStateTV = null;
		CirclePercentView percentView = null;
	}
}
