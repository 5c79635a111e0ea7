/*
 * Shows a grid of anchors fetched by a single getMoreAnchor call, and opens a detail screen when
 * one is tapped. Layout, view lookup and widget setup are split across the base activity's hooks,
 * and initWidget starts the request. On success each AnchorInfo is converted into a
 * HomePageData.RecData so the grid adapter can display it. The item click listener reads entries
 * back from that adapter, so it is attached only once the adapter exists. Both the back button and
 * item taps record a statistics event before leaving.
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

public class AlbumListActivity extends BaseFragmentActivity implements View.OnClickListener {

    private View mVBack;
    private GridView mGridView;
    private TextView mTvTitle;
    private StarringAlbumGridAdapter mStarringAlbumGridAdapter;
    private List<Album> mAlbums;

    /**
     * Launches with no extras, because this screen fetches its own list and needs nothing from the
     * caller.
     */
    public static void startSelf(Context context) {
        Intent intent = new Intent(context, AlbumListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_album_list);
    }

    @Override
    protected void findViews() {
        mVBack = findViewById(R.id.rlyt_title_leftBtn);
        mGridView = (GridView) findViewById(R.id.gv_album_content);
        mTvTitle = (TextView) findViewById(R.id.tv_title_titleText);
    }

    @Override
    protected void initWidget() {
        mVBack.setOnClickListener(this);
        mTvTitle.setText("主播列表");
        // The spinner starts visible and the failure view hidden, and every callback below hides
        // the spinner again.
        showLoadingView(true);
        showFailView(false, 0, null, null, null, null);
        AnchorInfoInterface anchorInfoInterface = new AnchorInfoController();
        anchorInfoInterface.getMoreAnchor(0, 100, new HttpRequestCallbackListener() {
            @Override
            public void onSuccessStr(String result) {

            }

            @Override
            public void onSuccessObject(Object obj) {
                showLoadingView(false);
                // The controller hands back the parsed result as a plain Object, and this cast
                // assumes it is a List of AnchorInfo.
                List<AnchorInfo> anchorInfos = (List<AnchorInfo>) obj;
                List<HomePageData.RecData> recDatas = new ArrayList<>();
                // RecData is an inner class, so a throwaway HomePageData instance is needed to
                // build each one through homePageData.new.
                HomePageData homePageData = new HomePageData();
                for (AnchorInfo anchorInfo : anchorInfos) {
                    // Picture, name, id and description fill the first four fields, and the last
                    // two are fixed to "N" and "0" for every entry.
                    HomePageData.RecData recData = homePageData.new RecData(anchorInfo.getPicUrl(), anchorInfo.getName(), anchorInfo.getId(), anchorInfo.getDescription(), "N", "0");
                    recDatas.add(recData);
                }

                // The adapter is created only here, so it stays null until a success arrives. The
                // click listener is attached in the same step so that it never reads a null
                // adapter.
                mStarringAlbumGridAdapter = new StarringAlbumGridAdapter();
                mStarringAlbumGridAdapter.setData(recDatas);
                mGridView.setAdapter(mStarringAlbumGridAdapter);
                mGridView.setOnItemClickListener(mOnAlbumListItemClickListener);
            }

            @Override
            public void onFail(String msg) {
                // A failure only hides the spinner, leaving the grid empty and the failure view
                // hidden.
                showLoadingView(false);
            }

            @Override
            public void onError() {
                showLoadingView(false);
            }
        });
    }

    @Override
    protected void adjustWidgetSize() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlyt_title_leftBtn:
                // Records the back press under the same event id used for item taps, told apart by
                // the map key.
                HashMap<String,String> hashMap = new HashMap<String,String>();
                hashMap.put("anchor_info_back", "主播返回");
                StatisticsUtil.onEvent(this,"beva2_anchor_info",hashMap,StatisticsUtil.UMENG);

                finish();
                break;
        }
    }

    private AdapterView.OnItemClickListener mOnAlbumListItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            List<HomePageData.RecData> data = mStarringAlbumGridAdapter.getData();
            // The numeric id is turned into a String with + "" before it is passed to the detail
            // screen.
            AnchorDetailActivity.startSelf(AlbumListActivity.this, data.get(position).id + "", data.get(position).picUrl, data.get(position).name);
            HashMap<String,String> hashMap = new HashMap<String,String>();
            hashMap.put("anchor_info_name", data.get(position).name);
            hashMap.put("anchor_info", "主播");
            StatisticsUtil.onEvent(AlbumListActivity.this,"beva2_anchor_info",hashMap,StatisticsUtil.UMENG);


        }
    };
}
