// Stand-in for the Umeng share SDK's image: a picture URL or a picture resource of the app.
package com.umeng.socialize.media;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

public class UMImage {
    private final Uri mUri;

    public UMImage(Context context, String url) {
        mUri = url == null ? null : Uri.parse(url);
    }

    public UMImage(Context context, int resId) {
        mUri = new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(context.getPackageName()).appendPath(String.valueOf(resId)).build();
    }

    /** The picture's address, or null when there is none. */
    public Uri getUri() {
        return mUri;
    }
}
