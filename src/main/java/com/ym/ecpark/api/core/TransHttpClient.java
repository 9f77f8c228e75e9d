/*
 * Sends one encrypted POST request and returns the decoded reply. The URL is the system property
 * "ecpark.api.base" (with a default) plus pathName. The parameter map is turned into JSON, passed
 * through Tea.encryptByBase64Tea and sent as the form field "parameters" together with "v=2.2". A
 * 200 reply body is read as UTF-8, passed through Tea.decryptByBase64Tea and handed to
 * TransUtils.getResponse. setTimeout only affects requests made after it is called, and any
 * failure is printed and yields null.
 */
package com.ym.ecpark.api.core;

import com.ym.ecpark.api.core.utils.IOUtil;
import com.ym.ecpark.api.core.utils.Tea;
import com.ym.ecpark.commons.utils.StringUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class TransHttpClient {
	private int timeOut = 30000;

	public void setTimeout(int timeout) {
		this.timeOut = timeout;
	}

	public TransData doRequest(String pathName,
			Map<String, String> params) throws Exception {
		TransData transData = null;
		InputStream is = null;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(System.getProperty("ecpark.api.base", "http://api-gateway.example/") + pathName);
			conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(timeOut);
			// The connect timeout is the read timeout plus 15000 ms, so the default 30000 gives
			// 45000.
			conn.setConnectTimeout(timeOut + 15000);

			conn.setRequestMethod("POST");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);

			if (null != params) {
				// This writes into the caller's own map, so the caller sees channelMark
				// afterwards.
				params.put("channelMark", "6");
			}

			String jsonString = TransUtils.listToJson(params);
			String parameters = "";
			try {
				if (StringUtil.isNotEmpty(jsonString)) {
					String paramTea = Tea.encryptByBase64Tea(jsonString);
					if (StringUtil.isNotEmpty(paramTea)) {
						// A literal '+' in a form body is decoded as a space by the receiver, so
						// it is sent as %2B; no other characters are escaped.
						parameters = paramTea.replace("+", "%2B");
					}
				}
			} catch (Exception e) {
				// If encryption fails, the request is still sent with an empty parameters value.
				e.printStackTrace();
			}

			String param = "parameters=" + parameters + "&" + "v="
					+ "2.2";
			// Uses the platform default charset, which is harmless for Base64 text.
			byte[] bypes = param.getBytes();
			conn.getOutputStream().write(bypes);
			conn.connect();

			int response = conn.getResponseCode();
			// Any status other than 200 leaves transData null.
			if (HttpURLConnection.HTTP_OK == response) {
				try {
					is = conn.getInputStream();
					String reString = IOUtil.readIt(is, "UTF-8");
					transData = TransUtils.getResponse(Tea
							.decryptByBase64Tea(reString));
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (is != null) {
						is.close();
					}
				}
			}
		} catch (Exception e) {
			// Errors are printed rather than thrown, so callers must check for a null result.
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		return transData;
	}

}
