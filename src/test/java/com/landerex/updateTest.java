package com.landerex;

import static com.ixvanex.testutil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ProgressBar;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class updateTest {
	private static final String host="m.appserver.example";

	@BeforeClass
	public static void start() throws Exception {
		stub();
	}

	private update open() {
		new database(RuntimeEnvironment.getApplication());
		//手机有存储卡
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return Robolectric.buildActivity(update.class).setup().get();
	}

	//下载安装包, 显示进度, 保存后请求安装
	@Test
	public void downloadsAndAsksToInstall() throws Exception {
		update act=open();
		waitFor(() -> shadowOf(act).peekNextStartedActivity()!=null);
		Intent it=shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertEquals("application/vnd.android.package-archive", it.getType());
		File apk=new File(it.getData().getPath());
		assertEquals(new fileUtils().getSDPATH()+"违章查询/ixvanex.apk", apk.getPath());
		assertEquals(20480, apk.length());
		assertTrue(((ProgressBar)act.findViewById(com.ixvanex.R.id.progressBar)).getProgress()>=99);
		assertTrue(texts(root(act)).contains("下载完成\n开始安装"));
	}

	//不足10000字节或服务器不回应: 显示失败; 重新下载, 浏览器下载
	@Test
	public void failuresRetryAndBrowser() throws Exception {
		stubcall(host, "set", "key", "apksize", "value", "500");
		try {
			update act=open();
			waitFor(() -> texts(root(act)).contains("下载安装包出现错误."));
			stubcall(host, "set", "key", "down:"+host, "value", "1");
			click(root(act), "重新下载");
			waitFor(() -> texts(root(act)).contains("下载出现错误,可以点击[通过浏览器下载安装]进行升级安装"));
			assertTrue(texts(root(act)).contains("重新下载安装包"));
			assertTrue(texts(root(act)).contains("安装包下载失败,\n1.确认手机网络连接正常."));
			click(root(act), "浏览器下载");
			Intent it=shadowOf(act).getNextStartedActivity();
			assertEquals("http://m.appserver.example/android/ixvanex.apk", it.getDataString());
		} finally {
			stubcall(host, "set", "key", "apksize", "value", "");
			stubcall(host, "set", "key", "down:"+host, "value", "");
		}
	}
}
