package com.Utils;

//一条客服交流记录 d_type:1发送 2语音 3接收
public class chatobj {
	public String d_type="";
	public String d_value="";
}
