/*
 * A chat bubble that shows a speaker icon beside a status label and plays the audio at filename
 * when it is tapped. It starts with the chat3 background, and sendok switches it to chat1. setText
 * replaces the initial status text. Each tap runs playsound, which creates its own MediaPlayer and
 * releases it when playback completes.
 */
package com.Utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvanex.R;

import java.io.IOException;

public class record_  extends LinearLayout{
	private Context ctx ;
	private TextView tv;
	public String filename = "";
	public record_(Context context,String path) {
		super(context);
		ctx = context;
		this.filename = path;
		// This background stays until sendok is called.
		this.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.chat3));
		ImageView iv = new ImageView(ctx);
		iv.setScaleType(ImageView.ScaleType.MATRIX);
		iv.setImageResource(android.R.drawable.ic_lock_silent_mode_off);
		
		tv = new TextView(ctx);
		tv.setText("正在发送...");
		// The icon and the label are made neither focusable nor clickable, so the layout's click
		// listener handles taps on the bubble.
		tv.setFocusable(false);
		tv.setClickable(false);
		iv.setFocusable(false);
		iv.setClickable(false);
		
		this.addView(iv);
		this.addView(tv);
		this.setOnClickListener(new clickplay());
	}
	
	public void sendok()
	{
		this.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.chat1));
	}
	
	public void setText(String s)
	{
		tv.setText(s);
	}
	
	class clickplay implements OnClickListener{
		public void onClick(View v) {
			playsound();
		}
	}
	public void playsound()
	{
		MediaPlayer player = null;
		Uri playUri = Uri.parse(filename);
		
	      // MediaPlayer.create returns null when the URI cannot be opened or played, and in that
	      // case nothing is played.
	      player = MediaPlayer.create(ctx, playUri);
	      if (player == null) return;//文件不能播放
	      // Every tap builds a new player, so taps that overlap play at the same time, and each
	      // player frees itself when it finishes.
	      player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	          public void onCompletion(MediaPlayer mp) {
	              mp.release();//播放完释放
	          }
	      });
	      try {
	          player.prepare();
	      } catch (IllegalStateException e) {
	          e.printStackTrace();
	      } catch (IOException e) {
	          e.printStackTrace();
	      }
	      player.start();
	}
}
