/*
 * Volley POST request that sends a string map as form parameters and parses the response body into
 * an org.json JSONObject. It copies the response's Set-Cookie header into that object under the
 * key Cookie, so the listener can read it. A cookie for the outgoing request is set with
 * setSendCookie before the request is sent, because getHeaders returns that same map when Volley
 * builds the request.
 */
package com.belnomex.bevatingting.httpsdk;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.belnomex.bevatingting.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectPostRequest extends Request<JSONObject> {
    private Map<String, String> mMap;
    public String cookieFromResponse;
    private Response.Listener<JSONObject> mListener;
    private String mHeader;

    /**
     * Holds only the Cookie header; it stays empty, so no extra headers are sent, until
     * setSendCookie is called.
     */
    private Map<String, String> sendHeader = new HashMap<String, String>(1);

    public JsonObjectPostRequest(String url, Response.Listener<JSONObject> listener,
                                 Response.ErrorListener errorListener, Map map) {
        super(Method.POST, url, errorListener);
        mListener = listener;
        mMap = map;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley form-encodes this map as the POST body; it is the map reference given to the
        // constructor.
        return mMap;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> result = null;
        try {
            // The charset comes from the response's Content-Type header via HttpHeaderParser.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            String cookie = response.headers.get("Set-Cookie");
            LogUtil.d("wl", "-------cookie-------" + (cookie != null));
            JSONObject jsonObject = new JSONObject(jsonString);
            // With no Set-Cookie header the value is null, and org.json then leaves no Cookie key
            // in the object.
            jsonObject.put("Cookie", cookie);
            result = Response.success(jsonObject,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Bad encoding or text that is not a JSON object becomes a ParseError, which Volley
            // hands to the error listener instead of mListener.
            result = Response.error(new ParseError(e));
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }
        return result;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        mListener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return sendHeader;
    }

    public void setSendCookie(String sendCookie) {
        sendHeader.put("Cookie", sendCookie);
    }
}
