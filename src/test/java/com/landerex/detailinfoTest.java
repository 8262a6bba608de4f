package com.landerex;

import static com.ixvanex.testutil.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class detailinfoTest {
	@BeforeClass
	public static void start() throws Exception {
		stub();
	}

	private detailinfo open(String serial) {
		return Robolectric.buildActivity(detailinfo.class, new Intent().putExtra("url", serial)).setup().get();
	}

	//违法照片三张
	@Test
	public void loadsThreePhotosOfSerial() throws Exception {
		detailinfo act=open("4201001");
		int[] ids={com.ixvanex.R.id.imageView1, com.ixvanex.R.id.imageView2, com.ixvanex.R.id.imageView3};
		waitFor(() -> ((ImageView)act.findViewById(ids[2])).getDrawable()!=null);
		for(int i=0;i<3;i++) {
			assertEquals(200+i*40, ((BitmapDrawable)((ImageView)act.findViewById(ids[i])).getDrawable()).getBitmap().getWidth());
		}
	}

	//网站不回应: 每张照片提示获取失败
	@Test
	public void serverDownReportsEachPhoto() throws Exception {
		stubcall("hbjj.police.example", "set", "key", "down:hbjj.police.example", "value", "1");
		try {
			detailinfo act=open("4201001");
			waitFor(() -> ShadowToast.shownToastCount()==3);
			assertEquals("第三张照片获取失败", ShadowToast.getTextOfLatestToast());
			assertTrue(ShadowToast.showedToast("第一张照片获取失败"));
			//没有照片时点击不出错
			act.findViewById(com.ixvanex.R.id.imageView1).performClick();
		} finally {
			stubcall("hbjj.police.example", "set", "key", "down:hbjj.police.example", "value", "");
		}
	}
}
