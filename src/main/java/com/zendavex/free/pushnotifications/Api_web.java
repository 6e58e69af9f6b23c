/*
 * Sends GET requests to the push backend through one shared asynchronous client. Each relative
 * path is prefixed with BASE_URL, and the result arrives through the caller's handler.
 */
package com.zendavex.free.pushnotifications;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * The push backend's web API. BASE_URL is the setting that says where the backend listens: here the
 * replacement server in stubs/backend on this machine.
 */
public class Api_web {

	/**
	 * Not final, so code can reassign it at run time.
	 */
	public static String BASE_URL = "http://localhost:8089/";

	private static final AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.get(BASE_URL + url, params, responseHandler);
	}
}
