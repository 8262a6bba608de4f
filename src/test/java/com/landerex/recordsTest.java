package com.landerex;

import static com.ixvanex.testutil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.wz.wfhlist;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

//一条和全部记录的分享, 复制, 短信
@RunWith(RobolectricTestRunner.class)
public class recordsTest {
	private database db;

	@Before
	public void init() {
		db=new database(RuntimeEnvironment.getApplication());
	}

	private void check(Activity act, String one, String all) {
		click(root(act), "信息分享");
		assertEquals(one, shared(act));
		click(root(act), "信息复制");
		ClipboardManager cm=(ClipboardManager)act.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(one, cm.getPrimaryClip().getItemAt(0).getText().toString());
		click(root(act), "短信通知");
		Intent it=shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, it.getAction());
		assertEquals(one, it.getStringExtra("sms_body"));
		click(root(act), "全部信息分享");
		assertEquals(all, shared(act));
		click(root(act), "全部信息复制");
		assertEquals(all, cm.getPrimaryClip().getItemAt(0).getText().toString());
		click(root(act), "全部短信转发");
		assertEquals(all, shadowOf(act).getNextStartedActivity().getStringExtra("sms_body"));
	}

	@Test
	public void vehicleRecords() {
		String[] v={"鄂A12345<#>2026-10-12 08:31<#>解放大道<#>禁止标线<#>200<#>3<#>武汉交管局<#>未缴费<#>",
			"鄂A12345<#>2026-11-03 17:45<#>中山大道<#>违规停车<#>100<#>0<#>武汉交管局<#>已缴费<#>"};
		for(String s:v) db.exec("insert into r_wflist(vehicleid,value,time)values(3,'"+s+"','')");
		Activity act=Robolectric.buildActivity(wfhlist.class, new Intent().putExtra("vehicleid", "3")).setup().get();
		String one="号牌号码:鄂A12345;违法时间:2026-10-12 08:31;违法地点:解放大道;违法行为:禁止标线;违法金额:200;违法记分:3;采集机关:武汉交管局;是否已缴费:未缴费;";
		check(act, one, "(1/2)"+one+"\r\n(2/2)号牌号码:鄂A12345;违法时间:2026-11-03 17:45;违法地点:中山大道;违法行为:违规停车;违法金额:100;违法记分:0;采集机关:武汉交管局;是否已缴费:已缴费;\r\n");
	}

	@Test
	public void licenceRecords() {
		db.exec("insert into r_wflist(vehicleid,value,time)values(123456,'4201<#>42011<#>02<#>鄂A12345<#>2026-10-12<#>1345<#>解放大道<#>禁止标线<#>交管局<#>200<#>3<#>未缴款<#>','')");
		Activity act=Robolectric.buildActivity(driverwfhlist.class, new Intent().putExtra("driverid", "123456")).setup().get();
		String one="驾驶证号:4201;决定书编号:42011;号牌种类:02;号牌号码:鄂A12345;违法时间:2026-10-12;违法行为:1345;违法地址:解放大道;违法行为描述:禁止标线;处理机关:交管局;违法金额:200;违法记分:3;是否缴款:未缴款;";
		check(act, one, "(1/1)"+one+"\r\n");
	}
}
