/*
 * Draws a one-pixel-high horizontal rule as a TextView with a solid opaque background colour.
 */
package com.landerex;

import android.content.Context;
import android.widget.TextView;

public class line extends TextView{
	public line(Context context) {
		super(context);
		this.setHeight(1);
		this.setBackgroundColor(0xffffffff);
	}
	
	public line(Context context,int color) {
		super(context);
		this.setHeight(1);
		this.setBackgroundColor(0xff000000);
	}

}
