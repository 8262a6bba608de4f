package com.landerex;

import android.os.Environment;

public class fileUtils {
	//存储卡路径,以/结尾
	public String getSDPATH()
	{
		return Environment.getExternalStorageDirectory().getPath()+"/";
	}
}
