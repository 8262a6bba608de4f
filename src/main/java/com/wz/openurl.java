/*
 * An activity that shows a web page in a WebView under a title bar with a back button and a
 * refresh button. onCreate builds the bar and loads the "url" extra when its scheme is http or
 * https, or a fixed help page otherwise. It then attaches the clients. Followed links load in the
 * same view, and the chrome client switches the progress bar and the page's visibility as loading
 * advances.
 */
package com.wz;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvanex.R;
import com.landerex.system;

public class openurl extends Activity {

	private LinearLayout ln = null;

	private Activity act = this;

	private WebView web = null;
	private ProgressBar pb = null;
	private TextView tv = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.openurl);

		pb = (ProgressBar) findViewById(R.id.pb);

		RelativeLayout rltitle = (RelativeLayout) findViewById(R.id.rlvehicleaddmaintitle);

		// Each title button is a quarter of the screen width and the bar's full height, so on a
		// 1080-pixel-wide screen it is 270 pixels.
		final RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(new system().getScreenWidth(act) / 4, RelativeLayout.LayoutParams.FILL_PARENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		newb newbback = new newb(act, "返回", 1);
		rltitle.addView(newbback, rlp);
		newbback.setOnClickListener(new onclickexit());

		final RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(new system().getScreenWidth(act) / 4, RelativeLayout.LayoutParams.FILL_PARENT);
		rlp2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		newb newbflash = new newb(act, "刷新", 2);
		rltitle.addView(newbflash, rlp2);
		newbflash.setOnClickListener(new onclickflash());

		tv = (TextView) findViewById(R.id.tvmaintitle);

		web = (WebView) findViewById(R.id.webopenurl);

		web.getSettings().setJavaScriptEnabled(true);

		String url = act.getIntent().getStringExtra("url");
		if (url != null && isWebUrl(url)) {
			web.loadUrl(url);
		} else {
			tv.setText("帮助");
			web.loadUrl("http://m.help.example/help/add.asp");
		}
		web.setWebViewClient(new webViewClient());
		web.setWebChromeClient(new webchromeclient());
	}

	private static boolean isWebUrl(String url) {
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	class onclickflash implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			web.reload();

		}
	}

	class onclickexit implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Back walks the WebView history first and closes the activity only when there is no
			// earlier page.
			if (web.canGoBack()) {
				web.goBack();
			} else {
				finish();
			}

		}
	}

	class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Loading the URL here and returning true keeps every followed link inside this
			// WebView.
			view.loadUrl(url);

			return true;
		}
	}

	class webchromeclient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the load is done, so the title decides visibility and the progress bar hides;
			// below 100 the bar stays shown.
			if (newProgress >= 100) {
				String title = "";

				// A null title becomes empty, so it fails the check below and the page is hidden.
				if (web.getTitle() == null) {
					title = "";
				} else {
					title = web.getTitle();
				}

				// the page is only shown when its title is "ok"
				if (title.equals("ok")) {
					web.setVisibility(View.VISIBLE);
				} else {
					web.setVisibility(View.GONE);
				}
				pb.setVisibility(View.GONE);
			} else {
				pb.setVisibility(View.VISIBLE);
			}
		}

	}

}
