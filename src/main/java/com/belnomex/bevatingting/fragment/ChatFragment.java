/*
 * Chat tab that sends the user to ChatActivity whenever a chat target is known, and otherwise
 * offers a connect-device button and a QR scan entry. A target is the connected device from
 * SharedPreferencesUtils when its type is 10 and it has a uid. Failing that, it is the dsn of the
 * chat group stored in ChatGroupDao. The same lookup runs in onStart and each time the fragment is
 * shown again. When BTApplication.isExitChat is set, onStart skips the lookup and asks the
 * HomeCtrl2 controller for the home recommendation fragment. A scan result that returns on request
 * 101 is turned into a uid and opens the chat.
 */
package com.belnomex.bevatingting.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.hugo.android.scanner.CaptureActivity;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.activity.ChatActivity;
import com.belnomex.bevatingting.activity.ConnectWifiBevabbGuideActivity;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.bean.BevaDevice;
import com.belnomex.bevatingting.bean.ChatGroupInfo;
import com.belnomex.bevatingting.constants.Constants;
import com.belnomex.bevatingting.controller.HomeCtrl2;
import com.belnomex.bevatingting.controller.base.BaseFragmentActivityController;
import com.belnomex.bevatingting.db.ChatGroupDao;
import com.belnomex.bevatingting.fragment.base.BaseFragment;
import com.belnomex.bevatingting.function.StatisticsUtil;
import com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils;
import com.belnomex.bevatingting.utils.LogUtil;
import com.belnomex.bevatingting.view.TipToast;

import java.util.HashMap;
import java.util.Map;

public class ChatFragment extends BaseFragment implements View.OnClickListener {

	private HomeCtrl2 mController;

	private View mTvConnect;
	private View mTvScan;

	@Override
	public void setController(BaseFragmentActivityController baseController) {
		// The cast needs a HomeCtrl2, and any other controller type throws ClassCastException.
		// This must run before onStart meets isExitChat set, because that branch uses mController.
		mController = (HomeCtrl2) baseController;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_chat, container, false);
	}

	@Override
	protected void findViews(View rootV) {
		mTvConnect = rootV.findViewById(R.id.tv_chatGuid_connectDevice);
		mTvScan = rootV.findViewById(R.id.llyt_chatGuid_scan);
	}

	@Override
	protected void adjustViewSize() {
		;
	}

	@Override
	protected void initViews() {
		mTvConnect.setOnClickListener(this);
		mTvScan.setOnClickListener(this);
	}

	@Override
	protected void createController() {

	}

	@Override
	protected void initData() {

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Runs only when the fragment becomes visible, not when it is hidden. The device is
		// checked first and the group second, so a qualifying device wins even when a group is
		// stored.
		if (!hidden) {
			BevaDevice device = SharedPreferencesUtils.getConnectedBevaDevice();
			if (device != null && device.getType() == 10 && !TextUtils.isEmpty(device.getUid())) {
				ChatActivity.startSelf(getActivity(), device.getUid(), null, 1);
			} else {
				ChatGroupDao chatGroupDao = new ChatGroupDao(getActivity());
				Map<String, Object> retmap = chatGroupDao.getChatGroupAndChatUser();
				// The DAO map must hold a ChatGroupInfo under the key group. A null map, a missing
				// key or an empty dsn leaves the fragment on its guide views.
				if (retmap != null && retmap.get("group") != null) {
					ChatGroupInfo group = (ChatGroupInfo) retmap.get("group");
					if (!TextUtils.isEmpty(group.getDsn())) {
						ChatActivity.startSelf(getActivity(), group.getDsn(), null, 1);
					}
				}
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// When isExitChat is false, the fragment redirects into chat just as it does on being
		// shown. When it is true, the fragment hands control back to the home recommendation
		// screen instead.
		if (!BTApplication.isExitChat) {
			BevaDevice device = SharedPreferencesUtils.getConnectedBevaDevice();
			if (device != null && device.getType() == 10 && !TextUtils.isEmpty(device.getUid())) {
				ChatActivity.startSelf(getActivity(), device.getUid(), null, 1);
			} else {
				ChatGroupDao chatGroupDao = new ChatGroupDao(getActivity());
				Map<String, Object> retmap = chatGroupDao.getChatGroupAndChatUser();
				if (retmap != null && retmap.get("group") != null) {
					ChatGroupInfo group = (ChatGroupInfo) retmap.get("group");
					if (!TextUtils.isEmpty(group.getDsn())) {
						ChatActivity.startSelf(getActivity(), group.getDsn(), null, 1);
					}
				}
			}
		}else{
			mController.showHomeRecFrag();
		}
	}


    @Override
    public void onClick(View view) {
        // A fresh map is built for each click, so each statistics event carries only the key for
        // the view that was tapped.
        HashMap<String, String> map = new HashMap<String, String>();
        switch (view.getId()) {
            case R.id.tv_chatGuid_connectDevice:
                BevaDevice device = SharedPreferencesUtils.getConnectedBevaDevice();
                // This is the same device check as the lifecycle paths, but with no group
                // fallback: without a qualifying device the Wi-Fi connect guide opens.
                if (device != null && device.getType() == 10 && !TextUtils.isEmpty(device.getUid())) {
                    ChatActivity.startSelf(getActivity(), device.getUid(), null, 1);
                } else {
                    ConnectWifiBevabbGuideActivity.startSelf(getActivity());
                }
                map.put("connect_bevabb", "连接故事机");
                StatisticsUtil.onEvent(getActivity(), "beva2_chat", map, StatisticsUtil.UMENG);
                break;
            case R.id.llyt_chatGuid_scan:
                Intent intentScan = new Intent(getActivity(), CaptureActivity.class);
                // Request code 101 must match the check in onActivityResult, or the scan result is
                // ignored.
                startActivityForResult(intentScan, 101);
                map.put("scan", "扫一扫");
                StatisticsUtil.onEvent(getActivity(), "beva2_chat", map, StatisticsUtil.UMENG);
                break;
        }
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The scanner is expected to answer with resultCode 1. Activity.RESULT_OK is -1, so a
		// result sent with RESULT_OK is not handled here.
		if (requestCode == 101 && resultCode == 1) {
			String scanResult = data.getExtras().getString("result");

			LogUtil.d("wl", "---------onActivityResult----------" + scanResult);
			// The scanned text is parsed into a device uid (none: a toast and no chat); the last
			// argument to startSelf is 2 on this path and 1 on the device and group paths.
			String uid = Constants.getDeviceUidFromFormatStr(scanResult);
			if (TextUtils.isEmpty(uid)) {
				TipToast.makeText(getActivity(), "无法获取群组信息", Toast.LENGTH_SHORT).show();
				return;
			}
			ChatActivity.startSelf(getActivity(), uid, null, 2);
		}
	}
}
