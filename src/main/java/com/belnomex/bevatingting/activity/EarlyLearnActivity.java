/*
 * Shows the early-education screen: a title bar with a back button and a right-hand button, with
 * content driven by an EarlylearnCtrl controller. The controller is created lazily in onStart and
 * asked to show the main fragment on every start. The right button opens the filter fragment, and
 * back returns to the home screen and closes this one.
 */
package com.belnomex.bevatingting.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.controller.old.EarlylearnCtrl;

public class EarlyLearnActivity extends BaseFragmentActivity implements View.OnClickListener{

	private TextView tvTitle;
	private ImageView ivBack;
	private View mVEdit;

	protected EarlylearnCtrl mController;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_early_learn);
	}

	public static void startSelf(Context context){
		Intent i = new Intent(context,EarlyLearnActivity.class);
		context.startActivity(i);
	}

	@Override
	protected void findViews() {
		tvTitle = (TextView)findViewById(R.id.tv_title_titleText);
		ivBack = (ImageView)findViewById(R.id.iv_title_lfetBtn);
		mVEdit = findViewById(R.id.tv_title_rightBtn);
	}

	@Override
	protected void initWidget() {
		tvTitle.setText("早教");
		// Makes the right button's container visible. The button itself is shown or hidden
		// separately through showRightTextBtn.
		findViewById(R.id.rlyt_title_rightBtn).setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(this);
		mVEdit.setOnClickListener(this);
	}

	@Override
	protected void adjustWidgetSize() {

	}

	@Override
	protected void onStart() {
		super.onStart();
		// The null check keeps one controller across a stop and restart, while the main fragment
		// is shown again on every start.
		if (mController==null){
			mController = new EarlylearnCtrl(EarlyLearnActivity.this);
		}
		mController.showEarlyEduFrag();
	}

	public void showRightTextBtn(boolean show){
		if(show){
			mVEdit.setVisibility(View.VISIBLE);
		}else{
			mVEdit.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_title_lfetBtn:
				mController.startHomeActivity();
				finish();
				break;
			case R.id.tv_title_rightBtn:
				mController.showEarlyEduFilterFrag();
				break;
		}
	}
}
