/*
 * Looks up one driver's licence record and shows it, with a title-bar counter that ticks each
 * second while the lookup runs. getref reads the driver's fields from the launching intent.
 * onCreate builds the screen, and chaxun starts both the ticker and an AsyncTask that hands
 * driverData to http.getdriverinfo off the main thread. The ticker and the task share driverData,
 * queryTime, wfquery and actExit. onPostExecute sets wfquery and renders driverData, and the next
 * tick then stops reposting and shows a dialog if driverData.state is non-zero. exitact cancels
 * pending ticks and marks the activity as exiting, so late task results are ignored.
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
import com.wz.wfhlist;

import java.util.ArrayList;
import java.util.List;

public class driverinfo extends Activity 
{
	private newbutton buttonback;
	private vehwfs violations;
	private progressBar progressbar;
	private LinearLayout contentLayout = null;
	private AlertDialog alertDialog=null;
	private boolean infoquery=false;
	/**
	 * False while a lookup is running. It is set by onPostExecute or qfinish, and that stops the
	 * ticker.
	 */
	private boolean wfquery=false;
	/**
	 * Set by exitact so that onPostExecute and qfinish do nothing once the screen is closing.
	 */
	private boolean actExit=false;
	private LinearLayout lnvehicleinfo;
	private LinearLayout lnwf;
	private driver driverData=new driver();//记录驾驶人信息
	private EditText inputEdit=null;
	/**
	 * Seconds elapsed in the current lookup, shown on the centre title button.
	 */
	private int  queryTime=0;
	private newb buttoncenter=null;
	private driverinfoshow infoView=null;
	private Activity act=this;
	private newbutton violationButton=null;
        
	private LinearLayout.LayoutParams infoParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.infolist);
		
		//标题创建
		RelativeLayout rltitle=(RelativeLayout)findViewById(R.id.rlmaintitle);
		
		//创建一个RelativeLayout的布局管理器
		RelativeLayout.LayoutParams rlp= new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/4,RelativeLayout.LayoutParams.FILL_PARENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		newb newbback=new newb(act,"返回",1);
		rltitle.addView(newbback,rlp);
		//为按钮设置侦听事件
		newbback.setOnClickListener(new onclickback() );

		RelativeLayout.LayoutParams rlpright= new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/4,RelativeLayout.LayoutParams.FILL_PARENT);
		rlpright.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlpright.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		newb newbhelp=new newb(act,"帮助",2);
		rltitle.addView(newbhelp,rlpright);
		newbhelp.setOnClickListener(new onclickhelp() );
		
		
		RelativeLayout.LayoutParams rlpcenter=new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/2,RelativeLayout.LayoutParams.FILL_PARENT);
		rlpcenter.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlpcenter.addRule(RelativeLayout.CENTER_VERTICAL);
		// The ticker rewrites this button's title with the elapsed seconds.
		buttoncenter=new newb(act,"查询",3);
		rltitle.addView(buttoncenter,rlpcenter);

		
		
		
		// Any exception while building the screen, including one from getref, is printed and the
		// activity closes through exitact.
		try
		{
			//驾驶人信息/////////////////////////////////////////////////
			getref();
		
			infoParams.setMargins(4,1,4,1);
			contentLayout=(LinearLayout)findViewById(R.id.ln);
			
			lnvehicleinfo=new LinearLayout(act);
			lnvehicleinfo.setOrientation(LinearLayout.VERTICAL);
			lnvehicleinfo.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonbg));
			
			
			
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			contentLayout.addView(new addgg(act));
			
			progressbar=new progressBar(act);
			contentLayout.addView(progressbar);
			
			//显示信息
			infoView=new driverinfoshow(act);
			contentLayout.addView(infoView,infoParams);
			
			violationButton=new newbutton(act,"驾驶员违法信息查询");
			violationButton.setOnClickListener(new onclickjsywf());
			contentLayout.addView(violationButton,infoParams);

			//客服信息
			newbutton btgz=new newbutton(act,"联系客服");
			btgz.setOnClickListener(new onclickgz());
			contentLayout.addView(btgz,infoParams);
			
			contentLayout.addView(new text(act,getResources().getString(R.string.driverinfo)),infoParams);
			// Called last so that infoView and progressbar exist before the first tick or task
			// result touches them.
			chaxun();
			
		}
        catch(Exception e)
        {
        	e.printStackTrace();
        	exitact();
        }
	}


	public void chaxun()
	{
		// Shared state is reset before starting. state stays 0, meaning no dialog, unless the
		// lookup changes it.
		driverData.state=0;
		queryTime=0;

		wfquery=false;
		// The first tick is sent from a plain thread. handleMessage then reposts ThreadTime on the
		// handler every 1000 ms, so later ticks run on the main thread.
		new Thread (ThreadTime).start();
		new Task().execute("wfquery");
	}

	public void exitact()
	{
		// Drops any tick already posted, so the counter stops before finish.
		handler.removeCallbacks(ThreadTime);
		actExit=true;
		finish();

	}

	public void getref()
	{

		Intent it=act.getIntent();
		driverData.id=it.getStringExtra("id");
		driverData.name=it.getStringExtra("name");
		driverData.jszh=it.getStringExtra("jszh");
		driverData.dabh=it.getStringExtra("dabh");
		// bh is the last six characters of dabh: 123456789012 gives 789012. dabh must be non-null
		// and at least 6 characters long, otherwise the exception reaches onCreate's catch and the
		// activity exits.
		driverData.bh=driverData.dabh.substring(driverData.dabh.length()-6,driverData.dabh.length());
	}
	
	
	//异步刷新界面事件//////////////////////////////////
	Handler handler= new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Every message from sendmsg here carries the key "msg", so each tick counts one
			// second: after three ticks the title reads 查询(3秒).
			if(msg.getData().get("msg")!=null)//刷新计时器
			{
				queryTime++;
				buttoncenter.settitle("查询("+queryTime+"秒)");
			}

			// Once the lookup is done, nothing is reposted and the counter stops. The dialog
			// therefore appears on the tick after onPostExecute, up to a second later.
			if(wfquery==true)
			{
				if(driverData.state!=0)//状态非0时显示提示对话框
				{
					new showAlertDialog().show(act,driverData.info);
				}
				progressbar.setNone();
			}
			else 
			{
				// While the lookup runs, the next tick is scheduled and the progress bar advances
				// by queryTime.
				handler.postDelayed(ThreadTime, 1000);
				progressbar.setlight(queryTime);
			}
		}
	};
	
	public void qfinish()//记录查询失败并显示提示
	{
		
		// Marks the query done so the ticker stops, counts a failure in the database, and shows
		// driverData.info.
		if(actExit) return;
		progressbar.setNone();
		wfquery=true;
		new database().addfail();
		new showAlertDialog().show(act, driverData.info);
	}

    //外部发送消息至内部////////////////////////////////////////////////////////////////////////////
	public void sendmsg(String option,String str)
	{
		// Packs str under the key option into a message, so background code can reach the handler
		// on the main thread.
		Bundle mb=new Bundle();
		mb.putString(option, str);
		Message m=handler.obtainMessage();
		m.setData(mb);
		handler.sendMessage(m);
	}

	Runnable ThreadTime=new Runnable()//计时器
	{
		public void run()
		{
			sendmsg("msg","start");
		}
	};

	Runnable ThreadgetCookie=new Runnable()
	{
		public void run()
		{
		}
	};

	class Task extends AsyncTask<String, Integer, String>
	{
		List<wfinfo> objs =null;
		List<wfinfo> bswfs=new ArrayList<wfinfo>();
		//开始执行前Override
		@Override
		protected void onPreExecute()
		{
			// Counts each query in the database before the background work starts.
			new database().addquery();//查询次数
			super.onPreExecute();
		}

		//异步线程执行完Override
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			// Set before the exit check, so the flag is updated even when the screen is closing.
			wfquery=true;
			if(actExit) return;
			
			infoView.showvalue(driverData);
		}


		@Override
		protected String doInBackground(String... params)
		{

			// The returned string is ignored. onPostExecute shows whatever driverData holds after
			// getdriverinfo returns.
			http h=new http();
			h.getdriverinfo(driverData);
            return "";
		}
	}
	//刷新界面事件//////////////////////////////////

	class myclick implements View.OnClickListener 
	{
		public void onClick(View v) 
		{
			// Repeats chaxun's reset and restart for a fresh lookup.
			driverData.state=0;
			queryTime=0;
			wfquery=false;
			new Thread (ThreadTime).start();
			new Task().execute("wfquery");
		}
	}
		
		
		
	class hlistclick implements View.OnClickListener 
	{
		public void onClick(View v) 
		{
			Intent it=new Intent();
			// Passes bh, the six-character suffix of the archive number, under the key
			// "vehicleid".
			it.putExtra("vehicleid", driverData.bh);
			it.setClass(act,wfhlist.class);
			act.startActivity(it);
		}
	}
	//单击事件监听器

	class onclick implements View.OnClickListener 
	{
		public void onClick(View v)
		{
			exitact();
		}
	}

	class onclickhelp implements View.OnClickListener 
	{
		@Override
		public void onClick(View v) 
		{
			Intent intent3=new Intent();
			intent3.setClass(act, openurl.class);
			intent3.putExtra("url","http://m.helpsite.example/help/add.asp");
			act.startActivityForResult(intent3,1);

		}
	}

	class onclickgz implements View.OnClickListener 
	{
		public void onClick(View v) 
		{
			Intent it=new Intent();
			it.setClass(act,chat.class);
			act.startActivity(it);

		}
	}
	
	class onclickback implements View.OnClickListener 
	{
		@Override
		public void onClick(View v) 
		{

			exitact();
			
		}

	}

	class onclickjsywf implements View.OnClickListener 
	{
		public void onClick(View v) 
		{
	      	Intent it=new Intent();
	      	
	      	it.putExtra("id", driverData.id);
	      	it.putExtra("name", driverData.name);
	      	it.putExtra("jszh", driverData.jszh);
	      	it.putExtra("dabh", driverData.dabh);
	      	// Besides the identity fields, also forwards yzm and cookie as driverData holds them
	      	// at click time.
	      	it.putExtra("yzm", driverData.yzm);
	      	it.putExtra("cookie", driverData.cookie);

			it.setClass(act,driverwf.class);
			act.startActivity(it);
		}
	}
	

	class onclickcancle implements View.OnClickListener {
    	public void onClick(View v) {
    		alertDialog.dismiss();

    	}

    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back without key repeat calls exitact. Returning false for every key leaves the event
		// unconsumed, so default handling still runs.
		if(keyCode == KeyEvent.KEYCODE_BACK&&event.getRepeatCount() == 0)
		{
			exitact();

		}
		return false;
	}
	    
}
