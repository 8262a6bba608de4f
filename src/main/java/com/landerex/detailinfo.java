/*
 * Shows a detail screen with three photos fetched over HTTP for an identifier taken from the
 * launching intent's "url" extra. onCreate stores that identifier in a vehicle object and starts
 * TaskGetImage, whose background thread downloads the photos one after another through
 * loadRmoteImage, reusing the same vehicle by changing its imageNoid and imageUrl before each
 * call. Download progress is encoded as short comma-separated strings, sent through sendmsg to the
 * Handler, and turned there into showing, updating or hiding one progress bar per photo. Tapping a
 * loaded photo opens a dialog with a copy that can be dragged and zoomed. The actExit flag, set by
 * exitact, stops UI updates and aborts reading once the activity is closing.
 */
package com.landerex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvanex.R;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class detailinfo extends Activity {
	private Activity act=this;
	private Button bt;
	private ImageView iv1;
	private ImageView iv2;
	private ImageView iv3;
	private LinearLayout lnbaseinfo=null;
	private LinearLayout lnhead=null;
	private boolean actExit=false;
	private TextView tv=null;
	private ProgressBar progress0=null;
	private ProgressBar progress1=null;
	private ProgressBar progress2=null;
	private ProgressBar progress3=null;
	private vehicle veh=null;
	/**
	 * Created during field initialisation with no looper argument, so it binds to the thread
	 * constructing the activity and runs handleMessage there. Each message carries a Bundle with
	 * one key, either "progress" or "query".
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// After exitact sets the flag, messages still queued from the download thread are
			// dropped, so views of a finishing activity are not touched.
			if (!actExit){
				if (msg.getData().get("progress")!=null){
					String progress=msg.getData().get("progress").toString();
					// Two parts mean "start|finish|error,index"; three parts mean
					// "bytesRead,total,index". Index "0", "1" and "2" map to progress1, progress2
					// and progress3.
					String[] parts=progress.split(",");
					if (parts.length==2){
						if (parts[0].equals("start")){
							if (parts[1].equals("0"))
								progress1.setVisibility(View.VISIBLE);
							if (parts[1].equals("1"))
								progress2.setVisibility(View.VISIBLE);
							if (parts[1].equals("2"))
								progress3.setVisibility(View.VISIBLE);
						}
						if (parts[0].equals("finish")){
							if (parts[1].equals("0"))
								progress1.setVisibility(View.GONE);
							if (parts[1].equals("1"))
								progress2.setVisibility(View.GONE);
							if (parts[1].equals("2"))
								progress3.setVisibility(View.GONE);
						}
						// Shows an alert saying which photo (first, second or third) failed;
						// loadRmoteImage sends "finish" right after, which hides that bar.
						if (parts[0].equals("error")){
							if (parts[1].equals("0"))
								new system().alert(act, "第一张照片获取失败");
							if (parts[1].equals("1"))
								new system().alert(act, "第二张照片获取失败");
							if (parts[1].equals("2"))
								new system().alert(act, "第三张照片获取失败");
						}
						// Stops here so a two-part message is not also tested as a three-part or
						// query message.
						return;
					}
					// Percentage is multiplied before dividing to keep integer precision, e.g.
					// "51200,204800,1" sets progress2 to 51200*100/204800 = 25.
					if (parts.length==3){
						if (parts[2].equals("0"))
							progress1.setProgress(Integer.parseInt(parts[0])*100/Integer.parseInt(parts[1]));
						if (parts[2].equals("1"))
							progress2.setProgress(Integer.parseInt(parts[0])*100/Integer.parseInt(parts[1]));
						if (parts[2].equals("2"))
							progress3.setProgress(Integer.parseInt(parts[0])*100/Integer.parseInt(parts[1]));
					}
				}
				// "test" shows progress0 and schedules Threadtestquery after 3 seconds, "1" hides
				// progress0 and starts the image download, and any other value only reschedules.
				if (msg.getData().get("query")!=null){
					String t=msg.getData().get("query").toString();				
					if (t.equals("test"))
					{
						progress0.setVisibility(View.VISIBLE);
						handler.postDelayed(Threadtestquery,3000);
					}
					else if (t.equals("1"))
					{
						Log.d("test1","准备好了");
						progress0.setVisibility(View.GONE);
						new TaskGetImage().execute("getimage");
					}
					else
						handler.postDelayed(Threadtestquery,3000);					
				}
			}
	    }
	  };  
	  /**
	   * Posted by the query branch of the handler and removed again in exitact, so no delayed run
	   * stays queued after the activity closes.
	   */
	  Runnable Threadtestquery=new Runnable(){
		  @Override
	      public void run(){
		  };
	  };	   

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act=this;
		// Must come before setContentView; requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); //消除标题栏
		setContentView(R.layout.detail);
		lnhead=(LinearLayout)findViewById(R.id.LinearLayouthead);
		// The addgg view is added to the header before the title view added further down, which
		// fixes their order in lnhead.
		lnhead.addView(new addgg(act));
		lnbaseinfo=(LinearLayout)findViewById(R.id.LinearLayoutbaseinfo);
		progress0=(ProgressBar)findViewById(R.id.progressBar0);
		progress1=(ProgressBar)findViewById(R.id.progressBar1);
		progress2=(ProgressBar)findViewById(R.id.progressBar2);
		progress3=(ProgressBar)findViewById(R.id.progressBar3);
		iv1 = (ImageView) act.findViewById(R.id.imageView1);
		iv2 = (ImageView) act.findViewById(R.id.imageView2);
		iv3 = (ImageView) act.findViewById(R.id.imageView3);
		Button btback = (Button) act.findViewById(R.id.buttonback);
		btback.setOnClickListener(new onclickclose());
		// Each thumbnail gets its own imageclick instance, so dialog, zoom scale and saved bitmap
		// are kept per thumbnail.
		iv1.setOnClickListener(new imageclick());
		iv2.setOnClickListener(new imageclick());
		iv3.setOnClickListener(new imageclick());
		tv = new TextView(act);			
		lnhead.addView(new title(act,"详细信息"));
		tv.setText("正在获取信息请稍候。。。");
	    // Has to run before the task starts, because its background step builds every image URL
	    // from veh.xh.
	    getref();
		new TaskGetImage().execute("info");

	}
	private void getref(){
	    Intent it=act.getIntent();
	    String url=it.getStringExtra("url");	

	    Log.d("test1",url);
	    // A single vehicle is shared by all three downloads; only xh is set here.
	    veh=new vehicle();
	    veh.xh=url;
	}

	
	  /**
	   * Runs on the task's background thread. Sends "start", reads the body into a buffer sized
	   * from Content-Length in 1024-byte chunks with a progress message after each, decodes it,
	   * then sends "finish". Returns null when the length is unknown, the bytes are not an image,
	   * an exception occurs, or the activity exits mid-read.
	   */
	  private Bitmap loadRmoteImage(vehicle veh) {
		  String strUrl=veh.imageUrl;
		  // The Referer uses the same base string resource as the image URLs.
		  String Referer=getString(R.string.jjweburl)+"/xxcx_wfxx.html";
	        HttpGet httppost;
	        Bitmap bitmap=null;
	        try {
	        	sendmsg("progress", "start,"+veh.imageNoid);
	            httppost = new HttpGet(strUrl);
	            // 设定头参数
	            httppost.setHeader("Referer", Referer);
	            httppost.setHeader("Cookie",veh.cookie);
	            // A new client is created for every image.
	            HttpClient httpclient = new DefaultHttpClient();

	            HttpResponse response = httpclient.execute(httppost);
	            final HttpEntity httpentity = response.getEntity();
	            InputStream is = httpentity.getContent();

	            int size = (int) httpentity.getContentLength();
	            Log.d("test1", "返回大小"+size);
	            // A length of -1 means the server declared none; no buffer is allocated and no
	            // bitmap is decoded, but "finish" is still sent.
	            if (size!=-1) {
	              byte[] Data = new byte[size];
	              byte[] returnData=new byte[1024];
	              int readsize=0;
	              int desPos=0;
	              while ((readsize=is.read(returnData))>0) { 
	            	  System.arraycopy(returnData, 0, Data, desPos, readsize);
	            	  desPos +=readsize; 
	            	  // Checked after each chunk, so closing the screen ends the download within
	            	  // one chunk; no "finish" is sent, which the handler would ignore anyway.
	            	  if (actExit) {return null;}
	            	  sendmsg("progress",desPos+","+size+","+veh.imageNoid);
	              }
	              // decodeByteArray returns null when the bytes cannot be decoded as an image.
	              bitmap = BitmapFactory.decodeByteArray(Data, 0, Data.length);
	              
	            }
	            sendmsg("progress","finish,"+veh.imageNoid);
	            
			} catch (Exception e) {
				// "error" comes first so the alert appears, then "finish" hides the bar for the
				// same index.
				sendmsg("progress","error,"+veh.imageNoid);
				sendmsg("progress","finish,"+veh.imageNoid);
				e.printStackTrace();
			}
			return bitmap;
	  }
	  
	   /**
	    * When finished it clears tv unless the activity has exited; its background step returns an
	    * empty string without other work.
	    */
	   class Task extends AsyncTask<String, Integer, String> {
		   private wfinfo wf=null;
	        @Override
	        protected void onPreExecute() {

	            super.onPreExecute();
	        }


	        @Override
	        protected void onPostExecute(String result) {

	            super.onPostExecute(result);
	            if (!actExit) {
	            	tv.setText("");
	            }
	        }

	        @Override
	        protected String doInBackground(String... params) {
	        	return "";
	        }

	    }	  
	  

	   class TaskGetImage extends AsyncTask<String, Integer, String> {
		   private wfinfo wf=null;
		  private Bitmap bitmap1;
		  private Bitmap bitmap2;
		  private Bitmap bitmap3;
	        //运行在UI线程中，在调用doInBackground()之前执行
	        @Override
	        protected void onPreExecute() {

	            super.onPreExecute();
	        }

	        @Override
	        protected void onPostExecute(String result) {

	            super.onPostExecute(result);
	            // Bitmaps that failed to load are null, which empties the view; imageclick then
	            // returns early for that thumbnail.
	            if (!actExit) {
					iv1.setImageBitmap(bitmap1);
		            iv2.setImageBitmap(bitmap2);
		            iv3.setImageBitmap(bitmap3);
	            }
	        }

	        @Override
	        protected String doInBackground(String... params) {

            	// The three loads run one after another on one thread, and imageNoid must be set
            	// before each call because loadRmoteImage tags every message with it. For xh
            	// "A123" the first URL ends in "/img.html?img_url=img/A123_01.jpg".
            	veh.imageNoid="0";
            	veh.imageUrl=getString(R.string.jjweburl)+"/img.html?img_url=img/"+veh.xh+"_01.jpg";
        		bitmap1=loadRmoteImage(veh);
        		veh.imageNoid="1";
            	veh.imageUrl=getString(R.string.jjweburl)+"/img.html?img_url=img/"+veh.xh+"_02.jpg";
        		bitmap2=loadRmoteImage(veh);
        		veh.imageNoid="2";
            	veh.imageUrl=getString(R.string.jjweburl)+"/img.html?img_url=img/"+veh.xh+"_03.jpg";
        		bitmap3=loadRmoteImage(veh);
            	return "";
	        }
	    }
	   
	   class Taskimage extends AsyncTask<String, Integer, String> {
	        @Override
	        protected String doInBackground(String... params) {
            	return "";
	        }
	    }	   

	    class getimage implements OnClickListener{
	    	@Override
			public void onClick(View arg0){
	    		bt.setVisibility(View.GONE);
	    		new Taskimage().execute("image");
	    	}
	    }

	    class imageclick implements OnClickListener{
	    	private AlertDialog ad;
	    	private float zoom=1;
	    	private imageobj imgobj=new imageobj();
	    	private ImageView iv=null;
	    	@Override
			public void onClick(View arg0){
	    		BitmapDrawable d0=(BitmapDrawable)((ImageView)arg0).getDrawable();
	    		if (d0==null||d0.getBitmap()==null) return;//照片还没有取到
	    		//创建一个返回按钮
		    	Button bt = new Button(act);

		    	ImageView imagebig = new ImageView(act);
		    	imagebig.setImageResource(android.R.drawable.btn_plus);
		    	imagebig.setOnClickListener(new onclickbig());
		    	// The two buttons share onclickbig and are told apart by tag: "zoom" enlarges, any
		    	// other tag shrinks.
		    	imagebig.setTag("zoom");
		    	ImageView imagesmall = new ImageView(act);
		    	imagesmall.setImageResource(android.R.drawable.btn_minus);
		    	imagesmall.setOnClickListener(new onclickbig());
		    	imagesmall.setTag("z");
		    	
		    	bt.setText("返回");
		    	RelativeLayout.LayoutParams lpbig = new RelativeLayout.LayoutParams(
		                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		    	lpbig.addRule(RelativeLayout.ALIGN_PARENT_TOP,1);
		    	RelativeLayout.LayoutParams lpsmall = new RelativeLayout.LayoutParams(
		                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		    	lpsmall.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,1);
		    	RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
		                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		    	lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP,1);
		    	lp1.addRule(RelativeLayout.ALIGN_TOP, bt.getId());
		    	RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
		                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		    	lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,1);
		    	
		    	final ImageView oldimg=(ImageView)arg0;
		    	
		    	// The dialog is shown first and its content is then replaced with rl.
		    	ad = new AlertDialog.Builder(act).show();
		    	RelativeLayout rl=new RelativeLayout(act);
		    	rl.setBackgroundColor(Color.BLACK);
		    	iv=new ImageView(act);
		    	iv.setScaleType(ImageView.ScaleType.MATRIX);
		    	LinearLayout lnimage=new LinearLayout(act);
		    	lnimage.addView(iv);
		    	rl.addView(lnimage, lp1);
		    	rl.addView(bt, lp2);
		    	rl.addView(imagebig, lpbig);
		    	rl.addView(imagesmall, lpsmall);
		    	iv.setImageDrawable(oldimg.getDrawable());
		    	// The unscaled bitmap is kept so every zoom step rescales from it instead of from
		    	// an already resampled copy.
		    	imgobj.BitmapSave=((BitmapDrawable)iv.getDrawable()).getBitmap();
		    	imgobj.bmpWidth=imgobj.BitmapSave.getWidth();
		    	imgobj.bmpHeight=imgobj.BitmapSave.getHeight();
		    	bt.setOnClickListener(new onclickclose1());
		    	// Dragging is handled on the wrapper layout, which moves the image by changing its
		    	// own padding.
		    	lnimage.setOnTouchListener(new myfocus());
		    	ad.setContentView(rl);
		    	
	    	}
	    
		    /**
		     * Each move adds the finger's offset since the previous event to the current left and
		     * top padding, e.g. padding 10 and a move from x=100 to x=130 gives left padding 40.
		     * Returning true consumes the events so moves keep arriving.
		     */
		    class myfocus implements View.OnTouchListener{
		    	private int x1=0;
		    	private int y1=0;
		    	private int x2=0;
		    	private int y2=0;
				@Override
				public boolean onTouch(View v, MotionEvent event) {
		    		LinearLayout ln=(LinearLayout)v;
		    		int left=ln.getPaddingLeft();
		    		int top=ln.getPaddingTop();
					switch (event.getAction()) {  
	                case MotionEvent.ACTION_DOWN:  
	                    x1=(int)event.getX();
	                    y1=(int)event.getY();
	                    break;  
	                case MotionEvent.ACTION_MOVE:  
	                    x2=(int)event.getX();
	                    y2=(int)event.getY();
	                    ln.setPadding(x2-x1+left, y2-y1+top, 0, 0);
	                    x1=(int)event.getX();
	                    y1=(int)event.getY();

	                    break;  
	                case MotionEvent.ACTION_UP:  

	                    break;

					}            
					return true;
		    	}
		    }
		    class onclickbig implements OnClickListener{

				@Override
				public void onClick(View arg0) {
					Matrix matrix = new Matrix();
					if(arg0.getTag().equals("zoom")){
						// Each tap multiplies the scale by 1.2; from 1.0, two taps give 1.44.
						imgobj.scale=imgobj.scale*1.2f;
						matrix.postScale(imgobj.scale, imgobj.scale);
					}else{
						imgobj.scale=imgobj.scale/1.2f;
						// Below 0.4 the scale jumps to 0.2, e.g. 0.45/1.2 = 0.375 becomes 0.2, and
						// further shrinking keeps it at 0.2 since 0.2/1.2 also falls below 0.4.
						if (imgobj.scale<0.4)
							imgobj.scale=0.2f;
						matrix.postScale(imgobj.scale, imgobj.scale);
					}
		            try {
						// Filtering is on for smoother scaling; an OutOfMemoryError at large
						// scales is caught, leaving the previous image shown.
						Bitmap resizeBmp = Bitmap.createBitmap(imgobj.BitmapSave, 0, 0, imgobj.bmpWidth, imgobj.bmpHeight, matrix, true);
						// Detaches the old drawable from the view before it is replaced.
						iv.getDrawable().setCallback(null);
						iv.setImageBitmap(resizeBmp);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}				
				}
		    	
		    }
		    
		    class onclickclose1 implements OnClickListener{

				@Override
				public void onClick(View arg0) {
					// Only closes the dialog; the scale in imgobj stays for the next time the same
					// thumbnail is opened.
					ad.dismiss();		
				}
		    	
		    }    	

	}
	    class onclickclose implements OnClickListener{

			@Override
			public void onClick(View arg0) {
				exitact();
			}	    	
	    }

	    
	/**
	 * The flag is set before finish so queued handler messages and a running download loop both
	 * stop acting on this screen.
	 */
	public void exitact(){
        handler.removeCallbacks(Threadtestquery);

		this.actExit=true;
        finish();
        	
	}

	/**
	 * Callable from any thread; the message is delivered on the handler's thread with one
	 * key/value pair in its data.
	 */
	public void sendmsg(String option,String str){
		   Bundle data=new Bundle();
		   data.putString(option, str);
		   Message msg=handler.obtainMessage();
		   msg.setData(data);
		   handler.sendMessage(msg);
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  
    {  
        // Reacts only to the first back event, not to repeats; returning false lets the key go on
        // to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK  && event.getRepeatCount() == 0) {  
			exitact();
        }  
        return false;
    }  	
}
