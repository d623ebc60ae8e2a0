package com.test.sdk.common;

import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 在后台线程发送一个HTTP GET请求，在主线程返回结果；失败或状态码不是200时返回null。
 */
public class SdkHttpTask extends AsyncTask<String, Void, String> {

	public interface Listener {
		void onResponse(String response);
	}

	private final Listener mListener;

	public SdkHttpTask(Listener listener) {
		mListener = listener;
	}

	public void doGet(String url) {
		execute(url);
	}

	public void doCancel() {
		cancel(true);
	}

	@Override
	protected String doInBackground(String... urls) {
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpResponse httpResponse = httpClient.execute(new HttpGet(urls[0]));
			if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return null;
			}
			return EntityUtils.toString(httpResponse.getEntity());
		} catch (Exception e) {
			return null;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	@Override
	protected void onPostExecute(String response) {
		mListener.onResponse(response);
	}
}
