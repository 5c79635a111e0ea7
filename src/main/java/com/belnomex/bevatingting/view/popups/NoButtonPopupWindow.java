/*
 * Shows a fading tip with a title and text and no buttons; its only interaction is a root click,
 * reported to an optional OnTipContentClickListener. initPopupView inflates the layout and exposes
 * the two text views. initViews, called from both constructors, then hooks the root, so it depends
 * on those views already being set. The popup never dismisses itself; closing is left to the
 * listener, which receives the window.
 */
package com.belnomex.bevatingting.view.popups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnomex.bevatingting.R;

public class NoButtonPopupWindow extends BasePopupWindow implements IPopupView {

    /**
     * 根布局
     */
    protected View mVRoot;
    /**
     * 弹框内容布局
     */
    protected View mVPopupContent;

    public TextView tvTitle;
    public TextView tvContent;

	/**
	 * 子控件点击事件接口
	 */
	public interface OnTipContentClickListener {
		void onRootClick(PopupWindow popupWindow);

	}

	public OnTipContentClickListener listener;

	/**
	 * Leaves listener null, so root clicks do nothing until the public listener field is assigned.
	 */
	public NoButtonPopupWindow(Context context) {
		super(context);
		initViews();
	}

	public NoButtonPopupWindow(Context context,OnTipContentClickListener listener) {
		super(context);
        // The click handler reads this field at click time, so a listener assigned later still
        // takes effect.
        this.listener = listener;
		initViews();
	}

	@Override
	protected IPopupView initPopupView(PopupWindow window) {
		mVRoot = LayoutInflater.from(mContext.get()).inflate(R.layout.popup_tip_no_button, null);
		mVPopupContent = mVRoot.findViewById(R.id.llyt_popup_content);
		tvTitle = (TextView) mVRoot.findViewById(R.id.tv_title);
		tvContent = (TextView) mVRoot.findViewById(R.id.tv_content);
		setContentView(mVRoot);

		return this;
	}

	protected void initViews() {
        // Throws NullPointerException if mVRoot was not set by initPopupView before this runs.
        mVRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onRootClick(NoButtonPopupWindow.this);
                }
            }
        });
	}

	/**
	 * Colors are color ints, not resource ids, because they go straight to setTextColor.
	 */
	public void setText(String title, int titleTextColor, String content, int contentTextColor){
		tvTitle.setText(title);
		tvTitle.setTextColor(titleTextColor);
		tvContent.setText(content);
		tvContent.setTextColor(contentTextColor);
	}

	@Override
	public Animation getInAnimation() {
		// Fades from transparent to opaque over 200 ms; getOutAnimation reverses it over the same
		// time.
		AlphaAnimation animation = new AlphaAnimation(0f,1f);

		animation.setDuration(200);
		return animation;
	}

	@Override
	public Animation getOutAnimation() {
		AlphaAnimation animation = new AlphaAnimation(1f,0f);

		animation.setDuration(200);
		return animation;
	}

	@Override
	public void startInAnimation(Animation animation) {
		if (mVPopupContent != null)
			mVPopupContent.startAnimation(animation);
	}

	@Override
	public void startOutAnimation(Animation animation) {
		if (mVPopupContent != null)
			mVPopupContent.startAnimation(animation);
	}
}
