package com.landerex;

import java.util.ArrayList;
import java.util.List;

//取两个标记之间的文字
public class str {
	public String getStr(String s,String start,String end)
	{
		int i=s.indexOf(start);
		if(i<0) return "";
		i+=start.length();
		int j=s.indexOf(end, i);
		if(j<0) return "";
		return s.substring(i, j);
	}

	public List<String> getArrayStr(String s,String start,String end)
	{
		List<String> list=new ArrayList<String>();
		int i=s.indexOf(start);
		while(i>-1)
		{
			i+=start.length();
			int j=s.indexOf(end, i);
			if(j<0) break;
			list.add(s.substring(i, j));
			i=s.indexOf(start, j+end.length());
		}
		return list;
	}
}
