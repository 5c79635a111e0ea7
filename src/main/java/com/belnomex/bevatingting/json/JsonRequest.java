/*
 * Downloads the body at one URL with an HTTP GET on an AsyncTask and reports it to a
 * JsonRequestCallbackListener. The constructor stores the URL and creates the one JsonTASK, and
 * startRequest runs it. doInBackground fills the task's response buffer and returns whether the
 * read worked, then onPostExecute, on the UI thread, turns that into onFinish with the body or
 * into onError. The listener is read only when the task finishes, so it must be set by then.
 */
package com.belnomex.bevatingting.json;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 描述:Request的基类，用于通用方式使用Json请求
 */
public class JsonRequest {
    private String mJsonUrl;
    private JsonTASK mJsonTask;
    private JsonRequestCallbackListener mListener;

    public JsonRequest(String url) {
        mJsonTask = new JsonTASK();
        mJsonUrl = url;
    }

    public void setCallbackListener(JsonRequestCallbackListener listener) {
        mListener = listener;
    }

    /**
     * The task is made once in the constructor and an AsyncTask can execute only once, so a second
     * call on the same JsonRequest throws IllegalStateException.
     */
    public void startRequest() {
        mJsonTask.execute(mJsonUrl);
    }

    public class JsonTASK extends AsyncTask<String, Void, Boolean> {
        private URL url;
        private StringBuilder response;

        @Override
        protected Boolean doInBackground(String... params) {
            HttpURLConnection connect = null;
            try {
                url = new URL(params[0]);
                connect = (HttpURLConnection) url.openConnection();
                connect.setRequestMethod("GET");
                // Connect and read each time out after 8000 ms; a timeout, a bad URL or an HTTP
                // error status thrown by getInputStream all land in the catch and give onError.
                connect.setConnectTimeout(8000);
                connect.setReadTimeout(8000);
                InputStream in = connect.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                response = new StringBuilder();
                String result;
                // readLine drops line breaks, so a body spread over several lines is handed on
                // joined into one string.
                while ((result = reader.readLine()) != null) {
                    response.append(result);
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                if (connect != null) {
                    connect.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                if (mListener != null) {
                    String json = response.toString();
                    mListener.onFinish(json);
                }
            } else {
                if (mListener != null) {
                    mListener.onError();
                }
            }
            super.onPostExecute(result);
        }
    }
}
