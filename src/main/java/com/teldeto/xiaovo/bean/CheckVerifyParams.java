/*
 * Verification-code check request that pairs a mobile number with a verifyCode. The pair is signed
 * into key when toJson runs.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.Gson;
import com.teldeto.xiaovo.util.CommonUtil;

public class CheckVerifyParams extends BaseParams {
    
    public String key;
    public Params params;

    public  CheckVerifyParams(Params params)
    {
        this.params=params;
    }

    public static class Params
    {
       public String mobile;
       public String verifyCode;
      public  Params(String mobile, String verifyCode)
      {
          this.mobile=mobile;
          this.verifyCode=verifyCode;
      }
    }
    /**
     * key is computed from the params JSON, the inherited time and a fixed suffix, with md5
     * applied twice. It must be set before Gson serializes this, or it would be missing.
     */
    public String toJson(){
        Gson gson=new Gson();
        this.key= CommonUtil.md5(CommonUtil.md5(gson.toJson(params)+time+"gn1002015"));
        return  gson.toJson(this);
    }
}
