/*
 * Activity that the WeChat SDK calls back into; it inherits all its behaviour from
 * WXCallbackActivity.
 */
package com.belnomex.bevatingting.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
