/*
 * Renders a driver record as a vertical list of label/value rows, followed by share and copy
 * buttons. showvalue fills an insertion-ordered map from the driver object and rebuilds all child
 * views from it. getallvalue flattens the same map into text, which the copy button hands to
 * system().copy and the share button sends through a share chooser.
 */
package com.landerex;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.Map;

public class driverinfoshow extends LinearLayout
{
	private Context ctx;

	/**
	 * LinkedHashMap keeps insertion order, so rows and text follow 姓名 to 状态. The keys are fixed,
	 * so repeated showvalue calls overwrite entries rather than add more. The map is empty until
	 * the first showvalue, so getallvalue returns "" before then.
	 */
	Map<String,String>map=new LinkedHashMap<String,String>();
	public driverinfoshow(Context context)
	{
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);
		ctx=context;
		
	}
	public void showvalue(driver driver)
	{
		
		LinearLayout.LayoutParams lps=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		
		map.put("姓名", driver.name);
		map.put("证件号码", driver.jszh);
		map.put("档案编号", driver.dabh);
		map.put("累积计分", driver.累积计分);
		map.put("体检日期", driver.体检日期);
		map.put("有效期止", driver.有效期止);
		map.put("状态", driver.状态);
		// Clearing the previous rows and buttons keeps a second call from stacking a new copy
		// under the old one.
		this.removeAllViews();
		
		Iterator<Map.Entry<String, String>> ite=map.entrySet().iterator();
		
		while (ite.hasNext())
		{
		    Map.Entry<String, String> entry=ite.next(); 
		    
		    String key=entry.getKey(); 
		    String value=entry.getValue(); 
		    addView(new showview(ctx,key,value));
		}
		LinearLayout lnbutton=new LinearLayout(ctx);
		//分享按钮
		Button bt1= new Button(ctx);
		bt1.setText("信息分享");
		bt1.setOnClickListener(new share());

		Button bt3= new Button(ctx);
		bt3.setText("复制");
		bt3.setOnClickListener(new onclickcopy());
		
		lnbutton.addView(bt1,lps);
		lnbutton.addView(bt3,lps);
		this.addView(lnbutton,lps);
	
	}
	
	public String getallvalue()
	{
		Iterator<Map.Entry<String, String>> ite=map.entrySet().iterator();
		StringBuilder sb=new StringBuilder();
		String key="",value="";
		while (ite.hasNext())
		{
		    Map.Entry<String, String> entry=ite.next(); 
		    key=entry.getKey(); 
		    value=entry.getValue();
		    // Produces 姓名:X;证件号码:Y;… with a trailing semicolon. A null value appears as the text
		    // null through string concatenation.
		    sb.append(key+":");
		    sb.append(value+";");
		}
		return sb.toString();
	}
	
	class onclickcopy implements View.OnClickListener 
	{
    	public void onClick(View v) 
    	{
    		new system().copy(ctx, getallvalue());
    	}
    }
	
	class share implements View.OnClickListener 
	{
    	public void onClick(View v) 
    	{
    		String str=getallvalue();
    		Intent intent = new Intent(Intent.ACTION_SEND);  
    		intent.setType("text/plain"); // 设置分享内容的类型  
    		intent.putExtra(Intent.EXTRA_SUBJECT, "");  
    		intent.putExtra(Intent.EXTRA_TEXT, str);  
    		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
    		//创建分享的Dialog  
    		ctx.startActivity(Intent.createChooser(intent, "驾驶人信息"));  
    	}
    }
  
}
