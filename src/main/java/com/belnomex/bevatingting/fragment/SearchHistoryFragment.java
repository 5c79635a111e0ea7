/*
 * Shows saved search terms and lets the user reuse or delete them. initViews loads the terms from
 * SearchController into data, which both the adapter and every click handler read. Tapping a term
 * puts it in the host activity's search box, hides the keyboard and asks SearchPageCtrl2 to show
 * results. The per-row delete and the clear-all button remove entries from the search-record
 * database. createController builds the SearchPageCtrl2 that the item-click handler casts
 * mController to.
 */
package com.belnomex.bevatingting.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.activity.SearchActivity;
import com.belnomex.bevatingting.adapter.SearchHistoryListAdapter;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.controller.SearchPageCtrl2;
import com.belnomex.bevatingting.fragment.base.BaseFragment;
import com.belnomex.bevatingting.function.SearchController;
import com.belnomex.bevatingting.utils.LogUtil;

import java.util.List;

/**
 * 搜索历史页面
 */
public class SearchHistoryFragment extends BaseFragment implements
		View.OnClickListener {
	/**
	 * mVClear and llytCleanAll refer to the same view, and a view keeps only its last click
	 * listener. So the clear-all listener set later in initViews replaces the one set on mVClear.
	 */
	private View mVClear;
	private ListView mLvHistory;
	private SearchHistoryListAdapter adapter;
	private LinearLayout llytCleanAll;
	/**
	 * Row positions from the adapter are used as indices into this list.
	 */
	private List<String> data;
	private RelativeLayout rlytCleanBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_search_history, null);
	}

	@Override
	protected void findViews(View rootV) {
		mVClear = rootV.findViewById(R.id.llyt_searchHis_clearBtn);
		mLvHistory = (ListView) rootV.findViewById(R.id.lv_searchHis_history);
		llytCleanAll = (LinearLayout) rootV
				.findViewById(R.id.llyt_searchHis_clearBtn);
		rlytCleanBar = (RelativeLayout) rootV
				.findViewById(R.id.rlyt_searchHis_clearBar);
	}

	@Override
	protected void initViews() {
		mVClear.setOnClickListener(this);
		data = new SearchController()
				.getSearchHistory();
		adapter = new SearchHistoryListAdapter();
		adapter.setData(data);
		adapter.setOnInnerViewClickListener(new SearchHistoryListAdapter.OnInnerViewClickListener() {
			@Override
			public void onDelete(int position) {
				LogUtil.d("wl", "--------------delete  111-----");
				BTApplication.getSearchRecordDatabaseConnector()
						.deleteOneInRecordlist(data.get(position));
				adapter.notifyDataSetChanged();
				// The clean bar is hidden only when data holds no entries.
				if(data.size()<1){
					rlytCleanBar.setVisibility(View.GONE);
				}
				LogUtil.d("wl", "--------------delete  222-----");
			}
		});
		mLvHistory.setAdapter(adapter);

		mLvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The host must be a SearchActivity whose layout has ed_search; otherwise the cast
				// or the text calls fail.
				EditText et_search = (EditText) getActivity().findViewById(
						R.id.ed_search);
				et_search.setText(data.get(position));
				// Placing the cursor at the end of the term lets the user keep typing after it.
				et_search.setSelection(data.get(position).length());
				((SearchActivity) getActivity()).hideSoftInput(et_search);
				((SearchPageCtrl2) mController).setKeyword(data.get(position));
				((SearchPageCtrl2) mController).showSearchResultFrg();
			}
		});

		llytCleanAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BTApplication.getSearchRecordDatabaseConnector()
						.deleteAllInRecordlist();
				// The in-memory list is cleared too, so the adapter shows no rows without
				// reloading from the database.
				data.clear();
				adapter.notifyDataSetChanged();
				rlytCleanBar.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void adjustViewSize() {

	}

	@Override
	protected void createController() {
		// A SearchPageCtrl2 is needed because the item-click handler casts mController to that
		// type.
		mController = new SearchPageCtrl2(mActivity);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		// The clear button's click never reaches this method, because the listener set in
		// initViews replaced this one; this case does nothing.
		switch (v.getId()) {
		case R.id.llyt_searchHis_clearBtn:
			break;
		}
	}
}
