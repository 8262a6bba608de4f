/*
 * Reports stored usage counters to a server and reacts to its XML reply. The constructor reads and
 * resets the counters, then starts a thread running Threadcount, which posts them, parses the
 * reply with inforeader and passes each result to handler through sendmsg as a one-key Bundle.
 * handleMessage runs on the thread whose Looper the handler was created with. It stores values,
 * shows the server's message, and compares the reply's version with the one passed to the
 * constructor. It opens the update dialog when the two versions differ and the reply's update flag
 * is "TRUE".
 */
package com.landerex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvanex.R;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class showinfo extends LinearLayout{
	private Context ctx;
	private LinearLayout ln=this;
	private String d_count,fail_count,d_wfs,d_userid;
	public String savelog="0";
	private String oldVersion="";
	private AlertDialog ad=null;
	/**
	 * Set to true when the server version differs from oldVersion, whether or not the dialog is
	 * shown.
	 */
	public boolean may=false;
	/**
	 * Written by the background thread before it sends the VersionName message, so the handler
	 * sees the reply's value when it compares versions.
	 */
	private String update="";
	private String newVersion ="";

	Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg){ 
        	// Values of three characters or fewer are not stored.
        	if(msg.getData().get("showad")!=null){      		
        		String showad=msg.getData().get("showad").toString();
				if(showad.length()>3){
					new database().setValue("showad", showad);
				}       		      		
        	}
        	if(msg.getData().get("msg")!=null){
        		try{
        			// Expects "label#value"; if the '#' part is missing or the value is shorter
        			// than seven characters, the line throws and the catch returns.
        			String[] a=msg.getData().get("msg").toString().split("#");
        			if(a[0].equals("IP地址")){
        				stat.ip=a[1].substring(7);
        				new system().p("IP地址"+stat.ip);
        			}
        		}catch(Exception e){
        			e.printStackTrace();
        			return;
        		}
        		
        	}
        	if(msg.getData().get("message")!=null){
        		String m=msg.getData().get("message").toString();
        		// Messages of one character or less are ignored.
        		if(m.length()>1){
	        		new AlertDialog.Builder(ctx)
	        		.setTitle("提示")
	        		.setMessage(m)
	        		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	        			public void onClick(DialogInterface dialog, int which) {
	        			}
	        		})
	        		.show();
        		}
        	}
        	
        	//弹出更新界面
        	if(msg.getData().get("VersionName")!=null){
        		newVersion=msg.getData().get("VersionName").toString();
         		System.out.println("old"+oldVersion);
        		System.out.println("new"+newVersion);
        		// Compares the trimmed versions; an empty oldVersion or newVersion never counts as
        		// a new version.
        		if(oldVersion.length()>0&&newVersion.length()>0&&!oldVersion.trim().equals(newVersion.trim())){
        			may=true;
        		}
        		if(update.equals("TRUE")){ 			
	        		if(oldVersion.length()>0&&newVersion.length()>0&&!oldVersion.trim().equals(newVersion.trim())){
	        			update();
	        		}
        		}
        	
        	}
        }
	};
	
	Runnable Threadcount = new Runnable(){
    	public void run() {
    		// The packet name is the package name without its first four characters, followed by
    		// ".apk".
    		String url=ctx.getResources().getString(R.string.counturl)
    		+"?d_packet="+ctx.getPackageName().substring(4)+".apk&d_userid="+d_userid+"&fail_count="+fail_count+"&d_count="+d_count+"&d_wfs="+d_wfs;
    		new system().p(url);
    		String results=new http().post(url,"");
			SAXParserFactory factory = SAXParserFactory.newInstance();
			inforeader mr=new inforeader();
			try {					
				XMLReader reader2= factory.newSAXParser().getXMLReader();
				// do not resolve external entities from the server response
				try {
					reader2.setFeature("http://xml.org/sax/features/external-general-entities", false);
					reader2.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (Exception e) {
				}
				reader2.setContentHandler(mr);
				// A failure here or in any later step is caught and dropped, so no further
				// messages are sent; messages already sent still arrive.
				reader2.parse(new InputSource(new StringReader(results)));
				//遍历数据列表
				List<infoobj> info=mr.GetInfos();
				// Each entry becomes "showinfo#msginfo", the format that handleMessage splits on
				// '#'.
				for(int i=0;i<info.size();i++){
					sendmsg("msg",info.get(i).showinfo+"#"+info.get(i).msginfo);
				}	
				stat.ggurl=mr.getUrl();
				new database().setValue("ggurl", stat.ggurl);
				update=mr.getUpdate();
				sendmsg("showad", mr.getShowad());
				sendmsg("message", mr.getMessage());
				// Sent last, after update has been assigned.
				sendmsg("VersionName", mr.getVersionName());
			}  catch (Exception e) {
			}
    	}
    };
    
	public showinfo(Context context,String version){
		super(context);
		// Without a network the constructor stops here: ctx stays null and no request is made.
		if(!new system().testNet(context)){return;}
		ctx=context;
		this.setGravity(Gravity.CENTER);
		//获取统计信息
		d_count=new database().getValue("qcount");
		fail_count=new database().getValue("fail");
		d_wfs=new database().getValue("wfs");
		// Counters are reset as soon as they are read, before the request runs and whatever its
		// outcome.
		new database().setValue("qcount", "0");
		new database().setValue("fail", "0");
		new database().setValue("wfs", "0");
		d_userid=new system().getuserid(ctx);	
		//获取用于比较更新的版本信息
		oldVersion=version;
		Thread r=new Thread(Threadcount);
		r.start();		
	}
	
	
	/**
	 * Wraps str in a Bundle under the given key and queues it on handler, so the UI work runs on
	 * the handler's thread and not on the caller's.
	 */
	public void sendmsg(String option,String str){
		//发送提示信息给handler
		Bundle data=new Bundle();
		data.putString(option, str);
		Message msg=handler.obtainMessage();
		msg.setData(data);
		handler.sendMessage(msg);
	}
	
	//更新信息对话框
	public void update(){	
		LinearLayout.LayoutParams lp3=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1);		
		LinearLayout lntemp2=new LinearLayout(ctx);
		LinearLayout lntemp=new LinearLayout(ctx);
		lntemp2.setGravity(Gravity.CENTER_HORIZONTAL);
		lntemp2.setOrientation(LinearLayout.VERTICAL);
		lntemp2.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.dialogbg));
		
		newbutton bt1 =new newbutton(ctx,"确定",1 );
		newbutton bt3 =new newbutton(ctx,"取消",2 );
		bt1.setOnClickListener(new onclickupdate());
		bt3.setOnClickListener(new onclickcancle2());
		
		lntemp.addView(bt1,lp3);
		lntemp.addView(bt3,lp3);
		
		TextView tv =new TextView(ctx);
		tv.setTextSize(20);
		tv.setTextColor(0xFF000000);
		
	
		tv.setText("检测到新的版本，不升级新的版本可能使查询无法使用。\n是否马上下载升级新版本？");
		lntemp2.addView(tv);
		lntemp2.addView(lntemp);
		ad = new  AlertDialog.Builder(ctx).show();
		ad.setContentView(lntemp2);
	}
	
	/**
	 * OnClickListener resolves to View.OnClickListener, inherited through LinearLayout; onClick
	 * stores "false" under the update key and does not close the dialog.
	 */
	class onclickcancle implements OnClickListener{//设置更新开关为关闭状态

		public void onClick(View v) {
			new database().setValue("update", "false");		
		}
	}
	
	class onclickcancle2 implements OnClickListener{

		public void onClick(View v) {
			ad.dismiss();
		}
	}
	
	/**
	 * Starts the update activity and then closes the dialog.
	 */
	class onclickupdate implements OnClickListener{
		public void onClick(View v) {
			Intent it=new Intent();
			it.setClass(ctx, update.class);
			ctx.startActivity(it);
			ad.dismiss();
		}
	}
	


}
