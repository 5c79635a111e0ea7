/*
 * Shows a popup share sheet with five labelled items that slides in from below and slides out
 * before it closes. initContentView inflates the layout, fills each item's icon and label, and
 * routes item clicks to onClick, which reads the label back and passes it to share to pick a
 * SHARE_MEDIA platform. share builds a ShareAction with fixed text, link and image, and
 * umShareListener reports the outcome as a toast. showAtLocation and dismiss wrap the base window
 * calls with the in and out animations on mContent, the inner panel.
 */
package com.torletor.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng_social_sdk_res_lib.R;

public class SharePortraitLargeWindow extends SocialShareBase implements View.OnClickListener {
    /**
     * Inner panel that the animations move. It stays null until initContentView runs, and while it
     * is null showAtLocation and dismiss skip the animation.
     */
    private View mContent;

    public SharePortraitLargeWindow(Activity activity) {
        super(activity);
    }

    public SharePortraitLargeWindow(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    protected View initContentView() {
        View rootV = LayoutInflater.from(mContext.get()).inflate(R.layout.pupup_portrait_large_sharewindow, null);
        View mVShareBtn0 = rootV.findViewById(R.id.include_item_0);
        View mVShareBtn1 = rootV.findViewById(R.id.include_item_1);
        View mVShareBtn2 = rootV.findViewById(R.id.include_item_2);
        View mVShareBtn3 = rootV.findViewById(R.id.include_item_3);
        View mVShareBtn4 = rootV.findViewById(R.id.include_item_4);
        // Kept so that showAtLocation and dismiss animate this panel rather than the whole root.
        mContent = rootV.findViewById(R.id.llyt_share_root);

        ((ImageView) mVShareBtn0.findViewById(R.id.iv_item_icon)).setImageResource(R.drawable.icon_share_weixinhaoyou);
        ((ImageView) mVShareBtn1.findViewById(R.id.iv_item_icon)).setImageResource(R.drawable.icon_share_pengyouquan);
        ((ImageView) mVShareBtn2.findViewById(R.id.iv_item_icon)).setImageResource(R.drawable.icon_share_weibo);
        ((ImageView) mVShareBtn3.findViewById(R.id.iv_item_icon)).setImageResource(R.drawable.icon_share_qzone);
        ((ImageView) mVShareBtn4.findViewById(R.id.iv_item_icon)).setImageResource(R.drawable.icon_share_link);

        ((TextView) mVShareBtn0.findViewById(R.id.tv_item_name)).setText("微信好友");
        ((TextView) mVShareBtn1.findViewById(R.id.tv_item_name)).setText("朋友圈");
        ((TextView) mVShareBtn2.findViewById(R.id.tv_item_name)).setText("新浪微博");
        ((TextView) mVShareBtn3.findViewById(R.id.tv_item_name)).setText("QQ空间");
        ((TextView) mVShareBtn4.findViewById(R.id.tv_item_name)).setText("复制链接");


        // Every item uses this window as its listener, and onClick tells the items apart only by
        // their label text.
        mVShareBtn0.setOnClickListener(this);
        mVShareBtn1.setOnClickListener(this);
        mVShareBtn2.setOnClickListener(this);
        mVShareBtn3.setOnClickListener(this);
        mVShareBtn4.setOnClickListener(this);

        rootV.findViewById(R.id.llyt_share_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        // A click on the root outside the items closes the window. Clicks on the items go to their
        // own listeners instead.
        rootV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return rootV;
    }

    @Override
    public void onClick(View view) {
        // Reads the tapped item's label from its tv_item_name view. For example, tapping
        // include_item_2 yields 新浪微博, which share maps to SINA.
        String shareName = (String) ((TextView) view.findViewById(R.id.tv_item_name)).getText();
        share(shareName);
        // The window is dismissed right after share is called, whatever label was tapped, so the
        // fifth item only closes the window.
        dismiss();
    }

    /**
     * Maps a label to a platform by exact string match. Any label not listed, such as the fifth
     * item's, returns without sharing. The cast below needs the stored context to be an Activity.
     */
    protected void share(String shareName) {
        SHARE_MEDIA shareMedia;
        if (shareName.equals("微信好友")) {
            shareMedia = SHARE_MEDIA.WEIXIN;
        } else if (shareName.equals("朋友圈")) {
            shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if (shareName.equals("新浪微博")) {
            shareMedia = SHARE_MEDIA.SINA;
        } else if (shareName.equals("QQ空间")) {
            shareMedia = SHARE_MEDIA.QQ;
        } else {
            return;
        }

        // Builds the request in one chain (platform, result callback, text, target URL and a
        // remote image) and then starts it.
        new ShareAction((Activity) mContext.get()).setPlatform(shareMedia).setCallback(umShareListener)
                .withText("test").withTargetUrl("http://www.baidu.com").withMedia(new UMImage(mContext.get(),
                "http://www.umeng.com/images/pic/social/integrated_3.png")).share();
    }


    /**
     * Each callback shows a long toast for success, failure or cancel, using the stored context.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mContext.get(), "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext.get(), "分享失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext.get(), "分享取消", Toast.LENGTH_LONG).show();
        }
    };


    /**
     * The Y offset moves from 1 to 0 of the view's own height, so the panel starts one full height
     * below its place and rises into it over 200 ms. For example, a 300 px panel starts 300 px
     * lower.
     */
    public Animation getInAnimation() {
        /*
         * RELATIVE_TO_SELF: Self coordinate system (% of the view itself)
         * RELATIVE_TO_PARENT: Parent coordinate system (% of the parent areas)
         * ABSOLUTE: Absolute coordinate system (Pixel)
         */
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0
        );
        animation.setDuration(200);
        return animation;
    }

    /**
     * Reverses the in animation: the panel drops by its own height over 200 ms and ends fully
     * below its laid-out place.
     */
    public Animation getOutAnimation() {
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1
        );
        animation.setDuration(200);
        return animation;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The window is shown first, and then the panel slides in.
        super.showAtLocation(parent, gravity, x, y);
        if (mContent != null) {
            Animation animation = getInAnimation();
            if (animation != null) {
                mContent.startAnimation(animation);
            }
        }

    }


    /**
     * Holds off the real close until the slide-out ends, so the panel stays visible for the 200 ms
     * of the animation. Without a panel or an animation, the window closes at once.
     */
    @Override
    public void dismiss() {
        if (mContent != null) {
            Animation animation = getOutAnimation();
            if (animation != null) {
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The qualified super call reaches the base dismiss and not this override,
                        // which would start another animation and never close the window.
                        SharePortraitLargeWindow.super.dismiss();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                mContent.startAnimation(animation);
            } else {
                super.dismiss();
            }
        } else {
            super.dismiss();
        }
    }
}
