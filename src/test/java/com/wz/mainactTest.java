package com.wz;

import static com.ixvanex.testutil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.landerex.chat;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class mainactTest {
	@BeforeClass
	public static void start() throws Exception {
		stub();
	}

	//启动显示车辆列表和菜单, 菜单切换驾驶证列表, 打开客服和设置
	@Test
	public void startShowsListsAndMenu() throws Exception {
		mainact act=Robolectric.buildActivity(mainact.class).setup().get();
		String s=texts(root(act));
		assertTrue(s.contains("增加车辆信息"));
		assertFalse(s.contains("增加驾驶证信息"));
		assertTrue(s.contains("车辆\n驾驶证\n天气\n限行\n客服\n设置"));
		click(root(act), "驾驶证");
		s=texts(root(act));
		assertTrue(s.contains("增加驾驶证信息"));
		assertFalse(s.contains("增加车辆信息"));
		click(root(act), "客服");
		assertEquals(chat.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		click(root(act), "设置");
		Intent it=shadowOf(act).getNextStartedActivity();
		assertEquals(option.class.getName(), it.getComponent().getClassName());
		assertFalse(it.getBooleanExtra("update", true));
	}
}
