package com.landerex;

/**
 * 车辆信息
 * 
 * 
 */
public class vehicle {
	public String id="";//ID
	public String zt="";//状态
	public String zs="";//总数
	public String color="";//号牌颜色
	public String sf="";//省份代码
	public String sfcode="";//省份代码
	public String engine="";//发动机码
	public String hphm="";//号牌号码
	public String hpzl="";//号牌种类
	public String yxqz="";//有效期至
	public String info="";//信息
	public String detail="";//信息详情
	
	public String qsf="";//省份代码
	public String qhpzl="";//号牌种类
	public String qhphm="";//号牌号码
	public String qfdjh="";//发动机号后6位
	public String qyxqz="";//被查车辆有效期止
	
	public String 序号="";
	public String 号牌种类="";
	public String 号牌号码="";
	public String 强制报废期="";
	public String 状态="";
	public String 初次登记日期="";
	public String 最近定检日期="";
	public String 检验有效期止="";
	public String 报废期="";
	public String 强制报废期止="";
	public String 保险终止日期="";
	public String 管理辖区="";
	public String 所有人="";
	public String 年审有效期止="";
	public String 年检有效期止="";
	public String 机动车状态="";
	public String 抵押标记="";
	public String yzm="";
	public String sslCode="";
	public String cookie="";
	public String querycode="";
	public String detailurl="";
	public String imageID="";
	public String Qid="";
	public String imageUrl="";
	public String Referer="";
	public String imageNoid="";
	public String url2="";//详细信息页打开链接
	public int state=0;  //0未查 1编辑  2已查询	
	public String xh="";
	public String cols="";
	public int wfs=9;  //待查0  未查状态  9服务器返回  不需要查  情况
	
	//保存信息
	public String getSaveValue(){
		return 号牌号码+"<#>"+号牌种类+"<#>"+强制报废期+"<#>"+检验有效期止+"<#>"+状态;
	}
}
