/*
 * Vertical panel showing one vehicle: when its state is 8, setvalue records a failure and shows
 * the info text; otherwise it rebuilds five labeled field rows.
 */
package com.landerex;

import android.content.Context;
import android.widget.LinearLayout;

import com.ixvanex.R;

public class vehinfo extends LinearLayout
{
	private int id=0;
	private Context ctx;
	public boolean rom=false;
	public vehinfo(Context context,String vehid)
	{
		super(context);		ctx=context;
		// vehid must be numeric, or parseInt throws NumberFormatException.
		id=Integer.parseInt(vehid);
		setPadding(8, 4, 8, 4);
		setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonbg));
		setOrientation(LinearLayout.VERTICAL);
		removeAllViews();
	}
	public void setvalue(vehicle vehicle)
	{
        setPadding(8, 4, 8, 4);
   	 	setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonbg));
   	 	setOrientation(LinearLayout.VERTICAL);
   	 	// This branch does not clear existing children, so repeated calls append views.
   	 	if(vehicle.state==8)
		{
		        new database().addfail();
   	 			addView(new t(ctx,vehicle.info));
		}
		else
		{
			// Clearing first keeps repeated calls from stacking duplicate rows.
			removeAllViews();
			addView(new showview(ctx,"号牌种类",vehicle.号牌种类));
			addView(new showview(ctx,"号牌号码",vehicle.号牌号码));
			addView(new showview(ctx,"所有人",vehicle.所有人));
			addView(new showview(ctx,"年检有效期止",vehicle.年检有效期止));
			addView(new showview(ctx,"机动车状态",vehicle.机动车状态));
		}	
	}
}
