package com.landerex;

//统计返回的一条信息
public class infoobj {
	public String showinfo="";
	public String msginfo="";
}
