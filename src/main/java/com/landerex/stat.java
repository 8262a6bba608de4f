package com.landerex;

import android.content.Context;

import com.ixvanex.R;

//全局变量
public class stat {
	public static String ip="";
	public static String ggurl="";
	public static String apkname="";
	public static String userid="";
	public static String jjweburl="";
	public static int width=480;
	public static boolean chatshow=false;

	public stat(Context ctx)
	{
		apkname=ctx.getPackageName().substring(4)+".apk";
		userid=new system().getuserid(ctx);
		width=ctx.getResources().getDisplayMetrics().widthPixels;
		jjweburl=ctx.getString(R.string.jjweburl);
	}
}
