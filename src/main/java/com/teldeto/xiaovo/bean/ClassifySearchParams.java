/*
 * Request body for a classified course search. It holds paging, condition, sort and type values in
 * Params, and toJson signs them into key.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.Gson;
import com.teldeto.xiaovo.util.CommonUtil;

public class ClassifySearchParams extends BaseParams 
{


    private String key;
    private  Params params;
    
    
    public ClassifySearchParams(Params params)
    {
       this.params= params;
        
    }
    
    
    /**
     * Gson reads private fields by reflection, so both key and the private Params values appear in
     * the output. key is md5 applied twice to the params JSON plus the inherited time and a fixed
     * suffix.
     */
    public String toJson(){
        Gson gson=new Gson();
        this.key=CommonUtil.md5(CommonUtil.md5(gson.toJson(params)+time+"gn1002015"));
        return  gson.toJson(this);
    }


    /**
     * page and length are passed through unchanged. Nothing here checks their ranges or whether
     * condition and sort are null.
     */
    public static class Params{
        private int page;
        private int length;
        private String condition;
        private String sort;
        private int type;
       
     public  Params(int page, int length, String condition, String sort, int type)
    {
          this.page=page;
          this.length=length;
          this.condition=condition;
          this.sort=sort;
          this.type=type;
    }
    
    }
}
