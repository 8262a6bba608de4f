package com.landerex;

import static com.ixvanex.testutil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
public class vehicleaddTest {
	@BeforeClass
	public static void start() throws Exception {
		stub();
	}

	private vehicleadd fill(vehicleadd add, String hphm, String engine) {
		List<EditText> eds=all(root(add), EditText.class);
		eds.get(0).setText(hphm);
		eds.get(1).setText(engine);
		return add;
	}

	//增加, 长按编辑, 长按删除, 都从主界面进入
	@Test
	public void addEditDeleteFromMain() throws Exception {
		mainact main=Robolectric.buildActivity(mainact.class).setup().get();
		click(root(main), "增加车辆信息");
		vehicleadd add=fill(next(main, vehicleadd.class), " a1b2c ", "12345");
		click(root(add), "保存");
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());
		back(add, main);
		assertTrue(texts(root(main)).contains("鄂A·A1B2C"));

		longpress(find(root(main), "鄂A·A1B2C"));
		assertNull(shadowOf(main).getNextStartedActivity());
		click(dialog(), "编辑");
		vehicleadd edit=next(main, vehicleadd.class);
		assertEquals("A1B2C", all(root(edit), EditText.class).get(0).getText().toString());
		click(root(fill(edit, "B7777", "77777")), "保存");
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		back(edit, main);
		String s=texts(root(main));
		assertTrue(s.contains("鄂A·B7777"));
		assertFalse(s.contains("A1B2C"));

		find(root(main), "鄂A·B7777").performLongClick();
		click(dialog(), "删除");
		assertFalse(texts(root(main)).contains("B7777"));
		assertEquals(0, new database().getvehicles().size());
	}

	//号牌号码和车辆识别代号都要5位, 否则不保存
	@Test
	public void refusesWrongPlateOrEngine() throws Exception {
		new database(Robolectric.buildActivity(mainact.class).get());
		vehicleadd add=Robolectric.buildActivity(vehicleadd.class).setup().get();
		click(root(fill(add, "A123", "12345")), "保存");
		assertEquals("号牌号码填写不正确.", ShadowToast.getTextOfLatestToast());
		click(root(fill(add, "A1234", "1234")), "保存");
		assertEquals("车辆识别代号后5位填写不正确，重新填写。", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		assertEquals(0, new database().getvehicles().size());
	}

	//转发和转至客服带上输入的车辆信息
	@Test
	public void shareAndService() throws Exception {
		vehicleadd add=fill(Robolectric.buildActivity(vehicleadd.class).setup().get(), "a1234", "12345");
		click(root(add), "车辆信息转发");
		String text=shared(add);
		assertTrue(text, text.startsWith("号牌号码:鄂AA1234;号牌类别:02;车辆识别代号后5位:12345"));
		click(root(add), "转至客服");
		Intent it=shadowOf(add).getNextStartedActivity();
		assertEquals(chat.class.getName(), it.getComponent().getClassName());
		assertTrue(it.getStringExtra("str").startsWith("号牌号码:鄂AA1234"));
	}
}
