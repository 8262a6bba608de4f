package com.landerex;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

//读取统计地址返回的xml
public class inforeader extends DefaultHandler{
	private List<infoobj> infos=new ArrayList<infoobj>();
	private infoobj info=null;
	private StringBuilder sb=new StringBuilder();
	private String url="",update="",showad="",message="",versionname="";

	public List<infoobj> GetInfos(){return infos;}
	public String getUrl(){return url;}
	public String getUpdate(){return update;}
	public String getShowad(){return showad;}
	public String getMessage(){return message;}
	public String getVersionName(){return versionname;}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		sb.setLength(0);
		if(qName.equals("info")) info=new infoobj();
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		sb.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String s=sb.toString().trim();
		if(qName.equals("showinfo")) info.showinfo=s;
		if(qName.equals("msginfo")) info.msginfo=s;
		if(qName.equals("info")) infos.add(info);
		if(qName.equals("url")) url=s;
		if(qName.equals("update")) update=s;
		if(qName.equals("showad")) showad=s;
		if(qName.equals("message")) message=s;
		if(qName.equals("versionname")) versionname=s;
		sb.setLength(0);
	}
}
