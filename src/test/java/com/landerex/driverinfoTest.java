package com.landerex;

import static com.ixvanex.testutil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.wz.mainact;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class driverinfoTest {
	@BeforeClass
	public static void start() throws Exception {
		stub();
	}

	//主界面点驾驶证, 选查询项
	private <T extends android.app.Activity> T query(String jszh, String dabh, String item, Class<T> c) throws Exception {
		return query("王五", jszh, dabh, item, c);
	}

	private <T extends android.app.Activity> T query(String name, String jszh, String dabh, String item, Class<T> c) throws Exception {
		new database(RuntimeEnvironment.getApplication()).exec("insert into r_driver(name,jszh,dabh)values('"+name+"','"+jszh+"','"+dabh+"')");
		mainact main=Robolectric.buildActivity(mainact.class).setup().get();
		click(root(main), "驾驶证");
		click(root(main), "["+name+"]");
		click(dialog(), item);
		return next(main, c);
	}

	//驾驶证信息, 分享和复制
	@Test
	public void showsLicenceWithShareAndCopy() throws Exception {
		driverinfo act=query("420102198001011234", "420100123456", "查询简项信息", driverinfo.class);
		waitFor(() -> texts(root(act)).contains("累积计分: 3"));
		String s=texts(root(act));
		assertTrue(s, s.contains("体检日期: 2026-01-01") && s.contains("有效期止: 2030-01-01") && s.contains("状态: 正常") && s.contains("证件号码: 420102198001011234"));
		click(root(act), "信息分享");
		String text=shared(act);
		assertTrue(text, text.startsWith("姓名:王五;证件号码:420102198001011234;档案编号:420100123456;累积计分:3;"));
		click(root(act), "复制");
		ClipboardManager cm=(ClipboardManager)act.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(text, cm.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void wrongArchiveNumberIsRefused() throws Exception {
		driverinfo act=query("420102198001011234", "420100999999", "查询计分信息", driverinfo.class);
		waitFor(() -> texts(dialog()).contains("驾驶证号或档案编号不正确,不予查询."));
	}

	//驾驶证违法记录和驾驶人信息, 查到的存入历史记录
	@Test
	public void licenceViolationsAndHistory() throws Exception {
		driverwf act=query("420102198001011234", "420100123456", "查询违法信息", driverwf.class);
		waitFor(() -> texts(root(act)).contains("交通违法记录[2]"));
		String s=texts(root(act));
		assertTrue(s, s.contains("姓名: 王五\n证件号码: 420102198001011234"));
		assertTrue(s, s.contains("合计罚款金额:350元 扣分:3分"));
		assertTrue(s, s.contains("决定书编号: 4201011000012345"));
		click(root(act), "历史记录");
		driverwfhlist h=next(act, driverwfhlist.class);
		s=texts(root(h));
		assertTrue(s, s.contains("交通违法记录[2]") && s.contains("合计罚款金额:350元 扣分:3分"));

		//地址里有引号的记录也存入
		driverwf act2=query("赵六", "420502199002022345", "420500654321", "查询违法信息", driverwf.class);
		waitFor(() -> texts(root(act2)).contains("交通违法记录[1]"));
		click(root(act2), "历史记录");
		s=texts(root(next(act2, driverwfhlist.class)));
		assertTrue(s, s.contains("交通违法记录[1]") && s.contains("宜昌市夷陵大道'东山'路口"));
	}
}
