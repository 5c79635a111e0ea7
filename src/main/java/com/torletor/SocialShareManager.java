/*
 * Registers an app id and secret for three share platforms with the social SDK's PlatformConfig,
 * reading each pair from the PlatformInfos enum. The class keeps no state of its own, and the
 * registration is a single static call.
 */
package com.torletor;

import com.umeng.socialize.PlatformConfig;

public class SocialShareManager {

    public static void initSocialPlatformConfigs() {
        PlatformConfig.setWeixin(PlatformInfos.WEIXIN.getAppId(), PlatformInfos.WEIXIN.getAppSecret());
        PlatformConfig.setQQZone(PlatformInfos.QQ.getAppId(), PlatformInfos.QQ.getAppSecret());
        PlatformConfig.setSinaWeibo(PlatformInfos.SINA.getAppId(), PlatformInfos.SINA.getAppSecret());
    }

    /**
     * Each constant holds one id and secret pair, which is fixed when the constant is built and
     * read only through the getters.
     */
    enum PlatformInfos {
        WEIXIN("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET"),
        QQ("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY"),
        SINA("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET");


        PlatformInfos(String id, String secret) {
            this.appId = id;
            this.appSecret = secret;
        }

        public String getAppId() {
            return appId;
        }

        public String getAppSecret() {
            return appSecret;
        }

        private String appId;
        private String appSecret;

    }


}
