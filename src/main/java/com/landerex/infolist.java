/*
 * Shows one vehicle's query screen. It reads the vehicle from the launching Intent, builds a title
 * bar and a column of views, then runs one background lookup while a once-per-second tick animates
 * the progress bar. chaxun resets the shared flags and starts both the tick loop on the main
 * Handler and the Task. Task.onPostExecute sets wfquery, which makes the next tick stop the loop
 * and hide the progress. actExit, set by exitact, keeps a late result from touching the views or
 * the database after the activity is closed.
 */
package com.landerex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixvanex.R;
import com.wz.newb;
import com.wz.wfhlist;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class infolist extends Activity{
//*****************************************定义变量区*****************************************//	
	private LinearLayout  ln=null;
	private AlertDialog ad=null;
	/**
	 * Set when the lookup ends; the Handler checks it on each tick to decide whether to keep
	 * looping.
	 */
	private boolean  infoquery=false;
	private boolean  wfquery=false;
	/**
	 * Once true, onPostExecute and qfinish skip saving results and adding views.
	 */
	private boolean  actExit=false;
	private vehicle vehicle=new vehicle();
	private EditText et=null;
	//进度
	private progressBar progressbar;
	//违章展示
	private vehwfs wfs;
	//车辆信息展示
	private LinearLayout lnvehicleinfo;
	/**
	 * Tick counter shown in the title button and passed to the progress bar; each chaxun resets it
	 * to 0.
	 */
	private int queryTime=0;
	private Activity act=this;
//*****************************************创建********************************************//	
	private Boolean toQuery = false;
	private newb buttoncenter=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.infolist);	
		
		RelativeLayout rltitle=(RelativeLayout)this.findViewById(R.id.rlmaintitle);
		
		//返回键
		RelativeLayout.LayoutParams  rlp=
			new RelativeLayout.LayoutParams(
					new system().getScreenWidth(act)/4,
					LayoutParams.FILL_PARENT);		
		rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// Back and history buttons each take a quarter of the screen width and the centre button
		// takes half, so the three together span the title bar.
		newb newbback=  new newb(act,"返回",1);
		rltitle.addView(newbback,rlp);			
		newbback.setOnClickListener(new onclickback());
		
		//违章历史
		RelativeLayout.LayoutParams  rlpright=			
				new RelativeLayout.LayoutParams(
						new system().getScreenWidth(act)/4,
						LayoutParams.FILL_PARENT);
		rlpright.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlpright.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		newb newbhlist= new newb(act,"违章历史",2);
		rltitle.addView(newbhlist, rlpright);
		newbhlist.setOnClickListener(new hlistclick());

	
		//查询
		RelativeLayout.LayoutParams rlpcenter=
				new RelativeLayout.LayoutParams(
						new system().getScreenWidth(act)/2,
						LayoutParams.FILL_PARENT);
		rlpcenter.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlpcenter.addRule(RelativeLayout.CENTER_VERTICAL);
		buttoncenter=  new newb(act,"查询",3);
		rltitle.addView(buttoncenter,rlpcenter);	
		// Any exception while building the column closes the activity through exitact.
		try{
			//获取车辆信息
			getvehicle();
			// lpsnr is a field initialised when the activity is constructed, so it already exists
			// here even though it is declared further down; every row shares it.
			lpsnr.setMargins(4, 1, 4, 1);
			ln=(LinearLayout)findViewById(R.id.ln);
				
			//广告
			ln.addView(new addgg(act));
			
			//查询
			progressbar=new progressBar(act);
			ln.addView(progressbar);
			
			//车辆信息
			newbutton btv = new newbutton(act,"查看车辆基本信息");
			btv.setOnClickListener(new onclickbase());
			ln.addView(btv,lpsnr);						
			
			//违章信息
			ln.addView(new text(act,"机动车电子监控查询","数据同步:"+this.getResources().getString(R.string.jjwebname)),lpsnr);	
					
			// vehicle.id is only filled by getvehicle above, so that call must stay first.
			wfs=new vehwfs(act,vehicle.id);
			ln.addView(wfs,lpsnr);

			
			//联系客服
			newbutton btg = new newbutton(act,"联系客服");
			btg.setOnClickListener(new onclickgz());
	
			
			
			ln.addView(btg,lpsnr);
			//提示语
			ln.addView(new text(act,this.getResources().getString(R.string.queryinfo)),lpsnr);
			chaxun();
		   
			}catch (Exception e){e.printStackTrace();exitact();}
		}
//*****************************************线程********************************************//
	Handler handler = new Handler(){
	    @Override
        public void handleMessage(Message msg) {
              
            // Only messages carrying a "msg" entry advance the counter; sendmsg from ThreadTime
            // always supplies one.
            Object statestr=msg.getData().get("msg");
            if (statestr!=null){
            	queryTime=queryTime+1;
            	buttoncenter.settitle("查询("+queryTime+")");
            }
            //重复线程
            infolist.this.handler.postDelayed(ThreadTime, 1000);
			// The next tick is posted before this check so that, once the lookup is done,
			// removeCallbacks below cancels that just-posted tick and the loop ends. Without the
			// removal the loop would keep reposting itself.
			if (wfquery){
				if (vehicle.state == 8){						
					
					new showAlertDialog().show(act, vehicle.info);
				}
				//停止线程	
				handler.removeCallbacks(ThreadTime);
				progressbar.setNone();
			}else
			{
				progressbar.setlight(queryTime);
			}
		}};
	
	
	Runnable ThreadTime = new Runnable() {
		@Override
		public void run() {
			// Whatever thread runs this, sendmsg hands the work to the Handler, which was created
			// with the activity on the main thread, so the UI updates happen there.
			sendmsg("msg","start");
		}
	};
	
	Runnable Threadtestquery = new Runnable() {
		@Override
		public void run() {
		}
	};
	
	Runnable ThreadgetCookie = new Runnable() {
		@Override
		public void run() {
			
		}
	}; 
	
//****************************************自定义函数****************************************//
	
	public void chaxun(){
		
		// Clears the counter, done flag and state so a repeated query starts a fresh tick loop.
		// The one-off thread only sends the first message; after that the Handler reposts itself
		// every second.
		queryTime=0;		
		//定时器
		wfquery=false;	
		vehicle.state=0;
		new Thread(ThreadTime).start();
		new Task().execute("wfquery");
				
	}
	
	//关闭窗口
	public void exitact(){
		// Removing the pending callbacks stops the tick loop. actExit is set before finish so a
		// Task still running discards its result.
		handler.removeCallbacks(ThreadTime);handler.removeCallbacks(Threadtestquery);
		actExit=true;
		this.finish();}
	
	//获取车辆信息
	public void getvehicle(){
		Intent it=act.getIntent();		
		vehicle.id=it.getStringExtra("id");
		vehicle.sf=it.getStringExtra("sf");
		vehicle.hpzl=it.getStringExtra("hpzl");
		vehicle.hphm=it.getStringExtra("hphm");
		vehicle.engine=it.getStringExtra("engine");
		// Full plate text is the prefix plus the number: sf "鄂" and hphm "A12345" give "鄂A12345".
		// A missing extra becomes the text "null" in the concatenation.
		vehicle.号牌号码=vehicle.sf+vehicle.hphm;
	}
	
	//结束
	public void qfinish(){
		
		if (!actExit){
		// Setting wfquery lets the next tick stop the loop, just as a normal result does.
		wfquery=true;
		//数据库保存未通过验证
		new database().addfail();
		//提示语
		ln.addView(new t(act,vehicle.info),lpsnr);
		}
		
	}

	//向hhandle发送消息
	public void sendmsg(String key,String value){
		 // Each call sends exactly one message whose Bundle holds the single key/value pair; the
		 // Handler reads the "msg" key.
		 Bundle b=new Bundle();
		 b.putString(key,value);
		 Message msg = handler.obtainMessage();
		 msg.setData(b);
		 handler.sendMessage(msg);	 
		}
	
	// 后台查询	
		class  Task extends  AsyncTask<String,Integer,String>{
			
			String updateDataTime="";
			List<Bitmap>  bitmaps=new ArrayList<Bitmap>();
			//基础变量
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);

			List<wfinfo> objs = null;
			
			String cookies="";
			List<wfinfo> listjjweb=new ArrayList<wfinfo>();	
			List<wfinfo> listmem=new ArrayList<wfinfo>();
			//本次查询返回的车辆状态
			vehicle vehicle=new vehicle();
			List<NameValuePair> nvps= new ArrayList<NameValuePair>();
			ProgressDialog progressDialog=null;
			
			public Task(){
				progressDialog=new ProgressDialog(infolist.this);	
			}
			@Override
			protected void onPreExecute() {
				// Runs on the main thread before doInBackground and records one query attempt per
				// Task.
				new database().addquery();
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String result) {
				
				super.onPostExecute(result);
				// Set before the actExit check so the tick loop stops even when the activity has
				// already been closed.
				wfquery=true;
				if (!actExit){					
					infolist.this.vehicle.wfs=listmem.size();
					//保存记录
					new system().saveLog(infolist.this.vehicle);
					// Uses the state of the returned vehicle: any state but 8 saves and displays
					// the violations, while 8 is recorded as a failure.
					if (vehicle.state!=8){
						//保存违章
						new database().saveWfs(Integer.parseInt(infolist.this.vehicle.id), listmem,stat.apkname);
						wfs.Add(listmem,"");					
					}else
					{
						new database().addfail();							
					}
					
				}
				
				
			}

			@Override
			protected String doInBackground(String... params) {
				
				// Runs off the main thread and fills the result fields that onPostExecute reads;
				// the returned string is not used.
				http h=new http();							
				h.getwfinfo(infolist.this.vehicle);
				vehicle=h.getvehicle();
				listmem=h.getbswfs();
				return "";
			}
			
		 
		}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) closes the activity; returning false leaves
		// the event unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			exitact();
		}
		return false;
	}	
//************************************点击*************************************//
		LinearLayout.LayoutParams lpsnr=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT,1);	

		
		class myclick implements View.OnClickListener{
			public void onClick(View bt) {
				chaxun();
			}}
				
		class onclick implements View.OnClickListener{
			public void onClick(View bt) {	 
				exitact();
			}
		}
		class onclickcancle implements View.OnClickListener{
			public void onClick(View bt) {	 
				ad.dismiss();
			}
		}
		class onclickgz implements View.OnClickListener{
			public void onClick(View v) {
				Intent it=new  Intent();
				// Passes the full plate text under the "str" key.
				it.putExtra("str",vehicle.号牌号码);
				it.setClass(act, chat.class);
				act.startActivity(it);
			}
			
		}
		
		
		class onclickbase implements View.OnClickListener{
			public void onClick(View v) {
				//查看车辆基本信息
				String s=vehicle.号牌号码.substring(0,1);
				if (s.equals("鄂"))
				{
					Intent it=new  Intent();
					it.putExtra("hphm",vehicle.号牌号码);
					it.putExtra("engine",vehicle.engine);
					it.putExtra("hpzl",vehicle.hpzl);				
					it.setClass(act, vehicleinfo.class);
					act.startActivity(it);
				}
				else
					
				{new database().showmsg("只能查询湖北省内的车辆");}
			}
			
		}
		
		class onclickback implements View.OnClickListener{

			public void onClick(View v) {
				exitact();
			}
			
		}
		
		class hlistclick implements View.OnClickListener{

			public void onClick(View v) {
				//违章历史
				Intent it=new  Intent();
				// The history screen receives only the vehicle id.
				it.putExtra("vehicleid",vehicle.id);
				it.setClass(act, wfhlist.class);
				act.startActivity(it);
			}
			
		}
}
