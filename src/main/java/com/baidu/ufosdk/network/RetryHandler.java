/*
 * Decides whether Apache HttpClient retries a failed request: it retries while the execution count
 * stays at or below SdkConfig.maxRetries, whatever the exception or context.
 */
package com.baidu.ufosdk.network;

import com.baidu.ufosdk.SdkConfig;

import java.io.IOException;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

final class RetryHandler implements HttpRequestRetryHandler {

	@Override
	public final boolean retryRequest(IOException exception,
			int executionCount, HttpContext context) {
		return (executionCount <= SdkConfig.maxRetries);
	}

}
