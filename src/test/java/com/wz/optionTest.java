package com.wz;

import static com.ixvanex.testutil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;

import com.landerex.database;
import com.landerex.update;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class optionTest {
	private database db;
	private option op;

	@Before
	public void open() {
		db=new database(RuntimeEnvironment.getApplication());
		op=Robolectric.buildActivity(option.class).setup().get();
	}

	//昵称, 联网开关, 日期: 保存在 r_value
	@Test
	public void rowsStoreValues() {
		click(root(op), "昵称");
		all(root(op), EditText.class).get(0).setText("老王");
		click(root(op), "昵称");
		assertEquals("老王", db.getValue("nicheng"));
		assertTrue(texts(root(op)).contains("老王"));

		click(root(op), "手机联网状态检测");
		assertEquals("true", db.getValue("netoption"));
		assertTrue(texts(root(op)).contains("开"));
		click(root(op), "手机联网状态检测");
		assertEquals("false", db.getValue("netoption"));

		click(root(op), "常违章地统计开始日期");
		assertEquals("2010-1-1", db.getValue("violationdate"));
		all(dialog(), DatePicker.class).get(0).updateDate(2026, 11, 5);
		click(dialog(), "确定");
		assertEquals("2026-12-5", db.getValue("violationdate"));
		assertTrue(texts(root(op)).contains("2026-12-5"));
	}

	//二维码, 版本, 下载, 分享软件(分享和复制), 同步
	@Test
	public void rowsOpenDialogsAndIntents() {
		click(root(op), "软件下载网址二维码");
		assertTrue(texts(dialog()).contains("软件下载二维码"));

		click(root(op), "检查更新软件版本");
		assertEquals("最新版本,不需要版本升级.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(op).getNextStartedActivity());
		click(root(op), "更新到最新版本");
		assertEquals(update.class.getName(), shadowOf(op).getNextStartedActivity().getComponent().getClassName());

		String url="http://m.appserver.example/android/ixvanex.apk";
		click(root(op), "下载软件保存到手机");
		Intent it=shadowOf(op).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW+" "+url, it.getAction()+" "+it.getDataString());

		click(root(op), "分享软件");
		String text="湖北违章查询安卓手机版,下载链接"+url;
		assertEquals(text, all(dialog(), EditText.class).get(0).getText().toString());
		click(dialog(), "分享");
		assertEquals(text, ((Intent)shadowOf(op).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		click(root(op), "分享软件");
		click(dialog(), "复制");
		assertEquals(text, ((ClipboardManager)op.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());

		click(root(op), "车辆及驾驶证信息同步");
		assertEquals(savedata.class.getName(), shadowOf(op).getNextStartedActivity().getComponent().getClassName());
	}
}
