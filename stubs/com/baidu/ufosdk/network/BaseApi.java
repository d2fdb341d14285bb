package com.baidu.ufosdk.network;

import com.baidu.ufosdk.SdkConfig;

import java.net.ProxySelector;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.HttpParams;

/**
 * Stand-in for the feedback SDK's network base: one shared Apache HttpClient, routed through the
 * system's ProxySelector (so it honours the http.proxyHost/http.proxyPort properties), with
 * SdkConfig's timeout and RetryHandler's retries.
 */
public class BaseApi {
    private static DefaultHttpClient httpClient;

    public static synchronized HttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new DefaultHttpClient();
            HttpParams params = httpClient.getParams();
            params.setParameter("http.connection.timeout", SdkConfig.timeout);
            params.setParameter("http.socket.timeout", SdkConfig.timeout);
            httpClient.setHttpRequestRetryHandler(new RetryHandler());
            httpClient.setRoutePlanner(new ProxySelectorRoutePlanner(
                    httpClient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
        }
        return httpClient;
    }
}
