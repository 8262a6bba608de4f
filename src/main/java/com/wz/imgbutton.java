/*
 * Image view used as a button: it shows the given drawable resource with no background, and its
 * touch listener sets a pressed background on press and clears it on release or cancel.
 */
package com.wz;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ixvanex.R;

public class imgbutton extends ImageView {
	private ImageView thisiv=this;
	
	public imgbutton(Context context, int imgid) {
		super(context);
		this.setPadding(5, 5, 5, 5);
		this.setBackgroundDrawable(null);
		this.setImageResource(imgid);
		this.setOnTouchListener(new myfocus());
	}
	
	class myfocus implements OnTouchListener{
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				thisiv.setBackgroundDrawable(null);
				break;
			case MotionEvent.ACTION_DOWN:
				thisiv.setBackgroundDrawable(imgbutton.this.getResources().getDrawable(R.drawable.imgdown));
				break;
			case MotionEvent.ACTION_CANCEL:
				thisiv.setBackgroundDrawable(null);
				break;
			}
			// Returning false leaves the event unconsumed, so other handling such as click
			// listeners still runs.
			return false;
		}
	}
		
}
