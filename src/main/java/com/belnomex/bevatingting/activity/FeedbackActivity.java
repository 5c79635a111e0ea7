/*
 * Shows and sends user feedback through the default conversation of the Umeng feedback SDK.
 * onCreate sets the layout and binds the views, then initWidgets connects the list to dialogs,
 * starts a sync of the conversation and loads its current replies. A message is sent with the send
 * button or with the Enter or Search key. Each sync callback appends the replies it receives,
 * saves the new count and scrolls to the end. Page and duration statistics go to two analytics
 * SDKs on resume and pause.
 */
package com.belnomex.bevatingting.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.adapter.FeedbackAdapter;
import com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils;
import com.belnomex.bevatingting.view.ExtListView;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackActivity extends FragmentActivity implements
		View.OnClickListener {

	private static final String TAG = FeedbackActivity.class.getSimpleName();
	// 用来获取反馈联系信息的key值
	private static final String KEY_UMENG_CONTACT_INFO_PLAIN_TEXT = "plain";
	private View return_;
	private EditText content;
	private Button send;
	private ExtListView listView;
	private FeedbackAdapter adapter;
	/**
	 * Backing list shared with the adapter. It is changed only through clear and addAll, each
	 * followed by notifyDataSetChanged, so the view stays in step with it.
	 */
	private ArrayList<Reply> dialogs = new ArrayList<Reply>();

	private FeedbackAgent agent;
	private SyncListener syncListener;
	// 默认的反馈会话
	private Conversation defaultConversation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		setContentLayout();
		// The views must be bound before initWidgets runs, because it uses them straight away.
		findViewById();
		initWidgets();
	}

	public void setContentLayout() {
		setContentView(R.layout.activity_feedback);
	}

	/**
	 * No-argument overload, separate from the framework's findViewById(int) that it calls.
	 */
	public void findViewById() {
		return_ = findViewById(R.id.dialog_return);
		listView = (ExtListView) findViewById(R.id.dialogs);
		content = (EditText) findViewById(R.id.dialog_content);
		send = (Button) findViewById(R.id.dialog_send);

		ibtnBack = (ImageButton) findViewById(R.id.ibtn_back);
		ibtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private ImageButton ibtnBack;

	public void initWidgets() {
		return_.setOnClickListener(this);
		adapter = new FeedbackAdapter(this, dialogs);
		listView.setAdapter(adapter);
		listView.setSelected(true);
		send.setOnClickListener(this);
		content.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				// Only the key-down event of Enter or Search sends, so one press sends once.
				// Returning true consumes the key, so no newline reaches the field.
				if (v.getId() == R.id.dialog_content
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_ENTER
							|| keyCode == KeyEvent.KEYCODE_SEARCH) {
						sendFeedback();
						flag = true;
					}
				}
				return flag;
			}
		});

		// 开始同步
		agent = new FeedbackAgent(getApplication());
		defaultConversation = agent.getDefaultConversation();

		// Both callbacks append to dialogs instead of replacing it, and store the grown size as
		// the feedback count.
		syncListener = new SyncListener() {

			@Override
			public void onReceiveDevReply(List<Reply> replies) {
				if (replies != null && replies.size() > 0) {
					Log.i("wl", "Dialog from user count---" + replies.size());
					dialogs.addAll(replies);
					SharedPreferencesUtils.setFeedbackCount(dialogs.size());
					adapter.notifyDataSetChanged();
					if (dialogs.size() > 0) {
						listView.setSelection(dialogs.size() - 1);
					}
				}
			}

			@Override
			public void onSendUserReply(List<Reply> replies) {
				if (replies != null && replies.size() > 0) {
					Log.i("wl", "Dialog from server count---" + replies.size()
							+ "----type--" + replies.get(0).content_type);
					dialogs.addAll(replies);
					SharedPreferencesUtils.setFeedbackCount(dialogs.size());
					adapter.notifyDataSetChanged();
					if (dialogs.size() > 0) {
						listView.setSelection(dialogs.size() - 1);
					}
				}
			}
		};
		// The sync is started before the local reply list is read in getDataFromServer below.
		defaultConversation.sync(syncListener);
		getDataFromServer();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_return:
			finish();
			break;
		case R.id.dialog_send:
			sendFeedback();
			break;
		}
	}

	/**
	 * 获取反馈中的对话列表
	 */
	public void getDataFromServer() {
		// Replaces the contents rather than appending, so calling this again does not duplicate
		// entries. For example, 4 stored replies give a count of 4 and select row 3.
		dialogs.clear();

		List<Reply> replys = defaultConversation.getReplyList();
		SharedPreferencesUtils.setFeedbackCount(replys.size());

		Log.i("wl", "replys---" + replys.size());
		dialogs.addAll(replys);
		adapter.notifyDataSetChanged();
		if (dialogs.size() > 0) {
			listView.setSelection(dialogs.size() - 1);
		}
	}

	/**
	 * 发送反馈
	 */
	private void sendFeedback() {
		String contentString = content.getText().toString().trim();
		// The input is trimmed first, so text made only of spaces counts as empty and shows the
		// toast.
		if (contentString.length() > 0) {
			// 获取友盟用户信息 若为空则新建
			UserInfo info = agent.getUserInfo();
			if (info == null) {
				info = new UserInfo();
			}
			Map<String, String> contact = info.getContact();
			// 联系方式为空则新建
			if (contact == null) {
				contact = new HashMap<String, String>();
			}
			try {
				String contactString = "未登录用户";
				// The contact entry under the plain-text key is always overwritten with a fixed
				// not-logged-in label.
				contact.put(KEY_UMENG_CONTACT_INFO_PLAIN_TEXT, contactString);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			info.setContact(contact);
			agent.setUserInfo(info);
			// 向服务器传递contact内容
			new Thread(new Runnable() {
				@Override
				public void run() {
					agent.updateUserInfo();
				}
			}).start();
			defaultConversation.addUserReply(contentString);
			defaultConversation.sync(syncListener);
			// The field is cleared only after its text has been handed to the conversation.
			content.setText("");
			// 隐藏软键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// hideSoftInputFromWindow needs the window token of the field that holds focus.
			if (imm != null)
				imm.hideSoftInputFromWindow(content.getWindowToken(), 0);
		} else {
			Toast.makeText(getBaseContext(), "您还没有填写反馈的内容呢~",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each start and resume call here is paired with an end or pause call in onPause, so every
		// visit to the page is timed.
		MobclickAgent.onPageStart(getClass().getSimpleName()); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
		TCAgent.onResume(this);// 统计
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
		TCAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
