/*
 * Runs one driver-record query and shows its result. The driver fields come from the launching
 * intent, and an AsyncTask hands the shared driver0 object to the http class on a worker thread.
 * Meanwhile the main-thread handler ticks once a second, counting seconds in the centre title
 * button and on the progress bar, until the task sets wfquery. On success the driver info and
 * violation list are shown, and each violation is written to the r_wflist table under saveid, the
 * same key the history button passes to driverwfhlist. exitact stops the ticking and sets actExit,
 * so a task result that arrives later no longer touches the screen.
 */
package com.landerex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixvanex.R;
import com.wz.newb;

import java.util.ArrayList;
import java.util.List;

public class driverwf extends Activity{
    private LinearLayout ln=null;
    private newb buttoncenter = null;
    private  AlertDialog ad=null;
    private LinearLayout.LayoutParams lpsnr=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);
    /**
     * Set true once the background query has returned; the handler checks it on every tick and
     * stops rescheduling once it is true.
     */
    private  boolean wfquery=false;
    /**
     * Set by exitact so that a Task finishing after the user has left skips all view and database
     * updates.
     */
    private boolean  actExit=false;
    /**
     * Shared between the UI thread and Task: getref fills the intent fields, and state and info
     * are read after the http call.
     */
    private  driver driver0= new driver();
    private  driverinfoshow drs;
    /**
     * Elapsed seconds shown as 查询(n) in the centre button; reset to 0 by each chaxun.
     */
    private int queryTime=0;
    private Activity act=this;
    private driverwfs wfs=null;
    private progressBar progressbar;


    /**
     * Created as a field while the activity is constructed on the main thread, so messages sent
     * from the one-off thread in chaxun are handled on the main thread.
     */
    Handler handler =  new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bd=msg.getData();
            // Only messages carrying the key msg, as sent by ThreadTime through sendmsg, advance
            // the counter.
            if(bd.get("msg") !=null){
                queryTime+=1;
                buttoncenter.settitle("查询("+queryTime+")");
            }
            // Each tick schedules the next one a second later. When the query is already done, the
            // removeCallbacks below cancels that post, so the loop ends on the first tick after
            // wfquery turns true.
            handler.postDelayed(ThreadTime,1000);
            if(wfquery){
                // State 8 shows driver0.info in a dialog instead of the normal result.
                if(driver0.state==8){
                    new showAlertDialog().show(act,driver0.info);
                }
                handler.removeCallbacks(ThreadTime);
                progressbar.setNone();
            }else{
                progressbar.setlight(queryTime);
            }
        }
    };
    /**
     * One tick: queues a msg message to the handler. It runs first from the thread started in
     * chaxun and afterwards from handler.postDelayed.
     */
    Runnable ThreadTime = new Runnable() {
        @Override
        public void run() {
            sendmsg("msg", "start");
        }
    };
    Runnable Threadtestquery =new Runnable(){
        @Override
        public void run() {

        }
    };

    Runnable ThreadgetCookie =new Runnable(){
        @Override
        public void run() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.infolist);

        RelativeLayout rltitle = (RelativeLayout) this.findViewById(R.id.rlmaintitle);
        // The title bar is split into a quarter-width back button on the left, a quarter-width
        // history button on the right and a half-width query button in the centre.
        RelativeLayout.LayoutParams rlp=new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/4, ViewGroup.LayoutParams.FILL_PARENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        newb newbback=new newb(act,"返回",1);
        rltitle.addView(newbback, rlp);
        newbback.setOnClickListener(new onclickback());

        RelativeLayout.LayoutParams  rlpright=new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/4, ViewGroup.LayoutParams.FILL_PARENT);
        rlpright.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rlpright.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        newb newbhelp=new newb(act,"历史记录",2);
        newbhelp.setOnClickListener(new hlistclick());
        rltitle.addView(newbhelp, rlpright);
        RelativeLayout.LayoutParams  rlpcenter=new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/2, ViewGroup.LayoutParams.FILL_PARENT);
        rlpcenter.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlpcenter.addRule(RelativeLayout.CENTER_VERTICAL);
        buttoncenter=new newb(act,"查询",3);
        rltitle.addView(buttoncenter, rlpcenter);

        // Any failure while reading the intent or building the views, such as a dabh shorter than
        // six characters, prints the trace and closes the activity.
        try{
            // Must run before driverwfs is built, since driverwfs is given the saveid that getref
            // derives.
            getref();
            lpsnr.setMargins(4,1,4,1);
            ln=(LinearLayout)this.findViewById(R.id.ln);
            ln.addView(new addgg(act));

            progressbar=new progressBar(act);
            ln.addView( progressbar);

            drs=new driverinfoshow(act);
            ln.addView(drs);
            wfs=new driverwfs(act,driver0.saveid);
            ln.addView(wfs);
            newbutton btgz=new newbutton(act,"联系客服");
            btgz.setOnClickListener(new onclickgz());
            ln.addView(btgz,lpsnr);
            ln.addView(new text(act,this.getResources().getString(R.string.driverinfo)),lpsnr);
            chaxun();
        } catch (Exception e) {
            e.printStackTrace();
            exitact();
        }
    }

    /**
     * Resets the counter, the done flag and the state, then starts ticking and launches a new
     * Task.
     */
    public void chaxun(){
        queryTime=0;
        wfquery=false;
        driver0.state=0;
        new Thread(ThreadTime).start();
        new  Task().execute("info");

    }

    class myclick implements View.OnClickListener{
        public void onClick(View v){
            chaxun();
        }
    }

    class hlistclick implements View.OnClickListener{
        public void onClick(View v){
            Intent intent3 = new Intent();
            intent3.setClass(act, driverwfhlist.class);
            // Passes saveid, which is also the key the history rows are stored under in
            // onPostExecute.
            intent3.putExtra("driverid",driver0.saveid);
            act.startActivityForResult(intent3, 1);
        }
    }

    class onclickgz implements View.OnClickListener{
        public void onClick(View v){
            Intent it=new Intent();
            it.putExtra("str", "驾驶人信息查询");
            it.setClass(act, chat.class);
            act.startActivity(it);
        }
    }

    /**
     * Removes pending tick callbacks and marks the activity as exiting before finishing it.
     */
    public void exitact(){
        handler.removeCallbacks(ThreadTime);
        handler.removeCallbacks(Threadtestquery);
        actExit=true;
        this.finish();
    }
    class onclickback implements View.OnClickListener{
        public void onClick(View v){
            exitact();
        }
    }

    class onclick implements View.OnClickListener{
        public void onClick(View v){
            exitact();
        }
    }

    class onclickcancle implements View.OnClickListener{
        public void onClick(View v){
            ad.dismiss();
        }
    }

    /**
     * Starts another instance of this activity with driver0's fields as extras; getref in that
     * instance reads only id, name, dabh and jszh.
     */
    class onclickquery implements View.OnClickListener{
        public void onClick(View v){
            Intent it=new Intent();
            it.putExtra("id", driver0.id);
            it.putExtra("name", driver0.name);
            it.putExtra("jszh", driver0.jszh);
            it.putExtra("dabh", driver0.dabh);
            it.putExtra("yzm", driver0.yzm);
            it.putExtra("cookie", driver0.cookie);
            it.setClass(act, driverwf.class);
            act.startActivity(it);
        }
    }


    public void getref(){
        Intent it=act.getIntent();

        driver0.id=it.getStringExtra("id");
        driver0.name=it.getStringExtra("name");
        driver0.dabh=it.getStringExtra("dabh");
        driver0.jszh=it.getStringExtra("jszh");
        // saveid is dabh from index 6 on, e.g. 123456789012 gives 789012. A null dabh, or one
        // shorter than six characters, throws, and onCreate handles that by exiting.
        driver0.saveid= driver0.dabh.substring(6);
    }





    /**
     * Unless the activity is exiting, marks the query done, records a failure in the database and
     * appends a t view built from driver0.info.
     */
    public void qfinish(){
        if(!actExit){
            wfquery=true;
            new database().addfail();
            ln.addView(new t(act,driver0.info),lpsnr);
        }

    }
    /**
     * Fetches off the main thread in doInBackground and applies the result on the main thread in
     * onPostExecute; bswfs carries the violation list between the two.
     */
    class  Task extends  AsyncTask<String,Integer,String> {
        String updateDataTime = "";
        List<driverwfinfo> bswfs=new ArrayList<driverwfinfo>();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        //onPreExecute方法用于在执行后台任务前做一些UI操作
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        //onPostExecute方法用于在执行完后台任务后更新UI,显示结果
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Set even when exiting, so a tick that is still pending stops on its next run.
            wfquery=true;
            if(!actExit){
                // State 8 only records a failure here; the handler shows the dialog on its next
                // tick.
                if(driver0.state==8){
                    new database().addfail();

                }else{
                    drs.showvalue(driver0);
                    wfs.Add(bswfs,"");
                    //保存到历史记录
                    for(int i=0;i<bswfs.size();i++){
                        // Each violation replaces any earlier history row with the same saveid and
                        // violation time, so a repeated query stores it once. For example, a row
                        // for 789012 at time T is deleted and then reinserted with the fresh
                        // getSaveValue string.
                        String time=bswfs.get(i).getvalue("违法时间");
                        new database().exec("delete from r_wflist where vehicleid=? and time=?", new Object[]{driver0.saveid, time});
                        new database().exec("insert into r_wflist(vehicleid,value,time)values(?,?,?)", new Object[]{driver0.saveid, bswfs.get(i).getSaveValue(), time});
                    }
                }
            }

        }

        //doInBackground方法内部执行后台任务,不可在此方法内修改UI
        @Override
        protected String doInBackground(String... params) {
            // Runs on a worker thread: driver0 is handed to the http call, and the parsed list is
            // taken from its driverwfobjs field.
            http h=new http();
            h.getdriverwfinfo(driver0);
            bswfs=h.driverwfobjs;
            return "";
        }
    }

    /**
     * Wraps one key/value pair in a Bundle and queues it to the handler, so it can be called from
     * any thread.
     */
    public  void sendmsg(String option,String value){
        Bundle  bd=new Bundle();
        bd.putString(option, value);
        Message msg =handler.obtainMessage();
        msg.setData(bd);
        handler.sendMessage(msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of the back key, not auto-repeats, runs exitact. Returning false
        // leaves the key to default handling as well.
        if (keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0) {
            exitact();
        }
        return false;
    }

}
