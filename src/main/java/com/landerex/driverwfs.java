/*
 * Renders a list of violations in a vertical layout. Add clears the view, then adds t views for
 * the record count and for the fine and point totals, three buttons that share, copy or text all
 * records, and one wfline per record. Each wfline is a header button that toggles a panel holding
 * per-record share, copy and SMS buttons plus every field, and only the first panel starts open.
 * The list given to Add is kept in wfs0 for the all-records buttons, and the cookie decides
 * whether detail buttons appear.
 */
package com.landerex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixvanex.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class driverwfs extends LinearLayout{

    private Context ctx;
    /**
     * Set by Add and read by getallvalue; null until Add runs.
     */
    private List<driverwfinfo> wfs0=null;
    /**
     * Parsed from driverid in the constructor, so a non-numeric or null id throws there.
     */
    private int id;
    private String cookie="";
    public driverwfs(Context context,String driverid) {
        super(context);
        this.ctx=context;
        this.setPadding(8, 4, 8, 4);
        this.setBackgroundColor(Color.WHITE);
        this.setBackgroundDrawable(getResources().getDrawable(R.drawable.wfbg));
        this.setOrientation(LinearLayout.VERTICAL);
        this.removeAllViews();
        id=Integer.parseInt(driverid);

    }
    public void Add(List<driverwfinfo> wfs,String cookie){
        // Must be set before the wflines are built below, since each one reads it to decide on its
        // detail button.
        this.cookie=cookie;
        this.removeAllViews();
        this.setPadding(8, 4, 8, 4);
        wfs0=wfs;
        LinearLayout.LayoutParams lps1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);

        if(wfs.size()!=0){
            // Records the count in the database each time a non-empty list is shown.
            new database().addwfs(wfs.size());
            int fk=0;
            int jf=0;
            this.setBackgroundColor(Color.WHITE);
            this.setBackgroundDrawable(getResources().getDrawable(R.drawable.wfbg));
            this.setOrientation(LinearLayout.VERTICAL);
            this.addView(new t(ctx,"交通违法记录["+wfs.size()+"]"));
            for(int i=0;i<wfs.size();i++){
                String s1 = wfs.get(i).getvalue("违法金额");
                String s2 = wfs.get(i).getvalue("违法记分");
                // Strips every non-digit and sums what remains, e.g. 200元 adds 200 to fk and 3分
                // adds 3 to jf. A value with no digits adds nothing, and Integer.parseInt throws
                // if the remaining digits exceed the int range.
                String regEx = "[^0-9]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(s1);
                s1=m.replaceAll("").trim();
                m = p.matcher(s2);
                s2=m.replaceAll("").trim();
                if(s1.length()>0){
                    fk+=Integer.parseInt(s1);
                }
                if(s2.length()>0){
                    jf+=Integer.parseInt(s2);
                }

            }
            this.addView(new t(ctx,"合计罚款金额:"+fk+"元 扣分:"+jf+"分"));
            LinearLayout lnbutton=new LinearLayout(ctx);
            Button bt1=new Button(ctx);
            bt1.setText("全部信息分享");
            bt1.setOnClickListener(new onclickallshare());
            Button bt3=new Button(ctx);
            bt3.setText("全部信息复制");
            bt3.setOnClickListener(new onclickallcopy());
            Button bt2=new Button(ctx);
            bt2.setText("全部短信转发");
            bt2.setOnClickListener(new onclickallsms());

            lnbutton.addView(bt1,lps1);
            lnbutton.addView(bt3,lps1);
            lnbutton.addView(bt2,lps1);
            this.addView(lnbutton);
            // Numbers the rows from 1, and wfline opens only row 1.
            for(int i=0;i<wfs.size();i++){
                this.addView(new wfline(ctx,wfs.get(i),i+1));
            }
        }
        else{
            this.addView(new t(ctx,"没有交通违法记录"));
        }
    }



    /**
     * One record: a header button showing its index and time, above a panel that holds the action
     * buttons and a showview for each field.
     */
    class wfline extends LinearLayout{
        private driverwfinfo obj=null;
        private Context ctx=null;
        /**
         * Tracks whether showinfo is visible; it starts true only for record 1.
         */
        private Boolean isshow=false;
        private LinearLayout showinfo=null;
        LinearLayout.LayoutParams lps=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);
        private wfline(Context context,driverwfinfo info,int noid){

            super(context);
            LinearLayout.LayoutParams lps1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);
            ctx=context;
            newbutton bt0=new newbutton(ctx,"["+noid+"]违法时间"+info.getvalue("违法时间"),1);
            bt0.setOnClickListener(new clickshowinfo());
            this.addView(bt0, lps1);
            showinfo=new LinearLayout(ctx);
            if(noid==1){
                showinfo.setVisibility(View.VISIBLE);
                isshow=true;
            }else{
                showinfo.setVisibility(View.GONE);
            }

            showinfo.setBackgroundColor(Color.WHITE);
            showinfo.setOrientation(LinearLayout.VERTICAL);
            obj=info;
            this.setPadding(2, 2, 2, 2);
            LinearLayout ln2 =new LinearLayout(context);

            lps1.setMargins(1,0,1,0);
            this.setBackgroundColor(Color.WHITE);
            this.setOrientation(LinearLayout.VERTICAL);
            this.addView(showinfo,lps1);
            ln2.setBackgroundColor(0xffAAA6A6);

            LinearLayout lnbutton=new LinearLayout(ctx);
            Button bt1=new Button(context);
            bt1.setText("信息分享");
            bt1.setOnClickListener(new onclickbt());
            Button  bt3=new Button(context);
            bt3.setText("信息复制");
            bt3.setOnClickListener(new onclickcopy());
            Button  bt5=new Button(context);
            bt5.setText("短信通知");
            bt5.setOnClickListener(new onclicksms());
            lnbutton.addView(bt1,lps1);
            lnbutton.addView(bt3,lps1);
            lnbutton.addView(bt5,lps1);
            showinfo.addView(lnbutton,lps1);

            // cols is the field count set by setvalue, so every parsed field appears.
            for(int i=0;i<info.cols;i++){
                showinfo.addView(new showview(context,info.getname(i), info.getvalue(i)),lps1);
            }
            // Reads the enclosing driverwfs cookie, so Add must already have set it; a cookie
            // longer than one character adds the detail button.
            if(cookie.length()>1){
                Button  bt2=new Button(context);
                bt2.setText("查看详细");
                bt2.setOnClickListener(new onclickdetail());
                showinfo.addView(bt2,lps1);
            }

        }
        /**
         * Flips the panel between VISIBLE and GONE; GONE also frees its space in the layout.
         */
        class clickshowinfo implements View.OnClickListener{
            public void onClick(View v){
                if(isshow){
                    showinfo.setVisibility(View.GONE);
                    isshow=false;
                }else{
                    isshow=true;
                    showinfo.setVisibility(View.VISIBLE);
                }
            }
        }
        class onclickbt implements View.OnClickListener{
            public void onClick(View v){
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "违章信息");
                intent.putExtra(Intent.EXTRA_TEXT,obj.allValue());
                // NEW_TASK is needed because ctx may not be an Activity when starting the chooser.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(Intent.createChooser(intent,getResources().getString(R.string.app_name)));
            }
        }

        class onclickcopy implements View.OnClickListener{
            public void onClick(View v){
                new system().copy(ctx,obj.allValue());
            }
        }
        class onclickdetail implements View.OnClickListener{
            public void onClick(View v){
                Intent it=new Intent();
                it.setClass(ctx, detailinfo.class);
                it.putExtra("url", obj.getvalue("URL"));
                it.putExtra("hphm", obj.getvalue("号牌号码"));
                it.putExtra("cookie", cookie);
                ctx.startActivity(it);
            }
        }
        /**
         * Hands the same allValue text used by share and copy to sendSMS, with an empty number.
         */
        class onclicksms implements View.OnClickListener{
            public void onClick(View v){
                String mobile="";
                new system().sendSMS(ctx,mobile,obj.allValue());
            }
        }
    }


    /**
     * Joins each record's allValue with a position prefix and CRLF, e.g. two records give
     * (1/2)…\r\n(2/2)…\r\n, while an empty list gives 没有信息. The all-records buttons exist only
     * after a non-empty Add, so wfs0 is set whenever they call this.
     */
    private String getallvalue(){
        String tmp="";
        if(wfs0.size()!=0){

            for(int i=0;i<wfs0.size();i++){
                tmp+="("+(i+1)+"/"+wfs0.size()+")"+wfs0.get(i).allValue()+"\r\n";
            }
        }else{
            tmp="没有信息";
        }
        return  tmp;
    }

    /**
     * Same chooser share as the per-record button, but with all records in one text.
     */
    class onclickallshare implements View.OnClickListener{
        public void onClick(View v){

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "违章信息");
            intent.putExtra(Intent.EXTRA_TEXT,getallvalue());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(Intent.createChooser(intent, getResources().getString(R.string.app_name)));
        }
    }

    class onclickallcopy implements View.OnClickListener{
        public void onClick(View v){
           new system().copy(ctx,getallvalue()) ;

       }
    }

    class onclickallsms implements View.OnClickListener{
        public void onClick(View v){
            String mstr="";
            new system().sendSMS(ctx,mstr,getallvalue());

        }

    }


}
