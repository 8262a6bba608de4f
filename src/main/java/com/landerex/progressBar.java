/*
 * Draws one of two indicators, depending on the constructor used: a row of three lamp cells plus a
 * two-digit counter cell, driven by setlight, or a horizontal bar whose filled part is sized by
 * setValue. setlight uses the cells that only the one-argument constructor builds, and setValue
 * uses the bar that only the two-argument constructor builds. lightid is the state carried from
 * one setlight call to the next.
 */
package com.landerex;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvanex.R;

public class progressBar extends LinearLayout{
	private Context ctx;
	private TextView tv1,tv2,tv3,tv4,tv;

	/**
	 * Index of the cell the next setlight call lights; it runs 0, 1, 2 and is reset to 0 once it
	 * reaches 3.
	 */
	private int lightid=0;
	/**
	 * Pixel width of the full bar; it stays 0 in the one-argument constructor.
	 */
	private int width=0;
	
	public progressBar(Context context){
		super(context);
		ctx=context;		
		LinearLayout ln=new LinearLayout(ctx);
		ln.setGravity(Gravity.CENTER_HORIZONTAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams lps=new LinearLayout.LayoutParams(30,30,1);//布局
		lps.setMargins(4, 4, 4, 8);
		tv1=new TextView(ctx);
		tv2=new TextView(ctx);
		tv3=new TextView(ctx);
		tv4=new TextView(ctx);
		tv1.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.dengr));	
		tv2.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.dengy));	
		tv3.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.dengg));
		tv4.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.border));
		tv4.setBackgroundColor(0xFF8E8E8B);
		tv4.setTextColor(0xFFFF0000);
		ln.addView(tv1,lps);
		ln.addView(tv2,lps);
		ln.addView(tv3,lps);
		ln.addView(tv4,lps);
		// The lamp row starts hidden, and the first setlight call makes it visible.
		this.setNone();
		this.addView(ln);		
	}
	

	public progressBar(Context context,int w){
		super(context);
		ctx=context;
		// Keeps 20 pixels of the given width free, so w=300 gives a 280-pixel bar.
		width=w-20;
		setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout ln=new LinearLayout(ctx);
		ln.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.border));
		LinearLayout.LayoutParams lpspb=new LinearLayout.LayoutParams(width,20);
		tv=new TextView(ctx);
		tv.setBackgroundColor(0xFF0000FF);
		this.setPadding(4, 2, 0, 2);
		tv.setWidth(0);
		ln.addView(tv);
		this.addView(ln,lpspb);
	}
	
	public void setlight(int time){
		this.setVisibility(View.VISIBLE);
		// Wraps the cycle, so four calls light the first, second and third cell and then the first
		// again.
		if(lightid==3){
			lightid=0;
		}
		String s=time+"";
		// Pads single digits, so 5 shows as "05"; strings of two or more characters are shown
		// unchanged.
		if(s.length()==1){s="0"+s;}
		tv4.setText(s);
		switch(lightid){
			case 0:
				tv1.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.dengr));	
				tv2.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.deng));	
				tv3.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.deng));				
				break;			
			case 1:
				tv1.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.deng));	
				tv2.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.dengy));	
				tv3.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.deng));			
				break;
			case 2:
				tv1.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.deng));	
				tv2.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.deng));	
				tv3.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.dengg));				
				break;
				
		}
		lightid++;
	}
	
	public void setValue(double value){
		// value is cast to int before the multiplication, so with width 280, setValue(50.7) gives
		// 50*280/100 = 140 pixels.
		tv.setWidth((int)value*width/100);
	}
	
	public void setNone(){
		this.setVisibility(View.GONE);
	}
	
	
}
