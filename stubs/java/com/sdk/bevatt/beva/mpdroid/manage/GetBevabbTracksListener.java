// Stand-in for the speaker control SDK: result of reading the songs of a stored playlist.
package com.sdk.bevatt.beva.mpdroid.manage;

public interface GetBevabbTracksListener {
    /** @param obj a List of Music */
    void onSuccess(Object obj);

    void onError(String error);
}
