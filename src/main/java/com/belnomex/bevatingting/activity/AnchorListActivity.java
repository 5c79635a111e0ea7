/*
 * Shows every anchor in a grid. initWidget shows the loading view and calls getMoreAnchor(0, 100,
 * ...) through AnchorInfoController. On success it turns each AnchorInfo into a
 * HomePageData.RecData so StarringAlbumGridAdapter can display it, then attaches the click
 * listener. A tap opens AnchorDetailActivity for that anchor and logs a statistics event, and the
 * back button logs its own event before finishing.
 */
package com.belnomex.bevatingting.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.adapter.StarringAlbumGridAdapter;
import com.belnomex.bevatingting.bean.AnchorInfo;
import com.belnomex.bevatingting.bean.HomePageData;
import com.belnomex.bevatingting.function.AnchorInfoController;
import com.belnomex.bevatingting.function.StatisticsUtil;
import com.belnomex.bevatingting.httpsdk.AnchorInfoInterface;
import com.belnomex.bevatingting.httpsdk.HttpRequestCallbackListener;
import com.belnomex.bevatingting.media.Album;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 所有主播列表界面视图层
 */

public class AnchorListActivity extends BaseFragmentActivity implements View.OnClickListener {


    private View mVBack;
    private GridView mGridView;
    private TextView mTvTitle;
    private StarringAlbumGridAdapter mStarringAlbumGridAdapter;
    private List<Album> mAlbums;

    public static void startSelf(Context context) {
        Intent intent = new Intent(context, AnchorListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 初始化Activity界面参数
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_album_list);
    }


    /**
     * 获得Activity中控件的实例
     */
    @Override
    protected void findViews() {
        mVBack = findViewById(R.id.rlyt_title_leftBtn);
        mGridView = (GridView) findViewById(R.id.gv_album_content);
        mTvTitle = (TextView) findViewById(R.id.tv_title_titleText);

    }

    /**
     * 初始化页面控件，执行逻辑
     * 对页面中的控件做调整和子选项 监听事件添加
     */
    @Override
    protected void initWidget() {
        mVBack.setOnClickListener(this);
        mTvTitle.setText("主播列表");
        showLoadingView(true);
        // Hides any failure view before the request starts.
        showFailView(false,0,null, null, null, null);
        AnchorInfoInterface anchorInfoInterface = new AnchorInfoController();
        anchorInfoInterface.getMoreAnchor(0, 100, new HttpRequestCallbackListener() {
            @Override
            public void onSuccessStr(String str) {

            }

            @Override
            public void onSuccessObject(Object obj) {
                showLoadingView(false);
                // Unchecked cast; the callback is trusted to deliver a list of AnchorInfo.
                List<AnchorInfo> anchorInfos = (List<AnchorInfo>) obj;
                List<HomePageData.RecData> recDatas = new ArrayList<HomePageData.RecData>();
                HomePageData homePageData = new HomePageData();
                for (AnchorInfo anchorInfo : anchorInfos) {
                    // RecData is an inner class, so it needs an outer HomePageData instance. The
                    // last two arguments are the same fixed values for every anchor.
                    HomePageData.RecData recData = homePageData.new RecData(anchorInfo.getPicUrl(), anchorInfo.getName(), anchorInfo.getId(), anchorInfo.getDescription(), "N", "0");
                    recDatas.add(recData);
                }
                // The adapter and click listener are set only on success, so
                // mStarringAlbumGridAdapter is never null when an item is clicked.
                mStarringAlbumGridAdapter = new StarringAlbumGridAdapter();
                mStarringAlbumGridAdapter.setData(recDatas);
                mGridView.setAdapter(mStarringAlbumGridAdapter);
                mGridView.setOnItemClickListener(mOnAlbumListItemClickListener);
            }

            @Override
            public void onFail(String str) {
                // Failure and error only hide the loading view; the grid stays empty and no retry
                // is offered.
                showLoadingView(false);
            }

            @Override
            public void onError() {
                showLoadingView(false);
            }
        });
    }


    /**
     * 对于测量完成的宽高根据具体情况进行调整
     */
    @Override
    protected void adjustWidgetSize() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlyt_title_leftBtn:
                HashMap<String,String> map1 = new HashMap<String, String>();
                map1.put("anchor_info_back","主播返回");
                // Logs the back press under the "beva2_anchor_info" event before closing.
                StatisticsUtil.onEvent(this, "beva2_anchor_info", map1, StatisticsUtil.UMENG);
                finish();
                break;
        }
    }

    private AdapterView.OnItemClickListener mOnAlbumListItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The grid has no header rows, so position indexes the adapter's data directly.
            List<HomePageData.RecData> data = mStarringAlbumGridAdapter.getData();
            // Appending "" turns id into the String that startSelf expects.
            AnchorDetailActivity.startSelf(AnchorListActivity.this, data.get(position).id + "", data.get(position).picUrl, data.get(position).name);
            HashMap<String,String> map = new HashMap<String, String>();
            map.put("anchor_info_name", data.get(position).name);
            map.put("anchor_info","主播");
            StatisticsUtil.onEvent(AnchorListActivity.this, "beva2_anchor_info", map, StatisticsUtil.UMENG);
        }
    };

}
