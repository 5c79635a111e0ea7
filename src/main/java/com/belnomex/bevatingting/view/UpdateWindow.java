/*
 * Shows a full-screen popup that asks whether to update now or later. The constructor inflates the
 * layout and builds a focusable PopupWindow. Callers fill in the title and text, register a
 * listener with setOnUpdateListener, and then call show with a view that is attached to a window.
 * Either button reports to the listener and then closes the popup.
 */
package com.belnomex.bevatingting.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnomex.bevatingting.R;

/**
 * 去更新的窗口，用户选择去更新或者稍后更新
 */
public class UpdateWindow {

	private Context context;
	private Button updateLaterBtn;
	private Button updateNowBtn;
	private TextView updateTitleTV;
	private TextView updateContentTV;
	private PopupWindow window;
	private View.OnClickListener clickListener;
	private View contentView;

	public UpdateWindow(Context context) {
		this.context = context;
		contentView = LayoutInflater.from(context).inflate(
				R.layout.update_window_layout, null);
		updateLaterBtn = (Button) contentView.findViewById(R.id.update_next_time);
		updateNowBtn = (Button) contentView.findViewById(R.id.update_now);
		updateTitleTV = (TextView) contentView.findViewById(R.id.update_notification_title);
		updateContentTV = (TextView) contentView.findViewById(R.id.update_notification_content);

		// MATCH_PARENT for both sides, so the window covers the whole screen.
		window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Touches outside the content do not close it, and because it is focusable it takes key
		// events.
		window.setOutsideTouchable(false);
		window.setFocusable(true);
		window.setIgnoreCheekPress();
		window.setBackgroundDrawable(new BitmapDrawable()); // 如果需要响应返回按钮
	}

	public void setUpdateTitle(CharSequence content) {
		updateTitleTV.setText(content);
	}

	public void setUpdateContent(CharSequence content) {
		updateContentTV.setText(content);
	}

	public void setUpdateContent(int resId) {
		updateContentTV.setText(context.getResources().getString(resId));
	}

	/**
	 * This must be called before the buttons react at all, because until then they have no click
	 * listener. A second call replaces the handler.
	 */
	public void setOnUpdateListener(final onUpdateListener listener) {
		clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.update_next_time:
					if (listener != null) {
						listener.onUpdateLater();
					}
					break;
				case R.id.update_now:
					if (listener != null) {
						listener.onUpdateNow();
					}
					break;
				}
				// This runs after either callback, so the popup closes even when a null listener
				// was passed.
				dismiss();
			}
		};
		updateLaterBtn.setOnClickListener(clickListener);
		updateNowBtn.setOnClickListener(clickListener);
	}

	public void show(View view) {
		int[] mLocation = new int[2];
		view.getLocationOnScreen(mLocation);
		// The view serves only to supply the window that hosts the popup. Gravity.CENTER with zero
		// offsets centers the popup on screen.
		window.showAtLocation(view, Gravity.CENTER, 0,0);
	}

	public boolean isShowing() {
		return window.isShowing();
	}

	private void dismiss() {
		if (window.isShowing()) {
			window.dismiss();
		}
	}

	public interface onUpdateListener {

		public void onUpdateNow();

		public void onUpdateLater();
	}
}
