package com.wz;

import static com.ixvanex.testutil.*;
import static org.junit.Assert.*;

import android.widget.EditText;

import com.landerex.database;
import com.landerex.driver;
import com.landerex.vehicle;
import com.ixvanex.httpsrunner;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(httpsrunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class savedataTest {
	private static final String ok="输入的车辆及驾驶证信息保存到服务器\n成功!";

	@BeforeClass
	public static void start() throws Exception {
		stub();
	}

	//设置里打开同步
	private savedata open() {
		new database(RuntimeEnvironment.getApplication());
		option op=Robolectric.buildActivity(option.class).setup().get();
		click(root(op), "车辆及驾驶证信息同步");
		return next(op, savedata.class);
	}

	private void run(savedata act, String user, String pass, String button, String toast) throws Exception {
		List<EditText> eds=all(root(act), EditText.class);
		eds.get(0).setText(user);
		eds.get(1).setText(pass);
		ShadowToast.reset();
		click(root(act), button);
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	//手机->服务器, 清空本机后 服务器->手机 取回同样的信息
	@Test
	public void syncBothWays() throws Exception {
		database db=new database(RuntimeEnvironment.getApplication());
		db.exec("insert into r_vehicle(d_zs,d_hpzl,d_sf,d_number,d_eng)values('','02','鄂A','12345','12345')");
		db.exec("insert into r_vehicle(d_zs,d_hpzl,d_sf,d_number,d_eng)values('','01','鄂E','88888','24680')");
		db.exec("insert into r_driver(name,jszh,dabh)values('王五','420102198001011234','420100123456')");
		savedata act=open();
		String user="user"+System.nanoTime();
		run(act, user, "pass1", "手机->服务器", ok);
		db.exec("delete from r_vehicle");
		db.exec("delete from r_driver");
		run(act, user, "pass1", "服务器->手机", "获取驾驶证信息1条\n获取车辆信息2条\n");
		List<vehicle> vs=db.getvehicles();
		assertEquals("鄂A12345:02:12345", vs.get(0).sf+vs.get(0).hphm+":"+vs.get(0).hpzl+":"+vs.get(0).engine);
		assertEquals("鄂E88888:01:24680", vs.get(1).sf+vs.get(1).hphm+":"+vs.get(1).hpzl+":"+vs.get(1).engine);
		driver d=db.getdrivers().get(0);
		assertEquals("王五:420102198001011234:420100123456", d.name+":"+d.jszh+":"+d.dabh);
		assertEquals(user, db.getValue("userid"));
	}

	//密码不对取不到也存不了, 账号密码不能为空
	@Test
	public void wrongPasswordAndEmptyFields() throws Exception {
		savedata act=open();
		String user="user"+System.nanoTime();
		run(act, user, "pass1", "手机->服务器", ok);
		run(act, user, "pass2", "手机->服务器", "输入的车辆及驾驶证信息保存到服务器\n失败!");
		run(act, user, "pass2", "服务器->手机", "获取驾驶证信息0条\n获取车辆信息0条\n");
		run(act, "", "pass1", "手机->服务器", "账号不能为空");
		run(act, user, "", "服务器->手机", "密码不能为空");
	}
}
