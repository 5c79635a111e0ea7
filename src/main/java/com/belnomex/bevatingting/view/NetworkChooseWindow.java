/*
 * Shows a full-screen popup inflated from a layout with a content text and an OK button; tapping
 * OK dismisses it. The window is built once in the constructor and reused by each show call.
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

public class NetworkChooseWindow {

    private Button okBtn;
    private TextView Content;
    private Context context;
    private View.OnClickListener clickListener;
    private View contentView;
    private PopupWindow window;

    public NetworkChooseWindow(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(this.context).inflate(
                R.layout.popup_network_choose_window_layout, null);
        okBtn = (Button) contentView.findViewById(R.id.ok);
        Content = (TextView) contentView.findViewById(R.id.content);

        window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the popup receives key events; it fills the screen, so there is no outside
        // area to tap.
        window.setOutsideTouchable(false);
        window.setFocusable(true);
        window.setIgnoreCheekPress();
        window.setBackgroundDrawable(new BitmapDrawable());
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ok:
                        dismiss();
                        break;
                }
            }
        });
    }
    /**
     * Centers the popup with zero offsets; the anchor view only supplies the window token, so it
     * must already be attached to a window.
     */
    public void show(View view){
        int position[] = new int[2];
        view.getLocationOnScreen(position);
        window.showAtLocation(view, Gravity.CENTER,0,0);
    }
    public boolean isShowing (){
        return window.isShowing();
    }
    private void dismiss(){
        // Checking isShowing first makes repeated OK taps harmless.
        if(window.isShowing())window.dismiss();
    }
}
