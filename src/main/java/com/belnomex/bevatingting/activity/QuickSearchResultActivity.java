/*
 * Loads a list of albums from one of two sources and shows it. The "index" extra chooses the
 * source: 1 queries albums by tag id and 2 queries playlists by an age range. Both requests pass 0
 * and 100 and hand the result to the same success handling, which fills a
 * QuickSearchResultListAdapter. A loading view covers the screen until a callback arrives, and any
 * failure shows the fail view instead. Tapping a row opens AlbumDetailActivity for that album, and
 * the back icon finishes the activity.
 */
package com.belnomex.bevatingting.activity;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.adapter.QuickSearchResultListAdapter;
import com.belnomex.bevatingting.bean.AlbumlistByTagIDJson;
import com.belnomex.bevatingting.function.AlbumInfoController;
import com.belnomex.bevatingting.function.ContentLibraryController;
import com.belnomex.bevatingting.httpsdk.AlbumInfoInterface;
import com.belnomex.bevatingting.httpsdk.HttpRequestCallbackListener;
import com.belnomex.bevatingting.media.Album;

import java.util.List;

public class QuickSearchResultActivity extends BaseFragmentActivity {

    protected ListView listView;
    protected AlbumlistByTagIDJson mAlbumlistByTagIDJson;
    protected QuickSearchResultListAdapter adapter;
    protected ImageView ivBack;
    protected TextView tvTitle;
    protected Button button;
    protected static BluetoothDevice remoteDevice = null;
    /**
     * Filled only by a successful callback; the item click handler reads rows from it, and the
     * list has no adapter until then, so no click can reach a null list.
     */
    protected List<Album> albums;
    /**
     * Used unchanged when there are no extras or when index is neither 1 nor 2.
     */
    String title = "更多歌单";
    int tagId;
    /**
     * Stays 0 when extras are missing, and getInt also gives 0 for a missing key; in that case no
     * request is sent and the loading view is never hidden.
     */
    private int index;
    private String ageFrome;
    private String ageTo;


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_search_result);
    }

    @Override
    protected void findViews() {
        listView = (ListView) findViewById(R.id.listView);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        button = (Button) findViewById(R.id.button);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // Extras must be read before the title is set and before the request, because both depend
        // on index, tagId and the age bounds.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            index = bundle.getInt("index");
            if (index == 1) {
                title = bundle.getString("title");
                tagId = bundle.getInt("tagId");
            } else if (index == 2) {
                title = bundle.getString("title");
                ageFrome = bundle.getString("ageFrome");
                ageTo = bundle.getString("ageTo");
            }
        }
        tvTitle.setText(title);
        button.setVisibility(View.GONE);
        // Starts in the loading state with the fail view hidden; each callback below clears the
        // loading view once it has an outcome.
        showLoadingView(true);
        showFailView(false, 0, null, null, null, null);
        if (index == 1) {
            AlbumInfoInterface albumInfoInterface = new AlbumInfoController();
            // The tag id path; the callback is the only place the list and its adapter are
            // created.
            albumInfoInterface.getAlbumsByTagId(tagId, 0, 100, new HttpRequestCallbackListener() {

                @Override
                public void onSuccessStr(String result) {
                }

                @Override
                public void onSuccessObject(Object object) {
                    showLoadingView(false);
                    // The cast assumes the controller delivers an AlbumlistByTagIDJson object; any
                    // other type would throw ClassCastException here.
                    mAlbumlistByTagIDJson = (AlbumlistByTagIDJson) object;
                    albums = mAlbumlistByTagIDJson.getPlists();
                    // A new adapter is built on every success rather than updating an existing
                    // one.
                    adapter = new QuickSearchResultListAdapter();
                    adapter.setData(albums);
                    listView.setAdapter(adapter);
                }

                @Override
                public void onFail(String msg) {
                    // The failure and error callbacks show the same icon and message with no
                    // buttons, so the user cannot tell a failed request from an empty result.
                    showFailView(true, R.mipmap.ic_my_album_beva, "啊噢~没有搜到任何相关内容\n可以试试输入关键字搜索哟", null, null, null);
                    showLoadingView(false);
                }

                @Override
                public void onError() {
                    showFailView(true, R.mipmap.ic_my_album_beva, "啊噢~没有搜到任何相关内容\n可以试试输入关键字搜索哟", null, null, null);
                    showLoadingView(false);
                }
            });
        } else if (index == 2) {
            ContentLibraryController contentLibraryController = new ContentLibraryController();
            contentLibraryController.getPlistsByAge(ageFrome, ageTo, 0, 100, new HttpRequestCallbackListener() {
                @Override
                public void onSuccessStr(String result) {

                }

                @Override
                public void onSuccessObject(Object object) {
                    showLoadingView(false);
                    // The age path gets the same JSON type as the tag path, so the handling is
                    // identical.
                    mAlbumlistByTagIDJson = (AlbumlistByTagIDJson) object;
                    albums = mAlbumlistByTagIDJson.getPlists();
                    adapter = new QuickSearchResultListAdapter();
                    adapter.setData(albums);
                    listView.setAdapter(adapter);

                }

                @Override
                public void onFail(String msg) {
                    showFailView(true, R.mipmap.ic_my_album_beva, "啊噢~没有搜到任何相关内容\n可以试试输入关键字搜索哟", null, null, null);
                    showLoadingView(false);
                }

                @Override
                public void onError() {
                    showFailView(true, R.mipmap.ic_my_album_beva, "啊噢~没有搜到任何相关内容\n可以试试输入关键字搜索哟", null, null, null);
                    showLoadingView(false);
                }
            });
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes albums directly, so the adapter rows must stay in the same
                // order as the albums list.
                AlbumDetailActivity.startSelf(QuickSearchResultActivity.this, albums.get(position).getId(), albums.get(position).getDescription(), albums.get(position).getPicUrl(), albums.get(position).getName());
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initWidget() {

    }

    @Override
    protected void adjustWidgetSize() {

    }


}
