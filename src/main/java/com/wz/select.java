package com.wz;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.LinkedHashMap;
import java.util.Map;

//天气地区选择
public class select extends LinearLayout {
	private Spinner spinner;
	private Map<String,String> map=new LinkedHashMap<String,String>();

	public select(Context context) {
		super(context);
		map.put("武汉","101200101");
		map.put("襄阳","101200201");
		map.put("黄石","101200601");
		map.put("荆州","101200801");
		map.put("宜昌","101200901");
		map.put("十堰","101201101");
		spinner=new Spinner(context);
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item);
		for(String name:map.keySet()){
			adapter.add(name);
		}
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setPrompt("请选择地区");
		this.addView(spinner);
	}

	public String getTxtValue(){
		return spinner.getSelectedItem().toString();
	}

	//天气预报城市代码
	public String getCodeValue(){
		return map.get(getTxtValue());
	}
}
