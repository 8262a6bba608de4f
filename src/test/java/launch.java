import static com.ixvanex.testutil.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.wz.mainact;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

//启动应用: 替身服务器 + Robolectric 中打开主界面, 打印界面文字, 画面存为 target/mainact.png
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers="w360dp-h640dp")
public class launch {
	@Test
	public void start() throws Exception {
		stub();
		mainact act=Robolectric.buildActivity(mainact.class).setup().get();
		String page=System.getProperty("page", "车辆");
		click(root(act), page);
		long end=System.currentTimeMillis()+3000;
		waitFor(() -> System.currentTimeMillis()>end);
		View v=root(act);
		System.out.println(texts(v));
		Bitmap b=Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		FileOutputStream out=new FileOutputStream("target/mainact.png");
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
