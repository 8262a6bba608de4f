/*
 * A vertical layout that shows one tappable row per vehicle record and routes add, view, edit and
 * delete actions. The constructor stacks an addgg view, an add button and an inner container, and
 * flash() clears that container and refills it from database().getvehicles(). Tapping a row opens
 * infolist with the vehicle's fields as extras. A long press opens a dialog whose delete button
 * removes the record and calls flash(), and whose edit button reopens vehicleadd. The constructor
 * never calls flash(), so rows appear only once something else calls it.
 */
package com.wz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landerex.addgg;
import com.landerex.database;
import com.landerex.infolist;
import com.landerex.newbutton;
import com.landerex.stat;
import com.landerex.vehicle;
import com.landerex.vehicleadd;

import java.util.List;

public class vehiclelist extends LinearLayout{
	private Context ctx = null;
	private LinearLayout thisln = null;
	private LinearLayout thislnvehicle = null;
	/**
	 * Shared params (fill width, wrap height, weight 1) reused for the add button, the row
	 * container and every row button.
	 */
	private LayoutParams lpLineAdd = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,1);
	public vehiclelist(Context context) {
		super(context);
		thisln = this;
		this.ctx = context;
		// A separate container for the rows alone lets flash() clear them without removing the
		// views above.
		this.thislnvehicle = new LinearLayout(ctx);
		this.setOrientation(LinearLayout.VERTICAL);
		this.thislnvehicle.setOrientation(LinearLayout.VERTICAL);
		addgg ad = new addgg(ctx);
		thisln.addView(ad);
		newbutton tjbutton = new newbutton(ctx, "增加车辆信息");
		thisln.addView(tjbutton,lpLineAdd);
		thisln.addView(this.thislnvehicle,this.lpLineAdd);
		tjbutton.setOnClickListener(new onclickTj());
	}
	class onclickTj implements OnClickListener{
		@Override
		public void onClick(View v) {
			addvehicle();			
		}
	}
	private void addvehicle(){
		// Uses request code 1, the same code the edit dialog uses; the cast means ctx must be an
		// Activity.
		Intent intent3 = new Intent();
        intent3.setClass(ctx, vehicleadd.class);
		((Activity) ctx).startActivityForResult(intent3, 1);		
	}
	public void flash() {
		// Clearing first makes each call a full rebuild rather than appending duplicate rows.
		thislnvehicle.removeAllViews();
		List<vehicle> vs = new database().getvehicles();
		// With zero records the container is simply left empty.
		if(vs.size() == 0)
			return;
			for (int i = 0; i < vs.size(); i++) {				
				thislnvehicle.addView(new line(ctx,vs.get(i)));				
			}		
	}
	class line extends LinearLayout{
		public String d_table;
		public String dabh;
		public String engine;
		public String hphm;
		public String id;
		public String jsz;
		public String sf;
		public String sfcode;
		public String xm;
		public vehicle vehicle = null;
		public LinearLayout lntemp = null;
		public line(Context context,vehicle v) {
			super(context);
			vehicle = v;
			// The label joins vehicle.sf and vehicle.hphm with no separator, e.g. "A" and "12345"
			// give "A12345".
			lntemp = new newbutton(context, vehicle.sf + vehicle.hphm, "");
			this.addView(lntemp,lpLineAdd);
			lntemp.setOnClickListener(new myonclick());
			lntemp.setOnLongClickListener(new mylongonclick());
		}
		class myonclick implements OnClickListener{
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.putExtra("id", vehicle.id);
				it.putExtra("sf", vehicle.sf);
				it.putExtra("hpzl", vehicle.hpzl);
				it.putExtra("zs",vehicle.zs);
				it.putExtra("hphm", vehicle.hphm);
				it.putExtra("engine", vehicle.engine);
				// savelog is always sent as an empty string from this path.
				it.putExtra("savelog", "");
				it.setClass(ctx, infolist.class);
				ctx.startActivity(it);
			}		
		}
		class mylongonclick implements OnLongClickListener{
			private AlertDialog ad = null;
			private View view = null;
			@Override
			public boolean onLongClick(View v) {
				view = v;
				LinearLayout lntemp = new LinearLayout(ctx);
				// Each of the three buttons gets a third of stat.width, so they sit side by side
				// in one row.
				LayoutParams lp2 = new LayoutParams(stat.width /3, LayoutParams.WRAP_CONTENT,1);
				LinearLayout lntemp2 = new LinearLayout(ctx);
				lntemp2.setBackgroundColor(Color.WHITE);
				lntemp2.setOrientation(LinearLayout.VERTICAL);
				newbutton bt1 = new newbutton(ctx, "删除",1);
				newbutton bt2 = new newbutton(ctx, "取消",1);
				newbutton bt3 = new newbutton(ctx, "编辑",1);
				bt1.setOnClickListener(new onlickdelete());
				bt2.setOnClickListener(new onlickcancle());
				bt3.setOnClickListener(new onclickedit());
				lntemp.addView(bt1,lp2);
				lntemp.addView(bt3,lp2);
				lntemp.addView(bt2,lp2);				
				TextView tv = new TextView(ctx);
				tv.setTextSize(20);
				tv.setTextColor(Color.BLACK);
				tv.setText("对输入的信息可以进行删除或编辑." );
				lntemp2.addView(tv);
				lntemp2.addView(lntemp);
				// The dialog is shown before its content is replaced with lntemp2, and is kept in
				// ad so the button handlers can dismiss it.
				ad = new AlertDialog.Builder(ctx).show();
				ad.setContentView(lntemp2);
				// Returning true consumes the long press, so the row's normal click does not also
				// fire.
				return true;
			}
			class onlickdelete implements OnClickListener{
				public void onClick(View v) {
					// The delete runs before flash() so the rebuilt list no longer holds this
					// record, which also removes this row's view.
					String sql = "delete from r_vehicle where id=" + vehicle.id;
					new database().exec(sql);
					flash();
					ad.dismiss();
				}				
			}
			class onlickcancle implements OnClickListener{
				public void onClick(View v) {
					ad.dismiss();
				}				
			}
			class onclickedit implements OnClickListener{
				public void onClick(View v) {
					// Carries the same vehicle fields as the tap path, minus savelog, so
					// vehicleadd can prefill them.
					Intent it = new Intent();
					it.putExtra("id",vehicle.id);
					it.putExtra("sf",vehicle.sf);
					it.putExtra("zs", vehicle.zs);
					it.putExtra("hpzl",vehicle.hpzl);
					it.putExtra("hphm",vehicle.hphm);
					it.putExtra("engine",vehicle.engine);
					it.setClass(ctx, vehicleadd.class);
					((Activity) ctx).startActivityForResult(it, 1);
					ad.dismiss();
				}				
			}
		}
	}
}
