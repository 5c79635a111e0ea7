/*
 * Shows and manages the family chat group. On setup it reads the group, the current user and the
 * member list from ChatGroupDao, moves the current user to the second grid slot and fills the
 * member grid adapter. Renaming and dissolving are enabled only when the current user is the
 * group's manager. Both actions open bottom popups and send ChatManage requests whose
 * HttpRequestCallbackListener callbacks update the screen. A QRCodeTask encodes device info for
 * the group's dsn into a 300x300 QR bitmap off the UI thread and shows it in mIvQRCode.
 */
package com.belnomex.bevatingting.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.adapter.ChatMemberGridAdapter;
import com.belnomex.bevatingting.bean.ChatGroupInfo;
import com.belnomex.bevatingting.bean.ChatUserInfo;
import com.belnomex.bevatingting.constants.Constants;
import com.belnomex.bevatingting.db.ChatGroupDao;
import com.belnomex.bevatingting.function.ChatManage;
import com.belnomex.bevatingting.function.StatisticsUtil;
import com.belnomex.bevatingting.httpsdk.HttpRequestCallbackListener;
import com.belnomex.bevatingting.view.TipToast;
import com.belnomex.bevatingting.view.popups.EditPopupWindow;
import com.belnomex.bevatingting.view.popups.TwoButtonPopupWindow;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**群成员Activity
 */
public class ChatMemberActivity extends BaseFragmentActivity implements android.view.View.OnClickListener {
	
	private ImageView mIvNameEdit;
	private TextView mTvName;
	
	private GridView mGvMember;
	
	private TextView mTvUid;
	
	private TextView mTvDissolveGroup;
	
	private View mVBack;
	
	private TextView mTvTitle;
	
	private ChatMemberGridAdapter mAdapter;
	
	//当前用户在成员列表中的位置
	private int userPosition;
	
	private RelativeLayout mRlytQRCode;
	private ImageView mIvQRCode;
	
	
	private boolean isAdmin = false;
	
	/**
	 * The flag goes into the "isAdmin" extra, but the controls shown are decided in initWidget by
	 * comparing the group's manager id with the current user's id.
	 */
	public static void startSelf(Context context, boolean isAdmin){
		Intent i = new Intent(context, ChatMemberActivity.class);
		i.putExtra("isAdmin", isAdmin);
		context.startActivity(i);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_member);
	}

	@Override
	protected void findViews() {
		mVBack = findViewById(R.id.rlyt_title_leftBtn);
		mTvTitle = (TextView) findViewById(R.id.tv_title_titleText);
		
		mRlytQRCode = (RelativeLayout) findViewById(R.id.rlyt_member_QRCode);
		mIvQRCode = (ImageView) findViewById(R.id.iv_member_QRCode);
		
		mIvNameEdit = (ImageView) findViewById(R.id.iv_member_nameEdit);
		mTvName = (TextView) findViewById(R.id.tv_member_name);

		mGvMember = (GridView) findViewById(R.id.gv_member_member);
		
		mTvUid = (TextView) findViewById(R.id.tv_member_uid);
		
		mTvDissolveGroup = (TextView) findViewById(R.id.tv_member_dissolve);
	}

	@Override
	protected void initWidget() {
		mAdapter = new ChatMemberGridAdapter();
		mGvMember.setAdapter(mAdapter);
		
		//取出群、成员信息
		ChatGroupDao groupDao = new ChatGroupDao(this);
		// The casts rely on the DAO filling the keys "group", "mine" and "groupUsers" with these
		// types. The group, the current user and the list must all be non-null, because they are
		// dereferenced below.
		Map<String, Object> groupInfo = groupDao.getChatGroupAndChatUser();
		ChatGroupInfo group = (ChatGroupInfo) groupInfo.get("group");
		ChatUserInfo mineInfo = (ChatUserInfo) groupInfo.get("mine");
		List<ChatUserInfo> users = (List<ChatUserInfo>)groupInfo.get("groupUsers");
		
		//当前用户移到第二个位置显示
		for (int i = 0; i < users.size(); i++) {
			ChatUserInfo chatUserInfo = users.get(i);
			if(chatUserInfo.getUserId().equals(mineInfo.getUserId())){
				userPosition = i;
				break;
			}
		}
		// Example: for [A, B, me, C], userPosition is 2; removing it gives [A, B, C], and add(1,
		// mineInfo) gives [A, me, B, C]. A one-member list is left unchanged. The inserted object
		// is mineInfo from the DAO, not the list's own entry.
		if(users.size() > 1){
			users.remove(userPosition);
			users.add(1,mineInfo);
		}
		
		
		mAdapter.setGroupInfo(group);
		mAdapter.setUsers(users);
		
		mVBack.setOnClickListener(this);
		mTvTitle.setText("家庭聊天室管理");
		
		mTvName.setText(group.getName());
		mTvUid.setText("贝瓦故事机编号："+group.getDsn());
		
		// Non-managers lose the QR area, the edit icon and the dissolve button, and their name
		// label turns plain grey with no click listener. Managers get click listeners on the name
		// and icon. getManager must not return null.
		if(!group.getManager().equals(mineInfo.getUserId())){
			mRlytQRCode.setVisibility(View.GONE);
			
			mIvNameEdit.setVisibility(View.GONE);
			mTvName.setTextColor(Color.parseColor("#474747"));
			
			mTvDissolveGroup.setVisibility(View.GONE);
		}else{
			mIvNameEdit.setOnClickListener(this);
			mTvName.setOnClickListener(this);
			
			mTvDissolveGroup.setVisibility(View.VISIBLE);
			mTvDissolveGroup.setOnClickListener(this);
		}
		
		// The task runs for every user, even when the QR area is hidden. Its content comes from
		// Constants.formatDeviceInfo with only the dsn filled in.
		QRCodeTask task = new QRCodeTask();
		task.execute(Constants.formatDeviceInfo(null, null, group.getDsn()));
	}

	@Override
	protected void adjustWidgetSize() {

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_member_name:
		case R.id.iv_member_nameEdit:
			// The name label and the edit icon both open the same rename popup.
			EditPopupWindow window = new EditPopupWindow(this, new EditPopupWindow.OnTipContentClickListener() {
				@Override
				public void secondButton(PopupWindow window) {
					window.dismiss();
				}
				@Override
				public void firstButton(final PopupWindow window, final String edtStr) {
					// The event is logged on every confirm press, including an empty entry that
					// sends nothing.
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("change_bevabb_name", "修改故事机昵称-确定");
					StatisticsUtil.onEvent(ChatMemberActivity.this, "beva2_chat", map, StatisticsUtil.UMENG);
					
					// An empty entry keeps the popup open and shows a toast. Otherwise the request
					// is sent and the popup is dismissed at once, and the label changes only when
					// onSuccessObject arrives.
					if(TextUtils.isEmpty(edtStr)){
						TipToast.makeText(ChatMemberActivity.this, "昵称不能为空", Toast.LENGTH_SHORT).show();
					}else {
						ChatManage manage = new ChatManage();
						manage.changeGroupName(ChatMemberActivity.this, mAdapter.getGroupInfo().getManager(), mAdapter.getGroupInfo().getId(), 
								edtStr, new HttpRequestCallbackListener() {
									@Override
									public void onSuccessStr(String result) {
									}
									
									@Override
									public void onSuccessObject(Object obj) {
										//修改成功,标题变更
										runOnUiThread(new Runnable() {
											// runOnUiThread posts the label change to the UI
											// thread so it is safe from the request callback's
											// thread, and it runs at once if already on that
											// thread.
											@Override
											public void run() {
												mTvName.setText(edtStr);
											}
										});
									}
									
									@Override
									public void onFail(String msg) {
										TipToast.makeText(ChatMemberActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
									}
									
									@Override
									public void onError() {
										TipToast.makeText(ChatMemberActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
									}
								});
						window.dismiss();
					}
				}
			});
			window.setFocusable(true);
			// The popup is prefilled with the current name; adding "" turns the CharSequence into
			// a String.
			window.setText("修改贝瓦故事机昵称", "确定", "取消", mTvName.getText()+"");
			window.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM|Gravity.LEFT, 0, 0);
			break;
		case R.id.tv_member_dissolve:
			//解散群
			TwoButtonPopupWindow twoButtonPopupWindow = new TwoButtonPopupWindow(this, new TwoButtonPopupWindow.OnTipContentClickListener(){
				@Override
				public void firstButton(PopupWindow window) {
					// The group and user are read again from the DAO when the button is pressed,
					// rather than taken from the adapter.
					ChatGroupDao groupDao = new ChatGroupDao(ChatMemberActivity.this);
					Map<String, Object> groupInfo = groupDao.getChatGroupAndChatUser();
					ChatGroupInfo group = (ChatGroupInfo) groupInfo.get("group");
					ChatUserInfo mineInfo = (ChatUserInfo) groupInfo.get("mine");
					
					ChatManage chatManage = new ChatManage();
					// The loading view is shown before the request. The failure callbacks hide it
					// again, while success goes to HomeActivity and finishes this screen.
					showLoadingView(true);
					chatManage.dissolveChatGroup(ChatMemberActivity.this, mineInfo.getUserId(), group.getId(), new HttpRequestCallbackListener() {
						@Override
						public void onSuccessStr(String result) {
						}
						@Override
						public void onSuccessObject(Object obj) {
							showLoadingView(true);
							TipToast.makeText(ChatMemberActivity.this, "群组已解散", Toast.LENGTH_SHORT).show();
							HomeActivity.startSelf(ChatMemberActivity.this);
							finish();
						}
						@Override
						public void onFail(String msg) {
							showLoadingView(false);
							TipToast.makeText(ChatMemberActivity.this, "群组解散失败", Toast.LENGTH_SHORT).show();
						}
						@Override
						public void onError() {
							showLoadingView(false);
							TipToast.makeText(ChatMemberActivity.this, "群组解散失败", Toast.LENGTH_SHORT).show();
						}
					});
					// The confirm popup is dismissed right after the request is sent, without
					// waiting for the reply.
					window.dismiss();
				}
				
				@Override
				public void secondButton(PopupWindow window) {
					window.dismiss();
				}
			});
			twoButtonPopupWindow.setText("确定要解散群组么？", "解散", "取消");
			twoButtonPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM|Gravity.LEFT, 0, 0);
			
			break;
		case R.id.rlyt_title_leftBtn:
			finish();
			break;
		}
	}
	
	class QRCodeTask extends AsyncTask<String, Integer, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {
			String content = params[0];
			int WIDTH = 300;
			int HEIGHT = 300;
			
			/*
			 * 生成二维码图片
			 * */
			
			Bitmap ScanBitmap = null;
			try {
				Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
				hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
				hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
				BitMatrix bitMatrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, WIDTH, HEIGHT, hints);
				int[] pixels = new int[WIDTH * HEIGHT];
				//下面这里按照二维码的算法，逐个生成二维码的图片，
				//两个for循环是图片横列扫描的结果
				for (int y = 0; y < HEIGHT; y++) {
					for (int x = 0; x < WIDTH; x++) {
						if (bitMatrix.get(x, y)) {
							pixels[y * WIDTH + x] = 0xff000000;
						}else {
							pixels[y * WIDTH + x] = 0xffffffff;
						}
					}
				}
				
				//生成二维码图片的格式，使用ARGB_8888
				ScanBitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
				ScanBitmap.setPixels(pixels, 0, WIDTH, 0, 0, WIDTH, HEIGHT);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return ScanBitmap;
		}
		
		@Override
		protected void onPostExecute(final Bitmap bitmap) {
			super.onPostExecute(bitmap);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mIvQRCode.setImageBitmap(bitmap);
				}
			});
		}
	}
}
