/*
 * Turns an HTTP body sent with chunked transfer encoding into text. getChunkGzip first buffers the
 * raw bytes, then strips the hexadecimal size lines to collect the chunk payloads. When it reaches
 * the zero-size chunk it gunzips those payloads and decodes them as GBK. Any exception ends the
 * work, so the caller gets whatever text was built, usually an empty string.
 */
package com.weather;

import android.util.Log;

import com.landerex.system;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

public class inputstream {
	
	public String getChunkGzip(InputStream is)
	{
		StringBuilder s=new StringBuilder();
		try{
			int count = 0;
			int read_count = 0;
			int use_count = 0;
			byte buff[] = new byte[20240];//接收数据的缓存
			byte use[] = new byte[20240];//去掉分段头后的数据
			// 创建字节数组
			byte[] data = new byte[512];
			// 一次读取的字节数
			int len = 0;
			try {
				while ((len = is.read(data)) != -1) {// 从接收流里面获得数据
					// Input beyond the 20240-byte buffer is cut off and reading stops, so the rest
					// of the stream is dropped.
					int copy_len=Math.min(len,buff.length-count);
					for(int i=0;i<copy_len;i++)
					{
						buff[count]=data[i];
						count++;
					}
					if(copy_len<len)
					{
						break;
					}
					Log.d("test1","获取到的数量:"+len);
					 read_count+=len;
				}
			}
			catch (Exception e) {  
				 e.printStackTrace();  
		    } 
			int index=0;
			int startindex=0;
			int chunkline=1;
			boolean usechunk_flag=true;
			boolean encodechunk_flag=true;
			Log.d("test1","获取到的数量:"+read_count);
			boolean try_flag=true;
			// 按行读取分段长度,遇到长度0时解压已收集的数据
			while(try_flag)
			{
				// Without a "0" line the loop runs out of bytes here and the result stays empty.
				if(index+2>=count)
				{
					break;
				}
				// The index is pre-incremented, so the byte at startindex is never tested as CR;
				// each line needs at least one character before its CRLF.
				index++;
				Log.d("test1",index+":"+buff[index]);
				if(buff[index]=='\r'&&buff[index+1]=='\n')
				{
					
					Log.d("test1","第"+chunkline+"行");
					byte temp[]=new byte[index-startindex];
					for(int i=startindex;i<index;i++)
					{
						temp[i-startindex]=buff[i];
					}
					String line=new String(temp,"utf-8");
					if(line.equals("0"))
					{
						Log.d("test1","第"+chunkline+"行退出");
						ByteArrayInputStream bais=new ByteArrayInputStream(use);
						GZIPInputStream zin=new GZIPInputStream(bais);
						ByteArrayOutputStream baos=new ByteArrayOutputStream(100*1024);
						byte[] tempByte=new byte[512];
						int size=0;
						while((size=zin.read(tempByte))>0){
							baos.write(tempByte,0,size);
						}
						zin.close();
						BufferedReader br=new BufferedReader(new InputStreamReader(new ByteArrayInputStream(baos.toByteArray()),"GBK"));
						String str = null;
						// Lines are appended without separators, so the line breaks of the decoded
						// text are lost.
						while ((str = br.readLine()) != null) {
							new system().p(str);
							s.append(str);
						}
						br.close();
						baos.close();
						try_flag=false;
						break;
					}
					Log.d("test1","第"+chunkline+"行"+line);
					if(usechunk_flag==true)
					{
						// Non-hexadecimal text throws into the outer catch; a size larger than the
						// bytes left in buff or the room left in use stops the loop with nothing
						// returned.
						int chunk_size=Integer.parseInt(line,16);
						Log.d("test1","分段数量"+chunk_size);
						if(chunk_size<0||chunk_size>count-index-2||chunk_size>use.length-use_count)
						{
							break;
						}
						index=index+2;
						Log.d("test1","第分段读取开始:"+use_count);
						for(int i=index;i<index+chunk_size;i++)
						{
							use[use_count]=buff[i];
							use_count++;
						}
						Log.d("test1","第分段读取结束:"+(use_count-1));
						index+=chunk_size+2;
					}
					if(encodechunk_flag&&usechunk_flag==false)
					{
					if(index+3<count&&buff[index]=='\r'&&buff[index+1]=='\n'&&buff[index+2]=='\r'&&buff[index+3]=='\n')
					{
						index+=4;
						usechunk_flag=true;
					}
					}
					chunkline++;
					startindex=index;
				}

			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return s.toString();
	}

}
