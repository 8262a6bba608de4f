package com.landerex;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

//交警网站查询
//返回: 第一行ok,以后每行一条记录,字段以<#>分隔;否则整段是不予查询的提示
public class http {
	private vehicle vehicle=null;
	private List<wfinfo> bswfs=new ArrayList<wfinfo>();
	public List<driverwfinfo> driverwfobjs=new ArrayList<driverwfinfo>();
	private String neterror="网络连接失败,请确认手机联网正常后再查询.";

	//违法记录
	public void getwfinfo(vehicle v)
	{
		vehicle=v;
		List<String> lines=query(v, "/wfcx.asp", "hpzl="+enc(v.hpzl)+"&hphm="+enc(v.号牌号码)+"&fdjh="+enc(v.engine));
		for(int i=0;i<lines.size();i++)
		{
			wfinfo info=new wfinfo();
			info.setvalue(lines.get(i));
			bswfs.add(info);
		}
	}

	public vehicle getvehicle(){return vehicle;}

	public List<wfinfo> getbswfs(){return bswfs;}

	//车辆基本信息
	public void getvehicleinfo(vehicle v)
	{
		List<String> lines=query(v, "/vehcx.asp", "hpzl="+enc(v.hpzl)+"&hphm="+enc(v.号牌号码)+"&fdjh="+enc(v.engine));
		if(lines.size()>0)
		{
			String[] a=lines.get(0).split("<#>");
			v.号牌种类=a[0];
			v.号牌号码=a[1];
			v.所有人=a[2];
			v.年检有效期止=a[3];
			v.机动车状态=a[4];
		}
	}

	//驾驶证信息
	public void getdriverinfo(driver d)
	{
		List<String> lines=query(d, "/jszcx.asp", "xm="+enc(d.name)+"&jszh="+enc(d.jszh)+"&dabh="+enc(d.dabh));
		if(lines.size()>0)
		{
			String[] a=lines.get(0).split("<#>");
			d.准驾车型=a[0];
			d.体检日期=a[1];
			d.有效期止=a[2];
			d.累积计分=a[3];
			d.清分日期=a[4];
			d.状态=a[5];
		}
	}

	//驾驶证违法记录
	public void getdriverwfinfo(driver d)
	{
		List<String> lines=query(d, "/jszwf.asp", "xm="+enc(d.name)+"&jszh="+enc(d.jszh)+"&dabh="+enc(d.dabh));
		for(int i=0;i<lines.size();i++)
		{
			driverwfinfo info=new driverwfinfo();
			if(info.setvalue(lines.get(i))) driverwfobjs.add(info);
		}
	}

	//查询,返回记录行;不予查询时state=8,info为提示
	private List<String> query(Object o, String page, String data)
	{
		List<String> list=new ArrayList<String>();
		String info;
		try {
			String[] lines=send(stat.jjweburl+page, data).split("\n");
			if(lines[0].trim().equals("ok"))
			{
				for(int i=1;i<lines.length;i++)
				{
					if(lines[i].trim().length()>0) list.add(lines[i].trim());
				}
				return list;
			}
			info=String.join("\n", lines).trim();
		} catch (Exception e) {
			e.printStackTrace();
			info=neterror;
		}
		if(o instanceof vehicle){((vehicle)o).state=8;((vehicle)o).info=info;}
		else{((driver)o).state=8;((driver)o).info=info;}
		return list;
	}

	public String post(String url,String data)
	{
		try {
			return send(url, data);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	private String send(String url,String data) throws Exception
	{
		HttpClient client=new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 10*1000);
		HttpConnectionParams.setSoTimeout(client.getParams(), 20*1000);
		HttpPost post=new HttpPost(url);
		StringEntity se=new StringEntity(data, "UTF-8");
		se.setContentType("application/x-www-form-urlencoded");
		post.setEntity(se);
		HttpResponse response=client.execute(post);
		String s=EntityUtils.toString(response.getEntity(), "UTF-8");
		if(response.getStatusLine().getStatusCode()!=200) throw new Exception("http "+response.getStatusLine().getStatusCode());
		return s;
	}

	static String enc(String s)
	{
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
