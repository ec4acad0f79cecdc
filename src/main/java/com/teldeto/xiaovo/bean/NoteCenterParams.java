/*
 * Request body for the note list, with user, class, plan and page all given as strings. toJson
 * signs the params JSON, the inherited time and a fixed salt through two MD5 passes, stores the
 * result in key, then serializes everything.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.Gson;
import com.teldeto.xiaovo.util.CommonUtil;

public class NoteCenterParams extends BaseParams{
	public Params params;
	public String key;
	public NoteCenterParams(Params params){
		super();
		this.params = params;
	}
	public String toJson() {
		Gson gson = new Gson();
		
		key =CommonUtil.md5(CommonUtil.md5(gson.toJson(params)+time+"YOUR_SIGN_SALT"));
		return gson.toJson(this);
	}
	
	
	public static class Params{
		public String fkUser;
		public String classId;
		public String planId;
		/**
		 * page is sent as a JSON string, not a number, because the field is a String.
		 */
		public String page;
		public Params( String fkUser,String  classId,String  planId,String  page) {
			super();
			this.fkUser = fkUser;
			this.classId = classId;
			this.planId = planId;
			this.page = page;
		}
	}


}
