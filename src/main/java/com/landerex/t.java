package com.landerex;

import android.content.Context;
import android.widget.TextView;

//标签文字
public class t extends TextView{
	public t(Context context,String s){
		super(context);
		this.setTextSize(18);
		this.setTextColor(0xFF000000);
		this.setPadding(4, 4, 4, 4);
		this.setText(s);
	}
}
