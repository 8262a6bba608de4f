/*
 * Wraps a Spinner in a LinearLayout so a form can pick one of 24 labels while reading and writing
 * the two-digit code behind each label. The constructor fills a label-to-code map and, separately,
 * the adapter with the same labels in code order, so position i holds the label for code i+1.
 * getValue turns the current selection into its code through the map. setValue runs the other way:
 * it searches the map values for the code, then searches the spinner for that label.
 */
package com.landerex;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.HashMap;
import java.util.Map;

public class hpzl extends LinearLayout{
	
	private Context ctx;
	private Spinner spinner;
	/**
	 * Keys must match the adapter labels exactly; a selected label missing here makes the lookup
	 * in getValue return null and fail.
	 */
	private Map<String ,String> map=new HashMap<String, String>(); 
	public hpzl(Context context) {
		super(context);
		ctx=context;
		map.put("大型汽车","01");
		map.put("小型汽车","02");
		map.put("使馆汽车","03");
		map.put("领馆汽车","04");
		map.put("境外汽车","05");
		map.put("外籍汽车","06");
		map.put("两三轮摩托车","07");
		map.put("轻便摩托车","08");
		map.put("使馆摩托车","09");
		map.put("领馆摩托车","10");
		map.put("境外摩托车","11");
		map.put("外籍摩托车","12");
		map.put("农用运输车","13");
		map.put("拖拉机","14");
		map.put("挂车","15");
		map.put("教练汽车","16");
		map.put("教练摩托车","17");
		map.put("试验汽车","18");
		map.put("试验摩托车","19");
		map.put("临时入境汽车","20");
		map.put("临时入境摩托车","21");
		map.put("临时行驶车","22");
		map.put("公安警车","23");
		map.put("其它车型","24");
		spinner=new Spinner(ctx);		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_item);
		adapter.add("大型汽车");
		adapter.add("小型汽车");
		adapter.add("使馆汽车");
		adapter.add("领馆汽车");
		adapter.add("境外汽车");
		adapter.add("外籍汽车");
		adapter.add("两三轮摩托车");
		adapter.add("轻便摩托车");
		adapter.add("使馆摩托车");
		adapter.add("领馆摩托车");
		adapter.add("境外摩托车");
		adapter.add("外籍摩托车");
		adapter.add("农用运输车");
		adapter.add("拖拉机");
		adapter.add("挂车");
		adapter.add("教练汽车");
		adapter.add("教练摩托车");
		adapter.add("试验汽车");
		adapter.add("试验摩托车");
		adapter.add("临时入境汽车");
		adapter.add("临时入境摩托车");
		adapter.add("临时行驶车");
		adapter.add("公安警车");
		adapter.add("其它车型");
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setPrompt("请选择号牌种类");
		// Position 1 is the second label, so a fresh view reports code "02" until setValue or the
		// user changes it.
		spinner.setSelection(1);
		this.addView(spinner);
	}
	
	
	
	public String getValue(){
		String val=spinner.getSelectedItem().toString();
		val=map.get(val).toString();
		return val;
	}
	
	public void setValue(String value){
		String val="";
		//传入的是代码值，如02，查出对应名称
		for(Map.Entry<String,String> o : map.entrySet()){
	          if(value.equals(o.getValue())){
	            val=o.getKey();      		
	            break;  
	          } 
	        }
		//选中默认项
		
		for(int i=0;i<spinner.getCount();i++){
			if(val.equals(spinner.getItemAtPosition(i).toString())){
				spinner.setSelection(i);
			}
		}
		
	
	}

}
