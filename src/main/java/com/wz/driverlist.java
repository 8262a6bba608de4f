/*
 * Shows stored driving-licence records as a vertical screen: an addgg header, an add button, then
 * one row per record loaded through database. Tapping a row opens a query dialog whose buttons
 * start driverinfo or driverwf with the record's id, name, jszh and dabh as extras. Long-pressing
 * a row opens a delete/edit dialog. Adding and editing start driveradd for a result, and deleting
 * runs an SQL delete and then calls flash() to rebuild the rows. The Context given must be an
 * Activity, because starting an activity for a result casts it.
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
import com.landerex.driver;
import com.landerex.driveradd;
import com.landerex.driverinfo;
import com.landerex.driverwf;
import com.landerex.newbutton;

import java.util.List;

/**
 * 驾驶证信息列表
 * 
 */
public class driverlist extends LinearLayout {
	private Context ctx;
	
	/**
	 * One LayoutParams object is shared by every full-width child added below: width fills the
	 * parent, height wraps, and the weight is 1.
	 */
	private LinearLayout.LayoutParams fullWidthParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT, 1);

	private LinearLayout lndriver;
	/**
	 * Alias for this, so views are added to the list view itself.
	 */
	private LinearLayout contentLayout = this;

	/**
	 * 驾驶证信息列表构造
	 */
	public driverlist(Context context) {
		super(context);
		ctx = context;
		lndriver = new LinearLayout(ctx);

		setOrientation(LinearLayout.VERTICAL);
		lndriver.setOrientation(LinearLayout.VERTICAL);

		// The order of the addView calls sets the screen order: header first, then the add button,
		// then the row container.
		contentLayout.addView(new addgg(ctx), fullWidthParams);

		newbutton tjbutton = new newbutton(ctx, "增加驾驶证信息");
		contentLayout.addView(tjbutton, fullWidthParams);
		contentLayout.addView(lndriver, fullWidthParams);

		tjbutton.setOnClickListener(new onclickTj());
		// Builds the rows once at construction; later refreshes come from flash() calls, such as
		// the one after a delete.
		flash();
	}

	private void adddriver() {
		Intent intent = new Intent();
		// Request code 1 is used both here and for editing, and the cast throws if ctx is not an
		// Activity.
		intent.setClass(ctx, driveradd.class);
		((Activity) ctx).startActivityForResult(intent, 1);

	}

	/**
	 * 刷新驾驶证数据
	 */
	public void flash() {
		// Clearing first keeps each refresh from appending a second copy of every row.
		lndriver.removeAllViews();
		database db = new database();
		List<driver> vs = db.getdrivers();
		// An empty result leaves the container with no rows, so only the header and add button
		// show.
		for (int i = 0; i < vs.size(); i++) {
			lndriver.addView(new line(ctx, vs.get(i)), fullWidthParams);
		}
	}

	class onclickTj implements OnClickListener {
		@Override
		public void onClick(View v) {
			adddriver();
		}
	}

	class line extends LinearLayout {
		private LinearLayout.LayoutParams lpLineAdd = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);

		public LinearLayout lntemp = null;

		public driver driver0;

		/**
		 * Holds the query dialog so that querydriverinfo, querydriverwf and this row's
		 * onlickcancle can dismiss it; it is set only when the row is tapped.
		 */
		public AlertDialog ad = null;

		public line(Context context, driver v) {
			super(context);
			this.driver0 = v;
			lntemp = new newbutton(context, "[" + driver0.name + "]", "");
			this.addView(lntemp, lpLineAdd);

			lntemp.setOnClickListener(new myonclick());
			lntemp.setOnLongClickListener(new mylongonclick());

		}

		class myonclick implements OnClickListener {
			@Override
			public void onClick(View v) {
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				// A 100-pixel left and right margin narrows each dialog button.
				lp2.setMargins(100, 10, 100, 10);
				LinearLayout lntemp2 = new LinearLayout(ctx);
				lntemp2.setOrientation(LinearLayout.VERTICAL);
				newbutton bt2 = new newbutton(ctx, "查询简项信息", 1);
				newbutton bt4 = new newbutton(ctx, "查询违法信息", 1);
				newbutton bt5 = new newbutton(ctx, "查询计分信息", 1);
				newbutton bt3 = new newbutton(ctx, "取消", 1);

				// Both this button and bt5 use querydriverinfo, so both open driverinfo with the
				// same extras.
				bt2.setOnClickListener(new querydriverinfo());
				bt5.setOnClickListener(new querydriverinfo());
				bt3.setOnClickListener(new onlickcancle());
				bt4.setOnClickListener(new querydriverwf());

				lntemp2.addView(bt2, lp2);
				lntemp2.addView(bt5, lp2);
				lntemp2.addView(bt4, lp2);

				lntemp2.addView(bt3, lp2);
				// The dialog is shown first, and setContentView then replaces its whole content
				// with the button column.
				ad = new AlertDialog.Builder(ctx).show();
				ad.setContentView(lntemp2);
			}
		}

		class mylongonclick implements OnLongClickListener {
			/**
			 * This field hides line.ad, so the edit, cancel and delete handlers nested here
			 * dismiss the long-press dialog, not the query dialog.
			 */
			private AlertDialog ad = null;
			private View view = null;

			@Override
			public boolean onLongClick(View v) {
				view = v;
				LinearLayout lntemp = new LinearLayout(ctx);
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				LinearLayout lntemp2 = new LinearLayout(ctx);
				lntemp2.setBackgroundColor(Color.WHITE);
				lntemp2.setOrientation(LinearLayout.VERTICAL);
				newbutton bt1 = new newbutton(ctx, "删除", 1);
				newbutton bt2 = new newbutton(ctx, "取消", 1);
				newbutton bt3 = new newbutton(ctx, "编辑", 1);
				bt1.setOnClickListener(new onlickdelete());
				bt2.setOnClickListener(new onlickcancle());
				bt3.setOnClickListener(new onclickedit());
				lntemp.addView(bt1, lp2);
				lntemp.addView(bt3, lp2);
				lntemp.addView(bt2, lp2);
				TextView tv = new TextView(ctx);
				tv.setTextSize(20);
				tv.setTextColor(Color.BLACK);
				tv.setText("对输入的信息可以进行删除或编辑.");
				lntemp2.addView(tv);
				lntemp2.addView(lntemp);
				ad = new AlertDialog.Builder(ctx).show();
				ad.setContentView(lntemp2);
				// Returning true consumes the long press, so the row's normal click handler does
				// not also fire.
				return true;
			}

			class onclickedit implements OnClickListener {
				@Override
				public void onClick(View v) {
					Intent it = new Intent();
					it.putExtra("id", driver0.id);
					it.putExtra("name", driver0.name);
					it.putExtra("jszh", driver0.jszh);
					it.putExtra("dabh", driver0.dabh);
					it.setClass(ctx, driveradd.class);
					((Activity) ctx).startActivityForResult(it, 1);
					ad.dismiss();
				}
			}

			class onlickcancle implements OnClickListener {
				@Override
				public void onClick(View v) {
					ad.dismiss();
				}
			}

			class onlickdelete implements OnClickListener {
				@Override
				public void onClick(View v) {
					// The numeric id is joined straight into the statement text.
					String sql = "delete from r_driver where id=" + driver0.id;
					database db = new database();
					db.exec(sql);
					// Reloading after the delete rebuilds the rows, which discards this row and
					// its handlers before the dialog is dismissed.
					flash();
					ad.dismiss();
				}
			}

		}

		class querydriverinfo implements OnClickListener {
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.putExtra("id", driver0.id);
				it.putExtra("name", driver0.name);
				it.putExtra("jszh", driver0.jszh);
				it.putExtra("dabh", driver0.dabh);
				it.setClass(ctx, driverinfo.class);
				ctx.startActivity(it);
				ad.dismiss();
			}
		}

		class querydriverwf implements OnClickListener {
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.putExtra("id", driver0.id);
				it.putExtra("name", driver0.name);
				it.putExtra("jszh", driver0.jszh);
				it.putExtra("dabh", driver0.dabh);
				it.setClass(ctx, driverwf.class);
				ctx.startActivity(it);
				ad.dismiss();
			}
		}

		/**
		 * This is separate from the class of the same name inside mylongonclick; here ad resolves
		 * to line.ad, the query dialog.
		 */
		class onlickcancle implements OnClickListener {
			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		}
	}
}
