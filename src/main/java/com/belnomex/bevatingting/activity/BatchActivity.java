/*
 * Provides the shared batch-management screen over a list, where subclasses supply the list
 * adapter and every action handler. This base class inflates the layout, looks up the title-bar,
 * list and bottom-bar views, and sends each click through one onClick switch. findViews must run
 * before initWidget, because initWidget uses the views that findViews stores. Each onStart creates
 * the shared BatchPageCtrl once, rebuilds the adapter through initListAdapter and slides the
 * bottom bar in from below.
 */
package com.belnomex.bevatingting.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.TextView;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.controller.BatchPageCtrl;
import com.belnomex.bevatingting.function.StatisticsUtil;

import java.util.HashMap;

/**批量管理
 */
public abstract class BatchActivity extends BaseFragmentActivity implements View.OnClickListener{

	protected TextView mTvTitle;
	protected TextView mTvSelectAll;
    
	protected ListView mLvContent;
	
    protected View mVBack;
    
    protected View mVSelectAll;
    
    protected View mVBottomBar;
    protected View mVDelete;
    protected View mVDownload;
    protected View mVAddToMyAlbum;
    protected View mVPush;
    protected View mVCollect;
    protected View mVShare;

    /**
     * Created lazily in the first onStart and then kept, so subclasses get the same controller
     * after a stop and restart. It is null until that first onStart.
     */
    protected BatchPageCtrl mController;

	public static void startSelf(Context context) {
		Intent intent = new Intent(context, BatchActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_batch);
	}

	@Override
	protected void findViews() {
		mVBack = findViewById(R.id.rlyt_title_leftBtn);
		mTvTitle = (TextView) findViewById(R.id.tv_title_titleText);
		
		mVSelectAll = findViewById(R.id.rlyt_title_rightBtn);
		mTvSelectAll = (TextView) findViewById(R.id.tv_title_rightBtn);
		
		mLvContent = (ListView) findViewById(R.id.lv_batch_content);

		mVBottomBar = findViewById(R.id.llyt_batch_bottomBar);
		mVDelete = findViewById(R.id.rlyt_batch_delete);
		mVDownload = findViewById(R.id.rlyt_batch_down);
		mVAddToMyAlbum = findViewById(R.id.rlyt_batch_addToMyAlbum);
		mVPush = findViewById(R.id.rlyt_batch_push);
		mVCollect = findViewById(R.id.rlyt_batch_collect);
		mVShare = findViewById(R.id.rlyt_batch_share);
		
	}

	@Override
	protected void initWidget() {
		
		mTvTitle.setText("批量管理");
		mTvSelectAll.setText("全选");
		mVSelectAll.setVisibility(View.VISIBLE);
				
		// This activity is the one listener for all eight clickable views, and onClick tells them
		// apart by view id.
		mVBack.setOnClickListener(this);
		mVSelectAll.setOnClickListener(this);
		mVDelete.setOnClickListener(this);
		mVDownload.setOnClickListener(this);
		mVAddToMyAlbum.setOnClickListener(this);
		mVPush.setOnClickListener(this);
		mVCollect.setOnClickListener(this);
		mVShare.setOnClickListener(this);
	}

	@Override
	protected void adjustWidgetSize() {
	
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The check keeps the first controller, and any state it holds, when onStart runs again
		// after the screen comes back.
		if(mController==null){
			mController = new BatchPageCtrl(this);
		}
		// This runs on every onStart, not once, so subclass implementations must cope with being
		// called again on the same list.
		initListAdapter();
		mVBottomBar.startAnimation(getInAnimation());
	}
	
	protected abstract void initListAdapter();
	
	/**底部菜单栏动画
	 */
	public Animation getInAnimation() {
		// X stays at 0 throughout, while Y moves from 1.0 to 0 of the view's own height. The bar
		// therefore starts one full height below its laid-out place and rises into it over 800 ms;
		// a 120 px bar starts 120 px lower.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
				0.0f);
		animation.setDuration(800);
		return animation;
	}

	/**
	 * The default back action only finishes the activity, and subclasses may override it.
	 */
	protected void onBackBtnClick() {
		finish();
	}
	
	protected abstract void onSelectAllClick();
	
	protected abstract void onDeselectAllClick();
	
	protected abstract void onDeleteClick();
	
	protected abstract void onDownloadClick();
	
	protected abstract void onAddToMyAlbumClick();
	
	protected abstract void onPushClick();
	
	protected abstract void onCollect();
	
	protected abstract void onShare();
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlyt_title_leftBtn:
			onBackBtnClick();
			break;
		case R.id.rlyt_title_rightBtn:
			// The label text itself holds the toggle state. When it shows the select-all text, a
			// click switches it to the deselect text and selects all; any other text resets it and
			// deselects. Code that changes this label must use these exact strings.
			if(mTvSelectAll.getText().equals("全选")){
				mTvSelectAll.setText("全不选");
				onSelectAllClick();
			}else{
				mTvSelectAll.setText("全选");
				onDeselectAllClick();
			}
			break;
		case R.id.rlyt_batch_delete:
			onDeleteClick();
			break;
		case R.id.rlyt_batch_down:
			onDownloadClick();
			break;
		case R.id.rlyt_batch_addToMyAlbum:
			onAddToMyAlbumClick();
			
			// Add-to-album and push are the only actions that report a statistics event. Both use
			// the same event id with a "performence" key whose value names the action, and the
			// report is sent after the subclass handler returns.
			HashMap<String, String> map = new HashMap<String, String>();
		    map.put("performence", "批量管理-添加到");
			StatisticsUtil.onEvent(this, "beva2_side_guide2", map, StatisticsUtil.UMENG);
			break;
		case R.id.rlyt_batch_push:
			onPushClick();
			
			HashMap<String, String> mapPush = new HashMap<String, String>();
			mapPush.put("performence", "批量管理-推送");
		    StatisticsUtil.onEvent(this, "beva2_side_guide2", mapPush, StatisticsUtil.UMENG);
			break;
		case R.id.rlyt_batch_collect:
			onCollect();
			break;
		case R.id.rlyt_batch_share:
			onShare();
			break;
		}
	}
	
	/**
	 * true paints the bottom bar white, and false paints it the light grey #f1f1f1.
	 */
	public void setBottomBarWhiteBg(boolean set) {
		if(set){
			mVBottomBar.setBackgroundColor(Color.parseColor("#ffffff"));
		}else{
			mVBottomBar.setBackgroundColor(Color.parseColor("#f1f1f1"));
		}
	}
}
