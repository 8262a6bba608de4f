/*
 * Builds a vertical weather panel from three stacked views: a header with city, date and week, a
 * three-day forecast row, and seven index rows. The constructor picks the forecast code and calls
 * flash, which starts a Task. The Task's background step fetches JSON through post, copies each
 * field into the shared wea object and downloads any missing icons into filepath. Its completion
 * step hides the progress bar and has each child view reread wea and the icon files. Icons are
 * cached by file name, so a file is fetched once and fetched again only after downfile deletes a
 * failed download.
 */
package com.wz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvanex.R;
import com.landerex.database;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class weather extends LinearLayout {
	private list newlist   = null;
	/**
	 * Filled on the Task's background thread and read by the setvalue methods of the three child
	 * views on completion; every refresh overwrites this same object.
	 */
	private weainfo wea      = new weainfo();
	/**
	 * Set by the first flash call, so later flash calls skip the fetch; userflash does not look at
	 * it.
	 */
	private Boolean load   = false;
	/**
	 * Reset to 0 before each fetch and set to 1 when post fails.
	 */
	private int state      = 0;
	private ZhiShi zs    = null;
	private Context ctx    = null;
	private int isload     = 0;
	/**
	 * Directory holding every cached icon; dofile, dofileimage, list.bit and zhishu all build
	 * paths from it, so the file names written and read must agree.
	 */
	private String filepath  = "";
	private String weathercode = "";
	private today t          = null;
	//---------------------------------
	public weather(Context _context,String path) {
		super(_context);
		filepath           = path;
		//获取城市对应的天气预报代码
		String code = new database().getValue("weathercode");
		// A stored code longer than four characters wins; a shorter one falls back to the code
		// bundled in the app resources.
		if(code.length() > 4 ){
			weathercode = code;
		}else{
			weathercode = getResources().getString(R.string.weathercode);
		}
		ctx = _context;
		this.setOrientation(LinearLayout.VERTICAL);
		t          = new today(ctx);
		newlist   = new list(ctx);
		zs    = new ZhiShi(ctx);
		this.addView(t);
		this.addView(newlist);
		this.addView(zs);
		// Called last so the three child views exist before the task's completion step fills them.
		flash();
	}
	public void userflash(){
		// Starts a fetch on every call, unlike flash, and shows the progress bar while it runs.
		new Task().execute("更新天气");
		this.start();
	}
	public void flash(){
		if(!load){
			load = true;
			new Task().execute("更新天气");
			this.start();
		}
	}
	public void stop(){
		t.hidepb();
	}
	/**
	 * Hides the city text while loading; today.setvalue makes it visible again once the task
	 * finishes.
	 */
	public void start(){
		//这里应该是先隐藏再显示
		t.tv1.setVisibility(View.GONE);
		t.showpb();
	}
	/**
	 * Returns null when the file cannot be opened, as for an icon never downloaded, or when
	 * decoding fails; an ImageView given null shows no picture.
	 */
	public Bitmap getLoacalBitmap(String url) {
		Bitmap bitmap = null;
		try {
			FileInputStream fis = new FileInputStream(url);
			bitmap  = BitmapFactory.decodeStream(fis);
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	//-------------------------------------
	//从网络上获取天气数据
	public String post(){
		// The forecast code selects the city's page; the body is parsed as one JSON object in
		// doInBackground.
		String strUrl = "http://m.weather.com.cn/data/" + weathercode +".html";
				
		StringBuilder sb = new StringBuilder();
		try{
			HttpGet httppost = new HttpGet(strUrl);
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httppost);	
			HttpEntity httpentity = response.getEntity();
			InputStream inputstream = httpentity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputstream));
			String line = "";			
			// Lines are joined without separators, which does not change the meaning of the JSON
			// text.
			while ((line = reader.readLine()) != null){
				sb.append(line);
				Log.d("test1", line);
			}

		}catch (Exception e1){
			e1.printStackTrace();
			state = 1;
			return "";
		}
		return sb.toString();
	}
	class Task extends AsyncTask<String, Integer, String>{
		@Override
		protected void onPreExecute(){
			// Clears the failure flag on the UI thread before the background fetch starts.
			state = 0;
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the UI thread after doInBackground, even when parsing failed, so the views
			// are refilled from whatever wea holds at that point.
			stop();
			newlist.setvalue();
			zs.setvalue();
			t.setvalue();
		}
		@Override
		protected String doInBackground(String... params) {
			String results = post();
			try{
				 // getString throws on the first missing key, so a partial answer updates only the
				 // fields read before it, and all icon downloads below are skipped.
				 JSONObject jsonObject = new JSONObject(results);
				 JSONObject jsonObject2 = jsonObject.getJSONObject("weatherinfo");
				 wea.city               = jsonObject2.getString("city");
				 wea.date               = jsonObject2.getString("date_y");
				 wea.week               = jsonObject2.getString("week");
				
				 wea.temp1              = jsonObject2.getString("temp1");
				 wea.temp2              = jsonObject2.getString("temp2");
				 wea.temp3              = jsonObject2.getString("temp3");
				 
				 wea.img1               = jsonObject2.getString("img1");
				 wea.img2               = jsonObject2.getString("img2");
				 wea.img3               = jsonObject2.getString("img3");
				 wea.img4               = jsonObject2.getString("img4");
				 wea.img5               = jsonObject2.getString("img5");
				 wea.img6               = jsonObject2.getString("img6");
				 wea.img7               = jsonObject2.getString("img7");
				 wea.img8               = jsonObject2.getString("img8");
				 wea.img9               = jsonObject2.getString("img9");
				 wea.img10              = jsonObject2.getString("img10");
				 wea.img11              = jsonObject2.getString("img11");
				 wea.img12              = jsonObject2.getString("img12");
				
				 wea.weather1           = jsonObject2.getString("weather1");
			     wea.weather2           = jsonObject2.getString("weather2");
			     wea.weather3           = jsonObject2.getString("weather3");
			     wea.weather4           = jsonObject2.getString("weather4");
			     wea.weather5           = jsonObject2.getString("weather5");
			     wea.weather6           = jsonObject2.getString("weather6");
			     
			     wea.img_title1         = jsonObject2.getString("img_title1");
			     wea.img_title2         = jsonObject2.getString("img_title2");
			     wea.img_title3         = jsonObject2.getString("img_title3");
			     wea.img_title4         = jsonObject2.getString("img_title4");
			     wea.img_title5         = jsonObject2.getString("img_title5");
			     wea.img_title6         = jsonObject2.getString("img_title6");
			     wea.img_title7         = jsonObject2.getString("img_title7");
			     wea.img_title8         = jsonObject2.getString("img_title8");
			     wea.img_title9         = jsonObject2.getString("img_title9");
			     wea.img_title10        = jsonObject2.getString("img_title10");
			     wea.img_title11        = jsonObject2.getString("img_title11");
			     wea.img_title12        = jsonObject2.getString("img_title12");
			     wea.wind1              = jsonObject2.getString("wind1");
			     wea.wind2              = jsonObject2.getString("wind2");
			     wea.wind3              = jsonObject2.getString("wind3");
			     wea.wind4              = jsonObject2.getString("wind4");
			     wea.wind5              = jsonObject2.getString("wind5");
			     wea.wind6              = jsonObject2.getString("wind6");
			     wea.fl1                = jsonObject2.getString("fl1");
			     wea.fl2                = jsonObject2.getString("fl2");
			     wea.fl3                = jsonObject2.getString("fl3");
			     wea.fl4                = jsonObject2.getString("fl4");
			     wea.fl5                = jsonObject2.getString("fl5");
			     wea.fl6                = jsonObject2.getString("fl6");
			     wea.index              = jsonObject2.getString("index"); //穿衣指数
			     wea.index_d            = jsonObject2.getString("index_d");
			     wea.index_xc           = jsonObject2.getString("index_xc"); //洗车
			     wea.index_uv           = jsonObject2.getString("index_uv");
			     wea.index_tr           = jsonObject2.getString("index_tr");
			     wea.index_cl           = jsonObject2.getString("index_cl");
			     wea.index_co           = jsonObject2.getString("index_co");
			     wea.index_ls           = jsonObject2.getString("index_ls");
			     
			     // Six icon codes are cached, one for each image view in list (two per day).
			     dofile(wea.img1);
			     dofile(wea.img2);
			     dofile(wea.img3);
			     dofile(wea.img4);
			     dofile(wea.img5);
			     dofile(wea.img6);
			     //天气指数details
			     dofileimage("http://www.weather.com.cn/m2/i/indexer/zs/ct1.gif");
			     dofileimage("http://www.weather.com.cn/m2/i/indexer/zs/xc1.gif");
			     dofileimage("http://www.weather.com.cn/m2/i/indexer/zs/uv1.gif");
			     dofileimage("http://www.weather.com.cn/m2/i/indexer/zs/tr1.gif");
			     dofileimage("http://www.weather.com.cn/m2/i/indexer/zs/cl1.gif");
			     dofileimage("http://www.weather.com.cn/m2/i/indexer/zs/co1.gif");
			     dofileimage("http://www.weather.com.cn/m2/i/indexer/zs/ls1.gif");
			}catch (Exception e) {
				e.printStackTrace();
			}

			return "";
		}
	}
	/**
	 * Label style shared by the forecast columns: black, centred, size 20.
	 */
	public class txt extends TextView{
		public txt(Context _context,String temp){
			super(_context);
			this.setTextColor(Color.BLACK);
			this.setText(temp);
			this.setGravity(Gravity.CENTER);
			this.setTextSize(20);
		}
	}
	// 本地没有该天气图片时才下载
	public void dofile(String fileid){
		File f  = new File(this.filepath + "/c" + fileid+".gif");
		if(!inFolder(f)){
			Log.d("test1","无效文件名"+fileid);
			return;
		}
		if(f.exists()){
			Log.d("test1","不用下载"+f.getPath());
		}else{
			Log.d("test1","下载"+f.getPath());
			downfile("http://m.weather.com.cn/img/c" + fileid + ".gif",f);
		}
	}
	/**
	 * Compares the canonical parent of f with the canonical filepath, taken through a c.gif child.
	 * For code "1", filepath/c1.gif has parent filepath and passes; for code "/../../x",
	 * filepath/c/../../x.gif resolves above filepath and fails. An IOException counts as outside.
	 */
	private boolean inFolder(File f){
		try{
			File base   = new File(this.filepath + "/c.gif").getCanonicalFile().getParentFile();
			File parent = f.getCanonicalFile().getParentFile();
			return base != null && base.equals(parent);
		}catch (IOException e) {
			return false;
		}
	}
	public void dofileimage(String url){		
		// lastIndexOf keeps the slash, so a URL ending in /ct1.gif yields "/ct1.gif" and the file
		// lands at filepath/ct1.gif.
		String filename = url.substring(url.lastIndexOf("/"),url.length());
		Log.d("test1","文件名:" + filename);
		File f = new File(this.filepath + filename);
		if(f.exists()){
			Log.d("test1","不用下载"+f.getPath());
		}else{
			Log.d("test1","下载"+f.getPath());
			downfile(url,f);
		}
	}
	/**
	 * Copies the URL body into f in 1024-byte chunks; try-with-resources closes both streams
	 * whether the copy ends normally or throws.
	 */
	public void downfile(String urlPath,File f){
		try (InputStream is = new URL(urlPath).openStream(); FileOutputStream fos = new FileOutputStream(f)){
			byte[] buf      = new byte[1024];
			while (true) {
				int numread = is.read(buf);
				// read returns -1 at end of stream; otherwise only the numread bytes actually
				// filled are written.
				if (numread == -1)
					break;
				else
					fos.write(buf, 0, numread);
			}
		}catch (Exception ex) {
			ex.printStackTrace();
			f.delete();//不完整的文件删除,下次重新下载
		}		
	}
	/**
	 * Three equal-width day columns in the order of temp1 to temp3; each holds a label, a row of
	 * two icons, then temperature, weather and wind text.
	 */
	class list extends LinearLayout{
		/**
		 * Fill width with weight 1.0 splits a row evenly among the views added with these params.
		 */
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT,1.0f);
		txt temp1       = new txt(ctx,"");
		txt temp2       = new txt(ctx,"");
		txt temp3       = new txt(ctx,"");
		txt weather1    = new txt(ctx,"");
		txt weather2    = new txt(ctx,"");
		txt weather3    = new txt(ctx,"");
		txt img_title1  = new txt(ctx,"");
		txt img_title2  = new txt(ctx,"");
		txt img_title3  = new txt(ctx,"");
		txt wind1       = new txt(ctx,"");
		txt wind2       = new txt(ctx,"");
		txt wind3       = new txt(ctx,"");
		ImageView iv1   = new ImageView(ctx);
		ImageView iv2   = new ImageView(ctx);
		ImageView iv3   = new ImageView(ctx);
		ImageView iv4   = new ImageView(ctx);
		ImageView iv5   = new ImageView(ctx);
		ImageView iv6   = new ImageView(ctx);
		public list(Context _context){
			super(_context);
			LinearLayout ln1 = new LinearLayout(_context);
			ln1.setOrientation(ln1.VERTICAL);
			ln1.addView(new txt(ctx,"今天"));
			LinearLayout ln11 = new LinearLayout(_context);
			ln11.addView(iv1,lps);
			ln11.addView(iv2,lps);
			ln1.addView(ln11);
			ln1.addView(temp1);
			ln1.addView(weather1);
			ln1.addView(wind1);
			LinearLayout ln2 = new LinearLayout(_context);
			ln2.setOrientation(ln1.VERTICAL);
			ln2.addView(new txt(ctx,"明天"));
			LinearLayout ln22 = new LinearLayout(_context);
			ln22.addView(iv3,lps);
			ln22.addView(iv4,lps);
			ln2.addView(ln22);
			ln2.addView(temp2);
			ln2.addView(weather2);
			ln2.addView(wind2);
			LinearLayout ln3 = new LinearLayout(_context);
			ln3.setOrientation(ln1.VERTICAL);
			ln3.addView(new txt(ctx,"后天"));
			LinearLayout ln33 = new LinearLayout(_context);
			ln33.addView(iv5,lps);
			ln33.addView(iv6,lps);
			ln3.addView(ln33);
			ln3.addView(temp3);
			ln3.addView(weather3);
			ln3.addView(wind3);
			addView(ln1,lps);
			addView(ln2,lps);
			addView(ln3,lps);
		}
		/**
		 * Reads the same filepath/c<code>.gif path that dofile writes; a missing file gives null.
		 */
		public Bitmap bit(String fileid){
			String url       = filepath + "/c" + fileid + ".gif";
			Bitmap bitmap    = getLoacalBitmap(url);
			return bitmap;
		}
		/**
		 * Day n uses temp, weather and wind n and icons 2n-1 and 2n; for day 2 that is temp2,
		 * weather2, wind2, img3 and img4.
		 */
		public void setvalue(){
			temp1.setText(wea.temp1);
			temp2.setText(wea.temp2);
			temp3.setText(wea.temp3);
			weather1.setText(wea.weather1);
			weather2.setText(wea.weather2);
			weather3.setText(wea.weather3);
			wind1.setText(wea.wind1);
			wind2.setText(wea.wind2);
			wind3.setText(wea.wind3);
			iv1.setImageBitmap(bit(wea.img1));
			iv2.setImageBitmap(bit(wea.img2));
			iv3.setImageBitmap(bit(wea.img3));
			iv4.setImageBitmap(bit(wea.img4));
			iv5.setImageBitmap(bit(wea.img5));
			iv6.setImageBitmap(bit(wea.img6));
		}
	}
	/**
	 * Header row: city in tv1, a 60 by 60 progress bar inside lnpb, and date over week in a
	 * vertical column to the right.
	 */
	class today extends LinearLayout{
		private TextView tv1         = null;
		private TextView tv2         = null;
		private TextView tv3         = null;
		private ProgressBar pb       = null;
		private LinearLayout lnpb    = null;
		
		public today(Context context) {
			super(context);
			this.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT,1.0f);
			LinearLayout.LayoutParams lpspb = new LinearLayout.LayoutParams(60,60);
			tv1 = new TextView(context);
			tv1.setPadding(10, 10, 2, 2);
			tv1.setTextSize(40);
			
			pb = new ProgressBar(ctx);
			tv1.setTextColor(Color.rgb(244, 142, 9)); 
			
			tv2 = new TextView(context); //日期
			tv2.setTextColor(Color.rgb(9, 214, 244)); 
			tv3 = new TextView(context); //星期
			tv3.setTextColor(Color.rgb(9, 214, 244)); 
			tv2.setTextSize(20);
			tv3.setTextSize(20);

			LinearLayout ln2 = new LinearLayout(ctx);
			ln2.setOrientation(LinearLayout.VERTICAL);
			
			tv1.setGravity(Gravity.CENTER);
			tv2.setGravity(Gravity.CENTER);
			tv3.setGravity(Gravity.CENTER);
			addView(tv1, lps);
			
			lnpb = new LinearLayout(ctx);
			// Stays hidden until start calls showpb.
			lnpb.setVisibility(View.GONE);
			lnpb.setGravity(Gravity.CENTER);
			lnpb.addView(pb,lpspb);
			
			addView(lnpb,lps);
			ln2.addView(tv2, lps);
			ln2.addView(tv3, lps);
			addView(ln2, lps);
		}
		
	    public void showpb(){
	    	lnpb.setVisibility(View.VISIBLE);
	    }
	    public void hidepb(){
	    	lnpb.setVisibility(View.GONE);
	    }
		/**
		 * Makes tv1 visible again after start hid it, then fills city, date and week.
		 */
		public void setvalue(){
			tv1.setVisibility(View.VISIBLE);
			tv1.setText(wea.city);
			tv2.setText(wea.date);
			tv3.setText(wea.week);
		}
	}

	 //天气指数的结构
	 class ZhiShi extends LinearLayout{
	   private zhishu zs1 = null;
	   private zhishu zs2 = null;
	   private zhishu zs3 = null;
	   private zhishu zs4 = null;
	   private zhishu zs5 = null;
	   private zhishu zs6 = null;
	   private zhishu zs7 = null;
		 //构造函数
		 public ZhiShi(Context _context){
			  // Each of the seven rows pairs an icon file name with its label; the names match the
			  // files dofileimage saves, so the two lists must change together.
			  super(_context);
			  LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT,1.0f);
			  lps.setMargins(2, 4, 2, 4);
			  setOrientation(LinearLayout.VERTICAL);
			  setPadding(4, 4, 4, 4);
			  zs1 = new zhishu(_context,"ct1.gif","穿衣指数");
			  zs2 = new zhishu(_context,"xc1.gif","洗车指数");
			  zs3 = new zhishu(_context,"uv1.gif","紫外线指数");
			  zs4 = new zhishu(_context,"tr1.gif","旅游指数");
			  zs5 = new zhishu(_context,"cl1.gif","晨练指数");
			  zs6 = new zhishu(_context,"co1.gif","舒适度指数");
			  zs7 = new zhishu(_context,"ls1.gif","晾晒指数");
			  addView(zs1,lps);
			  addView(zs2,lps);
			  addView(zs3,lps);
			  addView(zs4,lps);
			  addView(zs5,lps);
			  addView(zs6,lps);
			  addView(zs7,lps);
		 }
		 /**
		  * The first row also shows index_d on a second line; every other row shows one value.
		  */
		 public void setvalue(){
			 zs1.setvalue("穿衣指数: " + wea.index + "\n" + wea.index_d);
			 zs2.setvalue("洗车指数: " + wea.index_xc);
			 zs3.setvalue("紫外线指数: " + wea.index_uv);
			 zs4.setvalue("旅游指数: " + wea.index_tr);
			 zs5.setvalue("晨练指数: " + wea.index_cl);
			 zs6.setvalue("舒适度指数: " + wea.index_co);
			 zs7.setvalue("晾晒指数: " + wea.index_ls);
		 }
	}
	 
	 //zhishu会被调用7次
	 class zhishu extends LinearLayout{
		 private TextView tv    = null;
		 private ImageView iv3  = null;
		 /**
		  * File name under filepath, kept so setvalue can reload the icon.
		  */
		 private String pic     = "";
		 //构造函数
		 public zhishu(Context _context,String pic,String text){
				  super(_context);
				  setBackgroundColor(Color.rgb(235, 239, 248));
				  setPadding(8, 8, 8, 8);
				  this.pic = pic;
				  iv3 = new ImageView(_context);
				  // On first construction the icon may not be cached yet, which gives null and no
				  // picture.
				  iv3.setImageBitmap(getLoacalBitmap(filepath + "/" + pic));
				  this.addView(iv3);
				  tv = new TextView(_context);
				  tv.setPadding(8, 0, 8, 8);
				  tv.setTextColor(Color.BLACK);
				  tv.setText(text);
				  this.addView(tv);
		    }
		 public void setvalue(String text){
			 iv3.setImageBitmap(getLoacalBitmap(filepath + "/" + pic));//图标可能刚下载
			 tv.setText(text);
		 }
	 }
}
