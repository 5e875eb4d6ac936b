/*
 * Backs a meeting list with its own ArrayList instead of ArrayAdapter's storage. Each
 * updateMeetings call rebuilds that list, optionally keeping only meetings whose subject contains
 * a search string. getView recycles rows through a Holder stored as the view tag and shows the
 * subject, plus the host name when the adapter was built with show set.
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

import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.qualerex.meetingres.R;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class MeetingAdapter extends ArrayAdapter<MeetInfo> {
    private ArrayList<MeetInfo> mMeetings = new ArrayList<MeetInfo>() ;
    private boolean showHost = false ;
    private String mSearchText = null ;

    public MeetingAdapter(Context context , boolean show) {
        // Resource 0 is passed because getView inflates its own layout; getCount, getItem and
        // getPosition are overridden so the base class's list is never consulted.
        super( context , 0 );
        showHost = show ;
    }

    @Override    
    public int getCount() {
        return mMeetings.size();
    }

    @Override    
    public MeetInfo getItem( int position ) {
        return mMeetings.get(position);
    }

    @Override    
    public int getPosition( MeetInfo item ) {
        // Returns -1 when the meeting is not in the current, possibly filtered, list.
        return mMeetings.indexOf( item );
    }

    @Override    
    public View getView( int position , View convertView , ViewGroup parent ) {
        Holder holder = null ;
        if ( convertView == null )  {
            convertView = LayoutInflater.from( getContext() ).inflate( R.layout.item_meet , null );
            
            holder = new Holder();
            holder.hostTV = (TextView) convertView.findViewById( R.id.tv_meet_host );
            holder.subjectTV = (TextView) convertView.findViewById( R.id.tv_meet_subject );
            
            // Host visibility is set only when a row is inflated, which suffices because showHost
            // never changes after construction.
            holder.hostTV.setVisibility( showHost ? View.VISIBLE : View.GONE );
            convertView.setTag( holder );
        } else {
            holder = (Holder) convertView.getTag();
        }
        MeetInfo meetInfo = mMeetings.get( position );
        
        holder.hostTV.setText( meetInfo.hostName) ;
        holder.subjectTV.setText( meetInfo.subject );
        
        return convertView ;
    }

    public void updateMeetings( ArrayList<MeetInfo> meetings , String searchStr ) {
        // The search string is remembered, so later one-argument calls keep filtering with it;
        // passing null or "" turns filtering off.
        mSearchText = searchStr ;
        updateMeetings( meetings );
    }
 
    public void updateMeetings( ArrayList<MeetInfo> meetings ) {
        mMeetings.clear();
        
        if( TextUtils.isEmpty( mSearchText ) ) {
            mMeetings.addAll( meetings ) ;
        } else {
            for( MeetInfo info : meetings ) {
                // Case-sensitive substring match, so subject must be non-null while a search is
                // active. Example: search "sync" keeps "Weekly sync" but drops "SYNC review".
                if( info.subject.contains( mSearchText ) ) {
                    mMeetings.add( info );
                }
            }
        }
        notifyDataSetChanged();
    }
    private class Holder {
        TextView hostTV = null;
        TextView subjectTV = null ;
    }
}
