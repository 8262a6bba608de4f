/*
 * Holds one record in public mutable fields with no behaviour; each string starts empty and state
 * starts at zero, so unassigned fields read as empty rather than null.
 */
package com.landerex;

public class driver {
	public String id="";
	public String name="";
	public String jszh="";
	public String dabh="";
	public int state=0;
	public String info="";//返回信息
	public String cookie="";
	public String yzm="";
	public String bh="";
	public String qid="";
	public String 准驾车型="";
	public String 体检日期="";
	public String 有效期止="";
	public String 累积计分="";
	public String 清分日期="";
	public String 状态="";
	public String url="";
	public String saveid="";
}
