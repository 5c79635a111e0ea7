/*
 * Holds the search page's current keyword and search result, and swaps the search content area
 * among the recommend, history and result fragments. The keyword and result are only stored and
 * returned here, so callers share search state through this controller. No data is loaded, since
 * loadPageData is empty.
 */
package com.belnomex.bevatingting.controller;

import android.support.v4.app.FragmentActivity;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.bean.SearchResultJson;
import com.belnomex.bevatingting.controller.base.BaseTtController;
import com.belnomex.bevatingting.fragment.SearchHistoryFragment;
import com.belnomex.bevatingting.fragment.SearchRecommendFragment;
import com.belnomex.bevatingting.fragment.SearchResultFragment;

public class SearchPageCtrl2 extends BaseTtController {

	/**
	 * Both fields start as null and change only through their setters.
	 */
	private String keyword;
	private SearchResultJson searchResultJson;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public SearchResultJson getSearchResultJson() {
		return searchResultJson;
	}

	public void setSearchResultJson(SearchResultJson searchResultJson) {
		this.searchResultJson = searchResultJson;
	}

	public SearchPageCtrl2(FragmentActivity mActivity) {
		super(mActivity);
	}

	@Override
	protected void loadPageData(String pageKey, Object arg) {

	}

	/**
	 * 显示搜索推荐
	 */
	public void showSearchRecommendFrg() {
		// All three show methods target the same container, R.id.flyt_search_content, and pass
		// null for the last two arguments.
		replaceFragment(R.id.flyt_search_content,
				SearchRecommendFragment.class, null, null);
	}

	/**
	 * 显示搜索历史
	 */
	public void showSearchHistoryFrg() {
		replaceFragment(R.id.flyt_search_content, SearchHistoryFragment.class,
				null, null);
	}

	/**
	 * 显示搜索内容
	 */
	public void showSearchResultFrg() {
		replaceFragment(R.id.flyt_search_content, SearchResultFragment.class,
				null, null);
	}

}
