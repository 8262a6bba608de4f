/*
 * A LinearLayout that, on construction, creates a Baidu AdView from the given context and adds it
 * as its single child; public static strings are kept on the class.
 */
package com.landerex;

import android.content.Context;
import android.widget.LinearLayout;

import com.baidu.mobads.AdView;

public class addgg extends LinearLayout{
	private Context ctx = null;
	public static String url = "";
	public static String urltitle = "";
	public static String istitle = "";
	public static String isref = "";
	public static String openurl = "";
	public static String click = "";
	public static String wifi = "false";
	public addgg(Context context) {
		super(context);
		ctx = context;
		AdView adView = new AdView(ctx);
		// Fill width, wrap height, weight 1, so the ad takes any spare room in the row.
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		this.addView(adView,lps);
	}
}
