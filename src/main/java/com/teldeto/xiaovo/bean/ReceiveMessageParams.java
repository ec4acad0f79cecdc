/*
 * Request body for fetching a user's messages from a given maxId. toJson stores a double MD5
 * signature of the params JSON, the inherited time and a fixed salt in key, then serializes
 * itself.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.Gson;
import com.teldeto.xiaovo.util.CommonUtil;

/**
 * 接收消息
 * 入参 
 * userId 用户ID   String
 * maxId 最小ID  int
 */
public class ReceiveMessageParams extends BaseParams {

	public Params params;
	public String key;
	public ReceiveMessageParams(Params params){
		super();
		this.params = params;
	}
	public String toJson() {
		Gson gson = new Gson();
		
		key =CommonUtil.md5(CommonUtil.md5(gson.toJson(params)+time+"YOUR_SIGN_SALT"));
		return gson.toJson(this);
	}
	
	
	public static class Params{
		public String userId;
		/**
		 * This field is package-private, yet Gson still writes it, so maxId is part of both the
		 * signed text and the body.
		 */
		int maxId;
		public Params( String userId,int maxId) {
			super();
			this.userId = userId;
			this.maxId = maxId;
		}
	}

}
