/*
 * Builds clickable button-like rows out of a LinearLayout holding a white, centred TextView and,
 * in two of the three constructors, a small icon. Each constructor sets a background, makes the
 * inner views non-clickable so touches land on the outer layout, and attaches myfocus. myfocus
 * swaps in a pressed background on touch down and restores bg on up or cancel. The constructor
 * with an int argument uses a different background and no icon. The constructor with a String
 * third argument shows larger text and formats seven-character text with a middle dot. setText
 * replaces the label after construction.
 */
package com.landerex;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvanex.R;

public class newbutton extends LinearLayout {
	LinearLayout lnme=this;
	Context thisContext=null;
	private TextView tvadd=null;
	/**
	 * Background restored when a touch ends; the style constructor overwrites it so that releasing
	 * a touch does not fall back to the default.
	 */
	private int bg=R.drawable.buttonbg;//松开时恢复的背景
	public newbutton(final Context context,String buttonText) {
		super(context);
		thisContext=context;
		
		LinearLayout.LayoutParams  lps=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT,1);	
		lps.setMargins(0, 4, 0, 4);
		LinearLayout lnin=new LinearLayout(context);
		LinearLayout.LayoutParams  lps1=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT,1f);	
		LinearLayout.LayoutParams  lps9=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT,9f);	
		// The icon box is 20 by 20 pixels; weights 1 and 9 split the row between the text and the
		// icon holder.
		LinearLayout.LayoutParams  lpsiv=new LinearLayout.LayoutParams(20,20,1f);	
		
		
		lnme.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.buttonbg));
		tvadd=new TextView(context);
		tvadd.setTextSize(20);
		tvadd.setTextColor(Color.WHITE);
		tvadd.setGravity(Gravity.CENTER);
		tvadd.setText(buttonText);
		ImageView iv=new ImageView(context);
		iv.setImageResource(R.drawable.action);
		LinearLayout lniv=new LinearLayout(thisContext);
		lniv.setGravity(Gravity.CENTER);
		lniv.addView(iv,lpsiv);
		
		lnin.addView(tvadd,lps1);
		lnin.addView(lniv,lps9);
		this.addView(lnin,lps);
		
		// Inner views neither focus nor click, so the outer layout receives the touch and its
		// click listener fires.
		lnin.setFocusable(false);
		lnin.setClickable(false);
		tvadd.setFocusable(false);
		tvadd.setClickable(false);
		this.setFocusable(true);
		this.setClickable(true);
		this.setOnTouchListener(new myfocus());
		
	}
	
	
	public newbutton(final Context context,String buttonText,int style) {
		super(context);
		thisContext=context;
		LinearLayout lnin=new LinearLayout(context);
		LinearLayout.LayoutParams  lps1=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT,1f);	
		
		// Must match the background set below; otherwise myfocus would restore buttonbg on
		// release.
		bg=R.drawable.hphmbg;
		lnme.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.hphmbg));
		tvadd=new TextView(context);
		tvadd.setPadding(50,10,50, 10);
		tvadd.setTextSize(20);
		tvadd.setTextColor(Color.WHITE);
		tvadd.setGravity(Gravity.CENTER);
		tvadd.setText(buttonText);
	
		lnin.addView(tvadd,lps1);
		this.addView(lnin,lps1);
		
		lnin.setFocusable(false);
		lnin.setClickable(false);
		tvadd.setFocusable(false);
		tvadd.setClickable(false);
		this.setFocusable(true);
		this.setClickable(true);
		this.setOnTouchListener(new myfocus());
		
	}
	public newbutton(final Context context,String buttonText,String hphm) {
		super(context);
		thisContext=context;
		
		LinearLayout lnin=new LinearLayout(context);
		LinearLayout.LayoutParams  lps=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT,1);	
		lps.setMargins(0, 0, 0, 0);
		LinearLayout.LayoutParams  lps1=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT,1f);	
		LinearLayout.LayoutParams  lps9=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT,9f);	
		LinearLayout.LayoutParams  lpsiv=new LinearLayout.LayoutParams(20,20,1f);	
		
		
		lnme.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.buttonbg));
		tvadd=new TextView(context);
		tvadd.setTextSize(38);
		tvadd.setTextColor(Color.WHITE);
		tvadd.setGravity(Gravity.CENTER);
		tvadd.setText(buttonText);
		// Seven-character text is split after the second character with a dot, so "鄂A12345"
		// becomes "鄂A·12345"; text of any other length shows unchanged.
		if (buttonText.length()==7){
			tvadd.setText(buttonText.substring(0,2)+"·"+buttonText.substring(2,7));
		}else
		{tvadd.setText(buttonText);}
		ImageView iv=new ImageView(context);
		iv.setImageResource(R.drawable.action);
		LinearLayout lniv=new LinearLayout(thisContext);
		lniv.setGravity(Gravity.CENTER);
		lniv.addView(iv,lpsiv);
		
		lnin.addView(tvadd,lps1);
		lnin.addView(lniv,lps9);
		this.addView(lnin,lps);
		
		lnin.setFocusable(false);
		lnin.setClickable(false);
		tvadd.setFocusable(false);
		tvadd.setClickable(false);
		this.setFocusable(true);
		this.setClickable(true);
		this.setOnTouchListener(new myfocus());
		
	}
	public void setText(String textvalue){
		tvadd.setText(textvalue);
	}
	
	class myfocus implements OnTouchListener{

		
		public boolean onTouch(View newbutton, MotionEvent event) {
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN: lnme.setBackgroundDrawable(newbutton.this.getResources().getDrawable(R.drawable.buttonoverbg)); break;
			case MotionEvent.ACTION_CANCEL:  lnme.setBackgroundDrawable(newbutton.this.getResources().getDrawable(bg));break;
			case MotionEvent.ACTION_UP:   lnme.setBackgroundDrawable(newbutton.this.getResources().getDrawable(bg));break;
			}
		// Returning false leaves the event unconsumed, so normal click handling still runs after
		// the background swap.
		return false;}
		
	}
	
}
