package com.landerex;

import static com.ixvanex.testutil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.wz.mainact;
import com.wz.wfhlist;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class infolistTest {
	@BeforeClass
	public static void start() throws Exception {
		stub();
	}

	//主界面点车辆, 查询违法记录
	private infolist query(String hphm, String engine) throws Exception {
		new database(RuntimeEnvironment.getApplication()).exec("insert into r_vehicle(d_zs,d_hpzl,d_sf,d_number,d_eng)values('','02','"+hphm.substring(0,2)+"','"+hphm.substring(2)+"','"+engine+"')");
		mainact main=Robolectric.buildActivity(mainact.class).setup().get();
		click(root(main), hphm.substring(0,2)+"·"+hphm.substring(2));
		return next(main, infolist.class);
	}

	//违法记录, 合计, 保存后违章历史可看
	@Test
	public void listsViolationsAndSavesThem() throws Exception {
		infolist act=query("鄂A12345", "12345");
		waitFor(() -> texts(root(act)).contains("交通违法记录[2]"));
		String s=texts(root(act));
		assertTrue(s, s.contains("合计罚款金额:300元 扣分:3分"));
		assertTrue(s, s.contains("违法地点: 武汉市解放大道与航空路交叉口"));
		assertEquals(2, new database().wfs("1").size());
		assertEquals("1", new database().getValue("qcount"));
		//查询和违法记录报给应用服务器
		waitFor(() -> stubcall("m.appserver.example", "read", "key", "log").contains("wfs:鄂A12345|2026-10-12 08:31:00|武汉市解放大道与航空路交叉口|"));
		assertTrue(stubcall("m.appserver.example", "read", "key", "log").contains(":ixvanex.apk:鄂A12345:02:12345:2"));
		click(root(act), "违章历史");
		assertTrue(texts(root(next(act, wfhlist.class))).contains("合计罚款金额:300元 扣分:3分"));
	}

	@Test
	public void vehicleWithoutViolations() throws Exception {
		infolist act=query("鄂A54321", "67890");
		waitFor(() -> texts(root(act)).contains("没有交通违法记录"));
	}

	//车辆识别代号不符: 显示网站的提示, 记一次失败
	@Test
	public void refusalShowsItsText() throws Exception {
		infolist act=query("鄂A12345", "99999");
		waitFor(() -> ShadowDialog.getLatestDialog()!=null&&texts(dialog()).contains("号牌种类或车辆识别代号与登记信息不符,不予查询."));
		assertEquals("1", new database().getValue("fail"));
		assertEquals(0, new database().wfs("1").size());
	}

	@Test
	public void serverDownShowsOwnMessage() throws Exception {
		stubcall("hbjj.police.example", "set", "key", "down:hbjj.police.example", "value", "1");
		try {
			infolist act=query("鄂A12345", "12345");
			waitFor(() -> ShadowDialog.getLatestDialog()!=null&&texts(dialog()).contains("网络连接失败,请确认手机联网正常后再查询."));
		} finally {
			stubcall("hbjj.police.example", "set", "key", "down:hbjj.police.example", "value", "");
		}
	}

	//车辆基本信息: 鄂牌查询, 其它省份提示
	@Test
	public void vehicleInfoForHubeiPlatesOnly() throws Exception {
		infolist act=query("鄂A12345", "12345");
		click(root(act), "查看车辆基本信息");
		vehicleinfo info=next(act, vehicleinfo.class);
		waitFor(() -> texts(root(info)).contains("所有人: 张三"));
		String s=texts(root(info));
		assertTrue(s, s.contains("号牌种类: 小型汽车\n号牌号码: 鄂A12345\n所有人: 张三\n年检有效期止: 2027-06-30\n机动车状态: 正常"));

		infolist other=query("湘A11111", "13579");
		click(root(other), "查看车辆基本信息");
		assertEquals("只能查询湖北省内的车辆", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(other).getNextStartedActivity());
	}
}
