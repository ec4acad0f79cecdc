/*
 * Wraps a single user id in a request body. toJson first stores a double MD5 signature of the
 * params JSON, the inherited time and a fixed salt in key, then serializes itself.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.Gson;
import com.teldeto.xiaovo.util.CommonUtil;

public class NewMessageNumParams extends BaseParams {

	public Params params;
	public String key;

	public NewMessageNumParams(Params params) {
		super();
		this.params = params;
	}

	public String toJson() {
		Gson gson = new Gson();
		// The key is recomputed on every call, so each returned body carries a key made from its
		// own params and time.
		key = CommonUtil.md5(CommonUtil.md5(gson.toJson(params) + time
				+ "YOUR_SIGN_SALT"));
		return gson.toJson(this);
	}

	public static class Params {
		public String userId;

		public Params(String userId) {
			super();
			this.userId = userId;
		}
	}

}
