/*
 * Shows the stored violation history for one driver. The driverid extra selects rows from the
 * database, each row string is parsed into a driverwfinfo, and the parsed list is rendered by
 * driverwfs. Rows whose field count does not match are dropped without notice. The right title
 * button opens the chat screen with no extras.
 */
package com.landerex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixvanex.R;
import com.wz.newb;

import java.util.ArrayList;
import java.util.List;

public class driverwfhlist extends Activity{
    private LinearLayout.LayoutParams lpsnr=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);
    private Activity act=this;
    private driver driver0=new driver();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lpsnr.setMargins(4,1,4,1);
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wfhlist);
        RelativeLayout rltitle = (RelativeLayout) this.findViewById(R.id.rlmaintitle);
        RelativeLayout.LayoutParams rlp=new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/4, ViewGroup.LayoutParams.FILL_PARENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        newb newbback=new newb(act,"返回",1);
        rltitle.addView(newbback, rlp);
        newbback.setOnClickListener(new onclickback());

        RelativeLayout.LayoutParams  rlpright=new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/4, ViewGroup.LayoutParams.FILL_PARENT);
        rlpright.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rlpright.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        newb newbhelp=new newb(act,"咨询",2);
        newbhelp.setOnClickListener(new onclickh());
        rltitle.addView(newbhelp, rlpright);
        // Must come before driverwfs is built, because driverwfs parses this id as an int and
        // throws if it is missing or not numeric.
        getdriver();
         LinearLayout ln=(LinearLayout)findViewById(R.id.ln);
        ln.addView(new addgg(act));
        driverwfs wfs=new driverwfs(act,driver0.id);
        ln.addView(wfs,lpsnr);
        List<String> vs=new database().wfs(driver0.id);
        List<driverwfinfo>  wfinfos=new ArrayList<driverwfinfo>();
        for (int i=0;i< vs.size();i++){
            driverwfinfo info=new driverwfinfo();
            // setvalue returns false when a row does not split into exactly twelve fields, so such
            // rows are skipped rather than shown.
            if(info.setvalue(vs.get(i))){
                wfinfos.add(info);
            }
        }
        // With the empty cookie, no row gets a detail button; an empty list shows the no-records
        // message instead.
        wfs.Add(wfinfos,"");

    }

    class onclickback implements View.OnClickListener{
        public void onClick(View v){
            finish();
        }
    }

    class onclickh implements View.OnClickListener{
        public void onClick(View v){
            Intent it=new Intent();
            it.setClass(act, chat.class);
            act.startActivity(it);
        }
    }



    /**
     * Reads the driverid extra that driverwf fills from its saveid.
     */
    public void getdriver(){
        Intent it=act.getIntent();
        driver0.id=it.getStringExtra("driverid");
    }

}
