/*
 * Builds and shows a borderless loading dialog in one call. show() creates the dialog and builds a
 * vertical box with a spinner above an optional white message. It sets that box as the content and
 * makes the window background transparent, so only the translucent dark box is seen. It then shows
 * the dialog and returns it for the caller to dismiss.
 */
package com.belnomex.bevatingting.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnomex.bevatingting.utils.DisplayUtil;

/**
 * A small dark box with a spinner and a message, shown over the screen while something loads.
 */
public class ProgressHUD extends Dialog {

	public ProgressHUD(Context context) {
		super(context);
	}

	public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate, boolean cancelable) {
		ProgressHUD dialog = new ProgressHUD(context);
		// This has to come before setContentView, because Android only accepts window features
		// before the content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// This is 20 dp in pixels. The message gets half of it as top padding, so the text sits 10
		// dp under the spinner.
		int padding = DisplayUtil.dip2px(context, 20);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(padding, padding, padding, padding);
		// An alpha of 0xcc over black makes the box about 80 percent opaque.
		layout.setBackgroundColor(0xcc000000);

		ProgressBar progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(indeterminate);
		layout.addView(progressBar);

		TextView textView = new TextView(context);
		textView.setTextColor(Color.WHITE);
		textView.setPadding(0, padding / 2, 0, 0);
		// An empty or null message hides the text view completely, so the box holds only the
		// spinner.
		if (TextUtils.isEmpty(message)) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setText(message);
		}
		layout.addView(textView);

		dialog.setContentView(layout);
		dialog.setCancelable(cancelable);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();
		return dialog;
	}
}
