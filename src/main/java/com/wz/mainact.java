package com.wz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ixvanex.R;
import com.landerex.chat;
import com.landerex.database;
import com.landerex.showinfo;
import com.landerex.system;

//主界面
public class mainact extends Activity {
	private Activity act=this;
	private vehiclelist vl=null;
	private driverlist dl=null;
	private xh x=null;
	private showinfo si=null;
	private View[] pages=null;
	private String[] menus={"车辆","驾驶证","天气","限行","客服","设置"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mainact);
		database db=new database(this);
		db.addtable();
		db.addtable2();
		vl=new vehiclelist(act);
		vl.flash();
		dl=new driverlist(act);
		x=new xh(act);
		ScrollView sv1=new ScrollView(act);
		sv1.addView(vl);
		ScrollView sv2=new ScrollView(act);
		sv2.addView(dl);
		pages=new View[]{sv1,sv2,new com.weather.weather(act,new system().getfilepath(act)),x};
		FrameLayout fl=(FrameLayout)findViewById(R.id.mainrlid);
		for(int i=0;i<pages.length;i++){
			fl.addView(pages[i]);
		}
		LinearLayout lnmenu=(LinearLayout)findViewById(R.id.LinearMenu);
		LinearLayout.LayoutParams lps=new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,1);
		for(int i=0;i<menus.length;i++){
			Button bt=new Button(act);
			bt.setText(menus[i]);
			bt.setTag(i);
			bt.setOnClickListener(new onclickmenu());
			lnmenu.addView(bt,lps);
		}
		show(0);
		si=new showinfo(act,new system().getVersion(act));
	}

	//只显示一页
	private void show(int page){
		for(int i=0;i<pages.length;i++){
			pages[i].setVisibility(i==page?View.VISIBLE:View.GONE);
		}
	}

	class onclickmenu implements View.OnClickListener{
		public void onClick(View v) {
			int i=(Integer)v.getTag();
			if(i<pages.length){
				show(i);
				if(i==3) x.loadstart();
			}else if(i==4){
				Intent it=new Intent();
				it.setClass(act, chat.class);
				act.startActivity(it);
			}else{
				Intent it=new Intent();
				it.putExtra("update", si.may);
				it.setClass(act, option.class);
				act.startActivity(it);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		vl.flash();
		dl.flash();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK&&x.goback()){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
