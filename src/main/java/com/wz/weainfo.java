package com.wz;

//天气预报数据
public class weainfo {
	public String city="",date="",week="";
	public String temp1="",temp2="",temp3="";
	public String img1="",img2="",img3="",img4="",img5="",img6="",img7="",img8="",img9="",img10="",img11="",img12="";
	public String weather1="",weather2="",weather3="",weather4="",weather5="",weather6="";
	public String img_title1="",img_title2="",img_title3="",img_title4="",img_title5="",img_title6="",img_title7="",img_title8="",img_title9="",img_title10="",img_title11="",img_title12="";
	public String wind1="",wind2="",wind3="",wind4="",wind5="",wind6="";
	public String fl1="",fl2="",fl3="",fl4="",fl5="",fl6="";
	public String index="",index_d="",index_xc="",index_uv="",index_tr="",index_cl="",index_co="",index_ls="";
}
