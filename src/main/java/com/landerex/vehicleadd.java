/*
 * Edits one vehicle record and stores it in the table r_vehicle: a plate category from hpzl, the
 * value held by sf, a plate number, a five-character code and one more text field. onCreate opens
 * the database and calls init. init builds the title bar, the input rows and the action buttons,
 * and it fills the inputs from the launching intent's extras when an "id" extra is present. save
 * checks lengths, uppercases and escapes the input, runs an UPDATE or INSERT and logs the vehicle.
 * The query and both save buttons go through save, while the share and customer-service buttons
 * build a text summary from the current inputs. The fields ed2, ed3, ed6, sf and hpzl are created
 * in init and read by the later callbacks, so init must run first.
 */
package com.landerex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.ixvanex.R;
import com.wz.newb;
import com.wz.openurl;

/**
 * 车辆信息编辑
 * 
 */
public class vehicleadd extends Activity {
	/**
	 * An empty id means a new record, and a non-empty id makes save update the row with that id.
	 */
	private String id="";
	private String hphm="";
	private String engine="";
	private String zs="";
	private ScrollView scrollview = null;
	private LinearLayout ln = null;
	private hpzl hpzl = null;
	private sf sf=null;
	private vehicle vehicle0 = new vehicle();
	/**
	 * type1 is the label of the ed3 row and also appears in alerts and in the share text. type2
	 * labels the ed6 row and is empty.
	 */
	private String type1="车辆识别代号后5位";
	private String type2="";
	private Activity act = this;
	private EditText ed2 = null;
	private EditText ed3 = null;
	/**
	 * lp1 and lp2 both fill their parent with weight 1, so a label and its input split the row
	 * width equally.
	 */
	private LinearLayout.LayoutParams lp1=new  LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT,1);
	private LinearLayout.LayoutParams lp2=new  LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT,1);
	private EditText ed6 = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// lpLineAdd is a field initialiser, so it already exists here even though it is declared
		// further down. Its margins are set before init uses it.
		lpLineAdd.setMargins(4, 4, 4, 4);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vehicleadd);
		ln = (LinearLayout) findViewById(R.id.lnvehicleadd);
		// The database object is built with this activity before init runs. The database objects
		// used later in save take no arguments.
		new database(this);// 数据库连接
		init();// 初始化车辆数据
	}
	/**
	 * strpre runs on all three inputs before their text is read. save, the share button and the
	 * customer-service button each call predo first.
	 */
	public void predo(){
		new system().strpre(ed2);
		new system().strpre(ed3);
		new system().strpre(ed6);
	}
	private LinearLayout.LayoutParams lpLineAdd=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT,1f);
	public void init() {
		// 标题
		RelativeLayout rltitle = (RelativeLayout) findViewById(R.id.rlvehicleaddmaintitle);
		// The title bar is split into quarter, quarter and half of the screen width, the same as
		// on the other screens.
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(new system().getScreenWidth(act) / 4,LayoutParams.FILL_PARENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// 左边按钮
		newb newbback = new newb(act,"返回", 1);
		rltitle.addView(newbback, rlp);
		newbback.setOnClickListener(new onclickexit());
		RelativeLayout.LayoutParams rlpright = new RelativeLayout.LayoutParams(new system().getScreenWidth(act) / 4,LayoutParams.FILL_PARENT);
		rlpright.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlpright.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// 右边按钮
		newb newbhelp = new newb(act,"帮助", 2);
		rltitle.addView(newbhelp, rlpright);
		newbhelp.setOnClickListener(new onclickhelp());
		RelativeLayout.LayoutParams rlpcenter = new RelativeLayout.LayoutParams(new system().getScreenWidth(act) / 2,LayoutParams.FILL_PARENT);
		rlpcenter.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlpcenter.addRule(RelativeLayout.CENTER_VERTICAL);
		// 中间按钮
		newb buttoncenter = new newb(act,"保存", 3);
		rltitle.addView(buttoncenter, rlpcenter);
		buttoncenter.setOnClickListener(new onclicksave());
		lp1.setMargins(0, 0, 0, 0);

		LinearLayout line1 = new LinearLayout(this);
		line1.setBackgroundColor(0xffa8a9a8);
		ln.addView(new addgg(act));
		// 中间车辆编辑
		// 号牌种类
		LinearLayout lnhpzl = new LinearLayout(this);
		lnhpzl.addView(new t(act,"号牌类别"), lp2);
		hpzl = new hpzl(act);// 号牌种类
		sf = new sf(act);
		lnhpzl.addView(hpzl, lp1);
		LinearLayout ln2 = new LinearLayout(this);
		// 号牌号码
		ed2 = new EditText(this);
		//设置大小
		ed2.setTextSize(20f);
		LinearLayout lnhp = new LinearLayout(act);
		lnhp.addView(sf, lp2);
		ed2.setText("");
		lnhp.addView(ed2, lp1);
		ln2.addView(lnhp, lp1);
		// 车辆识别代号
		ed3 = new EditText(this);
		//设置大小
		ed3.setTextSize(20f);
		LinearLayout ln4 = new LinearLayout(this);
		ln4.addView(new t(act,type1), lp2);
		ln4.addView(ed3, lp1);
	
		ed6 = new EditText(this);
		//设置大小
		ed6.setTextSize(20f);
		LinearLayout ln6 = new LinearLayout(this);
		ln6.addView(new t(act,type2), lp2);
		ln6.addView(ed6, lp1);

			
		LinearLayout ln5 = new LinearLayout(this);

		// A null id means the screen was opened to add a record. Otherwise each input is filled
		// from the extras with the same keys that onclickquery sends.
		Intent it=act.getIntent();
		id=it.getStringExtra("id");
		if(id!=null)
		{
			hphm=it.getStringExtra("hphm");
			engine=it.getStringExtra("engine");
			zs=it.getStringExtra("zs");
			ed3.setText(engine);
			ed6.setText(zs);	
			String hphm1=it.getStringExtra("sf")+hphm;
			// The intent's "sf" and "hphm" are joined and then split after two characters. For
			// example, "AB" + "12345" gives "AB12345", so sf gets "AB" and ed2 gets "12345". The
			// joined string needs at least two characters, or substring throws.
			sf.setValue(hphm1.substring(0, 2));
			ed2.setText(hphm1.substring(2));
			hpzl.setValue(it.getStringExtra("hpzl"));

		}else{
			id="";//默认赋值
			// A new record starts with a fixed default value in sf.
			sf.setValue("鄂A");
		}
	
		
		LinearLayout lninputLayout=new LinearLayout(act);
		lninputLayout.setBackgroundDrawable(getResources().getDrawable( R.drawable.addbg));
		lninputLayout.setOrientation(LinearLayout.VERTICAL);
		lninputLayout.addView(lnhpzl, lp1);
		lninputLayout.addView(new line(act), lpLineAdd);
		lninputLayout.addView(ln2, lp1);
		lninputLayout.addView(new line(act), lpLineAdd);
		// ln4 is added without layout parameters, unlike the rows above it.
		lninputLayout.addView(ln4);
		ln.addView(lninputLayout, lpLineAdd);
		ln.addView(ln5, lpLineAdd);
		// The query button saves and then opens infolist. The save button saves and then closes
		// this screen with result code 1.
		newbutton buttonquery = new newbutton(this, "立即查询");
		ln.addView(buttonquery, lpLineAdd);
		buttonquery.setOnClickListener(new onclickquery());
		newbutton buttonsave = new newbutton(this, "保存信息");
		ln.addView(buttonsave, lpLineAdd);
		buttonsave.setOnClickListener(new onclicksave());
		// 转发
		newbutton tjbutton = new newbutton(this, "车辆信息转发");
		ln.addView(tjbutton, lpLineAdd);
		tjbutton.setOnClickListener(new onclickTj());
		// 转至客服
		newbutton bt2=new newbutton(this, "转至客服");
		ln.addView(bt2, lpLineAdd);
		bt2.setOnClickListener(new onclickconvertkf());
		
		ln.addView(new text(act,getResources().getString(R.string.addinfo)), lpLineAdd);
	}

	/**
	 * 保存车辆信息
	 */
	public boolean save() {
		// z becomes true only after a database write, so every validation failure returns false
		// after showing an alert.
		boolean z=false;
		predo();
		// 增加保存处理(非法)--如类型不对 长度不对 保存前警告提示 让用户校对修改.可能出现错误.
		if (ed2.getText().length() != 5) {
			new system().alert(act, "号牌号码填写不正确.");
		} else {
			if (ed3.getText().length() != 5) {
				new system().alert(act, type1+"填写不正确，重新填写。");
			} else {
				// 获取界面所有值
				String d_number = ed2.getText().toString().trim()
						.toUpperCase();
				String d_engine = ed3.getText().toString().trim()
						.toUpperCase();
				String d_zs = ed6.getText().toString().trim()
						.toUpperCase();
				String d_sf = sf.getValue();
				String d_hpzl = hpzl.getValue();
				vehicle0.id=id;
				vehicle0.hphm=d_number;
				vehicle0.sf=d_sf;
				vehicle0.zs=d_zs;
				vehicle0.engine=d_engine;
				vehicle0.hpzl=d_hpzl;
				vehicle0.号牌号码=vehicle0.sf+vehicle0.hphm;
				// SQL字符串中的单引号转义
				String q_number = d_number.toUpperCase().replace("'", "''");
				String q_engine = d_engine.replace("'", "''");
				String q_zs = d_zs.replace("'", "''");
				//存储数据库
				if(id.length()>0)
				{
					String sql="update r_vehicle set d_zs='"+q_zs+"',d_sf='"+d_sf+"',d_hpzl='"+d_hpzl+"',d_number='"+q_number+"',d_eng='"+q_engine+"' where id="+id;
					new database().exec(sql);
					new system()
					.alert(act, "修改成功");
				}else{
					String sql="insert into r_vehicle(d_zs,d_hpzl,d_sf,d_number,d_eng)values('"+q_zs+"','"+d_hpzl+"','"+d_sf+"','"+q_number+"','"+q_engine+"')";
					new database().exec(sql);	
					vehicle0=new database().getonevehicle(vehicle0.号牌号码);
					new system()
					.alert(act, "保存成功");
				}
				// detail is set to "save" before the vehicle is handed to saveLog.
				vehicle0.detail="save";
				new system().saveLog(vehicle0);

				z=true;
			}
		}
		return z;
	}

	// 取消事件
	class onclickCancle implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			vehicleadd.this.finish();
		}
	}

	// 返回事件
	class onclickexit implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			vehicleadd.this.finish();
		}
	}
	// 帮助事件
	class onclickhelp  implements View.OnClickListener  {
		@Override
		public void onClick(View arg0) {
			Intent intent3 = new Intent();
			intent3.setClass(act, openurl.class);
			// The help screen is opened with request code 1.
			act.startActivityForResult(intent3,1);
		}
	}

	/**
	 * 车辆信息转发处理
	 */
	class onclickTj implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			//分享功能  模块代替
			predo();
			// The summary is built from the live inputs without running save's checks. The app
			// name and the update URL resources are appended to it for sharing.
			String tmp="号牌号码:"+sf.getValue()+ed2.getText()+";号牌类别:"+hpzl.getValue()+";"+type1+":"+ed3.getText();
			Intent intent = new Intent(Intent.ACTION_SEND); 
			intent.setType( "text/plain"); 
			intent.putExtra(Intent.EXTRA_SUBJECT, "");  
			intent.putExtra(Intent.EXTRA_TEXT,tmp+getResources().getString(R.string.app_name)+getResources().getString( R.string.updateurl));  
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
			// The share chooser is titled with this activity's title.
			startActivity(Intent.createChooser(intent, getTitle()));
		}
	}
	
	/**
	 * 转至客服
	 */
	class onclickconvertkf implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			predo();
            // Builds the same summary as the share button and passes it as the "str" extra to
            // chat.
            String tmp="号牌号码:"+sf.getValue()+ed2.getText()+";号牌类别:"+hpzl.getValue()+";"+type1+":"+ed3.getText();
            Intent it=new Intent();
			it.putExtra("str",tmp);
			it.setClass(act, chat.class);
			act.startActivity(it);
		}
	}

	// 点击查询信息
	class onclickquery implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			// 车辆信息合法处理
			if(save()){
				Intent it=new Intent();
				it.putExtra("id",vehicle0.id);
				it.putExtra("sf",vehicle0.sf);//省份
				it.putExtra("hpzl",vehicle0.hpzl);//车牌种类
				it.putExtra("zs",vehicle0.zs);
				it.putExtra("hphm",vehicle0.hphm);//车牌号码
				it.putExtra("engine",vehicle0.engine);
				it.setClass(act, infolist.class);
				act.startActivity(it);	
			}			
		}
	}

	/**
	 * 保存信息
	 */
	class onclicksave implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			if(save()){
				Intent it=new Intent();
				// Result code 1 is set before finish so that the calling activity can see the save
				// happened.
				setResult(1,it);
				vehicleadd.this.finish();
			}
		}
	}

}
