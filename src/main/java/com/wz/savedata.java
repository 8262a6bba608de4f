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
 
	private Activity act=this;
	private LinearLayout ln=null;
	private RelativeLayout rl=null;
	private EditText ed1=null;
	private EditText ed2=null;
	private LayoutParams lps=new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT,1);
	private RelativeLayout rltitle=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.option);
		ln=(LinearLayout) this.findViewById(R.id.ln);
		rl=(RelativeLayout) this.findViewById(R.id.rloption);
		rltitle=(RelativeLayout) this.findViewById(R.id.rltitle);
		RelativeLayout.LayoutParams rlp=new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/4, LayoutParams.FILL_PARENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    	newb newbback=new newb(act,"\u8fd4\u56de",1); 
    	rltitle.addView(newbback, rlp);
    	newbback.setOnClickListener( new onclickbak());
    	RelativeLayout.LayoutParams rlpright=new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/4, LayoutParams.FILL_PARENT);
    	rlpright.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    	rlpright.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    	newb newbtright=new newb(act,"\u5e2e\u52a9",2); 
    	rltitle.addView(newbtright, rlpright);
    	newbtright.setOnClickListener( new help());
		
		
		ed1=new EditText(this);
		ed1.setTextSize(20);
		LinearLayout ln1=new LinearLayout(this);
		ln1.addView(new t(act,"\u8d26\u53f7"), lps);
		ln1.addView(ed1, lps);
		ed2=new EditText(this);
		ed2.setTextSize(20);
		LinearLayout ln2=new LinearLayout(this);
		ln2.addView(new t(act,"\u5bc6\u7801"), lps);
		ln2.addView(ed2, lps);
		ln.addView(ln1, lps);
		ln.addView(new line(act), lps);
		ln.addView(ln2, lps);
		ln.addView(new line(act), lps);

		Button bt1=new Button(act); bt1.setText("\u670d\u52a1\u5668->\u624b\u673a");
		Button bt2=new Button(act); bt2.setText("\u624b\u673a->\u670d\u52a1\u5668");
		ln.addView(bt1, lps);
		ln.addView(bt2, lps);
		bt1.setOnClickListener(new onclickbt1());
		bt2.setOnClickListener( new onclickbt2());
		
		ed1.setText( new database().getValue("userid"));
		ed2.setText( new database().getValue("password"));
		ln.addView(new text(act,
				"\u670d\u52a1\u5668->\u624b\u673a:\u83b7\u53d6\u670d\u52a1\u5668\u4e0a\u4fdd\u5b58\u7684\u8f66\u8f86\u4fe1\u606f\u53ca\u9a7e\u9a76\u8bc1\u4fe1\u606f,\u66f4\u65b0\u5230\u624b\u673a\u4e0a.\n"+
				"\u624b\u673a->\u670d\u52a1\u5668:\u5c06\u624b\u673a\u4e0a\u8f93\u5165\u7684\u8f66\u8f86\u4fe1\u606f\u53ca\u9a7e\u9a76\u8bc1\u4fe1\u606f\u4fdd\u5b58\u5230\u670d\u52a1\u5668\u4e0a.\n"+
				"\u5f53\u91cd\u65b0\u5b89\u88c5\u8f6f\u4ef6\u6216\u8005\u5728\u5176\u5b83\u624b\u673a\u4e0a\u5b89\u88c5\u65f6,\u53ef\u4ee5\u65b9\u4fbf\u5730\u4ece\u670d\u52a1\u5668\u8bfb\u53d6\u4fe1\u606f\u5230\u624b\u673a\u4e0a.\n"+
				"\u8981\u8bb0\u4f4f\u8d26\u53f7\u548c\u5bc6\u7801."));		
		
	}	

	
	//Validates the account fields and stores them locally
	private boolean saveref()
	{
		boolean b=false;
		String userid=ed1.getText().toString();
		String pass=ed2.getText().toString();
		if(userid.length()==0)
		{
			new system().alert(act, "\u8d26\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
		}else
			if(pass.length()==0)
			{
				new system().alert(act, "\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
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
		return s==null ? null : s.replace("'", "''");
	}
	
	class onclickbt1 implements View.OnClickListener
	{
		@Override
		public void onClick(View arg0) {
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
		private String vehiclestr="";
		private String driverstr="";
		private AlertDialog ad=null;
	    protected void onPreExecute() {    
	    	LinearLayout lntemp2=new LinearLayout(act);
	    	ProgressBar pb=new ProgressBar(act);
	    	lntemp2.addView(pb);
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
	        if(result.equals("true"))
	        {
	        	new system().alert(act, "\u8f93\u5165\u7684\u8f66\u8f86\u53ca\u9a7e\u9a76\u8bc1\u4fe1\u606f\u4fdd\u5b58\u5230\u670d\u52a1\u5668\n\u6210\u529f!");
	        }else
	        {
	        	new system().alert(act, "\u8f93\u5165\u7684\u8f66\u8f86\u53ca\u9a7e\u9a76\u8bc1\u4fe1\u606f\u4fdd\u5b58\u5230\u670d\u52a1\u5668\n\u5931\u8d25!");
	        }
	        super.onPostExecute(result);    
	    }    
	    
		protected String doInBackground(String... params) {
			String results="";
			String strUrl ="https://m.trafficinfo.example/android/savedata.asp";
			try {
				BasicNameValuePair bs1=new BasicNameValuePair("d_userid",stat.userid);
				BasicNameValuePair bs2=new BasicNameValuePair("d_packet",stat.packet);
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
	        zh=ed1.getText().toString();
	        pass=ed2.getText().toString();
	        super.onPreExecute();    
	    }    
	
	    protected void onPostExecute(String result) {    	
	        ad.dismiss();   
	        new system().alert(act, result);
	        super.onPostExecute(result);    
	    }    
	    
		protected String doInBackground(String... params) {
			StringBuilder sb=new StringBuilder();
			StringBuilder sb2=new StringBuilder();
			try {
				String strUrl="https://m.trafficinfo.example/android/getsavedata.asp";
				BasicNameValuePair bs1=new BasicNameValuePair("d_userid",stat.userid);
				BasicNameValuePair bs2=new BasicNameValuePair("d_packet",stat.packet);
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
						String sql="delete from r_driver where name='"+escapeSql(name)+"' and jszh='"+escapeSql(jszh)+"'";
						new database().exec(sql);
						sql="insert into r_driver(name,jszh,dabh)values('"+escapeSql(name)+"','"+escapeSql(jszh)+"','"+escapeSql(dabh)+"')";
						new database().exec(sql);
				}
				sb2.append("\u83b7\u53d6\u9a7e\u9a76\u8bc1\u4fe1\u606f"+drs.size()+"\u6761\n");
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
					String sql="delete from r_vehicle where d_sf='"+escapeSql(sf.trim())+"' and d_number='"+escapeSql(hphm.trim())+"'";
					new database().exec(sql);
					sql="insert into r_vehicle(d_zs,d_hpzl,d_sf,d_number,d_eng)values('"+escapeSql(zs)+"','"+escapeSql(hpzl)+"','"+escapeSql(sf.trim())+"','"+escapeSql(hphm.trim())+"','"+escapeSql(engine)+"')";					
					new database().exec(sql);
				}
				sb2.append("\u83b7\u53d6\u8f66\u8f86\u4fe1\u606f"+vehs.size()+"\u6761\n");
			} catch (Exception e) {
				e.printStackTrace();
				return "\u83b7\u53d6\u670d\u52a1\u5668\u6570\u636e\u5931\u8d25";
			}
			return sb2.toString();
		}
	}
    
	
	class onclickbak implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			savedata.this.finish();
		}
	}
	
	class help implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            Intent intent3=new Intent();
            intent3.setClass(act, openurl.class);
            intent3.putExtra("url","http://m.trafficinfo.example/help/savedata.asp");
            act.startActivityForResult(intent3, 1);
        }
    }

	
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
