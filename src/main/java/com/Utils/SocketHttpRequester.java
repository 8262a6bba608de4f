package com.Utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

//用socket提交表单和文件(multipart/form-data)
public class SocketHttpRequester {
	public static boolean post(String path,Map<String,String> params,FormFile file) throws Exception
	{
		String boundary="---------------------------7da2137580612";
		ByteArrayOutputStream body=new ByteArrayOutputStream();
		for(Map.Entry<String,String> entry:params.entrySet())
		{
			body.write(("--"+boundary+"\r\nContent-Disposition: form-data; name=\""+entry.getKey()+"\"\r\n\r\n"+entry.getValue()+"\r\n").getBytes("UTF-8"));
		}
		body.write(("--"+boundary+"\r\nContent-Disposition: form-data; name=\""+file.parameterName+"\"; filename=\""+file.filename+"\"\r\nContent-Type: "+file.contentType+"\r\n\r\n").getBytes("UTF-8"));
		body.write(Files.readAllBytes(file.file.toPath()));
		body.write(("\r\n--"+boundary+"--\r\n").getBytes("UTF-8"));

		URL url=new URL(path);
		int port=url.getPort()==-1?80:url.getPort();
		Socket socket=new Socket(url.getHost(), port);
		try{
			OutputStream out=socket.getOutputStream();
			String head="POST "+url.getPath()+" HTTP/1.1\r\n"
				+"Host: "+url.getHost()+(port!=80?":"+port:"")+"\r\n"
				+"Content-Type: multipart/form-data; boundary="+boundary+"\r\n"
				+"Content-Length: "+body.size()+"\r\n"
				+"Connection: close\r\n\r\n";
			out.write(head.getBytes("UTF-8"));
			body.writeTo(out);
			out.flush();
			BufferedReader reader=new BufferedReader(new InputStreamReader(socket.getInputStream(),"UTF-8"));
			String line=reader.readLine();
			return line!=null&&line.indexOf(" 200")>-1;
		}finally{
			socket.close();
		}
	}
}
