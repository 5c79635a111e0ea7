/*
 * Adapts a list of search keyword strings to rows that each show the keyword and a delete button.
 * getView inflates or reuses a row, stamps the row's current position onto its delete view, then
 * bindViews fills in the text. A delete click reads that stamp and passes the position to the
 * registered listener. setData only stores the list reference and does not refresh the view, so
 * callers trigger the refresh themselves.
 */
package com.belnomex.bevatingting.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnomex.bevatingting.R;

import java.util.List;

public class SearchHistoryListAdapter extends BaseAdapter {
	private List<String> data;
	/**
	 * One instance serves all rows, so the position comes from the delete view's tag rather than a
	 * captured variable. Clicks are dropped while no listener is set.
	 */
	private View.OnClickListener mOnDeleteClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mListener != null) {
				int listPos = (Integer) v.getTag();
				mListener.onDelete(listPos);
			}
		}
	};
	
	protected OnInnerViewClickListener mListener;
	
	public interface OnInnerViewClickListener {
		public void onDelete(int listPos);
	}
	
	public void setData(List<String> strs) {
		this.data = strs;
	}
	
	public void setOnInnerViewClickListener(OnInnerViewClickListener listener) {
		this.mListener = listener;
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return data != null && data.size() > 0 ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the keyword string at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_search_history_item, null);
			ViewHolder holder = new ViewHolder();
			holder.mTvKeyword = (TextView) convertView.findViewById(R.id.tv_keyword);
			holder.mVDelete = (LinearLayout) convertView.findViewById(R.id.llyt_delete);
			holder.mVDelete.setOnClickListener(mOnDeleteClickListener);
			convertView.setTag(holder);
			convertView.setFocusable(false);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// The tag is set again on every call because rows are recycled: a view first built for row
		// 3 and later reused for row 7 then reports 7 when its delete button is clicked.
		holder.mVDelete.setTag(position);
		bindViews(holder, position);
		return convertView;
	}

	protected void bindViews(ViewHolder holder, int position) {
		if (data != null && data.size() > 0) {
			holder.mTvKeyword.setText(data.get(position));
		}
	}
	
	class ViewHolder {
		public TextView mTvKeyword;
		public LinearLayout mVDelete;
	}
}
