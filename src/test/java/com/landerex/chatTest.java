package com.landerex;

import static com.ixvanex.testutil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.Utils.record_;
import com.wz.mainact;
import com.wz.option;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class chatTest {
	private static final String host="chat-service.example";

	@BeforeClass
	public static void start() throws Exception {
		stub();
	}

	private chat open() {
		mainact main=Robolectric.buildActivity(mainact.class).setup().get();
		click(root(main), "客服");
		return next(main, chat.class);
	}

	private void send(chat act, String s) {
		all(root(act), EditText.class).get(0).setText(s);
		click(root(act), "发送");
	}

	private String sent() throws Exception {
		return stubcall(host, "read", "key", "sent:"+stat.userid);
	}

	private int rows(String type, String value) {
		return new database().getCursor("select * from r_chatlist where d_type='"+type+"' and d_value like '"+value+"'").getCount();
	}

	//发送的文字显示, 存入 r_chatlist, 到达服务器, 显示回答
	@Test
	public void sendText() throws Exception {
		chat act=open();
		send(act, "请问怎么查违章");
		assertTrue(texts(root(act)).contains("请问怎么查违章"));
		assertEquals(1, rows("1", "请问怎么查违章"));
		waitFor(() -> texts(root(act)).contains("您的第1条消息客服已收到,请稍候。"));
		assertEquals("请问怎么查违章", sent());
	}

	@Test
	public void failedSend() throws Exception {
		stubcall(host, "set", "key", "down:"+host, "value", "1");
		try {
			chat act=open();
			send(act, "你好");
			waitFor(() -> texts(root(act)).contains("消息发送失败，请确认手机联网正常。。。"));
		} finally {
			stubcall(host, "set", "key", "down:"+host, "value", "");
		}
	}

	//客服的消息轮询取到后显示; 其中的图片不能显示时文字照样显示, 历史记录里也是
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void operatorMessageArrives() throws Exception {
		chat act=open();
		stubcall(host, "queue", "d_userid", stat.userid, "d_message", "您好,这里是人工客服");
		waitFor(() -> texts(root(act)).contains("您好,这里是人工客服"));
		assertEquals(1, rows("3", "您好,这里是人工客服"));
		stubcall(host, "queue", "d_userid", stat.userid, "d_message", "请看图<img src=\"http://m.appserver.example/android/getimage.asp\">");
		waitFor(() -> texts(root(act)).contains("请看图"));
		click(root(act), "历史记录");
		assertTrue(texts(root(act)).contains("请看图"));
	}

	//历史记录显示存下的交流, 再点清屏
	@Test
	public void historyThenClear() throws Exception {
		chat act=open();
		new database().exec("insert into r_chatlist(d_type,d_value)values(1,'我的问题')");
		new database().exec("insert into r_chatlist(d_type,d_value)values(3,'客服的回答')");
		click(root(act), "历史记录");
		String s=texts(root(act));
		assertTrue(s, s.contains("有什么可以帮助您吗？\n我的问题\n客服的回答"));
		click(root(act), "清屏");
		assertFalse(texts(root(act)).contains("我的问题"));
		assertEquals("历史记录", ((com.wz.newb)find(root(act), "历史记录")).gettitle());
	}

	//设置里删除客服交流信息, 连同录音文件
	@Test
	public void optionClearsChatList() throws Exception {
		chat act=open();
		send(act, "一条消息");
		String file=record(act, new byte[]{1, 2, 3});
		option op=Robolectric.buildActivity(option.class).setup().get();
		click(root(op), "删除客服交流信息");
		click(dialog(), "确定");
		assertEquals(0, new database().getCursor("select * from r_chatlist").getCount());
		assertFalse(new java.io.File(file).exists());
	}

	//从驾驶证编辑转至客服, 带入输入的信息
	@Test
	public void startsWithPassedText() throws Exception {
		new database(Robolectric.buildActivity(mainact.class).get());
		driveradd add=Robolectric.buildActivity(driveradd.class).setup().get();
		all(root(add), EditText.class).get(0).setText("王五");
		click(root(add), "转至客服");
		chat act=next(add, chat.class);
		assertEquals("姓名:王五;驾驶证号:;档案编号:", all(root(act), EditText.class).get(0).getText().toString());
	}

	private void touch(chat act, int action) {
		find(root(act), "按住录音").dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0));
	}

	//按住录音, 录音文件写入 system.getRecordFile 给的路径, 松开
	private String record(chat act, byte[] data) throws Exception {
		click(root(act), "语音");
		touch(act, MotionEvent.ACTION_DOWN);
		java.lang.reflect.Field f=chat.class.getDeclaredField("mFileName");
		f.setAccessible(true);
		String file=(String)f.get(null);
		FileOutputStream out=new FileOutputStream(file);
		out.write(data);
		out.close();
		touch(act, MotionEvent.ACTION_UP);
		return file;
	}

	//松开上传, 点击播放
	@Test
	public void voiceMessage() throws Exception {
		chat act=open();
		String file=record(act, new byte[]{1, 2, 3, 4, 5, 6, 7});
		waitFor(() -> texts(root(act)).contains("发送成功"));
		assertEquals("file:"+new java.io.File(file).getName()+":7", sent());
		assertEquals(1, rows("2", file));

		List<ShadowMediaPlayer> players=new ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(act, android.net.Uri.parse(file)), new ShadowMediaPlayer.MediaInfo(1000, 0));
		all(root(act), record_.class).get(0).performClick();
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size()-1).getState());
		//放完释放
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(ShadowMediaPlayer.State.END, players.get(players.size()-1).getState());
	}

	//空的录音服务器不收
	@Test
	public void voiceUploadRefused() throws Exception {
		chat act=open();
		record(act, new byte[0]);
		waitFor(() -> texts(root(act)).contains("发送失败"));
		assertEquals("", sent());
		//不能播放的录音点了也不出错
		all(root(act), record_.class).get(0).performClick();
	}

	//服务器发来的指令
	@Test
	public void serverCommands() throws Exception {
		chat act=open();
		stubcall(host, "queue", "d_userid", stat.userid, "d_message", "{open}请点击下面增加车辆");
		waitFor(() -> texts(root(act)).contains("点击增加车辆信息"));
		click(root(act), "点击增加车辆信息");
		next(act, vehicleadd.class);

		String[][] cmds={
			{"{add}<body>鄂A12345:02:12345</body>", "auto增加"},
			{"{add}<body>鄂A12345:01:54321</body>", "auto修改"},
			{"{sql}<body>update r_vehicle set d_zs='9'</body>", "auto执行成功"},
			{"{sql}<body>drop table r_vehicle</body>", "auto执行失败"},
			{"{sql}<body>update r_nothing set a=1</body>", "auto执行失败"},
			{"{exist}<body>鄂A12345</body>", "auto查到了,鄂A12345:01::54321"},
			{"{query}<body>鄂A12345</body>", "auto查到了,显示查询鄂A12345:01::54321"},
			{"{delete}<body>鄂A12345</body>", "auto查到了,删除"},
			{"{exist}<body>鄂A12345</body>", "auto未查到"},
			{"{delete}<body>鄂A12345</body>", "auto未查到,不用删除"}};
		for(String[] c:cmds) {
			stubcall(host, "queue", "d_userid", stat.userid, "d_message", c[0]);
			waitFor(() -> sent().endsWith(c[1]));
			//还没发过消息时也显示客服对自动消息的回答
			if(c[1].equals("auto增加")) waitFor(() -> texts(root(act)).contains("您的第1条消息客服已收到,请稍候。"));
			if(c[1].equals("auto修改")) {
				vehicle v=new database().getonevehicle("鄂A12345");
				assertEquals("01:54321", v.hpzl+":"+v.engine);
			}
			if(c[1].startsWith("auto查到了,显示查询")) {
				click(root(act), "鄂A12345点击查询");
				Intent it=shadowOf(act).getNextStartedActivity();
				assertEquals(infolist.class.getName(), it.getComponent().getClassName());
				assertEquals("54321", it.getStringExtra("engine"));
			}
		}
		assertEquals(0, new database().getvehicles().size());
	}
}
