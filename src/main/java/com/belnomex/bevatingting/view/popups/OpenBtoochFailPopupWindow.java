/*
 * Shows a fading dialog that reports a Bluetooth open failure and offers a retry and a jump to
 * settings. It reuses a layout with content, cancel and ok views, relabelling cancel as the retry
 * button and ok as the settings button when the layout is inflated. The settings click is wired
 * inside initPopupView, while the retry click is wired later in initViews to this class's onClick.
 * Both clicks forward the window to the OnTipContentClickListener, and neither dismisses it.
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

public class OpenBtoochFailPopupWindow extends BasePopupWindow implements IPopupView,View.OnClickListener {

    /**
     * 根布局
     */
    protected View mVRoot;
    /**
     * 弹框内容布局
     */
    protected View mVPopupContent;

    /**
     * 信息内容
     */
    protected TextView tvTitle;

    /**
     * 主要按钮
     */
    protected Button btnOk;
    /**
     * 次要按钮
     */
    protected Button btnRetry;

	private OnTipContentClickListener onTipContentClickListener;

	public interface OnTipContentClickListener {
		void onRetry(PopupWindow popupWindow);
		void goSetting(PopupWindow popupWindow);
	}

	public OpenBtoochFailPopupWindow(Context context, OnTipContentClickListener listener) {
		super(context);
		onTipContentClickListener = listener;
		initViews();
	}

    @Override
	protected IPopupView initPopupView(PopupWindow window) {
	    mVRoot = LayoutInflater.from(mContext.get()).inflate(R.layout.popup_clean_all_plist, null);
        mVPopupContent = mVRoot.findViewById(R.id.llyt_popup_content);
        tvTitle = (TextView)mVRoot.findViewById(R.id.content);
        // The layout's cancel button becomes retry and its ok button becomes settings; the texts
        // set below overwrite whatever the layout holds.
        btnRetry = (Button)mVRoot.findViewById(R.id.cancel);
        btnOk = (Button)mVRoot.findViewById(R.id.ok);

        tvTitle.setText("蓝牙打开失败，请您尝试到手机设置中打开蓝牙");
        btnRetry.setText("重试");
        btnOk.setText("设置");
        // Highlights the settings button with the theme color read from resources.
        btnOk.setTextColor(mContext.get().getResources().getColor(R.color.theme_color_light));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTipContentClickListener != null) {
                    onTipContentClickListener.goSetting(OpenBtoochFailPopupWindow.this);
                }
            }
        });
        setContentView(mVRoot);

		return this;
	}

	protected void initViews() {
		// Only btnRetry is registered with this, which is why onClick never checks the view id.
		btnRetry.setOnClickListener(this);
	}

    @Override
    public void onClick(View view) {
        if (onTipContentClickListener != null) {
            // Passes this as the PopupWindow so the listener can dismiss it.
            onTipContentClickListener.onRetry(this);
        }
    }

    @Override
	public Animation getInAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0f,1f);
        // Fade-in (800 ms) is slower than fade-out (500 ms).
        animation.setDuration(800);
		return animation;
	}

	@Override
	public Animation getOutAnimation() {
        AlphaAnimation animation = new AlphaAnimation(1f,0f);
        animation.setDuration(500);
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
