/*
 * Shared network constants: a user-agent builder, release config URLs built from the app's
 * distribution channel, parameter and preference key names, and integer result and error codes.
 * getUserAgent reads only Build fields. The two config URL getters read the application context
 * through BTApplication on every call. Codes in different groups reuse the same values, so compare
 * each value only against its own group.
 */
package com.belnomex.bevatingting.httpsdk;

import android.os.Build;

import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.utils.BaseAppUtil;

public class Netconstants {
    /**
     * UserAgent
     */
    private static String bevaAgentVersion = "BEVA/1.0";

    /**
     * Generate and return a user-agent string.
     *
     * @return A user agent string in the following format:
     * 'Mozilla/5.0 (Linux; U; Android androidVersion; model Build/id) bevaAgentVersion'.
     */
    public static String getUserAgent() {
        StringBuilder buffer = new StringBuilder(64);
        buffer.append("Mozilla/5.0 (Linux; U; Android ");
        String version = Build.VERSION.RELEASE;
        // An empty release string falls back to 1.0. Example: release 9, model X1 and id ABC on a
        // release build give Mozilla/5.0 (Linux; U; Android 9; X1 Build/ABC) BEVA/1.0.
        buffer.append(version.length() > 0 ? version : "1.0");
        // Add the model for the release build
        if ("REL".equals(Build.VERSION.CODENAME)) {
            String model = Build.MODEL;
            if (model.length() > 0) {
                buffer.append("; ");
                buffer.append(model);
            }
        }
        String id = Build.ID;
        // The Build/ part is left out entirely when the id is empty.
        if (id.length() > 0) {
            buffer.append(" Build/");
            buffer.append(id);
        }
        buffer.append(") ");
        buffer.append(bevaAgentVersion);
        return buffer.toString();
    }

    public static final int SYS_ERROR = 10001;

    // --------------------------------------
    public static final int WEIXIN = 1;
    /**
     * This code and the one above share the values 1 and 2 with PAY_SUCCESS and PAY_FAILED below,
     * so a value means nothing without the field it came from.
     */
    public static final int ALIPAY = 2;

    public static final String BVS_SET = "bvs_set";
    public static final String BVS = "bvs";
    public static final String ENTITY = "ENTITY";
    public static final String PAY_TYPE = "PAY_TYPE";
    /**
     * PAY_RESULT has the same value, 1000, as POST_SUC further down.
     */
    public static final int PAY_RESULT = 1000;
    /**
     * Fixed config addresses; the release prefix is completed at run time by getReleaseConfigUrl.
     */
    public static final String RELEASE_CONFIG_URL="http://config.example/erge/entrance/config-ch";
    public static final String DEBUG_CONFIG_TT_URL="http://api-test.example/ting/entrance/config-chaa11-v1111-pf1211.json";
    public static final String DEBUG_CONFIG_URL="http://api-test.example/erge/entrance/config-chbeva-v1-pf2.json";

    /**
     * The result is the prefix, then the channel from BaseAppUtil, then -v1-pf2.json; a channel
     * abc gives a name ending in config-chabc-v1-pf2.json.
     */
    public static String  getReleaseConfigUrl() {
        return RELEASE_CONFIG_URL+ BaseAppUtil.getUmengChannel(BTApplication.getContext())+"-v1-pf2.json" ;
    }
    /**
     * Same pattern, but with its own inline prefix instead of RELEASE_CONFIG_URL.
     */
    public static String  getReleaseConfigTTUrl() {
        return "http://config.example/ting/entrance/config-ch"+ BaseAppUtil.getUmengChannel(BTApplication.getContext())+"-v1-pf2.json" ;
    }

    public static final String  LOGIN_HEARDER= "account.example";
    public static final String VERSIONKEY="version";
    /**
     * Parameter names paired with fixed values: PLATFORM is sent with 2 and SOURCE with 29.
     */
    public static final String PLATFORM_VALUE="2";
    public static final String PLATFORM="platform";
    public static final String SOURCE="source";
    public static final String SOURCE_VALUE="29";

    public static final String PROD_TYPEKEY="prod_type";
    public static final String PAY_CHAN_KEY="pay_chan";
    /**
     * Outcome codes in the 1000 range; NO_NETWORD is a different constant from NO_NETWORK below
     * and has a different value.
     */
    public static final int POST_SUC=1000;
    public static final int POST_FAL=1001;
        public static final int NO_NETWORD=1008;
    /**
     * The values 1 to 3 here continue with NO_NETWORK at 4 below.
     */
    public static final int PAY_SUCCESS = 1;
    public static final int PAY_FAILED = 2;
    public static final int PAY_CANCEL = 3;



    public static final int NO_NETWORK = 4;
    /**
     * POST_SUCCESS and OTHER_ERROR reuse 0 and 1, the same values as CODE_OK and PAY_SUCCESS.
     */
    public static final int POST_SUCCESS=0;
    public static final int OTHER_ERROR=1;


    public static final int CODE_OK = 0;
    /**
     * SYS_ codes run from 10001 to 10006 and SERVICE_ACC_ codes from 20100 to 20109; these are the
     * only five-digit values in the class.
     */
    public static final int SYS_NEED_LOGIN = 10003;
    public static final int SYS_SERVICE_UNAVAILABLE_ = 10002;
    public static final int SYS_ILLEGAL_REQ = 10004;
    public static final int SYS_PARAM_ERROR = 10005;
    public static final int SYS_PARAM_MISSING = 10006;
    public static final int SERVICE_ACC_FORMAT_INVALID = 20100;
    public static final int SERVICE_ACC_LOGIN_FAILED = 20101;
    public static final int SERVICE_ACC_SMSCODE_INVALID = 20102;
    public static final int SERVICE_ACC_SIGNUP_FAILED = 20103;
    public static final int SERVICE_ACC_MYBASIC_FAILED = 20104;
    public static final int SERVICE_ACC_MYCHILD_FAILED = 20105;
    public static final int SERVICE_ACC_MYPASS_FAILED = 20106;
    public static final int SERVICE_ACC_MYPASS_MISMATCH = 20107;
    public static final int SERVICE_ACC_RESETPASS_FAILED = 20108;
    public static final int SERVICE_ACC_MYPASS_NOTEXSIT = 20109;


    public static final int REQUEST_URL_SUCCESS = 101;
    public static final int REQUEST_URL_FAILED = 100;

    /**
     * intent
     */

    public static final String FROM_WEIXIN_PAY_RESULT = "weixin_pay_result";
    /**
     * sp key.
     */
    public static final String WHERE_FROM="where_from";
    /**
     * Key names for payment and order fields; each value here is a lower-case name.
     */
    public static final String APPID="appid";
    public static final String NONCE_STRKEY="nonce_str";
    public static final String PROD_NAMEKEY="prod_name";
    public static final String DEVCODEKEY="devcode";
    public static final String SIGN="sign";
    public static final String ATTACHKEY="attach";
    public static final String TOTAL_FEEKEY="total_fee";
    public static final String CODE="code";
    public static final String PAY_RESULT_STATE="pay_result_state";
    public static final String OWNER_UID="owner_uid";

    public static final String UID="uid";
    public static final String BVU="bvu";
    public static final String BIRTHDAY="birthday";
    public static final String GENDER="gender";
    /**
     * Single-letter values: N and Y for flags, F and M for gender.
     */
    public static final String NO="N";
    public static final String YES="Y";
    public static final String FEMALE="F";
    public static final String NICK="nick";
    public static final String MOBILE="mobile";
    public static final String MALE="M";
    public static final String EMAIL="email";
    public static final String CHILD="child";
    public static final String REPORT_STATE = "report_state";

    public static final String PROD_INFOKEY="prod_info";
    public static final int BUY_VIP=15;
    public static final int BUY_ALBUM=16;
    //查询订单用到的KEY
    public static final String  ORDER_NO="order_no";
    public static final String  TIME="time";



    public static final String  ACTION="action";

}
