/*
 * Shows a fading one-button tip: a title and a single button whose click is forwarded, along with
 * the window, to the caller's OnTipContentClickListener. initPopupView inflates the layout and
 * sets tvTitle and button. initViews, called from the constructor, attaches the click handler, so
 * it needs those views set first. Nothing here dismisses the popup; the listener decides.
 */
package com.belnomex.bevatingting.view.popups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnomex.bevatingting.R;

public class OneButtonPopupWindow extends BasePopupWindow implements IPopupView {

	/** 根布局 */
	protected View mVRoot;
	/** 弹框内容布局 */
	protected View mVPopupContent;
	
	/**
	 * Public so callers can set the title text and button label directly.
	 */
	public TextView tvTitle;
	public Button button;
	public interface OnTipContentClickListener {
		void onClick(PopupWindow popupWindow);
	}
	
	
	private OnTipContentClickListener mOnTipContentClickListener;

	public OneButtonPopupWindow(Context context,OnTipContentClickListener onTipContentClickListener) {
		super(context);
		mOnTipContentClickListener = onTipContentClickListener;
		initViews();
	}

	@Override
	protected IPopupView initPopupView(PopupWindow window) {
		mVRoot = LayoutInflater.from(mContext.get()).inflate(R.layout.popup_one_button, null);
		mVPopupContent = mVRoot.findViewById(R.id.llyt_popup_content);
		tvTitle = (TextView) mVRoot.findViewById(R.id.tv_title);
		button = (Button) mVRoot.findViewById(R.id.button);
		
		setContentView(mVRoot);
		
		return this;
	}
	
	protected void initViews() {
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A null listener turns the button into a no-op.
				if (mOnTipContentClickListener != null) {
					mOnTipContentClickListener.onClick(OneButtonPopupWindow.this);
				}
			}
		});
	}
	
	@Override
	public Animation getInAnimation() {
		// Fades in here and out in getOutAnimation, 200 ms each, and only on the content panel.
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
