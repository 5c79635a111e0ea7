/*
 * Builds request signatures, and a name-value list, from a map of string parameters. getSign and
 * getTTSign differ only in where the appended hash comes from: SharedPreferencesUtils.getHash()
 * for the first, and the hash of SharedPreferencesUtils.getTtUrlConfig() for the second. Each
 * signature therefore depends on that hash's current value.
 */
package com.belnomex.bevatingting.httpsdk;

import android.util.Log;

import com.belnomex.bevatingting.utils.MD5Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

/**
 * 签名算法：
 * 1、请求参数升序排列（跳过空值）
 * 2、以&连接参数
 * 3、拼接hash值
 * 4、MD5运算
 */
public class PayUtils {

    /**
     * 签名字符串
     *
     * @param paramsMap
     * @return
     */
    public static String getSign(Map<String, String> paramsMap) {
        String sign="";
        try {
            Set<String> keySet = paramsMap.keySet();
            List<String> keysList = new ArrayList<>(keySet);
            // Keys are sorted by String natural order, which is case-sensitive, so B sorts before
            // a.
            Collections.sort(keysList);
            StringBuffer sb = new StringBuffer();
            for (String key : keysList) {
                String value = paramsMap.get(key);
                // Null and empty values are left out of the signed string, though they stay in the
                // map.
                if (value == null || "".equals(value)) {
                    continue;
                }
                sb.append("&" + key + "=" + value);
            }
            Log.i("MiConfig", "sb ====" + sb.toString());
            sb.append(SharedPreferencesUtils.getHash());
            // Drops the leading &. Example: {b=2, a=1, c=} with hash H builds &a=1&b=2H, then
            // a=1&b=2H, and that string is MD5-hashed.
            String param = sb.substring(1, sb.length());
            sign = MD5Utils.getStringMD5(param);
            Log.i("MiConfig",sign );
        }catch (Exception e){
            e.printStackTrace();
            sign = "";
        }

        return sign;
    }
    public static String getTTSign(Map<String, String> paramsMap){
        String sign="";
        try {
            Set<String> keySet = paramsMap.keySet();
            List<String> keysList = new ArrayList<>(keySet);
            Collections.sort(keysList);
            StringBuffer sb = new StringBuffer();
            for (String key : keysList) {
                String value = paramsMap.get(key);
                if (value == null || "".equals(value)) {
                    continue;
                }
                sb.append("&" + key + "=" + value);
            }
            Log.i("MiConfig", "sb ====" + sb.toString());

            // A null config from getTtUrlConfig would throw here, and the catch would then give an
            // empty signature.
            sb.append(SharedPreferencesUtils.getTtUrlConfig().getHash());
            String param = sb.substring(1, sb.length());
            sign = MD5Utils.getStringMD5(param);
            Log.i("MiConfig",sign );
        }catch (Exception e){
            e.printStackTrace();
            sign = "";
        }

        return sign;
    }




    /**
     * Unlike the signers, this keeps every entry, including empty or null values, and keeps the
     * map's own iteration order without sorting.
     */
    public static List<BasicNameValuePair> getRequestParams(Map<String, String> paramsMap) {
        List<BasicNameValuePair> nvpsList = new ArrayList<BasicNameValuePair>();
        Set<String> keySet = paramsMap.keySet();
        List<String> keysList = new ArrayList<>(keySet);
        for (String key : keysList) {
            BasicNameValuePair basicNameValuePair = new BasicNameValuePair(key, paramsMap.get(key));
            nvpsList.add(basicNameValuePair);
        }
        return nvpsList;
    }


}
