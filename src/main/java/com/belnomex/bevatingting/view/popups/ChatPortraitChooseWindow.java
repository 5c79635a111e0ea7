/*
 * Popup that lets the user pick one of eight portrait images in a grid and type a name, then
 * reports both through OnContentClickListener. The base constructor calls initPopupView, which
 * inflates the layout and binds the views. This constructor then stores the listener and calls
 * initViews to attach the adapter and the click handlers. Tapping a grid cell records its position
 * and redraws the grid so only that cell shows the selection mark. The window never dismisses
 * itself; that is left to the listener.
 */
package com.belnomex.bevatingting.view.popups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnomex.bevatingting.R;

public class ChatPortraitChooseWindow extends BasePopupWindow implements IPopupView, View.OnClickListener {
    private View mVRoot;
    private TextView mTvTitle;
    private TextView mTvOk;
    private View mVEdit;
    private EditText mEdtName;
    private GridView mGvPortrait;
    private View mVPopupContent;
    private GridAdapter mAdapter;
    private ImageView mIvClose;
    /**
     * Index into portraitIds, from 0 to 7; it starts at the first portrait and is the value the OK
     * button reports.
     */
    private int selectedItem = 0; //默认选中第一个
    /**
     * Grid contents in display order; the adapter's count is this length, so cell n shows the n-th
     * image.
     */
    private final int[] portraitIds = {
            R.mipmap.ic_portrait_beva, R.mipmap.ic_portrait_bela, R.mipmap.ic_portrait_dudu, R.mipmap.ic_portrait_pike,
            R.mipmap.ic_portrait_yan, R.mipmap.ic_portrait_miao, R.mipmap.ic_portrait_haha, R.mipmap.ic_portrait_kak
    };
    private OnContentClickListener onContentClickListener;

    public ChatPortraitChooseWindow(Context context, OnContentClickListener listener) {
        super(context);
        onContentClickListener = listener;
        initViews();
    }

    public void setText(String title, String rightBtn){
        mTvTitle.setText(title);
        mTvOk.setText(rightBtn);
    }

    @Override
    protected IPopupView initPopupView(PopupWindow popupWindow) {
        mVRoot = LayoutInflater.from(mContext.get())
                .inflate(R.layout.popup_chat_portrait, null);

        mVPopupContent = mVRoot.findViewById(R.id.llyt_tip_content);
        mTvTitle = (TextView) mVRoot.findViewById(R.id.tv_popup_title);
        mTvOk = (TextView) mVRoot.findViewById(R.id.tv_popup_ok);
        mVEdit = mVRoot.findViewById(R.id.llyt_popup_name);
        mEdtName = (EditText) mVRoot.findViewById(R.id.edt_popup_name);
        mGvPortrait = (GridView) mVRoot.findViewById(R.id.gv_popup_portrait);
        mIvClose = (ImageView) mVRoot.findViewById(R.id.iv_close);

        setContentView(mVRoot);
        return this;
    }

    protected void initViews() {
        mAdapter = new GridAdapter();
        mGvPortrait.setAdapter(mAdapter);
        mGvPortrait.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // notifyDataSetChanged makes getView run again for the visible cells, which moves
                // the mark to the new position.
                selectedItem = position;
                mAdapter.notifyDataSetChanged();
            }
        });

        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onContentClickListener != null) {
                    // Appending an empty string turns the field's Editable into a String; the
                    // window is passed along so the listener can dismiss it.
                    onContentClickListener.onBottomBtnClick(selectedItem, mEdtName.getText() + "", ChatPortraitChooseWindow.this);
                }
            }
        });
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onContentClickListener != null) {
                    // close receives no window reference, so the caller must keep its own to
                    // dismiss it.
                    onContentClickListener.close();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public Animation getInAnimation() {
        // A new animation is built on each call because dismiss attaches its own listener to the
        // out animation; both fades last 200 ms.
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
        // The fade runs on the inner content view only, not on the whole root.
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

    public interface OnContentClickListener {

        void onBottomBtnClick(int position, String name, PopupWindow popupWindow);

        void close();
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return portraitIds.length;
        }

        @Override
        public Object getItem(int position) {
            // Items are just their positions; getView reads the image from portraitIds directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are recycled: a holder is created once per inflated cell and reused through
            // the view tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_chat_popup_portrait_item, parent, false);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.ivSelected = (ImageView) convertView.findViewById(R.id.iv_item_selected);
                viewHolder.ivPortrait = (ImageView) convertView.findViewById(R.id.iv_item_portrait);
                convertView.setTag(viewHolder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();

            holder.ivPortrait.setImageResource(portraitIds[position]);

            // Both branches set visibility because a recycled cell may still carry the mark from
            // another position.
            if(position != selectedItem) {
                holder.ivSelected.setVisibility(View.GONE);
            } else {
                holder.ivSelected.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        class ViewHolder {
            ImageView ivPortrait;
            ImageView ivSelected;
        }
    }

}
