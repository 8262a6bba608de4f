package com.landerex;

import android.content.Context;

//一行"名称: 值"
public class showview extends t{
	public showview(Context context,String name,String value){
		super(context,name+": "+value);
	}
}
