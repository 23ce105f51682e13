/*
 * Blocking HTTP helpers that send GET requests, form POSTs, multipart file uploads, single-file
 * POSTs, signed raw-body POSTs and file downloads, returning the response body as a string or a
 * success flag. Requests built with Apache HttpClient or with HttpURLConnection both pass through
 * a setHeader overload that adds the X-APP-ID, X-Channel and X-TOKEN headers, and every method
 * except download first calls CheckNetWork.setAgent, where any exception is printed and the
 * request goes ahead. The string-returning methods treat status 200 through 399 as success and
 * return null otherwise. Except in the signed post, which declares IOException, an IOException is
 * rethrown through sneakyThrow so callers get it without a throws clause.
 */
package com.nornetia.gameplus.network;

import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.log.LogDebugger;
import com.nornetia.gameplus.util.CheckNetWork;
import com.nornetia.gameplus.util.EnvUtil;
import com.nornetia.gameplus.util.ManifestUtil;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;

public class HttpConnecter {
	/**
	 * HTTP GET 方法，阻塞直到获取服务器返回的字符串
	 * 
	 * @param url
	 *            请求的URL
	 * @return 服务器返回的字符串
	 */
	public static String get(String url) {
		String responseString = null;
		// A new client is built for each call and its connection manager is shut down in the
		// finally block, so connections are released even when execute throws.
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		setHeader(httpGet);
		try {
			try {
				// Only the HttpClient argument is passed; the connection and URL arguments are
				// null for the HttpClient path.
				CheckNetWork.setAgent(null, httpClient, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			HttpResponse response = httpClient.execute(httpGet);

			// 获得返回的字符串
			int responseCode = response.getStatusLine().getStatusCode();
			// Codes from 400 up skip the read and leave responseString null, which is what the
			// method returns.
			if (responseCode >= 200 && responseCode < 400) {
				// HTTP请求返回成功
				StringBuilder stringBuild = new StringBuilder();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(response.getEntity().getContent(),
								"UTF-8"));

				// readLine drops line terminators, so a multi-line body comes back joined with no
				// newlines, e.g. "a\nb" becomes "ab".
				String str = reader.readLine();

				// 把BufferReader的字串一行行添加到stringBuild中
				while (str != null) {
					stringBuild.append(str);
					str = reader.readLine();
				}

				// BufferReader已到返回字串的结尾, 关闭BufferReader
				reader.close();

				responseString = stringBuild.toString();

				LogDebugger.println("HTTP GET:" + url.toString());
				LogDebugger.println("Response:" + responseString);
			}
		} catch (IOException e) {
			// 不声明受检异常，原样抛出
			throw sneakyThrow(e);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return responseString;
	}

	/**
	 * params must hold NameValuePair elements; they are sent as a UTF-8 form-encoded body.
	 */
	public static String post(String urlPath, List params) {
		String result = null;
		HttpClient httpClient = new DefaultHttpClient();

		try {
			// Building the entity can throw UnsupportedEncodingException, an IOException, which
			// reaches the catch below.
			final UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
					params, HTTP.UTF_8);
			HttpPost httpPost = new HttpPost(urlPath);
			setHeader(httpPost);
			httpPost.setEntity(entity);

			try {
				CheckNetWork.setAgent(null, httpClient, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			HttpResponse response = httpClient.execute(httpPost);
			int responseCode = response.getStatusLine().getStatusCode();

			if (responseCode >= 200 && responseCode < 400) {
				// HTTP请求返回成功
				StringBuilder stringBuild = new StringBuilder();

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(response.getEntity().getContent(),
								HTTP.UTF_8));

				String str = reader.readLine();

				// 把BufferReader的字串一行行添加到stringBuild中
				while (str != null) {
					stringBuild.append(str);
					str = reader.readLine();
				}

				// BufferReader已到返回字串的结尾, 关闭BufferReader
				reader.close();

				result = stringBuild.toString();

				LogDebugger.println("HTTP POST:" + urlPath.toString());
				LogDebugger.println("Response:" + result);
			}
		} catch (IOException e) {
			throw sneakyThrow(e);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return result;
	}

	/**
	 * post方式上传文件
	 */
	public static String post(String urlPath, List params, List files) {

		// A random UUID boundary makes it unlikely that the delimiter occurs inside any part's
		// content.
		String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
		String PREFIX = "--", LINE_END = "\r\n";
		String CONTENT_TYPE = "multipart/form-data"; // 内容类型
		URL url;
		try {
			url = new URL(urlPath);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			// Only a 5-second read timeout is set; connecting uses the connection's default
			// timeout.
			conn.setReadTimeout(5 * 1000); // 读取超时
			conn.setDoInput(true);// 允许输入
			conn.setDoOutput(true);// 允许输出
			conn.setUseCaches(false); // 不允许使用缓存
			conn.setRequestMethod("POST");
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Charsert", HTTP.UTF_8);
			conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary="
					+ BOUNDARY);

			try {
				// setAgent and setHeader only set request properties, so both must run before
				// getOutputStream below starts the request.
				CheckNetWork.setAgent(conn, null, url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			setHeader(conn);

			StringBuilder sb = new StringBuilder();
			// Each NameValuePair becomes a text part: boundary line, three header lines, a blank
			// line, then the value followed by CRLF.
			if (params != null) {
				NameValuePair param = null;
				Iterator<NameValuePair> itlist = params.iterator();
				while (itlist.hasNext()) {
					param = itlist.next();
					// 上传的表单参数部分
					sb.append(PREFIX);
					sb.append(BOUNDARY);
					sb.append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\""
							+ param.getName() + "\"" + LINE_END);
					sb.append("Content-Type: text/plain; charset="
							+ HTTP.UTF_8 + LINE_END);
					sb.append("Content-Transfer-Encoding: 8bit" + LINE_END);
					sb.append(LINE_END);
					sb.append(param.getValue());
					sb.append(LINE_END);
				}
			}

			// Opening the output stream connects, so every request property has to be set before
			// this point.
			DataOutputStream outStream = new DataOutputStream(conn
					.getOutputStream());

			// String.getBytes() with no argument encodes with the platform default charset.
			outStream.write(sb.toString().getBytes());

			if (files != null) {
				File file = null;
				// files must hold File elements; parts are named file0, file1 and so on in list
				// order, e.g. the second entry a.png gets name "file1" and filename "a.png".
				for (int i = 0; i < files.size(); i++) {
					file = (File) files.get(i);
					StringBuilder fileSB = new StringBuilder();
					fileSB.append(PREFIX);
					fileSB.append(BOUNDARY);
					fileSB.append(LINE_END);

					/**
					 * name为file加序号，filename是文件的名字，包含后缀名
					 */
					fileSB
							.append("Content-Disposition: form-data; name=\"file"
									+ i
									+ "\"; filename=\""
									+ file.getName()
									+ "\"" + LINE_END);
					fileSB.append("Content-Type: application/octet-stream; "
							+ "charset=" + HTTP.UTF_8 + LINE_END);
					fileSB.append(LINE_END);

					outStream.write(fileSB.toString().getBytes());

					// The file is copied in 1024-byte chunks, and its input stream is closed in
					// the finally block even if a write fails.
					InputStream is = new FileInputStream(file);
					byte[] buffer = new byte[1024];

					int len = 0;
					try {
						while ((len = is.read(buffer)) != -1) {
							outStream.write(buffer, 0, len);
						}
					} finally {
						is.close();
					}
					// CRLF ends the file's data before the next boundary or the closing delimiter.
					outStream.write(LINE_END.getBytes());
				}
			}

			// 请求结束标志
			byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();

			outStream.write(end_data);
			outStream.flush();
			outStream.close();

			// 得到响应码
			int res = conn.getResponseCode();
			if (res >= 200 && res < 400) {
				InputStreamReader in = new InputStreamReader(conn.getInputStream(), HTTP.UTF_8);
				StringBuilder sb2 = new StringBuilder();
				int ch;
				// the response is UTF-8 text
				while ((ch = in.read()) != -1) {
					sb2.append((char) ch);
				}
				in.close();

				LogDebugger.println("HTTP POST:" + url.toString());
				LogDebugger.println("Response:" + sb2.toString());

				return sb2.toString();
			}

			return null;
		} catch (IOException e) {
			throw sneakyThrow(e);
		}

	}

	/**
	 * 以单个文件实体的方式post第一个文件
	 */
	public static String post_bak(String urlPath, List params, List files) {
		String result = null;
		HttpClient httpClient = new DefaultHttpClient();

		try {

			try {
				CheckNetWork.setAgent(null, httpClient, null);
			} catch (Exception e) {
				e.printStackTrace();
			}

			final FileEntity fileEntity = new FileEntity((File) files.get(0),
					"binary/octet-stream");

			HttpPost httpPost = new HttpPost(urlPath);
			setHeader(httpPost);
			httpPost.setEntity(fileEntity);
			HttpResponse response = httpClient.execute(httpPost);
			int responseCode = response.getStatusLine().getStatusCode();

			if (responseCode >= 200 && responseCode < 400) {
				// HTTP请求返回成功
				StringBuilder stringBuild = new StringBuilder();

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(response.getEntity().getContent(),
								HTTP.UTF_8));

				String str = reader.readLine();

				// 把BufferReader的字串一行行添加到stringBuild中
				while (str != null) {
					stringBuild.append(str);
					str = reader.readLine();
				}

				// BufferReader已到返回字串的结尾, 关闭BufferReader
				reader.close();

				result = stringBuild.toString();

				LogDebugger.println("HTTP POST:" + urlPath.toString());
				LogDebugger.println("Response:" + result);
			} else {
				return null;
			}
		} catch (IOException e) {
			throw sneakyThrow(e);
		}

		return result;
	}

	/**
	 * HTTP POST 方法 本接口发送HTTP POST请求,并根据HTTP POST请求返回的值,返回对应的值
	 *
	 * @param urlPath
	 *            请求的URL地址
	 * @param postStr
	 *            POST包的内容
	 * @param signStr
	 *            签名值
	 * @return 服务器返回的String，响应码不在200到399之间时返回null
	 */
	public static String post(String urlPath, String postStr, String signStr)
			throws IOException {
		String envString = null;
		URL url = new URL(urlPath);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setReadTimeout(5000);
		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setUseCaches(false);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Charsert", HTTP.UTF_8);
		try {
			CheckNetWork.setAgent(connection, null, url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		setHeader(connection);
		// Set after setHeader, so this header sits next to the three common ones.
		connection.setRequestProperty("X-Signature", signStr);

		BufferedOutputStream out = new BufferedOutputStream(connection
				.getOutputStream());
		
		LogDebugger.println("HTTP postStr:"+postStr);
		LogDebugger.println("HTTP signStr "+signStr);
		try {
			// The body bytes come from getBytes() with no argument, so they use the platform
			// default charset.
			out.write(postStr.getBytes());

			out.flush();
		} finally {
			out.close();
		}

		int responseCode = connection.getResponseCode();
		LogDebugger.println("HTTP responseCode:"+responseCode);

		if (responseCode >= 200 && responseCode < 400) {
			InputStreamReader envIs = new InputStreamReader(connection.getInputStream(), HTTP.UTF_8);

			StringBuilder sbSvrEnv = new StringBuilder();
			int ch;
			// the response is UTF-8 text
			while ((ch = envIs.read()) != -1) {
				sbSvrEnv.append((char) ch);
			}
			envIs.close();

			LogDebugger.println("HTTP POST:" + urlPath.toString());
			LogDebugger.println("Response string:" + sbSvrEnv.toString());

			return sbSvrEnv.toString();
		}

		// envString is never assigned, so this path returns null for any code outside 200 to 399.
		return null == envString ? null : envString.toString();
	}

	/**
	 * 下载指定地址的文件，保存为到指定的File当中
	 *
	 * @param file
	 *            下载文件保存到的文件
	 * @param urlPath
	 *            下载的地址
	 * @return 下载成功返回true,服务器未返回200时返回false
	 */
	public static boolean download(File file, String urlPath) {
		// A directory at the target path gives false before any network work.
		if (file.exists() && file.isDirectory()) {
			return false;
		}

		// file must have a parent path; missing parent directories are created.
		file.getParentFile().mkdirs();

		boolean result = false;

		// 为了避免下载不完全的文件,先下载文件,下载完毕之后文件重命名为结果文件
		File tempFile = new File(file.getAbsolutePath() + ".tmp");

		InputStream in = null;
		BufferedOutputStream out = null;

		try {
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(urlPath);
				setHeader(httpGet);
				HttpResponse response = httpClient.execute(httpGet);
				int responseCode = response.getStatusLine().getStatusCode();

				// Only an exact 200 counts here; any other code leaves result false and creates no
				// temp file.
				if (responseCode == HttpStatus.SC_OK) {
					tempFile.createNewFile();

					in = response.getEntity().getContent();
					out = new BufferedOutputStream(new FileOutputStream(tempFile));

					int readIndex;
					byte[] buffer = new byte[4096];
					readIndex = in.read(buffer);
					while (-1 != readIndex) {
						out.write(buffer, 0, readIndex);
						readIndex = in.read(buffer);
					}

					// the whole file is written out before it takes the target's name
					out.close();
					// renameTo reports failure by returning false, which becomes the method's
					// result.
					result = tempFile.renameTo(file);
				}
			} finally {
				if (null != out) {
					out.close();
				}
				if (null != in) {
					in.close();
				}
			}
		} catch (IOException e) {
			throw sneakyThrow(e);
		}

		return result;
	}

	/**
	 * set HTTP header for server, using in HTTP GET & POST request
	 * 
	 * @param request
	 *            HTTP request ,POST or GET
	 */
	private static void setHeader(HttpRequestBase request) {
		EnvUtil.getApplicationContext();
		request.setHeader("X-APP-ID", Config.APP_ID);
		request.setHeader("X-Channel", ManifestUtil.getMarketCode());
		request.setHeader("X-TOKEN", Config.TOKEN);
	}

	/**
	 * set HTTP header for server, using in HTTP URL post request
	 * 
	 * @param con
	 *            HttpURLConnection Object
	 */
	private static void setHeader(HttpURLConnection con) {
		// Sets the same three headers as the HttpRequestBase overload; keep the two in step so
		// requests from both client types carry the same headers.
		EnvUtil.getApplicationContext();
		con.setRequestProperty("X-APP-ID", Config.APP_ID);

		con.setRequestProperty("X-Channel", ManifestUtil.getMarketCode());

		con.setRequestProperty("X-TOKEN", Config.TOKEN);
	}

	/**
	 * 抛出受检异常而无需在方法签名中声明
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
