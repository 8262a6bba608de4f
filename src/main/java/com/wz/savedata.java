/*
 * Screen that syncs locally stored vehicle and driver records with a remote server, in either
 * direction, under an account and password. onCreate builds the form from the layout plus
 * code-built rows and buttons, and prefills the account and password from the local database. Each
 * sync button first runs saveref, which checks both fields and stores them, and only on success
 * starts an AsyncTask. Tasksavedata turns local records into tag-delimited strings on the UI
 * thread and posts them; Taskgetdata posts the credentials, parses the tagged reply and rewrites
 * matching local rows.
 */
package com.wz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ixvanex.R;
import com.landerex.database;
import com.landerex.driver;
import com.landerex.line;
import com.landerex.stat;
import com.landerex.str;
import com.landerex.system;
import com.landerex.t;
import com.landerex.text;
import com.landerex.vehicle;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class savedata extends Activity {
 
	/**
	 * Keeps the activity as a Context that the inner listener and task classes pass to views,
	 * dialogs and helpers.
	 */
	private Activity act=this;
	private LinearLayout ln=null;
	private RelativeLayout rl=null;
	private EditText ed1=null;
	private EditText ed2=null;
	/**
	 * One params object is reused for every child added to ln and to the two label/field rows,
	 * each with weight 1.
	 */
	private LayoutParams lps=new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT,1);
	private RelativeLayout rltitle=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.option);
		ln=(LinearLayout) this.findViewById(R.id.ln);
		rl=(RelativeLayout) this.findViewById(R.id.rloption);
		rltitle=(RelativeLayout) this.findViewById(R.id.rltitle);
		// Each title button is a quarter of the screen wide, so on a 480 px screen it is 120 px;
		// back is pinned top-left and help top-right.
		RelativeLayout.LayoutParams rlp=new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/4, LayoutParams.FILL_PARENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    	newb newbback=new newb(act,"返回",1); 
    	rltitle.addView(newbback, rlp);
    	newbback.setOnClickListener( new onclickbak());
    	RelativeLayout.LayoutParams rlpright=new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/4, LayoutParams.FILL_PARENT);
    	rlpright.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    	rlpright.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    	newb newbtright=new newb(act,"帮助",2); 
    	rltitle.addView(newbtright, rlpright);
    	newbtright.setOnClickListener( new help());
		
		
		ed1=new EditText(this);
		ed1.setTextSize(20);
		LinearLayout ln1=new LinearLayout(this);
		ln1.addView(new t(act,"账号"), lps);
		ln1.addView(ed1, lps);
		ed2=new EditText(this);
		ed2.setTextSize(20);
		LinearLayout ln2=new LinearLayout(this);
		ln2.addView(new t(act,"密码"), lps);
		ln2.addView(ed2, lps);
		ln.addView(ln1, lps);
		ln.addView(new line(act), lps);
		ln.addView(ln2, lps);
		ln.addView(new line(act), lps);

		Button bt1=new Button(act); bt1.setText("服务器->手机");
		Button bt2=new Button(act); bt2.setText("手机->服务器");
		ln.addView(bt1, lps);
		ln.addView(bt2, lps);
		bt1.setOnClickListener(new onclickbt1());
		bt2.setOnClickListener( new onclickbt2());
		
		// Prefills from the values that saveref stored on an earlier sync, so the user need not
		// retype them.
		ed1.setText( new database().getValue("userid"));
		ed2.setText( new database().getValue("password"));
		ln.addView(new text(act,
				"服务器->手机:获取服务器上保存的车辆信息及驾驶证信息,更新到手机上.\n"+
				"手机->服务器:将手机上输入的车辆信息及驾驶证信息保存到服务器上.\n"+
				"当重新安装软件或者在其它手机上安装时,可以方便地从服务器读取信息到手机上.\n"+
				"要记住账号和密码."));		
		
	}	

	
	//Validates the account fields and stores them locally
	private boolean saveref()
	{
		// Returns true only when both fields are non-empty. The account is checked first, so with
		// both fields empty only the account alert shows and nothing is stored.
		boolean b=false;
		String userid=ed1.getText().toString();
		String pass=ed2.getText().toString();
		if(userid.length()==0)
		{
			new system().alert(act, "账号不能为空");
		}else
			if(pass.length()==0)
			{
				new system().alert(act, "密码不能为空");
			}else
			{
				new database().setValue("userid", userid);
				new database().setValue("password", pass);
				b=true;
			}
		return b;
	}
	
	//Doubles single quotes so a value can sit inside an SQL string literal
	private static String escapeSql(String s)
	{
		// For example, a'b becomes a''b; null passes through unchanged.
		return s==null ? null : s.replace("'", "''");
	}
	
	class onclickbt1 implements View.OnClickListener
	{
		@Override
		public void onClick(View arg0) {
			// Credentials are stored before the task starts, so they persist even if the request
			// later fails.
			if(saveref())
			{
				new Taskgetdata().execute("");
			}
		}
	}
	
	
	class onclickbt2 implements View.OnClickListener
	{
		@Override
		public void onClick(View arg0) {
			if(saveref())
			{
				new Tasksavedata().execute("");
			}
		}
	}
	
	class Tasksavedata extends AsyncTask<String, Integer, String> {
		private String zh="";
		private String pass="";
		/**
		 * Both record strings are built in onPreExecute on the UI thread, so doInBackground only
		 * sends strings that are already prepared.
		 */
		private String vehiclestr="";
		private String driverstr="";
		private AlertDialog ad=null;
	    protected void onPreExecute() {    
	    	LinearLayout lntemp2=new LinearLayout(act);
	    	ProgressBar pb=new ProgressBar(act);
	    	lntemp2.addView(pb);
	    	// Shows a dialog holding only a spinner, which stays up until onPostExecute dismisses
	    	// it.
	    	ad = new AlertDialog.Builder(act).show();  
	    	ad.setContentView(lntemp2);
	        zh=ed1.getText().toString();
	        pass=ed2.getText().toString();
	        vehiclestr=getvehiclestr();
	        driverstr=getdriverstr();
	        super.onPreExecute();    
	    }    
	
	    protected void onPostExecute(String result) {    	
	        ad.dismiss();   
	        // Only the exact string true counts as success. The string false and the empty result
	        // left by an exception or an unmatched reply both go to the failure alert.
	        if(result.equals("true"))
	        {
	        	new system().alert(act, "输入的车辆及驾驶证信息保存到服务器\n成功!");
	        }else
	        {
	        	new system().alert(act, "输入的车辆及驾驶证信息保存到服务器\n失败!");
	        }
	        super.onPostExecute(result);    
	    }    
	    
		protected String doInBackground(String... params) {
			String results="";
			String strUrl ="https://m.trafficinfo.example/android/savedata.asp";
			try {
				// Six form fields are sent URL-encoded as UTF-8: the app identifiers from stat,
				// the account, the password and the two record strings.
				BasicNameValuePair bs1=new BasicNameValuePair("d_userid",stat.userid);
				BasicNameValuePair bs2=new BasicNameValuePair("d_packet",stat.apkname);
				BasicNameValuePair bs3=new BasicNameValuePair("d_username",zh);
				BasicNameValuePair bs4=new BasicNameValuePair("d_pass",pass);
				BasicNameValuePair bs5=new BasicNameValuePair("driverstr",driverstr);
				BasicNameValuePair bs6=new BasicNameValuePair("vehiclestr",vehiclestr);
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				nvps.add(bs1); nvps.add(bs2); nvps.add(bs3); nvps.add(bs4);
				nvps.add(bs5); nvps.add(bs6);
			    HttpEntity requesthttpentity=new UrlEncodedFormEntity(nvps, HTTP.UTF_8);
			    HttpPost httppost=new HttpPost(strUrl);
			    httppost.setEntity(requesthttpentity);
			    HttpClient httpclient=new DefaultHttpClient();
			    HttpResponse httpresponse=httpclient.execute(httppost);
				InputStream inputstream=httpresponse.getEntity().getContent(); 
				BufferedReader reader=new BufferedReader(new InputStreamReader(inputstream,HTTP.UTF_8));
				while(true)
				{
					String line=reader.readLine();
					if(line==null) break;	
					new system().p(line);
					// true is tested before false, so a line that contains both counts as success;
					// reading stops at the first line that contains either.
					if(line.indexOf("true")>-1)
					{
						results="true";
						break;
					}
					if(line.indexOf("false")>-1)
					{
						results="false";
						break;
					}
				}
				
				 				    
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return results;
		}
	}
	
	
	class Taskgetdata extends AsyncTask<String, Integer, String> {
		private String zh="";
		private String pass="";
		private AlertDialog ad=null;
	    protected void onPreExecute() {    
	    	LinearLayout lntemp2=new LinearLayout(act);
	    	ProgressBar pb=new ProgressBar(act);
	    	lntemp2.addView(pb);
	    	ad = new AlertDialog.Builder(act).show();  
	    	ad.setContentView(lntemp2);
	        // Copies the credentials on the UI thread so the background thread never reads the
	        // EditText views.
	        zh=ed1.getText().toString();
	        pass=ed2.getText().toString();
	        super.onPreExecute();    
	    }    
	
	    protected void onPostExecute(String result) {    	
	        ad.dismiss();   
	        // Shows the result as is: either the count summary from doInBackground or its failure
	        // message.
	        new system().alert(act, result);
	        super.onPostExecute(result);    
	    }    
	    
		protected String doInBackground(String... params) {
			StringBuilder sb=new StringBuilder();
			StringBuilder sb2=new StringBuilder();
			try {
				String strUrl="https://m.trafficinfo.example/android/getsavedata.asp";
				BasicNameValuePair bs1=new BasicNameValuePair("d_userid",stat.userid);
				BasicNameValuePair bs2=new BasicNameValuePair("d_packet",stat.apkname);
				BasicNameValuePair bs3=new BasicNameValuePair("d_username",zh);
				BasicNameValuePair bs4=new BasicNameValuePair("d_pass",pass);
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				nvps.add(bs1); nvps.add(bs2); nvps.add(bs3); nvps.add(bs4);
			    HttpEntity requesthttpentity=new UrlEncodedFormEntity(nvps, HTTP.UTF_8);
			    HttpPost httppost=new HttpPost(strUrl);
			    httppost.setEntity(requesthttpentity);
			    HttpClient httpclient=new DefaultHttpClient();
			    HttpResponse httpresponse=httpclient.execute(httppost);
				InputStream inputstream=httpresponse.getEntity().getContent(); 
				BufferedReader reader=new BufferedReader(new InputStreamReader(inputstream,HTTP.UTF_8));
				//read until the end of the message body
				while(true)
				{
					String line=reader.readLine();
					if(line==null) break;	
					new system().p(line);
					sb.append(line);
					// Reading stops on the line that holds the end tag; that line is still
					// appended, but any later lines are ignored.
					if(line.indexOf("</messagebody>")>-1) break;
				}
				//get driver
				String drivers=new str().getStr(sb.toString(), "<drivers>", "</drivers>");
				List<String> drs=new str().getArrayStr(drivers, "<driver>", "</driver>");
				for(int i=0;i<drs.size();i++)
				{
					String name=new str().getStr(drs.get(i),"<name>","</name>");
					String jszh=new str().getStr(drs.get(i),"<jszh>","</jszh>");
					String dabh=new str().getStr(drs.get(i),"<dabh>","</dabh>");
						// Deleting rows with the same name and jszh before inserting keeps
						// repeated fetches from piling up copies of one driver.
						String sql="delete from r_driver where name='"+escapeSql(name)+"' and jszh='"+escapeSql(jszh)+"'";
						new database().exec(sql);
						sql="insert into r_driver(name,jszh,dabh)values('"+escapeSql(name)+"','"+escapeSql(jszh)+"','"+escapeSql(dabh)+"')";
						new database().exec(sql);
				}
				// The count is the number of driver entries parsed, and it is the same as the
				// number of inserts run.
				sb2.append("获取驾驶证信息"+drs.size()+"条\n");
				//get vehicle
				String vehicles=new str().getStr(sb.toString(), "<vehicles>", "</vehicles>");
				List<String> vehs=new str().getArrayStr(vehicles, "<vehicle>", "</vehicle>");
				for(int i=0;i<vehs.size();i++)
				{
					String hpzl=new str().getStr(vehs.get(i),"<hpzl>","</hpzl>");
					String sf=new str().getStr(vehs.get(i),"<sf>","</sf>");
					String hphm=new str().getStr(vehs.get(i),"<hphm>","</hphm>");
					String engine=new str().getStr(vehs.get(i),"<engine>","</engine>");
					String zs=new str().getStr(vehs.get(i),"<zs>","</zs>");
					// sf and hphm are trimmed in both the delete and the insert, so the key
					// matches even with stray whitespace inside the tags; the other fields are
					// stored untrimmed.
					String sql="delete from r_vehicle where d_sf='"+escapeSql(sf.trim())+"' and d_number='"+escapeSql(hphm.trim())+"'";
					new database().exec(sql);
					sql="insert into r_vehicle(d_zs,d_hpzl,d_sf,d_number,d_eng)values('"+escapeSql(zs)+"','"+escapeSql(hpzl)+"','"+escapeSql(sf.trim())+"','"+escapeSql(hphm.trim())+"','"+escapeSql(engine)+"')";					
					new database().exec(sql);
				}
				sb2.append("获取车辆信息"+vehs.size()+"条\n");
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, including a database error part-way through, returns this
				// message, and rows written before the error remain.
				return "获取服务器数据失败";
			}
			return sb2.toString();
		}
	}
    
	
	class onclickbak implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			// savedata.this is needed because a plain this here would be the listener.
			savedata.this.finish();
		}
	}
	
	class help implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            Intent intent3=new Intent();
            // Opens openurl with the help page address passed as the url extra.
            intent3.setClass(act, openurl.class);
            intent3.putExtra("url","http://m.trafficinfo.example/help/savedata.asp");
            act.startActivityForResult(intent3, 1);
        }
    }

	
	/**
	 * Wraps each vehicle's fields in the same tags, and in the same order, that Taskgetdata reads
	 * back. Field values are appended as is, and an empty list gives an empty string. One vehicle
	 * yields
	 * <vehicle><hpzl>…</hpzl><sf>…</sf><hphm>…</hphm><engine>…</engine><zs>…</zs></vehicle>.
	 */
	private String getvehiclestr()
	{
		List<vehicle> vs=new database().getvehicles();
		StringBuilder sb=new StringBuilder();
		for(int i=0;i<vs.size();i++)
		{
			sb.append("<vehicle>");
			sb.append("<hpzl>"+vs.get(i).hpzl+"</hpzl>");
			sb.append("<sf>"+vs.get(i).sf+"</sf>");
			sb.append("<hphm>"+vs.get(i).hphm+"</hphm>");
			sb.append("<engine>"+vs.get(i).engine+"</engine>");
			sb.append("<zs>"+vs.get(i).zs+"</zs>");
			sb.append("</vehicle>");
		}
    	return sb.toString();
	}
	/**
	 * Builds one <driver> element per driver holding name, jszh and dabh, matching the tags
	 * Taskgetdata parses; no drivers gives an empty string.
	 */
	private String getdriverstr()
	{
		List<driver> vs=new database().getdrivers();
		StringBuilder sb=new StringBuilder();
		for(int i=0;i<vs.size();i++)
		{
			sb.append("<driver>");
			sb.append("<name>"+vs.get(i).name+"</name>");
			sb.append("<jszh>"+vs.get(i).jszh+"</jszh>");
			sb.append("<dabh>"+vs.get(i).dabh+"</dabh>");
			sb.append("</driver>");
		}
    	return sb.toString();
	}
}
