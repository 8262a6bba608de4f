package com.Utils;

import java.io.File;

//上传的文件
public class FormFile {
	public String filename;
	public File file;
	public String parameterName;
	public String contentType;

	public FormFile(String filename,File file,String parameterName,String contentType){
		this.filename=filename;
		this.file=file;
		this.parameterName=parameterName;
		this.contentType=contentType;
	}
}
