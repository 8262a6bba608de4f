package com.landerex;

import static com.ixvanex.testutil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.wz.mainact;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class driveraddTest {
	@BeforeClass
	public static void start() throws Exception {
		stub();
	}

	private driveradd fill(driveradd add, String name, String jszh, String dabh) {
		List<EditText> eds=all(root(add), EditText.class);
		eds.get(0).setText(name);
		eds.get(1).setText(jszh);
		eds.get(2).setText(dabh);
		click(root(add), "保存");
		return add;
	}

	//驾驶证增加, 长按编辑, 长按删除
	@Test
	public void addEditDeleteFromMain() throws Exception {
		mainact main=Robolectric.buildActivity(mainact.class).setup().get();
		click(root(main), "驾驶证");
		click(root(main), "增加驾驶证信息");
		driveradd add=fill(next(main, driveradd.class), "王五", "420102198001011234", "420100123456");
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		back(add, main);
		assertTrue(texts(root(main)).contains("[王五]"));

		longpress(find(root(main), "[王五]"));
		assertNull(shadowOf(main).getNextStartedActivity());
		click(dialog(), "编辑");
		driveradd edit=fill(next(main, driveradd.class), "王五一", "420102800101123", "420100123457");
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		back(edit, main);
		driver d=new database().getdrivers().get(0);
		assertEquals("王五一:420102800101123:420100123457", d.name+":"+d.jszh+":"+d.dabh);
		assertTrue(texts(root(main)).contains("[王五一]"));

		find(root(main), "[王五一]").performLongClick();
		click(dialog(), "删除");
		assertFalse(texts(root(main)).contains("王五"));
		assertEquals(0, new database().getdrivers().size());
	}

	//姓名至少2个字, 驾驶证号15或18位, 档案编号12位
	@Test
	public void refusesWrongFields() throws Exception {
		new database(Robolectric.buildActivity(mainact.class).get());
		driveradd add=Robolectric.buildActivity(driveradd.class).setup().get();
		fill(add, "王", "420102198001011234", "420100123456");
		assertEquals("姓名填写不正确.", ShadowToast.getTextOfLatestToast());
		fill(add, "王五", "4201021980010112", "420100123456");
		assertEquals("驾驶证号填写不正确.", ShadowToast.getTextOfLatestToast());
		fill(add, "王五", "420102198001011234", "42010012345");
		assertEquals("档案编号填写不正确", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		assertEquals(0, new database().getdrivers().size());
	}

	//转发输入的驾驶证信息
	@Test
	public void shareText() throws Exception {
		new database(Robolectric.buildActivity(mainact.class).get());
		driveradd add=Robolectric.buildActivity(driveradd.class).setup().get();
		all(root(add), EditText.class).get(0).setText("王五");
		click(root(add), "驾驶人信息转发");
		assertTrue(shared(add).startsWith("姓名:王五;驾驶证号:;档案编号:"));
	}
}
