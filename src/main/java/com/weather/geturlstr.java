package com.weather;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

//取网页内容
public class geturlstr {
	public String get(String url,String referer)
	{
		try {
			HttpGet get=new HttpGet(url);
			get.setHeader("Referer", referer);
			HttpClient client=new DefaultHttpClient();
			HttpResponse response=client.execute(get);
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	//用socket取gzip压缩分段传送的内容
	public String get2(String url,String referer)
	{
		try {
			URL u=new URL(url);
			int port=u.getPort()==-1?80:u.getPort();
			Socket socket=new Socket(u.getHost(), port);
			socket.setSoTimeout(20*1000);
			try{
				OutputStream out=socket.getOutputStream();
				String file=u.getFile();
				out.write(("GET "+file+" HTTP/1.1\r\nHost: "+u.getHost()+"\r\nAccept-Encoding: gzip\r\nReferer: "+referer+"\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
				out.flush();
				InputStream is=socket.getInputStream();
				//跳过头部,到空行为止
				StringBuilder head=new StringBuilder();
				int b;
				while(!head.toString().endsWith("\r\n\r\n")&&(b=is.read())!=-1)
				{
					head.append((char)b);
				}
				return new inputstream().getChunkGzip(is);
			}finally{
				socket.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
