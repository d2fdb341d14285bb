package com.baidu.ufosdk.network;

import com.baidu.ufosdk.SdkConfig;

import java.io.IOException;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

final class RetryHandler implements HttpRequestRetryHandler {

	@Override
	public final boolean retryRequest(IOException paramIOException,
			int paramInt, HttpContext paramHttpContext) {
		return (paramInt <= SdkConfig.maxRetries);
	}

}
