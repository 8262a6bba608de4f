/*
 * Holds one weather record as string fields and turns them into display text, icon paths and icon
 * URLs. saveValue and setValue move the record to and from a string of <v>…</v> entries, in one
 * fixed field order. The display getters parse 天气代码, 风向, 风力 and 开始时间 on demand, so those fields
 * must hold numeric codes and a date-time text before the getters are called. savePath is static,
 * so every instance shares it.
 */
package com.weather;

import com.landerex.str;
import com.landerex.system;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class weainfo {
	public static String savePath="";
	String 最低温度="";
	String 最高温度="";
	String 星期代码="1";
	String 更新时间="";
	String 天气代码="00";
	String 湿度="";
	String 能见度="";
	String 风力="0";
	String 风向="0";
	String 天气="";
	String 气温="";
	String CITYID="";
	String 城市="";
	String 气压="";
	String 开始时间="";
	String 结束时间="";
	boolean showUpdateTime=false;
	/**
	 * Writes 13 entries in the same order setValue reads them back; 气温 is written at positions 2
	 * and 6.
	 */
	public String saveValue()
	{
		String S="";
		S+="<v>"+城市+"</v>";
		S+="<v>"+气压+"</v>";
		S+="<v>"+气温+"</v>";
		S+="<v>"+天气代码+"</v>";
		S+="<v>"+风向+"</v>";
		S+="<v>"+风力+"</v>";
		S+="<v>"+气温+"</v>";
		S+="<v>"+更新时间+"</v>";
		S+="<v>"+开始时间+"</v>";
		S+="<v>"+结束时间+"</v>";
		S+="<v>"+最高温度+"</v>";
		S+="<v>"+最低温度+"</v>";
		S+="<v>"+星期代码+"</v>";
		return S;
	}
	public void setValue(String S)
	{
		List<String> list = new str().getArrayStr(S, "<v>", "</v>");
		for(int i=0;i<list.size();i++)
		{
			new system().p(i+":"+list.get(i));
		}
		// A 12-entry list leaves 星期代码 unchanged; any other size than 12 or 13 leaves every field
		// as it was.
		if(list.size()==12)
		{
			城市=list.get(0);
			气压=list.get(1);
			气温=list.get(2);
			天气代码=list.get(3);
			风向=list.get(4);
			风力=list.get(5);
			气温=list.get(6);
			更新时间=list.get(7);
			开始时间=list.get(8);
			结束时间=list.get(9);
			最高温度=list.get(10);
			最低温度=list.get(11);
		}
		if(list.size()==13)
		{
			城市=list.get(0);
			气压=list.get(1);
			气温=list.get(2);
			天气代码=list.get(3);
			风向=list.get(4);
			风力=list.get(5);
			气温=list.get(6);
			更新时间=list.get(7);
			开始时间=list.get(8);
			结束时间=list.get(9);
			最高温度=list.get(10);
			最低温度=list.get(11);
			星期代码=list.get(12);
		}
		
		
	}
	String cityid="";
	/**
	 * 风向 and 风力 index the two tables, so "2" and "1" give "东风\n3-4级". 风力 is not trimmed, so stray
	 * spaces, non-numbers or indexes outside 0–9 make the caught exception return "".
	 */
	public String getFeng()
	{
		String feng_ang[]={"","东北风","东风","东南风","南风","西南风","西风","西北风","北风","旋转不定"};
		String feng_power[]={"微风","3-4级","4-5级","5-6级","6-7级","7-8级","8-9级","9-10级","10-11级","11-12级"};
		String feng_str="";
		try
		{
			feng_str=feng_ang[Integer.parseInt(风向.trim())]+"\n"+feng_power[Integer.parseInt(风力)];
		}
		catch (Exception e) {
			
		}
		return feng_str;
	}
	/**
	 * Result runs from 1 for Sunday to 7 for Saturday, taken from the current clock.
	 */
	public int gettodayWeek()
	{
		Calendar calendar = Calendar.getInstance();
		Date date=calendar.getTime();
		GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
		gc.setTime(date);  
		return gc.get(Calendar.DAY_OF_WEEK);
	}
	/**
	 * Throws when pTime does not parse as year-month-day; the result uses the same 1–7
	 * Sunday-first scale.
	 */
	public int dayForWeek(String pTime) throws Exception {  
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-dd");  
        Calendar c = Calendar.getInstance();  
        c.setTime(format.parse(pTime));  
        int dayForWeek =c.get(Calendar.DAY_OF_WEEK);  
        return dayForWeek;  
    } 
	/**
	 * Only the text before the first space of 开始时间 is parsed. When there is no space, substring
	 * throws, d stays null and "" is returned.
	 */
	public String getWeek()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
		Date d=null;
		String Week="";
		new system().p("时间:"+开始时间);
		try {
			gc.setTime(sdf.parse(开始时间.substring(0, 开始时间.indexOf(" "))));
			d=sdf.parse(开始时间.substring(0, 开始时间.indexOf(" ")));
			new system().p("时间:"+d.toString());
			String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
			// DAY_OF_WEEK starts at 1 for Sunday, so subtracting 1 indexes the Sunday-first table.
			int w = gc.get(Calendar.DAY_OF_WEEK)-1;
			Week=weekDays[w];
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(d==null) return Week;
		// getMonth is zero-based, hence the +1.
		String mMonth=String.valueOf(d.getMonth() + 1);
		String mDay = String.valueOf(d.getDate());
		return mMonth+"月"+mDay+"日"+"\n"+Week;	
	}
	/**
	 * The text "NULL" in 最高温度 makes 最低温度 the value shown.
	 */
	public String getwd()
	{
		if(最高温度.equals("NULL"))
		{
			return 最低温度;
		}
		else
		{
			return 最高温度;
		}
	}
	public String getBaiTian()
	{
		if(开始时间.indexOf("8:00:00")>-1)
		{
			return "白天";
		}
		else
		{
			return "夜间";
		}
	}
	/**
	 * 天气代码 is the index into code_str; a non-number or an index past the table throws out of this
	 * method, and the empty entries give "".
	 */
	public String gettq()
	{
		String code_str[]={"晴","多云","阴","阵雨","雷阵雨","雷阵雨并伴有冰雹","雨夹雪","小雨","中雨","大雨","暴雨","大暴雨","特大暴雨"
				,"阵雪","小雪","中雪","大雪","暴雪","雾","冻雨","沙尘暴","小雨-中雨","中雨-大雨","大雨-暴雨","暴雨-大暴雨","大暴雨-特大暴雨","小雪-中雪","中雪-大雪"
				,"大雪-暴雪","浮尘","扬沙","强沙尘暴","飑","龙卷风","弱高吹雪","轻雾","","","","","","","","","","","","","","","","","","霾"};
		String s=code_str[Integer.parseInt(天气代码)];
		
		return s;
	}
	public String getSmallImage()
	{
		// The default code "00" gives savePath + "/Small00.wz"; the big variant uses a lowercase
		// "big" prefix.
		String s=savePath+"/Small"+天气代码+".wz";
		return s;
	}
	public String getBigImage()
	{
		String s=savePath+"/big"+天气代码+".wz";
		return s;
	}
	public String getTime()
	{
		Calendar calendar = Calendar.getInstance();
		Date date=calendar.getTime();
		String time1 = formatDateByFormat(date,"HH:mm:ss");
		return time1;
	}
	/**
	 * Whole-day difference between today and 开始时间, both truncated to dates: 0 gives "今天", 1 gives
	 * "明天". Other values, including past days, fall through to a "MM月dd日" label.
	 */
	public String getDate()
	{
		Calendar calendar = Calendar.getInstance();
		Date date=calendar.getTime();
		String time1 = formatDateByFormat(date,"yyyy-M-d");
		String str2 = 开始时间;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
		try {
			Date d1 = format.parse(time1);
			// DateFormat.parse reads only a leading part of the text, so the time after the date
			// in 开始时间 is ignored here.
			Date d2 = format.parse(str2);
			Long l1 = d1.getTime();
			Long l2 = d2.getTime();
			int i1 = (int) ((l2 - l1) / (1000 * 60 * 60 * 24));
			if (i1 == 0) {
				return "今天";
			} else if (i1 == 1) {
				return "明天";
			}
		} catch (Exception e) {
		}
		String format_time = "";
		String Time=开始时间;
		SimpleDateFormat formatt = new SimpleDateFormat("yyyy-M-d h:mm:ss");
		try {
			// Needs the full date and time; a parse failure leaves format_time as "".
			Date d = formatt.parse(Time);
			
			format_time = formatDateByFormat(d, "MM月dd日");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return format_time;
	}
	/**
	 * A null date or an invalid pattern yields "" instead of throwing.
	 */
	public String formatDateByFormat(Date date, String format) {
        String result = "";  
        if (date != null) {  
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                result = sdf.format(date);  
            } catch (Exception ex) {  
                ex.printStackTrace();  
            }  
        }  
        return result; 
    }
	/**
	 * The ico array is indexed by 天气代码, and several codes share one image. An index past the array
	 * makes opt return null, and the resulting exception leaves url as "". An entry with an empty
	 * img gives just the root.
	 */
	public String getBigUrl()
	{
		String url="";
		String weatherBigImg = "{ 'defaultUrl': 'http://mat1.gtimg.com/weather/weatherIco/bigImg/', 'ico': [{ 'img': '0.png' }, { 'img': '1.png' }, { 'img': '2.png' }, { 'img': '3.png' }, { 'img': '4.png' }, { 'img': '5.png' }, { 'img': '6.png' }, { 'img': '7.png' }, { 'img': '8.png' }, { 'img': '9.png' }, { 'img': '10.png' }, { 'img': '10.png' }, { 'img': '10.png' }, { 'img': '13.png' }, { 'img': '14.png' }, { 'img': '16.png' }, { 'img': '16.png' }, { 'img': '17.png' }, { 'img': '18.png' }, { 'img': '19.png' }, { 'img': '20.png' }, { 'img': '8.png' }, { 'img': '9.png' }, { 'img': '10.png' }, { 'img': '10.png' }, { 'img': '10.png' }, { 'img': '16.png' }, { 'img': '16.png' }, { 'img': '17.png' }, { 'img': '29.png' }, { 'img': '30.png' }, { 'img': '20.png' }, { 'img': '32.png' }, { 'img': '33.png' }, { 'img': '14.png' }, { 'img': '18.png'},{'img': ''},{'img': ''},{'img': ''},{'img': ''},{'img': ''},{'img': ''},{'img': ''},{'img': ''},{'img': ''},{'img': ''},{'img': ''},{'img': ''},{'img': ''},{'img': ''},{'img': ''},{'img': ''},{'img': ''},{'img': '29.png'}] }";
		try {
			JSONObject jsonObject = new JSONObject(weatherBigImg);
			String root=jsonObject.getString("defaultUrl");
			int code=Integer.parseInt(天气代码);
			JSONArray jsonArray=jsonObject.getJSONArray("ico");
			JSONObject ico = (JSONObject) jsonArray.opt(code);
			new system().p("ico:"+ico.getString("img"));
			url=root+ico.getString("img");
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		return url;
	}
	/**
	 * Same lookup as getBigUrl, over the mid-size table whose names carry an "m" prefix.
	 */
	public String getSmallUrl()
	{
		String url="";
		String weatherMidImg = "{ 'defaultUrl': 'http://mat1.gtimg.com/weather/weatherIco/midImg/', 'ico': [{ 'img': 'm0.png' }, { 'img': 'm1.png' }, { 'img': 'm2.png' }, { 'img': 'm3.png' }, { 'img': 'm4.png' }, { 'img': 'm5.png' }, { 'img': 'm6.png' }, { 'img': 'm7.png' }, { 'img': 'm8.png' }, { 'img': 'm9.png' }, { 'img': 'm10.png' }, { 'img': 'm10.png' }, { 'img': 'm10.png' }, { 'img': 'm13.png' }, { 'img': 'm14.png' }, { 'img': 'm16.png' }, { 'img': 'm16.png' }, { 'img': 'm17.png' }, { 'img': 'm18.png' }, { 'img': 'm19.png' }, { 'img': 'm20.png' }, { 'img': 'm8.png' }, { 'img': 'm9.png' }, { 'img': 'm10.png' }, { 'img': 'm10.png' }, { 'img': 'm10.png' }, { 'img': 'm16.png' }, { 'img': 'm16.png' }, { 'img': 'm17.png' }, { 'img': 'm29.png' }, { 'img': 'm30.png' }, { 'img': 'm20.png' }, { 'img': 'm32.png' }, { 'img': 'm33.png' }, { 'img': 'm14.png' }, { 'img': 'm18.png'},{'img': ''},{'img': ''},{'img': ''},{'img': ''},{'img': ''},{'img': ''},{'img': ''},{'img': ''},{'img': ''},{'img': ''},{'img': ''},{'img': ''},{'img': ''},{'img': ''},{'img': ''},{'img': ''},{'img': ''},{'img': 'm29.png'}] }";
		try {
			JSONObject jsonObject = new JSONObject(weatherMidImg);
			String root=jsonObject.getString("defaultUrl");
			int code=Integer.parseInt(天气代码);
			JSONArray jsonArray=jsonObject.getJSONArray("ico");
			JSONObject ico = (JSONObject) jsonArray.opt(code);
			new system().p("ico:"+ico.getString("img"));
			url=root+ico.getString("img");
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		return url;
	}
}
