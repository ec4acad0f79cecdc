/*
 * Request body for an Alipay check. Params carries an orderId and a title, and key is signed from
 * them through toJson.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.Gson;
import com.teldeto.xiaovo.util.CommonUtil;

public class CheckAliPayParams extends BaseParams 
{
     public String key;
     public Params params;

    public  CheckAliPayParams(Params params)
    {
        this.params=params;

    }



    /**
     * key is md5 applied twice to the params JSON, the inherited time and a fixed suffix. It is
     * set before Gson writes the whole object, so the key is included. Call this again after
     * changing params or time.
     */
    public String toJson(){
        Gson gson=new Gson();
        this.key= CommonUtil.md5(CommonUtil.md5(gson.toJson(params)+time+"gn1002015"));
        return  gson.toJson(this);
    }  
    
    public   static   class Params
    {
          public  String orderId;
          public  String  title;

         public  Params(String orderId,String title)
         {
             this.orderId=orderId;
             this.title=title;
         }
    }
}
