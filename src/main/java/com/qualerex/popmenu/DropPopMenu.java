/*
 * Wraps a ListView in a focusable PopupWindow that closes on outside touches. setMenuList installs
 * an adapter that draws each MenuItem with the current icon flag, text colour and row background.
 * show sizes the window to the widest row and drops it below the anchor. Style fields are read
 * while rows are drawn, so they must be set before show to affect the next display, and a listener
 * must be set before the user can click a row.
 */
package com.qualerex.popmenu;

import java.util.List;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualerex.meetingres.R;

// A pop-up list of menu items shown under an anchor view.
public class DropPopMenu {

	public interface OnMenuItemClickListener {
		void onMenuItemClick(DropPopMenu menu, MenuItem menuItem);
	}

	private final Context mContext;
	private final boolean mAlignRight;
	private final ListView mListView;
	private final PopupWindow mPopupWindow;
	private boolean mIsShowIcon = true;
	private int mItemTextColor = Color.WHITE;
	private int mItemBackgroundRes = 0;
	private OnMenuItemClickListener mListener = null;

	public DropPopMenu(Context context) {
		this(context, true);
	}

	// alignRight: the menu's right edge under the anchor's right edge; otherwise centred under it.
	public DropPopMenu(Context context, boolean alignRight) {
		mContext = context;
		mAlignRight = alignRight;
		mListView = new ListView(context);
		mListView.setBackgroundResource(R.drawable.bg_drop_pop_menu_shap);
		// The popup is focusable; together with the background set next and outside-touchable, a
		// tap outside the list dismisses it.
		mPopupWindow = new PopupWindow(mListView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopupWindow.setOutsideTouchable(true);
		mListView.setOnItemClickListener((parent, view, position, id) -> {
			mListener.onMenuItemClick(this, (MenuItem) parent.getItemAtPosition(position));
			mPopupWindow.dismiss();
		});
	}

	public void setIsShowIcon(boolean isShowIcon) {
		mIsShowIcon = isShowIcon;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mListener = listener;
	}

	public void setMenuList(List<MenuItem> menuList) {
		mListView.setAdapter(new ArrayAdapter<MenuItem>(mContext, R.layout.item_drop_pop_menu, menuList) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row may come in from the ListView, so icon, text, colour and height
				// are set again on every call, not only when a row is first inflated.
				View v = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(R.layout.item_drop_pop_menu, parent, false);
				MenuItem item = getItem(position);
				ImageView icon = (ImageView) v.findViewById(R.id.iv_icon);
				icon.setVisibility(mIsShowIcon ? View.VISIBLE : View.GONE);
				icon.setImageResource(item.iconRes);
				TextView text = (TextView) v.findViewById(R.id.tv_text);
				text.setText(item.title);
				text.setTextColor(mItemTextColor);
				v.setMinimumHeight(mContext.getResources().getDimensionPixelSize(
						mIsShowIcon ? R.dimen.drop_pop_menu_item_height : R.dimen.drop_pop_menu_item_noicon_height));
				if (mItemBackgroundRes != 0) {
					v.setBackgroundResource(mItemBackgroundRes);
				}
				return v;
			}
		});
	}

	public void setBackgroundResource(int resId) {
		mListView.setBackgroundResource(resId);
	}

	public void setItemTextColor(int color) {
		mItemTextColor = color;
	}

	public void show(View anchor) {
		show(anchor, null);
	}

	// itemStyle: {item background drawable, divider colour}.
	public void show(View anchor, int[] itemStyle) {
		if (itemStyle != null) {
			// itemStyle must hold at least two resource ids; the style then stays for later show
			// calls, because a null itemStyle leaves it unchanged.
			mItemBackgroundRes = itemStyle[0];
			mListView.setDivider(new ColorDrawable(mContext.getResources().getColor(itemStyle[1])));
			mListView.setDividerHeight(1);
		}
		// The list is as wide as its widest row.
		int width = 0;
		for (int i = 0; i < mListView.getCount(); i++) {
			View row = mListView.getAdapter().getView(i, null, mListView);
			// measure(0, 0) passes UNSPECIFIED in both directions, giving each row its natural
			// width; every row is built once here only to be measured.
			row.measure(0, 0);
			width = Math.max(width, row.getMeasuredWidth());
		}
		width += mListView.getPaddingLeft() + mListView.getPaddingRight();
		mPopupWindow.setWidth(width);
		// Example: a 200 px anchor and a 300 px list give xoff -100, so right alignment shifts the
		// popup 100 px left to line up the right edges, and centring shifts it 50 px left.
		int xoff = anchor.getWidth() - width;
		mPopupWindow.showAsDropDown(anchor, mAlignRight ? xoff : xoff / 2, 0);
	}
}
