package com.Utils;

import java.io.File;

//上传的文件
public class FormFile {
	public String filname;
	public File file;
	public String parameterName;
	public String contentType;

	public FormFile(String filname,File file,String parameterName,String contentType){
		this.filname=filname;
		this.file=file;
		this.parameterName=parameterName;
		this.contentType=contentType;
	}
}
