/*
 * Builds a vertical panel that shows today's date and weekday at the top, then a centered progress
 * spinner, an embedded web page, and a status text line at the bottom. The web view starts hidden.
 * loadstart loads the fixed url only the first time it is called, flash reloads that url on every
 * call, and goback steps back through the page history. The chrome client shows the spinner while
 * a page loads and reveals the web view once progress reaches 100. The view client keeps link
 * clicks inside the web view and shows a network message when a load fails.
 */
package com.wz;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landerex.stat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class xh extends LinearLayout{
	private ProgressBar progressBar = null;
    /**
     * rootLayout is this panel itself, so rootLayout.addView and plain addView append to the same
     * vertical list: date row, spinner row, web view, then status text.
     */
    private LinearLayout rootLayout = this;
    private String packet = "";
    private TextView tvshow = null;
    private WebView web = null;
    /**
     * Set by loadstart so that the initial load runs once. flash does not read this flag.
     */
    private Boolean load = false;
    private String url = "";
    
    private LinearLayout lntoday = null;
    
	private Context ctx;
	public xh(Context context){
		super(context);
		RelativeLayout.LayoutParams lp = new  RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 60);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		url = "http://m.hub.example/android/hubxh.asp";
		
		ctx = context;
		
		rootLayout.setOrientation(LinearLayout.VERTICAL);

	    progressBar = new ProgressBar(ctx);
	    
	    packet = stat.apkname;
	    
	    tvshow = new TextView(ctx);
	    
	    lntoday = new LinearLayout(ctx);
	    
	    // This call must come after lntoday is created, because update fills it. Calling update
	    // again appends another pair of labels rather than replacing the old ones.
	    update();
	    
	    tvshow.setTextColor(Color.BLACK);
	    tvshow.setText("");
	    
	    LinearLayout.LayoutParams rlpcenter = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	    addView(lntoday,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	    
	    LinearLayout.LayoutParams lpspb = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    LinearLayout lnpb = new LinearLayout(ctx);
	    LinearLayout.LayoutParams rlppb = new LinearLayout.LayoutParams(80, 80);
	    lnpb.setGravity(Gravity.CENTER);
	    lnpb.addView(progressBar, rlppb);
	    rootLayout.addView(lnpb, lpspb);
	    
	    web = new WebView(ctx);	
	    web.getSettings().setJavaScriptEnabled(true);
	    web.setWebViewClient(new webViewClient());
	    web.setWebChromeClient(new webchromeclient());
	    rootLayout.addView(web, rlpcenter);
	    
	    LinearLayout.LayoutParams rlptv = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,80);
	    addView(tvshow, rlptv);
	    // The web view stays hidden until the chrome client reports progress of 100, so a partly
	    // loaded page is not shown.
	    web.setVisibility(View.GONE);
	    progressBar.setVisibility(View.GONE);
	}
	
	public void update(){
		lntoday.setOrientation(LinearLayout.VERTICAL);
		lntoday.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1f);
		String t = today();
		String w = getWeek();
		TextView tv1 = new TextView(ctx);
		tv1.setText(t);
		tv1.setTextSize(26);
		tv1.setTextColor(Color.BLUE);
		TextView tv2 = new TextView(ctx);
		tv2.setText(w);
		tv2.setTextSize(26);
		tv2.setTextColor(Color.RED);
		lntoday.addView(tv1, lps);
		lntoday.addView(tv2, lps);
	}
	
	class webViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the url in this same view and returning true keeps clicked links inside the
			// panel.
			view.loadUrl(url);
			return true;
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// On failure the load is stopped, the view is blanked and the spinner is hidden. The
			// status line then asks the user to check that the phone has a network connection.
			view.stopLoading();
			view.clearView();
			progressBar.setVisibility(View.GONE);
			tvshow.setText("页面加载失败,请确认手机联网正常");
		}
	}
	
	/**
	 * Returns true when a back step was taken. It returns false when the history is empty, leaving
	 * the caller to handle the back action.
	 */
	public Boolean goback(){
		Boolean b=false;
		if(web.canGoBack()){
			web.goBack();
			b = true;
		}
		return b;
	}

	class webchromeclient extends WebChromeClient{
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Any progress below 100 keeps the spinner visible. Reaching 100 shows the web view,
			// which is not hidden again on later loads.
			if(newProgress>=100){
				web.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			}else{
				progressBar.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	public String getWeek(){
		String s1 = "";
		Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
        gc.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. For example, a Wednesday gives 4
        // and maps to its weekday label. Any other value leaves the result empty.
        int week = gc.get(Calendar.DAY_OF_WEEK);
        switch(week){
	        case 1:
	        	s1="星期日";
	        	break;
	        case 2:
	        	s1="星期一";
	        	break;
	        case 3:
	        	s1="星期二";
	        	break;
	        case 4:
	        	s1="星期三";
	        	break;
	        case 5:
	        	s1="星期四";
	        	break;
	        case 6:
	        	s1="星期五";
	        	break;
	        case 7:
        	    s1="星期六";
        	    break;
        }
		return s1;
	}
	
	public String today(){
		String s1 = "";
		Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
		// The pattern gives a four-digit year and a zero-padded month and day, each followed by a
		// unit character.
		s1 = formatDateByFormat(date,"yyyy年MM月dd日");
		return s1;
	}
	
    public String formatDateByFormat(Date date,String dateFormat){
            String result="";
            // A null date, or a pattern that SimpleDateFormat rejects, yields an empty string. The
            // exception is only printed.
            if(date != null){
                    try {
                            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
                            result = sdf.format(date);
                    } catch(Exception ex){
                            ex.printStackTrace();
                    }
            }
            return result;
    }
	
	public void loadstart(){
		// Clears any earlier error message before the first load.
		tvshow.setText("");
		if(!load){
		    load = true;
		    web.loadUrl(url);
		}
	}
	
	public void flash(){
		tvshow.setText("");
		// Reloads the fixed url, not the page currently shown.
		web.loadUrl(url);
	}
}
