package com.weather;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

//天气刷新按钮
public class updatebutton extends TextView {
	public updatebutton(Context context)
	{
		super(context);
		setGravity(Gravity.CENTER);
		setTextColor(0xFFFFFFFF);
		setBackgroundColor(0x55000000);
		setnormal();
	}

	public void setbusy()
	{
		setText("更新中");
	}

	public void setnormal()
	{
		setText("刷新");
	}
}
