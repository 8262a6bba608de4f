/*
 * Builds a settings screen as a vertical list of hand-built rows, each a RelativeLayout that draws
 * its own title, an optional value or icon, and reacts to taps. onCreate reads the "update" intent
 * extra, sets up the layout, adds a back button to the title bar, then appends every row to the
 * container in a fixed order. Rows that hold a value read it from a database helper when they are
 * built, and write it back on change under keys such as "nicheng", "weatherarea", "netoption" and
 * "violationdate". Several rows open an AlertDialog whose content is replaced by a custom layout,
 * and keep that dialog in a listener field so their confirm and cancel buttons can dismiss it. All
 * rows share myfocus for pressed backgrounds and the activity's LayoutParams fields for sizing.
 */
package com.wz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvanex.R;
import com.landerex.addgg;
import com.landerex.database;
import com.landerex.newbutton;
import com.landerex.showAlertDialog;
import com.landerex.stat;
import com.landerex.system;
import com.landerex.update;

public class option extends Activity {
	/**
	 * Kept as an explicit reference so the inner row classes and their listeners can pass the
	 * activity as a Context and start activities from it.
	 */
	private Activity act = this;
	private LinearLayout ln = null;
	private RelativeLayout rl = null;
	/**
	 * Set only by getref from the launching intent; updateapk reads it at click time, not at
	 * construction.
	 */
	private Boolean update = false;
	private RelativeLayout rltitle = null;
	/**
	 * One instance is shared by every row added to ln; onCreate gives it a 14-pixel bottom margin,
	 * so every row gets the same spacing.
	 */
	LayoutParams lps = new LayoutParams(LayoutParams.FILL_PARENT,
			LayoutParams.WRAP_CONTENT, 1);
	/**
	 * Used for the confirm and cancel buttons in each dialog; weight 1 on both makes them split
	 * the button bar equally.
	 */
	LayoutParams lpsdate1 = new LayoutParams(LayoutParams.FILL_PARENT,
			LayoutParams.WRAP_CONTENT, 1);
	/**
	 * Width of each dialog's button bar, built in onCreate because it needs the screen width, e.g.
	 * a 480 px screen gives 480 * 7 / 8 = 420.
	 */
	LayoutParams lpsdate = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window feature requests after
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Reads the intent extras before any row is built, so the update flag is in place before a
		// row can be tapped.
		getref();
		setContentView(R.layout.option);
		lpsdate = new LayoutParams(new system().getScreenWidth(act) * 7 / 8,
				LayoutParams.WRAP_CONTENT, 1);
		ln = (LinearLayout) findViewById(R.id.ln);
		rl = (RelativeLayout) findViewById(R.id.rloption);
		rltitle = (RelativeLayout) findViewById(R.id.rltitle);
		// The back button takes a quarter of the screen width, e.g. 120 px on a 480 px screen, and
		// fills the title bar height.
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				new system().getScreenWidth(act) / 4,
				LayoutParams.FILL_PARENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		newb newbback = new newb(act, "< 返回", 1);
		rltitle.addView(newbback, rlp);
		newbback.setOnClickListener(new onclickbak());
		lps.setMargins(0, 0, 0, 14);
		TextView tv = new TextView(act);
		tv.setTextColor(Color.RED);
		// Combines the app name, the version from the system helper and the update-time string
		// resource into one two-line label.
		tv.setText(getResources().getString(R.string.app_name) + "V"
				+ new system().getVersion(act) + "\n版本更新日期："
				+ getResources().getString(R.string.updatetime));
		// Rows appear top to bottom in the order they are added here, each with the same shared
		// lps.
		ln.addView(new addgg(act), lps);
		ln.addView(tv, lps);
		ln.addView(new nicheng(act), lps);
		ln.addView(new ercode(act, "软件下载网址二维码"), lps);
		ln.addView(new kg(act, "手机联网状态检测", "netoption"), lps);
		ln.addView(new dateoption(act, "常违章地统计开始日期", "violationdate"),
				lps);
		ln.addView(new optionsql(act, "删除客服交流信息", ""), lps);
		ln.addView(new areaoption(act, "天气显示地区", ""), lps);
		// The same row class appears twice: mode 0 opens the update screen only when the update
		// extra was true, while mode 1 opens it on every tap.
		ln.addView(new updateapk(act, "检查更新软件版本", 0), lps);
		ln.addView(new updateapk(act, "更新到最新版本", 1), lps);
		ln.addView(new download(act, "下载软件保存到手机", 1), lps);
		ln.addView(new share(act, "分享软件"), lps);
		ln.addView(new save(act, "车辆及驾驶证信息同步"), lps);
	}
	/**
	 * Falls back to false when the launching intent carries no "update" extra.
	 */
	public void getref() {
		Intent it = act.getIntent();
		update = it.getBooleanExtra("update", false);
	}
	/**
	 * Closes this activity, returning to whichever screen started it.
	 */
	class onclickbak implements OnClickListener {
		public void onClick(View v) {
			finish();
		}
	}
	/**
	 * Tapping this row builds a URL from the updateurl string resource, a slash and stat.apkname,
	 * and hands it to whichever app handles ACTION_VIEW for that URI.
	 */
	class download extends RelativeLayout {
		private RelativeLayout mykg = this;
		private String title = "";
		private int type = 0;

		public download(Context context, String t, int mode) {
			super(context);
			title = t;
			type = mode;
			setGravity(Gravity.CENTER_VERTICAL);
			setBackgroundDrawable(getResources().getDrawable(R.drawable.switchbg));
			TextView tv1 = new TextView(context);
			tv1.setText(title);
			// The title takes three quarters of the screen width on the left, e.g. 360 of 480 px,
			// leaving room for the 20x20 icon aligned right and centred vertically.
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					new system().getScreenWidth(act) * 3 / 4,
					RelativeLayout.LayoutParams.FILL_PARENT);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			tv1.setGravity(Gravity.CENTER_VERTICAL);
			tv1.setTextColor(Color.BLACK);
			tv1.setTextSize(16);
			RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(
					20, 20);
			rlp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rlp2.addRule(RelativeLayout.CENTER_VERTICAL);
			ImageView iv = new ImageView(context);
			iv.setImageResource(R.drawable.action);
			addView(tv1, rlp);
			addView(iv, rlp2);
			// The touch listener only swaps backgrounds and returns false, so the click listener
			// set next still receives the tap.
			setOnTouchListener(new myfocus());
			setOnClickListener(new myonclick());
		}
		class myonclick implements OnClickListener {
			public void onClick(View view) {
				Uri uri = Uri.parse(act.getResources()
						.getString(R.string.updateurl)
						+ "/"
						+ stat.apkname);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		}
	}
	/**
	 * Row whose tap constructs com.wz.share with this activity.
	 */
	class share extends RelativeLayout {
		private RelativeLayout mykg = this;
		private String title = "";

		public share(Context context, String t) {
			super(context);
			title = t;
			setGravity(Gravity.CENTER_VERTICAL);
			setBackgroundDrawable(getResources().getDrawable(R.drawable.switchbg));
			TextView tv1 = new TextView(context);
			tv1.setText(title);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					new system().getScreenWidth(act) * 3 / 4,
					RelativeLayout.LayoutParams.FILL_PARENT);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			tv1.setGravity(Gravity.CENTER_VERTICAL);
			tv1.setTextColor(Color.BLACK);
			tv1.setTextSize(16);
			RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(
					20, 20);
			rlp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rlp2.addRule(RelativeLayout.CENTER_VERTICAL);
			ImageView iv = new ImageView(context);
			iv.setImageResource(R.drawable.action);
			addView(tv1, rlp);
			addView(iv, rlp2);
			setOnTouchListener(new myfocus());
			setOnClickListener(new myonclick());
		}
		class myonclick implements OnClickListener {
			public void onClick(View view) {
				// The fully qualified name is required because inside option the simple name share
				// resolves to this inner row class, not to the com.wz.share type.
				new com.wz.share(act);
			}
		}
	}
	/**
	 * Row that opens the savedata activity through an explicit intent built from this activity.
	 */
	class save extends RelativeLayout {
		private RelativeLayout mykg = this;
		private String title = "";

		public save(Context context, String t) {
			super(context);
			title = t;
			setGravity(Gravity.CENTER_VERTICAL);
			setBackgroundDrawable(getResources().getDrawable(R.drawable.switchbg));
			TextView tv1 = new TextView(context);
			tv1.setText(title);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					new system().getScreenWidth(act) * 3 / 4,
					RelativeLayout.LayoutParams.FILL_PARENT);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			tv1.setGravity(Gravity.CENTER_VERTICAL);
			tv1.setTextColor(Color.BLACK);
			tv1.setTextSize(16);
			RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(
					20, 20);
			rlp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rlp2.addRule(RelativeLayout.CENTER_VERTICAL);
			ImageView iv = new ImageView(context);
			iv.setImageResource(R.drawable.action);
			addView(tv1, rlp);
			addView(iv, rlp2);
			setOnTouchListener(new myfocus());
			setOnClickListener(new myonclick());
		}
		class myonclick implements OnClickListener {
			public void onClick(View view) {
				Intent it = new Intent();
				it.setClass(act, savedata.class);
				act.startActivity(it);
			}
		}
	}
	/**
	 * Row without an icon; its tap hands the activity to showAlertDialog.showcode.
	 */
	class ercode extends RelativeLayout {
		private RelativeLayout mykg = this;
		private String title = "";

		public ercode(Context context, String t) {
			super(context);
			title = t;
			setGravity(Gravity.CENTER_VERTICAL);
			setBackgroundDrawable(getResources().getDrawable(R.drawable.switchbg));
			TextView tv1 = new TextView(context);
			tv1.setText(title);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					new system().getScreenWidth(act) * 3 / 4,
					RelativeLayout.LayoutParams.FILL_PARENT);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			tv1.setGravity(Gravity.CENTER_VERTICAL);
			tv1.setTextColor(Color.BLACK);
			tv1.setTextSize(16);
			addView(tv1, rlp);
			setOnTouchListener(new myfocus());
			setOnClickListener(new myonclick());
		}
		class myonclick implements OnClickListener {
			public void onClick(View view) {
				showAlertDialog sad = new showAlertDialog();
				sad.showcode(act);
			}
		}
	}
	/**
	 * Row that either starts the update activity or shows a message, depending on the mode it was
	 * built with and the activity's update flag.
	 */
	class updateapk extends RelativeLayout {
		private RelativeLayout mykg = this;
		private String title = "";
		private int type = 0;

		public updateapk(Context context, String t, int mode) {
			super(context);
			title = t;
			type = mode;
			setGravity(Gravity.CENTER_VERTICAL);
			setBackgroundDrawable(getResources().getDrawable(R.drawable.switchbg));
			TextView tv1 = new TextView(context);
			tv1.setText(title);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					new system().getScreenWidth(act) * 3 / 4,
					RelativeLayout.LayoutParams.FILL_PARENT);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			tv1.setGravity(Gravity.CENTER_VERTICAL);
			tv1.setTextColor(Color.BLACK);
			tv1.setTextSize(16);
			RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(
					20, 20);
			rlp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rlp2.addRule(RelativeLayout.CENTER_VERTICAL);
			ImageView iv = new ImageView(context);
			iv.setImageResource(R.drawable.action);
			addView(tv1, rlp);
			addView(iv, rlp2);
			setOnTouchListener(new myfocus());
			setOnClickListener(new myonclick());
		}
		class myonclick implements OnClickListener {
			public void onClick(View view) {
				// Example: when the activity was started without the extra, the mode 0 row shows
				// the message through the database helper, while the mode 1 row still starts the
				// update screen.
				if (update || type != 0) {
					Intent it = new Intent();
					it.setClass(act, update.class);
					act.startActivity(it);
				} else {
					new database().showmsg("最新版本,不需要版本升级.");
				}
			}
		}
	}
	/**
	 * Nickname row that toggles between display and edit; tv2 and et are added with the same rlp2,
	 * so they occupy the same right half and only one is visible at a time.
	 */
	class nicheng extends RelativeLayout {
		private RelativeLayout mykg = this;
		private TextView tv2 = null;
		private EditText et = null;
		/**
		 * False while the label shows, true while the edit field shows; each tap flips it.
		 */
		private boolean modify = false;

		public nicheng(Context context) {
			super(context);
			setGravity(Gravity.CENTER_VERTICAL);
			setBackgroundDrawable(getResources().getDrawable(R.drawable.switchbg));
			TextView tv1 = new TextView(context);
			tv1.setText("昵称");
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					new system().getScreenWidth(act) * 3 / 4,
					RelativeLayout.LayoutParams.FILL_PARENT);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			tv1.setGravity(Gravity.CENTER_VERTICAL);
			tv1.setTextColor(Color.BLACK);
			tv1.setTextSize(16);
			addView(tv1, rlp);
			tv2 = new TextView(context);
			et = new EditText(context);
			et.setVisibility(View.GONE);
			RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(
					new system().getScreenWidth(act) / 2,
					RelativeLayout.LayoutParams.FILL_PARENT);
			rlp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			tv2.setGravity(Gravity.CENTER_VERTICAL);
			tv2.setGravity(Gravity.RIGHT);
			tv2.setTextColor(0xff42a4e9);
			tv2.setTextSize(14);
			// The initial label text comes from the "nicheng" key.
			tv2.setText(new database().getValue("nicheng"));
			addView(tv2, rlp2);
			addView(et, rlp2);
			setOnTouchListener(new myfocus());
			setOnClickListener(new myonclick());
		}
		class myonclick implements OnClickListener {
			public void onClick(View view) {
				String t = "";
				// Second tap commits: the field's text replaces the label, visibility swaps back,
				// and the text is stored under "nicheng" whatever it holds, including an empty
				// string.
				if (modify) {
					t = et.getText().toString();
					tv2.setText(t);
					tv2.setVisibility(View.VISIBLE);
					et.setVisibility(View.GONE);
					new database().setValue("nicheng", t);
					modify = false;
				} else {
					// First tap enters edit mode and seeds the field with the current label, so
					// committing without changes stores the same text again.
					modify = true;
					tv2.setVisibility(View.GONE);
					et.setText(tv2.getText().toString());
					et.setVisibility(View.VISIBLE);
					et.setFocusable(true);
				}
			}
		}
	}
	/**
	 * Row that asks for confirmation in a dialog before clearing the chat list through
	 * database.clearchatlist.
	 */
	class optionsql extends RelativeLayout {
		private RelativeLayout mykg = this;
		private String sql = "";
		private TextView tv2 = null;
		private String title = "";

		public optionsql(Context context, String t, String s) {
			super(context);
			sql = s;
			title = t;
			setGravity(Gravity.CENTER_VERTICAL);
			setBackgroundDrawable(getResources().getDrawable(R.drawable.switchbg));
			TextView tv1 = new TextView(context);
			tv1.setText(title);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					new system().getScreenWidth(act) * 3 / 4,
					RelativeLayout.LayoutParams.FILL_PARENT);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			tv1.setGravity(Gravity.CENTER_VERTICAL);
			tv1.setTextColor(Color.BLACK);
			tv1.setTextSize(16);
			
			RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(
					20,
					20);
			rlp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rlp2.addRule(RelativeLayout.CENTER_VERTICAL);
			ImageView iv = new ImageView(context);
			iv.setImageResource(R.drawable.action);
			addView(tv1, rlp);
			addView(iv, rlp2);
			setOnTouchListener(new myfocus());
			setOnClickListener(new myonclick());
		}
		class myonclick implements OnClickListener {
			/**
			 * Holds the dialog from the latest click so the nested button listeners, created in
			 * the same onClick, can dismiss it; each tap replaces it with a new dialog.
			 */
			private AlertDialog ad = null;
			public void onClick(View view) {
				LinearLayout lntemp = new LinearLayout(act);
				LinearLayout lntemp2 = new LinearLayout(act);
				lntemp2
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.dialogbg));
				lntemp2.setOrientation(LinearLayout.VERTICAL);
				newbutton bt1 = new newbutton(act, "确定", 1);
				newbutton bt2 = new newbutton(act, "取消", 1);
				bt1.setOnClickListener(new onlickenter());
				bt2.setOnClickListener(new onlickcancle());
				lntemp.addView(bt1, lpsdate1);
				lntemp.addView(bt2, lpsdate1);
				TextView tv = new TextView(act);
				tv.setTextSize(16);
				tv.setTextColor(Color.BLACK);
				tv.setPadding(10, 0, 0, 10);
				tv.setText(title);
				lntemp2.addView(tv);
				lntemp2.addView(lntemp, lpsdate);
				// show() creates and displays a default dialog, and setContentView then replaces
				// its whole content with the custom layout, so no built-in title or buttons
				// appear.
				ad = new AlertDialog.Builder(act).show();
				ad.setContentView(lntemp2);
			}
			class onlickenter implements OnClickListener {
				public void onClick(View v) {
					// Clearing happens only on confirm; cancel just dismisses.
					new database().clearchatlist(act);
					ad.dismiss();
				}
			}
			class onlickcancle implements OnClickListener {
				public void onClick(View v) {
					ad.dismiss();
				}
			}
		}
	}

	/**
	 * Weather-area row; its label is read from the "weatherarea" key when the row is built.
	 */
	class areaoption extends RelativeLayout {
		private RelativeLayout mykg = this;
		private String value = "";
		private String optionkey = "";
		private TextView tv2 = null;
		private String title = "";

		public areaoption(Context context, String t, String o2) {
			super(context);
			optionkey = o2;
			title = t;
			setGravity(Gravity.CENTER_VERTICAL);
			setBackgroundDrawable(getResources().getDrawable(
					R.drawable.switchbg));
			TextView tv1 = new TextView(context);
			tv1.setText(title);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					new system().getScreenWidth(act) * 3 / 4,
					RelativeLayout.LayoutParams.FILL_PARENT);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			tv1.setGravity(Gravity.CENTER_VERTICAL);
			tv1.setTextColor(Color.BLACK);
			tv1.setTextSize(16);
			addView(tv1, rlp);
			tv2 = new TextView(context);
			RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(
					new system().getScreenWidth(act) / 2,
					RelativeLayout.LayoutParams.FILL_PARENT);
			rlp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			tv2.setGravity(Gravity.CENTER_VERTICAL);
			tv2.setGravity(Gravity.RIGHT);
			tv2.setTextColor(0xff42a4e9);
			tv2.setTextSize(14);
			database db = new database();
			value = db.getValue("weatherarea");
			tv2.setText(value);
			addView(tv2, rlp2);
			setOnTouchListener(new myfocus());
			setOnClickListener(new myonclick());
		}

		class myonclick implements OnClickListener {
			private DatePicker dp;
			private AlertDialog ad = null;
			private select s = null;

			public void onClick(View view) {
				LinearLayout lntemp = new LinearLayout(act);
				LinearLayout lntemp2 = new LinearLayout(act);
				// A new select view is made on each click and kept in s so that confirm can read
				// the chosen text and code from it.
				s = new select(act);
				lntemp2
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.dialogbg));
				lntemp2.setOrientation(LinearLayout.VERTICAL);
				newbutton bt1 = new newbutton(act, "确定", 1);
				newbutton bt2 = new newbutton(act, "取消", 1);
				bt1.setOnClickListener(new onlickenter());
				bt2.setOnClickListener(new onlickcancle());
				lntemp.addView(bt1, lpsdate1);
				lntemp.addView(bt2, lpsdate1);
				TextView tv = new TextView(act);
				tv.setTextSize(16);
				tv.setTextColor(Color.BLACK);
				tv.setPadding(10, 0, 0, 10);
				tv.setText(title);
				lntemp2.addView(tv);
				s.setGravity(Gravity.CENTER);
				lntemp2.addView(s);
				lntemp2.addView(lntemp, lpsdate);
				ad = new AlertDialog.Builder(act).show();
				ad.setContentView(lntemp2);
			}

			class onlickcancle implements OnClickListener {
				public void onClick(View v) {
					ad.dismiss();
				}
			}

			/**
			 * Stores two results of the selection, the display text under "weatherarea" and the
			 * code under "newweathercode", and updates the row's label so it matches without
			 * rebuilding the screen.
			 */
			class onlickenter implements OnClickListener {
				public void onClick(View v) {
					String t = s.getTxtValue();
					tv2.setText(t);
					new database().setValue("weatherarea",t);
					new database().setValue("newweathercode", s.getCodeValue());
					ad.dismiss();
				}
			}
		}
	}

	/**
	 * Date row; value holds the date as year-month-day text without zero padding, loaded from the
	 * key passed in, e.g. "violationdate".
	 */
	class dateoption extends RelativeLayout {
		private RelativeLayout mykg = this;
		private String value = "";
		private String optionkey = "";
		private TextView tv2 = null;
		private String title = "";

		public dateoption(Context context, String t, String o2) {
			super(context);
			optionkey = o2;
			title = t;
			setGravity(Gravity.CENTER_VERTICAL);
			setBackgroundDrawable(getResources().getDrawable(
					R.drawable.switchbg));
			TextView tv1 = new TextView(context);
			tv1.setText(title);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					new system().getScreenWidth(act) * 3 / 4,
					RelativeLayout.LayoutParams.FILL_PARENT);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			tv1.setGravity(Gravity.CENTER_VERTICAL);
			tv1.setTextColor(Color.BLACK);
			tv1.setTextSize(16);
			addView(tv1, rlp);
			tv2 = new TextView(context);
			RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(
					new system().getScreenWidth(act) / 2,
					RelativeLayout.LayoutParams.FILL_PARENT);
			rlp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			tv2.setGravity(Gravity.CENTER_VERTICAL);
			tv2.setGravity(Gravity.RIGHT);
			tv2.setTextColor(0xff42a4e9);
			tv2.setTextSize(14);
			database db = new database();
			value = db.getValue(optionkey);
			tv2.setText(value);
			addView(tv2, rlp2);
			setOnTouchListener(new myfocus());
			setOnClickListener(new myonclick());
		}

		class myonclick implements OnClickListener {
			private DatePicker dp;
			private AlertDialog ad = null;

			public void onClick(View view) {
				LinearLayout lntemp = new LinearLayout(act);
				LinearLayout lntemp2 = new LinearLayout(act);
				lntemp2
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.dialogbg));
				lntemp2.setOrientation(LinearLayout.VERTICAL);
				newbutton bt1 = new newbutton(act, "确定", 1);
				newbutton bt2 = new newbutton(act, "取消", 1);
				bt1.setOnClickListener(new onlickenter());
				bt2.setOnClickListener(new onlickcancle());
				lntemp.addView(bt1, lpsdate1);
				lntemp.addView(bt2, lpsdate1);
				TextView tv = new TextView(act);
				tv.setTextSize(16);
				tv.setTextColor(Color.BLACK);
				tv.setPadding(10, 0, 0, 10);
				tv.setText(title);
				dp = new DatePicker(act);
				String[] d = null;
				// Any value that the system helper rejects as a date is replaced by the fallback
				// "2010-1-1" before parsing.
				if (!system.IsDateFormat(value)) {
					value = "2010-1-1";
				}
				// Example: "2013-5-20" splits into 2013, 5 and 20 and becomes init(2013, 4, 20),
				// because DatePicker counts months from 0. If parsing still fails, e.g. a part is
				// not a number, the catch uses the same fallback, January 1, 2010.
				try {
					d = value.split("-");
					dp.init(Integer.parseInt(d[0]),
							Integer.parseInt(d[1]) - 1,
							Integer.parseInt(d[2]), null);
				} catch (Exception e) {
					dp.init(2010, 0, 1, null);
					e.printStackTrace();
				}
				lntemp2.addView(tv);
				lntemp2.addView(dp);
				lntemp2.addView(lntemp, lpsdate);
				ad = new AlertDialog.Builder(act).show();
				ad.setContentView(lntemp2);
				// This runs when the dialog opens, not on confirm, so a stored value that failed
				// the format check is overwritten with "2010-1-1" even if the user then cancels.
				new database().setValue(optionkey, value);
			}

			class onlickcancle implements OnClickListener {
				public void onClick(View v) {
					ad.dismiss();
				}
			}

			class onlickenter implements OnClickListener {
				public void onClick(View v) {
					int mYear = dp.getYear();
					int mMonth = dp.getMonth();
					int mDay = dp.getDayOfMonth();
					// Adds 1 back to the zero-based month and pads nothing, so June 3, 2013 is
					// stored as "2013-6-3", a form the split and parse above read back.
					String getdate = mYear + "-" + (mMonth + 1) + "-" + mDay;
					tv2.setText(getdate);
					value = getdate;
					new database().setValue(optionkey, value);
					ad.dismiss();
				}
			}
		}
	}

	/**
	 * On/off switch row: the state is a string stored under optionkey, and the openclose child
	 * draws it.
	 */
	class kg extends RelativeLayout {
		openclose oc = null;
		private String value = "false";
		private String optionkey = "";
		private RelativeLayout mykg = this;

		public kg(Context context, String title, String o2) {
			super(context);
			optionkey = o2;
			setGravity(Gravity.CENTER_VERTICAL);
			setBackgroundDrawable(getResources().getDrawable(
					R.drawable.switchbg));
			TextView tv1 = new TextView(context);
			tv1.setText(title);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					new system().getScreenWidth(act) * 3 / 4,
					RelativeLayout.LayoutParams.FILL_PARENT);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			tv1.setGravity(Gravity.CENTER_VERTICAL);
			tv1.setTextColor(Color.BLACK);
			tv1.setTextSize(16);
			addView(tv1, rlp);
			oc = new openclose(context);
			database db = new database();
			// The stored string is passed to setvalue as is, which treats only exactly "true" as
			// on.
			value = db.getValue(optionkey);
			// The switch graphic takes a quarter of the screen width on the right, e.g. 120 of 480
			// px.
			RelativeLayout.LayoutParams rlpright = new RelativeLayout.LayoutParams(
					new system().getScreenWidth(act) / 4,
					RelativeLayout.LayoutParams.FILL_PARENT);
			rlpright.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			addView(oc, rlpright);
			oc.setvalue(value);
			setOnTouchListener(new myfocus());
			setOnClickListener(new myonclick());
		}

		class myonclick implements OnClickListener {
			public void onClick(View view) {
				// Any value other than exactly "true" becomes "true", and "true" becomes "false";
				// the new state is drawn and saved in the same step.
				value = "true".equals(value) ? "false" : "true";
				oc.setvalue(value);
				new database().setValue(optionkey, value);
			}
		}

		/**
		 * Two-cell switch graphic whose cells have equal weight; it is neither focusable nor
		 * clickable, so taps on it reach the kg row's listener.
		 */
		class openclose extends LinearLayout {
			TextView tv1 = null;
			TextView tv2 = null;
			LayoutParams lps = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT, 1);

			public openclose(Context context) {
				super(context);
				setFocusable(false);
				setClickable(false);
				setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.switch1));
				tv1 = new TextView(context);
				tv1.setGravity(Gravity.CENTER);
				tv1.setPadding(0, 4, 0, 4);
				tv1.setTextColor(Color.WHITE);
				tv1.setText("");
				tv2 = new TextView(context);
				tv2.setPadding(0, 4, 0, 4);
				tv2.setGravity(Gravity.CENTER);
				tv2.setText("");
				addView(tv1, lps);
				addView(tv2, lps);
			}

			public void setvalue(String s) {
				// equals is called on s itself, so s must not be null here. On shows the label in
				// the left cell with switch2 and leaves the right cell blank with switch3; off
				// moves the label to the right cell and swaps the backgrounds.
				if (s.equals("true")) {
					tv1.setText("开");
					tv2.setText("");
					tv1.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.switch2));
					tv2.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.switch3));
				} else {
					tv1.setText("");
					tv2.setText("关");
					tv1.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.switch3));
					tv2.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.switch1));
				}
			}
		}
	}

	/**
	 * Pressed feedback shared by all rows: down shows switchbgover, while up or cancel restores
	 * switchbg, so a gesture cancelled by the system does not leave a row highlighted.
	 */
	class myfocus implements OnTouchListener {
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.switchbgover));
				break;
			case MotionEvent.ACTION_UP:
				v.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.switchbg));
				break;
			case MotionEvent.ACTION_CANCEL:
				v.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.switchbg));
				break;
			default:
				break;
			}
			// Returning false leaves the event unconsumed, so the row's own touch handling still
			// runs and fires its OnClickListener.
			return false;
		}
	}
}
