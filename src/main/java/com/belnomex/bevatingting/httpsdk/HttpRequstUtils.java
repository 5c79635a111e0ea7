/*
 * Wraps each server call of the app in a static method that builds a URL or a signed parameter
 * map, queues a Volley request on the application's shared request queue, and reports back through
 * an HttpRequestCallbackListener. Most endpoint URLs come from the static ttUrlConfig, which
 * getTTUrlConfig downloads and saves to preferences; the other methods reload it from preferences
 * when the field is still null, so one of the two must have happened before they run. Nearly every
 * JSON reply is handled the same way: a nonzero errorCode goes to onFail with the server message,
 * a zero errorCode has its data parsed into a bean and passed to onSuccessStr and then
 * onSuccessObject, and a parsing exception or a Volley network error goes to onError. Login and
 * registration also store the returned cookie in Constant.cookie and cache the user, and
 * updataUserInfo relies on that cache to log in again when no cookie is held.
 */
package com.belnomex.bevatingting.httpsdk;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.bean.Ability;
import com.belnomex.bevatingting.bean.AlbumlistByTagIDJson;
import com.belnomex.bevatingting.bean.AnchorInfo;
import com.belnomex.bevatingting.bean.ChatMessage;
import com.belnomex.bevatingting.bean.ChildInfoBean;
import com.belnomex.bevatingting.bean.ConfigBean;
import com.belnomex.bevatingting.bean.HomePageData;
import com.belnomex.bevatingting.bean.JoinChatGroupJson;
import com.belnomex.bevatingting.bean.LiveProgram;
import com.belnomex.bevatingting.bean.SearchCues;
import com.belnomex.bevatingting.bean.SearchResultJson;
import com.belnomex.bevatingting.bean.SonglistJson;
import com.belnomex.bevatingting.bean.Splash;
import com.belnomex.bevatingting.bean.TtUrlConfig;
import com.belnomex.bevatingting.bean.UserInfoBean;
import com.belnomex.bevatingting.bean.UserInfoDataBean;
import com.belnomex.bevatingting.function.FileManage;
import com.belnomex.bevatingting.function.UserManageController;
import com.belnomex.bevatingting.json.JsonUrlConst;
import com.belnomex.bevatingting.media.Album;
import com.belnomex.bevatingting.media.Track;
import com.belnomex.bevatingting.utils.LogUtil;
import com.belnomex.bevatingting.utils.MD5Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 说明：网络请求方法类
 */
public class HttpRequstUtils {
    /**
     * Prefix used only by getAlbumsByTagIds, which builds its path by hand instead of reading a
     * template from ttUrlConfig or JsonUrlConst.
     */
    private static final String BASE_URL = "http://iface.kidsaudio.example/ting";
    /**
     * Suffix placed after the start and num segments in getAlbumsByTagIds, so the URL built there
     * ends in .json.
     */
    private static final String BASE_URL_END = ".json";
    private static String tempPwd;
    /**
     * Endpoint templates shared by most request methods. getTTUrlConfig assigns it after a
     * successful download, and the other methods fill it from
     * SharedPreferencesUtils.getTtUrlConfig when they find it null. Because it is public and
     * static, it lives for the whole process and any caller may replace it.
     */
    public static TtUrlConfig ttUrlConfig;

    /**
     * 获取URl配置
     * @param listener
     */
    public static void getUrlConfig(final HttpRequestCallbackListener listener){
        String url;
        // isDebug picks between a fixed debug entrance URL and the release URL from Netconstants;
        // the rest of the method is the same for both.
        if (BTApplication.isDebug){
            url= "http://api.kidsaudio.example/erge/entrance/" +
                    "config-chapp-v1-pf2.json";
        }else {
            url = Netconstants.getReleaseConfigUrl();
        }

        LogUtil.d("wl","------getUrlConfig-----url："+url);
        // GET with a null body. Volley parses the reply into an org.json JSONObject, which is
        // reparsed through its string form into a Gson JsonObject so the Gson-based JsonUtil
        // helpers can read it.
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JsonObject jsonObject = JsonUtil.toJsonObject(response.toString());
                    // Only errorCode 0 stores anything: the whole response is mapped to ConfigBean
                    // and its data is handed to initSharedPreferences before the listener hears of
                    // success, so whatever that call stores is already in place when onSuccessStr
                    // runs. A missing errorCode field throws, and the catch reports onError.
                    if (jsonObject.get("errorCode").getAsInt()==0){
                        ConfigBean configBean = JsonUtil.toModel(jsonObject, ConfigBean.class);
                        BTApplication.getInstance().initSharedPreferences(configBean.getData());
                        // Unlike most methods below, this one checks the listener for null on
                        // every path, so it may be called without a callback.
                        if (listener != null) {
                            listener.onSuccessStr(response.toString());
                        }
                    } else if (listener != null) {
                        listener.onError();
                    }
                } catch (Exception e) {
                    // Any exception in parsing, in initSharedPreferences or in the listener's own
                    // success callback is logged here and turned into onError.
                    LogUtil.e("wl", "------getUrlConfig-------" + e.toString());
                    if (listener != null) {
                        listener.onError();
                    }
                }
                // Logged after the try block, so it runs on success, on a nonzero errorCode and
                // after a caught exception alike.
                LogUtil.d("wl","-----getUrlConfig--服务器正常返回："+response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failure reported by Volley; error.getMessage may be null, which
                // only affects the log line.
                LogUtil.e("wl","---getUrlConfig--服务器异常返回："+error.getMessage());
                if (listener != null) {
                    listener.onError();
                }
            }
        });
        // Queuing returns at once, and every callback above runs later when Volley delivers the
        // reply or the error.
        BTApplication.getInstance().getRequestQueue().add(req);
    }


    /**
     * 获取服务器请求的Url配置，来自Ting
     *     @param listener
     */
    public static void getTTUrlConfig(final HttpRequestCallbackListener listener){
        String url;
        // As in getUrlConfig, the debug flag only changes which entrance URL is fetched.
        if (BTApplication.isDebug){
            url= "http://api.kidsaudio.example/ting/entrance/" +
                    "config-chaa11-v1111-pf1211.json";
        }else {
            url = Netconstants.getReleaseConfigTTUrl();
        }
        LogUtil.d("wl","------getTTUrlConfig-----url："+url);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                   JsonObject jsonObject = JsonUtil.toJsonObject(response.toString());
                    // On errorCode 0 the config arrives in two layers: data.systemUrl is a string
                    // that itself holds JSON, so it is parsed a second time before it is mapped to
                    // TtUrlConfig. data.hash is then copied onto that object, which is saved to
                    // preferences and to the static field.
                    if (jsonObject.get("errorCode").getAsInt()==0){
                        JsonElement jsonElement = jsonObject.get("data").getAsJsonObject().get("systemUrl");
                        String str = jsonElement.getAsString();
                        JsonObject jo = JsonUtil.toJsonObject(str);
                        TtUrlConfig obj = JsonUtil.toModel(jo, TtUrlConfig.class);
                        String hash = jsonObject.get("data").getAsJsonObject().get("hash").getAsString();
                        obj.setHash(hash);
                        SharedPreferencesUtils.saveTtUrlConfig(obj);
                        // Assigned after saving, so the field and the stored copy hold the same
                        // data from here on, and the lazy reloads in the other methods are skipped
                        // while this field is set.
                        ttUrlConfig = obj;
                        LogUtil.d("wl","---------ttUrlConfig---------"+ttUrlConfig.toString());

                        // The listener is told of success before the splash block runs. If
                        // data.splash is missing or malformed, the exception reaches the catch
                        // below, which only logs it, so the caller still sees a single
                        // onSuccessStr.
                        if (listener != null) {
                            listener.onSuccessStr(response.toString());
                        }

                        //获取开机画面字段并保存
                        JsonObject splashJson = jsonObject.get("data").getAsJsonObject().get("splash").getAsJsonObject();
                        // splashJson is passed back through JsonUtil.toJsonObject before toModel,
                        // and the resulting Splash bean is stored by
                        // SharedPreferencesUtils.saveTtSplashConfig.
                        Splash splash = JsonUtil.toModel(JsonUtil.toJsonObject(splashJson), Splash.class);
                        SharedPreferencesUtils.saveTtSplashConfig(splash);
                    } else if (listener != null) {
                        listener.onError();
                    }
                } catch (Exception e) {
                    LogUtil.e("wl", "------getTTUrlConfig-------" + e.toString());
                }
                LogUtil.d("wl","-----getTTUrlConfig--服务器正常返回："+response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("wl","---getTTUrlConfig--服务器异常返回："+error.getMessage());
                if (listener != null) {
                    listener.onError();
                }
            }
        });
        BTApplication.getInstance().getRequestQueue().add(req);
    }

    /**
     * 通过标签id获取该id下的专辑列表
     * @param listener
     */
    public static void getAlbumsByTagId(int tagId, int start, int countNum, final HttpRequestCallbackListener listener){
        // Every method that reads ttUrlConfig starts with this lazy reload. If neither a download
        // nor preferences supplied a config, the template getter on the next line throws before
        // any request is queued.
        if (ttUrlConfig == null) {
            ttUrlConfig = SharedPreferencesUtils.getTtUrlConfig();
        }
        // String.replace swaps every occurrence of a placeholder. For tagId 12, start 0 and
        // countNum 20, a template containing {tagId}, {start} and {num} gets 12, 0 and 20 in their
        // place; a placeholder the template lacks is simply not found.
        String url = ttUrlConfig.getPlistByTag().replace("{tagId}",String.valueOf(tagId));
        url = url.replace("{start}",String.valueOf(start));
        url = url.replace("{num}",String.valueOf(countNum));

        LogUtil.d("wl","------getAlbumsByTagId-----url："+url);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JsonObject jsonObject = JsonUtil.toJsonObject(response.toString());
                    // Here and in most methods below the listener is used without a null check, so
                    // a non-null listener is required. On errorCode 0 the data object is mapped to
                    // AlbumlistByTagIDJson; onSuccessStr receives only the data part, not the
                    // whole response, and onSuccessObject receives the bean.
                    if (jsonObject.get("errorCode").getAsInt()!=0){
                        listener.onFail(jsonObject.get("message").getAsString());
                    } else {
                        JsonObject data = jsonObject.get("data").getAsJsonObject();
                        AlbumlistByTagIDJson obj = JsonUtil.toModel(data, AlbumlistByTagIDJson.class);
                        listener.onSuccessStr(data.toString());
                        listener.onSuccessObject(obj);
                    }
                } catch (Exception e) {
                    // Any exception inside the try lands here, including one thrown by the
                    // listener's own success callbacks, so a caller can see onSuccessStr followed
                    // by onError.
                    listener.onError();
                    LogUtil.e("wl", "------getAlbumsByTagId-------" + e.toString());
                }
                LogUtil.d("wl","-----getAlbumsByTagId--服务器正常返回："+response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError();
                LogUtil.e("wl","---getAlbumsByTagId--服务器异常返回："+error.getMessage());
            }
        });
        BTApplication.getInstance().getRequestQueue().add(req);
    }

    /**
     * 通过标签列表获取专辑列表
     * @param tagIds 标签id列表
     * @param start
     * @param countNum
     * @param listener 网络监听
     */
    public static void getAlbumsByTagIds(List<Integer> tagIds,int start, int countNum, final HttpRequestCallbackListener listener){
        // Joins the ids with commas and no trailing comma: [3, 7, 9] becomes 3,7,9, a single id
        // stays as it is, and an empty list yields an empty string.
        StringBuffer sb = new StringBuffer();
        for (int i=0;i<tagIds.size();i++){
            if (i!=tagIds.size()-1){
                sb.append(String.valueOf(tagIds.get(i)) + ",");
            }else {
                sb.append(tagIds.get(i));
            }
        }
        // Unlike the template-based calls, the path is concatenated by hand: tagIds [3, 7, 9],
        // start 0 and countNum 20 give BASE_URL followed by
        // /music/plistsByTag-tagId3,7,9-start0-num20.json.
        String url = BASE_URL+"/music/plistsByTag-tagId"+sb.toString()+"-start"+String.valueOf(start)+"-num"+String.valueOf(countNum)+BASE_URL_END;

        LogUtil.d("wl","------getAlbumsByTagId-----url："+url);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JsonObject jsonObject = JsonUtil.toJsonObject(response.toString());
                    if (jsonObject.get("errorCode").getAsInt()!=0){
                        listener.onFail(jsonObject.get("message").getAsString());
                    }else {
                        // Here data is an array with one AlbumlistByTagIDJson per entry, so
                        // onSuccessObject receives a List rather than the single bean that
                        // getAlbumsByTagId delivers.
                        JsonArray data = jsonObject.get("data").getAsJsonArray();
                        List<AlbumlistByTagIDJson> obj = JsonUtil.toList(data, AlbumlistByTagIDJson.class);
                        listener.onSuccessStr(data.toString());
                        listener.onSuccessObject(obj);
                    }
                } catch (Exception e) {
                    listener.onError();
                    LogUtil.e("wl", "------getAlbumsByTagId-------" + e.toString());
                }
                LogUtil.d("wl","-----getAlbumsByTagId--服务器正常返回："+response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError();
                LogUtil.e("wl","---getAlbumsByTagId--服务器异常返回："+error.getMessage());
            }
        });
        BTApplication.getInstance().getRequestQueue().add(req);
    }

    /**
     * 通过专辑id获取专辑歌曲列表
     * @param listener
     */
    public static void getSongListByPlistId(int plistId, int start, int countNum, final HttpRequestCallbackListener listener){
        if (ttUrlConfig == null) {
            ttUrlConfig = SharedPreferencesUtils.getTtUrlConfig();
        }
        // The album id, start and count fill the plistId, start and num placeholders of the
        // track-list template, in the same way as getAlbumsByTagId.
        String url = ttUrlConfig.getPlistTracksByplistId().replace("{plistId}", String.valueOf(plistId));
        url = url.replace("{start}", String.valueOf(start));
        url = url.replace("{num}", String.valueOf(countNum));
        LogUtil.d("wl", "------getSongListByPlistId-----url：" + url);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                    try {
                        JsonObject jsonObject = JsonUtil.toJsonObject(response.toString());
                        // Same reply contract as the tag query: onFail with the server message, or
                        // onSuccessStr with the data JSON and onSuccessObject with a SonglistJson.
                        if (jsonObject.get("errorCode").getAsInt()!=0){
                            listener.onFail(jsonObject.get("message").getAsString());
                        }else {
                            JsonObject data = jsonObject.get("data").getAsJsonObject();
                            SonglistJson obj = JsonUtil.toModel(data, SonglistJson.class);
                            listener.onSuccessStr(data.toString());
                            listener.onSuccessObject(obj);
                        }
                    } catch (Exception e) {
                        listener.onError();
                        LogUtil.e("wl", "------getSongListByPlistId-------" + e.toString());
                    }
                    LogUtil.d("wl","-----getSongListByPlistId--服务器正常返回："+response.toString());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    listener.onError();
                    LogUtil.e("wl", "---getSongListByPlistId--服务器异常返回：" + error.getMessage());
                }
            });
            BTApplication.getInstance().getRequestQueue().add(req);
    }

    /**
     * 获取验证码
     * @param mobile
     * @param type
     * @param listener
     */
    public static void getCode(String mobile,int type, final HttpRequestCallbackListener listener){
        String url="";
        // type selects the endpoint: Constant.REGISTER uses the signup URL and Constant.RESETPWD
        // the reset URL. Any other value leaves url empty, and the sms action is sent in every
        // case.
        if(type == Constant.REGISTER){
            url = SharedPreferencesUtils.getSignupUrl();
        }else if(type == Constant.RESETPWD){
            url = SharedPreferencesUtils.getReset_passUrl();
        }
        Map<String,String> map = new HashMap<>();
        map.put("action","sms");
        map.put("mobile",mobile);
        map.put("platform", "2");
        // time is Unix seconds as a decimal string; for example 1500000000123 ms becomes
        // 1500000000. It goes into the map before signing, so the sign covers it.
        map.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        // The sign is computed over the four entries already present and only then stored under
        // sign, so it never covers itself; any parameter added after this line would not be
        // signed.
        String s = PayUtils.getSign(map);
        map.put("sign",s);


        // JsonObjectPostRequest is given the parameter map as its last argument. On errorCode 0
        // the whole raw response, not a data part, goes to onSuccessStr, and onSuccessObject is
        // not called.
        JsonObjectPostRequest req = new JsonObjectPostRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                    try {
                        JsonObject jsonObject = JsonUtil.toJsonObject(response.toString());
                        if (jsonObject.get("errorCode").getAsInt()!=0){
                            listener.onFail(jsonObject.get("message").getAsString());
                        }else {
                            listener.onSuccessStr(response.toString());
                        }
                    } catch (Exception e) {
                        listener.onError();
                        LogUtil.e("wl", "------getSongListByPlistId-------" + e.toString());
                    }
                    LogUtil.d("wl","getCode--服务器异常返回："+response.toString());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    listener.onError();
                    LogUtil.e("wl", "getCode--服务器异常返回：" + error.getMessage());
                }
            }, map);
            BTApplication.getInstance().getRequestQueue().add(req);
    }

    /**
     * 注册
     * @param mobile
     * @param pwd
     * @param code
     * @param listener
     */
    public static void register(final String mobile, final String pwd, String code, final HttpRequestCallbackListener listener){
        String url = SharedPreferencesUtils.getSignupUrl();
        Map<String,String> map = new HashMap<>();
        map.put("action","signup");
        map.put("mobile",mobile);
        map.put("code",code);
        // The password is lowercased and then hashed with MD5Utils.getStringMD5 for the bvs field,
        // so Abc and abc produce the same bvs value.
        map.put("bvs", MD5Utils.getStringMD5(pwd.toLowerCase()));
        tempPwd = pwd;
        map.put("platform", "2");
        map.put("time",String.valueOf(System.currentTimeMillis() / 1000));
        String s = PayUtils.getSign(map);
        // The sign covers the six entries placed before it: action, mobile, code, bvs, platform
        // and time.
        map.put("sign", s);


        JsonObjectPostRequest req = new JsonObjectPostRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                    try {
                        JsonObject jsonObject = JsonUtil.toJsonObject(response.toString());
                        if (jsonObject.get("errorCode").getAsInt()!=0){
                            listener.onFail(jsonObject.get("message").getAsString());
                        }else {
                            LogUtil.d("wl", "--------register----------" + jsonObject);
                            // The session cookie is read from a Cookie field in the JSON body, not
                            // from the HTTP headers, and is kept in Constant.cookie for later
                            // calls such as updataUserInfo.
                            Constant.cookie = jsonObject.get("Cookie").getAsString();
                            UserInfoBean userInfoBean = JsonUtil.toModel(jsonObject, UserInfoBean.class);
                            UserInfoDataBean userInfoDataBean = userInfoBean.getData();
                            LogUtil.d("wl","--------register----------"+userInfoDataBean);
                            // The data bean is filled with the mobile number and the plain
                            // password before it is cached, so the cached user can later be used
                            // to log in again; onSuccessObject then receives that same data
                            // object.
                            userInfoDataBean.setUname(mobile);
                            userInfoDataBean.setPwd(pwd);
                            UserManageController userManageController = new
                                    UserManageController();
                            userManageController.setCacheUserInfo(userInfoDataBean);
                            listener.onSuccessStr(response.toString());
                            listener.onSuccessObject(userInfoBean.getData());
                        }
                    } catch (Exception e) {
                        listener.onError();
                        LogUtil.e("wl", "------getSongListByPlistId-------" + e.toString());
                    }
                    LogUtil.d("wl","register--服务器异常返回："+response.toString());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtil.e("wl", "register--服务器异常返回：" + error.getMessage());
                    listener.onError();
                }
            }, map);
            BTApplication.getInstance().getRequestQueue().add(req);
    }


    /**
     * 获取验证码(测试用)
     * @param mobile
     * @param type
     * @param listener
     */
    public static void getCodeTest(String mobile, String type, final HttpRequestCallbackListener listener){
        // Builds a GET query by concatenating type and mobile without URL encoding, so both must
        // already be URL-safe.
        String url = "http://account.kidsaudio.example/user/code?type=" +
                type+"&mobile="+mobile;
        LogUtil.d("wl","------getCodeTest-----url："+url);
        // StringRequest with no method argument issues a GET. The raw body goes straight to
        // onSuccessStr without errorCode parsing, and an error reply is only logged, so the
        // listener hears about successful replies alone.
        StringRequest req = new StringRequest(
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        listener.onSuccessStr(response);
                        LogUtil.d("wl","getCodeTest--服务器异常返回："+response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.e("wl","getCodeTest--服务器异常返回："+error.getMessage());
                    }
                });
        BTApplication.getInstance().getRequestQueue().add(req);
    }

    /**
     * 登录
     * @param mobile
     * @param pwd
     * @param listener
     */
    public static void login(final String mobile, final String pwd, final HttpRequestCallbackListener listener){
        String url = SharedPreferencesUtils.getLoginUrl();
        LogUtil.d("wl","------login-------"+url);
        Map<String,String> map = new HashMap<>();
        tempPwd = pwd;
        // Hashes the password the same lowercase-then-MD5 way as register. The mobile number is
        // sent as bvu and the hash as bvs, and the sign covers bvu, bvs, platform and time.
        String s = MD5Utils.getStringMD5(pwd.toLowerCase());
        map.put("bvu",mobile);
        map.put("bvs",s);
        map.put("platform", "2");
        map.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        String mSigns = PayUtils.getSign(map);
        map.put("sign",mSigns);

        JsonObjectPostRequest req = new JsonObjectPostRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                    try {
                        JsonObject jsonObject = JsonUtil.toJsonObject(response.toString());
                        // login checks the listener for null on every path, so it may be called
                        // with a null listener.
                        if (jsonObject.get("errorCode").getAsInt()!=0){
                            if (listener != null) {
                                listener.onFail(jsonObject.get("message").getAsString());
                            }
                        }else {
                            LogUtil.d("wl", "--------login1111----------" + jsonObject);
                            // Constant.cookie is set before the listener's onSuccessObject runs.
                            // updataUserInfo depends on this order, because its callback sends
                            // Constant.cookie right after a relogin.
                            Constant.cookie = jsonObject.get("Cookie").getAsString();
                            UserInfoBean userInfoBean = JsonUtil.toModel(jsonObject, UserInfoBean.class);
                            UserInfoDataBean userInfoDataBean = userInfoBean.getData();
                            LogUtil.d("wl","--------login333----------"+userInfoDataBean);
                            userInfoDataBean.setUname(mobile);
                            userInfoDataBean.setPwd(pwd);
                            UserManageController userManageController = new
                                    UserManageController();
                            // Marks the user as logged in and caches the data bean with mobile and
                            // plain password, which updataUserInfo reads back to log in again when
                            // no cookie is held.
                            userManageController.setLoginState(true);
                            userManageController.setCacheUserInfo(userInfoDataBean);
                            // Child info is cached separately, and only when the server returned a
                            // child object.
                            if(userInfoDataBean != null && userInfoDataBean.getChild() != null){
                                ChildInfoBean childInfoBean = userInfoDataBean.getChild();
                                userManageController.setCacheChildInfo(childInfoBean);
                            }
                            if (listener != null) {
                                listener.onSuccessStr(response.toString());
                                listener.onSuccessObject(userInfoBean.getData());
                            }
                        }
                    } catch (Exception e) {
                        if (listener != null) {
                            listener.onError();
                        }
                        LogUtil.e("wl", "------login-------" + e.toString());
                    }
                    LogUtil.d("wl","login--服务器异常返回："+response.toString());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (listener != null) {
                        listener.onError();
                    }
                    LogUtil.e("wl", "login--服务器异常返回：" + error.getMessage());
                }
            }, map);
            BTApplication.getInstance().getRequestQueue().add(req);
    }

    /**
     * 找回密码
     * @param mobile
     * @param pwd
     * @param code
     * @param listener
     */
    public static void resetPwd(String mobile, String pwd, String code, final HttpRequestCallbackListener listener){
        // Reset sends the new password as bvs_set, hashed the same way as for login. Unlike the
        // other account calls, it puts no platform entry into the map before signing.
        String url = SharedPreferencesUtils.getReset_passUrl();
        Map<String,String> map = new HashMap<>();
        map.put("action","reset");
        map.put("mobile",mobile);
        map.put("code",code);
        map.put("bvs_set", MD5Utils.getStringMD5(pwd.toLowerCase()));
        map.put("time",String.valueOf(System.currentTimeMillis() / 1000));
        String s = PayUtils.getSign(map);
        map.put("sign",s);

        JsonObjectPostRequest req = new JsonObjectPostRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                    try {
                        JsonObject jsonObject = JsonUtil.toJsonObject(response.toString());
                        // These paths call the listener without a null check, although the error
                        // listener below does check it, so a non-null listener is still required.
                        if (jsonObject.get("errorCode").getAsInt()!=0){
                            listener.onFail(jsonObject.get("message").getAsString());
                        }else {
                            listener.onSuccessStr(response.toString());
                        }
                    } catch (Exception e) {
                        listener.onError();
                        LogUtil.e("wl", "------resetPwd-------" + e.toString());
                    }
                    LogUtil.d("wl","resetPwd--服务器异常返回："+response.toString());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (listener != null) {
                        listener.onError();
                    }
                    LogUtil.e("wl", "resetPwd--服务器异常返回：" + error.getMessage());
                }
            }, map);
            BTApplication.getInstance().getRequestQueue().add(req);
    }

    /**
     * 更新用户信息
     * @param nick
     * @param birthday
     * @param uid
     * @param gender
     * @param owner_uid
     * @param listener
     */
    public static void updataUserInfo(final String nick,final String birthday,final int uid,final String gender,
                                      final int owner_uid, final HttpRequestCallbackListener
            listener){
        // With no cookie held, the method first logs in with the cached mobile and password and
        // performs the update inside that login's onSuccessObject; with a cookie it posts the
        // update at once. If no user is cached, neither path runs and no callback fires.
        if(TextUtils.isEmpty(Constant.cookie)){
            UserManageController userManageController = new
                    UserManageController();
            UserInfoDataBean userInfoDataBean =
                    userManageController.getCacheUserInfo();
            if(userInfoDataBean != null){
                String phoneNum = userInfoDataBean.getUname();
                String pwd = userInfoDataBean.getPwd();
                // The wrapper forwards login failures to the caller through onFail and onError but
                // ignores login's onSuccessStr, so the caller's onSuccessStr comes only from the
                // update reply.
                login(phoneNum, pwd, new HttpRequestCallbackListener() {
                    @Override
                    public void onSuccessStr(String result) {
                    }

                    @Override
                    public void onSuccessObject(Object obj) {
                        // By the time this runs, login has already copied the new cookie into
                        // Constant.cookie, and setSendCookie attaches it below.
                        String url = SharedPreferencesUtils.getUser_infoUrl();
                        LogUtil.d("wl","------updataUserInfo111-----url："+url);

                        Map<String,String> map = new HashMap<>();
                        // Two maps are kept. mapSign holds only action, platform and time and is
                        // the sole input to the sign, while map carries those same three values
                        // plus the child fields and the sign, so the child fields are not covered
                        // by the sign.
                        Map<String,String> mapSign = new HashMap<>();
                        mapSign.put("action","child");
                        mapSign.put("platform","2");
                        // The time string is computed once and put into both maps, so the signed
                        // value and the sent value match. It is Unix seconds narrowed to int.
                        String time = String.valueOf((int)(System.currentTimeMillis() / 1000));
                        mapSign.put("time",time);
                        String sign = PayUtils.getSign(mapSign);

                        map.put("platform","2");
                        map.put("time",time);
                        map.put("action","child");
                        map.put("child[owner_uid]",String.valueOf(owner_uid));
                        map.put("child[uid]",String.valueOf(uid));
                        map.put("child[nick]",nick);
                        // birthday is expected as yyyy-MM-dd and is sent as Unix seconds from
                        // getTimeFromFmt; for example 1970-01-02 gives 86400 when the default time
                        // zone is UTC, and an unparsable date sends 0.
                        map.put("child[birthday]",String.valueOf(getTimeFromFmt(birthday)));
                        map.put("child[gender]",gender);
                        map.put("sign",sign);

                        LogUtil.d("wl","---------map---------"+map.toString());
                        JsonObjectPostRequest req = new JsonObjectPostRequest(url, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {

                                    try {
                                        JsonObject jsonObject = JsonUtil.toJsonObject(response.toString());
                                        if (jsonObject.get("errorCode").getAsInt()!=0){
                                            listener.onFail(jsonObject.get("message").getAsString());
                                        }else {
                                            listener.onSuccessStr(response.toString());
                                        }
                                    } catch (Exception e) {
                                        listener.onError();
                                        LogUtil.e("wl", "------updataUserInfo-------" + e.toString());
                                    }
                                    LogUtil.d("wl","updataUserInfo--服务器异常返回："+response.toString());
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    listener.onError();
                                    LogUtil.e("wl", "updataUserInfo--服务器异常返回：" + error.getMessage());
                                }
                            }, map);

                        // setSendCookie attaches Constant.cookie, which the relogin above has just
                        // refreshed.
                        req.setSendCookie(Constant.cookie);
                        BTApplication.getInstance().getRequestQueue().add(req);
                    }

                    @Override
                    public void onFail(String msg) {
                        listener.onFail(msg);
                    }

                    @Override
                    public void onError() {
                        listener.onError();
                    }
                });

            }
        }else {
            // Cookie already present: the same parameter set and sign as in the relogin branch are
            // built directly, with no login round trip.
            String url = SharedPreferencesUtils.getUser_infoUrl();
            LogUtil.d("wl", "------updataUserInfo222-----url：" + url);

            Map<String, String> map = new HashMap<>();
            Map<String, String> mapSign = new HashMap<>();
            mapSign.put("action", "child");
            mapSign.put("platform", "2");
            String time = String.valueOf((int) (System.currentTimeMillis() / 1000));
            mapSign.put("time", time);
            String sign = PayUtils.getSign(mapSign);

            map.put("platform", "2");
            map.put("time", time);
            map.put("action", "child");
            map.put("child[owner_uid]", String.valueOf(owner_uid));
            map.put("child[uid]", String.valueOf(uid));
            map.put("child[nick]", nick);
            map.put("child[birthday]", String.valueOf(getTimeFromFmt(birthday)));
            map.put("child[gender]", gender);
            map.put("sign", sign);

            LogUtil.d("wl", "---------map---------" + map.toString());
            JsonObjectPostRequest req = new JsonObjectPostRequest(url, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        JsonObject jsonObject = JsonUtil.toJsonObject(response.toString());
                        if (jsonObject.get("errorCode").getAsInt() != 0) {
                            listener.onFail(jsonObject.get("message").getAsString());
                        } else {
                            listener.onSuccessStr(response.toString());
                        }
                    } catch (Exception e) {
                        listener.onError();
                        LogUtil.e("wl", "------updataUserInfo-------" + e.toString());
                    }
                    LogUtil.d("wl", "updataUserInfo--服务器异常返回：" + response.toString());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    listener.onError();
                    LogUtil.e("wl", "updataUserInfo--服务器异常返回：" + error.getMessage());
                }
            }, map);
            // The existing Constant.cookie is attached as it is.
            req.setSendCookie(Constant.cookie);
            BTApplication.getInstance().getRequestQueue().add(req);
        }
    }
    /**
     * Parses a yyyy-MM-dd date in the device's default time zone and returns whole Unix seconds as
     * an int. A ParseException is printed and leaves s at 0, so the result is 0. SimpleDateFormat
     * is lenient by default, so 2015-13-01 is read as 2016-01-01 rather than rejected.
     */
    private static int getTimeFromFmt(String fmt) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date result;
        long s = 0;
        try {
            result = sdf.parse(fmt);
            s = result.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Milliseconds are divided by 1000 before the cast. For example, midnight UTC on
        // 2000-01-01 gives 946684800.
        return (int)(s/1000);
    }
    /**
     *
     * 根据关键词搜索
     * @param keyword
     * @param start
     * @param countNum
     * @param hasAlbum
     * @param listener
     */
    public static void searchByKeyword(final String keyword, int start, int countNum, boolean hasAlbum,
                                       final HttpRequestCallbackListener listener){
        if (ttUrlConfig == null) {
            ttUrlConfig = SharedPreferencesUtils.getTtUrlConfig();
        }
        String url = ttUrlConfig.getSearchByKeyword();
        // The keyword is trimmed and percent-encoded as UTF-8, then start, num and optionally p=1
        // are appended. For the keyword big cat with spaces around it, start 0, countNum 10 and
        // hasAlbum true, the query reads ?wd=big+cat&start=0&num=10&p=1, because URLEncoder turns
        // spaces into plus signs.
        StringBuilder sb = new StringBuilder();
        sb.append(url).append("?wd=");
        try {
            sb.append(URLEncoder.encode(keyword.trim(), "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            sb.append(keyword.trim());
        }
        sb.append("&start=").append(start);
        sb.append("&num=").append(countNum);
        // p=1 is appended only when hasAlbum is true; otherwise the parameter is left out entirely
        // rather than sent as 0.
        if (hasAlbum) {
            sb.append("&p=1");
        }
        url = sb.toString();
        LogUtil.d("wl","------searchByKeyword-----url："+url);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.d("wl","----response---------" + response.toString());
                try {
                    JsonObject jsonObject = JsonUtil.toJsonObject(response.toString());
                    if (jsonObject.get("errorCode").getAsInt()!=0){
                        listener.onFail(jsonObject.get("message").getAsString());
                        LogUtil.d("wl", "----response1111---------" + response.toString());
                    } else {
                        LogUtil.d("wl", "----response2222---------" + response.toString());
                        JsonObject data = jsonObject.get("data").getAsJsonObject();
                        // The data object maps to SearchResultJson, the same bean that
                        // searchByCategory produces.
                        SearchResultJson obj = JsonUtil.toModel(data, SearchResultJson.class);
                        listener.onSuccessStr(data.toString());
                        listener.onSuccessObject(obj);
                        LogUtil.d("wl", "----response333---------" + response.toString());
                    }
                } catch (Exception e) {
                    listener.onError();
                    LogUtil.e("wl", "------searchByKeyword-------" + e.toString());
                }
                LogUtil.d("wl","-----searchByKeyword--服务器正常返回："+response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError();
                LogUtil.e("wl","---searchByKeyword--服务器异常返回："+error.getMessage());
            }
        });
        BTApplication.getInstance().getRequestQueue().add(req);
    }

    /**
     *
     * 根据分类搜索
     * @param name
     * @param start
     * @param countNum
     * @param hasAlbum
     * @param listener
     */
    public static void searchByCategory(String name, int start, int countNum, boolean hasAlbum, final HttpRequestCallbackListener listener){
        // URL building is delegated to JsonUrlConst, so this call does not depend on ttUrlConfig
        // being loaded.
        String url = JsonUrlConst.getSearchCategoryUrl(name,start,countNum,hasAlbum);
        LogUtil.d("wl","------searchByCategory-----url："+url);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JsonObject jsonObject = JsonUtil.toJsonObject(response.toString());
                    if (jsonObject.get("errorCode").getAsInt()!=0){
                        listener.onFail(jsonObject.get("message").getAsString());
                    } else {
                        JsonObject data = jsonObject.get("data").getAsJsonObject();
                        SearchResultJson obj = JsonUtil.toModel(data, SearchResultJson.class);
                        listener.onSuccessStr(data.toString());
                        listener.onSuccessObject(obj);
                    }
                } catch (Exception e) {
                    listener.onError();
                    LogUtil.e("wl", "------searchByCategory-------" + e.toString());
                }
                LogUtil.d("wl","-----searchByCategory--服务器正常返回："+response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError();
                LogUtil.e("wl","---searchByCategory--服务器异常返回："+error.getMessage());
            }
        });
        BTApplication.getInstance().getRequestQueue().add(req);
    }

    /**
     *
     * 获取热搜词和分类列表
     * @param listener
     */
    public static void getHotWordAndCategory(final HttpRequestCallbackListener listener){
        // This URL is also built by JsonUrlConst, with no parameters, and the data object maps to
        // SearchCues.
        String url = JsonUrlConst.getHotWordsUrl();
        LogUtil.d("wl","------getHotWordAndCategory-----url："+url);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JsonObject jsonObject = JsonUtil.toJsonObject(response.toString());
                    if (jsonObject.get("errorCode").getAsInt()!=0){
                        listener.onFail(jsonObject.get("message").getAsString());
                    } else {
                        JsonObject data = jsonObject.get("data").getAsJsonObject();
                        SearchCues obj = JsonUtil.toModel(data, SearchCues.class);
                        listener.onSuccessStr(data.toString());
                        listener.onSuccessObject(obj);
                    }
                } catch (Exception e) {
                    listener.onError();
                    LogUtil.e("wl", "------getHotWordAndCategory-------" + e.toString());
                }
                LogUtil.d("wl","-----getHotWordAndCategory--服务器正常返回："+response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError();
                LogUtil.e("wl","---getHotWordAndCategory--服务器异常返回："+error.getMessage());
            }
        });
        BTApplication.getInstance().getRequestQueue().add(req);
    }

    /**
     * 获取热搜索标签
     * @param listener
     */
    public static void getHotTags(final HttpRequestCallbackListener listener){
        if (ttUrlConfig == null) {
            ttUrlConfig = SharedPreferencesUtils.getTtUrlConfig();
        }
        // The hot-tags template is used as it is, with nothing substituted.
        String url = ttUrlConfig.getHostTags();
        LogUtil.d("wl","------getHotTags-----url："+url);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JsonObject jsonObject = JsonUtil.toJsonObject(response.toString());
                    if (jsonObject.get("errorCode").getAsInt()!=0){
                        listener.onFail(jsonObject.get("message").getAsString());
                    } else {
                        JsonObject data = jsonObject.get("data").getAsJsonObject();
                        // Only the tags array inside data becomes the list of SearchCues.HotTag,
                        // while onSuccessStr still receives the whole data object. A missing tags
                        // array makes getAsJsonArray return null, which is passed on to
                        // JsonUtil.toList.
                        List<SearchCues.HotTag> obj = JsonUtil.toList(data.getAsJsonArray("tags"), SearchCues.HotTag.class);
                        listener.onSuccessStr(data.toString());
                        listener.onSuccessObject(obj);
                    }
                } catch (Exception e) {
                    listener.onError();
                    LogUtil.e("wl", "------getHotTags-------" + e.toString());
                }
                LogUtil.d("wl","-----getHotTags--服务器正常返回："+response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError();
                LogUtil.e("wl","---getHotTags--服务器异常返回："+error.getMessage());
            }
        });
        BTApplication.getInstance().getRequestQueue().add(req);
    }

    /**
     * 获取标签通过type
     * @param listener
     */
    public static void getTagsByType(int type, final HttpRequestCallbackListener listener){
        if (ttUrlConfig == null) {
            ttUrlConfig = SharedPreferencesUtils.getTtUrlConfig();
        }
        // type is the only value substituted, into {tagType}. The reply data here is an array
        // mapped straight to SearchCues.Category entries, and the log lines use the name
        // getAllCategorys.
        String url = ttUrlConfig.getTagsByType().replace("{tagType}",String.valueOf(type));
        LogUtil.d("wl","------getAllCategorys-----url："+url);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JsonObject jsonObject = JsonUtil.toJsonObject(response.toString());
                    if (jsonObject.get("errorCode").getAsInt()!=0){
                        listener.onFail(jsonObject.get("message").getAsString());
                    } else {
                        JsonArray data = jsonObject.get("data").getAsJsonArray();
                        List<SearchCues.Category> obj = JsonUtil.toList(data, SearchCues.Category.class);
                        listener.onSuccessStr(data.toString());
                        listener.onSuccessObject(obj);
                    }
                } catch (Exception e) {
                    listener.onError();
                    LogUtil.e("wl", "------getAllCategorys-------" + e.toString());
                }
                LogUtil.d("wl","-----getAllCategorys--服务器正常返回："+response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError();
                LogUtil.e("wl","---getAllCategorys--服务器异常返回："+error.getMessage());
            }
        });
        BTApplication.getInstance().getRequestQueue().add(req);
    }

    /**
     *
     * 获得首页专辑
     * @param listener
     */
    public static void getHomePageData(final HttpRequestCallbackListener listener){
        if (ttUrlConfig == null) {
            ttUrlConfig = SharedPreferencesUtils.getTtUrlConfig();
        }
        // The recommend template is used unchanged, and its data object maps to HomePageData.
        String url = ttUrlConfig.getRecommend();
        LogUtil.d("wl","------getHomePageData-----url："+url);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JsonObject jsonObject = JsonUtil.toJsonObject(response.toString());
                    if (jsonObject.get("errorCode").getAsInt()!=0){
                        listener.onFail(jsonObject.get("message").getAsString());
                    } else {
                        JsonObject data = jsonObject.get("data").getAsJsonObject();
                        HomePageData obj = JsonUtil.toModel(data, HomePageData.class);
                        listener.onSuccessStr(data.toString());
                        listener.onSuccessObject(obj);
                    }
                } catch (Exception e) {
                    listener.onError();
                    LogUtil.e("wl", "------getHomePageData-------" + e.toString());
                }
                LogUtil.d("wl","-----getHomePageData--服务器正常返回："+response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError();
                LogUtil.e("wl","---getHomePageData--服务器异常返回："+error.getMessage());
            }
        });
        BTApplication.getInstance().getRequestQueue().add(req);
    }

    /**
     * 所有能力
     * @param listener
     */
    public static void allAbility(final HttpRequestCallbackListener listener){
        if (ttUrlConfig == null) {
            ttUrlConfig = SharedPreferencesUtils.getTtUrlConfig();
        }
        // Abilities come from the getEdutTags template. As in getHotTags, the list is read from
        // data.tags, here into Ability beans.
        String url = ttUrlConfig.getEdutTags();
        LogUtil.d("wl","------allAbility-----url："+url);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JsonObject jsonObject = JsonUtil.toJsonObject(response.toString());
                    if (jsonObject.get("errorCode").getAsInt()!=0){
                        listener.onFail(jsonObject.get("message").getAsString());
                    } else {
                        JsonObject data = jsonObject.get("data").getAsJsonObject();
                        List<Ability> obj = JsonUtil.toList(data.getAsJsonArray("tags"), Ability.class);
                        listener.onSuccessStr(data.toString());
                        listener.onSuccessObject(obj);
                    }
                } catch (Exception e) {
                    listener.onError();
                    LogUtil.e("wl", "------allAbility-------" + e.toString());
                }
                LogUtil.d("wl","-----allAbility--服务器正常返回："+response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError();
                LogUtil.e("wl","---allAbility--服务器异常返回："+error.getMessage());
            }
        });
        BTApplication.getInstance().getRequestQueue().add(req);
    }

    /**
     *
     * 根据能力id和年龄段搜索专辑(能力下的专辑)
     * @param ids
     * @param ageFrom
     * @param ageTo
     * @param start
     * @param countNum
     * @param listener
     */
    public static void getAbilityDataByIds(List<Integer> ids,int ageFrom, int ageTo, int start, int countNum,
                                           final HttpRequestCallbackListener listener){
        // Same comma join as getAlbumsByTagIds: ids [4, 5] give 4,5, which goes into the {tagId}
        // placeholder along with the age range, start and count.
        StringBuffer sb = new StringBuffer();
        for (int i=0;i<ids.size();i++){
            if (i!=ids.size()-1){
                sb.append(String.valueOf(ids.get(i)) + ",");
            }else {
                sb.append(ids.get(i));
            }
        }

        if (ttUrlConfig == null) {
            ttUrlConfig = SharedPreferencesUtils.getTtUrlConfig();
        }
        // For example, ids [4, 5], ageFrom 3, ageTo 6, start 0 and countNum 20 replace {tagId},
        // {ageFrom}, {ageTo}, {start} and {num} with 4,5, 3, 6, 0 and 20. The commas are inserted
        // as they are, without URL encoding.
        String url = ttUrlConfig.getEduPlistsByTags().replace("{tagId}",sb.toString());
        url = url.replace("{ageFrom}",String.valueOf(ageFrom));
        url = url.replace("{ageTo}",String.valueOf(ageTo));
        url = url.replace("{start}",String.valueOf(start));
        url = url.replace("{num}",String.valueOf(countNum));

        LogUtil.d("wl","-----------getAbilityDataByIds-----url-------"+url);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JsonObject jsonObject = JsonUtil.toJsonObject(response.toString());
                    if (jsonObject.get("errorCode").getAsInt()!=0){
                        listener.onFail(jsonObject.get("message").getAsString());
                    } else {
                        // The data is an array and becomes a List of AlbumlistByTagIDJson, like
                        // getAlbumsByTagIds rather than getAlbumsByTagId.
                        JsonArray data = jsonObject.get("data").getAsJsonArray();
                        List<AlbumlistByTagIDJson> obj = JsonUtil.toList(data, AlbumlistByTagIDJson.class);
                        listener.onSuccessStr(data.toString());
                        listener.onSuccessObject(obj);
                    }
                } catch (Exception e) {
                    listener.onError();
                    LogUtil.e("wl", "------getAbilityDataByIds-------" + e.toString());
                }
                LogUtil.d("wl","-----getAbilityDataByIds--服务器正常返回："+response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError();
                LogUtil.e("wl","---getAbilityDataByIds--服务器异常返回："+error.getMessage());
            }
        });
        BTApplication.getInstance().getRequestQueue().add(req);
    }

    /**
     *
     * 伴读详情
     * @param id
     * @param listener
     */
    public static void getAnchorDetailsById(String id, final HttpRequestCallbackListener listener){
        if (ttUrlConfig == null) {
            ttUrlConfig = SharedPreferencesUtils.getTtUrlConfig();
        }
        // id is a String and is inserted into {anchorId} without encoding. Only data.anchor is
        // mapped to AnchorInfo, although onSuccessStr receives the full data object.
        String url = ttUrlConfig.getAnchor().replace("{anchorId}",id);
        LogUtil.d("wl","------getAnchorDetailsById-----url："+url);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JsonObject jsonObject = JsonUtil.toJsonObject(response.toString());
                    if (jsonObject.get("errorCode").getAsInt()!=0){
                        listener.onFail(jsonObject.get("message").getAsString());
                    } else {
                        JsonObject data = jsonObject.get("data").getAsJsonObject();
                        AnchorInfo obj = JsonUtil.toModel(data.get("anchor").getAsJsonObject(), AnchorInfo.class);
                        listener.onSuccessStr(data.toString());
                        listener.onSuccessObject(obj);
                    }
                } catch (Exception e) {
                    listener.onError();
                    LogUtil.e("wl", "------getAnchorDetailsById-------" + e.toString());
                }
                LogUtil.d("wl","-----getAnchorDetailsById--服务器正常返回："+response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError();
                LogUtil.e("wl","---getAnchorDetailsById--服务器异常返回："+error.getMessage());
            }
        });
        BTApplication.getInstance().getRequestQueue().add(req);
    }

    /**
     *
     * 获取更多伴读
     * @param start
     * @param countNum
     * @param listener
     */
    public static void getMoreAnchor(int start, int countNum, final HttpRequestCallbackListener listener){
        if (ttUrlConfig == null) {
            ttUrlConfig = SharedPreferencesUtils.getTtUrlConfig();
        }
        // Paging only: start and countNum fill {start} and {num}, and the list is read from
        // data.anchors into AnchorInfo beans.
        String url = ttUrlConfig.getAnchors().replace("{start}",String.valueOf(start));
        url = url.replace("{num}",String.valueOf(countNum));
        LogUtil.d("wl","------getMoreAnchor-----url："+url);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JsonObject jsonObject = JsonUtil.toJsonObject(response.toString());
                    if (jsonObject.get("errorCode").getAsInt()!=0){
                        listener.onFail(jsonObject.get("message").getAsString());
                    } else {
                        JsonObject data = jsonObject.get("data").getAsJsonObject();
                        List<AnchorInfo> obj = JsonUtil.toList(data.get("anchors").getAsJsonArray(), AnchorInfo.class);
                        listener.onSuccessStr(data.toString());
                        listener.onSuccessObject(obj);
                    }
                } catch (Exception e) {
                    listener.onError();
                    LogUtil.e("wl", "------getMoreAnchor-------" + e.toString());
                }
                LogUtil.d("wl","-----getMoreAnchor--服务器正常返回："+response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError();
                LogUtil.e("wl","---getMoreAnchor--服务器异常返回："+error.getMessage());
            }
        });
        BTApplication.getInstance().getRequestQueue().add(req);
    }

    /**
     * 专辑详情
     * @param id
     * @param listener
     */
    public static void getAlbumInfo(int id, final HttpRequestCallbackListener listener){
        // As with the search-by-category call, this URL comes from JsonUrlConst, and the whole
        // data object becomes an Album.
        String url = JsonUrlConst.getAlbumInfoUrl(id);
        LogUtil.d("wl","------getAlbumInfo-----url："+url);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JsonObject jsonObject = JsonUtil.toJsonObject(response.toString());
                    if (jsonObject.get("errorCode").getAsInt()!=0){
                        listener.onFail(jsonObject.get("message").getAsString());
                    } else {
                        JsonObject data = jsonObject.get("data").getAsJsonObject();
                        Album obj = JsonUtil.toModel(data, Album.class);
                        listener.onSuccessStr(data.toString());
                        listener.onSuccessObject(obj);
                    }
                } catch (Exception e) {
                    listener.onError();
                    LogUtil.e("wl", "------getAlbumInfo-------" + e.toString());
                }
                LogUtil.d("wl","-----getAlbumInfo--服务器正常返回："+response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError();
                LogUtil.e("wl","---getAlbumInfo--服务器异常返回："+error.getMessage());
            }
        });
        BTApplication.getInstance().getRequestQueue().add(req);
    }

    /**
     *
     * 根据id获取音轨详情
     * @param trackIds
     * @param songIdMap
     * @param listener
     */
    public static void getTracksByIds(String trackIds, final Map<String, Integer>
            songIdMap, final HttpRequestCallbackListener listener){
        if (ttUrlConfig == null) {
            ttUrlConfig = SharedPreferencesUtils.getTtUrlConfig();
        }
        // Track ids are sent in the POST map under trackIds, as the single string the caller
        // supplies, rather than substituted into the URL.
        String url = ttUrlConfig.getTracks();
        LogUtil.d("wl","------getTracksByIds-----url："+url);
        Map<String,String> map = new HashMap<>();
        map.put("trackIds",trackIds);
        LogUtil.d("wl","----------getTracksByIds------------" + trackIds);
        // An empty trackIds string skips the request completely, so in that case the listener
        // receives no callback of any kind.
        if(!trackIds.equals("")){
            JsonObjectPostRequest req = new JsonObjectPostRequest(url, new
                    Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                JsonObject jsonObject = JsonUtil.toJsonObject(response.toString());
                                if (jsonObject.get("errorCode").getAsInt()!=0){
                                    listener.onFail(jsonObject.get("message").getAsString());
                                } else {
                                    JsonObject data = jsonObject.get("data").getAsJsonObject();
                                    List<Track> tracks = JsonUtil.toList(data.get("tracks").getAsJsonArray(),
                                            Track.class);
                                    // The result is a map holding tracks, the parsed Track list,
                                    // and songIdMap, the caller's own map handed back unchanged so
                                    // the callback receives it alongside the tracks.
                                    Map<String,Object> mapData = new HashMap<>();
                                    mapData.put("tracks",tracks);
                                    mapData.put("songIdMap",songIdMap);
                                    listener.onSuccessStr(data.toString());
                                    listener.onSuccessObject(mapData);

                                }
                            } catch (Exception e) {
                                listener.onError();
                                LogUtil.e("wl", "------getTracksByIds-------" + e.toString());
                            }
                            LogUtil.d("wl","getTracksByIds--服务器异常返回："+response.toString());
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    listener.onError();
                    LogUtil.e("wl", "getTracksByIds--服务器异常返回：" + error.getMessage());
                }
            }, map);
            BTApplication.getInstance().getRequestQueue().add(req);
        }
    }

    /**
     *
     * 获取上传Token
     * @param listener
     */
    public static void getToken(final HttpRequestCallbackListener listener) {
        if (ttUrlConfig == null) {
            ttUrlConfig = SharedPreferencesUtils.getTtUrlConfig();
        }
        // The token request is a plain GET on the upToken template, with nothing substituted.
        String url = ttUrlConfig.getUpToken();
        LogUtil.d("wl", "------getToken-----url："+url);

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JsonObject jsonObject = JsonUtil.toJsonObject(response.toString());
                    if (jsonObject.get("errorCode").getAsInt() != 0) {
                        listener.onFail(jsonObject.get("message").getAsString());
                    } else {
                        // Both values are read from data.cloudstorage. The stored expiry is the
                        // server's expire value added to System.currentTimeMillis, and token and
                        // expiry are passed to FileManage.setTokenInfo before the listener is
                        // called.
                        JsonObject data = jsonObject.get("data").getAsJsonObject().get("cloudstorage").getAsJsonObject();
                        String token =  data.get("upToken").getAsString();
                        long expire = data.get("expire").getAsInt() + System.currentTimeMillis();
                        FileManage.getInstance().setTokenInfo(token,expire);
                        listener.onSuccessStr(data.toString());
                        // onSuccessStr gets the text of the cloudstorage object, and
                        // onSuccessObject gets only the token string.
                        listener.onSuccessObject(token);
                    }
                } catch (Exception e) {
                    listener.onError();
                    LogUtil.e("wl", "------getToken-------" + e.toString());
                }
                LogUtil.d("wl", "-----getToken--服务器正常返回：" + response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError();
                LogUtil.e("wl", "---getToken--服务器异常返回：" + error.getMessage());
            }
        });
        BTApplication.getInstance().getRequestQueue().add(req);
    }

    /**
     *
     * 加入聊天组
     * @param uuid
     * @param nickName
     * @param head
     * @param dsn
     * @param listener
     */
    public static void joinChatGroup(String uuid, String nickName, String head, String dsn, final HttpRequestCallbackListener listener){
        if (ttUrlConfig == null) {
            ttUrlConfig = SharedPreferencesUtils.getTtUrlConfig();
        }
        String url = ttUrlConfig.getJoinGroup();
        LogUtil.d("wl","------joinChatGroup-----url："+url);
        // All four fields are trimmed before signing, so the signed values match the sent ones; a
        // null argument throws a NullPointerException on trim.
        Map<String,String> map = new HashMap<>();
        map.put("uuid",uuid.trim());
        map.put("nickName",nickName.trim());
        map.put("head",head.trim());
        map.put("dsn",dsn.trim());
        // The chat-group calls sign with PayUtils.getTTSign instead of getSign and put no platform
        // or time entry into the map.
        String s = PayUtils.getTTSign(map);
        map.put("sign",s);
        LogUtil.d("wl","------joinChatGroup-------"+map.toString());

        JsonObjectPostRequest req = new JsonObjectPostRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                    try {
                        JsonObject jsonObject = JsonUtil.toJsonObject(response.toString());
                        if (jsonObject.get("errorCode").getAsInt()!=0){
                            listener.onFail(jsonObject.get("message").getAsString());
                        }else {
                            JsonObject data = jsonObject.get("data").getAsJsonObject();
                            // The data object maps to JoinChatGroupJson, the same bean that
                            // createChatGroup returns.
                            JoinChatGroupJson obj = JsonUtil.toModel(data, JoinChatGroupJson.class);
                            listener.onSuccessStr(data.toString());
                            listener.onSuccessObject(obj);
                        }
                    } catch (Exception e) {
                        listener.onError();
                        LogUtil.e("wl", "------joinChatGroup-------" + e.toString());
                    }
                    LogUtil.d("wl","-----joinChatGroup--服务器正常返回："+response.toString());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtil.e("wl", "joinChatGroup--服务器异常返回：" + error.getMessage());
                    listener.onError();
                }
            }, map);
            BTApplication.getInstance().getRequestQueue().add(req);
    }

    /**
     *
     * 创建聊天组
     * @param uuid
     * @param nickName
     * @param head
     * @param dsn
     * @param listener
     */
    public static void createChatGroup(String uuid, String nickName, String head, String dsn, final HttpRequestCallbackListener listener) {
        if (ttUrlConfig == null) {
            ttUrlConfig = SharedPreferencesUtils.getTtUrlConfig();
        }
        String url = ttUrlConfig.getCreateGroup();
        LogUtil.d("wl", "------joinChatGroup-----url：" + url);
        // Same four fields as joinChatGroup, but they go in untrimmed, so surrounding spaces reach
        // both the signer and the server.
        Map<String, String> map = new HashMap<>();
        map.put("uuid", uuid);
        map.put("nickName", nickName);
        map.put("head", head);
        map.put("dsn", dsn);
        String s = PayUtils.getTTSign(map);
        map.put("sign", s);
        LogUtil.d("wl", "------createChatGroup-------" + map.toString());

        JsonObjectPostRequest req = new JsonObjectPostRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JsonObject jsonObject = JsonUtil.toJsonObject(response.toString());
                    if (jsonObject.get("errorCode").getAsInt() != 0) {
                        listener.onFail(jsonObject.get("message").getAsString());
                    } else {
                        JsonObject data = jsonObject.get("data").getAsJsonObject();
                        JoinChatGroupJson obj = JsonUtil.toModel(data, JoinChatGroupJson.class);
                        listener.onSuccessStr(data.toString());
                        listener.onSuccessObject(obj);
                    }
                } catch (Exception e) {
                    listener.onError();
                    LogUtil.e("wl", "------createChatGroup-------" + e.toString());
                }
                LogUtil.d("wl", "-----createChatGroup--服务器正常返回：" + response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onError();
                }
                LogUtil.e("wl", "createChatGroup--服务器异常返回：" + error.getMessage());
            }
        }, map);
        // The chained call is only split across lines; it queues the request like the other
        // methods.
        BTApplication.getInstance().

                getRequestQueue()

                .

                        add(req);
    }

    /**
     *
     * 退出聊天组
     * @param userId
     * @param groupId
     * @param listener
     */
    public static void exitChatGroup(final String userId, final String groupId, final HttpRequestCallbackListener listener) {
        if (ttUrlConfig == null) {
            ttUrlConfig = SharedPreferencesUtils.getTtUrlConfig();
        }
        String url = ttUrlConfig.getUnJoinGroup();
        LogUtil.d("wl", "------joinChatGroup-----url：" + url);
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("groupId", groupId);
        // The sign covers only userId and groupId.
        String s = PayUtils.getTTSign(map);
        map.put("sign", s);
        LogUtil.d("wl", "------exitChatGroup-------" + map.toString());

        JsonObjectPostRequest req = new JsonObjectPostRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JsonObject jsonObject = JsonUtil.toJsonObject(response.toString());
                    if (jsonObject.get("errorCode").getAsInt() != 0) {
                        listener.onFail(jsonObject.get("message").getAsString());
                    } else {
                        JsonObject data = jsonObject.get("data").getAsJsonObject();
                        // isExit is true only for the exact string Y; any other value, including a
                        // lowercase y, leaves it false, and a missing result field throws and ends
                        // in onError.
                        boolean isExit = false;
                        //退出是否成功根据服务器返回的Y来断定，为N则为失败；
                        if (data.get("result").getAsString().equals("Y")) {
                            isExit = true;
                        }
                        // This map is a new local that shadows the enclosing method's parameter
                        // map. It carries isExit together with the userId and groupId that were
                        // passed in.
                        Map<String, Object> map = new HashMap<>();
                        map.put("isExit", isExit);
                        map.put("userId", userId);
                        map.put("groupId", groupId);
                        listener.onSuccessStr(data.toString());
                        listener.onSuccessObject(map);
                    }
                } catch (Exception e) {
                    listener.onError();
                    LogUtil.e("wl", "------exitChatGroup-------" + e.toString());
                }
                LogUtil.d("wl", "-----exitChatGroup--服务器正常返回：" + response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onError();
                }
                LogUtil.e("wl", "exitChatGroup--服务器异常返回：" + error.getMessage());
            }
        }, map);
        BTApplication.getInstance().

                getRequestQueue()

                .

                        add(req);
    }

    /**
     * 解散聊天组
     * @param userId
     * @param groupId
     * @param listener
     */
    public static void dissolveChatGroup(final String userId,final String groupId, final HttpRequestCallbackListener listener) {
        if (ttUrlConfig == null) {
            ttUrlConfig = SharedPreferencesUtils.getTtUrlConfig();
        }
        String url = ttUrlConfig.getDissolveGroup();
        LogUtil.d("wl", "------dissolveChatGroup-----url：" + url);
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("groupId", groupId);
        String s = PayUtils.getTTSign(map);
        map.put("sign", s);
        LogUtil.d("wl", "------dissolveChatGroup-------" + map.toString());

        JsonObjectPostRequest req = new JsonObjectPostRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JsonObject jsonObject = JsonUtil.toJsonObject(response.toString());
                    if (jsonObject.get("errorCode").getAsInt() != 0) {
                        listener.onFail(jsonObject.get("message").getAsString());
                    } else {
                        // A successful dissolve passes null to both success callbacks, so
                        // listeners must not dereference their argument here.
                        listener.onSuccessStr(null);
                        listener.onSuccessObject(null);
                    }
                } catch (Exception e) {
                    listener.onError();
                    LogUtil.e("wl", "------dissolveChatGroup-------" + e.toString());
                }
                LogUtil.d("wl", "-----dissolveChatGroup--服务器正常返回：" + response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onError();
                }
                LogUtil.e("wl", "dissolveChatGroup--服务器异常返回：" + error.getMessage());
            }
        }, map);
        BTApplication.getInstance().

                getRequestQueue()

                .

                        add(req);
    }

    /**
     *
     * 修改群昵称名
     * @param userId
     * @param groupId
     * @param groupName
     * @param listener
     */
    public static void changeGroupName(final String userId, final String groupId, final String groupName,
                                       final HttpRequestCallbackListener listener) {
        if (ttUrlConfig == null) {
            ttUrlConfig = SharedPreferencesUtils.getTtUrlConfig();
        }
        String url = ttUrlConfig.getSetGroupName();
        LogUtil.d("wl", "------changeGroupName-----url：" + url);
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("groupId", groupId);
        map.put("groupName", groupName);
        String s = PayUtils.getTTSign(map);
        map.put("sign", s);
        LogUtil.d("wl", "------changeGroupName-------" + map.toString());

        JsonObjectPostRequest req = new JsonObjectPostRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JsonObject jsonObject = JsonUtil.toJsonObject(response.toString());
                    if (jsonObject.get("errorCode").getAsInt() != 0) {
                        listener.onFail(jsonObject.get("message").getAsString());
                    } else {
                        JsonObject data = jsonObject.get("data").getAsJsonObject();
                        // isChanged is always true on this path, because failures are reported
                        // through onFail instead. The map echoes groupName and groupId from the
                        // arguments, not from the reply.
                        boolean isChanged = true;
                        Map<String, Object> map = new HashMap<>();
                        map.put("isChanged", isChanged);
                        map.put("groupName", groupName);
                        map.put("groupId", groupId);
                        listener.onSuccessStr(data.toString());
                        listener.onSuccessObject(map);
                    }
                } catch (Exception e) {
                    listener.onError();
                    LogUtil.e("wl", "------changeGroupName-------" + e.toString());
                }
                LogUtil.d("wl", "-----changeGroupName--服务器正常返回：" + response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onError();
                }
                LogUtil.e("wl", "changeGroupName--服务器异常返回：" + error.getMessage());
            }
        }, map);
        BTApplication.getInstance().

                getRequestQueue()

                .

                        add(req);
    }

    /**
     * Posts a chat command for one message: device, commandId, dsn and userId are copied from msg,
     * and content is turned into a Gson JsonObject and back into text before signing with
     * getTTSign. On errorCode 0 the callback map holds isSend set to true and the server's
     * data.time as a long.
     */
    public static void sendVoiceMassage(ChatMessage msg, final HttpRequestCallbackListener listener){
        if (ttUrlConfig == null) {
            ttUrlConfig = SharedPreferencesUtils.getTtUrlConfig();
        }
        String url = ttUrlConfig.getSendCommand();
        LogUtil.d("wl", "------sendVoiceMassage-----url："+url);
        Map<String, String> map = new HashMap<>();
        map.put("device", String.valueOf(msg.getDevice()));
        map.put("commandId", msg.getCommandId());
        map.put("dsn", msg.getDsn());
        map.put("userId", msg.getUserId());
        map.put("content",JsonUtil.toJsonObject(msg.getContent()).toString());
        String s = PayUtils.getTTSign(map);
        map.put("sign",s);
        LogUtil.d("wl", "------sendVoiceMassage-------" + map.toString());

        JsonObjectPostRequest req = new JsonObjectPostRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JsonObject jsonObject = JsonUtil.toJsonObject(response.toString());
                    if (jsonObject.get("errorCode").getAsInt() != 0) {
                        // Unlike the other methods, onFail receives the numeric errorCode as text
                        // rather than the server message; for example, an errorCode of 4001
                        // arrives as the string 4001.
                        listener.onFail(jsonObject.get("errorCode").getAsInt() + "");
                    } else {
                        JsonObject data = jsonObject.get("data").getAsJsonObject();
                        boolean isSend = true;
                        Map<String, Object> map = new HashMap<>();
                        map.put("isSend", isSend);
                        map.put("time",data.get("time").getAsLong());
                        listener.onSuccessStr(data.toString());
                        listener.onSuccessObject(map);
                    }
                } catch (Exception e) {
                    listener.onError();
                    LogUtil.e("wl", "------sendVoiceMassage-------" + e.toString());
                }
                LogUtil.d("wl", "-----sendVoiceMassage--服务器正常返回：" + response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onError();
                }
                LogUtil.e("wl", "sendVoiceMassage--服务器异常返回：" + error.getMessage());
            }
        }, map);
        BTApplication.getInstance().

                getRequestQueue()

                .

                        add(req);
    }

    /**
     * Fetches the programs template with no substitutions and maps data.programs to a List of
     * LiveProgram; errors follow the usual split between onFail and onError.
     */
    public static void getLiveProgram(final HttpRequestCallbackListener listener){
        if (ttUrlConfig == null) {
            ttUrlConfig = SharedPreferencesUtils.getTtUrlConfig();
        }
        String url = ttUrlConfig.getPrograms();
        LogUtil.d("wl","------getLiveProgram-----url："+url);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JsonObject jsonObject = JsonUtil.toJsonObject(response.toString());
                    if (jsonObject.get("errorCode").getAsInt()!=0){
                        listener.onFail(jsonObject.get("message").getAsString());
                    } else {
                        JsonObject data = jsonObject.get("data").getAsJsonObject();
                        List<LiveProgram> obj = JsonUtil.toList(data.get("programs").getAsJsonArray(), LiveProgram.class);
                        listener.onSuccessStr(data.toString());
                        listener.onSuccessObject(obj);
                    }
                } catch (Exception e) {
                    listener.onError();
                    LogUtil.e("wl", "------getLiveProgram-------" + e.toString());
                }
                LogUtil.d("wl","-----getLiveProgram--服务器正常返回："+response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError();
                LogUtil.e("wl","---getLiveProgram--服务器异常返回："+error.getMessage());
            }
        });
        BTApplication.getInstance().getRequestQueue().add(req);
    }

    /**
     * ageFrom and ageTo are Strings placed into {ageFrom} and {ageTo} exactly as given, while
     * start and num are converted from int. For ages 3 and 6, start 0 and num 20, the four
     * placeholders become 3, 6, 0 and 20. The data object maps to a single AlbumlistByTagIDJson,
     * as in getAlbumsByTagId.
     */
    public static void getPlistsByAge(String ageFrom, String ageTo, int start, int num,
                                      final HttpRequestCallbackListener listener){
        if (ttUrlConfig == null) {
            ttUrlConfig = SharedPreferencesUtils.getTtUrlConfig();
        }
        String url = ttUrlConfig.getPlistsByAge().replace("{ageFrom}",ageFrom);
        url = url.replace("{ageTo}",ageTo);
        url = url.replace("{start}", String.valueOf(start));
        url = url.replace("{num}", String.valueOf(num));

        LogUtil.d("wl","------getPlistsByAge-----url："+url);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JsonObject jsonObject = JsonUtil.toJsonObject(response.toString());
                    if (jsonObject.get("errorCode").getAsInt()!=0){
                        listener.onFail(jsonObject.get("message").getAsString());
                    } else {
                        JsonObject data = jsonObject.get("data").getAsJsonObject();
                        AlbumlistByTagIDJson obj = JsonUtil.toModel(data, AlbumlistByTagIDJson.class);
                        listener.onSuccessStr(data.toString());
                        listener.onSuccessObject(obj);
                    }
                } catch (Exception e) {
                    listener.onError();
                    LogUtil.e("wl", "------getPlistsByAge-------" + e.toString());
                }
                LogUtil.d("wl","-----getPlistsByAge--服务器正常返回："+response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError();
                LogUtil.e("wl","---getPlistsByAge--服务器异常返回："+error.getMessage());
            }
        });
        BTApplication.getInstance().getRequestQueue().add(req);
    }

}
