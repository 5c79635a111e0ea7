/*
 * Lets the user name and save a new playlist, then opens that playlist's detail page. The
 * CreateMyAlbumPageCtrl2 controller is created in onStart unless one was already handed in through
 * setController. On save, the controller creates the album; then its playlist is searched by name
 * to find the new album's id. Names reserved for built-in lists are refused with a toast.
 * onDestroy logs an exit statistics event every time the screen is destroyed.
 */
package com.belnomex.bevatingting.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.controller.CreateMyAlbumPageCtrl2;
import com.belnomex.bevatingting.controller.base.BaseFragmentActivityController;
import com.belnomex.bevatingting.function.StatisticsUtil;
import com.belnomex.bevatingting.media.Album;
import com.belnomex.bevatingting.view.TipToast;

import java.util.HashMap;
import java.util.List;

/**
 * 创建自己的专辑
 */
public class CreateMyAlbumActivity extends BaseFragmentActivity implements View.OnClickListener {

	private View mVTitleLay;
	private View mVRightBtn;
	private View mVBack;
	private TextView mTvRightBtnText;
	private TextView mTvTitle;
	private EditText mEdtName;

	private CreateMyAlbumPageCtrl2 mController;
	private boolean isSucceed;

	/**
	 * The argument is cast to CreateMyAlbumPageCtrl2, so passing any other controller type throws
	 * ClassCastException.
	 */
	public void setController(BaseFragmentActivityController controller) {
		mController = (CreateMyAlbumPageCtrl2) controller;
	}

	public static void startSelf(Context context) {
		Intent intent = new Intent(context, CreateMyAlbumActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_create_my_album);
	}

	@Override
	protected void findViews() {
		mVTitleLay = findViewById(R.id.include_title_bar);
		mVRightBtn = findViewById(R.id.rlyt_title_rightBtn);
		mVBack = findViewById(R.id.rlyt_title_leftBtn);
		mTvRightBtnText =  (TextView) findViewById(R.id.tv_title_rightBtn);
		mTvTitle = (TextView) findViewById(R.id.tv_title_titleText);
		mEdtName = (EditText) findViewById(R.id.edt_createMyAlbum_name);
	}

	@Override
	protected void initWidget() {
		mTvTitle.setText("创建歌单");
		mTvRightBtnText.setText("保存");
		mVRightBtn.setVisibility(View.VISIBLE);
		mVRightBtn.setOnClickListener(this);
		mVBack.setOnClickListener(this);
	}

	@Override
	protected void adjustWidgetSize() {}

	@Override
	protected void onStart() {
		super.onStart();
		// The controller is only created when none has been set, so one injected through
		// setController is kept.
		if (mController == null) {
			mController = new CreateMyAlbumPageCtrl2(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.rlyt_title_leftBtn:
			hideSoftInput(mEdtName);
			finish();
			break;
		case R.id.rlyt_title_rightBtn:
			String name = mEdtName.getText().toString();
			//加入限制条件  判断专辑名是否有效

			if (name.equals("收藏列表") || 
					name.equals("贝瓦童谣") || 
					name.equals("贝瓦儿歌") || 
					name.equals("贝瓦学堂") || 
					name.equals("HappyEnglish") ||
					name.equals("随便听听") ||
					name.equals("睡前听听") || 
					name.equals("路上听听") || 
					name.equals("边听边动")) {
				TipToast.makeText(this, "该名称被系统占用，请重输", Toast.LENGTH_SHORT).show();
			} else {
				// When creation fails the screen stays open, so the user can change the name and
				// try again.
				isSucceed = mController.createAlbum(name,mVTitleLay);
				if (isSucceed) {
					List<Album> mListAlbums = mController.getMyPlaylist();
					if (mListAlbums != null) {
						// The first album whose name equals the input is opened; if none matches,
						// the screen still finishes without opening a detail page.
						for (Album album:mListAlbums) {
							if (name.equals(album.getName())) {
								MyAlbumDetailActivity.startSelf(
									this,album.getId(),name);
								break;
							}
						}
					}
					finish();
				}
			}
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//埋点
		HashMap<String,String> map = new HashMap<>();
		map.put("exit_create_my_playlist","手机歌单-创建歌单返回");
		// This runs in onDestroy, so the "returned from create" event is also sent after a
		// successful save.
		StatisticsUtil.onEvent(this,"beva2_my_playlist3",map,StatisticsUtil.UMENG);
	}

}
