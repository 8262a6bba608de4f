/*
 * Shows a form for a driver's name, licence number and twelve-digit archive number. When the
 * launching intent carries an existing driver's id, the form is pre-filled from the intent's
 * extras. onCreate opens the database and then builds the layout in init: a title bar with back,
 * help and save buttons, and a body with the inputs plus buttons that share the typed text or send
 * it to the chat screen. The save listener checks field lengths, then updates by id or inserts
 * into r_driver, logs the values, returns result code 2 and closes.
 */
package com.landerex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.ixvanex.R;
import com.wz.newb;
import com.wz.openurl;

public class driveradd extends Activity 
{
    /**
     * Null when the launching intent has no id extra. init copies it into driverData only when it
     * is non-null.
     */
    private String id="";//驾驶人编号
    private ScrollView scrollview=null;
	private LinearLayout contentLayout=null;
	/**
	 * Holds the values being edited. A non-empty id here makes onclicksave run an update instead
	 * of an insert.
	 */
	private driver driverData=new driver();//记录输入的驾驶人信息
	private Activity act=this;

	private EditText nameEdit=null;
	private EditText licenseEdit=null;
	private EditText archiveEdit=null;
	
    /**
     * Weight 1 lets the rows share the parent's space equally. fullWidthParams2 has the same shape
     * and is used for the label/field pairs.
     */
    private LinearLayout.LayoutParams fullWidthParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,1);
    private LinearLayout.LayoutParams fullWidthParams2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,1.0f);
    /**
     * Wrap-content height. onCreate gives it 4-pixel margins before init uses it for each block
     * added to contentLayout.
     */
    private LinearLayout.LayoutParams lpLineAdd=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        lpLineAdd.setMargins(4, 4, 4, 4);
        // Window features must be requested before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.vehicleadd);
        contentLayout = (LinearLayout)findViewById(R.id.lnvehicleadd);
        new database(this);
        init();
    }
    

	public void init()
	{

		// Back and help each take a quarter of the screen width and save takes half, so the three
		// fill the title bar: on a 480-pixel-wide screen that is 120, 120 and 240.
		RelativeLayout rltitle=(RelativeLayout)findViewById(R.id.rlvehicleaddmaintitle);
		
		//创建一个RelativeLayout的布局管理器
		RelativeLayout.LayoutParams rlp= new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/4,RelativeLayout.LayoutParams.FILL_PARENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		newb newbback=new newb(act,"返回",1);
		
		rltitle.addView(newbback,rlp);
		//为按钮设置侦听事件
		newbback.setOnClickListener(new onclickexit() );

		RelativeLayout.LayoutParams rlpright= new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/4,RelativeLayout.LayoutParams.FILL_PARENT);
		rlpright.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlpright.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		newb newbhelp=new newb(act,"帮助",2);
		rltitle.addView(newbhelp,rlpright);
		newbhelp.setOnClickListener(new onclickhelp() );
		
		
		RelativeLayout.LayoutParams rlpcenter=new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/2,RelativeLayout.LayoutParams.FILL_PARENT);
		rlpcenter.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlpcenter.addRule(RelativeLayout.CENTER_VERTICAL);
		newb buttoncenter=new newb(act,"保存",3);
		rltitle.addView(buttoncenter, rlpcenter);
		buttoncenter.setOnClickListener(new onclicksave() );


		//数据项
		fullWidthParams.setMargins(0,0,0,0);
		LinearLayout contenttext=new LinearLayout(this);		
		contenttext.setBackgroundColor(0XFFA8A9A8);
		
		contentLayout.addView(new addgg(act));
        
		//姓名
		LinearLayout ln2=new LinearLayout(this);
		nameEdit=new EditText(this);
		nameEdit.setTextSize(20);
		nameEdit.setText("");

		// The name row keeps the default horizontal orientation, so its label and field sit side
		// by side. The licence and archive rows are vertical, with the label above the field.
		ln2.addView(new t(act,"姓名"),fullWidthParams2);
		ln2.addView(nameEdit,fullWidthParams2);

		//驾驶证号
		licenseEdit=new EditText(this);
		licenseEdit.setTextSize(20);
		LinearLayout ln4=new LinearLayout(this);
		ln4.setOrientation(LinearLayout.VERTICAL);
		ln4.addView(new t(act,"驾驶证号"),fullWidthParams2);
		ln4.addView(licenseEdit,fullWidthParams);

		archiveEdit=new EditText(this);
		archiveEdit.setTextSize(20);
		// Only the keyboard is limited to digits. The save check still requires exactly 12
		// characters.
		archiveEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		LinearLayout ln5=new LinearLayout(this);
		ln5.setOrientation(LinearLayout.VERTICAL);
		ln5.addView(new t(act,"档案编号"),fullWidthParams2);
		ln5.addView(archiveEdit,fullWidthParams);

		LinearLayout resultLayout=new LinearLayout(this);
		//信息填写
		Intent it=act.getIntent();
		id=it.getStringExtra("id");
		// Edit mode: the caller passes id, name, jszh and dabh extras. Without an id the form
		// starts blank for a new record.
		if(id!=null)
		{
			driverData.id=id;
			driverData.name=it.getStringExtra("name");
			driverData.jszh=it.getStringExtra("jszh");
			driverData.dabh=it.getStringExtra("dabh");

			nameEdit.setText(driverData.name);
			licenseEdit.setText(driverData.jszh);
			archiveEdit.setText(driverData.dabh);
			
		}
        //数据输入
		LinearLayout lninputLayout=new LinearLayout(act);
		lninputLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.addbg));
		lninputLayout.setOrientation(LinearLayout.VERTICAL);

		//添加控件到布局
		lninputLayout.addView(ln2,fullWidthParams);
		lninputLayout.addView(new line(act),fullWidthParams);

		lninputLayout.addView(ln4,fullWidthParams);//驾驶证号
		lninputLayout.addView(new line(act),fullWidthParams);

		lninputLayout.addView(ln5,fullWidthParams);//档案编号

		
		contentLayout.addView(lninputLayout,lpLineAdd);

		contentLayout.addView(resultLayout,lpLineAdd);

		// Both extra buttons use whatever is typed at the moment, so they work before anything is
		// saved or validated.
		newbutton tjbutton=new newbutton(this,"驾驶人信息转发");
		contentLayout.addView(tjbutton,lpLineAdd);
		tjbutton.setOnClickListener(new onclickTj());

		newbutton button=new newbutton(this,"转至客服");
		contentLayout.addView(button,lpLineAdd);
		button.setOnClickListener(new onclickconvertkf());
		
		contentLayout.addView(new text(act,getResources().getString(R.string.driveraddinfo)),lpLineAdd);
		
	}

	public void alert(String info)
	{
		Toast.makeText(this, info, Toast.LENGTH_LONG).show();
	}

	class onclickCancle implements View.OnClickListener 
	{
		public void onClick(View v) 
		{

			finish();
		}
	}



	class onclickTj implements View.OnClickListener 
	{
		public void onClick(View v) 
		{
			// For example, name A, licence L and archive N give 姓名:A;驾驶证号:L;档案编号:N, followed by
			// the app name and update-url strings.
			String str="姓名:"+nameEdit.getText()+";驾驶证号:"+licenseEdit.getText()+";档案编号:"+archiveEdit.getText();
			Intent it=new Intent(Intent.ACTION_SEND);
			it.setType("text/plain"); 
			it.putExtra(Intent.EXTRA_SUBJECT, "分享");
			it.putExtra(Intent.EXTRA_TEXT, str+getResources().getString(R.string.app_name)+getResources().getString(R.string.updateurl));  
			// NEW_TASK is set on the share intent, and the chooser is titled with this activity's
			// title.
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			startActivity(Intent.createChooser(it, getTitle()));
		}
	}

	


	class onclickconvertkf implements View.OnClickListener 
	{
		public void onClick(View v) 
		{
			// The same text is passed to the chat screen under the extra key "str".
			String str="姓名:"+nameEdit.getText()+";驾驶证号:"+licenseEdit.getText()+";档案编号:"+archiveEdit.getText();
			Intent it=new Intent();
			it.putExtra("str", str);
			it.setClass(act,chat.class);
			act.startActivity(it);
		}
	}


	//单击事件监听器

	class onclickexit implements View.OnClickListener 
	{
		public void onClick(View arg0) 
		{
			finish();//关闭当前界面
		}
	}

	class onclickhelp implements View.OnClickListener 
	{
		public void onClick(View v) 
		{
			Intent intent3=new Intent();
			intent3.setClass(act, openurl.class);
			intent3.putExtra("url","http://m.helpsite.example/help/add.asp");
			// Opens the help page in openurl with request code 1.
			act.startActivityForResult(intent3,1);
		}

	}

	class onclicksave implements View.OnClickListener 
	{
		public void onClick(View v) 
		{
			// Checks run on the raw text before trimming and stop at the first failure, showing a
			// toast and leaving the screen open. A name needs at least 2 characters, a licence
			// number 15 or 18, and an archive number exactly 12.
			if(nameEdit.getText().length()<2)//姓名位数不正确
			{
				alert("姓名填写不正确.");
				return;
			}

			if(licenseEdit.getText().length()!=15&&licenseEdit.getText().length()!=18)//驾驶证号位数不正确
			{
				alert("驾驶证号填写不正确.");
				return;
			}

			if(archiveEdit.getText().length()!=12)//档案编号位数不正确
			{
				alert("档案编号填写不正确");
				return;
			}



			//保存输入的信息
			driverData.name=nameEdit.getText().toString().trim().toUpperCase();
			// Values are stored trimmed and upper-cased, so a licence ending in x is saved with X.
			// Trimming happens after the length checks, so spaces count toward those lengths.
			driverData.jszh=licenseEdit.getText().toString().trim().toUpperCase();
			driverData.dabh=archiveEdit.getText().toString().trim().toUpperCase();
			

			
			//保存
			Intent it=new Intent();
			String sql="";
			//单引号转义，防止SQL注入
			String name=driverData.name.replace("'","''");
			String jszh=driverData.jszh.replace("'","''");
			String dabh=driverData.dabh.replace("'","''");
			// The id text must parse as a long. For example, "12" produces "… where id=12", while
			// "12a" shows 修改失败 and returns without writing or closing.
			if(driverData.id.length()>0)//修改驾驶人信息
			{
				long rowId;
				try
				{
					rowId=Long.parseLong(driverData.id.trim());
				}
				catch(NumberFormatException e)
				{
					alert("修改失败");
					return;
				}
				sql="update r_driver set name='"+name+"',jszh='"+jszh+"',dabh='"+dabh+"' where id="+rowId;
				new database().exec(sql);
				alert("修改成功");
			}
			else
			{
				// No id column is given, so the database assigns one to the new row.
				sql="insert into r_driver(name,jszh,dabh)values('"+name+"','"+jszh+"','"+dabh+"')";
				new database().exec(sql);
				alert("保存成功");
			}
			
			//记录日志
			String logstr=stat.apkname;
			// The log line has the form apkname:NAME:LICENCE:ARCHIVE, using the upper-cased
			// values.
			logstr+=":"+driverData.name+":"+driverData.jszh+":"+driverData.dabh;
			new system().saveLog(logstr);

			// Reached only after a write. Result code 2, with an otherwise empty intent, tells the
			// caller a record was saved.
			setResult(2,it);
			finish();

		}
	}
	
	


}
