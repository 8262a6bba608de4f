/*
 * Shows the current weather, a four-day forecast and rows of small images inside one vertical
 * scrolling column. The constructor builds the column, fills it at once from values cached in the
 * database, then starts background tasks for the background picture, a weather refresh and the
 * first image row. The weather task parses a JSON reply into the shared weatherInfo and weas
 * fields on a worker thread, caches the results and redraws the views on the UI thread. Image rows
 * are appended each time the touch listener sees the view scrolled to the very bottom; the minid
 * field carries the paging position between requests.
 */
package com.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.ixvanex.R;
import com.landerex.database;
import com.landerex.stat;
import com.landerex.system;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class weather extends ScrollView
{
	/**
	 * Reused across refreshes: the worker thread overwrites its fields and onPostExecute hands the
	 * same object to currentView.
	 */
	private weainfo weatherInfo = new weainfo();
	/**
	 * Set by flash and not cleared in this file, so flash starts at most one refresh per instance,
	 * while userflash has no such guard.
	 */
	private Boolean	load = false;
	private Context ctx = null;
	private int isload = 0;
	private shikuang currentView = null;
	private String filepath = "";
	private String updatetime = "";
	/**
	 * Forecast days from the latest reply; it is filled on the worker thread and read in
	 * onPostExecute after the task finishes.
	 */
	private List<weainfo> weas = new ArrayList<weainfo>();
	private String weathercode = "";
	private LinearLayout line = null;
	private updatebutton updateBtn = null;
	/**
	 * The third argument is a layout weight of 1; width follows the screen width held in
	 * stat.width.
	 */
	private FrameLayout.LayoutParams linearLayoutParams = new FrameLayout.LayoutParams(stat.width, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
	private FrameLayout.LayoutParams linearLayoutParams2 = new FrameLayout.LayoutParams(stat.width, ViewGroup.LayoutParams.WRAP_CONTENT);
	private FrameLayout.LayoutParams mainLayoutParams = new FrameLayout.LayoutParams(stat.width, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
	/**
	 * Square update button a tenth of the screen wide, for example 108 by 108 pixels when
	 * stat.width is 1080.
	 */
	private FrameLayout.LayoutParams uplps = new FrameLayout.LayoutParams(stat.width/10, stat.width/10);
	private LinearLayout linearlayout = null;
	private int state = 0;
	private ScrollView mScrollView = this; 
	/**
	 * Set while an image request runs so a second scroll to the bottom does not start an
	 * overlapping request.
	 */
	private boolean loadimg = false;
	/**
	 * Id of the last image received, sent with the next image request so later rows continue from
	 * there.
	 */
	private int minid = 0;
	
	public weather(Context context,String filep)
	{
		super(context);
		
		
		this.ctx = context;
		
		this.linearlayout = new LinearLayout(context);
		
		filepath = filep;
		// The path is stored statically on weainfo as well, so every weainfo shares this save
		// location.
		weainfo.savePath = filep;
		loadBackGround();
		this.addView(this.linearlayout,mainLayoutParams);
		
		updateBtn = new updatebutton(context);
		
		this.uplps.setMargins(10, 10, 0, 0);
		
		this.linearlayout.addView(updateBtn,this.uplps);
		updateBtn.setOnClickListener(new clickupdate());
		
		currentView = new shikuang(ctx);
		
		this.linearlayout.setOrientation(LinearLayout.VERTICAL);
		this.linearlayout.addView(currentView, this.linearLayoutParams);
		line = new LinearLayout(context);
		line.setGravity(Gravity.CENTER_HORIZONTAL);
		this.linearlayout.addView(line, this.linearLayoutParams);
		// Cached values are shown before any network reply, so the screen is filled even offline.
		showSaveValue();
		
		database d = new database();
		String savetime = d.getValue("weatherupdatetime");
		if (savetime.length() != 0)
		{
			Long.parseLong(savetime);
		}
		userflash();
		
		new Taskgetimage().execute("加载小图片");
		this.setOnTouchListener(new TouchListenerImpl());
	}
	
	private void showSaveValue()
	{
		FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(stat.width/4, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		line.removeAllViews();
		database d = new database();
		String todayweathercode = d.getValue("todayweather");
		// A cached value of five characters or fewer, including the empty value, counts as absent
		// and the view keeps its defaults.
		if (todayweathercode.length() > 5)
		{
			this.weatherInfo.setValue(todayweathercode);
			this.currentView.setValue(this.weatherInfo);
		}
		
		// Only keys weather0 to weather3 are read, matching the four days the refresh task stores;
		// a missing day is skipped rather than left as a blank cell.
		for (int i=0;i<4;i++)
		{
			String t = d.getValue("weather"+i);
			if (t.length() > 5)
			{
				oneday one = new oneday(ctx);
				weainfo wt = new weainfo();
				wt.setValue(t);
				one.setvalue(wt);
				line.addView(one, lps);
			}
		}
		
	}
	
	private void loadBackGround()
	{
		TaskBgDo task = new TaskBgDo();
		task.execute("");
	}
	
	public void userflash()
	{
		// Each call starts a new task, so repeated clicks can run several refreshes at once.
		Task task = new Task();
		task.execute("更新天气");
	}
	
	public void flash()
	{
		if(!load)
		{
			load = true;
			Task task = new Task();
			task.execute("更新天气");
		}
	}
	
	class clickupdate implements View.OnClickListener
	{
		@Override
		public void onClick(View arg0) 
		{
	
			userflash(); 
		}
	}
	
	
	class TaskBgDo extends AsyncTask<String, Integer, String> 
	{
		private Bitmap bitmap = null;
		private String localFile = weainfo.savePath+"/weatherbg0.wz"; 
		private String urlFile = "http://m.appserver.example/weather/bg.jpg";
		@Override    
		protected void onPreExecute() 
		{ 
			super.onPreExecute(); 
		} 
		
		@Override     
	    protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);  
			ImageView iv = new ImageView(ctx);
			iv.setImageBitmap(bitmap);
			// The decoded bitmap is wrapped in an ImageView only to obtain a Drawable for the
			// column background.
			linearlayout.setBackgroundDrawable(iv.getDrawable());
		} 
		
		@Override    
		protected String doInBackground(String... params) 
		{
	    	downFile downf = new downFile();
	    	// The picture is decoded from the saved file only after a successful download;
	    	// otherwise bitmap stays null.
	    	if(downf.down(this.urlFile, this.localFile))
			{
	    		try 
	    		{
	    			FileInputStream fis = new FileInputStream(localFile);
	    			bitmap = BitmapFactory.decodeStream(fis); 
	    			fis.close();
	    		} 
	    		catch (IOException e) 
	    		{
	    			e.printStackTrace();
	    		}
			}
			return "";
		}
	}
	class Task extends AsyncTask<String, Integer, String> {
		@Override    
		protected void onPreExecute() 
		{
			// onPreExecute runs on the UI thread, so the weather code is chosen here before
			// doInBackground builds the request from it.
			state = 0;
			updateBtn.setbusy();
			super.onPreExecute();
			database d = new database();
			String temp = d.getValue("newweathercode");
			// A saved code longer than four characters wins; otherwise the code from the app
			// resources is used.
			if (temp.length()>4) weathercode = temp;
			else weathercode = getResources().getString(R.string.weathercode);
		}
	
		@Override     
	    protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			// Only the exception path returns "false"; a reply without the expected prefix returns
			// an empty string, so the views are redrawn with the previous weatherInfo.
			if (!result.equals("false"))
			{
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(stat.width/4, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
				currentView.setValue(weatherInfo);
				
				new system().p("获取到的天气信息:"+weas.size());
				// The forecast row is replaced only when at least five days arrived, and only the
				// first four are shown, each a quarter of the screen wide.
				if (weas.size() > 4)
				{
					line.removeAllViews();
					for (int i=0;i<4;i++)
					{
						oneday one = new oneday(ctx);
						one.setvalue(weas.get(i));
						line.addView(one, lp);
					}
				}
			}
			// Runs on both success and failure so the button always leaves its busy state.
			updateBtn.setnormal();
		} 
		
		@Override    
		protected String doInBackground(String... params) {
		    	geturlstr g = new geturlstr();
		    	String link = "http://weather.gtimg.cn/city/"+ weathercode +".js?ref=qqchannel";
		    	new system().p("链接信息:"+link);
		    	String result = g.get2(link,"http://weather.news.qq.com/qresult.htm?icity"+ weathercode +".htm");
		    	// The reply is a script assignment; the prefix is removed so the rest parses as a
		    	// JSON object.
		    	if (result.indexOf("var __weather_city = ") == -1)
		    		return "";
		    	result = result.replace("var __weather_city = ", "");
				try {
					JSONObject m_jsnRoot = new JSONObject(result);
					weatherInfo.城市 = m_jsnRoot.getString("bi_name");
					weatherInfo.气压 = m_jsnRoot.getString("sk_ps");
					weatherInfo.气温 = m_jsnRoot.getString("sk_tp");
					weatherInfo.天气代码 = m_jsnRoot.getString("sk_wt");
					weatherInfo.风向 = m_jsnRoot.getString("sk_wd");
					weatherInfo.风力 = m_jsnRoot.getString("sk_wp");
					weatherInfo.能见度 = m_jsnRoot.getString("sk_vb");
					weatherInfo.湿度 = m_jsnRoot.getString("sk_hd");
					weatherInfo.更新时间 = m_jsnRoot.getString("sk_rt");
					// The start time is set to the same observation time as the update time.
					weatherInfo.开始时间 = m_jsnRoot.getString("sk_rt");
		    		new system().p("wea.城市="+weatherInfo.城市);

					// The forecast is read from the array stored under key "0" inside the "wk"
					// object.
					JSONArray m_jsnArrWeather =m_jsnRoot.getJSONObject("wk").getJSONArray("0");
					// drop the forecast of an earlier refresh so the newest days are shown
					weas.clear();
					for(int i=0; i<m_jsnArrWeather.length();i++) 
					{
						JSONObject m_jsnWeatherToday = (JSONObject)m_jsnArrWeather.opt(i);
						weainfo 天气 = new weainfo();
						天气.风向 = m_jsnWeatherToday.getString("wd");
						天气.风力 = m_jsnWeatherToday.getString("wp");
						天气.天气代码 = m_jsnWeatherToday.getString("wt");
						天气.星期代码 = m_jsnWeatherToday.getString("wkd");
						天气.开始时间 = m_jsnWeatherToday.getString("ts");
						天气.结束时间 = m_jsnWeatherToday.getString("te");
						天气.最高温度 = m_jsnWeatherToday.getString("tmax");
						天气.最低温度 = m_jsnWeatherToday.getString("tmin");
						weainfo.savePath = filepath;
			    		new system().p("开始时间:"+天气.开始时间+"风向:"+m_jsnWeatherToday.getString("wd")+":"+ 天气.风向 );
						weas.add(天气);
					}
					// Caching happens only after every field parsed; any missing key jumps to the
					// catch block and leaves the stored values unchanged.
					weatherInfo.showUpdateTime = true;
					database d = new database();
					d.setValue("weatherupdatetime", String.valueOf(System.currentTimeMillis()));
					d.setValue("todayweather", weatherInfo.saveValue());
					
					// Same threshold as onPostExecute, so the cache and the screen always hold the
					// same four days.
					if (weas.size() > 4)
					{
						
						for (int i=0;i<4;i++)
						{
							d.setValue("weather"+i, weas.get(i).saveValue());
						}
					}
					
					return "";
					
				} catch (Exception e) {
					e.printStackTrace();
					return "false";
				}
	    } 
	}
	
	
    class Taskgetimage extends AsyncTask<String, Integer, String> 
	{
		private List<imgobj> imgobjs = new ArrayList<imgobj>();
		private ProgressBar pb = null;
		@Override    
		protected void onPreExecute() 
		{
		} 

		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			loadimg = false;
			// A failed or empty request adds no row, but loadimg is still cleared so the next
			// scroll can retry.
			if (imgobjs.size() == 0) return;
			// Three images per row at a third of the screen width each, for example 360 pixels
			// when stat.width is 1080.
			FrameLayout.LayoutParams lps2 = new FrameLayout.LayoutParams(stat.width/3, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
			LinearLayout lineimage = new LinearLayout(ctx);
			lineimage.setBackgroundColor(0x55000000);
			lineimage.setPadding(0, 10, 0, 10);
			for (int i=0;i<imgobjs.size();i++)
			{
				smallimage s = new smallimage(ctx);
				s.setImage(imgobjs.get(i).url, imgobjs.get(i).text, imgobjs.get(i).id, imgobjs.get(i).largeUrl);
				lineimage.addView(s,lps2);
			}
			// Each completed request appends a new row below the earlier ones instead of replacing
			// them.
			linearlayout.addView(lineimage, linearLayoutParams);
		} 
		
		@Override    
		protected String doInBackground(String... params) 
		{
			// The check and set of loadimg happen on the worker thread, and the flag is cleared in
			// onPostExecute on the UI thread.
			if (loadimg) return "";
			loadimg = true;
		    	geturlstr g = new geturlstr();
		    	String result = g.get("http://m.appserver.example/android/getimage.asp?minid="+minid, "http://getimage.appserver.example");
				try 
				{
					JSONObject m_jsnRoot = new JSONObject(result);
					JSONArray m_jsnArrImage =m_jsnRoot.getJSONArray("im");
					for(int i=0; i<m_jsnArrImage.length();i++) 
					{
						JSONObject m_jsnImage = (JSONObject)m_jsnArrImage.opt(i);
						imgobj im = new imgobj();
						im.text = m_jsnImage.getString("text");
						im.url = m_jsnImage.getString("image");
						im.id = m_jsnImage.getString("id");
						im.largeUrl = m_jsnImage.getString("largeimage");
						// minid ends as the id of the last entry in the reply; a non-numeric id
						// throws, and the images already collected are still shown.
						minid = Integer.parseInt(im.id);
						imgobjs.add(im);
					}
					return "";
					
				} catch (Exception e) {
					e.printStackTrace();
					return "";
				}
	    } 
	}
	// loads more images once the view is scrolled to the bottom
	private class TouchListenerImpl implements View.OnTouchListener
	{    
		@Override
		public boolean onTouch(View v, MotionEvent event) 
		{    
			switch (event.getAction()) 
			{    
			   case MotionEvent.ACTION_MOVE: 
			   {
			   	int scrollY= v.getScrollY();
			    int height = v.getHeight();
			    int scrollViewMeasuredHeight = mScrollView.getChildAt(0).getMeasuredHeight();
			    // The bottom is reached when the scroll offset plus the visible height equals the
			    // content height, for example 1500 plus 800 against 2300.
			    if((scrollY+height)==scrollViewMeasuredHeight)
			    {    
			    	new system().p("滑动到了底部 scrollY="+scrollY); 
			    	new system().p("滑动到了底部 height="+height); 
			    	new system().p("滑动到了底部 scrollViewMeasuredHeight="+scrollViewMeasuredHeight);
			    	new Taskgetimage().execute("加载小图片");
			    }  
			   break;  
		   }
		}
		// Returning false lets the ScrollView handle the touch as well, so scrolling keeps
		// working.
		return false; 
		}    
	}  
}
