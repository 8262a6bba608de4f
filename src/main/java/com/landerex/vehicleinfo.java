/*
 * Shows the result of one vehicle lookup. It reads the plate, plate type and engine values from
 * the launching Intent, builds a title bar and a list, then runs the lookup in an AsyncTask.
 * Meanwhile a one-second tick counts elapsed seconds on the center button and drives the progress
 * bar. The task writes its outcome into the shared vehicle object and sets wfquery; on its next
 * tick the handler sees that flag, stops the timer and, for state 8, shows vehicle.info in a
 * dialog. exitact cancels pending ticks and sets actExit so that a late result leaves the views
 * alone.
 */
package com.landerex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixvanex.R;
import com.wz.newb;
import com.wz.openurl;

public class vehicleinfo extends Activity
{
	private LinearLayout ln=null;
	private AlertDialog ad=null;
	private boolean infoquery=false;
	/**
	 * Set by Task.onPostExecute or qfinish; the handler checks it on every tick to decide whether
	 * to stop the timer.
	 */
	private boolean wfquery=false;
	/**
	 * Set by exitact so that a result arriving after finish() does not write to the views.
	 */
	private boolean actExit=false;
	private vehinfo vehinfo;
	private vehwfs wfs;
	/**
	 * Shared with the background task: getvehicle fills its identifiers, and the http call fills
	 * state and info.
	 */
	private vehicle vehicle=new vehicle();
	private EditText et=null;
	private int queryTime=0;
	private Activity act=this;
	private Boolean toQuery=false;
	private newb buttoncenter=null;
	/**
	 * Full width with weight 1; its margins are set in onCreate before the first view uses it.
	 */
	private LinearLayout.LayoutParams lpsnr=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1);
	private LinearLayout lnvehicleinfo;
	private progressBar progressbar;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.infolist); 
        RelativeLayout rltitle=(RelativeLayout)findViewById(R.id.rlmaintitle);
        // The back and help buttons each take a quarter of the screen width, at the left and
        // right; the center button takes half and shows the query counter.
        RelativeLayout.LayoutParams rlp=new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/4,RelativeLayout.LayoutParams.FILL_PARENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        newb newbback=new newb(act,"返回",1);
        rltitle.addView(newbback,rlp);
        newbback.setOnClickListener(new onclickback());
        
        RelativeLayout.LayoutParams rlpright=new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/4,RelativeLayout.LayoutParams.FILL_PARENT);
        rlpright.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rlpright.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        newb newbhelp=new newb(act,"帮助",2);
        rltitle.addView(newbhelp,rlpright);
        newbhelp.setOnClickListener(new hlistclick());
        
        
        RelativeLayout.LayoutParams rlpcenter=new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/2,RelativeLayout.LayoutParams.FILL_PARENT);
        rlpcenter.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlpcenter.addRule(RelativeLayout.CENTER_VERTICAL);
        buttoncenter=new newb(act,"查询",3);
        rltitle.addView(buttoncenter,rlpcenter);
	        // Any exception while building the list or starting the query closes the activity
	        // through exitact.
	        try
			{
		        // Must run before chaxun, because the background task reads the identifiers this
		        // copies.
		        getvehicle();
	        	
		        lpsnr.setMargins(4, 1, 4, 1);
	        	
	        	ln=(LinearLayout)findViewById(R.id.ln);
	        	
	        	ln.addView(new addgg(act));
	        	progressbar=new progressBar(act);
	        	ln.addView(progressbar);
	        	vehinfo=new vehinfo(act, "1");
	        	ln.addView(vehinfo);
	        	
	        	newbutton btgz=new newbutton(act, "联系客服");
	        	btgz.setOnClickListener(new onclickgz());
	        	ln.addView(btgz,lpsnr);
	        	
	        	ln.addView(new text(act,getResources().getString(R.string.queryinfo)),lpsnr);
	        	chaxun();
        	
		}
		catch (Exception e)
		{
			e.printStackTrace();exitact();			
		}
	}
	class onclick implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			exitact();
		}
	}
	
	/**
	 * Resets the counter and the done flag, and sets state to 0 so that an earlier state 8 cannot
	 * trigger the failure dialog. It starts one tick on a worker thread, which posts back to the
	 * handler; from then on the handler reschedules the tick itself.
	 */
	public void chaxun()
	{
		//查询，另起线程每秒刷新显示查询时间
        queryTime=0;wfquery=false;
        vehicle.state=0;
		new Thread(ThreadTime).start();
		
		new Task().execute("wfquery");
	}
	//动态改变查询次数
	Handler handler = new Handler()
	{
	// Runs on the main thread, where the activity created it, so it may touch views. Example: the
	// first tick comes at once and shows 查询(1), then 2 and 3 follow one second apart. If the task
	// ends at 3.4 s, the tick at 4 s shows 查询(5) and then stops the chain.
	@Override
	public void handleMessage(Message msg)
	{
		if(msg.getData().get("msg")!=null)
		{
			queryTime++;
			buttoncenter.settitle("查询("+queryTime+")");
		}
		// Rescheduled before the wfquery check so that the removeCallbacks below can cancel this
		// very post.
		handler.postDelayed(ThreadTime, 1000);
		if(wfquery)
		{
			// State 8 is the failure case that onPostExecute also records; the dialog is raised
			// here, on the first tick after the task ends.
			if(vehicle.state==8)
			{
				new showAlertDialog().show(act, vehicle.info);
			}
			handler.removeCallbacks(ThreadTime);
			progressbar.setNone();
		}
		else
		{
			progressbar.setlight(queryTime);
		}
	}
		};
		//1.查询计时线程
		Runnable ThreadTime = new Runnable()
		{
			public void run()
			{
				// First called from the worker thread started in chaxun and later from the
				// handler; going through sendmsg keeps the view update on the main thread either
				// way.
				sendmsg("msg","start");
			}
		};
		//2.查询超时线程
		Runnable Threadtestquery = new Runnable()
		{
			public void run()
			{
				
			}
		};
		//3.获取cookie线程
		Runnable ThreadgetCookie = new Runnable()
		{
		public void run()
		{

		}};	
        /** 
         * 定义一个异步线程
         * String String String 运行前--》运行中》后
         */  
        class Task extends AsyncTask<String,Integer,String>{  
            /**
             * Records the query in the database on the main thread before the lookup starts.
             */
            @Override  
            protected void onPreExecute() //运行前
			{  
            	new database().addquery();
                super.onPreExecute();  
            }  
             @Override  
             protected String doInBackground(String... params) //运行中
			 {  
            	 // Network lookup off the main thread; it writes its result into the shared
            	 // vehicle (state, info) rather than returning it.
            	 http h=new http();
				 h.getvehicleinfo(vehicle);
		         return "";  
            }  
              
            @Override  
            protected void onPostExecute(String result) //运行后
			{  
                super.onPostExecute(result);
                	
                // Set even when the activity is closing, so the timer chain still ends.
                wfquery=true;
                // The else binds to the inner if, so when actExit is set neither branch runs.
                if(!actExit)
                if(vehicle.state==8)
        		{
        			new database().addfail();
        		}
                else
                {
                	vehinfo.setvalue(vehicle);
				}
                	
            }  
        }  
	/**
	 * getStringExtra yields null for any missing extra, so absent values reach the lookup as null.
	 */
	public void getvehicle()
	{
		Intent it=act.getIntent();
		vehicle.hphm=it.getStringExtra("hphm");
		vehicle.hpzl=it.getStringExtra("hpzl");
		vehicle.engine=it.getStringExtra("engine");
		// 号牌号码 mirrors hphm; the customer-service button passes this field on.
		vehicle.号牌号码=vehicle.hphm;
	}
	/**
	 * Ends the query as a failure unless the activity is exiting: the timer stops on its next
	 * tick, and vehicle.info is added as a text row.
	 */
	public void qfinish()
	{
		if(!actExit)
		{
			wfquery=true;
			new database().addfail();
			ln.addView(new t(act,vehicle.info),lpsnr);
		}
	}

	/**
	 * The handler counts a tick only when the key is "msg"; any other key still reschedules the
	 * timer but leaves the counter unchanged.
	 */
	public void sendmsg(String option,String str)
	{
		Bundle data = new Bundle();
		data.putString(option, str);//保存到消息队列。
		Message msg = handler.obtainMessage();//这里的msg是可以附加一些数据的。
		msg.setData(data);
		handler.sendMessage(msg);//发送消息，handler接收到消息后更新查询次数。
	}
	/**
	 * Cancels pending ticks before finishing so the handler stops updating views; actExit also
	 * keeps a late onPostExecute away from them.
	 */
	public void exitact()
	{
		handler.removeCallbacks(ThreadTime);
		handler.removeCallbacks(Threadtestquery);
		
		actExit=true;
		finish();
	}
	class myclick implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			chaxun();	
		}
	}
	/**
	 * Returning false leaves the event unconsumed, so the default back handling still follows
	 * exitact.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			exitact();
		}
		return false;
	}
	class onclickback implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			exitact();
		}
	}
	class hlistclick implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			
			Intent intent3 = new Intent();
			intent3.setClass(act, openurl.class);
		    intent3.putExtra("url", "http://m.help.example/help/add.asp");
		    act.startActivityForResult(intent3, 1);
		}
	}
	class onclickcancle implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			ad.dismiss();	
		}
	}
	class onclickgz implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Opens the chat screen with the plate number in the "str" extra.
			Intent it=new Intent();
			it.putExtra("str", vehicle.号牌号码);
			it.setClass(act, chat.class);
			act.startActivity(it);
		}
	}
}
