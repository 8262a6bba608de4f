package com.weather;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

//下载文件,本地已有时不再下载;下载中断时删除不完整的文件
public class downFile {
	public boolean down(String url,String file)
	{
		File f=new File(file);
		if(f.exists()) return true;
		try (InputStream is=new URL(url).openStream(); FileOutputStream fos=new FileOutputStream(f)) {
			byte[] buf=new byte[1024];
			int n;
			while((n=is.read(buf))!=-1) fos.write(buf, 0, n);
		} catch (Exception e) {
			e.printStackTrace();
			f.delete();
		}
		return f.exists();
	}
}
