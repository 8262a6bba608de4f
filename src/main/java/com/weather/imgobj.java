package com.weather;

//一张图片的信息
public class imgobj {
	public String text="";
	public String url="";
	public String id="";
	public String largeUrl="";
}
