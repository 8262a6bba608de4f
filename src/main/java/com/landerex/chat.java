package com.landerex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Utils.FormFile;
import com.Utils.SocketHttpRequester;
import com.Utils.chatobj;
import com.Utils.record_;
import com.ixvanex.R;
import com.wz.newb;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class chat extends Activity{
     private static final String LOG_TAG = "AudioRecordTest";
     private static String mFileName = null;
     private MediaRecorder mRecorder = null;
     private RelativeLayout rl = null, rltitle = null;
     private LinearLayout ln = null;
     private EditText et = null;
     private boolean isshow = true;
     private Activity act = this;
     private TextView tvobj = null;
     private vehicle veh1 = new vehicle();
     private Boolean exit = false;
     private Button btrecord = null, btrecord2 = null;
     private ScrollView sv = null;
     private int svpos = 0;
     private Button bt = null;
     private newb newbbleft = null;
     private newb newbbright = null;
     private newb newbtright = null;
     private newb newbrecord = null;
     Handler handler = new Handler() {
          @Override
          public void handleMessage(Message msg) {
               try {
                    if (msg.getData().get("msg") != null && msg.getData().get("msg").toString().equals("r")) {
                         if (exit == false) handler.postDelayed(Threadgetm, 1511);
                    }
                    final int i = sv.getScrollY();
                    if (svpos == 0) svpos = i;
                    if (svpos == i) handler.postDelayed(Threadscroll, 10);
                    sv.scrollTo(0, i + 10);
                    svpos = i + 10;
               } catch (Exception e) {
                    e.printStackTrace();
               }
          }
     };
     Runnable Threadscroll = new Runnable() {
          public void run() {
               sendmsg("msg", "scroll");
          }
     };
     Runnable Threadgetm = new Runnable() {
          public void run() {
               new Taskgetmessage().execute();
          }
     };

     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          requestWindowFeature(Window.FEATURE_NO_TITLE);
          act = this;
          setContentView(R.layout.chat);
          ln = (LinearLayout) findViewById(R.id.lnchat);
          ln.addView(new addgg(act));
          rl = (RelativeLayout) findViewById(R.id.rlchat);
          rltitle = (RelativeLayout) findViewById(R.id.rlchattitle);
          RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(new system().getScreenWidth(act) / 4, RelativeLayout.LayoutParams.MATCH_PARENT);
          rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
          rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
          final newb newbback = new newb(act, "返回", 1);
          rltitle.addView(newbback, rlp);
          newbback.setOnClickListener(new onclickbak());
          final RelativeLayout.LayoutParams rlpright = new RelativeLayout.LayoutParams(new system().getScreenWidth(act) / 4, RelativeLayout.LayoutParams.MATCH_PARENT);
          rlpright.addRule(RelativeLayout.ALIGN_PARENT_TOP);
          rlpright.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
          newbtright = new newb(act, "历史记录", 2);
          rltitle.addView(newbtright, rlpright);
          newbtright.setOnClickListener(new historylist());
          final RelativeLayout rlbottom = (RelativeLayout) findViewById(R.id.rlchatbuttom);
          final RelativeLayout.LayoutParams rlp4 = new RelativeLayout.LayoutParams(new system().getScreenWidth(act) / 4, RelativeLayout.LayoutParams.MATCH_PARENT);
          rlp4.addRule(RelativeLayout.ALIGN_PARENT_TOP);
          rlp4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
          newbbleft = new newb(act, "语音", 1);
          rlbottom.addView(newbbleft, rlp4);
          newbbleft.setOnClickListener(new onclickrecord());
          final RelativeLayout.LayoutParams rlp5 = new RelativeLayout.LayoutParams(new system().getScreenWidth(act) / 4, RelativeLayout.LayoutParams.MATCH_PARENT);
          rlp5.addRule(RelativeLayout.ALIGN_PARENT_TOP);
          rlp5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
          newbbright = new newb(act, "发送", 2);
          rlbottom.addView(newbbright, rlp5);
          newbbright.setOnClickListener(new onclicksend());
          et = new EditText(act);
          final RelativeLayout.LayoutParams rlp6 = new RelativeLayout.LayoutParams(new system().getScreenWidth(act) / 2, RelativeLayout.LayoutParams.MATCH_PARENT);
          rlp6.addRule(RelativeLayout.CENTER_HORIZONTAL);
          rlp6.addRule(RelativeLayout.ALIGN_PARENT_TOP);
          rlbottom.addView(et, rlp6);
          sv = (ScrollView) findViewById(R.id.chatscrollView1);
          newbrecord = new newb(act, "按住录音", 3);
          newbrecord.setVisibility(View.GONE);
          final RelativeLayout.LayoutParams rlp7 = new RelativeLayout.LayoutParams(3 * new system().getScreenWidth(act) / 4, RelativeLayout.LayoutParams.MATCH_PARENT);
          rlp7.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
          rlp7.addRule(RelativeLayout.ALIGN_PARENT_TOP);
          rlbottom.addView(newbrecord, rlp7);
          newbrecord.setOnTouchListener(new touch());
          //get ref
          receive("有什么可以帮助您吗？");
          getref();

     }

     @Override
     protected void onPause() {
          super.onPause();
     }

     @Override
     protected void onDestroy() {
          exitact();
          super.onDestroy();
     }

     @Override
     protected void onStart() {
          sendmsg("msg", "r");
          stat.chatshow = true;
          super.onStart();
     }

     @Override
     protected void onStop() {
          stat.chatshow = false;
          super.onStop();
     }

     //intent传入的初始文字
     private void getref() {
          final Intent it = act.getIntent();
          if (it.getStringExtra("str") != null) {
               final String s = it.getStringExtra("str");
               et.setText(s);
          }
     }

     //打印调试类
     private void print(String s) {
          Log.d("test1", s);
     }

     //关闭当前界面
     private void exitact() {
          print("退出接收消息");
          handler.removeCallbacks(Threadscroll);
          handler.removeCallbacks(Threadgetm);
          exit = true;
          setResult(1, new Intent());
          this.finish();
     }

     public void sendmsg(String option, String str) {
          final Bundle data = new Bundle();
          data.putString(option, str);
          Message msg = handler.obtainMessage();
          msg.setData(data);
          handler.sendMessage(msg);
     }

     private void hsend(String s) {
          LinearLayout.LayoutParams lps1 = new LinearLayout.LayoutParams(40, 40);
          lps1.setMargins(2, 2, 4, 2);
          LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
          LinearLayout.LayoutParams lps2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
          lps2.setMargins(0, 4, 50, 4);
          LinearLayout ln1 = new LinearLayout(this);
          ln.setPadding(4, 4, 4, 4);
          ImageView iv = new ImageView(this);
          iv.setScaleType(ScaleType.MATRIX);
          iv.setImageResource(R.drawable.user);
          ln1.addView(iv, lps1);
          final TextView tv = new TextView(this);
          tv.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.chat1));
          tv.setTextColor(Color.BLACK);
          tv.setText(s);
          tvobj = tv;
          ln1.addView(tv, lps2);
          this.ln.addView(ln1, lps);
          sendmsg("msg", "scroll");
     }

     private void send(String s) {
          LinearLayout.LayoutParams lps1 = new LinearLayout.LayoutParams(40, 40);
          lps1.setMargins(2, 2, 4, 2);
          LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
          LinearLayout.LayoutParams lps2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
          lps2.setMargins(0, 4, 50, 4);
          LinearLayout ln1 = new LinearLayout(this);
          ln.setPadding(4, 4, 4, 4);
          ImageView iv = new ImageView(this);
          iv.setScaleType(ScaleType.MATRIX);
          iv.setImageResource(R.drawable.user);
          ln1.addView(iv, lps1);
          final TextView tv = new TextView(this);
          tv.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.chat3));
          tv.setTextColor(Color.BLACK);
          tv.setText(s);
          tvobj = tv;
          ln1.addView(tv, lps2);
          this.ln.addView(ln1, lps);
          final String s1 = s.replace("'", "");
          new database().exec("insert into r_chatlist(d_type,d_value)values(1,'" + s1 + "')");
          sendmsg("msg", "scroll");
     }

     private void hsend(record_ s) {
          s.sendok();
          s.setText("语音");
          LinearLayout.LayoutParams lps1 = new LinearLayout.LayoutParams(40, 40);
          lps1.setMargins(2, 2, 4, 2);
          LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
          LinearLayout.LayoutParams lps2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
          lps2.setMargins(0, 4, 50, 4);
          LinearLayout ln1 = new LinearLayout(this);
          ln.setPadding(4, 4, 4, 4);
          ImageView iv = new ImageView(this);
          iv.setScaleType(ScaleType.MATRIX);
          iv.setImageResource(R.drawable.user);
          ln1.addView(iv, lps1);
          ln1.addView(s, lps2);
          this.ln.addView(ln1, lps);
          sendmsg("msg", "scroll");
     }

     private void send(record_ s) {
          LinearLayout.LayoutParams lps1 = new LinearLayout.LayoutParams(40, 40);
          lps1.setMargins(2, 2, 4, 2);
          LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
          LinearLayout.LayoutParams lps2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
          lps2.setMargins(0, 4, 50, 4);
          LinearLayout ln1 = new LinearLayout(this);
          ln.setPadding(4, 4, 4, 4);
          ImageView iv = new ImageView(this);
          iv.setScaleType(ScaleType.MATRIX);
          iv.setImageResource(R.drawable.user);
          ln1.addView(iv, lps1);
          ln1.addView(s, lps2);
          this.ln.addView(ln1, lps);
          new database().exec("insert into r_chatlist(d_type,d_value)values(2,'" + s.filename + "')");
          sendmsg("msg", "scroll");
     }

     private void hreceive(String s) {
          LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
          LinearLayout.LayoutParams lps2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
          lps2.setMargins(50, 4, 4, 4);
          LinearLayout.LayoutParams lps1 = new LinearLayout.LayoutParams(40, 40);
          lps1.setMargins(4, 2, 2, 2);
          LinearLayout ln1 = new LinearLayout(this);
          ln1.setGravity(Gravity.RIGHT);
          ln.setPadding(4, 4, 4, 4);
          ImageView iv = new ImageView(this);
          iv.setScaleType(ScaleType.MATRIX);
          iv.setImageResource(R.drawable.kuf);
          final TextView tv = new TextView(this);
          tv.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.chat2));
          tv.setTextColor(Color.BLACK);
          final Html.ImageGetter imgGetter = new Html.ImageGetter() {
               public Drawable getDrawable(final String source) {
                    Drawable drawable = null;
                    try {
                         URL url = new URL(source);
                         final InputStream is = url.openStream();
                         drawable = Drawable.createFromStream(is, "");
                         is.close();
                    } catch (Exception e) {
                         return drawable;
                    }
                    if (drawable != null) drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    return drawable;
               }
          };
          tv.setText(Html.fromHtml(s, imgGetter, null));
          tv.setMovementMethod(LinkMovementMethod.getInstance());
          ln1.addView(tv, lps2);
          ln1.addView(iv, lps1);
          this.ln.addView(ln1, lps);
          sendmsg("msg", "scroll");
     }

     private void receive(String s) {
          if (s.length() == 0) return;
          LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
          LinearLayout.LayoutParams lps2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
          lps2.setMargins(50, 4, 4, 4);
          LinearLayout.LayoutParams lps1 = new LinearLayout.LayoutParams(44, 44);
          lps1.setMargins(4, 2, 2, 2);
          LinearLayout ln1 = new LinearLayout(this);
          ln1.setGravity(Gravity.RIGHT);
          ln.setPadding(4, 4, 4, 4);
          ImageView iv = new ImageView(this);
          iv.setScaleType(ScaleType.MATRIX);
          iv.setImageResource(R.drawable.kuf);
          newbutton bt;
          final TextView tv = new TextView(this);
          tv.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.chat2));
          tv.setTextColor(Color.BLACK);
          if (s.length() > 10) {
               if (s.indexOf("{open}") > -1) {
                    bt = new newbutton(act, "点击增加车辆信息");
                    bt.setOnClickListener(new onclickadd());
                    ln1.addView(bt, lps2);
                    ln1.addView(iv, lps1);
                    this.ln.addView(ln1, lps);
                    sendmsg("msg", "scroll");
                    return;
               }
               if (s.indexOf("{add}") > -1) {
                    s = new str().getStr(s, "<body>", "</body>");
                    final String[] strs = s.toUpperCase().split(":");
                    if (strs.length >= 3) {
                         if (strs[0].length() == 7) {
                              final String vehicleid = new database().getonevehicle(strs[0]).id;
                              if (vehicleid.length() == 0) {//insert
                                   final String sql = "insert into r_vehicle(d_hpzl,d_sf,d_number,d_eng)values('" + strs[1] + "','" + strs[0].substring(0, 2) + "','" + strs[0].substring(2) + "','" + strs[2] + "')";
                                   new database().exec(sql);
                                   new Task().execute("auto增加");
                              } else {//update
                                   final String sql = "update r_vehicle set d_sf='" + strs[0].substring(0, 2) + "',d_hpzl='" + strs[1] + "',d_number='" + strs[0].substring(2) + "',d_eng='" + strs[2]
                                        + "' where id=" + vehicleid;
                                   new database().exec(sql);
                                   new Task().execute("auto修改");
                              }
                         }
                    }
                    return;
               }
               if (s.indexOf("{sql}") > -1) {//完整sql语句, 只执行对本软件数据表的增删改
                    s = new str().getStr(s, "<body>", "</body>");
                    if (s.trim().matches("(?is)(insert\\s+into|update|delete\\s+from)\\s+r_\\w+\\b.*") && new database().exec(s) == true) {
                         new Task().execute("auto执行成功");
                         return;
                    } else {
                         new Task().execute("auto执行失败");
                         return;
                    }
               }
               if (s.indexOf("{delete}") > -1) {
                    s = new str().getStr(s, "<body>", "</body>");
                    final String[] strs = s.toUpperCase().split(":");
                    if (strs.length > 0) {
                         veh1 = new database().getonevehicle(strs[0]);
                         if (veh1.id.length() > 0) {
                              final String sql = "delete from r_vehicle where id=" + veh1.id;
                              new database().exec(sql);
                              new Task().execute("auto查到了,删除");
                              return;
                         } else {
                              new Task().execute("auto未查到,不用删除");
                              return;
                         }
                    }
                    return;
               }
               if (s.indexOf("{query}") > -1) {
                    s = new str().getStr(s, "<body>", "</body>");
                    final String[] strs = s.toUpperCase().split(":");
                    if (strs.length > 0 && strs[0].length() == 7) {
                         veh1 = new database().getonevehicle(strs[0]);
                         if (veh1.id.length() > 0) {
                              final String title = veh1.sf + veh1.hphm + "点击查询";
                              print(title);
                              bt = new newbutton(act, title);
                              bt.setOnClickListener(new onclickquery());
                              ln1.addView(bt, lps2);
                              ln1.addView(iv, lps1);
                              this.ln.addView(ln1, lps);
                              sendmsg("msg", "scroll");
                              new Task().execute("auto查到了,显示查询" + veh1.sf + veh1.hphm + ":" + veh1.hpzl + "::" + veh1.engine);
                              return;
                         } else {
                              new Task().execute("auto未查到");
                              return;
                         }
                    }
                    return;
               }
               if (s.indexOf("{exist}") > -1) {
                    s = new str().getStr(s, "<body>", "</body>");
                    final String[] strs = s.toUpperCase().split(":");
                    if (strs.length > 0 && strs[0].length() == 7) {
                         veh1 = new database().getonevehicle(strs[0]);
                         if (veh1.id.length() > 0) {
                              new Task().execute("auto查到了," + veh1.sf + veh1.hphm + ":" + veh1.hpzl + "::" + veh1.engine);
                              return;
                         } else {
                              new Task().execute("auto未查到");
                              return;
                         }
                    }
                    return;
               }
          }
          ln1.addView(tv, lps2);
          ln1.addView(iv, lps1);
          final Html.ImageGetter imgGetter = new Html.ImageGetter() {
               public Drawable getDrawable(final String source) {
                    Drawable drawable = null;
                    try {
                         URL url = new URL(source);
                         final InputStream is = url.openStream();
                         drawable = Drawable.createFromStream(is, "");
                         is.close();
                    } catch (Exception e) {
                         return drawable;
                    }
                    if (drawable != null) drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    return drawable;
               }
          };
          tv.setText(Html.fromHtml(s, imgGetter, null));
          tv.setMovementMethod(LinkMovementMethod.getInstance());
          final String s1 = s.replace("'", "");
          this.ln.addView(ln1, lps);

          sendmsg("msg", "scroll");
          try {
               new database().exec("insert into r_chatlist(d_type,d_value)values(3,'" + s1 + "')");
          } catch (Exception e) {

          }
     }

     private void startRecording() {
          mRecorder = new MediaRecorder();
          mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
          mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
          mFileName = new system().getRecordFile(act);
          mRecorder.setOutputFile(mFileName);
          mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
          try {
               mRecorder.prepare();
          } catch (IOException e) {
               e.printStackTrace();
               mRecorder.release();
               mRecorder = null;
               return;
          }
          mRecorder.start();
     }

     // 结束录音
     private void stopRecording() {
          if (mRecorder == null) return;//没有开始录音
          mRecorder.stop();
          mRecorder.release();
          mRecorder = null;
          // 发送录音
          new Tasksendrecord().execute("上传语音");
     }

     public boolean uploadFile(String fileurl) {
          boolean sendok = false;
          final File file = new File(fileurl);
          try {
               final String requestUrl = "http://chat-service.example/android/upload.aspx";
               final Map<String, String> params = new HashMap<String, String>();
               params.put("d_packet", act.getPackageName().substring(4) + ".apk");//软件包
               params.put("d_userid", new system().getuserid(act));//用户id
               params.put("fileName", file.getName());
               FormFile formfile = new FormFile(file.getName(), file, "image", "application/octet-stream");
               sendok = SocketHttpRequester.post(requestUrl, params, formfile);
          } catch (Exception e) {
               e.printStackTrace();
          }
          return sendok;
     }

     @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
          if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
               exitact();
          }
          if (keyCode == KeyEvent.KEYCODE_MENU) {
               exitact();
          }
          return false;
     }

     class Task extends AsyncTask<String, Integer, String> {
          @Override
          protected void onPreExecute() {
               super.onPreExecute();
          }

          @Override
          protected void onPostExecute(String result) {
               super.onPostExecute(result);
               try {
                    if (!result.startsWith("消息发送失败")) act.setTitle("发送成功");
                    if (tvobj != null) tvobj.setBackgroundDrawable(chat.this.getResources().getDrawable(R.drawable.chat1));
                    receive(result);
               } catch (Exception e) {

               }
          }

          @Override
          protected String doInBackground(final String... params) {
               final StringBuilder sb = new StringBuilder();
               try {
                    final String strUrl = "http://chat-service.example/android/chat.asp";
                    //post数据
                    final BasicNameValuePair pair = new BasicNameValuePair("d_message", params[0]);
                    final BasicNameValuePair pair1 = new BasicNameValuePair("d_version", new system().getVersion(act));
                    final BasicNameValuePair pair2 = new BasicNameValuePair("d_userid", new system().getuserid(act));
                    final BasicNameValuePair pair3 = new BasicNameValuePair("d_packet", act.getPackageName().substring(4) + ".apk");
                    final List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                    nvps.add(pair);
                    nvps.add(pair1);
                    nvps.add(pair2);
                    nvps.add(pair3);

                    final HttpEntity requesthttpentity = new UrlEncodedFormEntity(nvps, HTTP.UTF_8);
                    final HttpPost httppost = new HttpPost(strUrl);
                    httppost.setEntity(requesthttpentity);
                    // 客户端
                    final HttpClient httpclient = new DefaultHttpClient();
                    HttpResponse response = null;
                    HttpEntity httpentity = null;
                    InputStream inputstream = null;
                    // 执行提交
                    response = httpclient.execute(httppost);
                    // 处理响应
                    httpentity = response.getEntity();
                    // 接收数据
                    inputstream = httpentity.getContent();
                    // 处理数据
                    final BufferedReader l_reader = new BufferedReader(new InputStreamReader(inputstream, "UTF-8"));
                    String line = null;
                    while ((line = l_reader.readLine()) != null) {//读取数据流
                         if (line.toUpperCase().indexOf("</TITLE>") > -1) {
                              return "消息发送失败，请稍候再试。";
                         }
                         sb.append(line);
                    }
                    l_reader.close();
                    inputstream.close();
               } catch (Exception e) {
                    e.printStackTrace();
                    return "消息发送失败，请确认手机联网正常。。。";
               }
               return sb.toString();
          }
     }

     class Taskgetmessage extends AsyncTask<String, Integer, String> {
          @Override
          protected void onPreExecute() {
               print("准备");
               super.onPreExecute();
          }

          @Override
          protected void onPostExecute(String result) {
               super.onPostExecute(result);
               sendmsg("msg", "r");

               print("完成");
               try {
                    if (result.trim().length() > 0) receive(result.trim());
               } catch (Exception e) {

               }
          }

          @Override
          protected String doInBackground(final String... params) {
               final StringBuilder sb = new StringBuilder();
               try {
                    final String strUrl = "http://chat-service.example/android/chatr.asp";
                    //post数据
                    BasicNameValuePair pair;
                    BasicNameValuePair pair1;
                    pair = new BasicNameValuePair("d_userid", new system().getuserid(act));
                    pair1 = new BasicNameValuePair("d_packet", act.getPackageName().substring(4) + ".apk");
                    final List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                    nvps.add(pair);
                    nvps.add(pair1);
                    final HttpEntity requesthttpentity = new UrlEncodedFormEntity(nvps, HTTP.UTF_8);
                    final HttpPost httppost = new HttpPost(strUrl);
                    httppost.setEntity(requesthttpentity);
                    // 客户端
                    final HttpClient httpclient = new DefaultHttpClient();
                    HttpResponse response = null;
                    HttpEntity httpentity = null;
                    InputStream inputstream = null;
                    // 执行提交
                    response = httpclient.execute(httppost);
                    // 处理响应
                    httpentity = response.getEntity();
                    // 接收数据
                    inputstream = httpentity.getContent();
                    // 处理数据
                    final BufferedReader l_reader = new BufferedReader(new InputStreamReader(inputstream, "UTF-8"));
                    String line = null;
                    while ((line = l_reader.readLine()) != null) {//读取数据流
                         if (line.toUpperCase().indexOf("</TITLE>") > -1) {
                              return "";
                         }
                         sb.append(line);
                    }
                    l_reader.close();
                    inputstream.close();
               } catch (Exception e) {
                    e.printStackTrace();
                    return "";
               }
               return sb.toString();
          }
     }

     //发送录音文件
     class Tasksendrecord extends AsyncTask<String, Integer, String> {
          private record_ r = new record_(act, mFileName);
          private boolean uploadresult = false;

          @Override
          protected void onPreExecute() {
               send(r);
               super.onPreExecute();
          }

          @Override
          protected void onPostExecute(String result) {
               if (uploadresult == true) {
                    r.setText("发送成功");
                    r.sendok();
               } else {
                    r.setText("发送失败");
               }
               super.onPostExecute(result);
          }

          @Override
          protected String doInBackground(final String... params) {
               this.uploadresult = uploadFile(mFileName);
               return "";
          }
     }

     class onclickbak implements View.OnClickListener {
          @Override
          public void onClick(View arg0) {
               exitact();
          }
     }

     class historylist implements View.OnClickListener {
          @Override
          public void onClick(View arg0) {
               if (newbtright.gettitle().equals("历史记录")) {
                    newbtright.settitle("清屏");
                    ln.removeAllViews();
                    final List<chatobj> vs = new database().getchatlist();
                    for (int i = 0; i < vs.size(); i++) {
                         if (vs.get(i).d_type.equals("1")) hsend(vs.get(i).d_value);
                         if (vs.get(i).d_type.equals("2")) {
                              final record_ r = new record_(act, vs.get(i).d_value);
                              hsend(r);
                         }
                         if (vs.get(i).d_type.equals("3")) hreceive(vs.get(i).d_value);
                    }
               } else {
                    ln.removeAllViews();
                    newbtright.settitle("历史记录");
               }
          }
     }

     //增加车辆信息
     class onclickadd implements View.OnClickListener {
          @Override
          public void onClick(View v) {
               final Intent it = new Intent();
               it.setClass(act, vehicleadd.class);
               act.startActivity(it);
          }
     }

     //发送消息
     class onclicksend implements View.OnClickListener {
          @Override
          public void onClick(View v) {
               if (et.getText().toString().trim().length() > 0) {
                    send(et.getText().toString());
                    final String s = et.getText().toString();
                    et.setText("");
                    new Task().execute(s);
               }
          }
     }

     //录音与发送切换
     class onclickrecord implements View.OnClickListener {
          @Override
          public void onClick(View v) {
               if (newbbleft.gettitle().equals("语音")) {
                    newbbright.setVisibility(View.GONE);
                    et.setVisibility(View.GONE);
                    newbrecord.setVisibility(View.VISIBLE);
                    newbbleft.settitle("文字");
               } else {
                    newbbright.setVisibility(View.VISIBLE);
                    et.setVisibility(View.VISIBLE);
                    newbrecord.setVisibility(View.GONE);
                    newbbleft.settitle("语音");
               }
          }
     }

     //语音控制
     class touch implements View.OnTouchListener {
          @Override
          public boolean onTouch(View arg0, MotionEvent event) {
               switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                         newbrecord.down();
                         startRecording();
                         break;
                    case MotionEvent.ACTION_UP:
                         newbrecord.up();
                         stopRecording();
                         break;
               }
               return false;
          }
     }

     //查询
     class onclickquery implements View.OnClickListener {
          @Override
          public void onClick(View v) {
               final Intent it = new Intent();
               it.putExtra("id", veh1.id);
               it.putExtra("sf", veh1.sf);
               it.putExtra("hpzl", veh1.hpzl);
               it.putExtra("zs", veh1.zs);
               it.putExtra("hphm", veh1.hphm);
               it.putExtra("engine", veh1.engine);
               it.setClass(act, infolist.class);
               act.startActivity(it);
          }
     }

}
