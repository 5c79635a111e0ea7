/*
 * Shows a fixed about screen: the layout is inflated, then the title, description text and
 * installed version label are filled in, and the back button closes the screen. initWidget uses
 * the views that findViews looks up, so those fields must be set first.
 */
package com.belnomex.bevatingting.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.belnomex.bevatingting.R;

/**
 * @ClassName: AboutBevaTTActivity
 * @Description:关于听听界面
 */
public class AboutBevaTTActivity extends BaseFragmentActivity{
	
	private View mVBack;
	private TextView mTvTitle,mTvVersion,mTvContent;

	/**
	 * Launches the screen with a plain intent that carries no extras or flags.
	 */
	public static void startSelf(Context context){
		Intent intent=new Intent(context, AboutBevaTTActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_about_beva_tt);
	}

	@Override
	protected void findViews() {
		mVBack = findViewById(R.id.rlyt_title_leftBtn);
		mTvTitle = (TextView) findViewById(R.id.tv_title_titleText);
		mTvVersion=(TextView) findViewById(R.id.tv_aboutTT_version);
		mTvContent=(TextView) findViewById(R.id.tv_aboutTT_content);
		mTvContent.setText("贝瓦听听，是由贝瓦网专门为0-8岁儿童设计的儿童电台应用，内含上万正版儿歌、童谣、故事、有声绘本、英语、唐诗、三字经等，符合中国家庭教育需求的音频资源。" +
				"\n\n*贝瓦，是示例公司创作出来的卡通形象他是一只快乐的小河狸，他喜欢唱歌跳舞，是儿童音乐世界里的“小明星”。同时，贝瓦也是家长育儿的好帮手。" +
				"\n\n*【欢迎吐槽】 贝瓦听听（搜QQ群号）：" +
				"\n123456789");
	}

	@Override
	protected void adjustWidgetSize() {
	}

	@Override
	protected void initWidget() {
		mTvTitle.setText("关于听听");
		mVBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		try {
			// Reads versionName of this app's own package from the PackageManager and puts the
			// 当前版本： label in front of it. If the lookup throws, the version view keeps whatever
			// text the layout gave it.
			String version=getPackageManager().getPackageInfo(getPackageName(),0).versionName;
			version="当前版本："+version;
			mTvVersion.setText(version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
				
	}
	
	

}
