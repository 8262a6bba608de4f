/*
 * Reads the device's last known position and, if it has one, fills in address fields using Baidu's
 * reverse-geocoding web service. location() picks the best enabled provider for free,
 * fine-accuracy fixes. If that provider has no fix, it falls back to the network provider. A new
 * area is always returned, with latitude 0 meaning no fix.
 */
package com.landerex;

import android.app.Activity;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import com.weather.area;
import com.weather.geturlstr;

import java.util.List;

import org.json.JSONObject;

public class getlocation {
	
	public area location(Activity act){
		area l=new area();
		
		String tag="";
		LocationManager locationManager=(LocationManager)act.getSystemService(Context.LOCATION_SERVICE); 
		List<String> providers=locationManager.getAllProviders();  //获取可用的位置服务
		for (String provider : providers) {
		// tag stays empty unless a network provider is listed, and the fallback below checks its
		// length before using it.
		if(provider.equals(LocationManager.NETWORK_PROVIDER))
			{tag=LocationManager.NETWORK_PROVIDER;}
		new system().p("可用位置服务："+provider);
		}
		
		//设置定位条件
		Criteria criteria=new Criteria();		
		criteria.setCostAllowed(false);			//设置是否要求付费
		criteria.setBearingRequired(false);		//设置是否要求方位
		criteria.setAltitudeRequired(false);	//设置是否要求海拔
		criteria.setAccuracy(Criteria.ACCURACY_FINE);//设置位置准确性

		// Passing true limits the choice to enabled providers; a null result skips reading any
		// fix, leaving latitude 0.
		String bestProvider=locationManager.getBestProvider(criteria,true); //取满足条件的已启用服务
		
		l.latitude=0;
		//当前绑定最新的定位
		new system().p("------位置服务"+bestProvider);
		if (bestProvider!=null){
			Location location=locationManager.getLastKnownLocation(bestProvider);
			if(location==null){
				//获取WIFI或2G,3G位置
				if (tag.length()>2){
					location = locationManager.getLastKnownLocation(tag);	
					if (location!=null){
					l.latitude=location.getLatitude();
					l.longitude=location.getLongitude();
					}}
			}else
			{
				l.latitude=location.getLatitude();
				l.longitude=location.getLongitude();	
				
			}
			new system().p("定位方式："+" "+bestProvider+"  "+"维度："+l.latitude+"  经度："+l.longitude);		
		}
		//当地址获取到经纬度之后,从地图坐标系转换成具体位置string格式
		if (l.latitude!=0){
			// The service replies in JSONP, wrapped in renderReverse(...).
			geturlstr s=new geturlstr();
			String url= "http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_AK&callback=renderReverse&location="+l.latitude+","+l.longitude+"&output=json&pois=1";
			String str=s.get2(url,"http://m.referer.example");
			new system().p(str);
			try{
				//取渲染内容
				str=new str().getStr(str,"renderReverse(", ")");
				// Address fields are set in order, so any parse error leaves the fields after it
				// unset.
				JSONObject json = new JSONObject(str);
				json=json.getJSONObject("result");
				//地址
				l.formatted_address =json.getString("formatted_address"); 
				//城市
				l.city=json.getJSONObject("addressComponent").getString("city"); 					
				//区县
				l.district=json.getJSONObject("addressComponent").getString("district"); 
				//省
				l.province=json.getJSONObject("addressComponent").getString("province");
				}catch (Exception e){e.printStackTrace();}
			}
		
		return l;
	}


}
