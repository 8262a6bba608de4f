/*
 * Builds a white, clickable list row with an optional image, a black text label and an optional
 * separator line below. Each constructor stores its extra argument, then calls init to create the
 * child views. The row turns grey while pressed, and a click acts only when s is 1.
 */
package com.wz;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landerex.line;

public class oneline extends LinearLayout {

	public oneline(Context context, int r, String t, final boolean ishaveline, String url) {
		super(context);
		urlString = url;
		ctx = context;
		init(r, t, ishaveline);
	}

	public oneline(Context context, String t, final boolean ishaveline) {
		super(context);
		ctx = context;
		init(0, t, ishaveline);
	}

	public oneline(Context context, int r, String t, final boolean ishaveline, final Activity starActivity) {
		super(context);
		act = starActivity;
		ctx = context;
		init(r, t, ishaveline);
	}

	public oneline(Context context, int r, String t, final boolean ishaveline, int s) {
		super(context);
		ctx = context;
		this.s = s;
		init(r, t, ishaveline);
	}

	private LinearLayout thisln = this;

	private Activity act = null;

	private Context ctx = null;

	private String urlString = "";

	/**
	 * Only the int constructor sets this; the others leave it 0, so clicking their rows does
	 * nothing.
	 */
	private int s = 0;

	public void init(int r, String t, final boolean ishaveline) {
		setOrientation(VERTICAL);

		LinearLayout lntop = new LinearLayout(ctx);

		// Both children of the horizontal lntop fill the width and carry weights, which
		// LinearLayout shares inversely: on a 500-pixel row the image (weight 8) gets 500 -
		// 500*8/10 = 100 pixels, the text (weight 2) 400.
		LayoutParams lps3 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 2);
		LayoutParams lps = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		LayoutParams lpsbottom = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lpsbottom.setMargins(20, 0, 20, 0);

		LayoutParams lps7 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 8);
		lps3.setMargins(0, 20, 0, 20);
		lps7.setMargins(0, 20, 0, 20);

		TextView tv = new TextView(ctx);
		ImageView iv = new ImageView(ctx);

		thisln.setBackgroundColor(Color.WHITE);

		// The constructor without an image id passes 0, which leaves the image view empty.
		if (r != 0) {
			iv.setImageResource(r);
		}

		tv.setText(t);
		tv.setTextSize(20);
		tv.setTextColor(Color.BLACK);
		tv.setGravity(android.view.Gravity.CENTER_VERTICAL);
		tv.setGravity(android.view.Gravity.LEFT);
		tv.setFocusable(false);
		tv.setClickable(false);
		iv.setFocusable(false);
		iv.setClickable(false);

		this.setClickable(true);
		this.setFocusable(true);

		lntop.addView(iv, lps7);
		lntop.addView(tv, lps3);
		addView(lntop, lps);

		// The separator is inset 20 pixels on each side by lpsbottom.
		if (ishaveline) {
			addView(new line(ctx, 1), lpsbottom);
		}

		this.setOnTouchListener(new myfocus());
		this.setOnClickListener(new click());

	}

	class click implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (s == 1) {
				new share(ctx);
			}

		}
	}

	class myfocus implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The return of false below lets the click listener still fire after this colour
				// change.
				thisln.setBackgroundColor(0xFFEEEEEE);
				break;
			case MotionEvent.ACTION_UP:
				thisln.setBackgroundColor(Color.WHITE);
				break;
			case MotionEvent.ACTION_CANCEL:
				thisln.setBackgroundColor(Color.WHITE);
				break;
			default:
				break;
			}
			return false;
		}
	}

}
