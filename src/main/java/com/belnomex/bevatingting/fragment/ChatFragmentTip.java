package com.belnomex.bevatingting.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.fragment.base.BaseFragment;

/**
 * The chat tab while the Wi-Fi version is off (BTApplication.isShowWifiVer false): a page that
 * only tells that group chat needs the Wi-Fi speaker.
 */
public class ChatFragmentTip extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_chat_tip, container, false);
	}

	@Override
	protected void findViews(View v) {
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void adjustViewSize() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void createController() {
	}
}
