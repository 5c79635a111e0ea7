/*
 * Static helpers that convert between objects and Gson JSON trees, plus one that reads a channel
 * name out of the installed package file. One shared Gson, which formats dates as yyyy-MM-dd
 * HH:mm:ss, and one shared parser serve all the conversions. The converters log failures and
 * return null rather than throwing, so callers must check for null.
 */
package com.belnomex.bevatingting.httpsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.belnomex.bevatingting.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class JsonUtil {

    private static Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    private static JsonParser jsonParser = new JsonParser();

    /**
     * 实体转换JSON
     *
     * @param t
     * @return
     */
    public static JsonObject toJsonObject(Object t) {
        JsonObject json = null;
        try {
            // A String is parsed as JSON text rather than serialized, so the text {"a":1} yields
            // an object with key a; any other value goes through Gson's tree form.
            if (t instanceof String) {
                json = jsonParser.parse(t.toString()).getAsJsonObject();
            } else {
                json = gson.toJsonTree(t).getAsJsonObject();
            }
        } catch (Exception e) {
            // Any failure, including valid JSON that is not an object, is logged and leaves null.
            Log.e("JsonUtil.toJsonObject", e.toString());
        }
        return json;
    }

    /**
     * 实体转换JSON
     *
     * @param t
     * @return
     */
    public static JsonArray toJsonArray(Object t) {
        JsonArray json = null;
        try {
            // Same split as toJsonObject, but the result must be an array.
            if (t instanceof String) {
                json = jsonParser.parse(t.toString()).getAsJsonArray();
            } else {
                json = gson.toJsonTree(t).getAsJsonArray();
            }
        } catch (Exception e) {
            Log.e("JsonUtil.toJsonArray", e.toString());
        }
        return json;
    }

    /**
     * JSON转换为实体
     *
     * @param json
     * @param clazz
     * @return
     */
    public static <T> T toModel(JsonObject json, Class<? extends T> clazz) {
        T model = null;
        try {
            // A mismatch between the JSON and clazz is logged and gives null.
            model = gson.fromJson(json, clazz);
        } catch (Exception e) {
            LogUtil.e("wl","-----toModel----"+e.toString());
            Log.e("JsonUtil.toModel", e.toString());
        }
        return model;
    }

    /**
     * JSONArray转换为实体List
     *
     * @param jsonArray
     * @param clazz
     * @return
     */
    public static <T> List<T> toList(JsonArray jsonArray, Class<? extends T> clazz) {
        List<T> list = null;
        Log.e("JsonUtil.toList", String.valueOf(jsonArray));
        // A null array and an array holding a single empty string both yield an empty list, not
        // null.
        if (jsonArray != null && !jsonArray.toString().equals("[\"\"]")) {
            try {
                list = new ArrayList<T>();
                int size = jsonArray.size();
                for (int i = 0; i < size; i++) {
                    // Each element must be an object; one bad element makes the whole result null,
                    // not a partial list.
                    JsonObject json = jsonArray.get(i).getAsJsonObject();
                    T model = gson.fromJson(json, clazz);
                    list.add(model);
                }
            } catch (Exception e) {
                Log.e("JsonUtil.toList", e.toString());
                list = null;
            }
        } else {
            list = new ArrayList<T>();
        }
        return list;
    }

    /**
     * 获取渠道号 在安装包中查找名称含mtchannel的文件，返回其名称中第一个_之后的部分
     *
     * @return
     */
    public static String getChannel(Context context) {
        // Stays empty when no entry matches or the package cannot be opened, which yields an empty
        // result below.
        String ret = "";
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                LogUtil.d("wl", "------entryName-------" + entryName);
                // Only the first entry whose name contains mtchannel, in zip order, is used.
                if (entryName.contains("mtchannel")) {
                    LogUtil.d("wl", "------mtchannel-------" + entryName);
                    ret = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(zipfile != null){
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Everything after the first underscore is kept: an entry named META-INF/mtchannel_abc_1
        // splits into three parts and returns abc_1.
        String[] split = ret.split("_");
        if(split != null && split.length >= 2){
            ret = ret.substring(split[0].length() + 1);
        }else{
            // No underscore, or only a trailing one as in mtchannel_ (split drops trailing empty
            // parts), leaves one part and so an empty channel.
            ret = "";
        }
        return ret;
    }
}
