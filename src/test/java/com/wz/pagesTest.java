package com.wz;

import static com.ixvanex.testutil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.baidu.mobads.AdView;
import com.landerex.database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class pagesTest {
	//帮助页: 打开传入的网址, 没有时打开帮助; 刷新, 返回先回上一页
	@Test
	public void helpPage() {
		openurl act=Robolectric.buildActivity(openurl.class, new Intent().putExtra("url", "http://m.helpsite.example/help/add.asp")).setup().get();
		WebView web=all(root(act), WebView.class).get(0);
		assertEquals("http://m.helpsite.example/help/add.asp", shadowOf(web).getLastLoadedUrl());
		click(root(act), "刷新");
		assertEquals(1, shadowOf(web).getReloadInvocations());
		shadowOf(web).setCanGoBack(true);
		click(root(act), "返回");
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(act.isFinishing());

		act=Robolectric.buildActivity(openurl.class).setup().get();
		assertTrue(texts(root(act)).contains("帮助"));
		assertEquals("http://m.help.example/help/add.asp", shadowOf(all(root(act), WebView.class).get(0)).getLastLoadedUrl());
	}

	private void back(mainact act) {
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	//限行页在切换时才加载, 返回键先回到上一页; 广告位是替身 AdView
	@Test
	public void xhPageAndBack() {
		new database(RuntimeEnvironment.getApplication());
		mainact act=Robolectric.buildActivity(mainact.class).setup().get();
		assertFalse(all(root(act), AdView.class).isEmpty());
		WebView web=all(root(act), WebView.class).get(0);
		assertNull(shadowOf(web).getLastLoadedUrl());
		click(root(act), "限行");
		assertEquals("http://m.hub.example/android/hubxh.asp", shadowOf(web).getLastLoadedUrl());
		assertTrue(texts(root(act)).contains(new xh(act).getWeek()));
		//加载完显示网页, 日期不占满整页
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		android.view.ViewGroup x=(android.view.ViewGroup)web.getParent();
		assertTrue(web.isShown()&&x.getChildAt(0).getHeight()<x.getHeight());
		shadowOf(web).setCanGoBack(true);
		back(act);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(act.isFinishing());
		shadowOf(web).setCanGoBack(false);
		back(act);
		assertTrue(act.isFinishing());
	}
}
