/*
 * Holds one violation as a map from twelve fixed field names to values. setvalue fills the map
 * from a <#>-separated string, and the other methods turn it back into strings for storage,
 * sharing or display.
 */
package com.landerex;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public  class driverwfinfo {
    public  int cols=0;
    public   String []field="驾驶证号,决定书编号,号牌种类,号牌号码,违法时间,违法行为,违法地址,违法行为描述,处理机关,违法金额,违法记分,是否缴款".split(",");
    private Map<String,String> map=new HashMap<String, String>();
    public driverwfinfo(){
    }

    /**
     * Fills the map only when the split count equals twelve. cols stays 0 until this is called, so
     * getSaveValue and allValue return empty strings before then.
     */
    public boolean setvalue(String values){
        cols=field.length;
        String[] strs = values.split("<#>");
        Log.d("test1",""+field.length+":"+strs.length);
        if(field.length==strs.length){
            for(int i=0;i< strs.length;i++){
                map.put(field[i],strs[i]);
            }
            return true;
        }else{
            return  false;
        }
    }

    public String  getsavevaluestr(){

        String tmp="";
        tmp+=map.get("号牌号码")+"|";
        tmp+=map.get("违法时间")+"|";
        tmp+=map.get("违法地址")+"|";
        tmp+=map.get("违法行为")+"|";
        tmp+=map.get("违法金额")+"|";
        tmp+=map.get("违法记分")+"|";
        return tmp;
    }

    public String getname(int index){
        return field[index];

    }

    public String getvalue(int index){
        return map.get(field[index]).toString();
    }

    public String getvalue(String name){
        return map.get(name).toString();
    }

    /**
     * Appends <#> after every value, including the last; split drops the trailing empty piece, so
     * setvalue reads the twelve values back.
     */
    public String getSaveValue(){
        String tmp="";
        for(int i=0;i<cols;i++){
            tmp+=getvalue(i)+"<#>";
        }
        return  tmp;
    }

    public String allValue(){
        String tmp="";
        for(int i=0;i<cols;i++){
            tmp+=getname(i)+":"+getvalue(i)+";";
        }
        return  tmp;
    }

}
