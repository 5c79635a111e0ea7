/*
 * Sends a track, an album or a plain link to a chosen social channel through the Umeng ShareAction
 * API, or copies the link to the clipboard. The caller sets what to share through the constructor
 * or the setters. share, an override of the parent's hook, receives a channel label. It resolves a
 * name, target URL and image from the shared object, fills in default text, picks the platform,
 * logs an analytics event and starts the share. umShareListener then toasts the outcome. The
 * window is sized and placed to cover the screen below the status bar.
 */
package com.belnomex.bevatingting.view.popups;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.constants.Constants;
import com.belnomex.bevatingting.function.StatisticsUtil;
import com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils;
import com.belnomex.bevatingting.media.Album;
import com.belnomex.bevatingting.media.Track;
import com.belnomex.bevatingting.view.TipToast;
import com.torletor.ui.SharePortraitLargeWindow;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

public class SharePopupWindow extends SharePortraitLargeWindow {

    private String shareText;
    private String shareUrl;
    private Object shareObj;
    public interface OnShareClickListener {
        void onCloseBtnClick(PopupWindow popWin);
    }
    public SharePopupWindow(Activity target, Object shareObjs) {
        // Sized to the full screen width and to the screen height minus Constants.StatusBarHeight;
        // showAtLocation places it right under that bar, so together they fill the rest of the
        // screen.
        super(target, target.getResources().getDisplayMetrics().widthPixels, target.getResources().getDisplayMetrics().heightPixels-Constants.StatusBarHeight);
        shareObj = shareObjs;
    }

    /**
     * ShareAction calls this back for each share it starts; each outcome only shows a toast and
     * leaves the window as it is.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            TipToast.makeText(mContext.get(), "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            TipToast.makeText(mContext.get(), "分享失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            TipToast.makeText(mContext.get(), "分享取消", Toast.LENGTH_LONG).show();
        }
    };

    public void setShareText(String text) {
        shareText = text;
    }

    public void setmShareObj(Object object) {
        shareObj = object;
    }

    /**
     * Used only when shareObj is null; a non-null shareObj always takes its URL from a template
     * instead.
     */
    public void setShareUrl(String url) {
        shareUrl = url;
    }

    @Override
    protected void share(String text) {
        String name = "贝瓦听听";
        String title;
        String targetUrl;
        String imgPath = null;

        // A Track or Album supplies name, id and picture, and the id is put into a URL template
        // from SharedPreferencesUtils; any other non-null type makes share return without doing
        // anything, while a null shareObj falls back to shareUrl with the default name and no
        // image path.
        if (shareObj != null) {
            if(shareObj instanceof Track) {
                name = ((Track) shareObj).getName();
                int id = ((Track) shareObj).getId();
                targetUrl = transform(SharedPreferencesUtils.getShareSongUrl(),id);
                imgPath = ((Track) shareObj).getPicUrl();
            }else if(shareObj instanceof Album) {
                name = ((Album) shareObj).getName();
                int id = ((Album) shareObj).getId();
                targetUrl = transform(SharedPreferencesUtils.getSharePlistUrl(),id);
                imgPath = ((Album) shareObj).getPicUrl();
            }else {
                return;
            }
        } else {
            targetUrl = shareUrl;
        }

        // shareText is kept in the field, so once it is filled here the same text is reused on
        // later calls, even if shareObj changes afterwards.
        if(TextUtils.isEmpty(shareText)) {
            shareText = mContext.get().getResources().getString(R.string.share_sharecontent_no_oline, name, targetUrl);
        }
        // Title and body text are the same string.
        title = shareText;
        SHARE_MEDIA media;
        // The four recognised labels map to WEIXIN, WEIXIN_CIRCLE, SINA and QZONE, and each logs
        // the playlist share event under its own value; labels are compared exactly, so any other
        // label goes to the copy branch.
        if (text.equals("微信好友")) {
            media = SHARE_MEDIA.WEIXIN;
            HashMap<String, String> eventPushMap = new HashMap<>();
            eventPushMap.put("playlist_share_channel", "歌单分享-微信好友");
            StatisticsUtil.onEvent(mContext.get(), "beva2_playlist2", eventPushMap, StatisticsUtil.UMENG);
        } else if (text.equals("朋友圈")) {
            media = SHARE_MEDIA.WEIXIN_CIRCLE;
            HashMap<String, String> eventPushMap = new HashMap<>();
            eventPushMap.put("playlist_share_channel", "歌单分享-朋友圈");
            StatisticsUtil.onEvent(mContext.get(), "beva2_playlist2", eventPushMap, StatisticsUtil.UMENG);
        } else if (text.equals("新浪微博")) {
            media = SHARE_MEDIA.SINA;
            HashMap<String, String> eventPushMap = new HashMap<>();
            eventPushMap.put("playlist_share_channel", "歌单分享-新浪微博");
            StatisticsUtil.onEvent(mContext.get(), "beva2_playlist2", eventPushMap, StatisticsUtil.UMENG);
        } else if (text.equals("QQ空间")) {
            media = SHARE_MEDIA.QZONE;
            HashMap<String, String> eventPushMap = new HashMap<>();
            eventPushMap.put("playlist_share_channel", "歌单分享-QQ空间");
            StatisticsUtil.onEvent(mContext.get(), "beva2_playlist2", eventPushMap, StatisticsUtil.UMENG);
        } else {
            // Any other entry copies the link to the clipboard
            ClipboardManager cmb = (ClipboardManager) mContext.get().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(targetUrl);
            TipToast.makeText(mContext.get(), "复制成功", Toast.LENGTH_SHORT).show();
            dismiss();
            return;
        }
        // Object shares use the item's picture URL, and link-only shares use the bundled icon
        // resource; mContext.get() is cast to Activity for the ShareAction constructor.
        if (shareObj != null) {
            new ShareAction((Activity) mContext.get()).setPlatform(media).setCallback(umShareListener).withTitle(title).withText(shareText).withTargetUrl(targetUrl).withMedia(new UMImage(mContext.get(), imgPath)).share();
        } else {
            new ShareAction((Activity) mContext.get()).setPlatform(media).setCallback(umShareListener).withTitle(title).withText(shareText).withTargetUrl(targetUrl).withMedia(new UMImage(mContext.get(), R.mipmap.ic_share_beva)).share();
        }
    }
    // Replaces the "_id_" placeholder in the url template with the given id
    private static String transform(String url, int id) {
        // Every occurrence of each key is replaced, so a template "play/_id_" with id 42 becomes
        // "play/42"; a template without the placeholder comes back unchanged.
        String urlString = url;
        Map<String, String> map = new HashMap<>();
        map.put("_id_", id + "");

        for (Map.Entry<String, String> entry :
                map.entrySet()) {
            urlString = urlString.replace(entry.getKey(), entry.getValue());
        }
        return urlString;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The passed gravity and y are ignored: the window is always pinned to the top with a y
        // offset of Constants.StatusBarHeight, while x is kept.
        super.showAtLocation(parent,Gravity.TOP, x, Constants.StatusBarHeight);
    }
}
