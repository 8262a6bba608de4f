/*
 * Shows small dialogs built from a custom layout: showcode displays a title and an image with a
 * close button, and show displays a message with a confirm button. Both store their dialog in ad,
 * which the shared onclickclose listener dismisses, so a button closes the dialog most recently
 * shown through this instance.
 */
package com.landerex;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvanex.R;

public class showAlertDialog {
	/**
	 * Null until a show method runs.
	 */
	private AlertDialog ad=null;

	public void showcode(Context ctx){
		LinearLayout.LayoutParams lp2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1);
		LinearLayout.LayoutParams lps=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,1);//布局
		LinearLayout lntemp2=new LinearLayout(ctx);
		LinearLayout lntemp3=new LinearLayout(ctx);
		lntemp2.setGravity(Gravity.CENTER_HORIZONTAL);
		lntemp2.setOrientation(LinearLayout.VERTICAL);
		lntemp2.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.dialogbg));
		newbutton bt1 =new newbutton(ctx,"关闭",1);
		bt1.setOnClickListener(new onclickclose());
		
		TextView tv =new TextView(ctx);
		tv.setTextSize(20);
		tv.setTextColor(0xFF000000);
		tv.setText("软件下载二维码");
		lntemp2.addView(tv);
		
		ImageView iv=new ImageView(ctx);
		iv.setImageResource(R.drawable.qrcode);
		iv.setPadding(8,20,8,20);
		lntemp2.addView(iv,lps);
		
		
		lntemp3.addView(bt1,lp2);
		lntemp2.addView(lntemp3);
		// The dialog is shown first, and its content is then replaced with the custom layout.
		ad = new  AlertDialog.Builder(ctx).show();
		ad.setContentView(lntemp2);

		
	}
	
	public void show(Context ctx,String msg){
		// An empty message shows nothing; a null msg throws here.
		if(msg.length()<1){return;}
		LinearLayout.LayoutParams lp2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1);
		LinearLayout lntemp2=new LinearLayout(ctx);
		LinearLayout lntemp3=new LinearLayout(ctx);
		lntemp2.setGravity(Gravity.CENTER_HORIZONTAL);
		lntemp2.setOrientation(LinearLayout.VERTICAL);
		lntemp2.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.dialogbg));
		newbutton bt1 =new newbutton(ctx,"确定",1);
		bt1.setOnClickListener(new onclickclose());
		
		TextView tv =new TextView(ctx);
		tv.setTextSize(20);
		tv.setTextColor(0xFF000000);
		// The blank lines above and below add vertical spacing around the text.
		tv.setText("\n"+msg+"\n");
		lntemp2.addView(tv);
		
		lntemp3.addView(bt1,lp2);
		lntemp2.addView(lntemp3);
		ad = new  AlertDialog.Builder(ctx).show();
		ad.setContentView(lntemp2);
	}
	class onclickclose implements View.OnClickListener{
		public void onClick(View arg0) {
			ad.dismiss();
		}
	}
}
