/*
 * Registration request body holding name, mobile, verification code, password and type. toJson
 * stores md5(md5(paramsJson + time + salt)) in key, then serializes the whole object with params
 * included as given.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.Gson;
import com.teldeto.xiaovo.util.CommonUtil;

public class RegisterParams2 extends BaseParams{
	
	public Params params;
	public String key;
	public RegisterParams2(Params params){
		super();
		this.params = params;
	}
	public String toJson() {
		Gson gson = new Gson();
		
		key =CommonUtil.md5(CommonUtil.md5(gson.toJson(params)+time+"YOUR_SIGN_SALT"));
		return gson.toJson(this);
	}
	
	
	public static class Params{
		public String name;
		public String mobile;
		public String verifyCode;
		public String password;

		public String type;

		/**
		 * The argument order is mobile, verifyCode, password, name, type, which differs from the
		 * field order. Swapping two of these strings still compiles, so check the order at each
		 * call site.
		 */
		public Params(String mobile, String verifyCode, String password, String name, String type) {
			super();
			this.mobile =mobile;
			this.verifyCode = verifyCode;
			this.password = password;
			this.name = name;
			this.type = type;
		}
	}
}
