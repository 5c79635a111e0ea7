package com.belnomex.bevatingting;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * @ClassName: WBShareActivity
 * @Description:微博分享回调
 */
public class WBShareActivity extends WBShareCallBackActivity{

}
