/*
 * Builds a signed JSON request body holding a user id plus page and length for paging. toJson
 * signs the nested params and then serializes the whole object, key included.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.Gson;
import com.teldeto.xiaovo.util.CommonUtil;

public class MyStoreParams extends BaseParams{
	public Params params;
	public String key;
	public MyStoreParams(Params params){
		super();
		this.params = params;
	}
	public String toJson() {
		Gson gson = new Gson();
		
		// The key is md5(md5(paramsJson + time + salt)), where time is inherited. It is set before
		// the line below so that it appears in the returned JSON.
		key =CommonUtil.md5(CommonUtil.md5(gson.toJson(params)+time+"YOUR_SIGN_SALT"));
		return gson.toJson(this);
	}
	
	
	public static class Params{
		public String userId;
		public int page;
		public int length;
		public Params( String userId,int  page,int  length) {
			super();
			this.userId = userId;
			this.page = page;
			this.length = length;
		}
		
	}
}
