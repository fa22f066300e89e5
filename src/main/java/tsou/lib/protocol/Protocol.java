/*
 * Fetches server text by HTTP GET through one shared instance. getJsonData adds the server base to
 * a relative path, such as one built by ServersPort. getHttpGep performs the request and returns
 * the trimmed UTF-8 body, or throws AppException for a non-200 status or any IOException.
 */
package tsou.lib.protocol;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import luki.base.AppException;
import tsou.lib.config.NetworkConstant;

/** HTTP GET 访问服务器 */
public class Protocol {
	private static Protocol sInstance;

	/**
	 * Synchronized, so threads that call at the same moment still get one instance.
	 */
	public static synchronized Protocol getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new Protocol();
		}
		return sInstance;
	}

	/** 相对于 NetworkConstant.sPortServe() 的接口 */
	public String getJsonData(String path) throws AppException {
		return getHttpGep(NetworkConstant.sPortServe() + path);
	}

	/** GET 完整地址（中文、空格等按 UTF-8 编码，已有的 %XX 与地址语法字符不变），返回去掉首尾空白的 UTF-8 文本 */
	public String getHttpGep(String url) throws AppException {
		HttpURLConnection conn = null;
		try {
			// The allowed set keeps URL syntax characters and '%' as they are, so query values
			// escaped earlier are not escaped twice. Only characters such as spaces or Chinese
			// text get percent-encoded, for example "a b" becomes "a%20b".
			conn = (HttpURLConnection) new URL(Uri.encode(url, ":/?#[]@!$&'()*+,;=%")).openConnection();
			// Both limits are 15 seconds, so a stalled server surfaces as an IOException, which is
			// then wrapped in AppException.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new AppException("HTTP " + code + ": " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			// Trimming strips leading and trailing whitespace, so callers can test the first
			// character, as the push service does with "{".
			return new String(out.toByteArray(), "UTF-8").trim();
		} catch (IOException e) {
			throw new AppException(e);
		} finally {
			// Runs after success, after the non-200 throw and after an I/O failure.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
