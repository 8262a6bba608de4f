package com.wz;

import static com.ixvanex.testutil.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.landerex.database;
import com.landerex.wfinfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class wfhlistTest {
	//违章历史读 r_wflist, 显示合计罚款和扣分
	@Test
	public void showsStoredRecordsWithTotals() throws Exception {
		database db=new database(RuntimeEnvironment.getApplication());
		List<wfinfo> list=new ArrayList<wfinfo>();
		String[] lines={"鄂A12345<#>2026-10-12 08:31:00<#>解放大道<#>违反禁止标线<#>200元<#>3分<#>武汉交管局<#>未缴费",
			"鄂A12345<#>2026-11-03 17:45:00<#>中山大道<#>违规停车<#>100<#>0<#>武汉交管局<#>已缴费"};
		for(String s:lines){
			wfinfo w=new wfinfo();
			w.setvalue(s);
			list.add(w);
		}
		db.saveWfs(7, list, "ixvanex.apk");
		db.saveWfs(7, list.subList(0, 1), "ixvanex.apk");
		wfhlist act=Robolectric.buildActivity(wfhlist.class, new Intent().putExtra("vehicleid", "7")).setup().get();
		String s=texts(root(act));
		assertTrue(s, s.contains("交通违法记录[2]"));
		assertTrue(s, s.contains("合计罚款金额:300元 扣分:3分"));
		assertTrue(s, s.contains("违法地点: 中山大道"));
		assertTrue(s, s.contains("[2]违法时间2026-10-12 08:31:00"));
	}
}
