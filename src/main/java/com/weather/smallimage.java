package com.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

//图片加文字说明,图片下载后保存在本地
public class smallimage extends LinearLayout {
	private ImageView iv=null;
	private TextView tv=null;

	public smallimage(Context context)
	{
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		iv=new ImageView(context);
		tv=new TextView(context);
		tv.setTextColor(0xFFFFFFFF);
		tv.setGravity(Gravity.CENTER);
		addView(iv);
		addView(tv);
	}

	public void setImage(String url,String text,String id,String largeUrl)
	{
		tv.setText(text);
		new Task().execute(url, weainfo.savePath+"/"+id+".wz");
	}

	class Task extends AsyncTask<String, Integer, Bitmap> {
		@Override
		protected Bitmap doInBackground(String... params) {
			if(new downFile().down(params[0], params[1]))
			{
				return BitmapFactory.decodeFile(params[1]);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if(result!=null) iv.setImageBitmap(result);
		}
	}
}
