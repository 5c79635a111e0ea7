/*
 * Shows a paged list of albums that grows as the user scrolls, reusing the views and fields
 * inherited from QuickSearchResultActivity. findViews binds the views, reads an optional title and
 * tag id from the intent extras, wires the click and scroll listeners, and issues the first
 * getData request. Each successful response replaces mAlbumlistByTagIDJson and appends its albums
 * to one shared adapter. That adapter's item count becomes the offset of the next request. The
 * scroll listener uses the footer view both as an indicator and as a guard: while the footer is
 * attached no further page is requested, and getData removes it when a page arrives.
 */
package com.belnomex.bevatingting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.adapter.QuickSearchResultListAdapter;
import com.belnomex.bevatingting.bean.AlbumlistByTagIDJson;
import com.belnomex.bevatingting.function.AlbumInfoController;
import com.belnomex.bevatingting.httpsdk.AlbumInfoInterface;
import com.belnomex.bevatingting.httpsdk.HttpRequestCallbackListener;
import com.belnomex.bevatingting.media.Album;

public class AllAlbumActivity extends QuickSearchResultActivity {
    /**
     * Inflated once and then added and removed repeatedly. The same view shows either the loading
     * text with a progress bar or the end-of-list text.
     */
    private View footerV;

    /**
     * Starts without extras, so the bundle check in findViews skips reading a title and tag id.
     */
    public static void  startSelf(Context context) {
        Intent intent = new Intent(context, AllAlbumActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void findViews() {
        listView = (ListView)findViewById(R.id.listView);
        ivBack = (ImageView)findViewById(R.id.iv_back);
        button = (Button)findViewById(R.id.button);
        tvTitle = (TextView)findViewById(R.id.tv_title);

        Bundle bundle = getIntent().getExtras();
        // getExtras returns null when no extras were put, which is the case for intents built by
        // startSelf.
        if (bundle!=null) {
            title = bundle.getString("title");
            tagId = bundle.getInt("tagId");
        }
        tvTitle.setText(title);
        button.setVisibility(View.GONE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Once a footer is attached, parent's adapter is the ListView's wrapping adapter.
                // The footer was added without data, so its position yields null here and the null
                // check skips it.
                Object object = parent.getAdapter().getItem(position);
                if (object != null) {
                    Album album = (Album)object;
                    AlbumDetailActivity.startSelf(AllAlbumActivity.this, album.getId(), album.getDescription(), album.getPicUrl(), album.getName());
                }
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnScrollListener(onScrollListener);
        // The footer must be inflated before any scroll event can try to add it.
        initFooterView();
        getData();
        showLoadingView(true);
        showFailView(false, 0, null, null, null, null);
    }

    private void initFooterView() {
        footerV = LayoutInflater.from(this).inflate(R.layout.item_footer_loading, listView, false);
    }

    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Checks run only when scrolling comes to rest, so one fling leads to at most one
            // check.
            if (adapter != null && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // Example: with 20 albums loaded the count is 20, so the last visible position
                // must reach 18 to trigger. If hasMore contains "Y", the next page is then
                // requested at offset 20.
                if (listView.getFooterViewsCount() <= 0 && listView.getLastVisiblePosition() >= adapter.getCount() - 2
                        && mAlbumlistByTagIDJson != null && mAlbumlistByTagIDJson.getHasMore().contains("Y")) {     //显示loading
                    // Adding the footer makes getFooterViewsCount non-zero, which blocks another
                    // request until onSuccessObject removes it.
                    listView.addFooterView(footerV);
                    ((TextView) footerV.findViewById(R.id.tv_item_loading)).setText("正在加载更多内容");
                    footerV.findViewById(R.id.pb_item_loading).setVisibility(View.VISIBLE);
                    getData();
                } else if (listView.getFooterViewsCount() <= 0 && listView.getLastVisiblePosition() >= adapter.getCount() - 2
                        && mAlbumlistByTagIDJson != null && !mAlbumlistByTagIDJson.getHasMore().contains("Y")) {
                    // In this branch the footer stays attached with the end text, so later idle
                    // scrolls match neither branch and do nothing.
                    listView.addFooterView(footerV);
                    ((TextView) footerV.findViewById(R.id.tv_item_loading)).setText("没有更多了！");
                    footerV.findViewById(R.id.pb_item_loading).setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    private void getData() {
        AlbumInfoInterface albumInfoInterface = new AlbumInfoController();
        // The offset is the number of albums already in the adapter, which is 0 before the first
        // page, and the page size is 20.
        albumInfoInterface.getAlbumsByTagId(0, adapter == null ? 0:adapter.getCount(), 20, new HttpRequestCallbackListener() {
            @Override
            public void onSuccessStr(String result) {

            }

            @Override
            public void onSuccessObject(Object obj) {
                showLoadingView(false);
                // Removing the footer reopens the scroll trigger for the next page.
                if(listView.getFooterViewsCount()>0){
                    listView.removeFooterView(footerV);
                }
                // Overwritten on every page, so the scroll check always sees the latest hasMore
                // flag.
                mAlbumlistByTagIDJson = (AlbumlistByTagIDJson)obj;
                albums = mAlbumlistByTagIDJson.getPlists();
                // A null or empty page leaves the adapter untouched. On the first request this
                // means no adapter is set at all, so the scroll checks stay inactive because
                // adapter is null.
                if (albums!=null&&albums.size()>0) {
                    // The adapter is created lazily on the first non-empty page and only appended
                    // to afterwards, so earlier pages are kept.
                    if (adapter == null) {
                        adapter = new QuickSearchResultListAdapter();
                        listView.setAdapter(adapter);
                    }
                    adapter.addData(albums);
                }
            }

            @Override
            public void onFail(String msg) {
                // Any failure hides the spinner and shows the fail view with the empty-result
                // message and icon.
                showFailView(true, R.mipmap.ic_my_album_beva, "啊噢~没有搜到任何相关内容\n可以试试输入关键字搜索哟", null, null, null);
                showLoadingView(false);
            }

            @Override
            public void onError() {
                showFailView(true,R.mipmap.ic_my_album_beva,"啊噢~没有搜到任何相关内容\n可以试试输入关键字搜索哟",null,null,null);
                showLoadingView(false);
            }
        });
    }
}
