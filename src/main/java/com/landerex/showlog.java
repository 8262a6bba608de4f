/*
 * Builds an on-screen log as a vertical layout where each call appends one new text row below the
 * earlier ones; rows are never removed, so the list keeps growing.
 */
package com.landerex;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvanex.R;

public class showlog extends LinearLayout{
	private Context ctx;
	
	public showlog(Context context){
		super(context);
		ctx=context;
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonbg));
	}
	
	public void Log(String str){
		TextView tv=new TextView(ctx);
		tv.setTextSize(20);
		tv.setPadding(10, 2, 2, 2);
		tv.setTextColor(0xFF000000);
		tv.setText(str);
		this.addView(tv);
	}
	
	public void LogR(String str){
		TextView tv=new TextView(ctx);
		tv.setTextSize(20);
		tv.setPadding(10, 2, 2, 2);
		// Only the colour differs from Log: fully opaque red instead of black.
		tv.setTextColor(0xFFFF0000);
		tv.setText(str);
		this.addView(tv);
	}
}
