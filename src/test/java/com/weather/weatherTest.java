package com.weather;

import static com.ixvanex.testutil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Spinner;

import com.landerex.database;
import com.landerex.getlocation;
import com.wz.mainact;
import com.wz.option;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class weatherTest {
	private static final String host="weather.gtimg.cn", app="m.appserver.example";
	private static final String wuhan="武汉\n8℃\n多云\n东风 3-4级\n";

	@BeforeClass
	public static void start() throws Exception {
		stub();
	}

	private mainact open() throws Exception {
		mainact act=Robolectric.buildActivity(mainact.class).setup().get();
		click(root(act), "天气");
		return act;
	}

	private String days(mainact act) {
		return texts(all(root(act), weather.class).get(0));
	}

	private void set(String key, String value) throws Exception {
		stubcall(host, "set", "key", key, "value", value);
	}

	//实况和四天预报, 刷新时按钮忙, 值存入 r_value
	@Test
	public void showsCurrentAndFourDays() throws Exception {
		mainact act=open();
		waitFor(() -> days(act).contains(wuhan)&&days(act).contains("刷新"));
		String s=days(act);
		assertTrue(s, s.contains("今天\n晴\n12℃\n明天\n多云\n10℃\n"));
		assertTrue(s, s.matches("(?s).*\\d\\d月\\d\\d日\n小雨\n8℃\n\\d\\d月\\d\\d日\n阴\n9℃\n.*"));
		assertTrue(new database().getValue("todayweather").startsWith("<v>武汉</v>"));
		click(root(act), "刷新");
		assertTrue(days(act).contains("更新中"));
		waitFor(() -> days(act).contains("刷新"));
	}

	//服务器不回应, 城市代码不存在, 回答不完整: 都显示上次保存的值
	@Test
	public void keepsCachedValues() throws Exception {
		mainact first=open();
		waitFor(() -> days(first).contains(wuhan)&&days(first).contains("刷新"));
		String[][] cases={{"down:"+host, "1"}, {"garble:"+host, "1"}};
		for(String[] c:cases) {
			set(c[0], c[1]);
			try {
				mainact act=open();
				long end=SystemClock.uptimeMillis()+3000;
				waitFor(() -> SystemClock.uptimeMillis()>end);
				assertTrue(days(act).contains(wuhan+"更新时间:"));
				assertTrue(days(act).contains("今天\n晴\n12℃"));
			} finally {
				set(c[0], "");
			}
		}
		new database().setValue("newweathercode", "99999");
		mainact act=open();
		waitFor(() -> days(act).contains("刷新"));
		assertTrue(days(act).contains(wuhan));
	}

	//背景图下载中断: 不留下不完整的文件, 下次重新下载
	@Test
	public void brokenBackgroundDownloadIsRetried() throws Exception {
		File bg=new File(RuntimeEnvironment.getApplication().getFilesDir(), "weatherbg0.wz");
		stubcall(app, "set", "key", "cut:"+app, "value", "1");
		try {
			mainact act=open();
			waitFor(() -> days(act).contains(wuhan)&&days(act).contains("刷新"));
			assertFalse(bg.exists());
		} finally {
			stubcall(app, "set", "key", "cut:"+app, "value", "");
		}
		mainact act=open();
		waitFor(() -> days(act).contains(wuhan)&&days(act).contains("刷新"));
		InputStream is=new URL("http://"+app+"/weather/bg.jpg").openStream();
		assertEquals(is.readAllBytes().length, bg.length());
		is.close();
	}

	//设置里选地区, 下次刷新显示该城市
	@Test
	public void areaOptionChangesCity() throws Exception {
		mainact act=open();
		option op=Robolectric.buildActivity(option.class).setup().get();
		click(root(op), "天气显示地区");
		Spinner sp=all(dialog(), Spinner.class).get(0);
		for(int i=0;i<sp.getCount();i++) if(sp.getItemAtPosition(i).equals("宜昌")) sp.setSelection(i);
		click(dialog(), "确定");
		assertEquals("宜昌", new database().getValue("weatherarea"));
		assertEquals("101200901", new database().getValue("newweathercode"));
		assertTrue(texts(root(op)).contains("宜昌"));
		click(root(act), "刷新");
		waitFor(() -> days(act).contains("宜昌\n6℃\n小雨\n北风 4-5级"));
	}

	//图片条, 滚到底部再取后面的图片
	@Test
	public void pictureStripLoadsMoreAtBottom() throws Exception {
		mainact act=open();
		waitFor(() -> days(act).contains("黄鹤楼\n东湖\n长江大桥"));
		weather w=all(root(act), weather.class).get(0);
		w.scrollTo(0, w.getChildAt(0).getMeasuredHeight()-w.getHeight());
		w.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, 1, 0));
		waitFor(() -> days(act).contains("三峡大坝\n武当山"));
	}

	//定位: 最近的城市
	@Test
	public void locationGivesNearestCity() throws Exception {
		mainact act=open();
		Location l=new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(30.70);
		l.setLongitude(111.30);
		LocationManager lm=(LocationManager)act.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
		area a=new getlocation().location(act);
		assertEquals("宜昌市:西陵区:湖北省:湖北省宜昌市西陵区东山大道", a.city+":"+a.district+":"+a.province+":"+a.formatted_address);
	}
}
