package com.landerex;

import static com.ixvanex.testutil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.wz.mainact;
import com.wz.option;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class showinfoTest {
	private static final String host="m.appserver.example";

	@BeforeClass
	public static void start() throws Exception {
		stub();
	}

	//启动时上报查询次数, 失败次数, 违法条数, 然后清零
	@Test
	public void startReportsAndResetsCounters() throws Exception {
		database db=new database(RuntimeEnvironment.getApplication());
		db.setValue("qcount", "5");
		db.setValue("fail", "2");
		db.setValue("wfs", "7");
		Robolectric.buildActivity(mainact.class).setup();
		waitFor(() -> stubcall(host, "read", "key", "count:"+stat.userid).length()>0);
		assertEquals("d_count=5&fail_count=2&d_wfs=7", stubcall(host, "read", "key", "count:"+stat.userid));
		assertEquals("0:0:0", db.getValue("qcount")+":"+db.getValue("fail")+":"+db.getValue("wfs"));
		waitFor(() -> stat.ip.equals("127.0.0.1"));
	}

	//有新版本且要求升级: 弹出升级对话框, 设置里检查更新打开升级
	@Test
	public void newerVersionOffersUpdate() throws Exception {
		stubcall(host, "set", "key", "version", "value", "2.2");
		try {
			mainact act=Robolectric.buildActivity(mainact.class).setup().get();
			waitFor(() -> ShadowDialog.getLatestDialog()!=null&&texts(dialog()).contains("检测到新的版本"));
			click(dialog(), "确定");
			assertEquals(update.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
			click(root(act), "设置");
			option op=next(act, option.class);
			click(root(op), "检查更新软件版本");
			Intent it=shadowOf(op).getNextStartedActivity();
			assertEquals(update.class.getName(), it.getComponent().getClassName());
		} finally {
			stubcall(host, "set", "key", "version", "value", "");
		}
	}
}
