/*
 * Sends GET and POST requests with Apache HttpClient and returns the response body as a string, or
 * null when nothing was read. Each call first rebuilds the URL through URI as a check, and any
 * failure is recorded as request response code 2 on the caller's OperationalResult. For https URLs
 * naming one store host, enableTls installs TlsSocketFactory as the process-wide
 * HttpsURLConnection default before the request. Each call creates its own DefaultHttpClient and
 * shuts it down afterwards, while the last checked URLs stay in instance fields.
 */
package com.lordenor.jcw.network;

import com.lordenor.jcw.activity.util.ActivityUtils;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpRequester {
	public static final String TAG = "StoreApp:" + HttpRequester.class.getSimpleName();
	private HttpURLConnection connection = null;
	/**
	 * Static, so the factory install runs once per process; it is set before the attempt, so a
	 * failed attempt is not repeated.
	 */
	private static boolean sslInstalled;
	/**
	 * Timeouts are in seconds and are multiplied by 1000 for HttpClient, e.g. 30 becomes 30000 ms.
	 */
	private int connectTimeoutSec = 30;
	private int readTimeoutSec = 50;
	private URL finalUrl = null; // for getRequest
	private URL postUrl = null; // for postRequest
	
	/**
	 * The multi-argument URI constructor quotes illegal characters, so a path "/a b" comes back as
	 * "/a%20b"; any parse error yields null plus code 2.
	 */
	private static URL sanitizeUrl(String fullUrl, OperationalResult result) {
		URL url;
		try {
			URL realUrl = new URL(fullUrl);
			url = new URI(realUrl.getProtocol(), realUrl.getUserInfo(),
					realUrl.getHost(), realUrl.getPort(), realUrl.getPath(),
					realUrl.getQuery(), realUrl.getRef()).toURL();
		} catch (Exception e) {
			result.setRequestResponseCode(2);
			AppLog.error(TAG, e.toString());
			url = null;
		}
		return url;
	}

	/**
	 * Replaces the default socket factory for all later HttpsURLConnection instances, then opens
	 * and closes one connection to the URL; a null URL ends in the caught NullPointerException and
	 * sets code 2.
	 */
	private static void enableTls(URL url, OperationalResult result) {
		if (!sslInstalled)
			try {
				sslInstalled = true;

				HttpsURLConnection.setDefaultSSLSocketFactory(new TlsSocketFactory());

				HttpsURLConnection conn = (HttpsURLConnection) url
						.openConnection();

				try {
					// disconnect runs in finally, so the test connection is closed even when
					// connect fails.
					conn.connect();
				} finally {
					conn.disconnect();
				}

			} catch (NoSuchAlgorithmException | KeyManagementException
					| IOException | NullPointerException e) {
				result.setRequestResponseCode(2);
				AppLog.error(TAG, e.toString());

			}

	}

	public String httpGet(String packet, OperationalResult result,
			String userAgentString) {
		String responseMsg=null;
		AppLog.info(TAG, "FinalUrl:" + packet.toString());
		// The cleaned URL only decides whether the request runs; the request itself uses the raw
		// string, and a raw string that URI rejects is not sent.
		finalUrl = sanitizeUrl(packet, result);
		HttpGet httpGet;
		try {
			// HttpGet rejects a string that is not a valid URI with IllegalArgumentException; the
			// method then returns null at once.
			httpGet = new HttpGet(packet.toString());
		} catch (IllegalArgumentException e) {
			result.setRequestResponseCode(2);
			AppLog.error(TAG, e.toString());
			return null;
		}
		// The header value is the platform name and the caller's agent string joined by "|".
		String userAgentSignature = AppConfig.platformName+"|"+userAgentString;
		httpGet.addHeader(AppConfig.userAgentHeader, userAgentSignature);
		HttpClient httpClient = new DefaultHttpClient();
		// TLS setup runs before the null check below, so it may receive a null URL and record code
		// 2 itself.
		if (packet.startsWith("https")
				&& packet.contains("ios.store.example")) {
			enableTls(finalUrl, result);
		}
		if (finalUrl != null) {

			HttpParams httpParameters = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					connectTimeoutSec * 1000);
			HttpConnectionParams.setSoTimeout(httpParameters, readTimeoutSec
					* 1000);
			try {
					HttpResponse response = httpClient.execute(httpGet);
					HttpEntity entity = response.getEntity();
					// With no entity the method falls through and returns null without changing
					// the result code.
					if (entity != null) {

						InputStream instream = entity.getContent();

						try {
							responseMsg =ActivityUtils.readStream(instream);
						} finally {
							instream.close();
						}
						
						AppLog.debug(TAG,
								"ResponseData:" + responseMsg.toString());

						return responseMsg;
					}

			} catch (IOException e) {
				result.setRequestResponseCode(2);
				AppLog.error(TAG, e.toString());
			} finally {
				// Runs on every path, including the early return above, so the per-call client
				// always releases its connections.
				httpClient.getConnectionManager().shutdown();
			}
		}

		return responseMsg;
	}

	public String httpPost(List<NameValuePair> postParam, String packet,
			OperationalResult result, String userAgentString) {

		String temp_for_status=null;

		AppLog.info(TAG, "FinalUrl:" + packet);
		AppLog.info(TAG, "PostParam:" + postParam);
		AppLog.info(TAG, "userAgentSig:" + userAgentString);

		postUrl = sanitizeUrl(packet, result);
		HttpPost httpPost;
		try {
			// If the raw string is rejected, the cleaned URL is tried instead; when that is also
			// null, sanitizeUrl has already set code 2.
			httpPost = new HttpPost(packet);
		} catch (IllegalArgumentException e) {
			if (postUrl == null)
				return null;
			httpPost = new HttpPost(postUrl.toString());
		}
		HttpClient httpClient = new DefaultHttpClient();
		String userAgentSignature = AppConfig.platformName + "|"
				+ userAgentString;
		httpPost.addHeader(AppConfig.userAgentHeader, userAgentSignature);

		// This check matches "https" anywhere in the string, not only as the scheme.
		if (packet.contains("https")
				&& packet.contains("ios.store.example")) {
			enableTls(postUrl, result);
		}

		if (postUrl != null) {

			HttpParams httpParameters = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, connectTimeoutSec * 1000);
			HttpConnectionParams.setSoTimeout(httpParameters, readTimeoutSec * 1000);

			try {
				// Encodes the pairs as a UTF-8 form body such as "a=1&b=2"; an encoding failure is
				// an IOException and is caught below.
				httpPost.setEntity(new UrlEncodedFormEntity(postParam, "UTF-8"));
				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity entity = response.getEntity();

				
					
					// A response without an entity returns null with the result code unchanged.
					if (entity != null) {

                        InputStream instream = entity.getContent();


                        try {
                            temp_for_status=ActivityUtils.readStream(instream);
                        } finally {
                            instream.close();
                        }

                        AppLog.debug(TAG,
                                 "ResponseData:" + temp_for_status.toString());

                        return temp_for_status;
	    				}	


			} catch (IOException e) {
				result.setRequestResponseCode(2);
				AppLog.error(TAG, e.toString());
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return temp_for_status;
	}
}
