/*
 * Provides two blocking HTTP calls on Apache HttpClient: a GET and a form-encoded POST. Each uses
 * one timeout value for both connect and read. Both return the response body as text, or an empty
 * string on failure, and log the request, response and errors through CommonLog. GET returns empty
 * for any non-200 status, while POST only logs the status and returns whatever body came back.
 */
package com.obraro.networks.common;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class CommonHttp {

	public static String HttpGet(String strRequest, int nTimeout) {
		String strRet = "";
		try {
			CommonLog.SetFileLog(strRequest);
			CommonLog.SetFileLog("HTTP RequestGET: " + strRequest);
			// A new client is built per call, and its params are changed in place, so the timeout
			// applies only to this request.
			HttpClient client = new DefaultHttpClient();
			HttpParams params = client.getParams();

			HttpConnectionParams.setConnectionTimeout(params, nTimeout);
			HttpConnectionParams.setSoTimeout(params, nTimeout);

			HttpGet get = new HttpGet(strRequest);
			HttpResponse httpResponse = client.execute(get);

			HttpEntity httpEntity = httpResponse.getEntity();
			// A response without an entity skips both the status check and the read, so the method
			// returns an empty string even for a 200.
			if (httpEntity != null) {
				if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					CommonLog.SetFileLog("CommonHttp HttpGet", "StatusCode=" +
							httpResponse.getStatusLine().getStatusCode());
					return "";
				}
				// UTF-8 is only the fallback; EntityUtils uses the charset from Content-Type when
				// the server sends one.
				strRet = EntityUtils.toString(httpEntity, "UTF-8");

				CommonLog.SetFileLog("HTTP Response: " + strRet);
			}
		} catch (Exception e) {
			CommonLog.SetFileLog("CommonHttp HttpGet", e);

			return "";
		}

		return strRet;
	}

	/**
	 * A null listPut sends the request without a body.
	 */
	public static String HttpPost(String strRequest, List<NameValuePair> listPut, int nTimeout) {
		CommonLog.SetFileLog("HttpPost URL: " + strRequest);
		CommonLog.SetFileLog("HttpPost POST: " + listPut);
		InputStreamReader inputReader = null;
		DefaultHttpClient httpClient = null;
		InputStream inputStream = null;
		BufferedReader bufferReader = null;
		String strLine = "";
		String strReturn = "";

		try {
			HttpPost httpPost = new HttpPost(strRequest);

			if (listPut != null) {
				// The pairs are URL-encoded as UTF-8 into an application/x-www-form-urlencoded
				// body.
				httpPost.setEntity(new UrlEncodedFormEntity(listPut, "UTF-8"));
			}

			// Asks the server to close the socket after this response instead of keeping it alive.
			httpPost.addHeader("Connection", "close");

			HttpParams httpParameters = new BasicHttpParams();

			HttpConnectionParams.setConnectionTimeout(httpParameters, nTimeout);
			HttpConnectionParams.setSoTimeout(httpParameters, nTimeout);

			httpParameters.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
			httpClient = new DefaultHttpClient(httpParameters);

			HttpResponse httpResponse = httpClient.execute(httpPost);

			CommonLog.SetFileLog("CommonHttp HttpPost StatusCode = " + httpResponse.getStatusLine().getStatusCode());

			// getEntity() is null for a response without a body; the NullPointerException is
			// caught below and the call returns empty.
			inputStream = httpResponse.getEntity().getContent();
			inputReader = new InputStreamReader(inputStream);
			bufferReader = new BufferedReader(inputReader, 16384);

			// readLine strips line endings and each line gets "\n" back, so a non-empty result
			// always ends with a newline and CR LF input becomes LF.
			while ((strLine = bufferReader.readLine()) != null) {
				strReturn += strLine + "\n";
			}
			inputReader.close();
			inputReader = null;
			bufferReader.close();
			bufferReader = null;
		} catch (Exception e) {
			CommonLog.SetFileLog("CommonHttp HttpPost", e);
			if (inputReader != null) {
				try {
					inputReader.close();
				} catch (Exception e1) {
				}
			}
			inputReader = null;
			if (bufferReader != null) {
				try {
					bufferReader.close();
				} catch (Exception e1) {
				}
			}
			bufferReader = null;

			// If the exception came before the client was built, httpClient is null here.
			if (httpClient != null) {
				httpClient.clearRequestInterceptors();
				httpClient.clearResponseInterceptors();
			}

			CommonLog.SetFileLog("CommonHttp HttpPost Failed " +	strRequest);

			return "";
		}

		// The client was built before execute succeeded, so httpClient is non-null here.
		httpClient.clearRequestInterceptors();
		httpClient.clearResponseInterceptors();

		return strReturn;
	}
}
