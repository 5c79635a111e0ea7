/*
 * Shows a custom alert dialog with a message and up to two option buttons, all taken from one
 * inflated layout. The constructor inflates the view, fills the texts through the public setters
 * and stores the click listener. onCreate then installs that view as the content, so it is
 * attached only when the dialog is first created. Clicks on the message or on either button go
 * through onClick to the matching listener callback, which receives the dialog so it can dismiss
 * it.
 */
package com.belnomex.bevatingting.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belnomex.bevatingting.R;

public class TipDialog extends AlertDialog implements View.OnClickListener {

    private TextView tipTextView;
    private TextView leftOptTextView;
    private TextView rightOptTextView;
    private View vBtnDivider;

    private View vRoot;

    /**
     * The setters run before the listener is stored, which does no harm because they change only
     * text and visibility.
     */
    public TipDialog(Context context, String tip, String leftBtnText, String rightBtnText, OnDialogBtnClickListener onBtnClickListener) {
        super(context);

        vRoot = LayoutInflater.from(context).inflate(R.layout.popup_tip, null);
        vRoot.setBackgroundResource(R.drawable.dialog_tip_bg);
        tipTextView = (TextView) vRoot.findViewById(R.id.tv_tip_text);
        leftOptTextView = (TextView) vRoot.findViewById(R.id.tv_tip_leftBtn);
        rightOptTextView = (TextView) vRoot.findViewById(R.id.tv_tip_rightBtn);
        vBtnDivider = vRoot.findViewById(R.id.v_tip_btnDivider);

        setTip(tip);
        setLeftBtnText(leftBtnText);
        setRightBtnText(rightBtnText);

        tipTextView.setOnClickListener(this);
        leftOptTextView.setOnClickListener(this);
        rightOptTextView.setOnClickListener(this);

        onDialogBtnClickListener = onBtnClickListener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(vRoot);
    }


    public void setTip(String tip) {
        if (tipTextView != null) {
            tipTextView.setText(tip);
        }
    }

    public void setLeftBtnText(String text) {
        if (leftOptTextView != null) {
            // TextUtils.isEmpty treats null and "" alike, so either one hides the button instead
            // of showing an empty label.
            if (!TextUtils.isEmpty(text)) {
                leftOptTextView.setText(text);
                leftOptTextView.setVisibility(View.VISIBLE);
            } else {
                leftOptTextView.setVisibility(View.GONE);
            }
        }
    }

    public void setRightBtnText(String text) {
        if (rightOptTextView != null) {
            if (!TextUtils.isEmpty(text)) {
                rightOptTextView.setText(text);
                rightOptTextView.setVisibility(View.VISIBLE);
                // The divider follows only the right button, so a dialog built with ("OK", null)
                // shows a single left button and no divider.
                vBtnDivider.setVisibility(View.VISIBLE);
            } else {
                rightOptTextView.setVisibility(View.GONE);
                vBtnDivider.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatch is by view id against the three views wired in the constructor. The dialog is
        // never dismissed here, so a callback must dismiss it if that is wanted.
        switch (v.getId()) {
            case R.id.tv_tip_text:
                if (onDialogBtnClickListener != null) {
                    onDialogBtnClickListener.onTipBtnClick(this);
                }
                break;
            case R.id.tv_tip_leftBtn:
                if (onDialogBtnClickListener != null) {
                    onDialogBtnClickListener.onLeftBtnClick(this);
                }
                break;
            case R.id.tv_tip_rightBtn:
                if (onDialogBtnClickListener != null) {
                    onDialogBtnClickListener.onRightBtnClick(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * This is null when the constructor was given no listener, and each click then does nothing.
     */
    private OnDialogBtnClickListener onDialogBtnClickListener;

    public interface OnDialogBtnClickListener {
        void onLeftBtnClick(AlertDialog dialog);

        void onRightBtnClick(AlertDialog dialog);

        void onTipBtnClick(AlertDialog dialog);
    }
}
