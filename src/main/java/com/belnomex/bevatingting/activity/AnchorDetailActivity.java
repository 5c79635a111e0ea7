/*
 * Shows one anchor's detail page: a blurred cover, a title bar and a two-page ViewPager holding an
 * album list and a description, with a tab indicator that floats over the cover. startSelf packs
 * the id, picture URL and name into the Intent, and initAnchorInfo reads them back. initController
 * runs on every onStart and requests "anchor_albums" only when the controller holds no such data;
 * the DataLoadCallback methods then fill both pages or show a retry view. Scrolling the album list
 * moves the indicator and the description down or up, fades the cover overlay and switches the
 * title bar colour, so both pages stay lined up under the header.
 */
package com.belnomex.bevatingting.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.adapter.AlbumListAdapter;
import com.belnomex.bevatingting.bean.AnchorInfo;
import com.belnomex.bevatingting.constants.Constants;
import com.belnomex.bevatingting.controller.AnchorDetailPageCtrl;
import com.belnomex.bevatingting.controller.base.BaseDataController;
import com.belnomex.bevatingting.controller.base.BaseFragmentActivityController;
import com.belnomex.bevatingting.controller.base.BaseTtController;
import com.belnomex.bevatingting.media.Album;
import com.belnomex.bevatingting.view.indicator.HorizontalIndicator;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

public class AnchorDetailActivity extends BaseFragmentActivity implements View.OnClickListener, BaseDataController.DataLoadCallback {

    protected View mVTitleRoot;
    protected ImageView mIvCoverBg;
    protected TextView mTvTitle;
    protected View mVBack;
    protected ImageView mIvCoverIcon;
    protected ViewPager mVPContent;
    protected ListView mLvContent;
    protected HorizontalIndicator mIndicator;
    protected TextView mTvIndicator0;
    protected TextView mTvIndicator1;
    protected View mVIndicatorRoot;
    protected View mVCoverCover;
    protected TextView mTvDescription;
    protected ScrollView mSvDescription;

    protected MPagerAdapter mAdapter;
    protected AlbumListAdapter mAlbumListAdapter;
    protected BaseTtController mController;
    protected String anchorId;
    protected String albumIcon;
    protected String anchorName;

    /**
     * Set in initWidget to 204dp in pixels; at density 2 this is 408.
     */
    protected int coverHeight; //封面高度
    /**
     * Cover height plus the 45dp indicator strip (498 at density 2). The list's blank header and
     * the description's top margin both use it, so page content starts just below the indicator.
     */
    protected int listHeaderHeight;
    /**
     * 选择指示器颜色
     */
    protected int selectedIndicatorColor;


    /**
     * 未被选择指示器颜色
     */
    protected int unSelectedIndicatorColor;


    /**
     * 指示器最小Y值
     */
    protected int minIndicatorY;

    /**
     * 最大指示器滑动高度
     */
    protected int maxIndicatorTransferDy;

    /**
     * 主题色
     */
    protected int themeColor;

    /**
     * 指示器高度
     */
    protected int indicatorHeight;

    /**
     * 屏幕密度
     */
    protected float density;


    /**
     * Bitmap shown as the cover background. It comes from the image loader when a URL exists,
     * otherwise it is decoded from a resource; onDestroy recycles only the decoded one.
     */
    protected Bitmap mBmpAlbum;
    /**
     * 用于加载专辑封面
     */
    protected BitmapFactory.Options mBmpOptAlbumGb;


    /**
     * 启动本Activity的Intent
     *
     * @param context
     */
    public static void startSelf(Context context, String id, String picUrl, String name) {
        // The extra keys must match the ones initAnchorInfo reads.
        Intent intent = new Intent(context, AnchorDetailActivity.class);
        intent.putExtra("anchorId", id);
        intent.putExtra("picUrl", picUrl);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    /**
     * 初始化Activity界面参数
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_anchor_detail);
    }

    /**
     * 获得Activity中控件的实例
     */
    @Override
    protected void findViews() {
        mVTitleRoot = findViewById(R.id.rlyt_title);
        mIvCoverBg = (ImageView) findViewById(R.id.iv_cover_bg);
        mTvTitle = (TextView) findViewById(R.id.tv_title_titleText);
        mVBack = findViewById(R.id.iv_title_back);
        mIvCoverIcon = (ImageView) findViewById(R.id.iv_cover_icon);
        mVCoverCover = findViewById(R.id.v_cover_cover);
        mVPContent = (ViewPager) findViewById(R.id.vp_content);
        mVIndicatorRoot = findViewById(R.id.llyt_indicator_root);
        mTvIndicator0 = (TextView) findViewById(R.id.tv_indicator0);
        mTvIndicator1 = (TextView) findViewById(R.id.tv_indicator1);
        mIndicator = (HorizontalIndicator) findViewById(R.id.hi_indicator);

    }

    /**
     * 初始化页面控件，执行逻辑
     * 对页面中的控件做调整和子选项 监听事件添加
     */
    @Override
    protected void initWidget() {
        density = getResources().getDisplayMetrics().density;
        // All sizes scale with density; at density 3, coverHeight is 612, listHeaderHeight 747,
        // minIndicatorY 144 and maxIndicatorTransferDy 468.
        coverHeight = (int) (204 * density);
        listHeaderHeight = (int) (coverHeight + 45 * density);
        selectedIndicatorColor = Color.parseColor("#ffd200");
        unSelectedIndicatorColor = Color.parseColor("#474747");
        minIndicatorY = (int) (48 * density);
        // Distance the indicator travels from the bottom of the cover up to its pinned position;
        // it is the denominator of the cover fade in onScroll.
        maxIndicatorTransferDy = coverHeight - minIndicatorY;
        themeColor = selectedIndicatorColor;
        indicatorHeight = (int) (45 * density);
        mAdapter = new MPagerAdapter();
        mVPContent.setAdapter(mAdapter);
        mVPContent.addOnPageChangeListener(onPageChangeListener);
        // getItem builds and caches the pages before the ViewPager asks for them, so these lookups
        // work right away and instantiateItem later adds the same views.
        mTvDescription = (TextView) mAdapter.getItem(1).findViewById(R.id.tv_albumAbout_text);
        mSvDescription = (ScrollView) mAdapter.getItem(1).findViewById(R.id.sv_content);
        // Page 0 is the ListView itself, not a wrapper.
        mLvContent = (ListView) mAdapter.getItem(0);
        mLvContent.setOnScrollListener(onListScrollListener);
        mTvIndicator0.setTextColor(selectedIndicatorColor);
        mTvIndicator0.setText("主播歌单");
        mTvIndicator1.setText("主播介绍");
        mVBack.setOnClickListener(this);
        // Must run before initCoverBg, which depends on albumIcon.
        initAnchorInfo();
        initCoverBg();
        mTvIndicator0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVPContent.setCurrentItem(0);
            }
        });
        mTvIndicator1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVPContent.setCurrentItem(1);
            }
        });
    }

    protected void initAnchorInfo() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            anchorId = bundle.getString("anchorId");
            albumIcon = bundle.getString("picUrl");
            anchorName = bundle.getString("name");
            mTvTitle.setText(anchorName);
        }
        mTvTitle.setText(anchorName);
    }

    protected void initCoverBg() {
        mBmpOptAlbumGb = new BitmapFactory.Options();
        // Decoding at 1/512 of each dimension gives a tiny bitmap that blurs when scaled up, like
        // the 4x4 loader target.
        mBmpOptAlbumGb.inSampleSize = 512;
        // Placeholder until displayImage replaces it.
        mIvCoverIcon.setImageResource(R.mipmap.ic_starring_default);
        if (!TextUtils.isEmpty(albumIcon)) {
            // loadImage loads the image in the background and calls back on the UI thread. The 4x4
            // target yields a tiny bitmap that the background view scales up.
            mImageLoader.loadImage(albumIcon, new ImageSize(4, 4), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    mBmpAlbum = loadedImage;
                    mIvCoverBg.setImageBitmap(loadedImage);
                }
            });
            mImageLoader.displayImage(albumIcon, mIvCoverIcon);
        } else {
            // Without a URL, both the icon and the background use the bundled album default.
            mIvCoverIcon.setImageResource(R.mipmap.ic_album_default);
            mBmpAlbum = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_album_default, mBmpOptAlbumGb);
            mIvCoverBg.setImageBitmap(mBmpAlbum);
        }
    }

    /**
     * 页面滑动回调监听
     */
    protected ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Keeps the indicator bar and the tab text colours in step with the selected page.
            mIndicator.setCurrentIndicatorIndex(position);
            if (position == 0) {
                mTvIndicator0.setTextColor(selectedIndicatorColor);
                mTvIndicator1.setTextColor(unSelectedIndicatorColor);
            } else {
                mTvIndicator0.setTextColor(unSelectedIndicatorColor);
                mTvIndicator1.setTextColor(selectedIndicatorColor);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Moves the indicator by the fractional swipe offset, so it follows the finger between
            // tabs.
            mIndicator.scrollToPosition(position, positionOffset);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };


    /**
     * 对于测量完成的宽高根据具体情况进行调整
     */
    @Override
    protected void adjustWidgetSize() {

    }


    /**
     * 初始化控制器
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start. Coming back to the activity does not reload if the controller still
        // holds "anchor_albums".
        initController();
    }


    protected void initController() {
        if (mController == null) {
            mController = new AnchorDetailPageCtrl(this);
        }
        if (mController.getData("anchor_albums") == null) {
            initData();
        }
    }

    /**
     * 用于加载ViewPager中的视图
     */
    class MPagerAdapter extends PagerAdapter {

        /**
         * One view per position, created once and kept after destroyItem, so scroll positions and
         * the references held by the activity stay valid.
         */
        protected SparseArray<View> mViews = new SparseArray<>();

        public View getItem(int position) {
            View view = mViews.get(position);
            if (view == null) {
                if (position == 0) {
                    // Inflated against mVPContent to resolve layout params but not attached;
                    // instantiateItem does the attach.
                    ListView listView = (ListView) LayoutInflater.from(AnchorDetailActivity.this).inflate(R.layout.view_list_songlist, mVPContent, false);
                    ViewGroup.LayoutParams listParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    listView.setLayoutParams(listParams);
                    // Blank, non-selectable header as tall as cover plus indicator. Its top offset
                    // is what onScroll reads to place the indicator.
                    View headView = new View(AnchorDetailActivity.this);
                    AbsListView.LayoutParams headParams = new AbsListView.LayoutParams(1, listHeaderHeight);
                    headView.setLayoutParams(headParams);
                    listView.addHeaderView(headView, null, false);
                    view = (listView);
                    mViews.put(position, listView);
                } else {
                    View descripV = LayoutInflater.from(AnchorDetailActivity.this).inflate(R.layout.view_album_about, mVPContent, false);
                    TextView textView = (TextView) descripV.findViewById(R.id.tv_albumAbout_text);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Pushes the description below the cover and indicator; onScroll later
                    // rewrites this margin.
                    params.topMargin = listHeaderHeight;
                    descripV.findViewById(R.id.sv_content).setLayoutParams(params);
                    // Text height fills the rest of the window, e.g. 1920 - 498 = 1422, so the
                    // description page can scroll past the header the same way the list does.
                    RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Constants.WindowHeight - listHeaderHeight);
                    textView.setLayoutParams(textParam);
                    view = descripV;
                    mViews.put(position, descripV);
                }
            }
            return view;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is removed from the pager but stays in mViews for reuse.
            super.destroyItem(container, position, object);
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = getItem(position);
            container.addView(view);
            return view;
        }
    }


    protected void initData() {
        // Shows the loading view and hides any earlier failure before the request; the result
        // comes back to this activity's callbacks.
        mController.showLoadingView(true);
        mController.showFailView(false, 0, null, null, null, null, 0, 0);
        mController.loadData("anchor_albums", anchorId, this, true);
    }

    public void setController(BaseFragmentActivityController controller) {
        mController = (BaseTtController) controller;
    }

    protected void showFailView(boolean flag) {
        // The first button opens the home screen; the second retries via initData, which hides
        // this view again.
        mController.showFailView(flag, 0, "糟糕！\n数据获取失败,\n请检查网络是否连接", "去主页看看", "重新加载", new OnFailViewBtnClickListener() {

            @Override
            public void onBtn1Click() {
                mController.startHomeActivity();
            }

            @Override
            public void onBtn2Click() {
                initData();
            }
        }, 0, 0);
    }

    @Override
    public void onLoadSuccess(String key, Object data) {
        mController.showLoadingView(false);
        // The key is not checked; any successful load is treated as AnchorInfo.
        AnchorInfo anchorInfo = (AnchorInfo) data;
        // A new adapter is built on each success, so a retry replaces the old list instead of
        // adding to it.
        mAlbumListAdapter = new AlbumListAdapter();
        mLvContent.setAdapter(mAlbumListAdapter);
        mLvContent.setOnItemClickListener(onAnchorItemClickListener);
        mAlbumListAdapter.setData(anchorInfo.getPlists());
        mAlbumListAdapter.notifyDataSetChanged();
        mTvDescription.setText(anchorInfo.getDescription());
    }

    @Override
    public void onLoadFail(String key) {
        // Failure and error are handled the same way, by showing the retry view.
        mController.showLoadingView(false);
        showFailView(true);
    }

    @Override
    public void onLoadError(String key) {
        mController.showLoadingView(false);
        showFailView(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            default:
                break;
        }
    }


    protected AdapterView.OnItemClickListener onAnchorItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Because of the header, parent's adapter is the header-wrapping one and positions
            // count the header. Position 0 returns the header's null data, which the null check
            // skips.
            Object data = parent.getAdapter().getItem(position);
            if (data != null) {
                Album album = (Album) data;
                mController.startAlbumDetailActivity(album.getId(), album.getDescription(), album.getPicUrl(), album.getName());
            }
        }
    };
    protected AbsListView.OnScrollListener onListScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            ViewGroup.MarginLayoutParams indicatorVParams = (ViewGroup.MarginLayoutParams) mVIndicatorRoot.getLayoutParams();
            ViewGroup.MarginLayoutParams descripViewparams = (ViewGroup.MarginLayoutParams) mSvDescription.getLayoutParams();
            // The header's top offset is only known while it is the first visible row; it holds
            // the list's scroll distance.
            if (firstVisibleItem == 0) {
                View childV = view.getChildAt(0);
                if (childV != null) {
                    int childTop = childV.getTop();
                    // At density 2 (cover 408, min 96), a childTop of -320 gives 88 < 96, so the
                    // indicator pins at 96, the description at 96 + 90 = 186, and the title bar
                    // takes the theme colour.
                    if (coverHeight + childTop < minIndicatorY) { //indicator滑动到最顶部
                        // Skips re-layout when the views are already pinned.
                        if (indicatorVParams.topMargin != minIndicatorY) {
                            indicatorVParams.topMargin = minIndicatorY;
                            descripViewparams.topMargin = indicatorVParams.topMargin + indicatorHeight;
                            mVIndicatorRoot.setLayoutParams(indicatorVParams);
                            mSvDescription.setLayoutParams(descripViewparams);
                        }
                        mVTitleRoot.setBackgroundColor(themeColor);
                    } else {//indicator滑动之后
                        // The indicator tracks the header. For example, childTop -100 gives margin
                        // 308 and alpha (408 - 308) / 312 ≈ 0.32, while childTop 0 gives alpha 0.
                        indicatorVParams.topMargin = coverHeight + childTop;
                        descripViewparams.topMargin = indicatorVParams.topMargin + indicatorHeight;
                        mVIndicatorRoot.setLayoutParams(indicatorVParams);
                        mSvDescription.setLayoutParams(descripViewparams);
                        float coverAlpha = (float) (coverHeight - indicatorVParams.topMargin) / (float) maxIndicatorTransferDy;
                        mVCoverCover.setAlpha(coverAlpha);
                        mVTitleRoot.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            } else {
                // Header scrolled out of view: pin everything at the top, as in the fully scrolled
                // case.
                if (indicatorVParams.topMargin != minIndicatorY) {
                    indicatorVParams.topMargin = minIndicatorY;
                    descripViewparams.topMargin = indicatorVParams.topMargin + indicatorHeight;
                    mVIndicatorRoot.setLayoutParams(indicatorVParams);
                    mSvDescription.setLayoutParams(descripViewparams);
                }
                mVTitleRoot.setBackgroundColor(themeColor);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles only the bitmap decoded here, when there is no URL, and leaves bitmaps from the
        // image loader untouched.
        if (mBmpAlbum != null && !mBmpAlbum.isRecycled() && TextUtils.isEmpty(albumIcon)) {
            mBmpAlbum.recycle();
        }
    }
}
