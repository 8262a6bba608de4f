package com.weather;

//定位得到的地区
public class area {
	public double latitude=0;
	public double longitude=0;
	public String formatted_address="";
	public String city="";
	public String district="";
	public String province="";
}
