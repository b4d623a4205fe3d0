/*
 * Performs a blocking HTTP GET with the Apache HttpClient and returns the response body decoded as
 * UTF-8 text. fetch builds a fresh client, and fetchWithClient executes the request on it and
 * hands the entity to readEntityToString. Exceptions from the request are rethrown unchanged.
 */
package happy.util;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

public class HttpUtils {

	public static String fetch(String url) throws Exception {
		HttpParams httpParameters = new BasicHttpParams();
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
		return fetchWithClient(url, httpClient);
	}

	protected static String fetchWithClient(String url,
			DefaultHttpClient httpClient) throws Exception {
		HttpGet request = new HttpGet(url);
		try {
			// The 10000 ms socket timeout is set on the client's params, so it also applies to
			// later requests made with the same client.
			httpClient.getParams().setParameter("http.socket.timeout", 10000);
			HttpResponse response = httpClient.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			return readEntityToString(response.getEntity());
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (Exception e) {
			throw e;
		} finally {
			// Abort runs after the body has been read or the call has failed, so the connection is
			// released on both paths.
			request.abort();
		}
	}

	protected static String readEntityToString(HttpEntity entity) {
		entity.getContentLength();
		// getContentLength returns -1 when the length is unknown, which falls back to a 10000-char
		// buffer; a length of 250 gives a 250-char buffer.
		int buffSize = (int) entity.getContentLength();
		buffSize = buffSize > 0 ? buffSize : 10000;
		StringBuffer rs = new StringBuffer(buffSize);
		try {
			InputStreamReader in = new InputStreamReader(entity.getContent(),
					"UTF-8");
			char[] buff = new char[buffSize];
			int l;
			while ((l = in.read(buff, 0, buffSize)) > 0) {
				rs.append(buff, 0, l);
			}
		} catch (IOException e) {
			// IOException is wrapped unchecked, so fetch callers see it as a RuntimeException.
			throw new RuntimeException(e);
		}

		return rs.toString();
	}
}
