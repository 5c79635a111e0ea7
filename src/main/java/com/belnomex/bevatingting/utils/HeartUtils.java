/*
 * Network measurement helpers. downloadMp4 times a full GET into a throwaway cache file and stores
 * a SpeedResult keyed by URL. getNetDns and pingHost resolve or ping a host into a caller-supplied
 * map. getIp picks a local IPv4 address, getRealIP posts a given address, and postResult posts a
 * JSON body with a custom User-Agent. Map-filling methods return nothing: downloadMp4 writes its
 * entry in every case, while getNetDns and pingHost write only on success. Each HTTP call builds
 * and uses its own DefaultHttpClient.
 */
package com.belnomex.bevatingting.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.belnomex.bevatingting.bean.SpeedResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.util.InetAddressUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HeartUtils {

    private static final String TAG = "HeartUtils";


    /**
     * Timing spans connect, response and full body read, since beginTime is taken before execute
     * and endTime in finally. For status codes other than 200 and 504, msg is not assigned here.
     */
    public static void downloadMp4(Context context, String url, Map<String, SpeedResult> speed_result) {
        InputStream is = null;
        FileOutputStream fos = null;
        HttpClient client = new DefaultHttpClient();
        // 给get实例设置URL
        HttpGet get = new HttpGet(url);
        long totalSize = 0;
        long downloadSize = 0;
        long beginTime = 0;
        long endTime = 0;
        File file = null;
        SpeedResult sr = new SpeedResult();
        try {
            // 调用client的成员方法execute返回httpResponse实例
            beginTime = System.currentTimeMillis();
            HttpResponse response = client.execute(get);
            HttpEntity httpEntity = response.getEntity();
            int code = response.getStatusLine().getStatusCode();
            switch (code) {
                case 200:
                    // A negative value means the server sent no length, so downloadSize can never
                    // match it and the result becomes "fail".
                    totalSize = httpEntity.getContentLength();
                    is = httpEntity.getContent();
                    // 下载到缓存文件，测速后删除
                    file = new File(CacheFileUtils.getCachePath(context, url));
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    fos = new FileOutputStream(file);
                    byte[] buffer = new byte[2048];
                    int length = -1;
                    // Copies in 2048-byte chunks and counts the bytes so completeness can be
                    // checked against the Content-Length.
                    while ((length = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, length);
                        downloadSize += length;
                    }
                    // For example, Content-Length 10000 with 10000 bytes read gives "succ"; 6144
                    // bytes read gives "fail".
                    if (downloadSize == totalSize) {
                        sr.msg = "succ";
                    } else {
                        sr.msg = "fail";
                    }
                    break;
                case 504:
                    sr.msg = "timeout";
                    break;
                default:
                    Log.e(TAG, "网络访问异常");
            }
        } catch (IOException e) {
            // An IOException from connecting, creating the file or reading marks the result
            // "exception"; the partial downloadSize is still recorded below.
            sr.msg = "exception";
            e.printStackTrace();
        } finally {
            // The result is filled and stored before cleanup, so the map entry exists even when
            // the transfer failed.
            endTime = System.currentTimeMillis();
            sr.beginTime = beginTime;
            sr.endTime = endTime;
            sr.downloadSize = downloadSize;
            sr.totalSize = totalSize;
            speed_result.put(url, sr);
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            client.getConnectionManager().shutdown();
            // Deletes the cache file so only the measurement remains.
            if (file != null && file.exists()) {
                file.delete();
            }
        }
    }


    /**
     * url must be a bare host name or IP literal, since getByName takes no scheme or path. An
     * unresolvable host leaves the map untouched.
     */
    public static void getNetDns(String url, Map<String, String> dnsmap) {
        InetAddress address = null;
        try {
            address = InetAddress.getByName(url);
            String ip = address.getHostAddress();
            dnsmap.put(url, ip);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, skipping IPv6.
     * Returns null when none is found or enumeration throws.
     */
    public static String getIp() {
        try {
            List<NetworkInterface> nilist = Collections.list(NetworkInterface
                    .getNetworkInterfaces());
            for (NetworkInterface ni : nilist) {
                List<InetAddress> ialist = Collections.list(ni
                        .getInetAddresses());
                for (InetAddress address : ialist) {
                    if (!address.isLoopbackAddress()) {
                        String hostAddress = address.getHostAddress();
                        if (InetAddressUtils.isIPv4Address(hostAddress)) {
                            return hostAddress;
                        }
                    }
                }
            }
        } catch (SocketException e) {
            Log.e("PingUtils", e.toString());
        }
        return null;
    }


    /**
     * Posts local_ip as form field "ip" and returns the body of a 200 reply as text. Any other
     * status, or an I/O failure, returns null.
     */
    public static String getRealIP(String url, String local_ip) {
        String res = null;
        // 获取httpclient实例
        HttpClient client = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        BasicNameValuePair nvpair = new BasicNameValuePair("ip", local_ip);
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(nvpair);
        try {
            UrlEncodedFormEntity uefe = new UrlEncodedFormEntity(nameValuePairs, "UTF_8");
            httpPost.setEntity(uefe);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            HttpResponse httpResponse = client.execute(httpPost);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                res = EntityUtils.toString(httpResponse.getEntity(), "UTF_8");
            }
        } catch (IOException e) {
            res = null;
            e.printStackTrace();
        }
        return res;

    }

    /**
     * Runs the system ping with 4 probes and a deadline set by -w 100, then waits for it to exit.
     * Only on exit status 0 does it store the reply times as one string; a nonzero exit or an
     * exception leaves the map untouched.
     */
    public static void pingHost(String url, Map<String, String> pingmap) {
        BufferedReader bufferedReader = null;
        try {
            String cmd = "ping -c 4 -w 100 " + url;
            Process process = Runtime.getRuntime().exec(cmd);
            int status = process.waitFor();
            if (status == 0) {
                InputStream is = process.getInputStream();
                bufferedReader = new BufferedReader(new InputStreamReader(is));
                String line = null;
                StringBuffer sb = new StringBuffer();
                String buf2 = null;
                int indix1 = 1;
                while ((line = bufferedReader.readLine()) != null) {
                    if (line.contains("time=")) {
                        buf2 = line.substring(line.lastIndexOf("=") + 1, line.lastIndexOf(" "));
                        // indix1 runs from 1 to 4, so the first three times get a trailing comma
                        // and the fourth does not, e.g. "12.3,11.8,13.0,12.1". With fewer than
                        // four replies the string ends in a comma.
                        if (indix1 < 4) {
                            indix1++;
                            sb.append(buf2 + ",");
                        } else {
                            sb.append(buf2);
                        }
                    }
                }
                pingmap.put(url, sb.toString());
            }
        } catch (IOException e) {
        } catch (InterruptedException e) {
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends body as JSON with the custom User-Agent and returns 1 for HTTP 200, otherwise 0.
     * Because the return sits in finally, any exception thrown in the try is discarded and the
     * current code is returned.
     */
    public static int postResult(String url, String body) {
        int code = 0;
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);
        httppost.addHeader("User-Agent", getBevaUserAgent());
        httppost.addHeader("Content-Type", "application/json");

        try {
            HttpEntity resEntity = new StringEntity(body);
            httppost.setEntity(resEntity);
            HttpResponse response = httpclient.execute(httppost);
            if (response.getStatusLine().getStatusCode() == 200) {
                code = 1;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            return code;
        }
    }

    /**
     * Product token appended as the final part of the User-Agent.
     */
    private static final String bevaAgentVersion = "BEVA/1.0";

    /**
     * Builds a browser-style agent string. For example, release "9", model "X1" and build id
     * "ABC123" give "Mozilla/5.0 (Linux; U; Android 9; X1 Build/ABC123) BEVA/1.0".
     */
    private static String getBevaUserAgent() {
        StringBuilder result = new StringBuilder(64);
        result.append("Mozilla/5.0 (Linux; U; Android ");
        String version = Build.VERSION.RELEASE;
        // An empty release string falls back to "1.0".
        if(version.length() > 0) {
            result.append(version);
        }else {
            result.append("1.0");
        }
        String model = Build.MODEL;
        // The model is added only when the codename is "REL"; other builds omit it, e.g. "Android
        // 9 Build/ABC123".
        if("REL".equals(Build.VERSION.CODENAME)) {
            if(model.length() > 0) {
                result.append("; ").append(model);
            }
        }
        String id = Build.ID;
        if(id.length() > 0) {
            result.append(" Build/").append(id);
        }
        result.append(") ").append(bevaAgentVersion);
        return result.toString();
    }
}
