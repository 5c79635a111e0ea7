// Stand-in for the speaker control SDK: result of reading the speaker's stored playlists.
package com.sdk.bevatt.beva.mpdroid.manage;

public interface GetBevabbPlayListsListener {
    /** @param object a List of Map with "id" (String), "name" (String) and "num" (Integer) */
    void onSuccess(Object object);

    void onError(String error);
}
