/*
 * Popup with a title, a text field and two buttons, reporting clicks through
 * OnTipContentClickListener. The base constructor calls initPopupView to inflate and bind the
 * views. This constructor then stores the listener and calls initViews to route both buttons to
 * onClick. The left button hands over the current field text and the right button hands over only
 * the window. Neither path dismisses the window, so the listener owns that step.
 */
package com.belnomex.bevatingting.view.popups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnomex.bevatingting.R;

public class EditPopupWindow extends BasePopupWindow implements IPopupView, View.OnClickListener {
    private View mVRoot;
    private TextView mTtvTitle;
    private TextView mTvLeftBtn;
    private TextView mTvRightBtn;
    private EditText mEdtText;
    private View mVPopupContent;
    private OnTipContentClickListener onTipContentClickListener;

    public EditPopupWindow(Context context, OnTipContentClickListener listener) {
        super(context);
        onTipContentClickListener = listener;
        initViews();
    }

    public void setText(String title, String leftBtn, String rightBtn, String edtDefaultStr){
        // Each value is concatenated with an empty string, so a null argument is displayed as the
        // four letters null.
        mTtvTitle.setText(title + "");
        mTvLeftBtn.setText(leftBtn + "");
        mTvRightBtn.setText(rightBtn + "");
        mEdtText.setText(edtDefaultStr + "");
    }

    @Override
    protected IPopupView initPopupView(PopupWindow popupWindow) {
        mVRoot = LayoutInflater.from(mContext.get())
                .inflate(R.layout.popup_edit, null);

        mVPopupContent = mVRoot.findViewById(R.id.llyt_popup_content);
        mTvLeftBtn = (TextView) mVRoot.findViewById(R.id.tv_popup_leftBtn);
        mTvRightBtn = (TextView) mVRoot.findViewById(R.id.tv_popup_rightBtn);
        mTtvTitle = (TextView) mVRoot.findViewById(R.id.tv_popup_title);
        mEdtText = (EditText) mVRoot.findViewById(R.id.edt_popup_editText);

        setContentView(mVRoot);
        return this;
    }

    protected void initViews() {
        mTvLeftBtn.setOnClickListener(this);
        mTvRightBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; any view other than the two buttons is ignored.
        switch (v.getId()) {
            case R.id.tv_popup_leftBtn:
                if(onTipContentClickListener != null) {
                    // The Editable is converted to a String by appending an empty string before it
                    // reaches firstButton.
                    onTipContentClickListener.firstButton(EditPopupWindow.this, mEdtText.getText() + "");
                }
                break;
            case R.id.tv_popup_rightBtn:
                if(onTipContentClickListener != null) {
                    onTipContentClickListener.secondButton(EditPopupWindow.this);
                }
                break;
        }
    }

    @Override
    public Animation getInAnimation() {
        // A fresh 200 ms fade per call, so the listener that dismiss attaches to the out animation
        // never lands on a reused object.
        AlphaAnimation in = new AlphaAnimation(0.0f, 1.0f);
        in.setDuration(200);
        return in;
    }

    @Override
    public Animation getOutAnimation() {
        AlphaAnimation out = new AlphaAnimation(1.0f, 0.0f);
        out.setDuration(200);
        return out;
    }

    @Override
    public void startInAnimation(Animation animation) {
        if (mVPopupContent != null) {
            mVPopupContent.startAnimation(animation);
        }
    }

    @Override
    public void startOutAnimation(Animation animation) {
        if (mVPopupContent != null) {
            mVPopupContent.startAnimation(animation);
        }
    }

    /**
     * firstButton is the left button together with the typed text; secondButton is the right
     * button alone.
     */
    public interface OnTipContentClickListener {
        void firstButton(PopupWindow popupWindow, String editText);
        void secondButton(PopupWindow popupWindow);
    }
}
