/*
 * Shows album search results in the list inherited from SongListFragment, using an
 * AlbumListAdapter, and opens AlbumDetailActivity for the tapped album; the results arrive later
 * through setData.
 */
package com.belnomex.bevatingting.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.belnomex.bevatingting.activity.AlbumDetailActivity;
import com.belnomex.bevatingting.adapter.AlbumListAdapter;
import com.belnomex.bevatingting.media.Album;
import com.belnomex.bevatingting.utils.LogUtil;

import java.util.List;

public class SearchResultAlbumListFragment extends SongListFragment {

    @Override
    protected void initViews() {
        mAdapter = new AlbumListAdapter();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's current data, so the albums must have been
                // set before any click.
                Album album = ((AlbumListAdapter) mAdapter).getData().get(position);
                AlbumDetailActivity.startSelf(getActivity(),album.getId(),album.getDescription(),album.getPicUrl(),album.getName());
            }
        });
    }

    public void setData(List<Album> albums) {
        ((AlbumListAdapter) mAdapter).setData(albums);
        // The adapter is attached only when data arrives, so the list stays empty until setData is
        // called.
        mListView.setAdapter(mAdapter);
        LogUtil.d("wl","----------搜索3-------");
    }

}
