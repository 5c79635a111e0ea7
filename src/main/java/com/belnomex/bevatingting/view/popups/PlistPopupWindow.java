/*
 * Shows the play list as a panel sliding up from the bottom, with a track count, a clear-all
 * button, a close area and a per-track list backed by PlistAdapter. Each constructor stores the
 * tracks and the current index, then calls initViews, which fills the count, builds the adapter
 * and wires the clicks; this assumes initPopupView has already set the views. Every user action is
 * forwarded to the OnPlistPopupWindowClickListener: close, clear all, delete one track and item
 * click. Clicks on the root or the close area close through the listener, while clicks on the list
 * panel itself are swallowed.
 */
package com.belnomex.bevatingting.view.popups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.adapter.PlistAdapter;
import com.belnomex.bevatingting.media.Track;
import com.belnomex.bevatingting.utils.LogUtil;

import java.util.List;

public class PlistPopupWindow extends BasePopupWindow implements IPopupView, View.OnClickListener {

    protected View mVRoot;

    /**
     * Panel that holds the list; both animations run on it.
     */
    protected LinearLayout llytPlist;
    protected LinearLayout llytClose;
    protected ListView listView;

    public TextView tvCount;
    public Button btnClean;

    /**
     * 子控件点击事件接口
     */
    public interface OnPlistPopupWindowClickListener {
        void onCloseBtnClick(PopupWindow popupWindow);
        void onCleanAll();
        void onClean(int position);
        void onItemClick(int position);
    }

    private OnPlistPopupWindowClickListener onPlistPopupWindowClickListener;

    /**
     * datas must be non-null because initViews reads its size; trackIndex is handed to the adapter
     * as its initial index.
     */
    public PlistPopupWindow(Context context,List<Track> datas, int trackIndex, OnPlistPopupWindowClickListener onPlistPopupWindowClickListener) {
        super(context);
        this.onPlistPopupWindowClickListener = onPlistPopupWindowClickListener;
        this.data = datas;
        mIndex = trackIndex;
        initViews();
    }

    /**
     * Replaces the listener used by every handler below, since each one reads the field at click
     * time.
     */
    public void setOnPlistPopupWindowClickListener(OnPlistPopupWindowClickListener onPlistPopupWindowClickListener){
        this.onPlistPopupWindowClickListener = onPlistPopupWindowClickListener;

    }

    private List<Track> data;
    /**
     * Starts at 0, but both constructors overwrite it with the index they are given.
     */
    private int mIndex = 0;

    public PlistAdapter adapter;


    /**
     * Same as the other constructor but with no listener; clicks do nothing until
     * setOnPlistPopupWindowClickListener is called.
     */
    public PlistPopupWindow(Context context, List<Track> data, int index) {
        super(context);
        this.data = data;
        mIndex = index;
        initViews();
    }

    @Override
    protected IPopupView initPopupView(PopupWindow window) {
        mVRoot = LayoutInflater.from(mContext.get()).inflate(R.layout.popup_plist, null);
        tvCount = (TextView) mVRoot.findViewById(R.id.tv_count);
        btnClean = (Button) mVRoot.findViewById(R.id.btn_clean);
        listView = (ListView) mVRoot.findViewById(R.id.listView);
        llytClose = (LinearLayout) mVRoot.findViewById(R.id.llyt_close);
        llytPlist = (LinearLayout) mVRoot.findViewById(R.id.llyt_plist);
        setContentView(mVRoot);

        return this;
    }

    protected void initViews() {

        // Shows the count followed by the 首 unit, e.g. 12 tracks give 12首.
        tvCount.setText("" + data.size() + "首");
        // Each row's delete control in the adapter reports its position here, and it is passed on
        // unchanged.
        adapter = new PlistAdapter(new PlistAdapter.OnInnerViewClickListener() {
            @Override
            public void onClean(int position) {
                if(onPlistPopupWindowClickListener!=null){
                    onPlistPopupWindowClickListener.onClean(position);
                }
            }
        });
        adapter.setData(data, mIndex);
        listView.setAdapter(adapter);
        // Root and close clicks reach onClick and close; registering the panel as well stops its
        // taps from falling through to the root.
        mVRoot.setOnClickListener(this);
        llytClose.setOnClickListener(this);
        llytPlist.setOnClickListener(this);

        btnClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onPlistPopupWindowClickListener!=null){
                    onPlistPopupWindowClickListener.onCleanAll();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.d("wl","播放列表被点击" + position);
                if(onPlistPopupWindowClickListener!=null){
                    onPlistPopupWindowClickListener.onItemClick(position);
                    // Resets the adapter with the clicked position as its index, reattaches it and
                    // notifies so the list redraws. This only happens when a listener is set, so
                    // with no listener the adapter keeps its old index.
                    adapter.setData(data,position);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (onPlistPopupWindowClickListener != null) {
            LogUtil.d("wl","---------111-----------");
            // Every registered view except the list panel counts as a close request, e.g. a tap on
            // llyt_close or on the root.
            if (v.getId()!= R.id.llyt_plist) {
                onPlistPopupWindowClickListener.onCloseBtnClick(this);
            }
        }
    }

    @Override
    public Animation getInAnimation() {
        // Slides the list panel up from one own height below into place over 200 ms; the out
        // animation reverses it.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(200);
        return animation;
    }

    @Override
    public Animation getOutAnimation() {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(200);
        return animation;
    }

    @Override
    public void startInAnimation(Animation animation) {
        // Animates the list panel rather than the root, so only the panel moves.
        if (llytPlist != null)
            llytPlist.startAnimation(animation);
    }

    @Override
    public void startOutAnimation(Animation animation) {
        if (llytPlist != null)
            llytPlist.startAnimation(animation);
    }
}
