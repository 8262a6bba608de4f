package com.weather;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

//实况天气
public class shikuang extends LinearLayout {
	private TextView tvcity=null;
	private TextView tvwd=null;
	private TextView tvfeng=null;
	private TextView tvtime=null;
	private smallimage img=null;

	public shikuang(Context context)
	{
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		tvcity=tv(context, 24);
		tvwd=tv(context, 40);
		img=new smallimage(context);
		addView(img);
		tvfeng=tv(context, 16);
		tvtime=tv(context, 14);
	}

	private TextView tv(Context context,int size)
	{
		TextView tv=new TextView(context);
		tv.setTextSize(size);
		tv.setTextColor(0xFFFFFFFF);
		tv.setGravity(Gravity.CENTER);
		addView(tv);
		return tv;
	}

	public void setValue(weainfo w)
	{
		tvcity.setText(w.城市);
		tvwd.setText(w.气温+"℃");
		img.setImage(w.getBigUrl(), w.gettq(), "big"+w.天气代码, "");
		tvfeng.setText(w.getFeng().replace("\n", " "));
		tvtime.setText("更新时间:"+w.更新时间);
	}
}
