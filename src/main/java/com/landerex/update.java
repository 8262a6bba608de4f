/*
 * Downloads an Android package from a URL built from a string resource and a package file name,
 * saves it on external storage and then opens the system installer on it, showing progress and
 * status lines on screen. onCreate builds a title bar with back, re-download and browser-download
 * buttons, works out the URL, and starts a downloadApkThread. The worker thread does not touch
 * views itself. It posts messages to mHandler, which runs on the main thread and appends black or
 * red status lines, moves the progress bar, or calls installApk. The worker writes progress and
 * mSavePath, and the handler reads them later.
 */
package com.landerex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvanex.R;
import com.wz.newb;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class update extends Activity {
	private Activity act=this;
	private LinearLayout ln=null;
	private ScrollView scrollview=null;
	private ProgressBar pb=null;
	/**
	 * The download thread writes this value, and the handler reads it only when a DOWNLOAD message
	 * arrives, so the bar shows the value stored most recently.
	 */
	private int progress = 0;// 下载进度
	// 保存路径
	private String mSavePath = "";
	private String urlPath="";//获取文件url
	private String package_str="";
	/**
	 * The download loop runs only while this is false, and it starts false.
	 */
	private boolean cancelUpdate = false;

	/**
	 * These are message codes for mHandler. The worker also sends the bare codes 8 (after an
	 * exception) and 9 (once the save path is known).
	 */
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	private static final int DOWNLOAD_FAIL = 7;

	/**
	 * The handler is created during construction on the main thread, so handleMessage runs there.
	 * A message's data may carry a "log" (red) or "log2" (black) string, which is shown before the
	 * switch on what. Messages from sendmsg keep what at 0, which matches no case, so only their
	 * text appears.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.getData().get("log")!=null){
				LogR(msg.getData().get("log").toString());
			}
			if(msg.getData().get("log2")!=null){
				Log(msg.getData().get("log2").toString());
			}
			switch (msg.what) {
			case DOWNLOAD://
				// 更新进度
				pb.setProgress(progress);
				break;
			case DOWNLOAD_FINISH:
				// 正在安装
				Log("下载完成");
				Log("开始安装");
				// installApk does nothing unless the file exists at mSavePath/package_str.
				installApk();
				break;
			case DOWNLOAD_FAIL:
				LogR("下载安装包出现错误.");
				break;
			case 8:
				LogR("安装包下载失败,\n1.确认手机网络连接正常.\n2.可以试试[通过浏览器下载安装]进行升级.");
				break;
			case 9:
				// The worker sets mSavePath just before it sends code 9, so this shows the folder
				// that is actually being used.
				LogR("保存目录:"+mSavePath+"/"+package_str);
				LogR("安装失败时可以先卸载已安装版本,再进入目录运行安装包!");
				break;
			}
		}
	};	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		lps.setMargins(4, 2, 4, 2);
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws when the content
		// has already been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update);
		// 标题
		RelativeLayout rltitle = (RelativeLayout) findViewById(R.id.rlupdatemaintitle);
		// The left and right buttons each get a quarter of the screen width and the centre button
		// gets half, so together they span the full width.
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(new system().getScreenWidth(act) / 4, LayoutParams.FILL_PARENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// 左边按钮
		newb newbback = new newb(act,"返回", 1);
		rltitle.addView(newbback, rlp);
		newbback.setOnClickListener(new onclickback());
		RelativeLayout.LayoutParams rlpright = new RelativeLayout.LayoutParams(new system().getScreenWidth(act) / 4, LayoutParams.FILL_PARENT);
		rlpright.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlpright.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// 右边按钮
		newb newbhelp = new newb(act,"重新下载", 2);
		rltitle.addView(newbhelp, rlpright);
		newbhelp.setOnClickListener(new onclickAgain());
		RelativeLayout.LayoutParams rlpcenter = new RelativeLayout.LayoutParams(new system().getScreenWidth(act) / 2, LayoutParams.FILL_PARENT);
		rlpcenter.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlpcenter.addRule(RelativeLayout.CENTER_VERTICAL);
		// 中间按钮
		newb buttoncenter = new newb(act,"浏览器下载", 3);
		rltitle.addView(buttoncenter, rlpcenter);
		buttoncenter.setOnClickListener(new onclickweb());
		//文件路径
		urlPath = getResources().getString( R.string.updateurl);
		package_str = stat.apkname;
		urlPath=urlPath+"/"+package_str;
		//文本
		ln=(LinearLayout)findViewById(R.id.ln);
		//进度条
		pb=(ProgressBar)findViewById(R.id.progressBar);
		//开始下载
		new downloadApkThread().start();
	}
	
	/**
	 * Each call adds a new 20sp black TextView to ln, and LogR does the same in red. Both change
	 * views, so the worker thread reaches them only through mHandler.
	 */
	private void Log(String str){
		TextView tv=new TextView(act);
		tv.setTextSize(20f);
		tv.setPadding(10,2,2, 2);
		tv.setTextColor(Color.BLACK);
		tv.setText(str);
		ln.addView(tv);
	}
	
	private void LogR(String str){
		TextView tv=new TextView(act);
		tv.setTextSize(20f);
		tv.setPadding(10,2,2, 2);
		tv.setTextColor(Color.RED);
		tv.setText(str);
		ln.addView(tv);
	}
	
	
	/**
	 * Puts one key/value pair into the message's Bundle. The key "log" shows the text in red and
	 * "log2" in black, and the message's what stays 0.
	 */
	public void sendmsg(String option,String str){
		Bundle bkey=new Bundle();
		bkey.putString(option,str);
		Message msg = mHandler.obtainMessage();
		msg.setData(bkey);
		mHandler.sendMessage(msg);
	}
	
	
	/*
     |	获取网络资源
     |	@param String url
     */
    public static String getContent(String url) throws Exception {
	    	//http内容
	    	StringBuilder sb=new StringBuilder();
	        HttpClient client = new DefaultHttpClient();
	        HttpParams httpParams = client.getParams();
	        // The connection must open within 3 s and each read must complete within 5 s. Each
	        // line is appended with "\n", so a non-empty body always ends with a newline, and an
	        // empty string is returned when there is no entity.
	        HttpConnectionParams.setConnectionTimeout(httpParams, 3*1000);//请求超时
	        HttpConnectionParams.setSoTimeout(httpParams, 5*1000);//读取超时
	        HttpGet get = new HttpGet(url);
	        HttpResponse response = client.execute(get);
	        HttpEntity entity = response.getEntity();
	        if (entity != null) {
	            BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent(), "UTF-8"),8192);
	            String line = null;
	            while ((line = reader.readLine()) != null) {
	            		sb.append(line + "\n");
	            }
	            reader.close();
	        }
	        return sb.toString();
	}
	
	/**
	 * 安装APK文件
	 */
	private void installApk() {
		File apkfile = new File(mSavePath, package_str);
		if (apkfile.exists()) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
					"application/vnd.android.package-archive");
			act.startActivity(i);
		}
	}

	/**
	 * 下载apk文件
	 */
	private class downloadApkThread extends Thread {
		/**
		 * The whole download runs only when external storage is mounted. Otherwise a red hint is
		 * shown, and any exception inside ends in the catch block below.
		 */
		public void run() {
			try {
				// 判断SD卡是否存在，并且是否具有读写权限
					
				if (Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED)) {
					// 获得存储卡的路径
					String sdpath = new fileUtils().getSDPATH();
					// The folder name is appended straight to the storage path, and no separator
					// is added here.
					mSavePath = sdpath+ "违章查询";
					mHandler.sendEmptyMessage(9);
					// 创建URL
					URL url = new URL(urlPath);
					sendmsg("log2", "正在检查网络资源...");
					// 创建连接
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					// 获取文件大小
					int length = conn.getContentLength();
					// 创建输入流
					InputStream is = conn.getInputStream();
					File file = new File(mSavePath);
					// 判断文件目录是否存在
					if (!file.exists()) {
						// mkdir creates only the last directory level, not any missing parents.
						file.mkdir();
					}
					File apkFile = new File(mSavePath, package_str);
					// Opening a FileOutputStream replaces an existing file, so a re-download
					// starts the package over.
					FileOutputStream fos = new FileOutputStream(apkFile);
					// 下载进度
					int count = 0;
					// 缓存
					byte buf[] = new byte[1024];
					sendmsg("log2", "开始下载");
					// 写入文件
					do {
						int numread = is.read(buf);
						count += numread;
						// 计算进度条位置
						progress = (int) (((float) count / length) * 100);
						// 更新进度
						mHandler.sendEmptyMessage(DOWNLOAD);
						// At end of stream read returns -1, which has already been added to count.
						// A total below 10000 bytes is reported as a failure, and anything larger
						// goes to installation.
						if (numread <= 0) {
							// 下载完成
							if(count<10000){
								//下载失败
								mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
							}else{
								mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
							}
							break;
						}
						// 写入文件
						fos.write(buf, 0, numread);
					} while (!cancelUpdate);// 点击取消就停止下载.
					// The streams are closed only when the loop ends normally. If an exception
					// occurs, control skips straight to the catch block.
					fos.close();
					is.close();
				}else{
					sendmsg("log","SD卡没有准备好,可以点击[通过浏览器下载安装]进行升级安装");					
				}

			} catch (Exception e) {
				sendmsg("log","下载出现错误,可以点击[通过浏览器下载安装]进行升级安装");
				// Code 8 adds red advice lines after the red error text sent just above.
				mHandler.sendEmptyMessage(8);
			}

		}
	};
	/**
	 * Starts another download thread, which rewrites the saved file from the first byte.
	 */
	class onclickAgain implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			Log("重新下载安装包");
			new downloadApkThread().start();
		}
	}
	
	class onclickback implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			update.this.finish();
		}
	}

	class onclickweb implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			Log("通过浏览器打开网络链接下载安装包");
			//下载链接 
	        Uri uri = Uri.parse(urlPath);  
	        //通过浏览器打开下载链接 
	        Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
	        // Hands the same URL to whatever app handles ACTION_VIEW for it, which is usually a
	        // browser.
	        startActivity(intent);  
		}
	}

}
