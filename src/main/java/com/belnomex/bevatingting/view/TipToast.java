package com.belnomex.bevatingting.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import com.belnomex.bevatingting.R;

public class TipToast extends Toast {
    public TipToast(Context context) {
        super(context);
    }

    /**
     * Build a toast whose view is a styled TextView showing the given text.
     *
     * @param context  The context to use.
     * @param text     The text to display in the toast.
     * @param duration How long to display the message.  Either {@link #LENGTH_SHORT} or
     *                 {@link #LENGTH_LONG}
     */
    public static TipToast makeText(Context context, String text, int duration) {
        // The default toast view is replaced by a plain TextView styled here.
        TipToast toast = new TipToast(context);

        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTextColor(Color.parseColor("#8d663d"));

        // Padding is 15dp horizontally and 10dp vertically, truncated to whole pixels; at density
        // 2.0 this gives 30px and 20px.
        int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                context.getResources().getDisplayMetrics());
        int paddingV = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        tv.setPadding(padding, paddingV, padding, paddingV);
        tv.setBackgroundResource(R.drawable.shap_toast_bg);

        tv.setText(text);

        toast.setDuration(duration);
        toast.setView(tv);



        return toast;
    }


}
