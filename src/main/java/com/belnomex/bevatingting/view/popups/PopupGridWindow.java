/*
 * Base class for bottom sheets that show a grid of icon-and-label items with a title and a cancel
 * row, sliding the content panel up and down. initPopupView inflates the layout and then calls the
 * initGridBeans hook, where subclasses fill mGridBeans. It then calls initViews, which attaches a
 * GridAdapter and makes the outside area and cancel dismiss the popup. The adapter tags each cell
 * with its position and routes clicks to the abstract onGridItemClick.
 */
package com.belnomex.bevatingting.view.popups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnomex.bevatingting.R;

public abstract class PopupGridWindow extends BasePopupWindow implements IPopupView {

	/** 根布局 */
	protected View mVRoot;
	/** 弹框外侧 */
	protected View mVOutSide;
	/** 弹框内容布局 */
	protected View mVPopupContent;
	/** title */
	protected TextView mTvTitle;
	/** 取消 */
	protected TextView mTvCancel;
	/** gridview 内容 */
	protected GridView mGvContent;
	/** grid内容 */
	protected GridBean[] mGridBeans;

	public PopupGridWindow(Context context) {
		super(context);
	}

	@Override
	protected IPopupView initPopupView(PopupWindow window) {
		// Returns null before inflating anything if mContext is null.
		if (mContext == null)
			return null;

		mVRoot = LayoutInflater.from(mContext.get()).inflate(R.layout.popup_grid_window, null);
		mVOutSide = mVRoot.findViewById(R.id.v_popup_outside);
		mTvTitle = (TextView) mVRoot.findViewById(R.id.tv_popup_title);
		mTvCancel = (TextView) mVRoot.findViewById(R.id.tv_popup_cancel);
		mGvContent = (GridView) mVRoot.findViewById(R.id.gv_popup_content);
		mVPopupContent = mVRoot.findViewById(R.id.llyt_popup_content);
		
		setContentView(mVRoot);

		// initGridBeans runs before initViews so the beans exist by the time the adapter is
		// attached.
		initGridBeans();
		initViews();

		return this;
	}
	
	/**
	 * Empty hook; subclasses override it to fill mGridBeans.
	 */
	protected void initGridBeans() {
	}

	protected void initViews() {
		mGvContent.setAdapter(new GridAdapter());
		// The outside area and cancel both just dismiss; neither notifies the subclass.
		mVOutSide.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mTvCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public Animation getInAnimation() {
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
		if (mVPopupContent != null)
			mVPopupContent.startAnimation(animation);
	}

	@Override
	public void startOutAnimation(Animation animation) {
		if (mVPopupContent != null)
			mVPopupContent.startAnimation(animation);
	}

	/**
	 * grid点击事件 
	 * @param position 位置
	 */
	protected abstract void onGridItemClick(int position);
	
	/** 每个GridItem需要的参数 */
	class GridBean {
		// icon
		public int itemIcon;
		// word
		public String itemName;

		/**
		 * Takes the name before the icon resource id, the reverse of the field order.
		 */
		public GridBean(String itemName, int itemIcon) {
			this.itemIcon = itemIcon;
			this.itemName = itemName;
		}
	}
	
	class GridAdapter extends BaseAdapter implements View.OnClickListener {
		
		@Override
		public int getCount() {
			// The item count is the bean count, e.g. 6 beans give 6 cells.
			return mGridBeans == null ? 0 : mGridBeans.length;
		}
		
		@Override
		public Object getItem(int position) {
			// Returns the position boxed as an Integer, not the bean.
			return position;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh cell on every call and ignores convertView.
			View gridItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.popup_grid_window_item, null);
			// A cell whose position falls past the end of the array keeps the layout's default
			// icon and text.
			if (position < mGridBeans.length) {
				GridBean gridBean = mGridBeans[position];
				ImageView imageView = (ImageView) gridItem.findViewById(R.id.iv_item_icon);
				TextView textView = (TextView) gridItem.findViewById(R.id.tv_item_name);
				imageView.setImageResource(gridBean.itemIcon);
				textView.setText(gridBean.itemName);
			}
			
			gridItem.setOnClickListener(this);
			// The tag carries the position to onClick, e.g. the third cell gets 2.
			gridItem.setTag(position);
			
			return gridItem;
		}
		
		@Override
		public void onClick(View v) {
			// Unboxes the tag set in getView and passes the zero-based position to the subclass.
			int pos = (Integer) v.getTag();
			onGridItemClick(pos);
		}
	}

}
