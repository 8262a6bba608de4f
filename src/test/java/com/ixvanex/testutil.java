package com.ixvanex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stub.stubserver;

//测试共用: 启动替身服务器, 等待, 找界面上的文字并点击
public class testutil {
	public interface cond {
		boolean ok() throws Exception;
	}

	public static void stub() throws Exception {
		stubserver.start();
	}

	//处理主线程消息并推进时钟, 直到条件成立
	public static void waitFor(cond c) throws Exception {
		for(int i=0;i<300;i++){
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			if(c.ok()) return;
			Thread.sleep(20);
		}
		throw new AssertionError("等待超时");
	}

	//打开上一个界面启动的界面
	public static <T extends Activity> T next(Activity from, Class<T> c) {
		Intent it=shadowOf(from).getNextStartedActivity();
		if(it==null||!it.getComponent().getClassName().equals(c.getName())) throw new AssertionError("没有启动 "+c.getName()+": "+it);
		return Robolectric.buildActivity(c, it).setup().get();
	}

	//把界面的结果交回上一个界面
	public static void back(Activity from, Activity to) {
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	public static View root(Activity act) {
		return act.getWindow().getDecorView();
	}

	//界面上所有显示的文字
	public static String texts(View v) {
		StringBuilder sb=new StringBuilder();
		for(View t:all(v)) if(t instanceof TextView&&t.isShown()) sb.append(((TextView)t).getText()).append('\n');
		return sb.toString();
	}

	public static List<View> all(View v) {
		List<View> list=new ArrayList<View>();
		list.add(v);
		if(v instanceof ViewGroup) for(int i=0;i<((ViewGroup)v).getChildCount();i++) list.addAll(all(((ViewGroup)v).getChildAt(i)));
		return list;
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> List<T> all(View v, Class<T> c) {
		List<T> list=new ArrayList<T>();
		for(View t:all(v)) if(c.isInstance(t)) list.add((T)t);
		return list;
	}

	//文字所在的可点击的控件
	public static View find(View root, String text) {
		for(View t:all(root)) {
			if(t instanceof TextView&&((TextView)t).getText().toString().equals(text)) {
				View p=t;
				while(!p.isClickable()&&p.getParent() instanceof View) p=(View)p.getParent();
				return p;
			}
		}
		throw new AssertionError("没有找到: "+text);
	}

	public static void click(View root, String text) {
		find(root, text).performClick();
	}

	//按住到长按的时间再松开
	public static void longpress(View v) {
		long t=SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout()+100));
		v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	//分享的文字, 须是文字类型
	public static String shared(Activity act) {
		Intent it=(Intent)shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		if(!"text/plain".equals(it.getType())) throw new AssertionError("分享类型: "+it.getType());
		return it.getStringExtra(Intent.EXTRA_TEXT);
	}

	//最新对话框的内容
	public static View dialog() {
		Dialog d=ShadowDialog.getLatestDialog();
		return d.getWindow().getDecorView();
	}

	//替身服务器的 stub 页面
	public static String stubcall(String host, String page, String... kv) throws Exception {
		StringBuilder sb=new StringBuilder("http://"+host+"/stub/"+page+"?");
		for(int i=0;i+1<kv.length;i+=2) sb.append(kv[i]).append('=').append(URLEncoder.encode(kv[i+1], "UTF-8")).append('&');
		InputStream is=new URL(sb.toString()).openStream();
		String s=new String(is.readAllBytes(), "UTF-8");
		is.close();
		return s;
	}
}
