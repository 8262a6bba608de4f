/*
 * Holds one record as a map from eight fixed field names to values split from a "<#>"-separated
 * string; the getters and text builders walk the fields in that fixed order.
 */
package com.landerex;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

//<#>分割字段
public class wfinfo
{
	public int cols=0;
	public String[] field="号牌号码,违法时间,违法地点,违法行为,违法金额,违法记分,采集机关,是否已缴费".split(",");
	private Map<String,String>map=new HashMap<String, String>();
	public void setvalue(String s)
	{
		// cols is set even when the part count differs; then nothing is stored and any getvalue
		// call throws NullPointerException. For example, seven parts for the eight fields store
		// nothing.
		cols=field.length;
		String[] values=s.split("<#>");
		Log.d("test1", field.length+":"+values.length);
		if(field.length==values.length)
		{
			for(int i=0;i<values.length;i++)
			{
				map.put(field[i], values[i]);	
			}
		}
	}

	public String getsavevaluestr()
	{
		String vsvalue=map.get("号牌号码")+"|"+map.get("违法时间")+"|"+map.get("违法地点")+"|"+map.get("违法行为")+"|"+map.get("违法金额")+"|"+map.get("违法记分")+"|";
		return vsvalue;
	}

	public String getname(int id)
	{
		return field[id];
	}
	public String getvalue(int id)
	{
		return map.get(field[id]).toString();
	}
	public String getvalue(String colname)
	{
		return map.get(colname).toString();
	}
	
	public String getSaveValue()
	{
		StringBuilder sb=new StringBuilder();
		for(int i=0;i<cols;i++)
		{
			sb.append(getvalue(i)+"<#>");
		}
		return sb.toString();
	}
	
	public String allValue()
	{
		StringBuilder sb=new StringBuilder();
		for(int i=0;i<cols;i++)
		{
			sb.append(getname(i)+":"+getvalue(i)+";");
		}
		return sb.toString();
	}
}
