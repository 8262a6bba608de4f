//本机替身服务器: 代替应用访问的外部网站(交警网站, 客服, 应用服务器, 天气, 地图, 数据同步), 按 Host 头分派, 数据取自 stubs/data
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class stubserver {
	private static HttpServer server=null;
	private static File data=new File("stubs/data");
	//stub/set 设的开关, 其它值取自 app.txt
	private static Map<String,String> sets=new ConcurrentHashMap<String,String>();
	//记下的请求: sent:用户 count:用户 log
	private static Map<String,List<String>> rec=new ConcurrentHashMap<String,List<String>>();
	//待发给用户的客服消息
	private static Map<String,LinkedList<String>> queue=new ConcurrentHashMap<String,LinkedList<String>>();
	//同步的账号: 账号 -> 密码, 数据
	private static Map<String,String[]> accounts=new ConcurrentHashMap<String,String[]>();

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stub server on 127.0.0.1:80");
	}

	//每个JVM启动一次, 端口已被占用说明已在运行; 443 端口用 stubs/stub.p12 的证书
	public static synchronized void start() throws Exception {
		if(server!=null) return;
		System.setProperty("java.awt.headless", "true");
		try {
			server=HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		} catch (BindException e) {
			return;
		}
		server.createContext("/", stubserver::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		KeyStore ks=KeyStore.getInstance("PKCS12");
		char[] pass="stubstub".toCharArray();
		try (FileInputStream in=new FileInputStream("stubs/stub.p12")) { ks.load(in, pass); }
		KeyManagerFactory kmf=KeyManagerFactory.getInstance("SunX509");
		kmf.init(ks, pass);
		SSLContext ssl=SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer https=HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", stubserver::handle);
		https.setExecutor(Executors.newCachedThreadPool());
		https.start();
	}

	private static void handle(HttpExchange ex) {
		try {
			String host=ex.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
			String path=ex.getRequestURI().getPath();
			byte[] body=ex.getRequestBody().readAllBytes();
			Map<String,String> p=form(ex.getRequestURI().getRawQuery());
			String type=ex.getRequestHeaders().getFirst("Content-Type");
			if(type!=null&&type.startsWith("application/x-www-form-urlencoded")) p.putAll(form(new String(body, StandardCharsets.UTF_8)));
			if(path.startsWith("/stub/")) { control(ex, path, p); return; }
			if(sets.containsKey("down:"+host)) { ex.close(); return; }
			if(sets.containsKey("cut:"+host)) {
				//送出一段后断开连接
				ex.sendResponseHeaders(200, 0);
				ex.getResponseBody().write(new byte[512]);
				ex.getResponseBody().flush();
				throw new IllegalStateException("cut");
			}
			switch(host) {
			case "hbjj.police.example": police(ex, path, p); break;
			case "chat-service.example": chat(ex, path, p, type, body); break;
			case "m.appserver.example": appserver(ex, path, p, host); break;
			case "weather.gtimg.cn": weather(ex, path); break;
			case "mat1.gtimg.com": icon(ex, path); break;
			case "api.map.baidu.com": geocoder(ex, p); break;
			case "m.trafficinfo.example": if(ex instanceof HttpsExchange) sync(ex, path, p); else send(ex, 403, "https only"); break;
			default: send(ex, 404, "not found");
			}
		} catch (Exception e) {
			if("cut".equals(e.getMessage())) throw (IllegalStateException)e;
			e.printStackTrace();
			try { send(ex, 500, "error"); } catch (Exception e2) {}
		}
	}

	//stub 专用: 设开关, 读记下的请求, 给用户排一条客服消息
	private static void control(HttpExchange ex, String path, Map<String,String> p) throws Exception {
		if(path.equals("/stub/set")) {
			if(p.get("value").length()==0) sets.remove(p.get("key")); else sets.put(p.get("key"), p.get("value"));
			send(ex, 200, "ok");
		} else if(path.equals("/stub/read")) {
			send(ex, 200, String.join("\n", rec.getOrDefault(p.get("key"), new ArrayList<String>())));
		} else if(path.equals("/stub/queue")) {
			queue.computeIfAbsent(p.get("d_userid"), k->new LinkedList<String>()).add(p.get("d_message"));
			send(ex, 200, "ok");
		} else send(ex, 404, "not found");
	}

	//交警网站
	private static void police(HttpExchange ex, String path, Map<String,String> p) throws Exception {
		if(path.equals("/img.html")) { photo(ex, p.getOrDefault("img_url", "")); return; }
		StringBuilder sb=new StringBuilder("ok\n");
		if(path.equals("/wfcx.asp")||path.equals("/vehcx.asp")) {
			String[] v=find("vehicles.txt", 0, p.get("hphm"));
			if(v==null) { send(ex, 200, "没有找到号牌号码为"+p.get("hphm")+"的机动车."); return; }
			if(!v[1].equals(p.get("hpzl"))||!v[2].equalsIgnoreCase(p.get("fdjh"))) { send(ex, 200, "号牌种类或车辆识别代号与登记信息不符,不予查询."); return; }
			if(path.equals("/vehcx.asp")) sb.append(v[3]+"<#>"+v[0]+"<#>"+v[4]+"<#>"+v[5]+"<#>"+v[6]);
			else for(String[] w:lines("wf.txt")) if(w[1].equals(v[0])) sb.append(join(w, 1)+"\n");
		} else if(path.equals("/jszcx.asp")||path.equals("/jszwf.asp")) {
			String[] d=find("drivers.txt", 0, p.get("jszh"));
			if(d==null||!d[1].equals(p.get("dabh"))) { send(ex, 200, "驾驶证号或档案编号不正确,不予查询."); return; }
			if(path.equals("/jszcx.asp")) sb.append(join(d, 3));
			else for(String[] w:lines("dwf.txt")) if(w[0].equals(d[0])) sb.append(join(w, 0)+"\n");
		} else { send(ex, 404, "not found"); return; }
		send(ex, 200, sb.toString());
	}

	//违法照片 img/序号_01.jpg, 序号须在违法记录中
	private static void photo(HttpExchange ex, String url) throws Exception {
		java.util.regex.Matcher m=java.util.regex.Pattern.compile("img/(\\w+)_0([123])\\.jpg").matcher(url);
		if(!m.matches()||find("wf.txt", 0, m.group(1))==null) { send(ex, 404, "not found"); return; }
		send(ex, 200, png(160+Integer.parseInt(m.group(2))*40, 120, m.group(0).hashCode()), "image/png");
	}

	//客服
	private static void chat(HttpExchange ex, String path, Map<String,String> p, String type, byte[] body) throws Exception {
		if(path.equals("/android/chat.asp")) {
			List<String> sent=rec.computeIfAbsent("sent:"+p.get("d_userid"), k->new ArrayList<String>());
			sent.add(p.get("d_message"));
			send(ex, 200, "您的第"+sent.size()+"条消息客服已收到,请稍候。");
		} else if(path.equals("/android/chatr.asp")) {
			LinkedList<String> q=queue.get(p.get("d_userid"));
			String m=q==null?null:q.poll();
			send(ex, 200, m==null?"":m);
		} else if(path.equals("/android/upload.aspx")) {
			//multipart: 取字段和文件
			String boundary="--"+type.substring(type.indexOf("boundary=")+9);
			Map<String,String> f=new HashMap<String,String>();
			String name=null;
			int size=0;
			for(String part:new String(body, StandardCharsets.ISO_8859_1).split(java.util.regex.Pattern.quote(boundary))) {
				int i=part.indexOf("\r\n\r\n");
				if(i<0) continue;
				String head=part.substring(0, i), value=part.substring(i+4, part.length()-2);
				java.util.regex.Matcher m=java.util.regex.Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(head);
				if(!m.find()) continue;
				if(m.group(3)!=null) { name=m.group(3); size=value.length(); }
				else f.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
			if(name==null||size==0||f.get("d_userid")==null) { send(ex, 400, "no file"); return; }
			rec.computeIfAbsent("sent:"+f.get("d_userid"), k->new ArrayList<String>()).add("file:"+name+":"+size);
			send(ex, 200, "ok");
		} else send(ex, 404, "not found");
	}

	//应用服务器: 统计, 日志, 安装包, 天气背景, 图片
	private static void appserver(HttpExchange ex, String path, Map<String,String> p, String host) throws Exception {
		Map<String,String> app=app();
		if(path.equals("/android/count.asp")) {
			rec.computeIfAbsent("count:"+p.get("d_userid"), k->new ArrayList<String>()).add("d_count="+p.get("d_count")+"&fail_count="+p.get("fail_count")+"&d_wfs="+p.get("d_wfs"));
			send(ex, 200, "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<count>\n<info><showinfo>IP地址</showinfo><msginfo>本机IP地址："+ex.getRemoteAddress().getAddress().getHostAddress()+"</msginfo></info>\n"
				+"<url>http://"+host+"/android/gg.asp?d_packet="+p.get("d_packet")+"</url>\n<update>"+app.get("update")+"</update>\n<showad>"+app.get("showad")+"</showad>\n"
				+"<message>"+app.get("message")+"</message>\n<versionname>"+app.get("version")+"</versionname>\n</count>\n");
		} else if(path.equals("/android/savelog.asp")) {
			rec.computeIfAbsent("log", k->new ArrayList<String>()).add(p.get("d_type")+":"+p.get("d_value"));
			send(ex, 200, "true");
		} else if(path.equals("/android/ixvanex.apk")) {
			byte[] apk=new byte[Integer.parseInt(app.get("apksize"))];
			for(int i=0;i<apk.length;i++) apk[i]=(byte)(i*31);
			send(ex, 200, apk, "application/vnd.android.package-archive");
		} else if(path.equals("/weather/bg.jpg")) {
			send(ex, 200, png(480, 320, 0x336699), "image/png");
		} else if(path.equals("/android/getimage.asp")) {
			//编号大于 minid 的三张
			int minid=Integer.parseInt(p.getOrDefault("minid", "0"));
			StringBuilder sb=new StringBuilder();
			int n=0;
			for(String[] pic:lines("pictures.txt")) {
				if(Integer.parseInt(pic[0])<=minid||n==3) continue;
				sb.append(n++>0?",":"").append("{\"id\":\""+pic[0]+"\",\"text\":\""+pic[1]+"\",\"image\":\"http://"+host+"/pic/"+pic[0]+".png\",\"largeimage\":\"http://"+host+"/pic/"+pic[0]+"_l.png\"}");
			}
			send(ex, 200, "{\"im\":["+sb+"]}");
		} else if(path.matches("/pic/\\d+(_l)?\\.png")&&find("pictures.txt", 0, path.replaceAll("\\D", ""))!=null) {
			send(ex, 200, png(path.contains("_l")?640:160, path.contains("_l")?480:120, path.hashCode()), "image/png");
		} else send(ex, 404, "not found");
	}

	//天气: var __weather_city = {...}, gzip 分段传送, GBK
	private static void weather(HttpExchange ex, String path) throws Exception {
		String[] w=find("weather.txt", 0, path.replaceAll("^/city/(\\w+)\\.js$", "$1"));
		if(w==null) { send(ex, 404, "not found"); return; }
		Calendar c=Calendar.getInstance();
		StringBuilder days=new StringBuilder();
		String[] ds=w[14].split(";");
		for(int i=0;i<ds.length;i++) {
			String[] d=ds[i].split(",");
			String day=new SimpleDateFormat("yyyy-M-d").format(c.getTime());
			days.append(i>0?",":"").append("{\"wt\":\""+d[0]+"\",\"tmax\":\""+d[1]+"\",\"tmin\":\""+d[2]+"\",\"wd\":\""+d[3]+"\",\"wp\":\""+d[4]+"\",\"wkd\":\""+c.get(Calendar.DAY_OF_WEEK)
				+"\",\"ts\":\""+day+" 8:00:00\",\"te\":\""+day+" 20:00:00\"}");
			c.add(Calendar.DATE, 1);
		}
		String now=new SimpleDateFormat("yyyy-MM-dd HH:mm").format(Calendar.getInstance().getTime());
		String js="var __weather_city = {\"bi_name\":\""+w[1]+"\",\"sk_tp\":\""+w[7]+"\",\"sk_wt\":\""+w[8]+"\",\"sk_wd\":\""+w[9]+"\",\"sk_wp\":\""+w[10]+"\",\"sk_ps\":\""+w[11]
			+"\",\"sk_vb\":\""+w[12]+"\",\"sk_hd\":\""+w[13]+"\",\"sk_rt\":\""+now+"\",\"wk\":{\"0\":["+days+"]}}";
		if(sets.containsKey("garble:weather.gtimg.cn")) js=js.substring(0, js.length()/2);
		gzip(ex, js);
	}

	//天气图标 bigImg/N.png midImg/mN.png
	private static void icon(HttpExchange ex, String path) throws Exception {
		if(!path.matches("/weather/weatherIco/(bigImg/|midImg/m)\\d+\\.png")) { send(ex, 404, "not found"); return; }
		send(ex, 200, png(path.contains("big")?64:32, path.contains("big")?64:32, path.hashCode()), "image/png");
	}

	//地图: 最近的城市
	private static void geocoder(HttpExchange ex, Map<String,String> p) throws Exception {
		String[] l=p.get("location").split(",");
		double lat=Double.parseDouble(l[0]), lng=Double.parseDouble(l[1]), best=Double.MAX_VALUE;
		String[] city=null;
		for(String[] w:lines("weather.txt")) {
			double d=Math.pow(Double.parseDouble(w[5])-lat, 2)+Math.pow(Double.parseDouble(w[6])-lng, 2);
			if(d<best) { best=d; city=w; }
		}
		gzip(ex, p.get("callback")+"&&"+p.get("callback")+"({\"status\":0,\"result\":{\"location\":{\"lng\":"+lng+",\"lat\":"+lat+"},\"formatted_address\":\""+city[4]
			+"\",\"addressComponent\":{\"city\":\""+city[1]+"市\",\"district\":\""+city[3]+"\",\"province\":\""+city[2]+"\"}}})");
	}

	//车辆及驾驶证信息同步
	private static void sync(HttpExchange ex, String path, Map<String,String> p) throws Exception {
		String[] a=accounts.get(p.get("d_username"));
		boolean ok=a!=null&&a[0].equals(p.get("d_pass"));
		if(path.equals("/android/savedata.asp")) {
			if(a!=null&&!ok) { send(ex, 200, "false"); return; }
			accounts.put(p.get("d_username"), new String[]{p.get("d_pass"), "<drivers>"+p.get("driverstr")+"</drivers><vehicles>"+p.get("vehiclestr")+"</vehicles>"});
			send(ex, 200, "true");
		} else if(path.equals("/android/getsavedata.asp")) {
			send(ex, 200, "<messagebody>"+(ok?a[1]:"")+"</messagebody>\n");
		} else send(ex, 404, "not found");
	}

	//app.txt 的值, stub/set 可改
	private static Map<String,String> app() throws Exception {
		Map<String,String> m=new HashMap<String,String>();
		for(String[] kv:lines("app.txt", "=")) m.put(kv[0], kv.length>1?kv[1]:"");
		for(String k:m.keySet()) if(sets.containsKey(k)) m.put(k, sets.get(k));
		return m;
	}

	private static List<String[]> lines(String file) throws Exception {
		return lines(file, "\\|");
	}

	private static List<String[]> lines(String file, String sep) throws Exception {
		List<String[]> list=new ArrayList<String[]>();
		for(String s:Files.readAllLines(new File(data, file).toPath(), StandardCharsets.UTF_8)) {
			if(s.length()>0&&!s.startsWith("#")) list.add(s.split(sep, -1));
		}
		return list;
	}

	private static String[] find(String file, int col, String value) throws Exception {
		for(String[] s:lines(file)) if(s[col].equals(value)) return s;
		return null;
	}

	private static String join(String[] a, int from) {
		return String.join("<#>", java.util.Arrays.copyOfRange(a, from, a.length));
	}

	private static Map<String,String> form(String s) throws Exception {
		Map<String,String> m=new HashMap<String,String>();
		if(s==null) return m;
		for(String kv:s.split("&")) {
			int i=kv.indexOf('=');
			if(i>0) m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i+1), "UTF-8"));
		}
		return m;
	}

	//一张单色图
	private static byte[] png(int w, int h, int color) throws Exception {
		BufferedImage img=new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for(int x=0;x<w;x++) for(int y=0;y<h;y++) img.setRGB(x, y, color);
		ByteArrayOutputStream out=new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static void gzip(HttpExchange ex, String s) throws Exception {
		ex.getResponseHeaders().set("Content-Encoding", "gzip");
		ex.getResponseHeaders().set("Content-Type", "text/javascript; charset=GBK");
		ex.sendResponseHeaders(200, 0);
		GZIPOutputStream out=new GZIPOutputStream(ex.getResponseBody());
		out.write(s.getBytes("GBK"));
		out.close();
	}

	private static void send(HttpExchange ex, int code, String s) throws Exception {
		send(ex, code, s.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
	}

	private static void send(HttpExchange ex, int code, byte[] b, String type) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length==0?-1:b.length);
		OutputStream out=ex.getResponseBody();
		out.write(b);
		out.close();
	}
}
