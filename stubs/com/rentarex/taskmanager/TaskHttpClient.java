package com.rentarex.taskmanager;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.HashMap;
import java.util.Map;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.message.BasicHeader;

/**
 * Stand-in for the download library's HTTP client: android-async-http's client, through the HTTP
 * proxy set in the system properties (http.proxyHost/http.proxyPort) when there is one, as a WAP
 * connection goes. Headers come as a map; requests are cancelled per response handler.
 */
public class TaskHttpClient extends AsyncHttpClient {

    TaskHttpClient() {
        String proxyHost = System.getProperty("http.proxyHost");
        if (proxyHost != null) {
            setProxy(proxyHost, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
        }
    }

    public RequestHandle get(Context context, String url, HashMap<String, String> headers,
            RequestParams params, ResponseHandlerInterface handler) {
        Header[] headerArray = new Header[headers.size()];
        int i = 0;
        for (Map.Entry<String, String> header : headers.entrySet()) {
            headerArray[i++] = new BasicHeader(header.getKey(), header.getValue());
        }
        handler.setTag(handler);
        return get(context, url, headerArray, params, handler);
    }

    public void cancelRequests(Context context, boolean mayInterruptIfRunning, ResponseHandlerInterface handler) {
        cancelRequestsByTAG(handler, mayInterruptIfRunning);
    }
}
