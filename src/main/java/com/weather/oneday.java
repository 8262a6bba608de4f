package com.weather;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

//一天的天气预报
public class oneday extends LinearLayout {
	private TextView tvdate=null;
	private TextView tvwd=null;
	private smallimage img=null;

	public oneday(Context context)
	{
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		tvdate=new TextView(context);
		tvdate.setTextColor(0xFFFFFFFF);
		tvdate.setGravity(Gravity.CENTER);
		img=new smallimage(context);
		tvwd=new TextView(context);
		tvwd.setTextColor(0xFFFFFFFF);
		tvwd.setGravity(Gravity.CENTER);
		addView(tvdate);
		addView(img);
		addView(tvwd);
	}

	public void setvalue(weainfo w)
	{
		tvdate.setText(w.getDate());
		img.setImage(w.getSmallUrl(), w.gettq(), "Small"+w.天气代码, "");
		tvwd.setText(w.getwd()+"℃");
	}
}
