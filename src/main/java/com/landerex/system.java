package com.landerex;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.UUID;

public class system {
	//日志上报地址,与统计地址同一服务器
	private static final String logurl="http://m.appserver.example/android/savelog.asp";

	public int getScreenWidth(Activity act)
	{
		return act.getWindowManager().getDefaultDisplay().getWidth();
	}

	//调试输出
	public void p(String s)
	{
		Log.d("test1", s);
	}

	//当前网络是否连通
	public boolean testNet(Context ctx)
	{
		ConnectivityManager cm=(ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info=cm.getActiveNetworkInfo();
		return info!=null&&info.isConnected();
	}

	//本机安装的用户编号,第一次使用时生成
	public String getuserid(Context ctx)
	{
		database db=new database();
		String id=db.getValue("d_userid");
		if(id.length()==0)
		{
			id=UUID.randomUUID().toString().replace("-", "");
			db.setValue("d_userid", id);
		}
		return id;
	}

	public void copy(Context ctx,String s)
	{
		ClipboardManager cm=(ClipboardManager)ctx.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("", s));
	}

	//打开短信编辑
	public void sendSMS(Context ctx,String mobile,String s)
	{
		Intent it=new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+mobile));
		it.putExtra("sms_body", s);
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(it);
	}

	public void alert(Activity act,String s)
	{
		Toast.makeText(act, s, Toast.LENGTH_LONG).show();
	}

	//上报日志,失败不处理
	public void saveLog(String s)
	{
		post("d_type=log&d_value="+http.enc(s));
	}

	public void saveLog(vehicle v)
	{
		post("d_type="+http.enc(v.detail)+"&d_value="+http.enc(stat.apkname+":"+v.号牌号码+":"+v.hpzl+":"+v.engine+":"+v.wfs));
	}

	public void savewfs(String packet,String s)
	{
		post("d_type=wfs&d_packet="+http.enc(packet)+"&d_value="+http.enc(s));
	}

	private void post(final String data)
	{
		new Thread(){
			public void run() {
				new http().post(logurl, data+"&d_userid="+http.enc(stat.userid));
			}
		}.start();
	}

	//输入去空格转大写
	public void strpre(EditText et)
	{
		et.setText(et.getText().toString().trim().toUpperCase());
	}

	public String getVersion(Activity act)
	{
		try {
			return act.getPackageManager().getPackageInfo(act.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public String getfilepath(Activity act)
	{
		return act.getFilesDir().getPath();
	}

	//新的录音文件
	public String getRecordFile(Activity act)
	{
		return getfilepath(act)+"/"+System.currentTimeMillis()+".3gp";
	}

	public static boolean IsDateFormat(String s)
	{
		SimpleDateFormat f=new SimpleDateFormat("yyyy-M-d");
		f.setLenient(false);
		ParsePosition pos=new ParsePosition(0);
		return f.parse(s, pos)!=null&&pos.getIndex()==s.length();
	}
}
