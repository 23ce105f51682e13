/*
 * Classifies the active connection so that HTTP traffic can be sent through a carrier WAP proxy.
 * getNetworkType reads its context from EnvUtil, so EnvUtil.setApplicationContext must run first.
 * It returns 0 when no network is available, 5 when the preferred APN user starts with "ctwap",
 * and 4 when the mobile extra info matches a listed name. It returns 6 for Wi-Fi, for any other
 * network and after any exception. setAgent turns the two WAP codes into an HTTP proxy on port 80.
 */
package com.nornetia.gameplus.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;

public class CheckNetWork {
	public final static int TYPE_NET_WORK_DISABLED = 0;// 网络不可用
	public final static int TYPE_CM_CU_WAP = 4;// 移动联通wap
	public final static int TYPE_CT_WAP = 5;// 电信wap
	public final static int TYPE_OTHER_NET = 6;// 电信 移动 联通 wifi 其他...

	public static int getNetworkType() {
		// This default is returned for non-Wi-Fi networks that match no WAP check, and after a
		// caught exception.
		int netType = TYPE_OTHER_NET;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) EnvUtil
					.getApplicationContext().getSystemService(
							Context.CONNECTIVITY_SERVICE);
			if (connectivityManager == null) {
				return TYPE_NET_WORK_DISABLED;
			}

			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (networkInfo == null || !networkInfo.isAvailable()) {
				return TYPE_NET_WORK_DISABLED;
			}

			int nType = networkInfo.getType();
			if(nType == ConnectivityManager.TYPE_WIFI){
				return TYPE_OTHER_NET;
			}else if (nType == ConnectivityManager.TYPE_MOBILE) {
				
				// 判断电信wap接入点
				Uri uri = Uri.parse("content://telephony/carriers/preferapn");
	            // A null cursor skips the APN check, and the code falls through to the extra-info
	            // test.
	            Cursor c = EnvUtil.getApplicationContext().getContentResolver().query(uri, null, null,null, null);
	            if (c != null) {  
	                String user;
	                try {
	                    // An empty cursor or a missing "user" column makes getString throw, and
	                    // the outer catch then gives TYPE_OTHER_NET.
	                    c.moveToFirst();  
	                    user = c.getString(c.getColumnIndex("user"));  
	                } finally {
	                    c.close();
	                }
	                if (!TextUtils.isEmpty(user)) {  
	                	if(user.startsWith("ctwap")) {
	                		return TYPE_CT_WAP;
	                	}
	                }  
	            }  
	
				// 判断联通 移动wap接入点
				String lowe = networkInfo.getExtraInfo();
				if (lowe != null) {
					// Lowercasing makes the match ignore case, so "UNIWAP" equals "uniwap".
					lowe = lowe.toLowerCase();
					final String[] netmode1 = { "", "", "uniwap" };

					if (lowe.equals(netmode1[0])
							|| lowe.equals(netmode1[1]) || lowe
								.equals(netmode1[2])) {
						return TYPE_CM_CU_WAP;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			netType = TYPE_OTHER_NET;
		}
		return netType;

	}
	/**
	 * Unlike the rest of the class, this is an instance method. It returns true as soon as any
	 * network reported by getAllNetworkInfo is CONNECTED, and false if none is or if there is no
	 * manager.
	 */
	public boolean isNetworkAvailable(Activity activity)
	{
	   ConnectivityManager connect = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);//获取手机所有连接管理对象（包括对wi-fi,net等连接的管理
	   if (connect == null)
	   {
	    return false;
	   }
	   else
	   {
	    //获取所有网络连接的信息
	    NetworkInfo[] info = connect.getAllNetworkInfo();
	    if (info != null)
	    {
	     //通过循环将网络信息逐个取出来
	     for (int i=0; i < info.length; i++)
	     {
	      //判断当前网络状态是否为连接状态
	      if (info[i].getState() == NetworkInfo.State.CONNECTED)
	      {
	       return true;
	      }
	     }
	    }
	   }
	   return false;
	}
	public static void setAgent(HttpURLConnection conn,HttpClient httpClient,URL url){
		final String host = "";
		Proxy proxy = null;
		try {
			int nettype = getNetworkType();
			// No proxy is set when the network is disabled or is of the other type.
			if(nettype == TYPE_NET_WORK_DISABLED){
				//网络不可用
			}else if(nettype == TYPE_CM_CU_WAP){
				//移动 联通
				final int port = 80;
				proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
				if(conn != null && url != null){
					conn = (HttpURLConnection)url.openConnection(proxy);
				}
				// The HttpClient gets the same host and port as its default proxy route.
				HttpHost proxy1 = new HttpHost(host, port);
				if(httpClient != null){
					httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy1);
				}
			}else if(nettype == TYPE_CT_WAP){
				//电信
				final int port = 80;
				proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
				if(conn != null && url != null){
					conn = (HttpURLConnection)url.openConnection(proxy);
				}
				HttpHost proxy1 = new HttpHost(host, port);
				if(httpClient != null){
					httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy1);
				}
			}
		} catch (IOException e) {
			// The IOException from openConnection is rethrown unchecked through sneakyThrow, so
			// setAgent needs no throws clause.
			throw CheckNetWork.<RuntimeException>sneakyThrow(e);
		}
	}

	// 不声明受检异常而直接抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at run time, so the checked exception passes through unchanged.
		// The RuntimeException return type only lets callers write "throw".
		throw (T) thrown;
	}

}
