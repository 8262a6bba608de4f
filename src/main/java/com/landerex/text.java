/*
 * A TextView with a fixed background; only the constructor that takes msg makes it clickable. A
 * press swaps the background while it is held, and a click shows msg in a dialog through
 * showAlertDialog.
 */
package com.landerex;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixvanex.R;

public class text extends TextView{
	private String msg;
	private Context ctx;
	private TextView thistv=this;
	
	public text(Context context, String str){
		super(context);
		ctx=context;
		this.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.textbg));
		this.setTextColor(0xFFFFFFFF);
		this.setText(str);				
	}
	public text(Context context, String str,int c){
		super(context);
		ctx=context;
		this.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.textbg));
		this.setTextColor(c);
		this.setText(str);				
	}
	public text(Context context,String str,String msg){
		super(context);
		this.msg=msg;
		ctx=context;
		this.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.textbg));
		this.setTextColor(0xFFFFFFFF);
		this.setText(str);
		this.setOnTouchListener(new myfocus());
		this.setOnClickListener(new onclick());
	}
	class myfocus implements OnTouchListener{

		/**
		 * Returns false so the event still reaches the click listener.
		 */
		public boolean onTouch(View v, MotionEvent event) {
			switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:

					thistv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textbgover));
					break;
				case MotionEvent.ACTION_UP:
					thistv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textbg));
					break;		
				case MotionEvent.ACTION_CANCEL:
					thistv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textbg));
					break;		
			}
			return false;
		}
	}
	
	class onclick implements OnClickListener{
		public void onClick(View v) {			
			// An empty msg shows no dialog, because show returns early.
			new showAlertDialog().show(ctx,msg);
		}}
}
