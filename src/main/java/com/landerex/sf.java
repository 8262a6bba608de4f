/*
 * Builds two side-by-side spinners for picking a two-character code: a first character from a
 * fixed set of single Chinese characters, and a letter from A to Z other than I. getValue reads
 * the current pair from the spinners, and setValue selects spinner items to match a given string.
 * getRealValue and getHZ map a string's leading characters through the same lookup tables without
 * touching the spinners. The two maps are the shared tables; every entry maps a character to
 * itself except map2's "0", which maps to "O".
 */
package com.landerex;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.HashMap;
import java.util.Map;

public class sf extends LinearLayout{
	/**
	 * First-character table; its keys equal its values and also become the first spinner's items.
	 */
	private Map<String,String> map=new HashMap<String,String>();
	/**
	 * Second-character table; it is searched by value, so an input "O" resolves to the key "0".
	 */
	private Map<String,String> map2=new HashMap<String,String>();
	private Context ctx;
	private Spinner spinner,spinner2;

	public sf(Context context) {
		super(context);
		ctx=context;
		spinner=new Spinner(ctx);
		spinner2=new Spinner(ctx);
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(ctx,android.R.layout.simple_spinner_item);
		ArrayAdapter<String> adapter2=new ArrayAdapter<String>(ctx,android.R.layout.simple_spinner_item);
		map.put("京","京");
		map.put("苏","苏");
		map.put("浙","浙");
		map.put("皖","皖");
		map.put("闽","闽");
		map.put("赣","赣");
		map.put("鲁","鲁");
		map.put("豫","豫");
		map.put("鄂","鄂");
		map.put("湘","湘");
		map.put("粤","粤");
		map.put("津","津");
		map.put("桂","桂");
		map.put("琼","琼");
		map.put("渝","渝");
		map.put("川","川");
		map.put("贵","贵");
		map.put("云","云");
		map.put("藏","藏");
		map.put("陕","陕");
		map.put("甘","甘");
		map.put("青","青");
		map.put("冀","冀");
		map.put("宁","宁");
		map.put("新","新");
		map.put("晋","晋");
		map.put("蒙","蒙");
		map.put("辽","辽");
		map.put("吉","吉");
		map.put("黑","黑");
		map.put("沪","沪");	

		map2.put("A","A");
		map2.put("B","B");
		map2.put("C","C");
		map2.put("D","D");
		map2.put("E","E");
		map2.put("F","F");
		map2.put("G","G");
		map2.put("H","H");
		map2.put("J","J");
		map2.put("K","K");
		map2.put("L","L");
		map2.put("M","M");
		map2.put("N","N");
		map2.put("P","P");
		map2.put("Q","Q");
		map2.put("R","R");
		map2.put("S","S");
		map2.put("T","T");
		map2.put("U","U");
		map2.put("V","V");
		map2.put("W","W");
		map2.put("X","X");
		map2.put("Y","Y");
		map2.put("Z","Z");
		map2.put("0","O");		
	
		// Items follow the HashMap's iteration order, not the order of the put calls above.
		for(Map.Entry<String, String> entry : map.entrySet()){
		    String key = entry.getKey();  
		    adapter.add(key);
		}

		adapter2.add("A");
		adapter2.add("B");
		adapter2.add("C");
		adapter2.add("D");
		adapter2.add("E");
		adapter2.add("F");
		adapter2.add("G");
		adapter2.add("H");
		adapter2.add("J");
		adapter2.add("K");
		adapter2.add("L");
		adapter2.add("M");
		adapter2.add("N");
		adapter2.add("O");
		adapter2.add("P");
		adapter2.add("Q");
		adapter2.add("R");
		adapter2.add("S");
		adapter2.add("T");
		adapter2.add("U");
		adapter2.add("V");
		adapter2.add("W");
		adapter2.add("X");
		adapter2.add("Y");
		adapter2.add("Z");

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setPrompt("请选择");

		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner2.setAdapter(adapter2);
		spinner2.setPrompt("请选择");
		
		this.addView(spinner);
		this.addView(spinner2);
	}
	
	/**
	 * Returns the first character of sf, replaced by the key whose value equals it, or unchanged
	 * if no value matches; an empty sf throws StringIndexOutOfBoundsException.
	 */
	public String getHZ(String sf){
		String s1=sf.substring(0,1);
	
		
		for(Map.Entry<String, String> entry : map.entrySet()){
		    String key = entry.getKey();  
		    String value = entry.getValue(); 
			if(s1.equals(value)){
				s1=key;
				break;
			}
		}
		return s1;
	}
	
	
	/**
	 * Needs at least two characters. Each of the first two is translated through its table as in
	 * getRealValue, and then the spinner item equal to it is selected; if no item is equal, that
	 * spinner keeps its current selection.
	 */
	public void setValue(String sf){
		String s1=sf.substring(0,1);
		String s2=sf.substring(1,2);
		Log.d("test1", s1);
		Log.d("test1", s2);
		for(Map.Entry<String, String> entry : map.entrySet()){
		    String key = entry.getKey();  
		    String value = entry.getValue(); 
			if(s1.equals(value)){
				s1=key;
				break;
			}
		}
		for(Map.Entry<String, String> entry : map2.entrySet()){
		    String key = entry.getKey();  
		    String value = entry.getValue(); 
			if(s2.equals(value)){
				s2=key;
				break;
			}
		}	
		// There is no break, so the last equal item would win, but the items here are distinct.
		for(int i=0;i<spinner.getCount();i++){
			if(s1.equals(spinner.getItemAtPosition(i).toString())){
				spinner.setSelection(i);
			}
		}	
		for(int i=0;i<spinner2.getCount();i++){
			if(s2.equals(spinner2.getItemAtPosition(i).toString())){
				spinner2.setSelection(i);
			}
		}
	}
	
	/**
	 * Returns the first two characters after table translation; "京A..." gives "京A" and "苏O..."
	 * gives "苏0".
	 */
	public String getRealValue(String sf){
		String s1=sf.substring(0,1);
		String s2=sf.substring(1,2);
		Log.d("test1", s1);
		Log.d("test1", s2);
		for(Map.Entry<String, String> entry : map.entrySet()){
		    String key = entry.getKey();  
		    String value = entry.getValue(); 
			if(s1.equals(value)){
				s1=key;
				break;
			}
		}
		for(Map.Entry<String, String> entry : map2.entrySet()){
		    String key = entry.getKey();  
		    String value = entry.getValue(); 
			if(s2.equals(value)){
				s2=key;
				break;
			}
		}
		return s1+s2;	
	}
	
	
	/**
	 * Joins the first spinner's item, passed through map, with the second spinner's item as shown;
	 * both adapters are filled in the constructor, so each spinner has a selected item.
	 */
	public String getValue(){
		String s=map.get(spinner.getSelectedItem().toString())+spinner2.getSelectedItem().toString();
		return s;
	}
}
